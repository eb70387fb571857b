package com.selrezo.sanzhaiyingsheng.bean.event;

/**
 * Event carrying an int type code; this class exposes no getter for type.
 */
public class FriendEvent {
    int type;

    public FriendEvent(int type) {
        this.type = type;
    }
}
