/*
 * Shows the viewing arrangements for one demand, running in sell mode (demandType 1) or buy mode
 * (demandType 2) as set in the arguments from newInstance. requestData, and an
 * ACT_NOTICE_ARRANGEMENT_COMPLETE notice in onReceive, fetch the list through HttpNewUtils and
 * HttpProxy. Each reply reaches handleMessage through the handler, tagged with its request id;
 * handleMessage stores the list, switches between the list and the empty layout, and refreshes the
 * adapter. A long press can open a dialog to mark an arrangement as viewed, and a successful
 * changeLookState reply updates the item at listPosition. getParams must supply demandStatus,
 * employeeState and demandSave first; while they are still 0, every action only shows the status
 * tip.
 */
package com.kakao.topbroker.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivitySellArrangementDetail;
import com.kakao.topbroker.adapter.BuyLookArrangeAdapter;
import com.kakao.topbroker.adapter.TakeLookArrangementListAdapter;
import com.kakao.topbroker.utils.ConfigMe;
import com.kakao.topbroker.vo.BuyArrangementItem;
import com.kakao.topbroker.vo.BuyArrangementList;
import com.kakao.topbroker.vo.TakeLookArrangementListItem;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.utils.AbToast;
import com.telnono.main.baseplatform.interfaces.FragmentAbsIPullToReView;
import com.telnono.main.baseplatform.proxy.HttpProxy;
import com.telnono.main.baseplatform.util.HttpNewUtils;
import com.telnono.main.baseplatform.view.IntervalButton;
import com.telnono.main.baseplatform.view.manager.LoadingLayout;
import com.telnono.main.baseplatform.vo.KResponseResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述:看房安排列表
 */

public class FragmentTakeLookArrangementList extends FragmentAbsIPullToReView implements View.OnClickListener {
    //需求id
    public static final String DEMAND_ID = "demandId";
    //需求类型
    public static final String DEMAND_TYPE = "demandType";
    //跳转到看房安排添加页面所需参数
    public static final String NAME = "NAME";
    public static final String LOCATION_TEL = "LOCATION_TEL";
    public static final String USER_ID = "USER_ID";
    public static final String USER_HX_NAME = "USER_HX_NAME";
    public static final String CUSTOMER_LIST = "CUSTOMER_LIST";
    public static final int DISMISS = 3;
    public static final int REJECTED = 4;
    private IntervalButton addButton;
    private RelativeLayout rlDefault;
    private IntervalButton btnAddDefault;
    public static final int ARRANGEMENT_LIST = 111;
    //未被雇佣
    public static final int UNEMPLOY = 1;
    //被雇佣
    public static final int EMPLOYED = 2;
    //未带看
    public static final int UNLOOKED = 2;
    //已带看
    public static final int ISLOOKED = 1;
    /**
     * This is the inner ListView of the pull-to-refresh view, and it carries a header row, so item
     * positions are one past the data index.
     */
    private ListView lvArrangementList;
    /**
     * 买房需雇佣查询成交情况
     */
    private static final int ISCONSUMMATED = 1;
    /**
     * 买房需雇佣查询未成交情况
     */
    private static final int UNCONSUMMATE = 0;
    //买房看房安排 对象
    private BuyArrangementList buyArrangementItems;
    //卖房看房安排 对象
    private List<TakeLookArrangementListItem> takeLookArrangementListItems;
    //长按的列表下标值
    private int listPosition = 0;
    //雇佣人员名字
    private String name;
    //位置或电话
    private String locationOrTel;
    //需求id
    private int demandId;
    //需求类型:1->卖房，2->买房
    private int demandType = 1;
    //需求状态 1 ->有效
    private int demandStatus;
    //用户id
    private int userId;
    //是否收藏
    private int demandSave;
    //雇佣状态
    private int employeeState;
    //网易云信 用户id
    private String nimID;

