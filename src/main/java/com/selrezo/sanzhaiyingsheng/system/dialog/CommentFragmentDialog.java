/*
 * Shows the comments for one resource in a sliding panel, pages through them, and lets the user
 * like a comment or post a new one. Each request goes through RequestManager with a task id, and
 * the reply arrives in onSuccess or onFailure under that id: 17 returns a page of comments, 16
 * confirms a posted comment and 10 confirms a like toggle. A post is written in
 * AddDanmaCommentFragmentDialog, whose callback calls sendDanma here; a successful post resets
 * paging and reloads page 1. The isReLoad flag decides whether a page 17 reply replaces the list
 * and scrolls to the top, or appends to it. The like state of the tapped row is kept in fields at
 * tap time and applied when the task 10 reply comes back.
 */
package com.selrezo.sanzhaiyingsheng.system.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selrezo.sanzhaiyingsheng.App;
import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.bean.ADanmakuViewBean;
import com.selrezo.sanzhaiyingsheng.bean.CommentBean;
import com.selrezo.sanzhaiyingsheng.requestdata.RequestManager;
import com.selrezo.sanzhaiyingsheng.system.activity.LoginActivity;
import com.selrezo.sanzhaiyingsheng.system.adapter.CommentRvAdapter;
import com.selrezo.sanzhaiyingsheng.util.CommonUtil;
import com.selrezo.sanzhaiyingsheng.util.NToast;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxBus;
import com.selrezo.sanzhaiyingsheng.widget.RecyCommentLoadMore;
import com.selrezo.sanzhaiyingsheng.widget.RvOutSideLayoutManager;
import com.fxkj.publicframework.beans.CallBackObject;
import com.fxkj.publicframework.dialog.BaseFragmentDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Acts as its own click listener, load-more listener, network callback and post-dialog callback.
 */
public class CommentFragmentDialog extends BaseFragmentDialog implements BaseQuickAdapter.RequestLoadMoreListener, AddDanmaCommentFragmentDialog.OnClickCallBack {
    private int screenHeight, screenWidth;
    private LinearLayout mDialogCommentView;
    private TextView mTvSendWrite;
    private RecyclerView mRvDialogComment;
    private LinearLayout mDialogCommentList;
    private View no_comment_data;
    /**
     * The next page to request. It starts at 1, onLoadMoreRequested increases it, and task 16
     * resets it when it reloads page 1.
     */
    private int commentPage = 1;
    /**
     * Both come from the arguments; mainType 1 selects the comment hint, and mainType 2 sends the
     * video duration as the post's start time.
     */
    private int resource_id, mainType;
    /**
     * Holds only the items of the most recent page 17 reply, which can be null.
     */
    private List<CommentBean.DataBean.ListBean> commentBeanEntityList;
    /**
     * Is the same list instance the adapter was built with, so it is cleared and appended in place
     * rather than replaced, or the adapter would stop seeing updates.
     */
    private List<CommentBean.DataBean.ListBean> commentBeanEntityListAll = new ArrayList<>();
    private CommentRvAdapter commentRvAdapter;
    private AddDanmaCommentFragmentDialog addDanmaCommentFragmentDialog;
    /**
     * The like fields from here to clickPosition are filled when a like is tapped and read back in
     * the task 10 reply.
     */
    private int praises;
    private boolean is_praise;
    private TextView tv_comment_like;
    private ImageView iv_comment_like;
    private int clickPosition;
    private TextView mTvCommentTotal;
    /**
     * True for the first load and after a post; onLoadMoreRequested sets it false so the next
     * replies append.
     */
    private boolean isReLoad = true;

