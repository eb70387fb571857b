package android.support.v7.view;

import android.content.Context;
import android.content.res.Resources;

/**
 * Stand-in for appcompat's ContextThemeWrapper. Glide 4.9's DrawableDecoderCompat names it; the
 * JVM verifier loads it when that class links (first resource-id placeholder/error drawable).
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, theme);
    }
}
