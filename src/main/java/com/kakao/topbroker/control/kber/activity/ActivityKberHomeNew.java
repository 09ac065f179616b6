package com.kakao.topbroker.control.kber.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.kakao.common.view.KberPopWindow;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.ChangeBrokerWorkingStatusParam;
import com.kakao.topbroker.bean.version6.KberOrderItem;
import com.kakao.topbroker.control.customer.activity.ActMyCustomerList;
import com.kakao.topbroker.control.kber.adapter.DemandOrderAdapter;
import com.kakao.topbroker.enumtype.KberType;
import com.kakao.topbroker.http.WrapList;
import com.kakao.topbroker.http.apimanage.KberApi;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.view.CustomDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 订单列表
 */
public class ActivityKberHomeNew extends CBaseActivity implements IPullRefreshLister {
    private KkPullLayout kkPullLayout;
    private RecyclerView xRecyclerView;
    protected AbEmptyViewHelper abEmptyViewHelper;
    private PullRefreshHelper mPullRefreshHelper;

    private DemandOrderAdapter demandOrderAdapter;

    private CheckBox cbSetting ;

    /**
     * Set to true only inside setCheckedSilently, around its setChecked call. The checked-change
     * listener then returns at once, so code-driven changes never reach changeBrokerStatus.
     */
    private boolean ignoreCheckedChange;

    /**
     * Total taken from the last list answer and sent back as the third argument of every list
     * request. It starts at 0 before the first answer arrives.
     */
    private int count;

