/*
 * Modal dialog that asks for a group name. The constructor inflates the layout and routes both
 * buttons to onClick. Commit passes non-empty text to the OnCommitClickListener and shows a toast
 * otherwise; cancel dismisses. Commit does not dismiss the dialog, so closing it after a commit is
 * up to the listener or caller.
 */
package com.selrezo.sanzhaiyingsheng.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selrezo.sanzhaiyingsheng.R;
import com.fxkj.publicframework.tool.ToastUtil;

public class CreateGroupDialog extends Dialog implements View.OnClickListener {

    private View pView;
    private Button cancel, commit;
    private EditText content;
    private OnCommitClickListener onCommitClickListener;
    private Context context;

    @SuppressLint("WrongViewCast")
    public CreateGroupDialog(Context context, OnCommitClickListener onCommitClickListener) {
        super(context, R.style.dialogStyle);
        this.context = context;
        // The listener is stored unchecked; if it is null, a commit with text throws
        // NullPointerException at the callback.
        this.onCommitClickListener = onCommitClickListener;

        setContentView(R.layout.dialog_create_group);
        cancel = (Button) findViewById(R.id.btn_create_group_cancel);
        commit = (Button) findViewById(R.id.btn_create_group_commit);
        content = (EditText) findViewById(R.id.et_create_group_content);
        commit.setOnClickListener(this);
        cancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_group_commit:
                //确认
                if (!TextUtils.isEmpty(content.getText().toString())){
                    onCommitClickListener.onCommitClick(content.getText().toString());
                }else {
                    ToastUtil.showLong(context, "请输入讨论组名称");
                }
                break;
            case R.id.btn_create_group_cancel:
                //取消
                dismiss();
                break;

            default:
                break;
        }

    }

    /**
     * Receives the EditText contents exactly as typed, only when they are non-empty.
     */
    public interface OnCommitClickListener {
        void onCommitClick(String groupName);
    }
}
