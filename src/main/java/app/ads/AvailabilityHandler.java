/*
 * Checks Google Play services when it receives message 1 and, if the service is missing, disabled,
 * invalid or too old, posts the library's error notification with an attached resolution action.
 * The handler runs on the creating thread's looper when there is one and otherwise on the main
 * looper. It keeps only the application context, and any other message code is logged and ignored.
 */
package app.ads;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public final class AvailabilityHandler extends Handler {

    public final GoogleApiAvailability availability;
    public final Context appContext;

    public AvailabilityHandler(GoogleApiAvailability availability, Context context) {
        // Choosing the main looper when the current thread has none keeps construction on a plain
        // worker thread from throwing.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        this.availability = availability;
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message message) {
        int statusCode;
        switch (message.what) {
            case 1:
                statusCode = this.availability.isGooglePlayServicesAvailable(this.appContext, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
                // Only these four statuses lead to a notification; any other result, success
                // included, returns without doing anything.
                if (statusCode == ConnectionResult.SERVICE_MISSING || statusCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED || statusCode == ConnectionResult.SERVICE_DISABLED || statusCode == ConnectionResult.SERVICE_INVALID) {
                    Context context = this.appContext;
                    Intent resolutionIntent = this.availability.getErrorResolutionIntent(context, statusCode, "n");
                    PendingIntent pendingIntent = null;
                    if (resolutionIntent != null) {
                        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent,
                        // replacing its extras on later calls.
                        pendingIntent = PendingIntent.getActivity(context, 0, resolutionIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    // When no resolution intent exists, a null PendingIntent is still passed, and
                    // the notification is shown anyway.
                    this.availability.showErrorNotification(context, new ConnectionResult(statusCode, pendingIntent));
                }
                return;
            default:
                Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + message.what);
        }

    }
}
