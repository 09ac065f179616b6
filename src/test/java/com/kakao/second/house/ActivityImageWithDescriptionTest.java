package com.kakao.second.house;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

        ArticleDetailImageTest.heldAndSaved(photo, "图片已保存到：");
    }
}
