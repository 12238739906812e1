/*
 * A full-size page holding one ImageView that fits an image file to the screen. setUrl decodes the
 * file at a power-of-two downsample chosen from the screen size. Taps on the image go to an
 * optional listener.
 */
package com.solvitix.iphome.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.widget.OnImageClikListiner;

/**
 * 显示一个图片文件的页面: 按屏幕大小取样解码, 点击图片通知 OnImageClikListiner.onPhotoClicked。
 * 文件不能解码时显示无设备图片。
 */
public class FileTouchImageView extends FrameLayout {

	private final ImageView imageView;
	private OnImageClikListiner clikListiner;

	public FileTouchImageView(Context context) {
		super(context);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clikListiner != null) {
					clikListiner.onPhotoClicked();
				}
			}
		});
	}

	public void setOnImageClickListener(OnImageClikListiner clikListiner) {
		this.clikListiner = clikListiner;
	}

	public void setUrl(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions; no pixels are decoded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		options.inSampleSize = 1;
		// Doubles the sample size while halving again would still cover the screen both ways. A
		// 4000×3000 image on a 1080×1920 screen halves to 1500 tall, short of 1920, so the size
		// stays 1. An unreadable file reports -1 sizes and the loop never runs.
		while (options.outWidth / (options.inSampleSize * 2) >= dm.widthPixels
				&& options.outHeight / (options.inSampleSize * 2) >= dm.heightPixels) {
			options.inSampleSize *= 2;
		}
		// Must be cleared, or the second decode would again return only bounds and a null bitmap.
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			// Shown whenever decoding yields nothing, including a missing or unreadable file.
			imageView.setImageResource(R.drawable.image_nodevice);
		}
	}

	public ImageView getImageView() {
		return imageView;
	}
}
