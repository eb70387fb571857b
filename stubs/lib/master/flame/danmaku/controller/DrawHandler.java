package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/** Stand-in for DanmakuFlameMaster's DrawHandler: only its Callback, which DanmakuView calls. */
public final class DrawHandler {
    private DrawHandler() {
    }

    /** Called on the main thread by DanmakuView. */
    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
