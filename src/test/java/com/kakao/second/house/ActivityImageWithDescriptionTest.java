/*
 * Publishes a house, replaces its pictures with one image from the stub server, and opens its
 * detail through the app link. It then checks how the banner and the full-screen viewer show that
 * picture. withPicture seeds the house and opens the detail. fillsBanner waits for the loaded
 * bitmap and measures where the image matrix draws it. onScreen converts a view into window bounds
 * so the description and the indicator dots can be tested for overlap. fillsBanner is public so
 * other tests can reuse the banner check.
 */
package com.kakao.second.house;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.dorvono.dorvono.component.http.Transform;
import com.kakao.second.SecondHouses;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.bean.version6.PictureDTO;
import com.kakao.topbroker.bean.version6.SecondHouseItem;
import com.kakao.topbroker.control.article.activity.ArticleDetailImageTest;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.telsarel.broker.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import stubserver.StubServer;

/** 房源详情的图片铺满横幅，点开大图；手指按住一张，弹出“保存图片”，点它存进图片目录；图片的说明在横幅的圆点之下，不被圆点盖住 */
public class ActivityImageWithDescriptionTest extends LoggedInBrokerTest {

    @Test
    public void aHousesPictureFillsItsBannerAndAFingerHeldOnItInTheViewerOffersSaveWhichPutsItInThePicturesFolder() throws Exception {
        HouseDetailsActivity detail = withPicture(null);
        View banner = detail.findViewById(R.id.convenientBanner);
        // The banner creates its page views after the detail data arrives, so the picture view may
        // not exist yet.
        waitFor(() -> banner.findViewById(R.id.img_pic) != null);
        // A drawn rectangle reaching both sides of the banner leaves no empty bands at the left or
        // right.
        RectF drawn = fillsBanner(banner, banner.findViewById(R.id.img_pic));
        assertTrue(drawn + " covers the banner's width", drawn.left <= 0 && drawn.right >= banner.getWidth());
        banner.findViewById(R.id.img_pic).performClick();
        ActivityImageWithDescription pictures = SecondHouses.next(detail);
        View photo = pictures.findViewById(R.id.louimg);
        // The viewer loads the picture asynchronously. The hold-and-save check needs a loaded
        // bitmap, not an empty view.
        waitFor(() -> ((ImageView) photo).getDrawable() instanceof BitmapDrawable);

        // The long-press and save steps are shared with the article image test, which is given the
        // text expected once the picture is saved.
        ArticleDetailImageTest.heldAndSaved(photo, "图片已保存到：");
    }

    /** a picture's description (23 characters) shows below the banner's dots, not under them */
    @Test
    public void aPicturesDescriptionShowsClearOfTheDots() throws Exception {
        HouseDetailsActivity detail = withPicture("南北通透的客厅，采光很好，窗外是小区的中心花园");
        View banner = detail.findViewById(R.id.convenientBanner);
        // The description must exist and be laid out with a height before its bounds can be
        // compared with the dots.
        waitFor(() -> banner.findViewById(R.id.tv_desc) != null && banner.findViewById(R.id.tv_desc).getHeight() > 0);
        Rect words = onScreen(banner.findViewById(R.id.tv_desc));
        Rect dots = onScreen(detail.findViewById(R.id.viewpage_indicator));
        assertTrue("the dots " + dots, dots.height() > 0);
        // Rect.intersects uses strict comparisons, so rectangles that only share an edge do not
        // count as overlapping.
        assertFalse(dots + " over the words " + words, Rect.intersects(dots, words));
    }

    /** the view's bounds in its window */
    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Both rectangles use window coordinates, so views under different parents can be
        // compared.
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** a house the logged-in broker publishes, with one picture of this description, opened from its link */
    private static HouseDetailsActivity withPicture(String intro) throws Exception {
        AppLogin.logIn("13800000001");
        long id = SecondHouses.addSecond(803, "龙湖滟澜山", 2700000, 77, 2);
        BrokerServiceApi api = BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class);
        // These API calls block on their first answer, so the house holds its single picture
        // before any screen is opened.
        SecondHouseItem house = api.getHouseSecondDetail(id).compose(Transform.<SecondHouseItem>applyNormalTransform()).toBlocking().first().getData();
        PictureDTO picture = new PictureDTO();
        picture.setUrl(StubServer.BASE_URL + "files/seed/blue.png");
        picture.setIntro(intro);
        // The whole picture list is replaced, leaving exactly one picture whose intro may be null.
        house.setPictures(Collections.singletonList(picture));
        api.editHouseSecond(house).compose(Transform.<Boolean>applyNormalTransform()).toBlocking().first();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // checkUrl returns whether the link was handled. The detail it starts is taken from the
        // host with SecondHouses.next.
        assertTrue(ActivityWebView.checkUrl(host, "topbroker://secondHouse/detail?houseId=" + id + "&houseType=1"));
        return SecondHouses.next(host);
    }

    /** the banner's picture is laid out at the banner's full height and the picture Glide loaded for that box (not the
     *  placeholder) is drawn at that height; where it is drawn in the picture's view */
    public static RectF fillsBanner(View banner, ImageView picture) {
        // The wait needs all three conditions together. The view must be at banner height, show a
        // bitmap, and that bitmap's height must equal the view's, which rules out an image loaded
        // for another box size.
        waitFor(() -> picture.getHeight() == banner.getHeight() && picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight() == picture.getHeight());
        assertTrue(banner.getHeight() > 0);
        assertEquals("the picture's height in its banner", banner.getHeight(), picture.getHeight());
        assertEquals("the loaded picture's height", picture.getHeight(), ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight());
        RectF drawn = new RectF(0, 0, picture.getDrawable().getIntrinsicWidth(), picture.getDrawable().getIntrinsicHeight());
        // Mapping the drawable's intrinsic bounds through the image matrix gives where the picture
        // lands inside its view, including any scaling and offset.
        picture.getImageMatrix().mapRect(drawn);
        // A one-pixel tolerance allows for rounding when the matrix scales the bitmap.
        assertEquals(drawn + " drawn the banner's height", banner.getHeight(), drawn.height(), 1f);
        return drawn;
    }
}
