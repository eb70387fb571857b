/*
 * Binds ChatListActivity's two view fields by id, using the window's decor view when no source is
 * given. unbind nulls those fields again.
 */
package com.selrezo.sanzhaiyingsheng.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrezo.sanzhaiyingsheng.R;

public class ChatListActivity_ViewBinding implements Unbinder {
  private ChatListActivity target;

  @UiThread
  public ChatListActivity_ViewBinding(ChatListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatListActivity_ViewBinding(ChatListActivity target, View source) {
    this.target = target;

    // A required lookup: it fails if the id is absent or the view is of another type, and the
    // string names the field in that error.
    target.list_chat = Utils.findRequiredViewAsType(source, R.id.list_chat, "field 'list_chat'", RecyclerView.class);
    target.lin_no_data = Utils.findRequiredViewAsType(source, R.id.lin_no_data, "field 'lin_no_data'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatListActivity target = this.target;
    // target is cleared before the fields, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_chat = null;
    target.lin_no_data = null;
  }
}
