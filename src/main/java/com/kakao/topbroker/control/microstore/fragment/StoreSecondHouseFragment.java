/*
 * Lists second-hand homes from the broker service page by page, with an optional select mode whose
 * ticks survive reloads. A factory stores a flag in the arguments, loadView reads "isSelect"
 * before the base layout step, and getAdapter then builds a single adapter from that flag and the
 * inherited isSendHouse. Page requests arrive through refreshData, go to getMyBuildingList, and
 * its callback fills the adapter and reports to the pull-refresh helper and header. getList
 * returns the ticked homes and startSearch opens the search screen with the loaded ones.
 */
package com.kakao.topbroker.control.microstore.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.kakao.topbroker.bean.version6.SecondHouseItem;
import com.kakao.topbroker.control.main.adapter.SecondHouseAdapter;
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
  * Description :二手房
  */
public class StoreSecondHouseFragment extends BaseMicroStoreFragment<SecondHouseItem> {
    /**
     * Built lazily by getAdapter; the callback, startSearch and getList use it without a null
     * check except in getList.
     */
    private CommonRecyclerviewAdapter<SecondHouseItem> mAdapter;
    /**
     * Set from the arguments in loadView; false unless getInstanceSelect passed true.
     */
    private boolean isSelect;

    public static StoreSecondHouseFragment getInstance() {
        return new StoreSecondHouseFragment();
    }

    public static StoreSecondHouseFragment getInstanceSelect(boolean isSelect) {
        StoreSecondHouseFragment fragment = new StoreSecondHouseFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSelect", isSelect);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Puts only "isSendHouse" into the bundle, so isSelect remains false for this fragment.
     */
    public static StoreSecondHouseFragment getInstance(boolean isSendHouse) {
        StoreSecondHouseFragment fragment = new StoreSecondHouseFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSendHouse", isSendHouse);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int loadView() {
        // Read here, before super.loadView(), so the flag is set before later setup steps build
        // the adapter.
        if (getArguments() != null) {
            isSelect = getArguments().getBoolean("isSelect", false);
        }
        return super.loadView();
    }

    @Override
    public CommonRecyclerviewAdapter<SecondHouseItem> getAdapter() {
        if (mAdapter == null) {
            // Only the first call creates the adapter, fixing isSelect and isSendHouse as they are
            // at that moment.
            mAdapter = new SecondHouseAdapter(getActivity(), isSelect, isSendHouse);
        }
        return mAdapter;
    }

    @Override
    public int getType() {
        return MicroStoreHouseType.SECOND.getValue();
    }

    @Override
    public void refreshData(boolean showLoading, int pageNum, int pageSize) {
        getMyBuildingList(showLoading, pageNum, pageSize);
    }

    @Override
    public void startSearch() {
        // Requires the adapter to exist; the loaded items, with their tick state, go to the search
        // screen.
        MicroStoreSearchActivity.launchWithSecond((Activity) mContext, isSelect, isSendHouse, mAdapter.getDatas());
    }

    public void getMyBuildingList(boolean showLoading, final int pageNum, int pageSize) {
        // Does nothing when the fragment is detached, so no request is made without a host.
        if (!isAdded()) {
            return;
        }

        // Binding to the destroy event stops delivery after the fragment goes away; passing null
        // instead of netWorkLoading means no loading overlay.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getHouseSecondVdianList(pageNum, pageSize)
                .compose(Transform.applyCommonTransform())
                .compose(bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<WrapList<SecondHouseItem>>(showLoading ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<WrapList<SecondHouseItem>> data) {
                        // A null body or null payload ends the callback without changing the list.
                        if (data == null || data.getData() == null) {
                            return;
                        }
                        List<SecondHouseItem> list = data.getData().getItems();

                        // Only in select mode: every new item sharing an id with a ticked old item
                        // is marked ticked. Example: old items 3 and 5, with 5 ticked, and new
                        // page 5 and 8 give a new 5 that is ticked and an 8 that is not.
                        if (isSelect && list != null && mAdapter.getDatas() != null) {
                            for (SecondHouseItem oldHouseItem : mAdapter.getDatas()) {
                                if (oldHouseItem.isSelect()) {
                                    for (SecondHouseItem newHouseItem : list) {
                                        if (newHouseItem.getId() == oldHouseItem.getId()) {
                                            newHouseItem.setSelect(true);
                                        }
                                    }
                                }
                            }
                        }

                        // Matching the helper's initial page means a refresh, so the data is
                        // swapped out; any other page is a load-more and is appended.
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
                        // Passes the failure to the helper so the pull layout leaves its loading
                        // state.
                        mPullRefreshHelper.listViewNotifyDataSetChanged(e, kkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                        // Refreshes the header from the adapter's item count after every finished
                        // request.
                        refreshHead(mAdapter.getItemCount());
                    }
                });
    }

    /**
     * Collects the ticked homes into a fresh list; with no adapter or no items it returns an empty
     * list.
     */
    public List<SecondHouseItem> getList() {
        List<SecondHouseItem> secondHouseItems = new ArrayList<>();
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            for (SecondHouseItem secondHouseItem : mAdapter.getDatas()) {
                if (secondHouseItem.isSelect()) {
                    secondHouseItems.add(secondHouseItem);
                }
            }
        }
        return secondHouseItems;
    }
}
