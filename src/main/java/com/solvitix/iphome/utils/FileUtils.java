/*
 * Copies an image file into the system media store through the content resolver and reports the
 * outcome as a boolean.
 */
package com.solvitix.iphome.utils;

import android.content.Context;
import android.provider.MediaStore;

import java.io.File;

/**
 * 文件操作: 把相册中的图片存入系统图库
 */
public class FileUtils {

	public static boolean saveImage(Context context, File file) {
		try {
			// Success means insertImage returned a non-null string, and any exception is logged
			// and turned into false.
			return MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), file.getName(), null) != null;
		} catch (Exception e) {
			MyLog.e("FileUtils", e.toString(), e);
			return false;
		}
	}
}
