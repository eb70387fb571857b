/*
 * Builds the home message tab, which shows at most two interest groups, two private chats and two
 * discussion groups, hiding each block and its divider when it has nothing to show. loadData
 * records the current user id and sends two server requests; onSuccess keeps the first two entries
 * of each reply, appends them to interstList or groupList, and then calls updateConversationList.
 * That method walks the chat cache's sorted conversation ids, splits conversations by member
 * count, fills the private-chat adapter, and copies unread counts, member counts and last messages
 * into the matching Group objects by object id. The onEvent handlers and onResume rerun it so the
 * counts follow incoming messages.
 */
package com.selrezo.sanzhaiyingsheng.system.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.adapter.LCIMCommonListAdapter;
import cn.leancloud.chatkit.cache.LCIMConversationItemCache;
import cn.leancloud.chatkit.event.LCIMConversationItemLongClickEvent;
import cn.leancloud.chatkit.event.LCIMIMTypeMessageEvent;
import cn.leancloud.chatkit.event.LCIMOfflineMessageCountChangeEvent;
import cn.leancloud.chatkit.viewholder.LCIMConversationItemHolder;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.bean.CommonListEntity;
import com.selrezo.sanzhaiyingsheng.bean.Group;
import com.selrezo.sanzhaiyingsheng.im.activity.ChatListActivity;
import com.selrezo.sanzhaiyingsheng.im.activity.FriendActivity;
import com.selrezo.sanzhaiyingsheng.im.activity.GroupChatActivity;
import com.selrezo.sanzhaiyingsheng.im.activity.InterestListActivity;
import com.selrezo.sanzhaiyingsheng.im.adapter.GroupChatAdapter;
import com.selrezo.sanzhaiyingsheng.im.adapter.InterestAdapter;
import com.selrezo.sanzhaiyingsheng.requestdata.RequestManager;
import com.selrezo.sanzhaiyingsheng.util.CommonUtil;
import com.selrezo.sanzhaiyingsheng.util.NToast;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;
import com.fxkj.publicframework.activity.BaseActivityManager;
import com.fxkj.publicframework.activity.BaseTitleActivity;
import com.fxkj.publicframework.beans.CallBackObject;
import com.fxkj.publicframework.widget.WListView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页信息
 */
public class InformationActivity extends BaseTitleActivity {

    @BindView(R.id.lin_interest)
    LinearLayout lin_interest;
    @BindView(R.id.lin_more_interest)
    LinearLayout lin_more_interest;
    @BindView(R.id.list_interest)
    WListView list_interest;
    private InterestAdapter interestAdapter;
    /**
     * Backs interestAdapter; only onSuccess adds to it, onResume empties it when the user changes,
     * and updateConversationList edits its Group objects in place.
     */
    private List<Group> interstList = new ArrayList<>();
    /**
     * Backs groupChatAdapter under the same rules as interstList; these Group objects also receive
     * the last message.
     */
    private List<Group> groupList = new ArrayList<>();
    private String groupsUserId; // the user whose groups are listed

    @BindView(R.id.list_chat)
    RecyclerView list_chat;
    private LinearLayoutManager layoutManager;
    /**
     * Receives at most two private conversations from updateConversationList; when there are none
     * its old data is kept and only the block is hidden.
     */
    private LCIMCommonListAdapter<AVIMConversation> itemAdapter;
    @BindView(R.id.lin_private_chat)
    LinearLayout lin_private_chat;
    @BindView(R.id.lin_more_chat)
    LinearLayout lin_more_chat;
    @BindView(R.id.v_group)
    View v_group;
    @BindView(R.id.v_private_chat)
    View v_private_chat;

