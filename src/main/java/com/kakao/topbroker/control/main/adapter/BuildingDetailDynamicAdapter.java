/*
 * Shows a list of strings where every item but the last is a dynamic entry and the last item is an
 * expand or collapse row. Both delegates decide by comparing the position with getItemCount(), so
 * each position matches exactly one of them. The isHide flag is set from outside through setHide
 * and read at bind time. When the list holds one entry plus the operate row, the flag decides
 * whether that entry is cut to a single line with an ellipsis and which arrow the operate row
 * shows.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class BuildingDetailDynamicAdapter extends MultiItemTypeRecyclerAdapter<String> {

	/**
	 * Starts collapsed. Because convert reads this flag while binding, a change only shows on rows
	 * that are bound after setHide is called.
	 */
	private boolean isHide = true;
	public BuildingDetailDynamicAdapter(Context context) {
		super(context);

		//动态
		addItemViewDelegate(new ItemViewDelegate<String>() {

			//除最后一项外都是动态内容
			@Override
			public boolean isForViewType(String item, int position) {
				// With four strings, positions 0 to 2 are entries and position 3 is the operate
				// row. With a single string, getItemCount() - 1 is 0, so no entry uses this
				// delegate.
				return position < getItemCount() - 1 ? true : false;
			}

			@Override
			public void convert(ViewRecycleHolder holder, String dynamoicContent, int position) {
				// The top line and the tag appear only on the first entry, which marks where the
				// timeline starts.
				holder.setVisible(R.id.tv_line_top, position == 0);
				holder.setVisible(R.id.tv_tag, position == 0);
				holder.setText(R.id.tv_content, dynamoicContent);

				// A count of 2 means one entry plus the operate row. Only that case can be
				// truncated.
				if(getItemCount() == 2 && position == 0) {//两行内容
					if(isHide()){//全部隐藏
						((TextView)holder.getView(R.id.tv_content)).setSingleLine(true);
						((TextView)holder.getView(R.id.tv_content)).setEllipsize(TextUtils.TruncateAt.valueOf("END"));
						holder.setVisible(R.id.tv_line_bottom,false);
					} else { //全部显示
						((TextView)holder.getView(R.id.tv_content)).setSingleLine(false);
						holder.setVisible(R.id.tv_line_bottom,false);
					}
				} else { //多行内容
					((TextView)holder.getView(R.id.tv_content)).setSingleLine(false);
					// Position getItemCount() - 2 is the last entry, so it gets no bottom divider.
					// For example, with 5 items, position 3 has no line and positions 0 to 2 do.
					holder.setVisible(R.id.tv_line_bottom,position == getItemCount() - 2 ? false: true);
				}
			}

			@Override
			public int getItemViewLayoutId() {
				return R.layout.item_building_detail_dynamic;
			}
		});

		//展开更多
		addItemViewDelegate(new ItemViewDelegate<String>() {

			//最后一项是展开/收起
			@Override
			public boolean isForViewType(String item, int position) {
				// The operate row's string is never displayed, since convert clears the label.
				return position == getItemCount() - 1 ? true : false;
			}

			@Override
			public void convert(ViewRecycleHolder holder, String content, int position) {
				holder.setText(R.id.tv_operate_name,"");
				holder.getView(R.id.ll_main).setPadding(0,0,0, AbScreenUtil.dip2px(15));
				// Position 1 is the operate row only when the count is 2. It shows a down arrow
				// while the single entry is collapsed and an up arrow when it is expanded.
				if(position==1) {
					if(getItemCount() == 2 && !isHide()){
						Drawable top = context.getResources().getDrawable(R.drawable.arrowup);
						// setCompoundDrawables uses the drawable's bounds as given, so the bounds
						// must be set first or the arrow has no size.
						top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
						((TextView)holder.getView(R.id.tv_operate_name)).setCompoundDrawables(null, null, top, null);
					} else {
						Drawable top = context.getResources().getDrawable(R.drawable.arrowdown);
						top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
						((TextView)holder.getView(R.id.tv_operate_name)).setCompoundDrawables(null, null, top, null);
					}
				} else {
					// Any other position gets the up arrow. That includes a lone operate row at
					// position 0 and lists with several entries.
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


	public boolean isHide() {
		return isHide;
	}

	/**
	 * Only changes the flag. Rows already on screen keep their old look until they are bound
	 * again.
	 */
	public void setHide(boolean hide) {
		isHide = hide;
	}
}
