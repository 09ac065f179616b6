/*
 * Builds ActivityWebView with an agreement URL from AppProfile and a title, and checks that the
 * WebView's last loaded URL is exactly that URL; no login or server is involved.
 */
package com.kakao.topbroker.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.kakao.topbroker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web view screen opens the H5 page it is started with. */
@RunWith(RobolectricTestRunner.class)
public class ActivityWebViewTest {

    @Test
    public void loadsTheGivenPage() {
        String url = AppProfile.getHttpAddress().getAGREE_PROTECEL();
        ActivityWebView screen = Robolectric.buildActivity(ActivityWebView.class,
                new Intent().putExtra("url", url).putExtra("title", "用户协议")).setup().get();
        // The WebView is created at runtime as fl_web's first child, so it is found there.
        WebView web = (WebView) ((ViewGroup) screen.findViewById(R.id.fl_web)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
