package com.youth.banner;

/** Stand-in for youth5201314's BannerConfig: the indicator style and gravity values the app passes. */
public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CENTER = 6;
}
