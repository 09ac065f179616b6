/*
 * Shows long text cut to MAX_COLLAPSED_LINES lines, with a toggle button under it that expands or
 * collapses the text. setText first lets the text use unlimited lines, then posts a task that
 * reads the laid-out line count into mFullLines. apply uses that count and mCollapsed to decide
 * whether the button shows and how many lines the text may use. onClick flips mCollapsed and calls
 * apply again. If a SparseBooleanArray and position were given, the state is read from and written
 * back to that array, so recycled list rows keep each item's state.
 */
package com.telnono.main.baseplatform.view;

import android.content.Context;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnono.main.baseplatform.R;

/**
 * 可展开/收起的长文字：超过 MAX_COLLAPSED_LINES 行时收起，点“全文/收起”切换。
 * 子 View 用 expandable_text（文字）和 expand_collapse（切换按钮），布局中没有时自动添加。
 * 列表中用 setText(text, collapsedStatus, position) 记住每行的展开状态。
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    public static final int MAX_COLLAPSED_LINES = 6;
    private TextView mTv;
    private TextView mButton;
    private boolean mCollapsed = true;
    /**
     * Owned by the caller, for example a list adapter; stays null until the three-argument setText
     * is used, and without it toggles are not stored anywhere.
     */
    private SparseBooleanArray mCollapsedStatus;
    private int mPosition;
    /** 不限行数时的行数，排版后才知道（-1） */
    private int mFullLines = -1;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    /**
     * Called from onFinishInflate, setText and setMovementMethod, so it also works for a view
     * built in code. Once the text view is known it returns at once; the guard checks only mTv.
     */
    private void findViews() {
        if (mTv != null) {
            return;
        }
        mTv = (TextView) findViewById(R.id.expandable_text);
        if (mTv == null) {
            mTv = new TextView(getContext());
            mTv.setId(R.id.expandable_text);
            addView(mTv);
        }
        mButton = (TextView) findViewById(R.id.expand_collapse);
        if (mButton == null) {
            mButton = new TextView(getContext());
            mButton.setId(R.id.expand_collapse);
            mButton.setTextColor(0xff5a7fb0);
            addView(mButton);
        }
        mButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Flips the state before storing it under mPosition, so a row bound again later shows the
        // state the user last chose.
        mCollapsed = !mCollapsed;
        if (mCollapsedStatus != null) {
            mCollapsedStatus.put(mPosition, mCollapsed);
        }
        apply();
    }

    public void setText(CharSequence text) {
        findViews();
        mTv.setText(text);
        // Unlimited lines before layout, so the line count read later is for the whole text and
        // not a count cut by an earlier collapse.
        mTv.setMaxLines(Integer.MAX_VALUE);
        mButton.setVisibility(GONE);
        // -1 makes apply do nothing until the posted task has measured the new text, so a click in
        // between cannot act on the old count.
        mFullLines = -1;
        // 行数要在排版后才知道
        mTv.post(new Runnable() {
            @Override
            public void run() {
                // If there is no layout yet, the count is 0, which is at most MAX_COLLAPSED_LINES,
                // so the button stays hidden and the text uncut.
                mFullLines = mTv.getLayout() == null ? 0 : mTv.getLayout().getLineCount();
                apply();
            }
        });
    }

    /**
     * 列表中使用：展开状态存在 collapsedStatus[position]（默认收起）
     */
    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        mCollapsedStatus = collapsedStatus;
        mPosition = position;
        // A position with no stored entry starts collapsed.
        mCollapsed = collapsedStatus.get(position, true);
        setText(text);
    }

    public void setMovementMethod(MovementMethod movementMethod) {
        findViews();
        mTv.setMovementMethod(movementMethod);
    }

    private void apply() {
        if (mFullLines < 0) {
            return;
        }
        // Example: 6 lines hides the button and shows everything; 7 lines shows the button and
        // cuts the text to 6 while collapsed.
        if (mFullLines <= MAX_COLLAPSED_LINES) {
            mButton.setVisibility(GONE);
            mTv.setMaxLines(Integer.MAX_VALUE);
            return;
        }
        mButton.setVisibility(VISIBLE);
        mButton.setText(mCollapsed ? R.string.expand_text_all : R.string.expand_text_collapse);
        mTv.setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
    }
}
