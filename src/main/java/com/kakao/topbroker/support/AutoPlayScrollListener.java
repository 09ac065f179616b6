/*
 * Auto-plays a video in a RecyclerView once scrolling stops. onScrolled records the visible range
 * from a LinearLayoutManager, and onScrollStateChanged, on idle, searches that many children for a
 * CommonVideoPlayer with the given view id. The first fully visible, shown player is started,
 * unless any fully visible player is already the current player in state 3.
 */
package com.kakao.topbroker.support;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZVideoPlayerManager;

import com.kakao.topbroker.support.view.CommonVideoPlayer;

/**
 * 滑动监听处理视频的自动播放
 */

public class AutoPlayScrollListener extends RecyclerView.OnScrollListener {

    private int firstVisibleItem = 0;
    private int lastVisibleItem = 0;
    /**
     * Stays 0 until the first onScrolled with a LinearLayoutManager, so going idle before any
     * scroll plays nothing; other layout managers leave the last values in place.
     */
    private int visibleCount = 0;
    /**
     * View id of the player, looked up inside each visible child.
     */
    private int id;

    public AutoPlayScrollListener(int id) {
        this.id = id;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            autoPlayVideo(recyclerView);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            firstVisibleItem = linearManager.findFirstVisibleItemPosition();
            lastVisibleItem = linearManager.findLastVisibleItemPosition();
            // Last minus first plus one, e.g. positions 4 to 7 give 4; the loop indexes RecyclerView
            // children, which start at the first laid-out child.
            visibleCount = lastVisibleItem - firstVisibleItem + 1;
        }
    }

    private void autoPlayVideo(RecyclerView view) {
        CommonVideoPlayer play = null;
        for (int i = 0; i < visibleCount; i++) {
            // getChildAt indexes laid-out children, not adapter positions, so i runs from 0 up to
            // the visible count.
            if (view.getChildAt(i) != null) {
                View childAt = view.getChildAt(i);
                CommonVideoPlayer videoPlayer = (CommonVideoPlayer) childAt.findViewById(id);
                if (videoPlayer == null || videoPlayer.getVisibility() != View.VISIBLE) {
                    continue;
                }
                Rect playRect = new Rect();
                videoPlayer.getLocalVisibleRect(playRect);
                int videoHeight = videoPlayer.getHeight();
                // Fully visible only: for a 400-pixel player clipped at the top, the local rect's
                // top is above 0 and it is skipped.
                if (playRect.top == 0 && playRect.bottom == videoHeight) {
                    // 3: playing state
                    if (JZVideoPlayerManager.getCurrentJzvd() != null && videoPlayer.currentState == 3
                            && JZVideoPlayerManager.getCurrentJzvd() == videoPlayer) {
                        return;
                    }
                    if (play == null) {
                        play = videoPlayer;
                    }
                }
            }
        }
        if (play != null) {
            handleVideo(play);
        }
    }

    /**
     * Calls playVideo only when the player is not already in state 3, so stopping on a video that
     * is already playing does not restart it.
     */
    private void handleVideo(CommonVideoPlayer videoPlayer) {
        // 3: playing state
        if (videoPlayer.currentState != 3) {
            videoPlayer.playVideo();
        }
    }
}
