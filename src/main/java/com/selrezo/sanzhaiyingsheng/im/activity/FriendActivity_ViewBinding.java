/*
 * Binds FriendActivity's five view fields by id from a source view, by default the window's decor
 * view. unbind nulls them again so the activity no longer holds those views.
 */
package com.selrezo.sanzhaiyingsheng.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrezo.sanzhaiyingsheng.R;
import com.fxkj.publicframework.widget.WListView;

public class FriendActivity_ViewBinding implements Unbinder {
  private FriendActivity target;

  @UiThread
  public FriendActivity_ViewBinding(FriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendActivity_ViewBinding(FriendActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class fails at bind time, naming
    // the field in the error.
    target.list_friend = Utils.findRequiredViewAsType(source, R.id.list_friend, "field 'list_friend'", WListView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.srl_work = Utils.findRequiredViewAsType(source, R.id.srl_work, "field 'srl_work'", SwipeRefreshLayout.class);
    target.lin_new = Utils.findRequiredViewAsType(source, R.id.lin_new, "field 'lin_new'", LinearLayout.class);
    target.tv_new_size = Utils.findRequiredViewAsType(source, R.id.tv_new_size, "field 'tv_new_size'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendActivity target = this.target;
    // Calling unbind twice throws here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so even a partial second call is caught by the check
    // above.
    this.target = null;

    target.list_friend = null;
    target.tv_empty = null;
    target.srl_work = null;
    target.lin_new = null;
    target.tv_new_size = null;
  }
}
