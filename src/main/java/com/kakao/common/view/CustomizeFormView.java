/*
 * Builds a form row from the customize_form_view layout. The row has a title, an edit box, a
 * second text view for a unit, an optional arrow, an optional character counter and a bottom
 * divider, all set from XML attributes in init. Up to three text watchers on the edit box keep the
 * other views in step: one cuts input to maxEms and updates the counter, one copies the text plus
 * the unit into tvContent, and one restores the title colour. showRedTitle sets the shared showRed
 * flag and turns the title red. The next non-empty text clears the flag and returns the title to
 * formViewTitleColor.
 */
package com.kakao.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.common.support.view.ClearableEditTextWithIcon;
import com.telsarel.broker.R;
import com.dorvono.dorvono.utils.AbScreenUtil;

/**
 * 自定义的表单输入控件。
 * <p>Name:CustomizeFormView</p>
 * <p>Description:提供表单标题，输入框，箭头（可选）。</p>
 */
public class CustomizeFormView extends RelativeLayout {

    private TextView tvTitle;/**表单标题*/;
    private RelativeLayout rlContent;/**输入框容器*/
    private ClearableEditTextWithIcon edtContent;/**可编辑的输入框*/
    /**
     * Shows the unit alone when it sits left of the box, or the trimmed input followed by the unit
     * when it sits on the right.
     */
    private TextView tvContent;
    private String unit;/**单位*/
    private ImageView imgArrow;/**箭头*/
    private View line;/**底下的线*/
    /**
     * Holds tvNum and tvMaxNum, and is made visible only when a positive maxEms and showMax are
     * both set.
     */
    private LinearLayout llNum;
    private TextView tvNum;/**当前输入数量*/
    private TextView tvMaxNum;/**最大输入数量*/
    private int maxEms;/**最大输入的字*/
    private String temp;/**临时字符串，为了设置单位*/
    private boolean showRed;/**必填项为空时，标题是否显示红色标记*/
    private int formViewTitleColor;/**标题颜色。自定义变量*/

    /**
     * Skips init, so nothing is inflated and every child view field stays null. The setText
     * overloads and showRedTitle check for null, while the getters return null as it is.
     */
    public CustomizeFormView(Context context) {
        super(context);
    }

