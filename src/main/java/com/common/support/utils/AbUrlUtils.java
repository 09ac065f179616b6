/*
 * Joins a server base URL and an image path into one URL, adding or removing slashes so exactly
 * one separates them.
 */
package com.common.support.utils;

import android.text.TextUtils;

public class AbUrlUtils {

    public static String getServerUrl(String mServeUrl) {

        if (TextUtils.isEmpty(mServeUrl)) {
            return "";
        }

        if (mServeUrl.charAt(mServeUrl.length() - 1) != '/') {
            return mServeUrl + "/";
        }

        return mServeUrl;
    }

    public static String getImgUrl(String mServeUrl, String mImg) {

        if(mImg == null){
            mImg = "";
        }

        // A path that already has an http, https or ftp scheme is returned unchanged.
        if (mImg.startsWith("http://") || mImg.startsWith("https://") || mImg.startsWith("ftp://")) {
            return mImg;
        }


        if (mImg.length() > 0) {
            if (mImg.startsWith("/")) {
                mImg = mImg.substring(1, mImg.length());
            }
        }

        return getServerUrl(mServeUrl) + mImg;
    }

}
