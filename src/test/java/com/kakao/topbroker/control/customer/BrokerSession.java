package com.kakao.topbroker.control.customer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.dorvono.dorvono.component.http.Transform;
import com.kakao.second.SecondLogin;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.http.apimanage.IMineApi;

import java.util.function.BooleanSupplier;

/** 客户、推荐页面测试共用：经纪人用短信验证码登录，等页面的网络回调 */
public final class BrokerSession {

    private BrokerSession() {
    }

    /** 王晓明（1001）登录，之后的请求都带他的令牌 */
    public static void logIn() {
        SecondLogin.asBroker("+8613800000001");
        BaseBrokerApiManager api = BaseBrokerApiManager.getInstance();
        // 登录后和登录页一样取经纪人资料（各页面读 AbUserCenter.getUser()）
        AbUserCenter.saveUserInfo(api.create(IMineApi.class).getBroker()
                .compose(Transform.<BrokerDetailBean>applyNormalTransform()).toBlocking().first().getData());
    }

    /** 退出登录，不把登录状态留给同一 JVM 里后面的测试 */
    public static void logOut() {
        AbUserCenter.clearAndOut();
        AbUserCenter.setUserExpired(true);
    }

    /** 主线程反复空转，直到条件成立（最多约 10 秒） */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 列表排好版后，每行里 id 这个文字控件的内容，以 | 分隔 */
    public static String texts(RecyclerView list, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(id);
            if (text instanceof TextView) {
                out.append(((TextView) text).getText()).append('|');
            }
        }
        return out.toString();
    }
}
