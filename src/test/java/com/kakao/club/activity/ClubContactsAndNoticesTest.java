/*
 * Walks the club contacts, broker pages, chat and notice screens as brokers who log in through
 * AppLogin with phone numbers. next() builds the activity the previous screen asked to start, lets
 * pending work settle, and lays out its window so that children, sizes and visibility can be read.
 * contacts() first goes through the page-right check for Mine module 1004. The list helpers read
 * only laid-out children. Within a test, what one broker does stays in place when another broker
 * logs in and out.
 */
package com.kakao.club.activity;

import static com.kakao.topbroker.control.Screens.layOut;
import static com.kakao.topbroker.control.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.rightmanage.PageName;
import com.common.rightmanage.parsexml.SAXOperateXmlRight;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kakao.topbroker.activity.ActivityMyInformation;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.Screens;
import com.obratro.im.activity.IMActivity;
import com.telsarel.broker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Contacts (Mine module 1004): recommended brokers, following one, the follow list with its remark menu, her page, not
 *  the broker himself; a remark given on a broker's page is his name there and in the contacts; a broker shielded from
 *  his page's 更多 menu, not shielded nor chatted with for another broker who logs in on the phone; club notices of a comment, deleted from their long press menu. */
public class ClubContactsAndNoticesTest extends LoggedInBrokerTest {

