package cn.leancloud.chatkit;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

/**
 * The chat module's entry: opens the IM client of the logged-in user and hands it out.
 */
public class LCChatKit {
    private static final LCChatKit instance = new LCChatKit();
    private String currentUserId;

    public static LCChatKit getInstance() {
        return instance;
    }

    public void open(String userId, AVIMClientCallback callback) {
        currentUserId = userId;
        AVIMClient.getInstance(userId).open(callback);
    }

    public AVIMClient getClient() {
        return currentUserId == null ? null : AVIMClient.getInstance(currentUserId);
    }

    public String getCurrentUserId() {
        return currentUserId;
    }
}
