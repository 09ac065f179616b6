/*
 * Opens the channel manager dialog over a plain activity with a list of titled channels, drives
 * it, and collects BaseResponse posts from the default EventBus. One test moves a channel through
 * the grid's DragAdapter and taps finish, then checks the passed list itself and the single 515
 * command. The other closes the dialog untouched and expects no event at all.
 */
package com.kakao.club.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.common.support.view.DragAdapter;
import com.common.support.view.DragGrid;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.kakao.club.vo.Channel;
import com.telsarel.broker.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Reordering the club channels: the list changes in place and only a change tells the club page (515). */
@RunWith(RobolectricTestRunner.class)
public class ChannelManagerDialogTest {

    /**
     * cmd of each BaseResponse this instance receives while it is registered.
     */
    private final List<Integer> cmds = new ArrayList<>();

    @Subscribe
    public void onEvent(BaseResponse response) {
        cmds.add(response.getCmd());
    }

    @Before
    public void register() {
        // Registered before each test and unregistered after it, so only that test's posts land in
        // cmds and no instance stays subscribed.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Channels with only their title set.
     */
    private static ArrayList<Channel> channels(String... titles) {
        ArrayList<Channel> list = new ArrayList<>();
        for (String title : titles) {
            Channel channel = new Channel();
            channel.title = title;
            list.add(channel);
        }
        return list;
    }

    @Test
    public void movedChannelIsSavedInPlaceAndAnnounced() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Channel> list = channels("推荐", "楼市", "生活");
        ChannelManagerDialog dialog = new ChannelManagerDialog(activity, list);
        dialog.show();
        DragGrid grid = dialog.findViewById(R.id.gridview);
        ((DragAdapter) grid.getAdapter()).exchange(0, 2);
        dialog.findViewById(R.id.tv_finish).performClick();
        // Runs the main-thread work the finish tap queued before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("楼市", list.get(0).title);
        assertEquals("推荐", list.get(2).title);
        assertEquals(1, cmds.size());
        assertEquals(515, (int) cmds.get(0));
    }

    @Test
    public void closingWithoutMovingSendsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelManagerDialog dialog = new ChannelManagerDialog(activity, channels("推荐", "楼市"));
        dialog.show();
        dialog.dismiss();
        // Idling here lets any queued post run, so the empty list also covers work delayed after
        // dismiss.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cmds.isEmpty());
    }
}
