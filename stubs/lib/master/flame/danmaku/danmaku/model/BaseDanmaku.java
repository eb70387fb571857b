package master.flame.danmaku.danmaku.model;

/** Stand-in for DanmakuFlameMaster's BaseDanmaku: one danmaku's text, look, type and time. */
public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_TOP = 5;

    public CharSequence text;
    public int padding;
    /** Above 0: shown even when every line is taken. */
    public int priority;
    public boolean isLive;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    /** 0: no border. */
    public int borderColor;
    /** Milliseconds on screen, set by the factory. */
    public long duration;
    private final int type;
    private long time;

    public BaseDanmaku(int type, long duration) {
        this.type = type;
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
