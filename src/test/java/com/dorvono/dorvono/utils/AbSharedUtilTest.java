/*
 * Checks the preference helper AbSharedUtil: values are kept per key, unset keys return the
 * caller's default, encoded login data round-trips through AbEncryptUtils, and no two public
 * SConstant fields hold the same key.
 */
package com.dorvono.dorvono.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AbSharedUtilTest
{
    /** 每个键各存各的，覆盖只影响本键；没存过的键返回调用方给的默认值 */
    @Test
    public void valuesAreStoredPerKey()
    {
        AbSharedUtil.putString(AbSharedUtil.SConstant.Env, "test");
        AbSharedUtil.putString(AbSharedUtil.SConstant.CONTACT_ACCOUNT, "kf001");
        AbSharedUtil.putBoolean(AbSharedUtil.SConstant.Version_Guide, true);
        AbSharedUtil.putLong(AbSharedUtil.SConstant.CorrentTimeChange, -1500L);
        // Writing Env a second time, after other keys, shows that an overwrite replaces only that
        // key: "prod" must win over "test" while the others stay intact.
        AbSharedUtil.putString(AbSharedUtil.SConstant.Env, "prod");

        assertEquals("prod", AbSharedUtil.getString(AbSharedUtil.SConstant.Env, ""));
        assertEquals("kf001", AbSharedUtil.getString(AbSharedUtil.SConstant.CONTACT_ACCOUNT, ""));
        assertTrue(AbSharedUtil.getBoolean(AbSharedUtil.SConstant.Version_Guide, false));
        // A negative long is stored and read back unchanged.
        assertEquals(-1500L, AbSharedUtil.getLong(AbSharedUtil.SConstant.CorrentTimeChange, 0));

        assertEquals("", AbSharedUtil.getString(AbSharedUtil.SConstant.Splash_adv, ""));
        // For keys never written, whatever default the caller passes comes back: true here and
        // false on the next line.
        assertTrue(AbSharedUtil.getBoolean(AbSharedUtil.SConstant.isSetedGesturePwd, true));
        assertFalse(AbSharedUtil.getBoolean(AbSharedUtil.SConstant.KEY_IS_CLICK_RED_BAG_ENTRANCE, false));
    }

    /** 登录信息以 AbEncryptUtils 编码后存放，读回解码得原文；坏数据解为空 */
    @Test
    public void encodedLoginValuesRoundTrip()
    {
        AbSharedUtil.putString("login_info", AbEncryptUtils.encode("{\"token\":\"经纪人-123\"}"));
        assertEquals("{\"token\":\"经纪人-123\"}", AbEncryptUtils.decode(AbSharedUtil.getString("login_info", "")));
        // Input that cannot be decoded yields an empty string rather than an exception.
        assertEquals("", AbEncryptUtils.decode("%%%"));
    }

    /** 键名互不相同，否则两个设置会互相覆盖 */
    @Test
    public void constantKeysAreDistinct() throws Exception
    {
        Set<Object> keys = new HashSet<>();
        // getFields lists only public fields; each value is added to a set, and a repeated value
        // makes add return false, failing with that field's name as the message.
        for (Field f : AbSharedUtil.SConstant.class.getFields())
        {
            assertTrue(f.getName(), keys.add(f.get(null)));
        }
    }
}
