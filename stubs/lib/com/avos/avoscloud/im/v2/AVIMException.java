/** Plain in-memory stand-in for the LeanCloud IM SDK: the error handed to callbacks. */
package com.avos.avoscloud.im.v2;

public class AVIMException extends Exception {
    public AVIMException(String message) {
        super(message);
    }
}
