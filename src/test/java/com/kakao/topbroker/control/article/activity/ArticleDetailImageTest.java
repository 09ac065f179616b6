package com.kakao.topbroker.control.article.activity;

import static com.kakao.topbroker.control.Screens.shows;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.kakao.club.activity.ActivityBigPic;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** Tapping a picture in an article opens the pictures of the article at the one tapped. */
public class ArticleDetailImageTest extends LoggedInBrokerTest {

    @Test
    public void tappedPictureOpensThePreviewAtIt() throws Exception {
        Screens.logIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleDetailActivity.launch(host, 4001);
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(detail.findViewById(R.id.recycler_view), "阅读 256"));
        WebView article = detail.findViewById(R.id.web_view);

        // what the script injected once the page has loaded does on a tap: imageListener.openImage(all, tapped)
        Object listener = shadowOf(article).getJavascriptInterface("imageListener");
        assertNotNull("the page's picture taps have a listener", listener);
        listener.getClass().getMethod("openImage", String.class, String.class)
                .invoke(listener, "http://127.0.0.1:18765/a.png#http://127.0.0.1:18765/b.png#http://127.0.0.1:18765/c.png#",
                        "http://127.0.0.1:18765/b.png");
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityBigPic.class.getName(), preview.getComponent().getClassName());
        assertEquals(Arrays.asList("http://127.0.0.1:18765/a.png", "http://127.0.0.1:18765/b.png", "http://127.0.0.1:18765/c.png"),
                preview.getStringArrayListExtra("imgsUrl"));
        ActivityBigPic pictures = Robolectric.buildActivity(ActivityBigPic.class, preview).setup().get();
        assertEquals(1, ((ViewPager) pictures.findViewById(R.id.viewPager)).getCurrentItem());
    }
}
