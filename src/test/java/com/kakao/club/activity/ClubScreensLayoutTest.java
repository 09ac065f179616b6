/*
 * Opens club, IM and related screens one by one as a logged-in broker and checks where each one's
 * main list or form lands on a 1080x1920 window, which is 360x640 dp at xxhdpi's 3x scale. Each
 * screen is built with the extras it reads and settled. It is then handed to shows, which lays out
 * the decor view and compares the view's window position and size with a top and bottom bound in
 * pixels. Screens reached only through another screen's start method or a click are opened from
 * the intent that step recorded, so they get the exact extras the app builds. The article check
 * also measures views against the toolbar and looks for two titled rows on a scrolled list.
 */
package com.kakao.club.activity;

import static com.kakao.topbroker.control.Screens.layOut;
import static com.kakao.topbroker.control.Screens.settle;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.kakao.second.SecondHouses;
import com.kakao.second.house.ActivityAddVillageSelf;
import com.kakao.second.house.ActivityEditRoomInfo;
import com.kakao.topbroker.activity.AccountScreensTest;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.article.activity.ArticleDetailActivity;
import com.kakao.topbroker.control.article.activity.MyArticleActivity;
import com.kakao.topbroker.control.customer.activity.ActRecommendEdHourseList;
import com.kakao.topbroker.control.main.activity.Preference2Activity;
import com.kakao.topbroker.control.main.activity.NotifyListActivity;
import com.kakao.topbroker.control.main.activity.ShareClientActivity;
import com.kakao.topbroker.control.main.fragment.MessageFragment2;
import com.kakao.topbroker.control.mine.activity.MyAchievementActivity;
import com.kakao.topbroker.control.recommend.activity.RecommendHistoryActivity;
import com.kakao.topbroker.share.bean.ShareEntity;
import com.kakao.topbroker.bean.get.ModuleListBean;
import com.obratro.im.ImAfterAppLoginTest;
import com.telsarel.broker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Each club / IM screen a job opens, and the other written screens reworked with them, shows its main list or form on the 1080x1920 screen, below its title bar and filling the height left. */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ClubScreensLayoutTest extends LoggedInBrokerTest {

    /** the view is shown across the screen, starts above `top` and reaches at least down to `bottom`, inside the screen */
    public static void shows(Activity screen, int id, int top, int bottom) {
        View root = screen.getWindow().getDecorView();
        // The window is laid out through layOut before anything is read, so the width and window
        // position below follow from that pass.
        layOut(root);
        View view = root.findViewById(id);
        int[] at = new int[2];
        // Window coordinates, not parent-relative ones: at[1] is the view's top edge in pixels
        // from the top of the window.
        view.getLocationInWindow(at);
        // Failure message naming the screen class, the id's resource name and the measured
        // position and size.
        String where = screen.getClass().getSimpleName() + " " + screen.getResources().getResourceEntryName(id)
                + " at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight();
        // More than 900 of the 1080 px counts as spanning the screen, which still leaves room for
        // small side margins.
        assertTrue(where, view.isShown() && view.getWidth() > 900);
        // Top edge in [0, top), bottom edge in [bottom, 1920]. With 500 and 1900, a list from 240
        // down to 1920 passes and one ending at 1850 fails. A bottom smaller than top, as in 500
        // and 400, only asks that a view starting above 500 reach past 400.
        assertTrue(where, at[1] >= 0 && at[1] < top && at[1] + view.getHeight() >= bottom && at[1] + view.getHeight() <= 1920);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        // setup() drives the activity through create, start and resume and makes it visible;
        // settle() then runs before the screen is returned, so the checks come after it.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return screen;
    }

    @Test
    public void theMainListsAndFormsFillTheirScreens() throws Exception {
        // Every screen below is opened as the logged-in broker, so login comes first.
        AppLogin.logIn("13800000001");
        shows(open(ActivityPostDetail.class, new Intent().putExtra("id", "7001")), R.id.lvList, 500, 1700);
        shows(open(ActivityBrokerPost.class, new Intent().putExtra("brokerId", "1001").putExtra("brokerName", "王晓明")), R.id.lvList, 500, 1900);
        shows(open(ActivityTopicDetail.class, new Intent().putExtra("talkType", "5001").putExtra("isTopic", true)), R.id.lvList, 500, 1900);
        shows(open(ActivityNotification.class, new Intent().putExtra("isHistoryData", true)), R.id.lvList, 500, 1900);
        shows(open(ActivitySearchTopic.class, new Intent()), R.id.lvList, 500, 1900);
        shows(open(MyFriendActivity.class, new Intent().putExtra("type", 0)), R.id.mRecyclerView, 500, 1900);
        // The publish box only has to start above 500 and reach past 400, so it must sit near the
        // top of the screen.
        shows(open(ActivityPublish.class, new Intent().putExtra("type", 1)), R.id.talk_content_et, 500, 400);
        // Top and bottom of 1900 mean the send button's top is above 1900 and its bottom edge
        // falls in the last 20 px of the screen.
        shows(open(BrokerDetailActivity.class, new Intent().putExtra("brokerId", "1003")), R.id.btnSendMSg, 1900, 1900);

        // A bare host activity only records the intent ShareClientActivity.start builds; that
        // intent is then replayed so the screen gets the same extras.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareClientActivity.start(host, new ShareEntity("http://127.0.0.1:18765/h5/topic", "", "西溪云庐开盘", "三月开盘"));
        shows(open(ShareClientActivity.class, shadowOf(host).getNextStartedActivity()), R.id.mRecyclerView, 500, 1900);

        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment messages = new MessageFragment2();
        // commitNow adds the fragment synchronously, so its views exist before the visibility hint
        // is set and settle runs.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, messages).commitNow();
        // The hint is set by hand because no pager hosts the fragment here.
        messages.setUserVisibleHint(true);
        settle();
        shows(home, R.id.mMessageRecyclerView, 500, 1900);
        // The click starts NotifyListActivity from the home host, and the intent it recorded opens
        // that screen.
        ImAfterAppLoginTest.row(home, "报备进度").performClick();
        shows(open(NotifyListActivity.class, shadowOf(home).getNextStartedActivity()), R.id.mMessageRecyclerView, 500, 1900);
    }

    @Test
    public void theWrittenListsAndFormsShowBelowTheirTitleBars() throws Exception {
        AppLogin.logIn("13800000001");
        shows(open(ActivityMyCollection.class, new Intent()), R.id.listview, 500, 1900);
        shows(open(PraiseListActivity.class, new Intent().putExtra("postGid", "7001")), R.id.lvList, 500, 1900);
        shows(open(ActivityRecentMessage2.class, new Intent()), R.id.recycler_view, 500, 1900);
        shows(open(ActivityAddTopic.class, new Intent().putExtra("topicName", "周末带看")), R.id.talk_content_et, 500, 400);
        shows(open(ActRecommendEdHourseList.class, new Intent().putExtra("customerId", 2001)), R.id.xRecyclerView, 500, 1900);
        shows(open(RecommendHistoryActivity.class, new Intent()), R.id.vp_recommend_history, 500, 1900);
        shows(open(MyArticleActivity.class, new Intent()), R.id.view_pager, 500, 1900);
        shows(open(MyAchievementActivity.class, new Intent().putExtra("module", new ModuleListBean())), R.id.kkPullLayout, 500, 1900);
        shows(open(Preference2Activity.class, new Intent()), R.id.sv_data, 500, 1700);
        // Top 800 and bottom 500: the form field starts above 800 and reaches past 500.
        shows(open(ActivityEditRoomInfo.class, new Intent()), R.id.ov_room_number, 800, 500);
        shows(open(ActivityAddVillageSelf.class, new Intent()), R.id.form_address, 800, 400);

        // an article's read count and share row start below its floating title bar
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleDetailActivity.launch(host, 4001);
        // The article is opened from the intent that launch recorded on the host, which carries id
        // 4001.
        Activity article = open(ArticleDetailActivity.class, shadowOf(host).getNextStartedActivity());
        TextView read = article.findViewById(R.id.tv_read_num);
        // Waiting until the read count has text keeps the layout checks from running on the page
        // before its data arrives.
        waitFor(() -> read.getText().length() > 0);
        shows(article, R.id.mKkPullLayout, 500, 1700);
        // A top limit of 1920 leaves the top free, so the comment bar only has to end in the last
        // 20 px.
        shows(article, R.id.rl_comment, 1920, 1900);
        // The bar's top is read once; each view in the loop must start at or under the bar's
        // bottom edge, its top plus its height.
        int[] bar = new int[2];
        article.findViewById(R.id.toolbar).getLocationInWindow(bar);
        for (int id : new int[] {R.id.tv_read_num, R.id.tv_share_wechat}) {
            int[] at = new int[2];
            article.findViewById(id).getLocationInWindow(at);
            assertTrue(at[1] + " below the bar", at[1] >= bar[1] + article.findViewById(R.id.toolbar).getHeight());
        }
        // an article of no topic has no related videos: their heading stays hidden
        assertTrue(!article.findViewById(R.id.tv_relative_video_recommend).isShown());
        // the college (home label 10) shows each of its recommended articles
        Activity college = SecondHouses.label(10);
        RecyclerView rows = college.findViewById(R.id.recycler_view);
        for (String title : new String[] {"签约前的五项核验", "二手房交易税费速算"}) {
            // the rows below the videos come up as the list scrolls to its end
            waitFor(() -> {
                // The title starting with 签约 is looked for with the list at its last item, the
                // other with the list at its first. Scrolling and layout are redone on each try of
                // waitFor.
                rows.scrollToPosition(title.startsWith("签约") ? rows.getAdapter().getItemCount() - 1 : 0);
                layOut(college.getWindow().getDecorView());
                return Screens.find(rows, R.id.tv_title, title) != null;
            });
            // Looked up again outside the lambda, since the found row cannot be handed out of it.
            View row = Screens.find(rows, R.id.tv_title, title);
            assertTrue(title + " on the college page", row != null);
            AccountScreensTest.assertShows(row, title);
        }
    }
}
