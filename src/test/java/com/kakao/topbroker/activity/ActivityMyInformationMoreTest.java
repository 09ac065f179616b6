/*
 * Exercises the extra profile screens reached from the broker's information screen. They cover
 * marriage status, the start-of-work month, business and personal tags, primary-business villages
 * and overseas countries, the QR-code picture, and the self-introduction's video and template.
 * Most tests log in a broker of their own with AppLogin.newBroker, open a profile row through
 * open, and drive the page it starts. They then fetch the broker back from the server through
 * IMineApi.getBroker to check what was stored. Helpers find a tag view by its words, build the
 * page a row starts, and wait for a screen to start another, relying on Robolectric shadows for
 * popups, dialogs, started intents and media.
 */
package com.kakao.topbroker.activity;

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
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.component.optionview.OptionsView;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.dorvono.rxlibui.component.pickview.PickerValuesTest;
import com.dorvono.dorvono.component.http.Transform;
import com.kakao.club.activity.ActRecordVideo;
import com.kakao.club.activity.ActivitySelectVideo;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.bean.get.BrokerVideo;
import com.kakao.topbroker.control.ReadOnlyProvider;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.main.activity.BlurrySearchActivity;
import com.kakao.topbroker.control.main.activity.IndividualLabelActivity;
import com.kakao.topbroker.control.main.activity.PrimaryBusinessActivity;
import com.kakao.topbroker.control.main.activity.SelfIntroductionActivity;
import com.kakao.topbroker.http.apimanage.IMineApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

import javax.imageio.ImageIO;

/** The broker's further details: a changed marriage status is saved on the server and shown from the stored user; the
 *  month picked as the start of work is checked, stored and shown;
 *  the business and personal tags picked on 我的标签 are stored, and so are the village and overseas country picked on
 *  主营业务; 我的二维码 takes a picture from the album and shows it in its frame; 自我介绍 takes a video picked from the
 *  phone and keeps it with a picture for its cover, opens the recorder on screen and fills the text from a template picked by its title. */
public class ActivityMyInformationMoreTest extends LoggedInBrokerTest {

    /** the tag of this name in the form of the tags screen, null while it is not there */
    private static View tag(Activity screen, int form, String name) {
        // Searches the form's fl_form_items container for a view showing the name, whatever its
        // id. It returns null until the tags have loaded, so callers wrap it in waitFor.
        return Screens.find(screen.findViewById(form).findViewById(R.id.fl_form_items), View.NO_ID, name);
    }

    /** the page that this row of the profile opens */
    private static <T extends Activity> T open(ActivityMyInformation profile, int row, Class<T> page) {
        profile.findViewById(row).performClick();
        // The click only queues an intent; building the activity from getNextStartedActivity turns
        // it into the page, with the extras the profile put in.
        return Robolectric.buildActivity(page, shadowOf(profile).getNextStartedActivity()).setup().get();
    }

    /** 自我介绍 of a new broker, opened from his profile */
    private static SelfIntroductionActivity selfIntroduction(String phone, String name) throws Exception {
        // Each caller passes its own phone, so each test gets a broker of its own.
        AppLogin.newBroker(phone, name, "杭州");
        ActivityMyInformation profile = Robolectric.buildActivity(ActivityMyInformation.class).setup().get();
        return open(profile, R.id.op_profile, SelfIntroductionActivity.class);
    }

    /** 自我介绍 laid out, and its 添加视频 tapped to the choice of a video source */
    private static SelfIntroductionActivity addVideo(String phone, String name, String... permissions) throws Exception {
        // Granted on the application before the screen is built, so any permission check the
        // screen makes sees them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        SelfIntroductionActivity intro = selfIntroduction(phone, name);
        Screens.layOut(intro.getWindow().getDecorView());
        View add = intro.findViewById(R.id.rl_add_video);
        // The add area must be visible, have height and show its words before it is tapped,
        // because performClick alone would succeed even on a hidden view.
        assertTrue("添加视频 to tap", add.isShown() && add.getHeight() > 0 && Screens.shows(add, "添加视频"));
        add.performClick();
        return intro;
    }

