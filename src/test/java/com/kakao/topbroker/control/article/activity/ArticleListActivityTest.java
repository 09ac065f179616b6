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
import android.widget.EditText;

import com.kakao.topbroker.R;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.activity.LoggedInBrokerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The news columns list their articles; an article opens its own detail, shows its read count and comments, and its comment bar takes a new one. */
public class ArticleListActivityTest extends LoggedInBrokerTest {

    @Test
    public void columnListsItsArticlesAndARowOpensItsOwnDetail() throws Exception {
        Screens.logIn();
        ArticleListActivity screen = Robolectric.buildActivity(ArticleListActivity.class).setup().get();
        View pager = screen.findViewById(R.id.view_pager);
        waitFor(() -> shows(pager, "新人经纪人带看十问"));
        View row = find(pager, R.id.rl_content, "新人经纪人带看十问");
        assertNotNull(row);

        row.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), opened.getComponent().getClassName());
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, opened).setup().get();
        View list = detail.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> shows(list, "阅读 256")));
    }

    @Test
    public void detailShowsReadCountAndCommentsAndTheCommentBarTakesANewOne() throws Exception {
        Screens.logIn();
        ArticleDetailActivity detail = detail(4001);
        View list = detail.findViewById(R.id.recycler_view);
        // the article and its comments come by two requests
        waitFor(() -> shows(list, "阅读 256") && shows(list, "分析得很到位"));
        assertTrue(shows(list, "阅读 256"));
        assertTrue(shows(list, "分析得很到位"));

        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_comment).getVisibility());
        detail.findViewById(R.id.tv_comment_hint).performClick();
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) input.findViewById(R.id.edt_message)).setText("带看前先确认钥匙");
        input.findViewById(R.id.btn_send).performClick();
        waitFor(() -> shows(list, "带看前先确认钥匙"));
        View again = detail(4001).findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> shows(again, "带看前先确认钥匙")));
    }

    private static ArticleDetailActivity detail(int articleId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleDetailActivity.launch(host, articleId);
        return Robolectric.buildActivity(ArticleDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }
}
