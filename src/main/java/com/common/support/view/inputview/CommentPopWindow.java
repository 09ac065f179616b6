/*
 * A popup comment box with a text field, a send button, a character counter and an emoticon panel
 * paged by a ViewPager with dot indicators. Construction runs init, which loads the emoticon
 * pages, finds the views, builds the pages and dots, sets the adapter and length limit, and then
 * attaches listeners. Each step needs the ones before it. The pager has a blank page at each end,
 * and selecting one bounces back to the next real page, so pager index = emoticonList index + 1.
 * showInput and dismissInput open and close the popup together with the keyboard and report this
 * to the ToggleListener.
 */
package com.common.support.view.inputview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.common.support.utils.emoticon.Emoticon;
import com.common.support.utils.emoticon.EmoticonUtil;
import com.telsarel.broker.R;
import com.dorvono.dorvono.utils.AbSUtil;
import com.dorvono.rxlibui.component.pop.BasePopWindow;

import java.util.ArrayList;
import java.util.List;

public class CommentPopWindow extends BasePopWindow implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Told true by showInput and false by dismissInput.
     */
    public interface ToggleListener {
        void toggle(boolean isShow);
    }

    /**
     * Limit applied by initData; setMaxLength can change it later.
     */
    private static final int    MAX_TEXT_NUM = 300;
    /**
     * Above 0, emoticons are inserted only if the text stays shorter than this value; 0 or below
     * means no limit.
     */
    private              int    maxLength;
    private              Context mContext;

    private RelativeLayout mRlInput; //发送部分 背景
    private ImageButton mIvEmoticon; //发送部分 表情
    private ImageView   mIvAt; //发送部分@
    private ImageView   mIvTopic; //表情话题
    private Button      mBtnSend; //发送
    private EditText    mEdtMessage; //输入框
    private RelativeLayout mLlEmoticon; //表情部分
    private ViewPager mViewPage; // 表情ViewPage
    private LinearLayout mIvPoints;//表情滚动点
    private TextView mTvMaxLength;
    private TextView mTvNum;
    /**
     * One inner list per grid page, in page order.
     */
    private          List<List<Emoticon>> emoticonList; //所以表情

    /**
     * Layout is blank view, one grid per emoticon page, blank view.
     */
    private List<View>      pageViews; //表情每页的list
    /**
     * One dot per entry of pageViews, at the same index.
     */
    private List<ImageView> pointViews; //表情滚动点
    private CommentClickListener clickListener;
    private ToggleListener       toggleListener;
    private View                 mViewEmpty;

    public CommentPopWindow(Context context) {
        super(context);
        init(context);
    }

    public CommentPopWindow(Context context, int width, int height) {
        super(context, width, height);
        init(context);
    }

    @Override
    protected View getConView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.common_comment_input_view, null);
    }

    /**
     * emoticonList must be loaded before initViewPager builds a grid for each page. initData
     * attaches the adapter before initEvent adds the page listener, so the first setCurrentItem
     * does not reach onPageSelected.
     */
    private void init(Context context) {
        this.mContext = context;
        emoticonList = EmoticonUtil.getInstance().getEmoticons(mContext);
        initView();
        initViewPager();
        initData();
        initEvent();
    }

    private void initView() {
        View contentView = getContentView();
        mRlInput = (RelativeLayout) contentView.findViewById(R.id.rl_input);
        mIvEmoticon = (ImageButton) contentView.findViewById(R.id.iv_emoticon);
        mIvAt = (ImageView) contentView.findViewById(R.id.iv_at);
        mIvTopic = (ImageView) contentView.findViewById(R.id.iv_topic);
        mBtnSend = (Button) contentView.findViewById(R.id.btn_send);
        mEdtMessage = (EditText) contentView.findViewById(R.id.edt_message);
        mLlEmoticon = (RelativeLayout) contentView.findViewById(R.id.ll_emoticon);
        mViewPage = (ViewPager) contentView.findViewById(R.id.view_page);
        mIvPoints = (LinearLayout) contentView.findViewById(R.id.iv_points);
        mTvMaxLength = (TextView) contentView.findViewById(R.id.tv_max_length);
        mTvNum = (TextView) contentView.findViewById(R.id.tv_num);
        mViewEmpty = contentView.findViewById(R.id.view_empty);
    }

    private void initEvent() {
        mIvEmoticon.setOnClickListener(this);
        mIvAt.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mEdtMessage.setOnClickListener(this);
        // The text starts empty, so send starts disabled; afterTextChanged turns it on and off
        // after that.
        mBtnSend.setClickable(false);

        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            // Swiping onto a blank end page jumps to the real page next to it. For example, with 3
            // emoticon pages pageViews has 5 entries, so selecting index 4 moves to 3 and
            // selecting 0 moves to 1. Dots are redrawn only for real pages.
            @Override
            public void onPageSelected(int position) {

                if (position == 0) {
                    mViewPage.setCurrentItem(1);
                } else if (position == pageViews.size() - 1) {
                    mViewPage.setCurrentItem(position - 1);
                } else {
                    drawPoint(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mEdtMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit, so the counter and send state always follow the current
            // length.
            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                mTvNum.setText("" + s.toString().length());
                if (length > 0) {
                    mBtnSend.setClickable(true);
                    mBtnSend.setBackgroundResource(R.drawable.comment_input_send_bg_1);
                } else {
                    mBtnSend.setClickable(false);
                    mBtnSend.setBackgroundResource(R.drawable.comment_input_send_bg_2);
                }
            }
        });
        // A touch-down on the empty area closes the whole input and consumes the event; other
        // actions are not handled.
        mViewEmpty.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dismissInput();
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * 初始化表情ViewPage
     */
    private void initViewPager() {
        // Number of emoticon columns per grid page.
        int gvPosition = 7;
        pageViews = new ArrayList<>();
        // Leading blank page; getCurrentList returns null for it.
        View noUseGv = new View(mContext);
        noUseGv.setBackgroundColor(0x0000);
        pageViews.add(noUseGv);
        for (int i = 0; i < emoticonList.size(); i++) {
            GridView gridPage = new GridView(mContext);
            EmoticonAdapter adapter = new EmoticonAdapter(mContext, emoticonList.get(i));
            gridPage.setAdapter(adapter);

            gridPage.setOnItemClickListener(this);
            gridPage.setNumColumns(gvPosition);
            gridPage.setBackgroundColor(0x0000);
            gridPage.setHorizontalSpacing(1);
            gridPage.setVerticalSpacing(1);
            gridPage.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridPage.setCacheColorHint(0);
            gridPage.setPadding(5, 0, 5, 0);
            gridPage.setSelector(new ColorDrawable(0x0000));
            gridPage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout
                    .LayoutParams.WRAP_CONTENT));
            gridPage.setGravity(Gravity.CENTER);
            pageViews.add(gridPage);
        }
        // Trailing blank page, paired with the leading one.
        View wasteView = new View(mContext);
        wasteView.setBackgroundColor(0x0000);
        pageViews.add(wasteView);
        initPoint();
    }

    /**
     * 初始化表情滚动点
     */
    private void initPoint() {
        pointViews = new ArrayList<>();
        // Dots at index 0 and at the last index stand for the blank pages, so they are hidden. Dot
        // 1 starts selected because initData opens page 1 before the page listener exists.
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView pointImageView = new ImageView(mContext);
            pointImageView.setBackgroundResource(R.drawable.d1);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            params.leftMargin = 10;
            params.rightMargin = 10;
            // Sizes and margins are in pixels, because LayoutParams take pixels.
            params.width = 8;
            params.height = 8;
            mIvPoints.addView(pointImageView, params);
            if (i == 0 || i == pageViews.size() - 1) {
                pointImageView.setVisibility(View.GONE);
            }
            if (i == 1) {
                pointImageView.setBackgroundResource(R.drawable.d2);
            }
            pointViews.add(pointImageView);
        }
    }

    /**
     * 描绘表情滚动点
     */
    private void drawPoint(int index) {
        // Selects only the dot at index and resets every other dot.
        for (int i = 0; i < pointViews.size(); i++) {
            if (index == i) {
                pointViews.get(i).setBackgroundResource(R.drawable.d2);
            } else {
                pointViews.get(i).setBackgroundResource(R.drawable.d1);
            }
        }
    }

    private void initData() {
        mViewPage.setAdapter(new EmoticonViewPager(pageViews));
        // Opens on the first real page, skipping blank page 0.
        mViewPage.setCurrentItem(1);
        setMaxLength(MAX_TEXT_NUM);
    }

    @Override
    public void onClick(View v) {
        // Tapping the text field always switches back to the keyboard: the panel is hidden and the
        // emoticon button shows the face icon again.
        if (v == mEdtMessage) {
            if (!AbSUtil.isKeyBoardShowing(mEdtMessage, mContext)) {
                AbSUtil.showKeyboard(mEdtMessage, mContext);
            }
            mLlEmoticon.setVisibility(View.GONE);
            mIvEmoticon.setBackgroundResource(R.drawable.btn_face);
        } else if (v == mIvEmoticon) {
            if (clickListener != null) {
                if (clickListener.onOtherBtn(mIvEmoticon)) {
                    return;
                }
            }
            // When the panel is open, it closes and the keyboard opens. Otherwise the button shows
            // the keyboard icon, and if the keyboard is up it is dismissed and the panel appears
            // 200 ms later.
            if (mLlEmoticon.getVisibility() == View.VISIBLE) {
                mLlEmoticon.setVisibility(View.GONE);
                mIvEmoticon.setBackgroundResource(R.drawable.btn_face);
                if (!AbSUtil.isKeyBoardShowing(mEdtMessage, mContext)) {
                    AbSUtil.showKeyboard(mEdtMessage, mContext);
                }
            } else {
                mIvEmoticon.setBackgroundResource(R.drawable.btn_keyboard);
                if (AbSUtil.isKeyBoardShowing(mEdtMessage, mContext)) {
                    AbSUtil.dismissKeyboard(mEdtMessage, mContext);
                    mIvEmoticon.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLlEmoticon.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                } else {
                    mLlEmoticon.setVisibility(View.VISIBLE);
                }
            }
        } else if (v == mIvAt) {
            if (clickListener != null) {
                if (clickListener.onOtherBtn(mIvAt)) {
                    return;
                }
            }
        } else if (v == mBtnSend) {
            // Sends the current text. The window neither clears nor closes afterward; callers use
            // clear or dismissInput for that.
            if (clickListener != null) {
                String message = mEdtMessage.getText().toString();
                if (clickListener.onSend(message)) {
                }
            }
        }
    }

    public void clear() {
        mEdtMessage.setText("");
    }

    /**
     * Shows the popup, raises the keyboard on the text field, sets the hint and reports true to
     * the toggle listener.
     */
    public void showInput(Activity fragment, String hint) {
        showPop(fragment);
        AbSUtil.showKeyboard(mEdtMessage, mContext);
        mEdtMessage.setHint(hint);
        if (toggleListener != null) {
            toggleListener.toggle(true);
        }
    }

    /**
     * Clears the text, closes the popup and keyboard, and resets the panel and the emoticon
     * button, so the next showInput starts from the keyboard.
     */
    public void dismissInput() {
        clear();
        dismiss();
        if (AbSUtil.isKeyBoardShowing(mEdtMessage, mContext)) {
            AbSUtil.dismissKeyboard(mEdtMessage, mContext);
        }
        mLlEmoticon.setVisibility(View.GONE);
        mIvEmoticon.setBackgroundResource(R.drawable.btn_face);
        if (toggleListener != null) {
            toggleListener.toggle(false);
        }
    }

    /**
     * position is the index within the visible grid page. getCurrentList gives null on blank
     * pages, and the size check skips cells past the end of the page's list.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<Emoticon> emoticons = getCurrentList();
        if (emoticons != null && position < emoticons.size()) {
            Emoticon emoticon = emoticons.get(position);
            if (clickListener != null) {
                if (clickListener.onEmoticonItemClick(emoticon)) {
                    return;
                }
            }
            // The delete key removes a whole "[...]" code when the cursor follows "]", and
            // otherwise one character. For example, "hi[smile]" with the cursor at 9 deletes from
            // 2 to 9, leaving "hi".
            if (emoticon.getId() == R.drawable.face_del_icon) {
                int selection = mEdtMessage.getSelectionStart();
                // Only the text before the cursor is searched, so lastIndexOf finds the "[" that
                // comes before the cursor.
                String text = mEdtMessage.getText().toString().substring(0, selection);
                if (selection > 0) {
                    // a "]" without a preceding "[" is a plain character, not an emoticon
                    if ("]".equals(text.substring(selection - 1)) && text.lastIndexOf("[") != -1) {
                        int start = text.lastIndexOf("[");
                        int end = selection;
                        mEdtMessage.getText().delete(start, end);
                    } else {
                        mEdtMessage.getText().delete(selection - 1, selection);
                    }
                }
            } else if (!TextUtils.isEmpty(emoticon.getCharacter())) {
                if (maxLength > 0) {
                    // The check is strictly less than. With maxLength 300 and a 4-character code,
                    // 295 characters of text become 299 and the code is inserted, but at 296 it is
                    // skipped.
                    if (mEdtMessage.getText().toString().length() + emoticon.getCharacter().length() < maxLength) {
                        int selection = mEdtMessage.getSelectionStart();
                        // addFace builds a span sized to the field's text size, inserted at the
                        // cursor.
                        SpannableString span = EmoticonUtil.getInstance().addFace(mContext, emoticon.getId(), emoticon
                                .getCharacter(), mEdtMessage.getTextSize());
                        mEdtMessage.getText().insert(selection, span);
                    }
                } else {
                    int selection = mEdtMessage.getSelectionStart();
                    SpannableString span = EmoticonUtil.getInstance().addFace(mContext, emoticon.getId(), emoticon
                            .getCharacter(), mEdtMessage.getTextSize());
                    mEdtMessage.getText().insert(selection, span);
                }
            }
        }
    }

    /**
     * Maps a pager index to its page list by subtracting one for the leading blank; both blank
     * pages give null.
     */
    private List<Emoticon> getCurrentList() {
        int index = mViewPage.getCurrentItem();
        if (index == 0) {
            return null;
        }
        if (index == pageViews.size() - 1) {
            return null;
        }
        return emoticonList.get(index - 1);
    }

    /**
     * setFilters replaces the field's filters with one length filter. Integer.MAX_VALUE is used
     * when there is no limit.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (maxLength > 0) {
            mTvMaxLength.setText("/" + maxLength);
            mTvMaxLength.setVisibility(View.VISIBLE);
            mTvNum.setVisibility(View.VISIBLE);
            // Refreshed here because afterTextChanged only runs on edits, not when the limit
            // changes.
            mTvNum.setText("" + mEdtMessage.getText().length());
            mEdtMessage.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)}); //最大输入长度
        } else {
            mTvMaxLength.setVisibility(View.GONE);
            mTvNum.setVisibility(View.GONE);
            mEdtMessage.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.MAX_VALUE)}); //最大输入长度
        }
    }

    public void setClickListener(CommentClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setToggleListener(ToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }
}
