/*
 * A video player on top of the JZ standard player for article pages, which adds a mobile-data
 * prompt, a retry/next-one panel and a mute toggle. setUpVideo fills in the cover, the size text
 * and the duration, and hands the listener on through setUp. playVideo then chooses what happens:
 * with no network it shows a toast, on Wi-Fi it clicks startButton, and otherwise it shows
 * rlBgView so the user can confirm with btnContinue. The completion callbacks and the back button
 * show the retry/next-one panel, and onStatePlaying hides the panel and the prompt again. The mute
 * state is the flag read through CommonVideoPlayer.mute, not a field of this player.
 */
package com.kakao.topbroker.support.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.common.support.utils.AbImageDisplay;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.article.ArticleVideo;
import com.kakao.topbroker.control.article.utils.ArticleUtils;
import com.kakao.topbroker.support.flavor.FlavorUtils;

public class ArticleDetailVideoPlayer extends JZVideoPlayerStandard {
    /**
     * Can be missing from the layout, so every use checks it for null first.
     */
    private ImageView imgMute;
    /**
     * Kept from the constructor so setUpVideo can read the size string resource.
     */
    private Context context;

    /**
     * 重试和下一个
     */
    private RelativeLayout rlPlayControl;
    /**
     * 时间进度条
     */
    private RelativeLayout rlTime;
    /**
     * 时间文字 1
     */
    TextView txtVideoTime;
    /**
     * 时间文字 2
     */
    private TextView txtVideoTime2;
    /**
     * 时间文字 3
     */
    private TextView txtVideoTime3;

    /**
     * Set by setOnPlayClickListener, or taken from setUp's extra objects, but only while it is
     * still null.
     */
    OnPlayClickListener onPlayClickListener;
    private TextView tvRetryPlay, tvPlayNextOne;

    /**
     * Prompt container; hidden when the user continues and when playback starts.
     */
    RelativeLayout rlControl;
    /**
     * Made visible by playVideo when the active network is not Wi-Fi.
     */
    RelativeLayout rlBgView;
    /**
     * Holds the formatted video size from setUpVideo.
     */
    TextView txtNeedFlow;
    Button btnContinue;
    View viewLayer;


    public ArticleDetailVideoPlayer(Context context) {
        super(context);
        this.context = context;
    }

    public ArticleDetailVideoPlayer(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
    }

    /**
     * Stops every player through the library's static release, then clears saved progress, passing
     * a null URL argument.
     */
    public static final void releaseAndClearPosition(Context context) {
        JZVideoPlayer.releaseAllVideos();
        JZUtils.clearSavedProgress(context, null);
    }

    /**
     * Checks only the type of the active network, not whether it is available. It returns false
     * when there is no active network.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void showWifiDialog() {
        // The base Wi-Fi dialog is shown only when some network is available. Otherwise the user
        // gets a toast, and that toast is also passed to VdsAgent.
        if (isNetworkAvailable(getContext())) {
            super.showWifiDialog();
        } else {
            Toast toast = Toast.makeText(getContext(), "没有可用网络！", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    @Override
    public void init(Context context) {
        // super.init must run first so the views from getLayoutId exist before the lookups below.
        super.init(context);
        tvRetryPlay = (TextView) findViewById(R.id.tv_retry_play);
        tvPlayNextOne = (TextView) findViewById(R.id.tv_play_next_one);
        rlPlayControl = (RelativeLayout) findViewById(R.id.rl_play_control);
        rlTime = (RelativeLayout) findViewById(R.id.rl_time);
        txtVideoTime2 = (TextView) findViewById(R.id.txt_video_time_2);
        txtVideoTime3 = (TextView) findViewById(R.id.txt_video_time_3);
        viewLayer = findViewById(R.id.view_player);
        imgMute = (ImageView) findViewById(R.id.mute);

        rlControl = (RelativeLayout) findViewById(R.id.rlayout_control);
        rlBgView = (RelativeLayout) findViewById(R.id.rlayout_bg_view);
        txtNeedFlow = (TextView) findViewById(R.id.txt_need_flow);
        txtVideoTime = (TextView) findViewById(R.id.txt_video_time);
        btnContinue = (Button) findViewById(R.id.btn_continue);
        btnContinue.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // startButton is made visible before the click so it is on screen, and the click
                // starts playback through the base player's start path. The prompt and duration
                // are hidden afterwards.
                startButton.setVisibility(View.VISIBLE);
                startButton.performClick();
                rlControl.setVisibility(View.GONE);
                txtVideoTime.setVisibility(GONE);
            }
        });

        // Registering this instance sends these clicks to onClick below, which hands each one to
        // the base class first.
        tvRetryPlay.setOnClickListener(this);
        tvPlayNextOne.setOnClickListener(this);
        if (imgMute != null) {
            imgMute.setOnClickListener(this);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The base player handles its own ids first, so the back button keeps its normal behaviour
        // and also gets the panel.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.back:
                showRetryAndNextOne();
                break;

            case R.id.tv_retry_play:
                // Retry reuses the start button's click, so it goes through the same start logic.
                startButton.performClick();
                break;
            case R.id.tv_play_next_one:
                // Without a listener, next-one does nothing, and startButton stays visible.
                if (onPlayClickListener != null) {
                    startButton.setVisibility(View.GONE);
                    onPlayClickListener.playNextOne(isFullScree());
                }
                break;
            case R.id.mute:
                // Flips the mute flag, then redraws the icon to match.
                CommonVideoPlayer.setMute(!CommonVideoPlayer.mute);
                setImgMute();
                break;
        }
    }

    private boolean isFullScree() {
        return currentScreen == JZVideoPlayerStandard.SCREEN_WINDOW_FULLSCREEN;
    }

    @Override
    public void setUp(Object[] dataSourceObjects, int screen, int currentUrlMapIndex, Object... objects) {
        super.setUp(dataSourceObjects, screen, currentUrlMapIndex, objects);
        if (onPlayClickListener == null) {
            if (objects[1] != null && objects[1] instanceof OnPlayClickListener) {
                int curScreen = currentScreen;
            }
            onPlayClickListener = (OnPlayClickListener) objects[1];
        }
    }

    /**
     * Shows the icon and picks the muted or sound drawable from the current flag.
     */
    private void setImgMute() {
        if (imgMute != null) {
            imgMute.setVisibility(VISIBLE);
            if (CommonVideoPlayer.mute) {
                imgMute.setImageResource(R.drawable.player_sound_mute);
            } else {
                imgMute.setImageResource(R.drawable.player_sound);
            }
        }
    }

