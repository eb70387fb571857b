package com.selrezo.sanzhaiyingsheng.widget;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

/**
 * Picker filter for videos: the length must lie between minDuration and maxDuration (ms) and
 * the file may not exceed maxSize bytes. A length of 0 is unknown and passes.
 */
public class VideoSizeFilter extends Filter {
    private int minDuration;
    private int maxDuration;
    private int maxSize;

    public VideoSizeFilter(int minDuration, int maxDuration, int maxSize) {
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        this.maxSize = maxSize;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return MimeType.ofVideo();
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        if (!needFiltering(context, item)) {
            return null;
        }
        // Bounds are inclusive, so a length equal to minDuration or maxDuration passes. Integer
        // division cuts the shown seconds, e.g. 15500 ms shows as 15.
        if (item.duration > 0 && (item.duration < minDuration || item.duration > maxDuration)) {
            return new IncapableCause("视频时长需在" + minDuration / 1000 + "到" + maxDuration / 1000 + "秒之间");
        }
        // The size check runs even when the length is unknown; a file of exactly maxSize bytes
        // passes.
        if (item.size > maxSize) {
            // Whole megabytes, rounded down: 20971520 bytes shows as 20M, and anything under
            // 1048576 shows as 0M.
            return new IncapableCause("视频不能超过" + maxSize / 1024 / 1024 + "M");
        }
        return null;
    }
}
