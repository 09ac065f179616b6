/*
 * Searches residential communities by keyword in the user's current city and returns the chosen
 * VillageBean to the calling screen as an activity result. After each loaded page, the list gets
 * an empty VillageBean appended as its final row. Tapping that row opens ActivityAddVillageSelf
 * with the current keyword, and a successful result from there is passed straight back to the
 * caller. A search runs on every text change, and a response is dropped unless its keyword still
 * matches the last query. The IS_SHOW_ADD_VILLAGE extra, read when the adapter is built, is given
 * to VillageAdapter and changes how an empty result is reported.
 */
package com.kakao.second.house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.common.bean.app.SearchHistoryBean;
import com.common.control.activity.SearchActivity;
import com.common.dao.SearchHistoryDao;
import com.common.support.utils.AbUserCenter;
import com.kakao.second.bean.VillageBean;
import com.kakao.second.house.adapter.VillageAdapter;
import com.kakao.second.http.SecondApiManager;
import com.kakao.topbroker.bean.app.BaseNetListBean;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.itemdecorator.DividerItemDecoration;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.LinkedList;
import java.util.List;

/**
 * 描述：小区搜索
 */

public class ActivitySearchVillage extends SearchActivity {
    /**
     * Bundle key under which the selected VillageBean is returned as a Serializable in the result
     * intent.
     */
    public static final String PARAM_VILLAGE_INFO = "VillageInfo";
    /**
     * Optional boolean extra read in initAdapter; when it is absent, isShowAddVillage keeps its
     * default of true.
     */
    public static String IS_SHOW_ADD_VILLAGE = "is_show_add_village";
    private VillageAdapter villageAdapter;
    private DividerItemDecoration mNetDecoration;
    private boolean isShowAddVillage = true;

