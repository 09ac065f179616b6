/*
 * Drives the club's post, topic, kept-post, share, search and praise screens end to end under
 * Robolectric while logged in as a broker. Each screen is built from the Intent the previous
 * screen recorded, or that a helper such as post or topic supplies. Results are checked on the
 * laid-out views and, through the static get helper, in the JSON served at StubServer.BASE_URL.
 * The helpers post, topic, card, comment, send, longPressMenu and entry open a page, find a row by
 * its shown text, and act through the topic input or a long-press dialog. Clicks are followed by
 * settle or waitFor so that loading finishes before assertions. Calling AppLogin.logIn or
 * ActivityMyCompanyTest.logIn changes which broker comments, replies or keeps a post, so the order
 * of those calls within a test matters.
 */
package com.kakao.club.activity;

import static com.kakao.topbroker.control.Screens.settle;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.common.rightmanage.PageName;
import com.common.rightmanage.parsexml.SAXOperateXmlRight;
import com.common.support.utils.AbUserCenter;
import com.common.support.utils.UserCache;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kakao.club.fragment.FragmentClubChannel;
import com.kakao.club.service.ImageUploadService;
import com.kakao.club.service.PublishService;
import com.kakao.club.vo.Collection;
import com.kakao.topbroker.activity.ActivityMyCompanyTest;
import com.kakao.topbroker.activity.ActivityUploadImageTest;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.article.activity.ArticleCollectTest;
import com.kakao.topbroker.control.main.utils.LandingPageUtils;
import com.kakao.topbroker.share.bean.ShareName;
import com.kakao.topbroker.share.bean.SharePlatform;
import com.telnono.main.baseplatform.dao.DBHelperUtils;
import com.telsarel.broker.R;
import com.xg.photoselectlibrary.PhotoSingleSelectActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

/** The club's post jobs against the stand-in: publish into the channel list, praise and comment a post, copy or report
 *  its text from the long press menu; a comment under a post in a topic's list, answered by another broker's reply,
 *  copied or deleted from its long press; a topic kept from its page, naming its owner; a topic added with a picture,
 *  shown on its page and its kept row, on this device and another; kept posts listed with their title and owner on a
 *  device that kept none; the last post kept cancelled from my kept posts leaves no row; a video shared to WeChat friends
 *  carries its page; a search's more topics list every topic found; a post's praises load page by page, each once. */
public class ClubPostJobsTest extends LoggedInBrokerTest {