    /**
     * Rows without the given id are skipped, and only attached children are read, so items
     * scrolled out of view are not listed.
     */
    private static List<String> names(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(id);
            if (name != null) {
                out.add(name.getText().toString());
            }
        }
        return out;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // Builds whatever intent the previous screen last started; the caller must have triggered
        // a start first.
        T screen = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
        settle();
        // Laying out the decor view gives children real sizes, so later isShown and getHeight
        // checks mean something.
        layOut(screen.getWindow().getDecorView());
        return screen;
    }

    /** the contacts screen as Mine module 1004 opens it */
    private static MyFriendActivity contacts(Activity mine) throws Exception {
        // The right check receives the intent for MyFriendActivity with type 0; next() then builds
        // the screen that the check started.
        SAXOperateXmlRight.checkPageRight(mine, PageName.MY_CONTRACTS.getValue(), new Intent(mine, MyFriendActivity.class).putExtra("type", 0));
        return next(mine, MyFriendActivity.class);
    }

    /** the recommended brokers' cards in the contacts' header */
    private static RecyclerView recommended(MyFriendActivity contacts) {
        RecyclerView rows = contacts.findViewById(R.id.mRecyclerView);
        RecyclerView recommended = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Keeps the last row that holds a nested recyclerView, and null if no such row is laid
            // out.
            recommended = rows.getChildAt(i).findViewById(R.id.recyclerView) != null ? (RecyclerView) rows.getChildAt(i).findViewById(R.id.recyclerView) : recommended;
        }
        return recommended;
    }

    @Test
    public void aRecommendedBrokerFollowedIsInTheFollowListAndNoLongerRecommendedAndHerPageSaysFollowed() throws Exception {
        AppLogin.logIn("13800000001");
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        MyFriendActivity contacts = contacts(mine);
        RecyclerView rows = contacts.findViewById(R.id.mRecyclerView);
        RecyclerView recommended = recommended(contacts);
        List<String> cards = names(recommended, R.id.tv_name);
        // The card list goes into the failure message; the logged-in broker should not be
        // recommended to himself.
        assertTrue(cards.toString(), cards.contains("陈静") && !cards.contains("王晓明"));
        recommended.getChildAt(cards.indexOf("陈静")).findViewById(R.id.tv_add).performClick();
        settle();
        // A failure toast would mean the follow request did not go through.
        assertNotEquals("请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) rows.findViewById(R.id.tv_num_attention)).getText().toString());
        // Reopening the contacts builds a fresh recommended list, which must no longer hold the
        // followed broker.
        assertFalse(names(recommended(contacts(mine)), R.id.tv_name).contains("陈静"));

        rows.findViewById(R.id.ll_attention).performClick();
        MyFriendActivity follows = next(contacts, MyFriendActivity.class);
        RecyclerView followed = follows.findViewById(R.id.mRecyclerView);
        assertEquals("[陈静]", names(followed, R.id.tv_name).toString());
        // a long press offers 修改备注, which opens the alias editor
        followed.getChildAt(0).performLongClick();
        View remark = ShadowDialog.getLatestDialog().findViewById(R.id.tvUpdateRemark);
        // The dialog's root is laid out so the remark entry has a height to check.
        layOut(remark.getRootView());
        assertTrue(remark.isShown() && remark.getHeight() > 0 && Screens.shows(remark, "修改备注"));
        remark.performClick();
        // Only the target of the started intent is checked; the alias editor is not opened here.
        assertEquals(ActivityEditAlias.class.getName(), shadowOf(follows).getNextStartedActivity().getComponent().getClassName());

        followed.getChildAt(0).performClick();
        BrokerDetailActivity page = next(follows, BrokerDetailActivity.class);
        assertEquals("陈静", ((TextView) page.findViewById(R.id.tvName)).getText().toString());
        assertEquals("已关注", ((TextView) page.findViewById(R.id.tvAttention)).getText().toString());
    }

    /** the names of the contacts' rows (the recommended brokers' header left out) */
    private static List<String> contactNames(MyFriendActivity contacts) {
        RecyclerView rows = contacts.findViewById(R.id.mRecyclerView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_name);
            // The recommended header row is the one with a nested recyclerView, so it is left out.
            if (rows.getChildAt(i).findViewById(R.id.recyclerView) == null && name != null) {
                out.add(name.getText().toString());
            }
        }
        return out;
    }

    @Test
    public void myContactsListTheOtherBrokersButNotMe() throws Exception {
        AppLogin.logIn("13800000001");
        List<String> names = contactNames(contacts(Robolectric.buildActivity(Activity.class).setup().get()));
        assertTrue(names.toString(), names.contains("陈静"));
        assertFalse(names.toString(), names.contains("王晓明"));
    }

    @Test
    public void aRemarkGivenOnABrokersPageIsHisNameThereAndInTheContactsOnReopening() throws Exception {
        AppLogin.logIn("13800000001");
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        BrokerDetailActivity.viewBrokerDetail(post, "1002");
        BrokerDetailActivity page = next(post, BrokerDetailActivity.class);
        page.findViewById(R.id.iv_publish).performClick();
        // The page's more menu is a dialog; its remark button starts the alias editor that next()
        // builds.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_remark).performClick();
        ActivityEditAlias remark = next(page, ActivityEditAlias.class);
        ((EditText) remark.findViewById(R.id.edtText_remark)).setText("华姐");
        remark.findViewById(R.id.tbRightBtnTwo).performClick();
        settle();
        // Saving the remark finishes the editor.
        assertTrue(remark.isFinishing());

        BrokerDetailActivity.viewBrokerDetail(post, "1002");
        BrokerDetailActivity again = next(post, BrokerDetailActivity.class);
        assertEquals("华姐", ((TextView) again.findViewById(R.id.tvName)).getText().toString());
        List<String> names = contactNames(contacts(post));
        // The remark replaces the broker's real name in the contacts too.
        assertTrue(names.toString(), names.contains("华姐") && !names.contains("李华"));
    }

    /** the 更多 menu of a broker's page, laid out */
    private static View more(BrokerDetailActivity page) {
        page.findViewById(R.id.iv_publish).performClick();
        // Lays out the root of the dialog that holds the shield row, so visibility and heights can
        // be checked.
        View menu = ShadowDialog.getLatestDialog().findViewById(R.id.rv_screen).getRootView();
        layOut(menu);
        return menu;
    }

    /** the chat that the broker's page opens (发消息) */
    private static IMActivity chat(BrokerDetailActivity page) throws Exception {
        page.findViewById(R.id.btnSendMSg).performClick();
        return next(page, IMActivity.class);
    }

    private static int messages(IMActivity chat) {
        // Counts the adapter's items rather than laid-out rows.
        return ((RecyclerView) chat.findViewById(R.id.messageListView)).getAdapter().getItemCount();
    }

    @Test
    public void aBrokerShieldedFromHisPagesMoreMenuIsShownShieldedThereAndAnotherBrokerOfThePhoneHasNeitherThatNorHerChats() throws Exception {
        AppLogin.logIn("13800000002");
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        BrokerDetailActivity.viewBrokerDetail(post, "1003");
        BrokerDetailActivity page = next(post, BrokerDetailActivity.class);
        IMActivity chat = chat(page);
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("周六一起看西溪云庐？");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        settle();
        // Sending one message leaves one item in the chat.
        assertEquals(1, messages(chat));
        View menu = more(page);
        assertEquals("not followed: no 取消关注", View.GONE, menu.findViewById(R.id.ll_cancel_attention).getVisibility());
        assertTrue(Screens.shows(menu.findViewById(R.id.ll_edit_alias), "修改备注") && Screens.shows(menu, "举报") && Screens.shows(menu, "取消"));
        View shield = menu.findViewById(R.id.rv_screen);
        assertTrue(shield.isShown() && shield.getHeight() > 0 && Screens.shows(shield, "屏蔽此人"));
        shield.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        // The shield is confirmed through a dialog and finishes asynchronously, so waitFor polls
        // for the forbidden mark.
        assertTrue(Screens.waitFor(() -> page.findViewById(R.id.ivForbidden).getVisibility() == View.VISIBLE));

        BrokerDetailActivity.viewBrokerDetail(post, "1003");
        BrokerDetailActivity again = next(post, BrokerDetailActivity.class);
        View mark = again.findViewById(R.id.ivForbidden);
        assertTrue(mark.isShown() && mark.getWidth() > 0 && mark.getHeight() > 0);
        // On a freshly opened page, the same menu row now offers to lift the shield.
        assertTrue(Screens.shows(more(again).findViewById(R.id.rv_screen), "解除屏蔽"));

        // he logs out (个人资料's 退出登录) and 王晓明 logs in on the phone: no chat of his with her, her shield his own
        ActivityMyInformation profile = Robolectric.buildActivity(ActivityMyInformation.class).setup().get();
        // Logging out goes through the profile screen's exit button and its confirm dialog.
        profile.findViewById(R.id.tv_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_material_positive).performClick();
        AppLogin.logIn("13800000001");
        BrokerDetailActivity.viewBrokerDetail(post, "1003");
        BrokerDetailActivity his = next(post, BrokerDetailActivity.class);
        // The other broker's chat with her is empty.
        assertEquals(0, messages(chat(his)));
        // His own shield takes the confirm dialog; the second tap below lifts it without one.
        more(his).findViewById(R.id.rv_screen).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        assertTrue(Screens.waitFor(() -> his.findViewById(R.id.ivForbidden).getVisibility() == View.VISIBLE));
        more(his).findViewById(R.id.rv_screen).performClick();
        assertTrue(Screens.waitFor(() -> his.findViewById(R.id.ivForbidden).getVisibility() == View.GONE));
        // Logging out again before the first broker comes back.
        AppLogin.logOut();

        // 李华 back: his chat with her as he left it, and his 解除屏蔽 still unshields her
        AppLogin.logIn("13800000002");
        BrokerDetailActivity.viewBrokerDetail(post, "1003");
        BrokerDetailActivity back = next(post, BrokerDetailActivity.class);
        // The first broker's earlier message is still in his chat.
        assertEquals(1, messages(chat(back)));
        // No dialog is confirmed here; tapping the row on a shielded page lifts the shield
        // directly.
        more(back).findViewById(R.id.rv_screen).performClick();
        assertTrue(Screens.waitFor(() -> back.findViewById(R.id.ivForbidden).getVisibility() == View.GONE));
    }

    @Test
    public void aCommentOnMyPostIsInMyClubNoticesUntilDeleted() throws Exception {
        AppLogin.logIn("13800000002");
        ActivityPostDetail detail = Robolectric.buildActivity(ActivityPostDetail.class, new Intent().putExtra("id", "7002")).setup().get();
        settle();
        // Tapping the comment entry opens the input, and sending posts a comment on post 7002 as
        // the second broker before he logs out.
        detail.findViewById(R.id.tv_comment).performClick();
        ((EditText) detail.findViewById(R.id.et_sendmessage)).setText("周末一起带看");
        detail.findViewById(R.id.btn_send).performClick();
        settle();
        AppLogin.logOut();

        AppLogin.logIn("13800000001");
        // Opens broker 1001's post screen, whose toolbar button starts the notices screen.
        ActivityBrokerPost notes = Robolectric.buildActivity(ActivityBrokerPost.class,
                new Intent().putExtra("brokerId", "1001").putExtra("brokerName", "王晓明")).setup().get();
        notes.findViewById(R.id.tbRightBtnTwo).performClick();
        ActivityNotification notices = next(notes, ActivityNotification.class);
        ListView list = ((PullToRefreshListView) notices.findViewById(R.id.lvList)).getRefreshableView();
        // Skips the list's header views so that row is the first notice.
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("李华", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("周末一起带看", ((TextView) row.findViewById(R.id.tvRemark)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_reply).getVisibility());

        // a long press on the notice offers 删除, which deletes it
        row.findViewById(R.id.rvMain).performLongClick();
        View delete = ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete);
        layOut(delete.getRootView());
        assertTrue(delete.isShown() && delete.getHeight() > 0 && Screens.shows(delete, "删除"));
        // After deleting and settling, the notices are laid out again so the check reads the
        // current rows.
        delete.performClick();
        settle();
        layOut(notices.getWindow().getDecorView());
        assertFalse(Screens.shows(list, "周末一起带看"));
    }
}
