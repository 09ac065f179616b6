/*
 * Binds BrokerCustomer records to customer list rows through one item delegate that handles every
 * position. Outside search mode, rows are grouped by each customer's first letter, with a letter
 * header on the first row of each group, and getPositionForSection lets callers jump to a group. A
 * row offers a chat button for customers with a positive client id and an IM uid. Its call button
 * either lists the customer's phones in a bottom popup or, for masked or missing numbers, fetches
 * a dialable number from the server first. Tapping the row opens the customer detail screen, and
 * the key set through setKey highlights matching text in names, levels and demand tags.
 */
package com.kakao.topbroker.control.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.support.view.HeadImageView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.bean.version6.BrokerCustomer;
import com.kakao.topbroker.control.customer.activity.ActivityCustomerDetail;
import com.kakao.topbroker.control.main.utils.TextHighLight;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.support.utils.AbKKUnReadImCount;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.readpoint.BadgeTextView;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.control.mvpbase.activity.DialogBaseActivity;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.view.pop.IMActionPopupItem;
import com.telnono.main.baseplatform.view.pop.IMBottomPopup;
import com.obratro.im.activity.IMActivity;

import rx.Observable;

/**
 * 功能描述:客户列表
 */

public class CustomerListAdapter extends MultiItemTypeRecyclerAdapter<BrokerCustomer>
{
	/**
	 * Set once in the constructor; when true, letter headers are never shown and every row gets
	 * the divider line instead.
	 */
	private boolean mIsSearch;
	/**
	 * Created on first use in showSelectPhones and reused afterwards.
	 */
	private IMBottomPopup       imBottomPopup;
	/**
	 * Search text passed to TextHighLight for each highlighted field; setKey does not redraw, so
	 * rows already bound keep the old highlight until they are rebound.
	 */
	private String              key;

