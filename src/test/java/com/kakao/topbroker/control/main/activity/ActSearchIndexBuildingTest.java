package com.kakao.topbroker.control.main.activity;

import static com.kakao.topbroker.control.Screens.find;
import static com.kakao.topbroker.control.Screens.layOut;
import static com.kakao.topbroker.control.Screens.rowOf;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.support.utils.PreferencesUtil;
import com.kakao.second.SecondHouses;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** 楼盘搜索换成二手房搜一个词：平台楼盘的标题是一行，搜到的房源紧接在它下面，超过三套时末尾一行“查看更多楼盘” */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ActSearchIndexBuildingTest extends LoggedInBrokerTest {

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    @Test
    public void secondHandResultsFollowTheirOneLineTitle() throws Exception {
        AppLogin.logIn("13800000001");
        PreferencesUtil.getInstance().setSelectCityIdConf("112");
        for (int i = 0; i < 4; i++) {
            SecondHouses.addSecond(803, "龙湖滟澜山", 3000000 + i * 100000, 89, 3);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActSearchIndexBuilding.startActSearchAllBuild(host);
        Activity search = SecondHouses.next(host);
        search.findViewById(R.id.ll_choose_type).performClick();
        search.findViewById(R.id.fl_type_second).performClick();
        ((EditText) search.findViewById(R.id.edt_search)).setText("滟澜山");
        search.findViewById(R.id.fl_search).performClick();

        View window = search.getWindow().getDecorView();
        RecyclerView list = search.findViewById(R.id.xRecyclerView);
        assertTrue(waitFor(() -> {
            layOut(window);
            return find(list, R.id.tv_title, "平台楼盘") != null;
        }));
        View title = rowOf(list, find(list, R.id.tv_title, "平台楼盘"));
        View first = list.getChildAt(list.indexOfChild(title) + 1);
        String where = "title " + top(title) + "+" + title.getHeight() + ", first " + top(first) + "+" + first.getHeight()
                + ", list ends " + (top(list) + list.getHeight());
        assertTrue(where, title.getHeight() < 200 && top(first) - top(title) - title.getHeight() < 10);
        assertTrue(where, ((TextView) first.findViewById(R.id.tv_building_name)).getText().toString().startsWith("龙湖滟澜山")
                && top(first) + first.getHeight() <= top(list) + list.getHeight());

        // four houses: the section shows three and ends in its more row
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layOut(window);
        View more = rowOf(list, find(list, R.id.tv_title, "查看更多楼盘"));
        assertTrue("more " + top(more) + "+" + more.getHeight(), more.getHeight() < 200 && more.findViewById(R.id.tv_title).getWidth() > 0);
    }
}
