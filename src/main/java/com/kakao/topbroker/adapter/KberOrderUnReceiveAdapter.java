/*
 * Binds pending-order rows for a list and picks one of two layouts from each order's status.
 * getItemViewType maps the status to a view type. getExView then inflates the row for that type,
 * or reuses it through its tag holder, and fills it. Status 1 rows get a countdown ring and a
 * receive button. A tap on that button reaches onClick, which passes the button, tagged with its
 * row position, to the Callback given in the constructor or in setReceiveCallBack.
 */
package com.kakao.topbroker.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.enumtype.KberType;
import com.kakao.topbroker.vo.KberOrderUnreceive;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.view.RoundProgressBar;

import java.text.SimpleDateFormat;

/**
 * 待接单
 */
public class KberOrderUnReceiveAdapter extends AbstractAdapter<KberOrderUnreceive.OrderListBean> implements View.OnClickListener {
	
	/**
	 * Receives the receive-button clicks. The two-argument constructor leaves it unset until
	 * setReceiveCallBack is called.
	 */
	private Callback mCallback;

	/**
	 * Both constructors assign context and handler again after super, on the fields inherited from
	 * AbstractAdapter.
	 */
	public KberOrderUnReceiveAdapter(Context context, Handler handler) {
		super(context, handler);
		this.context = context;
		this.handler = handler;
	}

	public KberOrderUnReceiveAdapter(Context context, Handler handler, Callback callback) {
		super(context, handler);
		this.context = context;
		this.handler = handler;
		this.mCallback = callback;
	}

	/**
	 * These are order status values used directly as view types. Only 1, 2, 3, 4, 5 and 7 get a
	 * layout here; getItemViewType gives any other status the type of 7.
	 */
	private static final int TYPE_UNRECEIVE = 1;
	private static final int TYPE_TIMEOUT = 2;
	private static final int TYPE_RECEIVED = 3;
	private static final int TYPE_CANCEL = 4;
	private static final int TYPE_MISMATCH = 5;
	private static final int TYPE_INVALID = 7;
	/**
	 * Returned as the view type count. It must stay above the largest type getItemViewType
	 * returns, which is 7, so that the list keeps one recycle pool for each type from 0 to 7.
	 */
	private static final int MAX_SUM_TYPE = 8;


	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		KberOrderUnreceive.OrderListBean vo = getItem(position);
		ViewHolderNormal viewHolderNormal = null;
		ViewHolderUnormal viewHolderUnormal = null;

		// "上-下" 形式的状态文字拆成两行，没有 "-" 时整句放在上行
		String descCombine = vo.getOrderStatusMsg();
		String descUp = descCombine;
		String descDown = "";
		if (descCombine.contains("-")) {
			// The split happens at the first dash only, so "a-b-c" gives "a" above and "b-c"
			// below.
			descUp = descCombine.substring(0, descCombine.indexOf("-"));
			descDown = descCombine.substring(descCombine.indexOf("-") + 1, descCombine.length());
		}

		// This is the same status-to-type mapping the list uses to choose a recycled view, so a
		// non-null convertView here carries the holder class for this type.
		int type = getItemViewType(position);

		if (convertView == null) {
			// Status 1 uses the layout with the countdown and the button. Statuses 2, 3, 4, 5 and
			// 7 share the other layout.
			if (type == TYPE_UNRECEIVE) {
				convertView = inflater.inflate(R.layout.item_kber_unreceived_orders_unreceive, null);
				viewHolderNormal = new ViewHolderNormal(convertView);
				convertView.setTag(viewHolderNormal);
			} else if (type == TYPE_TIMEOUT || type == TYPE_RECEIVED || type == TYPE_CANCEL || type == TYPE_MISMATCH || type == TYPE_INVALID) {
				convertView = inflater.inflate(R.layout.item_kber_unreceived_orders_other, null);
				viewHolderUnormal = new ViewHolderUnormal(convertView);
				convertView.setTag(viewHolderUnormal);
			}
		} else {
			if (type == TYPE_UNRECEIVE) {
				viewHolderNormal = (ViewHolderNormal) convertView.getTag();
			} else if (type == TYPE_TIMEOUT || type == TYPE_RECEIVED || type == TYPE_CANCEL || type == TYPE_MISMATCH || type == TYPE_INVALID) {
				viewHolderUnormal = (ViewHolderUnormal) convertView.getTag();
			}
		}

