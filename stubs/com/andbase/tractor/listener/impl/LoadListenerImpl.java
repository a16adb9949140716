/*
 * Stand-in for the tractor library's LoadListenerImpl (outside code, not served): with a context
 * and a message it shows a progress dialog at once; any final callback (success, fail, cancel,
 * timeout) dismisses it. Cancelling the dialog by the user calls onCancel(null).
 */
package com.andbase.tractor.listener.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.andbase.tractor.listener.LoadListener;

public class LoadListenerImpl implements LoadListener {
    private ProgressDialog dialog;

    public LoadListenerImpl() {
    }

    public LoadListenerImpl(Context context, String message) {
        this(context, message, true);
    }

    public LoadListenerImpl(Context context, String message, boolean cancelable) {
        // A dialog needs an activity window; other contexts get no dialog.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    LoadListenerImpl.this.onCancel(null);
                }
            });
            dialog.show();
        }
    }

    private void dismiss() {
        ProgressDialog d = dialog;
        dialog = null;
        if (d != null && d.isShowing()) {
            try {
                d.dismiss();
            } catch (RuntimeException e) {
                // the window is already gone
            }
        }
    }

    @Override
    public void onSuccess(Object result) {
        dismiss();
    }

    @Override
    public void onFail(Object result) {
        dismiss();
    }

    @Override
    public void onLoading(Object result) {
    }

    @Override
    public void onCancel(Object result) {
        dismiss();
    }

    @Override
    public void onTimeout(Object result) {
        dismiss();
    }
}
