/*
 * Pager adapter base over a list of path strings, where each page's object is the page View
 * itself. It remembers the primary page and notifies a listener only when that page changes. Every
 * page is reported as gone, so a data change rebuilds them all.
 */
package com.solvitix.iphome.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 按路径列表分页的适配器: 每页一个 View, 当前页变化时通知 OnItemChangeListener。
 * 数据变化 (如删除一项) 后 notifyDataSetChanged 会重建所有页面。
 */
public class BasePagerAdapter extends PagerAdapter {

	public interface OnItemChangeListener {
		void onItemChange(int currentPosition);
	}

	protected final List<String> mResources;
	protected final Context mContext;
	/**
	 * -1 means no page has been shown yet, so the first setPrimaryItem notifies even for position
	 * 0.
	 */
	protected int mCurrentPosition = -1;
	protected OnItemChangeListener mOnItemChangeListener;

	public BasePagerAdapter(Context context, List<String> resources) {
		this.mContext = context;
		this.mResources = resources;
	}

	public void setOnItemChangeListener(OnItemChangeListener listener) {
		mOnItemChangeListener = listener;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// ViewPager calls this on every populate pass, so this check turns repeated calls for the
		// same page into a single notification.
		if (mCurrentPosition == position) {
			return;
		}
		mCurrentPosition = position;
		if (mOnItemChangeListener != null) {
			mOnItemChangeListener.onItemChange(position);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Works because the object handed out for a page is its View, the same identity
		// isViewFromObject compares.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages rather than failing.
		return mResources == null ? 0 : mResources.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
