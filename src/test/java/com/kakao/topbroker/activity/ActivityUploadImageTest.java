package com.kakao.topbroker.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.utils.ConfigMe;
import com.xg.photoselectlibrary.PhotoMultiSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** An order page's upload link opens the picture type of the order; the pictures sent are the order's from then on. */
public class ActivityUploadImageTest extends LoggedInBrokerTest {

    /** the upload screen that the order page's link sfd://upload?... opens */
    private static ActivityUploadImage openFromTheOrderPage(String link) throws Exception {
        ActivityWebView order = Robolectric.buildActivity(ActivityWebView.class,
                new Intent().putExtra("url", ConfigMe.getInstance().sfdOrderUrl).putExtra("title", "")).setup().get();
        // The WebView is added at runtime as the first child of fl_web, so it is reached through
        // the container instead of by id.
        WebView web = (WebView) ((ViewGroup) order.findViewById(R.id.fl_web)).getChildAt(0);
        // A true result means the screen handled the link itself, which here means starting the
        // upload screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent started = shadowOf(order).getNextStartedActivity();
        assertEquals(ActivityUploadImage.class.getName(), started.getComponent().getClassName());
        ActivityUploadImage screen = Robolectric.buildActivity(ActivityUploadImage.class, started).setup().get();
        TextView title = screen.findViewById(R.id.tv_title);
        // The title is only set once the type's data arrive, so callers can read title,
        // description and count right after this returns.
        waitFor(() -> title.getText().length() > 0);
        return screen;
    }

    @Test
    public void picturesPickedAreUploadedAndShownWhenTheOrderOpensAgain() throws Exception {
        AppLogin.logIn("13800000001");
        // Both storage permissions are granted up front, so tapping "从相册选择" below leads straight
        // to PhotoMultiSelectActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String link = "sfd://upload?seriesnumber=SFD20260318&typecode=102&isupload=0";
        ActivityUploadImage screen = openFromTheOrderPage(link);
        assertEquals("购房合同", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("请上传购房合同每一页的照片", ((TextView) screen.findViewById(R.id.tv_desc)).getText().toString());
        // Shown as picked/maximum, starting from "0/9" when the type has no pictures yet.
        assertEquals("0/9", ((TextView) screen.findViewById(R.id.post_pic_remain)).getText().toString());

        // the add cell, "从相册选择", two pictures picked
        GridView grid = screen.findViewById(R.id.addPicGridView);
        // A GridView creates no child views until it is measured and laid out, so without these
        // two calls getChildAt(0) would be null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1000);
        // With no pictures picked, child 0 is the add cell.
        grid.getChildAt(0).findViewById(R.id.add_pic_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        Intent album = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoMultiSelectActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture("page1.jpg", 0xff336699));
        picked.add(picture("page2.jpg", 0xff996633));
        // Delivers the album's result to the screen's onActivityResult, with the file paths under
        // "picUrls" as PhotoMultiSelectActivity would return them.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picUrls", picked));
        assertEquals("2/9", ((TextView) screen.findViewById(R.id.post_pic_remain)).getText().toString());

        screen.findViewById(R.id.btn_submit).performClick();
        waitFor(screen::isFinishing);
        assertTrue("uploaded, the screen closes", screen.isFinishing());
        // RESULT_OK is what the screen hands back to the order page after a successful upload.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // A new screen for the same link loads its pictures from the server, so "2/9" shows the
        // upload was kept.
        ActivityUploadImage again = openFromTheOrderPage(link);
        assertEquals("2/9", ((TextView) again.findViewById(R.id.post_pic_remain)).getText().toString());
        // another type of the same order has none
        assertEquals("0/9", ((TextView) openFromTheOrderPage("sfd://upload?seriesnumber=SFD20260318&typecode=101&isupload=0")
                .findViewById(R.id.post_pic_remain)).getText().toString());
    }

    /** a small JPEG in the app's files, as the album or the camera gives one */
    public static String picture(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // 60×40 pixels in one solid colour; TYPE_INT_RGB stores no alpha, so the leading 0xff of
        // the colour has no effect.
        BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 40; y++) {
                image.setRGB(x, y, color);
            }
        }
        ImageIO.write(image, "jpg", file);
        // Returns the absolute path, which is the form "picUrls" uses for each entry.
        return file.getPath();
    }
}
