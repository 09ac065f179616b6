/*
 * Building search screen built on SearchActivity. Typing fetches name suggestions into a tip list.
 * doQuery and load-more fetch paged results, and tapping a result either returns it to the caller
 * or opens its detail page. A header of hot-building tags is filled once in initData for the
 * current city. That city is the passed estate city when isPre is 5 and the user's city otherwise.
 * The list switches between the suggestion adapter and the result adapter through bindAdapter,
 * which swaps the matching divider. isHotEnable links item clicks with the text watcher so that a
 * click does not also fire a suggestion request.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.SearchActivity;
import com.common.support.utils.AbUserCenter;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.BaseNetListBean;
import com.kakao.topbroker.bean.get.BuildingBasicDTO;
import com.kakao.topbroker.bean.get.BuildingDetailBean;
import com.kakao.topbroker.bean.get.EstateCityBean;
import com.kakao.topbroker.bean.get.builds.HotBuildingBean;
import com.kakao.topbroker.bean.get.builds.HotBuildingVo;
import com.kakao.topbroker.control.customer.adapter.TagAdapter;
import com.kakao.topbroker.control.main.adapter.AllBuildItemAdapter;
import com.kakao.topbroker.control.main.adapter.SearchHotTipAdapter;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.flowlayout.FlowTagLayout;
import com.dorvono.dorvono.component.flowlayout.OnTagClickListener;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.rxlibui.component.overlayout.AbRecycleViewEmptyHelper;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.itemdecorator.DividerItemDecoration;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 全部楼盘搜索搜索页面
 *
 */
public class ActSearchAllBuild extends SearchActivity {

    /**
     * Cleared by onItemClickResult and set back to true after every text-change event. So only the
     * first change after a click skips the suggestion request.
     */
    private boolean isHotEnable = true;
    /**
     * 是否是选择模式
     */
    private boolean selectMode;

    /**
     * Both dividers draw a bottom line. The suggestion one has no left margin, while the result
     * one is indented 15dp from the left.
     */
    private DividerItemDecoration mSearchHotDecoration,mNetDecoration;
    /**
     * 热门楼盘名字adapter
     */
    private TagAdapter mTagAdapter;
    /**
     * 联想楼盘adapter
     */
    private SearchHotTipAdapter mSearchHotTipAdapter;

    /**
     * 热门搜索标签
     */
    private FlowTagLayout mFlowTagLayout;
    /**
     * 替代recycleview 为空时候显示 没有数据的view
     */
    private AbRecycleViewEmptyHelper mAbRecycleViewEmptyHelper;

    /**
     * Created once by getHeadOtherView and reused on later calls.
     */
    private View headView;

    /**
     * Only read behind isEstate() checks. In estate mode initView guarantees it is non-null.
     */
    private EstateCityBean estateCityBean;

    /**
     * 跳转到该页面
     *
     * @param activity
     * @param selectMode true选择模式 false非选择模式
     */
    public static void startActSearchAllBuild(Activity activity, boolean selectMode) {
        // In select mode the screen is opened for a result so the caller receives the chosen
        // building. Otherwise it is a plain navigation. This overload sends no isPre, so initView
        // falls back to 3.
        Intent intent = new Intent(activity, ActSearchAllBuild.class);
        intent.putExtra("selectMode", selectMode);
        if (selectMode) {
            KJActivityManager.create().goFoResult(activity, intent);
        } else {
            KJActivityManager.create().goTo(activity, intent);
        }
    }

    /**
     * 跳转到该页面
     *
     * @param activity
     * @param selectMode true选择模式 false非选择模式
     */
    public static void startActSearchAllBuild(Activity activity,int isPre,EstateCityBean estateCityBean, boolean selectMode) {
        // Same as the overload above, but also passes isPre and the city bean read by initView.
        // The bean is only used when isPre is 5.
        Intent intent = new Intent(activity, ActSearchAllBuild.class);
        intent.putExtra("selectMode", selectMode);
        intent.putExtra("isPre", isPre);
        intent.putExtra("EstateCityBean", estateCityBean);
        if (selectMode) {
            KJActivityManager.create().goFoResult(activity, intent);
        } else {
            KJActivityManager.create().goTo(activity, intent);
        }
    }

    @Override
    public int initSearchType() {
        return 2;
    }

    @Override
    public MultiItemTypeRecyclerAdapter initAdapter() {
        return new AllBuildItemAdapter(this);
    }

