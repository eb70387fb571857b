/*
 * Shows a popup card for another chat user next to an anchor view, dims the screen while it is
 * open, and offers add-friend, start-chat and block or unblock actions. The popup is its own click
 * listener, network CallBack and confirmation callback. Add-friend sends its request directly.
 * Block or unblock first asks for confirmation, then doSome changes the user's membership in the
 * LeanCloud conversation, and only on success sends the blacklist request. The current user's id
 * is parsed each time from SetDataUtil's stored JSON. The constructor builds the content, and
 * show() places it.
 */
package cn.leancloud.chatkit.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.activity.LCIMConversationActivity;
import cn.leancloud.chatkit.cache.LCIMConversationItemCache;
import cn.leancloud.chatkit.entity.Personal;
import cn.leancloud.chatkit.event.FriendEvent;
import cn.leancloud.chatkit.requestdata.RequestManager;
import cn.leancloud.chatkit.requestdata.RequestUrl;
import cn.leancloud.chatkit.utils.LCIMConstants;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;
import com.fxkj.publicframework.beans.CallBackObject;
import com.fxkj.publicframework.dialog.LoadingDialog;
import com.fxkj.publicframework.requestdata.CallBack;
import com.fxkj.publicframework.tool.CommonUtil;
import com.fxkj.publicframework.tool.ToastUtil;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonPop extends PopupWindow implements
        View.OnClickListener, CallBack, CommonUtil.ShowBack {
    /**
     * Shown before each network or membership call; every callback path calls hideDialog.
     */
    protected LoadingDialog mProgressDialog;
    private View anchorView, pView;
    private Context context;
    private Personal personal;
    /**
     * isLeft picks the horizontal alignment in show(); isGroupChat controls the chat button and
     * whether a block closes the activity.
     */
    private boolean isLeft, isGroupChat;
    private AVIMConversation avimConversation;

    private final RequestOptions mRequestOptions;

    public CommonPop(final Context context, Personal personal,
                     View anchorView, boolean isLeft, boolean isGroupChat, AVIMConversation avimConversation) {
        super(context);
        this.context = context;
        this.personal = personal;
        this.anchorView = anchorView;
        this.isLeft = isLeft;
        this.isGroupChat = isGroupChat;
        this.avimConversation = avimConversation;
        // Circle-cropped avatar with disk and memory caching turned off, so each popup loads the
        // current image.
        mRequestOptions = RequestOptions.circleCropTransform()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.lcim_default_avatar_icon);
        // Runs last because init reads context, personal and the request options set above.
        init();
    }

    private void init() {
        mProgressDialog = new LoadingDialog(context);
        mProgressDialog.setCancelable(true);

        pView = LayoutInflater.from(context).inflate(R.layout.pop_com2, null);
        // Four fifths of getScreen(context)[0], multiplied before dividing; for example 1080 gives
        // 864.
        setWidth(CommonUtil.getScreen(context)[0] * 4 / 5);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 布局高
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is what lets outside touches dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        // Dimming starts when the popup is built, not in show(); the dismiss listener restores
        // full opacity.
        CommonUtil.backgroundAlpha(context, 0.5f);
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                CommonUtil.backgroundAlpha(context, 1f);
            }
        });
        ImageView imgHead = (ImageView) pView.findViewById(R.id.img_head);
        Glide.with(context).load(personal.getHeadimg()).apply(mRequestOptions).into(imgHead);

        TextView tvNickname = (TextView) pView.findViewById(R.id.tv_nickname);
        tvNickname.setText(CommonUtil.notNullStr(personal.getNickname()));

        TextView tvShowTime = (TextView) pView.findViewById(R.id.tv_show_times);
        tvShowTime.setText(CommonUtil.notNullStr(personal.getShow_times()));

        Button btnLh = (Button) pView.findViewById(R.id.btn_friend_lh);
        // The same button blocks or unblocks, so its label follows the current is_black flag.
        if (personal.isIs_black()) {
            btnLh.setText(context.getString(R.string.friend_lb));
        } else {
            btnLh.setText(context.getString(R.string.friend_lh));
        }
        btnLh.measure(0, 0);

        TextView tvId = (TextView) pView.findViewById(R.id.tv_id);
        tvId.setText(context.getString(R.string.id)
                + CommonUtil.notNullStr(personal.getUid()));
        // Anonymous non-friends get their id hidden and their nickname replaced, which overrides
        // the nickname set above.
        if (personal.isNm() && !personal.isIs_friends()) {
            tvId.setVisibility(View.GONE);
            tvNickname.setText("匿名");
        } else {
            tvId.setVisibility(View.VISIBLE);
        }

        TextView tvElectric = (TextView) pView
                .findViewById(R.id.tv_electricity);
        tvElectric.setText(CommonUtil.notNullStr(personal.getElectricity()));

        Button btnAddFriend = (Button) pView.findViewById(R.id.tv_friend_add);
        View addV = pView.findViewById(R.id.add_v);
        // Add-friend and its divider view appear only when the two users are not friends.
        if (!personal.isIs_friends()) {
            btnAddFriend.setVisibility(View.VISIBLE);
            addV.setVisibility(View.VISIBLE);
        } else {
            btnAddFriend.setVisibility(View.GONE);
            addV.setVisibility(View.GONE);
        }

        Button btnChat = (Button) pView.findViewById(R.id.btn_chat);
        if (isGroupChat) {
            btnChat.setVisibility(View.VISIBLE);
        } else {
            btnChat.setVisibility(View.GONE);
        }

        Button btnAgree = (Button) pView.findViewById(R.id.btn_agree);
        Button btnReject = (Button) pView.findViewById(R.id.btn_reject);

        TextView tvRemind = (TextView) pView.findViewById(R.id.tv_remind);
        // With no remind text, the two buttons are relabeled as start-chat and join-group.
        if (TextUtils.isEmpty(personal.getRemind())) {
            tvRemind.setVisibility(View.GONE);
            btnAgree.setText(context.getString(R.string.start_chat));
            btnReject.setText(context.getString(R.string.join_group));
        } else {
            tvRemind.setVisibility(View.VISIBLE);
            tvRemind.setText(CommonUtil.notNullStr(personal.getRemind()));
        }

        btnLh.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
        btnReject.setOnClickListener(this);
        btnAddFriend.setOnClickListener(this);
        btnChat.setOnClickListener(this);

        // Measures with unspecified bounds so show() can read the measured width and height before
        // any layout pass.
        pView.measure(0, 0);

        setContentView(pView);
    }

    public void show() {
        // showAsDropDown offsets from the anchor's bottom-left, so minus half the height puts the
        // popup's top at the anchor's vertical middle.
        int yOffset = -anchorView.getHeight() / 2;
        int xOffset;

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // Vertical middle of the anchor in screen coordinates; the halving is integer division.
        float y = location[1] + anchorView.getHeight() / 2;

        if (isLeft) {
            xOffset = anchorView.getWidth() / 2;
        } else {
            // Right-aligned case: the popup's right edge sits 1.5 anchor widths from the anchor's
            // left. Example: anchor width 100 and popup width 864 give an xOffset of 50+100-864 =
            // -714.
            xOffset = anchorView.getWidth() / 2 + anchorView.getWidth()
                    - pView.getMeasuredWidth();
        }

        int pheight = pView.getMeasuredHeight();

        // 判断需要向上弹出还是向下弹出
        if (CommonUtil.getScreen(context)[1] - y < pheight) {
            // Flips the popup upward when it would not fit below the midpoint. Example: anchor
            // height 80 and popup height 300 turn the offset into -40-300 = -340.
            yOffset += -pheight;
        }

        showAsDropDown(anchorView, xOffset, yOffset);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_friend_add) {// 加好友
            addFriends();

        } else if (id == R.id.btn_chat) {// 发起聊天
            // Casts context to Activity and finishes it before opening the one-to-one
            // conversation, passing both users' ids, nicknames and avatars.
            dismiss();
            ((Activity) context).finish();
            String info = SetDataUtil.getUserInfo();
            Gson gson = new Gson();
            Personal me = gson.fromJson(info, Personal.class);
            Intent intent = new Intent(context, LCIMConversationActivity.class);
            intent.putExtra(LCIMConstants.PEER_ID, personal.getUid());
            intent.putExtra("myId", me.getUid());
            intent.putExtra("myNickName", me.getNickname());
            intent.putExtra("myHeadImg", me.getHeadimg());
            intent.putExtra("nickName", personal.getNickname());
            intent.putExtra("headImg", personal.getHeadimg());
            context.startActivity(intent);

        } else if (id == R.id.btn_friend_lh) {// 拉黑

            String title = context.getString(R.string.sure_lh);
            if (personal.isIs_black()) {
                title = context.getString(R.string.sure_lb);
            }
            // The confirmation reports back through doSome on this popup.
            CommonUtil.showAsk(context, ((Button) v).getText().toString(), title, this, true);

        }
    }

    @Override
    public void onSuccess(int requestCode, CallBackObject callBackObject) throws ParseException {
        // Hides the loading dialog first, whatever the request code.
        hideDialog();
        switch (requestCode) {
            case RequestUrl.request_add_friends:
                ToastUtil.showShort(context, "添加好友成功");
                dismiss();
                break;
            case RequestUrl.request_do_blacklist:
                dismiss();
                ToastUtil.showShort(context, "操作成功");
                // Posted after both block and unblock, so subscribers can refresh friend data.
                EventBus.getDefault().post(new FriendEvent(0));
                // personal is never updated after the request, so a false is_black here means a
                // block was just added.
                if (!personal.isIs_black()) {
                    deleteConversation();
                    if (!isGroupChat) {
                        ((Activity) context).finish();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, String message) {
        // The dialog is hidden and the server or network message is shown as given.
        hideDialog();
        ToastUtil.showShort(context, message);
    }

    @Override
    public void onNoData(int requestCode) {
        hideDialog();
    }

    protected void hideDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 添加好友
     */
    private void addFriends() {
        // Without a network, the get call reports onFailure at once, which hides this dialog
        // again.
        mProgressDialog.show();
        String info = SetDataUtil.getUserInfo();
        Gson gson = new Gson();
        Personal me = gson.fromJson(info, Personal.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("friends_id", personal.getUid());
        params.put("uid", me.getUid());
        RequestManager.getRequestManager(context).get(
                RequestUrl.request_add_friends, params, false, this);
    }


    /**
     * add remove
     */
    public void isBlackList(String type) {
        // Called from doSome with "add" or "remove" after the membership change succeeds; the
        // dialog is already showing at that point.
        String info = SetDataUtil.getUserInfo();
        Gson gson = new Gson();
        Personal me = gson.fromJson(info, Personal.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("against_id", personal.getUid());
        params.put("uid", me.getUid());
        RequestManager.getRequestManager(context).get(
                RequestUrl.request_do_blacklist, params, false, this);
    }


    @Override
    public void doSome(View v, int id) {
        // Only id 0 starts the action; any other id does nothing.
        if (id == 0) {
            mProgressDialog.show();
            List<String> members = new ArrayList<>();
            members.add(personal.getUid());


            if (!personal.isIs_black()) {
                // Blocking kicks the user from this conversation first; if the kick fails, the
                // blacklist request is never sent.
                avimConversation.kickMembers(members, new AVIMConversationCallback() {

                    @Override
                    public void done(AVIMException e) {
                        if (e != null) {
                            hideDialog();
                            ToastUtil.showShort(context, "拉黑失败: " + e.getMessage());
                        } else {
                            isBlackList("add");
                        }
                    }
                });

            } else {
                // Unblocking re-adds the user to the conversation before sending "remove".
                avimConversation.addMembers(members, new AVIMConversationCallback() {

                    @Override
                    public void done(AVIMException e) {
                        if (e != null) {
                            hideDialog();
                            ToastUtil.showShort(context, "拉白失败: " + e.getMessage());
                        } else {
                            isBlackList("remove");
                        }
                    }
                });
            }
        }
    }


    /**
     * Removes from the local cache every listed conversation whose members include this user,
     * group conversations included; ids the client cannot resolve are skipped.
     */
    private void deleteConversation() {
        List<String> strings = LCIMConversationItemCache.getInstance().getSortedConversationList();
        for (String conversationId : strings) {
            AVIMConversation conversation = LCChatKit.getInstance().getClient().getConversation(conversationId);
            if (null != conversation && conversation.getMembers().contains(personal.getUid())) {
                LCIMConversationItemCache.getInstance().deleteConversation(conversationId);
            }
        }
    }

}
