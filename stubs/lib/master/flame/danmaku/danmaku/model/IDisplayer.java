package master.flame.danmaku.danmaku.model;

/** Stand-in for DanmakuFlameMaster's IDisplayer: the style constants. */
public interface IDisplayer {
    /** Text outlined in its shadow colour; the style value is the stroke width. */
    int DANMAKU_STYLE_STROKEN = 2;
}
