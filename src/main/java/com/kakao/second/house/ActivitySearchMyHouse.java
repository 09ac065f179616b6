/*
 * Searches the broker's own second-hand listings, either for sale or for rent, by keyword. The
 * "type" extra (1 when absent) decides both: CooperationUtils.isSell picks search type 5 or 6 for
 * SearchActivity and the sell or rent list endpoint in getSecondHouseList. initView reads the type
 * before super.initView and uses myHouseListAdapter right after it, so it expects super.initView
 * to have called initAdapter. Item clicks open either the match screen or house details. The list
 * reloads from the first page when the user retries, when an event with cmd 2 arrives, or when a
 * request with code 404 returns.
 */
package com.kakao.second.house;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.SearchActivity;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.bean.SecondHouseListVO;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.kakao.second.house.adapter.MyHouseListAdapter;
import com.kakao.second.http.SecondApiManager;
import com.kakao.second.match.ActivityMatch;
import com.kakao.topbroker.bean.app.BaseNetListBean;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.recycleviewhelp.itemdecorator.DividerItemDecoration;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.HashMap;
import java.util.Map;

public class ActivitySearchMyHouse extends SearchActivity {

    /**
     * Listing type from the "type" extra; it drives the search type, adapter, endpoint and the
     * screens opened on click.
     */
    private int type;

    private MyHouseListAdapter myHouseListAdapter;

    /**
     * Retry from the empty view: hides it and reloads the first page of the last keyword with the
     * loading dialog.
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            abEmptyViewHelper.hideEmptyView();
            getSecondHouseList(true, getLastQuery(),mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
        }
    };

    /**
     * The given type is stored under the "type" extra, which initView reads back with default 1.
     */
    public static void start(Activity activity,int oldTYpe){
        Intent intent=new Intent(activity,ActivitySearchMyHouse.class);
        intent.putExtra("type",oldTYpe);
        KJActivityManager.create().goTo(activity,intent);
    }

    @Override
    public int initSearchType() {
        // 5 for sell listings, 6 for everything else.
        return CooperationUtils.isSell(type)?5:6;
    }

    @Override
    public MultiItemTypeRecyclerAdapter initAdapter() {
        // A typed reference is kept so initView can register the item-click listener without
        // casting.
        myHouseListAdapter = new MyHouseListAdapter(this,type,true);
        return myHouseListAdapter;
    }

    @Override
    public void doQuery(String str) {
        getSecondHouseList(true, str,mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
    }

    @Override
    public void onLoadMore() {
        // Paging loads quietly, without the loading dialog that a new query shows.
        getSecondHouseList(false, getLastQuery(),mPullRefreshHelper.getLoadMorePageNum(), mPullRefreshHelper.getPageSize());
    }

    @Override
    protected void initView() {
        // Must come before super.initView, because the adapter and search type built during setup
        // depend on it.
        type=getIntent().getIntExtra("type",1);
        super.initView();
        // A divider with a 15dp left inset and only a bottom line; bindAdapter attaches it to the
        // results list.
        mNetDecoration = new DividerItemDecoration.Builder(this).setHeadCut(-1).setTailCut(-1).setMiddleRightMargin(-1).showTopLine(false).showBottomLine(true).setMiddleLeftMargin(AbScreenUtil.dip2px(15f)).build();
        myHouseListAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
            @Override
            public void onclick(int type, ViewRecycleHolder holder) {
                int position=holder.getAdapterPosition();
                // Here "type" is the id of the clicked view, not the listing type, which is why
                // the field is reached through ActivitySearchMyHouse.this.
                switch (type) {
                    case R.id.rl_building_intent:
                        // A tap on the intent area opens the match screen with the demand type
                        // derived from the listing type and this item's house id, marked as coming
                        // from the my-list screen.
                        ActivityMatch.start(ActivitySearchMyHouse.this, CooperationUtils.getDeamndType(ActivitySearchMyHouse.this.type),myHouseListAdapter.getItem(position).getSecondHouseVO().getHouseId(), true, ActivityMatch.FROM_TYPE_MY_LIST);
                        break;
                    default:
                        // Any other tap opens the details only when the item carries a
                        // SecondHouseVO; otherwise nothing happens.
                        if (myHouseListAdapter.getItem(position).getSecondHouseVO()!=null){

                            HouseDetailsActivity.startSelf(mContext, myHouseListAdapter.getItem(position).getSecondHouseVO().getHouseId(), ActivitySearchMyHouse.this.type);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onReceive(BaseResponse response) {
        super.onReceive(response);
        // An event with cmd 2 quietly reloads the first page of the current keyword.
        if(response.getCmd() == 2){
            getSecondHouseList(false, getLastQuery(),mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 404 triggers a reload; other results are passed on to the
            // superclass only.
            case 404:
                getSecondHouseList(false, getLastQuery(),mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
                break;
        }
    }

    /**
     * Created in initView and added only to the network results adapter.
     */
    private DividerItemDecoration mNetDecoration;

    @Override
    protected void bindAdapter(RecyclerView.Adapter needAdapter) {
        super.bindAdapter(needAdapter);
        // The divider is removed on every bind so switching adapters never stacks it twice; it is
        // added again only when the results adapter is bound, so the history list shows none.
        xRecyclerView.removeItemDecoration(mNetDecoration);
        if(mNetRecyclerAdapter == needAdapter){
            mHistoryRecyclerBuild.setItemSpace(mNetDecoration);
        }
    }

    public void getSecondHouseList(boolean needLoading, String key, int needPageIndex, int needPageSize) {
        // queryType 1 and sortType 4 are fixed; keyword, the user's city id and paging come from
        // the caller and AbUserCenter.
        Map<String, Object> map = new HashMap<>();
        map.put("queryType", 1);
        map.put("sortType", 4);
        map.put("keyWords", key);
        map.put("cityId", AbUserCenter.getCityId());
        map.put("pageIndex", needPageIndex);
        map.put("pageSize", needPageSize);

        // Same map either way; only the endpoint depends on whether the type is a sell type.
        AbRxJavaUtils.toSubscribe(CooperationUtils.isSell(this.type)
                ? SecondApiManager.getInstance().getSellSecondHouseList(map)
                : SecondApiManager.getInstance().getRentSecondHouseList(map), this.bindToLifecycleDestroy(), new NetSubscriber<BaseNetListBean<SecondHouseListVO>>(needLoading ? netWorkLoading : null) {


            @Override
            public void onNext(KKHttpResult<BaseNetListBean<SecondHouseListVO>> result) {
                // The first page replaces the list and any later page appends, with the helper
                // told which case it was.
                if (needPageIndex == mPullRefreshHelper.getInitPageNum()) {
                    adapter.replaceAll(result.getData().getItems());
                    mPullRefreshHelper.listViewNotifyDataSetChanged(true, result.getData().getItems(), mKkPullLayout);
                } else {
                    adapter.addAll(result.getData().getItems());
                    mPullRefreshHelper.listViewNotifyDataSetChanged(false, result.getData().getItems(), mKkPullLayout);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Lets the pull layout end its loading or paging state after the failure.
                mPullRefreshHelper.listViewNotifyDataSetChanged(e, mKkPullLayout);
            }

            @Override
            public void commonCall(Throwable e) {
                super.commonCall(e);
                // After each request, success or error, the empty view is decided from the
                // adapter's data, with onClickListener as its retry.
                abEmptyViewHelper.endRefresh(adapter.getDatas(), e, onClickListener);
            }
        });
    }
}
