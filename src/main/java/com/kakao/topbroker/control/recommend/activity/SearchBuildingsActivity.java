/*
 * Runs a paged building search and returns the chosen building to the activity that started this
 * screen. A query goes to getSearchedBuildings and its pages fill selectBuildingsAdapter. A header
 * of hot-building tags is filled once by queryHotSearchBuild. Tapping a result row returns the
 * whole building under SELECTED_SEARCHED_BUILDING. In send mode, the adapter's send callback
 * returns only its id under SEND_SEARCHED_BUILDING. Both paths set RESULT_OK and finish. initData
 * calls setSend on the adapter that initAdapter creates, and the empty-view overrides read
 * mTagAdapter, which getHeadOtherView creates, so those calls must come first.
 */
package com.kakao.topbroker.control.recommend.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.common.control.activity.SearchActivity;
import com.common.support.utils.AbUserCenter;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.BaseNetListBean;
import com.kakao.topbroker.bean.get.BuildingBasicDTO;
import com.kakao.topbroker.bean.get.builds.HotBuildingBean;
import com.kakao.topbroker.control.customer.adapter.TagAdapter;
import com.kakao.topbroker.control.recommend.adapter.SelectBuildingsAdapter;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.dorvono.dorvono.component.flowlayout.FlowTagLayout;
import com.dorvono.dorvono.component.flowlayout.OnTagClickListener;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.rxlibui.component.overlayout.AbRecycleViewEmptyHelper;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择楼盘搜索
 */

public class SearchBuildingsActivity extends SearchActivity {

    /**
     * Result key for a building id, written as a long by the send callback in initData.
     */
    public static String SEND_SEARCHED_BUILDING = "send_searched_building";
    /**
     * Extra read in initData; launch does not set it, so without it isSend is false.
     */
    public static final String KEY_IS_SEND = "is_send";
    /**
     * Extra read in initData and passed to the adapter with isSend; it is null when the extra is
     * absent.
     */
    public static final String KEY_NIMID = "nimId";
    /**
     * Result key for the tapped BuildingBasicDTO row, which is cast to Serializable.
     */
    public static String SELECTED_SEARCHED_BUILDING = "searched_building";
    private View headView;
    private FlowTagLayout mFlowTagLayout;
    private TagAdapter mTagAdapter;
    private SelectBuildingsAdapter selectBuildingsAdapter;
    private AbRecycleViewEmptyHelper mAbRecycleViewEmptyHelper;

    private boolean isSend;
    private String nimId;


    /**
     * Maps to the last argument of getSearchedBuildings: true sends 0, false sends 1.
     */
    private boolean agentFilter;

    /**
     * The caller gets either result extra back under requestCode.
     */
    public static void launch(Activity activity, boolean agentFilter,int requestCode){
        Intent intent = new Intent(activity, SearchBuildingsActivity.class);
        intent.putExtra("agentFilter", agentFilter);
        activity.startActivityForResult(intent, requestCode);
    }



    @Override
    public int initSearchType() {
        // Type code handed to the SearchActivity base; SearchCustomerActivity returns 1 for its
        // screen.
        return 2;
    }

    @Override
    public MultiItemTypeRecyclerAdapter initAdapter() {
        selectBuildingsAdapter = new SelectBuildingsAdapter(this, R.layout.item_selecting_buildings);
        selectBuildingsAdapter.setCloseSelectButton(true);
        onItemClick();
        return selectBuildingsAdapter;
    }