    public static void startForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, ActivitySearchVillage.class);
        KJActivityManager.create().goFoResult(context, intent, requestCode);
    }

    public static void startForResult(Activity context, Fragment fragment, int requestCode) {
        Intent intent = new Intent(context, ActivitySearchVillage.class);
        KJActivityManager.create().goFoResult(fragment, intent, requestCode);
    }

    @Override
    public MultiItemTypeRecyclerAdapter initAdapter() {
        // The extra is read only when present, so a caller that omits it gets the default value of
        // true.
        if (getIntent().hasExtra(IS_SHOW_ADD_VILLAGE)){
            isShowAddVillage = getIntent().getBooleanExtra(IS_SHOW_ADD_VILLAGE,true);
        }
        villageAdapter = new VillageAdapter(this,isShowAddVillage);
        return villageAdapter;
    }

    @Override
    public void doQuery(String key) {
        getVillageSearchList(key, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
    }

    @Override
    public void onLoadMore() {
        getVillageSearchList(getLastQuery(), mPullRefreshHelper.getLoadMorePageNum(), mPullRefreshHelper.getPageSize());
    }

    @Override
    protected void initView() {
        super.initView();
        mNetDecoration = new DividerItemDecoration.Builder(this).setHeadCut(-1).setTailCut(-1)
                .setMiddleRightMargin(-1).showTopLine(false).showBottomLine(true)
                .setMiddleLeftMargin(AbScreenUtil.dip2px(15f)).build();
        // Row taps are handled on the wrapping header/footer adapter, with the position checked
        // against the data list size.
        mNetRecyclerAdapter.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapterWithHF, RecyclerView.ViewHolder vh, int position) {
                // Positions outside the data list are ignored. Within it, the last index is the
                // appended empty row, and every other index is a real community.
                if (AbPreconditions.checkElementIndexReturnBoolean(position, adapter.getDatas().size())) {
                    if (!(position == adapter.getDatas().size() - 1)) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        VillageBean building = villageAdapter.getDatas().get(position);
                        bundle.putSerializable(PARAM_VILLAGE_INFO, building);
                        intent.putExtras(bundle);
                        ActivitySearchVillage.this.setResult(RESULT_OK, intent);

                        // Before finishing, the chosen community's project name is saved to search
                        // history under this screen's search type.
                        SearchHistoryBean bean = new SearchHistoryBean(searchType);
                        bean.setSearchBody(building.getProjectName());
                        SearchHistoryDao.updateAndSave(bean);

                        finish();
                    }else{
                        // Opens the self-add screen prefilled with the keyword the adapter last
                        // stored. Request code 201 is what onActivityResult checks to forward that
                        // screen's result.
                        Intent intent = new Intent(ActivitySearchVillage.this, ActivityAddVillageSelf.class);
                        intent.putExtra("villageName", villageAdapter.getKeyStr());
                        startActivityForResult(intent, 201);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Every edit calls query(), so searching happens as the user types. Slower responses for
        // older keywords are discarded in onNext.
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                query(key);
            }
        });
    }

    @Override
    public void onReceive(BaseResponse response) {
        super.onReceive(response);
        switch (response.getCmd()) {
            case 2:
                getVillageSearchList(getLastQuery(), mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This switches on the result code, not the request code. Only RESULT_OK from request 201
        // with non-null data is handled: it forwards that intent unchanged to this screen's caller
        // and closes. A cancel leaves the search open.
        switch (resultCode) {
            case RESULT_OK:
                if(requestCode == 201){
                    if(AbPreconditions.checkNotNullRetureBoolean(data)){
                        setResult(RESULT_OK, data);
                        finish();
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void bindAdapter(RecyclerView.Adapter adapter) {
        super.bindAdapter(adapter);
        // The divider is detached on every adapter switch and is handed back to
        // mHistoryRecyclerBuild only when the network result adapter is bound, so it never builds
        // up or stays on the history list.
        xRecyclerView.removeItemDecoration(mNetDecoration);

        if (mNetRecyclerAdapter == adapter) {
            mHistoryRecyclerBuild.setItemSpace(mNetDecoration);
        }
    }

    private void getVillageSearchList(final String searchQuery, final int page, int pageSize) {
        // A null loading view is passed, so none of these requests shows a loading indicator,
        // including those fired on each keystroke.
        AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().getVillageSearchList(AbUserCenter.getCityId(),searchQuery, page,pageSize),
                bindToLifecycleDestroy(),
                new NetSubscriber<BaseNetListBean<VillageBean>>(null) {
                    @Override
                    public void onNext(KKHttpResult<BaseNetListBean<VillageBean>> result) {
                        // A null searchQuery also fails this check, so its results are always
                        // dropped.
                        if (!(searchQuery != null && searchQuery.equals(ActivitySearchVillage.this.getLastQuery()))) {
                            //说明关键字跟当前查询的关键字不相同，所以抛弃查询的结果
                            return;
                        }
                        // Storing the keyword lets the adapter show it and lets the last-row click
                        // pass it on as villageName.
                        villageAdapter.setKeyStr(searchQuery);
                        List<VillageBean> lst = new LinkedList<>();
                        // On page one the server items are followed by one empty VillageBean. For
                        // example, 10 results become 11 rows, and 0 results become a single row
                        // that holds only the appended bean.
                        if (page == mPullRefreshHelper.getInitPageNum()) {
                            lst.addAll(result.getData().getItems());
                            lst.add(new VillageBean());
                            villageAdapter.replaceAll(lst);
                            // The pull helper gets only the server items, without the appended
                            // row.
                            mPullRefreshHelper.listViewNotifyDataSetChanged(true, result.getData().getItems(), mKkPullLayout);
                        } else {
                            List<VillageBean> nlst = new LinkedList<>();
                            // On later pages the trailing row is removed before the new items are
                            // appended and added back after them: 11 rows, minus 1, plus 10 results, plus 1 gives 21.
                            villageAdapter.getDatas().remove(adapter.getDatas().size() - 1);
                            nlst.addAll(villageAdapter.getDatas());
                            nlst.addAll(result.getData().getItems());
                            nlst.add(new VillageBean());
                            villageAdapter.replaceAll(nlst);
                            mPullRefreshHelper.listViewNotifyDataSetChanged(false, result.getData().getItems(), mKkPullLayout);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed request ends the refresh or load-more state through the pull
                        // helper, and the list keeps the rows it already had.
                        mPullRefreshHelper.listViewNotifyDataSetChanged(e, mKkPullLayout);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // A list size of 1 means the server returned nothing and only the appended
                        // row is left. When the add row is hidden, passing null data reports the
                        // result as empty; otherwise the adapter's rows are reported as they
                        // stand.
                        if (!isShowAddVillage && villageAdapter.getDatas().size() == 1){
                            abEmptyViewHelper.endRefreshOnSuccess(true, null, null);
                        }else{
                            abEmptyViewHelper.endRefreshOnSuccess(true, adapter.getDatas(), null);
                        }
                    }
                });
    }


    @Override
    public int initSearchType() {
        // Search type 7 is stored in each history entry saved by the row click, keeping this
        // screen's history apart from others.
        return 7;
    }

}
