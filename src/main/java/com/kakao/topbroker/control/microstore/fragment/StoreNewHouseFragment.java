/*
 * Micro-store list for new-house listings or, depending on the type argument, sojourn listings,
 * with an optional select mode in which rows can be ticked. The factory methods store the type
 * together with isSelect or isSendHouse in the arguments. loadView reads type and isSelect, the
 * base reads isSendHouse, and getAdapter builds the adapter once from these values. refreshData
 * fetches a page of the broker's buildings for the type, carries earlier ticks over to rows with
 * matching ids, replaces or appends rows, then reports the adapter count to refreshHead. getList
 * collects the ticked rows.
 */
package com.kakao.topbroker.control.microstore.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.kakao.topbroker.bean.version6.NewHouseItem;
import com.kakao.topbroker.control.main.adapter.AllBuildItemAdapter_4;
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

public class StoreNewHouseFragment extends BaseMicroStoreFragment<NewHouseItem> {

    private int type;
    private boolean isSelect;

    private CommonRecyclerviewAdapter<NewHouseItem> mAdapter;

    public static StoreNewHouseFragment getInstance(int type) {
        StoreNewHouseFragment fragment = new StoreNewHouseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Select mode only; isSendHouse keeps its false default.
     */
    public static StoreNewHouseFragment getInstanceSelect(int type, boolean isSelect) {
        StoreNewHouseFragment fragment = new StoreNewHouseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("isSelect", isSelect);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * isSendHouse is not read here but by the base class in initData.
     */
    public static StoreNewHouseFragment getInstance(int type, boolean isSendHouse) {
        StoreNewHouseFragment fragment = new StoreNewHouseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("isSendHouse", isSendHouse);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int loadView() {
        // getAdapter builds the adapter from isSelect, so type and isSelect have to be read from
        // the arguments before its first call.
        if (getArguments() != null) {
            // A missing type defaults to the new-house value.
            type = getArguments().getInt("type", MicroStoreHouseType.NEW.getValue());
            isSelect = getArguments().getBoolean("isSelect");
        }
        return super.loadView();
    }

    @Override
    public CommonRecyclerviewAdapter<NewHouseItem> getAdapter() {
        // Built on the first call and reused afterwards, so the isSelect and isSendHouse values at
        // that moment stay fixed for the adapter.
        if (mAdapter == null) {
            mAdapter = new AllBuildItemAdapter_4(getActivity(), isSelect, isSendHouse,true);
        }
        return mAdapter;
    }

    @Override
    public int getType() {
        return type;
    }

    /**
     * 搜索相关
     */
    @Override
    public void startSearch() {

        // Only the new-house and sojourn types open a search, passing along the rows already
        // loaded; any other type does nothing.
        if (type == MicroStoreHouseType.NEW.getValue()) {
            MicroStoreSearchActivity.launchWithNew((Activity) mContext, isSelect, isSendHouse,mAdapter.getDatas());

        } else if (type == MicroStoreHouseType.SOJOURN.getValue()) {
            MicroStoreSearchActivity.launchWithSJ((Activity) mContext, isSelect, isSendHouse, mAdapter.getDatas());
        }
    }
    @Override
    public void refreshData(boolean isShowLoading, int pageNum, int pageSize) {
        getMyBuildingList(isShowLoading, pageNum, pageSize);
    }

    public void getMyBuildingList(boolean isShowLoading, final int pageNum, int pageSize) {
        // No request is made while the fragment is not attached.
        if (!isAdded()) return;

        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).getMyBuildingListVdian(pageNum, pageSize, type)
                .compose(Transform.applyCommonTransform())
                .compose(bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<WrapList<NewHouseItem>>(isShowLoading ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<WrapList<NewHouseItem>> response) {
                        if (response != null && response.getData() != null) {
                            List<NewHouseItem> list = response.getData().getItems();

                            // 原来有数据是否已经选中, 如果选中，勾上
                            if (isSelect && list != null && mAdapter.getDatas() != null) {
                                for (NewHouseItem newHouseItem : mAdapter.getDatas()) {
                                    if (newHouseItem.isSelect()) {
                                        for (NewHouseItem newHouseItem1 : list) {
                                            if (newHouseItem1.getId() == newHouseItem.getId()) {
                                                newHouseItem1.setSelect(true);
                                            }
                                        }
                                    }
                                }
                            }

                            // The initial page replaces all rows and any later page is appended,
                            // with the helper told which case applied.
                            if (pageNum == mPullRefreshHelper.getInitPageNum()) {
                                mAdapter.replaceAll(list);
                                mPullRefreshHelper.listViewNotifyDataSetChanged(true, list, kkPullLayout);
                            } else {
                                mAdapter.addAll(list);
                                mPullRefreshHelper.listViewNotifyDataSetChanged(false, list, kkPullLayout);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        mPullRefreshHelper.listViewNotifyDataSetChanged(throwable, kkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable throwable) {
                        super.commonCall(throwable);
                        // Passes the adapter's total row count rather than this page's size, so
                        // the header count covers the whole list.
                        refreshHead(mAdapter.getItemCount());
                    }
                });
    }

    // 获取选中的新房
    public List<NewHouseItem> getList() {
        // Returns a new list of ticked rows in adapter order; the list is empty when there is no
        // adapter or no rows.
        List<NewHouseItem> houseItemList = new ArrayList<>();
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            for (NewHouseItem houseItem : mAdapter.getDatas()) {
                if (houseItem.isSelect()) {
                    houseItemList.add(houseItem);
                }
            }
        }
        return houseItemList;
    }
}
