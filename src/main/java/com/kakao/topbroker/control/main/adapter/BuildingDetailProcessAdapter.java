/*
 * Binds BuildingDetailInfoBean items and picks the delegate from each item's itemType. TYPE_NORMAL
 * rows show a title and content, and phone numbers in the content can be tapped to start a call.
 * TYPE_OPERATE rows show a "show more" or "collapse" label. The connector lines of normal rows
 * treat position getItemCount() - 2 as the last normal row, which fits a list with one operate
 * item at the end. The progress icon and connectors appear only when there are more than two
 * items.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.common.support.autoLinkTextView.AutoLinkMode;
import com.common.support.autoLinkTextView.AutoLinkOnClickListener;
import com.common.support.autoLinkTextView.AutoLinkTextView;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.BuildingDetailInfoBean;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbIntentUtils;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class BuildingDetailProcessAdapter extends MultiItemTypeRecyclerAdapter<BuildingDetailInfoBean> {
	/**
	 * This is compared with getItemType(). An item whose type is neither constant matches no
	 * delegate.
	 */
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_OPERATE = 1;
	
	public BuildingDetailProcessAdapter(Context context) {
		super(context);
		
		//普通Item
		addItemViewDelegate(new ItemViewDelegate<BuildingDetailInfoBean>() {

			@Override
			public boolean isForViewType(BuildingDetailInfoBean item, int position) {
				return item.getItemType() == TYPE_NORMAL ? true : false;
			}

			@Override
			public void convert(ViewRecycleHolder holder, BuildingDetailInfoBean process, int position) {
				holder.setText(R.id.tv_title, process.getTitle());
				AutoLinkTextView autoLinkTextView = ((AutoLinkTextView)holder.getView(R.id.tv_content));
				// Both phone and telephone matches become links. The matched text goes straight to
				// AbIntentUtils.startCall.
				autoLinkTextView.addAutoLinkMode(  AutoLinkMode.MODE_PHONE, AutoLinkMode.MODE_TELPHONE);
				autoLinkTextView.setPhoneModeColor(ContextCompat.getColor(mContext, R.color.sys_blue));
				autoLinkTextView.setAutoLinkText( process.getContent());
				autoLinkTextView.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
					@Override
					public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
						AbIntentUtils.startCall(mContext,matchedText);
					}
				});
				// With two items or fewer, the timeline decorations are hidden entirely.
				if(getItemCount() <=2) {
					holder.setVisible(R.id.tv_line_header, false);
					holder.setVisible(R.id.tv_line, false);
					holder.setVisible(R.id.iv_progress, false);
				} else {
					// The header connector joins every row except the first to the row above it.
					holder.setVisible(R.id.tv_line_header, position > 0 ? true : false);
					holder.setVisible(R.id.iv_progress, true);
					// The lower line stops at position getItemCount() - 2. For example, with 4
					// items rows 0 and 1 have it and row 2 does not.
					holder.setVisible(R.id.tv_line, position < getItemCount() - 2 ? true : false);
					// The progress image comes from the bean's drawable id and is set only in this
					// branch, when there are more than two items.
					holder.setImageDrawable(R.id.iv_progress, mContext.getResources().getDrawable(process.getDrawableId()));
				}
			}

			@Override
			public int getItemViewLayoutId() {
				return R.layout.item_building_detail_process;
			}
		});

		//展开更多
		addItemViewDelegate(new ItemViewDelegate<BuildingDetailInfoBean>() {

			@Override
			public boolean isForViewType(BuildingDetailInfoBean item, int position) {
				return item.getItemType() == TYPE_OPERATE ? true : false;
			}

			@Override
			public void convert(ViewRecycleHolder holder, BuildingDetailInfoBean content, int position) {
				// At position 1 the list shows one normal row, so the row offers "show more" with
				// a down arrow. Any other position offers "collapse" with an up arrow.
				if(position==1) {
					holder.setText(R.id.tv_operate_name,  BaseLibConfig.getString(R.string.sys_show_more));
					Drawable top = context.getResources().getDrawable(R.drawable.arrowdown);
					// The bounds must be set before setCompoundDrawables, or the arrow is drawn
					// with no size.
					top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
					((TextView)holder.getView(R.id.tv_operate_name)).setCompoundDrawables(null, null, top, null);

				} else {
					holder.setText(R.id.tv_operate_name,  BaseLibConfig.getString(R.string.sys_collapse));
					Drawable top = context.getResources().getDrawable(R.drawable.arrowup);
					top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
					((TextView)holder.getView(R.id.tv_operate_name)).setCompoundDrawables(null, null, top, null);
				}
			}

			@Override
			public int getItemViewLayoutId() {
				return R.layout.building_detail_show_more;
			}
		});
	}
}
