/*
 * Walks the credit flows one screen at a time, building each screen with Robolectric from the
 * intent its predecessor started. Plain starts go through next. Screens started for a result are
 * built from getNextStartedActivityForResult, and their result is handed back with receiveResult,
 * so every step returns by hand. The text and type helpers read and write either OptionsView rows
 * or plain text fields; pickFirst confirms a popup picker, and auditSteps reaches the loan
 * application's step list. In the application test the steps screen's next button is enabled only
 * after the person, card and operator steps each return OK.
 */
package com.kakao.topbroker.control.credit.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.component.optionview.OptionsView;
import com.common.support.utils.AbUserCenter;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.rxlibui.component.pickview.PickerValuesTest;
import com.dorvono.rxlibui.component.pickview.timepick.LoopView;
import com.kakao.finance.activity.WalletTest;
import com.kakao.topbroker.activity.ActivityMyProfile;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.bean.get.CreditAuditInfoBean;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.main.activity.HomeIndexActivity;
import com.kakao.topbroker.control.main.fragment.NewMyFragment;
import com.kakao.topbroker.control.main.fragment.NewMyFragmentTest;
import com.kakao.topbroker.http.apimanage.ICreditApi;
import com.telsarel.broker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


import stubserver.StubServer;

/** Real-name audit from the Mine tab through the identity check, the loan home's service phones, and a loan application from the loan home, against
 *  the stand-in. */
public class RealNameAndLoanTest extends LoggedInBrokerTest {

    /**
     * An OptionsView keeps its value in its right-hand text; every other id must be a TextView, or
     * the cast throws.
     */
    private static String text(Activity screen, int id) {
        View view = screen.findViewById(id);
        return view instanceof OptionsView ? ((OptionsView) view).getRightText() : ((TextView) view).getText().toString();
    }

    /**
     * Writes into the OptionsView's right-hand TextView; any other view is cast to EditText, so a
     * plain TextView id throws.
     */
    private static void type(Activity screen, int id, String text) {
        View view = screen.findViewById(id);
        (view instanceof OptionsView ? ((OptionsView) view).getRightTv() : (EditText) view).setText(text);
    }

