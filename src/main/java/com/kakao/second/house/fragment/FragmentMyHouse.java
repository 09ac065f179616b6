/*
 * Shows the signed-in user's own houses for sale or for rent as a paged, pull-to-refresh list,
 * with the `type` argument choosing which. `initView` builds the adapter, click handlers and
 * refresh helper, and then `initData` loads the first page. `getSecondHouseList` is the only
 * loader, and refresh, load-more and event messages all feed into it. Its callbacks either replace
 * or append adapter data and toggle a count header or an empty view. Row actions for refreshing a
 * house's time and deleting a house call the server first and then rebuild the adapter list
 * locally, without reloading.
 */
package com.kakao.second.house.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.fragment.CBaseFragment;
import com.common.support.utils.AbUserCenter;
import com.kakao.second.bean.SecondHouseListVO;
import com.kakao.second.bean.SecondHouseVO;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.kakao.second.house.HouseDetailsActivity;
import com.kakao.second.house.adapter.MyHouseListAdapter;
import com.kakao.second.http.SecondApiManager;
import com.kakao.second.match.ActivityMatch;
import com.kakao.topbroker.bean.app.BaseNetListBean;
import com.kakao.topbroker.control.secondhouse.RentHouseGuideActivity;
import com.kakao.topbroker.control.secondhouse.SecondHouseGuideActivity;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 我的房源
 */
public class FragmentMyHouse extends CBaseFragment implements IPullRefreshLister {

    private RecyclerView xRecyclerView;
    /**
     * 下拉刷新
     */
    private KkPullLayout mKkPullLayout;
    private MyHouseListAdapter myHouseListAdapter;
    private RecyclerBuild mRecyclerBuild;
    private PullRefreshHelper mPullRefreshHelper;
    private View headView;
    private View emptyView;

    /**
     * Holds the list kind read from the arguments in `onCreate`; it stays 0 when the fragment was
     * created without arguments.
     */
    private int type;
    /**
     * Kept here so that a value set through `setCanRefresh` before the view exists can still be
     * applied in `initView`.
     */
    private boolean canRefresh = true;

