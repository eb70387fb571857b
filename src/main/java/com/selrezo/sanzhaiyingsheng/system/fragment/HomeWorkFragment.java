/*
 * Runs a vertically paged feed of video or picture posts, with a danmaku overlay, follow, like,
 * comment and share actions on each row. loadData checks the network, requests the feed and sets
 * up swipe-to-refresh and five RxBus subscriptions; replies arrive at onSuccess or onFailure keyed
 * by the request code given to RequestManager.get (6 feed, 15 danmaku, 8 follow, 10 like). The
 * list, page, isRefresh, mainType and category fields are shared state: refresh, load-more,
 * category and type events set page and isRefresh before calling getMainData, and the feed reply
 * either replaces or extends the list based on isRefresh. A list item posts its danmaku view on
 * the bus; that builds a DanmakuContext and requests the item's danmaku, which setDanmaData parses
 * and starts. Follow and like taps cache the tapped row position and its views, and the matching
 * reply updates both the row bean and those views.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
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
import com.selrezo.sanzhaiyingsheng.bean.RecommendTypeBean;
import com.selrezo.sanzhaiyingsheng.bean.SoapDanmukuParser;
import com.selrezo.sanzhaiyingsheng.bean.event.ChangeTypeEvent;
import com.selrezo.sanzhaiyingsheng.requestdata.RequestManager;
import com.selrezo.sanzhaiyingsheng.system.activity.LoginActivity;
import com.selrezo.sanzhaiyingsheng.system.adapter.HomePageAdapter;
import com.selrezo.sanzhaiyingsheng.system.dialog.CommentFragmentDialog;
import com.selrezo.sanzhaiyingsheng.util.CommonUtil;
import com.selrezo.sanzhaiyingsheng.util.NToast;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;
import com.selrezo.sanzhaiyingsheng.util.UMService;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxBus;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxBusSubscriber;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxSubscriptions;
import com.selrezo.sanzhaiyingsheng.widget.NestRecyclerView;
import com.selrezo.sanzhaiyingsheng.widget.RecyListLoadMore;
import com.selrezo.sanzhaiyingsheng.widget.RvLinearLayoutManager;
import com.selrezo.sanzhaiyingsheng.widget.SharePopupWindow;
import com.fxkj.publicframework.beans.CallBackObject;
import com.fxkj.publicframework.tool.NetUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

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
import master.flame.danmaku.ui.widget.DanmakuView;

import rx.Subscription;
import rx.functions.Func1;

/**
 * Implements the adapter's load-more listener so the footer calls onLoadMoreRequested, and
 * View.OnClickListener because onClick serves both the retry button of the no-network panel and
 * the share popup's buttons, which is why SharePopupWindow is built with this.
 */
