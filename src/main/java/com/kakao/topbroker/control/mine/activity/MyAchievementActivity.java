/*
 * Shows the user's performance screen: a summary header filled from the ModuleListBean passed in
 * by start, followed by a paged list of finished commission records loaded from MineApi. initView
 * builds the header views, sets up paging and asks for the first page; initData creates the
 * adapter and attaches three header views above it. Each response replaces or extends the
 * adapter's data depending on the page requested. Two flags decide whether the "nothing here"
 * placeholder shows: one is set from the header holder's Notify callback, the other when a load
 * leaves the list empty, and refreshHeader shows the placeholder only when both are set.
 */
package com.kakao.topbroker.control.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.BaseNetListBean;
import com.kakao.topbroker.bean.get.CommissionAchievementBean;
import com.kakao.topbroker.bean.get.ModuleListBean;
import com.kakao.topbroker.control.mine.adapter.CommissionAdapter;
import com.kakao.topbroker.http.apiInterface.MineApi;
import com.kakao.topbroker.support.viewholder.AchieveHeaderHolder;
import com.kakao.topbroker.support.viewholder.AchieveNoneHolder;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.List;

/**
 * 我的业绩
 */
public class MyAchievementActivity extends CBaseActivity implements IPullRefreshLister, AchieveHeaderHolder.Notify{

