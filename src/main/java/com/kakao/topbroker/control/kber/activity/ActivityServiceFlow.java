/*
 * Shows the service flow of one customer demand: a header card with the demand type and three
 * labelled blocks, and a list of flow nodes under it. The customer id and pref id come in as
 * intent extras from launch, and getServiceFlowData sends both in a single request. The answer is
 * stored in serviceFlowResponse, fills the header through setPrefInfo and adds the nodes to the
 * list. Tapping the header opens a DemandDetailDialog with the stored answer, which stays null
 * until an answer with data arrives. Tapping a node of type 2 opens its house page in a web view.
 */
package com.kakao.topbroker.control.kber.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.adapter.ServiceFlowAdapter;
import com.kakao.topbroker.bean.version6.KberServiceFlowResponse;
import com.kakao.topbroker.bean.version6.ServiceFlowNodeBean;
import com.kakao.topbroker.control.kber.widget.DemandDetailDialog;
import com.kakao.topbroker.enumtype.DemandType;
import com.kakao.topbroker.http.apimanage.KberApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.List;

public class ActivityServiceFlow extends CBaseActivity implements  IPullRefreshLister {

    private KkPullLayout kkPullLayout;
    private RecyclerView xRecyclerView;
    protected AbEmptyViewHelper abEmptyViewHelper;
    private PullRefreshHelper mPullRefreshHelper;
    private ServiceFlowAdapter serviceFlowAdapter;

    private TextView tvDemandTitle;
    private TextView tv_block_title_1;
    private TextView tv_block_unit_1;
    private TextView tv_block_title_2;
    private TextView tv_block_unit_2;
    private TextView tv_block_title_3;
    private TextView tv_block_unit_3;
    private LinearLayout llTopLayout;

    /**
     * Both ids are read in initData and default to 0 when the extra is missing.
     */
    private  long customerId;
    private  long prefId;

    /**
     * Last answer with data, shared by the header and the detail dialog.
     */
    private  KberServiceFlowResponse serviceFlowResponse;

