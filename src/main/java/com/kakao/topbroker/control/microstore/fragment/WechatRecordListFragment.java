/*
 * Shows a paged, pull-to-refresh list of WeChat share records, filtered by a type taken from the
 * arguments. initData builds the adapter and a PullRefreshHelper, then loads the first page. A
 * refresh reloads the first page, while load-more asks the helper for the next page number. Each
 * response replaces the adapter contents when it is the first page and appends otherwise. The
 * commonCall hook then updates the empty view and hides the search text. Tapping a record clears
 * its new-view count and sends the visitor-record screen through a page permission check.
 */
package com.kakao.topbroker.control.microstore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.fragment.CBaseFragment;
import com.common.rightmanage.PageName;
import com.common.rightmanage.parsexml.SAXOperateXmlRight;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.WechatShareRecordBean;
import com.kakao.topbroker.bean.post.WechatShareRecordParam;
import com.kakao.topbroker.control.microstore.MicroStoreHouseType;
import com.kakao.topbroker.control.microstore.activity.WechatVisitorRecordActivity;
import com.kakao.topbroker.control.microstore.adapter.WechatRecordListAdapter;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.List;

public class WechatRecordListFragment extends CBaseFragment implements IPullRefreshLister{
    /**
     * Created in initData and null before that, which is why setCanRefresh checks it before use.
     */
    public PullRefreshHelper mPullRefreshHelper;

    /**
     * Stores the record type under the "type" key that initData reads.
     */
    public static WechatRecordListFragment getInstance(int type) {
        WechatRecordListFragment f = new WechatRecordListFragment();
        Bundle b = new Bundle();
        b.putInt("type", type);
        f.setArguments(b);
        return f;
    }
    private int type;
    private WechatRecordListAdapter microStoreShareAdapter;
    protected AbEmptyViewHelper abEmptyViewHelper;
    public KkPullLayout kkPullLayout;
    private RecyclerView xRecyclerView;
    public RecyclerBuild recyclerBuild;  
    /**
     * Remembers the flag so that a value set before initData is applied when the helper is
     * created.
     */
    private boolean canRefresh = true;
    private TextView tvSearch;
    private boolean dataChange = false;

    @Override
    protected int loadView() {
        return R.layout.fragment_wechat_record_list;
    }

    @Override
    protected void initView(View view) {
        kkPullLayout = findView(view, R.id.kkPullLayout);
        xRecyclerView = findView(view, R.id.xRecyclerView);
        tvSearch = findView(view, R.id.tv_search);
        abEmptyViewHelper = new AbEmptyViewHelper(kkPullLayout, getActivity());
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // Falls back to the ALL type when the key is missing or when there are no arguments at
            // all.
            type = getArguments().getInt("type", MicroStoreHouseType.ALL.getValue());
        } else {
            type = MicroStoreHouseType.ALL.getValue();
        }
        microStoreShareAdapter = new WechatRecordListAdapter(getActivity());
        recyclerBuild = new RecyclerBuild(xRecyclerView)
                .setLinerLayout(true)
                .bindAdapter(microStoreShareAdapter, true);
        recyclerBuild.setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                final WechatShareRecordBean wechatShareRecordBean = microStoreShareAdapter.getItem(position);
                // Clears the unread count on the local item and redraws the list so its badge
                // disappears before the next screen opens.
                wechatShareRecordBean.setNewViewNum(0);
                adapter.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.setClass(getContext(), WechatVisitorRecordActivity.class);
                intent.putExtra("house_id_key", microStoreShareAdapter.getItem(position).getHouseShareId());
                // The intent is handed to the page-rights check for the WECHAT_SHARE_RECORD page
                // instead of being started here.
                SAXOperateXmlRight.checkPageRight(getActivity(), PageName.WECHAT_SHARE_RECORD.getValue(), intent);
            }
        });
        mPullRefreshHelper = new PullRefreshHelper(this);
        mPullRefreshHelper.initRefreshView(kkPullLayout);
        mPullRefreshHelper.setRreshEnable(canRefresh);
        // Makes the pull header background transparent.
        kkPullLayout.setHeadColor(mContext.getResources().getColor(R.color.transparent));
        getList(mPullRefreshHelper.getInitPageNum(), true);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setCanRefresh(boolean flag) {
        canRefresh = flag;
        if(mPullRefreshHelper != null){
            mPullRefreshHelper.setRreshEnable(flag);
        }
    }

    @Override
    protected void onReceive(BaseResponse res) {
        super.onReceive(res);
    }

    @Override
    public void onLoadMore() {
        // The helper supplies the page number after the one last loaded.
        getList(mPullRefreshHelper.getLoadMorePageNum(), false);
    }

    @Override
    public void onRefresh() {
        getList(mPullRefreshHelper.getInitPageNum(), false);
    }

    /**
     * The retry action on the empty view reloads from the first page.
     */
    private View.OnClickListener emptyClick = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            getList(mPullRefreshHelper.getInitPageNum(), true);
        }
    };

    /**
     * Builds the request from the fragment's type, the helper's page size and the given page
     * index.
     */
    private void getList(final int pageIndex, boolean loadmore) {
        WechatShareRecordParam wechatShareRecordParam = new WechatShareRecordParam();
        wechatShareRecordParam.setType(type);
        wechatShareRecordParam.setPageSize(mPullRefreshHelper.getPageSize());
        wechatShareRecordParam.setPageIndex(pageIndex);
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).getWechatShareRecord(wechatShareRecordParam)
                .compose(Transform.<List<WechatShareRecordBean>>applyCommonTransform())
                .compose(bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<List<WechatShareRecordBean>>(null) {
                    @Override
                    public void onNext(KKHttpResult<List<WechatShareRecordBean>> result) {
                        // A null result leaves the adapter unchanged, but commonCall still updates
                        // the empty view.
                        if (result != null) {
                            // Chooses replace or append by page number: a first load or refresh
                            // passes the initial page number and replaces the list, while a
                            // load-more passes a later number and appends to it.
                            if (pageIndex == mPullRefreshHelper.getInitPageNum()) {
                                microStoreShareAdapter.replaceAll(result.getData());
                                // The first argument tells the helper whether this was the first
                                // page, and the page data lets it update the pull layout's state.
                                mPullRefreshHelper.listViewNotifyDataSetChanged(true, result.getData(),
                                        kkPullLayout);
                            } else {
                                microStoreShareAdapter.addAll(result.getData());
                                mPullRefreshHelper.listViewNotifyDataSetChanged(false, result.getData(),
                                        kkPullLayout);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void commonCall(Throwable t) {
                        super.commonCall(t);
                        // Subclasses may override refreshHead to use the item count; here it only
                        // hides the search text.
                        refreshHead(microStoreShareAdapter.getItemCount());
                        // Passes the adapter's full data, so the empty view with its retry click
                        // shows only when nothing is loaded at all.
                        abEmptyViewHelper.endRefresh(microStoreShareAdapter.getDatas(), null, emptyClick);
                    }
                });
    }

    //刷新头部
    protected void refreshHead(int itemCount) {
        // itemCount is ignored in this implementation; the search text is hidden after every
        // request.
        tvSearch.setVisibility(View.GONE);
    }
}
