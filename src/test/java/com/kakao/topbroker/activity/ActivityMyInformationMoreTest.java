package com.kakao.topbroker.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.common.component.optionview.OptionsView;
import com.common.support.utils.AbUserCenter;
import com.kakao.topbroker.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The broker's further details: a changed marriage status is saved on the server and shown from the stored user. */
public class ActivityMyInformationMoreTest extends LoggedInBrokerTest {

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
