/*
 * Base for DialogFragment dialogs that act as request callbacks and click listeners; every handler
 * is empty, so a subclass overrides only what it needs.
 */
package com.fxkj.publicframework.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;

import com.fxkj.publicframework.beans.CallBackObject;
import com.fxkj.publicframework.requestdata.CallBack;

/**
 * Base of the app's dialogs: keeps the host activity and answers requests with no action.
 */
public class BaseFragmentDialog extends DialogFragment implements View.OnClickListener, CallBack {
    protected Activity mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set in the Activity form of onAttach, so it is null until the dialog is attached.
        mContext = activity;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onSuccess(int requestCode, CallBackObject obj) throws Exception {
    }

    @Override
    public void onFailure(int requestCode, String message) {
    }

    @Override
    public void onNoData(int requestCode) {
    }
}
