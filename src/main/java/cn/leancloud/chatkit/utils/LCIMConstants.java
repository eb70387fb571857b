package cn.leancloud.chatkit.utils;

/**
 * Intent extra keys of the chat module.
 */
public class LCIMConstants {
    /**
     * PEER_ID is used only when CONVERSATION_ID is absent, and a private conversation is then
     * created.
     */
    public static final String PEER_ID = "peer_id";
    public static final String CONVERSATION_ID = "conversation_id";
}
