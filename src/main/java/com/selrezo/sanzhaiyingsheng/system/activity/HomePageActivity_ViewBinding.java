/*
 * Binds the home activity's view fields to views looked up by id under a root view, and clears
 * them again. The one-argument constructor uses the window's decor view as that root. Each lookup
 * fails if a required id is absent or its view has the wrong type. unbind nulls every field and
 * may run only once; a second call throws IllegalStateException.
 */
package com.selrezo.sanzhaiyingsheng.system.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrezo.sanzhaiyingsheng.R;

public class HomePageActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; becoming null marks the bindings as cleared.
   */
  private HomePageActivity target;

  @UiThread
  public HomePageActivity_ViewBinding(HomePageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomePageActivity_ViewBinding(HomePageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or is not of the given class; the
    // quoted string names the field in that error.
    target.main_layout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'main_layout'", RelativeLayout.class);
    target.tv_main_found = Utils.findRequiredViewAsType(source, R.id.tv_main_found, "field 'tv_main_found'", TextView.class);
    target.ll_main_top = Utils.findRequiredViewAsType(source, R.id.ll_main_top, "field 'll_main_top'", LinearLayout.class);
    target.tv_main_type = Utils.findRequiredViewAsType(source, R.id.tv_main_type, "field 'tv_main_type'", TextView.class);
    target.vp_home = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'vp_home'", ViewPager.class);
    target.ll_recommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'll_recommend'", LinearLayout.class);
    target.tv_recommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tv_recommend'", TextView.class);
    target.tv_line_recommend = Utils.findRequiredViewAsType(source, R.id.tv_line_recommend, "field 'tv_line_recommend'", TextView.class);
    target.ll_attention = Utils.findRequiredViewAsType(source, R.id.ll_attention, "field 'll_attention'", LinearLayout.class);
    target.tv_line_attention = Utils.findRequiredViewAsType(source, R.id.tv_line_attention, "field 'tv_line_attention'", TextView.class);
    // Bound as a plain View, so there is no type check on this lookup.
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_layout = null;
    target.tv_main_found = null;
    target.ll_main_top = null;
    target.tv_main_type = null;
    target.vp_home = null;
    target.ll_recommend = null;
    target.tv_recommend = null;
    target.tv_line_recommend = null;
    target.ll_attention = null;
    target.tv_line_attention = null;
    target.view_line = null;
  }
}
