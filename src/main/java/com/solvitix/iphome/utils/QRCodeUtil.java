/*
 * Renders text as a 400×400 black-on-white QR code bitmap using ZXing, and returns null when
 * encoding fails.
 */
package com.solvitix.iphome.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class QRCodeUtil {

	private static final int SIZE = 400;

	public static Bitmap createQRCode(String content) {
		try {
			Map<EncodeHintType, Object> hints = new HashMap<>();
			// UTF-8 lets non-ASCII text encode correctly, and a margin of 1 keeps the quiet zone
			// to one module.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
			int[] pixels = new int[SIZE * SIZE];
			for (int y = 0; y < SIZE; y++) {
				for (int x = 0; x < SIZE; x++) {
					// BitMatrix is indexed (x, y) while the pixel array is row-major, so (3, 2)
					// lands at 2 * 400 + 3 = 803.
					pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
			return bitmap;
		} catch (Exception e) {
			MyLog.e("QRCodeUtil", e.toString(), e);
			return null;
		}
	}
}
