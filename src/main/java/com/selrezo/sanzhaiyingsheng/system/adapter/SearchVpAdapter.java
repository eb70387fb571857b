/*
 * Feeds a FragmentPagerAdapter from a list that only grows: addFragment appends, page n is the
 * n-th fragment added, and getCount is the number added.
 */
package com.selrezo.sanzhaiyingsheng.system.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over the fragments added, in order; add them before the adapter is attached.
 */
public class SearchVpAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments = new ArrayList<>();

    public SearchVpAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addFragment(Fragment fragment) {
        mFragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        // Throws if position is not below the number of fragments added.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
