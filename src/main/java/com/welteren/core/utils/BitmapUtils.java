/*
 * Decodes an image from a file path or a resource at a reduced size, then scales it to the exact
 * requested width and height. Each public method first reads only the bounds and picks a
 * power-of-two sample size from them. It then decodes again with that size and passes the result
 * through createScaleBitmap, which releases the intermediate bitmap.
 */
package com.welteren.core.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// 取源图片宽高的一半
			final int heightRatio = height / 2;
			final int widthRatio = width / 2;
			// 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
			// 一定都会大于等于目标的宽和高。
			while (heightRatio / inSampleSize > reqHeight && widthRatio / inSampleSize > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/***
	 * 创建新的图片
	 * @param bitmap 原图片标识
	 * @param destWidth 新图片宽度
	 * @param destHeight 新图片高度
	 * @return 新的图片Bitmap
	 */
	private static Bitmap createScaleBitmap(Bitmap bitmap, int destWidth, int destHeight) {
		// Stretches to the exact size without keeping the aspect ratio; the source is recycled
		// unless the platform returned the same object, so callers must not use the passed bitmap
		// afterwards.
		Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, destWidth, destHeight,false);
		if (bitmap != newBitmap)
			bitmap.recycle();
		return newBitmap;
	}

	/***
	 * 压缩图片到指定大小
	 * @param fileName 文件路径
	 * @param destWidth 目标宽
	 * @param destHeight 目标高
	 * @return 图片Bitmap
	 */
	public static Bitmap decodeSampledBitmapFromFd(String fileName,
			int destWidth, int destHeight) {
		// 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileName, options);
		// 调用上面定义的方法计算inSampleSize值
		options.inSampleSize = calculateInSampleSize(options, destWidth, destHeight);
		// 使用获取到的inSampleSize值再次解析图片
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);

		// A failed decode returns null, which is passed through unscaled.
		if(bitmap != null)
			bitmap = createScaleBitmap(bitmap, destWidth, destHeight);
		return bitmap;
	}

	/***
	 * 压缩图片到指定大小
	 * @param resource 资源对象
	 * @param resId 资源Id
	 * @param destWidth 目标宽
	 * @param destHeight 目标高
	 * @return 图片Bitmap
	 */
	public static Bitmap decodeSampledBitmapFromResource(Resources resource, int resId,
			int destWidth, int destHeight) {
		// 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(resource, resId, options);
		// 调用上面定义的方法计算inSampleSize值
		options.inSampleSize = calculateInSampleSize(options, destWidth, destHeight);
		// 使用获取到的inSampleSize值再次解析图片
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeResource(resource, resId, options);

		if(bitmap != null)
			bitmap = createScaleBitmap(bitmap, destWidth, destHeight);
		return bitmap;
	}
}
