/*
 * Shows a paged list of rental listings from the broker service and, in select mode, lets items be
 * ticked and keeps those ticks across reloads. The static factories put one flag in the arguments,
 * initData reads "isSelect" before the base setup runs, and getAdapter builds one cached adapter
 * from the flags. refreshData hands each page request to getMyBuildingList, whose callback
 * replaces or appends adapter data and informs the shared pull-refresh helper and header. getList
 * reads the ticked items back, and startSearch hands the loaded items to the search screen.
 */
package com.kakao.topbroker.control.microstore.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.kakao.topbroker.bean.version6.RentHouseItem;
import com.kakao.topbroker.control.main.adapter.RentHouseAdapter;
import com.kakao.topbroker.control.microstore.MicroStoreHouseType;
import com.kakao.topbroker.control.microstore.activity.MicroStoreSearchActivity;
import com.kakao.topbroker.http.WrapList;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.List;

/*
  * Description :租房
  */
public class StoreRentHouseFragment extends BaseMicroStoreFragment<RentHouseItem> {
    /**
     * Created once by getAdapter and then reused; the network callback, startSearch and getList
     * read it directly, so getAdapter must have run before them.
     */
    private CommonRecyclerviewAdapter<RentHouseItem> mAdapter;
    /**
     * True only when the "isSelect" argument was set; it turns on ticking in the adapter and the
     * keeping of ticks across page loads.
     */
    private boolean isSelect;

    public static StoreRentHouseFragment getInstance() {
        return new StoreRentHouseFragment();
    }

    public static StoreRentHouseFragment getInstanceSelect(boolean isSelect) {
        StoreRentHouseFragment fragment = new StoreRentHouseFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSelect", isSelect);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the flag under "isSendHouse"; no "isSelect" key is set, so select mode stays off.
     */
    public static StoreRentHouseFragment getInstance(boolean isSendHouse) {
        StoreRentHouseFragment fragment = new StoreRentHouseFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSendHouse", isSendHouse);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        // Fragments made by getInstance() have no arguments, so isSelect keeps its false default.
        if (getArguments() != null) {
            isSelect = getArguments().getBoolean("isSelect", false);
        }

        // Called after the flag is read so that anything the base setup does through getAdapter
        // sees the final value.
        super.initData();
    }

    @Override
    protected int loadView() {
        return super.loadView();
    }

    @Override
    public CommonRecyclerviewAdapter<RentHouseItem> getAdapter() {
        // The flags are captured here, so changing isSelect later does not change an adapter that
        // already exists.
        if (mAdapter == null) {
            mAdapter = new RentHouseAdapter(getActivity(), isSelect, isSendHouse);
        }
        return mAdapter;
    }

    @Override
    public int getType() {
        return MicroStoreHouseType.RENT.getValue();
    }

    @Override
    public void refreshData(boolean showLoading, int pageNum, int pageSize) {
        getMyBuildingList(showLoading, pageNum, pageSize);
    }

    @Override
    public void startSearch() {
        // Casts the context to an Activity and passes the items loaded so far, ticks included.
        MicroStoreSearchActivity.launchWithRent((Activity) mContext, isSelect, isSendHouse, mAdapter.getDatas());
    }

    public void getMyBuildingList(boolean showLoading, final int pageNum, int pageSize) {
        // Skips the request when the fragment is not attached, such as a refresh arriving after
        // removal.
        if (!isAdded()) {
            return;
        }

        // The lifecycle binding drops the callback once the fragment is destroyed; the loading
        // overlay is passed only when showLoading is true.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getHouseRentVdianList(pageNum, pageSize)
                .compose(Transform.applyCommonTransform())
                .compose(bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<WrapList<RentHouseItem>>(showLoading ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<WrapList<RentHouseItem>> data) {
                        // An empty response leaves the list untouched; no adapter or helper update
                        // happens in this branch.
                        if (data == null || data.getData() == null) {
                            return;
                        }
                        List<RentHouseItem> list = data.getData().getItems();

                        // Carries ticks forward by id: each new item whose id matches an already
                        // ticked item is ticked too. Example: item 7 was ticked and the reloaded
                        // first page holds item 7 again, so that new object is marked and
                        // replaceAll below does not lose the choice. This costs old count times
                        // new count comparisons.
                        if (isSelect && list != null && mAdapter.getDatas() != null) {
                            for (RentHouseItem oldHouseItem : mAdapter.getDatas()) {
                                if (oldHouseItem.isSelect()) {
                                    for (RentHouseItem newHouseItem : list) {
                                        if (newHouseItem.getId() == oldHouseItem.getId()) {
                                            newHouseItem.setSelect(true);
                                        }
                                    }
                                }
                            }
                        }

                        // The initial page replaces the data and any other page is appended; if
                        // the initial page is 1, pageNum 1 replaces and pageNum 2 appends.
                        if (pageNum == mPullRefreshHelper.getInitPageNum()) {
                            mAdapter.replaceAll(list);
                            mPullRefreshHelper.listViewNotifyDataSetChanged(true, list, kkPullLayout);
                        } else {
                            mAdapter.addAll(list);
                            mPullRefreshHelper.listViewNotifyDataSetChanged(false, list, kkPullLayout);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Lets the helper end the pull layout's refresh or load-more state with
                        // the error.
                        mPullRefreshHelper.listViewNotifyDataSetChanged(e, kkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                        // Runs after success or failure and updates the header with the current
                        // item count.
                        refreshHead(mAdapter.getItemCount());
                    }
                });
    }

    /**
     * Returns a new list of the ticked items in adapter order; it is empty when the adapter is
     * missing or holds nothing.
     */
    public List<RentHouseItem> getList() {
        List<RentHouseItem> rentHouseItems = new ArrayList<>();
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            for (RentHouseItem rentHouseItem : mAdapter.getDatas()) {
                if (rentHouseItem.isSelect()) {
                    rentHouseItems.add(rentHouseItem);
                }
            }
        }
        return rentHouseItems;
    }
}
