package com.kakao.topbroker.control;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.support.utils.AbUserCenter;
import com.kakao.topbroker.activity.ActivityMyCompanyTest;

import java.util.function.BooleanSupplier;

/** Test helpers for screens whose calls answer on a background thread. */
public final class Screens {
    private Screens() {
    }

    /** the seeded broker logged in and in office (identityState normal: page_right.xml opens the broker pages to it) */
    public static void logIn() {
        ActivityMyCompanyTest.logIn();
        AbUserCenter.setUserInfo("{\"brokerId\":1001,\"brokerName\":\"王晓明\",\"identityState\":\"normal\"}");
        AbUserCenter.setUserExpired(true);
    }

    public static void logOut() {
        AbUserCenter.clearAndOut();
        AbUserCenter.setUserExpired(true);
    }

    /** runs the main looper until the screen shows what was asked (at most 5 s) */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** whether the intent starts that page (a home also starts its permission request, an intent of no page) */
    public static boolean opens(Intent intent, Class<?> page) {
        return intent != null && intent.getComponent() != null && page.getName().equals(intent.getComponent().getClassName());
    }

    /** whether the view or one inside it shows this text */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** the first view inside root with this id whose subtree shows the text */
    public static View find(View root, int id, String text) {
        if (root.getId() == id && shows(root, text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
