/*
 * Shows a device thumbnail read from the screenshot directory, falling back to a drawable when no
 * image can be decoded. updateImage builds a fixed file name from the device id and an optional
 * first suffix, but for ids of 9 or 10 characters it calls getPathPic, which searches the
 * directory for a matching name instead. Decoding uses the RGB_565 options from getOptions. If
 * that fails, the image falls back to a resource id given as the second suffix, or to the
 * no-device image.
 */
package com.solvitix.iphome.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solvitix.iphome.R;
import com.welteren.gcd10000.core.global.ConstantsCore;

import java.io.File;

public class HeaderView extends ImageView {
	Bitmap tempBitmap;

	public HeaderView(Context context) {
		super(context);
	}

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private BitmapFactory.Options getOptions() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 1 keeps full resolution, while RGB_565 stores 2 bytes per pixel instead
		// of 4.
		options.inSampleSize = 1;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		return options;
	}
	/**
	 * 通过设备ID或其MAC地址查找缩略图
	 * @param devMac 设备id/MAC地址
	 * @param picSuffix
	 * @return 缩略图地址
	 */
	private String getPathPic(String devMac, String picSuffix) {
		// Stays empty when no file matches, and the same empty path is returned when the directory
		// is missing.
		String pathPic = "";
		// 缩略图文件名称
		picSuffix += "_" + devMac;
		
		// 获取截屏目录
		File file = new File(ConstantsCore.SCREENSHOT_DIR);
		if(!file.isDirectory()) {
			return "";
		}
		
		File[] files = file.listFiles();
		
		// Later matches overwrite earlier ones, so the last matching file in listFiles order wins.
		// For example, pic "_1" and id "ABC123456" search for names containing "_1_ABC123456".
		for(int i = 0; i < files.length; i++) {
			File fs = files[i];
			if(fs.isFile() && fs.getName().contains(picSuffix)) {
				pathPic = fs.getAbsolutePath();
			}
		}
		
		return pathPic;
	}

	@SuppressLint("NewApi")
	public void updateImage(String devMac, String... picSuffix) {
		// The first suffix gets a leading underscore, so "2" becomes "_2"; with no suffixes, pic
		// is empty.
		String pic = picSuffix != null && picSuffix.length > 0 ? "_" + picSuffix[0] : "";
		// SCREENSHOT_DIR is joined with no separator added; id "DEV01" with suffix "2" gives
		// SCREENSHOT_DIR + "DEV01_2.jpg".
		String pathPic = ConstantsCore.SCREENSHOT_DIR + devMac + pic + ".jpg";
		// Ids of 9 or 10 characters discard the fixed name and use the directory search result
		// instead.
		if(devMac.length() == 10 || devMac.length() == 9) {
			pathPic = getPathPic(devMac, pic);
		}

		try {
			Bitmap bp = BitmapFactory.decodeFile(pathPic, getOptions());
			if (bp != null) {
				this.setImageBitmap(bp);
			} else {
				// The second suffix is parsed as a drawable resource id. A non-numeric value
				// throws NumberFormatException, which the catch below turns into the no-device
				// image.
				if (picSuffix != null && picSuffix.length > 1 && Integer.parseInt(picSuffix[1]) > 0) {
					this.setImageDrawable(getResources().getDrawable(
						Integer.parseInt(picSuffix[1])));
				} else {
					this.setImageDrawable(getResources().getDrawable(R.drawable.image_nodevice));
				}
			}
		} catch (Exception e) {
			// Any failure while decoding or loading the fallback drawable ends with the no-device
			// image.
			this.setImageDrawable(getResources().getDrawable(R.drawable.image_nodevice));
		}

	}

}