    /**
     * A context that is no Activity (an opened push) starts it in a new task.
     */
    public static void launch(Context context, long customerId,long prefId) {
        Intent intent = new Intent(context, ActivityServiceFlow.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("prefId", prefId);
        intent.putExtra("customerId", customerId);
        context.startActivity(intent);
    }

    /**
     * Retry action handed to endRefresh. It reloads the whole flow without the loading dialog.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            abEmptyViewHelper.beginRefresh();
            getServiceFlowData(false);
        }
    };

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setLineVisibility(View.GONE);
        // The title is left blank. The demand type is shown in tvDemandTitle instead.
        headerBar.setTitle("");
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_service_flow);
    }

    @Override
    protected void initView() {
        kkPullLayout = findView(R.id.kkPullLayout);
        xRecyclerView = findView(R.id.xRecyclerView);
        tvDemandTitle = findView(R.id.tvDemandTitle);


        tv_block_title_1 = findView(R.id.tv_block_title_1);
        tv_block_unit_1 = findView(R.id.tv_block_unit_1);
        tv_block_title_2 = findView(R.id.tv_block_title_2);
        tv_block_unit_2 = findView(R.id.tv_block_unit_2);
        tv_block_title_3 = findView(R.id.tv_block_title_3);
        tv_block_unit_3 = findView(R.id.tv_block_unit_3);

        llTopLayout = findView(R.id.llTopLayout);


    }

    @Override
    protected void initData() {
        // These keys must match the ones launch puts, or both ids fall back to 0.
        customerId = getIntent().getLongExtra("customerId",0);
        prefId = getIntent().getLongExtra("prefId",0);

        abEmptyViewHelper = new AbEmptyViewHelper(kkPullLayout, this);
        abEmptyViewHelper.setEmtyViewData("暂无内容", R.drawable.ic_null_data);
        serviceFlowAdapter = new ServiceFlowAdapter(this);



        new RecyclerBuild(xRecyclerView).setLinerLayout(true)
                .bindAdapter(serviceFlowAdapter, true).setItemSpace(0)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                        ServiceFlowNodeBean item = serviceFlowAdapter.getItem(position);

                        // Only nodes of type 2 that carry userHouseInfo respond to a tap. Any
                        // other tap does nothing.
                        if(item.nodeType==2){
                            if(item.userHouseInfo!=null){
                                ActivityWebView.start(ActivityServiceFlow.this,item.userHouseInfo.houseUrl,"");
                            }
                        }

                    }
                });






        mPullRefreshHelper = new PullRefreshHelper(20, 1, this);
        mPullRefreshHelper.initRefreshView(kkPullLayout);

        // Pull-to-refresh and load-more are turned off: the flow is answered whole, so the page
        // loads once on open and again from the retry action.
        mPullRefreshHelper.setRreshEnable(false);
        kkPullLayout.setLoadMoreEnable(false);


        getServiceFlowData(true);
    }

    @Override
    protected void setListener() {
        llTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets serviceFlowResponse as it is at tap time, which is null before
                // the first answer with data.
                new DemandDetailDialog(ActivityServiceFlow.this,serviceFlowResponse).show();
            }
        });
    }

    /**
     * Both listener calls reload the whole flow, because the request takes no page number.
     */
    @Override
    public void onLoadMore() {
        getServiceFlowData(false);
    }

    @Override
    public void onRefresh() {
        getServiceFlowData(false);
    }

    private void getServiceFlowData(final boolean isShowLoading) {

        BaseBrokerApiManager.getInstance().create(KberApi.class).getServiceFlowData(customerId,prefId)
                .compose(Transform.<KberServiceFlowResponse>applyCommonTransform())
                .compose(this.<KKHttpResult<KberServiceFlowResponse>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<KberServiceFlowResponse>( isShowLoading ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<KberServiceFlowResponse> result) {
                        // When an answer has no data, the stored response, the header and the list
                        // all stay as they were.
                        if (result != null&&result.getData() != null) {
                            serviceFlowResponse = result.getData();
                            setPrefInfo();
                            List<ServiceFlowNodeBean> serviceFlowNodeInfos = result.getData().serviceFlowNodeInfos;
                            // A missing or empty node list adds nothing. endRefresh then sees the
                            // adapter's existing rows, which are none on the first load.
                            if(serviceFlowNodeInfos!=null&&serviceFlowNodeInfos.size()!=0){
                                serviceFlowAdapter.addAll(serviceFlowNodeInfos);
                                // true tells the helper to treat the nodes as a first-page result.
                                mPullRefreshHelper.listViewNotifyDataSetChanged(true, serviceFlowNodeInfos, kkPullLayout);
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
                        // The adapter's rows, the error and the retry listener go to endRefresh.
                        abEmptyViewHelper.endRefresh(serviceFlowAdapter.getDatas(), e, onClickListener);
                    }
                });


    }

    /**
     * prefType is matched against five DemandType ids, each with its own title. Any other value
     * leaves the title as it was.
     */
    private void setPrefInfo(){
           if(serviceFlowResponse==null){
               return;
           }
         if(serviceFlowResponse.prefType== DemandType.BUY.getId()){
             tvDemandTitle.setText("买房需求");
         }else if(serviceFlowResponse.prefType==DemandType.RENT.getId()){
             tvDemandTitle.setText("租房需求");
         }else if(serviceFlowResponse.prefType==DemandType.RENT_OUT.getId()){
             tvDemandTitle.setText("出租需求");
         }else if(serviceFlowResponse.prefType==DemandType.SELL.getId()){
             tvDemandTitle.setText("卖房需求");
         }else if(serviceFlowResponse.prefType==DemandType.SOJOUR.getId()){
             tvDemandTitle.setText("旅居需求");
         }


         // Without card info the three blocks keep their earlier text. Each block shows a name and
         // a unit taken from the card.
         if(serviceFlowResponse.prefCardInfo!=null){
             tv_block_title_1.setText(serviceFlowResponse.prefCardInfo.firstBlockName);
             tv_block_unit_1.setText(serviceFlowResponse.prefCardInfo.firstBlockUnit);

             tv_block_title_2.setText(serviceFlowResponse.prefCardInfo.secondBlockName);
             tv_block_unit_2.setText(serviceFlowResponse.prefCardInfo.secondBlokcUnit);

             tv_block_title_3.setText(serviceFlowResponse.prefCardInfo.thirdBlockName);
             tv_block_unit_3.setText(serviceFlowResponse.prefCardInfo.thirdBlockUnit);
         }
    }

}
