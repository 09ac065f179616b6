package com.kakao.second.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.google.gson.Gson;
import com.kakao.second.SecondLogin;
import com.kakao.second.bean.AddHouseBean;
import com.kakao.second.cooperation.utils.CooperationType;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.kakao.second.http.SecondApiManager;
import com.telsarel.broker.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import stubserver.StubServerRunner;

/** 我的房源：发布的二手房出现在“出售”页签的列表里 */
@RunWith(StubServerRunner.class)
public class ActivityMyHouseListTest {

    @After
    public void logOut() {
        SecondLogin.logOut();
    }

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    @Test
    public void anAddedSellHouseShowsInMyHouseList() throws Exception {
        SecondLogin.asBroker("+8613800000001");
        // 同 ActivityAddHouse.addHouse：房源对象序列化后提交
        AddHouseBean house = new AddHouseBean();
        house.setHouseType(CooperationType.BUY_SELL);
        house.setProjectId(803);
        house.setProjectName("翠苑一区");
        house.setCityId(112);
        house.setPrice(CooperationUtils.setPrice(CooperationType.BUY_SELL, "268.5"));
        house.setBuildArea(CooperationUtils.setArea("68.5"));
        final List<Long> ids = new ArrayList<>();
        AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().addHouse(new Gson().toJson(house)), new NetSubscriber<Long>() {
            @Override
            public void onNext(KKHttpResult<Long> result) {
                ids.add(result.getData());
            }
        });
        SecondLogin.waitFor(() -> !ids.isEmpty());

        ActivityMyHouseList activity = Robolectric.buildActivity(ActivityMyHouseList.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.xRecyclerView);
        SecondLogin.waitFor(() -> list.getChildCount() > 0);
        View added = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_building_name);
            if (name != null && name.getText().toString().startsWith("翠苑一区")) {
                added = list.getChildAt(i);
            }
        }
        assertNotNull("the added house is listed", added);
        assertEquals("268.5万元", ((TextView) added.findViewById(R.id.tv_building_price)).getText().toString());
    }
}
