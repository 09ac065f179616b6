/*
 * Builds a header bar by inflating a layout into this RelativeLayout and wiring its children: a
 * back image button, a centre title, optional left and right texts, two right-side image buttons,
 * a title_line view and an arrow image. All constructors funnel into intiSelf, which reads the XML
 * attributes first, then inflates, looks up the children and applies those attribute values, so
 * every setter below relies on inflation having happened. Callers then change text, images,
 * visibility and click handlers through the public setters, and toggle turns the arrow with a
 * rotation while the open flag records which way it points.
 */
package com.kakao.finance.view;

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
import com.telsarel.broker.R;

/**
 * 头部控件
 * 支持  场景：中间textview图片， 右边两个imageView
 * 
 */
public class HeadTitle extends RelativeLayout {
	/**
	 * Kept so the default back-button listeners can cast it to Activity and finish it.
	 */
	private Context context;

	private ImageView btnBack;//返回
	private TextView tvTitle;//title
	private ImageView btnOther;//右边按钮1
	private ImageView btnOther2;//右边按钮2
	private ImageView imageView;//图片
	private int backgroudColor;//背景颜色
	private int titleColor; //文本颜色
	/**
	 * Filled by loadAttrs before inflation; decides whether the title_line view is shown.
	 */
	private boolean tvLineShow;

	/*场景：中间带有图片的视图*/
	private TextView title_left;  //左边textView
	private TextView title_right; //右边textView
	private TextView tv_line;
	/**
	 * Tracks the arrow direction: toggle reads it to choose the forward or reverse rotation and
	 * flips it afterwards, so writing it directly makes the next toggle play the other animation.
	 */
	public boolean open = false; 		// 是否点击过，标志点击状态
	private int titleSize;
	private String title;
	/**
	 * Built once in initAnimation and reused on every toggle.
	 */
	RotateAnimation rotateAnimation; 	// 旋转动画
	RotateAnimation rotateAnimationReverse;

