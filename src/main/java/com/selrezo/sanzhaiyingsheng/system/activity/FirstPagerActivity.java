/*
 * Shows a full-screen vertical feed of short videos or pictures, with a recommended tab and a
 * follow tab, pull to refresh and paged load-more. Each server call goes through RequestManager
 * with a numeric code, and onSuccess and onFailure switch on that code: 4 for categories, 6 and 7
 * for the two feeds, 8 to follow, 10 to like, 9 to blacklist, 15 to list danmaku and 16 to send.
 * The tab underline visibility, page, isRefresh and the accumulated row list are shared by
 * refresh, load-more and every reply. A click on a row stores its position, its state and its
 * views, and the matching reply writes the result back into them. Danmaku drawing starts only
 * after another component posts a DanmakuView on the RxBus; the context, the fetch, the parse and
 * the start then follow in that order.
 */
package com.selrezo.sanzhaiyingsheng.system.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;
import com.selrezo.sanzhaiyingsheng.App;
import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.bean.ADanmakuViewBean;
import com.selrezo.sanzhaiyingsheng.bean.CommentBean;
import com.selrezo.sanzhaiyingsheng.bean.CommonListEntity;
import com.selrezo.sanzhaiyingsheng.bean.DanmaKuBean;
import com.selrezo.sanzhaiyingsheng.bean.IDanmakuViewBean;
import com.selrezo.sanzhaiyingsheng.bean.MainDataBean;
import com.selrezo.sanzhaiyingsheng.bean.RecommendTypeBean;
import com.selrezo.sanzhaiyingsheng.bean.SoapDanmukuParser;
import com.selrezo.sanzhaiyingsheng.requestdata.RequestManager;
import com.selrezo.sanzhaiyingsheng.system.adapter.MainVideoRvAdapter;
import com.selrezo.sanzhaiyingsheng.system.dialog.AddDanmaFragmentDialog;
import com.selrezo.sanzhaiyingsheng.system.dialog.CommentFragmentDialog;
import com.selrezo.sanzhaiyingsheng.util.CommonUtil;
import com.selrezo.sanzhaiyingsheng.util.NToast;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxBus;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxBusSubscriber;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxSubscriptions;
import com.selrezo.sanzhaiyingsheng.widget.NestRecyclerView;
import com.selrezo.sanzhaiyingsheng.widget.RecommendSpecialPopup;
import com.selrezo.sanzhaiyingsheng.widget.RecyListLoadMore;
import com.selrezo.sanzhaiyingsheng.widget.RvLinearLayoutManager;
import com.selrezo.sanzhaiyingsheng.widget.video.JZMediaIjkplayer;
import com.fxkj.publicframework.activity.BaseActivityManager;
import com.fxkj.publicframework.activity.BaseTitleActivity;
import com.fxkj.publicframework.beans.CallBackObject;
import com.fxkj.publicframework.tool.NetUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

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
 * The activity is its own network callback, the category popup's click target, the adapter's
 * load-more listener and the danmaku dialog's callback, so all of these paths share the fields
 * below.
 */
public class FirstPagerActivity extends BaseTitleActivity implements RecommendSpecialPopup.SpecialPupClick, BaseQuickAdapter.RequestLoadMoreListener, AddDanmaFragmentDialog.OnClickCallBack {


    @BindView(R.id.tv_main_found)
    TextView tv_main_found;
    @BindView(R.id.tv_recommend)
    TextView tv_recommend;
    /**
     * This underline's visibility marks the active tab: VISIBLE means the recommended feed (code
     * 6), anything else the follow feed (code 7). Refresh, load-more, the type toggle and the
     * empty text all branch on it.
     */
    @BindView(R.id.tv_line_recommend)
    TextView tv_line_recommend;
    @BindView(R.id.view_line)
    View view_line;
    @BindView(R.id.main_layout)
    RelativeLayout main_layout;
    /**
     * Always set opposite to tv_line_recommend when the tabs switch; only the recommend underline
     * is ever read.
     */
    @BindView(R.id.tv_line_attention)
    TextView tv_line_attention;
    /**
     * Its text alternates between the short_video and gallery strings, and onClick derives
     * mainType from whichever one it currently shows.
     */
    @BindView(R.id.tv_main_type)
    TextView tv_main_type;
    @BindView(R.id.rv_video)
    NestRecyclerView rv_video;
    @BindView(R.id.swipe_video)
    SwipeRefreshLayout swipe_video;
    @BindView(R.id.ll_recommend)
    LinearLayout ll_recommend;
    @BindView(R.id.ll_attention)
    LinearLayout ll_attention;
    @BindView(R.id.ll_main_top)
    LinearLayout ll_main_top;
    /**
     * Shown in place of swipe_video when the accumulated list is empty; its text depends on the
     * tab and on mainType.
     */
    @BindView(R.id.tv_no_data)
    TextView mTvNoData;
    /**
     * Shown when initData finds no network; a feed reply (code 6 or 7) hides it again.
     */
    @BindView(R.id.ll_no_network)
    LinearLayout mLlNoNetWork;
    @BindView(R.id.iv_try_again)
    ImageView mIvTryAgain;

