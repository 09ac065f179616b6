/*
 * Tests MapSelectPointActivity, which is started with a city and an address. The activity shows
 * the address's map centre as a row that can be picked and lists the places that match a typed
 * keyword. On confirm it returns the picked place's name, city and latitude as RESULT_OK. When the
 * address cannot be found there is no centre row, and confirming with nothing picked shows a toast
 * and keeps the screen open.
 */
package com.kakao.topbroker.control.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.control.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 地图选点（百度检索）：按原地址定位到中心点，搜索关键字列出城市里的地点，选中一个带回名称、地址和坐标；
 *  地图找不到的地址没有中心点一行可选 */
@RunWith(RobolectricTestRunner.class)
public class MapSelectPointActivityTest {

    /**
     * Measures the list unconstrained and lays it out 1080 × 5000 px so that every row is created
     * as a child; it then joins the rows' tv_name texts with ';'.
     */
    private static String names(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            s.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText()).append(';');
        }
        return s.toString();
    }

    @Test
    public void searchesAPlaceAndReturnsThePickedOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapSelectPointActivity.class)
                .putExtra(MapSelectPointActivity.ORIGINAL_CITY, "上海市")
                .putExtra(MapSelectPointActivity.ORIGINAL_ADD, "陆家嘴中心大厦");
        Activity activity = Robolectric.buildActivity(MapSelectPointActivity.class, intent).setup().get();
        // Idling the main looper delivers the lookup of the original address before the centre
        // point's text is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) activity.findViewById(R.id.tv_center_point)).getText().toString().contains("上海市"));
        assertEquals("搜索地点", String.valueOf(((TextView) activity.findViewById(R.id.tv_search)).getHint()));
        // under the map, within the screen: the search word and the centre point's row, which picks the centre
        Screens.layOut(activity.getWindow().getDecorView());
        for (int id : new int[] {R.id.tv_search, R.id.rl_center_point}) {
            View row = activity.findViewById(id);
            int[] at = new int[2];
            row.getLocationInWindow(at);
            assertTrue(row.isShown() && row.getHeight() > 0 && at[1] + row.getHeight() <= 1920);
        }
        // a tap on the centre row marks it
        ImageView mark = activity.findViewById(R.id.img_select_center);
        assertFalse(mark.isShown());
        activity.findViewById(R.id.rl_center_point).performClick();
        // Lays the window out again so that the mark, shown by the click, has a measured size.
        Screens.layOut(activity.getWindow().getDecorView());
        assertTrue(mark.isShown() && mark.getDrawable() != null && mark.getWidth() > 0 && mark.getHeight() > 0);

        ((EditText) activity.findViewById(R.id.edt_search)).setText("静安");
        // The search runs on the typed text, and idling delivers its results to the list.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        assertEquals("静安新城小区;静安公寓;静安寺(地铁站);地铁2号线;", names(list));

        // Child 1 is the second row, 静安公寓, so the returned NAME must be that.
        list.getChildAt(1).performClick();
        // the picked row marked, the others not
        names(list);
        assertTrue(list.getChildAt(1).findViewById(R.id.img_select).getHeight() > 0);
        assertFalse(list.getChildAt(0).findViewById(R.id.img_select).isShown());
        activity.findViewById(R.id.rl_header_right).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("静安公寓", shadow.getResultIntent().getStringExtra(MapSelectPointActivity.NAME));
        assertEquals("上海市", shadow.getResultIntent().getStringExtra(MapSelectPointActivity.CITY));
        // A latitude above 31 means a real coordinate came back rather than the 0 default of
        // getDoubleExtra.
        assertTrue(shadow.getResultIntent().getDoubleExtra(MapSelectPointActivity.LAT, 0) > 31);
    }

    @Test
    public void anAddressTheMapCannotFindLeavesNoCentreRowToPick() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapSelectPointActivity.class)
                .putExtra(MapSelectPointActivity.ORIGINAL_CITY, "上海市")
                .putExtra(MapSelectPointActivity.ORIGINAL_ADD, "无名路999号");
        // With an address the map cannot find, the centre row and its mark are both hidden after
        // the lookup settles.
        Activity activity = Robolectric.buildActivity(MapSelectPointActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.layOut(activity.getWindow().getDecorView());
        assertFalse(activity.findViewById(R.id.rl_center_point).isShown());
        assertFalse(activity.findViewById(R.id.img_select_center).isShown());

        activity.findViewById(R.id.rl_header_right).performClick();
        // Confirming with nothing picked gives the 请选择 toast and no result, and the activity is
        // not finishing.
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
