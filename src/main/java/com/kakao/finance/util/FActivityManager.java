/*
 * Process-wide singleton list of open wallet-flow activities. Screens add themselves on create and
 * remove themselves on destroy, and clearActivies finishes every one still listed. The goTo and
 * goFoResult helpers only start activities and don't register them.
 */
package com.kakao.finance.util;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包流程（提现、收入、手势密码）里打开的页面栈，流程结束时一起关闭
 */
public class FActivityManager {
    private static final FActivityManager MANAGER = new FActivityManager();

    private final List<Activity> activities = new ArrayList<>();

    private FActivityManager() {
    }

    public static FActivityManager getManager() {
        return MANAGER;
    }

    public void addActivity(Activity activity) {
        // Duplicates are ignored, so an activity appears once even if it is added twice.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭栈里所有页面
     */
    public void clearActivies() {
        // The loop runs over a copy taken before clearing, so removeActivity calls triggered while
        // finishing can't change the list being iterated. Activities already finishing are
        // skipped.
        List<Activity> copy = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void goTo(Activity from, Class<? extends Activity> to) {
        from.startActivity(new Intent(from, to));
    }

    public void goTo(Activity from, Intent intent) {
        from.startActivity(intent);
    }

    public void goFoResult(Activity from, Intent intent, int requestCode) {
        from.startActivityForResult(intent, requestCode);
    }
}
