/*
 * Home screen hosting a two-page ViewPager (HomeWorkFragment at index 0, HomeAttentionFragment at
 * index 1) under a top bar that switches pages, toggles the main content type and opens search. On
 * startup, if a network is present, it requests the recommend-type list and checks for a newer app
 * version; both replies arrive in onSuccess, keyed by request code. The fetched list feeds the
 * drop-down popup, and the popup's item picks and type toggles are posted on RxBus. A String
 * subscription on RxBus lets other components ask for the type list to be reloaded, and it is
 * removed on destroy. The activity also swaps the Jzvd player's orientation settings on pause and
 * resume, and it needs two back presses within two seconds to exit.
 */
package com.selrezo.sanzhaiyingsheng.system.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.Jzvd;

import com.selrezo.sanzhaiyingsheng.App;
import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.bean.CommonListEntity;
import com.selrezo.sanzhaiyingsheng.bean.RecommendTypeBean;
import com.selrezo.sanzhaiyingsheng.bean.UpdateVersionBean;
import com.selrezo.sanzhaiyingsheng.bean.event.ChangeTypeEvent;
import com.selrezo.sanzhaiyingsheng.requestdata.RequestManager;
import com.selrezo.sanzhaiyingsheng.system.adapter.SearchVpAdapter;
import com.selrezo.sanzhaiyingsheng.system.dialog.UpdateVersionFragmentDialog;
import com.selrezo.sanzhaiyingsheng.system.fragment.HomeAttentionFragment;
import com.selrezo.sanzhaiyingsheng.system.fragment.HomeWorkFragment;
import com.selrezo.sanzhaiyingsheng.util.NToast;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;
import com.selrezo.sanzhaiyingsheng.util.SystemConfig;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxBus;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxBusSubscriber;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxSubscriptions;
import com.selrezo.sanzhaiyingsheng.widget.RecommendSpecialPopup;
import com.selrezo.sanzhaiyingsheng.widget.video.JZMediaIjkplayer;
import com.fxkj.publicframework.activity.BaseActivityManager;
import com.fxkj.publicframework.activity.BaseTitleActivity;
import com.fxkj.publicframework.beans.CallBackObject;
import com.fxkj.publicframework.tool.NetUtils;
import com.umeng.analytics.AnalyticsConfig;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import rx.Subscription;
import rx.functions.Func1;

/**
 * 首页
 */
public class HomePageActivity extends BaseTitleActivity implements RecommendSpecialPopup.SpecialPupClick {
    @BindView(R.id.main_layout)
    RelativeLayout main_layout;
    @BindView(R.id.tv_main_found)
    TextView tv_main_found;
    @BindView(R.id.ll_main_top)
    LinearLayout ll_main_top;
    @BindView(R.id.tv_main_type)
    TextView tv_main_type;
    @BindView(R.id.vp_home)
    ViewPager vp_home;
    @BindView(R.id.ll_recommend)
    LinearLayout ll_recommend;
    @BindView(R.id.tv_recommend)
    TextView tv_recommend;
    @BindView(R.id.tv_line_recommend)
    TextView tv_line_recommend;
    @BindView(R.id.ll_attention)
    LinearLayout ll_attention;
    @BindView(R.id.tv_line_attention)
    TextView tv_line_attention;
    @BindView(R.id.view_line)
    View view_line;
    /**
     * Set only by the request-code-4 reply and null until then, so the popup in onClick opens only
     * after that reply has arrived.
     */
    private List<RecommendTypeBean> recommendTypeBeanList; // 推荐下拉类型列表
    /**
     * Kept so the subscription can be removed before re-subscribing and again on destroy.
     */
    private Subscription subscriptionStr;

    @Override
    protected int getLayoutId() {
        setBack(false);
        return R.layout.activity_home_page;
    }

    @Override
    protected void initView() {
        super.initView();
        // Installs the ijkplayer-backed media interface for Jzvd before any fragment creates a
        // player.
        Jzvd.setMediaInterface(new JZMediaIjkplayer());
        title_main_layout.setVisibility(View.GONE);
        // The order of the addFragment calls fixes the page indices that the tab indicators and
        // click handling below rely on: 0 is HomeWorkFragment, 1 is HomeAttentionFragment.
        SearchVpAdapter searchVpAdapter = new SearchVpAdapter(getSupportFragmentManager());
        HomeWorkFragment homeWorkFragment = new HomeWorkFragment();
        HomeAttentionFragment homeAttentionFragment = new HomeAttentionFragment();
        searchVpAdapter.addFragment(homeWorkFragment);
        searchVpAdapter.addFragment(homeAttentionFragment);
        // With only two pages, the offscreen limit set below keeps both fragments alive, so
        // switching tabs does not recreate them.
        vp_home.setAdapter(searchVpAdapter);
        // 设置缓存页面，当前页面的相邻N个页面都会被缓存
        vp_home.setOffscreenPageLimit(2);
    }

