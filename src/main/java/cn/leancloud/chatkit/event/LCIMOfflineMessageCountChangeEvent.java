package cn.leancloud.chatkit.event;

/**
 * The unread count of a conversation changed (it was read).
 */
public class LCIMOfflineMessageCountChangeEvent {
}
