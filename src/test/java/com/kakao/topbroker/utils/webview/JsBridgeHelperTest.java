/*
 * Opens ActivityWebView on the app's loan page as a logged-in broker and plays the page's side by
 * calling the bridge's native send method through reflection. Answers are then read from the last
 * script the WebView evaluated. Each test checks what one handler does in the app: the dialog,
 * popup or activity it shows, the activity result it feeds back, or the clipboard, toast and file
 * it leaves behind. Camera, storage and permissions are set per test through Robolectric shadows,
 * and FileProviderRoots is reset by forget before each screen is built and again after each test.
 */
package com.kakao.topbroker.utils.webview;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.hardware.Camera;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.common.support.utils.AbUserCenter;
import com.dorvono.dorvono.utils.FileProviderRoots;
import com.kakao.club.activity.ActivityBigPic;
import com.kakao.club.activity.ActivitySelectVideo;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityLogin;
import com.kakao.topbroker.activity.ActivityUploadImageTest;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.main.activity.ShareClientActivity;
import com.kakao.topbroker.share.bean.ShareEntity;
import com.telnono.main.baseplatform.picture.utils.PhotoUtil;
import com.telnono.main.baseplatform.util.storage.StorageUtil;
import com.xg.photoselectlibrary.PhotoMultiSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** A page in the app's web view screen: its JS bridge calls (pictures for the page, the picture preview, its menu on the
 *  title bar and hiding that bar, a share to a customer, 保存图片 of its share menu) and its file input. */
public class JsBridgeHelperTest extends LoggedInBrokerTest {

    /**
     * This is the screen built in openAPage. The last test replaces it with a second screen, so
     * the helpers then act on that one.
     */
    private ActivityWebView screen;
    /**
     * This is the first child of the fl_web container. Both callFromPage and answerTo go through
     * its shadow, so it must be reassigned whenever screen is.
     */
    private WebView web;

    @Before
    public void openAPage() throws Exception {
        // PhotoUtil.DIR, the camera's folder, lies in the storage of the test that loaded the class: this test's
        ShadowEnvironment.setExternalStorageDirectory(new File(PhotoUtil.DIR).getParentFile().toPath());
        // Called after the storage directory is moved and before the screen is built; tidyUp calls
        // it again when the test ends.
        FileProviderRoots.forget();
        AppLogin.logIn("13800000001");
        // The loan URL is one of the app's own pages. The last test depends on this, since only
        // such a page gets the broker's token and may open screens.
        screen = Robolectric.buildActivity(ActivityWebView.class,
                new Intent().putExtra("url", AppProfile.getHttpAddress().getLoanUrl()).putExtra("title", "贷款服务")).setup().get();
        // The WebView has no id of its own here and is found by position, as the first child of
        // fl_web.
        web = (WebView) ((ViewGroup) screen.findViewById(R.id.fl_web)).getChildAt(0);
    }

    @After
    public void tidyUp() throws Exception {
        FileProviderRoots.forget();
    }

    /** what the page's script does: WebViewJavascriptBridge.callHandler(name, data, callback) */
    private void callFromPage(String handler, String data, String callbackId) throws Exception {
        // The shadow keeps each object passed to addJavascriptInterface under its name, so this
        // fetches the bridge object the screen registered.
        Object bridge = shadowOf(web).getJavascriptInterface("_WebViewJavascriptBridgeNative");
        Method send = bridge.getClass().getMethod("send", String.class);
        // setAccessible lets the reflective call through even when the bridge object's class is
        // not public.
        send.setAccessible(true);
        // The message is built by concatenation. data must therefore already be JSON text, such as
        // an object or a quoted string, and the handler name and callback id must not contain
        // quotes.
        send.invoke(bridge, "{\"handlerName\":\"" + handler + "\",\"data\":" + data + ",\"callbackId\":\"" + callbackId + "\"}");
    }

