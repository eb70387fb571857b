/*
 * Binds each Personal in the caller's list to a row with avatar, nickname and an agree button, and
 * handles the row's two taps. Tapping a row opens a chat with that person only when they are
 * already a friend. Tapping agree on a non-friend calls agree, which shows the loading dialog and
 * sends the request. On success it removes that person from the same list the caller passed in,
 * refreshes the rows and posts FriendEvent(0) on EventBus. The dialog is dismissed in each of the
 * three callbacks, so it does not stay up after a reply.
 */
package com.selrezo.sanzhaiyingsheng.system.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.leancloud.chatkit.activity.LCIMConversationActivity;
import cn.leancloud.chatkit.entity.Personal;
import cn.leancloud.chatkit.event.FriendEvent;
import cn.leancloud.chatkit.requestdata.RequestManager;
import cn.leancloud.chatkit.requestdata.RequestUrl;
import cn.leancloud.chatkit.utils.LCIMConstants;

import com.bumptech.glide.Glide;
import com.fxkj.publicframework.beans.CallBackObject;
import com.fxkj.publicframework.dialog.LoadingDialog;
import com.fxkj.publicframework.requestdata.CallBack;
import com.fxkj.publicframework.tool.ToastUtil;
import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.util.CommonUtil;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * 好友列表：点击好友发起聊天；还不是好友的（新的好友）显示同意按钮。
 */
public class FriendAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, not copied: agree removes from it, so the caller's list shrinks too and
     * getCount follows it.
     */
    private final List<Personal> list;
    /**
     * Shown when an agree request starts and dismissed by whichever callback answers.
     */
    private final LoadingDialog dialog;

    public FriendAdapter(Context context, List<Personal> list, LoadingDialog dialog) {
        this.context = context;
        this.list = list;
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when a row is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only inflated when there is no recycled row, so every setting below must be applied
            // on each call.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_friend, parent, false);
        }
        final Personal personal = list.get(position);
        Glide.with(context).load(personal.getHeadimg()).apply(CommonUtil.getHeadOptions())
                .into((ImageView) convertView.findViewById(R.id.img_head));
        ((TextView) convertView.findViewById(R.id.tv_nickname)).setText(personal.getNickname());
        View btnAgree = convertView.findViewById(R.id.btn_agree);
        // Set both ways because a recycled row may still carry the previous person's visibility.
        btnAgree.setVisibility(personal.isIs_friends() ? View.GONE : View.VISIBLE);
        // Listeners are replaced on every bind, so a recycled row acts on the person it now shows.
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agree(personal);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap does nothing for non-friends; only the agree button acts for them.
                if (personal.isIs_friends()) {
                    Intent intent = new Intent(context, LCIMConversationActivity.class);
                    intent.putExtra(LCIMConstants.PEER_ID, personal.getUid());
                    intent.putExtra("nickName", personal.getNickname());
                    intent.putExtra("headImg", personal.getHeadimg());
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Agrees to a new friend's request: the row goes and the friend list reloads.
     */
    private void agree(final Personal personal) {
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("friends_id", personal.getUid());
        params.put("uid", SetDataUtil.getUserID());
        RequestManager.getRequestManager(context).get(RequestUrl.request_add_friends, params, false, new CallBack() {
            @Override
            public void onSuccess(int requestCode, CallBackObject obj) {
                dialog.dismiss();
                // Removes by equality from the shared list, so the next getView calls no longer
                // see this person.
                list.remove(personal);
                notifyDataSetChanged();
                EventBus.getDefault().post(new FriendEvent(0));
            }

            @Override
            public void onFailure(int requestCode, String message) {
                dialog.dismiss();
                ToastUtil.showShort(context, message);
            }

            @Override
            public void onNoData(int requestCode) {
                // No data still ends the request: the dialog closes and the row stays.
                dialog.dismiss();
            }
        });
    }
}
