package com.kakao.topbroker.control.main.activity;

import static com.kakao.topbroker.control.Screens.find;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.kakao.second.SecondHouses;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;

import org.junit.Test;

/** 小区列表（首页标签 24）：每个小区显示在售、在租的房源套数，发布的房源也算在内 */
public class VillageListActivityTest extends LoggedInBrokerTest {

    @Test
    public void eachVillageCountsItsHousesOnSaleAndForRent() throws Exception {
        AppLogin.logIn("13800000001");
        SecondHouses.addSecond(801, "文鼎苑", 4300000, 80, 2);
        SecondHouses.addRent(801, "文鼎苑", 3800, 50);

        Activity screen = SecondHouses.label(24);
        View list = screen.findViewById(R.id.xRecyclerView);
        waitFor(() -> find(list, R.id.rl_main, "文鼎苑") != null);
        View row = find(list, R.id.rl_main, "文鼎苑");
        assertNotNull(row);
        assertEquals("在售2套 在租1套", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
    }
}
