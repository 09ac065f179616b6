/*
 * Self-reposting countdown: each run reports the current value, then decrements it and reschedules
 * itself one second later on the given handler until the count reaches zero.
 */
package com.kakao.topbroker.support.help;

import android.os.Handler;

import com.kakao.topbroker.entity.TimeEntity;

/**
 * 倒计时：每秒回调一次剩余秒数和 mm:ss 文字，到 0 时最后回调一次后停止
 */
public class TimeRunnable implements Runnable {
    private final TimeEntity timeEntity;
    private final Handler handler;
    private final TimeCallback callback;

    public TimeRunnable(TimeEntity timeEntity, Handler handler, TimeCallback callback) {
        this.timeEntity = timeEntity;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            // Reporting before decrementing means a start value of 3 yields callbacks for 3, 2, 1
            // and 0, then stops.
            callback.timeChange(timeEntity.getCountTime(), timeEntity.getTime());
        }
        if (timeEntity.getCountTime() > 0) {
            timeEntity.minus(1);
            handler.postDelayed(this, 1000);
        }
    }

    public interface TimeCallback {
        /**
         * @param restTime 剩余秒数
         * @param time     剩余时间 mm:ss
         */
        void timeChange(int restTime, String time);
    }
}
