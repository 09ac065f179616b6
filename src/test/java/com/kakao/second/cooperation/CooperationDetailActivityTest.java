package com.kakao.second.cooperation;

import static com.kakao.topbroker.control.Screens.find;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kakao.second.SecondHouses;
import com.kakao.second.house.HouseDetailsActivity;
import com.kakao.second.match.ActivityMatch;
import com.kakao.second.match.ApplySuccessActivity;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.telsarel.broker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * 合作：王晓明从李华的房源详情匹配出自己的客户并申请合作；李华在“我的合作”（首页标签 34）里看到申请，
 * 进详情看到房源与客户两方，同意后状态变为已同意合作，投诉可进入
 */
@Config(qualifiers = "w360dp-h1200dp")
public class CooperationDetailActivityTest extends LoggedInBrokerTest {

    @Test
    public void theHouseSideSeesAnApplicationAndAgreesToIt() throws Exception {
        AppLogin.logIn("13800000001");
        // 陈先生要在南京鼓楼区买 500-700 万、100-120 平的三室（同 ActCustomerDemand 提交的求购需求）
        String demand = "{\"customerId\":2001,\"cityId\":120,\"districtIdList\":[12001],"
                + "\"minPrice\":500,\"maxPrice\":700,\"minArea\":100,\"maxArea\":120,\"roomList\":[3],\"demandType\":2}";
        SecondHouses.addPurchase(demand);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityWebView.checkUrl(host, "topbroker://secondHouse/detail?houseId=9201&houseType=1");
        HouseDetailsActivity house = SecondHouses.next(host);
        waitFor(() -> ((TextView) house.findViewById(R.id.house_name)).getText().length() > 0);
        house.findViewById(R.id.tv_apply).performClick();
        ActivityMatch match = SecondHouses.next(house);
        View list = match.findViewById(R.id.xRecyclerView);
        waitFor(() -> find(list, R.id.tv_building_name, "陈先生") != null);
        rowOf(list, find(list, R.id.tv_building_name, "陈先生")).performClick();
        match.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> shadowOf(match).peekNextStartedActivity() != null);
        assertEquals(ApplySuccessActivity.class.getName(), shadowOf(match).getNextStartedActivity().getComponent().getClassName());
        AppLogin.logOut();

        AppLogin.logIn("13800000002");
        Activity mine = SecondHouses.label(34);
        View requests = mine.findViewById(R.id.recyclerView);
        waitFor(() -> find(requests, R.id.tv_name, "王晓明") != null);
        View request = rowOf(requests, find(requests, R.id.tv_name, "王晓明"));
        assertEquals("(客源方)", ((TextView) request.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("待对方确认", ((TextView) request.findViewById(R.id.tv_state_info)).getText().toString());
        request.performClick();
        CooperationDetailActivity detail = SecondHouses.next(mine);
        TextView state = detail.findViewById(R.id.tv_state);
        waitFor(() -> state.getText().length() > 0);
        assertTrue(((TextView) detail.findViewById(R.id.tv_sell_house)).getText().toString().startsWith("翠湖苑"));
        assertTrue(((TextView) detail.findViewById(R.id.tv_buy_house)).getText().toString().startsWith("陈先生"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_agree).getVisibility());

        detail.findViewById(R.id.btn_agree).performClick();
        waitFor(() -> "已同意合作".contentEquals(state.getText()));
        assertEquals("已同意合作", state.getText().toString());
        detail.findViewById(R.id.tv_complaint).performClick();
        assertEquals(ComplaintAddActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDealApplicationToastsWhatItsCheckFound() throws Exception {
        AppLogin.logIn("13800000001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CooperationDetailActivity.startSelf(host, 7001L);
        CooperationDetailActivity detail = SecondHouses.next(host);
        View apply = detail.findViewById(R.id.btn_apply_deal_customer);
        waitFor(apply::isShown);
        apply.performClick();
        ApplyDealActivity deal = SecondHouses.next(detail);
        EditText price = deal.findViewById(R.id.tv_all_money_content);
        price.setText("");
        deal.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());

        // 630 万 with 350 万 of commissions: more than half the deal is only a warning, the deal still goes
        price.setText("630");
        ((EditText) deal.findViewById(R.id.tv_house_brokerage_content)).setText("2000000");
        ((EditText) deal.findViewById(R.id.tv_customer_brokerage_content)).setText("1500000");
        deal.findViewById(R.id.btn_confirm).performClick();
        assertEquals("佣金合计超过成交价的一半，请确认", ShadowToast.getTextOfLatestToast());
        assertTrue(waitFor(deal::isFinishing));
    }

    /** the list's row that holds this view */
    private static View rowOf(View list, View inside) {
        while (inside.getParent() != list) {
            inside = (View) inside.getParent();
        }
        return inside;
    }
}
