/** Plain in-memory stand-in for the LeanCloud IM SDK: holds the handler that incoming messages go to (on the main thread). */
package com.avos.avoscloud.im.v2;

public class AVIMMessageManager {
    private static volatile AVIMMessageHandler handler;

    public static void registerDefaultMessageHandler(AVIMMessageHandler h) {
        handler = h;
    }

    static void dispatch(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        AVIMMessageHandler h = handler;
        if (h != null) h.onMessage(message, conversation, client);
    }
}
