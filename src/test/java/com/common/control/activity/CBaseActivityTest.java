/*
 * Drives real activities through their lifecycle with Robolectric's ActivityController to check
 * the shared base-activity behaviour: tracking in KJActivityManager, EventBus registration, the
 * BaseLibConfig context, the network loading dialog, toolbar back and the left-edge drag. Each
 * test opens its controllers in try-with-resources, so they are closed even when an assertion
 * fails. SettingGuideActivity and ComplaintFinishActivity act as ordinary subclasses, and
 * WebActivity checks the title and url extras. Layout sizes are read only after the main looper
 * has been idled.
 */
package com.common.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.rxlibui.component.dialog.NetWorkLoading;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.kakao.second.cooperation.ComplaintFinishActivity;
import com.telnono.main.baseplatform.Application.BaseApplication;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.mine.activity.SettingGuideActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CBaseActivityTest {

    @Test
    public void settingGuideRunsTheInitStepsAndClosesOnClick() {
        // The x of 300 must end up as a right margin of 150, and the y of 600 sets the guide's
        // vertical place.
        Intent intent = SettingGuideActivity.makeIntent(RuntimeEnvironment.getApplication(), 300, 600);
        try (ActivityController<SettingGuideActivity> controller = Robolectric.buildActivity(SettingGuideActivity.class, intent).setup()) {
            SettingGuideActivity activity = controller.get();
            // onCreate 入栈、注册事件
            assertSame(activity, KJActivityManager.create().topActivity());
            assertTrue(EventBus.getDefault().isRegistered(activity));
            // 基础库的当前上下文跟随页面
            assertSame(activity, BaseLibConfig.context);

            // initView 找到的视图，initData 按 x/y 调整了位置
            LinearLayout guide = activity.findViewById(R.id.ll_guide);
            // Idling lets layout run, so guide.getHeight() is real and any posted placement has
            // been applied.
            shadowOf(Looper.getMainLooper()).idle();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) guide.getLayoutParams();
            assertEquals(150, params.rightMargin);
            // The top margin is y less the guide's height, so the guide's bottom edge sits at y =
            // 600.
            assertEquals(600 - guide.getHeight(), params.topMargin);

            // setListener 的防重复点击到达 widgetClick，关闭页面
            assertFalse(activity.isFinishing());
            guide.performClick();
            assertTrue(activity.isFinishing());

            // Going through destroy must undo each onCreate step: EventBus is unregistered, the
            // page leaves the tracked list, and BaseLibConfig.context falls back to the
            // application.
            controller.pause().stop().destroy();
            assertFalse(EventBus.getDefault().isRegistered(activity));
            assertFalse(KJActivityManager.getAllActivity().contains(activity));
            assertSame(RuntimeEnvironment.getApplication(), BaseLibConfig.context);
        }
    }

    @Test
    public void complaintFinishShowsItsTitleAndExtrasAndBackFinishes() {
        // Only result is supplied, so the content field covers the missing-extra case.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplaintFinishActivity.class);
        intent.putExtra("result", "虚假房源");
        try (ActivityController<ComplaintFinishActivity> controller = Robolectric.buildActivity(ComplaintFinishActivity.class, intent).setup()) {
            ComplaintFinishActivity activity = controller.get();
            TextView title = activity.findViewById(R.id.tv_header_title);
            assertEquals("投诉结果", title.getText().toString());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_line_split).getVisibility());
            assertEquals("虚假房源", ((TextView) activity.findViewById(R.id.tv_result)).getText().toString());
            // 缺少的附加数据显示为空
            assertEquals("", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());

            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            assertNotNull(toolbar.getNavigationIcon());
            // The toolbar's navigation button is found among its children by type and clicked, and
            // that press must finish the page.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                View child = toolbar.getChildAt(i);
                if (child instanceof android.widget.ImageButton) {
                    child.performClick();
                }
            }
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void webActivityShowsTheGivenTitleAndLoadsTheUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("title", "经纪人协议");
        // Robolectric's WebView shadow records the URL passed to loadUrl without fetching it.
        intent.putExtra("url", "http://127.0.0.1:18765/h5/agentAgreement");
        try (ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup()) {
            WebActivity activity = controller.get();
            assertEquals("经纪人协议", ((TextView) activity.findViewById(R.id.tv_header_title)).getText().toString());
            FrameLayout frame = activity.findViewById(R.id.fl_web);
            // The WebView is expected as the first child of fl_web.
            WebView webView = (WebView) frame.getChildAt(0);
            assertEquals("http://127.0.0.1:18765/h5/agentAgreement", shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void closingTheAppFinishesEveryTrackedPage() {
        Intent guide = SettingGuideActivity.makeIntent(RuntimeEnvironment.getApplication(), 0, 0);
        Intent complaint = new Intent(RuntimeEnvironment.getApplication(), ComplaintFinishActivity.class);
        // The pages are set up in this order, so the later one is top of the stack while the
        // earlier one can still be found by class.
        try (ActivityController<SettingGuideActivity> first = Robolectric.buildActivity(SettingGuideActivity.class, guide).setup();
             ActivityController<ComplaintFinishActivity> second = Robolectric.buildActivity(ComplaintFinishActivity.class, complaint).setup()) {
            assertSame(second.get(), KJActivityManager.create().topActivity());
            assertSame(first.get(), KJActivityManager.create().findActivity(SettingGuideActivity.class));

            // finishAllActivity finishes each tracked page and empties the tracked list.
            BaseApplication.getMyInstance().finishAllActivity();
            assertTrue(first.get().isFinishing());
            assertTrue(second.get().isFinishing());
            assertTrue(KJActivityManager.getAllActivity().isEmpty());
        }
    }

    @Test
    public void loadingDialogStaysUntilEveryRequestEndsAndClosesOnStop() {
        Intent intent = SettingGuideActivity.makeIntent(RuntimeEnvironment.getApplication(), 0, 0);
        try (ActivityController<SettingGuideActivity> controller = Robolectric.buildActivity(SettingGuideActivity.class, intent).setup()) {
            // Each base activity holds its own netWorkLoading.
            NetWorkLoading loading = controller.get().netWorkLoading;
            // Shows are counted: two showDialog calls need two dismissDialog calls, so the first
            // dismiss leaves the dialog up.
            loading.showDialog("");
            loading.showDialog("提交中");
            assertTrue(loading.isDialogShowing());
            loading.dismissDialog();
            assertTrue(loading.isDialogShowing());
            loading.dismissDialog();
            assertFalse(loading.isDialogShowing());

            // 页面停止时不管还有几个请求都关闭
            loading.show();
            loading.show();
            // Stopping the page closes the dialog however many show() calls are outstanding, and a
            // later showDialog still opens it.
            controller.pause().stop();
            assertFalse(loading.isDialogShowing());
            loading.showDialog("");
            assertTrue(loading.isDialogShowing());
        }
    }

    @Test
    public void dragFromTheLeftEdgeClosesThePageAShortDragDoesNot() {
        Intent intent = SettingGuideActivity.makeIntent(RuntimeEnvironment.getApplication(), 0, 0);
        try (ActivityController<SettingGuideActivity> controller = Robolectric.buildActivity(SettingGuideActivity.class, intent).setup()) {
            SettingGuideActivity activity = controller.get();
            // Touches go to the decor view, the root of the window's view tree.
            View decor = activity.getWindow().getDecorView();
            shadowOf(Looper.getMainLooper()).idle();
            // Width is read after idling so layout has sized the decor; the drag ends are
            // fractions of it.
            int width = decor.getWidth();
            assertTrue(width > 0);

            // 拖过四分之一屏宽松手：弹回
            drag(decor, 2, width / 4f);
            assertFalse(activity.isFinishing());
            // 从屏幕中间开始拖：不触发
            drag(decor, width / 2f, width - 1);
            assertFalse(activity.isFinishing());
            // 从左边缘拖过一半：结束页面
            drag(decor, 2, width / 2f + 10);
            assertTrue(activity.isFinishing());
        }
    }

    /**
     * Builds one gesture at y = 200: a DOWN at fromX, ten MOVE events spread evenly to toX in 10
     * ms steps, then an UP at toX 120 ms after the DOWN. All events share downTime t, so they form
     * one stream. For fromX = 2 and toX = 500 the moves land at 51.8, 101.6 and so on up to 500.
     */
    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        for (int i = 1; i <= 10; i++) {
            // i runs from 1 to 10, so the last MOVE is exactly at toX and the UP adds no jump.
            float x = fromX + (toX - fromX) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 200, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, 200, 0));
    }
}