    /** the page that this screen starts next, once it has */
    private static Intent started(Activity from) {
        // A one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes that intent, and a lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        // waitFor returns whether the condition came true, so a timeout fails here instead of
        // returning null.
        assertTrue(waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
        return next[0];
    }

    @Test
    public void aVideoPickedFromThePhoneShowsOnTheSelfIntroduction() throws Exception {
        // A 1024-byte file of zeros is enough, since the metadata and frame below are registered
        // on the shadow retriever for this path.
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "intro.mp4");
        Files.write(video.toPath(), new byte[1024]);
        // what the phone's media framework reads of it: 320x240, 12 s, the frame in its middle
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        // 6000000 is in microseconds, so the frame sits at 6 s of the 12 s given above as 12000
        // ms.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 6000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        // Every query to the media authority gets one row: the file path, 12000 and Camera. The
        // row has three values, so it fits only a projection of three columns.
        ShadowContentResolver.registerProviderInternal("media", new ReadOnlyProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
                MatrixCursor cursor = new MatrixCursor(projection);
                cursor.addRow(new Object[]{video.getPath(), 12000L, "Camera"});
                return cursor;
            }
        });
        SelfIntroductionActivity intro = addVideo("13900007777", "孙磊", Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_video).performClick();
        Intent pickIntent = started(intro);
        ActivitySelectVideo pick = Robolectric.buildActivity(ActivitySelectVideo.class, pickIntent).setup().get();
        Screens.layOut(pick.getWindow().getDecorView());
        // Tile 0 is the single video that the media query returned.
        View tile = ((ViewGroup) pick.findViewById(R.id.recyclerView)).getChildAt(0);
        View preview = tile.findViewById(R.id.img_pre_view);
        // The preview must be square, and the tile must show the 12000 ms length as 00:00:12.
        assertTrue("a square tile with its length", preview.getWidth() > 0 && preview.getWidth() == preview.getHeight()
                && Screens.shows(tile, "00:00:12"));
        tile.findViewById(R.id.rl_select).performClick();
        pick.findViewById(R.id.txt_ok).performClick();
        assertTrue(waitFor(pick::isFinishing));

        // The picker's result code and intent are handed back to the self-introduction by hand,
        // since the two activities were built separately.
        shadowOf(intro).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        Screens.layOut(intro.getWindow().getDecorView());
        View shown = intro.findViewById(R.id.rl_video);
        assertTrue(shown.isShown() && shown.getHeight() > 0 && intro.findViewById(R.id.img_video_close).isShown());
        // Once a video is set, the add area goes GONE and the video with its close button takes
        // its place.
        assertEquals(View.GONE, intro.findViewById(R.id.rl_add_video).getVisibility());

        // 完成: the video goes up and the broker keeps it with a cover that is a picture
        intro.findViewById(R.id.rl_header_right).performClick();
        assertTrue(waitFor(intro::isFinishing));
        // Reads the broker back from the server, so the check covers the video kept there and not
        // only what the screen shows.
        BrokerVideo kept = BaseBrokerApiManager.getInstance().create(IMineApi.class).getBroker()
                .compose(Transform.<BrokerDetailBean>applyNormalTransform()).toBlocking().first().getData().getBrokerVideoDTO();
        // ImageIO.read returns null for data it cannot decode as an image, so a non-null result
        // shows that the cover URL, domain plus path, serves a picture.
        assertNotNull(ImageIO.read(new URL(kept.getPreviewUrlDomain() + kept.getPreviewUrlPath())));
    }

    @Test
    public void theRecorderOpensFromTheSelfIntroductionWithItsPreviewAndButtonsOnScreen() throws Exception {
        SelfIntroductionActivity intro = addVideo("13900008888", "冯洁", Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_record_video).performClick();
        ActRecordVideo recorder = Robolectric.buildActivity(ActRecordVideo.class, started(intro)).setup().get();
        Screens.layOut(recorder.getWindow().getDecorView());
        // More than 1500 of the 1920 pixels of height.
        assertTrue("the preview fills the screen", recorder.findViewById(R.id.camera_preview).getHeight() > 1500);
        // Each entry pairs a view id with the word that view must show.
        for (Object[] button : new Object[][]{{R.id.btn_record, "按住拍"}, {R.id.txt_back, "返回"}, {R.id.txt_complete, "完成"}}) {
            View view = recorder.findViewById((int) button[0]);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // Only the bottom edge is checked against 1920, so a button pushed below the screen
            // fails.
            assertTrue(button[1] + " on screen", view.isShown() && view.getHeight() > 0 && at[1] + view.getHeight() <= 1920
                    && Screens.shows(view, (String) button[1]));
        }
    }

    @Test
    public void aTemplatePickedByItsTitleFillsTheSelfIntroduction() throws Exception {
        SelfIntroductionActivity intro = selfIntroduction("13900009999", "秦川");
        // Waits for the screen's private introduceTemplates field to be set before the template
        // list is opened.
        assertTrue(waitFor(() -> ReflectionHelpers.getField(intro, "introduceTemplates") != null));
        intro.findViewById(R.id.tv_template).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.layOut(pop);
        for (int id : new int[]{R.id.tv_close, R.id.tv_commit}) {
            // Close and confirm must each be taller than 40 pixels.
            assertTrue(pop.findViewById(id).getHeight() > 40);
        }
        assertTrue(Screens.shows(pop.findViewById(R.id.tv_title), "选择模板") && Screens.shows(pop.findViewById(R.id.tv_close), "取消")
                && Screens.shows(pop.findViewById(R.id.tv_commit), "确定"));
        RecyclerView rows = pop.findViewById(R.id.recycle_view);
        // Exactly two templates are expected, and each row must show its own title.
        assertEquals(2, rows.getChildCount());
        assertTrue("each template under its own title", Screens.shows(rows.getChildAt(0), "专注买卖") && Screens.shows(rows.getChildAt(1), "真诚服务"));
        // Picking the second row and then confirming fills the text box with that template's body.
        rows.getChildAt(1).performClick();
        pop.findViewById(R.id.tv_commit).performClick();
        assertEquals("从业多年，熟悉各区域楼盘，真诚为您服务。", ((EditText) intro.findViewById(R.id.edt_info)).getText().toString());
    }

    @Test
    public void myTagsListTheBusinessAndPersonalLabelsAndStoreThePicks() throws Exception {
        AppLogin.newBroker("13900003333", "周婷", "杭州");
        ActivityMyInformation profile = Robolectric.buildActivity(ActivityMyInformation.class).setup().get();
        IndividualLabelActivity tags = open(profile, R.id.op_my_tag, IndividualLabelActivity.class);
        // Waits for one tag of each group, since both groups arrive after the screen is built.
        assertTrue(waitFor(() -> tag(tags, R.id.form_profession, "二手房买卖") != null && tag(tags, R.id.form_dec, "耐心细致") != null));
        assertTrue("each group under its title", Screens.shows(tags.findViewById(R.id.form_profession), "业务标签")
                && Screens.shows(tags.findViewById(R.id.form_dec), "个性标签"));
        tag(tags, R.id.form_profession, "二手房买卖").performClick();
        tag(tags, R.id.form_dec, "耐心细致").performClick();
        tag(tags, R.id.form_dec, "回复及时").performClick();
        // The header counts the picks: one business tag plus two personal tags make 完成(3).
        assertTrue(Screens.shows(tags.findViewById(R.id.rl_header_right), "完成(3)"));
        tags.findViewById(R.id.rl_header_right).performClick();
        assertTrue(waitFor(tags::isFinishing));

        BrokerDetailBean stored = BaseBrokerApiManager.getInstance().create(IMineApi.class).getBroker()
                .compose(Transform.<BrokerDetailBean>applyNormalTransform()).toBlocking().first().getData();
        // The server stores ids: 32 for the business tag, and 42 and 43 for the two personal tags.
        assertEquals(Arrays.asList(32), stored.getBizTags());
        assertEquals(Arrays.asList(42, 43), stored.getPersonalizedTags());
    }

    @Test
    public void myQrCodeIsPickedFromTheAlbumUploadedAndShownInItsFrame() throws Exception {
        AppLogin.newBroker("13900006666", "吴敏", "杭州");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityMyInformation profile = Robolectric.buildActivity(ActivityMyInformation.class).setup().get();
        MyQRCodeActivity qr = open(profile, R.id.op_wechat_qrcode, MyQRCodeActivity.class);
        Screens.layOut(qr.getWindow().getDecorView());
        View frame = qr.findViewById(R.id.rl_code);
        assertTrue("a frame to tap, with its word", frame.isShown() && frame.getHeight() > 200 && Screens.shows(frame, "点击上传微信二维码"));
        frame.performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.layOut(menu);
        ((ViewGroup) menu.findViewById(R.id.xRecyclerView)).getChildAt(0).performClick(); // 从相册选择
        Intent album = shadowOf(qr).getNextStartedActivity();
        // The album's result is delivered by hand, with a generated picture's path under the
        // photoPath extra.
        shadowOf(qr).receiveResult(album, Activity.RESULT_OK,
                new Intent().putExtra("photoPath", ActivityUploadImageTest.picture("qr.jpg", 0xff202020)));
        assertTrue(waitFor(qr::isFinishing));

        // the profile fetches the broker again; opened again, the code fills the frame
        shadowOf(profile).receiveResult(qr.getIntent(), shadowOf(qr).getResultCode(), null);
        // Polls the stored user until its QR code is set, which marks that the profile's new fetch
        // has returned.
        assertTrue(waitFor(() -> AbUserCenter.getUser().getWechatQrcode() != null));
        MyQRCodeActivity again = open(profile, R.id.op_wechat_qrcode, MyQRCodeActivity.class);
        Screens.layOut(again.getWindow().getDecorView());
        View code = again.findViewById(R.id.iv_qrcode);
        // The code fills the frame: the picture's height equals the frame's, and the upload prompt
        // is GONE.
        assertTrue(code.isShown() && code.getHeight() == again.findViewById(R.id.rl_code).getHeight());
        assertEquals(View.GONE, again.findViewById(R.id.tv_upload).getVisibility());
    }

    @Test
    public void primaryBusinessStoresTheVillageAndOverseasCountryPicked() throws Exception {
        AppLogin.newBroker("13900004444", "郑凯", "杭州");
        ActivityMyInformation profile = Robolectric.buildActivity(ActivityMyInformation.class).setup().get();
        PrimaryBusinessActivity business = open(profile, R.id.op_village, PrimaryBusinessActivity.class);
        business.findViewById(R.id.add_house).performClick();
        // The request's intent is kept, so the same intent can carry the search result back to the
        // business screen.
        ShadowActivity.IntentForResult pick = shadowOf(business).getNextStartedActivityForResult();
        BlurrySearchActivity search = Robolectric.buildActivity(BlurrySearchActivity.class, pick.intent).setup().get();
        ((EditText) search.findViewById(R.id.edt_search)).setText("滟澜山");
        RecyclerView found = search.findViewById(R.id.ry_result);
        // The result list fills only after the typed text is searched, so the test waits for at
        // least one item.
        assertTrue(waitFor(() -> found.getAdapter().getItemCount() > 0));
        Screens.layOut(found);
        found.getChildAt(0).performClick();
        shadowOf(business).receiveResult(pick.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        assertTrue(waitFor(() -> tag(business, R.id.form_country, "日本") != null));
        tag(business, R.id.form_over_sea, "经营").performClick();
        // Tapping 经营 must leave 不经营 unselected, so the two act as a single choice.
        assertTrue("经营 and 不经营 are one choice", !tag(business, R.id.form_over_sea, "不经营").isSelected());
        // Laid out again after the pick, so the country tags that now show get their sizes.
        Screens.layOut(business.getWindow().getDecorView());
        View japan = tag(business, R.id.form_country, "日本");
        assertTrue("the countries show once 经营 is picked", japan.isShown() && japan.getHeight() > 0);
        japan.performClick();
        business.findViewById(R.id.tv_header_right).performClick();
        assertTrue(waitFor(business::isFinishing));

        BrokerDetailBean stored = BaseBrokerApiManager.getInstance().create(IMineApi.class).getBroker()
                .compose(Transform.<BrokerDetailBean>applyNormalTransform()).toBlocking().first().getData();
        // 803 is the village and 72 the country as the server stores them. The village list is of
        // Long and the country list of Integer, and List equality also compares element types, so
        // 803L must stay a long.
        assertEquals(Arrays.asList(803L), stored.getPlotTags());
        assertEquals(Arrays.asList(72), stored.getOverseasTags());
        OptionsView villages = profile.findViewById(R.id.op_village);
        // The profile row counts the villages kept, so one village gives 1个.
        assertTrue(waitFor(() -> "1个".equals(villages.getRightText())));
        // opened again, the screen shows the village and the country kept
        PrimaryBusinessActivity again = open(profile, R.id.op_village, PrimaryBusinessActivity.class);
        assertTrue(waitFor(() -> tag(again, R.id.form_country, "日本") != null && tag(again, R.id.form_country, "日本").isSelected()));
        assertTrue(tag(again, R.id.form_over_sea, "经营").isSelected());
        View kept = again.findViewById(R.id.recycle_view_village);
        // Layout is repeated inside the wait, because the kept village list fills after the screen
        // is built and shows needs laid-out views.
        assertTrue(waitFor(() -> {
            Screens.layOut(again.getWindow().getDecorView());
            return Screens.shows(kept, "龙湖滟澜山");
        }));
    }

    @Test
    public void theMonthPickedAsTheStartOfWorkIsCheckedStoredAndShown() throws Exception {
        AppLogin.newBroker("13900005555", "钱进", "杭州");
        ActivityMyInformation profile = Robolectric.buildActivity(ActivityMyInformation.class).setup().get();
        OptionsView work = profile.findViewById(R.id.op_work_time);
        work.performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // the picker opens at January of this year: two years earlier, March
        PickerValuesTest.scrollUp(picker.findViewById(R.id.picker_one), -2);
        PickerValuesTest.scrollUp(picker.findViewById(R.id.picker_two), 2);
        picker.findViewById(R.id.btn_confirm).performClick();

        // The expected year follows the clock, two years before the current one, to match the
        // picker's scroll.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 2;
        // The stored working time is the first of the picked month, year-03-01, while the row
        // below shows year/03.
        assertTrue(waitFor(() -> (year + "-03-01").equals(AbUserCenter.getUser().getWorkingTime())));
        BrokerDetailBean stored = BaseBrokerApiManager.getInstance().create(IMineApi.class).getBroker()
                .compose(Transform.<BrokerDetailBean>applyNormalTransform()).toBlocking().first().getData();
        assertEquals(year + "-03-01", stored.getWorkingTime());
        assertEquals(year + "/03", work.getRightText());
    }

    @Test
    public void marriageStatusIsSavedAndShown() throws Exception {
        // The seeded broker is used here, since the row starts from that broker's stored status.
        ActivityMyCompanyTest.logIn();
        ActivityMyInformationMore screen = Robolectric.buildActivity(ActivityMyInformationMore.class).setup().get();
        OptionsView marriage = screen.findViewById(R.id.op_marry_status);
        assertEquals("保密", marriage.getRightText()); // the seeded broker's isMarriage 0

        // what the marriage picker leaves on the row: the label shown, the id as the tag
        TextView row = marriage.getRightTv();
        row.setText("已婚");
        row.setTag("2");
        // updateBroker is called with the row directly, so the value set above is sent without
        // going through the picker.
        screen.updateBroker(row);
        // The save is asynchronous; the stored user's isMarriage becoming 2 marks it as done.
        waitFor(() -> "2".equals(AbUserCenter.getUser().getIsMarriage()));

        assertEquals("2", AbUserCenter.getUser().getIsMarriage());
        assertEquals("已婚", marriage.getRightText());
    }
}
