package cn.leancloud.chatkit;

/**
 * A chat user; only its type is used (RequestManager.partUsers).
 */
public class LCChatKitUser {
}
