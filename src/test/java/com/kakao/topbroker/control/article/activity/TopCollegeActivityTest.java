package com.kakao.topbroker.control.article.activity;

import static com.kakao.topbroker.control.Screens.shows;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.credit.activity.RealNameAndLoanTest;
import com.kakao.topbroker.control.main.activity.HomeIndexActivity;
import com.kakao.topbroker.control.main.fragment.NewMyFragment;
import com.kakao.topbroker.control.main.fragment.NewMyFragmentTest;
import com.kakao.topbroker.support.view.CommonVideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import cn.jzvd.JZVideoPlayer;
import stubserver.StubServer;

/** 头条学院, from the Mine tab's card (the pinned video's picture with its play mark): its header is the pinned college
 *  article, whose video plays; its list holds the college's articles, not the news, a picture article with its picture;
 *  a topic's page fills the window, its list holds that topic's articles only. Pictures are loaded at a picture's size.
 *  The college's articles are the seed's (data.json collegeArticles): the app has no way to add one. */
public class TopCollegeActivityTest extends LoggedInBrokerTest {

    @Test
    public void theCollegeHeadsWithItsPinnedVideoAndATopicListsItsOwnArticles() throws Exception {
        Screens.logIn();
        ArticleDetailVideoTest.on(ConnectivityManager.TYPE_WIFI);
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        View card = NewMyFragmentTest.tab(home, 4, NewMyFragment.class).getView().findViewById(R.id.fragment_top_college);
        ImageView mark = card.findViewById(R.id.img_video);
        assertTrue(waitFor(() -> shows(card, "二手房交易税费速算") && mark.isShown()));
        Screens.layOut(home.getWindow().getDecorView());
        // the play mark shows on the video's picture
        assertTrue(mark.getWidth() > 0 && mark.getHeight() > 0 && mark.getDrawable() != null);
        picture(card.findViewById(R.id.img_pic1), 150);
        card.findViewById(R.id.tv_more).performClick();

        TopCollegeActivity college = RealNameAndLoanTest.next(home, TopCollegeActivity.class);
        View list = college.findViewById(R.id.recycler_view);
        // laid out on a phone's screen, the header (its own request) and the rows below it
        assertTrue(waitFor(() -> {
            Screens.layOut(college.getWindow().getDecorView());
            View theme = college.findViewById(R.id.rl_theme);
            return theme != null && shows(list, "签约前的五项核验") && shows(Screens.rowOf(list, theme).findViewById(R.id.tv_title), "二手房交易税费速算");
        }));
        View head = Screens.rowOf(list, college.findViewById(R.id.rl_theme));
        assertTrue(shows(head.findViewById(R.id.tv_title), "二手房交易税费速算"));
        CommonVideoPlayer player = head.findViewById(R.id.view_player);
        // a picture's area, not a strip of its controls
        assertTrue(player.isShown() && player.getHeight() >= 150 * player.getResources().getDisplayMetrics().density);
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
        assertFalse(shows(list, "新人经纪人带看十问"));
        // a picture article's picture, and the topics' pictures, once the list has settled
        Screens.settle();
        Screens.layOut(college.getWindow().getDecorView());
        picture(Screens.rowOf(list, Screens.find(list, R.id.tv_title, "签约前的五项核验")).findViewById(R.id.img_pic), 150);
        picture(head.findViewById(R.id.recycler_view_theme).findViewById(R.id.img_pic), 60);
        assertFalse(shows(list, "滨江学区房选购要点"));
        // fewer than a page: the list ends with its footer's words
        RecyclerView rows = (RecyclerView) list;
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        Screens.layOut(college.getWindow().getDecorView());
        View footer = Screens.find(list, R.id.tv_content, "没有更多了");
        assertTrue(footer != null && footer.isShown());

        head.findViewById(R.id.tv_theme_type).performClick();
        TopCollegeListActivity topic = RealNameAndLoanTest.next(college, TopCollegeListActivity.class);
        View articles = topic.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> {
            Screens.layOut(topic.getWindow().getDecorView());
            return shows(articles, "二手房交易税费速算");
        }));
        // the topic's head counts its articles (its own request, which may answer after the list's)
        assertTrue(waitFor(() -> shows(topic.findViewById(R.id.tv_video_num), "1个视频")));
        picture(topic.findViewById(R.id.img_pic), 150);
        // its content reaches the window's bottom
        View content = topic.findViewById(R.id.layout_content), window = topic.findViewById(android.R.id.content);
        int[] at = new int[2], end = new int[2];
        content.getLocationInWindow(at);
        window.getLocationInWindow(end);
        assertEquals(end[1] + window.getHeight(), at[1] + content.getHeight());
        // a row is as high as what it holds: the rows below it show; the list starts below the topic's head
        assertTrue(Screens.find(articles, R.id.tv_read_num, "98 阅读").getHeight() > 0);
        int[] bar = new int[2], first = new int[2];
        topic.findViewById(R.id.app_bar).getLocationInWindow(bar);
        articles.getLocationInWindow(first);
        assertTrue(first[1] >= bar[1] + topic.findViewById(R.id.app_bar).getHeight());
        assertFalse(shows(articles, "签约前的五项核验"));
    }

    /** a topic the college's editors add, of 3 picture articles older than the seed's, opened from its chip on a phone's
     *  screen: a finger dragging the list up folds the head away, the title bar then names the topic and a whole row
     *  fits below it */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aTopicsHeadFoldsAwayAsItsListScrolls() throws Exception {
        StubServer.startOnce().store("articleTopics", "{\"topicId\": 2, \"topicTitle\": \"贷款指南\", \"topicSummary\": \"商贷与公积金\","
                + " \"topicViewAmount\": \"30\", \"topicImageUrls\": [\"" + StubServer.BASE_URL + "files/seed/blue.png\"]}");
        for (int i = 1; i <= 3; i++) {
            StubServer.startOnce().store("collegeArticles", "{\"articleId\": " + (4200 + i) + ", \"articleType\": 2,"
                    + " \"articleTitle\": \"首付怎么算" + i + "\", \"articleSummary\": \"首付比例\", \"viewAmount\": \"" + i + "\","
                    + " \"articleImageUrls\": [\"" + StubServer.BASE_URL + "files/seed/blue.png\"], \"isCollected\": 0,"
                    + " \"articleAddTime\": \"2026-01-0" + i + " 09:00:00\", \"articleCommentStatus\": 1, \"articleTopicId\": 2}");
        }
        Screens.logIn();
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        View card = NewMyFragmentTest.tab(home, 4, NewMyFragment.class).getView().findViewById(R.id.fragment_top_college);
        assertTrue(waitFor(() -> shows(card, "二手房交易税费速算")));
        card.findViewById(R.id.tv_more).performClick();
        TopCollegeActivity college = RealNameAndLoanTest.next(home, TopCollegeActivity.class);
        assertTrue(waitFor(() -> college.findViewById(R.id.recycler_view_theme) != null
                && shows(college.findViewById(R.id.recycler_view_theme), "贷款指南")));
        View chips = college.findViewById(R.id.recycler_view_theme);
        Screens.rowOf(chips, Screens.find(chips, R.id.tv_title, "贷款指南")).performClick();
        TopCollegeListActivity topic = RealNameAndLoanTest.next(college, TopCollegeListActivity.class);
        View window = topic.getWindow().getDecorView(), articles = topic.findViewById(R.id.recycler_view);
        AppBarLayout head = topic.findViewById(R.id.app_bar);
        TextView title = topic.findViewById(R.id.tv_header_title);
        assertTrue(waitFor(() -> {
            Screens.layOut(window);
            return shows(articles, "首付怎么算3") && shows(head, "贷款指南");
        }));
        assertTrue(head.getTotalScrollRange() > 0);
        assertEquals("", title.getText().toString());
        int[] row = new int[2], below = new int[2];
        View first = Screens.rowOf(articles, Screens.find(articles, R.id.tv_title, "首付怎么算3"));

        // a finger drags the list up by half the screen
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, 1800, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 540, 1800 - i * 90, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 540, 900, 0));
        Screens.settle();
        Screens.layOut(window);
        // the head folded away, the list right below the title bar, which names the topic
        articles.getLocationInWindow(row);
        topic.findViewById(R.id.main_bar).getLocationInWindow(below);
        assertEquals(-head.getTotalScrollRange(), head.getTop());
        assertEquals(below[1] + topic.findViewById(R.id.main_bar).getHeight(), row[1]);
        assertTrue(title.isShown() && shows(title, "贷款指南"));
        // a whole row fits in the list's view
        assertTrue(row[1] + first.getHeight() <= window.getHeight());
    }

    /** a picture at least that many dp high, the picture Glide loaded for its box (not the placeholder) at its height */
    public static void picture(ImageView picture, int dp) {
        assertTrue(waitFor(() -> {
            Screens.layOut(picture.getRootView());
            picture.getViewTreeObserver().dispatchOnPreDraw(); // a frame drawn: the loader reads the box's size
            return picture.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight() == picture.getHeight();
        }));
        assertTrue(picture.isShown() && picture.getHeight() >= dp * picture.getResources().getDisplayMetrics().density);
    }
}
