package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Stand-in for DanmakuFlameMaster's DanmakuFactory: makes danmaku with their screen time. */
public class DanmakuFactory {
    public static final long COMMON_DANMAKU_DURATION = 3800;
    private long scrollDuration = COMMON_DANMAKU_DURATION;

    /** Rereads the context's scroll speed factor (a larger factor scrolls slower). */
    public void notifyDispSizeChanged(DanmakuContext context) {
        scrollDuration = (long) (COMMON_DANMAKU_DURATION * context.scrollSpeedFactor);
    }

    /** A scrolling or top danmaku; null for types this stand-in does not draw. */
    public BaseDanmaku createDanmaku(int type) {
        if (type == BaseDanmaku.TYPE_SCROLL_RL) {
            return new BaseDanmaku(type, scrollDuration);
        }
        // Other types give null here; the library also makes bottom, left-to-right and special
        // danmaku.
        return type == BaseDanmaku.TYPE_FIX_TOP ? new BaseDanmaku(type, COMMON_DANMAKU_DURATION) : null;
    }
}
