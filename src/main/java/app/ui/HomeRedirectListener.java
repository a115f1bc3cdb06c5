/*
 * Exit-confirmation button listener: it calls the host's ExitCallback, dismisses the dialog, and
 * four seconds later starts HomeActivity and finishes the host activity.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.syritor.Activities.HomeActivity;

public class HomeRedirectListener implements DialogInterface.OnClickListener {
    public final ExitDialogHost holder;

    public HomeRedirectListener(ExitDialogHost holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        holder.callback.onExitConfirmed();
        dialog.dismiss();
        // Dialog clicks arrive on the UI thread, so this Handler posts there; calling finish()
        // after startActivity takes the host activity off the back stack once HomeActivity opens.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(holder.activity, HomeActivity.class);
                holder.activity.startActivity(intent);
                holder.activity.finish();
            }
        }, 4000);
    }
}
