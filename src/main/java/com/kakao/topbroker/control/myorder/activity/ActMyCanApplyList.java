/*
 * Lists the customers who can get an application of one type, with pull-to-refresh and paging.
 * Tapping a row opens ActGotoApplication with that row's details. The type comes in as the int
 * "dataType" extra and is stored in applyType. initData sets the title from it and loads the first
 * page. The click handler, refresh, load-more and retry paths all read applyType, and they read
 * rows from the adapter's data list by position. A tap can go straight to the form, first ask for
 * a full phone number, or first fetch a list and show a pick dialog. Each navigation to the form
 * ends by asking the activity manager to finish this class.
 */
package com.kakao.topbroker.control.myorder.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbCommonCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.ApplyVO;
import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.bean.get.ResultApplyItemsBean;
import com.kakao.topbroker.bean.get.ResultCanApplyCustomerVO;
import com.kakao.topbroker.control.myorder.adapter.ApplyWantToApply;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.support.dialog.ApplyBuyTrunDealDialog;
import com.kakao.topbroker.support.flavor.FlavorUtils;
import com.kakao.topbroker.support.utils.AbQrcodeVisitTools;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.intentbuild.AbIntentBuilder;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.control.mvpbase.activity.DialogBaseActivity;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.List;

public class ActMyCanApplyList extends CBaseActivity implements IPullRefreshLister
{

    /*网络数据下拉刷新上拉加载*/
    private PullRefreshHelper mPullRefreshHelper;
    private KkPullLayout kkPullLayout;
    private ApplyWantToApply mAllApplyAdapter;
    private RecyclerView xRecyclerView;
    private AbEmptyViewHelper abEmptyViewHelper;

    /**
     * Stays 0 until initData reads "dataType". Types 1 and 2 are visit applies, 3 pledge, 4 buy
     * and 5 deal, going by the titles chosen in initData. The click routing and every list request
     * also depend on it.
     */
    private int applyType = 0;


    @Override
    public void initHeaderBar()
    {
        headerBar = new HeaderBar(this);
    }

    @Override
    protected void loadViewLayout()
    {
        setContentView(R.layout.act_myrecommend);
    }

    @Override
    protected void setListener()
    {

    }

