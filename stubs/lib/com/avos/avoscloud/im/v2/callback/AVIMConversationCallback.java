/** Plain in-memory stand-in for the LeanCloud IM SDK: called with the result of a conversation operation. */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationCallback {
    public abstract void done(AVIMException e);
}
