package com.kakao.topbroker.control.secondhouse;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.dorvono.dorvono.component.http.Transform;
import com.kakao.common.view.CustomizeFormView;
import com.kakao.second.SecondLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.bean.version6.RentHouseItem;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.telsarel.broker.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 编辑租房：载入服务端的房源，改房源描述后“完成”，服务端存下修改，页面关闭 */
public class RentHouseEditActivityTest extends LoggedInBrokerTest {

    @Test
    public void anEditedRentHouseIsSaved() throws Exception {
        SecondLogin.asBroker("+8613800000001");
        Intent start = new Intent().putExtra("id", 9601L);
        RentHouseEditActivity activity = Robolectric.buildActivity(RentHouseEditActivity.class, start).setup().get();
        TextView name = activity.findViewById(R.id.tv_house_name);
        SecondLogin.waitFor(() -> "金地自在城".equals(name.getText().toString()) && activity.findViewById(R.id.form_dec) != null);
        CustomizeFormView description = activity.findViewById(R.id.form_dec);
        SecondLogin.waitFor(() -> description.getEdtContent().getText().length() > 0);
        description.getEdtContent().setText("精装两房，拎包入住");

        activity.findViewById(R.id.tv_complete).performClick();
        SecondLogin.waitFor(activity::isFinishing);

        RentHouseItem saved = BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).getHouseRentDetail(9601L)
                .compose(Transform.<RentHouseItem>applyNormalTransform()).toBlocking().first().getData();
        assertEquals("精装两房，拎包入住", saved.getHouseDesc());
        assertEquals("金地自在城", saved.getVillageName());
    }
}
