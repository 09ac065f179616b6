/*
 * Runs one withdrawal of 500 through the withdraw screen and the password dialog. It then checks
 * that the cached user, the wallet's static change flag and a newly loaded wallet balance all
 * reflect the withdrawal. The pay password is set through the API first and hasPassword is set to
 * match, so submitting opens the password dialog. The dialog is built from the intent the withdraw
 * screen started, and its result is handed back with receiveResult because Robolectric does not
 * pass results between separately built activities.
 */
package com.kakao.finance.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.UserCache;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.kakao.finance.http.FinanceApiImpl;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.lidroid.xutils.util.MD5Util;
import com.telsarel.broker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** A withdrawal from the wallet, in a class of its own: the stand-in starts anew with 赵磊's (1009) seeded balance, no pay password set yet. */
public class WithdrawActivityTest extends LoggedInBrokerTest {

    @Test
    public void withdrawalNeedsThePayPasswordAndLowersTheBalance() throws Exception {
        AppLogin.logIn("13800000009");
        FinanceApiImpl api = BaseBrokerApiManager.getInstance().create(FinanceApiImpl.class);
        Map<String, Object> pay = new HashMap<>();
        pay.put("password", MD5Util.stringToMD5("abc123"));
        // The stored pay password is the MD5 hex of the plain text, here abc123.
        assertTrue(api.setPasswordPay(WalletTest.json(pay)).toBlocking().first().body().getData());
        AbSharedUtil.putBoolean("hasPassword", true);

        // the form is filled from the last withdrawal's bank
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class).putExtra("money", 3000000L);
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, open).setup().get();
        assertTrue(waitFor(() -> WalletTest.text(withdraw, R.id.bank_content_tv).equals("工商银行")));
        // The phone field is expected to show the logged-in broker's number.
        assertEquals("13800000009", WalletTest.text(withdraw, R.id.no_phone_et));
        // more than the balance of 3000 is stopped on the phone
        withdraw.findViewById(R.id.money_content_et).requestFocus();
        ((TextView) withdraw.findViewById(R.id.money_content_et)).setText("3000.01");
        // 3000.01 is one cent over the 3000.00 limit; this is asserted at once without polling, so
        // the limit is applied as the text changes.
        assertEquals("提现金额不能超过可提现余额", WalletTest.text(withdraw, R.id.warn_tv));
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.warn_rl).getVisibility());
        // Submit stays disabled while the amount is over the limit.
        assertTrue(!withdraw.findViewById(R.id.submit_btn).isEnabled());
        ((TextView) withdraw.findViewById(R.id.money_content_et)).setText("500");
        withdraw.findViewById(R.id.submit_btn).performClick();
        // The dialog is started for a result with request code 2.
        ShadowActivity.IntentForResult ask = shadowOf(withdraw).getNextStartedActivityForResult();
        assertEquals(PasswordInputDialogActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals(2, ask.requestCode);
        // The typed amount is passed on as a string.
        assertEquals("500", ask.intent.getStringExtra("Amount"));

        PasswordInputDialogActivity password = Robolectric.buildActivity(PasswordInputDialogActivity.class, ask.intent).setup().get();
        TextView field = password.findViewById(R.id.edt_password);
        field.setText("abc124");
        password.findViewById(R.id.withdraw_confirm).performClick();
        // The wrong password is judged by the server, so the toast is awaited, and the dialog must
        // stay open.
        assertTrue(waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!password.isFinishing());
        field.setText("abc123");
        password.findViewById(R.id.withdraw_confirm).performClick();
        assertTrue(waitFor(password::isFinishing));
        // On success the dialog finishes with 4098, the same code that is fed back to the withdraw
        // screen below.
        assertEquals(4098, shadowOf(password).getResultCode());
        // The cached unused amount drops from 3000000 to 2500000, the 500 withdrawn in
        // thousandths.
        assertEquals(2500000.0, UserCache.getInstance().getUser().getUnUsedAmount(), 0);

        // The flag is cleared first, so the next assertion proves the withdraw screen set it.
        MyWalletNewActivity.isChange = false;
        // Delivers result code 4098 with no data to the withdraw screen, which must then set the
        // static flag and start the success screen.
        shadowOf(withdraw).receiveResult(ask.intent, 4098, null);
        assertTrue(MyWalletNewActivity.isChange);
        assertEquals(WithDrawSuccessActivity.class.getName(), shadowOf(withdraw).getNextStartedActivity().getComponent().getClassName());
        MyWalletNewActivity wallet = Robolectric.buildActivity(MyWalletNewActivity.class).setup().get();
        // A newly built wallet loads 2500.00 from the server.
        assertTrue(waitFor(() -> WalletTest.text(wallet, R.id.tv_wallet_balance).equals("2500.00")));
    }
}
