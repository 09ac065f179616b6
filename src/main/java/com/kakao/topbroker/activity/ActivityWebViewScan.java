/*
 * QR scanner that reports to the caller. A scanned web address comes back under the "FromWebView"
 * extra; any other kind of code returns RESULT_OK with no data.
 */
package com.kakao.topbroker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.telnono.main.baseplatform.scan.ResultHandler;
import com.telnono.main.baseplatform.scan.activity.ActivityScanQrcode;

/**
 * 扫一扫功能，扫描到网址时返回给调用方
 */
public class ActivityWebViewScan extends ActivityScanQrcode {

	public static void launch(Activity activity, int requestCode) {
		Intent launch = new Intent(activity, ActivityWebViewScan.class);
		activity.startActivityForResult(launch, requestCode);
	}

	/**
	 * finish always runs. A URI with empty text sets no result, so the caller gets Android's
	 * default RESULT_CANCELED.
	 */
	@Override
	public void handleDecodeInternally(Result rawResult,
			ResultHandler resultHandler, Bitmap barcode) {

		// 扫描结果为网址时带回该网址
		if ("URI".equals(resultHandler.getType().toString())) {

			String url = rawResult.getText();

			if (!"".equals(url)) {
				Intent intent = new Intent();
				intent.putExtra("FromWebView", url);
				setResult(Activity.RESULT_OK, intent);
			}

		} else {

			setResult(Activity.RESULT_OK);
		}
		finish();
	}

}
