package com.kakao.topbroker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The points mall page: the links the mall's pages use to open, share, dial and go back. */
@RunWith(RobolectricTestRunner.class)
public class CreditActivityTest {

    @Test
    public void mallLinksOpenShareDialAndGoBack() {
        Intent start = new Intent().putExtra("tag", CreditActivity.MALL);
        ActivityCreditMark mall = Robolectric.buildActivity(ActivityCreditMark.class, start).setup().get();
        WebViewClient client = shadowOf(mall.mWebView).getWebViewClient();
        ShadowActivity shadow = shadowOf(mall);

        // a new page of the mall opens in another mall screen, with the marker taken out
        assertTrue(client.shouldOverrideUrlLoading(mall.mWebView, "http://127.0.0.1:18765/h5/mall/item?dbnewopen"));
        Intent opened = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ActivityCreditMark.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18765/h5/mall/item?none", opened.getStringExtra("url"));

        // a share link of four parts shows the share button
        assertEquals(View.INVISIBLE, mall.mShare.getVisibility());
        assertTrue(client.shouldOverrideUrlLoading(mall.mWebView,
                "http://127.0.0.1:18765/client/dbshare?content=http://a/p|http://a/t.png|标题|副标题"));
        assertEquals(View.VISIBLE, mall.mShare.getVisibility());

        assertTrue(client.shouldOverrideUrlLoading(mall.mWebView, "tel:4000000000"));
        assertEquals(Intent.ACTION_DIAL, shadow.getNextStartedActivity().getAction());

        // other schemes are left to the web view
        assertFalse(client.shouldOverrideUrlLoading(mall.mWebView, "weixin://pay"));

        assertTrue(client.shouldOverrideUrlLoading(mall.mWebView, "http://127.0.0.1:18765/h5/mall?dbback"));
        assertTrue(mall.isFinishing());
    }
}
