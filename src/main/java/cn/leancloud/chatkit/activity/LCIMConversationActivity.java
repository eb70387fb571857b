/*
 * Shows one chat conversation and sends text into it. The base class's onCreate runs initView and
 * then initData. initData resolves the conversation in one of two ways: by id through the client
 * that LCChatKit opened, or by creating one with the peer. show then loads up to 100 messages into
 * the shared messages list that the adapter renders. New messages reach that list through onEvent,
 * and sent ones through send's callback; both append to it and mark the conversation read. Tapping
 * another user's avatar asks the server for that user's card, and onSuccess shows it in CommonPop
 * anchored at the tapped view.
 */
package cn.leancloud.chatkit.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.cache.LCIMConversationItemCache;
import cn.leancloud.chatkit.entity.Personal;
import cn.leancloud.chatkit.event.LCIMIMTypeMessageEvent;
import cn.leancloud.chatkit.event.LCIMOfflineMessageCountChangeEvent;
import cn.leancloud.chatkit.requestdata.RequestManager;
import cn.leancloud.chatkit.requestdata.RequestUrl;
import cn.leancloud.chatkit.utils.LCIMConstants;
import cn.leancloud.chatkit.view.CommonPop;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.bumptech.glide.Glide;
import com.fxkj.publicframework.activity.BaseTitleActivity;
import com.fxkj.publicframework.beans.CallBackObject;
import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.util.CommonUtil;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * A conversation: its messages, a text box and send. Opened by CONVERSATION_ID, or by PEER_ID
 * for a private chat with that user (made on first use). Tapping the other user's avatar shows
 * CommonPop with the user's card.
 */
