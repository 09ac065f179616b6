/*
 * Builds a title bar with three slots (left, title and right) from the title_bar layout. Each slot
 * either keeps its default TextViews or is replaced by a layout named in XML attributes. The
 * constructor reads the attributes, and initView then picks a path for each slot, so a TextView
 * field is set only when its slot keeps the default. Every text and image setter checks its field
 * for null, so calls aimed at a replaced slot do nothing, and the matching TextView getter returns
 * null. The LinearLayout getters expose the slot containers in both cases.
 */
package com.kakao.topbroker.support.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;

public class TitleBar extends RelativeLayout {
    /**
     * Resource ids of the replacement layouts, or -1 when the attribute is not set; they are read
     * once in the constructor and used only by initView.
     */
    private int mLeftLayoutId;
    private int mTitleLayoutId;
    private int mRightLayoutId;

    private TextView tv_tb_left;
    private TextView tv_tb_title;
    private TextView tv_tb_right_first;
    private TextView tv_tb_right_second;

    private LinearLayout ll_tb_left;
    private LinearLayout ll_tb_title;
    private LinearLayout ll_tb_right;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default layout must be inflated into the bar before initView looks up its containers
        // and TextViews.
        LayoutInflater.from(context).inflate(R.layout.title_bar, this);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        // Indices 0, 3, 1 and 2 follow the attribute order of the TitleBar styleable, and -1 marks
        // an attribute that was not given.
        mLeftLayoutId = array.getResourceId(0, -1);
        mTitleLayoutId = array.getResourceId(3, -1);
        mRightLayoutId = array.getResourceId(1, -1);
        int color = array.getColor(2, -1);
        // Released right after reading, as TypedArray requires; the values it holds have already
        // been copied into fields.
        array.recycle();
        initView();
        // A color of -1 is the same int as opaque white (0xFFFFFFFF), so a white color attribute
        // leaves the background as it was, just like an absent one.
        if (color != -1) {//设置背景颜色
            setBackgroundColor(color);
        }
    }

    private void initView() {
        ll_tb_left = (LinearLayout) findViewById(R.id.ll_tb_left);
        ll_tb_title = (LinearLayout) findViewById(R.id.ll_tb_title);
        ll_tb_right = (LinearLayout) findViewById(R.id.ll_tb_right);
        if (mLeftLayoutId != -1) {//加载自定义的左侧view
            // Clearing the container removes the default left TextView, which is why tv_tb_left
            // stays null for a custom left slot.
            ll_tb_left.removeAllViews();
            // Inflating with the container as parent but attachToRoot false builds LinearLayout
            // params from the custom root's XML, and addView then attaches it.
            ll_tb_left.addView(LayoutInflater.from(getContext()).inflate(mLeftLayoutId, ll_tb_left, false));
        } else {//使用默认的左侧textview
            tv_tb_left = (TextView) findViewById(R.id.tv_tb_left);
            // Default back behaviour: tapping the left text finishes the host only when the bar's
            // context is an Activity; in any other context the tap does nothing beyond the
            // tracking call.
            tv_tb_left.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Passes the click to the GrowingIO agent before the bar's own handling runs.
                    VdsAgent.onClick(this, v);
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }

                }
            });
        }
        if (mTitleLayoutId != -1) {//加载自定义的标题view
            ll_tb_title.removeAllViews();
            ll_tb_title.addView(LayoutInflater.from(getContext()).inflate(mTitleLayoutId, ll_tb_title, false));
        } else {//使用默认的标题textview
            tv_tb_title = (TextView) findViewById(R.id.tv_tb_title);
        }
        if (mRightLayoutId != -1) {//加载自定义的右侧view
            ll_tb_right.removeAllViews();
            // A custom right layout replaces both default TextViews, so both right fields stay
            // null together.
            ll_tb_right.addView(LayoutInflater.from(getContext()).inflate(mRightLayoutId, ll_tb_right, false));
        } else {//使用默认的右侧textview
            tv_tb_right_first = (TextView) findViewById(R.id.tv_tb_right_first);
            tv_tb_right_second = (TextView) findViewById(R.id.tv_tb_right_second);
        }
    }

    /**
     * 获取左侧LinearLayout
     */
    public LinearLayout getLeftLayout() {
        // The three containers are looked up for every slot, so these getters work for default and
        // custom slots alike; a custom slot's container holds only the custom view.
        return ll_tb_left;
    }

    /**
     * 获取中间LinearLayout
     */
    public LinearLayout getTitleLayout() {
        return ll_tb_title;
    }

    /**
     * 获取右侧LinearLayout
     */
    public LinearLayout getRightLayout() {
        return ll_tb_right;
    }

    /**
     * 设置左侧文本
     */
    public void setLeftTxt(String txt) {
        // Does nothing when a custom left layout replaced the default TextView, like every setter
        // in this class.
        if (tv_tb_left != null)
            tv_tb_left.setText(txt);
    }

    /**
     * 设置左侧文本
     */
    public void setLeftTxt(@StringRes int txtId) {
        if (tv_tb_left != null) {
            tv_tb_left.setText(txtId);
        }
    }

    /**
     * 设置左侧图片
     */
    public void setLeftImage(@DrawableRes int imgId) {
        if (tv_tb_left != null) {
            // The drawable goes in the end (right) compound position, after the text, and the
            // other three positions are cleared by passing null.
            tv_tb_left.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(imgId), null);
        }
    }

    /**
     * 设置左侧图片
     */
    public void setLeftImage(Drawable drawable) {
        if (tv_tb_left != null) {
            tv_tb_left.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    /**
     * 设置中间标题
     */
    public void setTitle(String str) {
        if (tv_tb_title != null)
            tv_tb_title.setText(str);
    }

    /**
     * 设置中间标题
     */
    public void setTitle(@StringRes int strResId) {
        if (tv_tb_title != null)
            tv_tb_title.setText(getResources().getString(strResId));
    }

    /**
     * 设置标题图片
     */
    public void setTitleImage(@DrawableRes int imgId) {
        if (tv_tb_title != null) {
            tv_tb_title.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(imgId), null);
        }
    }

    /**
     * 设置标题图片
     */
    public void setTitleImage(Drawable drawable) {
        if (tv_tb_title != null) {
            tv_tb_title.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    /**
     * 获取左侧TextView
     */
    public TextView getLeftTextView() {
        // Returns null when a custom left layout was given, so callers must check before using it.
        return tv_tb_left;
    }

    /**
     * 获取标题TextView
     */
    public TextView getTitleTextView() {
        return tv_tb_title;
    }

    /**
     * 获取右侧第一个TextView
     */
    public TextView getRightFirstTextView() {
        return tv_tb_right_first;
    }

    /**
     * 获取右侧第二个TextView
     */
    public TextView getRightSecondTextView() {
        return tv_tb_right_second;
    }

    /**
     * 设置右侧第一个文本
     */
    public void setRightFirstTxt(String str) {
        if (tv_tb_right_first != null) {
            tv_tb_right_first.setText(str);
        }
    }

    /**
     * 设置右侧第一个文本
     */
    public void setRightFirstTxt(@StringRes int strResId) {
        if (tv_tb_right_first != null) {
            tv_tb_right_first.setText(getResources().getString(strResId));
        }
    }

    /**
     * 设置右侧第一个图片
     */
    public void setRightFirstImage(@DrawableRes int imgId) {
        if (tv_tb_right_first != null) {
            // Placed in the end position like the left and title images; each call replaces the
            // previous drawable rather than adding another.
            tv_tb_right_first.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(imgId), null);
        }
    }

    /**
     * 设置右侧第一个图片
     */
    public void setRightFirstImage(Drawable drawable) {
        if (tv_tb_right_first != null) {
            tv_tb_right_first.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    /**
     * 设置右侧第二个文本
     */
    public void setRightSecondTxt(String str) {
        if (tv_tb_right_second != null) {
            tv_tb_right_second.setText(str);
        }
    }

    /**
     * 设置右侧第二个文本
     */
    public void setRightSecondTxt(@StringRes int strResId) {
        if (tv_tb_right_second != null) {
            tv_tb_right_second.setText(getResources().getString(strResId));
        }
    }

    /**
     * 设置右侧第二个图片
     */
    public void setRightSecondImage(@DrawableRes int imgId) {
        if (tv_tb_right_second != null) {
            // The second right TextView is handled exactly like the first, so the two hold text
            // and images independently.
            tv_tb_right_second.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(imgId), null);
        }
    }

    /**
     * 设置右侧第二个图片
     */
    public void setRightSecondImage(Drawable drawable) {
        if (tv_tb_right_second != null) {
            tv_tb_right_second.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }
}
