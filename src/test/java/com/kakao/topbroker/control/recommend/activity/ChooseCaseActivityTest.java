/*
 * Opens ChooseCaseActivity for one building with an earlier selection that names a city, then
 * waits on the case list the stub server answers. One test picks a row and reads the case back
 * from the activity's result intent. The other checks that building 502 gives an empty list and a
 * hidden label.
 */
package com.kakao.topbroker.control.recommend.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.bean.get.CaseInfoBean;
import com.kakao.topbroker.control.customer.BrokerSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 推荐楼盘选案场：按楼盘和城市列出服务端的案场，点选后带回所选案场 */
public class ChooseCaseActivityTest extends LoggedInBrokerTest {

    private static ChooseCaseActivity open(int buildingId) {
        // The earlier selection carries only a province, a city and cityId 112, with no anchangId.
        CaseInfoBean before = new Gson().fromJson("{\"provinceName\":\"浙江省\",\"cityName\":\"杭州\",\"cityId\":112}", CaseInfoBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseCaseActivity.class)
                .putExtra("building_id", buildingId)
                .putExtra("selected_case_info", before);
        return Robolectric.buildActivity(ChooseCaseActivity.class, intent).setup().get();
    }

    @Test
    public void picksACaseOfTheBuildingInTheCity() throws Exception {
        BrokerSession.logIn();
        ChooseCaseActivity activity = open(501);
        RecyclerView cases = activity.findViewById(R.id.rv_case_list);
        waitFor(() -> cases.getAdapter().getItemCount() == 2);
        // The list is measured and laid out at a fixed 1080 by 1920, because a RecyclerView
        // creates no child views before layout and getChildAt would return null.
        cases.measure(0, 0);
        cases.layout(0, 0, 1080, 1920);
        assertEquals("西溪云庐案场", ((TextView) cases.getChildAt(0).findViewById(R.id.tv_case_name)).getText().toString());

        // The second row, index 1, should come back as case 9002 with RESULT_OK.
        cases.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CaseInfoBean picked = (CaseInfoBean) shadowOf(activity).getResultIntent().getSerializableExtra(ChooseCaseActivity.CASE_INFO);
        assertEquals("9002", picked.getAnchangId());
    }

    @Test
    public void aCityWithoutCasesKeepsTheListEmpty() throws Exception {
        BrokerSession.logIn();
        ChooseCaseActivity activity = open(502);
        RecyclerView cases = activity.findViewById(R.id.rv_case_list);
        // waitFor returns false when its time runs out instead of throwing, so this wait just runs
        // out and the next line then asserts that the list really stayed empty.
        waitFor(() -> cases.getAdapter().getItemCount() > 0);
        assertEquals(0, cases.getAdapter().getItemCount());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.tv_choose_case_label).getVisibility());
    }
}
