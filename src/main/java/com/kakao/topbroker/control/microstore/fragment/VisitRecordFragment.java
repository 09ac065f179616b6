/*
 * Shows, page by page, the house share records returned for one house, house type and openId, and
 * marks the record for the current house as open. getInstance packs the three values into the
 * arguments; initData reads them, sets up the empty view, adapter and pull-refresh helper, then
 * requests the first page. Pull-to-refresh, load-more and the empty view's retry click all call
 * getHouseShareListByOpenId with page numbers from the helper. Each response passes through
 * getList before it replaces or extends the adapter data, and every finished request updates the
 * empty view.
 */
package com.kakao.topbroker.control.microstore.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.fragment.CBaseFragment;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.CustomerHouseShare;
import com.kakao.topbroker.control.microstore.adapter.VisitRecordAdapter;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.List;

/*
  *描述/Description：浏览记录
  */
@Deprecated
public class VisitRecordFragment extends CBaseFragment implements IPullRefreshLister{
    /**
     * Shows the no-visitor tip and image when the list is empty and, after failures, attaches the
     * retry click.
     */
    protected AbEmptyViewHelper abEmptyViewHelper;
    private KkPullLayout kkPullLayout;
    private RecyclerView recyclerView;
    private VisitRecordAdapter visitRecordAdapter;
    private RecyclerBuild mRecyclerBuild;
    /**
     * Supplies the initial page, the next load-more page and the page size used by every request.
     */
    private PullRefreshHelper mPullRefreshHelper;

    /**
     * Query values taken from the arguments in initData; houseId also picks which returned record
     * is marked open.
     */
    private long houseId;
    private int favourHouseType;
    private String openId;



    /**
     * The fragment must be made here, since initData reads the arguments without checking for
     * null.
     */
    public static VisitRecordFragment getInstance(long houseId, int favourHouseType, String openId){
        VisitRecordFragment fragment = new VisitRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("houseId" , houseId);
        bundle.putInt("favourHouseType" , favourHouseType);
        bundle.putString("openId" , openId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initView(View view) {
        // initData uses these views, so they must be bound before it runs.
        kkPullLayout = findView(view, R.id.kkPullLayout);
        recyclerView = findView(view, R.id.recycler_view);
    }

    @Override
    protected void initData() {
        // Missing keys fall back to 0, and openId to null.
        houseId = getArguments().getLong("houseId" , 0);
        favourHouseType = getArguments().getInt("favourHouseType" , 0);
        openId = getArguments().getString("openId");

        abEmptyViewHelper = new AbEmptyViewHelper(kkPullLayout, getActivity());
        abEmptyViewHelper.setEmtyViewData(getString(R.string.no_visitor_tip), R.drawable.ic_null_data);

        visitRecordAdapter = new VisitRecordAdapter(getActivity());
        mRecyclerBuild = new RecyclerBuild(recyclerView).setLinerLayout(true).bindAdapter(visitRecordAdapter , true);
        // Built with 14 and 1 and this fragment as listener, so pull and load-more gestures call
        // back onRefresh and onLoadMore.
        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
        mPullRefreshHelper.initRefreshView(kkPullLayout);
        // The first load is the only call that shows the loading overlay; refresh, load-more and
        // retry pass false.
        getHouseShareListByOpenId(true , mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
    }

    @Override
    protected void setListener() {

    }

    /**
     * Marks open each record whose houseId equals this fragment's houseId, changing the records in
     * place and returning the same list; a null list is returned as null.
     */
    private List<CustomerHouseShare> getList(List<CustomerHouseShare> shareList){
        if ( shareList != null ) {
            for (CustomerHouseShare share : shareList){
                if ( share.getHouseId() == houseId){
                    share.setOpen(true);
                }
            }
        }
        return shareList;
    }

    private void getHouseShareListByOpenId(boolean isShowLoading, final int page, int pageSize){
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getHouseShareListByOpenId(houseId, favourHouseType, openId, page, pageSize),
                bindToLifecycleDestroy(),
                new NetSubscriber<List<CustomerHouseShare>>(isShowLoading ? netWorkLoading : null){

                    @Override
                    public void onNext(KKHttpResult<List<CustomerHouseShare>> data) {
                        List<CustomerHouseShare> list = getList(data.getData());
                        // The helper's initial page means a fresh load that replaces the data;
                        // other pages are appended.
                        if ( page == mPullRefreshHelper.getInitPageNum() ) {
                            visitRecordAdapter.replaceAll(list);
                            mPullRefreshHelper.listViewNotifyDataSetChanged(true , list,kkPullLayout);
                        } else {
                            visitRecordAdapter.addAll(list);
                            mPullRefreshHelper.listViewNotifyDataSetChanged(false , list,kkPullLayout);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Lets the helper end the pull layout's loading state with the error.
                        mPullRefreshHelper.listViewNotifyDataSetChanged(e, kkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                        // Runs after success or failure and lets the empty view decide, from the
                        // adapter data and the error, what to show, passing the retry listener.
                        abEmptyViewHelper.endRefresh(visitRecordAdapter.getDatas(), e, onClickListener);
                    }
                }
        );
    }

    /**
     * Retry handler for the empty view: restarts the empty view's refresh state and reloads the
     * initial page without the overlay.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            // Reports the click to the GrowingIO analytics library before the reload.
            VdsAgent.onClick(this, v);
            abEmptyViewHelper.beginRefresh();
            getHouseShareListByOpenId(false , mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
        }
    };

    @Override
    public void onLoadMore() {
        // Asks for the page after the ones already loaded, as counted by the helper.
        getHouseShareListByOpenId(false , mPullRefreshHelper.getLoadMorePageNum(), mPullRefreshHelper.getPageSize());
    }

    @Override
    public void onRefresh() {
        // Reloads the initial page, which replaces the current records.
        getHouseShareListByOpenId(false , mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
    }

    @Override
    protected int loadView() {
        return R.layout.fragment_visit_record;
    }
}
