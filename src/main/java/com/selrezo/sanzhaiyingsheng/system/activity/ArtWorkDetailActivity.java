/*
 * Shows one work, fetched by the id passed in the launching intent, as either an image banner or
 * an auto-started video with a danmaku overlay, and below it a paged comment list. Each server
 * call goes through the shared request manager with a numeric request code and this activity as
 * callback, so onSuccess and onFailure branch on that code to update the views. Like and follow
 * responses flip local state based on values captured just before the request, so those fields
 * must be set before each call. The danmaku view itself arrives later through an event bus
 * message, which triggers building the danmaku context and requesting its data.
 */
package com.selrezo.sanzhaiyingsheng.system.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selrezo.sanzhaiyingsheng.App;
import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.bean.CommentBean;
import com.selrezo.sanzhaiyingsheng.bean.DanmaKuBean;
import com.selrezo.sanzhaiyingsheng.bean.IDanmakuViewBean;
import com.selrezo.sanzhaiyingsheng.bean.SearchDetailBean;
import com.selrezo.sanzhaiyingsheng.bean.SoapDanmukuParser;
import com.selrezo.sanzhaiyingsheng.requestdata.RequestManager;
import com.selrezo.sanzhaiyingsheng.system.adapter.CommentRvAdapter;
import com.selrezo.sanzhaiyingsheng.system.adapter.TagResDetailAdapter;
import com.selrezo.sanzhaiyingsheng.system.dialog.AddDanmaCommentFragmentDialog;
import com.selrezo.sanzhaiyingsheng.system.dialog.CommentFragmentDialog;
import com.selrezo.sanzhaiyingsheng.util.CommonUtil;
import com.selrezo.sanzhaiyingsheng.util.NToast;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;
import com.selrezo.sanzhaiyingsheng.util.UMService;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxBus;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxBusSubscriber;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxSubscriptions;
import com.selrezo.sanzhaiyingsheng.widget.CircleImageView;
import com.selrezo.sanzhaiyingsheng.widget.CodImageLoaderBanner;
import com.selrezo.sanzhaiyingsheng.widget.OutsideRecyclerView;
import com.selrezo.sanzhaiyingsheng.widget.RecyCommentLoadMore;
import com.selrezo.sanzhaiyingsheng.widget.RvOutSideLayoutManager;
import com.selrezo.sanzhaiyingsheng.widget.SharePopupWindow;
import com.selrezo.sanzhaiyingsheng.widget.video.JzvdStdMainVideo;
import com.fxkj.publicframework.activity.BaseTitleActivity;
import com.fxkj.publicframework.beans.CallBackObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.ui.widget.DanmakuView;

import rx.Subscription;
import rx.functions.Func1;

/**
 * 作品详情页
 */
