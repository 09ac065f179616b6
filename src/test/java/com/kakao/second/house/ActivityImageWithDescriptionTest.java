package com.kakao.second.house;

import static com.kakao.topbroker.control.Screens.shows;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.dorvono.dorvono.component.http.Transform;
import com.kakao.second.SecondHouses;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.bean.version6.PictureDTO;
import com.kakao.topbroker.bean.version6.SecondHouseItem;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.article.activity.ArticleDetailImageTest;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.telsarel.broker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import stubserver.StubServer;

/** 房源详情的图片点开大图；手指按住一张，弹出“保存图片”，点它存进图片目录 */
public class ActivityImageWithDescriptionTest extends LoggedInBrokerTest {

    @Test
    public void aFingerHeldOnAHousesPictureOffersSaveWhichPutsItInThePicturesFolder() throws Exception {
        AppLogin.logIn("13800000001");
        long id = SecondHouses.addSecond(803, "龙湖滟澜山", 2700000, 77, 2);
        BrokerServiceApi api = BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class);
        SecondHouseItem house = api.getHouseSecondDetail(id).compose(Transform.<SecondHouseItem>applyNormalTransform()).toBlocking().first().getData();
        PictureDTO picture = new PictureDTO();
        picture.setUrl(StubServer.BASE_URL + "files/seed/blue.png");
        house.setPictures(Collections.singletonList(picture));
        api.editHouseSecond(house).compose(Transform.<Boolean>applyNormalTransform()).toBlocking().first();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ActivityWebView.checkUrl(host, "topbroker://secondHouse/detail?houseId=" + id + "&houseType=1"));
        HouseDetailsActivity detail = SecondHouses.next(host);
        View banner = detail.findViewById(R.id.convenientBanner);
        waitFor(() -> banner.findViewById(R.id.img_pic) != null);
        banner.findViewById(R.id.img_pic).performClick();
        ActivityImageWithDescription pictures = SecondHouses.next(detail);
        View photo = pictures.findViewById(R.id.louimg);
        waitFor(() -> ((ImageView) photo).getDrawable() instanceof BitmapDrawable);

        ArticleDetailImageTest.hold(photo);
        PopupWindow save = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the 保存图片 pop is on screen", save != null && save.isShowing());
        View button = save.getContentView().findViewById(R.id.btn_pick_photo);
        Screens.layOut(save.getContentView());
        assertTrue(shows(button, "保存图片") && button.getHeight() > 0);

        button.performClick();
        String said = String.valueOf(ShadowToast.getTextOfLatestToast());
        assertTrue(said, said.startsWith("图片已保存到："));
        File saved = new File(said.substring("图片已保存到：".length()));
        assertEquals(pictures.getExternalFilesDir(Environment.DIRECTORY_PICTURES), saved.getParentFile());
        // the picture shown, as a JPEG of its size
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), size);
        assertArrayEquals(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff}, Arrays.copyOf(Files.readAllBytes(saved.toPath()), 3));
        assertEquals(((BitmapDrawable) ((ImageView) photo).getDrawable()).getBitmap().getWidth(), size.outWidth);
    }
}
