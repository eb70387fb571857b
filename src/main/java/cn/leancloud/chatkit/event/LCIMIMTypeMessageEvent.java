/*
 * Carries an incoming message together with its conversation, from the LCChatKit message handler
 * to EventBus subscribers such as the conversation screen.
 */
package cn.leancloud.chatkit.event;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;

/**
 * A message arrived for the logged-in user.
 */
public class LCIMIMTypeMessageEvent {
    public AVIMMessage message;
    public AVIMConversation conversation;

    public LCIMIMTypeMessageEvent(AVIMMessage message, AVIMConversation conversation) {
        this.message = message;
        this.conversation = conversation;
    }
}
