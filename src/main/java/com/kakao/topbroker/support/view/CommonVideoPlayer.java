/*
 * A video player view built on the JZVideoPlayer library that adds a mobile-data prompt, a mute
 * toggle shared by every player, and retry and play-next controls shown after playback completes.
 * A caller first passes an ArticleVideo to setUpVideo. That method rewrites the URL, fills the
 * cover, size and duration labels, marks the player ready and installs the ijkplayer engine.
 * playVideo then checks visibility, readiness and the network before startVideo runs and applies
 * the shared mute flag to the library's single media interface. The library's state callbacks
 * switch the overlay layouts, and listeners receive play-next, completion and page-view events.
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

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;

import com.common.support.utils.AbImageDisplay;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.article.ArticleVideo;
import com.kakao.topbroker.control.article.utils.ArticleUtils;
import com.kakao.topbroker.support.OnPlayCompleteListener;
import com.kakao.topbroker.support.OnUploadPageView;
import com.kakao.topbroker.support.flavor.FlavorUtils;
import com.kakao.topbroker.support.view.CustomMediaPlayer.JZMediaIjkplayer;

public class CommonVideoPlayer extends JZVideoPlayerStandardAutoCompleteAfterFullscreen {

    /**
     * Static, so every player shares it, and startVideo reapplies it to the engine. The last
     * choice therefore carries over to the next video; players start muted.
     */
    public static boolean mute = true;
    private final Context context;
    /**
     * 重试播放
     */
    private TextView tvRetryPlay;

    /**
     * 播放下一个
     */
    private TextView tvPlayNextOne;
    /**
     * 继续播放
     */
    Button btnContinue;
    View viewLayer;
    RelativeLayout rlControl;
    RelativeLayout rlBgView;
    TextView txtNeedFlow;
    TextView txtVideoTime;
    /**
     * 当前播放的位置
     */
    int position = -1;
    /**
     * 当前是否可播放
     */
    private boolean hasReady = false;
    /**
     * 重试，播放下一个控制布局
     * 播放控制，重试播放，播放下一个 布局
     * 播放结束时的播放时间
     */
    private RelativeLayout rlPlayControl, rlTime;
    private TextView txtVideoTime2;
    private TextView txtVideoTime3;
    private ImageView imgMute;
    OnPlayClickListener onPlayClickListener;
    OnPlayCompleteListener onPlayCompleteListener;
    OnUploadPageView onUploadPageView;

    public CommonVideoPlayer(Context context) {
        super(context);
        this.context = context;
    }

    public CommonVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 判断Wifi是否打开
     */
    public static boolean isWifiConnected(Context context) {

        // Returns true only when an active network exists and its type is Wi-Fi; mobile data or no
        // active network gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWiFiNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (mWiFiNetworkInfo != null) {
            if (mWiFiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 切换成播放引擎
     */
    public static void initMediaPlay() {
        // Installs the ijkplayer engine only when the library's current interface is missing or of
        // another type, so repeated setUpVideo calls keep one engine. The callback turns the
        // texture view by the rotation the engine reports.
        if (!(JZMediaManager.instance().jzMediaInterface != null && JZMediaManager.instance().jzMediaInterface instanceof JZMediaIjkplayer)) {
            JZMediaIjkplayer jzMediaIjkplayer = new JZMediaIjkplayer();
            JZVideoPlayer.setMediaInterface(jzMediaIjkplayer);
            jzMediaIjkplayer.setVideoInfoCallBack(new JZMediaIjkplayer.VideoInfoCallBack() {
                @Override
                public void onVideoInfo(int videoRotation) {
                    JZVideoPlayer.setTextureViewRotation(videoRotation);
                }
            });
        }
    }

    public static void setMute(boolean mute) {
        // The flag is stored even when the engine is not ijkplayer, so the next startVideo can
        // apply it. Volume 0 silences both channels and 1.0 restores full volume. Engine
        // exceptions are printed and swallowed.
        CommonVideoPlayer.mute = mute;
        try {
            if (!(JZMediaManager.instance().jzMediaInterface != null && JZMediaManager.instance().jzMediaInterface instanceof JZMediaIjkplayer)) {
                return;
            } else {
                if (mute) {
                    JZMediaManager.instance().jzMediaInterface.setVolume(0, 0);
                } else {
                    JZMediaManager.instance().jzMediaInterface.setVolume(1.0f, 1.0f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放所有视频并清除保存的播放进度
     */
    public final static void releaseAndClearPosition(Context context) {
        // Static, so a screen can stop every player at once; the progress JZUtils saved for this
        // context is then cleared.
        JZVideoPlayer.releaseAllVideos();
        JZUtils.clearSavedProgress(context, null);
    }

    @Override
    public void showWifiDialog() {
        // The library's mobile-data dialog is shown only when some network is available. With no
        // network, a toast says so instead.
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
        // Looks up this class's extra overlay views in jz_layout_standard after the library's own
        // init has run.
        super.init(context);
        tvRetryPlay = (TextView) findViewById(R.id.tv_retry_play);
        tvPlayNextOne = (TextView) findViewById(R.id.tv_play_next_one);
        rlPlayControl = (RelativeLayout) findViewById(R.id.rl_play_control);
        rlTime = (RelativeLayout) findViewById(R.id.rl_time);
        txtVideoTime2 = (TextView) findViewById(R.id.txt_video_time_2);
        txtVideoTime3 = (TextView) findViewById(R.id.txt_video_time_3);
        imgMute = (ImageView) findViewById(R.id.mute);
        viewLayer = findViewById(R.id.view_player);
        rlControl = (RelativeLayout) findViewById(R.id.rlayout_control);
        rlBgView = (RelativeLayout) findViewById(R.id.rlayout_bg_view);
        txtNeedFlow = (TextView) findViewById(R.id.txt_need_flow);
        txtVideoTime = (TextView) findViewById(R.id.txt_video_time);
        btnContinue = (Button) findViewById(R.id.btn_continue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // This is the continue button of the mobile-data prompt. It reveals the start
                // button and clicks it so the library begins playback, then hides the prompt and
                // the duration label.
                startButton.setVisibility(View.VISIBLE);
                startButton.performClick();
                rlControl.setVisibility(View.GONE);
                txtVideoTime.setVisibility(View.GONE);
            }
        });
        tvRetryPlay.setOnClickListener(this);
        tvPlayNextOne.setOnClickListener(this);
        // The mute icon is optional in the layout, so it is wired only when found; setImgMute
        // checks for it the same way.
        if (null != imgMute) {
            imgMute.setOnClickListener(this);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // This class's own ids are handled first, and super.onClick runs after the switch for
        // every click, so the library still sees each one.
        switch (v.getId()) {
            case R.id.back:
                // Back leaves fullscreen here only after playback has completed while in
                // fullscreen.
                if (isFullScree() && currentState == CURRENT_STATE_AUTO_COMPLETE) {
                    quitFullscreenOrTinyWindow();
                }
                break;
            case R.id.mute:
                // Toggles the shared flag, applies it to the engine at once and redraws the icon.
                setMute(!mute);
                setImgMute();
                break;
            case R.id.tv_retry_play:
                startButton.performClick();
                break;
            case R.id.tv_play_next_one:
                if (onPlayClickListener != null) {
                    // The start button is hidden before the listener takes over; the fullscreen
                    // flag, the stored position and this player are passed along.
                    startButton.setVisibility(View.GONE);
                    onPlayClickListener.playNextOne(isFullScree(), position, this);
                }
                break;
        }
        super.onClick(v);
    }

    public interface OnPlayClickListener {
        void playNextOne(boolean isFullScreen, Object position, CommonVideoPlayer vp);
    }

    /**
     * Left empty, so a request for the tiny floating window leaves the player unchanged.
     */
    @Override
    public void startWindowTiny() {

    }

    private boolean isFullScree() {
        return currentScreen == SCREEN_WINDOW_FULLSCREEN;
    }

    /**
     * 设置播放URL
     *
     * @param url         播放的Url
     * @param urlMapIndex 默认播放的Url序号
     * @param screen      播放的模式
     * @param extraObject 标题、播放点击监听、播放的位置
     */
    @Override
    public void setUp(Object[] url, int urlMapIndex, int screen, Object... extraObject) {
        // Extras are read by index: index 1 may hold an OnPlayClickListener and index 2 an Integer
        // position. A fullscreen setup counts as ready, and the listener is taken from the extras
        // only in fullscreen and only when none is set yet.
        super.setUp(url, urlMapIndex, screen, extraObject);
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            hasReady = true;
        }
        if (onPlayClickListener == null && extraObject[1] != null && extraObject[1] instanceof OnPlayClickListener && currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            onPlayClickListener = (OnPlayClickListener) extraObject[1];
        }
        if (extraObject[2] != null && extraObject[2] instanceof Integer) {
            position = (int) extraObject[2];
        }
    }

    @Override
    public void onStateAutoComplete() {
        // After the library's completion handling, the retry and play-next layout replaces the
        // start button. The completion listener then gets the fullscreen flag and this view's tag,
        // and the end-time labels show only outside fullscreen.
        super.onStateAutoComplete();
        showRetryAndNextOneView();
        if (onPlayCompleteListener != null) {
            onPlayCompleteListener.onComplete(isFullScree(), getTag());
        }
        if (isFullScree()) {
            txtVideoTime2.setVisibility(GONE);
            txtVideoTime3.setVisibility(GONE);
        } else {
            txtVideoTime2.setVisibility(VISIBLE);
            txtVideoTime3.setVisibility(VISIBLE);
        }
    }

    /**
     * 显示 重试播放，播放下一个视图
     */
    private void showRetryAndNextOneView() {
        // Hides the library's replay text, the start button and the time layout, leaving the retry
        // and play-next controls as the visible actions.
        replayTextView.setVisibility(GONE);
        rlPlayControl.setVisibility(View.VISIBLE);
        startButton.setVisibility(GONE);
        rlTime.setVisibility(GONE);
    }

    @Override
    public void onStatePlaying() {
        // Once playing, the overlays this class adds are hidden: the mobile-data prompt controls,
        // the duration label, the end controls and the time layout.
        super.onStatePlaying();
        rlControl.setVisibility(View.GONE);
        txtVideoTime.setVisibility(View.GONE);
        rlPlayControl.setVisibility(View.GONE);
        rlTime.setVisibility(View.GONE);
    }

    /**
     * 判断网络是否可连接
     */
    public boolean isNetworkAvailable(final Context activity) {
        // Returns the active network's isAvailable result. A missing ConnectivityManager or no
        // active network gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取NetworkInfo对象
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null) {
                // 判断NetworkInfo对象是否为空,并且网络是否可用
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Entry point for playback. It quits silently when the player is hidden or not ready, and
     * shows a toast when there is no network. On Wi-Fi it starts at once; on other networks it
     * shows the data-size prompt, whose continue button starts playback. The page-view callback
     * fires in both the Wi-Fi and prompt cases.
     */
    public void playVideo() {
        //如果播放器不可见
        if (this.getVisibility() != View.VISIBLE || !hasReady) {
            //直接返回
            return;
        }

        //判断网络是否可用
        if (!isNetworkAvailable(getContext())) {
            Toast toast = Toast.makeText(getContext(), "没有可用网络", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            return;
        }

        //判断是不是wifi
        if (isWifiConnected(getContext())) {
            //如果是wifi直接播
            startButton.setVisibility(View.VISIBLE);
            rlBgView.setVisibility(View.GONE);
            startVideo();
        } else {
            //如果是移动网络，显示流量提示
            startButton.setVisibility(View.GONE);
            // Hiding the start button leaves the prompt's continue button as the way to begin.
            rlBgView.setVisibility(View.VISIBLE);
        }

        if (onUploadPageView != null) {
            onUploadPageView.uploadPageView();
        }
    }

    @Override
    public void startVideo() {
        //如果播放器不可见
        if (this.getVisibility() != View.VISIBLE || !hasReady) {
            //直接返回
            return;
        }
        // Mute is applied after super.startVideo, so the shared flag reaches the engine for this
        // video.
        super.startVideo();
        setMute(mute);
        setImgMute();
    }

    /**
     * 设置是否静音
     */
    private void setImgMute() {
        // Shows the icon and picks the muted or sound image to match the shared flag.
        if (null != imgMute) {
            imgMute.setVisibility(View.VISIBLE);
            if (mute) {
                imgMute.setImageResource(R.drawable.player_sound_mute);
            } else {
                imgMute.setImageResource(R.drawable.player_sound);
            }
        }
    }

    public void setUpVideo(ArticleVideo video, OnPlayClickListener onPlayClickListener) {
        // Uses screen mode 0 and no position.
        setUpVideo(video, 0, onPlayClickListener, null);
    }

    public void setUpVideo(ArticleVideo video, int screen, OnPlayClickListener onPlayClickListener, Integer position) {
        // Without a URL the player stays not ready, but the cover, size and duration labels are
        // still filled in.
        if (!TextUtils.isEmpty(video.getVideoUrl())) {
            // Swaps the channel's plain image host for its HTTPS host in the URL and writes the
            // result back into the video object.
            video.setVideoUrl(video.getVideoUrl().replace(FlavorUtils.getInstance().getChannelConfig().getImageUrl(), FlavorUtils.getInstance().getChannelConfig().getHttpsImageUrl()));
            hasReady = true;
            // Extras are ordered as the setUp override reads them: an empty title, then the
            // listener at index 1 and the position at index 2.
            setUp(video.getVideoUrl(), screen, "", onPlayClickListener, position);
        }
        AbImageDisplay.display(thumbImageView, video.getCoverImageUrl());
        // The video size is inserted into the txt_need_flow string shown by the mobile-data
        // prompt.
        txtNeedFlow.setText(String.format(context.getResources().getString(R.string.txt_need_flow), video.getVideoSize() + ""));
        txtVideoTime.setText(ArticleUtils.secondToTime(video.getVideoDuration()));
        // Ensures the ijkplayer engine is installed before playback can start.
        initMediaPlay();
    }

    public void setTime(String time) {
        // Both end-time labels get the same text; onStateAutoComplete decides which of them show.
        txtVideoTime2.setText(time);
        txtVideoTime3.setText(time);
    }

    public void setUpVideo(ArticleVideo video) {
        // Delegates with no play-next listener.
        setUpVideo(video, null);
    }

    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        this.onPlayClickListener = onPlayClickListener;
    }

    public void setOnPlayCompleteListener(OnPlayCompleteListener onPlayCompleteListener) {
        this.onPlayCompleteListener = onPlayCompleteListener;
    }

    @Override
    public int getLayoutId() {
        // Layout the library inflates for this player; init expects every id it looks up to exist
        // there.
        return R.layout.jz_layout_standard;
    }

    public void setOnUploadPageView(OnUploadPageView onUploadPageView) {
        // Invoked from playVideo once a network is found.
        this.onUploadPageView = onUploadPageView;
    }
}
