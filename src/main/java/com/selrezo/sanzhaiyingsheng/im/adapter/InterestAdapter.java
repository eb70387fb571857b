/*
 * Reuses GroupChatAdapter's rows and click, but the second line shows the member count: 12 members
 * gives "12人".
 */
package com.selrezo.sanzhaiyingsheng.im.adapter;

import android.content.Context;

import com.selrezo.sanzhaiyingsheng.bean.Group;

import java.util.List;

/**
 * 兴趣小组：名称、人数、未读数；点击进入群聊。
 */
public class InterestAdapter extends GroupChatAdapter {
    public InterestAdapter(Context context, List<Group> list) {
        super(context, list);
    }

    @Override
    protected String content(Group group) {
        return group.getMenmbers() + "人";
    }
}
