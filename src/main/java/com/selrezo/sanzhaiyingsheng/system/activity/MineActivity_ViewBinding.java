/*
 * Binds MineActivity's @BindView fields to views found by id, and clears them again in unbind.
 * Each lookup goes through Utils.findRequiredViewAsType, which fails when the id is missing or the
 * view has another type, naming the field in its message. The one-argument constructor searches
 * the activity's decor view. unbind sets every bound field and the stored target to null, so a
 * second call throws IllegalStateException.
 */
package com.selrezo.sanzhaiyingsheng.system.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.widget.CircleImageView;

public class MineActivity_ViewBinding
        implements Unbinder
{
    /**
     * Activity whose fields are filled in; it is set to null by unbind, and that null is how a
     * repeated unbind is detected.
     */
    private MineActivity target;

    @UiThread
    public MineActivity_ViewBinding(MineActivity target)
    {
        // Uses the window's decor view as the root, so a view with the id anywhere in the window
        // can be matched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineActivity_ViewBinding(MineActivity target, View source)
    {
        this.target = target;

        // The quoted field name is used only in the error message when the lookup fails.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tl_my_detail_toolbar, "field 'toolbar'", Toolbar.class);
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.ctl_my_detail, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.abl_my_detail, "field 'appBarLayout'", AppBarLayout.class);
        target.topBg = Utils.findRequiredViewAsType(source, R.id.im_my_detail_topBg, "field 'topBg'", ImageView.class);
        target.electric = Utils.findRequiredViewAsType(source, R.id.tv_my_electric, "field 'electric'", TextView.class);
        target.prainCount = Utils.findRequiredViewAsType(source, R.id.tv_my_prainCount, "field 'prainCount'", TextView.class);
        target.nickName = Utils.findRequiredViewAsType(source, R.id.tv_my_nickName, "field 'nickName'", TextView.class);
        target.userId = Utils.findRequiredViewAsType(source, R.id.tv_my_userId, "field 'userId'", TextView.class);
        target.btnCreateGroup = Utils.findRequiredViewAsType(source, R.id.tv_my_createGroup, "field 'btnCreateGroup'", TextView.class);
        target.btnCopy = Utils.findRequiredViewAsType(source, R.id.tv_my_copy, "field 'btnCopy'", ImageButton.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_my, "field 'recyclerView'", RecyclerView.class);
        target.headimg = Utils.findRequiredViewAsType(source, R.id.iv_image_headimg, "field 'headimg'", CircleImageView.class);
        target.swipe_my = Utils.findRequiredViewAsType(source, R.id.swipe_my, "field 'swipe_my'", SwipeRefreshLayout.class);
        target.ivSetup = Utils.findRequiredViewAsType(source, R.id.iv_set_up, "field 'ivSetup'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        MineActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields reset here are the same ones set in the constructor; a field added to one
        // list must also be added to the other.
        target.toolbar = null;
        target.collapsingToolbarLayout = null;
        target.appBarLayout = null;
        target.topBg = null;
        target.electric = null;
        target.prainCount = null;
        target.nickName = null;
        target.userId = null;
        target.btnCreateGroup = null;
        target.btnCopy = null;
        target.recyclerView = null;
        target.headimg = null;
        target.swipe_my = null;
        target.ivSetup = null;
    }
}
