/*
 * Checks through reflection that each int field of every nested class of the share package's R,
 * anim excepted, names a resource of the same entry name and type in the app's Resources. It then
 * reads one string and one string array by value, so the ids also lead to the expected content.
 */
package com.kakao.topbroker.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareResourcesTest {

    /** Every id hard-coded in the share package's R names its own resource (anim ids can't be pinned by aapt v1). */
    @Test
    public void handWrittenIdsResolveToTheirResources() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            if (type.getSimpleName().equals("anim")) {
                continue;
            }
            for (Field f : type.getDeclaredFields()) {
                // The fields are static, so getInt takes null as its object.
                int id = f.getInt(null);
                // The message names the failing field as type/name, so a failure points straight
                // at the wrong id.
                assertEquals(type.getSimpleName() + "/" + f.getName(), f.getName(), res.getResourceEntryName(id));
                assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
                checked++;
            }
        }
        // The count keeps the test from passing with no checks at all, as it would if R held no
        // nested classes.
        assertTrue(checked > 300);
        assertEquals("微信好友", res.getString(R.string.sys_share_to_wechat));
        assertEquals(2, res.getStringArray(R.array.smssdk_country_group_z).length);
    }
}
