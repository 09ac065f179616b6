/*
 * Shows a paged, pull-to-refresh list of buildings for the user's city and stored location,
 * sending fixed filter values. initView binds the views and loads a banner image into a standalone
 * picture. initData wraps the item adapter in a header/footer adapter whose header shows the same
 * image, sets up paging, and requests the first page with a loading indicator. Every later reload
 * (pull to refresh, load more, a login event, a returning result, a retry tap on the empty view)
 * goes through getMyBuildingList, whose callback replaces the list for the first page and appends
 * for any other page.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbImageDisplay;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.location.LocationHelper;
import com.kakao.common.vo.TopLocation;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BuildingBasicDTO;
import com.kakao.topbroker.bean.get.BuildingDetailBean;
import com.kakao.topbroker.control.main.adapter.AllBuildItemAdapter;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.support.flavor.FlavorUtils;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.itemdecorator.DividerItemDecoration;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own IPullRefreshLister, so the PullRefreshHelper built in initData calls onRefresh
 * and onLoadMore back on this activity.
 */
public class ActivityActionBuildingList extends CBaseActivity implements IPullRefreshLister {
    private KkPullLayout mKkPullLayout;
    private RecyclerView xRecyclerView;

    private PullRefreshHelper mPullRefreshHelper;
    private AbEmptyViewHelper abEmptyViewHelper;
    private RecyclerAdapterWithHF mRecyclerAdapterWithHF;
    private ImageView iv_pic;

    private AllBuildItemAdapter mAllBuildItemAdapter;

    /**
     * Built from the host name of the current channel config, so each flavor loads the picture
     * from its own static host; both the standalone picture and the list header use it.
     */
    private String imgUrl = "http://static." + FlavorUtils.getInstance().getChannelConfig().getHostName() + "/app/images/fastmaid.png";
    /**
     * Inflated once in initData and kept, because each first-page response adds or removes this
     * same View instance from the header adapter.
     */
    private View header;

