/*
 * Checks the AbCommonCenter settings. Before a server time is saved, getServerSystemTime falls
 * back to the device's current date. A second set on the same key replaces the first, and getInt
 * returns the given default when the stored text, such as "12a", doesn't parse.
 */
package com.common.support.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvono.dorvono.utils.AbStdDateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 应用的公共设置存在本地数据库（LiteOrm）里，每个键一行，再存同一键时取到的是新值 */
@RunWith(RobolectricTestRunner.class)
public class AbCommonCenterTest {

    @Test
    public void settingsAreKeptPerKeyAndReplacedWhenSetAgain() {
        // no server time yet: today's date and time on the device
        assertTrue(AbCommonCenter.getServerSystemTime().startsWith(AbStdDateUtils.getCurrentDateStr().substring(0, 10)));
        AbCommonCenter.setServerSystemTime("2026-12-16 08:00:00");
        AbCommonCenter.setCityIdConf("112");
        AbCommonCenter.setCityIdConf("113");
        assertEquals("2026-12-16 08:00:00", AbCommonCenter.getServerSystemTime());
        assertEquals("113", AbCommonCenter.getCityIdConf());

        assertTrue(AbCommonCenter.getBoolean("guide", true));
        AbCommonCenter.setBoolean("guide", false);
        assertFalse(AbCommonCenter.getBoolean("guide", true));
        AbCommonCenter.setString("count", "12a");
        assertEquals(7, AbCommonCenter.getInt("count", 7));
    }
}
