/*
 * Shows a customer's cooperation orders in a RecyclerView with two row kinds chosen by each item's
 * type: order rows and a bottom fold/unfold row. Order rows reuse the buy-house row layout with
 * its QR icon and bring button hidden, show a time and a business badge, and color the status text
 * by business code and status code. The bottom row's label and arrow depend on its position
 * compared with max_cnt. The fold state is not tracked here; it is read from where the bottom item
 * sits in the list.
 */
package com.kakao.topbroker.control.customer.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.customdetail.OrderListBean;
import com.kakao.topbroker.support.utils.AbQrcodeVisitTools;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.LocaleUtils;

public class CooperationAdapter extends MultiItemTypeRecyclerAdapter<OrderListBean> {

	/**
	 * Item type values matched by the two delegates; an item whose getType() is neither value
	 * matches no delegate.
	 */
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_BOTTOM = 1;

	public CooperationAdapter(final Context context) {
		super(context);

		// Delegate for TYPE_NORMAL items, bound with the same layout id that BuyHouseAdapter uses.
		addItemViewDelegate(new ItemViewDelegate<OrderListBean>() {
			@Override
			public int getItemViewLayoutId() {
				return R.layout.item_list_buyhouse_demand;
			}

			@Override
			public boolean isForViewType(OrderListBean item, int position) {
				return item.getType() == TYPE_NORMAL;
			}

			@Override
			public void convert(ViewRecycleHolder holder, final OrderListBean cooperationBean, int position) {
				View view_root_layout = holder.getView(R.id.item_rootview);

				TextView name = (TextView) holder.getView(R.id.tv_buy_house_name);
				TextView cooperation_ico = (TextView) holder.getView(R.id.tv_cooperation_ico);
				TextView type = (TextView) holder.getView(R.id.tv_buy_house_type);
				TextView time = (TextView) holder.getView(R.id.tv_buy_house_time);

				ImageView qrcode = (ImageView) holder.getView(R.id.iv_buy_house_qrcode);
				TextView bring = (TextView) holder.getView(R.id.tv_buy_house_bring);

				name.setText(cooperationBean.getTitle());

				type.setText(cooperationBean.getStatusName());
				// updateTime is preferred and createTime is the fallback. If both are empty, the
				// text is cleared.
				if (!TextUtils.isEmpty(cooperationBean.getUpdateTime())) {
					time.setText(LocaleUtils.getCurrentTime(cooperationBean.getUpdateTime(), "MM-dd HH:mm"));
				} else if (!TextUtils.isEmpty(cooperationBean.getCreateTime())) {
					time.setText(LocaleUtils.getCurrentTime(cooperationBean.getCreateTime(), "MM-dd HH:mm"));
				} else {
					time.setText("");
				}
				// Only the root view is tagged with the row position in this adapter.
				view_root_layout.setTag(R.id.id_sort_select_tag, position);

				//设置数据
				qrcode.setVisibility(View.GONE);
				// This adapter never offers the QR code or the bring action, so both are hidden on
				// every bind.
				bring.setVisibility(View.GONE);

				// Business codes below 89 show the business name badge; 89 and above hide it.
				if (cooperationBean.getBusinessCode() < 89) {
					cooperation_ico.setText(cooperationBean.getBusinessName());
					cooperation_ico.setVisibility(View.VISIBLE);
				} else {
					cooperation_ico.setVisibility(View.GONE);
				}

				// 咨询
				if (cooperationBean.getBusinessCode() == 89) {
					// Every branch sets the status text color, so a recycled row never keeps an
					// earlier row's color.
					type.setTextColor(mContext.getResources().getColor(getConsultColor(cooperationBean.getStatusCode())));
				}
				// 接待信息
				else if (cooperationBean.getBusinessCode() == 90) {
					type.setTextColor(mContext.getResources().getColor(getReceptionColor(cooperationBean.getStatusCode())));
				} else {
					// Other business codes take their color from AbQrcodeVisitTools with -1 as the
					// fallback argument; the result is passed straight to getColor, so it must be
					// a color resource id.
					int color = AbQrcodeVisitTools.getOperationCodeColor(cooperationBean.getStatusCode(), -1);
					type.setTextColor(mContext.getResources().getColor(color));
				}

			}
		});


		addItemViewDelegate(new ItemViewDelegate<OrderListBean>() {
			@Override
			public int getItemViewLayoutId() {
				return R.layout.item_fold_and_collapse;
			}

			@Override
			public boolean isForViewType(OrderListBean item, int position) {
				// Delegate for the single TYPE_BOTTOM item that folds and unfolds the list.
				return item.getType() == TYPE_BOTTOM;
			}

			@Override
			public void convert(ViewRecycleHolder holder, OrderListBean dataBean, int position) {
				holder.setVisible(R.id.tv_line_split, true);
				// With max_cnt 4, a bottom row at position 5 shows "show more" with a down arrow;
				// at any other position it shows "collapse" with an up arrow. setBounds is needed
				// because setCompoundDrawables draws nothing without bounds.
				if (position == max_cnt + 1) {
					holder.setText(R.id.tv_operate_name, BaseLibConfig.getString(R.string.sys_show_more));
					Drawable drawable = context.getResources().getDrawable(R.drawable.arrowdown);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					((TextView) holder.getView(R.id.tv_operate_name)).setCompoundDrawables(null, null, drawable, null);

				} else {
					holder.setText(R.id.tv_operate_name, BaseLibConfig.getString(R.string.sys_collapse));
					Drawable drawable = context.getResources().getDrawable(R.drawable.arrowup);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					((TextView) holder.getView(R.id.tv_operate_name)).setCompoundDrawables(null, null, drawable, null);
				}

			}
		});
	}


	/**
	 * Public and mutable, default 4; in this adapter it is read only by the bottom delegate's
	 * position check.
	 */
	public int max_cnt = 4;

	public int getMax_cnt() {
		return max_cnt;
	}

	public void setMax_cnt(int max_cnt) {
		this.max_cnt = max_cnt;
	}

	/**
	 * 获取咨询状态的颜色值
	 */
	private int getConsultColor(int status) {
		// Consult status 2 is blue, 1 or 3 is green, and every other status is grey.
		switch (status) {
			case 2:
				return  R.color.sys_blue;
			case 1:
			case 3:
				return  R.color.sys_green;

		}
		return  R.color.sys_grey_2;
	}
    /**
     * 获取接待信息状态的颜色值
     */
    private int getReceptionColor(int status) {
        // Reception status 4 is blue, 1 or 3 is green, 7 is orange, and every other status is
        // grey.
        switch (status) {
            case 4:
                return R.color.sys_blue;
            case 1:
			case 3:
                return R.color.sys_green;
            case 7:
                return R.color.sys_orange;
        }
        return R.color.sys_grey_2;
    }


}
