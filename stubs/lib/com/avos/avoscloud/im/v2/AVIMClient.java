/** Plain in-memory stand-in for the LeanCloud IM SDK: a chat client; all clients and conversations live in one process-wide registry. */
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AVIMClient {
    static final Object LOCK = new Object();
    private static final Map<String, AVIMClient> CLIENTS = new HashMap<>();
    /**
     * Conversations and their messages live only in this process's memory and are lost when it
     * ends, unlike LeanCloud, which keeps them on its server.
     */
    private static final Map<String, AVIMConversation.Data> CONVERSATIONS = new LinkedHashMap<>();
    private static long nextId;

    private final String clientId;
    private final Map<String, AVIMConversation> views = new HashMap<>();
    boolean open;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static AVIMClient getInstance(String clientId) {
        synchronized (LOCK) {
            AVIMClient c = CLIENTS.get(clientId);
            if (c == null) CLIENTS.put(clientId, c = new AVIMClient(clientId));
            return c;
        }
    }

    /** For tests: forgets every client and conversation. */
    public static void resetAll() {
        synchronized (LOCK) {
            CLIENTS.clear();
            CONVERSATIONS.clear();
        }
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * Opening only checks that the id is not empty and marks the client open, with no server login
     * as in LeanCloud.
     */
    public void open(AVIMClientCallback cb) {
        AVIMException e = null;
        synchronized (LOCK) {
            if (clientId == null || clientId.isEmpty()) e = new AVIMException("clientId is empty");
            else open = true;
        }
        answer(cb, e);
    }

    public void close(AVIMClientCallback cb) {
        synchronized (LOCK) {
            open = false;
        }
        answer(cb, null);
    }

    /** This client's view of the conversation, or null if it does not exist or this client is not a member. */
    public AVIMConversation getConversation(String conversationId) {
        synchronized (LOCK) {
            AVIMConversation.Data d = CONVERSATIONS.get(conversationId);
            return d != null && d.members.contains(clientId) ? view(d) : null;
        }
    }

    /** Ids of the conversations this client is a member of, oldest first. */
    public List<String> getConversationIds() {
        synchronized (LOCK) {
            List<String> ids = new ArrayList<>();
            for (AVIMConversation.Data d : CONVERSATIONS.values()) if (d.members.contains(clientId)) ids.add(d.id);
            return ids;
        }
    }

    /** Creates a conversation of this client and the given members; a 1:1 conversation with the same two members is reused. */
    public void createConversation(List<String> members, String name, Map<String, Object> attributes,
                                   final AVIMConversationCreatedCallback cb) {
        AVIMConversation conv = null;
        AVIMException e = null;
        synchronized (LOCK) {
            Set<String> all = new LinkedHashSet<>();
            all.add(clientId);
            if (members != null) all.addAll(members);
            if (!open) {
                e = new AVIMException("client is not open");
            } else {
                AVIMConversation.Data found = null;
                if (all.size() == 2) {
                    for (AVIMConversation.Data d : CONVERSATIONS.values()) {
                        if (d.unique && new HashSet<>(d.members).equals(all)) found = d;
                    }
                }
                if (found == null) {
                    found = new AVIMConversation.Data(newId(), name, clientId, all.size() == 2, attributes);
                    found.members.addAll(all);
                    CONVERSATIONS.put(found.id, found);
                }
                conv = view(found);
            }
        }
        final AVIMConversation c = conv;
        final AVIMException err = e;
        if (cb != null) post(() -> cb.done(c, err));
    }

    AVIMConversation view(AVIMConversation.Data d) {
        AVIMConversation v = views.get(d.id);
        if (v == null || v.data != d) views.put(d.id, v = new AVIMConversation(this, d));
        return v;
    }

    static AVIMClient openClient(String id) {
        AVIMClient c = CLIENTS.get(id);
        return c != null && c.open ? c : null;
    }

    /**
     * Conversation and message ids come from one process-wide counter written as 24 hex digits, so
     * the first id is 23 zeros then 1, where LeanCloud has its server assign them.
     */
    static String newId() {
        synchronized (LOCK) {
            return String.format("%024x", ++nextId);
        }
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private void answer(final AVIMClientCallback cb, final AVIMException e) {
        if (cb != null) post(() -> cb.done(this, e));
    }
}
