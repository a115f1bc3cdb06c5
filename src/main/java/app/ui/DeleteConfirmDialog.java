/*
 * Builds and shows a non-cancelable confirmation dialog from a custom layout. Its YES button calls
 * the activity's ConfirmCallback and then dismisses; its CANCEL button only dismisses. The
 * callback is taken from the activity at construction and stays null when the activity does not
 * implement ConfirmCallback.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.syritor.R;

public class DeleteConfirmDialog {

    public Activity activity;

    public interface ConfirmCallback {
        void onConfirm();
    }

    public ConfirmCallback callback;

    public DeleteConfirmDialog(Activity activity) {
        this.activity = activity;
        callback = null;
        if (activity instanceof ConfirmCallback) {
            callback = (ConfirmCallback)activity;
        }
        Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

    }

    public void showDialog() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity,R.style.AlertNativeStyle);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflating with a null parent drops the layout root's XML layout parameters; the builder
        // takes the view as it is.
        View holderView = inflater.inflate(R.layout.native_dialoglayout, null);
        CheckBox chkDelete = (CheckBox) holderView.findViewById(R.id.chk_deletecreation);
        TextView txtTitle = (TextView) holderView.findViewById(R.id.txt_titleAlert);
        TextView txtMessage = (TextView) holderView.findViewById(R.id.txt_titleMessage);
        txtTitle.setText(R.string.native_confirmationtitle);
        txtMessage.setText(R.string.native_confirmmessage);
        // The checkbox from this layout is hidden, so only the title and message show.
        chkDelete.setVisibility(View.GONE);
        // One LayoutParams object is shared by the title, message and checkbox, so a later change
        // to it moves all three; the margins are in pixels, not dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 35;
        layoutParams.topMargin = 2;
        layoutParams.bottomMargin = 2;
        txtTitle.setLayoutParams(layoutParams);
        txtMessage.setLayoutParams(layoutParams);
        chkDelete.setLayoutParams(layoutParams);
        alertDialog.setView(holderView);
        // Not cancelable: a back press or an outside tap does not close it, so only the two
        // buttons end it.
        alertDialog.setCancelable(false);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The callback runs before dismiss, so it runs while the dialog is still showing.
                callback.onConfirm();
                dialog.dismiss();
            }
        };
        alertDialog.setPositiveButton("YES", listener);
        DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        alertDialog.setNegativeButton("CANCEL", listener2);
        alertDialog.show();
    }
}
