/*
 * Renders a list of IdStringBean items as selectable text chips. Each item's selection flag lives
 * in the bean itself, and every row is restyled through notifyDataSetChanged after a change. A
 * click toggles the tapped item and then, depending on the mode, either clears the others
 * (single-select) or makes the first item exclusive of the rest (multi-select with the special
 * rule). When hideList is set, the visible count is capped at limitShowCount, while the selection
 * loops and getSelectList still walk the full list via super.getItemCount.
 */
package com.kakao.topbroker.control.customer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.IdStringBean;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.ArrayList;

public class CustomerGridAdapter extends CommonRecyclerviewAdapter<IdStringBean>
{
	/**
	 * Only takes effect in getItemCount; setHideList calls notifyDataSetChanged so the cap applies
	 * at once.
	 */
	private        boolean hideList       = false;
	private        int     limitShowCount = 6;
	private        boolean singleSelectMode=false;
	/**
	 * When true, multi-select treats position 0 as exclusive of every other item; when false,
	 * multi-select toggles items independently.
	 */
	private        boolean isSpecialSelect=true;

	public boolean isSingleSelectMode() {
		return singleSelectMode;
	}

	public void setSingleSelectMode(boolean singleSelectMode) {
		this.singleSelectMode = singleSelectMode;
	}

	public void setSpecialSelect(boolean specialSelect) {
		isSpecialSelect = specialSelect;
	}

	public CustomerGridAdapter(Context context)
	{
		super(context, R.layout.item_customer_detail);
		// Overrides the field default, so a new adapter starts in single-select mode until
		// setSingleSelectMode(false) is called.
		singleSelectMode=true;
	}

	public boolean showHideOrShowView()
	{
		// Tells callers whether a show/hide toggle is worth offering, which is only when the full
		// list is longer than the cap.
		return super.getItemCount() > limitShowCount;
	}

	public boolean isHideList()
	{
		return hideList;
	}

	public void setHideList(boolean hideList)
	{
		this.hideList = hideList;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount()
	{
		// Example with limitShowCount 6: 10 items with hideList true give 6, and 4 items give 4;
		// with hideList false the full count is always returned.
		return super.getItemCount() > limitShowCount && hideList ? limitShowCount : super.getItemCount();
	}

	@Override
	protected void convert(ViewRecycleHolder holder, IdStringBean t, final int position)
	{
		// The row layout's root view is used directly as the TextView, so the layout root must be
		// a TextView.
		TextView textView = (TextView) holder.getConvertView();
		final IdStringBean item = getItem(position);
		textView.setText(item.getValue());

		setViewStatus(textView, item.isSelect());
		if (isSpecialSelect)
			textView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				@Instrumented
				public void onClick(View v)
				{
					VdsAgent.onClick(this, v);
					item.setSelect(!item.isSelect());
					if (singleSelectMode)
					{
						// The loop bound is the full count, so items hidden by the cap are cleared
						// too.
						for (int i = 0; i < CustomerGridAdapter.super.getItemCount(); i++)
						{
							if (i != position)
							{
								getItem(i).setSelect(false);
							}
						}
					}
					else
					{
						// the first item excludes all the others
						if (position==0)
						{
							// Tapping item 0 clears items 1..n-1, and tapping any other item
							// clears item 0, so through taps item 0 and the rest are never
							// selected together.
							for (int i = 1; i < CustomerGridAdapter.super.getItemCount(); i++)
							{
								getItem(i).setSelect(false);
							}
						}
						else
						{
							getItem(0).setSelect(false);
						}
					}
					notifyDataSetChanged();
				}
			});
		else
			textView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				@Instrumented
				public void onClick(View v)
				{
					VdsAgent.onClick(this, v);
					item.setSelect(!item.isSelect());
					if (singleSelectMode)
					{
						for (int i = 0; i < CustomerGridAdapter.super.getItemCount(); i++)
						{
							if (i != position)
							{
								getItem(i).setSelect(false);
							}
						}
					}
					notifyDataSetChanged();
				}
			});
	}

	private void setViewStatus(TextView tv, boolean isSelect)
	{
		if (isSelect)
		{
			tv.setTextColor(BaseLibConfig.getContext().getResources().getColor(R.color.sys_blue));
			tv.setBackgroundResource(R.drawable.bg_shape_blue);
		}
		else
		{
			tv.setTextColor(BaseLibConfig.getContext().getResources().getColor(R.color.sys_grey_1));
			tv.setBackgroundResource(R.drawable.bg_shape_whiteall);
		}
	}

	public void setItemSelect(int position)
	{
		if (position > -1 && position < super.getItemCount())
		{
			getItem(position).setSelect(true);
			notifyDataSetChanged();
		}
	}

	public void setItemSelect(IdStringBean idStringBean)
	{
		// The emptiness check uses the capped getItemCount, but the search walks all of mDatas.
		// Only the first item with a matching key is marked, and other selections are left as they
		// are.
		if (getItemCount() > 0)
		{
			for (IdStringBean data : mDatas)
			{
				if (data.getKey().equals(idStringBean.getKey()))
				{
					data.setSelect(true);
					break;
				}

			}
			notifyDataSetChanged();
		}

	}

	public IdStringBean getSelectIdStringBean()
	{
		// Returns the first selected item in list order, or null when nothing is selected.
		ArrayList<IdStringBean> list = getSelectList();
		if (AbPreconditions.checkNotEmptyList(list))
			return list.get(0);
		return null;
	}

	public ArrayList<IdStringBean> getSelectList()
	{
		ArrayList<IdStringBean> list = new ArrayList<>();
		for (int i = 0; i < super.getItemCount(); i++)
		{
			IdStringBean bean = getItem(i);
			if (bean.isSelect())
				list.add(bean);
		}
		return list;
	}
}
