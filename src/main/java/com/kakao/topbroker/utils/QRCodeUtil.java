/*
 * Encodes a string as a QR code with ZXing and paints each module as a black or white pixel. It
 * can optionally draw a logo in the center, scaled to one fifth of the width. The result is
 * written as a JPEG at quality 100 to savePath. The method returns true only when the bitmap
 * compresses successfully. Empty input, encoding errors, file errors and a failed logo step all
 * return false.
 */
package com.kakao.topbroker.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

	/**
	 * 生成二维码 并保存到指定路径
	 */
	public static boolean createQRImage(String url, int size, int size2, Bitmap logoBitmap, String savePath) {
		try {
			// 判断URL合法性
			if (url == null || "".equals(url)) {
				return false;
			}
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 设置字符编码
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); // 设置容错级别
			hints.put(EncodeHintType.MARGIN, 1); // 设置空白边距
			BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size2, hints);
			// The pixel array is stored row by row with a stride of size, the width, over size2
			// rows, matching the setPixels call below.
			int[] pixels = new int[size * size2];
			for (int y = 0; y < size2; y++) {
				for (int x = 0; x < size; x++) {
					if (bitMatrix.get(x, y)) {
						// Both colors are fully opaque ARGB, black for set modules and white for
						// the rest.
						pixels[y * size + x] = 0xff000000;
					} else {
						pixels[y * size + x] = 0xffffffff;
					}
				}
			}
			Bitmap mBmp = Bitmap.createBitmap(size, size2, Bitmap.Config.ARGB_8888);
			mBmp.setPixels(pixels, 0, size, 0, 0, size, size2);

			if (logoBitmap != null) {
				mBmp = addLogo(mBmp, logoBitmap);
			}

			// addLogo returns null when drawing throws, and that case is turned into false here.
			if (mBmp == null) {
				return false;
			}
			// The stream is closed even when compress fails. An IOException from opening or
			// closing it reaches the catch below.
			try (FileOutputStream out = new FileOutputStream(savePath)) {
				return mBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
		} catch (WriterException | IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	// 在二维码中间加入图片
	private static Bitmap addLogo(Bitmap qrBitmap, Bitmap logo) {

		if (qrBitmap == null) {
			return null;
		}
		if (logo == null) {
			return qrBitmap;
		}
		int srcWidth = qrBitmap.getWidth();
		int srcHeight = qrBitmap.getHeight();
		int logoWidth = logo.getWidth();
		int logoHeight = logo.getHeight();

		// A QR bitmap with no width or height cannot be drawn, so the method returns null. A
		// zero-sized logo is skipped and the plain code is returned instead.
		if (srcWidth == 0 || srcHeight == 0) {
			return null;
		}
		if (logoWidth == 0 || logoHeight == 0) {
			return qrBitmap;
		}

		// For a 500-pixel code with a 200-pixel logo, the factor is 500 / 5 / 200 = 0.5, so the
		// logo covers 100 pixels, a fifth of the width.
		float scaleFactor = srcWidth * 1.0f / 5 / logoWidth;

		Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
		try {
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(qrBitmap, 0, 0, null);
			// Scaling about the center keeps the logo centered after scaling, because it is drawn
			// around that same point in unscaled coordinates.
			canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
			canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);

			canvas.save();
			canvas.restore();
		} catch (Exception e) {
			// Any drawing error discards the partly drawn bitmap, so callers see null.
			bitmap = null;
			e.getStackTrace();
		}
		return bitmap;
	}
}