    /**
     * Passes both ids through the arguments Bundle, where onCreateView reads them.
     */
    public static CommentFragmentDialog newInstance(int resource_id, int mainType) {
        CommentFragmentDialog commentFragmentDialog = new CommentFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("resource_id", resource_id);
        bundle.putInt("mainType", mainType);
        commentFragmentDialog.setArguments(bundle);
        return commentFragmentDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with no parent, so the root's own layout params are not taken from a container.
        View view = View.inflate(getActivity(), R.layout.dialog_comment_fragment, null);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Resizes the window when the keyboard opens, so the panel is not covered.
            Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        Objects.requireNonNull(dialog).setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        mTvSendWrite = view.findViewById(R.id.tv_send_write);
        mRvDialogComment = view.findViewById(R.id.rv_dialog_comment);
        mTvCommentTotal = view.findViewById(R.id.tv_comment_total);
        mDialogCommentView = view.findViewById(R.id.dialog_comment_view);
        mDialogCommentList = view.findViewById(R.id.dialog_comment_list);
        view.findViewById(R.id.ll_send).setOnClickListener(this);
        view.findViewById(R.id.ll_comment_close).setOnClickListener(this);
        mDialogCommentView.setOnClickListener(this);

        ViewGroup.LayoutParams viewLayoutParams = mDialogCommentView.getLayoutParams();
        ViewGroup.LayoutParams listLayoutParams = mDialogCommentList.getLayoutParams();
        // Sizes the tappable area above the panel to the remaining screen height, minus a 40 px
        // margin. With a 1920 px screen and a 1200 px list, it gets 1920 - 1200 - 40 = 680 px;
        // tapping it closes the dialog.
        viewLayoutParams.height = screenHeight - listLayoutParams.height - 40;
        mDialogCommentView.setLayoutParams(viewLayoutParams);
        // Inflated once and handed to the adapter as its empty view when the list has no items.
        no_comment_data = View.inflate(mContext, R.layout.no_comment_data, null);

        mRvDialogComment.setLayoutManager(new RvOutSideLayoutManager(mContext, RecyclerView.VERTICAL, false));

        if (getArguments() != null) {
            resource_id = getArguments().getInt("resource_id");
            mainType = getArguments().getInt("mainType");
            // Without arguments no request is made, and resource_id stays 0.
            setCommentData(commentPage, String.valueOf(resource_id));
        }
        if (mainType == 1) {
            mTvSendWrite.setHint("发条评论吧~");
        } else {
            mTvSendWrite.setHint("发条弹幕吧~");
        }
        startAnimation();
        return view;
    }

    /**
     * Sends the page number and resource id as task 17. The uid is the logged-in user id, or the
     * device IMEI when no user is logged in.
     */
    private void setCommentData(int page, String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("resource_id", id);
        if (!TextUtils.isEmpty(SetDataUtil.getUserID())) {
            map.put("uid", SetDataUtil.getUserID());
        } else {
            map.put("uid", CommonUtil.getIMEI(mContext));
        }
        RequestManager.getRequestManager().get(17, map, false, this);
    }

