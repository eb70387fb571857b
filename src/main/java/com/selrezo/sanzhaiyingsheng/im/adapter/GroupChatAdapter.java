/*
 * Fills a ListView with group rows from a list the caller owns. getView reuses or inflates an
 * item_group row, sets the name, the second line and the unread count, and adds a click that opens
 * the LeanCloud conversation for the group's object id. Subclasses change only the second line, by
 * overriding content.
 */
package com.selrezo.sanzhaiyingsheng.im.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.leancloud.chatkit.activity.LCIMConversationActivity;
import cn.leancloud.chatkit.utils.LCIMConstants;

import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.bean.Group;

import java.util.List;

/**
 * 讨论组：名称、最后一条消息、未读数；点击进入群聊。
 */
public class GroupChatAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The list is held as passed in, so the caller must call notifyDataSetChanged after changing
     * it.
     */
    private final List<Group> list;

    public GroupChatAdapter(Context context, List<Group> list) {
        this.context = context;
        this.list = list;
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
        // Row ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    /**
     * The second line of a row.
     */
    protected String content(Group group) {
        // When the group has no last message this returns "", so a recycled row does not keep the
        // previous group's text.
        return group.getLastMessage() == null ? "" : group.getLastMessage().getContent();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group, parent, false);
        }
        final Group group = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_group_name)).setText(group.getGroup_name());
        ((TextView) convertView.findViewById(R.id.tv_group_content)).setText(content(group));
        TextView tvNum = (TextView) convertView.findViewById(R.id.tv_group_num);
        tvNum.setText(String.valueOf(group.getMsg_nums()));
        // The badge is hidden at zero or below: 0 unread shows nothing, while 3 shows "3".
        tvNum.setVisibility(group.getMsg_nums() > 0 ? View.VISIBLE : View.GONE);
        // A new listener is set on every call, replacing the one a recycled row held for its
        // earlier group.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LCIMConversationActivity.class);
                intent.putExtra(LCIMConstants.CONVERSATION_ID, group.getObject_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