    /** the screen of this type that the given one started, started as the app starts it (screens started for a
     *  result before are passed over) */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable but can write
        // into an array slot.
        Intent[] started = new Intent[1];
        assertTrue(type.getSimpleName(), waitFor(() -> {
            // Each pass takes the next started intent off the queue and keeps it only if it opens
            // the wanted type. Non-matching intents are consumed and lost, and the loop stops at
            // the first match or when the queue is empty.
            for (Intent i; started[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                started[0] = Screens.opens(i, type) ? i : null;
            }
            return started[0] != null;
        }));
        // setup() drives the new screen through create, start and resume, so its first requests
        // are already under way.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** picks the first choice of the picker the tap opened */
    /** taps the row until its picker opens (its values come from the stand-in) and takes the value it opens at */
    private static void pickFirst(View row) {
        // The popup showing before the tap; a new picker is recognised by being a different
        // object.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(waitFor(() -> {
            if (shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before) {
                return true;
            }
            // The tap is repeated on each poll that has not seen a new popup, so a row whose
            // values are still loading is tapped again until its picker opens.
            row.performClick();
            return false;
        }));
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming without scrolling takes the row the picker opened at.
        picker.getContentView().findViewById(R.id.btn_confirm).performClick();
    }

    /** the loan home's 申请借款, past its introduction: the audit's steps */
    private static CreditLoanAuditInfoActivity auditSteps() throws Exception {
        CreditLoanActivity loan = Robolectric.buildActivity(CreditLoanActivity.class).setup().get();
        // 申请借款 appears only when the account has no loan, and only that button leads on to the
        // introduction.
        assertTrue(waitFor(() -> text(loan, R.id.btn_loan).equals("申请借款")));
        loan.findViewById(R.id.btn_loan).performClick();
        CreditLoanIntroduceActivity intro = next(loan, CreditLoanIntroduceActivity.class);
        intro.findViewById(R.id.tv_next).performClick();
        return next(intro, CreditLoanAuditInfoActivity.class);
    }

    @Test
    public void realNameAuditFromTheMineTabPassesTheIdentityCheckAndShowsItPassed() throws Exception {
        AppLogin.newBroker("13900000191", "赵磊", "杭州");
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        // Tab 4 holds the Mine fragment; its module list is where the credit entry row sits.
        View modules = NewMyFragmentTest.tab(home, 4, NewMyFragment.class).getView().findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> {
            // Each poll lays the window out so that the RecyclerView has bound its rows before
            // WalletTest.row searches them.
            Screens.layOut(home.getWindow().getDecorView());
            return WalletTest.row(modules, "经纪人信用") != null;
        }));
        WalletTest.row(modules, "经纪人信用").performClick();
        CreditActivity credit = next(home, CreditActivity.class);
        // The header's right-hand action opens the ways to raise the score, where the real-name
        // row is.
        credit.findViewById(R.id.rl_header_right).performClick();
        CreditAddScoreActivity ways = next(credit, CreditAddScoreActivity.class);
        assertTrue(waitFor(() -> WalletTest.row(ways.findViewById(R.id.rv_data), "实名认证") != null));
        WalletTest.row(ways.findViewById(R.id.rv_data), "实名认证").performClick();
        // no real-name record yet (2002): the intro, not the audit status
        CreditAuditStepOneActivity intro = next(ways, CreditAuditStepOneActivity.class);
        intro.findViewById(R.id.tv_next).performClick();

        CreditAuditActivity form = next(intro, CreditAuditActivity.class);
        type(form, R.id.edt_name, "赵磊");
        type(form, R.id.edt_number, "320102199503091235");
        form.findViewById(R.id.tv_next).performClick();
        // the identity check started with the stand-in's token passes: the result is asked for, the broker certified
        next(form, CreditAuditSuccessActivity.class);
        // Passing the check closes the form behind the success screen.
        assertTrue(form.isFinishing());
        // The stored user now counts as certified, with isAuth set to 1.
        assertEquals(1, AbUserCenter.getUser().getIsAuth());

        // The ways screen is still alive; tapping the same row now that a record exists opens the
        // audit status instead of the intro.
        WalletTest.row(ways.findViewById(R.id.rv_data), "实名认证").performClick();
        RealNameAuditActivity audit = next(ways, RealNameAuditActivity.class);
        // The status arrives with its own request, so the name and number rows are read only after
        // it has shown.
        assertTrue(waitFor(() -> text(audit, R.id.tv_audit_status).equals("审核通过")));
        assertEquals("赵磊", text(audit, R.id.optv_name));
        assertEquals("320102199503091235", text(audit, R.id.optv_idcard_no));
    }

    @Test
    public void aLoanApplicantNotYetRealNamedIsAskedForTheRealNameBeforeHisInformation() throws Exception {
        AppLogin.newBroker("13900007777", "孔磊", "杭州");
        // A broker who has just been created has no real-name record, which is the precondition
        // for the toast.
        CreditLoanAuditInfoActivity steps = auditSteps();
        // the audit's answers (his real-name among them) come first
        Screens.settle();
        // Tapping the personal-information row before real-name is done shows a toast and opens no
        // screen.
        steps.findViewById(R.id.ov_person_info).performClick();
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactingTheServiceOffersEachOfTheLoansPhonesToCall() throws Exception {
        // This is the repaying account. The wait on 立即还款 below ensures the loan's details, its
        // service phones among them, have loaded.
        AppLogin.logIn("13800000009");
        CreditLoanActivity loan = Robolectric.buildActivity(CreditLoanActivity.class).setup().get();
        assertTrue(waitFor(() -> text(loan, R.id.btn_loan).equals("立即还款")));
        loan.findViewById(R.id.tv_contact).performClick();
        // The contact tap shows a popup, so the latest popup window is that menu.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Laid out so the menu's RecyclerView has created the rows being tapped.
        Screens.layOut(menu);
        assertTrue(Screens.shows(menu, "400-800-1001") && Screens.shows(menu, "400-800-1002") && Screens.shows(menu, "取消"));
        ((ViewGroup) menu.findViewById(R.id.xRecyclerView)).getChildAt(1).performClick();
        // The chosen number is dialled through a tel: URI built from it.
        assertEquals("tel:400-800-1002", shadowOf(loan).getNextStartedActivity().getDataString());
    }

    @Test
    public void loanApplicationBindsTheCardPassesTheOperatorCheckAndIsSubmitted() throws Exception {
        // Kept so the verification codes the app asked to send can be read back with codeSentTo.
        StubServer server = StubServer.startOnce();
        AppLogin.logIn("13800000001");
        CreditLoanAuditInfoActivity steps = auditSteps();
        // This account has passed real-name already. The operator row is offered, and next stays
        // disabled until the steps are done.
        assertTrue(waitFor(() -> text(steps, R.id.ov_realname_audit).equals("审核通过")));
        assertEquals(View.VISIBLE, steps.findViewById(R.id.ov_operator_info).getVisibility());
        assertFalse(steps.findViewById(R.id.btn_next).isEnabled());

        // my information: the QQ number through the profile editor, the emergency contact typed
        steps.findViewById(R.id.ov_person_info).performClick();
        // The for-result start is recorded; its intent both builds the person screen and later
        // matches the result back to this request.
        ShadowActivity.IntentForResult personAsk = shadowOf(steps).getNextStartedActivityForResult();
        CreditLoanPersonInfoActivity person = Robolectric.buildActivity(CreditLoanPersonInfoActivity.class, personAsk.intent).setup().get();
        // The WeChat number is filled in from the broker's stored profile.
        assertEquals("wxm1001", text(person, R.id.optv_weixin_number));
        person.findViewById(R.id.optv_qq_number).performClick();
        ShadowActivity.IntentForResult qqAsk = shadowOf(person).getNextStartedActivityForResult();
        ActivityMyProfile qq = Robolectric.buildActivity(ActivityMyProfile.class, qqAsk.intent).setup().get();
        type(qq, R.id.profile, "10011001");
        qq.findViewById(R.id.btn_submit).performClick();
        assertTrue(waitFor(qq::isFinishing));
        // Hands the profile editor's result intent to the person screen as its onActivityResult
        // for the QQ request.
        shadowOf(person).receiveResult(qqAsk.intent, Activity.RESULT_OK, shadowOf(qq).getResultIntent());
        // 未婚, the wheel pulled down to its first row from where it opens (其他: the seeded 保密)
        person.findViewById(R.id.optv_marry_status).performClick();
        View marriage = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        PickerValuesTest.scrollUp((LoopView) marriage.findViewById(R.id.picker_one), -4);
        marriage.findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitFor(() -> text(person, R.id.optv_marry_status).equals("未婚")));
        type(person, R.id.optv_hurry_contacter, "王芳");
        type(person, R.id.optv_hurry_phone, "13900001111");
        person.findViewById(R.id.tv_commit).performClick();
        // Committing finishes at once, without waiting, because every field needed is already
        // filled.
        assertTrue(person.isFinishing());
        shadowOf(steps).receiveResult(personAsk.intent, Activity.RESULT_OK, shadowOf(person).getResultIntent());
        // The row reads 已填写 only after the result has been delivered.
        assertEquals("已填写", text(steps, R.id.ov_person_info));

        // the card: a bank of the stand-in's list, the code sent to its phone
        steps.findViewById(R.id.ov_bank_info).performClick();
        ShadowActivity.IntentForResult bankAsk = shadowOf(steps).getNextStartedActivityForResult();
        CreditLoanBankInfoActivity bank = Robolectric.buildActivity(CreditLoanBankInfoActivity.class, bankAsk.intent).setup().get();
        // the bank list comes with the loan's description resource
        assertTrue(waitFor(() -> {
            bank.findViewById(R.id.optv_bank).performClick();
            return shadowOf(bank).peekNextStartedActivityForResult() != null;
        }));
        ShadowActivity.IntentForResult chooseAsk = shadowOf(bank).getNextStartedActivityForResult();
        CreditBankChooseActivity choose = Robolectric.buildActivity(CreditBankChooseActivity.class, chooseAsk.intent).setup().get();
        View banks = choose.findViewById(R.id.rv_bank);
        assertTrue(waitFor(() -> {
            Screens.layOut(banks);
            return WalletTest.row(banks, "招商银行") != null;
        }));
        WalletTest.row(banks, "招商银行").performClick();
        // Returning the chosen bank fills the bank row on the card screen.
        shadowOf(bank).receiveResult(chooseAsk.intent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        type(bank, R.id.optv_bankcard_number, "6225880100001234");
        type(bank, R.id.optv_bank_bind_phone, "18900002222");
        bank.findViewById(R.id.btn_send_code).performClick();
        // the screen takes the code only once the answer (its request number) is there
        assertTrue(waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        // The code the server recorded for this phone is the one that passes.
        type(bank, R.id.et_verify_code, server.codeSentTo("18900002222"));
        bank.findViewById(R.id.tv_next).performClick();
        assertTrue(waitFor(bank::isFinishing));
        shadowOf(steps).receiveResult(bankAsk.intent, Activity.RESULT_OK, shadowOf(bank).getResultIntent());
        assertEquals("已绑定", text(steps, R.id.ov_bank_info));

        // the operator check: phone and service password, then the dynamic password sent to the phone, and as the
        // phone is China Telecom's, a second code sent on the third step
        steps.findViewById(R.id.ov_operator_info).performClick();
        ShadowActivity.IntentForResult operatorAsk = shadowOf(steps).getNextStartedActivityForResult();
        OperatorVerifyStepOneActivity operator = Robolectric.buildActivity(OperatorVerifyStepOneActivity.class, operatorAsk.intent).setup().get();
        // The phone bound to the card in the previous step carries over to the operator check.
        assertEquals("18900002222", text(operator, R.id.optv_bank_bind_phone));
        type(operator, R.id.optv_phone_pwd, "884422");
        operator.findViewById(R.id.tv_next).performClick();
        OperatorVerifyStepTwoActivity dynamic = next(operator, OperatorVerifyStepTwoActivity.class);
        String sent = server.codeSentTo("18900002222");
        // Types whichever of two fixed codes differs from the one sent, so it is sure to be wrong:
        // if "000000" was sent, "111111" is typed.
        type(dynamic, R.id.et_pwd, sent.equals("000000") ? "111111" : "000000");
        dynamic.findViewById(R.id.tv_next).performClick();
        assertTrue(waitFor(() -> "动态密码错误".equals(ShadowToast.getTextOfLatestToast())));
        type(dynamic, R.id.et_pwd, sent);
        Thread.sleep(700); // the button takes one tap in 600 ms
        dynamic.findViewById(R.id.tv_next).performClick();
        OperatorVerifyStepThreeActivity second = next(dynamic, OperatorVerifyStepThreeActivity.class);
        second.findViewById(R.id.btn_send_operator_code).performClick();
        // Waits until the server holds a code for the phone before typing it into the third step.
        assertTrue(waitFor(() -> server.codeSentTo("18900002222") != null));
        type(second, R.id.et_operator_verify_code, server.codeSentTo("18900002222"));
        second.findViewById(R.id.tv_commit).performClick();
        // The wait is on step one, because step one's result is what returns to the steps screen.
        assertTrue(waitFor(operator::isFinishing));
        shadowOf(steps).receiveResult(operatorAsk.intent, Activity.RESULT_OK, shadowOf(operator).getResultIntent());
        // With all three steps returned OK, next is now enabled.
        assertTrue(steps.findViewById(R.id.btn_next).isEnabled());

        // amount and days: what it costs comes from the stand-in; agreed, the application is stored
        steps.findViewById(R.id.btn_next).performClick();
        CreditLoanAmountDayActivity amount = next(steps, CreditLoanAmountDayActivity.class);
        assertTrue(WalletTest.onScreen(amount.findViewById(R.id.optv_loan_amount)));
        // Both pickers take the value they open at, and the cost figures below follow from those
        // defaults.
        pickFirst(amount.findViewById(R.id.optv_loan_amount));
        pickFirst(amount.findViewById(R.id.optv_loan_day));
        // 501.75 to repay against 500.00 received: 1.75 is what the loan costs.
        assertTrue(waitFor(() -> text(amount, R.id.optv_return_fee).equals("501.75")));
        assertEquals("500.00", text(amount, R.id.optv_fact_get));
        // The agreement must be ticked before next submits.
        amount.findViewById(R.id.ll_agree).performClick();
        amount.findViewById(R.id.tv_next).performClick();
        assertTrue(waitFor(amount::isFinishing));

        // A fresh loan home shows the submitted application: the amount received, a 7-day term,
        // and a status under review.
        CreditLoanActivity after = Robolectric.buildActivity(CreditLoanActivity.class).setup().get();
        assertTrue(waitFor(() -> text(after, R.id.tv_status).equals("审核中")));
        assertEquals("500.00", text(after, R.id.tv_fact_amount));
        assertEquals("7天", text(after, R.id.tv_info_1));
        assertTrue(waitFor(() -> text(after, R.id.btn_loan).equals("取消借款")));
        // the application carries the marital status picked
        assertEquals("1", BaseBrokerApiManager.getInstance().create(ICreditApi.class).getCreditAuditInfo()
                .compose(Transform.<CreditAuditInfoBean>applyNormalTransform()).toBlocking().first().getData().getMaritalStatus());
    }
}
