/*
 * A title bar view that inflates its layout into itself and offers setters for a back button, a
 * centre title, left and right texts, two right-hand image buttons, a notice icon and a rotating
 * arrow. The constructors chain into intiSelf, which reads the XML attributes first, so the
 * background colour, title text, colour and size, and bottom-line visibility can be applied right
 * after inflation. The back-button variants that take int arguments finish the host on click, so
 * they need the view's Context to be an Activity. toggle turns the arrow between 0 and 180 degrees
 * and records the state in the public open flag.
 */
package com.kakao.topbroker.widget;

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
import com.kakao.topbroker.R;

public class HeadTitle extends RelativeLayout {

	private Context context;
	/**
	 * True after toggle has turned the arrow to 180 degrees; it is public, so writing it directly
	 * puts it out of step with the arrow's actual angle.
	 */
	public boolean open = false;
	private ImageView imageView, btnBack, btnOther, btnOther2, noticeImg;
	private TextView tvTitle, tv_line, title_left, title_right;

	/**
	 * 标题
	 */
	private int titleColor;// 颜色
	private int titleSize;// 字体大小
	private String title;// 字符串文本
	private int backgroudColor;// 顶部背景颜色
	private boolean tvLineShow;// 底线是否显示

	public HeadTitle(Context context) {
		// Both shorter constructors end in the three-argument one, so intiSelf runs exactly once
		// whichever is used.
		this(context, null);
	}

	public HeadTitle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HeadTitle(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		intiSelf(context, attrs);

	}

	private void intiSelf(Context context, AttributeSet attrs) {
		this.context = context;
		// Must come before the field uses below, because title, colours, size and line visibility
		// are only filled in here.
		loadAttrs(context, attrs);// 加载属性
		LayoutInflater factory = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		factory.inflate(R.layout.head_title_view, this);
		btnBack = (ImageView) findViewById(R.id.title_tbBackBtn);
		tvTitle = (TextView) findViewById(R.id.title_tbTitleTv);
		tv_line = (TextView) findViewById(R.id.title_line);
		btnOther = (ImageView) findViewById(R.id.title_tbOtherBtn);
		btnOther2 = (ImageView) findViewById(R.id.title_tbOtherBtn2);
		title_left = (TextView) findViewById(R.id.title_tbLeftTitle);
		title_right = (TextView) findViewById(R.id.title_tbRightTitle);
		noticeImg = (ImageView) findViewById(R.id.iv_notice);
		setPadding(0, 0, 0, 0);
		// Goes to the three-int overload, which shows btn_back_bg as the image and finishes the
		// Activity on click; its first two arguments are not read there.
		setBackBtnBg(R.drawable.headbar_item_bg, R.string.sys_back,
				R.drawable.btn_back_bg);
		btnOther2.setVisibility(VISIBLE);
		btnOther.setVisibility(VISIBLE);
		btnOther.setBackgroundDrawable(null);

		imageView = (ImageView) findViewById(R.id.title_arrow);

		// When the title attribute is absent, title is null and the concatenation turns it into
		// the text "null".
		setTitleTvString(title + "");
		setBackgroundColor(backgroudColor);
		tvTitle.setTextColor(titleColor);// 设置颜色
		// The int is taken as a size in sp, so the default 20 gives 20sp text.
		tvTitle.setTextSize(titleSize);// 设置大小
		if (tvLineShow) {// 底线显示=显示
			tv_line.setVisibility(View.VISIBLE);
		} else {
			tv_line.setVisibility(View.GONE);
		}
		initAnimation();
	}

