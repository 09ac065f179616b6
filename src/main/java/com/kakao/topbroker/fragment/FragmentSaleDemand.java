/*
 * Shows, in a pull-to-refresh list, the houses sent to one demand, whose id arrives through the
 * arguments bundle built by newInstance. Requests go out through HttpNewUtils and HttpProxy, and
 * each reply comes back as a Message that handleMessage routes by its request id. The adapter is
 * built on the first list reply; its click callback opens detail screens, applies for cooperation,
 * starts a building recommendation or opens an intention dialog. The demand detail, read from the
 * host ActivityDemand, decides which taps act. Row positions saved in fields let later replies
 * update the right row.
 */
package com.kakao.topbroker.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kakao.second.house.HouseDetailsActivity;
import com.kakao.second.http.SecondApiManager;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityDemand;
import com.kakao.topbroker.adapter.FragmentSaleDemandAdapter;
import com.kakao.topbroker.bean.get.BuildingBasicDTO;
import com.kakao.topbroker.bean.get.BuildingDetailPatternCustomerBean;
import com.kakao.topbroker.control.main.activity.BuildingDetailActivity;
import com.kakao.topbroker.control.recommend.activity.RecommendBuildings2CustomerActivity;
import com.kakao.topbroker.utils.ConfigMe;
import com.kakao.topbroker.vo.DemandDetailItem;
import com.kakao.topbroker.vo.DemandItem;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.interfaces.FragmentAbsIPullToReView;
import com.telnono.main.baseplatform.proxy.HttpProxy;
import com.telnono.main.baseplatform.util.HttpNewUtils;
import com.telnono.main.baseplatform.util.ToastUtils;
import com.telnono.main.baseplatform.view.manager.LoadingLayout;
import com.telnono.main.baseplatform.vo.KResponseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FragmentSaleDemand extends FragmentAbsIPullToReView<DemandItem> {
    private static final String LOGTAG= "FragmentSaleDemand";
    /**
     * Read from the arguments in onCreate and sent with every request; it stays 0 when the
     * fragment was created without arguments.
     */
    private int demandId;
    private ListView mListView;
    /**
     * Row whose intention dialog was opened last; -1 until then, and only a value inside the
     * adapter's count is updated after a set_match_isLike reply.
     */
    private int pos=-1;
    /**
     * Value last chosen in the intention dialog (1 or 2); it is copied into row pos when the
     * server accepts it.
     */
    private int isLike= 10;
    /**
     * Row of a second-hand house of the broker's own whose state button was tapped; a later
     * set_buy_kber_sethousestatus reply marks this row as dealt.
     */
    private int deal_pos=-1;
    /**
     * Demand detail taken from ActivityDemand on the first getSentHouseList call with an attached
     * activity, and handed to the adapter when the adapter is built.
     */
    private DemandDetailItem detail;
    private List<DemandItem> lists;
    /**
     * The id is stored under the "demandId" key, which onCreate reads back.
     */
    public static FragmentSaleDemand newInstance(int demandId) {
        Bundle args = new Bundle();
        FragmentSaleDemand instance = new FragmentSaleDemand();
        args.putInt("demandId",demandId);
        instance.setArguments(args);
        return instance;
    }
    @Override
    public void initData() {

    }

    @Override
    public int loadView() {
        return R.layout.fragment_demand_list;
    }

    @Override
    public void setListener() {

    }
    @Override
    public void requestData() {
        // Reloads the current page without the loading indicator.
        getSentHouseList(false);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args!=null){
            demandId=args.getInt("demandId");
        }
    }
    @Override
    public void initView(View rootView) {
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loadLayout);
        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefreshListView);
        // BOTH lets the list be pulled at both the top and the bottom.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView= pullToRefreshListView.getRefreshableView();
        defaultImg= R.drawable.kber_order_default;
        defaultMsg= R.string.activity_demand_sale_empty_hint;
    }

    @Override
    public void onReceive(BaseResponse baseResponse) {
        // Either of these two event-bus commands moves paging back to page 1 before the reload.
        if(baseResponse.getCmd()== 10086||baseResponse.getCmd()==1001){
            page=1;
            getSentHouseList(false);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(msg.what==R.id.get_sent_house_list){
            KResponseResult<List<DemandItem>> result=  (KResponseResult<List<DemandItem>>) msg.obj;
            // The adapter is built only once, on the first list reply, and it is set on the list
            // before the result is checked, so it exists even when that first request fails; later
            // changes to detail reach it through setDetail.
            if(adapter==null){
                adapter=new FragmentSaleDemandAdapter(getActivity(),handler,detail);
                adapter.setOnClickCallBack(new AbstractAdapter.OnClickCallBack() {
                    @Override
                    public void onClickCallBack(int position, int resId) {
                        // A tap on the row body opens HouseDetailsActivity for houseType 2 and
                        // BuildingDetailActivity for any other type.
                        if(resId==R.id.rl_main){
                            if( adapter.getItem(position).getHouseType()==2){
                                HouseDetailsActivity.startSelf(mContext,adapter.getItem(position).getHouseId(),1);
                            }else{
                                BuildingDetailActivity.start(getActivity(),adapter.getItem(position).getHouseId());
                            }
                        }else if(resId==R.id.tv_state_button){
                            // Unless the demand state is 2, the state button only shows a hint. It
                            // picks one of three messages: own second-hand house, another broker's
                            // second-hand house, or any other house type.
                            if(detail.getState()!=2){
                                if(adapter.getItem(position).getHouseType()==2){
                                    if( adapter.getItem(position).getIsMyHouse()==1){
                                        ToastUtils.showMessage(getActivity(),R.string.activity_demand_un_employ_sec_mine_hint,1);
                                    }else{
                                        ToastUtils.showMessage(getActivity(),R.string.activity_demand_un_employ_sec_hint,1);
                                    }
                                }else{
                                    ToastUtils.showMessage(getActivity(),R.string.activity_demand_un_employ_new_hint,1);
                                }
                                return;
                            }
                            // In state 2, an own second-hand house only records deal_pos, another
                            // broker's one asks for cooperation, and any other type starts the
                            // recommend screen with a building bean from the row and a customer
                            // bean from the demand owner.
                            if(adapter.getItem(position).getHouseType()==2){
                                if( adapter.getItem(position).getIsMyHouse()==1){
                                    deal_pos = position;
                                }else{
                                    postRecommend(adapter.getItem(position).getHouseId(),demandId);
                                }

                            }else{
                                BuildingBasicDTO bean = new BuildingBasicDTO();
                                bean.setBuildingId(adapter.getItem(position).getHouseId());
                                bean.setBuildingName(adapter.getItem(position).getHouseName());
                                bean.setCommission(adapter.getItem(position).getCommission());
                                bean.setPropertyName(adapter.getItem(position).getWeiXinBuildingType());
                                BuildingDetailPatternCustomerBean bean2 = new BuildingDetailPatternCustomerBean();
                                bean2.setCustomerId(detail.getUserId());
                                bean2.setCustomerName(detail.getOwnerName());
                                bean2.setPhone(detail.getOwnerPhone());
                                bean2.setCustomerGender(detail.getOwnerSex());
                                RecommendBuildings2CustomerActivity.start(getActivity(),1,bean,bean2,detail.getUserId());
                            }
                        }else if(resId==R.id.iv_house_pic){
                            // The intention dialog opens for any demand state except 1, and pos
                            // remembers the row so the reply can update it.
                            if(detail.getState()!=1){
                                pos=  position;
                                showIntentionDialog(adapter.getItem(position));
                            }
                        }
                    }
                });
                mListView.setAdapter(adapter);
            }
            // When handleResult returns false, the reply stops here; otherwise only code 0 passes
            // the page of items on to listViewNotifyDataSetChanged.
            if(!handleResult(result)){
                return false;
            }
            if(result.getCode()== 0){
                listViewNotifyDataSetChanged(result.getData());
            }
        }else if(msg.what==R.id.set_match_isLike){
            KResponseResult<Boolean> result=  (KResponseResult<Boolean>) msg.obj;
            if(result!=null&&result.getCode()== 0){
               // The check keeps out -1 and a position past the current item count, which can
               // change when the list is reloaded while the request is pending.
               if( pos>-1&&pos<adapter.getCount()){
                   adapter.getItem(pos).setIsLike(isLike);
                   adapter.notifyDataSetChanged();
               }
            }

        }else if(msg.what==R.id.set_buy_kber_sethousestatus){
            KResponseResult<Boolean> result=  (KResponseResult<Boolean>) msg.obj;
            if(result!=null&&result.getCode()== 0){
                ((ActivityDemand)getActivity()).showDealView();
                detail.setDemandStatus(2);
                ((FragmentSaleDemandAdapter)adapter).setDetail(detail);
                if(deal_pos>-1&&deal_pos<adapter.getCount()){
                    adapter.getItem(deal_pos).setHouseStatus(2);
                    adapter.getItem(deal_pos).setHouseStatusName(context.getResources().getString(R.string.tb_deal));
                }
                BaseResponse baseResponse=new BaseResponse();
                baseResponse.setWhat(ITranCode.ACT_NOTICE_DEMAND_DONE);
                baseResponse.setCmd(ITranCode.ACT_NOTICE_DEMAND_DONE);
                TViewWatcher.newInstance().notifyAll(baseResponse);
                adapter.notifyDataSetChanged();
            }

        }
        // Every branch returns false.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * 经纪人获取推送的房源列表
     */
    public void getSentHouseList(boolean isFirst) {
        // detail is fetched only while it is null and an activity is attached, so it is read from
        // the host once.
        if(detail==null&&getActivity()!=null){
            detail=((ActivityDemand)getActivity()).getDetail();
        }
        LinkedHashMap<String, String> httpFormParams = new LinkedHashMap<String, String>();
        LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
        // demandId goes as a form field while the paging values go in parameters, the map given to
        // HttpProxy. For example, page 2 with pageNum 10 sends pageIndex=2 and pageSize=10.
        httpFormParams.put("demandId", demandId + "");
        parameters.put("pageIndex", page + "");
        parameters.put("pageSize", pageNum + "");
        HttpNewUtils httpNewUtils = new HttpNewUtils(context,
                httpFormParams,
                parameters,
                HttpRequest.HttpMethod.GET,
                ConfigMe.getInstance().getSentHouseList,
                R.id.get_sent_house_list,
                handler,
                new TypeToken<KResponseResult<List<DemandItem>>>() {
                }.getType()
        );
        // isFirst decides whether the loading indicator shows: requestData and onReceive pass
        // false, and a successful cooperation request passes true.
        httpNewUtils.setLoading(isFirst);
        new HttpProxy(httpNewUtils, parameters, context).httpGatewayRequest();
    }
    /**
     * 经纪人暂存意向房源
     */
    public void setMatchIsLike(int isLike,int houseId, int houseType) {
        // Posts the demand, house, house type and chosen isLike value without a loading indicator;
        // the reply comes back to handleMessage as set_match_isLike.
        LinkedHashMap<String, String> httpFormParams = new LinkedHashMap<String, String>();
        httpFormParams.put("demandId", demandId + "");
        httpFormParams.put("houseId", houseId+"");
        httpFormParams.put("houseType",houseType+"");
        httpFormParams.put("isLike", isLike+"");
        HttpNewUtils httpNewUtils = new HttpNewUtils(context,
                httpFormParams,
                HttpRequest.HttpMethod.POST,
                ConfigMe.getInstance().setMatchIsLike,
                R.id.set_match_isLike,
                handler,
                new TypeToken<KResponseResult<Boolean>>() {
                }.getType()
        );
        httpNewUtils.setLoading(false);
        new HttpProxy(httpNewUtils, httpFormParams, context).httpGatewayRequest();
    }
    private void showIntentionDialog(final DemandItem item){
        // The dialog is shown before setContentView because AlertDialog builds its own content
        // when first shown, which would replace a view set earlier. Clearing FLAG_ALT_FOCUSABLE_IM
        // lets the window work with the soft keyboard.
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_intenation_choose, null);
        final Dialog dialog = new AlertDialog.Builder(context, R.style.AppThemeDialog).create();
        dialog.show();
        VdsAgent.showDialog(dialog);
        dialog.getWindow().setContentView(view);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        view.findViewById(R.id.tv_has_intention).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A request goes out only when the choice differs from the row's value. For
                // example, a row with isLike 2 sets the field to 1 and posts isLike=1, while a row
                // already at 1 just closes the dialog. The field is set first so that
                // handleMessage can apply it.
                if(item.getIsLike()!= 1){
                    isLike= 1;
                    setMatchIsLike(1,item.getHouseId(),item.getHouseType());
                }
                dialog.dismiss();
            }
        });
        TextView tv_has_no_intention= (TextView) view.findViewById(R.id.tv_has_no_intention);
        tv_has_no_intention.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Same rule for "no intention": value 2 is sent only when the row is not already
                // 2.
                if(item.getIsLike()!=2){
                    isLike= 2;
                    setMatchIsLike(2,item.getHouseId(),item.getHouseType());
                }
                dialog.dismiss();
            }
        });
    }
    /**
     * 经纪人对二手房源申请合作
     */
    private void postRecommend(long bdId,long demandId) {
        // One demand id is the source and one house id the target, with sourceSideType 2. The
        // subscription is bound to the fragment's destroy, and onNext reloads the current page
        // with the loading indicator.
        Map<String, Object> map = new HashMap<>();
        List<Long> demand = new ArrayList<>();
        List<Long> house = new ArrayList<>();
        demand.add(demandId);
        house.add(bdId);
        map.put("sourceSideType", 2);
        map.put("sourceIdList", demand);
        map.put("targetIdList", house);
        AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().applyCooperation(map), bindToLifecycleDestroy(),
                new NetSubscriber<Object>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<Object> bean) {
                        //成功后需要刷新列表
                        getSentHouseList(true);

                    }

                });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