    /** the answer the page's callback gets, once it came */
    private String answerTo(String callbackId) throws Exception {
        // String.valueOf turns a script that is still null into the text null, so contains does
        // not throw while waitFor checks the condition.
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains(callbackId));
        String script = shadowOf(web).getLastEvaluatedJavascript();
        // The id is matched with escaped quotes around responseId because the answer is JSON
        // embedded as a string literal in the evaluated script. An id that only appears inside
        // some other field does not count.
        assertTrue(script, script.contains("\\\"responseId\\\":\\\"" + callbackId + "\\\""));
        return script;
    }

    @Test
    public void chooseImageSendsThePictureTakenOrPickedBackToThePage() throws Exception {
        // a phone with a back camera and mounted storage, the permissions granted
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The camera info is registered at index 0, and the storage state and permissions follow,
        // so the handler finds all three in place before it starts the camera.
        ShadowCamera.addCameraInfo(0, back);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // album and camera: the photo menu, without the video rows
        callFromPage("chooseImage", "{\"count\":3,\"size\":100,\"sourceType\":[\"album\",\"camera\"]}", "cb_menu");
        // The photo menu is the latest dialog shown, and only its visibility and rows are checked
        // here.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        assertEquals(View.GONE, menu.findViewById(R.id.ll_record_video).getVisibility());
        menu.findViewById(R.id.btn_pick_photo).performClick();
        // Picking a photo starts the multi-select activity. Its result is fed back with picUrls
        // listing one picture file made by ActivityUploadImageTest.picture.
        Intent album = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoMultiSelectActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>(
                Collections.singletonList(ActivityUploadImageTest.picture("house.jpg", 0xff3366cc)));
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picUrls", picked));
        String answer = answerTo("cb_menu");
        // Inside the escaped JSON array, the pattern needs a data URL of type image/jpg followed
        // by at least 20 base64 characters. This shows the picture was read and encoded, not
        // merely its path sent back.
        assertTrue(answer, answer.matches(".*\\[\\\\\"data:image/jpg;base64,[A-Za-z0-9+/]{20,}.*"));

        // camera only: straight to the camera; the photo taken goes back
        callFromPage("chooseImage", "{\"count\":1,\"size\":100,\"sourceType\":[\"camera\"]}", "cb_camera");
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Robolectric's camera writes nothing, so a picture is moved to PhotoUtil.fileName before
        // the result arrives. The result intent is null because the answer is built from that
        // file.
        new File(ActivityUploadImageTest.picture("house.jpg", 0xff3366cc)).renameTo(new File(PhotoUtil.fileName));
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        answer = answerTo("cb_camera");
        assertTrue(answer, answer.matches(".*\\[\\\\\"data:image/jpg;base64,[A-Za-z0-9+/]{20,}.*"));
    }

    @Test
    public void aFileInputOffersPhotoCameraAndVideoAndGetsTheVideoPicked() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the chosen Uris back to the test.
        Uri[][] chosen = new Uri[1][];
        // onShowFileChooser is called directly, as the WebView would call it for a file input. The
        // second argument is the callback that receives the chosen Uris.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen[0] = uris, null);
        Dialog menu = ShadowDialog.getLatestDialog();
        // The file input's menu shows all four rows, the video ones included, unlike chooseImage
        // with album and camera, which hides the video row.
        for (int row : new int[]{R.id.btn_take_photo, R.id.btn_pick_photo, R.id.btn_record_video, R.id.btn_pick_video}) {
            assertTrue(menu.findViewById(row).isShown());
        }
        menu.findViewById(R.id.btn_pick_video).performClick();
        Intent videos = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivitySelectVideo.class.getName(), videos.getComponent().getClassName());
        // A small file is written in the app's files directory so that the path returned by the
        // video picker exists.
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "visit.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        shadowOf(screen).receiveResult(videos, Activity.RESULT_OK, new Intent().putExtra("videopath", video.getPath()));
        // The callback gets exactly one Uri, and it ends in the picked file's name.
        assertEquals(1, chosen[0].length);
        assertTrue(chosen[0][0].toString(), chosen[0][0].toString().endsWith("/visit.mp4"));
    }

    @Test
    public void openImagePreviewStartsAtTheIndexThePageGives() throws Exception {
        // currentIndex is sent as the string 2, and only the first of the three images is a URL
        // the stub server serves.
        callFromPage("openImagePreview", "{\"images\":[\"" + StubServer.BASE_URL + "files/seed/blue.png\",\"b.png\",\"c.png\"],"
                + "\"currentIndex\":\"2\"}", "cb_preview");
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityBigPic.class.getName(), started.getComponent().getClassName());
        // The preview is built from the started intent, so the index is checked after it has
        // travelled through the extras into the ViewPager.
        ActivityBigPic preview = Robolectric.buildActivity(ActivityBigPic.class, started).setup().get();
        assertEquals(2, ((ViewPager) preview.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void anAlertWithOnlyACancelButtonShowsAndAnswersMinusOneWhenTapped() throws Exception {
        // Only canButTitle is given, so the alert has a single button, found as the first child of
        // its recycle_view list.
        callFromPage("showAlertView", "{\"title\":\"提示\",\"message\":\"确定离开本页？\",\"canButTitle\":\"取消\"}", "cb_alert");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert != null && alert.isShowing());
        // Laying out the dialog gives the RecyclerView a size so it attaches its children; before
        // that, getChildAt(0) returns null.
        Screens.layOut(alert.getWindow().getDecorView());
        View cancel = ((RecyclerView) alert.findViewById(R.id.recycle_view)).getChildAt(0);
        assertTrue(Screens.shows(cancel, "取消"));
        cancel.performClick();
        // Tapping cancel answers the page's callback with -1 as its responseData.
        assertTrue(answerTo("cb_alert").contains("\\\"responseData\\\":-1"));
    }

    @Test
    public void aPageSharedToACustomerWithoutItsOwnPictureCarriesTheStandInsDefaultPicture() throws Exception {
        // The request carries a link but no imgUrl.
        callFromPage("shareOptionMenu", "{\"title\":\"贷款服务\",\"link\":\"" + AppProfile.getHttpAddress().getLoanUrl()
                + "\",\"shareType\":[\"GJCustom\"]}", "cb_share");
        GridView platforms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.kakao.topbroker.share.R.id.recycler_share);
        // shareType lists one platform, so position 0 is that platform's cell.
        platforms.performItemClick(null, 0, 0);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareClientActivity.class.getName(), share.getComponent().getClassName());
        // The ShareEntity travels to ShareClientActivity as a Serializable extra under SHARE_INFO.
        String picture = ((ShareEntity) share.getSerializableExtra(ShareClientActivity.SHARE_INFO)).getmImageUrl();
        assertTrue(picture, picture.startsWith(AppProfile.getHttpAddress().getStaticUrl()));
        // ImageIO.read returns null for data it cannot decode, so a non-null image proves the URL
        // serves a real picture.
        assertNotNull(ImageIO.read(new URL(picture)));
    }

    @Test
    public void aPageSharedToACustomerWithoutALinkCarriesItsRemotePicture() throws Exception {
        String picture = StubServer.BASE_URL + "files/seed/blue.png";
        // The request has an imgUrl but no link. The picture handed to the customer share must be
        // that URL, unchanged.
        callFromPage("shareOptionMenu", "{\"title\":\"贷款服务\",\"imgUrl\":\"" + picture + "\",\"shareType\":[\"GJCustom\"]}", "cb_pic");
        ((GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.kakao.topbroker.share.R.id.recycler_share)).performItemClick(null, 0, 0);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(picture, ((ShareEntity) share.getSerializableExtra(ShareClientActivity.SHARE_INFO)).getmImageUrl());
    }

    @Test
    public void copyLinkFromThePagesShareMenuCopiesThePagesLinkNotItsPicture() throws Exception {
        String link = AppProfile.getHttpAddress().getLoanUrl();
        // Both a link and an imgUrl are given, so the clipboard check can tell which of the two
        // was copied.
        callFromPage("shareOptionMenu", "{\"title\":\"贷款服务\",\"link\":\"" + link + "\",\"imgUrl\":\"" + StubServer.BASE_URL
                + "files/seed/blue.png\",\"shareType\":[\"CopyURL\"]}", "cb_copy");
        GridView platforms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.kakao.topbroker.share.R.id.recycler_share);
        platforms.performItemClick(null, 0, 0);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void saveImageFromThePagesShareMenuPutsItsPictureInTheAlbumAndSaysWhere() throws Exception {
        callFromPage("shareOptionMenu", "{\"title\":\"贷款服务\",\"imgUrl\":\"" + StubServer.BASE_URL
                + "files/seed/blue.png\",\"shareType\":[\"SaveImage\"]}", "cb_save");
        GridView platforms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.kakao.topbroker.share.R.id.recycler_share);
        // The grid's root is laid out so its first cell has a size. A cell of zero height would be
        // present in the grid but not seen.
        Screens.layOut(platforms.getRootView());
        assertTrue(Screens.shows(platforms.getChildAt(0), "保存图片") && platforms.getChildAt(0).getHeight() > 0);
        platforms.performItemClick(null, 0, 0);
        // The test waits for the toast. Its text after the fixed prefix and space is the path of
        // the saved file.
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已保存到 ")));
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("已保存到 ".length()));
        // The file must lie directly in the folder StorageUtil.getSystemImagePath gives, not in a
        // subfolder of it.
        assertEquals(new File(StorageUtil.getSystemImagePath()), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".png") && saved.length() > 0);
        // the file holds what its name says: the PNG signature
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'},
                Arrays.copyOf(Files.readAllBytes(saved.toPath()), 8));
    }

    @Test
    public void onlyTheAppsOwnPagesGetTheBrokersTokenAndOpenItsScreens() throws Exception {
        // The same open request is sent from both pages. It names ActivityLogin in the topbroker
        // module with no extras.
        String open = "{\"module\":\"topbroker\",\"className\":\"ActivityLogin\",\"extras\":[]}";
        callFromPage("getAccessToken", "{}", "cb_own");
        // The answer to the loan page carries the broker's current access token from AbUserCenter.
        assertTrue(answerTo("cb_own").contains(AbUserCenter.getAccessToken()));
        callFromPage("openProductSpecificView", open, "cb_open");
        assertEquals(ActivityLogin.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // a page of another site, as an article that is only a link opens it in the same screen
        screen = Robolectric.buildActivity(ActivityWebView.class,
                new Intent().putExtra("url", "https://news.example.org/a.html").putExtra("title", "")).setup().get();
        // web must be taken from the new screen, since callFromPage and the shadow checks all read
        // the bridge and scripts from web.
        web = (WebView) ((ViewGroup) screen.findViewById(R.id.fl_web)).getChildAt(0);
        callFromPage("getAccessToken", "{}", "cb_other");
        callFromPage("openProductSpecificView", open, "cb_open");
        callFromPage("shareWeiXinFriends", "{\"title\":\"a\",\"link\":\"https://news.example.org/a.html\"}", "cb_share");
        // Idling the main looper runs whatever the three calls posted there, so the null checks
        // below see their full effect.
        shadowOf(Looper.getMainLooper()).idle();
        // No script at all means none of the three calls was answered, not even with an error, and
        // none of them started an activity.
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** where the view lies in the window */
    private static Rect at(View view) {
        // getLocationInWindow fills in the view's left and top in window coordinates; the width
        // and height extend these to the full bounds.
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return new Rect(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());
    }

    @Test
    public void hideNavigationBarHidesTheTitleBarWithThePagesMenuOnIt() throws Exception {
        // optionMenuTitle sets the menu's text and showOptionMenu shows the menu; both are checked
        // only after the layout below.
        callFromPage("optionMenuTitle", "{\"title\":\"分享\"}", "cb_title");
        callFromPage("showOptionMenu", "{}", "cb_show");
        View root = screen.getWindow().getDecorView();
        // The window is laid out first so that the positions and heights read below are real
        // rather than zero.
        Screens.layOut(root);
        View menu = screen.findViewById(R.id.rl_option_menu);
        Rect bar = at(screen.findViewById(R.id.toolbar));
        assertTrue(menu.isShown() && Screens.shows(menu, "分享") && bar.height() > 0);
        // The menu's rect must lie inside the toolbar's rect and its right edge must pass 900 px,
        // which places the menu at the bar's right end.
        assertTrue("the menu " + at(menu) + " on the bar " + bar + ", at the right", bar.contains(at(menu)) && at(menu).right > 900);
        // This is the WebView's top before the bar is hidden. Afterwards it must have moved up by
        // at least the bar's height.
        int top = at(screen.findViewById(R.id.fl_web)).top;

        callFromPage("hideNavigationBar", "{}", "cb_hide");
        Screens.layOut(root);
        // Hiding the bar also hides the menu on it, because the menu sits on the bar.
        assertFalse(screen.findViewById(R.id.toolbar).isShown() || menu.isShown());
        assertTrue("the page takes the bar's place", at(screen.findViewById(R.id.fl_web)).top <= top - bar.height());
    }
}
