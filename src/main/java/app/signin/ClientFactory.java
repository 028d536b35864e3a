package app.signin;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.widget.u_2;

import api.ConnectionListener;
import api.EmptyOptions;
import api.FailureListener;
import api.ServiceClient;

import auth.SignInServiceClient;

import client.ResourceUtils;

import common.ServiceOptions;

import connection.ConnectionHandler;

import remote.RemoteClient;

import service.OptionsClient;

/**
 * kind selects the branch: 0 and 1 in buildClient, 2 and 3 in buildSessionClient. Other values
 * defer to ResourceUtils.
 */
public final class ClientFactory extends ResourceUtils {
    public final int kind;

    public ClientFactory(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public ServiceClient buildClient(Context context, Looper looper, u_2 settings, Object obj, ConnectionListener connectionListener, FailureListener failureListener) {
        switch (kind) {
            case 0:
                DefaultOptions defaultOptions = (DefaultOptions) obj;
                // The session id goes into the bundle only when settings.w is non-null.
                Integer num = (Integer) settings.w;
                Bundle bundle = new Bundle();
                // Every sign-in option is fixed: no account, no offline access, no ID token, no
                // server client id and no hosted domain, with prompt mode on.
                bundle.putParcelable("com.google.android.gms.signin.internal.clientRequestedAccount", null);
                if (num != null) {
                    bundle.putInt("com.google.android.gms.common.internal.ClientSettings.sessionId", num.intValue());
                }
                bundle.putBoolean("com.google.android.gms.signin.internal.offlineAccessRequested", false);
                bundle.putBoolean("com.google.android.gms.signin.internal.idTokenRequested", false);
                bundle.putString("com.google.android.gms.signin.internal.serverClientId", (String) null);
                bundle.putBoolean("com.google.android.gms.signin.internal.usePromptModeForAuthCode", true);
                bundle.putBoolean("com.google.android.gms.signin.internal.forceCodeForRefreshToken", false);
                bundle.putString("com.google.android.gms.signin.internal.hostedDomain", (String) null);
                bundle.putString("com.google.android.gms.signin.internal.logSessionId", (String) null);
                bundle.putBoolean("com.google.android.gms.signin.internal.waitForAccessTokenRefresh", false);
                return new SignInServiceClient(context, looper, settings, bundle, connectionListener, failureListener);
            // Kind 1 always throws. A null obj throws NullPointerException from getClass() before
            // the ClassCastException.
            case 1:
                obj.getClass();
                throw new ClassCastException();
            default:
                return super.buildClient(context, looper, settings, obj, connectionListener, failureListener);
        }
    }

    @Override
    public ServiceClient buildSessionClient(Context context, Looper looper, u_2 settings, Object obj, ConnectionHandler connectionHandler, ConnectionHandler failureHandler) {
        switch (kind) {
            case 2:
                // The cast requires obj to be a ServiceOptions, otherwise it throws
                // ClassCastException.
                ServiceOptions serviceOptions = (ServiceOptions) obj;
                return new OptionsClient(context, looper, settings, serviceOptions, connectionHandler, failureHandler);
            case 3:
                EmptyOptions emptyOptions = (EmptyOptions) obj;
                return new RemoteClient(context, looper, 300, settings, connectionHandler, failureHandler);
            default:
                return super.buildSessionClient(context, looper, settings, obj, connectionHandler, failureHandler);
        }
    }
}
