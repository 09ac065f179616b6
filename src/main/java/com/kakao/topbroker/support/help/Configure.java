/*
 * Ties push alias registration and the instant-messaging session to the broker's login state, and
 * resolves the current environment name. Login paths go through loginNim, which registers the
 * alias and then logs into messaging only when the user has both messaging credentials; quitInit
 * undoes both. None of the methods read their Context argument.
 */
package com.kakao.topbroker.support.help;

import android.content.Context;
import android.text.TextUtils;

import com.common.support.utils.AbJpush;
import com.common.support.utils.AbUserCenter;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.obratro.im.TIClientHelper;

/**
 * 登录前后的全局配置：推送别名的注册与注销，即时通讯的登录与退出，当前环境（构建类型）
 */
public class Configure {

    /**
     * 当前环境：环境切换页保存的优先，否则用构建类型（与 App 启动时选服务器地址同一规则）
     */
    public static String getCustomerBuildType() {
        // A value saved by the environment switch page takes priority; an empty saved string
        // counts as unset.
        String env = AbSharedUtil.getString(AbSharedUtil.SConstant.Env, "");
        if (!TextUtils.isEmpty(env)) {
            return env;
        }
        // Falls back to the build type, and returns an empty string rather than null when that is
        // missing too.
        return BaseLibConfig.buildTyte == null ? "" : BaseLibConfig.buildTyte;
    }

    /**
     * 经纪人信息刷新后：按当前经纪人重新注册推送别名
     */
    public static void init(Context context) {
        AbJpush.initJpushByEnv();
    }

    /**
     * 登录成功后：按新登录的经纪人注册推送别名
     */
    public static void loginInit(Context context) {
        loginNim(AbUserCenter.getUser());
    }

    /**
     * 已登录的经纪人（登录后、启动时）：按其经纪人 ID 注册推送别名，以其云信账号和令牌登录即时通讯
     */
    public static void loginNim(BrokerDetailBean user) {
        if (user == null) {
            return;
        }
        AbJpush.initJpushByEnv();
        // Both account and token must be non-empty; otherwise the push alias is still registered
        // but the messaging login is skipped.
        if (!TextUtils.isEmpty(user.getNimUid()) && !TextUtils.isEmpty(user.getNimToken())) {
            TIClientHelper.getInstance().login(user.getNimUid(), user.getNimToken(), null);
        }
    }

    /**
     * 退出登录前：注销推送别名（须在清除用户信息之前，别名由经纪人 ID 算出），退出即时通讯
     */
    public static void quitInit(Context context) {
        AbJpush.outJpush();
        TIClientHelper.getInstance().logout();
    }
}