    @Override
    public void onStateAutoComplete() {
        // Both completion callbacks end in the same panel, whichever one fires.
        super.onStateAutoComplete();
        showRetryAndNextOne();
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        showRetryAndNextOne();
    }

    /**
     * 重试和下一个
     */
    private void showRetryAndNextOne() {
        // The base replay text is hidden so only the custom retry/next-one panel shows, along with
        // hiding the start button and the time bar.
        replayTextView.setVisibility(GONE);
        rlPlayControl.setVisibility(VISIBLE);
        startButton.setVisibility(GONE);
        rlTime.setVisibility(GONE);
    }

    @Override
    public void onStatePlaying() {
        // Clears the panel that a previous completion showed, so it disappears once retry or
        // next-one starts playing.
        super.onStatePlaying();
        rlControl.setVisibility(View.GONE);
        txtVideoTime.setVisibility(View.GONE);

        /**
         * 重试和下一个
         */
        rlPlayControl.setVisibility(GONE);
        rlTime.setVisibility(GONE);
    }

    /**
     * 是否有网络
     */
    public boolean isNetworkAvailable(Context context) {
        // Uses the application context. A null manager or no active network both count as
        // unavailable.
        ConnectivityManager mgr = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr == null) {
            return false;
        }
        NetworkInfo netInfo = mgr.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (netInfo != null) {
            isAvailable = netInfo.isAvailable();
        }
        return isAvailable;
    }

    public void playVideo() {
        // No network means a toast and an early return, so the mute flag and icon are not
        // refreshed in that case.
        if (!isNetworkAvailable(getContext())) {
            Toast toast = Toast.makeText(getContext(),"没有可用网络",Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            return;
        }
        if (isWifiConnected(getContext())) {
            startButton.setVisibility(View.VISIBLE);
            rlBgView.setVisibility(View.GONE);
            startButton.performClick();
        } else {
            // On mobile data, playback waits: start is hidden and the prompt is shown until
            // btnContinue is pressed.
            startButton.setVisibility(View.GONE);
            rlBgView.setVisibility(View.VISIBLE);
        }
        // Applies the current mute flag again through setMute, then syncs the icon.
        CommonVideoPlayer.setMute(CommonVideoPlayer.mute);
        setImgMute();
    }

    public void setUpVideo(ArticleVideo articleVideo, int screen,
                           OnPlayClickListener onPlayClickListener) {
        // Every occurrence of the channel config's image URL is replaced with its HTTPS image URL,
        // and the result is written back into articleVideo.
        if (!TextUtils.isEmpty(articleVideo.getVideoUrl())) {
            articleVideo.setVideoUrl(articleVideo.getVideoUrl().replace(FlavorUtils.getInstance().getChannelConfig().getImageUrl(), FlavorUtils.getInstance()
                    .getChannelConfig().getHttpsImageUrl()));

        }
        // The empty string and the listener go in as extra objects, which is where the setUp
        // override above looks for the listener.
        setUp(articleVideo.getVideoUrl(), screen, "", onPlayClickListener);
        AbImageDisplay.display(thumbImageView, articleVideo.getCoverImageUrl());


        // The video size is turned into text and put into the string resource's format
        // placeholder.
        txtNeedFlow.setText(String.format(context.getResources().getString(R.string.txt_need_flow), "" + articleVideo.getVideoSize()));
        txtVideoTime.setText(ArticleUtils.secondToTime(articleVideo.getVideoDuration()));
        CommonVideoPlayer.initMediaPlay();
    }

    public void setUpVideo(ArticleVideo articleVideo,
                           OnPlayClickListener onPlayClickListener) {
        // Delegates with a screen value of 0.
        setUpVideo(articleVideo, 0, onPlayClickListener);
    }

    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        this.onPlayClickListener = onPlayClickListener;
    }

    /**
     * Puts the same text into both secondary time labels.
     */
    public void setTime(String str) {
        txtVideoTime2.setText(str);
        txtVideoTime3.setText(str);
    }

    @Override
    public int getLayoutId() {
        // This layout must contain every id looked up in init.
        return R.layout.jz_layout_standard;
    }

    public interface OnPlayClickListener {
        /**
         * 播放下一个
         *
         * @param isFullScreen 是否是全屏状态下
         */
        void playNextOne(boolean isFullScreen);
    }
}
