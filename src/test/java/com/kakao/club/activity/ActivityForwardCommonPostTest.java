/*
 * Exercises forwarding a club post as a logged-in broker, plus the forward entry on the post
 * detail screen. forward() opens ActivityForwardCommonPost with a PostRecordVO extra, checks the
 * quoted text, types the words and taps the toolbar button. It then waits for the screen to finish
 * with RESULT_FORWARDED and reads broker 1001's post list from StubServer over OkHttp. The entry
 * it returns is the one with the highest postGid. Each test calls ActivityMyCompanyTest.logIn
 * before opening any screen.
 */
package com.kakao.club.activity;

import static com.kakao.topbroker.control.Screens.settle;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.common.support.utils.AbUserCenter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kakao.club.vo.ForwardedPostInfoVO;
import com.kakao.club.vo.SimpleBrokerInfoVO;
import com.kakao.club.vo.post.PostDetailVO;
import com.kakao.club.vo.post.PostRecordVO;
import com.kakao.topbroker.activity.ActivityMyCompanyTest;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.telsarel.broker.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

/** Forwarding a club post: the new post is stored for the broker and the list is told to refresh. */
public class ActivityForwardCommonPostTest extends LoggedInBrokerTest {

    /**
     * Only id, title and owner name are filled in; every other field of the post keeps its
     * default.
     */
    private static PostRecordVO post(String postGid, String owner, String title) {
        PostRecordVO post = new PostRecordVO();
        post.postGid = postGid;
        post.title = title;
        post.ownerInfo = new SimpleBrokerInfoVO();
        post.ownerInfo.brokerName = owner;
        return post;
    }

    /** forwards from the screen and answers the broker's newest post as the stand-in stores it */
    private static JsonObject forward(PostRecordVO post, String words) throws Exception {
        Intent intent = new Intent().putExtra("postRecord", post);
        ActivityForwardCommonPost screen = Robolectric.buildActivity(ActivityForwardCommonPost.class, intent).setup().get();
        // For a post that is itself a forward, the screen should quote the original's title
        // instead of the post's own.
        assertEquals(post.forwardedPostInfo != null ? post.forwardedPostInfo.title : post.title,
                ((TextView) screen.findViewById(R.id.tv_orig_content)).getText().toString());
        ((EditText) screen.findViewById(R.id.talk_content_et)).setText(words);
        screen.findViewById(R.id.tbRightBtnTwo).performClick();
        // Saving finishes asynchronously; waitFor polls isFinishing, and the assertion after it
        // fails if the screen never finished.
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals(ActivityForwardCommonPost.RESULT_FORWARDED, shadowOf(screen).getResultCode());

        // The list is requested with the same access token the app holds after logging in.
        Request list = new Request.Builder().header("Authorization", AbUserCenter.getAccessToken())
                .url(StubServer.BASE_URL + "clubapi/post/broker/list?targetBrokerId=1001&lastRecordId=").build();
        // try-with-resources closes the response once the body is read.
        try (Response r = new OkHttpClient().newCall(list).execute()) {
            JsonArray items = new JsonParser().parse(r.body().string()).getAsJsonObject()
                    .getAsJsonObject("Data").getAsJsonArray("Items");
            // the newest post has the highest id (posts of one second share their createTime)
            JsonObject newest = null;
            for (int i = 0; i < items.size(); i++) {
                JsonObject item = items.get(i).getAsJsonObject();
                // Strict greater-than keeps the first of any equal ids; the result is null if
                // Items is empty.
                if (newest == null || item.get("postGid").getAsLong() > newest.get("postGid").getAsLong()) {
                    newest = item;
                }
            }
            return newest;
        }
    }

    @Test
    public void forwardedPostIsStoredAsTheBrokersNewPost() throws Exception {
        ActivityMyCompanyTest.logIn();
        // The stored post should carry the typed words as its title and the forwarded id, and be
        // owned by the broker who forwarded it, not by the original's owner.
        JsonObject stored = forward(post("7002", "李娜", "西溪云庐开盘，欢迎同行合作。"), "转给同事们看看");
        assertEquals("转给同事们看看", stored.get("title").getAsString());
        assertEquals("7002", stored.get("forwardedPostGid").getAsString());
        assertEquals("王晓明", stored.getAsJsonObject("ownerInfo").get("brokerName").getAsString());
    }

    @Test
    public void forwardingAForwardForwardsTheOriginalPost() throws Exception {
        ActivityMyCompanyTest.logIn();
        PostRecordVO forwarded = post("7100", "王晓明", "转给同事们看看");
        forwarded.forwardedPostInfo = new ForwardedPostInfoVO();
        forwarded.forwardedPostInfo.postGid = "7001";
        forwarded.forwardedPostInfo.title = "今天带看三组客户，成交一组！";
        // Forwarding a forward with empty words should store the original's id 7001, not 7100.
        JsonObject stored = forward(forwarded, "");
        assertEquals("7001", stored.get("forwardedPostGid").getAsString());
    }

    @Test
    public void onlyCommonPostsOpenTheForwardPage() throws Exception {
        ActivityMyCompanyTest.logIn();
        ActivityPostDetail common = Robolectric.buildActivity(ActivityPostDetail.class, new Intent().putExtra("id", "7002")).setup().get();
        // settle lets the detail screen finish loading before the forward row is tapped.
        settle();
        common.findViewById(R.id.rvDeliver).performClick();
        // Only the started intent is checked: its target screen and the postDetail extra.
        Intent next = shadowOf(common).getNextStartedActivity();
        assertEquals(ActivityForwardCommonPost.class.getName(), next.getComponent().getClassName());
        assertEquals("7002", next.<PostDetailVO>getParcelableExtra("postDetail").postGid);

        // house (112) and customer (113) posts have no forward page
        ActivityPostDetail house = Robolectric.buildActivity(ActivityPostDetail.class, new Intent().putExtra("id", "7005")).setup().get();
        settle();
        house.findViewById(R.id.rvDeliver).performClick();
        // No started intent here means tapping the forward row on this post opened nothing.
        assertNull(shadowOf(house).getNextStartedActivity());
    }
}
