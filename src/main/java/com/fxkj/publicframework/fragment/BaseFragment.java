/*
 * Base for support-library fragments that act as request callbacks; the handlers do nothing, so
 * subclasses override only the answers they use.
 */
package com.fxkj.publicframework.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.fxkj.publicframework.beans.CallBackObject;
import com.fxkj.publicframework.requestdata.CallBack;

/**
 * Base of the app's fragments: keeps the host context and answers requests with no action.
 */
public class BaseFragment extends Fragment implements CallBack {
    protected Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set in the Activity form of onAttach, so it stays null until the fragment is attached.
        mContext = activity;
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