    public static void start(Activity act) {
        Intent it = new Intent(act, ActivityActionBuildingList.class);
        act.startActivity(it);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(BaseLibConfig.getString(R.string.building_list_action_title));
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_action_building_list);
    }

    @Override
    protected void initView() {
        mKkPullLayout = (KkPullLayout) findView(R.id.mKkPullLayout);
        xRecyclerView = (RecyclerView) findView(R.id.xRecyclerView);
        iv_pic = (ImageView) findView(R.id.iv_pic);
        // Takes the same size arguments as the header image in initData, so the standalone picture
        // and the header are loaded alike.
        AbImageDisplay.display(iv_pic, 750, 540, AbScreenUtil.getScreenWidth(), imgUrl);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        mAllBuildItemAdapter = new AllBuildItemAdapter(this);
        mRecyclerAdapterWithHF = new RecyclerAdapterWithHF(mAllBuildItemAdapter);
        // Inflated with no parent, because the header adapter attaches it to the list itself.
        header = LayoutInflater.from(this).inflate(R.layout.header_action_building_list, null);
        ImageView iv_header_pic = (ImageView) header.findViewById(R.id.iv_header_pic);
        AbImageDisplay.display(iv_header_pic, 750, 540, AbScreenUtil.getScreenWidth(), imgUrl);
        mRecyclerAdapterWithHF.addHeader(header);
        // Dividers start 15dp in from the left, and no line is drawn above the first row.
        xRecyclerView.addItemDecoration(new DividerItemDecoration.Builder(xRecyclerView.getContext())
                .setHeadCut(-1)
                .setTailCut(-1)
                .setMiddleRightMargin(-1)
                .showTopLine(false)
                .setMiddleLeftMargin(AbScreenUtil.dip2px(15))
                .build());
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
        xRecyclerView.setAdapter(mRecyclerAdapterWithHF);
        mRecyclerAdapterWithHF.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                //进入楼盘详情页；
                BuildingDetailBean mbean = new BuildingDetailBean();
                mbean.setBuildingName(mAllBuildItemAdapter.getDatas().get(position).getBuildingName());
                mbean.setCommission(mAllBuildItemAdapter.getDatas().get(position).getCommission());
                mbean.setBuildingId(mAllBuildItemAdapter.getDatas().get(position).getBuildingId());
                mbean.setAvgPrice(mAllBuildItemAdapter.getDatas().get(position).getAvgPrice());
                mbean.setDisplayScore((float) mAllBuildItemAdapter.getDatas().get(position).getDisplayScore());
                mbean.setPropertyName(mAllBuildItemAdapter.getDatas().get(position).getPropertyName());
                mbean.setLogoPicUrl(mAllBuildItemAdapter.getDatas().get(position).getLogoPicUrl());
                // Only the building id at the clicked position is passed on to the detail screen;
                // position indexes the item adapter's data list directly.
                BuildingDetailActivity.start(mContext, mAllBuildItemAdapter.getDatas().get(position).getBuildingId());
            }
        });
        // From here on the helper supplies the first page number and the page size used by every
        // request, and it reports refresh and load-more back to this activity.
        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);
        // The empty view covers the pull layout and shows this text and icon when a request ends
        // with no data.
        abEmptyViewHelper = new AbEmptyViewHelper(mKkPullLayout, this);
        abEmptyViewHelper.setEmtyViewData(getString(R.string.no_building_tips), R.drawable.common_empty_buildlist);
        // Only this first load and the retry from the empty view pass true and show the loading
        // dialog; the reloads below pass false.
        getMyBuildingList(true, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
    }

    @Override
    public void onLoadMore() {
        // The load-more page number differs from the first page, so onNext appends these results
        // instead of replacing the list.
        getMyBuildingList(false, mPullRefreshHelper.getLoadMorePageNum(), mPullRefreshHelper.getPageSize());
    }

    @Override
    public void onRefresh() {
        // Asking for the first page makes onNext replace the whole list and reset the header
        // state.
        getMyBuildingList(false, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());

    }

    @Override
    public void onReceive(BaseResponse response) {
        super.onReceive(response);
        // Only the login event is handled here; every other command stops after the base class.
        switch (response.getCmd()) {
            case ITranCode.ACT_SYS_LOGIN:
                // A login reloads from the first page, which replaces the whole list.
                getMyBuildingList(false, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 404 reloads the first page whatever the result code, so any return from
            // that screen refreshes the list.
            case 404:
                getMyBuildingList(false, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
                break;
        }
    }

    /**
     * pageIndex is final because the callback compares it later to decide between replacing and
     * appending; isShowLoading picks either netWorkLoading or no loading view.
     */
    public void getMyBuildingList(boolean isShowLoading, final int pageIndex, int pageSize) {
        Map<String, Object> param = new HashMap<>();
        // These two filter values are sent as fixed numbers on every request.
        param.put("buildingFilterType", 6);
        param.put("isPre", 6);
        param.put("cityId", AbUserCenter.getCityId());
        // Without a stored location, 0,0 is sent as the coordinates (as the new-house list does).
        TopLocation location = LocationHelper.restoreLocationAddress();
        param.put("latitude", location != null ? location.getLatitude() : 0);
        param.put("longitude", location != null ? location.getLongitude() : 0);
        param.put("pageIndex", pageIndex);
        param.put("pageSize", pageSize);
        // The subscription is bound to the activity's destroy event, so responses that arrive
        // after onDestroy do not reach these callbacks.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getNativeBuildingList(param), bindToLifecycleDestroy(), new NetSubscriber<List<BuildingBasicDTO>>(isShowLoading ? netWorkLoading : null) {
            @Override
            public void onNext(KKHttpResult<List<BuildingBasicDTO>> result) {
                // Example: a refresh sends the first page number, so this branch runs and
                // replaceAll swaps in the new rows; a load-more sends a later page and falls to
                // addAll.
                if (pageIndex == mPullRefreshHelper.getInitPageNum()) {
                    // A non-empty first page hides the standalone picture and shows the image as
                    // the list header; an empty one does the reverse.
                    if (AbPreconditions.checkNotEmptyList(result.getData())) {
                        iv_pic.setVisibility(View.GONE);
                        mRecyclerAdapterWithHF.addHeader(header);

                    } else {
                        iv_pic.setVisibility(View.VISIBLE);
                        mRecyclerAdapterWithHF.removeHeader(header);
                    }
                    // 刷新操作
                    mAllBuildItemAdapter.replaceAll(result.getData());
                    // true marks a first-page result for the helper, against false for an appended
                    // page below.
                    mPullRefreshHelper.listViewNotifyDataSetChanged(true, result.getData(), mKkPullLayout);
                } else {
                    mAllBuildItemAdapter.addAll(result.getData());
                    // 更新数据 通知刷新
                    mPullRefreshHelper.listViewNotifyDataSetChanged(false, result.getData(), mKkPullLayout);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Errors go to the helper with the pull layout, while commonCall below updates the
                // empty view.
                mPullRefreshHelper.listViewNotifyDataSetChanged(e, mKkPullLayout);
            }

            @Override
            public void commonCall(Throwable e) {
                super.commonCall(e);
                // The empty view is judged from the adapter's data after the response, and its
                // retry uses onClickListener below.
                abEmptyViewHelper.endRefresh(mAllBuildItemAdapter.getDatas(), e, onClickListener);
            }
        });
    }

    /**
     * Retry from the empty view: it hides that view and reloads the first page with the loading
     * dialog shown.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            abEmptyViewHelper.hideEmptyView();
            getMyBuildingList(true, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
        }
    };
}
