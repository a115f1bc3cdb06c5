/*
 * Holds an activity and, only when that activity implements DeleteCallback, the same object as its
 * callback; otherwise callback stays null. DeleteConfirmListener later invokes this callback.
 */
package app.ui;

import android.app.Activity;
import android.provider.Settings;

public class DeleteDialogHost {

    public Activity activity;

    public interface DeleteCallback {
        void onDeleteConfirmed();
    }

    public DeleteCallback callback;

    public DeleteDialogHost(Activity activity) {
        this.activity = activity;
        callback = null;
        if (activity instanceof DeleteCallback) {
            callback = (DeleteCallback)activity;
        }

        Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

    }
}
