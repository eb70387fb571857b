package cn.leancloud.chatkit.event;

/**
 * Event carrying an int type code: 0 the friend list changed, 1 the new friend requests changed.
 */
public class FriendEvent {
    int type;

    public FriendEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
