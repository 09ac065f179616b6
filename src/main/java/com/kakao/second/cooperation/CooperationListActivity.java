/*
 * Lists the user's cooperations page by page, with pull-to-refresh and load-more, and opens the
 * detail screen when a row is tapped. getList is the single loader: initData and onRefresh request
 * the initial page, onLoadMore requests the next one, and pageNum decides whether the results
 * replace or extend the adapter's data. After each response, PullRefreshHelper is told whether the
 * page was the initial one and what it held. In commonCall, AbEmptyViewHelper receives the
 * adapter's data and a retry that reloads the first page. Each row shows the partner broker's
 * name, side and phone, plus the request time and a colored status line.
 */
package com.kakao.second.cooperation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.bean.CooperationList;
import com.kakao.second.bean.CooperationListResult;
import com.kakao.second.cooperation.utils.CooperationType;
import com.kakao.second.http.SecondApiManager;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.LocaleUtils;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.List;

public class CooperationListActivity extends CBaseActivity implements IPullRefreshLister {
	private KkPullLayout mKkPullLayout;
	private RecyclerView mRecyclerView;
	private CommonRecyclerviewAdapter<CooperationList> mAdapter;
	private RecyclerBuild recyclerBuild;
	private PullRefreshHelper mPullRefreshHelper;
	private AbEmptyViewHelper abEmptyViewHelper;

