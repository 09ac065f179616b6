/*
 * Pins the CooperationUtils rules as static calls under Robolectric. Prices and areas go in as
 * decimal strings and come back as scaled longs or display strings. Filter bounds turn into range
 * labels, and house and demand type codes map to trade and demand types.
 */
package com.kakao.second.cooperation.utils;

import static org.junit.Assert.assertEquals;

import com.kakao.second.enums.TradeType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 房源价格/面积的存储刻度、筛选区间文案与交易类型：发布、编辑、列表筛选都按这些规则换算 */
@RunWith(RobolectricTestRunner.class)
public class CooperationUtilsTest {

    @Test
    public void pricesAndAreasAreStoredScaledAndShownBack() {
        // 售价以万元录入，存 ×10^7；租金以元录入，存 ×1000；非出售的类型都按租金换算
        assertEquals(1234500000L, CooperationUtils.setPrice(CooperationType.BUY_SELL, "123.45"));
        assertEquals("123.45", CooperationUtils.getPriceStr(CooperationType.BUY_SELL, 1234500000L));
        assertEquals(3500000L, CooperationUtils.setPrice(CooperationType.RENT, "3500"));
        assertEquals("3500", CooperationUtils.getPriceStr(CooperationType.RENT, 3500000L));
        // A raw int type code is accepted. Code 5 takes the rent scale and gives the same
        // 3,500,000 as RENT.
        assertEquals(3500000L, CooperationUtils.setPrice(5, "3500"));
        // The unit suffix depends on the type: the sale price gets 万元 and the rent gets 元/月.
        assertEquals("123.45万元", CooperationUtils.getPriceStrWithUnit(CooperationType.BUY_SELL, 1234500000L));
        assertEquals("3500元/月", CooperationUtils.getPriceStrWithUnit(CooperationType.RENT, 3500000L));
        // 空输入存 0；面积截断到千分之一，显示四舍五入到两位
        assertEquals(0L, CooperationUtils.setPrice(CooperationType.BUY_SELL, ""));
        // 89.4567 × 1000 = 89456.7, which is truncated to 89456. Reading it back, 89.456 rounds to
        // 89.46.
        assertEquals(89456L, CooperationUtils.setArea("89.4567"));
        assertEquals(89.46, CooperationUtils.getDouble(89456L), 0.0);
        // setDouble uses the same ×1000 scale as areas, so 2.5 becomes 2500.
        assertEquals(2500, CooperationUtils.setDouble("2.5"));
    }

    @Test(expected = NumberFormatException.class)
    public void aPriceThatIsNotANumberIsRefused() {
        // A unit inside the number cannot be parsed. The exception escapes to the caller, unlike
        // an empty string, which is stored as 0.
        CooperationUtils.setPrice(CooperationType.BUY_SELL, "12万");
    }

    @Test
    public void filterRangesReadAsOpenOrClosedBounds() {
        // Cases traced: 0 and 0 give no bound at all; a 0 minimum gives an "under" label; a -1
        // maximum gives an "over" label. The boolean picks integer output (false prints 80.0), and
        // a null unit leaves a bare range.
        assertEquals("不限", CooperationUtils.getStrWithMinAndMax(0, 0, true, "㎡"));
        assertEquals("120㎡以下", CooperationUtils.getStrWithMinAndMax(0, 120, true, "㎡"));
        assertEquals("80㎡以上", CooperationUtils.getStrWithMinAndMax(80, -1, true, "㎡"));
        assertEquals("80.0-120.0万", CooperationUtils.getStrWithMinAndMax(80, 120, false, "万"));
        assertEquals("80-120", CooperationUtils.getStrWithMinAndMax(80, 120, true, null));
    }

    @Test
    public void tradeAndDemandTypesFollowTheHouseType() {
        // The pairs checked: (0,1) and (0,2) give the two rent trade types, (1,1) a sale house,
        // and (7,0) BUY.
        assertEquals(TradeType.RENT_HOUSE, CooperationUtils.getTradeType(0, 1));
        assertEquals(TradeType.RENT, CooperationUtils.getTradeType(0, 2));
        assertEquals(TradeType.SALE_HOUSE, CooperationUtils.getTradeType(1, 1));
        assertEquals(TradeType.BUY, CooperationUtils.getTradeType(7, 0));
        assertEquals(6, CooperationUtils.getDeamndType(CooperationType.RENT));
        assertEquals(1, CooperationUtils.getDeamndType(CooperationType.BUY_SELL));
        // An unknown code such as -1 gets the same demand type as BUY_SELL, 1.
        assertEquals(1, CooperationUtils.getDeamndType(-1));
    }
}
