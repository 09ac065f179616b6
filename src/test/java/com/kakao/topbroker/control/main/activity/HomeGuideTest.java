/*
 * Checks that HomeIndexActivity, once its privacy dialog is confirmed, walks the broker through
 * the home guide's pages, and that a later start shows neither dialog nor guide. The find helper
 * searches a view tree depth-first for a TextView, either by id or, when the id is 0, by the text
 * of a string resource; the test uses it inside the dialog's window and in the activity's decor
 * view. Each guide page is reached through the parent of its skip view, so every step reads the
 * page currently shown rather than one kept from the previous step. Both starts run in one test,
 * so whatever the first start records is still in place for the second.
 */
package com.kakao.topbroker.control.main.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.common.support.utils.PreferencesUtil;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityMyCompanyTest;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.main.fragment.WellChooseFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The home guide over the featured page's labels, after the privacy dialog, shown once. */
public class HomeGuideTest extends LoggedInBrokerTest {

    /**
     * Runs before each test: logs in and selects city id 112, so the home loads that city's pages.
     */
    @Before
    public void logIn() throws Exception {
        ActivityMyCompanyTest.logIn();
        PreferencesUtil.getInstance().setSelectCityIdConf("112");
    }

    /**
     * Returns the first match in depth-first child order, or null. An id match is checked first at
     * each node; a text match counts only when id is 0 and text is non-zero, so find(dialogDecor,
     * 0, R.string.sys_confirm) returns the first TextView whose text equals that string.
     */
    private static View find(View root, int id, int text) {
        if (root instanceof TextView && root.getId() == id) return root;
        // contentEquals compares characters, so a styled or spanned label still matches its plain
        // resource string.
        if (root instanceof TextView && id == 0 && text != 0
                && root.getContext().getString(text).contentEquals(((TextView) root).getText())) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) root).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static WellChooseFragment featured(HomeIndexActivity home) {
        // The featured page is taken to be the first fragment the manager lists; the cast throws
        // if another fragment comes first.
        return (WellChooseFragment) home.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void theGuideWalksThroughItsPagesOnceAfterThePrivacyDialog() throws Exception {
        ActivityController<HomeIndexActivity> controller = Robolectric.buildActivity(HomeIndexActivity.class).setup();
        final HomeIndexActivity home = controller.get();
        final View decor = home.getWindow().getDecorView();
        // The guide points at label 27 of the featured page, so the test waits until that view
        // exists before it looks for the dialog.
        waitFor(() -> home.getSupportFragmentManager().getFragments().size() > 0
                && featured(home).getGuideView(27) != null);
        assertNotNull("label 27 on the featured page", featured(home).getGuideView(27));

        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull(privacy);
        // The dialog's confirm button is found by its text, sys_confirm; tapping it is what lets
        // the guide appear in the decor view.
        find(privacy.getWindow().getDecorView(), 0, R.string.sys_confirm).performClick();
        waitFor(() -> find(decor, R.id.tv_skip, 0) != null);

        // Three pages are matched by title; the fourth, handled after the loop, is matched by its
        // content text instead.
        int[] titles = {R.string.tb_home_guide_title_house, R.string.tb_home_guide_title_news, R.string.tb_home_guide_title_rent};
        for (int title : titles) {
            View page = (View) find(decor, R.id.tv_skip, 0).getParent();
            assertEquals(home.getString(title), ((TextView) find(page, R.id.tv_title, 0)).getText().toString());
            find(page, R.id.tv_confirm, 0).performClick();
        }
        View last = (View) find(decor, R.id.tv_skip, 0).getParent();
        TextView content = (TextView) find(last, R.id.tv_content, 0);
        assertEquals(home.getString(R.string.tb_home_guide_content_store), content.getText().toString());
        find(last, R.id.tv_confirm, 0).performClick();
        // After the last confirm no skip view remains anywhere in the decor view, so the guide is
        // gone.
        assertNull(find(decor, R.id.tv_skip, 0));
        // The first activity is taken through pause, stop and destroy so the second start below
        // builds a fresh instance.
        controller.pause().stop().destroy();

        // the next start: neither the privacy dialog nor the guide come back
        Dialog before = ShadowDialog.getLatestDialog();
        final HomeIndexActivity again = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        waitFor(() -> again.getSupportFragmentManager().getFragments().size() > 0
                && featured(again).getGuideView(27) != null);
        // Idling the main looper through 3000 ms of simulated time runs anything the home posts
        // with a delay, such as a late dialog or guide.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3000));
        // Passes if no dialog was shown after the remembered one, or if the newest dialog is not
        // showing.
        assertTrue(ShadowDialog.getLatestDialog() == before || !ShadowDialog.getLatestDialog().isShowing());
        assertNull(find(again.getWindow().getDecorView(), R.id.tv_skip, 0));
    }
}
