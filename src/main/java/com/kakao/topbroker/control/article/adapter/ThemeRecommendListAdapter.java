/*
 * Shows theme labels as image cards whose height keeps a 16:9 ratio to the available width, and
 * opens a label's landing page when its card is tapped. The adapter itself is the single click
 * listener for all cards. The bound label is stored as the card's tag, so onClick can tell which
 * one was tapped.
 */
package com.kakao.topbroker.control.article.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.support.utils.AbImageDisplay;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.LabelBean;
import com.kakao.topbroker.control.main.utils.LandingPageUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class ThemeRecommendListAdapter extends CommonRecyclerviewAdapter<LabelBean> implements View.OnClickListener {

	private int height;
	public ThemeRecommendListAdapter(Context context) {
		super(context, R.layout.item_article_theme_recommend);
		// Computed once from the screen width less 40dp. Integer division truncates before the
		// scaling, so a 1080 px width with 120 px of margin gives 960 / 16 * 9 = 540.
		height = (AbScreenUtil.getScreenWidth() - AbScreenUtil.dip2px(40)) / 16 * 9;
	}

	@Override
	protected void convert(ViewRecycleHolder holder, LabelBean bean, int pos) {
		holder.setText(R.id.tv_title,bean.getLabelName());
		AbImageDisplay.displayImage(bean.getLabelPicUrl(), (ImageView) holder.getView(R.id.img_round));
		View view =holder.getView(R.id.rl_content);
		// The card's parent must be a RelativeLayout for this cast to hold.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
		view.setOnClickListener(this);
		// Rebinding overwrites the tag, so a recycled card always carries its current label.
		view.setTag(bean);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		//传值
		if(v.getTag() != null && v.getTag() instanceof LabelBean){
			LabelBean bean = (LabelBean) v.getTag();
			LandingPageUtils.labelForward((Activity) mContext, bean.getJumpUrl(), bean.getLabelType(), bean.getLabelName(), bean.isNeedLogin());
		}

	}
}
