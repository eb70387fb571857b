/*
 * Shows a notice in a title-less dialog with a transparent window background, and closes it when
 * the confirm image is tapped.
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

public class NoticeLabelFragmentDialog extends BaseFragmentDialog {
    public static NoticeLabelFragmentDialog newInstance() {
        return new NoticeLabelFragmentDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_notice_label, null);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        view.findViewById(R.id.iv_ok_enter).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ok_enter:
                dismiss();
                break;
        }
    }
}
