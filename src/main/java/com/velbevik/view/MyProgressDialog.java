/*
 * Wraps a themed, centred dialog that shows a message as a progress indicator. The constructor
 * builds the dialog before setting the message, because setMessage looks up msgTxt inside the
 * dialog's content view. show and close then display and dismiss it.
 */
package com.velbevik.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.velbevik.R;

public class MyProgressDialog {
    Context mContext;
    Dialog my_progress_dialog;
    boolean cancelable;

    public MyProgressDialog(Context mContext, boolean isCancelable, String message){
        this.mContext = mContext;
        cancelable = isCancelable;
        build();
        setMessage(message);
    }

    public void build(){
        my_progress_dialog = new Dialog(mContext,R.style.theme_my_progress_dialog);
        my_progress_dialog.setContentView(R.layout.my_progress_dialog);
        Window dialogWindow = my_progress_dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        my_progress_dialog.getWindow().setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touching outside never dismisses the dialog; the back key does so only when the
        // constructor got isCancelable true.
        my_progress_dialog.setCanceledOnTouchOutside(false);
        my_progress_dialog.setCancelable(cancelable);
    }

    public void setMessage(String message){
        TextView msgTxt = my_progress_dialog.findViewById(R.id.msgTxt);
        msgTxt.setText(message);
    }

    public void show(){
        my_progress_dialog.show();
    }

    public void close(){
        // Any exception thrown by dismiss is caught and ignored.
        try {
            my_progress_dialog.dismiss();
        }catch (Exception e){}
    }
}
