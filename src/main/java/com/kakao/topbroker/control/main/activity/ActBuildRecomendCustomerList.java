/*
 * Sets up a screen with a pull-to-refresh list and an empty-state view: initView finds the views,
 * sets the no-building message and image, and creates the paging helper. initData then binds a
 * MyCollectBuildAdapter in a linear layout and attaches the helper to the pull layout. The helper
 * reports refresh and load-more gestures back through IPullRefreshLister.
 */
package com.kakao.topbroker.control.main.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.main.adapter.MyCollectBuildAdapter;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;

public class ActBuildRecomendCustomerList extends CBaseActivity implements IPullRefreshLister {
	private KkPullLayout kkPullLayout;
	private RecyclerView xRecyclerView;
	private AbEmptyViewHelper abEmptyViewHelper;
	private PullRefreshHelper mPullRefreshHelper;
	private MyCollectBuildAdapter mMyCollectBuildAdapter;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.act_buildrecomendcustomerlist);
	}

	@Override
	protected void initView() {
		kkPullLayout = (KkPullLayout) findView(R.id.kkPullLayout);
		xRecyclerView = (RecyclerView) findView(R.id.xRecyclerView);
		// The empty-state helper is built on the pull layout, so kkPullLayout must be found first.
		abEmptyViewHelper = new AbEmptyViewHelper(kkPullLayout,this);
		abEmptyViewHelper.setEmtyViewData(getString(R.string.no_building_tips), R.drawable.common_empty_buildlist);
		// page size 10, first page 1
		mPullRefreshHelper = new PullRefreshHelper(10,1,this);
	}

	@Override
	protected void initData() {
		mMyCollectBuildAdapter = new MyCollectBuildAdapter(this);
		new RecyclerBuild(xRecyclerView).setLinerLayout(true).bindAdapter(mMyCollectBuildAdapter, true);
		// Needs kkPullLayout from initView, so initView has to run before initData.
		mPullRefreshHelper.initRefreshView(kkPullLayout);
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onRefresh() {

	}

	@Override
	protected void setListener() {

	}
}