    @Override
    public void onClick(View v) {
        try {
            // Any exception raised while handling a click is printed and ignored.
            switch (v.getId()) {
                case R.id.dialog_comment_view:
                case R.id.ll_comment_close:
                    dismissDialogAnimation();
                    break;
                case R.id.ll_send:
                    // Creates a fresh post dialog on each tap and registers this class to receive
                    // its text.
                    addDanmaCommentFragmentDialog = AddDanmaCommentFragmentDialog.newInstance(resource_id, mainType);
                    addDanmaCommentFragmentDialog.setOnClickCallBack(this);
                    addDanmaCommentFragmentDialog.show(getFragmentManager(), "addDanmaFragmentDialog");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入时动画
     */
    public void startAnimation() {
        // Moves the list from one full height of itself below its place up to its place, over 300
        // ms.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        mDialogCommentList.startAnimation(animation);
    }

    /**
     * 关闭时动画，结束后关闭dialog
     */
    public void dismissDialogAnimation() {
        // Slides the list down by its own height over 300 ms, and dismisses only when the slide
        // ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mDialogCommentList, "translationY",
                0, mDialogCommentList.getHeight());
        animator.setDuration(300);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Skips the dismiss if the dialog is already gone; dismissAllowingStateLoss also
                // allows closing after the host state is saved.
                if (getDialog() != null && getDialog().isShowing()) {
                    dismissAllowingStateLoss();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onSuccess(int taskId, CallBackObject callBackObject) throws Exception {
        switch (taskId) {
            case 17:
                CommentBean commentBean = (CommentBean) callBackObject.getObject();
                commentBeanEntityList = commentBean.getData().getList();

                // A total of 0 hides the counter instead of showing a count of 0.
                if (commentBean.getData().getTotal() == 0) {
                    mTvCommentTotal.setVisibility(View.INVISIBLE);
                } else {
                    mTvCommentTotal.setVisibility(View.VISIBLE);
                    mTvCommentTotal.setText("评论" + commentBean.getData().getTotal());
                }

                // A reload clears the old items before the new page is added.
                if (isReLoad) {
                    if (commentBeanEntityListAll != null) {
                        commentBeanEntityListAll.clear();
                    }
                }
                if (commentBeanEntityList != null) {
                    commentBeanEntityListAll.addAll(commentBeanEntityList);
                }
                // The first reply creates and attaches the adapter, and later replies only notify
                // it.
                if (commentRvAdapter == null) {
                    commentRvAdapter = new CommentRvAdapter(R.layout.item_comment, commentBeanEntityListAll, mContext);
                    commentRvAdapter.setLoadMoreView(new RecyCommentLoadMore());
                    mRvDialogComment.setAdapter(commentRvAdapter);
                } else {
                    commentRvAdapter.notifyDataSetChanged();
                }
                // Listeners and the preload count are set again on each reply; the adapter starts
                // asking for more when 2 items remain.
                adapterClick();
                commentRvAdapter.setPreLoadNumber(2);
                commentRvAdapter.setOnLoadMoreListener(this);
                // Ends the current load-more, then marks the end when the page came back null or
                // with 0 items, so no further page is asked for.
                commentRvAdapter.loadMoreComplete();
                if (commentBeanEntityList != null) {
                    if (commentBeanEntityList.size() == 0) {
                        commentRvAdapter.loadMoreEnd();
                    }
                } else {
                    commentRvAdapter.loadMoreEnd();
                }
                // Shows the no-comment view only when nothing at all has loaded.
                if (commentBeanEntityListAll != null) {
                    if (commentBeanEntityListAll.size() == 0) {
                        commentRvAdapter.setEmptyView(no_comment_data);
                    }
                }
                if (isReLoad) {
                    mRvDialogComment.smoothScrollToPosition(0);
                }

                // 弹幕成功使 弹幕Dialog 消失
                if (addDanmaCommentFragmentDialog != null) {
                    addDanmaCommentFragmentDialog.dismiss();
                }
                break;
            // A post was accepted: go back to page 1 and reload it, so the new comment appears.
            case 16:

                isReLoad = true;
                commentPage = 1;
                setCommentData(1, resource_id + "");
                break;
            // Fades the heart from 1 to 0 alpha while scaling it to half around its centre, over
            // 200 ms; the animation does not stay applied, so the icon returns to full size when
            // it ends.
            case 10:
                AnimationSet animationSet = new AnimationSet(true);//创建一个组合动画

                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                alphaAnimation.setDuration(200);
                ScaleAnimation animationEnd = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animationEnd.setDuration(200);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(animationEnd);

                iv_comment_like.startAnimation(animationSet);
                // Applies the toggle from the values stored at tap time. For example, with praises
                // 5 and is_praise true, the row shows 4 and the stored item is marked not liked.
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
                break;
        }
    }

    @Override
    public void onFailure(int taskId, String error) {
        // A failed task is shown as a toast; a failed next page is asked for again from the
        // footer's failed view.
        NToast.shortToast(mContext, error);
        // Undoes the page step only for a failed next page; a failed reload leaves commentPage as
        // it is.
        if (taskId == 17 && !isReLoad) {
            commentPage--;
            commentRvAdapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Steps to the next page and requests it in append mode.
        isReLoad = false;
        commentPage++;
        setCommentData(commentPage, String.valueOf(resource_id));
    }

    /**
     * Handles taps on the like area of each row.
     */
    private void adapterClick() {
        commentRvAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    clickPosition = position;
                    if (view.getId() == R.id.ll_comment_like) {
                        // A user with no user id is sent to the login screen and no like is sent.
                        if (TextUtils.isEmpty(SetDataUtil.getUserID())) {
                            Intent intent = new Intent(App.context, LoginActivity.class);
                            mContext.startActivity(intent);
                        } else {

                            // Keeps the row's views so the task 10 reply can update this row
                            // without rebinding it.
                            tv_comment_like = (TextView) adapter.getViewByPosition(mRvDialogComment, position, R.id.tv_comment_like);
                            iv_comment_like = (ImageView) adapter.getViewByPosition(mRvDialogComment, position, R.id.iv_comment_like);

                            is_praise = commentBeanEntityListAll.get(position).isIs_praise();
                            praises = commentBeanEntityListAll.get(position).getPraise();
                            // Sends cancel 0 when the comment is already marked liked and cancel 1
                            // otherwise, always with type 2.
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
     * Sends the like toggle for one comment as task 10; the result is handled by the task 10 case
     * in onSuccess.
     */
    private void isLike(int cancel, int resource_id, int type, String uid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cancel", cancel + "");
        map.put("resource_id", resource_id + "");
        map.put("type", type + "");
        map.put("uid", uid);
        RequestManager.getRequestManager().get(10, map, false, this);
    }

    @Override
    public boolean OnClickCallBack(String resourceId, String danmuContent, String main_type) {

        if (mainType == 2) {
            sendDanma(danmuContent, resourceId, SetDataUtil.getVideoDuration(), "1", SetDataUtil.getUserID());
        } else {
            sendDanma(danmuContent, resourceId, System.currentTimeMillis() + "", "1", SetDataUtil.getUserID());
        }
        RxBus.getDefault().post(new ADanmakuViewBean(danmuContent, resourceId));

        if (addDanmaCommentFragmentDialog != null) {
            addDanmaCommentFragmentDialog.dismiss();
        }
        return false;
    }

    /**
     * Posts the text, resource id, start time and uid as task 16; danmaType is not added to the
     * request.
     */
    public void sendDanma(String contentText, String id, String itemTime, String danmaType, String uid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("comment", contentText);
        map.put("resource_id", id);
        map.put("start_time", itemTime);
        map.put("uid", uid);
        RequestManager.getRequestManager().post(16, map, false, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
