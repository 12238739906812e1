/*
 * Plain ViewPager with a public field for the image view of the page on screen; other code reads
 * and writes it directly, and it starts out null.
 */
package com.solvitix.iphome.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片浏览的 ViewPager, 记录当前页的图片 (FilePagerAdapter.setPrimaryItem 设置)。
 */
public class GalleryViewPager extends ViewPager {

	public ImageView mCurrentView;

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
