/**
 * Stand-in for Matisse's SelectionCreator: forResult hands on to the system picker
 * (ACTION_GET_CONTENT with the chosen mime types). The system picker draws its own grid, so the
 * look settings (count badges, grid size, orientation, thumbnail scale, theme, engine, capture)
 * are taken and dropped; the types, the maximum and the filters are kept for Matisse's results.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {
    private Activity mActivity;
    private final Set<MimeType> mMimeTypes;
    int mMaxSelectable = 1;
    final List<Filter> mFilters = new ArrayList<>();

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
        mActivity = activity;
        mMimeTypes = mimeTypes;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        // There is no check here; Matisse throws IllegalArgumentException for a maximum below 1.
        mMaxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        mFilters.add(filter);
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator theme(int themeId) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    /** Opens the system picker; the activity gets the answer in onActivityResult(requestCode). */
    public void forResult(int requestCode) {
        Activity activity = mActivity;
        mActivity = null;
        String[] types = new String[mMimeTypes.size()];
        boolean images = true, videos = true;
        int i = 0;
        for (MimeType type : mMimeTypes) {
            types[i] = type.toString();
            images &= types[i].startsWith("image/");
            videos &= types[i++].startsWith("video/");
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(images ? "image/*" : videos ? "video/*" : "*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, types);
        if (mMaxSelectable > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Matisse.sContext = activity.getApplicationContext();
        Matisse.sSpec = this;
        activity.startActivityForResult(intent, requestCode);
    }
}
