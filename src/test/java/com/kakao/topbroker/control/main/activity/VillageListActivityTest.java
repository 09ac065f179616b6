package com.kakao.topbroker.control.main.activity;

import static com.kakao.topbroker.control.Screens.find;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.support.utils.PreferencesUtil;
import com.kakao.second.SecondHouses;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** 小区列表（首页标签 24）：每个小区显示在售、在租的房源套数，发布的房源也算在内，点开是小区的页面；单价和房龄筛选小区，行里是小区的均价 */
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
        // the row opens the village's own page
        row.performClick();
        assertEquals(StubServer.BASE_URL + "share/village/801", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void theUnitPriceAndAgePopsFilterTheVillages() throws Exception {
        AppLogin.logIn("13800000001");
        PreferencesUtil.getInstance().setSelectCityIdConf("112");
        Activity screen = SecondHouses.label(24);
        View list = screen.findViewById(R.id.xRecyclerView);
        waitFor(() -> !SecondHouses.texts(list, R.id.tv_name).isEmpty());
        // 4-6 万一平的小区里，建成 20 年以上的只有南都花园（2006 年）
        pick(screen, R.id.view_price, "4-6万");
        // the second pick once the first has answered: an answer coming late would stand in for the later one
        waitFor(() -> {
            List<String> prices = SecondHouses.texts(list, R.id.tv_price);
            return !prices.isEmpty() && prices.stream().allMatch(p -> p.matches("均价[45]\\d{4}元/㎡"));
        });
        pick(screen, R.id.view_ege, "20年以上");
        waitFor(() -> "[南都花园]".equals(SecondHouses.texts(list, R.id.tv_name).toString()));
        assertEquals("[南都花园]", SecondHouses.texts(list, R.id.tv_name).toString());
        assertEquals("[均价45000元/㎡]", SecondHouses.texts(list, R.id.tv_price).toString());
    }

    /** opens the title's pop once its options have come, picks the option and submits */
    private static void pick(Activity screen, int title, String option) {
        waitFor(() -> {
            screen.findViewById(title).performClick();
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return pop != null && pop.isShowing() && find(laidOut(pop.getContentView()), R.id.ll_tag, option) != null;
        });
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((View) find(content, R.id.ll_tag, option).getParent()).performClick();
        content.findViewById(R.id.tv_submit).performClick();
    }

    private static View laidOut(View content) {
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1600);
        return content;
    }
}
