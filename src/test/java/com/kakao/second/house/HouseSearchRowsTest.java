package com.kakao.second.house;

import static com.kakao.topbroker.control.Screens.find;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.PreferencesUtil;
import com.dorvono.dorvono.component.http.Transform;
import com.kakao.second.SecondHouses;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.bean.version6.PictureDTO;
import com.kakao.topbroker.bean.version6.SecondHouseItem;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.article.activity.TopCollegeActivityTest;
import com.kakao.topbroker.control.main.activity.ActSearchIndexBuilding;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.telsarel.broker.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import stubserver.StubServer;

/** 二手房搜索（ActSearchIndexBuilding 选二手房）的平台房源，查看更多：一行的房源图是一张图的大小，图按这个大小加载 */
public class HouseSearchRowsTest extends LoggedInBrokerTest {

    @Test
    public void theMoreListsHouseRowsShowTheirPictureAtAPicturesSize() throws Exception {
        AppLogin.logIn("13800000001");
        PreferencesUtil.getInstance().setSelectCityIdConf("112");
        // four houses of 文鼎花园 with a picture each: more than the search shows of its own
        BrokerServiceApi api = BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class);
        for (int i = 0; i < 4; i++) {
            long id = SecondHouses.addSecond(804, "文鼎花园", 3800000, 80 + i, 2);
            SecondHouseItem house = api.getHouseSecondDetail(id).compose(Transform.<SecondHouseItem>applyNormalTransform()).toBlocking().first().getData();
            PictureDTO picture = new PictureDTO();
            picture.setUrl(StubServer.BASE_URL + "files/seed/blue.png");
            house.setPictures(Collections.singletonList(picture));
            api.editHouseSecond(house).compose(Transform.<Boolean>applyNormalTransform()).toBlocking().first();
        }

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActSearchIndexBuilding.startActSearchAllBuild(host);
        ActSearchIndexBuilding search = SecondHouses.next(host);
        search.findViewById(R.id.ll_choose_type).performClick();
        search.findViewById(R.id.fl_type_second).performClick();
        ((EditText) search.findViewById(R.id.edt_search)).setText("文鼎花园");
        search.findViewById(R.id.fl_search).performClick();
        RecyclerView results = search.findViewById(R.id.xRecyclerView);
        // scrolled down to the own houses' 查看更多
        assertTrue(waitFor(() -> {
            Screens.layOut(search.getWindow().getDecorView());
            results.scrollBy(0, find(results, R.id.tv_title, "查看更多楼盘") == null ? 400 : 0);
            return find(results, R.id.tv_title, "查看更多楼盘") != null;
        }));
        Screens.rowOf(results, find(results, R.id.tv_title, "查看更多楼盘")).findViewById(R.id.rl_bottom).performClick();

        ActivitySearchHouseMore houses = SecondHouses.next(search);
        ViewGroup list = houses.findViewById(R.id.xRecyclerView);
        assertTrue(waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.iv_building_pic) != null));
        Screens.layOut(houses.getWindow().getDecorView());
        TopCollegeActivityTest.picture(list.getChildAt(0).findViewById(R.id.iv_building_pic), 75);
    }
}
