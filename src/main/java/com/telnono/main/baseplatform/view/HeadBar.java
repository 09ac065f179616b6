/*
 * Custom title bar built from XML attributes: every constructor ends in intiSelf, which reads the
 * attributes, inflates head_view into this layout, looks up its child views and applies defaults,
 * including a back button that finishes the hosting Activity. Callers then use the setters to
 * show, style and wire the back, other, height-all and right-text buttons and the title. The arrow
 * image is turned by two prebuilt rotations, and open records which way it currently points.
 */
package com.telnono.main.baseplatform.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telnono.main.baseplatform.R;

public class HeadBar extends RelativeLayout {
    private TextView tvTitle, tvLeftText;
    private ImageView btnBack, btnOther, btnOther2, btnHeightAll, imageView;
    private int titleSize;
    private int backgroudColor;
    private int titleColor;
    private boolean tvLineShow;
    private String title;
    private TextView tv_line;
    private TextView tvRightBtn;
    private Context context;
    /**
     * True after toggle has turned the arrow to 180 degrees; it starts false, matching the
     * unrotated arrow.
     */
    public boolean open = false;

    public HeadBar(Context context) {
        this(context, null);
    }

    public HeadBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        intiSelf(context, attrs);
    }


    /**
     * 初始化当前控件
     *
     * @param context
     * @param attrs
     */
    private void intiSelf(Context context, AttributeSet attrs) {
        this.context = context;
        // Attributes are read before inflating because the steps below apply backgroudColor,
        // titleColor, titleSize, title and tvLineShow.
        loadAttrs(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing this as root attaches head_view's views to this bar, which is why the
        // findViewById calls below find them.
        inflater.inflate(R.layout.head_view, this);
        btnBack = (ImageView) this.findViewById(R.id.tbBackBtn);
        tvTitle = (TextView) this.findViewById(R.id.tbTitleTv);
        tvRightBtn = (TextView) this.findViewById(R.id.tvRightBtn);
        tvLeftText = (TextView) findViewById(R.id.tbLeftTitle);
        tv_line = (TextView) findViewById(R.id.tv_line);
        btnOther = (ImageView) this.findViewById(R.id.tbOtherBtn);
        btnOther2 = (ImageView) this.findViewById(R.id.tbOtherBtn2);
        btnHeightAll = (ImageView) this.findViewById(R.id.tbOtherBtnHeightAll);


        this.setPadding(0, 0, 0, 0);
        // The three-int overload shows the back button (except in the layout editor), sets the
        // blue back icon and makes a click finish the Activity.
        this.setBackBtnBg(R.drawable.headbar_item_bg, R.string.sys_back, R.drawable.common_back_btn_blue);

        btnOther2.setVisibility(View.VISIBLE);
        btnOther.setVisibility(View.VISIBLE);
        // Removes btnOther's background; setOtherBtnBg and its overload set a new one.
        btnOther.setBackgroundDrawable(null);

        imageView = (ImageView) findViewById(R.id.arrow);
        this.setTitleTvString(title + "");
        this.setBackgroundColor(backgroudColor);
        tvTitle.setTextColor(this.titleColor);
        // setTextSize reads the integer as scaled pixels, so the default 20 gives 20sp.
        tvTitle.setTextSize(titleSize);
        if (this.tvLineShow) {
            tv_line.setVisibility(View.VISIBLE);
        } else {
            tv_line.setVisibility(View.GONE);
        }
        initAnimation();
    }

    /**
     * 加载自定义attr属性
     *
     * @param context
     * @param attrs
     */
    public void loadAttrs(Context context, AttributeSet attrs) {
        // Any attribute missing from the XML falls back to the default given in each get call
        // below, and the array is recycled once read.
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.HeadBar);
        backgroudColor = array.getColor(R.styleable.HeadBar_hBackgroudColor, context.getResources().getColor(R.color.white));
        titleColor = array.getColor(R.styleable.HeadBar_hTitleColor, context.getResources().getColor(R.color.black));
        title = array.getString(R.styleable.HeadBar_hTitle);
        tvLineShow = array.getBoolean(R.styleable.HeadBar_hShowLine, true);
        // getInteger means hTitleSize is a plain number, not a dimension with units.
        titleSize = array.getInteger(R.styleable.HeadBar_hTitleSize, 20);
        array.recycle();
    }

    RotateAnimation rotateAnimation, rotateAnimationReverse;

    private void initAnimation() {
        // 使用RotateAnimation，让imageView绕着自身中心旋转180度
        rotateAnimation = new RotateAnimation(0f, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Fill-after keeps the arrow at its end angle once the 150 ms animation finishes, which is
        // why the reverse animation starts from 180.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(150);

        rotateAnimationReverse = new RotateAnimation(180f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimationReverse.setFillAfter(true);
        rotateAnimationReverse.setDuration(150);
    }

    //方向切换
    public void toggle() {
        // Each call alternates: when closed it rotates 0 to 180 and sets open, and when open it
        // rotates 180 back to 0 and clears open.
        if (open) {
            imageView.startAnimation(rotateAnimationReverse);

            open = false;
        } else {
            imageView.startAnimation(rotateAnimation);
            open = true;
        }
    }

    public void setMiddleClickListener(OnClickListener middleClickListener) {
        this.tvTitle.setOnClickListener(middleClickListener);
    }

    /**
     * Unlike the int overloads, the click behaviour here comes from the caller, and the icon is
     * set as the image with 5 px left and 10 px right padding.
     */
    public void setBackBtnBg(int id, String tip, OnClickListener listener) {
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setImageResource(id);
        btnBack.setPadding(5, 0, 10, 0);

        btnBack.setOnClickListener(listener);
    }

    /**
     * Only hides the button; passing true leaves the current visibility unchanged.
     */
    public void setBackBtnBg(boolean show) {
        if (show == false) {
            btnBack.setVisibility(View.GONE);
        }
    }

    /**
     * 显示隐藏剪头
     *
     * @param show
     */
    public void setImgView(boolean show) {
        if (show) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

    }

    /**
     * 显示剪头并更换图片
     *
     * @param resId
     */
    public void setImgView(int resId) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(resId);

    }

    /**
     * Sets the icon as a background, not an image; the click handler casts context to Activity, so
     * the bar must live in an Activity or the click throws ClassCastException.
     */
    public void setBackBtnBg(int id, int tip) {
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setBackgroundResource(id);
        btnBack.setPadding(8, 0, 0, 0);
        btnBack.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before finishing the Activity.
                VdsAgent.onClick(this, v);
                ((Activity) context).finish();
            }
        });
    }

    public void setBackBtnBg(int id, int tip, int backImage) {
        // isInEditMode is true only in the layout editor preview, where visibility stays as
        // inflated.
        if (!this.isInEditMode()) {
            btnBack.setVisibility(View.VISIBLE);
        }
        btnBack.setPadding(8, 15, 30, 15);
        btnBack.setImageResource(backImage);
        btnBack.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ((Activity) context).finish();
            }
        });
    }

    public void setTitleTvBg(int id) {
        tvTitle.setBackgroundResource(id);

    }

    public void setTitleTvString(String title) {
        tvTitle.setText(title);
    }

    public void setTitleTvString(int title) {
        tvTitle.setText(title);
    }

    public void setTitleTvString(String title, float size) {
        tvTitle.setText(title);
        tvTitle.setTextSize(size);
    }

    /**
     * Hides only the back button and the first other button; btnOther2, btnHeightAll and the text
     * buttons keep their state.
     */
    public void cleanBtn() {
        btnBack.setVisibility(View.GONE);
        btnOther.setVisibility(View.GONE);
    }

    /**
     * A null action keeps whatever listener btnOther already had.
     */
    public void setOtherBtnBg(int resId, OnClickListener action) {
        btnOther.setVisibility(View.VISIBLE);
        btnOther.setBackgroundResource(resId);
        if (action != null) {
            btnOther.setOnClickListener(action);
        }
    }

    public void setOtherBtnBg(int resId, String tip, OnClickListener action) {
        btnOther.setVisibility(View.VISIBLE);
        btnOther.setBackgroundResource(resId);
        if (action != null) {
            btnOther.setOnClickListener(action);
        }
    }

    /**
     * Unlike the other-button setters, this sets the icon as the image content rather than the
     * background.
     */
    public void setBtnHeightAllSrc(int rsid, OnClickListener listener) {
        btnHeightAll.setVisibility(View.VISIBLE);
        btnHeightAll.setImageResource(rsid);
        if (listener != null) {
            btnHeightAll.setOnClickListener(listener);
        }
    }

    public void setOtherBtn2Bg(int resId, OnClickListener action) {
        btnOther2.setVisibility(View.VISIBLE);
        btnOther2.setBackgroundResource(resId);
        if (action != null) {
            btnOther2.setOnClickListener(action);
        }
    }

    /**
     * tip must be non-null; any non-empty tip removes btnOther2's padding, and this method leaves
     * its click listener unchanged.
     */
    public void setOtherBtnBg2(int resId, String tip) {
        if (!tip.equals("")) {
            btnOther2.setPadding(0, 0, 0, 0);
        }
        btnOther2.setBackgroundResource(resId);
    }

    public void setOtherBtnAction(OnClickListener action) {
        this.btnOther.setOnClickListener(action);
    }

    public void setOther2BtnAction(OnClickListener action) {
        this.btnOther2.setOnClickListener(action);
    }

    public ImageView getBtnBack() {
        return btnBack;
    }

    /**
     * Only swaps the field reference: the inflated back button stays in the layout, and later
     * setters act on the view passed here.
     */
    public void setBtnBack(ImageView btnBack) {
        this.btnBack = btnBack;
    }

    public ImageView getBtnOther() {
        return btnOther;
    }

    /**
     * 设置右边文字显示
     *
     * @param text
     * @param listener
     */
    public void setTvRight(String text, OnClickListener listener) {
        // The listener is set even when null, unlike the other-button setters, which skip a null
        // action.
        tvRightBtn.setText(text);
        tvRightBtn.setVisibility(View.VISIBLE);
        tvRightBtn.setOnClickListener(listener);
    }

    /**
     * 设置右边文字显示
     *
     * @param text
     * @param listener
     */
    public void setTvRight(String text, int color, OnClickListener listener) {
        // color is a resolved color value, not a resource id, since it goes straight to
        // setTextColor.
        tvRightBtn.setText(text);
        tvRightBtn.setTextColor(color);
        tvRightBtn.setVisibility(View.VISIBLE);
        tvRightBtn.setOnClickListener(listener);
    }

    /**
     * Follows the same rules as setTvRight, so a null listener clears any earlier one.
     */
    public void setTvLeftText(String text, int color, OnClickListener listener) {
        tvLeftText.setText(text);
        tvLeftText.setTextColor(color);
        tvLeftText.setVisibility(View.VISIBLE);
        tvLeftText.setOnClickListener(listener);
    }
}
