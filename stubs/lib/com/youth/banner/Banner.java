/*
 * Settings come only from the setter calls. The XML attributes that the library's Banner reads,
 * such as delay_time and is_auto_play, are passed to FrameLayout here and otherwise ignored.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.youth.banner.loader.ImageLoaderInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for youth5201314's Banner 1.4: a ViewPager with one page per image, each page's view
 * made and filled by the image loader, a row of dots for the circle indicator, and auto play
 * that turns to the next page (wrapping to the first) every delay. isAutoPlay only decides
 * whether start() begins auto play; startAutoPlay() always begins it, as the app's
 * onStartBanner expects.
 */
public class Banner extends FrameLayout {
    private final ViewPager mPager;
    private final LinearLayout mIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<View> mPages = new ArrayList<>();
    private List<?> mImages = Collections.emptyList();
    private ImageLoaderInterface mLoader;
    private int mDelay = 2000;
    private int mStyle = BannerConfig.CIRCLE_INDICATOR;
    private int mGravity = BannerConfig.CENTER;
    private boolean mAutoPlay = true;

    private final Runnable mTask = new Runnable() {
        @Override
        public void run() {
            int count = mPages.size();
            if (count < 2) return;
            int next = (mPager.getCurrentItem() + 1) % count;
            // After the last page this jumps straight back to the first page with no animation.
            // The library's Banner instead pads its pages so the loop keeps scrolling forward
            // without a visible jump.
            mPager.setCurrentItem(next, next != 0);
            mHandler.postDelayed(this, mDelay);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDots(position);
            }
        });
    }

    public Banner setDelayTime(int delayTime) {
        mDelay = delayTime;
        return this;
    }

    public Banner setImages(List<?> images) {
        mImages = images == null ? Collections.emptyList() : images;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        mStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        mLoader = imageLoader;
        return this;
    }

    /** BannerConfig.CENTER centres the dots at the bottom; other values put them at the bottom left. */
    public Banner setIndicatorGravity(int gravity) {
        // BannerConfig.RIGHT also puts the dots at the left in this stub, while the library places
        // them at the right.
        mGravity = gravity;
        return this;
    }

    /** Whether start() begins auto play. */
    public Banner isAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    /** Builds the pages from the images through the loader and shows the first. */
    @SuppressWarnings("unchecked")
    public Banner start() {
        stopAutoPlay();
        mPages.clear();
        for (Object path : mImages) {
            View page = mLoader.createImageView(getContext());
            if (page instanceof ImageView) ((ImageView) page).setScaleType(ImageView.ScaleType.CENTER_CROP);
            mLoader.displayImage(getContext(), path, page);
            mPages.add(page);
        }
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = mPages.get(position);
                container.addView(page, new ViewPager.LayoutParams());
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mIndicator.removeAllViews();
        // Only the circle style draws dots. The library's number and title indicator styles show
        // nothing in this stub.
        if (mStyle == BannerConfig.CIRCLE_INDICATOR && mPages.size() > 1) {
            int size = (int) (8 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < mPages.size(); i++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.setMargins(size / 2, 0, size / 2, size);
                mIndicator.addView(new View(getContext()), lp);
            }
        }
        ((LayoutParams) mIndicator.getLayoutParams()).gravity = Gravity.BOTTOM
                | (mGravity == BannerConfig.CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT);
        mIndicator.requestLayout();
        showDots(0);
        if (mAutoPlay) startAutoPlay();
        return this;
    }

    /** Turns the pages every delay from now on, whatever isAutoPlay was given. */
    public void startAutoPlay() {
        mHandler.removeCallbacks(mTask);
        mHandler.postDelayed(mTask, mDelay);
    }

    public void stopAutoPlay() {
        mHandler.removeCallbacks(mTask);
    }

    private void showDots(int selected) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            // The dots are plain white ovals here, where the library draws them from indicator
            // drawables that can be set in XML.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? 0xFFFFFFFF : 0x88FFFFFF);
            mIndicator.getChildAt(i).setBackground(dot);
        }
    }
}