    @BindView(R.id.lin_group)
    LinearLayout lin_group;
    @BindView(R.id.lin_more_discussion)
    LinearLayout lin_more_discussion;
    @BindView(R.id.list_group)
    WListView list_group;
    GroupChatAdapter groupChatAdapter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the onEvent handlers stop running once the
        // activity is destroyed.
        CommonUtil.evenUnregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity so its onEvent methods receive the chat events that refresh the
        // lists.
        CommonUtil.evenRegister(this);
    }

    @Override
    protected int getLayoutId() {
        setBack(false);
        return R.layout.activity_information;
    }

    @Override
    protected void initView() {
        super.initView();
        title_text.setText(getString(R.string.message));
        // The back button is hidden here, so the tv_back case in onClick has nothing to do.
        tv_back.setVisibility(View.GONE);
        title_do.setText("");
        // The title action drops its text and shows only the friend icon.
        title_do.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.btn_friend, 0, 0, 0);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // All three "more" rows route to onClick, whose switch picks the screen to open.
        lin_more_interest.setOnClickListener(this);
        lin_more_chat.setOnClickListener(this);
        lin_more_discussion.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        list_interest.setScroll(true);
        interestAdapter = new InterestAdapter(this, interstList);
        list_interest.setAdapter(interestAdapter);

        //聊天列表。
        layoutManager = new LinearLayoutManager(this);
        list_chat.setLayoutManager(layoutManager);
        //聊天列表适配器。
        itemAdapter = new LCIMCommonListAdapter<>(LCIMConversationItemHolder.class);
        //添加适配器，用作view的加载。
        list_chat.setAdapter(itemAdapter);

        //群聊列表
        list_group.setScroll(false);
        groupChatAdapter = new GroupChatAdapter(this, groupList);
        list_group.setAdapter(groupChatAdapter);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_back:
                break;
            case R.id.base_title_do:
                //打开好友页面
                startActivity(FriendActivity.class);
                break;
            case R.id.lin_more_interest:
                //兴趣小组更多
                startActivity(InterestListActivity.class);
                break;
            case R.id.lin_more_chat:
                //私聊的更多
                startActivity(ChatListActivity.class);
                break;
            case R.id.lin_more_discussion:
                //讨论组更多
                startActivity(GroupChatActivity.class);
                break;
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Stored before the requests go out so onResume can tell when a different user has logged
        // in; both requests send this same id as uid.
        groupsUserId = SetDataUtil.getUserID();
        getInterestList();
        getGroupList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shown again after a login, the tab loads the groups of the user now logged in.
        if (!TextUtils.equals(groupsUserId, SetDataUtil.getUserID())) {
            // Cleared first because onSuccess appends to these lists; without this the previous
            // user's groups would stay listed beside the new ones.
            interstList.clear();
            groupList.clear();
            loadData();
        }
        //刷新聊天列表
        updateConversationList();
    }

    @Override
    public void onSuccess(int actionId, CallBackObject result) throws ParseException {
        super.onSuccess(actionId, result);
        switch (actionId) {
            // Reply to the request sent by getInterestList.
            case 5:
                //兴趣小组
                List<Group> tempList = ((CommonListEntity) result.getObject()).getList();
                if (tempList != null && !tempList.isEmpty()) {
                    List<Group> subList = new ArrayList<>();
                    // Only the first two entries are kept: a reply of 5 groups leaves entries 0
                    // and 1, while a reply of 2 or fewer is used whole.
                    if (tempList.size() > 2) {
                        subList.add(tempList.get(0));
                        subList.add(tempList.get(1));
                        tempList = subList;
                    }
                    // Appended rather than replaced, so the list grows on each reply until
                    // onResume clears it.
                    interstList.addAll(tempList);
                }
                // An empty reply hides the block only when no earlier entries remain in the list.
                if (interstList == null || interstList.isEmpty()) {
                    lin_interest.setVisibility(View.GONE);
                } else {
                    lin_interest.setVisibility(View.VISIBLE);
                    interestAdapter.notifyDataSetChanged();
                }
                break;
            // Reply to the request sent by getGroupList, handled the same way as the interest
            // groups.
            case 23:
                //讨论组列表
                List<Group> tempGroupList = ((CommonListEntity) result.getObject()).getList();
                if (tempGroupList != null && !tempGroupList.isEmpty()) {
                    List<Group> subList = new ArrayList<>();
                    if (tempGroupList.size() > 2) {
                        subList.add(tempGroupList.get(0));
                        subList.add(tempGroupList.get(1));
                        tempGroupList = subList;
                    }
                    groupList.addAll(tempGroupList);
                }
                if (groupList == null || groupList.isEmpty()) {
                    // The block and its divider view are hidden and shown together.
                    lin_group.setVisibility(View.GONE);
                    v_group.setVisibility(View.GONE);
                } else {
                    v_group.setVisibility(View.VISIBLE);
                    lin_group.setVisibility(View.VISIBLE);
                    groupChatAdapter.notifyDataSetChanged();
                }
                break;
        }
        // Runs after every successful reply, whatever its id, so the Group objects just added pick
        // up unread and member counts at once.
        updateConversationList();
    }

    @Override
    public void onFailure(int actionId, String errorMsg) {
        super.onFailure(actionId, errorMsg);
        // Only the block for the failed request is hidden; the other id keeps its current state.
        switch (actionId) {
            case 5:
                //兴趣小组
                lin_interest.setVisibility(View.GONE);
                break;
            case 23:
                lin_group.setVisibility(View.GONE);
                v_group.setVisibility(View.GONE);
                break;
        }
    }

    private List<Group> getInterestData() {
        List<Group> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Group group = new Group();
            group.setGroup_name("次元大陆" + i);
            group.setObject_id("" + i);
            group.setMsg_nums(i + 3);
            list.add(group);
        }
        return list;
    }


    /**
     * 按members的数量划分conversation：私聊是members.size不大于2，兴趣小组和讨论组大于2。
     * 兴趣小组和讨论组用本地保存的id去匹配每一个conversation的id，获取UnreadMessageCount和lastMessage等。
     */
    private void updateConversationList() {
        //加载最近对话
        List<String> conversationList = LCIMConversationItemCache.getInstance().getSortedConversationList();
        //私聊
        List<AVIMConversation> chatList = new ArrayList<AVIMConversation>();
        //兴趣小组
        List<AVIMConversation> interestList = new ArrayList<AVIMConversation>();
        //讨论组
        List<AVIMConversation> discussionList = new ArrayList<AVIMConversation>();
        AVIMConversation conversation;
        // Ids come already sorted from the chat cache, so the two private chats kept below are the
        // first two in that order.
        for (String conversationId : conversationList) {
            conversation = LCChatKit.getInstance().getClient().getConversation(conversationId);
            // Ids the client cannot resolve, and conversations with no last message, are skipped
            // and appear in no block.
            if (null == conversation) {
                continue;
            }
            AVIMMessage lastMessage = conversation.getLastMessage();
            if (null == lastMessage) {
                continue;
            }
            //这里按照members的size划分了conversation
            if (conversation.getMembers().size() > 2) {
                // A conversation with three or more members is kept only if its id equals the
                // object id of a listed group; one found in both lists is added to both.
                for (Group group : interstList) {
                    //用object_id与conversation的id匹配
                    if (group.getObject_id().equals(conversationId))
                        interestList.add(conversation);
                }
                for (Group group : groupList) {
                    if (group.getObject_id().equals(conversationId))
                        discussionList.add(conversation);
                }
            } else {
                // Conversations with two or fewer members count as private chats, but only when
                // the last message has non-empty content.
                if (!TextUtils.isEmpty(lastMessage.getContent())) {
                    chatList.add(conversation);
                }
            }
        }
        //设置ChatList
        List<AVIMConversation> resultList = new ArrayList<>();
        // Example: five private chats give a result of the first two; with two or fewer, chatList
        // itself becomes the result.
        if (chatList.size() > 2) {
            resultList.add(chatList.get(0));
            resultList.add(chatList.get(1));
        } else {
            resultList = chatList;
        }
        if (resultList.isEmpty()) {
            lin_private_chat.setVisibility(View.GONE);
            v_private_chat.setVisibility(View.GONE);
        } else {
            lin_private_chat.setVisibility(View.VISIBLE);
            v_private_chat.setVisibility(View.VISIBLE);
            itemAdapter.setDataList(resultList);
            itemAdapter.notifyDataSetChanged();
        }
        //设置InterestList
        for (Group group : interstList) {
            // Each group takes the unread count and member count of the conversation whose id
            // equals its object id; groups without a match keep their old values.
            String object_id = group.getObject_id();
            for (AVIMConversation conversation1 : interestList)
                if (conversation1.getConversationId().equals(object_id)) {
                    group.setMsg_nums(conversation1.getUnreadMessagesCount());
                    group.setMenmbers(conversation1.getMembers().size());
                }
        }
        // Notified every time, because the loop above may have changed any visible row.
        interestAdapter.notifyDataSetChanged();
        //设置groupList
        for (Group group : groupList) {
            String object_id = group.getObject_id();
            for (AVIMConversation conversation1 : discussionList)
                if (conversation1.getConversationId().equals(object_id)) {
                    group.setMsg_nums(conversation1.getUnreadMessagesCount());
                    group.setMenmbers(conversation1.getMembers().size());
                    // Discussion groups also take the last message, which interest groups do not.
                    group.setLastMessage(conversation1.getLastMessage());
                }
        }
        groupChatAdapter.notifyDataSetChanged();
    }

    /**
     * 接收到sdk产生的消息
     */
    public void onEvent(LCIMIMTypeMessageEvent event) {
        // Every IM message event rebuilds all three blocks.
        updateConversationList();
    }

    public void onEvent(LCIMConversationItemLongClickEvent event) {
        // A long press removes the conversation from the local cache and then rebuilds, so it
        // disappears from the private-chat block.
        if (null != event.conversation) {
            String conversationId = event.conversation.getConversationId();
            LCIMConversationItemCache.getInstance().deleteConversation(conversationId);
            updateConversationList();
        }
    }

    /**
     * 离线消息数量变化的事件
     */
    public void onEvent(LCIMOfflineMessageCountChangeEvent event) {
        updateConversationList();
    }


    /**
     * 获取兴趣小组
     */
    private void getInterestList() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The reply arrives in onSuccess or onFailure under id 5.
        params.put("uid", SetDataUtil.getUserID());
        RequestManager.getRequestManager().get(5, params, false, InformationActivity.this);
    }

    private void getGroupList() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", SetDataUtil.getUserID());
        // The reply arrives in onSuccess or onFailure under id 23.
        RequestManager.getRequestManager().get(23, params, false, InformationActivity.this);
    }

    /**
     * Time of the last back press that showed the hint; starting at 0 makes the first press always
     * show it.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        // Example: a press at time t shows the hint and stores t; a second press before t plus
        // 2000 ms exits, and a later one shows the hint again.
        if (System.currentTimeMillis() - exitTime > 2000) {
            NToast.shortToast(this, "再按一次退出");
            exitTime = System.currentTimeMillis();
        } else {
            // Closes the app's activities through the base manager, then this one.
            BaseActivityManager.getInstance().AppExit(this);
            finish();
        }
    }
}
