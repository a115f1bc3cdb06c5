/*
 * Holds an activity and, only when that activity implements ExitCallback, the same object as its
 * callback; otherwise callback stays null. HomeRedirectListener later invokes this callback.
 */
package app.ui;

import android.app.Activity;
import android.provider.Settings;

public class ExitDialogHost {

    public Activity activity;

    public interface ExitCallback {
        void onExitConfirmed();
    }

    public ExitCallback callback;

    public ExitDialogHost(Activity activity) {
        this.activity = activity;
        callback = null;
        if (activity instanceof ExitCallback) {
            callback = (ExitCallback)activity;
        }

        Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

    }
}
