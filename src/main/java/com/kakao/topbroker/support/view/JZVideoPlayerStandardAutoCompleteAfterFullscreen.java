/*
 * Player view that, when playback completes in fullscreen, runs the standard completion steps
 * except leaving fullscreen; outside fullscreen it defers to the parent.
 */
package com.kakao.topbroker.support.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZUserAction;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayerStandard;

/**
 * 全屏播放结束后停在全屏的完成状态（不自动退出全屏），其余行为同 JZVideoPlayerStandard
 */
public class JZVideoPlayerStandardAutoCompleteAfterFullscreen extends JZVideoPlayerStandard {

    public JZVideoPlayerStandardAutoCompleteAfterFullscreen(Context context) {
        super(context);
    }

    public JZVideoPlayerStandardAutoCompleteAfterFullscreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAutoCompletion() {
        if (currentScreen != SCREEN_WINDOW_FULLSCREEN) {
            super.onAutoCompletion();
            return;
        }
        // 全屏时只进入完成状态，留在全屏里让用户选择重播或下一个
        onEvent(JZUserAction.ON_AUTO_COMPLETE);
        // Closes the gesture dialogs and stops the progress timer before switching to the
        // completed state.
        dismissVolumeDialog();
        dismissProgressDialog();
        dismissBrightnessDialog();
        cancelProgressTimer();
        onStateAutoComplete();
        // Saving position 0 for the current URL makes the next playback of it start from the
        // beginning.
        JZUtils.saveProgress(getContext(), JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex), 0);
    }
}
