/*
 * Supplies a view pager with lazily loaded fragments and their tab titles, kept in two parallel
 * lists. addFragment appends to both lists, so index i in each list refers to the same page. It
 * must be called before the pager reads the count.
 */
package com.selrezo.sanzhaiyingsheng.system.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selrezo.sanzhaiyingsheng.system.fragment.LazyLoadFragment;

import java.util.ArrayList;
import java.util.List;

public class TabAdapter extends FragmentPagerAdapter {
    /**
     * Stays the same length as mFragmentTitles, because addFragment is the only method that adds
     * to either list.
     */
    private final List<LazyLoadFragment> mFragments = new ArrayList<>();
    private final List<String> mFragmentTitles = new ArrayList<>();
    public TabAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addFragment(LazyLoadFragment fragment,String title) {
        mFragments.add(fragment);
        mFragmentTitles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside the lists makes ArrayList.get throw IndexOutOfBoundsException.
        return mFragmentTitles.get(position);
    }
}
