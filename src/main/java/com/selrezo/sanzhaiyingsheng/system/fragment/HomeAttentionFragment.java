/*
 * Shows a vertically paged feed of videos from followed creators and plays the video of the page
 * in view. Requests go through RequestManager with a numeric code, and every reply comes back to
 * onSuccess or onFailure with that code: 7 loads a feed page, 8 follows or unfollows a creator, 10
 * likes or unlikes a video, and 15 fetches bullet comments. mainDataBeanEntityListAll is the one
 * list that both the replies and HomePageAdapter use. page and isRefresh must be set before each
 * feed request, because the reply reads them to decide between replacing and appending. RxBus
 * events toggle bullet comments, reload the feed, change mainType and hand over the DanmakuView of
 * the current item.
 */
package com.selrezo.sanzhaiyingsheng.system.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;
import com.selrezo.sanzhaiyingsheng.App;
import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.bean.ADanmakuViewBean;
import com.selrezo.sanzhaiyingsheng.bean.DanmaKuBean;
import com.selrezo.sanzhaiyingsheng.bean.IDanmakuViewBean;
import com.selrezo.sanzhaiyingsheng.bean.MainDataBean;
import com.selrezo.sanzhaiyingsheng.bean.SoapDanmukuParser;
import com.selrezo.sanzhaiyingsheng.bean.event.ChangeTypeEvent;
import com.selrezo.sanzhaiyingsheng.requestdata.RequestManager;
import com.selrezo.sanzhaiyingsheng.system.activity.LoginActivity;
import com.selrezo.sanzhaiyingsheng.system.adapter.HomePageAdapter;
import com.selrezo.sanzhaiyingsheng.system.dialog.CommentFragmentDialog;
import com.selrezo.sanzhaiyingsheng.util.NToast;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxBus;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxBusSubscriber;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxSubscriptions;
import com.selrezo.sanzhaiyingsheng.widget.NestRecyclerView;
import com.selrezo.sanzhaiyingsheng.widget.RecyListLoadMore;
import com.selrezo.sanzhaiyingsheng.widget.RvLinearLayoutManager;
import com.fxkj.publicframework.beans.CallBackObject;
import com.fxkj.publicframework.tool.NetUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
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
 * 类描述:  关注页
 */
