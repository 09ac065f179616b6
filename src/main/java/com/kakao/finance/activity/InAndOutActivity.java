/*
 * Shows a paged list of either incoming transfers or cash-out records in a sticky-header list,
 * with a radio group to switch between the two. Each fetch subscribes to a FinanceApi call that is
 * bound to the activity's destroy lifecycle. Each response adds its page to an accumulating list,
 * puts the matching adapter on the list view and passes the list to that adapter. Scrolling to the
 * bottom fetches the next page for the side chosen by flag, and reaching the top reloads page 1.
 * The activity registers with FActivityManager in initData and unregisters in onDestroy.
 */
package com.kakao.finance.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.finance.adapter.TransferIncomeAdapter;
import com.kakao.finance.adapter.TransferOutAdapter;
import com.kakao.finance.http.FinanceApi;
import com.kakao.finance.util.FActivityManager;
import com.kakao.finance.view.stickylistview.StickyListHeadersListView;
import com.kakao.finance.vo.CashOutBean;
import com.kakao.finance.vo.IncomeBean;
import com.kakao.topbroker.bean.app.BaseNetListBean;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Deprecated
public class InAndOutActivity extends CBaseActivity implements
		AdapterView.OnItemClickListener,
		StickyListHeadersListView.OnFirstItemVisibleListener, StickyListHeadersListView.OnLastItemVisibleListener,
		RadioGroup.OnCheckedChangeListener {

	private ArrayList<String> filterList;

	private StickyListHeadersListView mStickyList;
	private List<String> datas = new ArrayList<String>();

	private TransferIncomeAdapter mIncomeAdapter;
	private TransferOutAdapter mOutAdapter;
	/**
	 * Page size sent with every request. A response with exactly this many items sets hasMoreData,
	 * so 20 items means another page may follow and 13 means the end.
	 */
	private int size = 20;

	private RadioGroup fm_switch_rg;
	private RadioButton rb_in, rb_out;
	
	private RelativeLayout rl_nodata;
	
	private View loadmoreFoot;
	private View loadmoreHead;

	private final int SIZE_PAGE = 40;
	private List<IncomeBean> inTransferList = new ArrayList<IncomeBean>();
	private List<CashOutBean> outTransferList = new ArrayList<CashOutBean>();
	/**
	 * One-based page index. onLastItemVisible increments it before fetching, while
	 * onFirstItemVisible and initVar reset it to 1.
	 */
	private int pageNum = 1;
	/**
	 * Rewritten by every response and read by onLastItemVisible to decide whether another request
	 * is made.
	 */
	private boolean hasMoreData = true;

	/**
	 * 1 selects the incoming side and 2 the outgoing side. It decides which adapter, fetch method
	 * and detail screen the click and scroll handlers use.
	 */
	private int flag = 1;
	private boolean isPull = false;
	/**
	 * Only onFirstItemVisible sets this to true. The next response then clears both adapters and
	 * its own accumulated list before appending, so a reload from the top replaces the rows
	 * instead of duplicating them.
	 */
	private boolean isFirstRefresh = false;

	private boolean tagSwitch = false;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_in_and_out);

	}

	@Override
	public void initHeaderBar() {
		headerBar = new HeaderBar(this);
		headerBar.setTitle(R.string.pl_in_and_out_detail);
	}

	@Override
	protected void initView() {

		rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);
		rl_nodata.setVisibility(View.GONE);
		
		filterList = new ArrayList<String>();
		datas = Arrays
				.asList(getResources().getStringArray(R.array.countries));

		loadmoreHead = View.inflate(this.getApplicationContext(),
				R.layout.view_loadmore, null);
		loadmoreFoot = View.inflate(this.getApplicationContext(),
				R.layout.view_loadmore, null);

		rb_out = (RadioButton) findViewById(R.id.rb_out);
		rb_in = (RadioButton) findViewById(R.id.rb_in);

		rb_out.setTextColor(Color.parseColor("#00abfe"));
		rb_in.setTextColor(Color.parseColor("#ffffff"));

		fm_switch_rg = (RadioGroup) findViewById(R.id.fm_switch_rg);

		// Both adapters are built here, before initData or any listener runs, because initVar and
		// the response handlers clear them without null checks.
		mOutAdapter = new TransferOutAdapter(BaseLibConfig.context, new Handler(
				getMainLooper()));
		mIncomeAdapter = new TransferIncomeAdapter(BaseLibConfig.context,
				new Handler(getMainLooper()));

		mStickyList = (StickyListHeadersListView) findViewById(R.id.list);

		// Both load-more indicators start hidden and are shown only while a scroll-triggered
		// request is pending.
		mStickyList.addFooterView(loadmoreFoot);
		loadmoreHead.findViewById(R.id.ll_loadmore).setVisibility(View.GONE);
		loadmoreFoot.findViewById(R.id.ll_loadmore).setVisibility(View.GONE);

		mStickyList.setAreHeadersSticky(true);

	}

	@Override
	protected void initData() {

		// The first load always requests incoming page 1 with the loading indicator, which matches
		// flag's initial value of 1.
		getTradeInList(true, pageNum, size);
		FActivityManager.getManager().addActivity(this);

	}

	/**
	 * Returns paging to page 1 and empties both accumulated lists and both adapters, so the next
	 * fetch starts from nothing whichever side it serves.
	 */
	public void initVar() {
		pageNum = 1;
		hasMoreData = true;
		inTransferList.clear();
		outTransferList.clear();
		mIncomeAdapter.clear();
		mOutAdapter.clear();
	}

	@Override
	protected void setListener() {
		mStickyList.setOnItemClickListener(this);
		mStickyList.setOnLastItemVisibleListener(this);
		mStickyList.setOnFirstItemVisibleListener(this);
		fm_switch_rg.setOnCheckedChangeListener(this);
	}

	/**
	 * Hides both indicators and, during a top reload, clears both adapters. It always returns
	 * false.
	 */
	public boolean handleMessage(Message msg) {
		loadmoreHead.findViewById(R.id.ll_loadmore).setVisibility(View.GONE);
		loadmoreFoot.findViewById(R.id.ll_loadmore).setVisibility(View.GONE);

		if (isFirstRefresh) {
			mIncomeAdapter.clear();
			mOutAdapter.clear();
		}

		if (msg.what == R.id.get_transfer_list) { // 转入列表
			
		}
		return false;
	}
	
	public void getTradeInList(boolean isShowLoading, final int page, final int size){
		AbRxJavaUtils.toSubscribe(FinanceApi.getInstance().getIncomeList(page, size), bindToLifecycleDestroy(), new NetSubscriber<BaseNetListBean<IncomeBean>>(isShowLoading ? netWorkLoading : null) {

			@Override
			public void onNext(KKHttpResult<BaseNetListBean<IncomeBean>> data) {
				// The adapter is set on every response, so the list shows whichever side's
				// response arrived.
				mStickyList.setAdapter(mIncomeAdapter);
				if(isFirstRefresh){
					mIncomeAdapter.clear();
					mOutAdapter.clear();
					inTransferList.clear();
				}

				loadmoreHead.findViewById(R.id.ll_loadmore).setVisibility(
						View.GONE);

				loadmoreFoot.findViewById(R.id.ll_loadmore).setVisibility(
						View.GONE);
				

				// Trace: page 1 returns 20 items, so hasMoreData is true and scrolling to the end
				// requests page 2. Page 2 returns 5 items, so hasMoreData becomes false and
				// inTransferList holds 25 entries.
				List<IncomeBean> result = data.getData().getItems();

				if (result.size() == InAndOutActivity.this.size) {
					hasMoreData = true;
				} else {
					hasMoreData = false;
				}

				if (!result.isEmpty()) {
					inTransferList.addAll(result);
					mIncomeAdapter.refreshSections(inTransferList);
				}
				
				// The empty view appears only when nothing has accumulated and the current page is
				// page 1.
				if(inTransferList.size() == 0 && pageNum == 1){
					rl_nodata.setVisibility(View.VISIBLE);
					mStickyList.setVisibility(View.GONE);
				}else{
					rl_nodata.setVisibility(View.GONE);
					mStickyList.setVisibility(View.VISIBLE);
				}

				// The whole accumulated list is passed, not just the newly received page.
				mIncomeAdapter.appendToList(inTransferList);
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
			}
		});
	}
	
	
	public void getTradeOutList(boolean isShowLoading, final int page, final int size){
		AbRxJavaUtils.toSubscribe(FinanceApi.getInstance().getCashOutList(page, size), bindToLifecycleDestroy(), new NetSubscriber<BaseNetListBean<CashOutBean>>(isShowLoading ? netWorkLoading : null) {

			@Override
			public void onNext(KKHttpResult<BaseNetListBean<CashOutBean>> data) {

				mStickyList.setAdapter(mOutAdapter);
				if(isFirstRefresh){
					mIncomeAdapter.clear();
					mOutAdapter.clear();
					outTransferList.clear();
				}

				loadmoreHead.findViewById(R.id.ll_loadmore).setVisibility(
						View.GONE);
				loadmoreFoot.findViewById(R.id.ll_loadmore).setVisibility(
						View.GONE);

				// Same flow as the incoming fetch, but for cash-out records.
				List<CashOutBean> outInfos = data.getData().getItems();

				if (outInfos.size() == InAndOutActivity.this.size) {
					hasMoreData = true;
				} else {
					hasMoreData = false;
				}

				if (!outInfos.isEmpty()) {
					outTransferList.addAll(outInfos);
					mOutAdapter.refreshSections(outTransferList);
				}
				
				// This side checks the count of the current page rather than the accumulated list,
				// so page 1 with zero items shows rl_nodata.
				if(outInfos.size() == 0 && pageNum == 1){
					rl_nodata.setVisibility(View.VISIBLE);
					mStickyList.setVisibility(View.GONE);
				}else{
					rl_nodata.setVisibility(View.GONE);
					mStickyList.setVisibility(View.VISIBLE);
				}

				mOutAdapter.appendToList(outTransferList);
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
			}
		});
	}
	

	

	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Forwards the click to the GrowingIO tracking agent before handling it.
		VdsAgent.onItemClick(this, parent, view, position, id);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		isFirstRefresh = false;
		// The item is read from the adapter of the active side and passed as a Serializable extra
		// under a key specific to that side.
		if (flag == 1) { // 转入
			IncomeBean transferInfo = (IncomeBean) mIncomeAdapter
					.getItem(position);
			bundle.putSerializable("transferInfo", transferInfo);
			intent.setClass(this, IncomeDetailActivity.class);
		} else { // 转出
			CashOutBean transferOut = (CashOutBean) mOutAdapter
					.getItem(position);
			bundle.putSerializable("transferOut", transferOut);
			intent.setClass(this, OutDetailActivity.class);
		}
		intent.putExtras(bundle);

		KJActivityManager.create().goTo(this, intent);

	}

	@Override
	@Instrumented
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		VdsAgent.onCheckedChanged(this, group, checkedId);
		// Switching sides cancels any pending top reload and resets all paging state before
		// loading page 1 of the newly checked side.
		isFirstRefresh = false;
		isPull = false;
		tagSwitch = true;
		initVar();
		if (checkedId == R.id.rb_in) { // 转入
			flag = 1;
			rb_in.setChecked(true);
			// The checked button gets white text and the other gets #00abfe. This mirrors the
			// initial colors set in initView.
			rb_out.setTextColor(Color.parseColor("#00abfe"));
			rb_in.setTextColor(Color.parseColor("#ffffff"));

			getTradeInList(false, pageNum, size);
		} else if (checkedId == R.id.rb_out) { // 转出
			flag = 2;
			rb_out.setChecked(true);
			rb_in.setTextColor(Color.parseColor("#00abfe"));
			rb_out.setTextColor(Color.parseColor("#ffffff"));
			getTradeOutList(false, pageNum, size);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from the same manager that initData registered with.
		FActivityManager.getManager().removeActivity(this);
	}

	/**
	 * Sets the list's height to the sum of every row's measured height plus the dividers, so all
	 * rows fit without scrolling. For example, 3 rows of 60px with 2px dividers give 180 + 2 × 2 =
	 * 184. It returns early when the list has no adapter.
	 */
	public static void showListViewAllItem(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);

			// 计算子项View 的宽高

			listItem.measure(0, 0);

			// 计算所有子项的高度

			totalHeight += listItem.getMeasuredHeight();

		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listView.getCount() - 1));

		listView.setLayoutParams(params);

	}

	@Override
	public void onLastItemVisible() {
		isPull = true;
		isFirstRefresh = false;
		if (hasMoreData) {
			loadmoreFoot.setVisibility(View.VISIBLE);
			pageNum++;
			if (flag == 1) { // 转入
				getTradeInList(false, pageNum, size);
			} else { // 转出
				getTradeOutList(false, pageNum, size);
			}
		} else {
			AbToast.show(R.string.loading_no_more);
			loadmoreFoot.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFirstItemVisible() {
		isPull = true;
		isFirstRefresh = true;
		loadmoreHead.findViewById(R.id.ll_loadmore).setVisibility(
				View.VISIBLE);
		pageNum = 1;
		if (flag == 1) { // 转入
			getTradeInList(false, pageNum, size);
		} else { // 转出
			getTradeOutList(false, pageNum, size);
		}

	}
}