    /**
     * Sent as the "category" parameter only after a category has been picked, because tv_recommend
     * then no longer reads "推荐".
     */
    private int categoryId;
    private RvLinearLayoutManager mLayoutManager;
    /**
     * True means the next feed reply replaces the list and shows the spinner; false means it is
     * appended as the next page. Only onLoadMoreRequested sets it to false.
     */
    private boolean isRefresh = true;
    //视频-2，图片-1
    private int mainType = 2;
    /**
     * Only the page from the latest feed reply; a null or empty value ends load-more.
     */
    private List<MainDataBean.DataBean.ListBean> mainDataBeanEntityList;
    /**
     * All rows loaded so far across pages. The adapter is built on it, and every click handler and
     * reply indexes it by adapter position.
     */
    private List<MainDataBean.DataBean.ListBean> mainDataBeanEntityListAll = new ArrayList();
    /**
     * Reused for each comment event: it is cleared and then given exactly one entry before it is
     * handed to the adapter.
     */
    private List<MainDataBean.DataBean.ListBean.CommentsBean> sendCommentBeanEntityList = new ArrayList<>();
    /**
     * Categories from reply code 4; it stays null until that reply arrives, and the popup opens
     * only when the list is not empty.
     */
    private List<RecommendTypeBean> recommendTypeBeanList;
    /**
     * Page number, counted from 1; load-more increments it, a refresh resets it to 1, and a failed
     * load-more steps it back.
     */
    private int page = 1;
    /**
     * Last position released by the pager, so repeated release callbacks for the same page stop
     * the players only once.
     */
    private int releasePosition;
    private int selectPosition;
    private MainVideoRvAdapter mainVideoRvAdapter;
    /**
     * Row views captured when a follow, like or comment button is clicked; the async reply writes
     * the new count or label straight into them.
     */
    private TextView tv_item_attention, tv_item_like_num, tv_item_like_num_new, tv_item_comment_num_new;
    private ImageView iv_item_production_like, iv_item_production_like_new, iv_item_attention_new;
    /**
     * Like count and liked flag captured at click time; reply 10 computes the new count from this
     * snapshot, for example 12 while liked becomes 11.
     */
    private int praises;
    /**
     * Followed flag captured at click time; reply 8 flips the row in the direction this snapshot
     * gives.
     */
    private boolean is_concerns;
    private boolean is_praise;
    /**
     * Position of the row whose follow, like or blacklist request is pending; the replies use it
     * to update or remove that row.
     */
    private int clickPosition, resource_id;
    private CommentFragmentDialog commentFragmentDialog;
    private AddDanmaFragmentDialog addDanmaFragmentDialog;
    /**
     * Type of the last danmaku send; reply 16 reads it to decide whether to close the input
     * dialog.
     */
    private String sendType = "1";
    /**
     * Built by initGetDanma each time a page supplies a view; it stays null until then, and
     * addDanmaku does nothing while it is null.
     */
    private DanmakuContext danmakuContext;
    /**
     * Four RxBus subscriptions, created together in initSubscription and removed together in
     * onDestroy.
     */
    private Subscription subscription, subscriptionSend, subscriptionStr, subscriptionDM;
    private String sentContent;
    /**
     * Replaced by every IDanmakuViewBean event from this activity, and set to null when the
     * activity exits or is destroyed.
     */
    public DanmakuView mDanmakuView;

    @Override
    protected int getLayoutId() {
        // Turns off the base title activity's back control before the layout id is returned.
        setBack(false);
        return R.layout.activity_first;
    }

    @Override
    protected void initView() {
        super.initView();
        // Jzvd.setMediaInterface is a static setting, so every player bound in the rows afterwards
        // plays through JZMediaIjkplayer.
        Jzvd.setMediaInterface(new JZMediaIjkplayer());
        // The base title bar is hidden; the layout's own top bar takes its place.
        title_main_layout.setVisibility(View.GONE);


        // The custom layout manager reports page release and selection, which drive the release of
        // players and the start of playback below.
        mLayoutManager = new RvLinearLayoutManager(this, RvLinearLayoutManager.VERTICAL);
        rv_video.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_main_found.setOnClickListener(this);
        ll_recommend.setOnClickListener(this);
        ll_attention.setOnClickListener(this);
        tv_main_type.setOnClickListener(this);
        mIvTryAgain.setOnClickListener(this);
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
            }

