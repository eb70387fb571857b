/*
 * Shows a settings page with a title and a logout entry. Confirming the logout dialog only posts
 * the string "exitApp" on the default RxBus, so the actual logout depends on a subscriber reacting
 * to that exact string.
 */
package com.selrezo.sanzhaiyingsheng.system.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.fxkj.publicframework.activity.BaseTitleActivity;
import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxBus;

/**
 * Settings: logout asks first, then posts "exitApp" for MineActivity to log out.
 */
public class SettingActivity extends BaseTitleActivity
{
    public static void start(Context context)
    {
        // The page opens with a plain intent that carries no extras.
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView()
    {
        super.initView();
        title_text.setText(R.string.setting);
    }

    @Override
    protected void initListener()
    {
        super.initListener();
        findViewById(R.id.tv_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        if (v.getId() == R.id.tv_logout)
        {
            new AlertDialog.Builder(this).setMessage(R.string.logout_ask)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // The literal must match the subscriber's check exactly. The cancel
                            // button has no listener, so cancelling posts nothing.
                            RxBus.getDefault().post("exitApp");
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }
}
