/*
 * Wires an ArtWorkDetailActivity to its inflated layout. The constructor finds each required view
 * under a root view and stores it in the activity's fields. Most views also get a debouncing click
 * listener that forwards to the activity's single onClick(View) handler. Every view given a
 * listener is also kept in a private field of its own, so that unbind() can later detach that
 * listener. The binding must be created after the layout is inflated and before the fields are
 * used. unbind() may run only once, and after it the activity's bound view fields are all null
 * again.
 */
package com.selrezo.sanzhaiyingsheng.system.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.widget.CircleImageView;
import com.selrezo.sanzhaiyingsheng.widget.OutsideRecyclerView;
import com.selrezo.sanzhaiyingsheng.widget.video.JzvdStdMainVideo;
import com.youth.banner.Banner;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Keeps the bound activity until unbind() and serves as the handle the activity holds to release
 * its views.
 */
public class ArtWorkDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind(); a null here is how a second unbind() call is
   * detected.
   */
  private ArtWorkDetailActivity target;

  /**
   * Each of the 26 private view fields below holds one view that received a click listener in the
   * constructor. unbind() is their only reader: it uses them to remove the listener and then drop
   * the reference.
   */
  private View view2131296566;

  private View view2131296894;

  private View view2131296890;

  private View view2131296883;

  private View view2131296885;

  private View view2131296888;

  private View view2131296575;

  private View view2131296892;

  private View view2131296657;

  private View view2131296814;

  private View view2131296547;

  private View view2131296546;

  private View view2131296545;

  private View view2131296324;

  private View view2131296745;

  private View view2131296927;

  private View view2131296586;

  private View view2131296585;

  private View view2131296494;

  private View view2131296752;

  private View view2131296572;

  private View view2131296569;

  private View view2131296588;

  private View view2131296576;

  private View view2131296573;

  private View view2131296574;

  /**
   * Binds against the activity's window decor view, so the content view must already be set;
   * otherwise the required lookups below fail with IllegalStateException because the ids cannot be
   * found.
   */
  @UiThread
  public ArtWorkDetailActivity_ViewBinding(ArtWorkDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view to search. target is final because every anonymous listener below
   * captures it.
   */
  @UiThread
  public ArtWorkDetailActivity_ViewBinding(final ArtWorkDetailActivity target, View source) {
    this.target = target;

    // One local is reused for every lookup. It is copied into the matching private field right
    // after each cast, so the reference outlives the constructor.
    View view;
    // findRequiredView throws IllegalStateException, naming the field and method, when the id is
    // missing under source. castView then throws if the view found is not a CircleImageView. A
    // layout change that removes or retypes a view therefore fails here at bind time, not later as
    // a null or a ClassCastException.
    view = Utils.findRequiredView(source, R.id.iv_head_img, "field 'mIvHeadImg' and method 'onClick'");
    target.mIvHeadImg = Utils.castView(view, R.id.iv_head_img, "field 'mIvHeadImg'", CircleImageView.class);
    view2131296566 = view;
    // DebouncingOnClickListener uses one enabled flag shared by all such listeners. After a click
    // it disables the flag and posts a re-enable to the main thread. Until that runs, a second tap
    // on this view or on any other debounced view is dropped, so a quick double tap runs onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All 26 listeners call the same onClick(View), so the activity has to tell the views
        // apart by v, for example by its id.
        target.onClick(v);
      }
    });
    // Each remaining clickable view repeats the same find, cast, store and listen sequence. Only
    // the id, field name, cast type and private field differ.
    view = Utils.findRequiredView(source, R.id.tv_item_nickname, "field 'mTvItemNickname' and method 'onClick'");
    target.mTvItemNickname = Utils.castView(view, R.id.tv_item_nickname, "field 'mTvItemNickname'", TextView.class);
    view2131296894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_level, "field 'mTvItemLevel' and method 'onClick'");
    target.mTvItemLevel = Utils.castView(view, R.id.tv_item_level, "field 'mTvItemLevel'", TextView.class);
    view2131296890 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_attention, "field 'mTvItemAttention' and method 'onClick'");
    target.mTvItemAttention = Utils.castView(view, R.id.tv_item_attention, "field 'mTvItemAttention'", TextView.class);
    view2131296883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_blacklist, "field 'mTvItemBlacklist' and method 'onClick'");
    target.mTvItemBlacklist = Utils.castView(view, R.id.tv_item_blacklist, "field 'mTvItemBlacklist'", TextView.class);
    view2131296885 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_electric, "field 'mTvItemElectric' and method 'onClick'");
    target.mTvItemElectric = Utils.castView(view, R.id.tv_item_electric, "field 'mTvItemElectric'", TextView.class);
    view2131296888 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_item_production_like, "field 'mIvItemProductionLike' and method 'onClick'");
    // castView accepts any subclass of the requested type, so a subclass of ImageView in the
    // layout also binds here.
    target.mIvItemProductionLike = Utils.castView(view, R.id.iv_item_production_like, "field 'mIvItemProductionLike'", ImageView.class);
    view2131296575 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_like_num, "field 'mTvItemLikeNum' and method 'onClick'");
    target.mTvItemLikeNum = Utils.castView(view, R.id.tv_item_like_num, "field 'mTvItemLikeNum'", TextView.class);
    view2131296892 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_production_like, "field 'mLlItemProductionLike' and method 'onClick'");
    target.mLlItemProductionLike = Utils.castView(view, R.id.ll_item_production_like, "field 'mLlItemProductionLike'", LinearLayout.class);
    view2131296657 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Container views such as this flow layout, the video view, the banner, the comment frame and
    // the comment list also get a listener. setOnClickListener also marks each of them clickable.
    view = Utils.findRequiredView(source, R.id.tag_flowlayout, "field 'mTagFlowlayout' and method 'onClick'");
    target.mTagFlowlayout = Utils.castView(view, R.id.tag_flowlayout, "field 'mTagFlowlayout'", TagFlowLayout.class);
    view2131296814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_jz_video, "field 'mItemJzVideo' and method 'onClick'");
    target.mItemJzVideo = Utils.castView(view, R.id.item_jz_video, "field 'mItemJzVideo'", JzvdStdMainVideo.class);
    view2131296547 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_iv_renderScript, "field 'mItemIvRenderScript' and method 'onClick'");
    target.mItemIvRenderScript = Utils.castView(view, R.id.item_iv_renderScript, "field 'mItemIvRenderScript'", ImageView.class);
    view2131296546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_iv, "field 'mItemIv' and method 'onClick'");
    target.mItemIv = Utils.castView(view, R.id.item_iv, "field 'mItemIv'", ImageView.class);
    view2131296545 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.banner_gallery, "field 'mBannerGallery' and method 'onClick'");
    target.mBannerGallery = Utils.castView(view, R.id.banner_gallery, "field 'mBannerGallery'", Banner.class);
    view2131296324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_iv, "field 'mRlIv' and method 'onClick'");
    target.mRlIv = Utils.castView(view, R.id.rl_iv, "field 'mRlIv'", RelativeLayout.class);
    view2131296745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_write, "field 'mTvSendWrite' and method 'onClick'");
    target.mTvSendWrite = Utils.castView(view, R.id.tv_send_write, "field 'mTvSendWrite'", TextView.class);
    view2131296927 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send_danmu, "field 'mIvSendDanmu' and method 'onClick'");
    target.mIvSendDanmu = Utils.castView(view, R.id.iv_send_danmu, "field 'mIvSendDanmu'", ImageView.class);
    view2131296586 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send_comment, "field 'mIvSendComment' and method 'onClick'");
    target.mIvSendComment = Utils.castView(view, R.id.iv_send_comment, "field 'mIvSendComment'", ImageView.class);
    view2131296585 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fra_comment, "field 'mFraComment' and method 'onClick'");
    target.mFraComment = Utils.castView(view, R.id.fra_comment, "field 'mFraComment'", FrameLayout.class);
    view2131296494 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_comment, "field 'mRvComment' and method 'onClick'");
    target.mRvComment = Utils.castView(view, R.id.rv_comment, "field 'mRvComment'", OutsideRecyclerView.class);
    view2131296752 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_item_attention_new, "field 'mIvItemAttentionNew' and method 'onClick'");
    target.mIvItemAttentionNew = Utils.castView(view, R.id.iv_item_attention_new, "field 'mIvItemAttentionNew'", ImageView.class);
    view2131296572 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_head_img_new, "field 'mIvHeadImgNew' and method 'onClick'");
    target.mIvHeadImgNew = Utils.castView(view, R.id.iv_head_img_new, "field 'mIvHeadImgNew'", ImageView.class);
    view2131296569 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_new, "field 'mIvShareNew' and method 'onClick'");
    target.mIvShareNew = Utils.castView(view, R.id.iv_share_new, "field 'mIvShareNew'", ImageView.class);
    view2131296588 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_item_production_like_new, "field 'mIvItemProductionLikeNew' and method 'onClick'");
    target.mIvItemProductionLikeNew = Utils.castView(view, R.id.iv_item_production_like_new, "field 'mIvItemProductionLikeNew'", ImageView.class);
    view2131296576 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view, and every other field bound with findRequiredViewAsType, gets no listener and no
    // private field, so unbind() only nulls it on the activity. The lookup still throws if the id
    // is missing or the view has a different type.
    target.mTvItemLikeNumNew = Utils.findRequiredViewAsType(source, R.id.tv_item_like_num_new, "field 'mTvItemLikeNumNew'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_item_production_comment_new, "field 'mIvItemProductionCommentNew' and method 'onClick'");
    target.mIvItemProductionCommentNew = Utils.castView(view, R.id.iv_item_production_comment_new, "field 'mIvItemProductionCommentNew'", ImageView.class);
    view2131296573 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvItemCommentNumNew = Utils.findRequiredViewAsType(source, R.id.tv_item_comment_num_new, "field 'mTvItemCommentNumNew'", TextView.class);
    target.mLlDanmuNew = Utils.findRequiredViewAsType(source, R.id.ll_danmu_new, "field 'mLlDanmuNew'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_item_production_danmu_new, "field 'mIvItemProductionDanmuNew' and method 'onClick'");
    target.mIvItemProductionDanmuNew = Utils.castView(view, R.id.iv_item_production_danmu_new, "field 'mIvItemProductionDanmuNew'", ImageView.class);
    view2131296574 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvItemNickNameNew = Utils.findRequiredViewAsType(source, R.id.tv_item_nickname_new, "field 'mTvItemNickNameNew'", TextView.class);
    target.mTvItemTitleNew = Utils.findRequiredViewAsType(source, R.id.tv_item_title_new, "field 'mTvItemTitleNew'", TextView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtWorkDetailActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the check above fails on any repeat call. The
    // nulling below then works from the local copy.
    this.target = null;

    // All 32 activity fields bound above are nulled here. A field added in the constructor must
    // also be added here, or the activity keeps that view after unbind().
    target.mIvHeadImg = null;
    target.mTvItemNickname = null;
    target.mTvItemLevel = null;
    target.mTvItemAttention = null;
    target.mTvItemBlacklist = null;
    target.mTvItemElectric = null;
    target.mIvItemProductionLike = null;
    target.mTvItemLikeNum = null;
    target.mLlItemProductionLike = null;
    target.mTagFlowlayout = null;
    target.mItemJzVideo = null;
    target.mItemIvRenderScript = null;
    target.mItemIv = null;
    target.mBannerGallery = null;
    target.mRlIv = null;
    target.mTvSendWrite = null;
    target.mIvSendDanmu = null;
    target.mIvSendComment = null;
    target.mFraComment = null;
    target.mRvComment = null;
    target.mIvItemAttentionNew = null;
    target.mIvHeadImgNew = null;
    target.mIvShareNew = null;
    target.mIvItemProductionLikeNew = null;
    target.mTvItemLikeNumNew = null;
    target.mIvItemProductionCommentNew = null;
    target.mTvItemCommentNumNew = null;
    target.mLlDanmuNew = null;
    target.mIvItemProductionDanmuNew = null;
    target.mTvItemNickNameNew = null;
    target.mTvItemTitleNew = null;
    target.rlRoot = null;

    // Each listener is removed before its private field is dropped, so taps on a view that is
    // still attached no longer reach the activity.
    view2131296566.setOnClickListener(null);
    view2131296566 = null;
    view2131296894.setOnClickListener(null);
    view2131296894 = null;
    view2131296890.setOnClickListener(null);
    view2131296890 = null;
    view2131296883.setOnClickListener(null);
    view2131296883 = null;
    view2131296885.setOnClickListener(null);
    view2131296885 = null;
    view2131296888.setOnClickListener(null);
    view2131296888 = null;
    view2131296575.setOnClickListener(null);
    view2131296575 = null;
    view2131296892.setOnClickListener(null);
    view2131296892 = null;
    view2131296657.setOnClickListener(null);
    view2131296657 = null;
    view2131296814.setOnClickListener(null);
    view2131296814 = null;
    view2131296547.setOnClickListener(null);
    view2131296547 = null;
    view2131296546.setOnClickListener(null);
    view2131296546 = null;
    view2131296545.setOnClickListener(null);
    view2131296545 = null;
    view2131296324.setOnClickListener(null);
    view2131296324 = null;
    view2131296745.setOnClickListener(null);
    view2131296745 = null;
    view2131296927.setOnClickListener(null);
    view2131296927 = null;
    view2131296586.setOnClickListener(null);
    view2131296586 = null;
    view2131296585.setOnClickListener(null);
    view2131296585 = null;
    view2131296494.setOnClickListener(null);
    view2131296494 = null;
    view2131296752.setOnClickListener(null);
    view2131296752 = null;
    view2131296572.setOnClickListener(null);
    view2131296572 = null;
    view2131296569.setOnClickListener(null);
    view2131296569 = null;
    view2131296588.setOnClickListener(null);
    view2131296588 = null;
    view2131296576.setOnClickListener(null);
    view2131296576 = null;
    view2131296573.setOnClickListener(null);
    view2131296573 = null;
    // Every one of the 26 private view fields ends as null, matching the declarations. A listener
    // added in the constructor without a matching pair here would stay attached and keep the
    // activity reachable from that view.
    view2131296574.setOnClickListener(null);
    view2131296574 = null;
  }
}
