/** Stand-in for Matisse's Item: one picked file as filters see it. */
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

public class Item {
    public final Uri uri;
    /** The mime type, e.g. "video/mp4", or null if unknown. */
    public final String mimeType;
    /** Bytes. */
    public final long size;
    /** Milliseconds for a video, 0 for an image or when unknown. */
    public final long duration;

    public Item(Uri uri, String mimeType, long size, long duration) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.size = size;
        this.duration = duration;
    }

    public Uri getContentUri() {
        return uri;
    }

    public boolean isImage() {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }
}
