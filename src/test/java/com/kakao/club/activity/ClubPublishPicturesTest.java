/*
 * Publishes a post with two gallery pictures from my notes, then checks its text and pictures on
 * the notes list and on the detail page. A second test checks how a topic picked on the publish
 * page is shown. Photos are real JPEG files written with ImageIO, and gallery registers a provider
 * for the media authority that returns their paths as cursor rows. The picker, publish page,
 * search and detail are each built from the Intent the previous screen recorded, with results
 * handed back through receiveResult. PublishService is run by hand from its recorded Intent.
 */
package com.kakao.club.activity;

import static com.kakao.topbroker.control.Screens.layOut;
import static com.kakao.topbroker.control.Screens.settle;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.rightmanage.PageName;
import com.common.rightmanage.parsexml.SAXOperateXmlRight;
import com.common.support.utils.UserCache;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kakao.club.service.PublishService;
import com.kakao.club.vo.post.PostRecordVO;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.ReadOnlyProvider;
import com.telsarel.broker.R;
import com.xg.photoselectlibrary.PhotoMultiSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Publishing a post from "my notes": pictures from the gallery, its text and pictures on the list and the detail; topics on the publish page. */
public class ClubPublishPicturesTest extends LoggedInBrokerTest {

    /** a photo in the phone's gallery (MediaStore), as the album picker lists it */
    private static String photo(String name, int width, int height) throws Exception {
        // The file goes under the app's external files directory. The image is blank RGB, and only
        // its width and height matter to the checks below.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getPath();
    }

