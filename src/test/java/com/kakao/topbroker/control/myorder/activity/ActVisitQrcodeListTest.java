package com.kakao.topbroker.control.myorder.activity;

import static com.kakao.topbroker.control.Screens.shows;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.kakao.second.SecondHouses;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Visit QR records (home label 35): a confirmed report's row shows its visit QR code for the building to scan. */
public class ActVisitQrcodeListTest extends LoggedInBrokerTest {

    @Test
    public void confirmedReportShowsItsVisitQrCode() throws Exception {
        AppLogin.logIn("13800000001");
        ActVisitQrcodeList records = SecondHouses.label(35);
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
