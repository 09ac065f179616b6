/*
 * Builds its whole UI in code. Two hidden option rows, one of five colour swatches and one of
 * three heading levels, sit above an always-visible row of four tabs. The colour and heading tabs
 * toggle their row through toggle. Every option, and the paragraph and picture tabs, first call
 * close and then report the action to the listener, which may be null. At most one option row is
 * open at a time.
 */
package com.common.support.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 富文本编辑工具条：文字颜色、标题级别、正文、插图。
 * 打开颜色或标题面板时 hasOperation(false)（收起键盘），面板收起时 hasOperation(true)
 */
public class RichEditTab extends LinearLayout {
    /**
     * Passed to setColor exactly as written here.
     */
    private static final String[] COLORS = {"#333333", "#FF4A4A", "#FFA200", "#0091E8", "#4CAF50"};
    /**
     * Button labels. The reported level is the index plus one, so 1 to 3.
     */
    private static final String[] HEADS = {"H1", "H2", "H3"};

    private final LinearLayout colorPanel;
    private final LinearLayout headPanel;
    /**
     * Optional; every call site checks it for null.
     */
    private ClickListener clickListener;

    public interface ClickListener {
        void setColor(String value);

        void setHead(int value);

        void setParagraph();

        void selectPic();

        void hasOperation(boolean value);
    }

    public RichEditTab(Context context) {
        this(context, null);
    }

    public RichEditTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // row() starts hidden, so both panels stay GONE until toggled.
        colorPanel = row();
        headPanel = row();
        for (final String color : COLORS) {
            TextView item = button("A");
            item.setTextColor(Color.parseColor(color));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing first means the listener sees hasOperation(true) before setColor.
                    close();
                    if (clickListener != null) {
                        clickListener.setColor(color);
                    }
                }
            });
            colorPanel.addView(item);
        }
        for (int i = 0; i < HEADS.length; i++) {
            final int level = i + 1;
            TextView item = button(HEADS[i]);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                    if (clickListener != null) {
                        clickListener.setHead(level);
                    }
                }
            });
            headPanel.addView(item);
        }
        LinearLayout tabs = row();
        // Undoes the GONE that row() applies.
        tabs.setVisibility(VISIBLE);
        TextView color = button("颜色");
        color.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(colorPanel, headPanel);
            }
        });
        TextView head = button("标题");
        head.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(headPanel, colorPanel);
            }
        });
        TextView paragraph = button("正文");
        paragraph.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                if (clickListener != null) {
                    clickListener.setParagraph();
                }
            }
        });
        TextView pic = button("图片");
        pic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                if (clickListener != null) {
                    clickListener.selectPic();
                }
            }
        });
        tabs.addView(color);
        tabs.addView(head);
        tabs.addView(paragraph);
        tabs.addView(pic);
        // The panels are added before the tabs, so an open panel appears above them.
        addView(colorPanel);
        addView(headPanel);
        addView(tabs);
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setVisibility(GONE);
        return row;
    }

    private TextView button(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        // 10 dp converted to pixels for the current screen density.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        // Width 0 with weight 1 gives the buttons in a row equal shares of the width.
        button.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private void toggle(LinearLayout open, LinearLayout other) {
        // When switching straight from one panel to the other, only hasOperation(false) is sent,
        // for the panel that opens.
        other.setVisibility(GONE);
        // Tapping the tab of an already open panel closes it and sends hasOperation(true).
        boolean opening = open.getVisibility() != VISIBLE;
        open.setVisibility(opening ? VISIBLE : GONE);
        if (clickListener != null) {
            clickListener.hasOperation(!opening);
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 收起颜色、标题面板
     */
    public void close() {
        boolean wasOpen = colorPanel.getVisibility() == VISIBLE || headPanel.getVisibility() == VISIBLE;
        colorPanel.setVisibility(GONE);
        headPanel.setVisibility(GONE);
        // Nothing is sent when neither panel was open, so paragraph and picture taps with both
        // panels closed produce no hasOperation call.
        if (wasOpen && clickListener != null) {
            clickListener.hasOperation(true);
        }
    }
}
