/*
 * Binds one conversation to a row of the recent list. The row shows its display name from
 * LCIMConversationActivity.nameOf, the content of its last message and a badge with the unread
 * count. A tap opens LCIMConversationActivity by conversation id, and a long press posts an event
 * so the hosting screen can act on that conversation.
 */
package cn.leancloud.chatkit.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.leancloud.chatkit.activity.LCIMConversationActivity;
import cn.leancloud.chatkit.event.LCIMConversationItemLongClickEvent;
import cn.leancloud.chatkit.utils.LCIMConstants;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.selrezo.sanzhaiyingsheng.R;

import de.greenrobot.event.EventBus;

/**
 * A conversation row: name, last message and unread count. A tap opens the conversation; a long
 * press posts LCIMConversationItemLongClickEvent.
 */
public class LCIMConversationItemHolder extends LCIMCommonViewHolder<AVIMConversation> {
    private final TextView tvName, tvMessage, tvUnread;

    /**
     * This (Context, ViewGroup) signature is what LCIMCommonListAdapter looks up by reflection.
     */
    public LCIMConversationItemHolder(Context context, ViewGroup root) {
        super(context, root, R.layout.lcim_conversation_item);
        tvName = (TextView) itemView.findViewById(R.id.conversation_item_tv_name);
        tvMessage = (TextView) itemView.findViewById(R.id.conversation_item_tv_message);
        tvUnread = (TextView) itemView.findViewById(R.id.conversation_item_tv_unread);
    }

    @Override
    public void bindData(final AVIMConversation conversation) {
        tvName.setText(LCIMConversationActivity.nameOf(conversation));
        AVIMMessage message = conversation.getLastMessage();
        // A conversation with no last message shows an empty line.
        tvMessage.setText(message == null ? "" : message.getContent());
        int unread = conversation.getUnreadMessagesCount();
        tvUnread.setText(String.valueOf(unread));
        // The badge is hidden when the unread count is zero.
        tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind because the holder is reused for other
        // conversations and must capture the current one.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), LCIMConversationActivity.class);
                // Passing the id makes the activity take its CONVERSATION_ID path.
                intent.putExtra(LCIMConstants.CONVERSATION_ID, conversation.getConversationId());
                v.getContext().startActivity(intent);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(new LCIMConversationItemLongClickEvent(conversation));
                // Returning true consumes the press, so no tap follows it.
                return true;
            }
        });
    }
}
