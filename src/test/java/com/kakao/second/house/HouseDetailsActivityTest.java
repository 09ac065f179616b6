package com.kakao.second.house;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.common.component.optionview.OptionsView;
import com.common.support.utils.AbTypeUtils;

import com.kakao.second.SecondHouses;
import com.kakao.second.match.ActivityMatch;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.customer.BrokerSession;
import com.telsarel.broker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * 二手房详情：topbroker://secondHouse 链接打开发布的房源（小区、区域来自它的小区）；
 * 点“匹配客户”列出需求与这套房相符的客户，不符的不列；更多 → 编辑里选的装修情况存下后详情照样显示
 */
@Config(qualifiers = "w360dp-h1200dp")
public class HouseDetailsActivityTest extends LoggedInBrokerTest {

    @Test
    public void theLinkOpensAPublishedHouseWhoseMatchListsTheCustomersItFits() throws Exception {
        AppLogin.logIn("13800000001");
        long id = SecondHouses.addSecond(803, "龙湖滟澜山", 3000000, 89, 3);
        // 刘女士要在滨江区买 250-350 万、80-100 平的三室（同 ActCustomerDemand 提交的求购需求）
        String demand = "{\"customerId\":2002,\"cityId\":112,\"districtIdList\":[11203],"
                + "\"minPrice\":250,\"maxPrice\":350,\"minArea\":80,\"maxArea\":100,\"roomList\":[3],\"demandType\":2}";
        SecondHouses.addPurchase(demand);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ActivityWebView.checkUrl(host, "topbroker://secondHouse/detail?houseId=" + id + "&houseType=1"));
        HouseDetailsActivity detail = SecondHouses.next(host);
        TextView name = detail.findViewById(R.id.house_name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("龙湖滟澜山", name.getText().toString());
        assertEquals("滨江区", ((TextView) detail.findViewById(R.id.tv_region)).getText().toString());
        assertEquals("300.0万元", ((TextView) detail.findViewById(R.id.tv_price_content)).getText().toString());

        detail.findViewById(R.id.tv_apply).performClick();
        ActivityMatch match = SecondHouses.next(detail);
        waitFor(() -> names(match).contains("刘女士"));
        List<String> names = names(match);
        assertTrue(names.contains("刘女士"));
        assertFalse("陈先生 wants 西湖区", names.contains("陈先生"));
    }

    @Test
    public void aHouseEditedToFullyDecoratedShowsItOnItsDetail() throws Exception {
        AppLogin.logIn("13800000001");
        long id = SecondHouses.addSecond(802, "南都花园", 2600000, 70, 2);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityWebView.checkUrl(host, "topbroker://secondHouse/detail?houseId=" + id + "&houseType=1");
        HouseDetailsActivity detail = SecondHouses.next(host);
        TextView decorate = detail.findViewById(R.id.tv_decorate_type);
        waitFor(() -> decorate.getText().length() > 0);
        // the dictionaries the app loads as it starts (the edit form's pickers offer them)
        AbTypeUtils.newInstance().getConfigList(detail);
        waitFor(() -> !AbTypeUtils.newInstance().getHouseDecorate().isEmpty());

        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_more, 0);
        RecyclerView actions = popup().getContentView().findViewById(R.id.xRecyclerView);
        BrokerSession.row(actions, R.id.action_info, "编辑").performClick();
        ActivityEditHouse edit = SecondHouses.next(detail);
        waitFor(() -> ((TextView) edit.findViewById(R.id.tv_village_name)).getText().length() > 0);
        ((OptionsView) edit.findViewById(R.id.ov_house_type)).getRightTvParent().performClick();
        popup().getContentView().findViewById(R.id.btn_confirm).performClick();
        ((OptionsView) edit.findViewById(R.id.ov_decorate)).getRightTvParent().performClick();
        // the first decoration offered
        popup().getContentView().findViewById(R.id.btn_confirm).performClick();
        assertEquals("精装", ((OptionsView) edit.findViewById(R.id.ov_decorate)).getRightText());
        edit.findViewById(R.id.btn_submit).performClick();
        waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());

        waitFor(() -> "精装".contentEquals(decorate.getText()));
        assertEquals("精装", decorate.getText().toString());
        assertEquals("精装", ((TextView) detail.findViewById(R.id.tv_decorate)).getText().toString());
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static List<String> names(Activity match) {
        return SecondHouses.texts(match.findViewById(R.id.xRecyclerView), R.id.tv_building_name);
    }
}
