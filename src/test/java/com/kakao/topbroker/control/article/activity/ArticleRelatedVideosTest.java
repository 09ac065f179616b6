/*
 * One test seeds three video articles, 4101 to 4103, in topic 1, each with the same picture and
 * video. It then goes from tab 4 of the home screen to the college screen, the topic's list and
 * the newest video article. There it checks the related-videos row: items side by side, the opened
 * one first and labelled, previews and play marks present, and the fourth item outside the width.
 * After a swipe with drag, the last item comes into view, and tapping it opens article 4002.
 */
package com.kakao.topbroker.control.article.activity;

import static com.kakao.topbroker.control.Screens.shows;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.credit.activity.RealNameAndLoanTest;
import com.kakao.topbroker.control.main.activity.HomeIndexActivity;
import com.kakao.topbroker.control.main.fragment.NewMyFragment;
import com.kakao.topbroker.control.main.fragment.NewMyFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/** 相关视频推荐 of an article opened from its topic, a topic of 4 videos (the seed's and 3 the college's editors add):
 *  the videos side by side on a phone's width, a finger reaching the last, the current one marked in words, each with
 *  its preview and play mark, and a tap opening another. */
public class ArticleRelatedVideosTest extends LoggedInBrokerTest {

    @Test
    public void theTopicsVideosLieSideBySideAndATapOpensAnother() throws Exception {
        // For i=1 this seeds article 4101, 看房视频1, with viewAmount "1"; the day in articleAddTime
        // grows with i, so 看房视频3 is the newest.
        for (int i = 1; i <= 3; i++) {
            StubServer.startOnce().store("collegeArticles", "{\"articleId\": " + (4100 + i) + ", \"articleType\": 2,"
                    + " \"articleTitle\": \"看房视频" + i + "\", \"articleBody\": \"<p>看房</p>\", \"viewAmount\": \"" + i + "\", \"isCollected\": 0,"
                    + " \"articleImageUrls\": [\"" + StubServer.BASE_URL + "files/seed/blue.png\"], \"articleVideos\": [{\"videoUrl\": \""
                    + StubServer.BASE_URL + "files/seed/tax.mp4\", \"videoSize\": 2.5, \"videoDuration\": 30}],"
                    + " \"articleAddTime\": \"2026-03-0" + (1 + i) + " 09:00:00\", \"articleCommentStatus\": 1, \"articleTopicId\": 1}");
        }
        Screens.logIn();
        ArticleDetailVideoTest.on(ConnectivityManager.TYPE_WIFI);
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        // The college card lives in the fragment on home tab 4.
        View card = NewMyFragmentTest.tab(home, 4, NewMyFragment.class).getView().findViewById(R.id.fragment_top_college);
        assertTrue(waitFor(() -> shows(card, "二手房交易税费速算")));
        card.findViewById(R.id.tv_more).performClick();
        // The college screen is built from the intent that the card's tv_more click started on
        // home.
        TopCollegeActivity college = RealNameAndLoanTest.next(home, TopCollegeActivity.class);
        // the header names the pinned video's topic
        assertTrue(waitFor(() -> college.findViewById(R.id.tv_theme_type) != null
                && shows(college.findViewById(R.id.tv_theme_type), "#买房攻略#")));
        college.findViewById(R.id.tv_theme_type).performClick();
        TopCollegeListActivity topic = RealNameAndLoanTest.next(college, TopCollegeListActivity.class);
        View articles = topic.findViewById(R.id.recycler_view);
        // The window is laid out on each poll, so the RecyclerView creates rows for whatever has
        // loaded before shows looks for the title.
        assertTrue(waitFor(() -> {
            Screens.layOut(topic.getWindow().getDecorView());
            return shows(articles, "看房视频3");
        }));
        // rowOf gives the whole row holding the title, and the row's click opens the article.
        Screens.rowOf(articles, Screens.find(articles, R.id.tv_title, "看房视频3")).performClick();

        ArticleDetailActivity detail = RealNameAndLoanTest.next(topic, ArticleDetailActivity.class);
        RecyclerView related = detail.findViewById(R.id.recycler_view_video);
        // laid out in its window, a phone's width (320dp)
        assertTrue(waitFor(() -> related.isShown() && shows(related, "看房视频3")));
        RecyclerView.LayoutManager rows = related.getLayoutManager();
        // Item 0 is the article opened and item 1 the next newest.
        View current = rows.findViewByPosition(0), next = rows.findViewByPosition(1);
        // side by side, within the list's width, the newest (the one opened) first
        assertTrue(next != null && current.getTop() == next.getTop()
                && current.getRight() <= next.getLeft() && next.getRight() <= related.getWidth());
        assertTrue(shows(next, "看房视频2"));
        // Only the current item carries the 正在播放 label; the next one's label is hidden.
        assertTrue(shows(current.findViewById(R.id.txt_label), "正在播放") && current.findViewById(R.id.txt_label).isShown());
        assertFalse(next.findViewById(R.id.txt_label).isShown());
        ImageView play = next.findViewById(R.id.img_player_tag);
        assertTrue(play.isShown() && play.getWidth() > 0 && play.getDrawable() != null);
        ImageView preview = next.findViewById(R.id.img_video_preview);
        // The preview must be loaded and taller than the play mark laid over it.
        assertTrue(preview.getDrawable() != null && preview.getHeight() > play.getHeight());
        // Before the swipe, item 3 is beyond the list's width and has no view.
        assertNull(rows.findViewByPosition(3));

        // a finger's swipe brings the last, the seed's video, into the list's width
        drag(related, related.getWidth() - 10, 10);
        View last = rows.findViewByPosition(3);
        // The seed's video is item 3 and lies wholly within the list's width.
        assertTrue(shows(last, "二手房交易税费速算") && last.getLeft() >= 0 && last.getRight() <= related.getWidth());
        View before = rows.findViewByPosition(2);
        assertTrue(before.getTop() == last.getTop() && before.getRight() <= last.getLeft());
        last.performClick();
        // Tapping the last item opens the detail of article 4002, read from the intent extra
        // articleId.
        assertEquals(4002, RealNameAndLoanTest.next(detail, ArticleDetailActivity.class).getIntent().getIntExtra("articleId", 0));
    }

    private static void drag(View view, float fromX, float toX) {
        // All events share one down time t, so they form one gesture.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // There are ten MOVE events 10 ms apart, with x moving linearly; for example, from 310 to
        // 10 the fifth move is at 160.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
        }
        // UP comes at toX 120 ms after the press, and settle then lets the scroll that follows
        // finish before positions are read.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, y, 0));
        Screens.settle();
    }
}
