/*
 * Checks that Configure.getCustomerBuildType returns BuildConfig.BUILD_TYPE until a value is saved
 * under AbSharedUtil.SConstant.Env, and then returns that saved value.
 */
package com.kakao.topbroker.support.help;

import static org.junit.Assert.assertEquals;

import com.dorvono.dorvono.utils.AbSharedUtil;
import com.kakao.topbroker.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigureTest {

    // 推送别名和贷款页地址按当前环境取：环境切换页保存的优先，否则是构建类型
    @Test
    public void customerBuildTypeFollowsSavedEnvironmentElseBuildType() {
        // Nothing has been put under Env yet, so this reads the build-type fallback.
        assertEquals(BuildConfig.BUILD_TYPE, Configure.getCustomerBuildType());

        AbSharedUtil.putString(AbSharedUtil.SConstant.Env, "pre");
        assertEquals("pre", Configure.getCustomerBuildType());
    }
}