	/**
	 * Inflation from XML enters here; the three-argument constructor does all the setup.
	 */
	public HeadTitle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HeadTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.intiSelf(context, attrs);
	}

	public HeadTitle(Context context) {
		this(context, null);
	}




	/**
	 * Order matters: loadAttrs must fill the attribute fields before they are applied below, and
	 * inflation must precede every findViewById, otherwise the lookups return null.
	 */
	private void intiSelf(Context context, AttributeSet attrs) {
		this.context = context;
		this.loadAttrs(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.head_title_view_f, this);
		btnBack = (ImageView) this.findViewById(R.id.title_tbBackBtn);
		tvTitle = (TextView) this.findViewById(R.id.title_tbTitleTv);
		tv_line = (TextView) this.findViewById(R.id.title_line);
		btnOther = (ImageView) this.findViewById(R.id.title_tbOtherBtn);
		btnOther2 = (ImageView) this.findViewById(R.id.title_tbOtherBtn2);
		title_left = (TextView) this.findViewById(R.id.title_tbLeftTitle);
		title_right = (TextView) this.findViewById(R.id.title_tbRightTitle);
		// Overrides any padding given to this container in XML.
		this.setPadding(0, 0, 0, 0);
		// Installs the default back icon and a listener that finishes the hosting Activity, so a
		// plain XML usage already has a working back button.
		this.setBackBtnBg(R.drawable.headbar_item_bg, R.string.sys_back,R.drawable.btn_back_bg);

		btnOther2.setVisibility(View.VISIBLE);
		btnOther.setVisibility(View.VISIBLE);
		btnOther.setBackgroundDrawable(null);
		imageView = (ImageView) findViewById(R.id.title_arrow);
		// When the XML has no title attribute, getString returned null and the concatenation
		// displays the text "null".
		setTitleTvString(""+title);
		setBackgroundColor(backgroudColor);
		tvTitle.setTextColor(titleColor);
		// setTextSize(float) treats the value as sp, so the default 20 means 20sp.
		tvTitle.setTextSize(titleSize);
		// Shown by default, because loadAttrs reads this flag with true as the fallback.
		if(tvLineShow){
			tv_line.setVisibility(View.VISIBLE);
		}else{
			tv_line.setVisibility(View.GONE);
		}

		initAnimation();
	}

	/**
	 * Reads HeadTitleBar by index: 0 background colour, 1 line flag, 2 title text, 3 title colour,
	 * 4 title size; the indices must match the declared attribute order, and each read has a
	 * fallback used when the attribute is absent.
	 */
	public void loadAttrs(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, com.kakao.topbroker.R.styleable.HeadTitleBar);
		backgroudColor = typedArray.getColor(0, context.getResources().getColor(R.color.factionbar_bg));
		titleColor = typedArray.getColor(3, context.getResources().getColor(R.color.color_consumer));
		title = typedArray.getString(2);
		tvLineShow = typedArray.getBoolean(1,true);
		titleSize = typedArray.getInteger(4,20);
		// No value may be read from the array after recycling it.
		typedArray.recycle();
	}


	/**
	 * Both animations rotate about the view's centre over 150 ms, and fillAfter keeps the arrow at
	 * the end angle, so the forward one leaves it turned 180 degrees until the reverse one brings
	 * it back to 0.
	 */
	private void initAnimation() {
		rotateAnimation = new RotateAnimation(0.0F, 180.0F, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(150);  //设置动画持续时间
		rotateAnimationReverse = new RotateAnimation(180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimationReverse.setFillAfter(true);
		rotateAnimationReverse.setDuration(150);  //设置动画持续时间
	}

	/**
	 * 改变箭头方向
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

	/**
	 * 设置中间标题的监听事件
	 */
	public void setMiddleClickListener(View.OnClickListener listener){
		// Passing null removes a previously set listener, unlike setTitleTvString(String,
		// listener), which ignores null.
		tvTitle.setOnClickListener(listener);
	}
	
	/**
	 * 设置返回按钮背景
	 * @param bgId
	 * @param text
	 */
	public void setBackBtnBg(int bgId, String text, OnClickListener onCliclListener) {
		// Uses setImageResource, so bgId becomes the image content, whereas the (int, int)
		// overload below sets it as the view background.
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setImageResource(bgId);
		btnBack.setPadding(5, 0, 10, 0);
		btnBack.setOnClickListener(onCliclListener);
	}

	/**
	 * 设置返回按钮背景
	 * @param bgId
	 */
	public void setBackBtnBg(int bgId,OnClickListener onCliclListener) {
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setImageResource(bgId);
		btnBack.setPadding(5, 0, 10, 0);
		btnBack.setOnClickListener(onCliclListener);
	}

	/**
	 * 设置返回按钮的显示和隐藏
	 */
	public void setBackBtnBg(boolean dotIsInvisble) {
		// Only hides: passing true leaves the current visibility unchanged, so this cannot bring
		// the button back.
		if (!dotIsInvisble) {
			btnBack.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置箭头显示
	 *
	 * @param isInvisible
	 */
	public void setImgView(boolean isInvisible) {
		// Only shows the arrow; false leaves it as it is.
		if (isInvisible)
			imageView.setVisibility(View.VISIBLE);
	}


	/**
	 * 设置头部中间的图标
	 *
	 */
	public void setTitlteImageVeiw(int resId, OnClickListener onClickListener){
		imageView.setImageResource(resId);
		imageView.setVisibility(View.VISIBLE);
		// A null listener keeps whatever listener the arrow already had.
		if(onClickListener != null){
			imageView.setOnClickListener(onClickListener);
		}
	}

	/**
	 * 设置返回按钮背景
	 * @param bgId
	 * @param text
	 */
	public void setBackBtnBg(int bgId, int text) {
		// Sets bgId as the background rather than the image; the click finishes the hosting
		// Activity, so context must be an Activity or the click throws ClassCastException.
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setBackgroundResource(bgId);
		btnBack.setPadding(8, 0, 0, 0);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				// Runs before the Activity is finished.
				VdsAgent.onClick(this, v);
				((Activity) context).finish();
			}
		});
	}

	/**
	 * 设置返回按钮背景
	 * @param bgId
	 * @param text
	 *
	 */
	public void setBackBtnBg(int bgId, int text, int imageId) {
		// In the layout editor isInEditMode is true and the visibility stays as inflated.
		if(!isInEditMode()){
			btnBack.setVisibility(View.VISIBLE);
		}
		btnBack.setPadding(8, 15, 30, 15);
		btnBack.setImageResource(imageId);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				((Activity) context).finish();
			}
		});
	}
	public void setTitleTvBg(int bgId) {
		tvTitle.setBackgroundResource(bgId);
	}
	
	
	/**
	 * 设置头部标题
	 * @param title
	 */
	public void setTitleTvString(String title) {
		tvTitle.setText(title);
	}
	public String getTitleTvString(){
		return tvTitle.getText().toString();
	}
	/**
	 * 设置头部标题
	 * @param title
	 *
	 */
	public void setTitleTvString(int title) {
		// The int is a string resource id, not a number to display; TextView resolves it and
		// throws if no such resource exists.
		tvTitle.setText(title);
	}
	
	
	/**
	 * 设置头部标题
	 * @param title
	 *
	 */
	public void setTitleTvString(String title, OnClickListener onClickListener) {
		tvTitle.setText(title);
		// Null keeps any existing title listener.
		if (onClickListener != null) {
			tvTitle.setOnClickListener(onClickListener);
		}
	}
	
	/**
	 * 设置头部标题及字号
	 * @param title
	 *
	 */
	public void setTitleTvString(String title, float textSize) {
		tvTitle.setText(title);
		// Size in sp, replacing the size taken from the XML attribute.
		tvTitle.setTextSize(textSize);
	}
	
	
	public void setTitleLeftString(String title) {
		// Each left and right title setter makes its view visible first, so the view keeps
		// whatever visibility the layout gives it until one of them is called.
		title_left.setVisibility(View.VISIBLE);
		title_left.setText(title);
	}

	public void setTitleLeftString(String title, float textSize) {
		title_left.setVisibility(View.VISIBLE);
		title_left.setText(title);
		title_left.setTextSize(textSize);
	}

	public void setTitleLeftString(String title, float textSize, int titleColor) {
		title_left.setVisibility(View.VISIBLE);
		title_left.setText(title);
		title_left.setTextSize(textSize);
		title_left.setTextColor(titleColor);
	}

	public void setTitleLeftString(String title, int titleColor, OnClickListener onClickListener) {
		title_left.setVisibility(View.VISIBLE);
		title_left.setText(title);
		title_left.setTextColor(titleColor);
		if (onClickListener != null) {
			title_left.setOnClickListener(onClickListener);
		}
	}

	public void setTitleRightString(String title) {
		title_right.setVisibility(View.VISIBLE);
		title_right.setText(title);
	}

	public void setTitleRightString(String title, float textSize) {
		title_right.setVisibility(View.VISIBLE);
		title_right.setText(title);
		title_right.setTextSize(textSize);
	}

	public void setTitleRightString(String title, float textSize, int titleColor) {
		title_right.setVisibility(View.VISIBLE);
		title_right.setText(title);
		title_right.setTextSize(textSize);
		title_right.setTextColor(titleColor);
	}

	public void setTitleRightString(String title, int titleColor, OnClickListener onClickListener) {
		title_right.setVisibility(View.VISIBLE);
		title_right.setText(title);
		title_right.setTextColor(titleColor);
		if (onClickListener != null) {
			title_right.setOnClickListener(onClickListener);
		}
	}

	
	
	/**
	 * 隐藏头部控件(如进入其他页面，不能点击头部)
	 * 
	 */
	public void cleanBtn() {
		// btnOther2 and the title stay visible.
		btnBack.setVisibility(View.GONE);
		btnOther.setVisibility(View.GONE);
	}


	/**
	 * 设置最右按钮背景
	 * 
	 * @param bgId
	 * @param onCliclListener
	 */
	public void setOtherBtnBg(int bgId, OnClickListener onCliclListener) {
		btnOther.setVisibility(View.VISIBLE);
		// Sets bgId as the background, not the image, unlike the back-button overloads that call
		// setImageResource.
		btnOther.setBackgroundResource(bgId);
		if (onCliclListener != null) {
			btnOther.setOnClickListener(onCliclListener);
		}
	}

	/**
	 * 设置最右按钮背景
	 *
	 * @param bgId
	 */
	public void setBtnOther(int bgId) {
		btnOther.setVisibility(View.VISIBLE);
		btnOther.setBackgroundResource(bgId);
	}

	public void setOtherBtnBg(int bgId, String text, OnClickListener onCliclListener) {
		btnOther.setVisibility(View.VISIBLE);
		btnOther.setBackgroundResource(bgId);
		if (onCliclListener != null) {
			btnOther.setOnClickListener(onCliclListener);
		}
	}
	

	/**
	 * 设置最右按钮背景
	 * 
	 * @param bgId
	 * @param onCliclListener
	 */
	public void setOtherBtn2Bg(int bgId, OnClickListener onCliclListener) {
		btnOther2.setVisibility(View.VISIBLE);
		btnOther2.setBackgroundResource(bgId);
		if (onCliclListener != null) {
			btnOther2.setOnClickListener(onCliclListener);
		}
	}
	
	
	/**
	 * 设置最右按钮背景
	 * 
	 * @param bgId
	 * @param text
	 */
	public void setOtherBtnBg2(int bgId, String text) {
		// text must not be null, since equals is called on it; a non-empty text zeroes the
		// padding, an empty one keeps the current padding.
		if (!text.equals("")) {
			btnOther2.setPadding(0, 0, 0, 0);
		}
		// Unlike setOtherBtn2Bg, this does not change visibility.
		btnOther2.setBackgroundResource(bgId);
	}
	
	
	/**
	 * 设置最右1按钮点击事件
	 * 
	 * @param onCliclListener
	 */
	public void setOtherBtnAction(OnClickListener onCliclListener) {
		// Null clears the listener, unlike setOtherBtnBg, which skips null.
		btnOther.setOnClickListener(onCliclListener);
	}

	/**
	 * 设置最右2按钮点击事件
	 * 
	 * @param onCliclListener
	 */
	public void setOther2BtnAction(OnClickListener onCliclListener) {
		btnOther2.setOnClickListener(onCliclListener);
	}
	
	

	public ImageView getBtnBack() {
		return btnBack;
	}

	public void setBtnBack(ImageView btnBack) {
		// Replaces only the field: the given view is not added to this layout, and all later
		// setters act on it instead of the inflated button.
		this.btnBack = btnBack;
	}

	public ImageView getBtnOther() {
		return btnOther;
	}

	public void setBtnOther(ImageView btnOther) {
		// Same as setBtnBack: only the field changes, and later setters target the passed view.
		this.btnOther = btnOther;
	}
}