    /**
     * Puts both values in the arguments Bundle, which onCreate reads back; newInstance(2, 15)
     * gives a buy-mode fragment for demand 15.
     */
    public static FragmentTakeLookArrangementList newInstance(int demandType, int demandID) {
        Bundle bundle = new Bundle();
        FragmentTakeLookArrangementList fragment = new FragmentTakeLookArrangementList();
        bundle.putInt(DEMAND_TYPE, demandType);
        bundle.putInt(DEMAND_ID, demandID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, demandType keeps its default of 1 (sell) and demandId stays 0.
        if (args != null) {
            demandType = args.getInt(DEMAND_TYPE);
            demandId = args.getInt(DEMAND_ID);
        }
    }

    @Override
    public int loadView() {
        return R.layout.fragment_take_look_arrangement;
    }

    @Override
    public void initView(View view) {
        // loadingLayout, pullToRefreshListView and adapter are inherited fields that the base
        // class uses for loading and list refresh.
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loadLayout);
        //初始化下拉刷新视图
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_arrangement_list);
        //设置可刷新的视图
        lvArrangementList = pullToRefreshListView.getRefreshableView();
        rlDefault = (RelativeLayout) view.findViewById(R.id.rl_default);
        btnAddDefault = (IntervalButton) view.findViewById(R.id.btn_add_default);
        addButton = (IntervalButton) view.findViewById(R.id.btn_add_arrangement);
        //按需求类型选择适配器
        if (demandType == 1) {
            //初始化列表适配器
            adapter = new TakeLookArrangementListAdapter(getActivity(), handler);
            lvArrangementList.setAdapter(adapter);
        } else if (demandType == 2) {
            // Both adapters get the handler. A demandType other than 1 or 2 leaves adapter
            // unassigned.
            adapter = new BuyLookArrangeAdapter(getActivity(), handler);
            lvArrangementList.setAdapter(adapter);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        // Both add buttons share onClick, which applies the same status, employment and saved
        // checks.
        addButton.setOnClickListener(this);
        btnAddDefault.setOnClickListener(this);
        //设置长按监听事件
        lvArrangementList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                //此处必须减去1 因为headView原因看房安排列表多了一个head导致索引对不上
                int position = i - 1;
                //需求不是有效状态时提示不可操作
                if (demandStatus != 1) {
                    // A status other than 1 shows the tip and falls through to return false, so
                    // the press is not consumed.
                    showDemandStatusTip(demandStatus);
                } else {
                    //买房 已带看则不能再修改
                    if (demandType == 2 && buyArrangementItems.getList().get(position).getGuideState() == ISLOOKED) {
                        // Returning false leaves the long press unconsumed, so items already
                        // viewed (ISLOOKED) can't be edited.
                        return false;
                    }
                    //卖房 已带看则不能再修改
                    if (demandType == 1 && takeLookArrangementListItems.get(position).getGuideState() == ISLOOKED) {
                        return false;
                    }
                    if (demandType == 1) {
                        // A guideState of 0 is also ignored, so only other states, such as
                        // UNLOOKED (2), reach the dialog.
                        if (takeLookArrangementListItems.get(position).getGuideState() == 0) {
                            return false;
                        }
                        //未被雇佣则提示
                        if (employeeState != 2) {
                            AbToast.show(R.string.tb_arrangement_input_hint_8);
                            return false;
                        }
                        // The dialog only posts the change; the list itself is updated later in
                        // handleMessage.
                        showHasLookedDialog(takeLookArrangementListItems.get(position).getGuideId());
                    } else if (demandType == 2) {
                        // Buy items that were quick-applied can't be marked.
                        if (buyArrangementItems.getList().get(position).isQuickApplied()) {
                            return false;
                        }
                        if (buyArrangementItems.getList().get(position).getGuideState() == 0) {
                            return false;
                        }
                        //未被雇佣则提示
                        if (employeeState != 2) {
                            AbToast.show(R.string.tb_arrangement_input_hint_8);
                            return false;
                        }
                        showHasLookedDialog(buyArrangementItems.getList().get(position).getGuideId());
                    }
                    // handleMessage reads this index when the change_look_state reply arrives, so
                    // it must match the item shown in the dialog.
                    listPosition = position;
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onReceive(BaseResponse response) {
        switch (response.getCmd()) {
            //刷新看房安排列表
            case ITranCode.ACT_NOTICE_ARRANGEMENT_COMPLETE:
                if (demandType == 2) {
                    // Refreshes after an arrangement is completed elsewhere, this time showing the
                    // loading box.
                    getBuyArrangemnetList(true);
                } else {
                    getSellArrangementList(true);
                }
                break;
            //需求状态已变更
            case ITranCode.ACT_NOTICE_DEMAND_DONE:
                //操作完后使按钮失效
                demandStatus = 2;
                // Hides both add entries. With demandStatus now 2, later clicks and long presses
                // show the status tip.
                addButton.setVisibility(View.GONE);
                btnAddDefault.setVisibility(View.GONE);
                break;
        }
    }

    //选择是否已带看的对话框
    private void showHasLookedDialog(final long guideId) {
        // The dialog is shown before its window content is replaced with the inflated layout.
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_has_looked_choose, null);
        final Dialog dialog = new AlertDialog.Builder(context, R.style.AppThemeDialog).create();
        dialog.show();
        VdsAgent.showDialog(dialog);
        dialog.getWindow().setContentView(dialogView);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window interact with the input method.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialogView.findViewById(R.id.tv_have_looked).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Posts the viewed state for this guideId; the result comes back in handleMessage
                // under change_look_state.
                changeLookState(guideId);
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.tv_have_no_look).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Choosing not viewed only closes the dialog and sends no request.
                dialog.dismiss();
            }
        });
    }

    @Override
    public void requestData() {
        // The first load runs without the loading box, unlike the refresh in onReceive.
        if (demandType == 2) {
            getBuyArrangemnetList(false);
        } else {
            getSellArrangementList(false);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj holds the parsed KResponseResult. handleResult decides whether the reply is
        // usable, and if not only the loading layout is hidden.
        KResponseResult responseResult = (KResponseResult) msg.obj;
        if (!handleResult(responseResult)) {
            loadingLayout.setVisibility(View.GONE);
            return false;
        }
        switch (msg.what) {
            //获取买房看房安排列表
            case R.id.get_buy_arrangement_list:
                // Views change only when code is 0.
                if (responseResult.getCode() == 0) {
                    buyArrangementItems = (BuyArrangementList) responseResult.getData();
                    // A non-empty list shows the list, and the top add button only while
                    // demandStatus is 1. An empty list shows rlDefault with its own add button and
                    // hides the list.
                    if (buyArrangementItems.getList().size() > 0) {
                        rlDefault.setVisibility(View.GONE);
                        lvArrangementList.setVisibility(View.VISIBLE);
                        if (demandStatus == 1) {
                            addButton.setVisibility(View.VISIBLE);
                        }
                        listViewNotifyDataSetChanged(buyArrangementItems.getList());
                    } else {
                        rlDefault.setVisibility(View.VISIBLE);
                        if (demandStatus == 1) {
                            btnAddDefault.setVisibility(View.VISIBLE);
                        }
                        lvArrangementList.setVisibility(View.GONE);
                        addButton.setVisibility(View.GONE);
                    }
                    // 取消加载等待框
                    loadingLayout.setVisibility(View.GONE);
                }
                break;
            //获取卖房看房安排列表
            case R.id.get_sell_arrangement_list:
                if (responseResult.getCode() == 0) {
                    // This unchecked cast matches the TypeToken given in getSellArrangementList.
                    takeLookArrangementListItems = (List<TakeLookArrangementListItem>) responseResult.getData();
                    if (takeLookArrangementListItems.size() > 0) {
                        rlDefault.setVisibility(View.GONE);
                        lvArrangementList.setVisibility(View.VISIBLE);
                        if (demandStatus == 1) {
                            addButton.setVisibility(View.VISIBLE);
                        }
                        listViewNotifyDataSetChanged(takeLookArrangementListItems);
                    } else {
                        rlDefault.setVisibility(View.VISIBLE);
                        if (demandStatus == 1) {
                            btnAddDefault.setVisibility(View.VISIBLE);
                        }
                        lvArrangementList.setVisibility(View.GONE);
                        addButton.setVisibility(View.GONE);
                    }
                    // 取消加载等待框
                    loadingLayout.setVisibility(View.GONE);
                }
                break;
            //更新带看状态
            case R.id.change_look_state:
                if (responseResult.getCode() == 0) {
                    //修改对应数据为已带看之后刷新adapter
                    if (demandType == 1) {
                        // Sets ISLOOKED (1) on the long-pressed item, so later long presses on it
                        // return false.
                        takeLookArrangementListItems.get(listPosition).setGuideState(1);
                        adapter.notifyDataSetChanged();
                    } else if (demandType == 2) {
                        buyArrangementItems.getList().get(listPosition).setGuideState(1);
                        adapter.notifyDataSetChanged();
                    }

                }
                break;
        }
        // Returns false in every case.
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Adding needs demandStatus 1, employeeState 2 (EMPLOYED) and demandSave 1, checked in
        // that order. For example, status 1, employed but not saved shows hint 9.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_add_arrangement:
            case R.id.btn_add_default:
                //假如需求被操作过则不能再进行
                if (demandStatus != 1) {
                    showDemandStatusTip(demandStatus);
                } else {
                    //未被雇佣则提示
                    if (employeeState != 2) {
                        AbToast.show(R.string.tb_arrangement_input_hint_8);
                    } else {
                        //没有收藏过需求
                        if (demandSave != 1) {
                            AbToast.show(R.string.tb_arrangement_input_hint_9);
                        } else {
                            // Opens the add page with the demand and the person details that
                            // getParams supplied. The chat id goes under the literal key "nimId".
                            Intent intent = new Intent(context, ActivitySellArrangementDetail.class);
                            intent.addFlags(ARRANGEMENT_LIST);
                            intent.putExtra(DEMAND_TYPE, demandType);
                            intent.putExtra(DEMAND_ID, demandId);
                            intent.putExtra(NAME, name);
                            intent.putExtra(LOCATION_TEL, locationOrTel);
                            intent.putExtra("nimId", nimID);
                            intent.putExtra(USER_ID, userId);
                            getActivity().startActivity(intent);
                        }
                    }
                }
                break;
        }
    }

    //名称：提示不能操作被操作过的需求
    private void showDemandStatusTip(int demandStatus) {
        // The array is indexed by status, from 0 (error) to 4 (invalid), so demandStatus must be
        // in 0–4; status 2, for example, puts the tb_deal text into the description format.
        String[] demandStatusList = new String[]{getResources().getString(R.string.tb_demand_status_error),
                getResources().getString(R.string.tb_valid),
                getResources().getString(R.string.tb_deal),
                getResources().getString(R.string.tb_demand_status_other_deal),
                getResources().getString(R.string.tb_un_valid)};
        AbToast.show(String.format(getResources().getString(R.string.tb_demand__status_description),
                demandStatusList[demandStatus]));
    }

    /**
     * 名称： 从详情页面给fragment  传来相应的参数
     */
    public void getParams(String name, String locationOrTel, int demandStatus, int userId, int demandSave, int
            employeeState, String nimID) {
        // Only stores the values and sends no request; it must run before the user acts, or the
        // checks see zeros.
        this.name = name;
        this.locationOrTel = locationOrTel;
        this.demandStatus = demandStatus;
        this.userId = userId;
        this.demandSave = demandSave;
        this.employeeState = employeeState;
        this.nimID = nimID;
    }

    //获取卖房看房安排列表
    public void getSellArrangementList(boolean isLoadingShow) {
        // GET request with demandId as a string. The reply goes to the handler tagged
        // get_sell_arrangement_list and is parsed as a list of TakeLookArrangementListItem.
        Map<String, String> arg1 = new HashMap<>();
        Map<String, String> headMap = new HashMap<>();
        arg1.put("demandId", demandId + "");
        HttpNewUtils httpNewUtils = new HttpNewUtils(context, arg1, headMap,
                HttpRequest.HttpMethod.GET,
                ConfigMe.getInstance().getSellArrangement,
                R.id.get_sell_arrangement_list, handler, new TypeToken<KResponseResult<List<TakeLookArrangementListItem>>>() {
        }.getType());
        //设置是否显示加载框
        httpNewUtils.setLoading(isLoadingShow);
        HttpProxy httpProxy = new HttpProxy(httpNewUtils, headMap, context);
        httpProxy.httpGatewayRequest();
    }

    //获取买房看房安排列表
    public void getBuyArrangemnetList(boolean isShowLoading) {
        // Same flow as the sell request, but the reply is parsed into the BuyArrangementList
        // wrapper, whose getList holds the items.
        Map<String, String> arg1 = new HashMap<>();
        Map<String, String> header = new HashMap<>();
        arg1.put("demandId", demandId + "");
        HttpNewUtils httpNewUtils = new HttpNewUtils(context, arg1, header, HttpRequest.HttpMethod.GET,
                ConfigMe.getInstance().getBuyArrangement,
                R.id.get_buy_arrangement_list, handler,
                new TypeToken<KResponseResult<BuyArrangementList>>() {
                }.getType());
        //设置是否显示加载框
        httpNewUtils.setLoading(isShowLoading);
        HttpProxy httpProxy = new HttpProxy(httpNewUtils, header, context);
        httpProxy.httpGatewayRequest();
    }

    //更新带看状态
    private void changeLookState(long guiderId) {
        // POST with guideId, always without a loading box; the same map is also given to
        // HttpProxy.
        Map<String, String> map = new HashMap<>();
        map.put("guideId", guiderId + "");
        HttpNewUtils httpNewUtils = new HttpNewUtils(context, map, HttpRequest.HttpMethod.POST, ConfigMe.getInstance()
                .changeLookState,
                R.id.change_look_state, handler, new TypeToken<KResponseResult>() {
        }.getType());
        httpNewUtils.setLoading(false);
        HttpProxy httpProxy = new HttpProxy(httpNewUtils, map, context);
        httpProxy.httpGatewayRequest();
    }
}
