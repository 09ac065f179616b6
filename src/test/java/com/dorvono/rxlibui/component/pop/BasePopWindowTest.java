/*
 * Checks that BasePopWindow ties Rx subscriptions to its own lifetime. A stream composed with
 * bindToLifecycleDestroy delivers while the pop-up is showing and is unsubscribed when the pop-up
 * is dismissed. A dismiss listener set by the caller still runs. The anonymous subclass supplies a
 * TextView as the smallest possible content view.
 */
package com.dorvono.rxlibui.component.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class BasePopWindowTest
{
    /** 弹窗里发起的订阅在关闭时结束；调用方设的关闭监听仍会收到 */
    @Test
    public void dismissEndsBoundSubscriptionsAndStillNotifiesTheListener()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BasePopWindow pop = new BasePopWindow(activity)
        {
            @Override
            protected View getConView(Context context)
            {
                return new TextView(context);
            }
        };
        final List<String> events = new ArrayList<>();
        pop.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                events.add("dismissed");
            }
        });
        PublishSubject<String> source = PublishSubject.create();
        // compose applies the pop-up's lifecycle transformer, so items pass through only until the
        // pop-up is dismissed.
        Subscription subscription = source.compose(pop.<String>bindToLifecycleDestroy()).subscribe(new Action1<String>()
        {
            @Override
            public void call(String s)
            {
                events.add(s);
            }
        });

        pop.showPop(activity);
        assertTrue(pop.isShowing());
        source.onNext("page 1");
        pop.dismiss();
        // "page 2" is emitted after dismiss and must not reach the subscriber, which is why
        // exactly two events are expected.
        source.onNext("page 2");

        assertFalse(pop.isShowing());
        assertTrue(subscription.isUnsubscribed());
        assertEquals(2, events.size());
        assertEquals("page 1", events.get(0));
        // "dismissed" comes second because the listener runs during dismiss, after "page 1" was
        // already delivered.
        assertEquals("dismissed", events.get(1));
    }
}
