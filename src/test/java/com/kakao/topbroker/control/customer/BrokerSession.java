/*
 * Helpers shared by the customer and recommend tests: one broker's login, adding a customer
 * through the test API and blocking until the answer comes, and reading or picking rows of a
 * RecyclerView. Both list helpers first force a measure and layout, because a RecyclerView that
 * has never been laid out has no child rows to read. `row` calls `texts` for that layout and then
 * scans the same children. `addCustomer` bridges the asynchronous call with a one-slot array that
 * its callbacks write and `Screens.waitFor` polls.
 */
package com.kakao.topbroker.control.customer;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.bean.get.CustomerAddResultDTO;
import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.bean.post.addcustomer.BrokerCustomerAppFormVO;
import com.kakao.topbroker.bean.post.addcustomer.BrokerCustomerFormVOBean;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.http.apiInterface.TestApi;

import java.util.Collections;

/** 客户、推荐页面测试共用：经纪人在登录页用短信验证码登录，读列表里显示的文字 */
public final class BrokerSession {

    /**
     * Only static helpers live here, so no instance is ever made.
     */
    private BrokerSession() {
    }

    /** 王晓明（1001）在登录页登录，之后的请求都带他的令牌 */
    public static void logIn() throws Exception {
        // Hands the broker's phone number to AppLogin, which does the whole login.
        AppLogin.logIn("13800000001");
    }

    /** 登录的经纪人添加一位客户（姓名、+86 手机、添加客户页默认的 B 级，如添加客户页发出的那样），返回他的客户 id */
    @SuppressWarnings("unchecked")
    public static int addCustomer(String name, String phone) {
        BrokerCustomerFormVOBean customer = new BrokerCustomerFormVOBean();
        customer.setCustomerName(name);
        customer.setGender(1);
        customer.setLevel(2);
        // The single phone is stored as the country code, a space and the number, e.g. "86
        // 13722225555".
        customer.setBrokerCustomerPhone(Collections.singletonList(new PhonesBean("86 " + phone, 1)));
        BrokerCustomerAppFormVO form = new BrokerCustomerAppFormVO();
        form.setBrokerCustomerFormVO(customer);
        // -1 means no answer yet: a success stores the returned id and a failure stores 0, so the
        // wait below ends either way and a failed add returns 0 instead of hanging.
        int[] id = {-1};
        // The form goes out as JSON text. The success value is cast to the typed result, which is
        // why the method suppresses unchecked warnings.
        TestApi.getInstance().addCustomer(AbJsonParseUtils.getJsonString(form)).subscribe(
                added -> id[0] = ((KKHttpResult<CustomerAddResultDTO>) added).getData().getCustomerId(), failed -> id[0] = 0);
        Screens.waitFor(() -> id[0] >= 0);
        return id[0];
    }

    /** 列表排好版后，每行里 id 这个文字控件的内容，以 | 分隔 */
    public static String texts(RecyclerView list, int id) {
        // A zero measure spec is UNSPECIFIED with size 0; the layout then fixes a 1080 by 4000 px
        // box, so rows are created for that height and rows below it are not read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        StringBuilder out = new StringBuilder();
        // getChildCount counts laid-out child views, not adapter items.
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(id);
            // Rows without that id, or where it is not a TextView, add nothing; each text found is
            // followed by '|', so rows "A" and "B" give "A|B|" and an empty list gives "".
            if (text instanceof TextView) {
                out.append(((TextView) text).getText()).append('|');
            }
        }
        return out.toString();
    }

    /** 列表排好版后，id 这个文字控件以 text 开头的那一行 */
    public static View row(RecyclerView list, int id, String text) {
        // Called only for its layout; the joined text is thrown away.
        texts(list, id);
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            // A prefix match, and the first matching row wins, so "一室" also finds a row reading
            // "一室一厅".
            if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists every row's text, so a missing row shows what was there
        // instead.
        throw new AssertionError(text + " not in " + texts(list, id));
    }
}
