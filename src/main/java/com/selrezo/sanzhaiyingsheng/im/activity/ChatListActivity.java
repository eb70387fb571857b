/*
 * Shows one-to-one chats. On each resume, and on any of three chat-kit events, it rebuilds the
 * list from the conversation cache's sorted IDs. It keeps only conversations with at most two
 * members and a last message with non-empty content, then switches between the RecyclerView and
 * the no-data view. Event registration in onCreate is paired with unregistration in onDestroy.
 * updateConversationList uses itemAdapter, so it relies on initData having created the adapter
 * first.
 */
package com.selrezo.sanzhaiyingsheng.im.activity;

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
import com.selrezo.sanzhaiyingsheng.util.CommonUtil;
import com.fxkj.publicframework.activity.BaseTitleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天列表
 */

public class ChatListActivity extends BaseTitleActivity {
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtil.evenUnregister(this);
    }

    @BindView(R.id.list_chat)
    RecyclerView list_chat;
    @BindView(R.id.lin_no_data)
    LinearLayout lin_no_data;

    /**
     * Holds the filtered conversations; it is replaced wholesale on every rebuild, never edited
     * row by row.
     */
    private LCIMCommonListAdapter<AVIMConversation> itemAdapter;
    private LinearLayoutManager layoutManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtil.evenRegister(this);
    }

    @Override
    protected void initView() {
        super.initView();
        title_text.setText(getString(R.string.private_chat));
        title_do.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        layoutManager = new LinearLayoutManager(ChatListActivity.this);
        list_chat.setLayoutManager(layoutManager);
        itemAdapter = new LCIMCommonListAdapter<>(LCIMConversationItemHolder.class);
        list_chat.setAdapter(itemAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateConversationList();
    }

    private void updateConversationList() {
        // The cache's sorted order is kept, because conversations are appended in the order their
        // IDs come back.
        List<String> sortedConversationList = LCIMConversationItemCache.getInstance().getSortedConversationList();
        List<AVIMConversation> conversationList = new ArrayList<AVIMConversation>();
        for (String conversationId : sortedConversationList) {
            // IDs the client cannot resolve to a conversation are skipped rather than shown as
            // empty rows.
            AVIMConversation conversation = LCChatKit.getInstance().getClient().getConversation(conversationId);
            if (null != conversation) {
                AVIMMessage message = conversation.getLastMessage();
                // At most two members marks a private chat; GroupChatActivity takes the ones with
                // more than two. Chats with no last message, or with empty content, stay hidden.
                if (message != null && conversation.getMembers().size() <= 2 && !TextUtils.isEmpty(message.getContent())) {
                    conversationList.add(conversation);
                }
            }
        }
        itemAdapter.setDataList(conversationList);
        itemAdapter.notifyDataSetChanged();
        // The count after filtering decides which view is visible; zero kept conversations shows
        // the no-data layout.
        if (itemAdapter.getItemCount() > 0) {
            lin_no_data.setVisibility(View.GONE);
            list_chat.setVisibility(View.VISIBLE);
        } else {
            lin_no_data.setVisibility(View.VISIBLE);
            list_chat.setVisibility(View.GONE);
        }
    }

    /**
     * Any new-message event triggers a full rebuild rather than an update of a single row.
     */
    public void onEvent(LCIMIMTypeMessageEvent event) {
        updateConversationList();
    }

    /**
     * A long-pressed conversation is removed from the local cache and the list is rebuilt; an
     * event without a conversation is ignored.
     */
    public void onEvent(LCIMConversationItemLongClickEvent event) {
        if (null != event.conversation) {
            String conversationId = event.conversation.getConversationId();
            LCIMConversationItemCache.getInstance().deleteConversation(conversationId);
            updateConversationList();
        }
    }

    /**
     * Unread-count changes also rebuild, so the rows re-read their counts from the conversations.
     */
    public void onEvent(LCIMOfflineMessageCountChangeEvent event) {
        updateConversationList();
    }
}
