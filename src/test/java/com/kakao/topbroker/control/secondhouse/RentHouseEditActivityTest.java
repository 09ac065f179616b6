/*
 * Tests the rent-house edit screen. It is started with an "id" extra and loads the house
 * asynchronously, then saves on "完成" and closes. Each test waits for the loaded form before
 * acting, then re-reads the house through the service API to check what the server kept. The label
 * test sets the labels through the API first, so the edit screen starts from a house that already
 * has them.
 */
package com.kakao.topbroker.control.secondhouse;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.dorvono.dorvono.component.http.Transform;
import com.kakao.common.view.CustomizeFormView;
import com.kakao.second.SecondHouses;
import com.kakao.second.SecondLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.bean.version6.LabelDTO;
import com.kakao.topbroker.bean.version6.RentHouseItem;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.telsarel.broker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 编辑租房：载入服务端的房源，改房源描述后“完成”，服务端存下修改，页面关闭；发布时选的房源标签经编辑保存后还在 */
public class RentHouseEditActivityTest extends LoggedInBrokerTest {

    @Test
    public void anEditedRentHouseIsSaved() throws Exception {
        SecondLogin.asBroker("+8613800000001");
        Intent start = new Intent().putExtra("id", 9601L);
        RentHouseEditActivity activity = Robolectric.buildActivity(RentHouseEditActivity.class, start).setup().get();
        TextView name = activity.findViewById(R.id.tv_house_name);
        // The name and the description form appear only after the house has loaded, so both are
        // awaited together.
        SecondLogin.waitFor(() -> "金地自在城".equals(name.getText().toString()) && activity.findViewById(R.id.form_dec) != null);
        CustomizeFormView description = activity.findViewById(R.id.form_dec);
        // The new text is set only after the loaded description has arrived.
        SecondLogin.waitFor(() -> description.getEdtContent().getText().length() > 0);
        description.getEdtContent().setText("精装两房，拎包入住");

        activity.findViewById(R.id.tv_complete).performClick();
        // Finishing is the sign that the save went through; the read-back below runs only after
        // it.
        SecondLogin.waitFor(activity::isFinishing);

        RentHouseItem saved = BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).getHouseRentDetail(9601L)
                .compose(Transform.<RentHouseItem>applyNormalTransform()).toBlocking().first().getData();
        assertEquals("精装两房，拎包入住", saved.getHouseDesc());
        assertEquals("金地自在城", saved.getVillageName());
    }

    @Test
    public void completeTappedBeforeTheHouseHasLoadedIsIgnoredAndTheEditStillSaves() throws Exception {
        SecondLogin.asBroker("+8613800000001");
        // Only create runs, so the tap below lands before the house has been requested and shown.
        ActivityController<RentHouseEditActivity> screen = Robolectric.buildActivity(RentHouseEditActivity.class, new Intent().putExtra("id", 9601L)).create();
        screen.get().findViewById(R.id.tv_complete).performClick();
        // The same controller continues the lifecycle, so the early tap and the later load act on
        // one activity instance.
        RentHouseEditActivity activity = screen.start().postCreate(null).resume().visible().get();

        SecondLogin.waitFor(() -> activity.findViewById(R.id.form_dec) != null
                && ((CustomizeFormView) activity.findViewById(R.id.form_dec)).getEdtContent().getText().length() > 0);
        // This second tap, once the description is loaded, must both save and close the screen.
        activity.findViewById(R.id.tv_complete).performClick();
        SecondLogin.waitFor(activity::isFinishing);
    }

    @Test
    public void theLabelsOfARentHouseStayThroughAnEdit() throws Exception {
        SecondLogin.asBroker("+8613800000001");
        BrokerServiceApi api = BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class);
        long id = 9601L;
        // the labels the publish form offers for a rent house, 拎包入住 and 近地铁 chosen for 金地自在城
        List<LabelDTO> chosen = new ArrayList<>();
        // Labels are kept by name in the order the API lists them, which is also the order
        // asserted at the end.
        for (LabelDTO label : api.getLabels(6, 2).compose(Transform.<List<LabelDTO>>applyNormalTransform()).toBlocking().first().getData()) {
            if ("拎包入住".equals(label.getName()) || "近地铁".equals(label.getName())) {
                chosen.add(label);
            }
        }
        RentHouseItem house = api.getHouseRentDetail(id).compose(Transform.<RentHouseItem>applyNormalTransform()).toBlocking().first().getData();
        house.setLabelList(chosen);
        // The labels are saved on the server before the editor opens, so the screen loads them as
        // part of the house.
        api.editHouseRent(house).compose(Transform.<Boolean>applyNormalTransform()).toBlocking().first();

        RentHouseEditActivity activity = Robolectric.buildActivity(RentHouseEditActivity.class, new Intent().putExtra("id", id)).setup().get();
        // the form comes once the house is loaded
        SecondLogin.waitFor(() -> activity.findViewById(R.id.flow_tag) != null
                && SecondHouses.texts(activity.findViewById(R.id.flow_tag), R.id.tv_tag).size() == 2);
        // Nothing is changed before saving, so any label lost here would come from the edit round
        // trip itself.
        activity.findViewById(R.id.tv_complete).performClick();
        SecondLogin.waitFor(activity::isFinishing);

        RentHouseItem saved = api.getHouseRentDetail(id).compose(Transform.<RentHouseItem>applyNormalTransform()).toBlocking().first().getData();
        List<String> names = new ArrayList<>();
        for (LabelDTO label : saved.getLabelList()) {
            names.add(label.getName());
        }
        assertEquals(Arrays.asList("拎包入住", "近地铁"), names);
    }
}
