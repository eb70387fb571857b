/*
 * Connects InformationActivity's bound fields to the views of a layout and clears them again. The
 * one-argument constructor searches the activity window's decor view, the two-argument one the
 * given root. Each lookup throws if the id is missing, and the typed lookups also throw if the
 * view has another type. unbind nulls every field and the stored target.
 */
package com.selrezo.sanzhaiyingsheng.system.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrezo.sanzhaiyingsheng.R;
import com.fxkj.publicframework.widget.WListView;

public class InformationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which makes a second unbind fail.
   */
  private InformationActivity target;

  @UiThread
  public InformationActivity_ViewBinding(InformationActivity target) {
    // Uses the whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InformationActivity_ViewBinding(InformationActivity target, View source) {
    this.target = target;

    target.lin_interest = Utils.findRequiredViewAsType(source, R.id.lin_interest, "field 'lin_interest'", LinearLayout.class);
    target.lin_more_interest = Utils.findRequiredViewAsType(source, R.id.lin_more_interest, "field 'lin_more_interest'", LinearLayout.class);
    target.list_interest = Utils.findRequiredViewAsType(source, R.id.list_interest, "field 'list_interest'", WListView.class);
    target.lin_private_chat = Utils.findRequiredViewAsType(source, R.id.lin_private_chat, "field 'lin_private_chat'", LinearLayout.class);
    // The two divider fields are plain Views, so their lookup checks no type.
    target.v_private_chat = Utils.findRequiredView(source, R.id.v_private_chat, "field 'v_private_chat'");
    target.lin_more_chat = Utils.findRequiredViewAsType(source, R.id.lin_more_chat, "field 'lin_more_chat'", LinearLayout.class);
    target.list_chat = Utils.findRequiredViewAsType(source, R.id.list_chat, "field 'list_chat'", RecyclerView.class);
    target.v_group = Utils.findRequiredView(source, R.id.v_group, "field 'v_group'");
    target.lin_group = Utils.findRequiredViewAsType(source, R.id.lin_group, "field 'lin_group'", LinearLayout.class);
    target.lin_more_discussion = Utils.findRequiredViewAsType(source, R.id.lin_more_discussion, "field 'lin_more_discussion'", LinearLayout.class);
    target.list_group = Utils.findRequiredViewAsType(source, R.id.list_group, "field 'list_group'", WListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationActivity target = this.target;
    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views.
    target.lin_interest = null;
    target.lin_more_interest = null;
    target.list_interest = null;
    target.lin_private_chat = null;
    target.v_private_chat = null;
    target.lin_more_chat = null;
    target.list_chat = null;
    target.v_group = null;
    target.lin_group = null;
    target.lin_more_discussion = null;
    target.list_group = null;
  }
}
