/*
 * Counts down a 60-second voice recording, ticking once per second. The label stays hidden until
 * ten seconds remain and then shows the seconds left. When time runs out, it hides the label and
 * asks the callback to send the message.
 */
package com.common.record.helper;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * 语音最长 MAX_SECONDS 秒：最后 10 秒在 TextView 上倒数，到时自动发送
 */
public class VoiceTimeCounter extends CountDownTimer {
    public static final int MAX_SECONDS = 60;
    private static final int WARN_SECONDS = 10;
    private final TextView timeTv;
    private final VoiceCallBack callBack;

    /**
     * 到时发送录音
     */
    public interface VoiceCallBack {
        void sendVoiceMsg();
    }

    public VoiceTimeCounter(TextView timeTv, VoiceCallBack callBack) {
        super(MAX_SECONDS * 1000L, 1000);
        this.timeTv = timeTv;
        this.callBack = callBack;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds to the nearest second because ticks arrive slightly early or late; for example,
        // 9,980 ms shows 10.
        long left = (millisUntilFinished + 500) / 1000;
        if (left <= WARN_SECONDS) {
            timeTv.setVisibility(View.VISIBLE);
            timeTv.setText(String.valueOf(left));
        } else {
            timeTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinish() {
        timeTv.setVisibility(View.GONE);
        callBack.sendVoiceMsg();
    }
}
