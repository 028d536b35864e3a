/*
 * Holds a shared branch-0 ClientFactory. Loading the class creates the profile and email scopes.
 */
package app.signin;

import com.google.android.gms.common.api.Scope;

public abstract class SignInScopes {
    public static final ClientFactory DEFAULT_FACTORY = new ClientFactory(0);
    static {
        new Scope("profile");
        new Scope("email");
    }
}
