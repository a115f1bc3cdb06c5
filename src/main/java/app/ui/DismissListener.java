/*
 * Dialog button listener whose click only dismisses the dialog, with no call to the host's
 * callback.
 */
package app.ui;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {
    public DismissListener(ExitDialogHost holder) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
