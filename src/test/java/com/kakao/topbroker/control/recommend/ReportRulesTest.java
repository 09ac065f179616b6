/*
 * Checks which report types ReportType.canSelect allows for building settings 0 and 1, and how
 * getWithValue handles an unknown value.
 */
package com.kakao.topbroker.control.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** 报备号码类型：楼盘只收全号时不能报隐号，收隐号时不能只报全号 */
public class ReportRulesTest {

    @Test
    public void aBuildingTakesOnlyTheNumberTypesItAllows() {
        assertTrue(ReportType.canSelect(0, ReportType.HIDE));
        assertFalse(ReportType.canSelect(0, ReportType.FULL));
        assertTrue(ReportType.canSelect(1, ReportType.FULL));
        assertFalse(ReportType.canSelect(1, ReportType.HIDE));
        assertTrue(ReportType.canSelect(1, ReportType.ALL));
        // Seven is not a value getWithValue maps, so the lookup must give NONE rather than fail.
        assertEquals(ReportType.NONE, ReportType.getWithValue(7));
    }
}
