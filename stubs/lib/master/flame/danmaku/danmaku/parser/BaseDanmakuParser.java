package master.flame.danmaku.danmaku.parser;

import android.content.res.Resources;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;

/**
 * Stand-in for DanmakuFlameMaster's BaseDanmakuParser. Subclasses read mDataSource in parse()
 * and make items with mContext.mDanmakuFactory; DanmakuView sets the context and parses once.
 */
public abstract class BaseDanmakuParser {
    protected IDataSource<?> mDataSource;
    protected DanmakuContext mContext;
    /**
     * This is the system display's density; the library takes it from the displayer set on the
     * parser.
     */
    protected float mDispDensity = Resources.getSystem().getDisplayMetrics().density;
    private Danmakus mDanmakus;

    public BaseDanmakuParser load(IDataSource<?> source) {
        mDataSource = source;
        return this;
    }

    public BaseDanmakuParser setConfig(DanmakuContext context) {
        mContext = context;
        return this;
    }

    /** Parses on the first call, then releases the data source. */
    public Danmakus getDanmakus() {
        if (mDanmakus == null) {
            mDanmakus = parse();
            if (mDanmakus == null) {
                mDanmakus = new Danmakus();
            }
            if (mDataSource != null) {
                mDataSource.release();
            }
        }
        return mDanmakus;
    }

    protected abstract Danmakus parse();
}
