/*
 * Carries the conversation whose row was long-pressed, from the row holder to whichever screen
 * subscribes on the EventBus.
 */
package cn.leancloud.chatkit.event;

import com.avos.avoscloud.im.v2.AVIMConversation;

/**
 * A conversation row was long-pressed.
 */
public class LCIMConversationItemLongClickEvent {
    public AVIMConversation conversation;

    public LCIMConversationItemLongClickEvent(AVIMConversation conversation) {
        this.conversation = conversation;
    }
}
