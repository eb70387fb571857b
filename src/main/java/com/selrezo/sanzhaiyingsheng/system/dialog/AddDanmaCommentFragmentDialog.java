/*
 * Shows a borderless, cancelable input dialog for typing one text entry about a resource and
 * passing it to a registered callback. newInstance stores the resource id and mainType in the
 * fragment arguments. onCreateView styles the window and inflates the layout. onActivityCreated
 * binds the views, reads the arguments back and picks the hint from mainType. Taps arrive in
 * onClick, which only sends when a user is logged in and the text is not empty. The callback must
 * be set through setOnClickCallBack before a send tap, otherwise the text goes nowhere.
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

public class AddDanmaCommentFragmentDialog extends BaseFragmentDialog {

    /**
     * Holds the text read from the input on every click, including taps that only close the
     * dialog.
     */
    private String etContent;
    private int resource_id;
    /**
     * A value of 1 selects the comment hint. Any other value selects the other hint, including the
     * default 0 when no arguments exist. It is never passed to the callback.
     */
    private int mainType;
    private EditText mEtSendWrite;
    private ImageView mIvSendComment;
    private OnClickCallBack onClickCallBack;

    public AddDanmaCommentFragmentDialog() {
    }

    /**
     * 新建dialog实例
     */
    public static AddDanmaCommentFragmentDialog newInstance(int resource_id,int mainType){
        // Values go into the arguments Bundle because the system restores arguments when it
        // recreates the fragment, while constructor parameters would be lost.
        AddDanmaCommentFragmentDialog dialog = new AddDanmaCommentFragmentDialog();
        Bundle args = new Bundle();
        args.putInt("resource_id", resource_id);
        args.putInt("mainType",mainType );
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is null unless the fragment is shown as a dialog. The window is set to
        // resize for the soft keyboard, has no title bar and gets a transparent background, so
        // only the inflated layout shows.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // requireNonNull throws NullPointerException when no dialog exists, so this fragment has
        // to be shown as a dialog rather than embedded in a layout.
        Objects.requireNonNull(dialog).setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return inflater.inflate(R.layout.dialog_add_danma_comment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View v = getView();
        // Views are looked up here because getView() only returns the layout after onCreateView
        // has returned it.
        mEtSendWrite = Objects.requireNonNull(v).findViewById(R.id.et_send_write);
        mIvSendComment = v.findViewById(R.id.iv_send_comment);
        // This fragment is the click listener for both the send icon and the outer view, and
        // onClick tells them apart by id.
        mIvSendComment.setOnClickListener(this);
        v.findViewById(R.id.older_order_view).setOnClickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Reads the keys written by newInstance; a missing key reads as 0.
            resource_id = getArguments().getInt("resource_id");
            mainType = getArguments().getInt("mainType");
        }
        mEtSendWrite.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only warns: the toast fires on every change while the text is longer than 300
                // characters, and the typed text is not changed.
                if(s.length()>300){
                    NToast.shortToast(mContext,"只能输入300个字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // For example, newInstance(42, 1) shows the comment hint and newInstance(42, 2) shows the
        // other one.
        if(mainType ==1){
            mEtSendWrite.setHint("发条评论吧~");
        }else{
            mEtSendWrite.setHint("发条弹幕吧~");
        }
    }

    @Override
    public void onClick(View v) {
        etContent = mEtSendWrite.getText().toString();
        switch (v.getId()) {
            case R.id.iv_send_comment:
                // An empty user id is treated as not logged in, so the login screen opens and the
                // typed text stays in the field.
                if (TextUtils.isEmpty(SetDataUtil.getUserID())) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    if (TextUtils.isEmpty(etContent)){
                        NToast.shortToast(mContext,"请输入内容");
                    }else{
                        if (onClickCallBack != null) {
                            // The id is sent as a string, so 42 becomes "42", and the type here is
                            // "1" whatever mainType holds. The returned boolean is not read, and
                            // the dialog stays open after sending.
                            onClickCallBack.OnClickCallBack(resource_id + "",etContent,"1");
                        }
                    }
                }
                break;
            case R.id.older_order_view:
                dismiss();
                break;
        }
    }

    public interface OnClickCallBack {
        boolean OnClickCallBack(String resource_id, String content,String main_type);
    }

    public void setOnClickCallBack(OnClickCallBack onClickCallBack) {
        this.onClickCallBack = onClickCallBack;
    }
}
