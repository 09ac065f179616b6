package com.kakao.second;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.kakao.second.cooperation.CooperationDetailActivity;
import com.kakao.second.house.ActivityMyHouseList;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.telsarel.broker.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 二手房/租房、发布、合作各页面的主列表或主表单在屏幕上显示出来（有高度、在屏幕内） */
public class SecondScreensShowTest extends LoggedInBrokerTest {

    private static void shows(Activity screen, int id) {
        View view = screen.findViewById(id);
        Rect onScreen = new Rect();
        waitFor(() -> view.isShown() && view.getHeight() > 0);
        assertTrue(screen.getClass().getSimpleName() + " shows " + screen.getResources().getResourceEntryName(id),
                view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(onScreen) && onScreen.height() > 0);
    }

    @Test
    public void theMainListsAndFormsShow() throws Exception {
        AppLogin.logIn("13800000001");
        shows(SecondHouses.label(7), R.id.xRecyclerView);
        shows(SecondHouses.label(8), R.id.xRecyclerView);
        shows(SecondHouses.label(24), R.id.xRecyclerView);
        shows(SecondHouses.label(34), R.id.recyclerView);
        Activity guide = SecondHouses.label(27);
        shows(guide, R.id.rl_info);
        guide.findViewById(R.id.rl_info).performClick();
        shows(SecondHouses.next(guide), R.id.ll_info_content);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityMyHouseList.start(host);
        shows(SecondHouses.next(host), R.id.xRecyclerView);
        ActivityWebView.checkUrl(host, "topbroker://secondHouse/detail?houseId=9501&houseType=1");
        shows(SecondHouses.next(host), R.id.house_name);
        CooperationDetailActivity.startSelf(host, 7001L);
        shows(SecondHouses.next(host), R.id.tv_sell_house);
    }
}
