/*
 * Shows the full result list for a fixed query taken from the intent, read from one of two sources
 * picked by the type extra. A type of 0 loads the sell or rent house list chosen by houseType, and
 * any other value loads the network house list. type drives every branch in the class: the header
 * title, which adapter is created, which fetch method the first load, refresh, load-more and retry
 * call, and which details screen a tap opens. Only the adapter for the chosen source is created,
 * so the other stays null. initData builds the list, then the PullRefreshHelper, then loads the
 * first page, and the helper calls back onRefresh and onLoadMore.
 */
package com.kakao.second.house;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.bean.NetworkHouseListBean;
import com.kakao.second.bean.SecondHouseListVO;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.kakao.second.house.adapter.HouseListAdapter;
import com.kakao.second.house.adapter.NetworkHouseListAdapter;
import com.kakao.second.http.SecondApiManager;
import com.kakao.topbroker.bean.app.BaseNetListBean;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.HashMap;
import java.util.Map;

public class ActivitySearchHouseMore extends CBaseActivity implements IPullRefreshLister {

    /**
     * type selects the source, houseType goes to the adapters and the requests, and query is the
     * fixed keyword used for every page.
     */
    public static void start(Activity activity, int type, int houseType, String query) {
        Intent intent = new Intent(activity, ActivitySearchHouseMore.class);
        intent.putExtra("type", type);
        intent.putExtra("houseType", houseType);
        intent.putExtra("query", query);
        KJActivityManager.create().goTo(activity, intent);
    }

    private KkPullLayout kkPullLayout;
    private RecyclerView xRecyclerView;
    private AbEmptyViewHelper abEmptyViewHelper;