	public void loadAttrs(Context context, AttributeSet attrs) {
		// The positional indexes 0–4 must match the attribute order of the HeadTitleBar styleable:
		// 0 background colour, 1 bottom-line flag (default true), 2 title, 3 title colour, 4 text
		// size (default 20).
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.HeadTitleBar);
		backgroudColor = typedArray.getColor(0,
				context.getResources().getColor(R.color.head_title_background));
		titleColor = typedArray.getColor(3,
				context.getResources().getColor(R.color.black_333333));
		title = typedArray.getString(2);
		tvLineShow = typedArray.getBoolean(1, true);
		titleSize = typedArray.getInteger(4, 20);
		// The TypedArray must be released after the reads, and no read may come after this.
		typedArray.recycle();
	}

	RotateAnimation rotateAnimation;
	RotateAnimation rotateAnimationReverse;

	private void initAnimation() {
		// Turns about the view's own centre (0.5, 0.5) in 150 ms; fillAfter keeps the final
		// 180-degree angle so the arrow stays flipped after the animation ends.
		rotateAnimation = new RotateAnimation(0, 180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(150);

		rotateAnimationReverse = new RotateAnimation(180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimationReverse.setFillAfter(true);
		rotateAnimationReverse.setDuration(150);
	}

	/**
	 * Starting from open == false, the first call turns the arrow 0→180 and sets open true; the
	 * next turns it 180→0 and sets it false.
	 */
	public void toggle() {
		if (open) {
			imageView.startAnimation(rotateAnimationReverse);
			open = false;
		} else {
			imageView.startAnimation(rotateAnimation);
			open = true;
		}
	}

	public void setMiddleClickListener(View.OnClickListener onClickListener) {
		tvTitle.setOnClickListener(onClickListener);
	}

	public void setBackBtnBg(int i, String m_size,
			OnClickListener onClickListener) {
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setImageResource(i);
		// These padding values are raw pixels (left 5, right 10), not dp.
		btnBack.setPadding(5, 0, 10, 0);
		btnBack.setOnClickListener(onClickListener);
	}

	public void setBackBtnBg(int i, OnClickListener onClickListener) {
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setImageResource(i);
		btnBack.setPadding(5, 0, 10, 0);
		btnBack.setOnClickListener(onClickListener);
	}

	/**
	 * Only hides the button; passing true does not show it again.
	 */
	public void setBackBtnBg(boolean b) {
		if (b == false) {
			btnBack.setVisibility(View.GONE);
		}

	}

	/**
	 * Only shows the arrow; passing false leaves its visibility unchanged.
	 */
	public void setImgView(boolean b) {
		if (b == true) {
			imageView.setVisibility(View.VISIBLE);
		}
	}

	public void setTitlteImageVeiw(int i, OnClickListener onClickListener) {
		imageView.setImageResource(i);
		imageView.setVisibility(View.VISIBLE);
		if (onClickListener != null) {
			imageView.setOnClickListener(onClickListener);
		}
	}

	public void setBackBtnBg(int i, int t) {
		btnBack.setVisibility(View.VISIBLE);
		// Unlike the other overloads, this sets the background rather than the image, with 8px
		// left padding.
		btnBack.setBackgroundResource(i);
		btnBack.setPadding(8, 0, 0, 0);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				((Activity) context).finish();
			}
		});
	}

	// 标题返回键的样式1
	public void setBackBtnBg(int i, int t, int i1) {
		// In a layout-editor preview the visibility is left unchanged; padding, image and listener
		// are still set.
		if (!isInEditMode()) {
			btnBack.setVisibility(View.VISIBLE);
		}
		btnBack.setPadding(8, 15, 30, 15);
		btnBack.setImageResource(i1);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				((Activity) context).finish();
			}
		});
	}

	public void setTitleTvBg(int i) {
		tvTitle.setBackgroundResource(i);
	}

	public void setTitleTvString(String s) {
		tvTitle.setText(s);
	}

	public String getTitleTvString() {
		return tvTitle.getText().toString();
	}

	public void setTitleTvString(int i) {
		tvTitle.setText(i);
	}

	/**
	 * A null listener keeps whatever listener was set on the title before.
	 */
	public void setTitleTvString(String s, OnClickListener l) {
		tvTitle.setText(s);
		if (l != null) {
			tvTitle.setOnClickListener(l);
		}
	}

	public void setTitleTvString(String s, float i) {
		tvTitle.setText(s);
		tvTitle.setTextSize(i);
	}

	/**
	 * 标题左边
	 */
	public void setTitleLeftString(String s) {
		// Each left/right setter makes its view visible, so setting text is enough to show it.
		title_left.setVisibility(View.VISIBLE);
		title_left.setText(s);
	}

	public void setTitleLeftString(String s, float i) {
		title_left.setVisibility(View.VISIBLE);
		title_left.setText(s);
		title_left.setTextSize(i);
	}

	public void setTitleLeftString(String s, float i, int color) {
		title_left.setVisibility(View.VISIBLE);
		title_left.setText(s);
		title_left.setTextSize(i);
		title_left.setTextColor(color);
	}

	public void setTitleLeftString(String s, int color, OnClickListener l) {
		title_left.setVisibility(View.VISIBLE);
		title_left.setText(s);
		title_left.setTextColor(color);
		if (l != null) {
			title_left.setOnClickListener(l);
		}
	}

	/**
	 * 标题右边
	 */
	public void setTitleRightString(String s) {
		title_right.setVisibility(View.VISIBLE);
		title_right.setText(s);
	}

	public void setTitleRightString(String s, float i) {
		title_right.setVisibility(View.VISIBLE);
		title_right.setText(s);
		title_right.setTextSize(i);
	}

	public void setTitleRightString(String s, float i, int color) {
		title_right.setVisibility(View.VISIBLE);
		title_right.setText(s);
		title_right.setTextSize(i);
		title_right.setTextColor(color);
	}

	public void setTitleRightString(String s, int color, OnClickListener l) {
		title_right.setVisibility(View.VISIBLE);
		title_right.setText(s);
		title_right.setTextColor(color);
		if (l != null) {
			title_right.setOnClickListener(l);
		}
	}

	/**
	 * Hides the back button and the first right-hand button only; btnOther2 keeps its visibility.
	 */
	public void cleanBtn() {
		btnBack.setVisibility(View.GONE);
		btnOther.setVisibility(View.GONE);
	}

	public void setOtherBtnBg(int i, OnClickListener l) {
		btnOther.setVisibility(View.VISIBLE);
		btnOther.setBackgroundResource(i);
		if (l != null) {
			btnOther.setOnClickListener(l);
		}
	}

	// 标题右侧按钮，通过本地图片
	public void setBtnOther(int i) {
		btnOther.setVisibility(View.VISIBLE);
		btnOther.setBackgroundResource(i);

	}

	public void setOtherBtnBg(int i, String s, OnClickListener l) {
		btnOther.setVisibility(View.VISIBLE);
		btnOther.setBackgroundResource(i);
		if (l != null) {
			btnOther.setOnClickListener(l);
		}
	}

	public void setOtherBtn2Bg(int i, OnClickListener l) {
		btnOther2.setVisibility(View.VISIBLE);
		btnOther2.setBackgroundResource(i);
		if (l != null) {
			btnOther2.setOnClickListener(l);
		}
	}

	public void setOtherBtnBg2(int i, String s) {
		// s must be non-null; any non-empty string clears btnOther2's padding before the
		// background is set.
		if (!s.equals("")) {
			btnOther2.setPadding(0, 0, 0, 0);
		}
		btnOther2.setBackgroundResource(i);
	}

	/**
	 * Passes the listener straight through, so null removes the current listener, unlike
	 * setOtherBtnBg, which ignores null.
	 */
	public void setOtherBtnAction(OnClickListener l) {
		btnOther.setOnClickListener(l);
	}

	public void setOther2BtnAction(OnClickListener l) {
		btnOther2.setOnClickListener(l);
	}

	public ImageView getBtnBack() {
		return btnBack;
	}

	/**
	 * Only replaces the field; later setters act on the given view, not on the one inflated into
	 * this layout.
	 */
	public void setBtnBack(ImageView btnBack) {
		this.btnBack = btnBack;
	}

	public ImageView getBtnOther() {
		return btnOther;
	}

	public void setBtnOther(ImageView btnOther) {
		this.btnOther = btnOther;
	}

	// 设置右上角按钮显隐性
	public void setOtherBtnVisibility(boolean isVisibility) {
		if (isVisibility) {
			btnOther.setVisibility(View.VISIBLE);
		} else {
			btnOther.setVisibility(View.GONE);
		}
	}

	// 设置提示图标显隐性
	public void setNoticeImgVisibility(boolean isVisibility) {
		if (isVisibility) {
			noticeImg.setVisibility(View.VISIBLE);
		} else {
			noticeImg.setVisibility(View.GONE);
		}
	}
}
