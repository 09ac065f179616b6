package com.kakao.topbroker.control.credit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.common.support.utils.AbUserCenter;
import com.kakao.finance.activity.GesturePatternTest;
import com.telsarel.broker.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.StubServer;
import stubserver.StubServerRunner;

/** The credit loan home: what the stand-in says of the broker's loan, by its state. */
@RunWith(StubServerRunner.class)
public class CreditLoanActivityTest {

    @After
    public void logOut() {
        AbUserCenter.clearAndOut();
        AbUserCenter.setUserExpired(true);
    }

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void noLoanShowsTheAmountOnOfferAndLeadsToTheApplication() throws Exception {
        GesturePatternTest.logIn("+8613800000001");
        CreditLoanActivity loan = Robolectric.buildActivity(CreditLoanActivity.class).setup().get();
        assertTrue(GesturePatternTest.waitFor(() -> text(loan, R.id.tv_fact_amount).equals("50,000.00")));
        assertEquals("可借额度（元）", text(loan, R.id.tv_title));
        // the button as the stand-in describes it (type 1: apply)
        assertTrue(GesturePatternTest.waitFor(() -> text(loan, R.id.btn_loan).equals("申请借款")));
        loan.findViewById(R.id.btn_loan).performClick();
        assertTrue(GesturePatternTest.waitFor(() -> shadowOf(loan).peekNextStartedActivity() != null));
        assertEquals(CreditLoanIntroduceActivity.class.getName(), shadowOf(loan).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loanBeingPaidBackShowsWhatIsDueAndWhen() throws Exception {
        GesturePatternTest.logIn("+8613800000009");
        CreditLoanActivity loan = Robolectric.buildActivity(CreditLoanActivity.class).setup().get();
        assertTrue(GesturePatternTest.waitFor(() -> text(loan, R.id.tv_fact_amount).equals("10,100.00")));
        assertEquals("应还金额（元）", text(loan, R.id.tv_title));
        assertEquals("还款中", text(loan, R.id.tv_status));
        assertEquals("2026-04-24", text(loan, R.id.tv_info_2));
        // a discount: the amount before it is shown struck through
        assertEquals(View.VISIBLE, loan.findViewById(R.id.tv_src_amount).getVisibility());
        assertEquals("10,200.00", text(loan, R.id.tv_src_amount));
    }
}
