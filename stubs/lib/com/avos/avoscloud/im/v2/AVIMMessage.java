/** Plain in-memory stand-in for the LeanCloud IM SDK: a message; sending fills in sender, conversation, time and id. */
package com.avos.avoscloud.im.v2;

public class AVIMMessage {
    String content, from, conversationId, messageId;
    long timestamp;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFrom() {
        return from;
    }

    public String getConversationId() {
        return conversationId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getMessageId() {
        return messageId;
    }
}
