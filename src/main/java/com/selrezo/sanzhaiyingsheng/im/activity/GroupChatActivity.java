/*
 * Discussion-group screen that merges server groups with chat-kit conversations. loadData requests
 * the user's groups (flag 23), and onSuccess appends them to groupList, which GroupChatAdapter
 * displays. updateConversationList then copies the unread count, member count and last message
 * from each matching conversation (one whose id equals the group's object id and that has more
 * than two members) into the Group objects. The same merge runs on resume and on three chat-kit
 * events; registration happens in onCreate and unregistration in onDestroy.
 */
package com.selrezo.sanzhaiyingsheng.im.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.cache.LCIMConversationItemCache;
import cn.leancloud.chatkit.event.LCIMConversationItemLongClickEvent;
import cn.leancloud.chatkit.event.LCIMIMTypeMessageEvent;
import cn.leancloud.chatkit.event.LCIMOfflineMessageCountChangeEvent;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.bean.CommonListEntity;
import com.selrezo.sanzhaiyingsheng.bean.Group;
import com.selrezo.sanzhaiyingsheng.im.adapter.GroupChatAdapter;
import com.selrezo.sanzhaiyingsheng.requestdata.RequestManager;
import com.selrezo.sanzhaiyingsheng.util.CommonUtil;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;
import com.fxkj.publicframework.activity.BaseTitleActivity;
import com.fxkj.publicframework.beans.CallBackObject;
import com.fxkj.publicframework.tool.ToastUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 讨论组
 */
public class GroupChatActivity extends BaseTitleActivity {

    @BindView(R.id.list_new_friends)
    ListView list_new_friends;
    @BindView(R.id.lin_no_data)
    LinearLayout lin_no_data;

    private GroupChatAdapter groupChatAdapter;
    /**
     * Shared with GroupChatAdapter and changed in place. In this class entries are only ever
     * appended, and the merge writes into them.
     */
    private List<Group> groupList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_friends;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtil.evenRegister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A resume before the group reply arrives merges against an empty groupList, so it only
        // notifies the adapter.
        updateConversationList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtil.evenUnregister(this);
    }

    @Override
    protected void initView() {
        super.initView();
        title_do.setVisibility(View.GONE);
        title_text.setText(R.string.discussion_group);
    }

    @Override
    protected void initData() {
        super.initData();
        groupChatAdapter = new GroupChatAdapter(this, groupList);
        list_new_friends.setAdapter(groupChatAdapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        showDialog("");
        getGroupList();
    }

    @Override
    public void onSuccess(int flag, CallBackObject entity) throws ParseException {
        super.onSuccess(flag, entity);
        switch (flag) {
            case 23:
                CommonListEntity commonListEntity = (CommonListEntity) entity.getObject();
                // A raw List, so its elements are added to groupList without a type check.
                List list = commonListEntity.getList();
                if (list != null && !list.isEmpty()){
                    groupList.addAll(list);
                }
                if (groupList != null && !groupList.isEmpty()){
                    list_new_friends.setVisibility(View.VISIBLE);
                    lin_no_data.setVisibility(View.GONE);
                    groupChatAdapter.notifyDataSetChanged();
                }else {
                    list_new_friends.setVisibility(View.GONE);
                    lin_no_data.setVisibility(View.VISIBLE);
                }
                // The merge runs again once groups exist, because earlier runs had no groups to
                // match conversations against.
                updateConversationList();
                break;
        }
    }

    @Override
    public void onFailure(int flag, String message) {
        super.onFailure(flag, message);
        ToastUtil.showShort(GroupChatActivity.this, message);
        // A failed group fetch switches to the empty view.
        if (flag == 23) {
            lin_no_data.setVisibility(View.VISIBLE);
            list_new_friends.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNoData(int flag) {
        super.onNoData(flag);
        // Switches to the empty view whatever the flag, not only for the group request.
        lin_no_data.setVisibility(View.VISIBLE);
        list_new_friends.setVisibility(View.GONE);
    }

    public void onEvent(LCIMIMTypeMessageEvent event) {
        updateConversationList();
    }

    /**
     * Removing the conversation from the cache does not remove the group row; the group keeps its
     * last merged values, because the merge only writes to groups that have a match.
     */
    public void onEvent(LCIMConversationItemLongClickEvent event) {
        if (null != event.conversation) {
            String conversationId = event.conversation.getConversationId();
            LCIMConversationItemCache.getInstance().deleteConversation(conversationId);
            updateConversationList();
        }
    }

    public void onEvent(LCIMOfflineMessageCountChangeEvent event) {
        updateConversationList();
    }

    private void getGroupList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", SetDataUtil.getUserID());
        RequestManager.getRequestManager().get(23, params, false, this);
    }

    private void updateConversationList() {
        List<String> sortedConversationList = LCIMConversationItemCache.getInstance().getSortedConversationList();
        List<AVIMConversation> conversationList = new ArrayList<AVIMConversation>();
        for (String conversationId : sortedConversationList) {
            AVIMConversation conversation = LCChatKit.getInstance().getClient().getConversation(conversationId);
            // More than two members marks a group chat, the complement of ChatListActivity's
            // filter of at most two.
            if (null != conversation && conversation.getMembers().size() > 2) {
                for (Group group : groupList) {
                    // A conversation is added once for every group with the same object id, so
                    // duplicate groups add it more than once.
                    if (group.getObject_id().equals(conversationId)) {
                        conversationList.add(conversation);
                    }
                }
            }
        }
        // Second pass: a conversation with 5 unread messages and 4 members sets that group's
        // msg_nums to 5 and menmbers to 4, along with its last message.
        for (Group group : groupList) {
            String object_id = group.getObject_id();
            for (AVIMConversation conversation : conversationList) {
                if (conversation.getConversationId().equals(object_id)) {
                    group.setMsg_nums(conversation.getUnreadMessagesCount());
                    group.setMenmbers(conversation.getMembers().size());
                    group.setLastMessage(conversation.getLastMessage());
                }
            }
        }
        // 更新当前是否有讨论组消息
        groupChatAdapter.notifyDataSetChanged();
    }
}