public class ArtWorkDetailActivity extends BaseTitleActivity implements BaseQuickAdapter.RequestLoadMoreListener, AddDanmaCommentFragmentDialog.OnClickCallBack {
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.item_iv)
    ImageView mItemIv;
    @BindView(R.id.banner_gallery)
    Banner mBannerGallery;
    @BindView(R.id.item_jz_video)
    JzvdStdMainVideo mItemJzVideo;
    @BindView(R.id.iv_head_img)
    CircleImageView mIvHeadImg;
    @BindView(R.id.tv_item_attention)
    TextView mTvItemAttention;
    @BindView(R.id.iv_item_production_like)
    ImageView mIvItemProductionLike;
    @BindView(R.id.tv_item_like_num)
    TextView mTvItemLikeNum;
    @BindView(R.id.tv_item_electric)
    TextView mTvItemElectric;
    @BindView(R.id.tv_item_blacklist)
    TextView mTvItemBlacklist;
    @BindView(R.id.tv_item_nickname)
    TextView mTvItemNickname;
    @BindView(R.id.tv_item_level)
    TextView mTvItemLevel;
    @BindView(R.id.ll_item_production_like)
    LinearLayout mLlItemProductionLike;
    @BindView(R.id.tv_send_write)
    TextView mTvSendWrite;
    @BindView(R.id.iv_send_danmu)
    ImageView mIvSendDanmu;
    @BindView(R.id.iv_send_comment)
    ImageView mIvSendComment;
    @BindView(R.id.rl_iv)
    RelativeLayout mRlIv;
    @BindView(R.id.iv_head_img_new)
    ImageView mIvHeadImgNew;
    @BindView(R.id.iv_item_attention_new)
    ImageView mIvItemAttentionNew;
    @BindView(R.id.tv_item_nickname_new)
    TextView mTvItemNickNameNew;
    @BindView(R.id.tv_item_like_num_new)
    TextView mTvItemLikeNumNew;
    @BindView(R.id.iv_item_production_like_new)
    ImageView mIvItemProductionLikeNew;
    @BindView(R.id.tv_item_comment_num_new)
    TextView mTvItemCommentNumNew;
    @BindView(R.id.iv_item_production_comment_new)
    ImageView mIvItemProductionCommentNew;
    @BindView(R.id.iv_share_new)
    ImageView mIvShareNew;
    @BindView(R.id.ll_danmu_new)
    LinearLayout mLlDanmuNew;
    @BindView(R.id.iv_item_production_danmu_new)
    ImageView mIvItemProductionDanmuNew;
    @BindView(R.id.tv_item_title_new)
    TextView mTvItemTitleNew;
    @BindView(R.id.fra_comment)
    FrameLayout mFraComment;
    @BindView(R.id.rv_comment)
    OutsideRecyclerView mRvComment;
    @BindView(R.id.item_iv_renderScript)
    ImageView mItemIvRenderScript;
    @BindView(R.id.tag_flowlayout)
    TagFlowLayout mTagFlowlayout;


    /**
     * Details of the shown work, set when the details response arrives; click handlers that read
     * it assume that response has already been handled.
     */
    private SearchDetailBean.DataBean.ListBean listBean;
    /**
     * resourceId is the work id from the details response and keys every comment request;
     * resource_id comes from the danmaku view event and keys the danmaku request.
     */
    private int resourceId, resource_id;
    /**
     * Page of comments last requested; reset to 1 on refresh, raised by one per load-more and
     * lowered again when that load fails.
     */
    private int commentPage = 1;
    /**
     * True when the next comment response should replace the list instead of appending to it; set
     * by the details response and by refresh, cleared by load-more.
     */
    private boolean isReLoad = true;
    /**
     * Empty-state view, inflated on each details response and handed to the adapter when no
     * comments have loaded.
     */
    private View no_comment_data;
    /**
     * Only the latest comment page; the adapter is bound to commentBeanEntityListAll, which is
     * cleared and filled in place so that binding stays valid.
     */
    private List<CommentBean.DataBean.ListBean> commentBeanEntityList;
    private List<CommentBean.DataBean.ListBean> commentBeanEntityListAll = new ArrayList<>();
    private CommentRvAdapter commentRvAdapter;
    private AddDanmaCommentFragmentDialog addDanmaCommentFragmentDialog;
    /**
     * Work id from the launching intent, defaulting to 2 when the extra is missing; only used for
     * the details request.
     */
    private int resId;
    /**
     * likeType records what the pending like request targets (1 the work, 2 a comment), praises
     * the like count read at click time, and clickPosition the comment row; the like response uses
     * all three to update the views.
     */
    private int likeType = 1, praises, clickPosition;
    /**
     * Views of the liked comment row, looked up at click time and updated when the like response
     * arrives.
     */
    private TextView tv_comment_like;
    private ImageView iv_comment_like;
    /**
     * Whether the clicked comment was already liked when the like request was sent.
     */
    private boolean is_praise;
    /**
     * Type of the last sent post; a success response refreshes the comment list only when it is
     * "1".
     */
    private String sendType = "1";
    private SharePopupWindow sharePopupWindow;
    /**
     * Share payload, copied from the work when the share icon is tapped and read when a share
     * button is chosen.
     */
    private String videoId;
    private String videoTitle;
    private String videoDesc;
    private String videoThumb;
    /**
     * Event bus subscriptions, removed from the shared registry before being replaced and again
     * when the activity is destroyed.
     */
    private Subscription subscription;
    private Subscription subscriptionStr;
    /**
     * Created only when a danmaku view event arrives; addDanmaku relies on it, so local danmaku
     * can only be drawn after that event.
     */
    private DanmakuContext danmakuContext;
    /**
     * Supplied by the event bus rather than bound from this layout, so it stays null until that
     * event, and it is released and nulled on back press or destroy.
     */
    private DanmakuView mDanmakuView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_art_work_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        resId = getIntent().getIntExtra("resId", 2);
        title_do.setVisibility(View.GONE);
        sharePopupWindow = new SharePopupWindow(this, this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The details request goes out before subscribing; the details response and the danmaku
        // view event can arrive in either order, since the danmaku path only uses the event's own
        // resource id.
        getResData();
        initSubscription();
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    /**
     * 初始化订阅
     */
    private void initSubscription() {
        // Removes any earlier subscriptions first, so re-subscribing after an error does not leave
        // the old ones registered.
        RxSubscriptions.remove(subscription);
        RxSubscriptions.remove(subscriptionStr);
        // String events toggle visibility of the current danmaku view; the identity map passes
        // each value through unchanged.
        subscriptionStr = RxBus.getDefault().toObservable(String.class).map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                return s;
            }
        }).subscribe(new RxBusSubscriber<String>() {
            @Override
            protected void onEvent(String s) {
                // Any string other than these two is ignored, and both cases do nothing while no
                // danmaku view has arrived.
                switch (s) {
                    case "closeDanma":
                        if (mDanmakuView != null) mDanmakuView.hide();
                        break;
                    case "openDanma":
                        if (mDanmakuView != null) mDanmakuView.show();
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Log.e("FZT", "onError");
                initSubscription();//订阅失败，重新订阅
            }
        });


        // Each IDanmakuViewBean event replaces the danmaku view and resource id and rebuilds the
        // context, so a later event reconfigures everything against the new view.
        subscription = RxBus.getDefault().toObservable(IDanmakuViewBean.class)
                .map(new Func1<IDanmakuViewBean, IDanmakuViewBean>() {
                    @Override
                    public IDanmakuViewBean call(IDanmakuViewBean iDanmakuViewBean) {
                        return iDanmakuViewBean;
                    }
                })
                .subscribe(new RxBusSubscriber<IDanmakuViewBean>() {
                    @Override
                    protected void onEvent(IDanmakuViewBean iDanmakuViewBean) {
                        resource_id = iDanmakuViewBean.getResource_id();
                        //弹幕视图
                        mDanmakuView = (DanmakuView) iDanmakuViewBean.getView();
                        //初始化弹幕
                        initGetDanma();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("FZT", "onError");
                        initSubscription();//订阅失败，重新订阅
                    }
                });
        // Registered in the shared registry so onDestroy and the next initSubscription can remove
        // them.
        RxSubscriptions.add(subscription);
        RxSubscriptions.add(subscriptionStr);
    }

    /**
     * 初始化弹幕配置
     */
    private void initGetDanma() {
        // 滚动弹幕最大显示5行
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5); // 滚动弹幕最大显示5行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
        // A new context is created on every view event, so settings from an earlier event are not
        // kept.
        danmakuContext = DanmakuContext.create();
        // Stroke style with width 3, scroll speed factor 1.2 and text scaled by 1.2; the line cap
        // of 5 and the overlap setting apply to the types put in the maps above.
        danmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3)
                // 不合并重复弹幕
                .setDuplicateMergingEnabled(false)
                // 设置弹幕滚动速度系数,只对滚动弹幕有效
                .setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f)
                .setMaximumLines(maxLinesPair) // 设置最大显示行数
                .preventOverlapping(overlappingEnablePair) // 设置防弹幕重叠
                // 设置弹幕上下边距为40
                .setDanmakuMargin(40);

        // The data request goes out only when the event actually carried a view; its response,
        // code 15, feeds setDanmaData.
        if (mDanmakuView != null) {
            getDanMaData(resource_id);
        }
    }

    /**
     * 设置弹幕数据
     *
     * @param data
     */
    private void setDanmaData(List<DanmaKuBean.DataBean.ListBean> data) {

        // Serializes the server list back to JSON bytes so the library loader can read it as a
        // stream; createParser then turns that source into danmaku.
        BaseDanmakuParser parser = createParser(new ByteArrayInputStream(JSON.toJSON(data).toString().getBytes()));

        // The callback is attached before prepare so that prepared, fired once parsing is done,
        // starts drawing; the other callbacks do nothing.
        mDanmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void drawingFinished() {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void prepared() {
                mDanmakuView.start();
            }
        });
        mDanmakuView.prepare(parser, danmakuContext);
        // 设置是否显示FPS
        mDanmakuView.showFPS(false);
        // 是否启用DanmakuView绘图缓存
        mDanmakuView.enableDanmakuDrawingCache(true);
    }

    private BaseDanmakuParser createParser(InputStream stream) {
        // A null stream yields a parser with an empty danmaku set, so prepare still goes through
        // with nothing to draw.
        if (stream == null) {
            return new BaseDanmakuParser() {
                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }
        // Uses the library loader for the TAG_ACFUN JSON format; the loaded source is then handed
        // to SoapDanmukuParser, which builds the danmaku items.
        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_ACFUN);
        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new SoapDanmukuParser();
        IDataSource<?> dataSource = loader.getDataSource();
        parser.load(dataSource);
        return parser;
    }

    /**
     * 获取弹幕数据
     *
     * @param resource_id
     */
    public void getDanMaData(int resource_id) {
        // Only page 1 is requested, and nothing here asks for further pages.
        HashMap<String, String> params = new HashMap<>();
        params.put("resource_id", resource_id + "");
        params.put("page", "1");
        RequestManager.getRequestManager().get(15, params, false, this);
    }

    /**
     * 获取作品详情
     */
    private void getResData() {
        // The loading dialog is hidden in the code 21 success branch or in onFailure.
        showDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("resources_id", resId + "");
        // Logged-out users are identified to the server by the device IMEI instead of a user id.
        if (!TextUtils.isEmpty(SetDataUtil.getUserID())) {
            params.put("uid", SetDataUtil.getUserID());
        } else {
            params.put("uid", CommonUtil.getIMEI(this));
        }
        RequestManager.getRequestManager().get(21, params, false, this);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onSuccess(int requestCode, CallBackObject callBackObject) throws ParseException {
        // Each case handles the response to the request sent with the same code: 21 details, 8
        // follow, 9 blacklist, 10 like, 15 danmaku, 16 new comment or danmaku, 17 comment page.
        switch (requestCode) {
            case 21://作品信息
                hideDialog();
                // Marks the first comment response as a full load so any earlier list is cleared.
                isReLoad = true;
                // Everything below reads listBean directly, so the response must carry the work.
                // Type 1 is treated as images: danmaku controls are hidden and the prompt asks
                // only for a comment, while every other type shows them.
                listBean = ((SearchDetailBean) callBackObject.getObject()).getData().getList();
                //隐藏
                if (listBean.getType() == 1) {
                    //图片
                    mIvSendDanmu.setVisibility(View.GONE);
                    mLlDanmuNew.setVisibility(View.GONE);
                    mTvSendWrite.setText("发条评论吧~");
                } else {
                    //视频
                    mIvSendDanmu.setVisibility(View.VISIBLE);
                    mLlDanmuNew.setVisibility(View.VISIBLE);
                    mTvSendWrite.setText("发条弹幕/评论吧~");
                }
                // Stored for later comment requests; refresh and load-more both use this id.
                resourceId = listBean.getId();
                //无评论空白页
                no_comment_data = View.inflate(mContext, R.layout.no_comment_data, null);
                //设置评论列表布局
                mRvComment.setLayoutManager(new RvOutSideLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                //取消recyclerview的滑动惯性防止
                mRvComment.setNestedScrollingEnabled(false);
                //设置加载评论数据
                setCommentData(1, listBean.getId() + "");

                // Title, first url, id, cover and the danmaku icon view are packed into the data
                // source objects array given to the player below.
                String title = listBean.getTitle();
                // An empty url list throws here, before either layout is set up.
                String bkurl = listBean.getUrl().get(0);
                int workId = listBean.getId();
                Object obj[] = {
                        title, bkurl, workId, listBean.getCover(), mIvItemProductionDanmuNew
                };

                // The same avatar goes to both header variants; the screen keeps two copies of the
                // author, like and follow views that are updated together.
                Glide.with(context).load(listBean.getHeadimg()).apply(CommonUtil.getHeadOptions()).into(mIvHeadImg);
                Glide.with(context).load(listBean.getHeadimg()).apply(CommonUtil.getHeadOptions()).into(mIvHeadImgNew);
                // The older header shows follow state as text, the newer one as a follow icon that
                // is hidden once followed.
                if (listBean.isIs_concerns()) {
                    mTvItemAttention.setText("已关注");
                    mIvItemAttentionNew.setVisibility(View.INVISIBLE);
                } else {
                    mTvItemAttention.setText("+关注");
                    mIvItemAttentionNew.setVisibility(View.VISIBLE);
                }
                //是否点赞
                if (listBean.isIs_praises()) {
                    mIvItemProductionLike.setBackgroundResource(R.mipmap.icon_like_select);
                    mIvItemProductionLikeNew.setBackgroundResource(R.mipmap.icon_like_select);
                } else {
                    mIvItemProductionLike.setBackgroundResource(R.mipmap.icon_like_formal);
                    mIvItemProductionLikeNew.setBackgroundResource(R.mipmap.icon_like_formal_copy);
                }
                mTvItemBlacklist.setText("拉黑");
                mTvItemElectric.setText(listBean.getElectricity() + "");
                mTvItemNickname.setText(listBean.getNickname());
                mTvItemNickNameNew.setText("@" + listBean.getNickname());
                mTvItemLevel.setText("Lv." + listBean.getLevel());
                mTvItemLikeNum.setText(listBean.getPraises() + "");
                mTvItemLikeNumNew.setText(listBean.getPraises() + "");
                mTvItemCommentNumNew.setText(listBean.getComment_total() + "");
                mTvItemTitleNew.setText(listBean.getTitle());
                // Type 2 shows the video player and hides the image area, type 1 does the reverse,
                // and any other type leaves both as the layout declared them.
                if (listBean.getType() == 2) {//视频
                    mItemJzVideo.setVisibility(View.VISIBLE);
                    mRlIv.setVisibility(View.GONE);
                    Glide.with(context).load(listBean.getCover()).apply(CommonUtil.getOptions()).into(mItemJzVideo.thumbImageView);
                    // Covers more than 200 px taller than wide are cropped to fill; e.g. 1080 wide
                    // by 1920 high gives 840 and crops, while 1920 by 1080 gives -840 and is
                    // fitted whole.
                    if (listBean.getHeight() - listBean.getWidth() > 200) {
                        mItemJzVideo.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else {
                        mItemJzVideo.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }

                    JZDataSource jzDataSource = new JZDataSource(listBean.getUrl().get(0), listBean.getTitle());
                    jzDataSource.objects = obj;
                    mItemJzVideo.setUp(jzDataSource, Jzvd.SCREEN_WINDOW_LIST);
                    // Simulates a tap on start so playback begins without user action, then marks
                    // the player prepared.
                    mItemJzVideo.startButton.performClick();
                    mItemJzVideo.onStatePrepared();


                } else if (listBean.getType() == 1) {//图片
                    mItemJzVideo.setVisibility(View.GONE);
                    mRlIv.setVisibility(View.VISIBLE);
                    mBannerGallery.setDelayTime(1500);
                    // Pages through the work's url list as images with a circle indicator centred
                    // beneath.
                    mBannerGallery.setImages(listBean.getUrl()).setBannerStyle(BannerConfig.CIRCLE_INDICATOR).
                            setImageLoader(new CodImageLoaderBanner()).setIndicatorGravity(BannerConfig.CENTER).isAutoPlay(false).start();
                }

                //底部标签
                mTagFlowlayout.setAdapter(new TagResDetailAdapter<>(mContext, listBean.getTags()));
                break;
            // The follow flag is flipped from the value it held when the request was sent; the
            // response body is not read.
            case 8:
                //是否关注
                if (listBean.isIs_concerns()) {
                    mTvItemAttention.setText("+关注");
                    mIvItemAttentionNew.setVisibility(View.VISIBLE);
                    listBean.setIs_concerns(false);
                    NToast.shortToast(mContext, "取消关注");
                } else {
                    mTvItemAttention.setText("已关注");
                    mIvItemAttentionNew.setVisibility(View.INVISIBLE);
                    listBean.setIs_concerns(true);
                    NToast.shortToast(mContext, "关注成功");
                }
                break;
            case 9://拉黑
                finish();
                break;
            case 10:
                //点赞
                AnimationSet playAnimation = new AnimationSet(true);
                // Fade out and shrink to half size about the icon centre over 200 ms, played on
                // whichever like icon the request came from.
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(200);
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(200);
                playAnimation.addAnimation(alphaAnimation);
                playAnimation.addAnimation(scaleAnimation);

                // praises is the count captured at click time; e.g. with 5 likes and already
                // liked, both counters show 4 and the work is marked unliked, otherwise they show
                // 6 and it is marked liked.
                if (likeType == 1) {
                    mIvItemProductionLike.startAnimation(playAnimation);
                    if (listBean.isIs_praises()) {
                        mTvItemLikeNum.setText(praises - 1 + "");
                        mTvItemLikeNumNew.setText(praises - 1 + "");
                        listBean.setPraises(praises - 1);
                        listBean.setIs_praises(false);
                        mIvItemProductionLike.setBackgroundResource(R.mipmap.icon_like_formal);
                        mIvItemProductionLikeNew.setBackgroundResource(R.mipmap.icon_like_formal_copy);
                    } else {
                        mTvItemLikeNum.setText(praises + 1 + "");
                        mTvItemLikeNumNew.setText(praises + 1 + "");
                        listBean.setPraises(praises + 1);
                        listBean.setIs_praises(true);
                        mIvItemProductionLike.setBackgroundResource(R.mipmap.icon_like_select);
                        mIvItemProductionLikeNew.setBackgroundResource(R.mipmap.icon_like_select);
                    }
                } else if (likeType == 2) {
                    // Updates the row views captured on click and the item at clickPosition, so a
                    // later rebind of that row keeps the new state.
                    iv_comment_like.startAnimation(playAnimation);
                    if (is_praise) {
                        tv_comment_like.setText(praises - 1 + "");
                        commentBeanEntityListAll.get(clickPosition).setPraise(praises - 1);
                        commentBeanEntityListAll.get(clickPosition).setIs_praise(false);
                        iv_comment_like.setImageResource(R.mipmap.icon_nolike_comment);
                    } else {
                        tv_comment_like.setText(praises + 1 + "");
                        commentBeanEntityListAll.get(clickPosition).setPraise(praises + 1);
                        commentBeanEntityListAll.get(clickPosition).setIs_praise(true);
                        iv_comment_like.setImageResource(R.mipmap.icon_like_comment);
                    }
                }
                break;
            case 15://获取弹幕
                // A null list leaves the danmaku view unprepared; an empty one still goes through
                // the parser.
                List<DanmaKuBean.DataBean.ListBean> data = ((DanmaKuBean) callBackObject.getObject()).getData().getList();
                if (data != null) {
                    setDanmaData(data);
                }
                break;
                case 16://新增弹幕、评论
                // Only comments (type "1") reload the list; a danmaku post changes nothing here.
                if (sendType.equals("1")) {
                    refreshComment();
                    //强制刷新到最上
                }
                break;
            case 17:
                //评论列表
                commentBeanEntityList = ((CommentBean) callBackObject.getObject()).getData().getList();
                // A full reload empties the accumulated list before adding the page; load-more
                // pages are appended after the existing items.
                if (isReLoad) {
                    if (commentBeanEntityListAll != null) {
                        commentBeanEntityListAll.clear();
                    }
                }
                if (commentBeanEntityList != null) {
                    commentBeanEntityListAll.addAll(commentBeanEntityList);
                }
                // The adapter is built once on the accumulated list; later pages only notify it.
                if (commentRvAdapter == null) {
                    commentRvAdapter = new CommentRvAdapter(R.layout.item_comment, commentBeanEntityListAll, mContext);
                    commentRvAdapter.setLoadMoreView(new RecyCommentLoadMore());
                    mRvComment.setAdapter(commentRvAdapter);
                } else {
                    commentRvAdapter.notifyDataSetChanged();
                }
                //recyclerview点击事件
                adapterClick();
                // Listeners are set again on every page; load-more fires when 2 items from the end
                // are reached, and loadMoreComplete resets the footer for the next page.
                commentRvAdapter.setPreLoadNumber(2);
                commentRvAdapter.setOnLoadMoreListener(this);
                commentRvAdapter.loadMoreComplete();
                // A null or empty page means no more comments, so the footer stops asking for
                // more.
                if (commentBeanEntityList != null) {
                    if (commentBeanEntityList.size() == 0) {
                        commentRvAdapter.loadMoreEnd();
                    }
                } else {
                    commentRvAdapter.loadMoreEnd();
                }
                // The empty view is set only when nothing at all has loaded.
                if (commentBeanEntityListAll != null && commentBeanEntityListAll.size() == 0) {
                    commentRvAdapter.setEmptyView(no_comment_data);
                }
                break;
        }


    }

    //评论点击事件
    private void adapterClick() {
        // Only taps on the comment like area are handled; other child views do nothing, and any
        // exception inside is only logged.
        commentRvAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    clickPosition = position;
                    if (view.getId() == R.id.ll_comment_like) {
                        // Logged-out users are sent to login instead of liking.
                        if (TextUtils.isEmpty(SetDataUtil.getUserID())) {
                            //登录
                            Intent intent = new Intent(App.context, LoginActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            // Click-time state is stored for the like response: the row's views,
                            // its prior liked flag and its count.
                            likeType = 2;
                            tv_comment_like = (TextView) adapter.getViewByPosition(mRvComment, position, R.id.tv_comment_like);
                            iv_comment_like = (ImageView) adapter.getViewByPosition(mRvComment, position, R.id.iv_comment_like);
                            is_praise = commentBeanEntityListAll.get(position).isIs_praise();
                            praises = commentBeanEntityListAll.get(position).getPraise();
                            // An already liked comment sends cancel 0 to unlike, otherwise 1 to
                            // like, with like type 2 for comments.
                            if (commentBeanEntityListAll.get(position).isIs_praise()) {
                                isLike(0, commentBeanEntityListAll.get(position).getId(), 2, SetDataUtil.getUserID());
                            } else {
                                isLike(1, commentBeanEntityListAll.get(position).getId(), 2, SetDataUtil.getUserID());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 失败
     *
     * @param requestCode
     * @param message
     */
    @Override
    public void onFailure(int requestCode, String message) {
        super.onFailure(requestCode, message);
        // Hides the loading dialog for any failing request, including ones that never showed it.
        hideDialog();
        NToast.shortToast(this, message);
        // A failed next page of comments is asked for again from the footer's failed view.
        if (requestCode == 17 && !isReLoad) {
            commentPage--;
            commentRvAdapter.loadMoreFail();
        }
    }

    /**
     * 刷新评论数据
     */
    public void refreshComment() {
        // Resets paging and replace mode before requesting page 1 of the current work's comments,
        // then scrolls the list to the top.
        isReLoad = true;
        commentPage = 1;
        setCommentData(1, resourceId + "");
        //强制刷新到最上
        mRvComment.smoothScrollToPosition(0);
    }

    /**
     * 设置作品评论数据
     *
     * @param page
     * @param resource_id
     */
    private void setCommentData(int page, String resource_id) {
        // uid falls back to the device IMEI for logged-out users, as in the details request.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("resource_id", resource_id);
        if (!TextUtils.isEmpty(SetDataUtil.getUserID())) {
            params.put("uid", SetDataUtil.getUserID());
        } else {
            params.put("uid", CommonUtil.getIMEI(mContext));
        }
        RequestManager.getRequestManager().get(17, params, false, this);
    }

    //点赞或者取消    0取消 1点赞
    private void isLike(int cancel, int resource_id, int type, String uid) {
        // cancel is 0 to remove and 1 to add a like; type selects work (1) or comment (2). The
        // response arrives as code 10.
        HashMap<String, String> params = new HashMap<>();
        params.put("cancel", cancel + "");
        params.put("resource_id", resource_id + "");
        params.put("type", type + "");
        params.put("uid", uid);
        RequestManager.getRequestManager().get(10, params, false, this);
    }

    /**
     * 监听事件
     *
     * @param v
     */
    @OnClick({2131296566, 2131296574, 2131296573, 2131296576, 2131296588, 2131296569, 2131296572, 2131296894,
            2131296890, 2131296883, 2131296885, 2131296888, 2131296575, 2131296892, 2131296657, 2131296814, 2131296547,
            2131296546, 2131296545, 2131296324, 2131296745, 2131296927, 2131296586, 2131296585, 2131296494, 2131296752})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Handles the bound views and the share buttons; any other id falls to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.iv_head_img_new:
                NToast.shortToast(mContext, "进入主页");
                break;
            case R.id.iv_item_attention_new:
            case R.id.tv_item_attention:
                // Follow, like, blacklist and the send buttons require a logged-in user and open
                // login otherwise.
                if (TextUtils.isEmpty(SetDataUtil.getUserID())) {
                    startActivity(new Intent(App.context, LoginActivity.class));
                } else {
                    // Sends cancel 0 to unfollow when already following, 1 to follow; the code 8
                    // response flips the local flag.
                    if (listBean.isIs_concerns()) {
                        isAttention(0, listBean.getUid(), SetDataUtil.getUserID());
                    } else {
                        isAttention(1, listBean.getUid(), SetDataUtil.getUserID());
                    }
                }
                break;
            case R.id.iv_item_production_like_new:
            case R.id.ll_item_production_like:
            case R.id.iv_item_production_like:
            case R.id.tv_item_like_num:
                if (TextUtils.isEmpty(SetDataUtil.getUserID())) {
                    startActivity(new Intent(App.context, LoginActivity.class));
                } else {
                    likeType = 1;
                    // The count is captured now so the like response can compute the new total
                    // from it.
                    praises = listBean.getPraises();
                    if (listBean.isIs_praises()) {
                        isLike(0, listBean.getId(), 1, SetDataUtil.getUserID());
                    } else {
                        isLike(1, listBean.getId(), 1, SetDataUtil.getUserID());
                    }
                }
                break;
            case R.id.iv_item_production_comment_new:
            case R.id.tv_send_write:
                // Opens the comment list dialog without a login check, unlike the send buttons
                // below.
                addDanmaFragmentDialog();
                break;
            case R.id.iv_send_comment:
                if (TextUtils.isEmpty(SetDataUtil.getUserID())) {
                    startActivity(new Intent(App.context, LoginActivity.class));
                } else {
                    addDanmaCommentFragmentDialog();
                }
                break;
            case R.id.iv_send_danmu:
                if (TextUtils.isEmpty(SetDataUtil.getUserID())) {
                    startActivity(new Intent(App.context, LoginActivity.class));
                } else {
                    // The comment and danmaku buttons open the same send dialog after the same
                    // login check.
                    addDanmaCommentFragmentDialog();
                }
                break;
            case R.id.iv_share_new:
                // The nickname is used as the share title and the work title as its description.
                videoId = String.valueOf(listBean.getId());
                videoTitle = listBean.getNickname();
                videoDesc = listBean.getTitle();
                videoThumb = listBean.getCover();
                doShare();
                break;
            case R.id.tv_item_blacklist:
                if (TextUtils.isEmpty(SetDataUtil.getUserID())) {
                    startActivity(new Intent(App.context, LoginActivity.class));
                } else {
                    //拉黑弹出框
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("拉黑");
                    builder.setMessage("确定要拉黑吗？拉黑后此条内容将会被删除。");
                    builder.setCancelable(true);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isBlackList(listBean.getUid(), "add", SetDataUtil.getUserID());
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                break;
            case R.id.iv_share_wechat_circle:
                shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.iv_share_wechat:
                shareToPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.iv_share_weibo:
                shareToPlatform(SHARE_MEDIA.SINA);
                break;
            case R.id.iv_share_qq:
                shareToPlatform(SHARE_MEDIA.QQ);
                break;
            case R.id.iv_share_qq_zone:
                shareToPlatform(SHARE_MEDIA.QZONE);
                break;
            case R.id.tv_share_cancel:
                if (sharePopupWindow != null) {
                    sharePopupWindow.dismiss();
                }
                break;
            default:
                break;

        }
    }

    private void doShare() {
        // Anchored at the bottom centre of the root layout.
        sharePopupWindow.showAtLocation(rlRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void shareToPlatform(SHARE_MEDIA platform) {
        // Uses the payload stored when the share icon was tapped, then closes the popup.
        UMService.shareByLink(this, platform, videoId, videoTitle, videoDesc, videoThumb);

        if (sharePopupWindow != null) {
            sharePopupWindow.dismiss();
        }
    }

    //拉黑
    public void isBlackList(int against_id, String type, String uid) {
        // "add" is the only type passed here; the response arrives as code 9.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("against_id", against_id + "");
        params.put("uid", uid);
        RequestManager.getRequestManager().get(9, params, false, this);
    }

    //关注
    public void isAttention(int cancel, int concerned_id, String uid) {
        // cancel 0 unfollows and 1 follows the author given by concerned_id; the response arrives
        // as code 8.
        HashMap<String, String> params = new HashMap<>();
        params.put("cancel", cancel + "");
        params.put("concerned_id", concerned_id + "");
        params.put("uid", uid);
        RequestManager.getRequestManager().get(8, params, false, this);
    }

    //新增评论或弹幕
    public void sendDanma(String comment, String resource_id, String start_time, String type, String uid) {
        // Records the type so the code 16 response knows whether to refresh comments; the dialog
        // is dismissed before the request goes out.
        sendType = type;
        if (addDanmaCommentFragmentDialog != null) {
            addDanmaCommentFragmentDialog.dismiss();
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("comment", comment);
        params.put("resource_id", resource_id);
        // start_time is sent only for danmaku (type "2").
        if (type.equals("2")) {
            params.put("start_time", start_time);
        }
        params.put("type", type);
        params.put("uid", uid);
        // Sent as POST, unlike the other requests here.
        RequestManager.getRequestManager().post(16, params, false, this);
    }

    /**
     * 新增本地弹幕
     */
    private void addDanmaku(String comment, String resource_id) {
        // Refreshes the factory's display metrics from the context before creating the item.
        danmakuContext.mDanmakuFactory.notifyDispSizeChanged(danmakuContext);
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        // Returns without drawing if the factory yields nothing or no danmaku view has arrived.
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        danmaku.text = comment;
        danmaku.padding = 5;
        danmaku.priority = 1;
        danmaku.isLive = false;
        // Scheduled 1200 ms after the view's current time, so it enters shortly after sending.
        danmaku.setTime(mDanmakuView.getCurrentTime() + 1200);//设置弹幕时间
        danmaku.textSize = Float.parseFloat("24");
        danmaku.textColor = Color.parseColor("#ff1152");
        danmaku.textShadowColor = Color.WHITE;
        danmaku.borderColor = Color.WHITE;
        mDanmakuView.addDanmaku(danmaku);

        // Raises the displayed comment count by one, e.g. "12" becomes "13"; the text must be a
        // plain integer or parseInt throws.
        if (mTvItemCommentNumNew != null) {
            String resNum = mTvItemCommentNumNew.getText().toString();
            mTvItemCommentNumNew.setText(Integer.parseInt(resNum) + 1 + "");
        }

    }

    /**
     * 打开添加评论或弹幕弹框
     */
    private void addDanmaFragmentDialog() {
        // Opens the comment dialog for this work's id and type; it reads listBean, so the details
        // response must already have arrived.
        CommentFragmentDialog commentFragmentDialog = CommentFragmentDialog.newInstance(listBean.getId(), listBean.getType());
        commentFragmentDialog.show(getFragmentManager(), "commentFragmentDialog");
    }

    /**
     * 打开发送评论弹框，发送后回到OnClickCallBack
     */
    private void addDanmaCommentFragmentDialog() {
        // This activity is set as callback, so the text the user sends arrives in OnClickCallBack.
        addDanmaCommentFragmentDialog = AddDanmaCommentFragmentDialog.newInstance(listBean.getId(), listBean.getType());
        addDanmaCommentFragmentDialog.setOnClickCallBack(this);
        addDanmaCommentFragmentDialog.show(getFragmentManager(), "addDanmaFragmentDialog");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every player when leaving the screen and pauses danmaku only if it was prepared;
        // while paused, full screen is set to follow the sensor in landscape, and onResume sets it
        // back to portrait.
        Jzvd.releaseAllVideos();
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
        //全屏时横屏（随传感器方向）
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        //竖屏展示
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only a danmaku view that was prepared and then paused.
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }

        //全屏时竖屏展示
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        //竖屏展示
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mBannerGallery != null) {
            //开始轮播
            mBannerGallery.startAutoPlay();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mBannerGallery != null) {
            //结束轮播
            mBannerGallery.stopAutoPlay();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Switches to append mode and requests the next page; onFailure steps the page back if
        // that request fails.
        isReLoad = false;
        commentPage = commentPage + 1;
        setCommentData(commentPage, resourceId + "");
    }

    @Override
    public void onBackPressed() {
        // Lets the player handle back first, such as leaving full screen; the screen closes only
        // when it declines.
        if (Jzvd.backPress()) {
            return;
        }
        if (mDanmakuView != null) {
            // dont forget release!
            mDanmakuView.release();
            mDanmakuView = null;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters both event subscriptions so later bus events no longer reach this activity,
        // then releases the danmaku view if back press had not already done so.
        RxSubscriptions.remove(subscription);
        RxSubscriptions.remove(subscriptionStr);
        if (mDanmakuView != null) {
            // dont forget release!
            mDanmakuView.release();
            mDanmakuView = null;
        }
    }

    /**
     * 弹幕或评论的点击事件
     *
     * @param resource_id
     * @param comment
     * @param type
     * @return
     */
    @Override
    public boolean OnClickCallBack(String resource_id, String comment, String type) {
        // Danmaku text (type "2") is only drawn locally through addDanmaku and sendDanma is not
        // called for it; any other type is posted as a comment with type "1" and the current user
        // id.
        if (type.equals("2")) {
            addDanmaku(comment, resource_id);
        } else {
            sendDanma(comment, resource_id, "", "1", SetDataUtil.getUserID());
        }

        // Always returns false.
        return false;
    }
}