    /**
     * Sends a GET for the path with the current access token as the Authorization header and
     * parses the body as a JSON object. The try-with-resources closes the response. A body that is
     * not a JSON object makes the parse throw, which fails the test. Tests use it to read server
     * state apart from what the screens show.
     */
    public static JsonObject get(String path) throws Exception {
        Request request = new Request.Builder().header("Authorization", AbUserCenter.getAccessToken())
                .url(StubServer.BASE_URL + path).build();
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject();
        }
    }

    /** rows the first channel (TONG_HANG) lists */
    private static int channelRows() throws Exception {
        // A bare FragmentActivity hosts the channel fragment, with channelId 1 in its arguments.
        // commitNow attaches it synchronously, so getView is non-null once settle has let its list
        // load.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentClubChannel channel = new FragmentClubChannel();
        Bundle args = new Bundle();
        args.putString("channelId", "1");
        channel.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, channel).commitNow();
        settle();
        RecyclerView list = channel.getView().findViewById(R.id.mRecyclerView);
        // Counts adapter items rather than laid-out children, so rows below the visible area are
        // counted too.
        return list.getAdapter().getItemCount();
    }

    @Test
    public void publishedPostShowsInTheChannelList() throws Exception {
        ActivityMyCompanyTest.logIn();
        // The count is taken before publishing, so the later check is relative to whatever the
        // list already holds.
        int before = channelRows();

        ActivityPublish publish = Robolectric.buildActivity(ActivityPublish.class).setup().get();
        ((EditText) publish.findViewById(R.id.talk_content_et)).setText("周末开放日，欢迎带客户来看房");
        // The send button starts PublishService, and Robolectric only records that start. The test
        // therefore takes the recorded Intent, checks its class, and runs the service itself with
        // startCommand.
        publish.findViewById(R.id.tbRightBtnTwo).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PublishService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PublishService.class, started).create().startCommand(0, 1);
        settle();

        // Expects exactly one more row, for example 3 before and 4 after. The server's first page
        // of broker 1001's posts, requested with an empty lastRecordId, must also have the new
        // text as its first item.
        assertEquals(before + 1, channelRows());
        JsonObject newest = get("clubapi/post/broker/list?targetBrokerId=1001&lastRecordId=")
                .getAsJsonObject("Data").getAsJsonArray("Items").get(0).getAsJsonObject();
        assertEquals("周末开放日，欢迎带客户来看房", newest.get("title").getAsString());
    }

    @Test
    public void aVideoSharedToWechatFriendsCarriesItsPage() throws Exception {
        ActivityMyCompanyTest.logIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentClubChannel channel = new FragmentClubChannel();
        Bundle args = new Bundle();
        args.putString("channelId", "3");
        channel.setArguments(args);
        // the club's pager shows it: its list loads once it is visible
        channel.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, channel).commitNow();
        settle();
        RecyclerView list = channel.getView().findViewById(R.id.mRecyclerView);
        // waitFor retries the check. The list is laid out on each try because the RecyclerView
        // only creates rows once measured, and the video's title can arrive after the first
        // layout.
        assertTrue(waitFor(() -> {
            Screens.layOut(list);
            return Screens.find(list, R.id.tv_video_title, "三分钟看懂二手房交易流程") != null;
        }));
        // rowOf walks up from the title view to its row, so the share icon clicked belongs to that
        // same video.
        Screens.rowOf(list, Screens.find(list, R.id.tv_video_title, "三分钟看懂二手房交易流程")).findViewById(R.id.img_share).performClick();
        // The share picker opens as a PopupWindow, so its grid is read from the application's
        // latest popup and not from the host's views.
        GridView platforms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.kakao.topbroker.share.R.id.recycler_share);
        Platform friends = ShareSDK.getPlatform(ShareName.WEBCHAT_FRIENDS.getValue());
        // Records how many shares the platform held before the click, so the new share sits at
        // index sent and earlier shares don't disturb the check.
        int sent = friends.getShared().size();
        // Finds the WEBCHAT_FRIENDS entry by its name in the picker's adapter instead of relying
        // on a fixed position.
        for (int i = 0; i < platforms.getAdapter().getCount(); i++) {
            if (ShareName.WEBCHAT_FRIENDS.getValue().equals(((SharePlatform) platforms.getAdapter().getItem(i)).getName())) {
                platforms.performItemClick(null, i, i);
            }
        }
        assertTrue(waitFor(() -> friends.getShared().size() > sent));
        // The shared url must be the club share page for post 7101, built on the same base URL.
        assertEquals(StubServer.BASE_URL + "h5/clubShare/7101", friends.getShared().get(sent).get("url"));
    }

    /** the post's page, loaded */
    private static ActivityPostDetail post(String postGid) {
        // The post's gid goes in the "id" extra. settle lets the detail load before callers look
        // up its views.
        ActivityPostDetail detail = Robolectric.buildActivity(ActivityPostDetail.class, new Intent().putExtra("id", postGid)).setup().get();
        settle();
        return detail;
    }

    @Test
    public void keptPostsAreListedWithTheirTitleAndOwnerOnANewDevice() throws Exception {
        AppLogin.logIn("13800000002");
        // Keeps two posts, each from its own detail page's right-hand title-bar button. Each keep
        // must toast success before the next one starts.
        for (String postGid : new String[] {"7001", "7003"}) {
            post(postGid).findViewById(R.id.rl_right).performClick();
            settle();
            assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        }
        // another device: nothing kept in its own store
        DBHelperUtils.getInstance().deleteAll(Collection.class);
        // collections(host, 0) opens the kept-posts page at tab 0. With the local Collection table
        // emptied just above, the rows must be rebuilt from nothing stored on this device.
        View page = ArticleCollectTest.collections(Robolectric.buildActivity(Activity.class).setup().get(), 0);
        ListView list = page.findViewById(R.id.listview);
        // Each pair is a kept post's title and the owner name that must show in the same row as
        // that title.
        String[][] rows = {{"今天带看三组客户，成交一组！", "王晓明"}, {"滨江新盘周末带看，有意向的同行一起。", "陈静"}};
        for (String[] row : rows) {
            // The title is the assertion message, so a failure names the missing row. isShown
            // rejects a row that exists in the list but is hidden.
            assertTrue(row[0], Screens.waitFor(() -> {
                Screens.layOut(page);
                View title = Screens.find(list, R.id.tv_text_only, row[0]);
                return title != null && title.isShown() && Screens.shows(Screens.rowOf(list, title), row[1]);
            }));
        }
    }

    @Test
    public void theLastPostCancelledFromMyKeptPostsLeavesNoRow() throws Exception {
        AppLogin.logIn("13800000002");
        // Exactly one post is kept here, which is why the kept list below must hold exactly one
        // row before the cancel.
        post("7001").findViewById(R.id.rl_right).performClick();
        settle();
        // my own page's 收藏 entry
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // viewBrokerDetail only records an Intent on host for the current user's club id.
        // BrokerDetailActivity is then built from that Intent, and its collection entry in turn
        // records the Intent for ActivityMyCollection.
        BrokerDetailActivity.viewBrokerDetail(host, UserCache.getInstance().getUser().getBrokerClubId());
        BrokerDetailActivity mine = Robolectric.buildActivity(BrokerDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        settle();
        mine.findViewById(R.id.rl_colleciton).performClick();
        ActivityMyCollection kept = Robolectric.buildActivity(ActivityMyCollection.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        settle();
        // Lays out the whole window so that list.getChildAt(0) exists for the long press.
        Screens.layOut(kept.getWindow().getDecorView());
        ListView list = kept.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());

        list.getChildAt(0).performLongClick();
        // In this long-press dialog, clicking the tvCopy entry is what removes the kept post, and
        // the count must drop from 1 to 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCopy).performClick();
        settle();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void praiseAndCommentAreCountedOnThePost() throws Exception {
        ActivityMyCompanyTest.logIn();
        ActivityPostDetail detail = post("7002");
        TextView praises = detail.findViewById(R.id.tvPraiseCount);
        // Post 7002 starts unpraised. One tap must then move the count from 0 to 1 both on screen
        // and on the server, where isPraise must also be true.
        assertEquals("0", praises.getText().toString());

        detail.findViewById(R.id.rvPraise).performClick();
        settle();
        assertEquals("1", praises.getText().toString());
        JsonObject post = get("clubapi/post/detail?postGid=7002").getAsJsonObject("Data");
        assertEquals(1, post.get("praiseCount").getAsInt());
        assertTrue(post.get("isPraise").getAsBoolean());

        // tv_comment opens the input and btn_send sends its text. The server's commentCount must
        // then be exactly 1.
        detail.findViewById(R.id.tv_comment).performClick();
        ((EditText) detail.findViewById(R.id.et_sendmessage)).setText("恭喜开盘");
        detail.findViewById(R.id.btn_send).performClick();
        settle();
        assertEquals(1, get("clubapi/post/detail?postGid=7002").getAsJsonObject("Data").get("commentCount").getAsInt());
        // Only checks that the shown comment count contains 1, not the view's exact text.
        assertTrue(((TextView) detail.findViewById(R.id.tvCommentCount)).getText().toString().contains("1"));
    }

    /** the long press menu of a post's text or a comment, laid out on the screen */
    private static Dialog longPressMenu(View pressed) {
        // Takes the latest dialog after the long click as the menu. The decor is laid out so that
        // entry's height and isShown checks see real sizes.
        pressed.performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        Screens.layOut(menu.getWindow().getDecorView());
        return menu;
    }

    /** the menu's entry, shown with its word */
    private static View entry(Dialog menu, int id, String word) {
        View entry = menu.findViewById(id);
        // word is also the failure message. A zero height fails just like a hidden entry or the
        // wrong text.
        assertTrue(word, entry.isShown() && entry.getHeight() > 0 && Screens.shows(entry, word));
        return entry;
    }

    @Test
    public void thePostsTextIsCopiedOrReportedFromItsLongPressMenu() throws Exception {
        ActivityMyCompanyTest.logIn();
        ActivityPostDetail detail = post("7002");
        // The report entry is only checked to be shown. The copy entry is clicked, and it must put
        // the post's text on the clipboard and close the menu.
        Dialog menu = longPressMenu(detail.findViewById(R.id.tvRemark));
        entry(menu, R.id.tvReport, "举报");
        entry(menu, R.id.tvCopy, "复制").performClick();
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("西溪云庐开盘，欢迎同行合作。", clip.getText().toString());
        assertTrue(!menu.isShowing());

        // A fresh long press opens a new menu. Report then opens a reasons dialog, whose first
        // row's button files the report and must toast success.
        longPressMenu(detail.findViewById(R.id.tvRemark)).findViewById(R.id.tvReport).performClick();
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        Screens.layOut(reasons);
        reasons.getChildAt(0).findViewById(R.id.btn).performClick();
        settle();
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    /** the topic's page as its home label (133) opens it, laid out */
    private static ActivityTopicDetail topic(Activity from, String topicId) throws Exception {
        // labelForward only records an Intent on from. The topic page is built from that Intent
        // and laid out, so its cards and comments can be found by their shown text.
        LandingPageUtils.labelForward(from, topicId, 133, "", true);
        ActivityTopicDetail topic = Robolectric.buildActivity(ActivityTopicDetail.class, shadowOf(from).getNextStartedActivity()).setup().get();
        settle();
        Screens.layOut(topic.getWindow().getDecorView());
        return topic;
    }

    /** the card in the topic's list that shows this text */
    private static View card(ActivityTopicDetail topic, String text) {
        // Only children that are currently laid out are searched, so a card outside the laid-out
        // area is reported as missing.
        ListView list = ((PullToRefreshListView) topic.findViewById(R.id.lvList)).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.find(list.getChildAt(i), R.id.tvRemark, text) != null) {
                return list.getChildAt(i);
            }
        }
        // Fails the test with the missing text in the message, rather than returning null.
        throw new AssertionError(text + " not in the topic");
    }

    /** the comment row under the card that shows this text, null while none shows it */
    private static View comment(View card, String text) {
        View row = Screens.find(card, R.id.tvRemarkComment, text);
        // Returns null both when no row shows the text and when a matching row is hidden or has
        // zero height. This lets tests assert that a comment appeared and also that it went away.
        return row != null && row.isShown() && row.getHeight() > 0 ? row : null;
    }

    /** the text sent through the topic's input that a tap on the card's 评论 or on a comment under it opened */
    private static void send(ActivityTopicDetail topic, View tapped, String text) throws Exception {
        // What the tap opened decides what is sent. After the card's comment view, the text is
        // listed as a comment on the post. After a comment row, it is listed as a reply to that
        // comment's author.
        tapped.performClick();
        ((EditText) topic.findViewById(R.id.et_sendmessage)).setText(text);
        topic.findViewById(R.id.btn_send).performClick();
        settle();
    }

    @Test
    public void aTopicKeptFromItsPageNamesItsOwner() throws Exception {
        AppLogin.logIn("13800000002");
        ActivityTopicDetail topic = topic(Robolectric.buildActivity(Activity.class).setup().get(), "5001");
        topic.findViewById(R.id.iv_collect).performClick();
        settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        View owner = topic.findViewById(R.id.tv_creator);
        // The creator label must be laid out with a non-zero width and show the full creator text,
        // not merely exist.
        assertTrue(owner.isShown() && owner.getWidth() > 0 && Screens.shows(owner, "话题发起人：王晓明"));
    }

    /** the view shows the picture given (60×40, ActivityUploadImageTest.picture) as the loader fitted it: a bitmap of
     *  its 3:2 shape, not the square placeholder */
    private static boolean showsPicture(ImageView view) {
        // A missing bitmap, a hidden view or a zero height all fail here, so callers repeat the
        // check through waitFor until the picture loads.
        if (!(view.getDrawable() instanceof BitmapDrawable) || !view.isShown() || view.getHeight() == 0) {
            return false;
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Checks a 3:2 width-to-height shape with 3 px of slack, as |w·2 − h·3| ≤ 3. 60×40 gives
        // 120 − 120 = 0 and passes. A 40×40 square gives 80 − 120 = −40 and fails. 90×61 gives 180
        // − 183, off by 3, and still passes.
        return Math.abs(shown.getWidth() * 2 - shown.getHeight() * 3) <= 3;
    }

    @Test
    public void aTopicAddedWithAPictureShowsItOnItsPageAndItsKeptRow() throws Exception {
        AppLogin.logIn("13800000002");
        // Storage permissions are granted before the album is opened from the photo dialog further
        // down.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // my notes (Mine module 1005) → 发布 → the topic button → a title searched for → its add row
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        Intent note = new Intent(mine, ActivityBrokerPost.class).putExtra("brokerName", UserCache.getInstance().getUser().getF_Title())
                .putExtra("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        // checkPageRight is given the page name and the target Intent. The next line expects it to
        // have started that Intent on mine.
        SAXOperateXmlRight.checkPageRight(mine, PageName.MY_NOTE.getValue(), note);
        ActivityBrokerPost notes = Robolectric.buildActivity(ActivityBrokerPost.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        settle();
        notes.findViewById(R.id.btnPublishOrBack).performClick();
        ActivityPublish publish = Robolectric.buildActivity(ActivityPublish.class, shadowOf(notes).getNextStartedActivity()).setup().get();
        publish.findViewById(R.id.club_xchat_topic).performClick();
        ActivitySearchTopic search = Robolectric.buildActivity(ActivitySearchTopic.class, shadowOf(publish).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("学区房答疑");
        settle();
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.lvList)).getRefreshableView();
        Screens.layOut(search.getWindow().getDecorView());
        View add = Screens.find(found, R.id.tv_topic_title, "#学区房答疑#");
        // Clicks the search row that offers the typed title. ActivityAddTopic is then built from
        // the Intent the search recorded.
        found.performItemClick(Screens.rowOf(found, add), 1, 1);

        // its description and a picture from the album
        ActivityAddTopic adding = Robolectric.buildActivity(ActivityAddTopic.class, shadowOf(search).getNextStartedActivity()).setup().get();
        ((EditText) adding.findViewById(R.id.talk_content_et)).setText("对口学校怎么查");
        adding.findViewById(R.id.rl_topic_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        Intent album = shadowOf(adding).getNextStartedActivity();
        assertEquals(PhotoSingleSelectActivity.class.getName(), album.getComponent().getClassName());
        // Hands back the album's result directly, with photoPath set to a generated picture file.
        shadowOf(adding).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("photoPath", ActivityUploadImageTest.picture("topic.jpg", 0xff2080c0)));
        adding.findViewById(R.id.tbRightBtnTwo).performClick();
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Runs the recorded upload service by hand. The topic page opens only after the upload, so
        // waitFor polls with peek, which leaves the Intent in place for the next line to take.
        Robolectric.buildService(ImageUploadService.class, upload).create().startCommand(0, 1);
        assertTrue(waitFor(() -> shadowOf(adding).peekNextStartedActivity() != null));

        // the topic's page shows the picture, and so does its row in 我的收藏 → 圈子 once kept
        ActivityTopicDetail topic = Robolectric.buildActivity(ActivityTopicDetail.class, shadowOf(adding).getNextStartedActivity()).setup().get();
        settle();
        assertTrue(waitFor(() -> {
            Screens.layOut(topic.getWindow().getDecorView());
            return showsPicture(topic.findViewById(R.id.iv_topic_image));
        }));
        topic.findViewById(R.id.iv_collect).performClick();
        settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The kept row is checked twice: first with the local Collection table holding the topic,
        // then with that table emptied.
        assertTrue(keptRowShowsPicture(mine, "#学区房答疑#"));
        // and on another device, which kept nothing in its own store
        DBHelperUtils.getInstance().deleteAll(Collection.class);
        assertTrue(keptRowShowsPicture(mine, "#学区房答疑#"));
    }

    /** 我的收藏 → 圈子: the row of the title shows its picture */
    private static boolean keptRowShowsPicture(Activity host, String title) throws Exception {
        View page = ArticleCollectTest.collections(host, 0);
        ListView kept = page.findViewById(R.id.listview);
        return waitFor(() -> {
            Screens.layOut(page);
            View row = Screens.find(kept, R.id.tv_sub_text, title);
            // The picture is looked up inside the same row as the title, so a picture in another
            // row does not count.
            return row != null && showsPicture(Screens.rowOf(kept, row).findViewById(R.id.iv_main_pic));
        });
    }

    @Test
    public void aCommentUnderAPostOfATopicIsListedWithItRepliedToAndCopiedOrDeletedFromItsLongPress() throws Exception {
        ActivityMyCompanyTest.logIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityTopicDetail topic = topic(host, "5001");
        // The post is published from the topic's own page, and PublishService is run by hand from
        // its recorded Intent.
        topic.findViewById(R.id.btnPublish).performClick();
        ActivityPublish publish = Robolectric.buildActivity(ActivityPublish.class, shadowOf(topic).getNextStartedActivity()).setup().get();
        ((EditText) publish.findViewById(R.id.talk_content_et)).setText("周末带看两组，欢迎拼车");
        publish.findViewById(R.id.tbRightBtnTwo).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(PublishService.class, started).create().startCommand(0, 1);
        settle();

        // Reopening the topic reloads its list, so the new post's card exists before it is
        // commented on.
        topic = topic(host, "5001");
        send(topic, card(topic, "周末带看两组，欢迎拼车").findViewById(R.id.lvComment), "周六可以带客户来看");

        // the topic opened again lists the comment under the post
        topic = topic(host, "5001");
        // A comment row shows the author's name, a full-width colon, and then the text.
        View comment = comment(card(topic, "周末带看两组，欢迎拼车"), "王晓明：周六可以带客户来看");
        assertTrue(comment != null);
        // my own comment: 删除 besides 复制
        Dialog menu = longPressMenu(comment);
        // Delete is only checked to be offered on the commenter's own comment. Copy is clicked and
        // must put the bare text, without the name prefix, on the clipboard.
        entry(menu, R.id.tvDelete, "删除");
        entry(menu, R.id.tvCopy, "复制").performClick();
        ClipboardManager clip = (ClipboardManager) topic.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("周六可以带客户来看", clip.getText().toString());

        // another broker taps the comment and answers it through the topic's input: opened again, the topic shows
        // the answer as a reply to 王晓明, the newest comment with the 我想说 icon before it
        AppLogin.logIn("13800000002");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        topic = topic(host, "5001");
        send(topic, comment(card(topic, "周末带看两组，欢迎拼车"), "王晓明：周六可以带客户来看"), "好的，周六见");
        topic = topic(host, "5001");
        View reply = comment(card(topic, "周末带看两组，欢迎拼车"), "李华回复王晓明：好的，周六见");
        assertTrue(reply != null);
        // The icon is looked up in the reply's parent row, and it must be laid out with a drawable
        // set.
        ImageView icon = ((View) reply.getParent()).findViewById(R.id.icon);
        assertTrue(icon.isShown() && icon.getHeight() > 0 && icon.getDrawable() != null);

        // my own reply deleted from its long press: gone from the list and the store
        longPressMenu(reply).findViewById(R.id.tvDelete).performClick();
        settle();
        Screens.layOut(topic.getWindow().getDecorView());
        // Checked first on the page already open, then on a freshly reopened topic, so the reply
        // must be gone both on screen and after reloading.
        assertEquals(null, comment(card(topic, "周末带看两组，欢迎拼车"), "李华回复王晓明：好的，周六见"));
        assertEquals(null, comment(card(topic(host, "5001"), "周末带看两组，欢迎拼车"), "李华回复王晓明：好的，周六见"));
    }

    @Test
    public void aSearchsMoreTopicsListEveryTopicFound() throws Exception {
        // Seeds five topics with gids 5901 to 5905, titles ending 1 to 5, and creation days 01 to
        // 05. i stays a single digit, so each date stays well formed.
        for (int i = 1; i <= 5; i++) {
            StubServer.startOnce().store("clubTopics", "{\"postGid\": \"" + (5900 + i) + "\", \"postType\": 310, \"title\": \"开盘笔记" + i
                    + "\", \"columnId\": \"9\", \"createTime\": \"2026-01-0" + i + " 09:00:00\"}");
        }
        AppLogin.logIn("13800000001");
        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class).setup().get();
        ((EditText) search.findViewById(R.id.edtText_search)).setText("开盘笔记");
        search.findViewById(R.id.txt_search).performClick();
        TextView more = search.findViewById(R.id.tv_more_topics);
        // Waits until the more-topics link shows its string-resource text, which means the search
        // results arrived.
        assertTrue(waitFor(() -> more.isShown() && more.getText().toString().equals(search.getString(R.string.more_topics))));
        more.performClick();
        ActivitySearch topics = Robolectric.buildActivity(ActivitySearch.class, shadowOf(search).getNextStartedActivity()).setup().get();
        settle();
        // All five seeded topics must be listed on the opened topics page.
        assertEquals(5, rows(((PullToRefreshListView) topics.findViewById(R.id.lvList)).getRefreshableView()));
    }

    /** the list's own rows, without the pull layout's header and footer */
    private static int rows(ListView list) {
        // Removes the pull list's header and footer from the count. For example, 42 adapter items
        // with 1 header and 1 footer give 40 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** a finger scrolls the list to its end, then pulls it up by 300 px from its foot and lets go */
    private static void pullUp(PullToRefreshListView list) {
        ListView rows = list.getRefreshableView();
        // Scrolls one list height per item, which is more than enough to reach the end whatever
        // the row count.
        for (int i = 0; i < rows.getCount(); i++) {
            rows.scrollListBy(rows.getHeight());
        }
        // The touch starts 20 px above the bottom of the list's parent.
        int foot = ((View) rows.getParent()).getBottom() - 20;
        long t = SystemClock.uptimeMillis();
        // All events share time t. The moves rise in 20 px steps from foot−20 to foot−300, which
        // is 15 moves, and the finger lifts at foot−300.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, foot, 0));
        for (int y = foot - 20; y >= foot - 300; y -= 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, foot - 300, 0));
        settle();
    }

    @Test
    public void aPostsPraisesLoadPageByPageEachOnce() throws Exception {
        // Stores 41 praises on post 7003, from brokers 95001 to 95041.
        for (int i = 1; i <= 41; i++) {
            StubServer.startOnce().store("clubPraises", "{\"postGid\": \"7003\", \"brokerId\": " + (95000 + i) + ", \"brokerName\": \"点赞" + i + "\"}");
        }
        AppLogin.logIn("13800000001");
        ActivityPostDetail detail = post("7003");
        Screens.layOut(detail.getWindow().getDecorView());
        detail.findViewById(R.id.rvLayoutPraise).performClick();
        PraiseListActivity praises = Robolectric.buildActivity(PraiseListActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        settle();
        PullToRefreshListView list = praises.findViewById(R.id.lvList);
        // The first page shows 40 rows, so the 41st appears only after the pull-up loads the next
        // page. Exactly 41 afterwards means none of the first 40 was added a second time.
        assertEquals(40, rows(list.getRefreshableView()));
        pullUp(list);
        assertEquals(41, rows(list.getRefreshableView()));
    }
}
