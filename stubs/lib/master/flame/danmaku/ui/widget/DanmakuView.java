/*
 * Parsing happens on the calling thread, and the clock, placement and drawing all run on the main
 * looper. DanmakuFlameMaster instead prepares and steps danmaku through a DrawHandler on a drawing
 * thread of its own, so its callbacks do not arrive on the main thread the way they do here.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Stand-in for DanmakuFlameMaster's DanmakuView: holds danmaku sorted by time, runs a clock from
 * start() on the main looper (a step every 16 ms while any danmaku is due or on screen), gives
 * each due danmaku a line and draws scrolling ones right to left across the width, top ones
 * centred. Hidden: the clock runs but nothing is placed or drawn. Paused: the clock stops.
 */
public class DanmakuView extends View {
    private static final class Item {
        final BaseDanmaku d;
        boolean placed;
        int line = -1;
        float width, height, y;

        Item(BaseDanmaku d) {
            this.d = d;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Item> items = new ArrayList<>();
    /** Per danmaku type, the last danmaku placed on each line. */
    private final Map<Integer, List<Item>> lanes = new HashMap<>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private DanmakuContext context = DanmakuContext.create();
    private DrawHandler.Callback callback;
    private boolean prepared, started, paused, visible = true, finished, fps;
    private long base, pausedAt, lastDraw;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    public DanmakuView(Context c) {
        super(c);
    }

    public DanmakuView(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /** Parses now; prepared() follows on the main looper. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        release();
        context = config != null ? config : DanmakuContext.create();
        for (BaseDanmaku d : parser.setConfig(context).getDanmakus().getCollection()) {
            insert(new Item(d));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    /** Starts the clock at 0. */
    public void start() {
        started = true;
        paused = false;
        base = SystemClock.uptimeMillis();
        lanes.clear();
        for (Item it : items) {
            it.placed = false;
            it.line = -1;
        }
        kick();
    }

    public void pause() {
        if (started && !paused) {
            pausedAt = getCurrentTime();
            paused = true;
            handler.removeCallbacks(tick);
        }
    }

    public void resume() {
        if (paused) {
            base = SystemClock.uptimeMillis() - pausedAt;
            paused = false;
            kick();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void show() {
        visible = true;
        kick();
    }

    public void hide() {
        visible = false;
        invalidate();
    }

    @Override
    public boolean isShown() {
        return visible && super.isShown();
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        items.clear();
        lanes.clear();
        prepared = started = paused = false;
        postInvalidate();
    }

    /** Milliseconds since start(), frozen while paused; 0 before start. */
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return paused ? pausedAt : SystemClock.uptimeMillis() - base;
    }

    public void addDanmaku(BaseDanmaku d) {
        insert(new Item(d));
        finished = false;
        kick();
    }

    public void showFPS(boolean show) {
        fps = show;
    }

    /** Text is drawn directly each frame; there is no cache to switch. */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    private void insert(Item it) {
        int i = items.size();
        while (i > 0 && items.get(i - 1).d.getTime() > it.d.getTime()) {
            i--;
        }
        items.add(i, it);
    }

    private void kick() {
        handler.removeCallbacks(tick);
        if (started && !paused) {
            handler.post(tick);
        }
    }

    private void step() {
        handler.removeCallbacks(tick);
        if (!started || paused) {
            return;
        }
        long now = getCurrentTime();
        timer.update(now);
        if (callback != null) {
            callback.updateTimer(timer);
        }
        boolean pending = false;
        for (Item it : new ArrayList<>(items)) {
            if (now >= it.d.getTime() + it.d.duration) {
                continue;
            }
            pending = true;
            if (it.d.getTime() > now) {
                break;
            }
            if (!it.placed && visible) {
                place(it, now);
            }
        }
        invalidate();
        if (pending) {
            handler.postDelayed(tick, 16);
        } else if (!finished) {
            finished = true;
            if (callback != null) {
                callback.drawingFinished();
            }
        }
    }

    private float x(Item it, long now) {
        if (it.d.getType() != BaseDanmaku.TYPE_SCROLL_RL) {
            return (getWidth() - it.width) / 2;
        }
        return getWidth() - (now - it.d.getTime()) * (getWidth() + it.width) / Math.max(1, it.d.duration);
    }

    /** Gives a due danmaku a free line of its type, or drops it when none is free. */
    private void place(Item it, long now) {
        BaseDanmaku d = it.d;
        it.placed = true;
        if (d.text == null) {
            return;
        }
        if (context.duplicateMergingEnabled) {
            for (Item o : items) {
                if (o.line >= 0 && o != it && now < o.d.getTime() + o.d.duration
                        && d.text.toString().equals(o.d.text.toString())) {
                    return;
                }
            }
        }
        paint.setTextSize(d.textSize * context.scaleTextSize);
        it.width = paint.measureText(d.text.toString()) + 2 * d.padding;
        it.height = paint.descent() - paint.ascent() + 2 * d.padding;
        float lineHeight = it.height + context.margin;
        Integer cap = context.maxLines.get(d.getType());
        int limit = getHeight() > 0 ? Math.max(1, (int) (getHeight() / lineHeight)) : Integer.MAX_VALUE;
        if (cap != null && cap > 0) {
            limit = Math.min(limit, cap);
        }
        List<Item> lane = lanes.get(d.getType());
        if (lane == null) {
            lanes.put(d.getType(), lane = new ArrayList<>());
        }
        int line = -1, oldest = 0;
        for (int i = 0; i < lane.size() && i < limit && line < 0; i++) {
            Item last = lane.get(i);
            boolean ended = now >= last.d.getTime() + last.d.duration;
            // A scrolling line counts as free here as soon as the last danmaku on it has fully
            // entered the view plus the margin. DanmakuFlameMaster also checks that the new,
            // faster or slower danmaku will not catch up with that last one before it leaves, so
            // this stub can let two danmaku on one line overlap later.
            boolean entered = d.getType() == BaseDanmaku.TYPE_SCROLL_RL
                    && x(last, now) + last.width + context.margin <= getWidth();
            if (ended || entered) {
                line = i;
            } else if (last.d.getTime() < lane.get(oldest).d.getTime()) {
                oldest = i;
            }
        }
        if (line < 0 && lane.size() < limit) {
            line = lane.size();
            lane.add(it);
        }
        if (line < 0) {
            if (d.priority <= 0 && Boolean.TRUE.equals(context.overlappingPrevented.get(d.getType()))) {
                return;
            }
            line = oldest;
        }
        lane.set(line, it);
        it.line = line;
        it.y = line * lineHeight;
        if (callback != null) {
            callback.danmakuShown(d);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!visible) {
            return;
        }
        long now = getCurrentTime();
        boolean stroke = context.danmakuStyle == IDisplayer.DANMAKU_STYLE_STROKEN;
        for (Item it : items) {
            BaseDanmaku d = it.d;
            if (it.line < 0 || now < d.getTime() || now >= d.getTime() + d.duration) {
                continue;
            }
            float x = x(it, now);
            paint.setTextSize(d.textSize * context.scaleTextSize);
            float baseline = it.y + d.padding - paint.ascent();
            String s = d.text.toString();
            if (d.borderColor != 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1);
                paint.setColor(d.borderColor);
                canvas.drawRect(x, it.y, x + it.width, it.y + it.height, paint);
            }
            if (stroke) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(context.styleValues.length > 0 ? context.styleValues[0] : 3);
                paint.setColor(d.textShadowColor);
                canvas.drawText(s, x + d.padding, baseline, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(d.textColor);
            canvas.drawText(s, x + d.padding, baseline, paint);
        }
        if (fps) {
            long t = SystemClock.uptimeMillis();
            paint.setTextSize(24);
            paint.setColor(Color.RED);
            canvas.drawText("FPS " + 1000 / Math.max(1, t - lastDraw), 8, getHeight() - 8, paint);
            lastDraw = t;
        }
    }
}