    @Override
    protected void initData() {
        super.initData();
        try {
            // Resets the stored main type to "2" on each start; this is the value onClick stores
            // when the label switches to the gallery string.
            SetDataUtil.setMainType("2");
            // With no network both requests are skipped, so the type list stays null and the popup
            // cannot open until a "getRtData" event triggers a reload.
            if (NetUtils.hasNetWork(App.context)) {
                getRecommendType();
                // 检测版本更新
                updateAppVersion();
            }
            // Subscribes regardless of network state, so a later reload request can still arrive.
            initSubscription();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listens for String events on RxBus: "getRtData" reloads the recommend-type list, and every
     * other string is ignored. The previous subscription is removed first so that repeated calls
     * do not stack handlers.
     */
    private void initSubscription() {
        RxSubscriptions.remove(subscriptionStr);
        subscriptionStr = RxBus.getDefault().toObservable(String.class)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return s;
                    }
                })
                .subscribe(new RxBusSubscriber<String>() {
                    @Override
                    protected void onEvent(String s) {
                        switch (s) {
                            case "getRtData":
                                getRecommendType();
                                break;
                        }
                    }

                    // An Rx stream delivers nothing more after onError, so the handler
                    // re-subscribes to keep receiving reload requests.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("FZT", "onError");
                        initSubscription();
                    }

                });
        RxSubscriptions.add(subscriptionStr);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_main_found.setOnClickListener(this);
        ll_recommend.setOnClickListener(this);
        ll_attention.setOnClickListener(this);
        tv_main_type.setOnClickListener(this);

        // Shows the analytics channel in a toast. Returning false leaves the long press
        // unconsumed, so the ordinary click that opens search may still run afterwards.
        tv_main_found.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String channel = AnalyticsConfig.getChannel(context);
                NToast.shortToast(context, channel);
                return false;
            }
        });

        // 判断用户是在推荐还是在关注
        vp_home.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the underline indicators in step with swipes: page 0 shows the recommend
                // line and page 1 shows the attention line.
                if (position == 0) {
                    tv_line_attention.setVisibility(View.INVISIBLE);
                    tv_line_recommend.setVisibility(View.VISIBLE);
                    vp_home.setCurrentItem(0);
                } else {
                    tv_line_attention.setVisibility(View.VISIBLE);
                    tv_line_recommend.setVisibility(View.INVISIBLE);
                    vp_home.setCurrentItem(1);
                    // 判断是否登录
                    if (TextUtils.isEmpty(SetDataUtil.getUserID())) {
                        startActivity(new Intent(HomePageActivity.this, LoginActivity.class));
                        vp_home.setCurrentItem(0);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 获取推荐类型列表
     */
    private void getRecommendType() {
        // Sends an empty parameter map; request code 4 routes the reply to this activity's
        // onSuccess or onFailure.
        HashMap<String, Object> paramsMap = new HashMap<>();
        RequestManager.getRequestManager().get(4, paramsMap, false, this);
    }

    /**
     * 检测版本更新
     */
    private void updateAppVersion() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // Sends the analytics channel with the request; the reply read in onSuccess carries a
        // channel url and name.
        String channel = AnalyticsConfig.getChannel(context);
        paramsMap.put("channel", channel);
        RequestManager.getRequestManager().get(25, paramsMap, false, this);
    }

    @Override
    public void onSuccess(int requestCode, CallBackObject obj) throws ParseException {
        // Replies are dispatched by the request code passed to get(); any code other than 4 or 25
        // is ignored.
        switch (requestCode) {
            case 4:
                CommonListEntity commonListEntity = (CommonListEntity) obj.getObject();
                // Replaces any earlier list, so a "getRtData" reload refreshes the popup contents.
                recommendTypeBeanList = commonListEntity.getList();
                break;
            case 25:
                try {
                    SystemConfig systemConfig = SystemConfig.getInstance();
                    UpdateVersionBean updateVersionBean = (UpdateVersionBean) obj.getObject();
                    String downloadUrl = updateVersionBean.getData().getChannel_url();
                    boolean forceUpdate = updateVersionBean.getData().isForce_update();
                    String chanelName = updateVersionBean.getData().getChannel_name();
                    int newVersion = updateVersionBean.getData().getVersion();
                    // Versions are compared as integers. For example, server version 12 against a
                    // local "11" shows the dialog, while an equal or lower value does nothing. A
                    // non-numeric local version or missing data throws, the catch swallows it, and
                    // no dialog appears.
                    int appVersion = Integer.parseInt(systemConfig.version);
                    if (newVersion > appVersion) {
                        UpdateVersionFragmentDialog.newInstance(downloadUrl, forceUpdate, chanelName).show(getFragmentManager(), "UpdateVersionFragmentDialog");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onFailure(int requestCode, String errorMsg) {
        // A failed version check stays silent; any other failed request, such as the type list,
        // shows its error message as a toast.
        switch (requestCode) {
            case 25:
                break;
            default:
                NToast.shortToast(this, errorMsg);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_main_found:
                startActivity(new Intent(HomePageActivity.this, SearchActivity.class));
                break;
            case R.id.ll_recommend:
                // A tap on the recommend tab while it is already selected opens the type
                // drop-down, but only once a non-empty list has loaded. Otherwise the tap switches
                // the pager to page 0.
                if (tv_line_recommend.getVisibility() == View.VISIBLE) {
                    if (recommendTypeBeanList != null && recommendTypeBeanList.size() > 0) {
                        showPopupWindow(recommendTypeBeanList);
                    }
                } else {
                    tv_line_attention.setVisibility(View.INVISIBLE);
                    tv_line_recommend.setVisibility(View.VISIBLE);
                    vp_home.setCurrentItem(0);
                }
                break;
            case R.id.ll_attention:
                // The attention tab requires a stored user id; without one it opens login and
                // leaves the current page unchanged.
                if (TextUtils.isEmpty(SetDataUtil.getUserID())) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    tv_line_attention.setVisibility(View.VISIBLE);
                    tv_line_recommend.setVisibility(View.INVISIBLE);
                    vp_home.setCurrentItem(1);
                }
                break;
            case R.id.tv_main_type:
                // Stops any playing video before the content type changes.
                Jzvd.releaseAllVideos();
                // The label toggles between the two strings and the stored type follows it: once
                // the label shows the gallery string the type is "2", and once it shows the
                // short-video string the type is "1". A label matching neither string changes
                // nothing. Each change is posted as a ChangeTypeEvent for RxBus subscribers.
                String mainType = tv_main_type.getText().toString();
                if (mainType.equals(getString(R.string.short_video))) {
                    tv_main_type.setText(getString(R.string.gallery));
                    SetDataUtil.setMainType("2");
                    RxBus.getDefault().post(new ChangeTypeEvent("mainType", "2"));
                } else if (mainType.equals(getString(R.string.gallery))) {
                    tv_main_type.setText(getString(R.string.short_video));
                    SetDataUtil.setMainType("1");
                    RxBus.getDefault().post(new ChangeTypeEvent("mainType", "1"));
                }
                break;
        }
    }

    /**
     * 显示下拉列表
     *
     * @param recommendTypeBeanList
     */
    public void showPopupWindow(List<RecommendTypeBean> recommendTypeBeanList) {
        try {
            int[] locations = new int[2];
            // The popup height is the distance from the separator line's on-screen top to the
            // bottom of the display. For example, a 1920-pixel screen with the line at y = 300
            // gives 1620.
            view_line.getLocationOnScreen(locations);
            int screenHeight = Objects.requireNonNull(((WindowManager) getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getHeight();
            int listViewHeight = screenHeight - locations[1];
            RecommendSpecialPopup recommendSpecialPopup = new RecommendSpecialPopup(this, listViewHeight, recommendTypeBeanList);
            recommendSpecialPopup.showPopupWindow(ll_recommend);
            // Item taps in the popup come back to this activity through setGvOnClick.
            recommendSpecialPopup.setSpecialPupClick(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setGvOnClick(int position) {
        // The position indexes the same list that was handed to the popup. The chosen name
        // replaces the tab label, and the name and id are posted together as a RecommendTypeBean
        // on RxBus.
        tv_recommend.setText(recommendTypeBeanList.get(position).getCategory_name()); // 类型名称
        int categoryId = recommendTypeBeanList.get(position).getId(); // 类型id
        String categoryName = recommendTypeBeanList.get(position).getCategory_name();
        RxBus.getDefault().post(new RecommendTypeBean(categoryName, categoryId));
    }

    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 means there has
     * been none yet.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        // When Jzvd reports that it handled the back press, the exit logic is skipped.
        if (Jzvd.backPress()) {
            return;
        }
        // Two presses within 2000 ms exit. With exitTime 0, a press at t=5000 shows the hint and
        // stores 5000. A second press at t=6500 (gap 1500) exits, while one at t=7500 (gap 2500)
        // only shows the hint again.
        if (System.currentTimeMillis() - exitTime > 2000) {
            NToast.shortToast(this, "再按一次退出");
            exitTime = System.currentTimeMillis();
        } else {
            BaseActivityManager.getInstance().AppExit(this);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases players when leaving this screen and sets fullscreen to sensor landscape.
        // onResume sets fullscreen back to portrait; these Jzvd fields are static, so they apply
        // to every player.
        Jzvd.releaseAllVideos();
        // 设置全屏和普通状态下的屏幕方向
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 设置全屏和普通状态下的屏幕方向
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes from RxBus so that reload events stop reaching this destroyed activity.
        RxSubscriptions.remove(subscriptionStr);
    }
}
