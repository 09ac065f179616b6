/*
 * Links taps on images in a WebView page to the app's full-screen picture activity.
 * addImageClickListener runs a script that joins every img src into one string, each followed by
 * '#', and gives each image an onclick that calls imageListener.openImage with that string and its
 * own src. openImage, exposed through @JavascriptInterface, splits the string and starts
 * ActivityBigPic with the list and the tapped index. The script reaches this object only if it is
 * registered on the WebView as imageListener, and only images already in the document when the
 * script runs get handlers.
 */
package com.kakao.topbroker.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.kakao.club.activity.ActivityBigPic;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageJavascriptInterface implements Serializable {
    /**
     * Used to start the picture activity; it may be an Activity or any other Context.
     */
    private Context context;

    public ImageJavascriptInterface(Context c) {
        this.context = c;
    }

    public static void addImageClickListener(WebView webView) {
        // KitKat and later run the script through evaluateJavascript, while older versions load it
        // as a javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"img\"); " +
                    "var imgScr = '';" +
                    "for(var i=0;i<objs.length;i++){" +
                    "imgScr = imgScr + objs[i].src + '#'; " +
                    "};" +
                    "for(var i=0;i<objs.length;i++){" +
                    "objs[i].onclick=function(){ " +
                    "imageListener.openImage(imgScr,this.src);" +
                    "}" +
                    "}" +
                    "})()", null);
        } else {
            webView.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"img\"); " +
                    "var imgScr = '';" +
                    "for(var i=0;i<objs.length;i++){" +
                    "imgScr = imgScr + objs[i].src + '#'; " +
                    "};" +
                    "for(var i=0;i<objs.length;i++){" +
                    "objs[i].onclick=function(){ " +
                    "imageListener.openImage(imgScr,this.src);" +
                    "}" +
                    "}" +
                    "})()");
            VdsAgent.loadUrl((View) webView, "javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"img\"); " +
                    "var imgScr = '';" +
                    "for(var i=0;i<objs.length;i++){" +
                    "imgScr = imgScr + objs[i].src + '#'; " +
                    "};" +
                    "for(var i=0;i<objs.length;i++){" +
                    "objs[i].onclick=function(){ " +
                    "imageListener.openImage(imgScr,this.src);" +
                    "}" +
                    "}" +
                    "})()");
        }

    }

    @JavascriptInterface
    public void openImage(String imgSrcs, String imgSrc) {
        // Both strings must be non-empty; otherwise nothing happens.
        if (!TextUtils.isEmpty(imgSrcs) && !TextUtils.isEmpty(imgSrc)) {
            Intent intent = new Intent(context, ActivityBigPic.class);

            ArrayList<String> imgsUrl = new ArrayList<>();

            // For "a.png#b.png#", the trailing empty piece is dropped, giving a.png and b.png, so
            // tapping b.png gives index 1. An unmatched src leaves index 0, and with duplicates
            // the last match wins.
            String[] images = imgSrcs.split("#");
            int index = 0;
            for (int i = 0; i < images.length; i++) {
                if (imgSrc.equals(images[i])) {
                    index = i;
                }
                imgsUrl.add(images[i]);
            }

            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putStringArrayListExtra("imgsUrl", imgsUrl);
            intent.putExtra("whichPhoto", index);
            context.startActivity(intent);
        }
    }

}
