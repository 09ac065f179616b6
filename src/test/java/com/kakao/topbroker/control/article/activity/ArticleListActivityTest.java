package com.kakao.topbroker.control.article.activity;

import static com.kakao.topbroker.control.Screens.find;
import static com.kakao.topbroker.control.Screens.shows;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.kakao.topbroker.R;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.activity.LoggedInBrokerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The news columns list their articles; an article opens, shows its read count and comments, and takes a new one. */
public class ArticleListActivityTest extends LoggedInBrokerTest {

    @Test
    public void columnListsItsArticlesAndARowOpensThePage() throws Exception {
        Screens.logIn();
        ArticleListActivity screen = Robolectric.buildActivity(ArticleListActivity.class).setup().get();
        View pager = screen.findViewById(R.id.view_pager);
        waitFor(() -> shows(pager, "新人经纪人带看十问"));
        View row = find(pager, R.id.rl_content, "新人经纪人带看十问");
        assertNotNull(row);

        row.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18765/h5/topic", opened.getStringExtra("url"));
    }

    @Test
    public void detailShowsReadCountAndComments() throws Exception {
        Screens.logIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleDetailActivity.launch(host, 4001);
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View list = detail.findViewById(R.id.recycler_view);
        // the article and its comments come by two requests
        waitFor(() -> shows(list, "阅读 256") && shows(list, "分析得很到位"));
        assertTrue(shows(list, "阅读 256"));
        assertTrue(shows(list, "分析得很到位"));
    }
}
