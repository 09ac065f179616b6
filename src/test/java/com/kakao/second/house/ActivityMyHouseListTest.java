/*
 * Publishes second-hand houses through SecondHouses, opens My Houses as the app starts it, and
 * checks its rows. One test reads the row's price and area, refreshes the house's time, and
 * deletes it by long press. It then queries the server's house list to prove the house is no
 * longer stored. The other test seeds purchase demands from two brokers and checks the row's
 * matched-customer count. listing is public and is reused by the house detail tests.
 */
package com.kakao.second.house;

import static com.kakao.topbroker.control.Screens.find;
import static com.kakao.topbroker.control.Screens.settle;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.dorvono.dorvono.component.http.Transform;
import com.kakao.second.SecondHouses;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.bean.version6.SecondHouseItem;
import com.kakao.topbroker.bean.version6.SecondHouseSearch;
import com.kakao.topbroker.control.customer.BrokerSession;
import com.kakao.topbroker.http.WrapList;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.telsarel.broker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 我的房源：发布页面发布的二手房列在“出售”里（价格、面积、户型按房源的单位）；长按删除后从列表和服务端消失；刷新时间成功 */
public class ActivityMyHouseListTest extends LoggedInBrokerTest {

    /** 我的房源 as the app starts it, once it lists the house whose row reads this title */
    public static ActivityMyHouseList listing(String title) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityMyHouseList.start(host);
        ActivityMyHouseList screen = SecondHouses.next(host);
        // The list loads over the network. Waiting for the titled row keeps callers from reading a
        // list that is still empty.
        waitFor(() -> find(screen.findViewById(R.id.xRecyclerView), R.id.rl_main, title) != null);
        return screen;
    }

    @Test
    public void aPublishedHouseIsListedRefreshedAndTakenOff() throws Exception {
        AppLogin.logIn("13800000001");
        // Worked value: 2,685,000 / 10,000 = 268.5, shown as 268.5万元 below. The area 89 is shown
        // as 89.0㎡.
        long id = SecondHouses.addSecond(803, "龙湖滟澜山", 2685000, 89, 3);

        View list = listing("龙湖滟澜山  3室2厅1卫").findViewById(R.id.xRecyclerView);
        View row = find(list, R.id.rl_main, "龙湖滟澜山  3室2厅1卫");
        assertNotNull("the published house is listed", row);
        assertEquals("268.5万元", ((TextView) row.findViewById(R.id.tv_building_price)).getText().toString());
        assertEquals("89.0㎡", ((TextView) row.findViewById(R.id.tv_building_area)).getText().toString());

        // Resetting makes any toast read after the refresh come from the refresh itself.
        ShadowToast.reset();
        // find returns the rl_main view. Its parent is the whole list item, which holds the
        // refresh button and is long-pressed later.
        View item = (View) row.getParent();
        item.findViewById(R.id.tv_building_update).performClick();
        settle(); // its answer comes
        assertNull("refreshing the time is not refused", ShadowToast.getTextOfLatestToast());

        // the refreshed house moves to the top: its row as it stands now (the old one may hold the house that was above it)
        item = (View) find(list, R.id.rl_main, "龙湖滟澜山  3室2厅1卫").getParent();
        item.performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The positive button labelled 确定 confirms the deletion in the dialog.
        find(confirm.getWindow().getDecorView(), R.id.btn_material_positive, "确定").performClick();
        waitFor(() -> find(list, R.id.rl_main, "龙湖滟澜山  3室2厅1卫") == null);
        assertNull("the row is gone", find(list, R.id.rl_main, "龙湖滟澜山  3室2厅1卫"));
        // No toast at all means the deletion was not refused.
        assertNull(ShadowToast.getTextOfLatestToast());

        SecondHouseSearch all = new SecondHouseSearch();
        all.setPageIndex(1);
        // One page of up to 50 houses is read back from the server. The loop fails if any of them
        // carries the deleted id.
        all.setPageSize(50);
        WrapList<SecondHouseItem> left = BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).getHouseSecondList(all)
                .compose(Transform.<WrapList<SecondHouseItem>>applyNormalTransform()).toBlocking().first().getData();
        for (SecondHouseItem house : left.getItems()) {
            if (house.getId() == id) {
                throw new AssertionError("the house is still stored");
            }
        }
    }

    @Test
    public void aHouseShowsHowManyCustomersItFitsOfEveryBroker() throws Exception {
        // 李华's 邓女士 and his own 陈先生 want a two-room in 上城区 at 200-300 万
        AppLogin.logIn("13800000002");
        // This broker's demand is for a newly added customer. Its ranges, 220-280 万 and 70-90 ㎡
        // with two rooms, hold the house published below.
        SecondHouses.addPurchase("{\"customerId\":" + BrokerSession.addCustomer("邓女士", "13711118802") + ",\"cityId\":112,"
                + "\"districtIdList\":[11202],\"minPrice\":220,\"maxPrice\":280,\"minArea\":70,\"maxArea\":90,\"roomList\":[2],\"demandType\":2}");
        // Logging out first makes the next demand belong to the second broker.
        AppLogin.logOut();
        AppLogin.logIn("13800000001");
        // The second demand's wider ranges, 200-300 万 and 60-100 ㎡, also hold the house.
        SecondHouses.addPurchase("{\"customerId\":2001,\"cityId\":112,\"districtIdList\":[11202],"
                + "\"minPrice\":200,\"maxPrice\":300,\"minArea\":60,\"maxArea\":100,\"roomList\":[2],\"demandType\":2}");
        // The house at 2,450,000 is 245 万 with 78 ㎡ and two rooms, inside both demands' price,
        // area and room lists.
        SecondHouses.addSecond(802, "南都花园", 2450000, 78, 2);

        View list = listing("南都花园  2室2厅1卫").findViewById(R.id.xRecyclerView);
        View item = (View) find(list, R.id.rl_main, "南都花园  2室2厅1卫").getParent();
        assertEquals(View.VISIBLE, item.findViewById(R.id.rl_building_intent).getVisibility());
        // Both brokers' customers are counted, hence 2.
        assertEquals("匹配到 2 个意向客户", ((TextView) item.findViewById(R.id.tv_building_intent)).getText().toString());
    }
}