    private CommissionAdapter doneCommisonAdapter;
    private RecyclerView recycler_done_confirm;
    private AchieveHeaderHolder achieveHeaderHolder;
    private KkPullLayout kkPullLayout;
    private PullRefreshHelper mPullRefreshHelper;
    private View headerView;
    private View headerView2;
    private View emptyHeadView;
    /**
     * Set to true by notify when AchieveHeaderHolder reports type 0; one of the two conditions for
     * showing emptyHeadView.
     */
    private boolean toCommissionNull = false;
    /**
     * Set to true when a finished-commission load leaves the adapter with no records; the other
     * condition for showing emptyHeadView.
     */
    private boolean doneCommissionNull = false;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_achievement);
    }

    private AbEmptyViewHelper abEmptyViewHelper;

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.tb_performance_my);
    }

    /**
     * The bean is stored under "module", which initView reads back to fill the summary header.
     */
    public static void start(Activity activity,ModuleListBean bean){
        Intent intent = new Intent(activity,MyAchievementActivity.class);
        intent.putExtra("module",bean);
        activity.startActivity(intent);
    }
    @Override
    protected void initView() {
        recycler_done_confirm = (RecyclerView)findView(R.id.recycler_done_confirm);
        kkPullLayout = (KkPullLayout)findView(R.id.kkPullLayout);
        achieveHeaderHolder = new AchieveHeaderHolder();
        headerView = achieveHeaderHolder.createView(mContext);
        achieveHeaderHolder.setNotify(this);
        emptyHeadView = new AchieveNoneHolder().createView(mContext);
        emptyHeadView.setVisibility(View.GONE);
        headerView2 = getDoneCommisionHeader();
        headerView2.setVisibility(View.GONE);
        // Paging works only through load-more: pull-down refresh is switched off on the next line,
        // and onRefresh is left empty.
        mPullRefreshHelper = new PullRefreshHelper(10,1, this);
        mPullRefreshHelper.setRreshEnable(false);
        mPullRefreshHelper.initRefreshView(kkPullLayout);
        abEmptyViewHelper = new AbEmptyViewHelper(kkPullLayout, this);
        ModuleListBean bean = (ModuleListBean)getIntent().getSerializableExtra("module");
        achieveHeaderHolder.refreshHeader(bean);
        // The first page is requested with the loading dialog shown; later pages come from
        // onLoadMore without it.
        getFinishedConfirmAchievement(true, mPullRefreshHelper.getInitPageNum());
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        getFinishedConfirmAchievement(false, mPullRefreshHelper.getLoadMorePageNum());
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        doneCommisonAdapter = new CommissionAdapter(mContext,R.layout.item_commision_done);
        doneCommisonAdapter.setDone(true);
        // Header order is summary, payment-detail title, empty placeholder; the last two start
        // hidden and are toggled after each load.
        new RecyclerBuild(recycler_done_confirm).setLinerLayout(true).bindAdapter(doneCommisonAdapter, true).addHeadView(headerView).addHeadView(headerView2).addHeadView(emptyHeadView);
    }


    /**
     * Builds the section title shown above the payment records, with its count and arrow hidden;
     * commonCall makes it visible only while the adapter holds records.
     */
    public View getDoneCommisionHeader(){
        View doneHeaderView = LayoutInflater.from(mContext).inflate(R.layout.item_commision_header,null);
        TextView tv_header_title = (TextView)doneHeaderView.findViewById(R.id.tv_header_title);
        tv_header_title.setText(R.string.tb_commission_pay_detail);
        TextView tv_num = (TextView)doneHeaderView.findViewById(R.id.tv_num);
        tv_num.setVisibility(View.GONE);
        View right_arrow_img = doneHeaderView.findViewById(R.id.right_arrow_img);
        right_arrow_img.setVisibility(View.GONE);
        return doneHeaderView;
    }


    /**
     * Retry action: restarts the empty-view helper's refresh and reloads from the initial page
     * with the dialog.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            abEmptyViewHelper.beginRefresh();
            getFinishedConfirmAchievement(true, mPullRefreshHelper.getInitPageNum());
        }
    };
    /**
     * isDialog picks netWorkLoading or no loader. A response for the initial page replaces the
     * adapter contents, and any other page appends, so a load-more for the next page adds its
     * items under the existing ones.
     */
    public void getFinishedConfirmAchievement(final boolean isDialog,final int pageIndex) {

        AbRxJavaUtils.toSubscribe(MineApi.getInstance().getFinishedConfirmAchievement(pageIndex,mPullRefreshHelper.getPageSize()), bindToLifecycleDestroy(), new NetSubscriber<BaseNetListBean<CommissionAchievementBean>>(isDialog ? netWorkLoading : null) {
            @Override
            public void onNext(KKHttpResult<BaseNetListBean<CommissionAchievementBean>> result) {
                BaseNetListBean<CommissionAchievementBean> dataBaseNet = result.getData();
                if (null != dataBaseNet) {
                    int total = dataBaseNet.getCount();
                    List<CommissionAchievementBean> datas = dataBaseNet.getItems();
                    if (pageIndex == mPullRefreshHelper.getInitPageNum()) {
                        doneCommisonAdapter.replaceAll(datas);
                        mPullRefreshHelper.listViewNotifyDataSetChanged(true, datas, kkPullLayout);
                    } else {
                        doneCommisonAdapter.addAll(datas);
                        mPullRefreshHelper.listViewNotifyDataSetChanged(false, datas, kkPullLayout);
                    }
                    // Checked on the merged adapter list, not on this page alone, so an empty
                    // later page does not set the flag while earlier rows remain.
                    if(doneCommisonAdapter.getDatas().size() == 0){
                        doneCommissionNull = true;
                        refreshHeader();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Hands the error to the paging helper so the pull layout leaves its loading
                // state.
                mPullRefreshHelper.listViewNotifyDataSetChanged(e, kkPullLayout);
            }

            @Override
            public void commonCall(Throwable cb) {
                // The title header's visibility follows whether the adapter holds any records,
                // whatever the outcome of this request.
                super.commonCall(cb);
                if (AbPreconditions.checkNotEmptyList(doneCommisonAdapter.getDatas())) {
                    headerView2.setVisibility(View.VISIBLE);
                }else{

                    headerView2.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void notify(int type) {
        // Only type 0 sets the flag, but every notification re-evaluates the placeholder.
        if(type == 0){
            toCommissionNull = true;
        }
        refreshHeader();
    }

    /**
     * The placeholder appears only when both sections are empty; if either flag is still false it
     * stays hidden.
     */
    public void refreshHeader(){
        if(doneCommissionNull && toCommissionNull){
            emptyHeadView.setVisibility(View.VISIBLE);
        }else{
            emptyHeadView.setVisibility(View.GONE);
        }
    }

}
