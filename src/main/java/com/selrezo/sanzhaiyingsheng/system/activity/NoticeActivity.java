/*
 * Shows the system notice screen under the shared title bar with the back and action controls
 * hidden, and one notice row whose tap only shows a toast. The back key needs two presses within
 * 2000 ms to exit the app.
 */
package com.selrezo.sanzhaiyingsheng.system.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.util.NToast;
import com.fxkj.publicframework.activity.BaseActivityManager;
import com.fxkj.publicframework.activity.BaseTitleActivity;

public class NoticeActivity extends BaseTitleActivity
{
    private long exitTime;
    @BindView(R.id.ll_system_notice)
    LinearLayout ll_system_notice;
    @BindView(R.id.tv_system_notice)
    TextView     tv_system_notice;
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_notice;
    }

    @Override
    protected void initView()
    {
        super.initView();
        // Only the title text from R.string.sys_notice stays visible in the title bar.
        tv_back.setVisibility(View.GONE);
        title_do.setVisibility(View.GONE);
        title_text.setText(R.string.sys_notice);
    }
    @Override
    protected void initData()
    {
        super.initData();

    }
    @Override
    protected void initListener()
    {
        super.initListener();
        ll_system_notice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

            case R.id.ll_system_notice:
                NToast.shortToast(this, "系统通知");

                break;
        }
    }



    @Override
    public void onBackPressed()
    {
        // The first press finds exitTime at 0 and only shows the hint; a second press within 2000
        // ms calls BaseActivityManager.AppExit and then finishes.
        if ((System.currentTimeMillis() - exitTime) > 2000)
        {
            NToast.shortToast(this, "再按一次退出");
            exitTime = System.currentTimeMillis();
        }
        else
        {
            BaseActivityManager.getInstance().AppExit(this);
            finish();

        }
    }

}