public class HomeAttentionFragment extends LazyLoadFragment implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    /**
     * Views inside the item last tapped, looked up in adapterClick; the 10 reply and addDanmaku
     * write into them later.
     */
    private TextView tv_item_like_num_new, tv_item_comment_num_new; //点赞 评论
    /**
     * Created only in initGetDanma, so it stays null until the first IDanmakuViewBean event
     * arrives.
     */
    private DanmakuContext danmakuContext;


    /**
     * Copied from the item at tap time; the 10 reply uses it to decide which way the like state
     * turns.
     */
    private boolean is_praise;//  是否点赞
    /**
     * Count copied at tap time; the 10 reply shows praises plus or minus one, for example 12
     * becomes 13 on a new like.
     */
    private int praises;  //点赞总数
    private boolean is_concerns;  //是否已关注
    /**
     * Index into mainDataBeanEntityListAll of the item whose 8 or 10 request is still pending.
     */
    private int clickPosition;  //点击item位置
    /**
     * Set from the IDanmakuViewBean event and used by initGetDanma to fetch that video's bullet
     * comments.
     */
    private int resource_id;  //视频ID
    private ImageView iv_item_attention_new, iv_item_production_like_new;  //关注 点赞

    /**
     * Last position whose players were released, so repeated release callbacks for the same
     * position do nothing.
     */
    private int releasePosition;
    /**
     * True makes the next 7 reply replace the list; false makes it append the page.
     */
    private boolean isRefresh = true;
    private SwipeRefreshLayout mSwipeVideo;
    private NestRecyclerView mRvVideo;
    private TextView mTvNoData;
    private HomePageAdapter homePageRvAdapter;
    /**
     * Sent as "type" with request 7 and to the comment dialog; loadData and ChangeTypeEvent
     * overwrite it.
     */
    private int mainType = 2; //首页 的 请求参数type的key值

    private RvLinearLayoutManager mLayoutManager;
    /**
     * One-based page sent with request 7: reset to 1 on refresh, raised in onLoadMoreRequested,
     * lowered again when that load fails.
     */
    private int page = 1;
    /**
     * The adapter is given this same instance, so it is only ever cleared or appended in place.
     */
    private List<MainDataBean.DataBean.ListBean> mainDataBeanEntityListAll = new ArrayList<>();
    private int categoryId;
    private String category_name = "推荐";
    private LinearLayout mLlNoNetwork;

    /**
     * 弹幕
     */
    public DanmakuView mDanmakuView; //弹幕
    private Subscription subscriptionStr;
    private Subscription subscription;
    private Subscription subscriptionDM;
    private Subscription subscriptionTP;
    private Subscription subscriptionRT;


    /**
     * Only inflates and wires the views; no data is requested here, which starts in loadData.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_home_work, container, false);
        initView(view);
        initListener();
        return view;
    }

    private void initView(View view) {
        mTvNoData = view.findViewById(R.id.tv_no_data);
        mSwipeVideo = view.findViewById(R.id.swipe_video);
        mRvVideo = view.findViewById(R.id.rv_video);
        mLlNoNetwork = view.findViewById(R.id.ll_no_network);
        view.findViewById(R.id.iv_try_again).setOnClickListener(this);
        // RvLinearLayoutManager takes the OnViewPagerListener set in initListener, so each item
        // works as a full page.
        mLayoutManager = new RvLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL);
        mRvVideo.setLayoutManager(mLayoutManager);
    }

    private void initListener() {
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {

            }

            @Override
            public void onPageRelease(boolean hasNext, int position) {
                // Called when a page leaves the screen.
                Log.e("FZT", "释放位置:" + position + " 下一页:" + hasNext + " releasePosition:" + releasePosition);
                // Players are released once per position; a second callback for position 3 after 3
                // was released is skipped.
                if (releasePosition != position) {
                    Jzvd.releaseAllVideos();
                    releasePosition = position;
                }
            }

            @Override
            public void onPageSelected(int position, boolean isSlideToBottom) {
                Log.e("FZT", "选中位置:" + position + "  是否是滑动到底部:" + isSlideToBottom);

                // The first attached child of the list is taken as the selected page, and its
                // player is started unless it is already playing.
                JzvdStd mJzvdStd = mRvVideo.getChildAt(0).findViewById(R.id.item_jz_video);
                if (mJzvdStd.currentState != Jzvd.CURRENT_STATE_PLAYING) {
                    mJzvdStd.startVideo();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Any exception, including a NumberFormatException from parseInt, is printed, and the rest
        // of the block is skipped.
        try {
            if (NetUtils.hasNetWork(App.context)) {
                // The stored type string is parsed into mainType before the request, so the first
                // page uses the saved setting.
                mainType = Integer.parseInt(  SetDataUtil.getMainType());
                mSwipeVideo.setVisibility(View.VISIBLE);
                mLlNoNetwork.setVisibility(View.GONE);
                getAttentionData();
            } else {
                mSwipeVideo.setVisibility(View.GONE);
                mLlNoNetwork.setVisibility(View.VISIBLE);
            }
            // Swipe and bus subscriptions are set up in both branches, so a refresh or retry still
            // works after starting offline.
            initSwipe();
            initSubscription();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * RxSubscriptions  管理rxBus订阅
     */
    private void initSubscription() {
        // All four subscriptions are removed first, so calling this again from loadData or from
        // onError leaves no duplicate handlers.
        RxSubscriptions.remove(subscription);
        RxSubscriptions.remove(subscriptionStr);
        RxSubscriptions.remove(subscriptionDM);
        RxSubscriptions.remove(subscriptionTP);

        /**
         * RxBus接收数据
         */
        subscriptionStr = RxBus.getDefault().toObservable(String.class)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String str) {
                        return str;
                    }
                })
                .subscribe(new RxBusSubscriber<String>() {
                    @Override
                    protected void onEvent(String str) {
                        // Strings other than the three cases, such as "getRtData", fall through
                        // and are ignored here.
                        switch (str) {
                            case "closeDanma":  //关闭弹幕
                                // mDanmakuView is set only by an IDanmakuViewBean event; until one
                                // has arrived these toggles do nothing.
                                if (mDanmakuView != null) mDanmakuView.hide();
                                break;
                            case "openDanma":  //打开弹幕
                                if (mDanmakuView != null) mDanmakuView.show();
                                break;
                            case "refreshAttention":  //刷新关注
                                // Resetting to page 1 before the reload makes the list start again
                                // from the first page; refreshAttentionData clears the list first.
                                // As a refresh, a failure of it is no failed next page.
                                isRefresh = true;
                                page = 1;
                                refreshAttentionData();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("FZT", "onError");
                        // Resubscribes after an error, because the failed subscription no longer
                        // delivers events.
                        initSubscription();
                    }
                });
        subscription = RxBus.getDefault().toObservable(IDanmakuViewBean.class)
                .map(new Func1<IDanmakuViewBean, IDanmakuViewBean>() {
                    @Override
                    public IDanmakuViewBean call(IDanmakuViewBean bean) {
                        return bean;
                    }
                })
                .subscribe(new RxBusSubscriber<IDanmakuViewBean>() {
                    @Override
                    protected void onEvent(IDanmakuViewBean bean) {
                        // Players of the other tabs post on the same bus.
                        if (bean.getView().getContext() != getActivity()) {
                            return;
                        }
                        // Both fields are set before initGetDanma because it reads resource_id and
                        // checks mDanmakuView.
                        resource_id = bean.getResource_id();
                        mDanmakuView = (DanmakuView) bean.getView();
                        // addDanmaku reads danmakuContext, which is only created here, and does
                        // nothing before.
                        initGetDanma();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("FZT", "onError");
                        initSubscription();
                    }
                });

        subscriptionDM = RxBus.getDefault().toObservable(ADanmakuViewBean.class)
                .map(new Func1<ADanmakuViewBean, ADanmakuViewBean>() {
                    @Override
                    public ADanmakuViewBean call(ADanmakuViewBean bean) {
                        return bean;
                    }
                })
                .subscribe(new RxBusSubscriber<ADanmakuViewBean>() {
                    @Override
                    protected void onEvent(ADanmakuViewBean bean) {
                        // addDanmaku returns at once until danmakuContext and mDanmakuView have
                        // been set by an IDanmakuViewBean event.
                        addDanmaku(bean.getEtContent(), bean.getResource_id());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("FZT", "onError");
                        initSubscription();
                    }
                });

        subscriptionTP = RxBus.getDefault().toObservable(ChangeTypeEvent.class)
                .map(new Func1<ChangeTypeEvent, ChangeTypeEvent>() {
                    @Override
                    public ChangeTypeEvent call(ChangeTypeEvent event) {
                        return event;
                    }
                })
                .subscribe(new RxBusSubscriber<ChangeTypeEvent>() {
                    @Override
                    protected void onEvent(ChangeTypeEvent event) {
                        // Only "1" and "2" start a reload; another value still resets page and
                        // isRefresh and turns on the refresh indicator.
                        String type = event.getType();
                        isRefresh = true;
                        page = 1;
                        mSwipeVideo.setRefreshing(true);
                        if (type.equals("1")) {
                            mainType = 1;
                            refreshAttentionData();
                        } else if (type.equals("2")) {
                            mainType = 2;
                            refreshAttentionData();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("FZT", "onError");
                        initSubscription();
                    }
                });
        /**
         * 注册函数 , 为了保存所有的subscription, 防止重复注册
         */
        RxSubscriptions.add(subscription);
        RxSubscriptions.add(subscriptionStr);
        RxSubscriptions.add(subscriptionDM);
        RxSubscriptions.add(subscriptionTP);
    }


    /**
     * 清空后重新加载关注数据
     */
    private void refreshAttentionData() {
        // The list is cleared in place rather than replaced because the adapter holds this same
        // list instance; the adapter is told, so no old row stays on screen without its data.
        if (mainDataBeanEntityListAll != null) {
            mainDataBeanEntityListAll.clear();
        }
        if (homePageRvAdapter != null) {
            homePageRvAdapter.notifyDataSetChanged();
        }
        getAttentionData();
    }

    /**
     * 获取 关注
     */
    private void getAttentionData() {
        // The reply comes back to onSuccess or onFailure with code 7; uid is whatever SetDataUtil
        // holds, which may be empty when nobody is logged in.
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("type", "" + mainType);
        map.put("uid", SetDataUtil.getUserID());
        RequestManager.getRequestManager().get(7, map, false, this);
    }

    //---------------------------------------------------------
    //--------------------------------下拉刷新-----------------
    private void initSwipe() {
        // The same accent colour is used for all four spinner colours.
        mSwipeVideo.setColorScheme(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        // The refresh listener is attached inside a posted Runnable, so it is set on a later pass
        // of the main thread's message queue.
        mSwipeVideo.post(new Runnable() {
            @Override
            public void run() {
                mSwipeVideo.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The list is not cleared here; the reply replaces it because isRefresh is
                        // true.
                        page = 1;
                        isRefresh = true;
                        getAttentionData();
                    }
                });
            }
        });
    }

    //---------------------------------------------------------
    //-----------------------------------网络请求---------------
    @SuppressLint("SetTextI18n")
    @Override
    public void onSuccess(int requestCode, CallBackObject callBackObject) throws Exception {
        // Dispatches on the code that was passed to RequestManager when the request was sent.
        switch (requestCode) {
            case 7:  //关注

                mSwipeVideo.setVisibility(View.VISIBLE);
                mLlNoNetwork.setVisibility(View.GONE);
                mSwipeVideo.setRefreshing(false);
                // On a refresh the old items are dropped only now, so the list is never empty
                // while the reply is still on its way.
                if (isRefresh) {
                    if (mainDataBeanEntityListAll != null) {
                        mainDataBeanEntityListAll.clear();
                    }
                }
                MainDataBean mainDataBean = (MainDataBean) callBackObject.getObject();
                List<MainDataBean.DataBean.ListBean> mainDataBeanEntityList = mainDataBean.getData().getList();

                // A null page adds nothing, and the footer is then marked as ended below.
                if (mainDataBeanEntityList != null) {
                    mainDataBeanEntityListAll.addAll(mainDataBeanEntityList);
                }
                // The adapter is built on the first reply around the shared list, and the click
                // handlers are set once; later replies only notify it.
                if (homePageRvAdapter == null) {
                    homePageRvAdapter = new HomePageAdapter(R.layout.item_home_page, mainDataBeanEntityListAll, getActivity());
                    homePageRvAdapter.setLoadMoreView(new RecyListLoadMore());
                    mRvVideo.setAdapter(homePageRvAdapter);
                    adapterClick();
                } else {
                    homePageRvAdapter.notifyDataSetChanged();
                }
                homePageRvAdapter.setOnLoadMoreListener(this);
                // Each reply ends the loading footer; an empty or missing page marks the end, so
                // asking for page 4 and getting 0 items stops further load-more calls.
                homePageRvAdapter.loadMoreComplete();
                if (mainDataBeanEntityList != null) {
                    if (mainDataBeanEntityList.size() == 0) {
                        homePageRvAdapter.loadMoreEnd();
                    }
                } else {
                    homePageRvAdapter.loadMoreEnd();
                }

                mSwipeVideo.setVisibility(View.VISIBLE);
                mTvNoData.setVisibility(View.GONE);

                // When the whole list is empty the list area is hidden and the "暂无关注" text is
                // shown in its place.
                if (mainDataBeanEntityListAll != null && mainDataBeanEntityListAll.size() == 0) {
                    mTvNoData.setText("暂无关注");
                    mSwipeVideo.setVisibility(View.GONE);
                    mTvNoData.setVisibility(View.VISIBLE);
                }
                break;

            case 8:  //用户是否关注了稿件创作人

                // is_concerns is the state before the tap: an item that was followed becomes
                // unfollowed and shows its follow icon again, otherwise the icon is hidden.
                if (is_concerns) {
                    NToast.shortToast(mContext, "取消关注");
                    mainDataBeanEntityListAll.get(clickPosition).setIs_concerns(false);
                    iv_item_attention_new.setVisibility(View.VISIBLE);
                } else {
                    NToast.shortToast(mContext, "关注成功");
                    iv_item_attention_new.setVisibility(View.INVISIBLE);
                    mainDataBeanEntityListAll.get(clickPosition).setIs_concerns(true);
                }
                break;

            case 10:  //点赞

                // Fades the like icon from full to none while shrinking it to half size about its
                // centre, both over 200 ms.
                AnimationSet animationSet = new AnimationSet(true);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                alphaAnimation.setDuration(200);
                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.5f, 1f, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(200);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(scaleAnimation);
                iv_item_production_like_new.startAnimation(animationSet);

                // The list item is updated as well as the views, so a rebound row shows the new
                // count; for example 8 praises and liked becomes 7 and not liked.
                if (is_praise) {
                    tv_item_like_num_new.setText("" + (praises - 1));
                    mainDataBeanEntityListAll.get(clickPosition).setPraises(praises - 1);
                    mainDataBeanEntityListAll.get(clickPosition).setIs_praise(false);
                    iv_item_production_like_new.setBackgroundResource(R.mipmap.icon_like_formal_copy);
                } else {
                    tv_item_like_num_new.setText("" + (praises + 1));
                    mainDataBeanEntityListAll.get(clickPosition).setPraises(praises + 1);
                    mainDataBeanEntityListAll.get(clickPosition).setIs_praise(true);
                    iv_item_production_like_new.setBackgroundResource(R.mipmap.icon_like_select);
                }
                break;

            case 15:  //获取弹幕数据

                // Bullet comments are drawn only on the view handed over by the last
                // IDanmakuViewBean event.
                List<DanmaKuBean.DataBean.ListBean> danmaList = ((DanmaKuBean) callBackObject.getObject()).getData().getList();
                // An empty list prepares the view too, so danmaku sent now can show.
                if (danmaList != null) {
                    setDanmaData(danmaList);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 子控件点击事件------------------------------
     */
    private void adapterClick() {
        // Follow and like require a logged-in user; without one, LoginActivity is opened and no
        // request is sent.
        homePageRvAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Follow and like save the position for the 8 and 10 responses, which update the
                // list item after the request finishes.
                switch (view.getId()) {
                    case R.id.iv_head_img_new://头像
                        NToast.shortToast(mContext, "进入主页");
                        break;
                    case R.id.iv_item_attention_new://是否关注
                        if (TextUtils.isEmpty(SetDataUtil.getUserID())) {
                            Intent intent = new Intent(App.context, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            clickPosition = position;
                            iv_item_attention_new = (ImageView) adapter.getViewByPosition(mRvVideo, position, R.id.iv_item_attention_new);
                            is_concerns = mainDataBeanEntityListAll.get(position).isIs_concerns();
                            // cancel is sent as 0 when the item is already followed and as 1 when
                            // it is not.
                            if (mainDataBeanEntityListAll.get(position).isIs_concerns()) {
                                isAttention(0, mainDataBeanEntityListAll.get(position).getUid(), SetDataUtil.getUserID());
                            } else {
                                isAttention(1, mainDataBeanEntityListAll.get(position).getUid(), SetDataUtil.getUserID());
                            }
                        }
                        break;
                    case R.id.iv_item_production_like_new://是否点赞
                        if (TextUtils.isEmpty(SetDataUtil.getUserID())) {
                            Intent intent = new Intent(App.context, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            clickPosition = position;
                            // Both views are looked up now so the 10 reply can update the row
                            // without searching it again.
                            tv_item_like_num_new = (TextView) adapter.getViewByPosition(mRvVideo, position, R.id.tv_item_like_num_new);
                            iv_item_production_like_new = (ImageView) adapter.getViewByPosition(mRvVideo, position, R.id.iv_item_production_like_new);
                            is_praise = mainDataBeanEntityListAll.get(position).isIs_praise();
                            praises = mainDataBeanEntityListAll.get(position).getPraises();
                            // cancel is sent as 0 when the item is already liked and as 1 when it
                            // is not; type is always 1 here.
                            if (mainDataBeanEntityListAll.get(position).isIs_praise()) {
                                isLike(0, mainDataBeanEntityListAll.get(position).getId(), 1, SetDataUtil.getUserID());
                            } else {
                                isLike(1, mainDataBeanEntityListAll.get(position).getId(), 1, SetDataUtil.getUserID());
                            }
                        }
                        break;
                    case R.id.iv_item_production_comment_new://评论
                        // Kept so addDanmaku can raise this row's comment count when a comment is
                        // sent from the dialog.
                        tv_item_comment_num_new = (TextView) adapter.getViewByPosition(mRvVideo, position, R.id.tv_item_comment_num_new);
                        addDanmaFragmentDialog(position);
                        break;
                    case R.id.iv_share_new://转发
                        NToast.shortToast(mContext, "分享" + mainDataBeanEntityListAll.get(position).getTitle());
                        break;
                }
            }

        });
    }

    /**
     * 点击评论按钮  弹出底部弹框对话框
     */
    private void addDanmaFragmentDialog(int position) {
        // The dialog receives the video id and the current mainType and is shown on the activity's
        // fragment manager.
        CommentFragmentDialog.newInstance(mainDataBeanEntityListAll.get(position).getId(), mainType).show(getActivity().getFragmentManager(), "commentFragmentDialog");
    }

    /**
     * 发送弹幕
     */
    @SuppressLint("SetTextI18n")
    private void addDanmaku(String content, String resource_id) {
        // danmakuContext is null until an IDanmakuViewBean event has run initGetDanma; there is
        // nothing to draw on before then.
        if (danmakuContext == null) {
            return;
        }
        // Display size is refreshed in the factory before a new item is created from it.
        danmakuContext.mDanmakuFactory.notifyDispSizeChanged(danmakuContext);
        // Creates a bullet comment that scrolls from right to left.
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        // 设置数据
        danmaku.text = content;
        danmaku.padding = 5;
        danmaku.priority = 1; // 可能会被各种过滤器过滤并隐藏显示，所以提高等级
        danmaku.isLive = false;
        // Scheduled 1200 ms after the view's current time, so it enters just after it is sent.
        danmaku.setTime(mDanmakuView.getCurrentTime() + 1200);

        //弹幕文字大小
        danmaku.textSize = Float.parseFloat("30");

        danmaku.textColor = Color.parseColor("#ff1152"); //弹幕文字颜色
        danmaku.textShadowColor = Color.WHITE;
        danmaku.borderColor = Color.WHITE;         //弹幕描边颜色
        mDanmakuView.addDanmaku(danmaku);
        // The shown count is parsed and raised by one, for example "7" becomes "8".
        if (tv_item_comment_num_new != null) {
            String commentNum = tv_item_comment_num_new.getText().toString();
            tv_item_comment_num_new.setText("" + (Integer.parseInt(commentNum) + 1));
        }
    }

    /**
     * 获取弹幕数据
     */
    public void getDanMaData(int resource_id) {
        // Only the first page of bullet comments is requested; the reply comes back with code 15.
        HashMap<String, String> map = new HashMap<>();
        map.put("resource_id", "" + resource_id);
        map.put("page", "1");
        RequestManager.getRequestManager().get(15, map, false, this);
    }

    /**
     * 用户是否关注了稿件创作人
     */
    public void isAttention(int cancel, int concerned_id, String uid) {
        // The reply arrives as code 8 and is applied to the item at clickPosition.
        HashMap<String, String> map = new HashMap<>();
        map.put("cancel", cancel + "");
        map.put("concerned_id", concerned_id + "");
        map.put("uid", uid);
        RequestManager.getRequestManager().get(8, map, false, this);
    }

    /**
     * 是否点赞
     */
    public void isLike(int cancel, int resource_id, int type, String uid) {
        // The reply arrives as code 10 and is applied to the item at clickPosition and the saved
        // views.
        HashMap<String, String> map = new HashMap<>();
        map.put("cancel", cancel + "");
        map.put("resource_id", resource_id + "");
        map.put("type", type + "");
        map.put("uid", uid);
        RequestManager.getRequestManager().get(10, map, false, this);
    }

    /**
     * 网络请求失败------------------------------
     */
    @Override
    public void onFailure(int requestCode, String errorMsg) {
        // Every failure stops the spinner and shows the error text as a toast.
        mSwipeVideo.setRefreshing(false);
        NToast.shortToast(getActivity(), errorMsg);
        // A failed next page is asked for again from the footer's failed view.
        if (requestCode == 7 && !isRefresh) {
            // Undoes the raise made in onLoadMoreRequested, so after a failed page 3 the retry
            // asks for page 3 again.
            page--;
            homePageRvAdapter.loadMoreFail();
        }
    }

    /**
     * 弹幕数据初始化----
     * 获取弹幕数据封装
     */
    private void setDanmaData(List<DanmaKuBean.DataBean.ListBean> danmuData) {
        // The list is written back to JSON bytes and read by the AcFun-format loader, then handed
        // to SoapDanmukuParser through the loader's data source.
        BaseDanmakuParser parser = createParser(new ByteArrayInputStream(JSON.toJSON(danmuData).toString().getBytes()));
        // Playback starts only in prepared, once prepare has finished.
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
        // Uses the context built in initGetDanma, so it must run after that.
        mDanmakuView.prepare(parser, danmakuContext);
        mDanmakuView.showFPS(false);
        mDanmakuView.enableDanmakuDrawingCache(true);
    }

    /**
     * 根据数据获取解析器
     * DanmakuView的解析器
     */
    private BaseDanmakuParser createParser(InputStream stream) {

        // A null stream yields a parser that returns an empty set of comments.
        if (stream == null) {
            return new BaseDanmakuParser() {

                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }

        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_ACFUN);

        try {
            // A load failure is only printed; the parser is still built from whatever data source
            // the loader holds.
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
     * 初始化弹幕设置对象
     */
    private void initGetDanma() {
        // Scrolling comments are limited to five lines, and both scrolling and top comments get
        // overlap prevention.
        int maxLine = 5;
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, maxLine); // 滚动弹幕最大显示5行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
        danmakuContext = DanmakuContext.create();
        // Stroke style of width 3, no merging of repeated text, 1.2 times scroll speed and text
        // size, and 40 px between comments.
        danmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair)
                .setDanmakuMargin(40);
        // The fetch starts only once a view exists, because the reply is drawn on mDanmakuView.
        if (mDanmakuView != null) {
            getDanMaData(resource_id);
        }
    }


    //页面开始加载更多
    @Override
    public void onLoadMoreRequested() {
        // Raises the page and clears isRefresh, so the reply is appended; onFailure lowers the
        // page again if it fails.
        page++;
        isRefresh = false;
        getAttentionData();

    }
//---------------------------------------------------------
    //-------------------------------第三方弹幕播放器---------------------

    @Override
    public void onDestroy() {
        // Removes all four subscriptions so this destroyed fragment gets no more bus events.
        super.onDestroy();
        RxSubscriptions.remove(subscription);
        RxSubscriptions.remove(subscriptionStr);
        RxSubscriptions.remove(subscriptionDM);
        RxSubscriptions.remove(subscriptionTP);
        if (mDanmakuView != null) {
            // dont forget release!
            mDanmakuView.release();
            mDanmakuView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every player when the fragment leaves the foreground, and pauses bullet comments
        // only when the view was prepared.
        Jzvd.releaseAllVideos();
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
        // Jzvd keeps these orientations in static fields; a paused fragment sets landscape
        // fullscreen, and onResume sets portrait for both again.
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only a view that was prepared and paused, matching the check in onPause.
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Banner start and stop follow onStart and onStop only after the first feed reply has
        // created the adapter.
        if (homePageRvAdapter != null) {
            homePageRvAdapter.onStartBanner();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (homePageRvAdapter != null) {
            homePageRvAdapter.onStopBanner();
        }
    }

    //---------------------------------------------------------
    //------------点击事件--------------------
    @Override
    public void onClick(View v) {
        // Retries with the current page and isRefresh, and posts "getRtData" on the bus for other
        // subscribers; the list is shown again when the 7 reply arrives.
        if (v.getId() == R.id.iv_try_again) {
            getAttentionData();
            RxBus.getDefault().post("getRtData");
        }
    }

    //---------------------------------------------------------
    //-----------Fragment 切换  懒加载-----------------------

    /**
     * 可见时开始播放视频，不可见时释放视频
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility changes drive playback: becoming visible asks the adapter to start its video,
        // and becoming hidden stops every player.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (homePageRvAdapter != null) {
                homePageRvAdapter.onStartVideo();
            }

        } else {
            Jzvd.releaseAllVideos();
        }
    }
}
