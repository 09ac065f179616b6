package com.kakao.topbroker.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.common.component.optionview.OptionsView;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.dorvono.dorvono.component.http.Transform;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.main.activity.IndividualLabelActivity;
import com.kakao.topbroker.http.apimanage.IMineApi;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** The broker's further details: a changed marriage status is saved on the server and shown from the stored user;
 *  the business and personal tags picked on 我的标签 are stored. */
public class ActivityMyInformationMoreTest extends LoggedInBrokerTest {

    /** the tag of this name in the form of the tags screen, null while it is not there */
    private static View tag(Activity screen, int form, String name) {
        return Screens.find(screen.findViewById(form).findViewById(R.id.fl_form_items), View.NO_ID, name);
    }

    @Test
    public void myTagsListTheBusinessAndPersonalLabelsAndStoreThePicks() throws Exception {
        AppLogin.newBroker("13900003333", "周婷", "杭州");
        ActivityMyInformation profile = Robolectric.buildActivity(ActivityMyInformation.class).setup().get();
        profile.findViewById(R.id.op_my_tag).performClick();
        IndividualLabelActivity tags = Robolectric.buildActivity(IndividualLabelActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> tag(tags, R.id.form_profession, "二手房买卖") != null && tag(tags, R.id.form_dec, "耐心细致") != null));
        tag(tags, R.id.form_profession, "二手房买卖").performClick();
        tag(tags, R.id.form_dec, "耐心细致").performClick();
        tag(tags, R.id.form_dec, "回复及时").performClick();
        assertTrue(Screens.shows(tags.findViewById(R.id.rl_header_right), "完成(3)"));
        tags.findViewById(R.id.rl_header_right).performClick();
        assertTrue(waitFor(tags::isFinishing));

        BrokerDetailBean stored = BaseBrokerApiManager.getInstance().create(IMineApi.class).getBroker()
                .compose(Transform.<BrokerDetailBean>applyNormalTransform()).toBlocking().first().getData();
        assertEquals(Arrays.asList(32), stored.getBizTags());
        assertEquals(Arrays.asList(42, 43), stored.getPersonalizedTags());
    }

    @Test
    public void marriageStatusIsSavedAndShown() throws Exception {
        ActivityMyCompanyTest.logIn();
        ActivityMyInformationMore screen = Robolectric.buildActivity(ActivityMyInformationMore.class).setup().get();
        OptionsView marriage = screen.findViewById(R.id.op_marry_status);
        assertEquals("保密", marriage.getRightText()); // the seeded broker's isMarriage 0

        // what the marriage picker leaves on the row: the label shown, the id as the tag
        TextView row = marriage.getRightTv();
        row.setText("已婚");
        row.setTag("2");
        screen.updateBroker(row);
        waitFor(() -> "2".equals(AbUserCenter.getUser().getIsMarriage()));

        assertEquals("2", AbUserCenter.getUser().getIsMarriage());
        assertEquals("已婚", marriage.getRightText());
    }
}
