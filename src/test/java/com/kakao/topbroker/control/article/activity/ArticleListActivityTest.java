/*
 * Robolectric tests of the news screens against StubServer data, as a logged-in broker. The tests
 * cover the column list, the detail with its read count, comments and replies, sharing to WeChat
 * friends, and grabbing a page into the editor. Articles open through two helpers: detail() uses
 * ArticleDetailActivity.launch, and fromLabel() uses the home label route. Comment text goes in
 * through send(), which types into the latest popup window and presses send. tap() dispatches
 * through the decor view, so touches are routed as the window would route them. onScreen() and y()
 * check that views are visible and in what vertical order. Tests that seed articles with
 * StubServer.startOnce().store do so before any screen loads.
 */
package com.kakao.topbroker.control.article.activity;

import static com.kakao.topbroker.control.Screens.find;
import static com.kakao.topbroker.control.Screens.rowOf;
import static com.kakao.topbroker.control.Screens.shows;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.common.support.utils.AbUserCenter;
import com.common.support.view.FormView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.main.utils.LandingPageUtils;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.share.bean.ShareName;
import com.kakao.second.SecondHouses;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import jp.wasabeef.richeditor.RichEditor;
import stubserver.StubServer;

/** The news columns list their articles; an article opens its own detail, shows its read count and comments, and its comment bar takes a new one;
 *  one's own comment, opened again, offers 回复 with its newest replies below it, and 查看全部 opens the sheet of all of them;
 *  shared to WeChat friends it carries its own title, summary, picture and page; a page grabbed by its address opens in the editor. */
public class ArticleListActivityTest extends LoggedInBrokerTest {

