/*
 * Robolectric tests of a logged-in broker's store-broker screen. Each test opens
 * BrokerManagerActivity through its own launch from a bare Activity, then reads the broker rows of
 * its RecyclerView once they have loaded. The manager test picks 设为店长 from a row's popup menu and
 * confirms the dialog, then opens a second screen to see the tag come back from a fresh load. The
 * adding test goes from the list to SingleAddBrokerActivity and back, using the started intent
 * kept in a field so the result reaches the list that started the form.
 */
package com.kakao.topbroker.control.storemanager;

import static com.kakao.topbroker.control.Screens.shows;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.support.view.FormView;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.customer.BrokerSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Store brokers ("我的" module of a store owner): a broker added by name and phone joins the list; a broker of the store is not added twice;
 *  a broker set as the store's manager shows the 店长 tag, also reopened, and his menu offers to cancel it. */
public class BrokerManagerActivityTest extends LoggedInBrokerTest {

    /**
     * Intent that the last addForm call started; addedBrokerJoinsTheStoreOnce hands it back to
     * receiveResult, so the result matches the request the list actually made.
     */
    private Intent form;

    /**
     * Fills in and submits the add form as a user would, then returns the form screen so the
     * caller can check whether it finished or stayed open on a refusal.
     */
    private SingleAddBrokerActivity addForm(BrokerManagerActivity brokers, String name, String phone) {
        brokers.findViewById(R.id.tv_add_single).performClick();
        // The tap only queues the intent on the shadow; building the form from that same intent
        // gives it whatever extras the list put in.
        form = shadowOf(brokers).getNextStartedActivity();
        SingleAddBrokerActivity add = Robolectric.buildActivity(SingleAddBrokerActivity.class, form).setup().get();
        ((FormView) add.findViewById(R.id.form_name)).getEdtContent().setText(name);
        ((FormView) add.findViewById(R.id.form_phone)).getEdtContent().setText(phone);
        // Submitting waits on a request, so the returned screen may not be finishing yet; callers
        // wait for that.
        add.findViewById(R.id.tv_affirm).performClick();
        return add;
    }

    private static BrokerManagerActivity brokers() {
        // A bare Activity serves as the caller, because launch needs a context to start from, and
        // the intent is recorded on that context's shadow.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        BrokerManagerActivity.launch(mine);
        // Each call builds a new screen that loads its rows anew, so a second call does not reuse
        // the first screen's rows.
        return Robolectric.buildActivity(BrokerManagerActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
    }

    /** the 店长 tag of the broker's row, the list loaded */
    private static TextView managerTag(BrokerManagerActivity brokers, String name) {
        RecyclerView list = brokers.findViewById(R.id.recycle_view);
        // The rows arrive after a request, so the lookup waits until the name is shown before it
        // searches for the row.
        waitFor(() -> shows(list, name));
        return BrokerSession.row(list, R.id.tv_name, name).findViewById(R.id.tv_manager);
    }

    /** the broker's menu (设置 on his row) */
    private static RecyclerView menu(BrokerManagerActivity brokers, String name) {
        BrokerSession.row(brokers.findViewById(R.id.recycle_view), R.id.tv_name, name).findViewById(R.id.img_option).performClick();
        // The menu opens as a popup window rather than inside the activity, so its list is reached
        // through the application shadow's latest popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.xRecyclerView);
    }

    @Test
    public void aBrokerSetAsManagerShowsTheTagAlsoReopenedAndHisMenuOffersToCancelIt() throws Exception {
        AppLogin.logIn("13800000001");
        BrokerManagerActivity brokers = brokers();
        // Before the change 李华 has no visible tag; the check passes whether the tag is gone or
        // invisible.
        assertFalse(managerTag(brokers, "李华").getVisibility() == View.VISIBLE);
        BrokerSession.row(menu(brokers, "李华"), R.id.action_info, "设为店长").performClick();
        // Picking the menu entry only asks for confirmation; the change is sent by the positive
        // button of the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_material_positive).performClick();
        // The tag changes after the request returns, so the check polls rather than reading once.
        assertTrue(waitFor(() -> managerTag(brokers, "李华").getVisibility() == View.VISIBLE));
        assertEquals("店长", managerTag(brokers, "李华").getText().toString());

        // A second screen with its own load shows that the manager flag was stored, not just drawn
        // on the first screen's row.
        BrokerManagerActivity again = brokers();
        assertEquals(View.VISIBLE, managerTag(again, "李华").getVisibility());
        // The reopened screen's menu is searched for the 取消店长 entry; nothing is clicked, so the
        // manager stays set.
        BrokerSession.row(menu(again, "李华"), R.id.action_info, "取消店长");
    }

    @Test
    public void addedBrokerJoinsTheStoreOnce() throws Exception {
        AppLogin.logIn("13800000001");
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        BrokerManagerActivity.launch(mine);
        BrokerManagerActivity brokers = Robolectric.buildActivity(BrokerManagerActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        View list = brokers.findViewById(R.id.recycle_view);
        // The initial rows must be in before adding, so that 周杰 showing up later comes from the
        // reload after the result.
        waitFor(() -> shows(list, "李华"));

        SingleAddBrokerActivity add = addForm(brokers, "周杰", "13700001234");
        waitFor(add::isFinishing);
        assertTrue(add.isFinishing());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The result is fed to the list by hand, with the kept request intent and RESULT_OK; the
        // wait below expects the list to show 周杰 after this.
        shadowOf(brokers).receiveResult(form, Activity.RESULT_OK, null);
        waitFor(() -> shows(list, "周杰"));
        // The phone is shown as well, so the row holds the submitted data and not just the name.
        assertTrue(shows(list, "13700001234"));

        // the same phone again: already in this store
        SingleAddBrokerActivity again = addForm(brokers, "周杰", "13700001234");
        // The refusal comes back as a dialog after a request, so the wait polls until a dialog
        // exists and is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(shows(refused.getWindow().getDecorView(), "该经纪人已在本门店"));
        // After the refusal the form stays open with its entries.
        assertFalse(again.isFinishing());
    }
}
