/*
 * Drives the combined building search end to end against the local server at StubServer.BASE_URL.
 * It seeds four second-hand houses in one estate through the broker API, switches the search
 * screen to the second-hand type and searches part of the estate's name. Window positions then
 * show that the section title is one short line with the first result right under it and inside
 * the list. The expected commission is recomputed from the shown price. The test then scrolls to
 * the section's more row, opens the more-houses screen and checks the first row's picture with a
 * shared picture check.
 */
package com.kakao.topbroker.control.main.activity;

import static com.kakao.topbroker.control.Screens.find;
import static com.kakao.topbroker.control.Screens.layOut;
import static com.kakao.topbroker.control.Screens.rowOf;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.PreferencesUtil;
import com.dorvono.dorvono.component.http.Transform;
import com.kakao.second.SecondHouses;
import com.kakao.second.house.ActivitySearchHouseMore;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.bean.version6.PictureDTO;
import com.kakao.topbroker.bean.version6.SecondHouseItem;
import com.kakao.topbroker.control.article.activity.TopCollegeActivityTest;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stubserver.StubServer;

/**
 * 楼盘搜索换成二手房搜一个词：平台楼盘的标题是一行，搜到的房源紧接在它下面，超过三套时末尾一行“查看更多楼盘”；
 * 点开的更多房源里，一行的房源图是一张图的大小，图按这个大小加载
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ActSearchIndexBuildingTest extends LoggedInBrokerTest {

    /**
     * Returns the view's top edge in window coordinates. Rows sitting in different parents can be
     * compared this way, which getTop would not allow.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    @Test
    public void secondHandResultsFollowTheirOneLineTitleAndTheirMoreRowsShowPictures() throws Exception {
        AppLogin.logIn("13800000001");
        // The selected city is set before any house is seeded or searched.
        PreferencesUtil.getInstance().setSelectCityIdConf("112");
        BrokerServiceApi api = BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class);
        // Four houses are seeded so the section has more than it shows. Prices step by 100000,
        // from 3000000 to 3300000.
        for (int i = 0; i < 4; i++) {
            long id = SecondHouses.addSecond(803, "龙湖滟澜山", 3000000 + i * 100000, 89, 3);
            // Each seeded house is read back in full before it is edited, so the edit sends its
            // existing fields along with the new picture and commission values.
            SecondHouseItem house = api.getHouseSecondDetail(id).compose(Transform.<SecondHouseItem>applyNormalTransform()).toBlocking().first().getData();
            PictureDTO picture = new PictureDTO();
            picture.setUrl(StubServer.BASE_URL + "files/seed/blue.png");
            house.setPictures(Collections.singletonList(picture));
            house.setCommissionRate(0.015);
            // An owner scale of 3 and a customer scale of 7 give the customer side 7 of 10, which
            // the commission assertion below relies on.
            house.setOwnerScale(3);
            house.setCustomerScale(7);
            // toBlocking().first() waits for each edit to finish before the next house is seeded.
            api.editHouseSecond(house).compose(Transform.<Boolean>applyNormalTransform()).toBlocking().first();
        }
        // The search screen is started from a plain host activity and then picked up with
        // SecondHouses.next.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActSearchIndexBuilding.startActSearchAllBuild(host);
        Activity search = SecondHouses.next(host);
        // The type chooser is opened and the second-hand type is picked before the query is typed
        // and submitted.
        search.findViewById(R.id.ll_choose_type).performClick();
        search.findViewById(R.id.fl_type_second).performClick();
        ((EditText) search.findViewById(R.id.edt_search)).setText("滟澜山");
        search.findViewById(R.id.fl_search).performClick();

        View window = search.getWindow().getDecorView();
        RecyclerView list = search.findViewById(R.id.xRecyclerView);
        // The whole window is laid out on each poll, because results arrive asynchronously and
        // rows have no positions until layout. The assertion fails if the title never appears.
        assertTrue(waitFor(() -> {
            layOut(window);
            return find(list, R.id.tv_title, "平台楼盘") != null;
        }));
        // rowOf lifts the found title text to its list row. The child right after that row is the
        // first result.
        View title = rowOf(list, find(list, R.id.tv_title, "平台楼盘"));
        View first = list.getChildAt(list.indexOfChild(title) + 1);
        String where = "title " + top(title) + "+" + title.getHeight() + ", first " + top(first) + "+" + first.getHeight()
                + ", list ends " + (top(list) + list.getHeight());
        // The title row must be under 200 px tall, and the first row must start within 10 px of
        // the title's bottom. If not, the where string reports every position.
        assertTrue(where, title.getHeight() < 200 && top(first) - top(title) - title.getHeight() < 10);
        assertTrue(where, ((TextView) first.findViewById(R.id.tv_building_name)).getText().toString().startsWith("龙湖滟澜山")
                && top(first) + first.getHeight() <= top(list) + list.getHeight());
        // its commission: the customer side's 7 of 10 of 1.5% of its price (300万 → 31500元)
        String price = ((TextView) first.findViewById(R.id.tv_building_price)).getText().toString();
        // Example: a shown price of 300万元 gives 300 × 10000 × 0.015 × 0.7 = 31500, so the
        // commission must read 31500元. Math.round brings the value to whole yuan.
        assertEquals(price, Math.round(Double.parseDouble(price.replace("万元", "")) * 10000 * 0.015 * 0.7) + "元",
                ((TextView) first.findViewById(R.id.tv_building_commission)).getText().toString());

        // four houses: the section shows three and ends in its more row
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Scrolling alone does not place rows. The explicit layout makes the more row a child with
        // a real size.
        layOut(window);
        View more = rowOf(list, find(list, R.id.tv_title, "查看更多楼盘"));
        assertTrue("more " + top(more) + "+" + more.getHeight(), more.getHeight() < 200 && more.findViewById(R.id.tv_title).getWidth() > 0);

        // rl_bottom inside the more row takes the click that opens the more-houses screen.
        more.findViewById(R.id.rl_bottom).performClick();
        ActivitySearchHouseMore houses = SecondHouses.next(search);
        ViewGroup rows = houses.findViewById(R.id.xRecyclerView);
        // The wait holds until the first row is bound and contains a picture view.
        assertTrue(waitFor(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.iv_building_pic) != null));
        layOut(houses.getWindow().getDecorView());
        // The picture view is checked only after the window is laid out, so it has the size the
        // image load uses.
        TopCollegeActivityTest.picture(rows.getChildAt(0).findViewById(R.id.iv_building_pic), 75);
    }
}
