package master.flame.danmaku.danmaku.model;

/** Stand-in for DanmakuFlameMaster's DanmakuTimer: the view's current danmaku time. */
public class DanmakuTimer {
    public long currMillisecond;

    public long update(long curr) {
        long d = curr - currMillisecond;
        currMillisecond = curr;
        return d;
    }
}
