package com.dingmouren.layoutmanagergroup.viewpager;

/** Stand-in for dingmouren's layoutmanagergroup OnViewPagerListener: page events of a one-item-per-screen list. */
public interface OnViewPagerListener {
    void onInitComplete();

    /** The page at position left the screen; isNext is true when the list moved towards later pages. */
    void onPageRelease(boolean isNext, int position);

    /** The page at position fills the screen; isBottom is true for the last page. */
    void onPageSelected(int position, boolean isBottom);
}
