/*
 * Builds an Android dialog at construction and shows it only on showAlertBox; the click listener
 * can be set before or after showing.
 */
package com.velbevik.view;

import android.content.Context;
import android.content.DialogInterface;

import android.app.AlertDialog;

/**
 * A message dialog with one OK button; its listener gets btn_id 1 when OK is tapped.
 */
public class GenerateAlertBox {

    public interface HandleAlertBtnClick {
        void handleBtnClick(int btn_id);
    }

    AlertDialog alertDialog;
    HandleAlertBtnClick listener;

    public GenerateAlertBox(Context mContext, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // An empty title is left unset, so the dialog shows no title row.
        if (!title.isEmpty()) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The field is read at tap time, which is why showGeneralMessage can show the
                // dialog first and attach the listener afterwards.
                if (listener != null) {
                    listener.handleBtnClick(1);
                }
            }
        });
        alertDialog = builder.create();
    }

    public void setBtnClickList(HandleAlertBtnClick listener) {
        this.listener = listener;
    }

    public void showAlertBox() {
        alertDialog.show();
    }
}
