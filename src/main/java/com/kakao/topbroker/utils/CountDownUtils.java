/*
 * Drives a code-request button through a CountDownTimer. On each tick it disables the TextView and
 * shows the remaining whole seconds followed by a string resource. On finish it enables the view
 * again and shows finishTxt, or a default resource string when finishTxt is empty. When tag is
 * true, both callbacks also set the text color, using colorId when one was passed and otherwise a
 * fixed color for counting and another for finished.
 */
package com.kakao.topbroker.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.telnono.main.baseplatform.util.StringUtil;

public class CountDownUtils extends CountDownTimer{

	private TextView button;
	private Context context;
	private boolean tag;
	private String finishTxt;

	/**
	 * 0 means no custom color; only the six-argument constructor sets it, and the same color is
	 * then used both while counting and after finishing.
	 */
	private int colorId=0;
	public CountDownUtils(long millisInFuture, long countDownInterval, TextView button, boolean tag, Context context) {
		super(millisInFuture, countDownInterval);
		this.button = button;
		this.tag = tag;
		this.context = context;
	}

	/**
	 *
	 * @param millisInFuture
	 * @param countDownInterval
	 * @param button
	 * @param tag
	 * @param context
	 * @param colorId  设置倒计时中及结束后、tv显示的字体颜色
	 */

	public CountDownUtils(long millisInFuture, long countDownInterval, TextView button, boolean tag, Context context, int colorId) {
		super(millisInFuture, countDownInterval);
		this.button = button;
		this.tag = tag;
		this.context = context;
		this.colorId=colorId;
	}

	/**
	 * Takes context first, unlike the other two constructors; it is the only one that sets
	 * finishTxt, so the others always fall back to the default string on finish.
	 */
	public CountDownUtils(Context context, long millisInFuture, long countDownInterval, TextView button, boolean tag, String finishTxt) {
		super(millisInFuture, countDownInterval);
		this.button = button;
		this.tag = tag;
		this.context = context;
		this.finishTxt = finishTxt;
	}

	@Override
	public void onFinish() {
		button.setEnabled(true);
		if (!StringUtil.isNull(finishTxt)) {
			button.setText(finishTxt);
		}else{
		    button.setText(context.getResources().getString(R.string.tb_get_verify_code));
		}
		if(tag){
			if (colorId==0){
				button.setTextColor(context.getResources().getColor(R.color.black_333));
			}else{
				button.setTextColor(context.getResources().getColor(colorId));
			}
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		// Integer division truncates, so 59,500 ms left shows 59.
		button.setText(millisUntilFinished / 1000
				+ context.getResources().getString(R.string.tb_getting_code));

		if(tag){
			if (colorId==0){
				button.setTextColor(context.getResources().getColor(R.color.color_f46610));
			}else{
				button.setTextColor(context.getResources().getColor(colorId));
			}
		}
	}
}
