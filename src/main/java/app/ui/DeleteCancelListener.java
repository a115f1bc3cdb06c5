/*
 * Dialog button listener whose click only dismisses the dialog, with no call to any callback.
 */
package app.ui;

import android.content.DialogInterface;

public class DeleteCancelListener  implements DialogInterface.OnClickListener {
    public DeleteCancelListener(DeleteDialogHost holder) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
