package com.selrezo.sanzhaiyingsheng.bean;

import com.avos.avoscloud.im.v2.AVIMMessage;

/**
 * An interest or discussion group; object_id is its conversation's id. Unread count, member
 * count and last message are filled in from the conversation.
 */
public class Group {
    private String object_id;
    private String group_name;
    /**
     * Unread count, filled from the conversation.
     */
    private int msg_nums;
    private int menmbers;
    /**
     * Transient, so Java serialization and Gson skip it. It comes from the conversation, not from
     * the reply.
     */
    private transient AVIMMessage lastMessage;

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public int getMsg_nums() {
        return msg_nums;
    }

    public void setMsg_nums(int msg_nums) {
        this.msg_nums = msg_nums;
    }

    public int getMenmbers() {
        return menmbers;
    }

    public void setMenmbers(int menmbers) {
        this.menmbers = menmbers;
    }

    public AVIMMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(AVIMMessage lastMessage) {
        this.lastMessage = lastMessage;
    }
}
