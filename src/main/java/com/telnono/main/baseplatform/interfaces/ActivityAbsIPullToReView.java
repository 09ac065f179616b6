/*
 * Base activity for paged pull-to-refresh lists. A subclass implements requestData to fetch page
 * page of up to pageNum rows, then passes the response through handleResult and the rows to
 * listViewNotifyDataSetChanged or its V2 form. Those calls fill the adapter, switch LoadingLayout
 * between content and empty or error states, and choose the pull directions that stay enabled.
 * Pull-down resets page to 1 and count to 0; pull-up increments page, and both then call
 * doRequestData. loadingLayout and pullToRefreshListView must already be set when onCreate reaches
 * setBaseListener, and adapter before any result arrives.
 */
package com.telnono.main.baseplatform.interfaces;

import android.app.Dialog;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnono.main.baseplatform.R;
import com.telnono.main.baseplatform.activity.BaseNewActivity;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.enums.KHttpResponseStatus;
import com.telnono.main.baseplatform.util.NetUtils;
import com.telnono.main.baseplatform.util.StringUtil;
import com.telnono.main.baseplatform.util.ToastUtils;
import com.telnono.main.baseplatform.view.LoadDialog;
import com.telnono.main.baseplatform.view.manager.LoadingLayout;
import com.telnono.main.baseplatform.vo.KResponseResult;

import java.util.ArrayList;
import java.util.List;

public abstract class ActivityAbsIPullToReView<T> extends BaseNewActivity {
    protected AbstractAdapter<T> adapter;
    protected PullToRefreshBase.Mode mode;
    protected PullToRefreshListView pullToRefreshListView;
    protected PullToRefreshGridView pullToRefreshGridView;
    protected LoadingLayout loadingLayout;
    /**
     * Set when the refresh listener is registered and cleared by onListViewLoad; while true,
     * onListViewRefresh returns at once.
     */
    protected boolean isLoading;
    /**
     * True once the last page is known to be loaded; it then limits the list to pull-down only.
     */
    protected boolean isLoadComplete;
    /**
     * One-based page number; page 1 replaces the list contents, later pages append.
     */
    protected int page = 1;
    /**
     * Rows received since the last pull-down, compared with the server total.
     */
    protected int count = 0;
    /**
     * When true, an empty first page clears the adapter and hides the empty-state layout instead
     * of showing it.
     */
    protected boolean haveHead = false;
    /**
     * Page size; when no total is known, a page shorter than this marks the end.
     */
    protected int pageNum = 20;
    protected LoadDialog ld;
    protected Dialog progressDialog;
    protected String emptyTips = "";

    /**
     * Footer that the V2 path shows after an empty later page; pull-down removes it.
     */
    protected View footView;

