package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Replaces support-v4 19.1.0's SwipeRefreshLayout (earlier on the classpath) with the members the
 * app calls, including setColorSchemeColors/Resources, which 19.1.0 lacks, and its setColorScheme: one child fills it;
 * dragging down while the child is at its top, further than the trigger distance, starts a
 * refresh and calls the listener; while refreshing a bar in the first scheme colour is drawn on top.
 */
public class SwipeRefreshLayout extends ViewGroup {
    private final Paint paint = new Paint();
    private final int touchSlop;
    private final float trigger;
    private OnRefreshListener mListener;
    private boolean refreshing;
    private float downY;
    private boolean dragging;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = 64 * context.getResources().getDisplayMetrics().density;
        paint.setColor(0xFF000000);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mListener = listener;
    }

    /**
     * Only the first colour is kept, and it is drawn as a plain bar; the support library animates
     * through all the colours it is given.
     */
    public void setColorSchemeColors(int... colors) {
        if (colors.length > 0) paint.setColor(colors[0]);
    }

    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds.length > 0) paint.setColor(getResources().getColor(colorResIds[0]));
    }

    /** 19.1.0's form: four colour resources. */
    public void setColorScheme(int... colorResIds) {
        setColorSchemeResources(colorResIds);
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        invalidate();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private View target() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        View target = target();
        if (!isEnabled() || refreshing || target == null || target.canScrollVertically(-1)) return false;
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && e.getY() - downY > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Unlike the support library, this ignores isEnabled and whether the child can scroll up,
        // and it always claims the gesture. Those checks are made only in onInterceptTouchEvent.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && e.getY() - downY > trigger) {
            setRefreshing(true);
            if (mListener != null) mListener.onRefresh();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        View target = target();
        if (target == null) return;
        target.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = target();
        if (target != null) target.layout(getPaddingLeft(), getPaddingTop(),
                getPaddingLeft() + target.getMeasuredWidth(), getPaddingTop() + target.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (refreshing) canvas.drawRect(0, 0, getWidth(), 4 * getResources().getDisplayMetrics().density, paint);
    }
}
