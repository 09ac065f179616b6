/*
 * Text view that, on each setAutoLinkText call, scans the text with every added mode in order.
 * Each match is wrapped in a coloured, non-underlined clickable span, and LinkMovementMethod is
 * installed so taps reach the spans. A click passes the mode and the matched text to the listener.
 * Modes must be added before setAutoLinkText, since spans are built only then.
 */
package com.common.support.autoLinkTextView;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;

/**
 * 文字中按 AutoLinkMode 找出电话号码，着色并可点击；先加入的模式优先，重叠的后者不再标
 */
public class AutoLinkTextView extends AppCompatTextView {
    private final List<AutoLinkMode> modes = new ArrayList<>();
    private int phoneModeColor = 0xff0091e8;
    private AutoLinkOnClickListener autoLinkOnClickListener;

    public AutoLinkTextView(Context context) {
        super(context);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addAutoLinkMode(AutoLinkMode... autoLinkModes) {
        // Duplicates are kept; a mode added twice finds its own earlier spans and adds nothing
        // new.
        modes.addAll(Arrays.asList(autoLinkModes));
    }

    public void setPhoneModeColor(int color) {
        this.phoneModeColor = color;
    }

    public void setAutoLinkOnClickListener(AutoLinkOnClickListener listener) {
        this.autoLinkOnClickListener = listener;
    }

    public void setAutoLinkText(String text) {
        // A null text is shown as an empty string.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        for (final AutoLinkMode mode : modes) {
            Matcher matcher = mode.getPattern().matcher(spannable);
            while (matcher.find()) {
                // A match is skipped if any existing clickable span overlaps it. For example, when
                // MODE_PHONE runs first and claims "13812345678", a MODE_TELPHONE match inside
                // that number is ignored.
                if (spannable.getSpans(matcher.start(), matcher.end(), ClickableSpan.class).length > 0) {
                    continue;
                }
                // Captured for each match so every span reports its own text.
                final String matched = matcher.group();
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (autoLinkOnClickListener != null) {
                            autoLinkOnClickListener.onAutoLinkTextClick(mode, matched);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Read at draw time, so setPhoneModeColor affects existing spans on the
                        // next redraw.
                        ds.setColor(phoneModeColor);
                        ds.setUnderlineText(false);
                    }
                }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(spannable);
        // Without LinkMovementMethod the spans are drawn but receive no clicks.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
