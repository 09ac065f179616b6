/*
 * A title bar that inflates head_view1 into itself, holding a back button that finishes the
 * hosting Activity, a title text, two right-side buttons and an arrow image that toggle() turns
 * between 0 and 180 degrees. Only the two-argument constructor, the one used when inflating from
 * XML, stores the context and builds the children; after the other constructors the child fields
 * stay null and setters that touch them throw. The open flag records which way the arrow points,
 * so rotations should go through toggle().
 */
package com.kakao.finance.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telsarel.broker.R;

public class HeadBar extends RelativeLayout {
	/**
	 * True after toggle() has turned the arrow to 180 degrees; starts false to match the unrotated
	 * image.
	 */
	public boolean open = false;

	private Button btnOther, btnOther2;
	
	private ImageButton btnBack;

	private TextView tvTitle;

	private Context context;

	private ImageView imageView;
	
	/**
	 * Built once in initAnimation() and reused on each toggle().
	 */
	RotateAnimation rotateAnimation, rotateAnimationReverse;

	public HeadBar(Context context) {
		super(context);
	}

	public HeadBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		intiSelf();
	}

	public HeadBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 加载布局并初始化控件
	 */
	private void intiSelf() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.head_view1, this);

		btnBack = (ImageButton) findViewById(R.id.tbBackBtn);
		tvTitle = (TextView) findViewById(R.id.tbTitleTv);
		btnOther = (Button) findViewById(R.id.tbOtherBtn);
		// Looked up under the id searchDividerLine, so that view in the layout must be a Button or
		// the cast fails.
		btnOther2 = (Button) findViewById(R.id.searchDividerLine);
		this.setPadding(0, 0, 0, 0);
		// Shows the back button and gives it the listener that finishes the Activity.
		setBackBtnBg(R.drawable.headbar_item_bg, R.string.sys_back,
				R.drawable.selector_back_bg);
		btnOther2.setVisibility(View.VISIBLE);
		btnOther.setVisibility(View.VISIBLE);
		btnOther.setBackgroundDrawable(null);

		imageView = (ImageView) findViewById(R.id.arrow);

		initAnimation();

	}

	/**
	 * 初始化动画
	 */
	private void initAnimation() {
		// Pivot 0.5 relative to self turns the arrow about its own center; fillAfter keeps the
		// final angle after the 150 ms run instead of snapping back.
		rotateAnimation = new RotateAnimation(0.0f, 180.0f,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
				.5f);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(150);
		
		// Starts at 180 so it continues from where the forward animation stopped.
		rotateAnimationReverse = new RotateAnimation(
				180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
				.5f);
		rotateAnimationReverse.setFillAfter(true);
		rotateAnimationReverse.setDuration(150);
	}

	public Button getBtnOther() {
		return btnOther;
	}

	/**
	 * First call animates 0 to 180 and sets open true; the next animates 180 to 0 and sets open
	 * false.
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

	public void setMiddleClickListener(View.OnClickListener listener) {
		tvTitle.setOnClickListener(listener);
	}

	/**
	 * Only hides; passing true leaves the current visibility as it is.
	 */
	public void setBackBtnBg(boolean isBGv) {
		if (!isBGv) {
			btnBack.setVisibility(View.GONE);
		}
	}

	/**
	 * Only shows; passing false does not hide an arrow already visible.
	 */
	public void setImgView(boolean isBGv) {
		if (isBGv)
			imageView.setVisibility(View.VISIBLE);

	}

	public void setBackBtnBg(int backBg, int backText, int backImgBg) {
		// In the layout editor preview the visibility is left as the layout defines it.
		if (!this.isInEditMode())
			btnBack.setVisibility(View.VISIBLE);
		btnBack.setPadding(8, 0, 0, 0);
		btnBack.setBackgroundResource(backImgBg);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				((Activity) context).finish();
			}
		});
	}

	public void setTitleTvBg(int titleBg) {
		tvTitle.setBackgroundResource(titleBg);
	}

	public void setTitleTvString(String titleString) {
		tvTitle.setText(titleString);
	}
	
	public void setTitleTvString(int resid) {
		tvTitle.setText(resid);
	}

	public void setTitleTvString(String titleString, float textSize) {
		tvTitle.setText(titleString);
		tvTitle.setTextSize(textSize);
	}

	/**
	 * 隐藏headbar的返回按钮和右侧按钮
	 */
	public void cleanBtn() {
		btnBack.setVisibility(View.GONE);
		btnOther.setVisibility(View.GONE);
	}

	/**
	 * An empty text keeps the button's current text and padding, and a null text throws on equals;
	 * the background is always applied and a null listener keeps any earlier one.
	 */
	public void setOtherBtnBg(int otherBg, String otherTextId,
			View.OnClickListener otherListener) {
		btnOther.setVisibility(View.VISIBLE);
		if (!otherTextId.equals("")) {
			btnOther.setPadding(0, 0, 0, 0);
			btnOther.setText(otherTextId);
		}
		 btnOther.setBackgroundResource(otherBg);
		if (otherListener != null)
			btnOther.setOnClickListener(otherListener);
	}

	/**
	 * Same as the method above but leaves the background unchanged.
	 */
	public void setOtherBtnBg(String otherTextId,
			View.OnClickListener otherListener) {
		btnOther.setVisibility(View.VISIBLE);
		if (!otherTextId.equals("")) {
			btnOther.setPadding(0, 0, 0, 0);
			btnOther.setText(otherTextId);
		}
		if (otherListener != null)
			btnOther.setOnClickListener(otherListener);
	}

	/**
	 * Does not change visibility or the click listener; set the listener with
	 * setOther2BtnAction().
	 */
	public void setOtherBtnBg2(int otherBgId, String otherTextId) {
		if (!otherTextId.equals("")) {
			btnOther2.setText(otherTextId);
			btnOther2.setPadding(0, 0, 0, 0);
		}
		btnOther2.setBackgroundResource(otherBgId);
	}

	public void setOtherBtnAction(View.OnClickListener otherListener) {
		btnOther.setOnClickListener(otherListener);
	}

	public void setOther2BtnAction(View.OnClickListener otherListener2) {
		btnOther2.setOnClickListener(otherListener2);
	}

	public ImageButton getBtnBack() {
		return btnBack;
	}

	/**
	 * Replaces only the field: the new button is not added to the layout, gets no finish listener,
	 * and later calls such as cleanBtn() act on it instead of the inflated one.
	 */
	public void setBtnBack(ImageButton btnBack) {
		this.btnBack = btnBack;
	}

	

}
