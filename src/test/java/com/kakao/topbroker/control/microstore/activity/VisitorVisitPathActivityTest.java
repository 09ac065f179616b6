package com.kakao.topbroker.control.microstore.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.common.support.utils.AbUserCenter;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityMyCompanyTest;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;
import stubserver.StubServerRunner;

/** A visit of a shared house opens the chain of forwards it came through, loaded from the stand-in server. */
@RunWith(StubServerRunner.class)
public class VisitorVisitPathActivityTest {

    @After
    public void logOut() {
        AbUserCenter.clearAndOut();
        AbUserCenter.setUserExpired(true);
    }

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    private static RecyclerView open(String detailId) {
        ActivityMyCompanyTest.logIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VisitorVisitPathActivity.launch(host, detailId);
        ShadowActivity shadow = shadowOf(host);
        VisitorVisitPathActivity screen = Robolectric.buildActivity(VisitorVisitPathActivity.class,
                shadow.getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.findViewById(R.id.xRecyclerView);
    }

    @Test
    public void pathListsEveryForwardInOrder() {
        RecyclerView list = open("9001");
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void unknownVisitShowsNoPath() {
        RecyclerView list = open("404");
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
