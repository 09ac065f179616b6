/*
 * Adds sale and rent houses through SecondHouses, opens home labels 7 and 8, and checks the lists,
 * their filter pops and the district map. row and names read the RecyclerView after laying it out
 * as a 1080×1600 window, so only what that height shows is checked. pop taps a title and returns
 * the newest PopupWindow's content, laid out the same way. The pops are built from data the screen
 * loads apart from the list, so the tests read the private region and allSearchCondition fields by
 * reflection and wait for them before opening a pop. field does the same on the map fragment.
 * Expected lists also hold houses already on the server, such as 南都花园 3室2厅 118㎡.
 */
package com.kakao.topbroker.control.main.activity;

import static com.kakao.topbroker.control.Screens.find;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.common.support.utils.PreferencesUtil;
import com.kakao.second.SecondHouses;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.bean.post.adddemand.RegionBean;
import com.kakao.topbroker.control.main.utils.SearchConditionType;
import com.kakao.topbroker.control.map.fragment.BaseHouseMapFragment;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** 二手房、租房列表（首页标签 7、8）：发布的房源带佣金显示，点开是它自己的页面；区域与总价筛选；更多里的房龄、电梯（朝向、楼层有选项）和租房的房屋类型筛选；更多里选的房源标签只留带着它的房源；地图上各区的房源数 */
public class SecondHouseListActivityTest extends LoggedInBrokerTest {