public class HomeWorkFragment extends LazyLoadFragment implements BaseQuickAdapter.RequestLoadMoreListener
        ,View.OnClickListener {
    private static final String TAG = "HomeWorkFragment";
    private SwipeRefreshLayout mSwipeVideo;
    private TextView mTvNoData;
    private NestRecyclerView mRvVideo;
    private LinearLayout mLlNoNetwork;
    private LinearLayout llRoot;
    private RvLinearLayoutManager mLayoutManager;
    /**
     * Last position reported to onPageRelease that actually released players; it starts at 0, so a
     * first release report for position 0 does nothing.
     */
    private int releasePosition;
    /**
     * True for a first load or refresh, where onSuccess clears the list before adding rows; false
     * after onLoadMoreRequested, where rows are appended and a failed request steps page back.
     */
    private boolean isRefresh = true;
    /**
     * Sent as the type parameter of the feed request and passed to CommentFragmentDialog;
     * ChangeTypeEvent switches it between 1 and 2, and onSuccess picks the empty-feed text by it.
     */
    private int mainType = 2;//播放视频
    /**
     * One-based page number for the next feed request; load-more raises it before asking, a failed
     * load-more lowers it again, and every refresh path resets it to 1.
     */
    private int page = 1;
    private Subscription subscriptionStr;
    private HomePageAdapter homePageRvAdapter;
    /**
     * Handed to HomePageAdapter when the adapter is created; each later change here is followed by
     * notifyDataSetChanged, and positions from item clicks index into it.
     */
    private List<MainDataBean.DataBean.ListBean> mainDataBeanEntityListAll = new ArrayList<>();
    public DanmakuView mDanmakuView;//弹幕视图
    private Subscription subscription;
    /**
     * Id of the item whose danmaku view arrived last; initGetDanma passes it to getDanMaData.
     */
    private int resource_id;//视频id
    /**
     * Null until the first danmaku view arrives; initGetDanma then builds a new one for each view,
     * and addDanmaku and setDanmaData both read it.
     */
    private DanmakuContext danmakuContext;
    private Subscription subscriptionDM;
    private String category_name = "推荐";//分类名
    /**
     * Server id of the chosen category, set together with category_name from a RecommendTypeBean;
     * it starts at 0.
     */
    private int categoryId;
    /**
     * Comment counter of the row whose comment button was tapped last; addDanmaku adds one to it
     * for every danmaku sent.
     */
    private TextView tv_item_comment_num_new;
    private int clickPosition;
    private ImageView iv_item_attention_new;
    /**
     * Follow state of the tapped row as it was before the request; the code 8 reply flips from
     * this value rather than re-reading the row.
     */
    private boolean is_concerns;
    private ImageView iv_item_production_like_new;
    private TextView tv_item_like_num_new;
    /**
     * Like state and count of the tapped row before the request, read by the code 10 reply to
     * write the new count and icon.
     */
    private boolean is_praise;
    private int praises;
    private Subscription subscriptionRT;
    private Subscription subscriptionTP;
    private SharePopupWindow sharePopupWindow;
    /**
     * Share data taken from the row whose share button was tapped last; shareToPlatform reads all
     * four when a platform button is pressed.
     */
    private String videoId;
    private String videoTitle;
    private String videoDesc;
    private String videoThumb;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_home_work, container, false);
        // initView must run first, because initListener attaches to mLayoutManager, which initView
        // creates.
        initView(view);
        initListener();
        return view;
    }

    private void initView(View view) {
        llRoot = view.findViewById(R.id.ll_root);
        mTvNoData = view.findViewById(R.id.tv_no_data);
        mSwipeVideo = view.findViewById(R.id.swipe_video);
        mRvVideo = view.findViewById(R.id.rv_video);
        mLlNoNetwork = view.findViewById(R.id.ll_no_network);
        view.findViewById(R.id.iv_try_again).setOnClickListener(this);

        // The paging callbacks of this manager, set in initListener, decide when players are
        // released and when the visible page's player starts.
        mLayoutManager = new RvLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL);
        mRvVideo.setLayoutManager(mLayoutManager);

        // Built once per view with this fragment as its listener; the share and cancel ids it
        // raises are handled in onClick.
        sharePopupWindow = new SharePopupWindow(getActivity(),this);
    }

    private void initListener() {
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onPageRelease(boolean isNext, int position) {
                Log.e("FZT", "释放位置:" + position + " 下一页:" + isNext + " releasePosition:" + releasePosition);
                // A repeated release report for the position already released is ignored; a new
                // position releases every Jzvd player, not only the one on that page.
                if (releasePosition != position) {
                    Jzvd.releaseAllVideos();
                    releasePosition = position;
                }
            }

            @Override
            public void onInitComplete() {
            }

            @Override
            public void onPageSelected(int position, boolean isSlideToBottom) {
                Log.e("FZT", "选中位置:" + position + "  是否是滑动到底部:" + isSlideToBottom);
                // The first child of the list is taken as the selected page, so the item layout
                // must contain a player with id item_jz_video for this lookup to yield one.
                JzvdStd mJZVideoPlayerStandard = mRvVideo.getChildAt(0).findViewById(R.id.item_jz_video);
                // A player that is already playing is left alone so a repeated selection of the
                // same page does not restart it from the beginning.
                if (mJZVideoPlayerStandard.currentState != Jzvd.CURRENT_STATE_PLAYING){
                    mJZVideoPlayerStandard.startVideo();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        try {
            // Without network only the retry panel is shown, yet the swipe listener and bus
            // subscriptions below are still set, so the retry button and later events keep
            // working.
            if (NetUtils.hasNetWork(App.context)) {
                mSwipeVideo.setVisibility(View.VISIBLE);
                mLlNoNetwork.setVisibility(View.GONE);
                getMainData();
            } else {
                mSwipeVideo.setVisibility(View.GONE);
                mLlNoNetwork.setVisibility(View.VISIBLE);
            }
            initSwipe();
            initSubscription();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSubscription() {
        // Each call first removes the five subscriptions held in the fields before creating new
        // ones, which is what lets every onError handler below call this method again to
        // resubscribe.
        RxSubscriptions.remove(subscription);
        RxSubscriptions.remove(subscriptionStr);
        RxSubscriptions.remove(subscriptionDM);
        RxSubscriptions.remove(subscriptionRT);
        RxSubscriptions.remove(subscriptionTP);
        subscriptionStr = RxBus.getDefault().toObservable(String.class)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String str) {
                        return str;
                    }
                }).subscribe(new RxBusSubscriber<String>() {
                    @Override
                    protected void onEvent(String str) {
                        // No item may have supplied a view yet.
                        switch (str) {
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
                        // Resubscribes all five streams, not only this one, because
                        // initSubscription rebuilds them together.
                        initSubscription();
                    }
                });

        subscription = RxBus.getDefault().toObservable(IDanmakuViewBean.class)
                .map(new Func1<IDanmakuViewBean, IDanmakuViewBean>() {
                    @Override
                    public IDanmakuViewBean call(IDanmakuViewBean iDanmakuViewBean) {
                        return iDanmakuViewBean;
                    }
                }).subscribe(new RxBusSubscriber<IDanmakuViewBean>() {
                    @Override
                    protected void onEvent(IDanmakuViewBean danmakuViewBean) {
                        // The danmaku view comes from the list item, not from this layout, so
                        // mDanmakuView is null until an item posts one and is replaced each time a
                        // new item is bound. Players of the other tabs post on the same bus.
                        if (danmakuViewBean.getView().getContext() != getActivity()) {
                            return;
                        }
                        resource_id = danmakuViewBean.getResource_id();
                        mDanmakuView = (DanmakuView) danmakuViewBean.getView();
                        // initGetDanma builds a new DanmakuContext each time; addDanmaku does
                        // nothing while there is none, before any IDanmakuViewBean.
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
                    public ADanmakuViewBean call(ADanmakuViewBean adanmakuViewBean) {
                        return adanmakuViewBean;
                    }
                }).subscribe(new RxBusSubscriber<ADanmakuViewBean>() {
                    @Override
                    protected void onEvent(ADanmakuViewBean adanmakuViewBean) {
                        // Typed text goes to addDanmaku, which draws it into mDanmakuView, the
                        // view most recently posted by an item.
                        addDanmaku(adanmakuViewBean.getEtContent(), adanmakuViewBean.getResource_id());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("FZT", "onError");
                        initSubscription();
                    }
                });
        subscriptionRT = RxBus.getDefault().toObservable(RecommendTypeBean.class)
                .map(new Func1<RecommendTypeBean, RecommendTypeBean>() {
                    @Override
                    public RecommendTypeBean call(RecommendTypeBean recommendTypeBean) {
                        return recommendTypeBean;
                    }
                }).subscribe(new RxBusSubscriber<RecommendTypeBean>() {
                    @Override
                    protected void onEvent(RecommendTypeBean recommendTypeBean) {
                        // The category name is what getMainData checks: the "推荐" name sends no
                        // category parameter at all, so categoryId is only used for the other
                        // names. A new category starts again from page 1 in refresh mode.
                        category_name = recommendTypeBean.getCategory_name();
                        categoryId = recommendTypeBean.getId();
                        isRefresh = true;
                        page = 1;
                        refreshMainData();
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
                    public ChangeTypeEvent call(ChangeTypeEvent changeTypeEvent) {
                        return changeTypeEvent;
                    }
                }).subscribe(new RxBusSubscriber<ChangeTypeEvent>() {
                    @Override
                    protected void onEvent(ChangeTypeEvent changeTypeEvent) {
                        // Only the strings "1" and "2" trigger a reload; either one clears the
                        // list first through refreshMainData, while page, isRefresh and the
                        // spinner are set for any type.
                        String type = changeTypeEvent.getType();
                        isRefresh = true;
                        page = 1;
                        mSwipeVideo.setRefreshing(true);
                        if (type.equals("1")){
                            mainType = 1 ;
                            refreshMainData();
                        }else if (type.equals("2")){
                            mainType = 2 ;
                            refreshMainData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("FZT", "onError");
                        initSubscription();
                    }
                });
        // Registered together so that onDestroy and the next initSubscription call can remove the
        // same five.
        RxSubscriptions.add(subscriptionTP);
        RxSubscriptions.add(subscription);
        RxSubscriptions.add(subscriptionStr);
        RxSubscriptions.add(subscriptionDM);
        RxSubscriptions.add(subscriptionRT);
    }

    /**
     * The list is cleared before the request and the adapter told, so no old row stays on screen
     * without its data until the response arrives.
     */
    private void refreshMainData() {
        if (mainDataBeanEntityListAll!=null)
            mainDataBeanEntityListAll.clear();
        if (homePageRvAdapter!=null)
            homePageRvAdapter.notifyDataSetChanged();

        getMainData();
    }

    private void getMainData() {
        // Only a refresh shows the pull spinner; a load-more request relies on the adapter's
        // footer view instead.
        if (isRefresh) {
            mSwipeVideo.setRefreshing(true);
        }
        HashMap<String, String> params = new HashMap<>();
        //视频类型 1 图片 2 视频
        if (!category_name.equals("推荐"))
            params.put("category", "" + categoryId);
        params.put("type", "" + mainType);
        params.put("page", "" + page);
        // A logged-in user is identified by the stored user id, anyone else by the device IMEI
        // from CommonUtil, so the uid key is present in both cases.
        if (!TextUtils.isEmpty(SetDataUtil.getUserID()))
            params.put("uid", SetDataUtil.getUserID());
        else
            params.put("uid", CommonUtil.getIMEI(getActivity()));

        // Request code 6 routes the reply to the feed branch of onSuccess and to the load-more
        // rollback in onFailure.
        RequestManager.getRequestManager()
                .get(6, params,false,this);
    }
    private void initSwipe() {
        // The same colour passed four times gives a spinner of a single colour.
        mSwipeVideo.setColorScheme(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        // A pull-to-refresh asks for page 1 again through getMainData without clearing the list
        // first, so old rows stay visible until onSuccess clears them; the listener is attached in
        // a runnable posted to the view.
        mSwipeVideo.post(new Runnable() {
            @Override
            public void run() {
                mSwipeVideo.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        page = 1;
                        isRefresh = true;
                        getMainData();
                    }
                });
            }
        });
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onSuccess(int requestCode, CallBackObject object) throws Exception {
        // Dispatches on the request code given to RequestManager.get; codes with no branch here
        // are ignored.
        switch (requestCode){
            case 6: //列表数据
                mSwipeVideo.setVisibility(View.VISIBLE);
                mLlNoNetwork.setVisibility(View.GONE);
                mSwipeVideo.setRefreshing(false);
                // A refresh replaces the list while a load-more appends to it; the list bean
                // itself is assumed present, only the inner row list may be null.
                if (isRefresh){
                    if (mainDataBeanEntityListAll!=null)
                        mainDataBeanEntityListAll.clear();
                }

                List<MainDataBean.DataBean.ListBean> list = ((MainDataBean)object.getObject()).getData().getList();
                if (list!=null)
                    mainDataBeanEntityListAll.addAll(list);

                // The adapter is created on the first successful feed reply only, and item click
                // handlers are attached with it; later replies just notify it of changed data.
                if (homePageRvAdapter==null){
                    homePageRvAdapter = new HomePageAdapter(R.layout.item_home_page, mainDataBeanEntityListAll,getActivity());
                    homePageRvAdapter.setLoadMoreView(new RecyListLoadMore());
                    mRvVideo.setAdapter(homePageRvAdapter);
                    adapterClick();
                }else {
                    homePageRvAdapter.notifyDataSetChanged();
                }
                // Listener and completion are reset on every feed reply, so the footer may ask for
                // the next page again unless loadMoreEnd follows below.
                homePageRvAdapter.setOnLoadMoreListener(this);
                homePageRvAdapter.loadMoreComplete();
                // Example: page 3 comes back with 0 rows, so loadMoreEnd stops further footer
                // requests; a null row list is handled the same way.
                if (list!=null){
                    if (list.size()==0)
                        homePageRvAdapter.loadMoreEnd();
                }else
                    homePageRvAdapter.loadMoreEnd();

                mSwipeVideo.setVisibility(View.VISIBLE);
                mTvNoData.setVisibility(View.GONE);
                // An empty list after the reply swaps the feed for the no-data text, worded by
                // mainType; any other mainType value keeps the text it already had.
                if (mainDataBeanEntityListAll!=null && mainDataBeanEntityListAll.size() == 0){
                    if (mainType == 2)
                        mTvNoData.setText("暂无视频");
                    else if (mainType == 1)
                        mTvNoData.setText("暂无图片");

                    mSwipeVideo.setVisibility(View.GONE);
                    mTvNoData.setVisibility(View.VISIBLE);
                }

                break;
            case 15: //弹幕请求
                // The reply belongs to the request made by initGetDanma for the latest danmaku
                // view; a null list leaves that view unprepared.
                DanmaKuBean danmaKuBean = (DanmaKuBean) object.getObject();
                List<DanmaKuBean.DataBean.ListBean> danmaList = danmaKuBean.getData().getList();

                if (danmaList!=null){
                   setDanmaData(danmaList);
                }

                break;
            case 8: //关注
                // The follow page reloads once the server has the change.
                RxBus.getDefault().post("refreshAttention");
                if (is_concerns){
                    NToast.shortToast(mContext , "取消关注");
                    // The row bean and the cached icon view are both updated; the icon belongs to
                    // the row at clickPosition when it was tapped, so a later follow or like tap on
                    // another row changes which view a late response touches.
                    mainDataBeanEntityListAll.get(clickPosition).setIs_concerns(false);

                    iv_item_attention_new.setVisibility(View.VISIBLE);
                }else {
                    NToast.shortToast(mContext , "关注成功");
                    iv_item_attention_new.setVisibility(View.INVISIBLE);
                    mainDataBeanEntityListAll.get(clickPosition).setIs_concerns(true);

                }
                break;
            case 10: //点赞
                // A 200 ms fade together with a shrink to half size around the icon centre plays
                // on the cached like icon before its image changes.
                AnimationSet animationSet = new AnimationSet(true);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(200);
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(200);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(scaleAnimation);
                iv_item_production_like_new.startAnimation(animationSet);
                // Example: a row already liked with 12 praises becomes 11 and not liked; both the
                // cached views and the row bean get the new values, so a rebind of the row shows
                // the same state.
                if (is_praise){
                    tv_item_like_num_new.setText(""+(praises-1));
                    mainDataBeanEntityListAll.get(clickPosition).setPraises(praises-1);
                    mainDataBeanEntityListAll.get(clickPosition).setIs_praise(false);

                    iv_item_production_like_new.setBackgroundResource(R.mipmap.icon_like_formal_copy);
                }else {
                    tv_item_like_num_new.setText(""+(praises+1));
                    mainDataBeanEntityListAll.get(clickPosition).setPraises(praises+1);
                    mainDataBeanEntityListAll.get(clickPosition).setIs_praise(true);

                    iv_item_production_like_new.setBackgroundResource(R.mipmap.icon_like_select);
                }
                break;
        }
    }

    private void adapterClick() {
        homePageRvAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position comes from the adapter and indexes mainDataBeanEntityListAll directly.
                switch (view.getId()){
                    // An avatar tap only shows a toast here.
                    case R.id.iv_head_img_new:  //跳转至个人主页
                        NToast.shortToast(mContext , "进入主页");
                    break;
                    case R.id.iv_item_attention_new://关注
                        // Following needs a stored user id; without one the login screen opens and
                        // no request is sent.
                        if (!TextUtils.isEmpty(SetDataUtil.getUserID())) {
                            // Only follow and like set clickPosition, the row their replies update.
                            clickPosition = position;
                            // The icon of the tapped row is cached so the code 8 reply can hide it
                            // after a follow or show it after an unfollow.
                            iv_item_attention_new = (ImageView) adapter.getViewByPosition(mRvVideo, position, R.id.iv_item_attention_new);
                            is_concerns = mainDataBeanEntityListAll.get(position).isIs_concerns();
                            if (mainDataBeanEntityListAll.get(position).isIs_concerns()) {//取消关注
                                isAttention(0, mainDataBeanEntityListAll.get(position).getUid(), SetDataUtil.getUserID());

                            } else {//关注
                                isAttention(1, mainDataBeanEntityListAll.get(position).getUid(), SetDataUtil.getUserID());
                            }
                        } else {
                            Intent intent = new Intent(App.context, LoginActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case R.id.iv_item_production_comment_new://评论
                            // A comment tap needs no login here; the cached counter is the one
                            // addDanmaku raises when a danmaku is sent from the dialog.
                            tv_item_comment_num_new = (TextView)adapter.getViewByPosition(mRvVideo, position, R.id.tv_item_comment_num_new);
                            addDanmaFragmentDialog(position);

                    break;
                    case R.id.iv_item_production_like_new://点赞
                        if (!TextUtils.isEmpty(SetDataUtil.getUserID())) {
                            clickPosition = position;
                            // Both the count text and the icon of the tapped row are cached for
                            // the code 10 reply, along with the row's like state and count.
                            tv_item_like_num_new = (TextView) adapter.getViewByPosition(mRvVideo, position, R.id.tv_item_like_num_new);
                            iv_item_production_like_new = (ImageView) adapter.getViewByPosition(mRvVideo, position, R.id.iv_item_production_like_new);
                            is_praise = mainDataBeanEntityListAll.get(position).isIs_praise();
                            praises = mainDataBeanEntityListAll.get(position).getPraises();
                            if (mainDataBeanEntityListAll.get(position).isIs_praise()) {//取消点赞
                                isLike(0, mainDataBeanEntityListAll.get(position).getId(), 1, SetDataUtil.getUserID());
                            } else {//点赞
                                isLike(1, mainDataBeanEntityListAll.get(position).getId(), 1, SetDataUtil.getUserID());
                            }
                        } else {
                            Intent intent = new Intent(App.context, LoginActivity.class);
                            startActivity(intent);
                        }
                    break;
                    case R.id.iv_share_new:
                        // The share fields are filled from the tapped row before the popup opens,
                        // so any platform button then shares that row.
                        MainDataBean.DataBean.ListBean listBean = mainDataBeanEntityListAll.get(position);
                        videoId = String.valueOf(listBean.getId());
                        videoTitle = listBean.getNickname();
                        videoDesc = listBean.getTitle();
                        videoThumb = listBean.getCover();
                        doShare();
                    break;
                }
            }
        });
    }

    private void doShare() {
        // Shown at the bottom centre of the root layout; the popup's buttons come back to onClick.
        sharePopupWindow.showAtLocation(llRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //弹出评论对话框
    private void addDanmaFragmentDialog(int position) {
        // The dialog gets the row's id and the current mainType and is shown through the
        // activity's fragment manager under a fixed tag.
        CommentFragmentDialog.newInstance(mainDataBeanEntityListAll.get(position).getId(),mainType).show(getActivity().getFragmentManager(),"commentFragmentDialog");
    }

    /**
     * 发射弹幕
     *
     * @param content
     * @param id
     */
    @SuppressLint("SetTextI18n")
    private void addDanmaku(String content, String id) {
        // No item has supplied its danmaku view, and with it the context, yet.
        if (danmakuContext == null) {
            return;
        }
        // The factory is told the display size may have changed before it creates a right-to-left
        // scrolling danmaku.
        danmakuContext.mDanmakuFactory.notifyDispSizeChanged(danmakuContext);
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        // Without a created danmaku or a view there is nothing to draw, so the comment counter is
        // left unchanged too.
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        danmaku.text = content;
        danmaku.padding = 5;
        danmaku.priority = 1;  // 可能会被各种过滤器过滤并隐藏显示，所以提高等级
        danmaku.isLive = false;
        // Timed 1200 ms after the view's current time, so the new entry shows just after it is
        // sent.
        danmaku.setTime(mDanmakuView.getCurrentTime() + 1200);
        danmaku.textSize = Float.parseFloat("30");
        danmaku.textColor = Color.parseColor("#ff1152");
        danmaku.textShadowColor = Color.WHITE;
        danmaku.borderColor = Color.WHITE;
        mDanmakuView.addDanmaku(danmaku);

        // The counter text must parse as an integer; example: "9" becomes "10". It belongs to the
        // row whose comment button was tapped last.
        if (tv_item_comment_num_new != null) {
            String s = tv_item_comment_num_new.getText().toString();
            tv_item_comment_num_new.setText("" + (Integer.parseInt(s) + 1));
        }

    }

    /**
     * 获取弹幕数据
     *
     * @param resource_id
     */
    public void getDanMaData(int resource_id) {
        // Always asks for page 1 of a resource's danmaku; the reply comes back as request code 15.
        HashMap<String, String> params = new HashMap<>();
        params.put("resource_id", "" + resource_id);
        params.put("page", "1");
        RequestManager.getRequestManager()
                .get(15, params,false,this);
    }

    /**
     * 是否关注
     *
     * @param cancel    0、取消关注 1、关注
     * @param its_id    对方id
     * @param user_uuid 你的id
     */
    public void isAttention(int cancel, int its_id, String user_uuid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cancel", "" + cancel);
        params.put("concerned_id", "" + its_id);
        params.put("uid", user_uuid);
        // The code 8 reply reads is_concerns and clickPosition, which the tap handler sets before
        // calling this.
        RequestManager.getRequestManager()
                .get(8, params,false,this);
    }

    /**
     * @param cancel      0、取消点赞 1、点赞
     * @param resource_id 资源id
     * @param type        类型  1图片  2视频
     * @param user_uuid   你的id
     */
    public void isLike(int cancel, int resource_id, int type, String user_uuid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cancel", "" + cancel);
        params.put("resource_id", "" + resource_id);
        params.put("type", "" + type);
        params.put("uid", user_uuid);
        // The code 10 reply reads is_praise, praises and clickPosition, which the tap handler sets
        // before calling this.
        RequestManager.getRequestManager()
                .get(10, params,false,this);
    }

    @Override
    public void onFailure(int requestCode, String errorMsg) {
        // Every failed request stops the spinner and shows the error message as a toast.
        mSwipeVideo.setRefreshing(false);
        NToast.shortToast(getActivity() , errorMsg);
        // A failed next page is asked for again from the footer's failed view.
        if (requestCode == 6 && !isRefresh) {
            page -= 1;
            homePageRvAdapter.loadMoreFail();
        }
    }

    /**
     * 初始化弹幕
     *
     * @param list
     */
    private void setDanmaData(List<DanmaKuBean.DataBean.ListBean> list) {
        //弹幕解析
        final BaseDanmakuParser parser = createParser(new ByteArrayInputStream(JSON.toJSON(list).toString().getBytes()));
        // The danmaku list is turned back into JSON bytes and parsed by createParser; once the
        // view has loaded them, prepared() starts drawing.
        mDanmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                mDanmakuView.start();
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void drawingFinished() {

            }
        });
        // Prepares with the context initGetDanma built for this view; the callback is set before
        // prepare so prepared() is in place when loading finishes.
        mDanmakuView.prepare(parser, danmakuContext);
        mDanmakuView.showFPS(false);
        mDanmakuView.enableDanmakuDrawingCache(true);
    }

    private BaseDanmakuParser createParser(InputStream stream) {

        // A null stream yields a parser that returns an empty set of danmaku.
        if (stream == null) {
            return new BaseDanmakuParser() {

                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }

        // Load errors are only logged; the parser is still built from whatever data source the
        // loader holds.
        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_ACFUN);

        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new SoapDanmukuParser();
        parser.load(loader.getDataSource());
        return parser;
    }

    /**
     * 获取弹幕
     */
    private void initGetDanma() {
        //设置最多显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        // At most 5 lines of right-to-left scrolling danmaku at once.
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5); // 滚动弹幕最大显示5行
        //设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        // preventOverlapping is given true for the scrolling and top-fixed types.
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        // A fresh context per incoming view: stroke style with width 3, no merging of duplicates,
        // scroll speed and text scale 1.2, margin 40.
        danmakuContext = DanmakuContext.create();
        danmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3).setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair)
                .setDanmakuMargin(40);

        // The request is made only once a view is set, because setDanmaData prepares mDanmakuView
        // with the reply.
        if (mDanmakuView != null) {
            getDanMaData(resource_id);
        }

    }

    @Override
    public void onLoadMoreRequested() {
        // Example: after page 1 has loaded, the first footer request asks for page 2 and its rows
        // are appended.
        page += 1;
        isRefresh = false;
        getMainData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The same five subscriptions added by initSubscription are removed, then the last danmaku
        // view is released and cleared.
        RxSubscriptions.remove(subscription);
        RxSubscriptions.remove(subscriptionStr);
        RxSubscriptions.remove(subscriptionDM);
        RxSubscriptions.remove(subscriptionRT);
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
        // Leaving the screen stops every Jzvd player and pauses a prepared danmaku view; the
        // fullscreen orientation is set to sensor landscape here and back to portrait in onResume.
        Jzvd.releaseAllVideos();
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }

        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a view that is prepared and paused is resumed, matching the pause in onPause.
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }

        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Banner start and stop follow onStart and onStop; the adapter does not exist before the
        // first feed reply, hence the null checks.
        if (homePageRvAdapter!=null)
            homePageRvAdapter.onStartBanner();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (homePageRvAdapter!=null)
            homePageRvAdapter.onStopBanner();
    }

    /**
     * 可见时恢复播放，不可见时释放视频
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible asks the adapter to start its video; becoming hidden releases every
        // player, as onPause does.
        if (isVisibleToUser) {
            if (homePageRvAdapter!=null)
                homePageRvAdapter.onStartVideo();

        } else {
            Jzvd.releaseAllVideos();
        }
    }

    @Override
    public void onClick(View v) {
        // The share ids come from the share popup; iv_try_again is the retry button of the
        // no-network panel.
        switch (v.getId()){
            case R.id.iv_share_wechat:
                shareToPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.iv_share_wechat_circle:
                shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.iv_share_qq:
                shareToPlatform(SHARE_MEDIA.QQ);
                break;
            case R.id.iv_share_qq_zone:
                shareToPlatform(SHARE_MEDIA.QZONE);
                break;
            case R.id.iv_share_weibo:
                shareToPlatform(SHARE_MEDIA.SINA);
                break;
            case R.id.tv_share_cancel:
                if (sharePopupWindow!=null)
                    sharePopupWindow.dismiss();
                break;
            case R.id.iv_try_again:
                // Retry requests the current page with the current isRefresh value and also posts
                // "getRtData" on the bus for another listener.
                getMainData();
                RxBus.getDefault().post("getRtData");
                break;
        }
    }

    private void shareToPlatform(SHARE_MEDIA shareMedia){
        // Shares a link built from the fields set by the last share tap, then closes the popup.
        UMService.shareByLink(getActivity(),shareMedia,videoId,videoTitle,videoDesc,videoThumb);
        if (sharePopupWindow!=null)
            sharePopupWindow.dismiss();
    }
}
