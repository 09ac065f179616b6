/*
 * Robolectric tests that act as a logged-in broker on the article screens and then check what
 * other screens show. Each screen is reached the same way: a bare host Activity is passed to the
 * screen's static launch, and the real activity is built from the intent the host's shadow
 * recorded. settle and layOut run before any text is read, so loaded rows exist and have sizes.
 * The collect test toggles the header star and rebuilds the collections page after each toggle.
 * The publish test goes from the editor to the success screen, then to my articles, then to the
 * detail. The last test removes an article behind the list and refreshes the list with
 * pause/resume.
 */
package com.kakao.topbroker.control.article.activity;

import static com.kakao.topbroker.control.Screens.layOut;
import static com.kakao.topbroker.control.Screens.settle;
import static com.kakao.topbroker.control.Screens.shows;
import com.kakao.topbroker.control.Screens;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.common.support.view.FormView;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.mine.activity.MyCollectionActivity;
import com.kakao.topbroker.http.apimanage.ContentService;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import jp.wasabeef.richeditor.RichEditor;

/** The star on an article's header collects it (and takes it back), the article collections (Mine module 1006) list it; my articles count a new one's reads from 0, open it, and drop one gone while read. */
public class ArticleCollectTest extends LoggedInBrokerTest {

    /** a tab of my collections (0 圈子, 1 文章), as module 1006 opens them */
    public static View collections(Activity host, int tab) {
        // launch only records an intent on the host; the next line takes it with
        // getNextStartedActivity, so each call builds a fresh collections screen from the current
        // server state.
        MyCollectionActivity.launch(host, tab);
        MyCollectionActivity collections = Robolectric.buildActivity(MyCollectionActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ((ViewPager) collections.findViewById(R.id.view_page)).setCurrentItem(tab);
        View page = collections.getWindow().getDecorView();
        // settle comes before layOut so the list holds what its load brought in before it is
        // measured and searched.
        settle();
        layOut(page);
        return page;
    }

    @Test
    public void theHeaderStarCollectsTheArticleAndTakesItBack() throws Exception {
        AppLogin.logIn("13800000001");
        // The plain Activity only serves as a host whose shadow records the intents started from
        // it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleDetailActivity.launch(host, 4001);
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        settle();
        // This precondition makes the later assertTrue prove that the star added article 4001's
        // title to tab 1.
        assertFalse(shows(collections(host, 1), "新人经纪人带看十问"));

        // The same action_share view toggles: the first click collects the article and the second
        // takes it back, as the two toasts show.
        article.findViewById(R.id.action_share).performClick();
        // The request finishes asynchronously, so this polls the latest toast; the waitFor result
        // is ignored and the assertEquals below is the real check.
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // collections is rebuilt rather than reused, so the list shows the state after the toggle.
        assertTrue(shows(collections(host, 1), "新人经纪人带看十问"));

        article.findViewById(R.id.action_share).performClick();
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(shows(collections(host, 1), "新人经纪人带看十问"));
    }

    @Test
    public void aNewlyPublishedArticleIsListedAsReadByNoOneYetAndOpens() throws Exception {
        AppLogin.logIn("13800000001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditNewsActivity.launch(host);
        EditNewsActivity editor = Robolectric.buildActivity(EditNewsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((FormView) editor.findViewById(R.id.form_title)).setContent("西溪板块春季看房指南");
        ((FormView) editor.findViewById(R.id.form_sub_title)).setContent("地铁三号线开通以后");
        ((RichEditor) editor.findViewById(R.id.editor)).setHtml("<p>地铁三号线开通后，西溪板块通勤更方便。</p>");
        // The title, sub title and body HTML are filled before publishing.
        editor.findViewById(R.id.tv_publish).performClick();
        // The publish request answers asynchronously, so this waits until the editor has started
        // its next screen.
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals(AddNewsSuccessActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        // My articles opens from the host, not from the success screen, so nothing on the success
        // screen is involved.
        MyArticleActivity.launch(host);
        MyArticleActivity mine = Robolectric.buildActivity(MyArticleActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View page = mine.getWindow().getDecorView();
        settle();
        layOut(page);
        View row = Screens.find(page, R.id.tv_title, "西溪板块春季看房指南");
        // This climbs from the title TextView to the direct child of the RecyclerView, the whole
        // row, so the read count found below belongs to this article and to no other.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // A freshly published article's row counts its reads from 0 in the "0阅读" form.
        assertTrue(shows(row, "0阅读"));

        row.findViewById(R.id.rl_content).performClick();
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        View list = detail.findViewById(R.id.recycler_view);
        // The detail shows the same count as "阅读 0" once its request returns.
        assertTrue(waitFor(() -> shows(list, "阅读 0")));
        // The detail opened the new article and did not finish itself after loading.
        assertFalse(detail.isFinishing());
    }

    /** opens my article of that title from its row */
    private static void read(View page, String title) {
        // This uses the same climb to the row as in the publish test, so that rl_content is the
        // one in this title's row.
        View row = Screens.find(page, R.id.tv_title, title);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // The detail intent this starts is left unbuilt; the test stands for leaving and coming
        // back with pause/resume.
        row.findViewById(R.id.rl_content).performClick();
    }

    @Test
    public void anArticleGoneWhileReadLeavesMyListAndTheNextOneReadStays() throws Exception {
        AppLogin.logIn("13800000001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyArticleActivity.launch(host);
        // The controller is kept, not just the activity, so pause and resume can be driven on it
        // later.
        ActivityController<MyArticleActivity> mine = Robolectric.buildActivity(MyArticleActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        View page = mine.get().getWindow().getDecorView();
        settle();
        layOut(page);
        read(page, "滨江学区房选购要点");
        // Article 3003 is deleted through the content service; toBlocking().first() waits for the
        // reply, so the deletion is done before the list comes back.
        BaseBrokerApiManager.getInstance().create(ContentService.class).deleteNews(3003).toBlocking().first();
        // The assertion that follows expects the list to be loaded again when the screen resumes.
        mine.pause().resume();
        settle();
        layOut(page);
        // The deleted article's row is no longer anywhere in the window.
        assertFalse(shows(page, "滨江学区房选购要点"));
        // the article now in its place is read and comes back: it is still there
        read(page, "首套房贷款利率调整");
        mine.pause().resume();
        settle();
        layOut(page);
        // Only the deleted article leaves the list; an article read and still present keeps its
        // row.
        assertTrue(shows(page, "首套房贷款利率调整"));
    }
}
