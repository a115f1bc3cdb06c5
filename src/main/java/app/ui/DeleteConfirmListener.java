/*
 * Button listener that calls the host's DeleteCallback and then dismisses the dialog; the callback
 * is read from the host at click time, not when the listener is built.
 */
package app.ui;

import android.content.DialogInterface;

public class DeleteConfirmListener  implements DialogInterface.OnClickListener {
    public final DeleteDialogHost holder;

    public DeleteConfirmListener(DeleteDialogHost holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.callback.onDeleteConfirmed();
        dialog.dismiss();
    }
}
