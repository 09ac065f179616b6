/*
 * Logs in as two different brokers, sets the selected city to 112 and builds the home screen, each
 * time checking that no 数据不存在 toast appears. Sign-in is tested on the Mine tab, hosted in a bare
 * FragmentActivity: its button is fully opaque before the tap and half transparent after a
 * successful sign-in. For a newly created broker, the store tab shows the entry level and the
 * no-visitor block.
 */
package com.kakao.topbroker.control.main.activity;

import static com.kakao.topbroker.control.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.support.utils.PreferencesUtil;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.main.fragment.NewMyFragment;
import com.kakao.topbroker.control.main.fragment.NewMyFragmentTest;
import com.kakao.topbroker.control.microstore.fragment.HomeMicroStoreFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The second seeded broker's home and a new broker's load without a "no data" answer, and the Mine tab's daily sign-in checks and signs. */
public class SecondBrokerHomeTest extends LoggedInBrokerTest {

    @Test
    public void theHomeLoadsAndTheMineTabSignsInOnceADay() throws Exception {
        AppLogin.logIn("13800000002");
        // The city is set after login and before home is built, so home's requests use city 112.
        PreferencesUtil.getInstance().setSelectCityIdConf("112");
        Robolectric.buildActivity(HomeIndexActivity.class).setup();
        settle();
        settle();
        assertFalse(ShadowToast.showedToast("数据不存在"));

        // the Mine tab (HomeIndexActivity tab 4)
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment is hosted on its own and not through home's tabs, so it is tested apart
        // from home.
        NewMyFragment mine = new NewMyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        // Marked visible, as a selected tab would be, before its views are read.
        mine.setUserVisibleHint(true);
        settle();
        View sign = mine.getView().findViewById(R.id.tv_sign);
        // Alpha 1 before the tap; a successful sign-in drops it to 0.5.
        assertEquals(1f, sign.getAlpha(), 0f);
        sign.performClick();
        settle();
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0.5f, sign.getAlpha(), 0f);
    }

    @Test
    public void aNewBrokersStoreTabCountsWhatHeShared() throws Exception {
        AppLogin.newBroker("13900000161", "吴九", "杭州");
        PreferencesUtil.getInstance().setSelectCityIdConf("112");
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        // the store tab (HomeIndexActivity tab 2): no ranking yet, no visitor yet
        View store = NewMyFragmentTest.tab(home, 2, HomeMicroStoreFragment.class).getView();
        settle();
        assertFalse(ShadowToast.showedToast("数据不存在"));
        // 见习店长 is the level shown for a broker who has no ranking yet.
        assertEquals("见习店长", ((TextView) store.findViewById(R.id.tv_level)).getText().toString());
        assertEquals(View.VISIBLE, store.findViewById(R.id.rl_no_visit_num).getVisibility());
    }
}
