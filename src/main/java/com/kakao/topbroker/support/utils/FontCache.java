/*
 * Caches Typefaces loaded from assets in a static map keyed by file name, so each font is created
 * only once per process. A failed load returns null and is not cached, so the next call tries
 * again.
 */
package com.kakao.topbroker.support.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {
	
	private static HashMap<String, Typeface> fontCache = new HashMap<String, Typeface>();

	public static Typeface getTypeface(String fontname, Context context) {
		Typeface typeface = fontCache.get(fontname);
		if (typeface == null) {
			try {
				typeface = Typeface.createFromAsset(context.getAssets(), fontname);
			}catch (Exception e) {
				return null;
			}
			fontCache.put(fontname, typeface);
		}
		return typeface;

	}
}
