package com.kakao.topbroker.control.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.google.gson.reflect.TypeToken;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.InviteAwardBag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Maintenance (home page event 4) blocks the app: one dialog at a time, back does nothing, OK closes every page. */
@RunWith(RobolectricTestRunner.class)
public class MaintainDialogActivityTest {

    @Test
    public void oneDialogAtATimeAndOkClosesEveryPage() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        List<InviteAwardBag> bags = AbJsonParseUtils.jsonToBean("[{\"title\":\"邀请奖励\",\"amount\":5000}]",
                new TypeToken<List<InviteAwardBag>>() {}.getType());
        ActivityInviteBag.start(home, bags);
        ActivityInviteBag openPage = Robolectric.buildActivity(ActivityInviteBag.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        MaintainDialogActivity.launch(home);
        MaintainDialogActivity.launch(home);
        Intent dialogIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(MaintainDialogActivity.class.getName(), dialogIntent.getComponent().getClassName());
        assertNull(shadowOf(home).getNextStartedActivity());

        MaintainDialogActivity dialog = Robolectric.buildActivity(MaintainDialogActivity.class, dialogIntent).setup().get();
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());

        dialog.findViewById(R.id.dialog_button_ok).performClick();
        assertTrue(dialog.isFinishing());
        assertTrue(openPage.isFinishing());

        // cleared by OK: the next maintenance event shows the dialog again
        MaintainDialogActivity.launch(home);
        assertEquals(MaintainDialogActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        MaintainDialogActivity.isShow = false;
    }
}
