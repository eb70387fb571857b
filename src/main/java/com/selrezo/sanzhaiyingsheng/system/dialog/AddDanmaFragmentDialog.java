/*
 * Shows a borderless, cancelable input dialog with two send icons, one for a comment and one for a
 * danmaku, on the resource whose id is passed to newInstance. The id travels through the fragment
 * arguments and is read back in onActivityCreated, after onCreateView has styled the window and
 * inflated the layout. onClick reads the text and checks for a logged-in user and non-empty text
 * for either send icon. It then hands the id, the text and a type string to the callback
 * registered with setOnClickCallBack. Without a registered callback, send taps do nothing.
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
import android.widget.ImageView;

import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.system.activity.LoginActivity;
import com.selrezo.sanzhaiyingsheng.util.NToast;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;
import com.fxkj.publicframework.dialog.BaseFragmentDialog;

import java.util.Objects;

public class AddDanmaFragmentDialog extends BaseFragmentDialog {
    /**
     * Holds the resource id read from the arguments. It stays 0 when the fragment has no
     * arguments.
     */
    private int resource_id;
    private EditText mEtSendWrite;
    private OnClickCallBack onClickCallBack;

    public AddDanmaFragmentDialog() {
    }

    /**
     * 新建dialog实例
     */
    public static AddDanmaFragmentDialog newInstance(int resource_id){
        // Stores the id in the arguments Bundle so it survives the system recreating the fragment,
        // which a constructor parameter would not.
        AddDanmaFragmentDialog dialog = new AddDanmaFragmentDialog();
        Bundle args = new Bundle();
        args.putInt("resource_id", resource_id);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is null unless the fragment is shown as a dialog. The window resizes for the
        // soft keyboard, loses its title bar and gets a transparent background so only the layout
        // is visible.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // requireNonNull throws NullPointerException when no dialog exists, so this fragment must
        // be shown as a dialog.
        Objects.requireNonNull(dialog).setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return inflater.inflate(R.layout.dialog_add_danma, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View v = getView();
        mEtSendWrite = Objects.requireNonNull(v).findViewById(R.id.et_send_write);
        // The two send icons are kept as locals because only their click routing matters after
        // setup.
        ImageView mIvSendDanmu = v.findViewById(R.id.iv_send_danmu);
        ImageView mIvSendComment = v.findViewById(R.id.iv_send_comment);
        // The fragment itself listens to both icons and the outer view; onClick branches on the
        // view id.
        mIvSendComment.setOnClickListener(this);
        mIvSendDanmu.setOnClickListener(this);
        v.findViewById(R.id.older_order_view).setOnClickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            resource_id = getArguments().getInt("resource_id");
        }
        mEtSendWrite.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only shows a toast on each change while the length is over 300; the text itself
                // is not trimmed.
                if(s.length()>300){
                    NToast.shortToast(mContext,"只能输入300个字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Read once before the switch, so both send branches see the same current text.
        String content = mEtSendWrite.getText().toString();
        switch (v.getId()) {
            case R.id.iv_send_comment:
                // An empty user id means not logged in. The login screen opens, and the dialog and
                // its text stay as they are.
                if (TextUtils.isEmpty(SetDataUtil.getUserID())) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    if (TextUtils.isEmpty(content)){
                        NToast.shortToast(mContext,"请输入内容");
                    }else{
                        if (onClickCallBack != null) {
                            // Type "1" marks a comment. For an id of 42 and the text "hi", the
                            // callback receives ("42", "hi", "1"). The boolean result is ignored,
                            // and the dialog stays open.
                            onClickCallBack.OnClickCallBack(resource_id + "",content,"1");
                        }
                    }

                }
                break;
            case R.id.iv_send_danmu:
                // Uses the same login and empty-text checks as the comment branch; only the type
                // string differs.
                if (TextUtils.isEmpty(SetDataUtil.getUserID())) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    if (TextUtils.isEmpty(content)){
                        NToast.shortToast(mContext,"请输入内容");
                    }else{
                        if (onClickCallBack != null) {
                            // Type "2" marks a danmaku, so the same input would arrive as ("42",
                            // "hi", "2").
                            onClickCallBack.OnClickCallBack(resource_id + "",content,"2");
                        }
                    }

                }
                break;
            case R.id.older_order_view:
                // A tap on the outer view closes the dialog without sending.
                dismiss();
                break;
        }
    }

    /**
     * The callback gets the id, the text and the type as strings: "1" for a comment and "2" for a
     * danmaku.
     */
    public interface OnClickCallBack {
        boolean OnClickCallBack(String resource_id, String content,String main_type);
    }

    public void setOnClickCallBack(OnClickCallBack onClickCallBack) {
        this.onClickCallBack = onClickCallBack;
    }
}