    /**
     * The type goes into the arguments Bundle rather than a field, so `onCreate` can read it back
     * through `getArguments`.
     */
    public static FragmentMyHouse newInstance(int type) {
        Bundle bundle = new Bundle();
        FragmentMyHouse fragment = new FragmentMyHouse();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt("type");
        }
    }

    @Override
    protected int loadView() {
        return R.layout.fragment_my_house;
    }

    @Override
    public void onReceive(BaseResponse message) {
        // Both commands reload page one and throw away any loaded extra pages; they differ only in
        // that 40003 shows the loading dialog and 2 reloads silently.
        switch (message.getCmd()) {
            case 2:
                getSecondHouseList(false, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize()); //需要刷新
                break;
            case 40003:
                getSecondHouseList(true, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize()); //需要刷新
                break;
        }
    }

    @Override
    protected void initView(View view) {
        mKkPullLayout = (KkPullLayout) findView(view, R.id.mKkPullLayout);
        xRecyclerView = (RecyclerView) findView(view, R.id.xRecyclerView);

        // The adapter is built with `type` already set, so `onCreate` must have run first.
        myHouseListAdapter = new MyHouseListAdapter(getActivity(),type, false);

        //列表的布局管理
        mRecyclerBuild = new RecyclerBuild(xRecyclerView).setLinerLayout(true)
                .bindAdapter(myHouseListAdapter, true)
                .setItemSpaceWithMargin(AbScreenUtil.dip2px(15), -1, -1)
                .setOnItemLongClickLis(new RecyclerAdapterWithHF.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int pos) {
                        // A long press on a row only opens a confirmation; the delete request is
                        // sent from the dialog's confirm button.
                        showDeleteDialog(pos);
                    }
                });

        myHouseListAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
            @Override
            public void onclick(int id, ViewRecycleHolder viewRecycleHolder) {
                //将position转为相对系统的position
                int pos = mRecyclerBuild.getRecyclerAdapterWithHF().getRealPosition(viewRecycleHolder.getAdapterPosition());
                switch (id){
                    //匹配需求
                    case R.id.rl_building_intent:
                        ActivityMatch.start(getActivity(), CooperationUtils
                                        .getDeamndType(type)
                                , myHouseListAdapter.getItem(pos).getSecondHouseVO().getHouseId(), false, ActivityMatch.FROM_TYPE_MY_LIST);
                        break;
                    // The item at `pos` is moved to the top of the list once the server confirms
                    // the update.
                    case R.id.tv_building_update:
                        updateTime(true,pos);
                        break;
                    //详情
                    default:
                        HouseDetailsActivity.startSelf(mContext,myHouseListAdapter.getItem(pos).getSecondHouseVO().getHouseId(), type);

                        break;
                }
            }
        });

        // The helper's page numbers drive every request in this fragment, so it must exist before
        // `initData` or any `onReceive` message arrives.
        mPullRefreshHelper = new PullRefreshHelper<SecondHouseListVO>(14, 1, this);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);
        // Re-applies a refresh setting that may have been stored before the helper existed.
        mPullRefreshHelper.setRreshEnable(canRefresh);
        initHeadView();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        getSecondHouseList(true, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
    }

    /**
     * Inflates both header candidates once. The count header and the empty view are later added or
     * removed by the request callbacks instead of being inflated again.
     */
    private void initHeadView(){
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_my_micro_store_house_head, null);
        //如果没有数据应该显示的空白页

        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_my_micro_store_house_empty,null);
        final TextView tvTips = (TextView) emptyView.findViewById(R.id.tv_tips);
        final TextView tvIssure = (TextView) emptyView.findViewById(R.id.tv_issue);
        // Only the tip text depends on sale or rent; both branches set the same publish-button
        // text.
        if(CooperationUtils.isSell(type)){
            //出售
            tvTips.setText(R.string.tb_micro_store_default_second);
            tvIssure.setText(R.string.micro_store_click_to_issue);
        }else {
            //出租
            tvTips.setText(R.string.tb_micro_store_default_rent);
            tvIssure.setText(R.string.micro_store_click_to_issue);
        }
        tvIssure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The publish button sends the user to the sale or rent guide matching this list's
                // type.
                if(CooperationUtils.isSell(type)){
                    //发布出售房源
                    SecondHouseGuideActivity.launch(getActivity());
                }else {
                    //发布出租房源
                    RentHouseGuideActivity.launch(getActivity());
                }
            }
        });
    }

    /**
     * 设置是否允许下拉刷新
     */
    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
        // The null check allows this to be called before `initView`; in that case `initView`
        // applies the stored flag.
        if(mPullRefreshHelper!=null)mPullRefreshHelper.setRreshEnable(canRefresh);
    }

    @Override
    public void onLoadMore() {
        getSecondHouseList(false, mPullRefreshHelper.getLoadMorePageNum(), mPullRefreshHelper.getPageSize());
    }

    @Override
    public void onRefresh() {
        getSecondHouseList(false, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize()); //需要刷新
    }

    /**
     * 房源列表
     */
    public void getSecondHouseList(boolean isLoading, final int pageIndex, int pageSize) {
        Map<String, Object> request = new HashMap<>();
        request.put("queryType", 1);
        request.put("sortType", 4);
        request.put("cityId",AbUserCenter.getCityId());
        request.put("pageIndex", pageIndex);
        request.put("pageSize", pageSize);

        AbRxJavaUtils.toSubscribe(isLoading
                ? CooperationUtils.isSell(type) ? SecondApiManager.getInstance().getSellSecondHouseList(request) : SecondApiManager.getInstance().getRentSecondHouseList(request)
                : CooperationUtils.isSell(type) ? SecondApiManager.getInstance().getSellSecondHouseList(request) : SecondApiManager.getInstance().getRentSecondHouseList(request),
                bindToLifecycleDestroy(), new NetSubscriber<BaseNetListBean<SecondHouseListVO>>(isLoading?netWorkLoading:null) {
            @Override
            public void onNext(KKHttpResult<BaseNetListBean<SecondHouseListVO>> data) {
                BaseNetListBean<SecondHouseListVO> result = data.getData();

                // A null response body leaves `list` null, and that null is passed on to
                // `replaceAll` or `addAll` and to the helper.
                List<SecondHouseListVO> list = null;
                if(result!=null) list = result.getItems();
                // For example, a pull-to-refresh asks for the initial page number, so the list is
                // replaced, while load-more asks for the next page number and goes to the append
                // branch.
                if (pageIndex == mPullRefreshHelper.getInitPageNum()) {
                    myHouseListAdapter.replaceAll(list);
                    mPullRefreshHelper.listViewNotifyDataSetChanged(true, list, mKkPullLayout);
                    // The count header is added only when the first page has items. It shows the
                    // server's total `count` rather than the number of rows loaded, and the
                    // non-empty list guarantees `result` is not null here.
                    if (list!=null&&list.size() > 0) {
                        TextView tvSearchNum = (TextView) headView.findViewById(R.id.tv_search);
                        tvSearchNum.setText(String.format(getString(R.string.micro_store_house_num),result.getCount()));
                        mRecyclerBuild.addHeadView(headView);
                    }
                } else {
                    myHouseListAdapter.addAll(list);
                    mPullRefreshHelper.listViewNotifyDataSetChanged(false, list, mKkPullLayout);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Passes the error to the helper so it can end the refresh or load-more state on
                // `mKkPullLayout`.
                mPullRefreshHelper.listViewNotifyDataSetChanged(e, mKkPullLayout);

            }

            @Override
            public void commonCall(Throwable e) {
                super.commonCall(e);

                // Decides what to show from the adapter's current item count, not from the latest
                // page. An empty later page therefore keeps the existing rows, while an empty
                // adapter shows the empty view, hides the count header and turns off load-more.
                if(myHouseListAdapter!=null&&myHouseListAdapter.getItemCount()>0){
                    mRecyclerBuild.removeHeaderView(emptyView);
                }else {
                    mRecyclerBuild.addHeadView(emptyView);
                    mRecyclerBuild.removeHeaderView(headView);
                    mKkPullLayout.setLoadMoreEnable(false);
                }
            }

        });
    }

    /**
     * 上架/更新
     */
    public void updateTime(boolean isLoading, final int position) {
        // The house id is read at `position` when the request starts, and the same `position` is
        // used again when the response arrives.
        AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().updateTime(myHouseListAdapter.getItem(position).getSecondHouseVO().getHouseId()), bindToLifecycleDestroy(), new NetSubscriber<Long>(isLoading? netWorkLoading:null) {
            @Override
            public void onNext(KKHttpResult<Long> result) {
                // Builds a fresh wrapper that carries only the existing SecondHouseVO, now stamped
                // with the server time from the response as its update time.
                SecondHouseListVO tempData = new SecondHouseListVO();
                SecondHouseVO tempSecondHouseVO = myHouseListAdapter.getDatas().get(position).getSecondHouseVO();
                tempSecondHouseVO.setUpdateTime(result.getServerTime());
                tempData.setSecondHouseVO(tempSecondHouseVO);
                // Moves the item to the front. For example, with [A, B, C] and position 2 the list
                // becomes [C', A, B], where C' is C with the new time.
                myHouseListAdapter.getDatas().remove(position);
                List<SecondHouseListVO> newList = new LinkedList<>();
                newList.add(tempData);
                newList.addAll(myHouseListAdapter.getDatas());
                myHouseListAdapter.replaceAll(newList);
            }
        });
    }

    /**
     * 删除
     */
    public void deleteHouse(boolean isLoading, final int position) {
        // The row is removed locally only after the server call succeeds; on failure the list is
        // left as it was.
        AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().deleteHouse(myHouseListAdapter.getItem(position).getSecondHouseVO().getHouseId()), bindToLifecycleDestroy(), new NetSubscriber<String>(isLoading? netWorkLoading:null) {
            @Override
            public void onNext(KKHttpResult<String> result) {
                myHouseListAdapter.getDatas().remove(position);
                // The adapter is refilled from a copy of its own remaining items after the
                // removal.
                List<SecondHouseListVO> newList = new LinkedList<>();
                newList.addAll(myHouseListAdapter.getDatas());
                myHouseListAdapter.replaceAll(newList);
            }
        });
    }

    /**
     * 显示删除vo提示对话框
     *
     * @param pos 需要删除的vo位置信息
     */
    public void showDeleteDialog(final int pos) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
        mMaterialDialog.setTitle(R.string.sys_tips)
                .setMessage(R.string.house_list_delete_house_hint)
                .setPositiveButton(R.string.sys_affirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the request starts, and the request then
                        // shows its own loading dialog because `isLoading` is true.
                        mMaterialDialog.dismiss();
                        deleteHouse(true, pos);
                    }
                })
                .setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .show();
    }

}
