/*
 * Drives the customer detail and follow-up pages under Robolectric, for a broker already logged
 * in, and checks what each page shows after notes or a picture are added. Each test starts a bare
 * host activity only to catch the intent that opens the detail page, then builds each next page
 * from the intent the previous one started. The write helper sends one note and waits for it in
 * the list. The pictures helper finds the first row that holds images. Both tests wait on the
 * app's own loading and on real network answers through waitFor.
 */
package com.kakao.topbroker.control.customer.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.content.Intent;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.customer.BrokerSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** 客户详情的“写跟进”：跟进页写两条文字跟进，发出后出现在跟进列表里；回到详情，最新跟进是后写的那条。相册里选的图片跟进，
 *  再打开跟进页时有缩略图，点开的是能取到的图片地址 */
public class CustomerFollowUpTest extends LoggedInBrokerTest {

    /** a note written on the follow-up page, once it shows there */
    public static void write(CustomerFollowDetailActivity follow, RecyclerView list, String note) throws Exception {
        // the first page of follow-ups, asked a second after the page opens, has come: coming later it would replace the note
        KkPullLayout pull = follow.findViewById(R.id.mKkPullLayout);
        // Moving the main looper's clock on by a second lets the delayed first-page request fire,
        // so the refresh is then waited out before any note is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(waitFor(() -> !pull.isRefreshing()));
        // the send button takes one tap in 600 ms
        Thread.sleep(700);
        ((EditText) follow.findViewById(R.id.et_follow_word)).setText(note);
        follow.findViewById(R.id.tv_send_word).performClick();
        // An emptied box shows the tap was taken and not swallowed by the 600 ms guard.
        assertEquals("", ((EditText) follow.findViewById(R.id.et_follow_word)).getText().toString());
        // The result of this wait is dropped; the assertion below checks again and puts the row
        // count, row texts and last toast into its message, so a failure shows why.
        waitFor(() -> BrokerSession.texts(list, R.id.tv_content).contains(note));
        assertTrue(list.getAdapter().getItemCount() + ":" + BrokerSession.texts(list, R.id.tv_content) + ":" + ShadowToast.getTextOfLatestToast(),
                BrokerSession.texts(list, R.id.tv_content).contains(note));
    }

    /** the picture grid of the timeline's first picture follow-up, once it shows */
    private static GridView pictures(RecyclerView list) {
        BrokerSession.texts(list, R.id.tv_content);
        // Only views the list has laid out as children are scanned, so a picture row outside them
        // is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            GridView grid = list.getChildAt(i).findViewById(R.id.addPicGridView);
            // A grid counts only once its adapter holds at least one item; until then the scan
            // goes on and ends in null, which waitFor keeps polling.
            if (grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 0) {
                return grid;
            }
        }
        return null;
    }

    @Test
    public void aPictureFromTheAlbumShowsOnTheReopenedTimelineAndOpensAtItsAddress() throws Exception {
        AppLogin.logIn("13800000001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityCustomerDetail.startCustomerDetailAct(host, BrokerSession.addCustomer("严先生", "13711119999"));
        // The detail page is built from the intent the host started, carrying the customer just
        // added.
        ActivityCustomerDetail detail = Robolectric.buildActivity(ActivityCustomerDetail.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // A non-empty name means the detail has loaded before the follow button is tapped.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_custom_name)).getText().length() > 0);
        detail.findViewById(R.id.tv_btn_follow).performClick();
        CustomerFollowDetailActivity follow = Robolectric.buildActivity(CustomerFollowDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView list = follow.findViewById(R.id.mRecyclerView);

        // the album (allowed when asked) hands back a photo taken in the kitchen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "kitchen.jpg");
        // A plain 400 by 300 RGB JPEG is written with ImageIO, so a real file exists at the path
        // handed back.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(400, 300, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        follow.findViewById(R.id.rl_addPicFollow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        // The album page is never run; its result is fed straight back to the request the follow
        // page made, with the photo path as the only entry under "picUrls".
        ShadowActivity.IntentForResult pick = shadowOf(follow).getNextStartedActivityForResult();
        shadowOf(follow).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("picUrls", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // The latest toast is the failure message, so an upload error shows up if no picture row
        // appears.
        assertTrue("" + ShadowToast.getTextOfLatestToast(), waitFor(() -> pictures(list) != null));

        // A new page built from the same intent must load the follow-ups again, so the picture
        // found here comes from the stored timeline and not from the first page's memory.
        CustomerFollowDetailActivity again = Robolectric.buildActivity(CustomerFollowDetailActivity.class, follow.getIntent()).setup().get();
        RecyclerView stored = again.findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> pictures(stored) != null));
        GridView grid = pictures(stored);
        // The grid's first item is taken as the thumbnail address.
        String thumbnail = (String) grid.getAdapter().getItem(0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Tapping the first cell starts a viewer; the first entry of its "imgsUrl" extra is the
        // full picture address.
        String picture = shadowOf(again).getNextStartedActivity().getStringArrayListExtra("imgsUrl").get(0);
        for (String address : new String[]{thumbnail, picture}) {
            // Both addresses are fetched for real; each must answer 200 with an image content
            // type.
            HttpURLConnection image = (HttpURLConnection) new URL(address).openConnection();
            assertEquals(address, 200, image.getResponseCode());
            assertTrue(image.getContentType(), image.getContentType().startsWith("image/"));
        }
    }

    @Test
    public void notesJoinTheFollowUpsAndTheLatestShowsOnTheDetail() throws Exception {
        AppLogin.logIn("13800000001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityCustomerDetail.startCustomerDetailAct(host, 2002);
        ActivityController<ActivityCustomerDetail> shown = Robolectric.buildActivity(ActivityCustomerDetail.class, shadowOf(host).getNextStartedActivity()).setup();
        ActivityCustomerDetail detail = shown.get();
        TextView name = detail.findViewById(R.id.tv_custom_name);
        TextView latest = detail.findViewById(R.id.tv_custom_demand_des);
        waitFor(() -> name.getText().length() > 0);
        assertTrue(name.getText().toString().startsWith("刘"));
        // Customer 2002 starts with no follow-up, so the latest line shows the empty text.
        assertEquals(detail.getString(R.string.tb_follow_empty), latest.getText().toString());

        detail.findViewById(R.id.tv_btn_follow).performClick();
        // The detail page is paused and stopped while the follow page covers it, as happens on a
        // device.
        shown.pause().stop();
        CustomerFollowDetailActivity follow = Robolectric.buildActivity(CustomerFollowDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView list = follow.findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter() != null && follow.findViewById(R.id.tv_customer_name) != null
                && ((TextView) follow.findViewById(R.id.tv_customer_name)).getText().length() > 0);
        write(follow, list, "周六带看江南悦府");
        // Order matters: the second note is the one expected as latest on the detail page.
        write(follow, list, "客户想再看一次样板间");

        // The detail page comes back to the front; only after this is the latest line expected to
        // hold the new note.
        shown.restart().start().resume();
        waitFor(() -> latest.getText().toString().contains("样板间"));
        // Matching on the end lets the line carry text before the note.
        assertTrue(latest.getText().toString(), latest.getText().toString().endsWith("客户想再看一次样板间"));
    }
}
