/** Plain in-memory stand-in for the LeanCloud IM SDK: one client's view of a conversation held in the process-wide registry. */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AVIMConversation {
    /** The shared state of a conversation. */
    static class Data {
        final String id, name, creator;
        final boolean unique;
        final Map<String, Object> attributes;
        final List<String> members = new ArrayList<>();
        final List<AVIMMessage> messages = new ArrayList<>();
        final Map<String, Integer> readMarks = new HashMap<>();

        Data(String id, String name, String creator, boolean unique, Map<String, Object> attributes) {
            this.id = id;
            this.name = name;
            this.creator = creator;
            this.unique = unique;
            this.attributes = attributes == null ? new HashMap<String, Object>() : new HashMap<>(attributes);
        }
    }

    private final AVIMClient client;
    final Data data;

    AVIMConversation(AVIMClient client, Data data) {
        this.client = client;
        this.data = data;
    }

    public String getConversationId() {
        return data.id;
    }

    public String getName() {
        return data.name;
    }

    public String getCreator() {
        return data.creator;
    }

    public Object getAttribute(String key) {
        return data.attributes.get(key);
    }

    public List<String> getMembers() {
        synchronized (AVIMClient.LOCK) {
            return new ArrayList<>(data.members);
        }
    }

    public AVIMMessage getLastMessage() {
        synchronized (AVIMClient.LOCK) {
            return data.messages.isEmpty() ? null : data.messages.get(data.messages.size() - 1);
        }
    }

    /** Messages from others since this client last called read(). */
    public int getUnreadMessagesCount() {
        synchronized (AVIMClient.LOCK) {
            Integer mark = data.readMarks.get(client.getClientId());
            int n = 0;
            for (int i = mark == null ? 0 : mark; i < data.messages.size(); i++) {
                if (!client.getClientId().equals(data.messages.get(i).from)) n++;
            }
            return n;
        }
    }

    public void read() {
        synchronized (AVIMClient.LOCK) {
            data.readMarks.put(client.getClientId(), data.messages.size());
        }
    }

    /** Stores the message and hands it to the message handler of every other member whose client is open. */
    public void sendMessage(final AVIMMessage message, AVIMConversationCallback cb) {
        Map<AVIMClient, AVIMConversation> to = new LinkedHashMap<>();
        AVIMException e;
        synchronized (AVIMClient.LOCK) {
            e = check();
            if (e == null) {
                message.from = client.getClientId();
                message.conversationId = data.id;
                // The sender, time and id are set here from the local clock and counter, where
                // LeanCloud takes the timestamp and id from its server.
                message.timestamp = System.currentTimeMillis();
                message.messageId = AVIMClient.newId();
                data.messages.add(message);
                // Delivery reaches only members whose clients are open in this same process,
                // unlike LeanCloud, which passes messages through its server to members on other
                // devices.
                for (String m : data.members) {
                    AVIMClient c = AVIMClient.openClient(m);
                    if (c != null && c != client) to.put(c, c.view(data));
                }
            }
        }
        done(cb, e);
        for (Map.Entry<AVIMClient, AVIMConversation> t : to.entrySet()) {
            AVIMClient.post(() -> AVIMMessageManager.dispatch(message, t.getValue(), t.getKey()));
        }
    }

    /** The last limit messages, oldest first. */
    public void queryMessages(int limit, AVIMMessagesQueryCallback cb) {
        List<AVIMMessage> list = null;
        AVIMException e;
        synchronized (AVIMClient.LOCK) {
            e = check();
            if (e == null) {
                int n = data.messages.size();
                list = new ArrayList<>(data.messages.subList(Math.max(0, n - Math.max(0, limit)), n));
            }
        }
        final List<AVIMMessage> l = list;
        final AVIMException err = e;
        if (cb != null) AVIMClient.post(() -> cb.done(l, err));
    }

    public void kickMembers(List<String> memberIds, AVIMConversationCallback cb) {
        AVIMException e;
        synchronized (AVIMClient.LOCK) {
            e = check();
            if (e == null) data.members.removeAll(memberIds);
        }
        done(cb, e);
    }

    public void addMembers(List<String> memberIds, AVIMConversationCallback cb) {
        AVIMException e;
        synchronized (AVIMClient.LOCK) {
            e = check();
            if (e == null) {
                for (String m : memberIds) {
                    if (!data.members.contains(m)) {
                        data.members.add(m);
                        data.readMarks.put(m, data.messages.size());
                    }
                }
            }
        }
        done(cb, e);
    }

    private AVIMException check() {
        if (!client.open) return new AVIMException("client is not open");
        if (!data.members.contains(client.getClientId())) return new AVIMException("not a member of this conversation");
        return null;
    }

    private static void done(final AVIMConversationCallback cb, final AVIMException e) {
        if (cb != null) AVIMClient.post(() -> cb.done(e));
    }
}