    public CustomizeFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomizeFormView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.customize_form_view, this);
        // The attributes below are read by their position in the CustomizeFormView styleable
        // array, so each number must match the attribute order in that declaration.
        TypedArray a = getContext().obtainStyledAttributes(attrs, com.kakao.topbroker.R.styleable.CustomizeFormView);
        String content = a.getString(5);
        String title = a.getString(14);
        formViewTitleColor = a.getColor(15, Color.BLACK);
        // A default of -1 marks the size as unset. The checks below only apply sizes greater than
        // zero and otherwise keep the layout's own sizes.
        float tvSize = a.getDimension(16, -1.0F);
        int rlContentMarginTop = a.getDimensionPixelOffset(11, AbScreenUtil.dip2px(10));
        int contentTextColor = a.getColor(6, Color.BLACK);
        float contentTextSize = a.getDimension(10, -1.0F);
        int lineMarginTop = a.getDimensionPixelOffset(3, AbScreenUtil.dip2px(12));
        String hint = a.getString(1);
        int hintColor = a.getColor(2, Color.BLACK);
        boolean showArrow = a.getBoolean(4, false);
        boolean enabled = a.getBoolean(0, true);
        unit = a.getString(12);
        int maxLines = a.getInteger(7, 1);
        boolean unitInLeft = a.getBoolean(13, false);
        // With the default of 0, the counter and the length cut are both off, because the counter
        // watcher is only registered for a positive value.
        maxEms = a.getInteger(8, 0);
        boolean showMax = a.getBoolean(9, false);
        //拿到顶部控件
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
        edtContent = (ClearableEditTextWithIcon) view.findViewById(R.id.edt_content);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        imgArrow = (ImageView) view.findViewById(R.id.img_arrow);
        line = view.findViewById(com.obratro.uikit.R.id.line);
        llNum = (LinearLayout) view.findViewById(R.id.ll_num);
        tvNum = (TextView) view.findViewById(R.id.tv_num);
        tvMaxNum = (TextView) view.findViewById(R.id.tv_max_num);
        //设置文字和文字大小
        tvTitle.setText(title);
        // getDimension gives pixels while setTextSize(float) expects scaled units, so the value
        // goes through px2dip first.
        if (tvSize > 0) tvTitle.setTextSize(AbScreenUtil.px2dip(tvSize));
        tvTitle.setTextColor(formViewTitleColor);
        //设置数字最大值
        if (maxEms > 0 && showMax) {
            llNum.setVisibility(View.VISIBLE);
            tvNum.setText("0");
            tvMaxNum.setText("/" + maxEms);
            edtContent.addTextChangedListener(maxTextWatcher);
        }
        //设置单位
        if (!TextUtils.isEmpty(unit)) {
            if (unitInLeft) {//单位放在输入框前面。输入框适配
                tvContent.setText(unit);
                tvContent.setGravity(Gravity.RIGHT);
                // Deferred by 200 ms because rlContent.getWidth() is 0 until the container has
                // been laid out. The box then takes the container width minus the unit's drawn
                // width and 10dp. For example, a 600 px container, a 40 px unit and 10dp as 30 px
                // give a 530 px box.
                tvContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int width = (int) tvContent.getPaint().measureText(unit);//计算unit的宽度
                        RelativeLayout.LayoutParams params = (LayoutParams) edtContent.getLayoutParams();
                        params.width = rlContent.getWidth() - width - AbScreenUtil.dip2px(10);
                        edtContent.setLayoutParams(params);
                    }
                }, 200);
            } else {//单位放在输入框后面
                // With the unit on the right, tvContent is rebuilt from the input on every change
                // instead of showing the unit alone.
                edtContent.addTextChangedListener(unitTextWatcher);
            }
        }
        // All watchers are attached before the initial content is set, so that content already
        // updates the counter and the unit text.
        edtContent.addTextChangedListener(redTextWatcher);
        edtContent.setText(content);
        if (contentTextSize > 0) edtContent.setTextSize(AbScreenUtil.px2dip(contentTextSize));
        edtContent.setTextColor(contentTextColor);
        edtContent.setHint(hint);
        edtContent.setHintTextColor(hintColor);
        edtContent.setMaxLines(maxLines);
        // A maxLines of 1 also switches the box to single-line mode, so the text does not wrap.
        if (maxLines == 1) edtContent.setSingleLine();
        if (contentTextSize > 0) tvContent.setTextSize(AbScreenUtil.px2dip(contentTextSize));
        tvContent.setTextColor(contentTextColor);
        //设置是否能编辑
        if (enabled) {
            edtContent.setShowDelete(true);
            edtContent.setEnabled(true);
            edtContent.setVisibility(VISIBLE);
        } else {
            // When disabled, the delete icon is hidden and clicks, long clicks and focus are
            // turned off. Visibility is left as the layout set it.
            edtContent.setShowDelete(false);
            edtContent.setEnabled(false);
            edtContent.setClickable(false);
            edtContent.setLongClickable(false);
            edtContent.setFocusable(false);
        }
        //设置rl_content的margin_top
        RelativeLayout.LayoutParams params1 = (LayoutParams) rlContent.getLayoutParams();
        params1.setMargins(0, rlContentMarginTop, 0, 0);
        rlContent.setLayoutParams(params1);
        //设置是否显示箭头
        imgArrow.setVisibility(showArrow ? VISIBLE : GONE);
        //设置分割线的margin_top
        RelativeLayout.LayoutParams params2 = (LayoutParams) line.getLayoutParams();
        params2.setMargins(0, lineMarginTop, 0, 0);
        line.setLayoutParams(params2);
        // The TypedArray goes back to the pool here and must not be read after this line.
        a.recycle();
    }

    /**
     * Watcher fields are initialised after the super constructor returns but before init runs, so
     * they are non-null when init registers them.
     */
    private TextWatcher unitTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(unit)) {
                if (edtContent == null) return;
                // Builds trimmed text plus a space plus the unit. For example, input " 120 " with
                // unit "m2" shows "120 m2". Input that is only whitespace trims to empty and
                // clears the view.
                temp = edtContent.getText().toString().trim();
                tvContent.setText(temp + " " + unit);
                if (temp.length() == 0) tvContent.setText("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher maxTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Over-long input is replaced by its first maxEms characters. For example, pasting 7
            // characters with maxEms 5 keeps the first 5. That setText fires this watcher again
            // with length 5, which takes the else branch and shows 5. The cursor is then moved to
            // the end.
            if (s.length() > maxEms) {
                CharSequence cut = s.subSequence(0, maxEms);
                edtContent.setText(cut);
                edtContent.setSelection(cut.length());
            } else {
                tvNum.setText(s.length() + "");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same reset as in redTextWatcher. Whichever of the two runs first clears showRed, so
            // the other does nothing.
            if (showRed && s.length() > 0) {
                showRed = false;
                tvTitle.setTextColor(formViewTitleColor);
            }
        }
    };

    private TextWatcher redTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // init registers this regardless of attributes, so a red title from showRedTitle goes
            // back to formViewTitleColor as soon as the box holds any text, including text set
            // from code.
            if (showRed && s.length() > 0) {
                showRed = false;
                tvTitle.setTextColor(formViewTitleColor);
            }
        }
    };

    /**
     * Exposes the inner edit box so callers can read its input or attach their own listeners.
     */
    public ClearableEditTextWithIcon getEdtContent() {
        return edtContent;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvContent() {
        return tvContent;
    }

    public RelativeLayout getRlContent() {
        return rlContent;
    }

    public ImageView getImgArrow() {
        return imgArrow;
    }

    public View getLine() {
        return line;
    }


    /**
     * 当传入的是资源id时，通过这个设置EdtContent文字
     *
     * @param resID
     */
    public void setText(@StringRes int resID) {
        if (edtContent != null) edtContent.setText(resID);
    }

    /**
     * 当传入的是文字时，通过这个设置EdtContent文字
     *
     * @param text
     */
    public void setText(CharSequence text) {
        // A null text is ignored rather than clearing the box.
        if (edtContent != null && text != null) edtContent.setText(text);
    }

    /**
     * 必填项为空，标题变为红色
     */
    public void showRedTitle() {
        // The flag stays set until a later text change leaves the box non-empty. If the box
        // already holds text, the title stays red until the next edit.
        showRed = true;
        if (tvTitle != null) tvTitle.setTextColor(getResources().getColor(R.color.sys_red));
    }

}
