/*
 * Drives a logged-in broker through the customer screens: my customers with its tag header, the
 * tag manager, the visitor tab, customer detail, add customer, report, choose customer and
 * recommend to customers. Each screen is laid out as a 1080×1920 phone, and its key views must
 * have a size and lie inside that screen. open() either takes an explicit intent or pulls the next
 * intent its host started, so each launcher call must come just before the open() that reads it.
 * waitFor polls until server data has reached a list before anything is measured.
 */
package com.kakao.topbroker.control.customer.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AccountScreensTest;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.customer.BrokerSession;
import com.kakao.topbroker.control.recommend.activity.ChooseCustomerActivity;
import com.kakao.topbroker.control.recommend.activity.HideRecommendActivity;
import com.kakao.topbroker.control.recommend.activity.Recommend2CustomersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * 客户页面排版：我的客户列表头有“标签”一行（点开标签管理），访客页脚数出访客；客户列表、客户详情、添加客户、报备、
 * 选择客户、推荐给客户这些页面的列表或表单在 1080×1920 的屏上有大小、在屏内，列表铺满余下的高度
 */
public class CustomerScreensTest extends LoggedInBrokerTest {

    /** lays the screen out as a 1080×1920 phone does */
    private static void layOut(Activity screen) {
        // Exact measure specs force the root to 1080×1920 whatever its layout params are, so every
        // child's position is computed against that phone size.
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** the view shows on the screen, at least minHeight tall */
    private static void shows(Activity screen, View view, int minHeight) {
        // The layout is redone on each call, so positions reflect rows or text that arrived after
        // the last layout.
        layOut(screen);
        int[] at = new int[2];
        // The view's offset inside the decor view plus its width and height gives its bounds. For
        // example, a view at y=1800 that is 300 tall has a bottom of 2100, which fails the 1920
        // limit.
        view.getLocationInWindow(at);
        Rect shown = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        // Used only for the failure message. The view needs an id: getResourceEntryName throws
        // Resources.NotFoundException for an id that is not a resource.
        String name = view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " off screen " + shown, view.isShown() && shown.top >= 0 && shown.bottom <= 1920 && shown.left >= 0 && shown.right <= 1080);
        assertTrue(name + " " + shown, shown.width() > 0 && shown.height() >= minHeight);
    }

    private static <T extends Activity> T open(Activity host, Class<T> type, Intent intent) {
        // With a null intent, the intent is taken off the host's queue of started activities.
        // getNextStartedActivity removes it, so each launch can be opened only once, and launches
        // are opened in the order they were made.
        return Robolectric.buildActivity(type, intent != null ? intent : shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void customerListsAndFormsShow() throws Exception {
        AppLogin.logIn("13800000001");
        // A bare activity acts as host. The launcher calls below start from it, and open() reads
        // their intents back from its queue.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActMyCustomerList.launch(host);
        ActMyCustomerList mine = open(host, ActMyCustomerList.class, null);
        RecyclerView list = mine.findViewById(R.id.xRecyclerView);
        // Measuring before the first page arrives would size an empty list, so the test waits for
        // a known customer name.
        waitFor(() -> BrokerSession.texts(list, R.id.tv_customer_name).contains("陈先生"));
        // A minimum of 1200 out of 1920 pixels checks that the list takes the remaining height
        // rather than shrinking to its rows.
        shows(mine, list, 1200);
        View tags = list.findViewById(R.id.rl_tag_manager);
        shows(mine, tags, 20);
        assertEquals("标签", ((TextView) ((android.view.ViewGroup) tags).getChildAt(0)).getText().toString());
        ((View) tags.getParent()).performClick();
        // The intent is read from the list screen, not the host, because the list screen is the
        // one that started it.
        Intent started = shadowOf(mine).getNextStartedActivity();
        assertEquals(TagManagerActivity.class.getName(), started.getComponent().getClassName());
        // the tag manager's add row, with its word, opens the new-tag screen
        TagManagerActivity manager = open(mine, TagManagerActivity.class, started);
        View newTag = manager.findViewById(R.id.rl_add);
        shows(manager, newTag, 20);
        assertTrue(Screens.shows(newTag, "添加标签"));
        newTag.performClick();
        assertEquals(EditOrAddTagActivity.class.getName(), shadowOf(manager).getNextStartedActivity().getComponent().getClassName());

        // the visitor tab is the last (a kber has his customers' tab before it)
        TabLayout tabs = mine.findViewById(R.id.tab_layout);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        // visitorFooter returns null until the visitor page's view and its footer text exist, so
        // this keeps polling through the tab switch and the load.
        waitFor(() -> visitorFooter(mine) != null);
        assertEquals("共4位访客", visitorFooter(mine));

        // The returned texts are unused. As in visitorFooter, the call comes before child views
        // are read, so getChildAt(1) has a row to return.
        BrokerSession.texts(list, R.id.tv_customer_name);
        list.getChildAt(1).performClick();
        // The detail screen is started by the list screen, so its intent comes off the list
        // screen's queue.
        ActivityCustomerDetail detail = open(mine, ActivityCustomerDetail.class, null);
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_custom_name)).getText().length() > 0);
        shows(detail, detail.findViewById(R.id.tv_custom_name), 10);
        shows(detail, detail.findViewById(R.id.swipe_recyclerview), 1200);
        shows(detail, detail.findViewById(R.id.ll_add_follow), 20);
        // The cast assumes the view that Screens.find matches by id and text inside the detail
        // list is a TextView.
        TextView pick = (TextView) Screens.find(detail.findViewById(R.id.swipe_recyclerview), R.id.tv_matchedhouse, "选择房源");
        shows(detail, pick, 20);
        AccountScreensTest.assertReadable(pick);

