/*
 * Lists the users who praised the post named by the "postGid" intent extra, using numbered pages
 * of pageNum entries. The list can be pulled both down and up. processLogic loads with the loading
 * indicator, requestData without it. The back view closes the screen.
 */
package com.kakao.club.activity;

import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.common.support.utils.UserCache;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kakao.club.adapter.PraiseListAdapter;
import com.kakao.club.util.ClubApi;
import com.kakao.club.util.ConfigMe;
import com.kakao.club.view.HeadBar;
import com.kakao.club.vo.ListVO;
import com.kakao.club.vo.SimpleBrokerInfoVO;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.interfaces.ActivityAbsIPullToReView;
import com.telnono.main.baseplatform.util.ToastUtils;
import com.telnono.main.baseplatform.view.manager.LoadingLayout;

import java.util.List;

/**
 * 点赞列表
 */

public class PraiseListActivity extends ActivityAbsIPullToReView<SimpleBrokerInfoVO> {

	HeadBar headBar;
	ListView listView;
	String postGid;

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void requestData() {
		getPraiseList(false);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_praise_list);
	}

	@Override
	protected void initView() {
		loadingLayout = (LoadingLayout) findViewById(R.id.loadLayout);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lvList);
		// BOTH enables pull-down refresh and pull-up loading of further pages.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = pullToRefreshListView.getRefreshableView();
		// initData assigns pageNum again from ConfigMe.pageSize, and the later of the two
		// assignments decides the page size sent.
		pageNum = 200;
		headBar = (HeadBar) findViewById(R.id.title_head);
	}

	@Override
	protected void initData() {
		postGid = getIntent().getStringExtra("postGid");

		headBar.setTitleTvString(R.string.club_praise_list_title);
		headBar.setImgView(false);
		headBar.setRightBtn(false);
		// The adapter gets this screen's handler as well as the context.
		adapter = new PraiseListAdapter(context, handler);
		listView.setAdapter(adapter);
		pageNum = ConfigMe.pageSize;

	}

	@Override
	protected void setListener() {
		findViewById(R.id.rvBack).setOnClickListener(this);
		setBaseListener();
	}

	@Override
	protected void processLogic() {
		getPraiseList(true);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.rvBack:
				finish();
				break;

			default:
				break;
		}
	}

	private void getPraiseList(boolean isShowLoading) {
		// The request asks for the current page of pageNum entries for postGid: page 1 on open and
		// on a pull-down, the next page on each pull-up.
		AbRxJavaUtils.toSubscribe(ClubApi.getInstance().getPraiseList(UserCache.getInstance().getUser().getBrokerClubId(),
				page, pageNum, postGid), bindToLifecycleDestroy(), new NetSubscriber<ListVO<SimpleBrokerInfoVO>>
				(isShowLoading ? netWorkLoading : null) {
			@Override
			public void onNext(KKHttpResult<ListVO<SimpleBrokerInfoVO>> result) {
				ListVO<SimpleBrokerInfoVO> data = result.getData();
				if (data == null) {
					// A response without data shows a long toast and leaves the list as it was.
					ToastUtils.showMessage(PraiseListActivity.this, R.string.no_data_returned, Toast.LENGTH_LONG);
					return;
				}
				List<SimpleBrokerInfoVO> clubPostReplyRecordVOs = data.Items;
				listViewNotifyDataSetChanged(clubPostReplyRecordVOs);
			}

			@Override
			public void onCompleted() {
				super.onCompleted();
				// After the base completion handling, ld is hidden only if it exists and is still
				// showing, so a null or already hidden dialog is skipped.
				if (ld != null && ld.isShowing()) {
					ld.hide();
				}
			}
		});
	}

	@Override
	public void onReceive(BaseResponse baseResponse) {

	}
}
