/*
 * Full-screen video screen, opened through start(), which passes the video path and the preview
 * image URL as intent extras. initData relies on initView having found both views. It loads the
 * preview, chooses a network or file URI for the video and starts playback. A tap on either view
 * finishes the activity, and leaving the screen pauses playback.
 */
package com.kakao.club.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.telnono.main.baseplatform.activity.BaseNewActivity;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telsarel.broker.R;

/**
 * 全屏播放一个视频（本地路径或网址），开播前显示预览图，点击画面关闭
 */
public class ActClubPlayer extends BaseNewActivity {

    private static final String VIDEO_PATH = "videoPath";
    private static final String PREVIEW_URL = "previewUrl";

    private VideoView videoView;
    private ImageView ivPreview;

    public static void start(Activity activity, String videoPath, String previewUrl) {
        Intent intent = new Intent(activity, ActClubPlayer.class);
        intent.putExtra(VIDEO_PATH, videoPath);
        intent.putExtra(PREVIEW_URL, previewUrl);
        activity.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_club_player);
    }

    @Override
    protected void initView() {
        videoView = (VideoView) findViewById(R.id.video_view);
        ivPreview = (ImageView) findViewById(R.id.iv_preview);
    }

    @Override
    protected void initData() {
        // The preview is loaded even when the video path is empty, so in that case it is the only
        // content shown.
        ImageLoaderUtils.loadImage(getIntent().getStringExtra(PREVIEW_URL), ivPreview);
        String path = getIntent().getStringExtra(VIDEO_PATH);
        if (path == null || path.length() == 0) {
            return;
        }
        videoView.setVideoURI(path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new java.io.File(path)));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The preview covers the video surface until the player is prepared, so the user
                // sees the image rather than an empty frame while the video loads.
                ivPreview.setVisibility(View.GONE);
            }
        });
        videoView.start();
    }

    @Override
    protected void setListener() {
        videoView.setOnClickListener(this);
        ivPreview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // This screen handles no messages; returning false leaves them unhandled.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }
}
