/*
 * Shows the signed-in user's profile header and a paged list of that user's works, and reacts to
 * app-wide string events from RxBus. initView prepares the empty-state view and the list layout.
 * initData fills the header from SetDataUtil, wires pull-to-refresh, subscribes to RxBus and sends
 * the first works request with code 24. Replies arrive in onSuccess and onFailure. These share the
 * page counter and the isRefresh flag with the refresh, event and load-more paths: a refresh sets
 * page to 1 and replaces the list, while load-more adds 1 to page and appends. Request code 22
 * creates a group named in a dialog.
 */
package com.selrezo.sanzhaiyingsheng.system.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.bean.OwnerListBean;
import com.selrezo.sanzhaiyingsheng.dialog.CreateGroupDialog;
import com.selrezo.sanzhaiyingsheng.requestdata.RequestManager;
import com.selrezo.sanzhaiyingsheng.system.adapter.OwnerListAdapter;
import com.selrezo.sanzhaiyingsheng.util.CommonUtil;
import com.selrezo.sanzhaiyingsheng.util.NToast;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;
import com.selrezo.sanzhaiyingsheng.util.UserLoginOut;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxBus;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxBusSubscriber;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxSubscriptions;
import com.selrezo.sanzhaiyingsheng.widget.CircleImageView;
import com.selrezo.sanzhaiyingsheng.widget.RecyListLoadMore;
import com.fxkj.publicframework.activity.BaseActivityManager;
import com.fxkj.publicframework.activity.BaseTitleActivity;
import com.fxkj.publicframework.beans.CallBackObject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.functions.Func1;

/**
 * Implements RequestLoadMoreListener so the adapter's footer can call onLoadMoreRequested when the
 * list is scrolled to its end; the listener is set again on every successful code 24 reply.
 */