    private static void gallery(final List<String> paths) {
        // Every query on the media authority returns one row per path, whatever the selection or
        // sort, with values path then "Camera". MatrixCursor.addRow throws unless the projection
        // has exactly two columns.
        ShadowContentResolver.registerProviderInternal("media", new ReadOnlyProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
                MatrixCursor cursor = new MatrixCursor(projection);
                for (String path : paths) {
                    cursor.addRow(new Object[]{path, "Camera"});
                }
                return cursor;
            }
        });
    }

    /** my notes, opened as the Mine tab's module 1005 opens it */
    private static ActivityBrokerPost myNotes() throws Exception {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        Intent note = new Intent(mine, ActivityBrokerPost.class);
        note.putExtra("brokerName", UserCache.getInstance().getUser().getF_Title());
        note.putExtra("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        // checkPageRight is given the page name and the Intent, and the next line expects it to
        // have started that Intent on mine.
        SAXOperateXmlRight.checkPageRight(mine, PageName.MY_NOTE.getValue(), note);
        ActivityBrokerPost notes = Robolectric.buildActivity(ActivityBrokerPost.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        settle();
        return notes;
    }

    private static ImageView loaded(GridView grid, int cell) throws InterruptedException {
        // The waitFor result is ignored. After a timeout the view is still returned, and the
        // caller's instanceof check is what fails.
        waitFor(() -> ((ImageView) grid.getChildAt(cell).findViewById(R.id.talk_pic_iv)).getDrawable() instanceof BitmapDrawable);
        return grid.getChildAt(cell).findViewById(R.id.talk_pic_iv);
    }

    @Test
    public void aPostWithPicturesFromTheGalleryShowsItsTextAndPictures() throws Exception {
        AppLogin.logIn("13800000002");
        List<String> photos = new ArrayList<>();
        photos.add(photo("wide.jpg", 400, 300));
        photos.add(photo("tall.jpg", 300, 400));
        gallery(photos);
        // the user allows the gallery when asked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ActivityBrokerPost notes = myNotes();
        // Before publishing, the notes page shows its no-data view.
        assertEquals(View.VISIBLE, notes.findViewById(R.id.lvNoData).getVisibility());
        notes.findViewById(R.id.btnPublishOrBack).performClick();
        ActivityPublish publish = Robolectric.buildActivity(ActivityPublish.class, shadowOf(notes).getNextStartedActivity()).setup().get();
        settle();
        GridView tiles = publish.findViewById(R.id.addPicGridView);
        // The first tile's add icon opens the photo dialog, and its pick entry records the
        // multi-select picker's Intent.
        tiles.getChildAt(0).findViewById(R.id.add_pic_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        settle();
        Intent pick = shadowOf(publish).getNextStartedActivity();
        PhotoMultiSelectActivity picker = Robolectric.buildActivity(PhotoMultiSelectActivity.class, pick).setup().get();
        // The picker's views are reached by position: the root's first child is clicked to
        // confirm, and its second child is the album grid.
        ViewGroup pickerRoot = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView album = (GridView) pickerRoot.getChildAt(1);
        layOut(album);
        // Selects both photos in gallery order, the wide one first and then the tall one.
        album.performItemClick(album.getChildAt(0), 0, 0);
        album.performItemClick(album.getChildAt(1), 1, 1);
        pickerRoot.getChildAt(0).performClick();
        shadowOf(publish).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Expects three tiles after two pictures were picked.
        assertEquals(3, tiles.getAdapter().getCount());

        ((EditText) publish.findViewById(R.id.talk_content_et)).setText("样板间实拍");
        publish.findViewById(R.id.tbRightBtnTwo).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(PublishService.class, started).create().startCommand(0, 1);
        // waitFor's result is discarded, so the assertion below is what reports a publish that did
        // not finish the page.
        waitFor(publish::isFinishing);
        assertTrue("published", publish.isFinishing());

        // the post is in my notes with its text, and its detail shows both pictures
        ActivityBrokerPost again = myNotes();
        ListView rows = ((PullToRefreshListView) again.findViewById(R.id.lvList)).getRefreshableView();
        PostRecordVO post = null;
        // Keeps the last PostRecordVO in adapter order and skips items of other types. post stays
        // null if there is none.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            post = rows.getAdapter().getItem(i) instanceof PostRecordVO ? (PostRecordVO) rows.getAdapter().getItem(i) : post;
        }
        assertNotNull(post);
        assertEquals("样板间实拍", post.title);
        ActivityPostDetail detail = Robolectric.buildActivity(ActivityPostDetail.class, new Intent().putExtra("id", post.postGid)).setup().get();
        settle();
        ListView list = ((PullToRefreshListView) detail.findViewById(R.id.lvList)).getRefreshableView();
        layOut(detail.getWindow().getDecorView());
        assertEquals("样板间实拍", ((TextView) list.findViewById(R.id.tvRemark)).getText().toString());
        GridView pictures = list.findViewById(R.id.talk_content_gridView);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        assertEquals(2, pictures.getAdapter().getCount());
        Drawable wide = loaded(pictures, 0).getDrawable();
        Drawable tall = loaded(pictures, 1).getDrawable();
        assertTrue(wide instanceof BitmapDrawable && tall instanceof BitmapDrawable);
        // Only orientation is compared, so any scaling that keeps the aspect passes: 400×300 must
        // stay wider than tall, and 300×400 taller than wide.
        assertTrue(wide.getIntrinsicWidth() > wide.getIntrinsicHeight());
        assertTrue(tall.getIntrinsicHeight() > tall.getIntrinsicWidth());
    }

    @Test
    public void aTopicPickedOnThePublishPageIsItsHintWithOneMarkEachSide() throws Exception {
        AppLogin.logIn("13800000001");
        ActivityPublish publish = Robolectric.buildActivity(ActivityPublish.class, new Intent().putExtra("type", 1)).setup().get();
        publish.findViewById(R.id.club_xchat_topic).performClick();
        Intent search = shadowOf(publish).getNextStartedActivity();
        ActivitySearchTopic topics = Robolectric.buildActivity(ActivitySearchTopic.class, search).setup().get();
        settle();
        ListView list = ((PullToRefreshListView) topics.findViewById(R.id.lvList)).getRefreshableView();
        layOut(topics.getWindow().getDecorView());
        // The first real row comes after the headers, so its index equals the header count; for
        // example, 1 header makes it row 1.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, row);
        // Picking a topic finishes the search with a result, which is then returned to the publish
        // page by hand.
        assertTrue(topics.isFinishing());
        // no channel list was kept: picking a topic still sets it
        shadowOf(publish).receiveResult(search, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        // The picked topic becomes the text field's hint, with a single # on each side.
        assertEquals("#周末带看#", ((EditText) publish.findViewById(R.id.talk_content_et)).getHint().toString());
    }
}
