package cn.leancloud.chatkit.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * The ids of the recent conversations, the latest first.
 */
public class LCIMConversationItemCache {
    private static final LCIMConversationItemCache instance = new LCIMConversationItemCache();
    /**
     * Each id appears at most once, and index 0 is the latest.
     */
    private final List<String> ids = new ArrayList<>();

    public static LCIMConversationItemCache getInstance() {
        return instance;
    }

    /**
     * A copy, so callers may delete while walking it.
     */
    public synchronized List<String> getSortedConversationList() {
        return new ArrayList<>(ids);
    }

    /**
     * Puts the conversation first (a message came or was sent).
     */
    public synchronized void insertConversation(String conversationId) {
        // Removing first keeps ids unique. For example, [a, b, c] with c inserted becomes [c, a,
        // b]. Removing an absent id does nothing.
        ids.remove(conversationId);
        ids.add(0, conversationId);
    }

    public synchronized void deleteConversation(String conversationId) {
        ids.remove(conversationId);
    }
}