public class MineActivity
        extends BaseTitleActivity
        implements BaseQuickAdapter.RequestLoadMoreListener
{
    private static final String TAG = "MineActivity";
    /**
     * One-based page number sent as the "page" parameter; a refresh sets it to 1, load-more adds
     * 1, and a failed load-more takes 1 away so the same page can be asked for again.
     */
    private int  page         = 1;//默认开始的位置
    /**
     * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
     * the first press shows the hint.
     */
    private long exitTime;
    /**
     * True when the pending code 24 reply should replace the list rather than extend it; it starts
     * true, so the first load is handled as a refresh.
     */
    private boolean isRefresh = true;
    private TextView mTvNoData;
    @BindView(R.id.ctl_my_detail)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.tl_my_detail_toolbar)
    Toolbar                 toolbar;
    @BindView(R.id.abl_my_detail)
    AppBarLayout            appBarLayout;
    @BindView(R.id.im_my_detail_topBg)
    ImageView               topBg;
    @BindView(R.id.tv_my_userId)
    TextView                userId;
    @BindView(R.id.tv_my_electric)
    TextView                electric;
    @BindView(R.id.tv_my_prainCount)
    TextView                prainCount;
    @BindView(R.id.tv_my_nickName)
    TextView                nickName;
    @BindView(R.id.tv_my_createGroup)
    TextView                btnCreateGroup;
    @BindView(R.id.rv_my)
    RecyclerView            recyclerView;
    @BindView(R.id.tv_my_copy)
    ImageButton             btnCopy;
    @BindView(R.id.iv_image_headimg)
    CircleImageView         headimg;
    @BindView(R.id.swipe_my)
    SwipeRefreshLayout      swipe_my;
    @BindView(R.id.iv_set_up)
    ImageView               ivSetup;
    private LinearLayoutManager       mLayoutManager;
    /**
     * Empty-state view from no_main_data, built once and handed to the adapter whenever the
     * accumulated list ends up empty.
     */
    private View                      inflate;
    /**
     * Items of the latest page only; null or an empty list means there are no further pages.
     */
    private List<OwnerListBean.DataBean.ListBean> ownerDataBeanEntityList;
    private OwnerListAdapter                      ownerListAdapter;
    /**
     * All items loaded since the last refresh. The adapter is built on this same list instance, so
     * clearing or appending here and then calling notifyDataSetChanged updates the screen, and
     * item clicks index into it by position.
     */
    private List<OwnerListBean.DataBean.ListBean> ownerDataBeanEntityListAll = new ArrayList<>();
    private CreateGroupDialog                     createGroupDialog;
    /**
     * Current RxBus subscription, kept so it can be removed before resubscribing and in onDestroy.
     */
    private Subscription subscriptionStr;
    /**
     * Created with the activity on the main thread; it carries the delayed "refreshWork" reload
     * and is emptied in onDestroy.
     */
    private Handler      handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_mine;
    }

    @Override
    protected void initView()
    {
        super.initView();
        initToolBar();
        //初始化无数据时界面
        inflate = View.inflate(this, R.layout.no_main_data, null);
        mTvNoData = (TextView) inflate.findViewById(R.id.tv_no_data);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void initData()
    {
        // Any exception thrown while filling the header, wiring refresh, subscribing or sending
        // the first request is printed and otherwise ignored, so the screen still opens.
        try
        {
            setUserInfo();
            initSwipe();
            initSubscription();
            getOwnerData();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    private void setUserInfo()
    {
        // Loads the avatar with Glide, using the shared head-image options from CommonUtil.
        Glide.with(context).load(SetDataUtil.getHeadImg()).apply(CommonUtil.getHeadOptions()).into(headimg);
        userId.setText("ID:" + SetDataUtil.getUserID());
        nickName.setText(SetDataUtil.getNickName());
        // A null or empty electricity value is shown as "0" rather than as a blank label.
        if (TextUtils.isEmpty(SetDataUtil.getElectricity()))
        {
            electric.setText("0");
        }
        else
        {
            electric.setText(SetDataUtil.getElectricity());
        }
        prainCount.setText("0");
        // The create-group button is shown only when SetDataUtil reports that the user may create
        // groups; otherwise it is GONE and takes no space in the layout.
        if (SetDataUtil.getIsGroup())
        {
            btnCreateGroup.setVisibility(View.VISIBLE);
        }
        else
        {
            btnCreateGroup.setVisibility(View.GONE);
        }
    }

    private void initSwipe()
    {
        swipe_my.setColorSchemeColors(getResources().getColor(R.color.main_color));
        // The refresh listener is attached inside a Runnable posted to the layout, so it is set
        // once that queued work runs on the UI thread, not during initData itself.
        swipe_my.post(new Runnable()
        {
            @Override
            public void run()
            {
                swipe_my.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
                {
                    @Override
                    public void onRefresh()
                    {
                        // Pull-to-refresh restarts at page 1 and sets isRefresh, so onSuccess
                        // empties the old items before adding the new page.
                        page = 1;
                        isRefresh = true;
                        getOwnerData();
                    }
                });
            }
        });
    }

    private void initSubscription()
    {
        // Any earlier subscription is taken out of RxSubscriptions before a new one replaces
        // subscriptionStr; onError relies on this when it resubscribes.
        RxSubscriptions.remove(subscriptionStr);
        subscriptionStr = RxBus.getDefault()
                               .toObservable(String.class)
                               .map(new Func1<String, String>()
                               {
                                   @Override
                                   public String call(String s)
                                   {
                                       return s;
                                   }
                               })
                               .subscribe(new RxBusSubscriber<String>()
                               {
                                   @Override
                                   protected void onEvent(String s)
                                   {
                                       // Events are plain strings; a string matching none of the
                                       // three cases below is ignored.
                                       switch (s)
                                       {
                                           case "refreshWork":
                                               // The reload waits 2000 ms, then reloads from page 1.
                                               handler.postDelayed(new Runnable()
                                               {
                                                   @Override
                                                   public void run()
                                                   {
                                                       page = 1;
                                                       isRefresh = true;
                                                       getOwnerData();
                                                   }
                                               }, 2000);
                                               break;
                                           // Reads the header again from SetDataUtil and reloads
                                           // the works from page 1 at once, with no delay.
                                           case "refreshUserInfo":
                                           {
                                               setUserInfo();
                                               page = 1;
                                               isRefresh = true;
                                               getOwnerData();
                                               break;
                                           }
                                           // Stored login data is cleared through UserLoginOut
                                           // before MainActivity.doLogout is handed this activity.
                                           case "exitApp":
                                           {
                                               UserLoginOut.getInstance().CleanData();
                                               MainActivity.doLogout(MineActivity.this);
                                               break;
                                           }
                                       }
                                   }

                                   @Override
                                   public void onError(Throwable e)
                                   {
                                       super.onError(e);
                                       Log.e("FZT", "onError");
                                       // After an error the stream is built again by calling
                                       // initSubscription, which replaces subscriptionStr with the
                                       // new subscription.
                                       initSubscription();
                                   }
                               });
        // Registered with RxSubscriptions so that the remove calls in initSubscription and
        // onDestroy can release it.
        RxSubscriptions.add(subscriptionStr);
    }

    /**
     * 获取用户创作的作品
     */
    private void getOwnerData()
    {
        // The page is sent as a string, for example page 3 becomes "3". The uid is the stored user
        // ID, or the device IMEI from CommonUtil when no user ID is stored (null or empty).
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page + "");
        if (!TextUtils.isEmpty(SetDataUtil.getUserID()))
        {
            map.put("uid", SetDataUtil.getUserID());
        }
        else
        {
            map.put("uid", CommonUtil.getIMEI(this));
        }
        // Code 24 ties the reply to the case 24 branches of onSuccess and onFailure; the result
        // comes back through those callbacks on this activity, not as a return value.
        RequestManager.getRequestManager().get(24, map, false, this);
    }

    /**
     * 初始化标题栏
     */
    private void initToolBar()
    {
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // The base class's title bar is hidden because the collapsing Toolbar set up below serves
        // as the action bar.
        title_main_layout.setVisibility(View.GONE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setSupportActionBar(toolbar);
        collapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);      ///这行的作用是看不见扩展出来的toolbar
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.TRANSPARENT); ///这行的作用是让缩小后的Toolbar文字颜色
        collapsingToolbarLayout.setCollapsedTitleGravity(Gravity.LEFT);        ///缩放后的文字居左
        // Being the later call, this gravity replaces the LEFT gravity set on the line above.
        collapsingToolbarLayout.setCollapsedTitleGravity(Gravity.CENTER);      ///缩放后的文字居中
    }

    @Override
    protected void initListener()
    {
        super.initListener();
        // All three clicks go to this activity's onClick, which picks the action by view id.
        btnCopy.setOnClickListener(this);
        btnCreateGroup.setOnClickListener(this);
        ivSetup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // The base class's onClick runs first for every click; the ids below are matched
        // afterwards.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.tv_my_copy:  // 复制
            {
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                //前一个参数只是标记
                cmb.setPrimaryClip(ClipData.newPlainText("text", SetDataUtil.getUserID()));
                showToast("复制成功");
                break;
            }
            case R.id.tv_my_createGroup: // 创建讨论组
            {
                // A new dialog is built on each tap. Committing sends the group request with the
                // entered name and then closes the dialog; the reply comes back as request code
                // 22.
                createGroupDialog = new CreateGroupDialog(this, new CreateGroupDialog.OnCommitClickListener()
                {
                    @Override
                    public void onCommitClick(String groupName)
                    {
                        doCreateGroup(groupName);
                        createGroupDialog.dismiss();
                    }
                });
                createGroupDialog.show();
                break;
            }
            case R.id.iv_set_up:
                // As the last case it needs no break.
                SettingActivity.start(this);
        }
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the RxBus subscription through RxSubscriptions, and removes every callback and
        // message queued on handler, including a pending 2000 ms reload.
        RxSubscriptions.remove(subscriptionStr);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // No menu resource is inflated here; returning true still lets the options menu be
        // displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // action_settings opens a confirmation dialog that the negative button, the back key or a
        // touch outside can close.
        if (id == R.id.action_settings)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("确定举报这张图片吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int id)
                {
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.dismiss();
                }
            });
            AlertDialog showDialog = builder.create();
            showDialog.setCancelable(true);
            showDialog.setCanceledOnTouchOutside(true);
            showDialog.show();
            return true;
        }
        // Any other item is left to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSuccess(int requestCode, CallBackObject object) throws ParseException
    {
        super.onSuccess(requestCode, object);
        // Picks the handling by the request code given to RequestManager: 22 for group creation,
        // 24 for a page of works.
        switch (requestCode)
        {
            case 22: // 创建讨论组
                showToast("讨论组创建成功");
                break;
            case 24: // 获取用户创建作品
                // On a refresh the accumulated list is emptied before the page is added; on
                // load-more the page is appended. For example, with 10 items shown, a load-more
                // returning 10 leaves 20, and a refresh then returning 10 leaves 10.
                if (this.isRefresh)
                {
                    if (ownerDataBeanEntityListAll != null)
                    {
                        ownerDataBeanEntityListAll.clear();
                    }
                }
                this.ownerDataBeanEntityList = ((OwnerListBean) object.getObject()).getData().getList();
                if (ownerDataBeanEntityList != null) ownerDataBeanEntityListAll.addAll(ownerDataBeanEntityList);
                // The adapter is created on the first reply only, bound to
                // ownerDataBeanEntityListAll, and gets its item clicks set up then; later replies
                // reuse it and only notify it that the list changed.
                if (ownerListAdapter == null)
                {
                    ownerListAdapter = new OwnerListAdapter(R.layout.item_owner_list, ownerDataBeanEntityListAll, this);
                    ownerListAdapter.setLoadMoreView(new RecyListLoadMore());
                    recyclerView.setAdapter(ownerListAdapter);
                    //设置点击事件
                    adapterClick();
                }
                else
                {
                    ownerListAdapter.notifyDataSetChanged();
                }
                // Ends the footer's loading state after each reply, so a further load-more can be
                // triggered.
                ownerListAdapter.setOnLoadMoreListener(this);
                ownerListAdapter.loadMoreComplete();
                // A null or empty page marks the end of the data, and loadMoreEnd switches the
                // footer to its end state.
                if (ownerDataBeanEntityList != null)
                {
                    if (ownerDataBeanEntityList.size() == 0)
                    {
                        ownerListAdapter.loadMoreEnd();
                    }
                }
                else
                {
                    ownerListAdapter.loadMoreEnd();
                }
                // 设置占位图
                if (ownerDataBeanEntityListAll != null)
                {
                    // When nothing has been loaded at all, the prepared empty-state view is shown
                    // with a prompt to publish a first work.
                    if (ownerDataBeanEntityListAll.size() == 0)
                    {
                        mTvNoData.setText("去发布第一个作品吧");
                        ownerListAdapter.setEmptyView(inflate);
                    }
                }
                // Stops the pull-to-refresh spinner whether the reply answered a refresh or a
                // load-more.
                swipe_my.setRefreshing(false);
                break;
        }
    }

    //设置适配器点击事件
    private void adapterClick()
    {
        // The click position indexes ownerDataBeanEntityListAll, the same list the adapter shows,
        // and the item's id is passed to ArtWorkDetailActivity as "resId".
        ownerListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                OwnerListBean.DataBean.ListBean listBean = ownerDataBeanEntityListAll.get(position);
                Intent intent = new Intent(context, ArtWorkDetailActivity.class);
                intent.putExtra("resId",   listBean.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onFailure(int requestCode, String msg)
    {
        super.onFailure(requestCode, msg);
        // The failure message is shown once.
        NToast.shortToast(context, msg);
        // The spinner is stopped on any failure; a failed load-more steps page back and lets
        // the footer ask for it again.
        swipe_my.setRefreshing(false);
        // A failed refresh leaves page at 1 and keeps the items already shown, because the list is
        // only emptied in onSuccess.
        if (requestCode == 24 && !isRefresh) {
            page--;
            ownerListAdapter.loadMoreFail();
        }
    }

    /**
     * 开始创建讨论组
     */
    private void doCreateGroup(String groupName)
    {
        // Sends the user ID and the dialog's name under code 22; success shows only a toast in
        // onSuccess, and failure shows the server's message through onFailure.
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", SetDataUtil.getUserID());
        map.put("name", groupName);
        RequestManager.getRequestManager().get(22, map, false, this);
    }

    /**
     * For example, after page 2 has loaded, this asks for page 3 and the reply is appended; if
     * that request fails, onFailure sets page back to 2.
     */
    @Override
    public void onLoadMoreRequested()
    {
        page++;//请求下一页的数据
        isRefresh = false;//开始loadmore
        getOwnerData();
    }


    @Override
    public void onBackPressed()
    {
        // A second press within 2000 ms of the hint exits through BaseActivityManager and finishes
        // this activity; otherwise the hint is shown and the time is stored. For example, presses
        // at 0 s and 1.5 s exit, while presses at 0 s and 3 s show the hint twice.
        if ((System.currentTimeMillis() - exitTime) > 2000)
        {
            NToast.shortToast(this, "再按一次退出");
            exitTime = System.currentTimeMillis();
        }
        else
        {
            BaseActivityManager.getInstance().AppExit(this);
            finish();

        }
    }

}