    protected int defaultMsg = R.string.sys_empty;
    protected int defaultImg = R.drawable.ico_null_message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseListener();
        getDefaultConfig();
        // Inflated after setBaseListener, which is safe because only the refresh callbacks use it.
        footView = LayoutInflater.from(this).inflate(R.layout.list_footer, null);
    }

    /**
     * Stops the pull-to-refresh animation and clears isLoading; each result path calls it.
     */
    protected void onListViewLoad() {
        if (pullToRefreshListView != null)
            pullToRefreshListView.onRefreshComplete();
        isLoading = false;
    }

    protected void isHeadView(boolean b) {
        haveHead = b;
    }

    /**
     * With a known total, for example total 45 and pageNum 20: page 1 brings 20, so count is 20
     * and the mode is BOTH. Page 2 makes count 40. Page 3 brings 5, so count is 45, which is not
     * below the total. The list is then complete and set to PULL_FROM_START.
     */
    protected void listViewNotifyDataSetChanged(List<T> data, int total) {
        if ((data == null || data.size() < 1) && page == 1) {
            if (haveHead) {
                loadingLayout.hide();
                adapter.clearTo(new ArrayList<T>());
            } else
                loadingLayout.setDefault(defaultImg, defaultMsg);
            onListViewLoad();
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            loadingLayout.hide();
            if (page == 1) {
                adapter.clearTo(data);
            } else {
                adapter.appendToList(data);
            }
            onListViewLoad();

            // Unknown total: 20 rows with pageNum 20 leaves more to load, while 19 rows ends the
            // list.
            if (total < 0) {
                isLoadComplete = data == null || pageNum > data.size();
            } else {
                if (data == null || data.size() <= 0) {
                    isLoadComplete = true;
                } else {
                    count += data.size();
                    isLoadComplete = total <= count;
                }
            }
            if (isLoadComplete)
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            else
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

            // A subclass-set mode overrides the mode just chosen.
            if (mode != null) {
                pullToRefreshListView.setMode(mode);
            }
        }

    }

    /**
     * Passes -1 so completion is judged by page size alone.
     */
    protected void listViewNotifyDataSetChanged(List<T> data) {
        listViewNotifyDataSetChanged(data, -1);
    }

    /**
     * Unlike the first variant, it neither tracks count nor checks a total. An empty later page
     * shows the footer instead, and canPullToRefresh false disables pull-down: the list becomes
     * pull-up only, or fully disabled when empty.
     */
    protected void listViewNotifyDataSetChangedV2(List<T> data, final boolean canPullToRefresh) {
        if ((data == null || data.size() < 1)) {
            if (page == 1) {
                if (haveHead) {
                    loadingLayout.hide();
                    adapter.clearTo(new ArrayList<T>());
                } else
                    loadingLayout.setDefault(defaultImg, defaultMsg);
                onListViewLoad();
                pullToRefreshListView.setMode(canPullToRefresh ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.DISABLED);
            } else {

                // Runs the end-of-list update 500 ms later on the activity's handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onListViewLoad();
                        // Removing before adding keeps one footer copy when several empty pages
                        // arrive in a row.
                        pullToRefreshListView.getRefreshableView().removeFooterView(footView);
                        pullToRefreshListView.getRefreshableView().addFooterView(footView);
                        pullToRefreshListView.setMode(canPullToRefresh ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.DISABLED);

                    }
                }, 500);
            }
        } else {
            loadingLayout.hide();
            if (page == 1) {
                adapter.clearTo(data);
            } else {
                adapter.appendToList(data);
            }
            onListViewLoad();
            if (canPullToRefresh)
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            else
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

            if (mode != null) {
                pullToRefreshListView.setMode(mode);
            }
        }

    }

    protected void listViewNotifyDataSetChangedV2(List<T> data) {
        listViewNotifyDataSetChangedV2(data, true);
    }

    protected void clearList() {
        adapter.clear();
    }

    /**
     * Returns true only for code OK. A null result shows the empty state only on page 1.
     * ERR_RESPONSE and ERR_DEFAULT show network or request error images only while the adapter is
     * empty. Any other non-OK code, including 2 after its toast, reaches the unconditional
     * empty-state call below.
     */
    protected boolean checkResult(KResponseResult data) {
        if (data == null) {
            if (page == 1)
                loadingLayout.setDefault(defaultImg, defaultMsg);
            return false;
        }

        if (data.getCode() != KHttpResponseStatus.OK) {
            if (data.getCode() == KHttpResponseStatus.ERR_RESPONSE) {
                if (adapter.getCount() == 0)
                    loadingLayout.setDefault(R.drawable.ico_network, R.string.network_weak);
                return false;
            } else if (data.getCode() == KHttpResponseStatus.ERR_DEFAULT) {
                if (adapter.getCount() == 0)
                    loadingLayout.setDefault(R.drawable.ico_network, R.string.request_error);
                return false;
            } else if (data.getCode() == 2) {
                ToastUtils.showMessage(context, data.getMessage());
                if (page == 1 && !StringUtil.isListNoNull(adapter.getList())) {
                    loadingLayout.setDefault(defaultImg, defaultMsg);
                }
            }
            loadingLayout.setDefault(defaultImg, defaultMsg);
            return false;
        }
        return true;
    }

    /**
     * Stops the refresh animation before checking, so the spinner ends even when the result is
     * rejected.
     */
    @Override
    protected boolean handleResult(KResponseResult res) {
        onListViewLoad();
        return checkResult(res);
    }

    /**
     * The retry button re-requests the current page without resetting page or count.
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
        if (isLoading) {
            return;
        }
        isLoading = true;
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // The footer is removed on pull-down because the fresh first page may have more
                // pages behind it.
                pullToRefreshListView.getRefreshableView()
                        .removeFooterView(footView);
                count = 0;
                page = 1;
                doRequestData();
                // Builds an abbreviated date-and-time label for the pull header's last-updated
                // text.
                String label = DateUtils.formatDateTime(context,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新:" + label);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request, so requestData reads the next page number.
                page++;
                doRequestData();
            }


        });
    }

    /**
     * The network check's result is not acted on; requestData runs either way.
     */
    public void doRequestData() {
        if (!NetUtils.checkNetIsAccess(context)) {
            adapter.getCount();
        }
        requestData();
    }

    /**
     * Empty hook called at the end of onCreate, after the listeners are wired; subclasses override
     * it to change fields such as defaultImg or pageNum.
     */
    protected void getDefaultConfig() {

    }

    /**
     * Must fetch the rows for page and pageNum, then report them through handleResult and a
     * listViewNotifyDataSetChanged variant.
     */
    public abstract void requestData();
}