        ActAddCustomer.startAddCustomerAct(host);
        ActAddCustomer add = open(host, ActAddCustomer.class, null);
        shows(add, add.findViewById(R.id.edt_name), 20);
        shows(add, add.findViewById(R.id.tv_submit), 20);

        HideRecommendActivity.launch(host);
        HideRecommendActivity report = open(host, HideRecommendActivity.class, null);
        shows(report, report.findViewById(R.id.tv_title_content), 10);
        assertEquals("选择客户", ((TextView) report.findViewById(R.id.tv_title_content)).getText().toString());
        shows(report, report.findViewById(R.id.optv_add_buildings), 20);
        shows(report, report.findViewById(R.id.tv_submit), 20);

        // No launcher is called here, so an explicit intent is passed and open() does not touch
        // the host's queue.
        ChooseCustomerActivity choose = open(host, ChooseCustomerActivity.class, new Intent(host, ChooseCustomerActivity.class));
        RecyclerView customers = choose.findViewById(R.id.xRecyclerView);
        waitFor(() -> BrokerSession.texts(customers, R.id.tv_customer_name).contains("陈先生"));
        shows(choose, customers, 1200);

        // The recommend screen is given a building id and its name, and its matched list must
        // still show the known customer.
        Recommend2CustomersActivity.start(host, 503, "江南悦府");
        Recommend2CustomersActivity recommend = open(host, Recommend2CustomersActivity.class, null);
        RecyclerView matched = recommend.findViewById(R.id.xRecyclerView);
        waitFor(() -> BrokerSession.texts(matched, R.id.tv_customer_name).contains("陈先生"));
        shows(recommend, matched, 1200);
        shows(recommend, recommend.findViewById(R.id.btn_confirm), 20);
    }

    /** the footer of the visitor tab, once its list is in */
    private static String visitorFooter(ActMyCustomerList mine) {
        // Only a visitor page whose view has been created is searched. Other fragments, and a
        // visitor page without a view, are skipped.
        for (androidx.fragment.app.Fragment page : mine.getSupportFragmentManager().getFragments()) {
            if (page instanceof com.kakao.topbroker.control.customer.fragment.VisitCustomerListFragment && page.getView() != null) {
                RecyclerView list = page.getView().findViewById(R.id.xRecyclerView);
                // laid out tall enough for the footer below the visitors
                BrokerSession.texts(list, R.id.tv_cnt);
                // The count is looked up inside the list, where the footer row sits below the
                // visitor rows.
                TextView count = list.findViewById(R.id.tv_cnt);
                if (count != null && count.getText().length() > 0) {
                    return count.getText().toString();
                }
            }
        }
        // Null means the footer is not there yet or is still empty, and the caller's waitFor tries
        // again.
        return null;
    }
}