		if (type == TYPE_UNRECEIVE) {
			viewHolderNormal.tvName.setText(vo.getName());
			viewHolderNormal.tvPhone.setText(vo.getPhone());

			viewHolderNormal.tvCustomerType.setText(vo.getTypeDesc());

			// The button carries its row position, so the Callback can read from the view's tag
			// which order was tapped.
			viewHolderNormal.btReceive.setTag(position);
			// Registers this adapter as the button's listener and passes 1500 to the utility. The
			// click ends in onClick.
			AbViewUtil.setOnclickLis(viewHolderNormal.btReceive, 1500, this);

			// The ring shows rest out of all, so its progress drops as the countdown falls.
			int all = vo.getAllTime();
			int rest = vo.getCountdown();
			// The countdown is taken as seconds, turned into milliseconds and formatted with only
			// minutes and seconds. For example, 125 becomes 125000 ms and shows "02:05". 3725 also
			// shows "02:05", because the hour is not displayed.
			SimpleDateFormat fmt = new SimpleDateFormat("mm:ss");
			String time = fmt.format(rest * 1000);

			viewHolderNormal.rpbTime.setMax(all);
			viewHolderNormal.rpbTime.setProgress(rest);
			viewHolderNormal.tvRemainTime.setText(time);

		} else if (type == TYPE_TIMEOUT || type == TYPE_RECEIVED || type == TYPE_CANCEL || type == TYPE_MISMATCH || type == TYPE_INVALID) {
			viewHolderUnormal.tvName.setText(vo.getName());
			viewHolderUnormal.tvPhone.setText(vo.getPhone());
			viewHolderUnormal.tvCustomerType.setText(vo.getTypeDesc());
			// The other statuses show the split status text: the part before the dash on the upper
			// line and the rest on the lower line.
			viewHolderUnormal.tvDescUp.setText(descUp);
			viewHolderUnormal.tvDescDown.setText(descDown);
			viewHolderUnormal.tvTime.setText(vo.getCreateTime());
		}

		return convertView;
	}

	/**
	 * Maps an order kind to a localized label. The Buy value gives the buy string, the Sell value
	 * gives the sell string, and any other value gives an empty string.
	 */
	private String handleOrderType(int orderStatus) {
		if (orderStatus == KberType.OrderType.Buy.getValue()) {
			return context.getString(R.string.kber_order_type_buy);
		} else if (orderStatus == KberType.OrderType.Sell.getValue()) {
			return context.getString(R.string.kber_order_type_sell);
		}
		return "";
	}


	class ViewHolderNormal {
		RelativeLayout rlType;//个客,端口,渠道的背景
		TextView tvCustomerType;//个客,端口,渠道的字体

		ImageView ivDivider;//一个渐变分割颜色的竖线

		RelativeLayout rlContent;//两行文字的父容器

		TextView tvName;
		TextView tvPhone;

		RelativeLayout rlProgress;
		RoundProgressBar rpbTime;
		TextView tvRemainTime;//剩余时间
		Button btReceive;//我要接

		ViewHolderNormal(View view) {
			rlType = (RelativeLayout) view.findViewById(R.id.rl_type);
			tvCustomerType = (TextView) view.findViewById(R.id.tv_customer_type);

			ivDivider = (ImageView) view.findViewById(R.id.iv_divider);

			rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);


			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvPhone = (TextView) view.findViewById(R.id.tv_phone);
			rlProgress = (RelativeLayout) view.findViewById(R.id.rl_progress);
			rpbTime = (RoundProgressBar) view.findViewById(R.id.rpb_time);
			tvRemainTime = (TextView) view.findViewById(R.id.tv_remain_time);
			btReceive = (Button) view.findViewById(R.id.bt_receive);
		}
	}

	class ViewHolderUnormal {
		RelativeLayout rlType;//个客,端口,渠道的背景
		TextView tvCustomerType;//个客,端口,渠道的字体
		TextView tvTime;//10/03 12:03
		ImageView ivDivider;//一个渐变分割颜色的竖线

		RelativeLayout rlContent;//两行文字的父容器
		TextView tvName;
		TextView tvPhone;

		TextView tvDescUp;//超时未接
		TextView tvDescDown;//2小时前潜在接单

		ViewHolderUnormal(View view) {
			rlType = (RelativeLayout) view.findViewById(R.id.rl_type);
			tvCustomerType = (TextView) view.findViewById(R.id.tv_customer_type);
			tvTime = (TextView) view.findViewById(R.id.tv_time);
			ivDivider = (ImageView) view.findViewById(R.id.iv_divider);

			rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvPhone = (TextView) view.findViewById(R.id.tv_phone);
			tvDescUp = (TextView) view.findViewById(R.id.tv_desc_up);
			tvDescDown = (TextView) view.findViewById(R.id.tv_desc_down);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Statuses 1 to 5 are used as their own view type. Zero, negative values and anything from
		// 6 up all fall to type 7 and use the shared layout.
		int status = getList().get(position).getOrderStatus();
		if (status == TYPE_UNRECEIVE || status == TYPE_TIMEOUT || status == TYPE_RECEIVED
				|| status == TYPE_CANCEL || status == TYPE_MISMATCH) {
			return status;
		}
		return TYPE_INVALID;
	}

	@Override
	public int getViewTypeCount() {
		return MAX_SUM_TYPE;
	}

	public void setReceiveCallBack(Callback callback) {
		this.mCallback = callback;
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		// Reports the click to the GrowingIO agent, then forwards the tagged button to the
		// Callback.
		VdsAgent.onClick(this, view);
		mCallback.receiveClick(view);
	}

	/**
	 * Implemented by the caller to act on a receive click. The view passed in is the button whose
	 * tag holds the row position.
	 */
	public static interface Callback {
		void receiveClick(View v);
	}

}
