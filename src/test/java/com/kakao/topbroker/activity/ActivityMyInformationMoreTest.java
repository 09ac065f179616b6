package com.kakao.topbroker.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.common.component.optionview.OptionsView;
import com.common.support.utils.AbUserCenter;
import com.kakao.topbroker.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.StubServer;
import stubserver.StubServerRunner;

/** The broker's further details: a changed marriage status is saved on the server and shown from the stored user. */
@RunWith(StubServerRunner.class)
public class ActivityMyInformationMoreTest {

    @After
    public void logOut() {
        AbUserCenter.clearAndOut();
        AbUserCenter.setUserExpired(true);
    }

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    @Test
    public void marriageStatusIsSavedAndShown() throws Exception {
        ActivityMyCompanyTest.logIn();
        ActivityMyInformationMore screen = Robolectric.buildActivity(ActivityMyInformationMore.class).setup().get();
        OptionsView marriage = screen.findViewById(R.id.op_marry_status);
        assertEquals("", marriage.getRightText());

        // what the marriage picker leaves on the row: the label shown, the id as the tag
        TextView row = marriage.getRightTv();
        row.setText("已婚");
        row.setTag("2");
        screen.updateBroker(row);
        for (int i = 0; i < 200 && !"2".equals(AbUserCenter.getUser().getIsMarriage()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("2", AbUserCenter.getUser().getIsMarriage());
        assertEquals("已婚", marriage.getRightText());
    }
}
