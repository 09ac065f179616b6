/*
 * Loads the broker's housing estates page by page into a list that can run in a select mode
 * keeping ticks between loads. Its one factory always writes "isSelect", loadView reads it before
 * the base layout step, and getAdapter builds a cached adapter from it alone. refreshData forwards
 * page requests to getMyBuildingList, whose callback replaces or extends the adapter data and
 * updates the pull-refresh helper and header. getList returns the ticked estates and startSearch
 * passes the loaded ones to the search screen.
 */
package com.kakao.topbroker.control.microstore.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.kakao.topbroker.bean.version6.VillageItem;
import com.kakao.topbroker.control.main.adapter.VillageAdapter;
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
  * Description :楼盘
  */
public class StoreVillageFragment extends BaseMicroStoreFragment<VillageItem> {
    /**
     * Cached adapter made by getAdapter; later code reads it directly, so it must exist first.
     */
    private CommonRecyclerviewAdapter<VillageItem> mAdapter;
    /**
     * Copied from the arguments in loadView; when no arguments exist it stays false.
     */
    private boolean isSelect;

    /**
     * The only factory, so every instance made here carries an explicit "isSelect" value.
     */
    public static StoreVillageFragment getInstance(boolean isSelect) {
        StoreVillageFragment fragment = new StoreVillageFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSelect", isSelect);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int loadView() {
        // Read before super.loadView() so that the adapter, once built, sees the chosen mode.
        if (getArguments() != null) {
            isSelect = getArguments().getBoolean("isSelect", false);
        }
        return super.loadView();
    }

    @Override
    public CommonRecyclerviewAdapter<VillageItem> getAdapter() {
        if (mAdapter == null) {
            // Unlike the other house lists, this adapter takes only the select flag; it is fixed
            // at first creation.
            mAdapter = new VillageAdapter(getActivity(), isSelect);
        }
        return mAdapter;
    }

    @Override
    public int getType() {
        return MicroStoreHouseType.VILLAGE.getValue();
    }

    @Override
    public void refreshData(boolean showLoading, int pageNum, int pageSize) {
        getMyBuildingList(showLoading, pageNum, pageSize);
    }

    @Override
    public void startSearch() {
        // Still passes the inherited isSendHouse, along with the mode and the loaded estates.
        MicroStoreSearchActivity.launchWithVillage((Activity) mContext, isSelect, isSendHouse, mAdapter.getDatas());
    }

    /**
     * 获取楼盘列表
     */
    public void getMyBuildingList(boolean showLoading, final int pageNum, int pageSize) {
        // Bails out when the fragment is not attached to an activity.
        if (!isAdded()) {
            return;
        }

        // The request is tied to the fragment's destroy event, and the overlay is shown only when
        // showLoading is true.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getVillageVdianList(pageNum, pageSize)
                .compose(Transform.applyCommonTransform())
                .compose(bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<WrapList<VillageItem>>(showLoading ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<WrapList<VillageItem>> data) {
                        // No body or no payload: the list keeps its current content.
                        if (data == null || data.getData() == null) {
                            return;
                        }
                        List<VillageItem> list = data.getData().getItems();


                        // Keeps ticks across reloads: a new estate whose id equals a ticked old
                        // estate's id is ticked again. Example: ticked estate 12 reloaded on page
                        // 1 arrives as a new object and is marked before replaceAll swaps it in.
                        if (isSelect && list != null && mAdapter.getDatas() != null) {
                            for (VillageItem oldHouseItem : mAdapter.getDatas()) {
                                if (oldHouseItem.isSelect()) {
                                    for (VillageItem newHouseItem : list) {
                                        if (newHouseItem.getId() == oldHouseItem.getId()) {
                                            newHouseItem.setSelect(true);
                                        }
                                    }
                                }
                            }
                        }

                        // Initial page replaces, later pages append, and the helper is told which
                        // case applied along with the new items.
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
                        // Reports the failure so the pull layout ends its refresh or load-more.
                        mPullRefreshHelper.listViewNotifyDataSetChanged(e, kkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                        // After success or error, the header shows the adapter's current count.
                        refreshHead(mAdapter.getItemCount());
                    }
                });
    }

    /**
     * Gathers ticked estates into a new list in adapter order, or returns an empty list when there
     * are none.
     */
    public List<VillageItem> getList() {
        List<VillageItem> villageItems = new ArrayList<>();
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            for (VillageItem villageItem : mAdapter.getDatas()) {
                if (villageItem.isSelect()) {
                    villageItems.add(villageItem);
                }
            }
        }
        return villageItems;
    }
}
