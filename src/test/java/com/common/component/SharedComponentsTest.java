/*
 * Exercises the shared widgets and helpers under Robolectric against a plain resumed Activity:
 * list and form adapters, option rows, dialogs, a looping banner, span building, phone-link
 * detection, click throttling, title bars and a self-posting animated view. Each test builds its
 * component with the activity as context, or with an attribute set built the way layout inflation
 * would pass one. It then drives the component with performClick or direct calls and asserts the
 * visible state or what a listener recorded. Anonymous listeners write into one-element arrays or
 * lists because inner classes can only capture effectively final locals. Tests that depend on
 * posted work idle the main looper before asserting.
 */
package com.common.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.common.component.optionview.OptionsView;
import com.common.support.autoLinkTextView.AutoLinkMode;
import com.common.support.autoLinkTextView.AutoLinkOnClickListener;
import com.common.support.autoLinkTextView.AutoLinkTextView;
import com.telnono.main.baseplatform.view.IntervalButton;
import com.kakao.common.banner.ConvenientBanner;
import com.kakao.common.banner.holder.CBViewHolderCreator;
import com.kakao.common.banner.holder.Holder;
import com.kakao.common.utils.SpanUtils;
import com.kakao.common.view.CustomizeFormRecycleView;
import com.telnono.main.baseplatform.adapter.DialogListAdapter;
import com.telnono.main.baseplatform.view.CustomDialog;
import com.telsarel.broker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Rules of the shared views and adapters that forms, lists and banners rely on. */
@RunWith(RobolectricTestRunner.class)
public class SharedComponentsTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own activity, taken
     * through create, start and resume by setup().
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void listAdapterReplacesAndAppendsRows() {
        DialogListAdapter adapter = new DialogListAdapter(activity, null, 1);
        // clearTo replaces the whole list with two rows, then appendToList adds at the end, so the
        // appended name lands at index 2 and the count is 3.
        adapter.clearTo(Arrays.asList("万科城", "保利中心"));
        adapter.appendToList(Collections.singletonList("绿地广场"));
        assertEquals(3, adapter.getCount());
        assertEquals("绿地广场", adapter.getItem(2));
        // getView with no convertView inflates a fresh row, and the first name must be bound into
        // its tv_building text view.
        TextView row = (TextView) adapter.getView(0, null, null).findViewById(R.id.tv_building);
        assertEquals("万科城", row.getText().toString());

        // A null list must empty the adapter rather than throw, taking the count from 3 to 0.
        adapter.clearTo(null);
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void formChoicesRespectDefaultsMaximumAndToggling() {
        CustomizeFormRecycleView form = new CustomizeFormRecycleView(activity);
        // With a maximum of two, a click that would make a third choice is ignored.
        form.setMaxNum(2);
        // One-element array so the anonymous listener can bump a counter the test reads
        // afterwards.
        final int[] clicks = {0};
        form.setItemClick(new CustomizeFormRecycleView.ItemClick() {
            @Override
            public void onClick() {
                clicks[0]++;
            }
        });
        // replace takes the labels and the labels to preselect; the one default is the third
        // label, so the selection starts as [2].
        form.replace(Arrays.asList("美国", "英国", "日本", "澳洲"), Collections.singletonList("日本"));
        assertEquals(Collections.singletonList(2), form.getSelect());

        // The choices are children of fl_form_items in label order, so child i stands for label i.
        android.view.ViewGroup items = (android.view.ViewGroup) form.findViewById(R.id.fl_form_items);
        items.getChildAt(0).performClick();
        items.getChildAt(3).performClick();   // a third choice is refused at the maximum of two
        // Clicking child 0 adds index 0, giving [0, 2] in ascending order; the click on child 3
        // would be a third choice and changes nothing.
        assertEquals(Arrays.asList(0, 2), form.getSelect());
        assertTrue(items.getChildAt(0).isSelected());
        assertFalse(items.getChildAt(3).isSelected());

        items.getChildAt(2).performClick();   // clicking a chosen item drops it
        assertEquals(Collections.singletonList(0), form.getSelect());
        // Three clicks were made and the listener ran three times, so the refused click on child 3
        // also reaches ItemClick; the listener alone does not show whether a choice was accepted.
        assertEquals(3, clicks[0]);
    }

    @Test
    public void singleChoiceFormKeepsOnlyTheLastClickAndEmptyRequiredTitleTurnsRed() {
        // The cfrv_single attribute switches the form to single-choice mode.
        CustomizeFormRecycleView form = new CustomizeFormRecycleView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.cfrv_single, "true").build());
        // No defaults are given, so nothing is chosen when showRedTitle is first called.
        form.replace(Arrays.asList("经营", "不经营"), new ArrayList<String>());
        TextView title = (TextView) form.findViewById(R.id.tv_form_title);
        // showRedTitle looks at the selection as it is at the moment of the call: an empty
        // selection gives sys_red.
        form.showRedTitle();
        assertEquals(activity.getResources().getColor(R.color.sys_red), title.getCurrentTextColor());

        android.view.ViewGroup items = (android.view.ViewGroup) form.findViewById(R.id.fl_form_items);
        items.getChildAt(0).performClick();
        items.getChildAt(1).performClick();
        // In single mode the second click replaces the first, leaving only index 1.
        assertEquals(Collections.singletonList(1), form.getSelect());
        // After a choice exists, the same call sets sys_grey_1, so the title colour reflects the
        // selection only as of the last call.
        form.showRedTitle();
        assertEquals(activity.getResources().getColor(R.color.sys_grey_1), title.getCurrentTextColor());
    }

    @Test
    public void optionRowLimitsLengthAndHandsClicksToTheRowWhenReadOnly() {
        OptionsView option = new OptionsView(activity);
        // A right-text length of 3 cuts longer text, so "123456" reads back as "123".
        option.setRightTextLength(3);
        option.getRightTv().setText("123456");
        assertEquals("123", option.getRightText());

        // With editing off, the right text can't take focus, and a click on its parent reaches the
        // setRightTextLis listener with the parent as its view argument.
        option.setRightTextEdit(false);
        assertFalse(option.getRightTv().isFocusable());
        final View[] clicked = {null};
        option.setRightTextLis(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = v;
            }
        });
        option.getRightTvParent().performClick();
        assertEquals(option.getRightTvParent(), clicked[0]);
    }

    @Test
    public void dialogButtonsCallTheirListenerOrCloseTheDialog() {
        final int[] which = {0};
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        // On the negative button a null listener leaves a button whose only effect, as the test
        // shows, is closing the dialog.
        builder.setTitle("提示").setMessage("确定删除吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int w) {
                        which[0] = w;
                    }
                }).setNegativeButton("取消", null);
        CustomDialog dialog = builder.create();
        dialog.show();
        ((Button) dialog.findViewById(R.id.dialog_button_positive)).performClick();
        // The positive listener receives BUTTON_POSITIVE as its which argument, and the dialog
        // stays open afterwards, so closing it is up to that listener.
        assertEquals(DialogInterface.BUTTON_POSITIVE, which[0]);
        assertTrue(dialog.isShowing());
        ((Button) dialog.findViewById(R.id.dialog_button_negative)).performClick();
        // The negative button with no listener dismisses the dialog.
        assertFalse(dialog.isShowing());

        // A null tip makes createLoadingDialog2 hide dialog_loading_tip entirely, GONE rather than
        // empty.
        CustomDialog loading = new CustomDialog.Builder(activity).createLoadingDialog2(null);
        loading.show();
        // ShadowDialog records the latest dialog shown, which confirms show() went through.
        assertEquals(loading, ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, loading.findViewById(R.id.dialog_loading_tip).getVisibility());
    }

    @Test
    public void bannerLoopsAndReportsPositionsInTheData() {
        ConvenientBanner<String> banner = new ConvenientBanner<>(activity);
        // The banner is placed in the activity so its ViewPager is attached to a window when
        // paging.
        activity.setContentView(banner);
        final List<Integer> selected = new ArrayList<>();
        // Positions are expected here in data terms, 0 to 2, not as the looping pager's own
        // indices.
        banner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        // Holders create bare TextViews and bind nothing; only paging over the three items matters
        // here.
        banner.setPages(new CBViewHolderCreator<Holder<String>>() {
            @Override
            public Holder<String> createHolder() {
                return new Holder<String>() {
                    @Override
                    public View createView(android.content.Context context) {
                        return new TextView(context);
                    }

                    @Override
                    public void UpdateUI(android.content.Context context, int position, String data) {
                    }
                };
            }
        }, Arrays.asList("a", "b", "c")).setPageIndicator(new int[]{R.drawable.d2, R.drawable.d1}).setCanLoop(true);

        // setcurrentitem takes a data index, and getCurrentItem reports positions within the
        // three-item data.
        banner.setcurrentitem(2);
        assertEquals(2, banner.getCurrentItem());
        // Moving the raw pager one step past the last item, without animation, wraps to data index
        // 0 in loop mode, and the listener's last report is also 0.
        banner.getViewPager().setCurrentItem(banner.getViewPager().getCurrentItem() + 1, false);
        // Idling runs posted page work before the assertions read the position.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, banner.getCurrentItem());
        assertEquals(Integer.valueOf(0), selected.get(selected.size() - 1));

        // With looping off, the adapter count equals the data size, 3, and the current data index
        // stays 0.
        banner.setCanLoop(false);
        assertEquals(3, banner.getViewPager().getAdapter().getCount());
        assertEquals(0, banner.getCurrentItem());
    }

    @Test
    public void spanColourAppliesOnlyToTheLastAppendedPiece() {
        // setForegroundColor colours only the piece appended just before it: "3" starts after the
        // four characters of "抢到了 ", so the span runs from 4 to 5.
        SpannableStringBuilder text = new SpanUtils().append("抢到了 ").append("3").setForegroundColor(Color.RED)
                .append(" 个红包").create();
        assertEquals("抢到了 3 个红包", text.toString());
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(4, text.getSpanStart(spans[0]));
        assertEquals(5, text.getSpanEnd(spans[0]));
        // EXCLUSIVE_EXCLUSIVE means text inserted at either edge of the "3" does not take the
        // colour.
        assertEquals(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, text.getSpanFlags(spans[0]));
    }

    @Test
    public void phoneNumbersInTextBecomeLinksThatReportTheirMode() {
        AutoLinkTextView view = new AutoLinkTextView(activity);
        // Both phone modes are on, and each match becomes a ClickableSpan that reports its own
        // mode and text.
        view.addAutoLinkMode(AutoLinkMode.MODE_PHONE, AutoLinkMode.MODE_TELPHONE);
        final List<String> clicked = new ArrayList<>();
        view.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
            @Override
            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                clicked.add(autoLinkMode + ":" + matchedText);
            }
        });
        view.setAutoLinkText("售楼处 021-58881234，置业顾问 13912345678");
        Spanned text = (Spanned) view.getText();
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        assertEquals(2, links.length);
        for (android.text.style.ClickableSpan link : links) {
            // Calling onClick on each span directly stands for a tap, with no touch handling
            // involved.
            link.onClick(view);
        }
        // getSpans order is not relied on, so results are sorted; the mobile number comes back as
        // MODE_PHONE and the hyphenated landline as MODE_TELPHONE.
        Collections.sort(clicked);
        assertEquals(Arrays.asList("MODE_PHONE:13912345678", "MODE_TELPHONE:021-58881234"), clicked);
    }

    @Test
    public void intervalButtonIgnoresASecondTapWithinOneSecond() {
        IntervalButton button = new IntervalButton(activity);
        final int[] clicks = {0};
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        // The two immediate clicks count once, since the second falls within
        // IntervalButton.INTERVAL of the first.
        button.performClick();
        button.performClick();
        assertEquals(1, clicks[0]);
        // Advancing the clock by exactly INTERVAL is enough for the next click to count, so a gap
        // equal to the interval is accepted.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(IntervalButton.INTERVAL));
        button.performClick();
        assertEquals(2, clicks[0]);
    }

    @Test
    public void titleBarTakesItsBackgroundColourFromTheLayout() {
        // The bar paints its background as a ColorDrawable holding the colour parsed from the
        // attribute.
        com.kakao.topbroker.widget.HeadTitle bar = new com.kakao.topbroker.widget.HeadTitle(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.htb_a_background_color, "#ff0093e8").build());
        assertEquals(0xff0093e8, ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor());
    }

    @Test
    public void financeTitleBarTakesItsBackgroundColourFromTheLayout() {
        com.kakao.finance.view.HeadTitle bar = new com.kakao.finance.view.HeadTitle(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.htb_a_background_color, "@color/head_title_background").build());
        assertEquals(0xfff5f5f5, ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor());
    }

    @Test
    public void headBarTakesItsBackgroundColourFromTheLayout() {
        // HeadBar reads its colour from hBackgroudColor, not from the attribute the two title bars
        // use.
        com.telnono.main.baseplatform.view.HeadBar bar = new com.telnono.main.baseplatform.view.HeadBar(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.hBackgroudColor, "#ff0093e8").build());
        assertEquals(0xff0093e8, ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor());
    }

    @Test
    public void circlesStopTurningWhenTheViewLeavesItsWindowAndTurnAgainWhenItIsBack() {
        com.common.support.view.CircleRunView circles = new com.common.support.view.CircleRunView(activity);
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        // hasCallbacks is given the view itself, so the view is the Runnable posted to this
        // main-thread handler.
        android.os.Handler handler = content.getHandler();
        content.addView(circles);
        // 300 ms of idling lets the view run and post itself again at least once.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertTrue(handler.hasCallbacks(circles));
        content.removeView(circles);
        // Removing the view must drop its pending callback at once, with no idling, so a detached
        // view stops posting.
        assertFalse(handler.hasCallbacks(circles));
        content.addView(circles);
        // Adding it back restarts posting straight away.
        assertTrue(handler.hasCallbacks(circles));
    }
}
