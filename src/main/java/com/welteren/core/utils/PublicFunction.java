/*
 * Shared helpers for device protocol bytes, files, screen sizes and broadcasts. The integer
 * methods read and write little-endian fields inside a caller's buffer, so a value written by
 * setLong over four bytes reads back through byteToInt at the same offset. saveImageToGallery
 * creates the directory, writes a JPEG and sends the media-scan broadcast only when the write
 * succeeded. registerNotExported passes the RECEIVER_NOT_EXPORTED flag only on API 33 and newer.
 */
package com.welteren.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 公共方法：设备协议的字节转换（低字节在前）、路径、尺寸、图片保存与广播接收器注册
 */
public class PublicFunction {

	/** 从 off 起读 4 个字节，低字节在前 */
	public static int byteToInt(byte[] bytes, int off) {
		return getLong(bytes, off, off + 3);
	}

	public static int byteToInt(byte[] bytes) {
		return byteToInt(bytes, 0);
	}

	/** 读 bytes[from..to]（含两端），低字节在前 */
	public static int getLong(byte[] bytes, int from, int to) {
		int value = 0;
		// Walks from the highest index down, so the last byte ends up most significant: {0x01,
		// 0x02, 0x03, 0x04} gives 0x04030201.
		for (int i = to; i >= from; i--) {
			// The & 0xff mask stops a negative byte from sign-extending over the bits already
			// collected.
			value = (value << 8) | (bytes[i] & 0xff);
		}
		return value;
	}

	/** 把 value 写入 bytes[from..to]（含两端），低字节在前 */
	public static void setLong(byte[] bytes, long value, int from, int to) {
		for (int i = from; i <= to; i++) {
			// Each pass stores the low byte and shifts the rest down, so 0x0102 written over four
			// bytes gives 02 01 00 00.
			bytes[i] = (byte) value;
			value >>= 8;
		}
	}

	public static byte[] subByte(byte[] src, int begin, int count) {
		byte[] bs = new byte[count];
		System.arraycopy(src, begin, bs, 0, count);
		return bs;
	}

	public static void createPath(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel for positive values: 3dp at
		// density 1.5 gives 4.5 + 0.5, which is 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static Bitmap getLoacalBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** 保存为 JPEG 并通知图库扫描 */
	public static boolean saveImageToGallery(Context context, Bitmap bmp, String dir, String fileName) {
		createPath(dir);
		File file = new File(dir, fileName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
				// The finally block still closes the stream on this early return, and no scan
				// broadcast is sent.
				return false;
			}
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// This is only reached after a successful compress and flush, so the gallery is never
		// asked to scan a partial or missing file.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return true;
	}

	/** 注册只收本应用广播的接收器：API 33 起不导出，别的应用发来的同名广播收不到 */
	public static Intent registerNotExported(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		// The flagged overload and its constant exist only from API 33, so older devices take the
		// plain call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}
		return context.registerReceiver(receiver, filter);
	}
}
