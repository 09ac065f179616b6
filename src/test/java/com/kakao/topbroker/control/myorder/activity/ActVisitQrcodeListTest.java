package com.kakao.topbroker.control.myorder.activity;

import static com.kakao.topbroker.control.Screens.shows;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.second.SecondHouses;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.customer.BrokerSession;
import com.kakao.topbroker.control.customer.activity.CustomerDetailTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Visit QR records (home label 35): a confirmed report's row shows its visit QR code for the building to scan; a hidden
 *  number's row asks for the hidden digits once, then shows the whole number. */
public class ActVisitQrcodeListTest extends LoggedInBrokerTest {

    @Test
    public void confirmedReportShowsItsVisitQrCode() throws Exception {
        AppLogin.logIn("13800000001");
        rowOf("刘女士").findViewById(R.id.ll_qrcode).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop != null && pop.isShowing());
        assertTrue(shows(pop.getContentView(), "浦江华庭"));
        assertTrue(shows(pop.getContentView(), "刘女士"));
        assertNotNull(((ImageView) pop.getContentView().findViewById(R.id.iv_qrcode)).getDrawable());
    }

    /** her row on the list opened from home label 35, once it shows */
    private static View rowOf(String name) {
        RecyclerView list = SecondHouses.label(35).findViewById(R.id.fragment_content).findViewById(R.id.xRecyclerView);
        waitFor(() -> BrokerSession.texts(list, R.id.tv_customer_name).contains(name));
        return BrokerSession.row(list, R.id.tv_customer_name, name);
    }

    /** the phone of the visit QR code showing */
    private static String qrPhone() {
        PopupWindow qr = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(qr.isShowing());
        Screens.layOut(qr.getContentView());
        TextView phone = qr.getContentView().findViewById(R.id.tv_qrcodephone);
        assertTrue(phone.getHeight() > 0);
        qr.dismiss();
        return phone.getText().toString();
    }

    @Test
    public void aHiddenNumberCompletedOnceShowsWholeOnTheListOpenedAgain() throws Exception {
        AppLogin.logIn("13800000001");
        // 苏女士 reported with a hidden number on 报备客户, her report confirmed: her row's QR asks for the hidden digits
        CustomerDetailTest.reportedHidden("苏女士", false);
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        CustomerDetailTest.completed(rowOf("苏女士").findViewById(R.id.ll_qrcode), "1", "2", "3", "4");
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before));
        assertEquals("+86 13712345555", qrPhone());

        // the list opened again shows her whole number, and her QR code opens at once
        View row = rowOf("苏女士");
        assertEquals("+86 13712345555", ((TextView) row.findViewById(R.id.tv_tel)).getText().toString());
        row.findViewById(R.id.ll_qrcode).performClick();
        assertEquals("+86 13712345555", qrPhone());
    }
}
