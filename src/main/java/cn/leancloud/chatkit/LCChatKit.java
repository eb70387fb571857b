package cn.leancloud.chatkit;

import cn.leancloud.chatkit.cache.LCIMConversationItemCache;
import cn.leancloud.chatkit.event.LCIMIMTypeMessageEvent;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import de.greenrobot.event.EventBus;

/**
 * The chat module's entry: opens the IM client of the logged-in user and hands it out.
 */
public class LCChatKit {
    private static final LCChatKit instance = new LCChatKit();
    private String currentUserId;

    /**
     * A message to the logged-in user puts its conversation first in the recent list and is
     * posted as LCIMIMTypeMessageEvent.
     */
    private final AVIMMessageHandler messageHandler = new AVIMMessageHandler() {
        @Override
        public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
            // Only messages to the current user's client count. After open with another user,
            // messages still reaching the earlier client are dropped.
            if (client.getClientId().equals(currentUserId)) {
                LCIMConversationItemCache.getInstance().insertConversation(conversation.getConversationId());
                EventBus.getDefault().post(new LCIMIMTypeMessageEvent(message, conversation));
            }
        }
    };

    public static LCChatKit getInstance() {
        return instance;
    }

    public void open(String userId, AVIMClientCallback callback) {
        currentUserId = userId;
        // The same handler instance is registered on every open.
        AVIMMessageManager.registerDefaultMessageHandler(messageHandler);
        AVIMClient.getInstance(userId).open(callback);
    }

    public AVIMClient getClient() {
        // Null until open has been called.
        return currentUserId == null ? null : AVIMClient.getInstance(currentUserId);
    }

    public String getCurrentUserId() {
        return currentUserId;
    }
}
