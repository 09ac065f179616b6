package com.kakao.topbroker.control.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.kakao.topbroker.R;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.StubServer;
import stubserver.StubServerRunner;

/** Switching the home city: the open-city list below the header comes from the stand-in server. */
@RunWith(StubServerRunner.class)
public class ActSelectCityTest {

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
    }

    @Test
    public void pickingACityOfTheLoadedListReturnsAndRemembersIt() throws Exception {
        StubServer.startOnce();
        BaseLibConfig.appName = "broker"; // OkHttp takes only ASCII header values
        ActSelectCity screen = Robolectric.buildActivity(ActSelectCity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.xRecyclerView);
        // header + the three seeded cities
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() < 4; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        layout(list);

        // sorted by pinyin: 杭州 (H), 南京 (N), 上海 (S); each row starts a letter group
        View second = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("nanjing", ((TextView) second.findViewById(R.id.tv_left_text)).getText().toString());
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv_letter).getVisibility());
        second.performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("120", result.getStringExtra("city_id"));
        assertEquals("nanjing", result.getStringExtra("city_name"));
        assertTrue(AbSharedUtil.getString("ActSelectCityHistory", "").contains("\"cityId\":120"));
    }
}
