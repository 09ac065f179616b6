package com.kakao.topbroker.control.article.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.support.view.ArticleDetailVideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.HttpURLConnection;
import java.net.URL;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

/** An article's video on mobile data waits under 继续播放 with the flow it takes and its length, and starts from there
 *  (its file served);
 *  at its end it offers 重新播放 and 播放下一条, and 重新播放 plays it again. */
public class ArticleDetailVideoTest extends LoggedInBrokerTest {

    @Test
    public void onMobileDataTheVideoStartsFromContinueAndOffersReplayAtItsEnd() throws Exception {
        Screens.logIn();
        on(ConnectivityManager.TYPE_MOBILE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleDetailActivity.launch(host, 4002);
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ArticleDetailVideoPlayer player = detail.findViewById(R.id.view_player);
        assertTrue(waitFor(() -> player.isShown() && player.getHeight() > 0));

        View proceed = player.findViewById(R.id.btn_continue);
        assertTrue(onScreen(proceed, "继续播放"));
        assertTrue(onScreen(player.findViewById(R.id.txt_need_flow), "约12.5MB流量"));
        TextView length = player.findViewById(R.id.txt_video_time);
        assertTrue(onScreen(length, "1分35秒"));
        // the header with its back arrow lies over the player's top: the length is clear of it
        assertFalse(Rect.intersects(rectOf(length), rectOf(detail.findViewById(R.id.head_bar))));

        // the player asks once more whether to play on mobile data, as the library does
        proceed.performClick();
        assertFalse(proceed.isShown());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
        // the stand-in serves the file the player was given
        HttpURLConnection video = (HttpURLConnection) new URL(String.valueOf(JZMediaManager.getCurrentDataSource())).openConnection();
        assertEquals(200, video.getResponseCode());

        // the media plays, then ends: the library's callbacks
        player.onStatePlaying();
        player.onAutoCompletion();
        Screens.settle();
        View replay = player.findViewById(R.id.tv_retry_play);
        assertTrue(onScreen(replay, "重新播放"));
        assertTrue(onScreen(player.findViewById(R.id.tv_play_next_one), "播放下一条"));
        replay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
    }

    private static boolean onScreen(View view, String text) {
        return Screens.shows(view, text) && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    private static Rect rectOf(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** the device is connected through a network of that type */
    static void on(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }
}