    @Override
    public void doQuery(String query) {
        // A new query always starts from the helper's initial page, so the result list is replaced
        // rather than appended.
        getBuildSearchList(query, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
    }

    @Override
    public void onLoadMore() {
        // Reuses the last query text with the helper's next page number, so onNext appends these
        // items.
        getBuildSearchList(getLastQuery(), mPullRefreshHelper.getLoadMorePageNum(), mPullRefreshHelper.getPageSize());
    }

    private int isPre=3;
    @Override
    protected void initView() {
        // bindAdapter removes and re-adds these dividers, so both must exist before any adapter is
        // bound.
        mSearchHotDecoration = new DividerItemDecoration.Builder(this)
                .setHeadCut(-1).setTailCut(-1).setMiddleRightMargin(-1)
                .showTopLine(false).showBottomLine(true).setMiddleLeftMargin(-1).build();

        mNetDecoration = new DividerItemDecoration.Builder(this)
                .setHeadCut(-1).setTailCut(-1).setMiddleRightMargin(-1)
                .showTopLine(false).showBottomLine(true).setMiddleLeftMargin(AbScreenUtil.dip2px(15)).build();

        super.initView();
        // Defaults to 3 when the extra is missing, which picks the city search hint below.
        isPre=getIntent().getIntExtra("isPre", 3);
        selectMode = getIntent().getBooleanExtra("selectMode", false);
        // isEstate reads isPre, so it has to be assigned just above before this check.
        if(isEstate()){
            estateCityBean=(EstateCityBean) getIntent().getSerializableExtra("EstateCityBean");
            // If the bean is missing, a new one with a fixed city id is used, so later getCityId
            // calls never hit null.
            if(!AbPreconditions.checkNotNullRetureBoolean(estateCityBean)){
                estateCityBean=new EstateCityBean();
                estateCityBean.setCityId(112);
            }
        }
        if(isPre==3) {
            setEditTextHint(R.string.tb_building_list_search_city_hint);
        }else if(isPre==4) {
            setEditTextHint(R.string.tb_building_list_search_city_business_hint);
        }
        mSearchHotTipAdapter = new SearchHotTipAdapter(ActSearchAllBuild.this);
        // The empty overlay wraps the history adapter. Its visibility is driven by item counts
        // passed to showOverView, not by this adapter alone.
        mAbRecycleViewEmptyHelper = new AbRecycleViewEmptyHelper(mHistoryRecyclerAdapter);
        mAbRecycleViewEmptyHelper.setRecyclerWithHeadEmptyView(null, 50, 10);
        mAbRecycleViewEmptyHelper.setRecyclerWithHeadViewData(getString(R.string.no_building_tips), R.drawable.common_empty_search);
        mSearchHotTipAdapter.setOnItemClickListener(new MultiItemTypeRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Tapping a suggestion runs it as a search through onItemClickResult, which also
                // suppresses the suggestion request for the resulting text change.
                onItemClickResult(mSearchHotTipAdapter.getDatas().get(position).getKeyword());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mNetRecyclerAdapter.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                // Guards the position against the result list size, so a click on a header or
                // footer row does nothing.
                if(AbPreconditions.checkElementIndexReturnBoolean(position, ActSearchAllBuild.this.adapter.getDatas().size())){
                    // Reports the click for statistics before acting on it; the response is
                    // ignored.
                    buildSearchOnclickPoint(((AllBuildItemAdapter)ActSearchAllBuild.this.adapter).getDatas().get(position).getBuildingId());
                    if(selectMode){
                        Intent intent = new Intent();
                        // Returns the tapped BuildingBasicDTO to the caller with RESULT_OK under
                        // key "BuildingBasicDTO". Only select mode opens this screen for a result.
                        intent.putExtra("BuildingBasicDTO", (Serializable) ((AllBuildItemAdapter)ActSearchAllBuild.this.adapter).getDatas().get(position));
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }else{
                        // Copies the row's summary fields into a new detail bean so the detail
                        // page has something to show while it loads.
                        BuildingDetailBean buildingDetailBean=new BuildingDetailBean();
                        buildingDetailBean.setBuildingName(((AllBuildItemAdapter)ActSearchAllBuild.this.adapter).getDatas().get(position).getBuildingName());
                        buildingDetailBean.setCommission(((AllBuildItemAdapter)ActSearchAllBuild.this.adapter).getDatas().get(position).getCommission());
                        buildingDetailBean.setBuildingId(((AllBuildItemAdapter)ActSearchAllBuild.this.adapter).getDatas().get(position).getBuildingId());
                        buildingDetailBean.setAvgPrice(((AllBuildItemAdapter)ActSearchAllBuild.this.adapter).getDatas().get(position).getAvgPrice());
                        buildingDetailBean.setDisplayScore((float)((AllBuildItemAdapter)ActSearchAllBuild.this.adapter).getDatas().get(position).getDisplayScore());
                        buildingDetailBean.setPropertyName(((AllBuildItemAdapter)ActSearchAllBuild.this.adapter).getDatas().get(position).getPropertyName());
                        buildingDetailBean.setLogoPicUrl(((AllBuildItemAdapter)ActSearchAllBuild.this.adapter).getDatas().get(position).getLogoPicUrl());
                        BuildingDetailActivity.start(ActSearchAllBuild.this, buildingDetailBean);
                    }
                }
            }
        });
    }

    private boolean isEstate(){
        return isPre==5;
    }

    @Override
    protected void initData() {
        super.initData();
        // Hot tags are requested once per screen creation, after super.initData has set up the
        // base list.
        queryHotSearchBuild();
    }

    @Override
    public void onItemClickResult(String str) {
        // The flag is cleared after the base handling, so the next text-change event skips
        // getComplement and then resets the flag.
        super.onItemClickResult(str);
        isHotEnable = false;
    }

    @Override
    protected void setEditTextWatch() {
        super.setEditTextWatch();
        AbRxJavaUtils.setEditTextChangeLis(edt_search, 400, new Subscriber<TextViewTextChangeEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(TextViewTextChangeEvent textViewTextChangeEvent) {
                String query = textViewTextChangeEvent.text().toString();
                // Suggestions are fetched only for non-empty text and when no click just set the
                // text. The flag resets to true either way.
                if (!AbStringUtils.isEmpty(query) && isHotEnable) {
                    getComplement(query);
                }
                isHotEnable = true;
            }
        });
    }

    @Override
    protected void showEmptyView(List datas) {
        super.showEmptyView(datas);
        abEmptyViewHelper.endRefreshOnSuccess(true, 2, null);
        // The overlay counts search results plus hot tags, so it hides if either has items. For
        // example, 0 results and 6 tags give 6, and the overlay does not show.
        mAbRecycleViewEmptyHelper.showOverView(datas.size()+mTagAdapter.getList().size());
        // The gray view shows only when both results and hot tags are empty.
        abEmptyViewHelper.showGrayView(datas.size()+mTagAdapter.getList().size()==0);
    }

    @Override
    protected void showEmptyView(List datas, Throwable error, View.OnClickListener onClickListener) {
        // Unlike the success path, errors do not touch the gray view.
        super.showEmptyView(datas, error, onClickListener);
        abEmptyViewHelper.endRefreshOnSuccess(true, 2, null);
        mAbRecycleViewEmptyHelper.showOverView(datas.size()+mTagAdapter.getList().size());
    }

    /**
     * 设置需要放在头部的view
     *
     * @return
     */
    @Override
    public View getHeadOtherView() {
        // Inflated lazily on first call. mTagAdapter is created only here, so showEmptyView and
        // queryHotSearchBuild rely on this having run first.
        if (headView == null) {
            headView = LayoutInflater.from(this).inflate(R.layout.header_search_allbuild, null);
            mFlowTagLayout = (FlowTagLayout) findView(headView, R.id.mFlowTagLayout);
            mTagAdapter = new TagAdapter(this, R.layout.tag_building_item);
            mFlowTagLayout.setTagCheckedMode(0);
            mFlowTagLayout.setAdapter(mTagAdapter);
            mFlowTagLayout.setOnTagClickListener(new OnTagClickListener() {
                @Override
                public void onItemClick(FlowTagLayout parent, View view, int position) {
                    // Tapping a hot tag searches for that tag's text.
                    onItemClickResult(mTagAdapter.getList().get(position));
                }
            });
        }
        return headView;
    }

    @Override
    public void onReceive(BaseResponse baseResponse) {
        super.onReceive(baseResponse);
        // After a login event, the first page of the last query is reloaded.
        if (baseResponse.getCmd() == ITranCode.ACT_SYS_LOGIN) {
            getBuildSearchList(getLastQuery(), mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request code 404 reload the first page of the last query.
        if (requestCode == 404) {
            getBuildSearchList(getLastQuery(), mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
        }
    }

    /**
     * 热门楼盘搜索
     */
    private void queryHotSearchBuild() {
        // Requests page 1 with 6 items for the estate city when isPre is 5, or for the user's city
        // otherwise.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getHotBuildSearchList(isEstate()? estateCityBean.getCityId():AbStringUtils.toInt(AbUserCenter.getCityId()), 1, 6),
                bindToLifecycleDestroy(),
                new NetSubscriber<BaseNetListBean<HotBuildingBean>>() {
                    @Override
                    public void onNext(KKHttpResult<BaseNetListBean<HotBuildingBean>> result) {
                        // An empty or missing item list leaves the current tags and empty views
                        // untouched.
                        if (AbPreconditions.checkNotEmptyList(result.getData().getItems())) {
                            List<String> item = new ArrayList<String>();
                            for (int i = 0; i < result.getData().getItems().size(); i++) {
                                item.add(result.getData().getItems().get(i).getBuildingName());
                            }
                            mTagAdapter.replaceAll(item);
                            // The count passed is hot tags plus search history. For example, 6
                            // tags and 0 history entries give 6.
                            abEmptyViewHelper.endRefreshOnSuccess(true, mTagAdapter.getList().size()+searchHistoryAdapter.getDatas().size(), null);
                            mAbRecycleViewEmptyHelper.showOverView(searchHistoryAdapter.getDatas().size()+mTagAdapter.getList().size());
                        }
                    }
                });

    }

    /**
     * 楼盘上楼点击统计
     *
     * @param buildingId
     */
    private void buildSearchOnclickPoint(int buildingId) {
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().buildSearchOnclickPoint(buildingId),
                bindToLifecycleDestroy(),
                new NetSubscriber<String>() {
                    @Override
                    public void onNext(KKHttpResult<String> data) {
                    }
                });
    }

    /**
     * 热门搜索，联想接口
     *
     * @param keyName
     */
    private void getComplement(String keyName) {
        // Requests page 1 with up to 14 suggestions for the same city rule as the hot-tag request.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getComplement(keyName,1, 14, Integer.valueOf(isEstate() ? estateCityBean.getCityId() : AbStringUtils.toInt(AbUserCenter.getCityId()))),
                bindToLifecycleDestroy(),
                new NetSubscriber<BaseNetListBean<HotBuildingVo>>() {
                    @Override
                    public void onNext(KKHttpResult<BaseNetListBean<HotBuildingVo>> result) {
                        mSearchHotTipAdapter.replaceAll(result.getData().getItems());
                        // Binding the suggestion adapter replaces the result list, and the
                        // override below switches to the full-width divider.
                        bindAdapter(mSearchHotTipAdapter);
                        abEmptyViewHelper.endRefreshOnSuccess(true, 2, null);
                    }
                });
    }

    @Override
    protected void bindAdapter(RecyclerView.Adapter adapter) {
        super.bindAdapter(adapter);
        //先删除所有的装饰
        xRecyclerView.removeItemDecoration(mNetDecoration);
        xRecyclerView.removeItemDecoration(mSearchHotDecoration);
        //重新添加装饰
        if (mSearchHotTipAdapter==adapter) {
            mHistoryRecyclerBuild.setItemSpace(mSearchHotDecoration);
        } else if(mNetRecyclerAdapter==adapter){
            mHistoryRecyclerBuild.setItemSpace(mNetDecoration);
        }
    }

    /**
     * 获取楼盘列表
     *
     * @param keyName
     */
    private void getBuildSearchList(String keyName, final int pageIndex, int pageSize) {
        // The second argument is "5" only in estate mode. The city rule matches the other
        // requests. pageIndex is final so onNext can tell a first page from a load-more.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getBuildSearchList(keyName, isEstate()? "5":"",Integer.valueOf(isEstate() ? estateCityBean.getCityId() : AbStringUtils.toInt(AbUserCenter.getCityId())), pageIndex, pageSize),
                bindToLifecycleDestroy(),
                new NetSubscriber<BaseNetListBean<BuildingBasicDTO>>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<BaseNetListBean<BuildingBasicDTO>> data) {
                        // A response for the initial page replaces the list and resets paging. Any
                        // other page is appended and advances paging.
                        if (pageIndex == mPullRefreshHelper.getInitPageNum()) {
                            adapter.replaceAll(data.getData().getItems());
                            mPullRefreshHelper.listViewNotifyDataSetChanged(true, data.getData().getItems(), mKkPullLayout);
                        } else {
                            adapter.addAll(data.getData().getItems());
                            mPullRefreshHelper.listViewNotifyDataSetChanged(false, data.getData().getItems(), mKkPullLayout);
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                        // On failure the helper settles the pull layout's state for the error.
                        mPullRefreshHelper.listViewNotifyDataSetChanged(ex, mKkPullLayout);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // After a successful response the empty view is updated from the adapter's
                        // current data, including appended pages.
                        abEmptyViewHelper.endRefreshOnSuccess(true, adapter.getDatas(), null);
                    }
                });
    }

}
