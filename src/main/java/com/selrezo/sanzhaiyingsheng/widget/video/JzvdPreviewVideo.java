package com.selrezo.sanzhaiyingsheng.widget.video;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The camera screen's player for the clip just recorded.
 */
public class JzvdPreviewVideo extends JzvdStd {
    public JzvdPreviewVideo(Context context) {
        super(context);
    }

    /**
     * Inflation from layout XML comes through this constructor; code that builds the player uses
     * the one above.
     */
    public JzvdPreviewVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** JiaoZi 6's prepared state: playing follows at once, so nothing is set here. */
    public void onStatePrepared() {
    }
}
