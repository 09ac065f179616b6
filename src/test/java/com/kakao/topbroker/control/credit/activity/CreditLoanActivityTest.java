/*
 * Checks what the credit loan home shows for two accounts in different loan states: one with no
 * loan and one paying a loan back. Each test logs in, builds CreditLoanActivity directly, and
 * polls with waitFor until the state's text arrives, because the screen fills only after its
 * request answers. The no-loan case ends at the application introduction, and the repaying case
 * opens a payment page passed by URL.
 */
package com.kakao.topbroker.control.credit.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.telsarel.broker.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The credit loan home: what the stand-in says of the broker's loan, by its state. */
public class CreditLoanActivityTest extends LoggedInBrokerTest {

    /**
     * Casts to TextView, so an id that names any other view type fails with ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void noLoanShowsTheAmountOnOfferAndLeadsToTheApplication() throws Exception {
        AppLogin.logIn("13800000001");
        CreditLoanActivity loan = Robolectric.buildActivity(CreditLoanActivity.class).setup().get();
        // The amount on offer is the first value to arrive; the title beside it is read only once
        // that wait has passed.
        assertTrue(waitFor(() -> text(loan, R.id.tv_fact_amount).equals("50,000.00")));
        assertEquals("可借额度（元）", text(loan, R.id.tv_title));
        // the button as the stand-in describes it (type 1: apply)
        assertTrue(waitFor(() -> text(loan, R.id.btn_loan).equals("申请借款")));
        // the loan's tips once: the button's answer carries no text of its own to report
        assertEquals("按时还款可提升借款额度", text(loan, R.id.tv_tips));
        // The report line stays hidden when there is nothing of its own to report.
        assertEquals(View.GONE, loan.findViewById(R.id.tv_report_content).getVisibility());
        loan.findViewById(R.id.btn_loan).performClick();
        // peek waits for the start without taking it off the queue, and the next line then
        // consumes it to read its target.
        assertTrue(waitFor(() -> shadowOf(loan).peekNextStartedActivity() != null));
        assertEquals(CreditLoanIntroduceActivity.class.getName(), shadowOf(loan).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loanBeingPaidBackShowsWhatIsDueAndWhen() throws Exception {
        AppLogin.logIn("13800000009");
        CreditLoanActivity loan = Robolectric.buildActivity(CreditLoanActivity.class).setup().get();
        // This account is repaying, so the same field holds the amount due instead of the amount
        // on offer.
        assertTrue(waitFor(() -> text(loan, R.id.tv_fact_amount).equals("10,100.00")));
        assertEquals("应还金额（元）", text(loan, R.id.tv_title));
        assertEquals("还款中", text(loan, R.id.tv_status));
        assertEquals("2026-04-24", text(loan, R.id.tv_info_2));
        // a discount: the amount before it is shown struck through
        assertEquals(View.VISIBLE, loan.findViewById(R.id.tv_src_amount).getVisibility());
        assertEquals("10,200.00", text(loan, R.id.tv_src_amount));
    }

    @Test
    public void payingBackOpensThePaymentPageOverHttps() throws Exception {
        AppLogin.logIn("13800000009");
        CreditLoanActivity loan = Robolectric.buildActivity(CreditLoanActivity.class).setup().get();
        assertTrue(waitFor(() -> text(loan, R.id.btn_loan).equals("立即还款")));
        loan.findViewById(R.id.btn_loan).performClick();
        // The pay button starts a screen that receives the page to open in its "url" extra.
        String page = shadowOf(loan).getNextStartedActivity().getStringExtra("url");
        // The URL is passed as the failure message, so a mismatch prints the page that was
        // actually opened.
        assertTrue(page, page.startsWith("https://static.") && page.contains("/payment-order.html?type=1"));
    }
}
