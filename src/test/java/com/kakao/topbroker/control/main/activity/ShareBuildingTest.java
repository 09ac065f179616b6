/*
 * Opens the detail screen for building 502 from a plain host activity and taps the toolbar's share
 * action. It then picks the WEBCHAT entry in the share popup's grid and takes the last share that
 * platform received. It checks that this share's url is the StubServer share page for 502, and
 * that the page shows, as its h1, the building name the detail screen displays. The name must be
 * loaded before sharing, because the page check compares against that text.
 */
package com.kakao.topbroker.control.main.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.WebPagesTest;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.share.bean.ShareName;
import com.kakao.topbroker.share.bean.SharePlatform;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import stubserver.StubServer;

/** A building shared from its detail carries the building's own share page. */
public class ShareBuildingTest extends LoggedInBrokerTest {

    @Test
    public void sharedToMomentsWithThePageOfTheBuilding() throws Exception {
        Screens.logIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BuildingDetailActivity.start(host, 502);
        // Under Robolectric the host's start is recorded rather than run, so the detail is built
        // from that recorded intent, which carries the id 502 into the screen.
        BuildingDetailActivity detail = Robolectric.buildActivity(BuildingDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView name = detail.findViewById(R.id.tv_building_name);
        // Sharing before the name loads would leave an empty text to compare the page's heading
        // against.
        waitFor(() -> name.getText().length() > 0);

        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView platforms = pop.getContentView().findViewById(com.kakao.topbroker.share.R.id.recycler_share);
        // Every grid entry whose name equals WEBCHAT's value is clicked, with its position passed
        // as both position and id.
        for (int i = 0; i < platforms.getAdapter().getCount(); i++) {
            if (ShareName.WEBCHAT.getValue().equals(((SharePlatform) platforms.getAdapter().getItem(i)).getName())) {
                platforms.performItemClick(null, i, i);
            }
        }
        waitFor(() -> !ShareSDK.getPlatform(ShareName.WEBCHAT.getValue()).getShared().isEmpty());
        List<Platform.ShareParams> shared = ShareSDK.getPlatform(ShareName.WEBCHAT.getValue()).getShared();
        // The last entry in the list is the one this tap produced; any earlier shares to the same
        // platform come before it.
        String url = (String) shared.get(shared.size() - 1).get("url");
        assertEquals(StubServer.BASE_URL + "share/building/502", url);
        String page = WebPagesTest.page(url);
        // The page itself is the assertion message, so a failure shows what was served.
        assertTrue(page, page.contains("<h1>" + name.getText() + "</h1>"));
    }
}
