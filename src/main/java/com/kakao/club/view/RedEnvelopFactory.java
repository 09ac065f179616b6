/*
 * Creates a RedEnvelop sized to the given bitmap width, with a random fall speed of 10–30, zero
 * rotation (so no sideways speed) and a scale that shrinks as the speed rises.
 */
package com.kakao.club.view;

import android.content.Context;

public class RedEnvelopFactory {

    public static RedEnvelop createRedEnvelop(int width, Context context) {
        RedEnvelop env = new RedEnvelop(context);
        env.setBitmapWidth(width);
        env.resetXY();
        env.setSpeedY(10f + (float) Math.random() * 20);
        float angle = 0f;
        env.setRotation(angle);
        env.setSpeedX((float) Math.tan(Math.toRadians(angle)) * env.getSpeedY() * -1);

        // 速度越快缩放越小
        if (env.getSpeedY() > 25) {
            env.setScale(0.75f);
        } else if (env.getSpeedY() > 20) {
            env.setScale(0.9f);
        } else {
            env.setScale(1f);
        }
        return env;
    }
}
