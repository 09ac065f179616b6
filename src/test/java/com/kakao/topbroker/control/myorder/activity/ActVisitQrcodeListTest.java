package com.kakao.topbroker.control.myorder.activity;

import static com.kakao.topbroker.control.Screens.shows;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.control.main.utils.LandingPageUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import stubserver.StubServerRunner;

/** Visit QR records (home label 35): a confirmed report's row shows its visit QR code for the building to scan. */
@RunWith(StubServerRunner.class)
public class ActVisitQrcodeListTest {

    @After
    public void logOut() {
        AppLogin.logOut();
    }

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    @Test
    public void confirmedReportShowsItsVisitQrCode() throws Exception {
        AppLogin.logIn("13800000001");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        LandingPageUtils.labelForward(home, "", 35, "", true);
        ActVisitQrcodeList records = Robolectric.buildActivity(ActVisitQrcodeList.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View content = records.findViewById(R.id.fragment_content);
        waitFor(() -> shows(content, "浦江华庭"));
        View row = content.findViewById(R.id.ll_qrcode);
        assertNotNull(row);

        row.performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop != null && pop.isShowing());
        assertTrue(shows(pop.getContentView(), "浦江华庭"));
        assertTrue(shows(pop.getContentView(), "刘女士"));
        assertNotNull(((ImageView) pop.getContentView().findViewById(R.id.iv_qrcode)).getDrawable());
    }
}
