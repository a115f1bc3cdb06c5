/*
 * Shows EditData.savedEdit and routes every action button to one click handler. Buttons other than
 * delete pass the bitmap and their tag to ImageShareHelper. Delete and back each open a confirm
 * dialog whose listeners act through DeleteDialogHost or ExitDialogHost, both built with this
 * activity as their callback for onDeleteConfirmed and onExitConfirmed.
 */
package com.syritor.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.editor.data.EditData;
import app.imageshare.ImageShareHelper;
import app.ui.DeleteCancelListener;
import app.ui.DeleteConfirmListener;
import app.ui.DeleteDialogHost;
import app.ui.DismissListener;
import app.ui.ExitDialogHost;
import app.ui.HomeRedirectListener;

import com.syritor.R;

/**
 * Shows the edit captured by EditActivity and offers ImageShareHelper's actions on it. Back asks
 * whether to go home; delete asks before dropping the creation.
 */
public class FinalActivity extends AppCompatActivity implements View.OnClickListener, ExitDialogHost.ExitCallback, DeleteDialogHost.DeleteCallback {

    public ImageView finalImage;
    public ImageShareHelper imageShareHelper;
    public ExitDialogHost exitHost;
    public DeleteDialogHost deleteHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        this.finalImage = (ImageView) findViewById(R.id.finalimageiv);
        // A null savedEdit leaves the image empty.
        this.finalImage.setImageBitmap(EditData.savedEdit);

        // The share text is the app name, then on a new line the app's store page address built
        // from the package name.
        String shareText = getResources().getString(R.string.app_name) + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName();
        this.imageShareHelper = new ImageShareHelper(this, shareText);
        this.exitHost = new ExitDialogHost(this);
        this.deleteHost = new DeleteDialogHost(this);

        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_setas).setOnClickListener(this);
        findViewById(R.id.btn_facebook).setOnClickListener(this);
        findViewById(R.id.btn_messenger).setOnClickListener(this);
        findViewById(R.id.btn_instagram).setOnClickListener(this);
        findViewById(R.id.btn_whatsapp).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
    }

    /**
     * Each share button's tag is ImageShareHelper's action code for it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_delete) {
            // Save and set-as take this path too; the tag alone tells ImageShareHelper what to do.
            imageShareHelper.applyImage(EditData.savedEdit, (String) v.getTag());
            return;
        }
        // Nothing is dropped until the user confirms.
        AlertDialog.Builder deleteDialog = new AlertDialog.Builder(this);
        deleteDialog.setMessage(R.string.msg_delete_creation);
        deleteDialog.setPositiveButton("YES", new DeleteConfirmListener(deleteHost));
        deleteDialog.setNegativeButton("CANCEL", new DeleteCancelListener(deleteHost));
        deleteDialog.show();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back alone never closes the screen; only a
        // dialog choice acts.
        AlertDialog.Builder exitDialog = new AlertDialog.Builder(this);
        exitDialog.setMessage(R.string.msg_go_home);
        exitDialog.setPositiveButton("YES", new HomeRedirectListener(exitHost));
        exitDialog.setNegativeButton("NO", new DismissListener(exitHost));
        exitDialog.show();
    }

    /**
     * HomeRedirectListener opens HomeActivity 4 s after this; the toast says what is coming.
     */
    @Override
    public void onExitConfirmed() {
        Toast.makeText(this, R.string.msg_going_home, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteConfirmed() {
        // Clears the shared capture as well as the shown image, so a later read of savedEdit finds
        // null.
        EditData.savedEdit = null;
        finalImage.setImageDrawable(null);
    }
}
