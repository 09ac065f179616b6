package com.kakao.topbroker.control.customer;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.topbroker.activity.AppLogin;

/** 客户、推荐页面测试共用：经纪人在登录页用短信验证码登录，读列表里显示的文字 */
public final class BrokerSession {

    private BrokerSession() {
    }

    /** 王晓明（1001）在登录页登录，之后的请求都带他的令牌 */
    public static void logIn() throws Exception {
        AppLogin.logIn("13800000001");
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

    /** 列表排好版后，id 这个文字控件以 text 开头的那一行 */
    public static View row(RecyclerView list, int id, String text) {
        texts(list, id);
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + texts(list, id));
    }
}
