/*
 * Turns a list of image file paths into pager pages, one FileTouchImageView per position, each
 * sharing the single click listener set on the adapter. With flag set, a page's height is derived
 * from the decoded image file; otherwise the page fills its container. setPrimaryItem passes the
 * current page's inner image view to the GalleryViewPager, and a null page object is reported to
 * the listener as onPagerDestroy.
 */
package com.solvitix.iphome.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;

import com.solvitix.iphome.widget.image.FileTouchImageView;

import java.util.List;

public class FilePagerAdapter extends BasePagerAdapter {

	private OnImageClikListiner clikListiner;
	/** 是否直接显示全图 */
	private boolean flag = false;

	public FilePagerAdapter(Context context, List<String> resources) {
		super(context, resources);
	}

	public FilePagerAdapter(Context context, List<String> resources, boolean flag) {
		super(context, resources);
		this.flag = flag;
	}

	public void setOnImageClickListeneer(OnImageClikListiner clikListiner) {
		this.clikListiner = clikListiner;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		FileTouchImageView imageView = new FileTouchImageView(mContext);
		// Every page gets the same listener object, so it should be set before pages are
		// instantiated.
		imageView.setOnImageClickListener(clikListiner);

		String url = mResources.get(position);
		imageView.setUrl(url);

		ViewGroup.LayoutParams params;
		if (this.flag) {
			// The whole file is decoded only to read its height; the page is twice that, so a
			// 600-pixel-tall image gets a 1200-pixel-tall page.
			Bitmap bitmap = BitmapFactory.decodeFile(url);
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				bitmap != null ? bitmap.getHeight() * 2 : ViewGroup.LayoutParams.FILL_PARENT);
		} else {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		}
		imageView.setLayoutParams(params);
		// Index 0 inserts the page at the front of the container's children, not the end.
		container.addView(imageView, 0);
		return imageView;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// The container is always cast to GalleryViewPager and the page object to
		// FileTouchImageView, so this adapter only works with those types.
		if (object != null) {
			((GalleryViewPager) container).mCurrentView = ((FileTouchImageView) object)
				.getImageView();
		} else {
			this.clikListiner.onPagerDestroy();
		}
	}

}