	public CustomerListAdapter(Context context, boolean isSearch)
	{
		super(context);
		mIsSearch = isSearch;
		addItemViewDelegate(new ItemViewDelegate<BrokerCustomer>()
		{
			@Override
			public boolean isForViewType(BrokerCustomer t, int position)
			{
				// Accepting every item makes this the single layout for the whole list.
				return true;
			}

			@Override
			public int getItemViewLayoutId()
			{
				return R.layout.item_my_customer_list;
			}

			@Override
			public void convert(ViewRecycleHolder holder, final BrokerCustomer bean, int position)
			{
				// The position is recomputed with indexOf, so the header depends on where the bean
				// sits in getDatas. Example: first letters A, A, B give a header before rows 0 and
				// 2 only.
				if (!mIsSearch && isFirstSection(getDatas().indexOf(bean)))
				{
					holder.setText(R.id.tv_character, bean.getFirstLetter());
					holder.setVisible(R.id.tv_character, true);
					holder.setVisible(R.id.tv_line, false);
				}
				else
				{
					holder.setVisible(R.id.tv_character, false);
					holder.setVisible(R.id.tv_line, true);
				}
				BadgeTextView badgeTextView = (BadgeTextView) holder.getView(R.id.tv_unread);
				// The unread badge is bound first; the branch below hides it for customers who
				// cannot chat.
				AbKKUnReadImCount.setUnReadBridgeTextView(bean.getClientNimUid(),badgeTextView);

				if (bean.getClientId() <= 0 || TextUtils.isEmpty(bean.getClientNimUid()))
				{
					badgeTextView.setVisibility(View.INVISIBLE);
					holder.getView(R.id.iv_chat).setVisibility(View.INVISIBLE);
					// Views are recycled, so the listener is cleared here; otherwise a previous
					// customer's chat action would stay on this row.
					holder.getView(R.id.iv_chat).setOnClickListener(null);
				}
				else
				{
					holder.getView(R.id.iv_chat).setVisibility(View.VISIBLE);
					AbViewUtil.setOnclickLis(holder.getView(R.id.iv_chat), new View.OnClickListener()
					{
						@Override
						@Instrumented
						public void onClick(View v)
						{
							VdsAgent.onClick(this, v);
							if (TextUtils.isEmpty(bean.getClientNimUid()))
							{
								AbToast.show(R.string.tb_im_account_error);
								return;
							}
							// The first phone entry is passed along when the customer has one,
							// otherwise an empty phone is passed.
							IMActivity.launch(mContext, bean.getClientNimUid(), bean.getClientId(), AbPreconditions.checkNotEmptyList(bean.getBrokerCustomerPhone()) ? bean.getBrokerCustomerPhone().get(0).getPhone() : "", bean.getGroupName(), 0);
						}
					});
				}
				ImageView iv_call_phone = (ImageView) holder.getView(R.id.iv_call_phone);
				// INVISIBLE keeps the icon's space in the layout, and the click listener below is
				// attached either way.
				if (AbPreconditions.checkNotEmptyList(bean.getBrokerCustomerPhone()))
				{
					iv_call_phone.setVisibility(View.VISIBLE);
				}
				else
				{
					iv_call_phone.setVisibility(View.INVISIBLE);
				}
				AbViewUtil.setOnclickLis(holder.getView(R.id.iv_call_phone), new View.OnClickListener()
				{
					@Override
					@Instrumented
					public void onClick(View v)
					{
						VdsAgent.onClick(this, v);
						// a masked number ("*") has to be dialled through the ali call service
						if (AbPreconditions.checkNotEmptyList(bean.getBrokerCustomerPhone()) && !bean.getBrokerCustomerPhone().get(0).getPhone().contains("*"))
						{
							showSelectPhones(v, bean);
						}
						else
						{
							// For a masked or missing number, a positive client id asks the server
							// for a dialable number. Otherwise the phone popup is shown as-is, if
							// there are phones.
							if (bean.getClientId()>0)
							{
								getALiCall(Integer.parseInt("" + bean.getClientId()), bean.getCustomerName());
							}
							else
							{
								showSelectPhones(v, bean);
							}
						}
					}
				});
				AbViewUtil.setOnclickLis(holder.getConvertView(), new View.OnClickListener()
				{
					@Override
					@Instrumented
					public void onClick(View v)
					{
						VdsAgent.onClick(this, v);
						// Assumes mContext is an Activity, and the cast throws otherwise;
						// showSelectPhones relies on the same assumption.
						ActivityCustomerDetail.startCustomerDetailAct((Activity) mContext, (int) bean.getCustomerId());
					}
				});
				TextView tv_level = (TextView) holder.getView(R.id.tv_level);
				View view_tag_line = holder.getView(R.id.view_tag_line);
				TextView tv_tag = (TextView) holder.getView(R.id.tv_tag);
				if (bean.getLevel() > 0)
				{
					tv_level.setVisibility(View.VISIBLE);
					tv_level.setText(TextHighLight.matcherSearchContent(bean.getLevelLabel(),key));
				}
				else
				{
					tv_level.setVisibility(View.GONE);
				}
				if (bean.getDemandTypes() != null && bean.getDemandTypes().size() != 0)
				{
					tv_tag.setVisibility(View.VISIBLE);
					tv_tag.setText(TextHighLight.matcherSearchContent(AbStringUtils.listToStr(bean.getDemandTypes(), " "),key));
				}
				else
				{
					tv_tag.setVisibility(View.GONE);
				}
				// The divider between level and tag shows only when both of them are visible.
				view_tag_line.setVisibility(tv_level.getVisibility() == View.VISIBLE && tv_tag.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
				HeadImageView imageView = (HeadImageView) holder.getView(R.id.img_pic);
				TextView tv_customerName = (TextView) holder.getView(R.id.tv_customer_name);
				tv_customerName.setText(TextHighLight.matcherSearchContent(bean.getCustomerName(),key));
				imageView.setUrl(bean.getPicUrl(), bean.getCustomerName(),bean.getGender());
			}
		});
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	/**
	 * Returns the character code of the first letter, e.g. 'B' gives 66; the first letter must be
	 * non-empty.
	 */
	public int getSectionForPosition(int position)
	{
		return getDatas().get(position).getFirstLetter().charAt(0);
	}

	public boolean isFirstSection(int position)
	{
		// Compares raw characters, so case matters here, unlike in getPositionForSection.
		return position == 0 || (getSectionForPosition(position) != getSectionForPosition(position - 1));
	}

	/**
	 * 得到该区的头字母的 position
	 *
	 * @param section 区
	 */
	public int getPositionForSection(int section)
	{
		// Linear scan that returns the first index whose upper-cased first letter equals section,
		// or -1 when no customer has it. For section 'C' on first letters a, b, c it returns 2.
		for (int i = 0; i < getDatas().size(); i++)
		{
			String SortLetters = getDatas().get(i).getFirstLetter().toUpperCase();
			char firstChar = SortLetters.charAt(0);
			if (firstChar == section)
			{
				return i;
			}
		}
		return -1;
	}

	protected void showSelectPhones(View v, final BrokerCustomer bean)
	{
		// A customer without phones has nothing to list, so no popup is shown.
		if (!AbPreconditions.checkNotEmptyList(bean.getBrokerCustomerPhone()))
		{
			return;
		}
		IMBottomPopup.OnPopupItemOnClickListener onPopupItemOnClickListener = new IMBottomPopup.OnPopupItemOnClickListener()
		{
			@Override
			public void onPopupItemClick(IMActionPopupItem item, int position)
			{
				// Only values 0 to 2 are handled, each dialing the visible phone at that index in
				// the customer's list; any other value does nothing. ACTION_DIAL opens the dialer
				// with the number filled in rather than placing the call.
				switch (item.mItemValue)
				{
					case 0:
						if (!TextUtils.isEmpty(bean.getBrokerCustomerPhone().get(0).getVisiablePhone()))
						{
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getBrokerCustomerPhone().get(0).getVisiablePhone()));
							((Activity) mContext).startActivity(intent);
						}
						break;
					case 1:
						if (!TextUtils.isEmpty(bean.getBrokerCustomerPhone().get(1).getVisiablePhone()))
						{
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getBrokerCustomerPhone().get(1).getVisiablePhone()));
							((Activity) mContext).startActivity(intent);
						}
						break;
					case 2:
						if (!TextUtils.isEmpty(bean.getBrokerCustomerPhone().get(2).getVisiablePhone()))
						{
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getBrokerCustomerPhone().get(2).getVisiablePhone()));
							((Activity) mContext).startActivity(intent);
						}
						break;
				}
			}
		};
		// The popup is kept between calls, so the new listener replaces the previous customer's,
		// and cleanAction removes the old phone entries before the new ones are added.
		if (imBottomPopup == null)
		{
			imBottomPopup = new IMBottomPopup((Activity) mContext, -1, -1, onPopupItemOnClickListener);
		}
		else
		{
			imBottomPopup.setItemOnClickListener(onPopupItemOnClickListener);
			imBottomPopup.cleanAction();
		}

		for (int i = 0; i < bean.getBrokerCustomerPhone().size(); i++)
		{
			// Each phone is added with its list index, in list order.
			imBottomPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + bean.getBrokerCustomerPhone().get(i).getVisiablePhone() + "</font>"), false, i, false));
		}
		imBottomPopup.setCancleBtn(Html.fromHtml("<font color =#333333>" + BaseLibConfig.getString(R.string.sys_cancel) + "</font>"));
		imBottomPopup.showPop(v);
	}

	private void getALiCall(int clientId, final String clientName)
	{
		// The request is built here but only subscribed when the context is a DialogBaseActivity;
		// for any other context the method does nothing further.
		Observable<KKHttpResult<String>> observable = TestApi.getInstance().getCustomerAliPhone(clientId);
		if (mContext instanceof DialogBaseActivity)
		{
			final DialogBaseActivity mDialogBaseActivity = (DialogBaseActivity) mContext;
			// The subscription is bound to the activity's destroy event, and the activity's
			// netWorkLoading is handed to NetSubscriber.
			AbRxJavaUtils.toSubscribe(observable, mDialogBaseActivity.bindToLifecycleDestroy(), new NetSubscriber<String>(mDialogBaseActivity.netWorkLoading)
			{
				@Override
				public void onNext(final KKHttpResult<String> stringHttpResult)
				{
					// The response data is the number to dial; an empty value shows the failure
					// toast instead of the dialog.
					if (!TextUtils.isEmpty(stringHttpResult.getData()))
					{
						final MaterialDialog mMaterialDialog = new MaterialDialog(mDialogBaseActivity);
						// The title is the format string filled with the customer name, and the
						// message shows the returned number; confirming opens the dialer with that
						// number and then dismisses the dialog.
						mMaterialDialog.setTitle(String.format(BaseLibConfig.getString(R.string.tb_customer_call_ali), clientName)).setMessage(stringHttpResult.getData()).setPositiveButton(R.string.sys_affirm, new View.OnClickListener()
						{
							@Override
							@Instrumented
							public void onClick(View v)
							{
								VdsAgent.onClick(this, v);
								Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + stringHttpResult.getData()));
								mDialogBaseActivity.startActivity(intent);
								mMaterialDialog.dismiss();
							}
						}).setNegativeButton(R.string.sys_cancel, new View.OnClickListener()
						{
							@Override
							@Instrumented
							public void onClick(View v)
							{
								VdsAgent.onClick(this, v);
								mMaterialDialog.dismiss();
							}
						}).setCanceledOnTouchOutside(true).show();
					}
					else
					{
						AbToast.show(R.string.tb_customer_call_ali_failed);
					}
				}
			});
		}
	}

}
