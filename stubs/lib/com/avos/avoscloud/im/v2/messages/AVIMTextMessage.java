/** Plain in-memory stand-in for the LeanCloud IM SDK: a text message whose content is its text. */
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMMessage;

public class AVIMTextMessage extends AVIMMessage {
    public String getText() {
        return getContent();
    }

    public void setText(String text) {
        setContent(text);
    }
}
