/*
 * Runs a paged pull-to-refresh list: a pull down resets page to 1 and count to 0, a pull up
 * increments page, and both then call doRequestData, which hands off to the subclass's
 * requestData. The subclass passes each page of results back through listViewNotifyDataSetChanged,
 * or GridViewNotifyDataSetChanged for a grid. That call replaces or appends the adapter contents
 * and sets the refresh mode so a pull up is offered only while more pages may remain. handleResult
 * screens a KResponseResult and shows an empty or network state in loadingLayout. loadingLayout
 * and pullToRefreshListView must be non-null once super.onCreateView returns, because
 * setBaseListener uses both without checks.
 */
package com.telnono.main.baseplatform.interfaces;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnono.main.baseplatform.R;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.enums.KHttpResponseStatus;
import com.telnono.main.baseplatform.fragment.BaseFragment;
import com.telnono.main.baseplatform.util.NetUtils;
import com.telnono.main.baseplatform.util.StringUtil;
import com.telnono.main.baseplatform.util.ToastUtils;
import com.telnono.main.baseplatform.view.LoadDialog;
import com.telnono.main.baseplatform.view.manager.LoadingLayout;
import com.telnono.main.baseplatform.vo.KResponseResult;

import java.util.ArrayList;
import java.util.List;

public abstract class FragmentAbsIPullToReView<T> extends BaseFragment{
	//分页
	public int page = 1;
	protected PullToRefreshListView pullToRefreshListView;
	/**
	 * When true, an empty first page clears the adapter and hides loadingLayout instead of showing
	 * the empty image, so a list header stays visible.
	 */
	boolean haveHead;
	//Listview适配器
	protected AbstractAdapter<T> adapter;
	protected LoadingLayout loadingLayout;
	protected LoadDialog ld;
	protected int defaultMsg = R.string.sys_empty;
	protected int defaultImg = R.drawable.ico_null_message;
	/**
	 * When set, this replaces the mode computed after each non-empty load.
	 */
	protected PullToRefreshBase.Mode mode;
	/**
	 * Running total of items received since the last pull down, compared against allCount to
	 * decide whether more pages exist.
	 */
	protected int count = 0;
	/**
	 * Expected page size; when the total is unknown, a page shorter than this is taken as the last
	 * one.
	 */
	protected int pageNum = 14;
	protected PullToRefreshGridView pullToRefreshGridView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any view exists, so a subclass can change defaultMsg, defaultImg, pageNum or
		// mode here.
		getDefaultConfig();
	}

	protected void onListViewLoad() {
		if (pullToRefreshListView != null){
			pullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View	condtiResView = super.onCreateView(inflater, container, savedInstanceState);
		setBaseListener();
		return condtiResView;
	}

	protected void isHeadView(boolean b) {
		haveHead = b;
	}

	/**
	 * With allCount 30 and pageNum 14, pages of 14, 14 and 2 raise count to 14, 28 and 30; the
	 * first two leave BOTH modes on and the third falls back to PULL_FROM_START. With allCount
	 * negative, a page of 14 keeps BOTH and a page of 10 ends paging.
	 */
	protected void listViewNotifyDataSetChanged(List<T> list, int allCount) {
		//当返回list不为空或不是第一页时
		if ((list != null && list.size() >= 1) || page != 1) {
			loadingLayout.hide();
			if (page == 1) {
				adapter.clearTo(list);
			} else {
				adapter.appendToList(list);
			}
			onListViewLoad();
			boolean flag = false;
			if (allCount < 0) {
				if (list == null || pageNum > list.size()) {
					flag = true;
				}
			} else if (list != null && list.size() > 0) {
				count = count + list.size();
				if (allCount > count) {
					flag = false;
				} else {
					flag = true;
				}
			} else {
				flag = true;
			}

			if (flag) {
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			if (mode != null) {
				pullToRefreshListView.setMode(mode);
			}
		} else {
			// An empty or null first page lands here and disables pull up, since there is nothing
			// to page past.
			if (haveHead) {
				adapter.clearTo(new ArrayList<T>());
				loadingLayout.hide();
			} else {
				loadingLayout.setDefault(defaultImg, defaultMsg);
			}
			onListViewLoad();
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	/**
	 * Passing -1 means the total is unknown, so the end is detected only by a short page.
	 */
	protected void listViewNotifyDataSetChanged(List<T> list) {
		listViewNotifyDataSetChanged(list, -1);
	}

	/**
	 * Unlike the list version, this ignores count and any total, and an empty later page changes
	 * nothing.
	 */
	protected void GridViewNotifyDataSetChanged(List<T> list) {
		if ((list != null && list.size() >= 1)) {
			if (page == 1) {
				adapter.clearTo(list);
				loadingLayout.setLoadStop(true, null, 0);
			} else {
				adapter.appendToList(list);
			}
			if (pageNum > list.size()) {
				pullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				pullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
			}
		} else {
			if (page == 1) {
				loadingLayout.setLoadStop(false, null, R.string.sys_empty);
				pullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
	}

	/**
	 * Stops the refresh spinner first whatever the outcome, and returns true only for an OK code.
	 * The two network error codes show the network image only when the adapter is empty, so items
	 * already loaded stay visible.
	 */
	protected boolean handleResult(KResponseResult result) {
		onListViewLoad();
		if (result == null) {
			if (page == 1) {
				loadingLayout.setDefault(defaultImg, defaultMsg);
			}
			return false;
		} else if (result.getCode() != KHttpResponseStatus.OK) {
			if (result.getCode() == KHttpResponseStatus.ERR_RESPONSE) {
				if (adapter.getCount() == 0) {
					loadingLayout.setDefault(R.drawable.ico_network, R.string.network_weak);
				}
				return false;
			} else if (result.getCode() == KHttpResponseStatus.ERR_DEFAULT) {
				if (adapter.getCount() == 0) {
					loadingLayout.setDefault(R.drawable.ico_network, R.string.request_error);
				}
				return false;
			} else if (result.getCode() == 2) {
				ToastUtils.showMessage(context, result.getMessage());
				if (page == 1 && !StringUtil.isListNoNull(adapter.getList())) {
					loadingLayout.setDefault(defaultImg, defaultMsg);
				}
			}
			// Every other non-OK code, including 2 after its toast, ends here and shows the
			// default empty state.
			loadingLayout.setDefault(defaultImg, defaultMsg);
			return false;
		} else {
			return true;
		}
	}


	/**
	 * The retry button repeats the request with the current page value.
	 */
	protected void setBaseListener() {
		loadingLayout.setBtnRetry(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				doRequestData();
			}
		});
		onListViewRefresh();
	}

	public void onListViewRefresh() {
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page = 1;
				// Resetting count here keeps the allCount comparison from adding to totals from
				// earlier loads.
				count = 0;
				String label = DateUtils.formatDateTime(context,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新:" + label);
				doRequestData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// page is raised before the request because requestData reads it to choose which
				// page to fetch.
				page++;
				doRequestData();
			}
		});
	}

	public void doRequestData() {
		if (!NetUtils.checkNetIsAccess(context)) {
			adapter.getCount();
		}
		requestData();
	}

	protected void getDefaultConfig() {

	}

	/**
	 * Reads page to know which page to load; the refresh listeners and the retry button set or
	 * keep page before calling it.
	 */
	public abstract void requestData();
}
