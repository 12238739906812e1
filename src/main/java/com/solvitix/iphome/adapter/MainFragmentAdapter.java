/*
 * Serves a ViewPager one fragment per page straight from the given list: the page position is the
 * list index, and the page count is the list size.
 */
package com.solvitix.iphome.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 一页一个 Fragment 的 ViewPager 适配器。
 */
public class MainFragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public MainFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// The position must be within the list, or get throws.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
