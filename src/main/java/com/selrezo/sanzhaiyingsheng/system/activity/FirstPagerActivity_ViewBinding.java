/*
 * Binds FirstPagerActivity's fields to views in its layout by id, checking that each view is
 * present and has the right type. unbind() later nulls them all again. It installs no click
 * listeners, so there is nothing to detach.
 */
package com.selrezo.sanzhaiyingsheng.system.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.widget.NestRecyclerView;

public class FirstPagerActivity_ViewBinding implements Unbinder {
  private FirstPagerActivity target;

  /**
   * Searches the window decor view, so the content view must be set first or the first lookup
   * throws IllegalStateException.
   */
  @UiThread
  public FirstPagerActivity_ViewBinding(FirstPagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirstPagerActivity_ViewBinding(FirstPagerActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws IllegalStateException if the id is absent under
    // source or the view is not of the given class. A missing or retyped view therefore surfaces
    // here, after the earlier fields have already been assigned.
    target.main_layout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'main_layout'", RelativeLayout.class);
    target.tv_main_found = Utils.findRequiredViewAsType(source, R.id.tv_main_found, "field 'tv_main_found'", TextView.class);
    target.ll_main_top = Utils.findRequiredViewAsType(source, R.id.ll_main_top, "field 'll_main_top'", LinearLayout.class);
    target.ll_recommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'll_recommend'", LinearLayout.class);
    target.tv_recommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tv_recommend'", TextView.class);
    target.tv_line_recommend = Utils.findRequiredViewAsType(source, R.id.tv_line_recommend, "field 'tv_line_recommend'", TextView.class);
    target.ll_attention = Utils.findRequiredViewAsType(source, R.id.ll_attention, "field 'll_attention'", LinearLayout.class);
    target.tv_line_attention = Utils.findRequiredViewAsType(source, R.id.tv_line_attention, "field 'tv_line_attention'", TextView.class);
    target.tv_main_type = Utils.findRequiredViewAsType(source, R.id.tv_main_type, "field 'tv_main_type'", TextView.class);
    // view_line is found without a cast, so any View type in the layout is accepted.
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
    target.rv_video = Utils.findRequiredViewAsType(source, R.id.rv_video, "field 'rv_video'", NestRecyclerView.class);
    target.swipe_video = Utils.findRequiredViewAsType(source, R.id.swipe_video, "field 'swipe_video'", SwipeRefreshLayout.class);
    target.mTvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'mTvNoData'", TextView.class);
    target.mLlNoNetWork = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'mLlNoNetWork'", LinearLayout.class);
    target.mIvTryAgain = Utils.findRequiredViewAsType(source, R.id.iv_try_again, "field 'mIvTryAgain'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstPagerActivity target = this.target;
    // Throws on a repeated call, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 15 fields bound in the constructor are nulled, so the activity stops referencing the old
    // view hierarchy.
    target.main_layout = null;
    target.tv_main_found = null;
    target.ll_main_top = null;
    target.ll_recommend = null;
    target.tv_recommend = null;
    target.tv_line_recommend = null;
    target.ll_attention = null;
    target.tv_line_attention = null;
    target.tv_main_type = null;
    target.view_line = null;
    target.rv_video = null;
    target.swipe_video = null;
    target.mTvNoData = null;
    target.mLlNoNetWork = null;
    target.mIvTryAgain = null;
  }
}
