/*
 * Binds PublishActivity's six view fields to the views found by id under a root view, and sets
 * them back to null on unbind. The activity can only use those fields between the two calls.
 */
package com.selrezo.sanzhaiyingsheng.system.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrezo.sanzhaiyingsheng.R;

public class PublishActivity_ViewBinding implements Unbinder {
  private PublishActivity target;

  @UiThread
  public PublishActivity_ViewBinding(PublishActivity target) {
    // With no root given, looks the views up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishActivity_ViewBinding(PublishActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view is of
    // another type.
    target.mEtPublish = Utils.findRequiredViewAsType(source, R.id.et_publish, "field 'mEtPublish'", EditText.class);
    target.mLlPublishBottom = Utils.findRequiredViewAsType(source, R.id.ll_publish_bottom, "field 'mLlPublishBottom'", LinearLayout.class);
    target.mIvChosePhoto = Utils.findRequiredViewAsType(source, R.id.iv_chose_photo, "field 'mIvChosePhoto'", ImageView.class);
    target.mIvChoseVideo = Utils.findRequiredViewAsType(source, R.id.iv_chose_video, "field 'mIvChoseVideo'", ImageView.class);
    target.mRvChoose = Utils.findRequiredViewAsType(source, R.id.rv_chose, "field 'mRvChoose'", RecyclerView.class);
    target.mRvLabel = Utils.findRequiredViewAsType(source, R.id.rv_label, "field 'mRvLabel'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPublish = null;
    target.mLlPublishBottom = null;
    target.mIvChosePhoto = null;
    target.mIvChoseVideo = null;
    target.mRvChoose = null;
    target.mRvLabel = null;
  }
}