    private void onItemClick() {
        selectBuildingsAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
            @Override
            public void onclick(int vId, ViewRecycleHolder holder) {
                // The position is read at click time, so it indexes the adapter's current data
                // list.
                int postion = holder.getAdapterPosition();
                // Only a click on the row's root view picks the building; clicks reported for
                // child views with other ids do nothing here.
                if (vId == holder.getConvertView().getId()) {
                    Intent intent = new Intent();
                    intent.putExtra(SELECTED_SEARCHED_BUILDING, (Serializable) selectBuildingsAdapter.getDatas().get(postion));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }


    @Override
    public void doQuery(String mQuery) {
        // A new query always restarts at the first page and shows the loading view. Load more
        // reuses the stored query without it.
        getSearchBuildingsResult(mPullRefreshHelper.getInitPageNum(), mQuery,true);
    }

    @Override
    public void onLoadMore() {
        getSearchBuildingsResult(mPullRefreshHelper.getLoadMorePageNum(), getQuery(),false);
    }


    @Override
    protected void initData() {
        super.initData();
        if (getIntent()!=null){
            isSend = getIntent().getBooleanExtra(KEY_IS_SEND,false);
            nimId = getIntent().getStringExtra(KEY_NIMID);

            // Read under the same literal key that launch writes.
            agentFilter = getIntent().getBooleanExtra("agentFilter",false);
        }

        // Send mode returns only the building id, not the full row as the row click does.
        selectBuildingsAdapter.setSend(isSend, nimId, new SelectBuildingsAdapter.MyClick() {
            @Override
            public void onClickSend(long buildingId) {
                Intent intent = new Intent();
                intent.putExtra(SEND_SEARCHED_BUILDING,buildingId);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Hot tags are requested once per initData, not per query.
        queryHotSearchBuild();
    }

    @Override
    protected void initView() {
        super.initView();
        // The overlay helper wraps the history adapter and shows based on the counts passed to
        // showOverView.
        mAbRecycleViewEmptyHelper = new AbRecycleViewEmptyHelper(mHistoryRecyclerAdapter);
        mAbRecycleViewEmptyHelper.setRecyclerWithHeadEmptyView(null,50,10);
    }

    @Override
    protected void showEmptyView(List mList) {
        super.showEmptyView(mList);
        abEmptyViewHelper.endRefreshOnSuccess(true,2,null);
        // The count is results plus hot tags, so with 0 results and 3 tags it receives 3. It gets
        // 0 only when both are empty.
        mAbRecycleViewEmptyHelper.showOverView(mList.size()+mTagAdapter.getList().size());
    }

    @Override
    protected void showEmptyView(List mList, Throwable e, View.OnClickListener mRetryClickListener) {
        super.showEmptyView(mList, e, mRetryClickListener);
        abEmptyViewHelper.endRefreshOnSuccess(true,2,null);
        mAbRecycleViewEmptyHelper.showOverView(mList.size()+mTagAdapter.getList().size());
    }

    @Override
    public View getHeadOtherView() {
        // The header is inflated once and reused, so mTagAdapter keeps its tags across calls.
        if (headView == null) {
            headView = LayoutInflater.from(this).inflate(R.layout.header_search_allbuild, null);
            mFlowTagLayout = (FlowTagLayout) findView(headView, R.id.mFlowTagLayout);

            mTagAdapter = new TagAdapter(this, R.layout.tag_building_item);
            // 标签不可选中
            mFlowTagLayout.setTagCheckedMode(0);
            mFlowTagLayout.setAdapter(mTagAdapter);
            mFlowTagLayout.setOnTagClickListener(new OnTagClickListener() {
                @Override
                public void onItemClick(FlowTagLayout parent, View view, int position) {
                    // The tag text is a building name, taken from the hot list in
                    // queryHotSearchBuild.
                    onItemClickResult(mTagAdapter.getList().get(position));
                }
            });
        }
        return headView;
    }

    /**
     * pageNum is final because the subscriber compares it with the initial page to choose between
     * replace and append.
     */
    private void getSearchBuildingsResult(final int pageNum, String key,boolean isNetWorkShow) {
        // The request is bound to the activity's destroy lifecycle. The loading view is passed
        // only when isNetWorkShow is true.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getSearchedBuildings(pageNum, mPullRefreshHelper.getPageSize(), key,agentFilter?0:1)
                , this.<BaseNetListBean<BuildingBasicDTO>>bindToLifecycleDestroy(),
                new NetSubscriber<BaseNetListBean<BuildingBasicDTO>>(isNetWorkShow?netWorkLoading:null) {

                    @Override
                    public void onNext(KKHttpResult<BaseNetListBean<BuildingBasicDTO>> mData) {
                        // An empty first page clears the list; an empty later page changes
                        // nothing and the pull layout is not notified.
                        if (AbPreconditions.checkNotEmptyList(mData.getData().getItems())) {
                            // Example: if the first page returns 10 items they replace the list,
                            // and a following page of 10 is appended to make 20.
                            if (pageNum == mPullRefreshHelper.getInitPageNum()) {
                                adapter.replaceAll(mData.getData().getItems());
                                mPullRefreshHelper.listViewNotifyDataSetChanged(true, mData.getData().getItems(), mKkPullLayout);
                            }else {
                                adapter.addAll(mData.getData().getItems());
                                mPullRefreshHelper.listViewNotifyDataSetChanged(false, mData.getData().getItems(), mKkPullLayout);
                            }
                        } else if (pageNum == mPullRefreshHelper.getInitPageNum()) {
                            // A new empty list clears any rows left from the previous query.
                            List<BuildingBasicDTO> emptyList = new ArrayList<BuildingBasicDTO>();
                            adapter.replaceAll(emptyList);
                            mPullRefreshHelper.listViewNotifyDataSetChanged(true, emptyList, mKkPullLayout);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // The error goes to the pull-refresh helper so the pull layout can stop
                        // its refresh or load-more state.
                        mPullRefreshHelper.listViewNotifyDataSetChanged(e,mKkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable mThrowable) {
                        super.commonCall(mThrowable);

                        // The empty-view helper receives the adapter's rows after any update
                        // above, together with the throwable.
                        abEmptyViewHelper.endRefresh(adapter.getDatas(),mThrowable,null);
                    }
                }
        );
    }

    private void queryHotSearchBuild() {
        // The city id string is converted to an int and the request asks for page 1 with a page
        // size of 6.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getHotBuildSearchList(AbStringUtils.toInt(AbUserCenter.getCityId()), 1, 6)
                , this.<BaseNetListBean<HotBuildingBean>>bindToLifecycleDestroy(),
                new NetSubscriber<BaseNetListBean<HotBuildingBean>>() {
                    // 查询 热门楼盘
                    @Override
                    public void onNext(KKHttpResult<BaseNetListBean<HotBuildingBean>> mData) {
                        // An empty hot list leaves the tags as they were and skips both count
                        // updates.
                        if (AbPreconditions.checkNotEmptyList(mData.getData().getItems())) {
                            // Only the names are kept, in server order, because the tag adapter
                            // holds strings.
                            List<String> list = new ArrayList<String>();
                            for (int i = 0; i < mData.getData().getItems().size(); i++) {
                                list.add(mData.getData().getItems().get(i).getBuildingName());
                            }
                            mTagAdapter.replaceAll(list);
                            // The count is tags plus history entries; for example, 4 tags and 2
                            // history entries give 6.
                            abEmptyViewHelper.endRefreshOnSuccess(true,mTagAdapter.getList().size()+searchHistoryAdapter.getDatas().size(),null);
                            mAbRecycleViewEmptyHelper.showOverView(searchHistoryAdapter.getDatas().size()+mTagAdapter.getList().size());
                        }
                    }
                }
        );
    }


}