    /**
     * The column list, built without an intent, opens its default column.
     */
    @Test
    public void columnListsItsArticlesAndARowOpensItsOwnDetail() throws Exception {
        Screens.logIn();
        ArticleListActivity screen = Robolectric.buildActivity(ArticleListActivity.class).setup().get();
        View pager = screen.findViewById(R.id.view_pager);
        // The waitFor result is ignored here; if the row never appears, find returns nothing and
        // assertNotNull fails.
        waitFor(() -> shows(pager, "新人经纪人带看十问"));
        View row = find(pager, R.id.rl_content, "新人经纪人带看十问");
        assertNotNull(row);

        row.performClick();
        // Clicking the row starts the detail on the list screen, and getNextStartedActivity takes
        // that intent so it can be built.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), opened.getComponent().getClassName());
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, opened).setup().get();
        View list = detail.findViewById(R.id.recycler_view);
        // The detail of the row clicked is open: "阅读 256" is the read count of the article seeded
        // under this title.
        assertTrue(waitFor(() -> shows(list, "阅读 256")));
    }

    /** from the home label 资讯: a video article's row carries the play mark over its picture, a picture article's none */
    @Test
    public void aVideoArticlesRowCarriesThePlayMarkAndAPictureArticlesNone() throws Exception {
        // The picture address is wrapped in quotes so it can go straight into a JSON array.
        String picture = "\"" + StubServer.BASE_URL + "files/seed/blue.png\"";
        // The first seeded article has articleMode 0 and no videos; the second has articleMode 1
        // and an articleVideos entry, and it is the one that should carry the mark.
        StubServer.startOnce().store("collegeArticles", "{\"articleId\": 4301, \"articleColumnId\": 1, \"articleTitle\": \"看房前的三项准备\","
                + " \"articleImageUrls\": [" + picture + "], \"articleMode\": 0, \"articleAddTime\": \"2026-04-01 09:00:00\"}");
        StubServer.startOnce().store("collegeArticles", "{\"articleId\": 4302, \"articleColumnId\": 1, \"articleTitle\": \"一分钟看懂公积金\","
                + " \"articleImageUrls\": [" + picture + "], \"articleMode\": 1, \"articleAddTime\": \"2026-04-02 09:00:00\","
                + " \"articleVideos\": [{\"videoUrl\": \"" + StubServer.BASE_URL + "files/seed/tax.mp4\", \"coverImageUrl\": " + picture + "}]}");
        Screens.logIn();
        // SecondHouses.label(11) opens the list as the home label would.
        ArticleListActivity screen = SecondHouses.label(11);
        View pager = screen.findViewById(R.id.view_pager);
        assertTrue(waitFor(() -> shows(pager, "看房前的三项准备") && shows(pager, "一分钟看懂公积金")));
        // The whole window is laid out before the marks' visibility in each row is checked.
        Screens.layOut(screen.getWindow().getDecorView());
        // the title and the picture with its mark share a row's box
        assertFalse(((View) find(pager, R.id.tv_title, "看房前的三项准备").getParent()).findViewById(R.id.img_video).isShown());
        assertTrue(((View) find(pager, R.id.tv_title, "一分钟看懂公积金").getParent()).findViewById(R.id.img_video).isShown());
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

        // The comment bar is only checked for VISIBLE; clicking its hint opens the input as a
        // PopupWindow.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_comment).getVisibility());
        detail.findViewById(R.id.tv_comment_hint).performClick();
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) input.findViewById(R.id.edt_message)).setText("带看前先确认钥匙");
        // The send button is on the popup's content, not on the detail.
        input.findViewById(R.id.btn_send).performClick();
        waitFor(() -> shows(list, "带看前先确认钥匙"));
        // A second, fresh detail is opened, so the comment found next came back from the server
        // and was not only added to the first screen's list.
        View again = detail(4001).findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> shows(again, "带看前先确认钥匙")));
        // his own comment offers 删除
        assertTrue(find(Screens.rowOf(again, find(again, R.id.tv_comment_content, "带看前先确认钥匙")), R.id.tv_delete_comment, "删除").isShown());
    }

    @Test
    public void anArticleSharedToWechatFriendsCarriesItsTitleSummaryPictureAndPage() throws Exception {
        Screens.logIn();
        ArticleDetailActivity detail = detail(4001);
        View list = detail.findViewById(R.id.recycler_view);
        waitFor(() -> shows(list, "阅读 256"));
        // The WeChat share button sits inside the list, so it is looked up there and not on the
        // activity.
        list.findViewById(R.id.tv_share_wechat).performClick();
        // getShared holds the parameters of each share made to this platform.
        Platform friends = ShareSDK.getPlatform(ShareName.WEBCHAT_FRIENDS.getValue());
        assertTrue(waitFor(() -> !friends.getShared().isEmpty()));
        List<Platform.ShareParams> shared = friends.getShared();
        // The last entry is the share just made.
        Platform.ShareParams article = shared.get(shared.size() - 1);
        // url is the article's share page, title its title, text its summary and imageUrl its
        // picture.
        assertEquals(StubServer.BASE_URL + "share/article/4001", article.get("url"));
        assertEquals("新人经纪人带看十问", article.get("title"));
        assertEquals("带看前要准备什么", article.get("text"));
        assertEquals(StubServer.BASE_URL + "files/seed/blue.png", article.get("imageUrl"));
    }

    @Test
    public void aPageGrabbedByItsAddressOpensInTheEditorWithItsTitleAndBody() throws Exception {
        Screens.logIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyArticleActivity.launch(host);
        MyArticleActivity mine = Robolectric.buildActivity(MyArticleActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // img_add opens a dialog listing the ways to add an article.
        mine.findViewById(R.id.img_add).performClick();
        Dialog ways = ShadowDialog.getLatestDialog();
        // The RecyclerView creates its child rows only when it is laid out, so without this
        // getChildCount would find no 抓取资讯 row.
        Screens.layOut(ways.getWindow().getDecorView());
        RecyclerView choices = ways.findViewById(R.id.recycle_view);
        for (int i = 0; i < choices.getChildCount(); i++) {
            if (shows(choices.getChildAt(i), "抓取资讯")) {
                choices.getChildAt(i).performClick();
            }
        }
        // The grab screen is built from the intent the click started on my articles.
        GrabNewsActivity grab = Robolectric.buildActivity(GrabNewsActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        assertTrue(shows(grab.findViewById(R.id.tv_contact), "联系客服"));
        ((EditText) grab.findViewById(R.id.edit_content)).setText(StubServer.BASE_URL + "h5/starBroker");
        grab.findViewById(R.id.tv_submit).performClick();
        // A one-element array lets the lambda store the intent, because a captured local must be
        // effectively final; the same assignment takes the intent off the shadow.
        Intent[] editor = new Intent[1];
        assertTrue(waitFor(() -> (editor[0] = shadowOf(grab).getNextStartedActivity()) != null));
        EditNewsActivity edit = Robolectric.buildActivity(EditNewsActivity.class, editor[0]).setup().get();
        FormView title = edit.findViewById(R.id.form_title);
        // The grabbed title arrives asynchronously, so it is polled.
        assertTrue(waitFor(() -> "明星经纪人".equals(title.getContent())));
        assertTrue(((RichEditor) edit.findViewById(R.id.editor)).getHtml().contains("明星经纪人介绍。"));
    }

    /**
     * The h800dp qualifier gives an 800dp-high screen, so the comment row with its replies and
     * 查看全部 can fit inside the window for the onScreen checks.
     */
    @Test
    @Config(qualifiers = "h800dp")
    public void ownCommentOpenedAgainOffersReplyWithItsRepliesBelowAndTheSheetShowsThemAll() throws Exception {
        Screens.logIn();
        // Each reply is shown as the broker's name, a colon and the text, so this name builds the
        // expected lines.
        String me = AbUserCenter.getUser().getBrokerName();
        ArticleDetailActivity detail = fromLabel(3001);
        View list = detail.findViewById(R.id.recycler_view);
        waitFor(() -> shows(list, "阅读 120"));
        detail.findViewById(R.id.tv_comment_hint).performClick();
        send("钥匙提前一天确认");
        waitFor(() -> shows(list, "钥匙提前一天确认"));
        // The comment's row is found again on each pass, because the list is rebound after each
        // reply. For example, i=3 sends 第3条回复 and waits for name + ":第3条回复".
        for (int i = 1; i <= 5; i++) {
            rowOf(list, find(list, R.id.tv_comment_content, "钥匙提前一天确认")).findViewById(R.id.tv_reply).performClick();
            send("第" + i + "条回复");
            String reply = me + ":第" + i + "条回复";
            assertTrue(waitFor(() -> shows(list, reply)));
        }

        // A fresh detail is opened, so the replies shown come from the server's data.
        ArticleDetailActivity again = fromLabel(3001);
        RecyclerView comments = again.findViewById(R.id.recycler_view);
        waitFor(() -> shows(comments, "钥匙提前一天确认"));
        View row = rowOf(comments, find(comments, R.id.tv_comment_content, "钥匙提前一天确认"));
        // Scrolling by the row's top brings the comment's row to the top of the list.
        comments.scrollBy(0, row.getTop());
        Screens.settle();
        onScreen(again, find(row, R.id.tv_reply, "回复"));
        // the newest three replies, then 查看全部, below the comment's own text and buttons
        View replies = row.findViewById(R.id.recycler_view_child);
        // The row shows the newest replies: reply 5 and reply 3 are present and reply 2 is not.
        assertTrue(shows(replies, me + ":第5条回复") && shows(replies, me + ":第3条回复") && !shows(replies, me + ":第2条回复"));
        // The label counts all five replies, not only the three shown.
        View more = find(row, R.id.tv_more_reply, "查看全部 5 条回复");
        onScreen(again, more);
        View delete = row.findViewById(R.id.tv_delete_comment);
        // Order on screen: the replies start at or below the bottom of the delete button, and 查看全部
        // starts at or below the bottom of the replies.
        assertTrue(y(replies) >= y(delete) + delete.getHeight() && y(more) >= y(replies) + replies.getHeight());

        more.performClick();
        // The sheet is a view inside the same activity, not a new screen.
        View sheet = again.findViewById(R.id.rl_container);
        RecyclerView sheetList = sheet.findViewById(R.id.recycler_view);
        // the comment, its five replies and the load-more footer
        assertTrue(waitFor(() -> sheetList.getAdapter().getItemCount() == 1 + 5 + 1));
        Screens.settle();
        onScreen(again, find(sheet, R.id.tv_close, "关闭"));
        onScreen(again, sheet.findViewById(R.id.tv_comment_hint));
        // Item 0 is the comment, items 1 to 5 are the replies and 6 is the footer; with the
        // replies newest first, item 5 holds 第1条回复.
        sheetList.scrollToPosition(5);
        Screens.settle();
        // the oldest reply comes after the three the comment carried; each of his own offers 删除
        View oldest = rowOf(sheetList, find(sheetList, R.id.tv_reply_content, "第1条回复"));
        onScreen(again, oldest);
        onScreen(again, find(oldest, R.id.tv_delete_comment, "删除"));

        // A tap inside the sheet's list leaves the sheet open; a tap on view_empty hides it.
        tap(again, sheetList);
        assertEquals(View.VISIBLE, sheet.getVisibility());
        tap(again, sheet.findViewById(R.id.view_empty));
        assertEquals(View.GONE, sheet.getVisibility());
    }

    private static void send(String words) {
        // The input for both a comment and a reply is the latest PopupWindow, so send must follow
        // the click that opened it.
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) input.findViewById(R.id.edt_message)).setText(words);
        input.findViewById(R.id.btn_send).performClick();
    }

    private static void onScreen(Activity screen, View view) {
        Rect shown = new Rect();
        // A null view fails the assertion rather than throwing, since the checks short-circuit;
        // the view must show a non-empty area whose top lies above the window's bottom.
        assertTrue(view != null && view.isShown() && view.getGlobalVisibleRect(shown) && shown.height() > 0
                && shown.top < screen.getWindow().getDecorView().getHeight());
    }

    private static int y(View view) {
        int[] at = new int[2];
        // Only the vertical screen position is returned, and it is used to compare views' order
        // down the screen.
        view.getLocationOnScreen(at);
        return at[1];
    }

    /** a finger put down and lifted at the middle of the view, as the window hands it on */
    private static void tap(Activity screen, View view) {
        Rect at = new Rect();
        view.getGlobalVisibleRect(at);
        View window = screen.getWindow().getDecorView();
        // The event times are 0 and 10 ms, well under the long-press timeout, so this counts as a
        // tap. Idling the looper afterwards runs the click the view posts.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at.centerX(), at.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the home label 132 (文章详情) of this article */
    private static ArticleDetailActivity fromLabel(int articleId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Label 132 opens the article detail for the id given as a string.
        LandingPageUtils.labelForward(host, String.valueOf(articleId), 132, "", true);
        return Robolectric.buildActivity(ArticleDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static ArticleDetailActivity detail(int articleId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleDetailActivity.launch(host, articleId);
        return Robolectric.buildActivity(ArticleDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }
}
