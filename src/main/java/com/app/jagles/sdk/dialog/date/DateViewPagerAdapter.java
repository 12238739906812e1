package com.app.jagles.sdk.dialog.date;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Endless month pages drawn by a few reused fragments: page n shows fragment n modulo their
 * number, which the picker fills with that page's month.
 */
public class DateViewPagerAdapter extends FragmentPagerAdapter {

    private final List<DateFragment> mFragments = new ArrayList<>();

    public DateViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<DateFragment> fragments) {
        mFragments.clear();
        mFragments.addAll(fragments);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position % mFragments.size());
    }

    @Override
    public long getItemId(int position) {
        return position % mFragments.size();
    }

    @Override
    public int getCount() {
        return mFragments.isEmpty() ? 0 : Integer.MAX_VALUE;
    }
}
