/*
 * Inflates an input bar and wires its buttons to one OnXChatLayoutListener. setShowMode picks
 * which controls are visible, and the constructor applies MODE_CHAT. The emoji panel is built
 * lazily the first time getViewEmoji runs, as one grid per page of emoticons plus a row of page
 * dots that a page listener keeps in step. The face button works on its own. Other clicks, key
 * presses and the emptied-text event go to the listener and are dropped while it is null.
 */
package com.kakao.club.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.common.support.utils.emoticon.Emoticon;
import com.common.support.utils.emoticon.EmoticonUtil;
import com.common.support.view.inputview.EmoticonAdapter;
import com.common.support.view.inputview.EmoticonViewPager;
import com.telsarel.broker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区的输入栏：表情、@、话题按钮，输入框和发送按钮，下方可展开表情面板。
 * 显示模式：MODE_CHAT 评论回复（输入框+发送+表情+@），MODE_PUBLISH 发帖（只有表情/@/话题按钮，
 * 输入框在页面上），MODE_TOPIC 发话题（只有表情按钮）。
 */
public class XChatLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Modes are compared with ==, so only one applies at a time; any other value shows the @
     * button and hides input, send and topic.
     */
    public static final int MODE_CHAT = 1;
    public static final int MODE_PUBLISH = 2;
    public static final int MODE_TOPIC = 4;

    /**
     * Columns per emoji page grid.
     */
    private static final int FACE_COLUMNS = 7;

    private final ImageView btnFace;
    private final View btnAt;
    private final View btnTopic;
    private final EditText etSendMessage;
    private final View btnSend;
    private final LinearLayout viewEmoji;
    private final ViewPager emojiPager;
    private final LinearLayout emojiPoints;
    private OnXChatLayoutListener listener;
    /**
     * Guards loadEmoji so the pager and dots are built once; a second build would append another
     * set of dots.
     */
    private boolean emojiLoaded;

    public XChatLayout(Context context) {
        this(context, null);
    }

    public XChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this as root attaches the layout's views as children, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.club_xchat_layout, this);
        btnFace = (ImageView) findViewById(R.id.btn_face);
        btnAt = findViewById(R.id.club_xchat_at);
        btnTopic = findViewById(R.id.club_xchat_topic);
        etSendMessage = (EditText) findViewById(R.id.club_xchat_input);
        btnSend = findViewById(R.id.club_xchat_send);
        viewEmoji = (LinearLayout) findViewById(R.id.club_xchat_emoji);
        emojiPager = (ViewPager) findViewById(R.id.club_xchat_emoji_pager);
        emojiPoints = (LinearLayout) findViewById(R.id.club_xchat_emoji_points);
        btnFace.setOnClickListener(this);
        btnAt.setOnClickListener(this);
        btnTopic.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        etSendMessage.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false when there is no listener lets the EditText handle the key as
                // usual.
                return listener != null && listener.onEditKey(v, keyCode, event);
            }
        });
        etSendMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit that leaves the field empty, including a setText("") from
                // code.
                if (s.length() == 0 && listener != null) {
                    listener.onEditContentNone();
                }
            }
        });
        // Default mode, so the bar starts with input and send shown.
        setShowMode(MODE_CHAT);
    }

    public void setShowMode(int mode) {
        boolean chat = mode == MODE_CHAT;
        etSendMessage.setVisibility(chat ? VISIBLE : GONE);
        btnSend.setVisibility(chat ? VISIBLE : GONE);
        // Example: MODE_PUBLISH shows @ and topic and hides input and send; MODE_TOPIC hides
        // input, send, @ and topic.
        btnAt.setVisibility(mode == MODE_TOPIC ? GONE : VISIBLE);
        btnTopic.setVisibility(mode == MODE_PUBLISH ? VISIBLE : GONE);
    }

    public void setOnXChatLayoutListener(OnXChatLayoutListener listener) {
        this.listener = listener;
    }

    /**
     * Calling this is what triggers the one-time emoji build, so callers always receive a filled
     * panel.
     */
    public LinearLayout getViewEmoji() {
        loadEmoji();
        return viewEmoji;
    }

    public ImageView getBtn_face() {
        return btnFace;
    }

    public EditText getEt_sendmessage() {
        return etSendMessage;
    }

    /**
     * Reads the panel's visibility directly, so it also reflects changes callers make through
     * getViewEmoji.
     */
    public boolean isFaceVisible() {
        return viewEmoji.getVisibility() == VISIBLE;
    }

    @Override
    public void onClick(View v) {
        // Flips the panel and swaps btnFace's background between btn_keyboard while open and
        // btn_face while closed; this branch runs even with no listener.
        if (v == btnFace) {
            boolean show = !isFaceVisible();
            getViewEmoji().setVisibility(show ? VISIBLE : GONE);
            btnFace.setBackgroundResource(show ? R.drawable.btn_keyboard : R.drawable.btn_face);
        } else if (listener == null) {
            return;
        } else if (v == btnAt) {
            listener.onAtBtnClicked();
        } else if (v == btnTopic) {
            listener.onTopicBtnClicked();
        } else if (v == btnSend) {
            String msg = etSendMessage.getText().toString();
            // Whitespace-only text is not sent, while a non-blank message is passed on untrimmed.
            if (!TextUtils.isEmpty(msg.trim())) {
                listener.onSendBtnClicked(msg);
            }
        }
    }

    /**
     * 表情面板第一次显示时才建：每页一个 7 列宫格，下方是页码点
     */
    private void loadEmoji() {
        if (emojiLoaded) {
            return;
        }
        emojiLoaded = true;
        // Each inner list becomes one page, so the pages and dots number as many as the outer list
        // has entries.
        List<List<Emoticon>> pages = EmoticonUtil.getInstance().getEmoticons(getContext());
        List<View> pageViews = new ArrayList<>();
        final List<ImageView> points = new ArrayList<>();
        for (final List<Emoticon> page : pages) {
            GridView grid = new GridView(getContext());
            grid.setAdapter(new EmoticonAdapter(getContext(), page));
            grid.setNumColumns(FACE_COLUMNS);
            grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            // A transparent selector hides the grid's default pressed highlight.
            grid.setSelector(new ColorDrawable(0));
            grid.setGravity(Gravity.CENTER);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes into this page's own list, which each grid's click listener
                    // captures separately.
                    Emoticon emoticon = page.get(position);
                    if (listener != null) {
                        listener.onCorpusSelected(emoticon);
                    }
                }
            });
            pageViews.add(grid);
            ImageView point = new ImageView(getContext());
            // The first dot gets d2 and the rest d1, matching page 0 being shown at the start.
            point.setBackgroundResource(points.isEmpty() ? R.drawable.d2 : R.drawable.d1);
            // Dot size and margins are raw pixels, not dp.
            LayoutParams params = new LayoutParams(8, 8);
            params.leftMargin = 10;
            params.rightMargin = 10;
            emojiPoints.addView(point, params);
            points.add(point);
        }
        emojiPager.setAdapter(new EmoticonViewPager(pageViews));
        // On each page change, the dot at the selected index becomes d2 and every other dot d1.
        emojiPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < points.size(); i++) {
                    points.get(i).setBackgroundResource(i == position ? R.drawable.d2 : R.drawable.d1);
                }
            }
        });
    }

    public interface OnXChatLayoutListener {
        /**
         * Its return value becomes the OnKeyListener result, where true consumes the key.
         */
        boolean onEditKey(View v, int keyCode, KeyEvent event);

        /**
         * Receives the raw input text, and only when it is not blank.
         */
        void onSendBtnClicked(String msg);

        /**
         * 点了表情面板里的一个表情（含删除键）
         */
        void onCorpusSelected(Emoticon emoticon);

        void onAtBtnClicked();

        void onTopicBtnClicked();

        /**
         * 输入框被清空
         */
        void onEditContentNone();
    }
}
