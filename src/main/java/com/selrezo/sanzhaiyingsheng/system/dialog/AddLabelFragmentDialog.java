/*
 * Shows a borderless, cancelable dialog for typing one short label and passing it to a registered
 * callback. Unlike dialogs that take arguments, newInstance carries none, so onActivityCreated
 * only binds the input and the two click targets. onClick sends when a user is logged in and the
 * text is not empty. In that case it dismisses the dialog first and then calls the callback set
 * through setOnClickCallBack. Without a callback, a confirm tap leaves the dialog open and does
 * nothing.
 */
package com.selrezo.sanzhaiyingsheng.system.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.system.activity.LoginActivity;
import com.selrezo.sanzhaiyingsheng.util.NToast;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;
import com.fxkj.publicframework.dialog.BaseFragmentDialog;

import java.util.Objects;

public class AddLabelFragmentDialog extends BaseFragmentDialog {

    /**
     * Holds the input text, refreshed on every click, including taps that only close the dialog.
     */
    private String etContent;
    private EditText mEtAddLabel;
    private OnClickCallBack onClickCallBack;

    public AddLabelFragmentDialog() {
    }

    /**
     * 新建dialog实例
     */
    public static AddLabelFragmentDialog newInstance() {
        // No arguments are stored, so this is the same as calling the constructor.
        return new AddLabelFragmentDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is only non-null when the fragment is shown as a dialog. The window resizes
        // for the soft keyboard, has no title bar and has a transparent background.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // requireNonNull throws NullPointerException when there is no dialog, so this fragment has
        // to be shown as a dialog.
        Objects.requireNonNull(dialog).setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return inflater.inflate(R.layout.dialog_add_label, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View v = getView();
        mEtAddLabel = Objects.requireNonNull(v).findViewById(R.id.et_add_label);
        // The fragment handles clicks on both the confirm icon and the outer view; onClick
        // branches on their ids.
        v.findViewById(R.id.iv_sure_label).setOnClickListener(this);
        v.findViewById(R.id.dialog_label_view).setOnClickListener(this);
        mEtAddLabel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Warns with a toast on each change while the text is over 10 characters. Typing
                // 11 characters triggers the toast, and the text stays as typed.
                if(s.length()>10){
                    NToast.shortToast(mContext,"只能输入10个字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        etContent = mEtAddLabel.getText().toString();
        switch (v.getId()) {
            case R.id.iv_sure_label:
                // An empty user id is treated as not logged in, so the login screen opens and the
                // dialog stays up with its text.
                if (TextUtils.isEmpty(SetDataUtil.getUserID())) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }else if(TextUtils.isEmpty(etContent)){
                    NToast.shortToast(mContext,"请输入内容");
                } else {
                    if (onClickCallBack != null) {
                        // The dialog is closed before the callback runs, so the caller receives
                        // the label after the dialog has been dismissed. A label such as "fun" is
                        // passed through unchanged.
                        dismiss();
                        onClickCallBack.OnClickCallBack(etContent);
                    }
                }
                break;
            case R.id.dialog_label_view:
                // A tap on the outer view closes the dialog without sending.
                dismiss();
                break;
        }
    }

    /**
     * Receives only the label text; unlike the other input dialogs, there is no id, no type and no
     * return value.
     */
    public interface OnClickCallBack {
        void OnClickCallBack(String content);
    }

    public void setOnClickCallBack(OnClickCallBack onClickCallBack) {
        this.onClickCallBack = onClickCallBack;
    }
}