    @Before
    public void logIn() throws Exception {
        // Runs before every test, so each one starts logged in as the same broker.
        AppLogin.logIn("13800000001");
        // the home city is kept in the app's database from one test to the next (ActSelectCityTest picks 南京)
        PreferencesUtil.getInstance().setSelectCityIdConf("112");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(Activity screen, String name) {
        View list = screen.findViewById(R.id.xRecyclerView);
        // the list laid out as on a phone's screen: a house added in the same second as others may come after them
        waitFor(() -> find(laidOut(list), R.id.rl_main, name) != null);
        // Found again after the wait because the lambda cannot hand the row back. The non-null
        // assertion reports a timeout by the house's name.
        View row = find(laidOut(list), R.id.rl_main, name);
        assertNotNull(name + " is listed", row);
        return row;
    }

    @Test
    public void publishedHousesAreListedWithTheCustomerSideCommission() {
        // A price of 3000000 is shown as 300万元 with a 3万元 commission, 1% of the price.
        SecondHouses.addSecond(803, "龙湖滟澜山", 3000000, 89, 3);
        SecondHouses.addRent(803, "龙湖滟澜山", 4500, 60);

        View sell = row(SecondHouses.label(7), "龙湖滟澜山 3室2厅 89㎡");
        assertEquals("300万元", text(sell, R.id.tv_all_price));
        assertEquals("3万元", text(sell, R.id.tv_commission));
        assertEquals("滨江区-长河", text(sell, R.id.tv_building_plate));

        View rent = row(SecondHouses.label(8), "龙湖滟澜山 2室1厅 60㎡");
        assertEquals("4500元/月", text(rent, R.id.tv_rent_price));
        // The 2700元 commission is 60% of one month's 4500元 rent.
        assertEquals("2700元", text(rent, R.id.tv_commission));
    }

    @Test
    public void aListedHouseOpensItsOwnPage() {
        long sale = SecondHouses.addSecond(802, "南都花园", 2800000, 81, 2);
        long rent = SecondHouses.addRent(802, "南都花园", 3900, 55);
        Activity sell = SecondHouses.label(7);
        row(sell, "南都花园 2室2厅 81㎡").performClick();
        // Each row opens a page whose url ends with the id addSecond or addRent returned, so two
        // houses in the same building open different pages.
        assertEquals(StubServer.BASE_URL + "share/house/" + sale, shadowOf(sell).getNextStartedActivity().getStringExtra("url"));
        Activity let = SecondHouses.label(8);
        row(let, "南都花园 2室1厅 55㎡").performClick();
        assertEquals(StubServer.BASE_URL + "share/house/" + rent, shadowOf(let).getNextStartedActivity().getStringExtra("url"));
    }

    private static View pop(Activity screen, int title) {
        screen.findViewById(title).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The newest pop is taken and must be showing, which ties it to this tap.
        assertTrue(pop.isShowing());
        return laidOut(pop.getContentView());
    }

    /** the pop's (or the list's) rows as a 1080×1600 window lays them out */
    private static View laidOut(View content) {
        // Pending main-looper work runs first, so adapter updates reach the views before they are
        // measured.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1600);
        return content;
    }

    private static boolean regionLoaded(Activity screen) {
        try {
            // A non-null region field means the districts have loaded. A renamed field fails the
            // test as an AssertionError.
            Field f = SecondHouseListActivity.class.getDeclaredField("region");
            f.setAccessible(true);
            return f.get(screen) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> names(Activity screen) {
        return SecondHouses.texts(screen.findViewById(R.id.xRecyclerView), R.id.tv_building_name);
    }

    @Test
    public void theRegionAndTotalPricePopsFilterTheList() {
        SecondHouses.addSecond(805, "金地自在城", 2500000, 70, 2);
        Activity screen = SecondHouses.label(7);
        row(screen, "金地自在城 2室2厅 70㎡");

        // the pop is built from the districts the screen asked for apart from the list: they must have come
        waitFor(() -> regionLoaded(screen));
        View region = pop(screen, R.id.view_city);
        // Tapping 上城区 fills in its sub-regions; waiting for 望江 makes sure that load finished
        // before submit.
        View district = find(region.findViewById(R.id.recycle_view_region), R.id.ll_parent, "上城区");
        assertNotNull("the city's districts are offered", district);
        district.performClick();
        waitFor(() -> find(laidOut(region).findViewById(R.id.recycle_view_sub_region), R.id.ll_parent, "望江") != null);
        region.findViewById(R.id.tv_submit).performClick();
        // Two houses lie in 上城区: the one just added and one already on the server.
        String inTheDistrict = "[金地自在城 2室2厅 70㎡, 南都花园 3室2厅 118㎡]";
        waitFor(() -> inTheDistrict.equals(names(screen).toString()));
        assertEquals(inTheDistrict, names(screen).toString());
        assertEquals("上城区", text(screen.findViewById(R.id.view_city), R.id.tv_select_title));

        View price = pop(screen, R.id.view_all_price);
        ((View) find(price, R.id.ll_tag, "500万以上").getParent()).performClick();
        price.findViewById(R.id.tv_submit).performClick();
        // Only the house priced above 500万 is left; 金地自在城 at 250万 drops out.
        waitFor(() -> "[南都花园 3室2厅 118㎡]".equals(names(screen).toString()));
        assertEquals("[南都花园 3室2厅 118㎡]", names(screen).toString());
    }

    @Test
    public void theMorePopsAgeAndElevatorFilterTheList() throws Exception {
        SecondHouses.addSecond(801, "文鼎苑", 5200000, 95, 3);
        SecondHouses.addSecond(802, "南都花园", 2450000, 78, 2);
        Activity screen = SecondHouses.label(7);
        waitFor(() -> !names(screen).isEmpty());
        // The more pop is built from these four condition types; opened before they load, it would
        // offer no age, direction, lift or floor tags.
        waitFor(() -> conditions(screen).keySet().containsAll(EnumSet.of(SearchConditionType.buildingAge, SearchConditionType.direction,
                SearchConditionType.elevator, SearchConditionType.buildingHeight)));
        View more = pop(screen, R.id.view_more);
        assertNotNull("directions are offered", find(more, R.id.ll_tag, "南北通透"));
        assertNotNull("floors are offered", find(more, R.id.ll_tag, "高楼层"));
        // 文鼎苑 was built in 1998 without a lift, 南都花园 in 2006 with one
        ((View) find(more, R.id.ll_tag, "20年以上").getParent()).performClick();
        ((View) find(laidOut(more), R.id.ll_tag, "有电梯").getParent()).performClick();
        more.findViewById(R.id.tv_submit).performClick();
        // 文鼎苑 has no lift and drops out, while both 南都花园 houses pass both filters.
        String old = "[南都花园 2室2厅 78㎡, 南都花园 3室2厅 118㎡]";
        waitFor(() -> old.equals(names(screen).toString()));
        assertEquals(old, names(screen).toString());
    }

    @Test
    public void theRentListsHouseTypesFilterIt() throws Exception {
        SecondHouses.addRent(803, "龙湖滟澜山", 3300, 45);
        Activity screen = SecondHouses.label(8);
        waitFor(() -> !names(screen).isEmpty());
        waitFor(() -> conditions(screen).containsKey(SearchConditionType.houseType));
        View more = pop(screen, R.id.view_more);
        assertNotNull("在租 is offered", find(more, R.id.ll_tag, "在租"));
        ((View) find(more, R.id.ll_tag, "已租").getParent()).performClick();
        more.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> names(screen).isEmpty());
        assertEquals("no house of the list is let", "[]", names(screen).toString());
    }

    @Test
    public void theLabelsPickedUnderMoreKeepTheHousesCarryingThem() throws Exception {
        SecondHouses.addSecond(801, "文鼎苑", 5100000, 101, 3, "满五唯一", "近地铁");
        SecondHouses.addSecond(801, "文鼎苑", 5100000, 102, 3, "学区房");
        SecondHouses.addSecond(801, "文鼎苑", 5100000, 103, 3);
        SecondHouses.addRent(805, "金地自在城", 4100, 61, "拎包入住");
        SecondHouses.addRent(805, "金地自在城", 4100, 62, "近地铁");
        // Each entry holds the home label, the tag to pick, the house carrying that tag, and then
        // the list's houses without it.
        String[][] lists = {{"7", "满五唯一", "文鼎苑 3室2厅 101㎡", "文鼎苑 3室2厅 102㎡", "文鼎苑 3室2厅 103㎡"},
                {"8", "拎包入住", "金地自在城 2室1厅 61㎡", "金地自在城 2室1厅 62㎡"}};
        for (String[] list : lists) {
            Activity screen = SecondHouses.label(Integer.parseInt(list[0]));
            row(screen, list[3]);
            // Label 7 needs secondLabel tags and label 8 needs rentLabel tags before its pop is
            // opened.
            waitFor(() -> conditions(screen).containsKey(list[0].equals("7") ? SearchConditionType.secondLabel : SearchConditionType.rentLabel));
            View more = pop(screen, R.id.view_more);
            View label = find(more, R.id.ll_tag, list[1]);
            // A tag with zero width or height is in the view tree but was not drawn.
            assertTrue(list[1] + " is offered and drawn", label.getWidth() > 0 && label.getHeight() > 0);
            ((View) label.getParent()).performClick();
            more.findViewById(R.id.tv_submit).performClick();
            // the rows a 1600 px list shows (the houses of this test were added last: all of them before the filter)
            List<String> others = Arrays.asList(list).subList(3, list.length);
            View rows = screen.findViewById(R.id.xRecyclerView);
            // Both conditions are waited for together: the carrier showing and every house without
            // the tag gone.
            waitFor(() -> SecondHouses.texts(laidOut(rows), R.id.tv_building_name).contains(list[2])
                    && Collections.disjoint(SecondHouses.texts(laidOut(rows), R.id.tv_building_name), others));
            List<String> names = SecondHouses.texts(laidOut(rows), R.id.tv_building_name);
            assertTrue(names.toString(), names.contains(list[2]));
            assertTrue(names + " carry " + list[1], Collections.disjoint(names, others));
        }
    }

    /** the filter options the screen has loaded, by type */
    @SuppressWarnings("unchecked")
    private static Map<SearchConditionType, ?> conditions(Activity screen) {
        try {
            // Looked up on the screen's runtime class, so both the sale and rent screens must
            // declare allSearchCondition themselves; an inherited field would not be found.
            Field f = screen.getClass().getDeclaredField("allSearchCondition");
            f.setAccessible(true);
            return (Map<SearchConditionType, ?>) f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theMapCountsPublishedHousesAtTheirDistricts() throws Exception {
        SecondHouses.addSecond(804, "文鼎花园", 3200000, 90, 3);
        Activity screen = SecondHouses.label(7);
        screen.findViewById(R.id.iv_buildingmap).performClick();
        // The map fragment is added into fl_map_content only after the map icon's tap, so the test
        // waits for it.
        waitFor(() -> ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.fl_map_content) != null);
        BaseHouseMapFragment map = (BaseHouseMapFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.fl_map_content);
        List<Marker> markers = field(map, "regionMarkers");
        waitFor(() -> markers.size() == 3);
        List<RegionBean> regions = field(map, "cacheRegionBeanList");
        // The i-th marker must sit at the i-th cached district's latitude, so markers follow the
        // districts' order.
        for (int i = 0; i < regions.size(); i++) {
            RegionBean district = regions.get(i);
            assertEquals(district.getLatitude(), markers.get(i).getPosition().latitude, 1e-6);
            if ("西湖区".equals(district.getAreaName())) {
                // The district's count comes back as a string.
                assertEquals("2", district.getCount());
                assertEquals(30.274, district.getLatitude(), 1e-6);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // Looked up on BaseHouseMapFragment itself, so the field must be declared there, even when
        // owner is a subclass.
        Field f = BaseHouseMapFragment.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }
}
