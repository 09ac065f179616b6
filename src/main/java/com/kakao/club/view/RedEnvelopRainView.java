/*
 * Runs a timed shower of envelopes. A frame Runnable, reposted every FRAME_MS, adds an envelope
 * every eighth frame, moves all of them and redraws, while a CountDownTimer reports remaining
 * seconds and ends the rain. The constructor starts both at once, taking duration and total count
 * from RedEnvelopData, with 10 seconds as the fallback. A tap on an envelope removes it and
 * reports one unfold. The raining flag halts both the frame loop and touch handling once stopRain
 * runs, whether from the timer or onDestroy.
 */
package com.kakao.club.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.kakao.club.vo.campaign.redEnvelop.RedEnvelopData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 红包雨：在活动时长内不断落下红包，点中一个即拆开；每过一秒报剩余秒数，时间到报结束
 */
public class RedEnvelopRainView extends View {

    public interface EventListener {
        /** 拆开一个红包 */
        void onRedEnvelopUnfold(float count, String txt);

        /** 剩余秒数 */
        void onSecondPassed(int second);

        /** 时间到 */
        void onRainStop();
    }

    private static final long FRAME_MS = 30;
    /** 每隔几帧落下一个新红包 */
    private static final int FRAMES_PER_ENVELOP = 8;

    private final EventListener listener;
    private final List<RedEnvelop> envelops = new ArrayList<>();
    private final int envelopWidth;
    private final int totalCount;
    /**
     * Envelopes created so far, compared with totalCount to cap how many fall.
     */
    private int dropped;
    /**
     * Frame counter; every frame whose value is a multiple of FRAMES_PER_ENVELOP spawns one
     * envelope.
     */
    private int frame;
    private boolean raining;
    private CountDownTimer timer;

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            // Checked on each run so that a frame already queued does nothing after stopRain.
            if (!raining) {
                return;
            }
            nextFrame();
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public RedEnvelopRainView(Context context, EventListener listener, RedEnvelopData data) {
        super(context);
        this.listener = listener;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Envelopes are one sixth of the display width, for example 180px on a 1080px screen.
        envelopWidth = context.getResources().getDisplayMetrics().widthPixels / 6;
        int seconds = 10;
        int count = 0;
        if (data != null && data.data != null) {
            try {
                // A non-numeric duration falls back to 10 seconds; null data or data.data keeps 10
                // seconds and count 0, and 0 means no cap.
                seconds = Integer.parseInt(data.data.durationSeconds);
            } catch (NumberFormatException e) {
                seconds = 10;
            }
            count = data.data.totalCount;
        }
        totalCount = count;
        start(seconds);
    }

    private void start(int seconds) {
        raining = true;
        post(frameTask);
        // Ticks every 1000 ms, and each tick reports the seconds left.
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounding instead of truncating turns a tick at 9,998 ms into 10 rather than 9.
                listener.onSecondPassed((int) Math.round(millisUntilFinished / 1000.0));
            }

            @Override
            public void onFinish() {
                // Reports 0 explicitly, then stops the frames and clears the view before
                // onRainStop reaches the listener.
                listener.onSecondPassed(0);
                stopRain();
                listener.onRainStop();
            }
        }.start();
    }

    /** 落下新红包（总数为0时不限），移动并去掉掉出屏幕的 */
    void nextFrame() {
        // The post-increment tests the old value, so frames 0, 8, 16 and so on spawn. Example:
        // with totalCount 3, envelopes appear at frames 0, 8 and 16 and none after.
        if (frame++ % FRAMES_PER_ENVELOP == 0 && (totalCount <= 0 || dropped < totalCount)) {
            envelops.add(RedEnvelopFactory.createRedEnvelop(envelopWidth, getContext()));
            dropped++;
        }
        Iterator<RedEnvelop> it = envelops.iterator();
        while (it.hasNext()) {
            RedEnvelop env = it.next();
            env.move();
            // Before layout the height is 0, so nothing is removed until the view has a size;
            // after that an envelope goes once its top passes the bottom edge.
            if (getHeight() > 0 && env.getY() > getHeight()) {
                it.remove();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (RedEnvelop env : envelops) {
            env.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false after the rain ends lets touches reach the views underneath.
        if (!raining) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 从最上层（后落下的）开始找被点中的红包
            for (int i = envelops.size() - 1; i >= 0; i--) {
                if (envelops.get(i).contains(event.getX(), event.getY())) {
                    envelops.remove(i);
                    // Each hit reports a count of 1 and null text.
                    listener.onRedEnvelopUnfold(1, null);
                    invalidate();
                    return true;
                }
            }
        }
        // While raining, every event is consumed, misses included, so taps never pass through.
        return true;
    }

    private void stopRain() {
        raining = false;
        // Removing the queued frame and clearing the list leaves an empty canvas after invalidate.
        removeCallbacks(frameTask);
        envelops.clear();
        invalidate();
    }

    public void onDestroy() {
        // Cancelling first keeps onFinish from firing onRainStop after the view is torn down.
        if (timer != null) {
            timer.cancel();
        }
        stopRain();
    }
}