            @Override
            public void onPageRelease(
                    boolean isNext, int position) {
                Log.e("FZT", "释放位置:" + position + " 下一页:" + isNext + " releasePosition:" + releasePosition);
                // A release is reported for each page that leaves the screen. Comparing with the
                // last released position avoids stopping all players twice for the same page.
                if (releasePosition != position) {
                    releasePosition = position;
                    Jzvd.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                Log.e("FZT", "选中位置:" + position + "  是否是滑动到底部:" + isBottom);
                selectPosition = position;
                // The player is read from the recycler's first attached child, not looked up by
                // position, and it is started only when it is not already playing.
                JzvdStd jzvdStd = rv_video.getChildAt(0).findViewById(R.id.item_jz_video);
                if (jzvdStd.currentState != Jzvd.CURRENT_STATE_PLAYING) {
                    jzvdStd.startVideo();
                }
            }
        });
    }


    @Override
    protected void initData() {
        super.initData();
        try {
            // Without a network only the retry layout is shown. Its button fetches again, and the
            // feed reply restores swipe_video.
            if (NetUtils.hasNetWork(App.context)) {
                swipe_video.setVisibility(View.VISIBLE);
                mLlNoNetWork.setVisibility(View.GONE);

                getRecommendType();
                getMainData();
            } else {
                swipe_video.setVisibility(View.GONE);
                mLlNoNetWork.setVisibility(View.VISIBLE);
            }
            // Both branches set up refresh and the bus subscriptions, so a device that starts
            // offline can still refresh and receive danmaku events later.
            initSwipe();
            initSubscription();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSwipe() {
        swipe_video.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // The listener is registered in a runnable posted to the view, so it is set from the UI
        // thread's queue rather than during initData itself.
        swipe_video.post(new Runnable() {
            @Override
            public void run() {
                swipe_video.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A pull restarts from page 1 and replaces the list, and it reloads
                        // whichever feed the active tab shows.
                        page = 1;
                        isRefresh = true;
                        if (tv_line_recommend.getVisibility() == View.VISIBLE) {
                            getMainData();
                        } else {
                            getAttentionData();
                        }
                    }
                });
            }
        });
    }

    private void getMainData() {
        // Only a refresh shows the spinner; a load-more shows the adapter's footer instead.
        if (isRefresh == true) {
            swipe_video.setRefreshing(true);
        }

        HashMap<String, Object> hashMap = new HashMap<>();
        // While the label still reads "推荐" the feed is unfiltered; after setGvOnClick renames it,
        // for example to a category with id 5, the request carries category "5".
        if (!tv_recommend.getText().toString().equals("推荐")) {
            hashMap.put("category", categoryId + "");
        }
        hashMap.put("type", mainType + "");
        hashMap.put("page", page + "");
        // Guests have no user id, so CommonUtil.getIMEI supplies the uid instead.
        if (!TextUtils.isEmpty(SetDataUtil.getUserID())) {
            hashMap.put("uid", SetDataUtil.getUserID());
        } else {
            hashMap.put("uid", CommonUtil.getIMEI(this));
        }
        // Code 6 is the recommended feed; its reply is handled in onSuccess next to code 7.
        RequestManager.getRequestManager().get(6, hashMap, false, this);
    }

    private void getRecommendType() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Code 4 asks for the category list, with no parameters.
        RequestManager.getRequestManager().get(4, hashMap, false, this);
    }

    @Override
    public void onSuccess(int what, CallBackObject object) throws ParseException {
        switch (what) {
            case 4:
                CommonListEntity commonListEntity = (CommonListEntity) object.getObject();
                // This list is stored only; the popup reads it when the recommended tab is tapped
                // again.
                recommendTypeBeanList = commonListEntity.getList();
                break;
            case 6:
            case 7:
                // Both feeds share this path. It also undoes the offline layout after a retry,
                // because the retry button does not change visibility itself.
                swipe_video.setVisibility(View.VISIBLE);
                mLlNoNetWork.setVisibility(View.GONE);
                swipe_video.setRefreshing(false);
                // A pull to refresh on the recommended tab reaches this point without an earlier
                // clear, so a refresh reply empties the list here before the new page is added.
                if (isRefresh && mainDataBeanEntityListAll != null) {
                    mainDataBeanEntityListAll.clear();
                }
                MainDataBean mainDataBean = (MainDataBean) object.getObject();
                // getData() must not be null here; only a null list inside it is tolerated.
                mainDataBeanEntityList = mainDataBean.getData().getList();
                if (mainDataBeanEntityList != null) {
                    mainDataBeanEntityListAll.addAll(mainDataBeanEntityList);
                }
                // The adapter and its child-click handlers are created once, with the first reply;
                // later replies only notify it.
                if (mainVideoRvAdapter == null) {
                    mainVideoRvAdapter = new MainVideoRvAdapter(R.layout.item_main_video, mainDataBeanEntityListAll, this);
                    mainVideoRvAdapter.setLoadMoreView(new RecyListLoadMore());
                    rv_video.setAdapter(mainVideoRvAdapter);
                    adapterClick();
                } else {
                    mainVideoRvAdapter.notifyDataSetChanged();
                }
                mainVideoRvAdapter.setOnLoadMoreListener(this);
                // The footer is first marked complete. If the page came back null or empty it is
                // then marked ended, for example page 4 with 0 rows, so no further load-more
                // fires.
                mainVideoRvAdapter.loadMoreComplete();
                if (mainDataBeanEntityList != null) {
                    if (mainDataBeanEntityList.size() == 0) {
                        mainVideoRvAdapter.loadMoreEnd();
                    }
                } else {
                    mainVideoRvAdapter.loadMoreEnd();
                }
                swipe_video.setVisibility(View.VISIBLE);
                mTvNoData.setVisibility(View.GONE);
                // An empty list replaces the feed with text: the video or picture wording on the
                // recommended tab, and the follow wording otherwise.
                if (mainDataBeanEntityListAll != null && mainDataBeanEntityListAll.size() == 0) {
                    if (tv_line_recommend.getVisibility() == View.VISIBLE) {
                        if (mainType == 2) {
                            mTvNoData.setText("暂无视频");
                        } else if (mainType == 1) {
                            mTvNoData.setText("暂无图片");
                        }
                    } else {
                        mTvNoData.setText("暂无关注");
                    }
                    swipe_video.setVisibility(View.GONE);
                    mTvNoData.setVisibility(View.VISIBLE);
                }
                break;
            case 8:
                // The follow request sent cancel 0 when this snapshot was true and cancel 1 when
                // it was false; the reply flips the label, the icon and the stored row to match.
                if (is_concerns) {
                    NToast.shortToast(mContext, "取消关注");
                    tv_item_attention.setText("+关注");
                    // The stored row is updated as well, so a rebind of this position shows the
                    // same follow state as the label.
                    mainDataBeanEntityListAll.get(clickPosition).setIs_concerns(false);
                    iv_item_attention_new.setVisibility(View.VISIBLE);

                } else {
                    NToast.shortToast(mContext, "关注成功");
                    tv_item_attention.setText("已关注");
                    iv_item_attention_new.setVisibility(View.INVISIBLE);
                    mainDataBeanEntityListAll.get(clickPosition).setIs_concerns(true);
                }
                break;

            case 10:
                // Fades the like icons and shrinks them to half size about their centre over 200
                // ms; the same set is started on both like icons.
                AnimationSet animationSet = new AnimationSet(true);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                alphaAnimation.setDuration(200);
                ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.5f, 1, 0.5f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(200);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(scaleAnimation);
                iv_item_production_like.startAnimation(animationSet);
                iv_item_production_like_new.startAnimation(animationSet);
                // The new count is the click-time snapshot plus or minus one; for example 12 while
                // liked gives 11, unliked and the plain icon.
                if (is_praise) {
                    tv_item_like_num.setText(praises - 1 + "");
                    tv_item_like_num_new.setText(praises - 1 + "");
                    mainDataBeanEntityListAll.get(clickPosition).setPraises(praises - 1);
                    mainDataBeanEntityListAll.get(clickPosition).setIs_praise(false);
                    iv_item_production_like.setBackgroundResource(R.mipmap.icon_like_formal);
                    iv_item_production_like_new.setBackgroundResource(R.mipmap.icon_like_formal_copy);
                } else {
                    tv_item_like_num.setText(praises + 1 + "");
                    tv_item_like_num_new.setText(praises + 1 + "");
                    mainDataBeanEntityListAll.get(clickPosition).setPraises(praises + 1);
                    mainDataBeanEntityListAll.get(clickPosition).setIs_praise(true);
                    iv_item_production_like.setBackgroundResource(R.mipmap.icon_like_select);
                    iv_item_production_like_new.setBackgroundResource(R.mipmap.icon_like_select);
                }
                break;
            case 9:
                // A confirmed blacklist removes the row at the stored position from the adapter.
                mainVideoRvAdapter.remove(clickPosition);
                mainVideoRvAdapter.notifyDataSetChanged();
                break;
            case 15:
                DanmaKuBean danMaKuBean = (DanmaKuBean) object.getObject();
                List<DanmaKuBean.DataBean.ListBean> list = danMaKuBean.getData().getList();
                // An empty list prepares the view too, so danmaku sent now can show.
                if (list != null) {
                    // setDanmaData needs mDanmakuView and danmakuContext, which initGetDanma sets
                    // up before it requests code 15.
                    setDanmaData(list);
                }
                break;

            // Danmaku send reply (code 16). The dialog is closed once a comment ("1") is sent.
            case 16:
                if (sendType.equals("1")) {
                    if (addDanmaFragmentDialog != null) {
                        addDanmaFragmentDialog.dismiss();
                    }
                }
                break;
        }
    }


    private void setDanmaData(List<DanmaKuBean.DataBean.ListBean> list) {
        // The server list is serialised back to JSON bytes, so the danmaku loader can read it as a
        // stream.
        BaseDanmakuParser parser = createParser(new ByteArrayInputStream(JSON.toJSON(list).toString().getBytes()));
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
                // Playback of danmaku starts only once preparation reports completion.
                mDanmakuView.start();
            }
        });
        // The parser and the current context are handed over together; the context built for this
        // view decides style, line limits and overlap.
        mDanmakuView.prepare(parser, danmakuContext);
        mDanmakuView.showFPS(false);
        mDanmakuView.enableDanmakuDrawingCache(true);
    }

    @Override
    public void onFailure(int what, String error) {
        // The spinner and the toast happen for every failed code, including follow, like,
        // blacklist and danmaku calls.
        swipe_video.setRefreshing(false);
        NToast.shortToast(FirstPagerActivity.this, error);
        // A failed next page of either feed is asked for again from the footer's failed view.
        // Otherwise only a failed follow-feed request (code 7) switches to the empty text, and
        // only once an adapter exists.
        if ((what == 6 || what == 7) && !isRefresh) {
            // The page is stepped back, so the next load-more asks for the same page again; for
            // example 2 becomes 3, fails, goes back to 2, and the retry asks for 3.
            page--;
            mainVideoRvAdapter.loadMoreFail();
        } else if (what == 7) {
            if (mainVideoRvAdapter != null) {
                mainVideoRvAdapter.notifyDataSetChanged();
                mTvNoData.setText("暂无关注");
                swipe_video.setVisibility(View.GONE);
                mTvNoData.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The base class handles its own views first; the cases below cover only this layout's
        // buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_main_found:
                Intent intent;
                intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_recommend:
                // Tapping the recommended tab while it is active opens the category popup; tapping
                // it from the follow tab switches back and reloads.
                if (tv_line_recommend.getVisibility() == View.VISIBLE) {
                    if (recommendTypeBeanList != null && recommendTypeBeanList.size() > 0) {
                        showPopupWindow(recommendTypeBeanList);
                    }
                } else {
                    tv_line_attention.setVisibility(View.INVISIBLE);
                    tv_line_recommend.setVisibility(View.VISIBLE);
                    refreshMainData();
                }
                break;
            case R.id.ll_attention:
                // All players stop before the feed changes. A guest is sent to login and the tab
                // stays as it was.
                Jzvd.releaseAllVideos();
                if (TextUtils.isEmpty(SetDataUtil.getUserID())) {
                    startActivity(new Intent(FirstPagerActivity.this, LoginActivity.class));
                } else {
                    tv_line_attention.setVisibility(View.VISIBLE);
                    tv_line_recommend.setVisibility(View.INVISIBLE);
                    page = 1;
                    isRefresh = true;
                    getAttentionData();
                }
                break;
            case R.id.tv_main_type:
                Jzvd.releaseAllVideos();
                String str = tv_main_type.getText().toString();
                // The label names the type a tap switches to: while it shows gallery, videos (2)
                // are loaded, and tapping it sets mainType 1 and relabels it short_video.
                if (str.equals(getString(R.string.short_video))) {
                    tv_main_type.setText(getString(R.string.gallery));
                    mainType = 2;
                    // The chosen type is also saved through SetDataUtil as the string "2" or "1".
                    SetDataUtil.setMainType("2");
                    if (tv_line_recommend.getVisibility() == View.VISIBLE) {
                        refreshMainData();
                    } else {
                        page = 1;
                        isRefresh = true;
                        getAttentionData();
                    }
                } else if (str.equals(getString(R.string.gallery))) {
                    tv_main_type.setText(getString(R.string.short_video));
                    mainType = 1;
                    SetDataUtil.setMainType("1");
                    if (tv_line_recommend.getVisibility() == View.VISIBLE) {
                        refreshMainData();
                    } else {
                        page = 1;
                        isRefresh = true;
                        getAttentionData();
                    }
                }
                break;
            case R.id.iv_try_again:
                // Both requests are repeated; the feed reply then hides the no-network layout.
                getRecommendType();
                getMainData();
                break;
        }
    }

    /**
     * Requests the follow feed (code 7). A refresh clears the list first, and tells the adapter,
     * so follow results are never appended to main-feed rows; load-more appends.
     */
    private void getAttentionData() {
        if (isRefresh && mainDataBeanEntityListAll != null) {
            mainDataBeanEntityListAll.clear();
            if (mainVideoRvAdapter != null) mainVideoRvAdapter.notifyDataSetChanged();
        }
        if (isRefresh == true) {
            swipe_video.setRefreshing(true);
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("page", page + "");
        hashMap.put("type", mainType + "");
        // Only the logged-in id is sent, because the follow tab can only be entered after login.
        hashMap.put("uid", SetDataUtil.getUserID());
        RequestManager.getRequestManager().get(7, hashMap, false, this);
    }

    /**
     * Clears the shown rows before fetching, and tells the adapter, so a tab, category or type
     * change never mixes old rows with new ones nor leaves a row without its data, and starts
     * again at page 1.
     */
    private void refreshMainData() {
        page = 1;
        isRefresh = true;
        if (mainDataBeanEntityListAll != null) {
            mainDataBeanEntityListAll.clear();
            if (mainVideoRvAdapter != null) mainVideoRvAdapter.notifyDataSetChanged();
        }
        getMainData();
    }

    public void showPopupWindow(List<RecommendTypeBean> recommendTypeBeanList) {
        try {
            int[] location = new int[2];
            // The screen y of the line under the top bar is subtracted from the display height,
            // sizing the popup to the space below it; for example 1920 - 180 = 1740.
            view_line.getLocationOnScreen(location);

            int statusBar = location[1];
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // requireNonNull throws if there is no window service, and the catch below then skips
            // the popup.
            int windowHeight = Objects.requireNonNull(wm).getDefaultDisplay().getHeight() - statusBar;

            RecommendSpecialPopup recommendSpecialPopup = new RecommendSpecialPopup(this, windowHeight, recommendTypeBeanList);

            recommendSpecialPopup.showPopupWindow(ll_recommend);
            recommendSpecialPopup.setSpecialPupClick(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setGvOnClick(int position) {
        // Renaming the label makes getMainData include the category parameter from now on.
        tv_recommend.setText(recommendTypeBeanList.get(position).getCategory_name());
        categoryId = recommendTypeBeanList.get(position).getId();
        refreshMainData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Players stop and danmaku pause while the activity is hidden; a view is paused only once
        // it is prepared.
        Jzvd.releaseAllVideos();
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
        // Jzvd orientations are static fields, so these values stay in effect for other screens
        // until onResume sets fullscreen back to portrait.
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a prepared view that is actually paused is resumed, which pairs with the check in
        // onPause.
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mainVideoRvAdapter != null) {
            // Banner auto-play in the adapter follows onStart and onStop; before the first feed
            // reply there is no adapter.
            mainVideoRvAdapter.onStartBanner();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mainVideoRvAdapter != null) {
            mainVideoRvAdapter.onStopBanner();
        }
    }

    /**
     * Starting at 0 makes the first back press always show the prompt.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        // When the player handles back itself, for example to leave fullscreen, the activity does
        // nothing more.
        if (Jzvd.backPress()) {
            return;
        }

        // A second press within 2000 ms exits; for example a press at t and another at t + 1500 ms
        // closes the app, while t + 2500 ms only shows the prompt again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            NToast.shortToast(this, "再按一次退出");
            exitTime = System.currentTimeMillis();
        } else {
            // The danmaku view is released only when the app exits.
            if (mDanmakuView != null) {
                mDanmakuView.release();
                mDanmakuView = null;
            }
            // The base manager's AppExit runs before this activity finishes itself.
            BaseActivityManager.getInstance().AppExit(this);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All four bus subscriptions are removed, so events no longer reach this destroyed
        // activity.
        RxSubscriptions.remove(subscription);
        RxSubscriptions.remove(subscriptionStr);
        RxSubscriptions.remove(subscriptionSend);
        RxSubscriptions.remove(subscriptionDM);
        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The next page is requested in append mode; onFailure steps the page back if it fails.
        page++;
        isRefresh = false;
        // Load-more follows the active tab, as pull to refresh does.
        if (tv_line_recommend.getVisibility() == View.VISIBLE) {
            getMainData();
        } else {
            getAttentionData();
        }
    }

    /**
     * Code 8; the caller picks cancel from the row's follow state, and reply 8 updates the row at
     * clickPosition.
     */
    public void isAttention(int cancel, int concerned_id, String uid) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("cancel", cancel + "");
        hashMap.put("concerned_id", concerned_id + "");
        hashMap.put("uid", uid);
        RequestManager.getRequestManager().get(8, hashMap, false, this);
    }

    /**
     * Code 10; the adapter passes type 1, and reply 10 animates and updates the views captured at
     * click time.
     */
    public void isLike(int cancel, int resource_id, int type, String uid) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("cancel", cancel + "");
        hashMap.put("resource_id", resource_id + "");
        hashMap.put("type", type + "");
        hashMap.put("uid", uid);
        RequestManager.getRequestManager().get(10, hashMap, false, this);
    }

    /**
     * Code 9 with type "add"; reply 9 removes the row at clickPosition.
     */
    public void isBlackList(int against_id, String type, String uid) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("type", type);
        hashMap.put("against_id", against_id + "");
        hashMap.put("uid", uid);
        RequestManager.getRequestManager().get(9, hashMap, false, this);
    }

    /**
     * Only page 1 of a resource's danmaku is requested; reply 15 hands the list to setDanmaData.
     */
    public void getDanMaData(int resource_id) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("resource_id", resource_id + "");
        hashMap.put("page", "1");
        RequestManager.getRequestManager().get(15, hashMap, false, this);
    }

    public void sendDanma(String etContent, String resource_id, String startTime, String sendType, String uid) {
        // Saved for reply 16, which closes the dialog only for type "1".
        this.sendType = sendType;
        this.sentContent = etContent;
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("comment", etContent);
        hashMap.put("resource_id", resource_id);
        // A start time is sent only with type "2"; this class itself only sends type "1", with an
        // empty start time.
        if (sendType.equals("2")) {
            hashMap.put("start_time", startTime);
        }
        hashMap.put("type", sendType);
        hashMap.put("uid", uid);
        // Unlike the other calls, code 16 is sent as a POST.
        RequestManager.getRequestManager().post(16, hashMap, false, this);
    }

    public interface OnScrollCallBack {
        void OnScrollCallBack(boolean useEMpty, int recyclerViewTopY, int recyclerViewHeight);
    }

    private OnScrollCallBack onScrollCallBack;

    public void setOnScrollCallBack(OnScrollCallBack onScrollCallBack) {
        this.onScrollCallBack = onScrollCallBack;
    }


    private void initSubscription() {
        // Old subscriptions are removed first, so a re-run from onError never leaves two
        // subscribers on the same event type.
        RxSubscriptions.remove(subscription);
        RxSubscriptions.remove(subscriptionStr);
        RxSubscriptions.remove(subscriptionSend);
        RxSubscriptions.remove(subscriptionDM);
        subscriptionStr = RxBus.getDefault().
                toObservable(String.class)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String str) {
                        return str;
                    }
                })
                .subscribe(new RxBusSubscriber<String>() {
                    @Override
                    protected void onEvent(String s) {
                        // String events toggle danmaku visibility without touching the data
                        // already loaded.
                        switch (s) {
                            // No page may have supplied a view yet, or back has released it.
                            case "openDanma":
                                if (mDanmakuView != null) mDanmakuView.show();
                                break;
                            case "closeDanma":
                                if (mDanmakuView != null) mDanmakuView.hide();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("FZT", "onError");
                        // An errored subscription stops delivering, so the whole set is subscribed
                        // again.
                        initSubscription();
                    }
                });


        subscription = RxBus.getDefault().
                toObservable(IDanmakuViewBean.class)
                .map(new Func1<IDanmakuViewBean, IDanmakuViewBean>() {
                    @Override
                    public IDanmakuViewBean call(IDanmakuViewBean iDanmakuViewBean) {
                        return iDanmakuViewBean;

                    }
                })
                .subscribe(new RxBusSubscriber<IDanmakuViewBean>() {
                    @Override
                    protected void onEvent(IDanmakuViewBean iDanmakuViewBean) {
                        // A page supplies its own DanmakuView and resource id. This replaces
                        // mDanmakuView, and that view then receives every later show, hide and
                        // add. Players of the other tabs post on the same bus.
                        if (iDanmakuViewBean.getView().getContext() != FirstPagerActivity.this) {
                            return;
                        }
                        // The resource id stored here is what initGetDanma requests danmaku for.
                        resource_id = iDanmakuViewBean.getResource_id();
                        mDanmakuView = (DanmakuView) iDanmakuViewBean.getView();
                        initGetDanma();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("FZT", "onError");
                        initSubscription();
                    }
                });

        subscriptionDM = RxBus.getDefault().
                toObservable(ADanmakuViewBean.class)
                .map(new Func1<ADanmakuViewBean, ADanmakuViewBean>() {
                    @Override
                    public ADanmakuViewBean call(ADanmakuViewBean adanmakuViewBean) {
                        return adanmakuViewBean;

                    }
                })
                .subscribe(new RxBusSubscriber<ADanmakuViewBean>() {
                    @Override
                    protected void onEvent(ADanmakuViewBean adanmakuViewBean) {
                        // Danmaku posted by other components are drawn locally on the current
                        // view; nothing is sent to the server.
                        addDanmaku(adanmakuViewBean.getEtContent(), adanmakuViewBean.getResource_id());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("FZT", "onError");
                        initSubscription();
                    }
                });

        subscriptionSend = RxBus.getDefault().
                toObservable(CommentBean.DataBean.ListBean.class)
                .map(new Func1<CommentBean.DataBean.ListBean, CommentBean.DataBean.ListBean>() {
                    @Override
                    public CommentBean.DataBean.ListBean call(CommentBean.DataBean.ListBean listBean) {
                        return listBean;
                    }
                })
                .subscribe(new RxBusSubscriber<CommentBean.DataBean.ListBean>() {
                    @Override
                    protected void onEvent(CommentBean.DataBean.ListBean listBean) {
                        sendCommentBeanEntityList.clear();
                        // The bus comment is copied field by field into the feed's comment type,
                        // so the adapter can show it on its rows.
                        sendCommentBeanEntityList.add(new MainDataBean.DataBean.ListBean.CommentsBean(listBean.getId(),
                                listBean.getUid(), listBean.getResource_id(), listBean.getComments(), listBean.getPraise(),
                                listBean.getCreated_at(), listBean.getNickname(), listBean.getHeadimg(), listBean.isIs_praise()));

                        if (mainVideoRvAdapter != null) {
                            // No adapter exists before the first feed reply, and a comment event
                            // arriving before then is dropped.
                            mainVideoRvAdapter.refreshComment(sendCommentBeanEntityList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("FZT", "onError");
                        initSubscription();
                    }
                });

        // All four subscriptions are registered only after they have all been created, so
        // onDestroy and the next re-run can remove each of them.
        RxSubscriptions.add(subscription);
        RxSubscriptions.add(subscriptionStr);
        RxSubscriptions.add(subscriptionSend);
        RxSubscriptions.add(subscriptionDM);

    }

    //需要设置弹幕的最大显示行数
    private void initGetDanma() {
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();  //设置最大显示行数
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5);       //滚动弹幕最大显示5行

        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingPair = new HashMap<>();
        overlappingPair.put(BaseDanmaku.TYPE_SCROLL_RL, true);   //从右到左设置禁止重叠
        overlappingPair.put(BaseDanmaku.TYPE_FIX_TOP, true);     //顶部弹幕设置禁止重叠

        // A fresh context is built for each view supplied: stroked text of width 3, no merging of
        // duplicates, 1.2 times speed and text size, and a 40 px margin.
        danmakuContext = DanmakuContext.create();
        danmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingPair).setDanmakuMargin(40);
        if (mDanmakuView != null) {
            // The fetch runs only with a view present, since reply 15 prepares mDanmakuView.
            getDanMaData(resource_id);
        }
    }

    private BaseDanmakuParser createParser(InputStream stream) {
        // A null stream gets a parser that yields an empty danmaku set, so the view can still be
        // prepared.
        if (stream == null) {
            return new BaseDanmakuParser() {
                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }

        // The list is read with the ACFUN JSON loader of the danmaku library.
        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_ACFUN);

        try {
            // Bad data is only logged, and parsing continues with whatever data source the loader
            // holds.
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        // The app's SoapDanmukuParser turns the loaded data source into danmaku for the view.
        BaseDanmakuParser parser = new SoapDanmukuParser();

        IDataSource<?> dataSource = loader.getDataSource();
        parser.load(dataSource);
        return parser;

    }

    private void adapterClick() {
        // Registered once, when the adapter is created; the position passed in indexes
        // mainDataBeanEntityListAll.
        mainVideoRvAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Follow, like and a confirmed blacklist store clickPosition for the async reply
                // handlers. The row views are captured then as well, because the reply updates
                // those views directly.
                switch (view.getId()) {
                    case R.id.iv_item_attention_new:
                    case R.id.tv_item_attention:
                        // Following needs a logged-in user; a guest is sent to login and no state
                        // is stored.
                        if (TextUtils.isEmpty(SetDataUtil.getUserID())) {
                            Intent intent1 = new Intent(App.context, LoginActivity.class);
                            startActivity(intent1);
                        } else {
                            clickPosition = position;
                            tv_item_attention = (TextView) adapter.getViewByPosition(rv_video, position, R.id.tv_item_attention);
                            iv_item_attention_new = (ImageView) adapter.getViewByPosition(rv_video, position, R.id.iv_item_attention_new);
                            // The follow state is read before the request, and reply 8 uses this
                            // snapshot rather than the list.
                            is_concerns = mainDataBeanEntityListAll.get(position).isIs_concerns();
                            if (is_concerns) {
                                isAttention(0, mainDataBeanEntityListAll.get(position).getUid(), SetDataUtil.getUserID());
                            } else {
                                isAttention(1, mainDataBeanEntityListAll.get(position).getUid(), SetDataUtil.getUserID());
                            }
                        }
                        break;
                    case R.id.tv_more_comment:
                    case R.id.iv_item_production_comment_new:
                        // The count view is captured here so that addDanmaku can increment it
                        // later.
                        tv_item_comment_num_new = (TextView) adapter.getViewByPosition(rv_video, position, R.id.tv_item_comment_num_new);

                        addDanmaFragmentDialog(position, 2);
                        break;
                    case R.id.iv_item_production_like_new:
                    case R.id.ll_item_production_like:
                        if (TextUtils.isEmpty(SetDataUtil.getUserID())) {
                            Intent intent1 = new Intent(App.context, LoginActivity.class);
                            startActivity(intent1);
                        } else {
                            clickPosition = position;
                            tv_item_like_num = (TextView) adapter.getViewByPosition(rv_video, position, R.id.tv_item_like_num);
                            iv_item_production_like = (ImageView) adapter.getViewByPosition(rv_video, position, R.id.iv_item_production_like);
                            tv_item_like_num_new = (TextView) adapter.getViewByPosition(rv_video, position, R.id.tv_item_like_num_new);
                            iv_item_production_like_new = (ImageView) adapter.getViewByPosition(rv_video, position, R.id.iv_item_production_like_new);

                            // The like state and count are captured here, and reply 10 computes
                            // the new count from them.
                            is_praise = mainDataBeanEntityListAll.get(position).isIs_praise();
                            praises = mainDataBeanEntityListAll.get(position).getPraises();
                            if (is_praise) {
                                isLike(0, mainDataBeanEntityListAll.get(position).getId(), 1, SetDataUtil.getUserID());
                            } else {
                                isLike(1, mainDataBeanEntityListAll.get(position).getId(), 1, SetDataUtil.getUserID());
                            }
                        }
                        break;
                    case R.id.iv_head_img_new:
                        // The avatar and the share button only show a toast.
                        NToast.shortToast(mContext, "进入主页");
                        break;
                    case R.id.iv_share_new:
                        NToast.shortToast(mContext, "分享" + mainDataBeanEntityListAll.get(position).getTitle());
                        break;
                    case R.id.tv_item_blacklist:
                        if (TextUtils.isEmpty(SetDataUtil.getUserID())) {
                            Intent intent1 = new Intent(App.context, LoginActivity.class);
                            startActivity(intent1);
                        } else {
                            // The position is stored only when the user confirms, so cancelling
                            // leaves any pending clickPosition as it was.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("拉黑");
                            builder.setMessage("确定要拉黑吗？拉黑后此条内容将会被删除。");
                            builder.setCancelable(true);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    clickPosition = position;
                                    isBlackList(mainDataBeanEntityListAll.get(position).getUid(), "add",
                                            SetDataUtil.getUserID());
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            //使用builder创建出対话框对象
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                        break;
                    case R.id.iv_send_danmu:
                        if (TextUtils.isEmpty(SetDataUtil.getUserID())) {
                            Intent intent1 = new Intent(App.context, LoginActivity.class);
                            startActivity(intent1);
                        } else {
                            addDanmaFragmentDialog(position, 1);
                        }
                        break;
                    // Type 1 opens the danmaku input dialog; the other paths use type 2, the
                    // comment dialog.
                    case R.id.tv_send_write:
                        addDanmaFragmentDialog(position, 2);
                        break;
                }

            }
        });

    }

    /**
     * Only the danmaku dialog is kept in a field, so reply 16 can dismiss it; the comment dialog
     * is shown and not kept.
     */
    private void addDanmaFragmentDialog(int position, int type) {
        if (type == 1) {
            addDanmaFragmentDialog = AddDanmaFragmentDialog.newInstance(mainDataBeanEntityListAll.get(position).getId());
            addDanmaFragmentDialog.setOnClickCallBack(this);
            addDanmaFragmentDialog.show(getFragmentManager(), "AddDanmaFragmentDialog");
        } else {
            // The comment dialog also receives mainType, the current video or picture mode.
            CommentFragmentDialog.newInstance(mainDataBeanEntityListAll.get
                    (position).getId(), mainType).show(getFragmentManager(), "commentFragmentDialog");
        }
    }

    @Override
    public boolean OnClickCallBack(String resource_id, String etContent,String type) {
        if (type.equals("2")) {
            addDanmaku(etContent, resource_id);
        } else {
            sendDanma(etContent, resource_id, "", "1", SetDataUtil.getUserID());
        }
        // Always returns false to the dialog.
        return false;
    }

    @SuppressLint("SetTextI18n")
    private void addDanmaku(String content, String resourceId) {
        // The context comes with the first view a playing page supplies; before that there is
        // nothing to draw on.
        if (danmakuContext == null) {
            return;
        }
        // The factory's display size is refreshed from the context before a danmaku is created.
        danmakuContext.mDanmakuFactory.notifyDispSizeChanged(danmakuContext);

        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || mDanmakuView == null) {
            return;
        }

        danmaku.text = content;
        danmaku.padding = 5;
        danmaku.priority = 1;  // 一定会显示, 一般用于本机发送的弹幕
        danmaku.isLive = false;
        // The danmaku is timed 1200 ms after the view's current time, so it appears just ahead;
        // for example a current time of 5000 gives 6200.
        danmaku.setTime(mDanmakuView.getCurrentTime() + 1200);
        // A fixed size of 30 and a fixed text colour, with white shadow and border, are used.
        danmaku.textSize = Float.parseFloat("30");
        danmaku.textColor = Color.parseColor("#ff1152");
        danmaku.textShadowColor = Color.WHITE;
        danmaku.borderColor = Color.WHITE;
        mDanmakuView.addDanmaku(danmaku);
        // Only a count view captured by a comment click is updated; its text must be a plain
        // integer, for example "7" becomes "8".
        if (tv_item_comment_num_new != null) {
            String countText = tv_item_comment_num_new.getText().toString();
            tv_item_comment_num_new.setText(Integer.parseInt(countText) + 1 + "");
        }

    }
}
