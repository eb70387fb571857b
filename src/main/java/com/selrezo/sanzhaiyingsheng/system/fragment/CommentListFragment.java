/*
 * Shows a paged comment list for one resource and lets a signed-in user like or unlike a comment.
 * RxBus CommentViewBean events restart loading at page 1, and the adapter's load-more callback
 * asks for the next page. Both go through setCommentData as request 17, and onSuccess either
 * replaces or extends commentBeanEntityListAll, the one list the adapter shows. A like tap stores
 * the row index, its views and its current state in fields, then sends request 10; onSuccess case
 * 10 uses those fields to update the row when the reply arrives. isReLoad and commentPage are
 * shared by these paths and decide whether a reply replaces the list or appends to it.
 */
package com.selrezo.sanzhaiyingsheng.system.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selrezo.sanzhaiyingsheng.App;
import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.bean.CommentBean;
import com.selrezo.sanzhaiyingsheng.bean.CommentViewBean;
import com.selrezo.sanzhaiyingsheng.requestdata.RequestManager;
import com.selrezo.sanzhaiyingsheng.system.activity.LoginActivity;
import com.selrezo.sanzhaiyingsheng.system.adapter.CommentRvAdapter;
import com.selrezo.sanzhaiyingsheng.util.CommonUtil;
import com.selrezo.sanzhaiyingsheng.util.NToast;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxBus;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxBusSubscriber;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxSubscriptions;
import com.selrezo.sanzhaiyingsheng.widget.OutsideRecyclerView;
import com.selrezo.sanzhaiyingsheng.widget.RecyCommentLoadMore;
import com.fxkj.publicframework.beans.CallBackObject;
import com.fxkj.publicframework.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.functions.Func1;