public class LCIMConversationActivity extends BaseTitleActivity {
    /**
     * Null until show runs; send and onEvent check it for null before using it.
     */
    private AVIMConversation conversation;
    /**
     * Backing list of the adapter. show replaces it as a whole, and send and onEvent append to it;
     * each change is followed by notifyDataSetChanged.
     */
    private final List<AVIMMessage> messages = new ArrayList<>();
    private ListView lvMessages;
    private EditText etContent;
    /**
     * The avatar view last tapped, kept until the card request answers so that CommonPop can
     * anchor at it.
     */
    private View avatar;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lcim_message_item, parent, false);
            }
            AVIMMessage message = messages.get(position);
            // A message counts as the user's own when its sender id equals the stored user id.
            boolean mine = SetDataUtil.getUserID().equals(message.getFrom());
            // Own messages on the right.
            convertView.setLayoutDirection(mine ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(message.getContent());
            ImageView imgAvatar = (ImageView) convertView.findViewById(R.id.img_avatar);
            // Own avatar comes from the stored profile; every other sender gets the one head image
            // passed in the headImg extra.
            String head = mine ? SetDataUtil.getHeadImg() : getIntent().getStringExtra("headImg");
            Glide.with(LCIMConversationActivity.this).load(head).apply(CommonUtil.getHeadOptions()).into(imgAvatar);
            // The sender id rides on the view under the img_avatar key, and onClick reads it back
            // as friends_id.
            imgAvatar.setTag(R.id.img_avatar, message.getFrom());
            // Set to null for own messages rather than skipped, because a recycled row may still
            // carry the listener from another user's message.
            imgAvatar.setOnClickListener(mine ? null : LCIMConversationActivity.this);
            return convertView;
        }
    };

    /**
     * A private chat is named after the other member (names are kept in the attributes by id),
     * a group by its name.
     */
    public static String nameOf(AVIMConversation conversation) {
        List<String> members = conversation.getMembers();
        for (String member : members) {
            Object name = conversation.getAttribute(member);
            // Example: for members [me, bob] with attributes me to Me and bob to Bob, me is
            // skipped as the current user and Bob is returned. With three members, or when bob has
            // no name attribute, the loop returns nothing and the conversation name is used.
            if (members.size() <= 2 && name != null && !member.equals(LCChatKit.getInstance().getCurrentUserId())) {
                return name.toString();
            }
        }
        return conversation.getName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lcim_conversation_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // By this point super.onCreate has already run initView and initData.
        CommonUtil.evenRegister(this);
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
        lvMessages = (ListView) findViewById(R.id.lv_messages);
        etContent = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.btn_send).setOnClickListener(this);
        lvMessages.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        String conversationId = getIntent().getStringExtra(LCIMConstants.CONVERSATION_ID);
        if (conversationId != null) {
            // Precondition: LCChatKit.open has run, because getClient returns null when no current
            // user id is set.
            show(LCChatKit.getInstance().getClient().getConversation(conversationId));
            return;
        }
        String peerId = getIntent().getStringExtra(LCIMConstants.PEER_ID);
        String nickName = getIntent().getStringExtra("nickName");
        // Both members' nicknames are stored as conversation attributes keyed by user id, which is
        // what nameOf reads.
        HashMap<String, Object> names = new HashMap<>();
        names.put(SetDataUtil.getUserID(), SetDataUtil.getNickName());
        names.put(peerId, nickName);
        // The members list holds only the peer, and the conversation is named after the peer's
        // nickname.
        LCChatKit.getInstance().getClient().createConversation(Collections.singletonList(peerId), nickName, names,
                new AVIMConversationCreatedCallback() {
                    @Override
                    public void done(AVIMConversation c, AVIMException e) {
                        if (e == null) {
                            show(c);
                        } else {
                            showToast(e.getMessage());
                        }
                    }
                });
    }

    private void show(AVIMConversation c) {
        conversation = c;
        // A null conversation closes the screen.
        if (c == null) {
            finish();
            return;
        }
        title_text.setText(nameOf(c));
        // Loads up to 100 messages; on error the list is left as it was.
        c.queryMessages(100, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> list, AVIMException e) {
                if (e == null) {
                    // Clear before adding, so a repeated show does not duplicate messages.
                    messages.clear();
                    messages.addAll(list);
                    adapter.notifyDataSetChanged();
                    markRead();
                }
            }
        });
    }

    /**
     * Everything shown is read; the lists recount their unread messages.
     */
    private void markRead() {
        // Only reached once a conversation is set: from the query callback and from onEvent.
        conversation.read();
        EventBus.getDefault().post(new LCIMOfflineMessageCountChangeEvent());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_send) {
            send();
        } else if (v.getId() == R.id.img_avatar) {
            avatar = v;
            HashMap<String, String> params = new HashMap<>();
            params.put("uid", SetDataUtil.getUserID());
            params.put("friends_id", (String) v.getTag(R.id.img_avatar));
            RequestManager.getRequestManager(this).get(RequestUrl.request_get_personmsg, params, false, this);
        }
    }

    private void send() {
        String text = etContent.getText().toString();
        // Nothing is sent before a conversation is loaded or when the box is empty;
        // TextUtils.isEmpty rejects only zero length, so text of spaces is still sent.
        if (conversation == null || TextUtils.isEmpty(text)) {
            return;
        }
        final AVIMTextMessage message = new AVIMTextMessage();
        message.setText(text);
        conversation.sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                // The box is cleared and the message shown only after the server accepts it; on
                // failure the typed text stays for a retry.
                if (e == null) {
                    etContent.setText("");
                    messages.add(message);
                    adapter.notifyDataSetChanged();
                    // Moves this conversation to the head of the recent list.
                    LCIMConversationItemCache.getInstance().insertConversation(conversation.getConversationId());
                } else {
                    showToast(e.getMessage());
                }
            }
        });
    }

    public void onEvent(LCIMIMTypeMessageEvent event) {
        // Events for other conversations are ignored; the id check matters because LCChatKit posts
        // every incoming message for the user.
        if (conversation != null && conversation.getConversationId().equals(event.conversation.getConversationId())) {
            messages.add(event.message);
            adapter.notifyDataSetChanged();
            markRead();
        }
    }

    @Override
    public void onSuccess(int requestCode, CallBackObject obj) throws ParseException {
        super.onSuccess(requestCode, obj);
        if (requestCode == RequestUrl.request_get_personmsg && obj.getObject() != null) {
            // The last flag but one is true when the conversation has more than two members.
            new CommonPop(this, (Personal) obj.getObject(), avatar, true,
                    conversation.getMembers().size() > 2, conversation).show();
        }
    }

    @Override
    public void onFailure(int requestCode, String message) {
        // The base call hides the loading dialog before the message is shown.
        super.onFailure(requestCode, message);
        showToast(message);
    }
}
