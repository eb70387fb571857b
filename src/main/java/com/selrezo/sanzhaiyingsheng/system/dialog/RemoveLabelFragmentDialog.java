/*
 * Asks the user to confirm removing the label at a given position. The position travels through
 * the arguments Bundle and goes back to the caller through OnClickCallBack when the user confirms;
 * cancelling only closes the dialog.
 */
package com.selrezo.sanzhaiyingsheng.system.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.selrezo.sanzhaiyingsheng.R;
import com.fxkj.publicframework.dialog.BaseFragmentDialog;

import java.util.Objects;

public class RemoveLabelFragmentDialog extends BaseFragmentDialog {
    /**
     * Stays 0 if the dialog was created without arguments.
     */
    private int position;
    private OnClickCallBack onClickCallBack;

    public static RemoveLabelFragmentDialog newInstance(int position) {
        RemoveLabelFragmentDialog removeLabelFragmentDialog = new RemoveLabelFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        removeLabelFragmentDialog.setArguments(bundle);
        return removeLabelFragmentDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_remove_label, null);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }
        view.findViewById(R.id.iv_cancel_label).setOnClickListener(this);
        view.findViewById(R.id.iv_sure_label).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel_label:
                dismiss();
                break;
            case R.id.iv_sure_label:
                // Closes the dialog first, then reports the position to the callback if one was
                // set.
                dismiss();
                if (onClickCallBack != null) {
                    onClickCallBack.OnClickCallBack(position);
                }
                break;
        }
    }

    public void setOnClickCallBack(OnClickCallBack onClickCallBack) {
        this.onClickCallBack = onClickCallBack;
    }

    /**
     * Implemented by the caller to receive the confirmed position.
     */
    public interface OnClickCallBack {
        void OnClickCallBack(int position);
    }
}
