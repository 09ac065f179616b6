/*
 * Shows the user's followed items as a horizontally paged strip of cards, fetched from the broker
 * API only when the user is logged in. initData calls getHomeMyAttention, and its success callback
 * passes the item list to refreshCustomerView. That method inflates one card per item of a known
 * display type, stores the item as the card's tag for click navigation, and adds a trailing
 * load-more page when more than two cards exist. The fragment, the pager adapter and the
 * page-change listener all share the views list. The listener watches drags from the last card
 * toward the load-more page, swaps that page's text and arrow, may open the micro-store house
 * screen, and then snaps back to the last card.
 */
package com.kakao.topbroker.control.main.fragment;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.control.fragment.CBaseFragment;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.HomeInfoFlow;
import com.kakao.topbroker.bean.app.HomeInfoFlowItem;
import com.kakao.topbroker.control.main.utils.LandingPageUtils;
import com.kakao.topbroker.control.microstore.activity.MyMicroStoreHouseActivity;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbDateUtil;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注
 */
public class HomeMyFollowFragment extends CBaseFragment {
	private ViewPager viewPager;
	private RelativeLayout rlContent;
	private TextView tvMore;
	/**
	 * Arrows for the load-more page's text, given bounds once in initView and reused by
	 * setLoadMoreText.
	 */
	private Drawable rightDrawable, leftDrawable;
	/**
	 * Pager pages in display order; when hasLoadMore is true, the last entry is the load-more
	 * page. Cleared and rebuilt on each refresh.
	 */
	List<View> views = new ArrayList<>();
	private boolean hasLoadMore = false;

	@Override
	protected int loadView() {
		return R.layout.fragment_home_my_follow;
	}

	@Override
	protected void initView(View mView) {
		viewPager = (ViewPager) mView.findViewById(R.id.view_pager);
		rlContent = (RelativeLayout) mView.findViewById(R.id.rl_content);
		tvMore = (TextView) mView.findViewById(R.id.tv_more);
		rightDrawable = mContext.getResources().getDrawable(R.drawable.ico_arrow_more_right_grey);
		// setCompoundDrawables draws nothing without bounds, so each drawable is sized to its
		// intrinsic dimensions here.
		rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
		leftDrawable = mContext.getResources().getDrawable(R.drawable.ico_arrow_more_left_grey);
		leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
		// Stays hidden until refreshCustomerView builds at least one page.
		rlContent.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		getHomeMyAttention();
	}

	@Override
	protected void setListener() {
		tvMore.setOnClickListener(this);
		viewPager.addOnPageChangeListener(new ViewPagerOnPageChangeListener());
		viewPager.setPageTransformer(false, new MyPageTransformer(
				getResources().getDimensionPixelOffset(R.dimen.home_my_attention_second_margin_left)));
		// Keeps up to five pages on each side attached, so neighbouring cards stay laid out for
		// the peeking transform.
		viewPager.setOffscreenPageLimit(5);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		super.onClick(v);
		if (v == tvMore) {// 更多
			MyMicroStoreHouseActivity.launch(getActivity());
		}
	}

