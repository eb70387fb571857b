/*
 * Base screen that wraps a subclass layout under a shared title bar and registers the activity
 * with BaseActivityManager while it lives. It also routes request callbacks so that the loading
 * dialog hides on any answer. The subclass layout is inflated into base_content before the title
 * views are looked up and before ButterKnife binds, so both the bar and the subclass's bound views
 * exist when the init hooks run.
 */
package com.fxkj.publicframework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fxkj.publicframework.beans.CallBackObject;
import com.fxkj.publicframework.dialog.LoadingDialog;
import com.fxkj.publicframework.requestdata.CallBack;
import com.fxkj.publicframework.tool.ToastUtil;
import com.selrezo.sanzhaiyingsheng.R;

import java.text.ParseException;

import butterknife.ButterKnife;

/**
 * A screen under a title bar (back, title, right action). The subclass gives its layout; then
 * the views are bound and initView, initData, initListener and loadData run once, in order.
 */
public abstract class BaseTitleActivity extends AppCompatActivity implements View.OnClickListener, CallBack {
    protected TextView title_text;
    protected TextView title_do;
    protected TextView tv_back;
    protected View title_main_layout;
    protected View base_title_do3;
    protected LoadingDialog mProgressDialog;
    protected Context mContext;
    protected Context context;
    private boolean back = true;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        context = this;
        BaseActivityManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_base_title);
        // The subclass layout goes into the shared frame before any lookup, so both findViewById
        // and ButterKnife see its views.
        LayoutInflater.from(this).inflate(getLayoutId(), (ViewGroup) findViewById(R.id.base_content), true);
        title_main_layout = findViewById(R.id.title_main_layout);
        title_text = (TextView) findViewById(R.id.title_text);
        title_do = (TextView) findViewById(R.id.base_title_do);
        tv_back = (TextView) findViewById(R.id.tv_back);
        base_title_do3 = findViewById(R.id.base_title_do3);
        mProgressDialog = new LoadingDialog(this);
        ButterKnife.bind(this);
        // Order matters: views first, then data, then listeners, then loading. Subclasses
        // overriding a hook should call super to keep the title bar wiring.
        initView();
        initData();
        initListener();
        loadData();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListener() {
        // Three bar views report to onClick; subclasses that override onClick must call super so
        // that back still works.
        tv_back.setOnClickListener(this);
        title_do.setOnClickListener(this);
        base_title_do3.setOnClickListener(this);
    }

    protected void loadData() {
    }

    /**
     * With false the back arrow does not close the screen (the tab screens).
     */
    protected void setBack(boolean back) {
        this.back = back;
    }

    public void showDialog(String message) {
        mProgressDialog.setMessage(message);
        // Not shown while the activity is finishing, nor a second time while already showing; the
        // message is updated either way.
        if (!mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.show();
        }
    }

    public void showDialog() {
        showDialog("");
    }

    public void hideDialog() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showToast(String message) {
        ToastUtil.showShort(this, message);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back && back) {
            finish();
        }
    }

    @Override
    public void onSuccess(int requestCode, CallBackObject obj) throws ParseException {
        // Every request answer hides the loading dialog, so subclasses should call super.
        hideDialog();
    }

    @Override
    public void onFailure(int requestCode, String message) {
        hideDialog();
    }

    @Override
    public void onNoData(int requestCode) {
        hideDialog();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes away so that its window is not left
        // attached.
        hideDialog();
        BaseActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
