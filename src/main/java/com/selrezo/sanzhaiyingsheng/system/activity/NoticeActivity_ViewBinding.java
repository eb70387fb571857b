/*
 * Looks up NoticeActivity's two notice-row views by id and clears them on unbind. The one-argument
 * constructor searches the activity's decor view, and a second unbind throws IllegalStateException
 * because target is already null.
 */
package com.selrezo.sanzhaiyingsheng.system.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrezo.sanzhaiyingsheng.R;

public class NoticeActivity_ViewBinding
        implements Unbinder
{
    private NoticeActivity target;

    @UiThread
    public NoticeActivity_ViewBinding(NoticeActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NoticeActivity_ViewBinding(NoticeActivity target, View source)
    {
        this.target = target;
        //---------系统通知--------
        target.ll_system_notice = Utils.findRequiredViewAsType(source, R.id.ll_system_notice, "field 'll_system_notice'", LinearLayout.class);
        target.tv_system_notice = Utils.findRequiredViewAsType(source, R.id.tv_system_notice, "field 'tv_system_notice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        NoticeActivity target = this.target;
        // target serves as the bound flag: it is non-null only between construction and the first
        // unbind.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        //---------系统通知--------
        target.ll_system_notice = null;
        target.tv_system_notice = null;
    }
}
