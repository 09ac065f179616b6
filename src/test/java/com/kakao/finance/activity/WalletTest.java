/*
 * Checks the wallet screens against the stub server: the mine tab's route into the gesture setup,
 * the balance and when it reloads after a withdrawal, the details pages and their empty state, and
 * the month-grouped in-and-out list. The static helpers are shared with WithdrawActivityTest. text
 * reads a TextView by id, label searches a view tree depth-first for a TextView containing a text,
 * and row climbs from that label to the RecyclerView child holding it. onScreen checks that a view
 * is shown with a non-empty visible area, and the fixed 360 by 640 dp screen gives every test the
 * same layout area for those checks.
 */
package com.kakao.finance.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.PreferencesUtil;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.tablayout.CommonTabLayout;
import com.google.gson.Gson;
import com.kakao.finance.http.FinanceApiImpl;
import com.kakao.finance.view.stickylistview.StickyListHeadersListView;
import com.kakao.finance.vo.CashOutBean;
import com.kakao.finance.vo.IncomeBean;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.credit.activity.CreditLoanRecordActivity;
import com.kakao.topbroker.control.main.activity.HomeIndexActivity;
import com.kakao.topbroker.control.main.fragment.NewMyFragment;
import com.telsarel.broker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The wallet (balance from the stand-in's entries, withdrawal, the income and cash-out lists). */
@Config(qualifiers = "w360dp-h640dp")
public class WalletTest extends LoggedInBrokerTest {

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** the list row (a child of a RecyclerView) that shows this text */
    public static View row(View root, String text) {
        // Walks up the parents until the next parent is a RecyclerView; the result is null when no
        // label matches or when the label sits in no RecyclerView, because the walk then runs out
        // of View parents.
        View v = label(root, text);
        while (v != null && !(v.getParent() instanceof RecyclerView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    private static TextView label(View root, String text) {
        // The match uses contains, not equals, so 提现 also matches a longer text holding that word,
        // and the first match in depth-first order wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        // The loop condition doubles as the ViewGroup check, so for a leaf that is not a matching
        // TextView the loop body never runs and null is returned.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = label(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** the view lies on the screen with a size */
    public static boolean onScreen(View view) {
        Rect seen = new Rect();
        // isShown needs the view and all its ancestors to be visible; a false getGlobalVisibleRect
        // or an empty rectangle means the view is clipped off screen, for example a row scrolled
        // out of the pager.
        return view != null && view.isShown() && view.getGlobalVisibleRect(seen) && seen.height() > 0 && seen.width() > 0;
    }

    /**
     * Serialises the map with Gson into a JSON request body; WithdrawActivityTest reuses it.
     */
    static RequestBody json(Map<String, Object> body) {
        return RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body));
    }

    @Test
    public void walletModuleOfTheMineTabAsksABrokerWithoutAGestureToSetOne() throws Exception {
        AppLogin.logIn("13800000009");
        PreferencesUtil.getInstance().setSelectCityIdConf("120");
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        assertTrue(waitFor(() -> ((ViewGroup) home.findViewById(R.id.view_page)).getChildCount() > 0));
        ((CommonTabLayout) home.findViewById(R.id.common_tab_layout)).getChildAt(4).performClick();
        // mine() only finds the fragment's list once the fragment view exists, so both the list
        // and its 我的钱包 row are polled for.
        assertTrue(waitFor(() -> mine(home) != null && row(mine(home), "我的钱包") != null));
        // shown, the tab asked whether the broker has a gesture yet: he has none
        assertTrue(waitFor(() -> !AbSharedUtil.getBoolean(AbSharedUtil.SConstant.isSetedGesturePwd, true)));
        // With the gesture flag read as false, tapping the wallet row starts the set screen rather
        // than the wallet.
        row(mine(home), "我的钱包").performClick();
        assertEquals(SetPatternActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static RecyclerView mine(HomeIndexActivity home) {
        // Searches the fragment manager and skips a NewMyFragment whose view is not created yet;
        // returning null makes the caller's poll keep waiting.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewMyFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    @Test
    public void walletDetailsAndLoanRecordsShowTheirRowsOnScreen() throws Exception {
        AppLogin.logIn("13800000009");
        MyWalletNewActivity wallet = Robolectric.buildActivity(MyWalletNewActivity.class).setup().get();
        wallet.findViewById(R.id.rl_wallet_detail).performClick();
        // The details screen is built from the intent the wallet started, so every extra the
        // wallet set reaches it.
        InOutListActivity details = Robolectric.buildActivity(InOutListActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        // Rows are found inside the pager by their titles, and each must be visible, not only
        // bound.
        assertTrue(waitFor(() -> onScreen(row(details.findViewById(R.id.view_pager), "佣金收入-滨江壹号"))));
        assertTrue(onScreen(row(details.findViewById(R.id.view_pager), "提现")));
        // all of them: the list ends with the fragment's own words
        assertTrue(onScreen(label(details.findViewById(R.id.view_pager), "已加载全部内容")));
        waitFor(() -> "5000.00".equals(text(details, R.id.tv_in))); // the totals come by a request of their own
        assertEquals("5000.00", text(details, R.id.tv_in));
        assertTrue(onScreen(details.findViewById(R.id.tv_out)));
        row(details.findViewById(R.id.view_pager), "佣金收入-滨江壹号").performClick();
        InOutDetailActivity detail = Robolectric.buildActivity(InOutDetailActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        // The detail fills its number field asynchronously, so its visibility is polled before the
        // text is compared.
        assertTrue(waitFor(() -> onScreen(detail.findViewById(R.id.tv_no_content))));
        assertEquals("YJ202604010101", text(detail, R.id.tv_no_content));

        CreditLoanRecordActivity records = Robolectric.buildActivity(CreditLoanRecordActivity.class).setup().get();
        // The loan-record list is checked for one visible row, found by its date text.
        assertTrue(waitFor(() -> onScreen(row(records.findViewById(R.id.rv_data), "2026-02-08"))));
    }

    @Test
    public void aNewBrokersWalletDetailsSayTheyHoldNoRecordTillMoneyComesAndHePullsThemDown() throws Exception {
        // newBroker returns the new broker's id, which is written into each stored wallet item as
        // brokerId.
        String brokerId = AppLogin.newBroker("13900000182", "蒋十二", "杭州");
        MyWalletNewActivity wallet = Robolectric.buildActivity(MyWalletNewActivity.class).setup().get();
        wallet.findViewById(R.id.rl_wallet_detail).performClick();
        InOutListActivity details = Robolectric.buildActivity(InOutListActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        View pager = details.findViewById(R.id.view_pager);
        // A broker without entries is shown the empty-state label.
        assertTrue(waitFor(() -> onScreen(label(pager, "暂无记录"))));

        // money comes in; pulled down, the list shows it and ends with 已加载全部内容 instead of 暂无记录
        for (int i = 1; i <= 2; i++) {
            // This stores ids 9181 and 9182 with titles ending in 1 and 2; i stays below 10, so
            // the day part of createTime keeps two digits.
            StubServer.startOnce().store("walletItems", "{\"id\": " + (9180 + i) + ", \"brokerId\": " + brokerId + ", \"type\": \"1\","
                    + " \"title\": \"佣金收入-新人楼盘" + i + "\", \"amount\": 1000000, \"createTime\": \"2026-04-0" + i + " 10:00:00\"}");
        }
        ((KkPullLayout) row(pager, "暂无记录").getParent().getParent()).autoRefresh();
        // The refresh is triggered on the KkPullLayout two parents above the empty row, and both
        // new rows must then be on screen.
        assertTrue(waitFor(() -> onScreen(row(pager, "佣金收入-新人楼盘1")) && onScreen(row(pager, "佣金收入-新人楼盘2"))));
        assertTrue(onScreen(label(pager, "已加载全部内容")));
        // Once rows exist, the empty-state label must no longer be on screen.
        assertFalse(onScreen(label(pager, "暂无记录")));
    }

    @Test
    public void walletShowsTheBalanceAndReloadsItAfterAWithdrawal() throws Exception {
        AppLogin.logIn("13800000009");
        ActivityController<MyWalletNewActivity> controller = Robolectric.buildActivity(MyWalletNewActivity.class).setup();
        MyWalletNewActivity wallet = controller.get();
        // seeded: income 5000, one withdrawal of 2000
        assertTrue(waitFor(() -> text(wallet, R.id.tv_wallet_balance).equals("3000.00")));
        // The totals come from the seeded entries, and the balance above is their difference: 5000
        // - 2000 = 3000.
        assertEquals("5000.00", text(wallet, R.id.tv_wallet_income));
        assertEquals("2000.00", text(wallet, R.id.tv_wallet_out));

        wallet.findViewById(R.id.btn_wallet_withdraw).performClick();
        Intent withdraw = shadowOf(wallet).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        // The withdraw screen receives the balance as a long in thousandths: 3000.00 is shown and
        // 3000000 is passed.
        assertEquals(3000000L, withdraw.getLongExtra("money", 0));
        wallet.findViewById(R.id.rl_wallet_detail).performClick();
        assertEquals(InOutListActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());

        // a withdrawal of 1000 elsewhere: the wallet reloads when it comes back only once told so
        FinanceApiImpl api = BaseBrokerApiManager.getInstance().create(FinanceApiImpl.class);
        // withdrawCash below sends the same payPassword hash that is set here first.
        Map<String, Object> pay = new HashMap<>();
        pay.put("password", "e14fcd72fc01736928c70c08a0328de5");
        assertTrue(api.setPasswordPay(json(pay)).toBlocking().first().body().getData());
        Map<String, Object> cash = new HashMap<>();
        // An amount of 1000000 is 1000.00 in the same thousandths unit, taking the balance from
        // 3000.00 to 2000.00.
        cash.put("amount", 1000000);
        cash.put("payPassword", "e14fcd72fc01736928c70c08a0328de5");
        assertTrue(api.withdrawCash(json(cash)).toBlocking().first().body().getData());
        // Resuming while isChange is unset must not reload, so the balance still reads 3000.00
        // after the pause.
        controller.pause().resume();
        // There is no change to poll for, so a fixed pause gives any reload that did start time to
        // land before the assertion.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3000.00", text(wallet, R.id.tv_wallet_balance));
        // isChange is static, so setting it here is seen by this wallet instance on its next
        // resume.
        MyWalletNewActivity.isChange = true;
        controller.pause().resume();
        assertTrue(waitFor(() -> text(wallet, R.id.tv_wallet_balance).equals("2000.00")));
        // Outgoings rise from 2000.00 to 3000.00 with the 1000.00 withdrawal.
        assertEquals("3000.00", text(wallet, R.id.tv_wallet_out));
    }

    @Test
    public void inAndOutListsGroupByMonthAndOpenTheirDetails() throws Exception {
        AppLogin.logIn("13800000001");
        InAndOutActivity screen = Robolectric.buildActivity(InAndOutActivity.class).setup().get();
        StickyListHeadersListView list = screen.findViewById(R.id.list);
        // Two rows are needed to compare a month header that is shown with one that is hidden.
        assertTrue(waitFor(() -> list.getChildCount() >= 2));
        // two incomes of February 2026, newest first, under one month header
        ViewGroup first = (ViewGroup) list.getChildAt(0);
        // The first child of each row is the month header: visible on the first row of a month and
        // gone on the next row of the same month.
        ViewGroup second = (ViewGroup) list.getChildAt(1);
        assertEquals("2026年02月", ((TextView) first.getChildAt(0).findViewById(R.id.text1)).getText().toString());
        assertEquals(View.VISIBLE, first.getChildAt(0).getVisibility());
        assertEquals(View.GONE, second.getChildAt(0).getVisibility());
        // Amounts show with a sign and one decimal; the cash-out below reads -6000.0 for a raw
        // amount of 6000000.
        assertEquals("+4000.0", ((TextView) first.findViewById(R.id.price_num)).getText().toString());

        // Position 1 opens the second row, and the started intent carries that row's IncomeBean as
        // transferInfo.
        list.performItemClick(second, 1, 0);
        Intent income = shadowOf(screen).getNextStartedActivity();
        assertEquals(IncomeDetailActivity.class.getName(), income.getComponent().getClassName());
        assertEquals("佣金收入-西溪云庐", ((IncomeBean) income.getSerializableExtra("transferInfo")).getTitle());

        ((RadioButton) screen.findViewById(R.id.rb_out)).setChecked(true);
        // After switching to the outgoing tab, the same list view is refilled, so the poll waits
        // until the first row's amount is -6000.0 rather than an earlier income row.
        assertTrue(waitFor(() -> list.getChildCount() >= 1 && list.getChildAt(0).findViewById(R.id.price_num) != null
                && "-6000.0".equals(((TextView) list.getChildAt(0).findViewById(R.id.price_num)).getText().toString())));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent out = shadowOf(screen).getNextStartedActivity();
        assertEquals(OutDetailActivity.class.getName(), out.getComponent().getClassName());
        OutDetailActivity detail = Robolectric.buildActivity(OutDetailActivity.class, out).setup().get();
        assertEquals("-6000.0", text(detail, R.id.tv_out_money));
        assertEquals("已到账", text(detail, R.id.tv_out_status));
        // The serialised CashOutBean keeps the raw amount: 6000000 for the -6000.0 shown.
        assertEquals(6000000L, ((CashOutBean) out.getSerializableExtra("transferOut")).getAmount());
    }
}