    @Override
    protected void initView()
    {
        kkPullLayout = findView(R.id.kkPullLayout);
        xRecyclerView = findView(R.id.xRecyclerView);


        // This activity is passed as the listener, so pull-down and load-more gestures come back
        // through onRefresh and onLoadMore.
        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
        mPullRefreshHelper.initRefreshView(kkPullLayout);

        // Wraps the same pull layout. commonCall later hands it the adapter data, the error and
        // mOnClickListener to pick the empty or error state and its retry action.
        abEmptyViewHelper = new AbEmptyViewHelper(kkPullLayout, this);

        mAllApplyAdapter = new ApplyWantToApply(this);
        new RecyclerBuild(xRecyclerView).setLinerLayout(true).bindAdapter(mAllApplyAdapter, true).setItemSpaceWithMargin(AbScreenUtil.dip2px(1)).setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener()
        {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position)
            {
                // Example: type 5 with process code 51 fetches a list from the server and then
                // shows the pick dialog. Type 5 with any other code falls through to the last
                // branch and navigates directly with dataType "5".
                if (applyType == 5 && mAllApplyAdapter.getDatas().get(position).getProcessCode() == 51)
                {
                    getSubscribeTransList(mAllApplyAdapter.getDatas().get(position).getRecommendId(), position);
                }else if (applyType == 2|| applyType == 1){
                    // For visit types 1 and 2, a row with no phones does nothing at all when
                    // tapped.
                    if (AbPreconditions.checkNotEmptyList(mAllApplyAdapter.getDatas().get(position).getBrokerCustomerPhone())){
                        // A "*" in the first phone marks a masked number. When the channel config
                        // also asks for the complete phone, the user is prompted for it. That path
                        // only updates the row and redraws; it does not navigate.
                        if (mAllApplyAdapter.getDatas().get(position).getBrokerCustomerPhone().get(0).getPhone().contains("*")&& FlavorUtils.getInstance().
                                getChannelConfig().needCompletePhoneLook()){
                            completePhoneAnGotoApply(position);
                        }else
                        {
                            // Appointment flag 0 passes the list's own type on (for example "2"),
                            // and 1 passes "7". Any other value leaves the tap with no effect.
                            if (mAllApplyAdapter.getDatas().get(position).getIsSupportAppointment()==0){
                                gotoApplyAct(applyType + "", position);
                            }else if (mAllApplyAdapter.getDatas().get(position).getIsSupportAppointment()==1){
                                gotoApplyAct("7", position);
                            }
                        }
                    }
                }else
                {
                    // Covers types 0, 3 and 4, and type 5 rows whose process code is not 51.
                    gotoApplyAct(applyType + "", position);
                }
            }
        });

    }

    /**
     * Stores the type as an int extra. The next screen receives dataType as a String built in
     * gotoApplyAct.
     */
    public static void startActMyApply(Activity context, int applyType)
    {
        Intent intent = new Intent(context, ActMyCanApplyList.class);
        intent.putExtra("dataType", applyType);
        context.startActivity(intent);
    }


    @Override
    protected void initData()
    {
        // Defaults to 0 when the extra is absent. Type 0 sets no title but still requests type 0
        // from the server.
        applyType = getIntent().getIntExtra("dataType", 0);

        if (applyType == 2 || applyType == 1)
        {
            headerBar.setTitle(R.string.tb_visit_apply);
        } else if (applyType == 3)
        {
            headerBar.setTitle(R.string.tb_pledge_apply);
        } else if (applyType == 4)
        {
            headerBar.setTitle(R.string.tb_buy_apply);
        } else if (applyType == 5)
        {
            headerBar.setTitle(R.string.tb_deal_apply);
        }

        // Only this first load shows the blocking loading indicator. Refresh, load-more and retry
        // pass false.
        getCustomerApplyList(true, mPullRefreshHelper.getInitPageNum(), applyType);
    }

    @Override
    public void onLoadMore()
    {
        getCustomerApplyList(false, mPullRefreshHelper.getLoadMorePageNum(), applyType);
    }

    @Override
    public void onRefresh()
    {
        // A refresh asks for the initial page again, so onNext replaces the adapter's rows rather
        // than appending to them.
        getCustomerApplyList(false, mPullRefreshHelper.getInitPageNum(), applyType);
    }


    /**
     * The String parameter hides the int field. Callers pass either the list's type or "7", and
     * that value is sent on as "dataType".
     */
    private void gotoApplyAct(String applyType, int position)
    {
        // "currentTime" is the server time saved by the last successful list response, and
        // "fromType" 1 is sent only from this path.
        AbIntentBuilder builder = new AbIntentBuilder().context(this).activity(ActGotoApplication.class).extra("dataType", applyType).
                extra("orderNo", mAllApplyAdapter.getDatas().get(position).getOrderNo()).
                extra("recommendId", mAllApplyAdapter.getDatas().get(position).getRecommendId()).
                extra("customerId", mAllApplyAdapter.getDatas().get(position).getCustomerId()).
                extra("customerName", mAllApplyAdapter.getDatas().get(position).getCustomerName()).
                extra("bulidName", mAllApplyAdapter.getDatas().get(position).getBuildingName()).
                extra("buildingId", mAllApplyAdapter.getDatas().get(position).getBuildingId()).
                extra("pushTime", mAllApplyAdapter.getDatas().get(position).getCreateTime()).
                extra("isComeLook", mAllApplyAdapter.getDatas().get(position).getIsComeLook()).
                extra("currentTime", AbCommonCenter.getServerSystemTime()).extra("fromType", 1);
        // The phone list is attached only when it is non-empty. It is cast to ArrayList to fit
        // extraSerializableList.
        if (AbPreconditions.checkNotEmptyList(mAllApplyAdapter.getDatas().get(position).getBrokerCustomerPhone()))
        {
            builder.extraSerializableList("PhonesBean", (ArrayList) mAllApplyAdapter.getDatas().get(position).getBrokerCustomerPhone());
        }
        KJActivityManager.create().goTo(this, builder.build());
        KJActivityManager.create().finishActivity(ActMyCanApplyList.class);
    }

    /**
     * Retry action given to the empty or error view. It starts the helper's refresh state, then
     * reloads the first page without the loading dialog.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        @Override
        @Instrumented
        public void onClick(View v)
        {
            VdsAgent.onClick(this, v);
            abEmptyViewHelper.beginRefresh();
            getCustomerApplyList(false, mPullRefreshHelper.getInitPageNum(), applyType);
        }
    };

    /**
     * The dialog is seeded with the row's first phone. On success, the number sent is that phone's
     * suffix part, a space, then the entered text; for example, parts "A" and "B" give "A B".
     */
    private void completePhoneAnGotoApply(final int position)
    {
        AbQrcodeVisitTools.showCompileMobilePhoneDialog(new ACallBack()
        {
            @Override
            public void onSuccess()
            {
                // String.valueOf turns the callback data into text before the emptiness check, so
                // a blank entry sends nothing.
                if (!AbStringUtils.isNull(String.valueOf(getData())))
                {
                    updateCustomerPhone(mAllApplyAdapter.getDatas().get(position).getBrokerCustomerPhone().get(0).getSubfixOfPhone() + " " + getData(), position);
                }
            }

            @Override
            public void onError(String errorMsg)
            {

            }
        },  this, mAllApplyAdapter.getDatas().get(position).getBrokerCustomerPhone().get(0));
    }

    /**
     * mContext is cast to DialogBaseActivity for completePhone. A true result writes the full
     * number into the row's first phone and redraws the list. A false result shows the server's
     * message and leaves the row as it was.
     */
    private void updateCustomerPhone(final String phone, final int position)
    {
        AbQrcodeVisitTools.completePhone(mAllApplyAdapter.getDatas().get(position).getRecommendId(), phone, (DialogBaseActivity) mContext, new NetSubscriber<Boolean>(netWorkLoading)
        {
            @Override
            public void onNext(KKHttpResult<Boolean> httpResult)
            {
                if (httpResult.getData())
                {
                    mAllApplyAdapter.getDatas().get(position).getBrokerCustomerPhone().get(0).replaceRealPhone(phone);
                    mAllApplyAdapter.notifyDataSetChanged();
                }else
                {
                    AbToast.show(httpResult.getMessage());
                }
            }
        });
    }


    /**
     * An empty list shows no dialog, so the tap ends silently. The sex name shown is taken from
     * the first item in the list.
     */
    private void showBuyToDealDialog(List<ApplyVO> buyTurnDealList, final int position)
    {
        if (AbPreconditions.checkNotEmptyList(buyTurnDealList))
        {
            final ApplyBuyTrunDealDialog mApplyBuyTrunDealDialog = new ApplyBuyTrunDealDialog(this);
            mApplyBuyTrunDealDialog.show();
            VdsAgent.showDialog((Dialog) mApplyBuyTrunDealDialog);
            mApplyBuyTrunDealDialog.setData(buyTurnDealList, mAllApplyAdapter.getDatas().get(position).getCustomerName(),
                    buyTurnDealList.get(0).getSexName(), mAllApplyAdapter.getDatas().get(position).getBuildingName());
            mApplyBuyTrunDealDialog.setSureOnclickLis(new View.OnClickListener()
            {
                @Override
                @Instrumented
                public void onClick(View v)
                {
                    VdsAgent.onClick(this, v);
                    mApplyBuyTrunDealDialog.dismiss();
                    // The chosen item comes from the clicked view's tag. With a choice, the
                    // customer, building, room fields, push time and phones come from that item,
                    // and BuyTrunDeal is set to true. With no choice, the fields come from the
                    // row, as in gotoApplyAct but without "fromType".
                    ApplyVO data = (ApplyVO) v.getTag(R.id.id_sort_select_tag);
                    if (AbPreconditions.checkNotNullRetureBoolean(data))
                    {
                        AbIntentBuilder build = new AbIntentBuilder().context(mContext).activity(ActGotoApplication.class)
                                .extra("dataType", applyType + "")
                                .extra("orderNo", mAllApplyAdapter.getDatas().get(position).getOrderNo())
                                .extra("customerId", data.getCustomerId())
                                .extra("customerName", mAllApplyAdapter.getDatas().get(position).getCustomerName())
                                .extra("bulidName", mAllApplyAdapter.getDatas().get(position).getBuildingName())
                                .extra("buildingId", data.getBuildingId())
                                .extra("recommendId", mAllApplyAdapter.getDatas().get(position).getRecommendId())
                                .extra("roomBlock", data.getRoomBlock())
                                .extra("roomNo", data.getRoomNo())
                                .extra("roomUnit", data.getRoomUnit())
                                .extra("BuyTrunDeal", true)
                                .extra("pushTime", data.getCreateTime())
                                .extra("currentTime", AbCommonCenter.getServerSystemTime());
                        // These phones come from the chosen item and are passed without the
                        // ArrayList cast that the row-based branches use.
                        if (AbPreconditions.checkNotEmptyList(data.getBrokerCustomerPhone()))
                        {
                            build.extraSerializableList("PhonesBean", data.getBrokerCustomerPhone());
                        }
                        KJActivityManager.create().goTo(ActMyCanApplyList.this, build.build());
                        KJActivityManager.create().finishActivity(ActMyCanApplyList.class);
                    } else
                    {
                        AbIntentBuilder build = new AbIntentBuilder().context(ActMyCanApplyList.this).activity(ActGotoApplication.class)
                                .extra("dataType", applyType + "").extra("orderNo", mAllApplyAdapter.getDatas().get(position).getOrderNo()).
                                        extra("recommendId", mAllApplyAdapter.getDatas().get(position).getRecommendId()).
                                        extra("customerId", mAllApplyAdapter.getDatas().get(position).getCustomerId()).
                                        extra("customerName", mAllApplyAdapter.getDatas().get(position).getCustomerName()).
                                        extra("bulidName", mAllApplyAdapter.getDatas().get(position).getBuildingName()).
                                        extra("buildingId", mAllApplyAdapter.getDatas().get(position).getBuildingId()).
                                        extra("pushTime", mAllApplyAdapter.getDatas().get(position).getCreateTime()).
                                        extra("isComeLook", mAllApplyAdapter.getDatas().get(position).getIsComeLook()).
                                        extra("currentTime", AbCommonCenter.getServerSystemTime());
                        if (AbPreconditions.checkNotEmptyList(mAllApplyAdapter.getDatas().get(position).getBrokerCustomerPhone()))
                        {
                            build.extraSerializableList("PhonesBean", (ArrayList) mAllApplyAdapter.getDatas().get(position).getBrokerCustomerPhone());
                        }
                        KJActivityManager.create().goTo(ActMyCanApplyList.this, build.build());
                        KJActivityManager.create().finishActivity(ActMyCanApplyList.class);
                    }
                }
            });
        }
    }

    /**
     * showLoadaing picks between the shared loading indicator and none, so only the first load
     * blocks the screen.
     */
    private void getCustomerApplyList(boolean showLoadaing, final int pageIndex, int applyType)
    {

        // Page size comes from the helper, and the request is bound to the activity's destroy
        // lifecycle.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getCustomerApplyList(pageIndex, mPullRefreshHelper.getPageSize(), applyType),
                bindToLifecycleDestroy(), new NetSubscriber<ResultCanApplyCustomerVO>(showLoadaing ? netWorkLoading : null)
                {

                    @Override
                    public void onNext(KKHttpResult<ResultCanApplyCustomerVO> httpResult)
                    {
                        // Example: a request for the initial page replaces all rows and tells the
                        // helper it was a refresh. Any later page number appends its rows and
                        // reports a load-more instead.
                        if (pageIndex == mPullRefreshHelper.getInitPageNum())
                        {
                            mAllApplyAdapter.replaceAll(httpResult.getData().getItems());
                            mPullRefreshHelper.listViewNotifyDataSetChanged(true, httpResult.getData().getItems(), kkPullLayout);
                        } else
                        {
                            mAllApplyAdapter.addAll(httpResult.getData().getItems());
                            mPullRefreshHelper.listViewNotifyDataSetChanged(false, httpResult.getData().getItems(), kkPullLayout);
                        }
                        // Kept so that navigation can send it as "currentTime".
                        AbCommonCenter.setServerSystemTime(httpResult.getServerTime());
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        // Reports the failure to the helper so the pull layout can leave its
                        // loading state.
                        mPullRefreshHelper.listViewNotifyDataSetChanged(e, kkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable e)
                    {
                        super.commonCall(e);
                        abEmptyViewHelper.endRefresh(mAllApplyAdapter.getDatas(), e, mOnClickListener);
                    }
                });
    }

    /**
     * 我的认购跳转到交易按钮的接口
     *
     * @param recommendId 推荐id
     * @param position    列表位置
     */
    private void getSubscribeTransList(final long recommendId, final int position)
    {
        // Shows the loading indicator. The returned list goes to the pick dialog for the tapped
        // row.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getSubscribeTransList(recommendId), bindToLifecycleDestroy(), new NetSubscriber<List<ApplyVO>>(netWorkLoading)
        {
            @Override
            public void onNext(KKHttpResult<List<ApplyVO>> httpResult)
            {
                showBuyToDealDialog(httpResult.getData(), position);
            }
        });
    }
}