//评论列表
public class CommentListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private View v, no_comment_data;
    private OutsideRecyclerView mRvComment;
    private TextView mTvNoComment, tv_comment_like;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Holds only the latest page returned. commentBeanEntityListAll holds every page loaded since
     * the last reload and is the list the adapter is given.
     */
    private List<CommentBean.DataBean.ListBean> commentBeanEntityList;
    private CommentRvAdapter commentRvAdapter;
    /**
     * The last requested page, counted from 1. onLoadMoreRequested raises it before asking, and
     * onFailure lowers it again when that page fails.
     */
    private int commentPage = 1;
    private List<CommentBean.DataBean.ListBean> commentBeanEntityListAll = new ArrayList<>();
    private String resourceId;
    private ImageView iv_comment_like;
    /**
     * The tapped row index, with its like state (is_praise, praises) and views, is stored at tap
     * time and read when the request 10 reply arrives.
     */
    private int clickPosition;
    private Subscription subscription;
    private boolean is_praise;
    private int praises;
    /**
     * True when the next comments reply must replace the list (page 1) rather than add to it.
     */
    private boolean isReLoad = true;


    /**
     * Stores the id as a string under resourceId, which onCreateView reads back. No list is
     * requested until a CommentViewBean event arrives.
     */
    public static CommentListFragment newInstance(int resourceId) {
        CommentListFragment commentListFragment = new CommentListFragment();
        Bundle b = new Bundle();
        b.putString("resourceId", "" + resourceId);
        commentListFragment.setArguments(b);
        return commentListFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fra_layout_comment, container, false);
        Bundle b = getArguments();
        if (null != b) {
            resourceId = b.getString("resourceId");
        }
        isReLoad = true;
        // A new view gets its own adapter with the next comments reply.
        commentRvAdapter = null;
        // Inflated once per view and given to the adapter as its empty view when a reply leaves
        // the list empty.
        no_comment_data = View.inflate(getActivity(), R.layout.no_comment_data, null);
        mRvComment = v.findViewById(R.id.rv_comment);
        mTvNoComment = v.findViewById(R.id.tv_no_comment);
        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRvComment.setLayoutManager(linearLayoutManager);
        mRvComment.setNestedScrollingEnabled(false);
        initSubscription();
        return v;
    }


    /**
     * Removes any earlier subscription first, so a recreated view leaves only one bus listener
     * active.
     */
    private void initSubscription() {
        RxSubscriptions.remove(subscription);
        subscription = RxBus.getDefault().toObservable(CommentViewBean.class)
                .map(new Func1<CommentViewBean, CommentViewBean>() {
                    @Override
                    public CommentViewBean call(CommentViewBean data) {
                        return data;
                    }
                }).subscribe(new RxBusSubscriber<CommentViewBean>() {
                    @Override
                    protected void onEvent(CommentViewBean data) {
                        // The event's resource id replaces the stored one, so later load-more
                        // pages ask for the same resource as this reload.
                        resourceId = data.getResource_id();
                        String type = data.getType();
                        // Both types restart at page 1 with isReLoad set, so the reply replaces
                        // the list; refreshComment also scrolls back to the top. Any other type
                        // changes only resourceId.
                        switch (type) {
                            case "getComment":
                                isReLoad = true;
                                commentPage = 1;
                                setCommentData(1, data.getResource_id());
                                break;
                            case "refreshComment":
                                isReLoad = true;
                                commentPage = 1;
                                setCommentData(1, data.getResource_id());
                                mRvComment.smoothScrollToPosition(0);
                                break;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("FZT", "onError");
                        // An error ends an Rx subscription, so a new one is made to keep receiving
                        // events.
                        initSubscription();
                    }
                });
        RxSubscriptions.add(subscription);
    }


    //加载评论数据
    private void setCommentData(int commentPage, String resourceId) {
        // Sends page, resource_id and uid as request 17. The uid is the stored user id, or the
        // device IMEI when no user id is stored.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", commentPage + "");
        params.put("resource_id", resourceId);
        if (!TextUtils.isEmpty(SetDataUtil.getUserID())) {
            params.put("uid", SetDataUtil.getUserID());
        } else {
            params.put("uid", CommonUtil.getIMEI(getActivity()));
        }
        RequestManager.getRequestManager().get(17, params, false, this);
    }

    @Override
    public void onSuccess(int requestCode, CallBackObject callBackObject) throws Exception {
        switch (requestCode) {
            //点赞
            case 10:
                // Plays a 200 ms fade to transparent while shrinking the icon to half size around
                // its centre, then sets the new count and icon from the state stored at tap time.
                AnimationSet animationSet = new AnimationSet(true);
                //淡出与缩放动画
                Animation alphaAnimation = new AlphaAnimation(1, 0);
                alphaAnimation.setDuration(200);
                Animation scaleAnimation = new ScaleAnimation(1f, 0.5f, 1f, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(200);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(scaleAnimation);
                iv_comment_like.startAnimation(animationSet);
                // praises is the count before the tap. With 5 and is_praise true, the row shows 4
                // and is marked unliked; with 5 and is_praise false, it shows 6 and is marked
                // liked. The row's model is updated too, so rebinding shows the same values.
                if (is_praise) {
                    NToast.shortToast(App.context, "取消点赞");
                    tv_comment_like.setText(praises - 1 + "");
                    commentBeanEntityListAll.get(clickPosition).setPraise(praises - 1);
                    commentBeanEntityListAll.get(clickPosition).setIs_praise(false);
                    iv_comment_like.setBackgroundResource(R.mipmap.icon_fabulous_formal);
                } else {
                    NToast.shortToast(App.context, "点赞成功");
                    tv_comment_like.setText(praises + 1 + "");
                    commentBeanEntityListAll.get(clickPosition).setPraise(praises + 1);
                    commentBeanEntityListAll.get(clickPosition).setIs_praise(true);
                    iv_comment_like.setBackgroundResource(R.mipmap.icon_fabulous_selected);
                }
                break;
            case 17:
                CommentBean commentBean = (CommentBean) callBackObject.getObject();
                commentBeanEntityList = commentBean.getData().getList();
                // On a reload the stored list is cleared first; on a load-more reply the new page
                // is added to its end.
                if (isReLoad) {
                    if (commentBeanEntityListAll != null) {
                        commentBeanEntityListAll.clear();
                    }
                }
                if (commentBeanEntityList != null) {
                    commentBeanEntityListAll.addAll(commentBeanEntityList);
                }
                // The first reply after onCreateView creates the adapter on the stored list and
                // sets up the like taps. Later replies only refresh it, because it already holds
                // that same list object.
                if (commentRvAdapter == null) {
                    commentRvAdapter = new CommentRvAdapter(R.layout.item_comment, commentBeanEntityListAll, getActivity());
                    commentRvAdapter.setLoadMoreView(new RecyCommentLoadMore());
                    mRvComment.setAdapter(commentRvAdapter);
                    adapterClick();
                } else {
                    commentRvAdapter.notifyDataSetChanged();
                }
                // Load-more is set up again after every reply. loadMoreComplete ends the footer's
                // loading state, and an empty or missing page then marks the end so no more pages
                // are asked for.
                commentRvAdapter.setPreLoadNumber(2);
                commentRvAdapter.setOnLoadMoreListener(this);
                commentRvAdapter.loadMoreComplete();
                if (commentBeanEntityList != null) {
                    if (commentBeanEntityList.size() == 0) {
                        commentRvAdapter.loadMoreEnd();
                    }
                } else {
                    commentRvAdapter.loadMoreEnd();
                }
                // If the stored list is empty after any reply, the toast and the no-comment view
                // are shown.
                if (commentBeanEntityListAll != null) {
                    if (commentBeanEntityListAll.size() == 0) {
                        NToast.shortToast(mContext, "没有评论列表");
                        commentRvAdapter.setEmptyView(no_comment_data);
                    }
                }
                break;
        }
    }

    /**
     * Handles only taps on the like area. With no stored user id, the tap opens LoginActivity and
     * sends nothing. Otherwise the row's count view, icon view and like state are stored for the
     * reply, and isLike is sent with cancel 0 if the row is already liked and 1 if not.
     */
    private void adapterClick() {

        commentRvAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                clickPosition = position;
                switch (view.getId()) {
                    case R.id.ll_comment_like:
                        if (TextUtils.isEmpty(SetDataUtil.getUserID())) {
                            Intent intent = new Intent(App.context, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            // The views are looked up from the RecyclerView at the tapped
                            // position, so the reply can animate and update that row.
                            tv_comment_like = (TextView) adapter.getViewByPosition(mRvComment, position, R.id.tv_comment_like);
                            iv_comment_like = (ImageView) adapter.getViewByPosition(mRvComment, position, R.id.iv_comment_like);
                            is_praise = commentBeanEntityListAll.get(position).isIs_praise();
                            praises = commentBeanEntityListAll.get(position).getPraise();
                            if (commentBeanEntityListAll.get(position).isIs_praise()) {
                                isLike(0, commentBeanEntityListAll.get(position).getId(), 2, SetDataUtil.getUserID());
                            } else {
                                isLike(1, commentBeanEntityListAll.get(position).getId(), 2, SetDataUtil.getUserID());
                            }
                        }
                        break;
                }
            }
        });

    }


    @Override
    public void onFailure(int code, String msg) {
        // Every failure shows its message, including like requests and page-1 reloads, but only a
        // failed load-more page changes any state.
        NToast.shortToast(getActivity(), msg);
        // A failed next page is asked for again from the footer's failed view.
        if (code == 17 && !isReLoad) {
            // Stepping the page back makes the retry ask for the same page again. If page 3 fails,
            // commentPage goes back to 2, and the next onLoadMoreRequested sends 3.
            commentPage--;
            commentRvAdapter.loadMoreFail();
        }
    }


    @Override
    public void onLoadMoreRequested() {
        // Clearing isReLoad makes the reply add to the list instead of replacing it.
        isReLoad = false;
        commentPage = commentPage + 1;
        setCommentData(commentPage, resourceId);
    }

    //点赞或取消点赞
    public void isLike(int cancel, int resource_id, int type, String uid) {
        // Sent as request 10 with the cancel flag, the comment id, the type the caller passes (2
        // from adapterClick) and the user id. The reply is handled in onSuccess case 10.
        HashMap<String, String> params = new HashMap<>();
        params.put("cancel", cancel + "");
        params.put("resource_id", resource_id + "");
        params.put("type", type + "");
        params.put("uid", uid);
        RequestManager.getRequestManager().get(10, params, false, this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bus subscription stays registered across view recreation until the fragment itself
        // is destroyed; initSubscription replaces it for each new view.
        RxSubscriptions.remove(subscription);
    }


}