    /**
     * Empty-view retry: hides the view and reloads the first page, with the loading dialog, from
     * the same source as the first load.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            abEmptyViewHelper.hideEmptyView();
            if (type == 0) {
                getSecondHouseList(true, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
            } else {
                getNetworkSecondHouseList(true, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
            }
        }
    };
    /**
     * 0 means the house list source; any other value means the network source.
     */
    private int type;
    private String query;
    private PullRefreshHelper mPullRefreshHelper;
    private HouseListAdapter houseListAdapter;
    private NetworkHouseListAdapter networkHouseListAdapter;
    /**
     * Defaults to 1; it decides sell versus rent for the house list and is sent as houseType to
     * the network list.
     */
    private int houseType;

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        // The extras are read here because initData and both fetchers depend on type, houseType
        // and query.
        type = getIntent().getIntExtra("type", 0);
        houseType = getIntent().getIntExtra("houseType", 1);
        query = getIntent().getStringExtra("query");
        // The title names the source being shown.
        if (type == 0) {
            headerBar.setTitle(BaseLibConfig.getString(R.string.all_building_from_xg));
        } else {
            headerBar.setTitle(BaseLibConfig.getString(R.string.all_building_from_network));
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_neartoonline);
    }

    @Override
    protected void initView() {
        kkPullLayout = (KkPullLayout) findView(R.id.kkPullLayout);
        xRecyclerView = (RecyclerView) findView(R.id.xRecyclerView);
        // The empty view is laid over the pull layout with the no-building message and image.
        abEmptyViewHelper = new AbEmptyViewHelper(kkPullLayout, this);
        abEmptyViewHelper.setEmtyViewData(getString(R.string.no_building_tips), R.drawable.common_empty_buildlist);
    }

    @Override
    protected void initData() {
        if (type == 0) {
            // Both branches use a vertical list with the same 15dp and 10dp spacing; only the
            // adapter for the chosen source is built and bound.
            houseListAdapter = new HouseListAdapter(this, houseType);
            new RecyclerBuild(xRecyclerView).setLinerLayout(true).bindAdapter(houseListAdapter, true).setItemSpaceWithMargin(AbScreenUtil.dip2px(15f), AbScreenUtil.dip2px(10f), -1);
            houseListAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
                @Override
                public void onclick(int id, ViewRecycleHolder viewRecycleHolder) {
                    // Only taps on rl_main open details here; other view ids inside the row are
                    // ignored.
                    switch (id) {
                        case R.id.rl_main:
                            HouseDetailsActivity.startSelf(mContext, houseListAdapter.getItem(viewRecycleHolder.getAdapterPosition()).getSecondHouseVO().getHouseId(), houseType);
                            break;
                    }
                }
            });
        } else {
            networkHouseListAdapter = new NetworkHouseListAdapter(this, houseType);
            new RecyclerBuild(xRecyclerView).setLinerLayout(true).bindAdapter(networkHouseListAdapter, true).setItemSpaceWithMargin(AbScreenUtil.dip2px(15f), AbScreenUtil.dip2px(10f), -1);
            networkHouseListAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
                @Override
                public void onclick(int id, ViewRecycleHolder viewRecycleHolder) {
                    // Any click in a network row opens its details, whatever view id was tapped,
                    // passing both the house id and the source id.
                    NetworkHouseDetailsActivity.startSelf(mContext, networkHouseListAdapter.getItem(viewRecycleHolder.getAdapterPosition()).getHouseId(),
                            networkHouseListAdapter.getItem(viewRecycleHolder.getAdapterPosition()).getSourceId(), houseType);
                }
            });
        }
        // Created after the adapters and before the first fetch, because the fetchers read its
        // page numbers; passing this registers the activity for onRefresh and onLoadMore.
        mPullRefreshHelper = new PullRefreshHelper(10, 1, this);
        mPullRefreshHelper.initRefreshView(kkPullLayout);
        // The first load shows the loading dialog.
        if (type == 0)
            getSecondHouseList(true, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
        else
            getNetworkSecondHouseList(true, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
    }

    /**
     * Item listeners are attached in initData, so nothing is set here.
     */
    @Override
    protected void setListener() {

    }

    @Override
    public void onLoadMore() {
        // Loads the next page from the helper without the loading dialog; onNext appends it to the
        // list.
        if (type == 0) {
            getSecondHouseList(false, mPullRefreshHelper.getLoadMorePageNum(), mPullRefreshHelper.getPageSize());
        } else {
            getNetworkSecondHouseList(false, mPullRefreshHelper.getLoadMorePageNum(), mPullRefreshHelper.getPageSize());
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the first page without the dialog, so onNext replaces the list
        // instead of appending.
        if (type == 0) {
            getSecondHouseList(false, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
        } else {
            getNetworkSecondHouseList(false, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
        }
    }

    /**
     * 获取二手房列表
     */
    public void getSecondHouseList(boolean isShowLoading, int pageIndex, int pageSize) {
        // Called only when type is 0. The sell or rent endpoint is picked from houseType, not
        // type, and the request is tied to the activity's destroy.
        Map<String, Object> map = new HashMap<>();
        map.put("queryType", 2);
        map.put("sortType", 4);
        map.put("keyWords", query);
        map.put("cityId", AbUserCenter.getCityId());
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        AbRxJavaUtils.toSubscribe(CooperationUtils.isSell(houseType)
                ? SecondApiManager.getInstance().getSellSecondHouseList(map)
                : SecondApiManager.getInstance().getRentSecondHouseList(map), bindToLifecycleDestroy(), new NetSubscriber<BaseNetListBean<SecondHouseListVO>>(isShowLoading ? netWorkLoading : null) {
            @Override
            public void onNext(KKHttpResult<BaseNetListBean<SecondHouseListVO>> baseNetBean) {
                // A first-page index replaces the list and any other index appends. For example,
                // after a refresh the first page replaces the old rows, and the load-more that
                // follows adds to them.
                if (pageIndex == mPullRefreshHelper.getInitPageNum()) {
                    houseListAdapter.replaceAll(baseNetBean.getData().getItems());
                    mPullRefreshHelper.listViewNotifyDataSetChanged(true, baseNetBean.getData().getItems(), kkPullLayout);
                } else {
                    houseListAdapter.addAll(baseNetBean.getData().getItems());
                    mPullRefreshHelper.listViewNotifyDataSetChanged(false, baseNetBean.getData().getItems(), kkPullLayout);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Lets the pull helper end the refresh or load-more state for the failed request.
                mPullRefreshHelper.listViewNotifyDataSetChanged(e, kkPullLayout);
            }

            @Override
            public void commonCall(Throwable e) {
                super.commonCall(e);
                // Gives the empty-view helper the data of the adapter matching type, plus the
                // error and the retry listener; in this method's callers that adapter is
                // houseListAdapter.
                abEmptyViewHelper.endRefresh(type == 0 ? houseListAdapter.getDatas() : networkHouseListAdapter.getDatas(), e, onClickListener);

            }
        });
    }


    /**
     * 获取二手房列表
     */
    public void getNetworkSecondHouseList(boolean isShowLoading, int pageIndex, int pageSize) {
        // Sends the same parameters as the house list plus houseType, to a single network endpoint
        // for both sell and rent.
        Map<String, Object> map = new HashMap<>();
        map.put("queryType", 2);
        map.put("sortType", 4);
        map.put("keyWords", query);
        map.put("cityId", AbUserCenter.getCityId());
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        map.put("houseType", houseType);
        AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().getNetworkSecondHouseList(map), bindToLifecycleDestroy(), new NetSubscriber<BaseNetListBean<NetworkHouseListBean>>(isShowLoading ? netWorkLoading : null) {
            @Override
            public void onNext(KKHttpResult<BaseNetListBean<NetworkHouseListBean>> baseNetBean) {
                // Uses the same first-page test as the house list: replace on the first page,
                // append otherwise.
                if (pageIndex == mPullRefreshHelper.getInitPageNum()) {
                    networkHouseListAdapter.replaceAll(baseNetBean.getData().getItems());
                    mPullRefreshHelper.listViewNotifyDataSetChanged(true, baseNetBean.getData().getItems(), kkPullLayout);
                } else {
                    networkHouseListAdapter.addAll(baseNetBean.getData().getItems());
                    mPullRefreshHelper.listViewNotifyDataSetChanged(false, baseNetBean.getData().getItems(), kkPullLayout);
                }
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mPullRefreshHelper.listViewNotifyDataSetChanged(e, kkPullLayout);
            }

            @Override
            public void commonCall(Throwable e) {
                super.commonCall(e);
                // Uses networkHouseListAdapter directly, since this fetcher runs only when type is
                // not 0.
                abEmptyViewHelper.endRefresh(networkHouseListAdapter.getDatas(), e, onClickListener);

            }
        });
    }
}