	/**
	 * A null or empty list hides the strip. Items whose display type is neither Build nor
	 * Community produce no card, so views can still end up empty.
	 */
	public void refreshCustomerView(List<HomeInfoFlowItem> infoFlowDetailDTOS) {
		if (infoFlowDetailDTOS != null && infoFlowDetailDTOS.size() > 0) {
			views.clear();
			for (HomeInfoFlowItem dto : infoFlowDetailDTOS) {
				View view = null;
				if (dto.getDisplayType() == HomeInfoFlowItem.InfoFlowType.Build.getValue()) {
					view = View.inflate(mContext, R.layout.item_home_my_follow_new, null);
					TextView tvName = (TextView) view.findViewById(R.id.tv_name);
					TextView tvSaleTag = (TextView) view.findViewById(R.id.tv_sale_tag);
					TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
					TextView tvCity = (TextView) view.findViewById(R.id.tv_city);
					TextView tvDynamic = (TextView) view.findViewById(R.id.tv_dynamic);
					TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
					TextView tvHouseType = (TextView) view.findViewById(R.id.tv_house_type);

					tvName.setText(dto.getTitle());
					AbDateUtil.setHomeCommonTimeFormat(tvTime, dto.getUpDateNew());
					tvCity.setText(dto.getRegionLabel());
					tvDynamic.setText(dto.getDynamicLabel());

					if (TextUtils.isEmpty(dto.getSellStatusName())) {
						tvSaleTag.setVisibility(View.GONE);
					} else {
						tvSaleTag.setVisibility(View.VISIBLE);
						tvSaleTag.setText(dto.getSellStatusName());
					}
					// Price and house type are hidden in both branches; only the text shown in
					// tvDynamic differs.
					if (TextUtils.isEmpty(dto.getDynamicLabel())) {
						//无动态时显示描述
						tvPrice.setVisibility(View.GONE);
						tvHouseType.setVisibility(View.GONE);
						tvDynamic.setVisibility(View.VISIBLE);
						tvDynamic.setText(dto.getDescription());
					} else {
						//商品动态显示,
						String keyword = 	TextUtils.isEmpty(dto.getDynamicTypeName()) ? "" : dto.getDynamicTypeName() + " ";
						SpannableString ss = new SpannableString(keyword + dto.getDynamicLabel());
						if (keyword.length() > 0)
							ss.setSpan(new StyleSpan(Typeface.BOLD),0,keyword.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
						tvDynamic.setText(ss);
						tvPrice.setVisibility(View.GONE);
						tvHouseType.setVisibility(View.GONE);
						tvDynamic.setVisibility(View.VISIBLE);
					}
				} else if (dto.getDisplayType() == HomeInfoFlowItem.InfoFlowType.Community.getValue()) {
					view = View.inflate(mContext, R.layout.item_home_my_follow_second, null);
					TextView tvName = (TextView) view.findViewById(R.id.tv_name);
					TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
					TextView tvCity = (TextView) view.findViewById(R.id.tv_city);
					TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
					ImageView imgPrice = (ImageView) view.findViewById(R.id.img_price);
					TextView tvSellNum = (TextView) view.findViewById(R.id.tv_sell_num);
					TextView tvSellNumChange = (TextView) view.findViewById(R.id.tv_sell_num_change);
					TextView tvRentNum = (TextView) view.findViewById(R.id.tv_rent_num);
					TextView tvRentNumChange = (TextView) view.findViewById(R.id.tv_rent_num_change);

					tvName.setText(dto.getTitle());
					AbDateUtil.setHomeCommonTimeFormat(tvTime, dto.getUpDateNew());
					tvCity.setText(dto.getRegionLabel());
					tvPrice.setText(dto.getAvgPriceLabel());
					// Appending "" makes a String; setText(int) would treat the count as a
					// resource id.
					tvSellNum.setText(dto.getSecondHouseCount() + "");
					tvRentNum.setText(dto.getRentHouseCount() + "");
					setImgLabel(imgPrice, dto.getAvgPriceLabelStatus());
					setTextLabel(tvSellNumChange, dto.getSecondCountIncrease());
					setTextLabel(tvRentNumChange, dto.getRentCountIncrease());
				}
				if(view != null){
					// The tag is read back by onClickListener to pick the landing page.
					view.setTag(dto);
					view.setOnClickListener(onClickListener);
					views.add(view);
				}
			}
			// With three cards, views grows to four entries and index 3 is the load-more page;
			// with one or two cards, no load-more page is added.
			if (views.size() > 2) {
				views.add(View.inflate(mContext, R.layout.item_home_my_follow_load_more, null));
				hasLoadMore = true;
			} else {
				hasLoadMore = false;
			}
			if (views.size() > 0) {
				// A fresh adapter is installed on each refresh, holding the same views list.
				viewPager.setAdapter(new MyPagerAdapter(views));
				rlContent.setVisibility(View.VISIBLE);
			} else {
				rlContent.setVisibility(View.GONE);
			}
		} else {
			rlContent.setVisibility(View.GONE);
		}
	}

	/**
	 * The instanceof check also rejects a null tag. The load-more page gets neither this listener
	 * nor a tag.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			if(v.getTag() != null && v.getTag() instanceof HomeInfoFlowItem) {
				HomeInfoFlowItem dto = (HomeInfoFlowItem) v.getTag();
				//跳转到具体的信息
				LandingPageUtils.infoForward(getActivity(),dto);
			}
		}
	};

	/**
	 * Status 1 shows the up flag, 2 the down flag, and any other value hides the image.
	 */
	private void setImgLabel(ImageView img, int status) {
		if (img != null) {
			if (status == 1) {// 1:上涨 2：下跌
				img.setVisibility(View.VISIBLE);
				img.setImageResource(R.drawable.ico_up_flag);
			} else if (status == 2) {
				img.setVisibility(View.VISIBLE);
				img.setImageResource(R.drawable.ico_down_flag);
			} else {
				img.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A positive change of 2.0 shows "+2.0" in cl_f64c48, a change of -3.0 shows "-3.0" in
	 * cl_74c348, and zero hides the label.
	 */
	private void setTextLabel(TextView tv, double change) {
		if (tv != null) {
			if (change > 0) {
				tv.setVisibility(View.VISIBLE);
				tv.setText("+" + change);
				tv.setTextColor(mContext.getResources().getColor(R.color.cl_f64c48));
			} else if (change < 0) {
				tv.setVisibility(View.VISIBLE);
				tv.setText("-" + Math.abs(change));
				tv.setTextColor(mContext.getResources().getColor(R.color.cl_74c348));
			} else {
				tv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 获取我的关注信息
	 */
	public void getHomeMyAttention() {
		// Does nothing while the fragment is not attached; a logged-out user gets a hidden strip
		// and no request.
		if (isAdded()) {
			if (AbUserCenter.getLoginTag()) {
				BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).getHomeMyAttention()
						.compose(Transform.applyCommonTransform()).compose(this.<KKHttpResult<HomeInfoFlow>>bindToLifecycleDestroy())
						.subscribe(new NetSubscriber<HomeInfoFlow>() {
					@Override
					public void onNext(KKHttpResult<HomeInfoFlow> result) {
						// A null result or null data leaves the current pages untouched.
						if (result != null && result.getData() != null) {
							refreshCustomerView(result.getData().getInfoFlowDetailDTOS());
						}
					}
				});
			} else {
				rlContent.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Position 0 is the current page and 1 the next. Pages in (-1, 2) are shifted left by
	 * marginLeft times position so the next card peeks in; with marginLeft 40 and position 1,
	 * translationX is -40. Pages outside that range are hidden.
	 */
	private class MyPageTransformer implements ViewPager.PageTransformer {
		private int marginLeft = 0;

		public MyPageTransformer(int marginLeftInt) {
			this.marginLeft = marginLeftInt;
		}
		@Override
		public void transformPage(View page, float position) {
			if (position > -1 && position < 2) {
				page.setTranslationX(-marginLeft * position);
				page.setVisibility(View.VISIBLE);
			} else {
				page.setVisibility(View.GONE);
			}

		}
	}

	private class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Fraction of a drag from the last card toward the load-more page beyond which releasing
		 * opens the micro-store house screen.
		 */
		private final static float   TRIGGER_LINE = 0.15f;
		boolean   canJump   = false;
		boolean   canLeft   = true;
		/**
		 * setMore1 and setMore2 record which text was last applied, so setLoadMoreText runs once
		 * per threshold crossing instead of on every scroll frame.
		 */
		private boolean setMore1,setMore2;

		@Override
		public void onPageScrolled(int position,float positionOffset, int positionOffsetPixels) {
			// views.size() - 2 is the last card, so this branch covers drags between it and the
			// load-more page; with four views that is position 2.
			if (hasLoadMore && position == views.size() - 2) {
				if (positionOffset > TRIGGER_LINE) {
					canJump = true;
					if (!setMore1) {
						setMore1 = true;
						setMore2 = false;
						setLoadMoreText(true);
					}
				} else if (positionOffset <= TRIGGER_LINE && positionOffset > 0) {
					canJump = false;
					if(!setMore2) {
						setMore2 = true;
						setMore1 = false;
						setLoadMoreText(false);
					}
				}
				canLeft = false;
			} else {
				setMore1 = false;
				setMore2 = false;
				canLeft = true;
				canJump = false;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Runs when a drag at the last card is released. Past the threshold it launches the
			// screen, and in either case it posts a move back to the last card so the pager never
			// rests on the load-more page. The text is reset 200 ms later.
			if (!canLeft && state == ViewPager.SCROLL_STATE_SETTLING) {
				setMore1 = false;
				setMore2 = false;
				if (canJump) {
					MyMicroStoreHouseActivity.launch(getActivity());
				}
				// Same check as hasLoadMore, since a load-more page exists only when views.size()
				// > 2.
				if (views.size() > 2) {
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							viewPager.setCurrentItem(views.size()-2);
						}
					});
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							setLoadMoreText(false);
						}
					}, 200);
				}
			}

		}

		@Override
		public void onPageSelected(int position) {

		}

		/**
		 * true shows the second load-more text with the right arrow; false restores the default
		 * text with the left arrow. Both arrows go in the top drawable slot.
		 */
		private void setLoadMoreText(boolean more) {
			if (views.size() > 2) {
				View parentView = views.get(views.size() - 1);
				TextView tvMore = (TextView) parentView.findViewById(R.id.tv_more);
				if (tvMore != null) {
					if (more) {
						tvMore.setText(R.string.txt_view_pager_load_more2);
						tvMore.setCompoundDrawables(null, rightDrawable, null, null);
					} else {
						tvMore.setText(R.string.txt_view_pager_load_more);
						tvMore.setCompoundDrawables(null, leftDrawable, null, null);
					}
				}
			}
		}
	}


	/**
	 * Serves pre-built views: instantiateItem attaches the stored view and returns it as its own
	 * key, so isViewFromObject compares by identity and destroyItem just detaches it.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		private List<View> views;

		public MyPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}
}
