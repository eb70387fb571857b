package android.support.v4.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/** Minimal stand-in for ResourcesCompat (added after 19.1.0); Glide uses it for resource-id drawables. */
public final class ResourcesCompat {
    private ResourcesCompat() {}

    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
        return res.getDrawable(id, theme);
    }
}
