/*
 * Loads each banner item into its ImageView with Glide, with the shared grey placeholder for both
 * loading and errors; path goes to Glide as given.
 */
package com.selrezo.sanzhaiyingsheng.widget;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selrezo.sanzhaiyingsheng.util.CommonUtil;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads each banner picture (a URL) with Glide.
 */
public class CodImageLoaderBanner extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).apply(CommonUtil.getOptions()).into(imageView);
    }
}