	@Override
	public void initHeaderBar() {
		headerBar = new HeaderBar(this)
				.setTitle(getString(R.string.tb_my_cooperation))
				.setLineVisibility(View.VISIBLE)
				.setStatusBarTrans(true);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_cooperation_list);
	}

	@Override
	protected void initView() {
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		mKkPullLayout = (KkPullLayout) findViewById(R.id.mKkPullLayout);
		// Binds one CooperationList row; a null item skips binding entirely.
		mAdapter = new CommonRecyclerviewAdapter<CooperationList>(this, R.layout.item_cooperation_list) {
			@Override
			protected void convert(ViewRecycleHolder holder, CooperationList item, int pos) {
				if(item != null) {
					CooperationList.CooperationInfoBean cooperationInfo = item.getCooperationInfo();
					CooperationList.CooperationBrokerInfoBean cooperationBrokerInfo = item.getCooperationBrokerInfo();
					// With no broker info, the name and phone are blanked so that a reused row
					// shows nothing stale.
					if(cooperationBrokerInfo != null) {
						holder.setText(R.id.tv_name, cooperationBrokerInfo.getBrokerName());
						// The side type picks the bracketed label: SIDE_TYPE_HOUSE gives "(" plus
						// assistant_cooperation_title_1 plus ")", SIDE_TYPE_CUSTOMER uses title_2,
						// and any other value clears the text.
						if(cooperationBrokerInfo.getCooperationSideType() == CooperationType.SIDE_TYPE_HOUSE) {
							holder.setText(R.id.tv_type, "(" + mContext.getResources().getString(R.string.assistant_cooperation_title_1) + ")");
						}else if(cooperationBrokerInfo.getCooperationSideType() == CooperationType.SIDE_TYPE_CUSTOMER) {
							holder.setText(R.id.tv_type, "(" + mContext.getResources().getString(R.string.assistant_cooperation_title_2) + ")");
						}else {
							holder.setText(R.id.tv_type, "");
						}
						holder.setText(R.id.tv_phone, cooperationBrokerInfo.getBrokerPhone());
					}else {
						holder.setText(R.id.tv_name, "");
						holder.setText(R.id.tv_phone, "");
					}
					if(cooperationInfo != null) {
						// LocaleUtils formats the request time with the pattern yyyy-MM-dd
						// HH:mm:ss.
						holder.setText(R.id.tv_time, LocaleUtils.getCurrentTime(cooperationInfo.getCooperationRequestTime(), "yyyy-MM-dd HH:mm:ss"));
						holder.setText(R.id.tv_state_info, cooperationInfo.getCooperationStatusInfo());
						// Cancelled and disagreed states are grey; every other status is blue.
						if(cooperationInfo.getCooperationStatus() == CooperationType.STATE_COOPERATION_CANCEL || cooperationInfo.getCooperationStatus() == CooperationType.STATE_COOPERATION_DISAGREE) {
							holder.setTextColor(R.id.tv_state_info, mContext.getResources().getColor(R.color.sys_grey_2));
						}else {
							holder.setTextColor(R.id.tv_state_info, mContext.getResources().getColor(R.color.sys_blue));
						}
					}
				}
			}
		};
		recyclerBuild = new RecyclerBuild(mRecyclerView)
				.setLinerLayout(true)
				.bindAdapter(mAdapter, true);
		// The helper is given this activity, which implements IPullRefreshLister's onRefresh and
		// onLoadMore; getList later reads the page size and page numbers from it.
		mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
		mPullRefreshHelper.initRefreshView(mKkPullLayout);
		abEmptyViewHelper = new AbEmptyViewHelper(mKkPullLayout, this);
		recyclerBuild.setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
				// Rows whose item or cooperation info is null ignore taps.
				if(mAdapter.getItem(position) != null && mAdapter.getItem(position).getCooperationInfo() != null) {
					CooperationDetailActivity.startSelf(CooperationListActivity.this, mAdapter.getItem(position).getCooperationInfo().getCooperationId());
				}
			}
		});
	}

	@Override
	protected void initData() {
		// Only this first load shows the loading indicator; refresh, load-more and retry pass
		// false.
		getList(mPullRefreshHelper.getInitPageNum(), true);
	}

	@Override
	protected void setListener() {
	}

	/**
	 * A pageNum equal to getInitPageNum is treated as a reload that replaces the list; any other
	 * page is appended.
	 */
	private void getList(int pageNum, boolean showLoading) {
		AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().getCooperationList(pageNum, mPullRefreshHelper.getPageSize()),
				this.bindToLifecycleDestroy(), new NetSubscriber<CooperationListResult>(showLoading ? this.netWorkLoading : null) {
			@Override
			public void onNext(KKHttpResult<CooperationListResult> result) {
				// A null result, null data or null items list is treated as an empty page, so the
				// adapter and helper are still updated.
				List<CooperationList> itemsBeans = (result != null && result.getData() != null)
						? result.getData().getItems() : null;
				if (itemsBeans == null) {
					itemsBeans = new ArrayList<>();
				}
				if (pageNum == mPullRefreshHelper.getInitPageNum()) {
					mAdapter.replaceAll(itemsBeans);
					// The first argument tells the helper whether this response was for the
					// initial page.
					mPullRefreshHelper.listViewNotifyDataSetChanged(true, itemsBeans, mKkPullLayout);
				} else {
					mAdapter.addAll(itemsBeans);
					mPullRefreshHelper.listViewNotifyDataSetChanged(false, itemsBeans, mKkPullLayout);
				}
			}

			@Override
			public void onError(Throwable e) {
				// The helper learns of the error before the base class handles it.
				mPullRefreshHelper.listViewNotifyDataSetChanged(e, mKkPullLayout);
				super.onError(e);
			}

			@Override
			public void commonCall(Throwable errCode) {
				super.commonCall(errCode);
				// The adapter's whole data set is passed, so the empty state reflects everything
				// loaded so far, not just this page. The retry reloads the first page without the
				// loading indicator.
				abEmptyViewHelper.endRefresh(mAdapter.getDatas(), errCode, new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						getList(mPullRefreshHelper.getInitPageNum(), false);
					}
				});
			}
		});
	}

	@Override
	public void onLoadMore() {
		// The helper supplies the next page number to request.
		getList(mPullRefreshHelper.getLoadMorePageNum(), false);
	}

	@Override
	public void onRefresh() {
		getList(mPullRefreshHelper.getInitPageNum(), false);
	}
}
