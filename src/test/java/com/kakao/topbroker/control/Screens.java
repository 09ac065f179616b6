package com.kakao.topbroker.control;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kakao.topbroker.activity.AppLogin;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helpers for screens whose calls answer on a background thread. */
public final class Screens {
    private Screens() {
    }

    /** the seeded broker (1001, in office: page_right.xml opens the broker pages to him) logged in on the login screen */
    public static void logIn() throws Exception {
        AppLogin.logIn("13800000001");
    }

    public static void logOut() {
        AppLogin.logOut();
    }

    /** runs the main looper, its clock going on, until the screen shows what was asked (at most 10 s); whether it does */
    public static boolean waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        boolean shown;
        // done is asked once a round: some take what they look at (the next started page)
        while (!(shown = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // an interrupt left by a background call: go on waiting
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        return shown;
    }

    /** runs the main looper for a second: the screen's requests answer and show */
    public static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** lays the view out on a 1080x1920 screen */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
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

    /** the list's row that holds this view */
    public static View rowOf(View list, View inside) {
        while (inside.getParent() != list) {
            inside = (View) inside.getParent();
        }
        return inside;
    }
}