    /**
     * The one countdown runnable. A first-page load with rows replaces it and removes its pending
     * post. An empty first page clears it.
     */
    private TodoRun todoRunnable;
    /**
     * Retry action handed to endRefresh. It reloads page one without the loading dialog.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            abEmptyViewHelper.beginRefresh();
            getDemandOrderList(false,mPullRefreshHelper.getInitPageNum(),mPullRefreshHelper.getPageSize());
        }
    };

    /**
     * Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, so
     * the flag is set only in that case.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, ActivityKberHomeNew.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this).setStatusBarTrans(true);
        headerBar.setLineVisibility(View.GONE);
        headerBar.setTitle(BaseLibConfig.getString(R.string.txt_kber_home_title));
        headerBar.setRightText(R.string.txt_kber_client_management);
        headerBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActMyCustomerList.startKber(ActivityKberHomeNew.this);
            }
        });
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_kber_home);
    }

    @Override
    protected void initView() {
        kkPullLayout = findView(R.id.kkPullLayout);
        xRecyclerView = findView(R.id.xRecyclerView);
        cbSetting = findView(R.id.cbSetting);
    }

    @Override
    protected void initData() {
        abEmptyViewHelper = new AbEmptyViewHelper(kkPullLayout, this);
        abEmptyViewHelper.setEmtyViewData(getString(R.string.txt_demand_oder_empty), R.drawable.ic_null_data);
        demandOrderAdapter = new DemandOrderAdapter(this);
        new RecyclerBuild(xRecyclerView).setLinerLayout(true)
                .bindAdapter(demandOrderAdapter, true).setItemSpace(0)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                        KberOrderItem item = demandOrderAdapter.getItem(position);
                        // Pending orders (status 1) open a pop window on this screen. Every other
                        // status opens the service flow, using the order's consumer id and pref
                        // id.
                        if(item.getOrderStatus()==1){
                            KberPopWindow kberPopWindow=  new KberPopWindow(mContext);
                            kberPopWindow.setDataAndShow((Activity) mContext,item);
                        }else{
                            ActivityServiceFlow.launch(ActivityKberHomeNew.this,item.getConsumerId(),item.getPrefId());
                        }

                    }
                });

        // The helper gets this activity as its listener, so pulls and scrolls come back here
        // through onRefresh and onLoadMore.
        mPullRefreshHelper = new PullRefreshHelper(20, 1, this);
        mPullRefreshHelper.initRefreshView(kkPullLayout);

        // Only this first load passes true and shows netWorkLoading. getBrokerStatus is sent right
        // after, without waiting for the list.
        getDemandOrderList(true,mPullRefreshHelper.getInitPageNum(),mPullRefreshHelper.getPageSize());

        getBrokerStatus();
    }

    @Override
    protected void setListener() {
        cbSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // The box is being set from code, either from a server answer or a rollback, so no
                // request is sent.
                if (ignoreCheckedChange) {
                    return;
                }

                if(checked){
                    changeBrokerStatus(KberType.WorkingStatus.Open.getValue());
                }else{
                    // Turning work off is held back while any loaded order is still pending
                    // (status 1). Only orders already in the adapter are checked, not later pages.
                    boolean isHasUnReceive = false;
                    if (demandOrderAdapter!=null){
                        List<KberOrderItem> orderItems = demandOrderAdapter.getDatas();
                        for (KberOrderItem orderItem:orderItems){
                            if(orderItem.getOrderStatus() ==1){
                                isHasUnReceive =true;
                                break;
                            }
                       }
                    }

                    if(isHasUnReceive){
                        String message =  getString(R.string.kber_warn_unreceive);
                        CustomDialog customDialog = new CustomDialog.Builder(ActivityKberHomeNew.this).setMessage(message)
                                .setPositiveButton(getString(R.string.sys_affirm) , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // This re-checks the box the user just unchecked. The flag
                                        // is false here, so the listener runs with checked true
                                        // and sends the Open status. No Close request goes out for
                                        // this uncheck.
                                        cbSetting.setChecked(!cbSetting.isChecked());
                                        dialog.dismiss();
                                    }
                                }).showMessagerDialog();
                        customDialog.show();
                    }else{
                        changeBrokerStatus(KberType.WorkingStatus.Close.getValue());
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        getDemandOrderList(false,mPullRefreshHelper.getLoadMorePageNum(),mPullRefreshHelper.getPageSize());
    }

    @Override
    public void onRefresh() {
        getDemandOrderList(false,mPullRefreshHelper.getInitPageNum(),mPullRefreshHelper.getPageSize());
    }

    /**
     * Page-one answers replace the adapter rows and restart the countdown. Any other page is
     * appended. An answer without data changes neither the rows nor count.
     */
    private void getDemandOrderList(final boolean isShowLoading, final int pageIndex, final int pageSize){
        BaseBrokerApiManager.getInstance().create(KberApi.class).getKberOrderList(pageIndex,pageSize,count)
                .compose(Transform.<WrapList<KberOrderItem>>applyCommonTransform())
                .compose(this.<KKHttpResult<WrapList<KberOrderItem>>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<WrapList<KberOrderItem>>( isShowLoading ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<WrapList<KberOrderItem>> result) {
                        if (result != null && result.getData() != null) {
                            // count is stored before the page is applied, so the next request of
                            // any kind carries the newest total.
                            count = result.getData().getCount();
                            List<KberOrderItem> rows = result.getData().getItems();
                            if (pageIndex == mPullRefreshHelper.getInitPageNum()) {
                                demandOrderAdapter.replaceAll(rows);
                                mPullRefreshHelper.listViewNotifyDataSetChanged(true, rows, kkPullLayout);
                                // Example: a first page with 3 rows cancels any pending tick and
                                // posts a fresh one for 1000 ms later. An empty first page stops
                                // the countdown. Load-more pages never touch the timer.
                                if(rows.size() > 0){
                                    if(todoRunnable!=null){
                                        // The old post is removed before replacing the runnable.
                                        // Otherwise two runnables would tick and each pending
                                        // invalidTime would drop twice per second.
                                        handler.removeCallbacks(todoRunnable);
                                        todoRunnable = null;
                                    }

                                    todoRunnable = new TodoRun();
                                    todoCountDown = true;
                                    handler.postDelayed(todoRunnable,1000);
                                }else{
                                    todoCountDown = false;
                                    if(todoRunnable!=null){
                                        handler.removeCallbacks(todoRunnable);
                                        todoRunnable = null;
                                    }
                                }
                            }else{
                                demandOrderAdapter.addAll(rows);
                                mPullRefreshHelper.listViewNotifyDataSetChanged(false, rows, kkPullLayout);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mPullRefreshHelper.listViewNotifyDataSetChanged(e, kkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                        // The adapter's current rows, the error and the retry listener go to
                        // endRefresh.
                        abEmptyViewHelper.endRefresh(demandOrderAdapter.getDatas(), e, onClickListener);
                    }
                });
    }

    @Override
    public void onReceive(BaseResponse baseResponse) {
        super.onReceive(baseResponse);

        // Page one is reloaded when an order is received or a demand is cancelled.
        if(baseResponse.getWhat() == ITranCode.ACT_NOTICE_RECEIVE_ORDER_SUCCESS||baseResponse.getWhat()== ITranCode.ACT_NOTICE_DEMAND_CANCEL){
            getDemandOrderList(false,mPullRefreshHelper.getInitPageNum(),mPullRefreshHelper.getPageSize());
        }

    }

    /**
     * An answer that is missing, has null data or has false data, and any error, flips the box
     * back silently. This undoes the user's toggle without sending a new request.
     */
    private void changeBrokerStatus(int status){
        ChangeBrokerWorkingStatusParam param = new ChangeBrokerWorkingStatusParam();
        param.status =status;
        BaseBrokerApiManager.getInstance().create(KberApi.class).changeBrokerWorkingStatus(param)
                .compose(Transform.<Boolean>applyCommonTransform())
                .compose(this.<KKHttpResult<Boolean>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<Boolean>(null) {
                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {
                        if (result==null||result.getData()==null||!result.getData()){
                            setCheckedSilently(!cbSetting.isChecked());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        setCheckedSilently(!cbSetting.isChecked());
                    }
                });
    }

    /**
     * CompoundButton.setChecked calls its listener synchronously, so the flag is already true when
     * the listener runs and is cleared again right after.
     */
    private void setCheckedSilently(boolean checked){
        ignoreCheckedChange = true;
        cbSetting.setChecked(checked);
        ignoreCheckedChange = false;
    }

    private void getBrokerStatus(){
        BaseBrokerApiManager.getInstance().create(KberApi.class).getBrokerWorkingStatus()
                .compose(Transform.<Integer>applyCommonTransform())
                .compose(this.<KKHttpResult<Integer>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<Integer>(null) {
                    @Override
                    public void onNext(KKHttpResult<Integer> result) {
                        if (result!=null&&result.getData()!=null){
                            // Only 1 checks the box. Any other value unchecks it.
                            setCheckedSilently(result.getData()==1);
                        }
                    }
                });
    }

    /**
     * 待办页面刷新时间
     */
    private boolean todoCountDown = false;
    /**
     * Built while the activity is constructed on the main thread, so ticks run there and touch the
     * adapter on the UI thread.
     */
    private Handler  handler = new Handler();
    /**
     * Each run lowers invalidTime of pending items by one and drops those at or below zero. It
     * posts itself again only while at least one item was lowered during this run.
     */
    private class TodoRun implements Runnable{
        @Override
        public void run() {
            // If the flag is false or the adapter is empty, nothing is posted again and the chain
            // ends.
            if (todoCountDown&&demandOrderAdapter!=null&&demandOrderAdapter.getItemCount()>0){
                // Removals happen on this copy, not the adapter's list. The items themselves are
                // shared, so changing invalidTime changes the adapter's rows directly.
                List<KberOrderItem> items = new ArrayList<>();
                items.addAll(demandOrderAdapter.getDatas());

                boolean isHasTimeOut = false;
                boolean isHasLeastTime = false;
                for (int i = 0; i < items.size(); i++) {
                   KberOrderItem item = items.get(i);
                   if (item != null) {
                       if(item.getOrderStatus() == 1){
                           // Example: an item at 1 becomes 0 on this tick and sets both flags. An
                           // item already at 0 sets only isHasTimeOut.
                           if(item.getInvalidTime() > 0){
                               item.setInvalidTime(item.getInvalidTime()-1);
                               isHasLeastTime = true;
                           }
                           if(item.getInvalidTime()<=0){
                               isHasTimeOut = true;
                           }
                       }
                   }
               }

                // Expired pending items are removed and the trimmed copy replaces the adapter
                // data. If nothing expired, only refreshTime is called to redraw.
                if(isHasTimeOut){
                    Iterator<KberOrderItem> it = items.iterator();
                    while(it.hasNext()){
                        KberOrderItem item = it.next();
                        if(item.getOrderStatus() == 1) {
                            if(item.getInvalidTime()<=0){
                                it.remove();
                            }
                        }
                    }
                    demandOrderAdapter.clearTime();
                    demandOrderAdapter.replaceAll(items);
                }else{
                    demandOrderAdapter.refreshTime();
                }

                // Example: if every pending item is already at 0, or there are none,
                // isHasLeastTime stays false. The countdown then waits for the next page-one load
                // with rows.
                if(isHasLeastTime&&todoRunnable!=null){
                    handler.postDelayed(todoRunnable,1000);
                }else{
                    todoCountDown = false;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending tick is removed so it cannot run against the adapter after destroy.
        if(todoRunnable!=null){
            handler.removeCallbacks(todoRunnable);
        }
        todoCountDown = false;
    }
}
