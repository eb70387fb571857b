/** Stand-in for CainCamera's AspectRatio: the preview box ratios, as width over height of a portrait box. */
package com.cgfay.cameralibrary.engine.model;

public enum AspectRatio {
    Ratio_18_9(9f / 18f);

    public final float ratio;

    AspectRatio(float ratio) {
        this.ratio = ratio;
    }
}
