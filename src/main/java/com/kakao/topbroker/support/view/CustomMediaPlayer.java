/*
 * Extends the player library's system MediaPlayer engine so it reports the video's rotation once
 * playback is prepared. onPrepared lets the base engine finish first, reads the rotation metadata
 * from the current data source on the calling thread, and hands the result to the registered
 * callback through the main-thread handler.
 */
package com.kakao.topbroker.support.view;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZMediaSystem;

/**
 * 视频播放引擎。没有原生 ijkplayer 时以系统 MediaPlayer 播放（JZMediaSystem），
 * 另外把视频的旋转角度报给 VideoInfoCallBack
 */
public class CustomMediaPlayer {

    public static class JZMediaIjkplayer extends JZMediaSystem {

        public interface VideoInfoCallBack {
            void onVideoInfo(int videoRotation);
        }

        private VideoInfoCallBack videoInfoCallBack;

        public void setVideoInfoCallBack(VideoInfoCallBack videoInfoCallBack) {
            this.videoInfoCallBack = videoInfoCallBack;
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // The base class runs the normal prepared flow before any extra work is done.
            super.onPrepared(mediaPlayer);
            // Copying the field means a callback cleared after this point still receives this one
            // result.
            final VideoInfoCallBack callBack = videoInfoCallBack;
            if (callBack != null) {
                // 在媒体线程读出角度，回到主线程交给播放器视图
                final int rotation = readRotation();
                JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onVideoInfo(rotation);
                    }
                });
            }
        }

        /**
         * 当前数据源的旋转角度（0/90/180/270），读不到时为0
         */
        int readRotation() {
            if (currentDataSource == null || TextUtils.isEmpty(currentDataSource.toString())) {
                return 0;
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                String url = currentDataSource.toString();
                // URLs starting with http go through the overload that takes headers, which
                // accepts network sources; the header map is empty.
                if (url.startsWith("http")) {
                    Map<String, String> headers = new HashMap<>();
                    retriever.setDataSource(url, headers);
                } else {
                    retriever.setDataSource(url);
                }
                String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                // Missing metadata gives 0, and a non-numeric value throws NumberFormatException,
                // which the RuntimeException handler below catches.
                return TextUtils.isEmpty(rotation) ? 0 : Integer.parseInt(rotation);
            } catch (RuntimeException e) {
                return 0;
            } finally {
                try {
                    // Release runs on every path, and its own failure is ignored so it cannot
                    // replace the returned value.
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
