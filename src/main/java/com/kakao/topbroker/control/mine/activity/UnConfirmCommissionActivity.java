/*
 * Shows a paged, pull-to-refresh list of commissions still waiting for confirmation. initView sets
 * up the PullRefreshHelper and requests the first page with a loading indicator. Pull refresh,
 * load more and the empty-view retry all call getUnConfirmAchievement with page numbers taken from
 * the helper. A reply for the initial page replaces the adapter's items, and a later page is
 * appended. Errors and completion feed back into the refresh helper and the empty-view helper. The
 * reply callbacks use the adapter created in initData.
 */
package com.kakao.topbroker.control.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.BaseNetListBean;
import com.kakao.topbroker.bean.get.CommissionAchievementBean;
import com.kakao.topbroker.bean.get.ModuleListBean;
import com.kakao.topbroker.control.mine.adapter.CommissionAdapter;
import com.kakao.topbroker.http.apiInterface.MineApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.List;

/**
 * 待确认佣金record
 */

public class UnConfirmCommissionActivity extends CBaseActivity implements IPullRefreshLister {

    /**
     * List of commissions awaiting confirmation, filled by toConfirmCommisonAdapter.
     */
    private   RecyclerView recycler_to_confirm;// 待确认佣金明细
    private CommissionAdapter toConfirmCommisonAdapter;

    /**
     * Supplies the page size, the initial page number and the next page number, and ends the pull
     * layout's refresh and load-more states.
     */
    private PullRefreshHelper mPullRefreshHelper;
    private KkPullLayout kkPullLayout;

    /**
     * Shows the empty or error state over kkPullLayout and calls onClickListener for a retry.
     */
    private AbEmptyViewHelper abEmptyViewHelper;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_un_confirm_commission);
    }

    @Override
    public void initHeaderBar() {
        headerBar=new HeaderBar(this);
        headerBar.setTitle(R.string.tb_commission_should_confirm);
    }

    /**
     * Puts the module bean in the intent under the key "module" and starts this screen from the
     * given activity.
     */
    public static void start(Activity activity, ModuleListBean model) {
        Intent intent=new Intent(activity,UnConfirmCommissionActivity.class);
        intent.putExtra("module",model);
        activity.startActivity(intent);
    }
    @Override
    protected void initView() {

        recycler_to_confirm = findView( R.id.recycler_to_confirm);
        kkPullLayout = findView(R.id.kkPullLayout);

        // Constructed with 10, 1 and this activity as the refresh listener, which receives
        // onRefresh and onLoadMore.
        mPullRefreshHelper=new PullRefreshHelper(10, 1, this);
        mPullRefreshHelper.setRreshEnable(true);
        mPullRefreshHelper.initRefreshView(kkPullLayout);
        abEmptyViewHelper=new AbEmptyViewHelper(kkPullLayout,this);
        // Loads the initial page with the loading indicator shown.
        getUnConfirmAchievement(true, mPullRefreshHelper.getInitPageNum());
    }
    /**
     * Requests page pn with the helper's page size. The subscription is tied to the destroy
     * lifecycle. When showLoading is false, null is passed instead of netWorkLoading, so no
     * loading indicator appears.
     */
    public void getUnConfirmAchievement(boolean showLoading, final int pn) {
        AbRxJavaUtils.toSubscribe(
                MineApi.getInstance().getUnConfirmAchievement(pn, mPullRefreshHelper.getPageSize())
                , bindToLifecycleDestroy(),
                new NetSubscriber<BaseNetListBean<CommissionAchievementBean>>(showLoading?netWorkLoading:null) {

                    @Override
                    public void onNext(KKHttpResult<BaseNetListBean<CommissionAchievementBean>> t) {
                        BaseNetListBean<CommissionAchievementBean> baseNetListBean = t.getData();
                        // A reply with null data returns early, leaving the adapter and the pull
                        // layout's state unchanged.
                        if(baseNetListBean==null)
                            return;
                        baseNetListBean.getCount();
                        List<CommissionAchievementBean> datas = baseNetListBean.getItems();
                        // A request for the initial page replaces every item, as with a refresh;
                        // any other page appends. The true/false flag tells the helper which case
                        // ended.
                        if (pn == mPullRefreshHelper.getInitPageNum()) {
                            toConfirmCommisonAdapter.replaceAll(datas);
                            mPullRefreshHelper.listViewNotifyDataSetChanged(true,datas,kkPullLayout);
                        } else {
                            toConfirmCommisonAdapter.addAll(datas);
                            mPullRefreshHelper.listViewNotifyDataSetChanged(false,datas,kkPullLayout);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Hands the error to the refresh helper so the pull layout can end its
                        // refresh or load-more state.
                        mPullRefreshHelper.listViewNotifyDataSetChanged(e,kkPullLayout);
                    }
                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                        // Gives the empty-view helper the adapter's current items, the error and
                        // the retry listener, so it can decide what to show over the list.
                        abEmptyViewHelper.endRefresh(toConfirmCommisonAdapter.getDatas(),e,onClickListener);
                    }
                }
        );
    }
    /**
     * Retry from the empty view: restarts the empty-view refresh and reloads the initial page with
     * the loading indicator.
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            abEmptyViewHelper.beginRefresh();
            getUnConfirmAchievement(true, mPullRefreshHelper.getInitPageNum());
        }
    };
    @Override
    protected void initData() {

        toConfirmCommisonAdapter = new CommissionAdapter(mContext, R.layout.item_commision_done);
        // setDone(false) is set on the same item layout used for confirmed commissions, which
        // marks these rows as not yet confirmed.
        toConfirmCommisonAdapter.setDone(false);
        RecyclerBuild build = new RecyclerBuild(recycler_to_confirm);
        // A vertical linear list with spacing based on the screen width and a 15dp item gap;
        // bindAdapter attaches the adapter created above.
        build.setLinerLayout(true)
                .setItemSpaceWithMargin(AbScreenUtil.getScreenWidth(),0,-1,AbScreenUtil.dip2px(15),false)
                .bindAdapter(toConfirmCommisonAdapter, true);

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onLoadMore() {
        // Loads the helper's next page without the loading indicator, and the reply appends to the
        // list.
        getUnConfirmAchievement(false, mPullRefreshHelper.getLoadMorePageNum());
    }

    @Override
    public void onRefresh() {
        // Reloads the initial page without the loading indicator, and the reply replaces the whole
        // list.
        getUnConfirmAchievement(false, mPullRefreshHelper.getInitPageNum());
    }
}
