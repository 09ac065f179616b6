/*
 * Shows orders waiting for the broker, each with a per-second countdown, together with an on/off
 * working switch and an accept action. getPendingOrderList fills mOrderList, then
 * handlePendingResult syncs the switch from the server's working status, and the
 * MSG_TIME_COUNTDOWN tick starts on the shared handler. Each tick decrements the countdowns. An
 * order still UnReceive when its countdown runs out is marked TimeOut and reported with flag
 * false. receiveClick reports an accept with flag true. On success the fragment sends an IM
 * new-broker message, fetches the contract state, sends the greeting and demand messages, opens
 * the chat and removes the row locally. The fields flag, mAcceptPending, mReceiveItem and
 * mOrderList carry state between these asynchronous steps. The switch listener is detached
 * whenever code sets the checkbox, so that setting it does not send another request.
 */
package com.kakao.topbroker.fragment.kber;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.support.utils.UserCache;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kakao.topbroker.R;
import com.kakao.topbroker.adapter.KberOrderUnReceiveAdapter;
import com.kakao.topbroker.bean.KberUserStatus;
import com.kakao.topbroker.enumtype.KberType;
import com.kakao.topbroker.utils.ConfigMe;
import com.kakao.topbroker.vo.KberChangeOrderStatus;
import com.kakao.topbroker.vo.KberOrderUnreceive;
import com.kakao.topbroker.vo.KberOrderUnreceive.OrderListBean;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbToast;
import com.telnono.main.baseplatform.interfaces.FragmentAbsIPullToReView;
import com.telnono.main.baseplatform.proxy.HttpProxy;
import com.telnono.main.baseplatform.util.HttpNewUtils;
import com.telnono.main.baseplatform.util.StringUtil;
import com.telnono.main.baseplatform.util.ToastUtils;
import com.telnono.main.baseplatform.view.CustomDialog;
import com.telnono.main.baseplatform.view.manager.LoadingLayout;
import com.telnono.main.baseplatform.vo.KResponseResult;
import com.obratro.im.MessageSendHelper;
import com.obratro.im.TIRecentHelper;
import com.obratro.im.activity.IMActivity;
import com.obratro.im.bean.DemandInfo;
import com.obratro.im.db.HxToNimDao;
import com.obratro.im.msg.TIChatType;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentOrderUnreceive extends FragmentAbsIPullToReView<OrderListBean> implements View.OnClickListener, KberOrderUnReceiveAdapter.Callback {

    private static final String TAG = "FragmentOrderUnreceive";

    /**
     * A message id for the one-second tick. It is handled in the same switch as the R.id request
     * ids and must not clash with them.
     */
    public static final int MSG_TIME_COUNTDOWN = 1001;

    /**
     * Passed to setIgnoreCode for order-status requests. handleMessage answers this code by
     * showing the server message and reloading the list.
     */
    public static final int CODE_IGNORE_ORDER_UNNORMAL = 2000;

    private ImageView ivDefault;
    private ImageView ivDefaultClosed;
    private TextView tvClosedTile;
    private TextView tvClosedDesc;

    private RelativeLayout rlContent;
    private RelativeLayout rlContentClosed;
    ImageView ivTopBg;
    private RelativeLayout rlBottom;

    private CheckBox cbSetting;
    private ListView mListview;

    /**
     * Built in setListener and attached again after every programmatic setChecked.
     */
    private CompoundButton.OnCheckedChangeListener mCheckListener;
    @Override
    public int loadView() {
        return R.layout.fragment_kber_order_unreceive;
    }

    @Override
    public void initView(View view) {
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loadingLayout);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.plv_content);
        rlBottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);
        cbSetting = (CheckBox) view.findViewById(R.id.cb_setting);
        rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
        rlContentClosed = (RelativeLayout) view.findViewById(R.id.rl_content_closed);
        ivTopBg = (ImageView) view.findViewById(R.id.iv_top_bg);
        mListview = pullToRefreshListView.getRefreshableView();
        loadingLayout.setTextSize(13);
    }

    @Override
    public void setListener() {
        // The listener is only built here. It is first attached in handlePendingResult or when the
        // pending list request fails or returns a non-zero code, so the switch does nothing until
        // the first list response.
        mCheckListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if(isChecked)
                {
                    rlContentClosed.setVisibility(View.GONE);
                    // With no orders, the loading layout's empty state is shown instead of the
                    // list.
                    if(mOrderList == null || mOrderList.size() < 1)
                    {
                        rlContent.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        rlContent.setVisibility(View.VISIBLE);
                        pullToRefreshListView.setPullToRefreshEnabled(true);
                        loadingLayout.setVisibility(View.GONE);
                    }

                    // The request goes out after the UI has already switched. If the request
                    // fails, handleMessage flips the checkbox back.
                    changeWorkingStatus(KberType.WorkingStatus.Open.getValue());
                }
                else
                {
                    // Turning off is blocked by a warning dialog when any order in mOrderList is
                    // still UnReceive.
                    boolean exist = false;

                    if (mOrderList != null)
                    {
                        for (OrderListBean b : mOrderList)
                        {
                            if(b.getOrderStatus() == KberType.UnreceivedOrderStatus.UnReceive.getValue())
                            {
                                exist = true;
                                break;
                            }
                        }
                    }
                    //是否还有未接的订单
                    if (exist)
                    {
                        CustomDialog  dialog = new CustomDialog.Builder(context)
                                .setMessage(getString(R.string.kber_warn_unreceive))
                                .setPositiveButton(getString(R.string.sys_affirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        VdsAgent.onClick(this, dialog, which);
                                        // Detaching the listener makes setChecked restore the
                                        // switch to on without re-entering onCheckedChanged, so no
                                        // close request is sent.
                                        cbSetting.setOnCheckedChangeListener(null);
                                        cbSetting.setChecked(!cbSetting.isChecked());
                                        cbSetting.setOnCheckedChangeListener(mCheckListener);
                                        dialog.dismiss();
                                    }
                                }).showMessagerDialog();
                        dialog.show();
                        VdsAgent.showDialog((Dialog) dialog);
                    }
                    else
                    {
                        // With no unanswered orders, working is closed: the list stays visible but
                        // pull-to-refresh is disabled.
                        rlContentClosed.setVisibility(View.GONE);
                        rlContent.setVisibility(View.VISIBLE);
                        pullToRefreshListView.setPullToRefreshEnabled(false);
                        loadingLayout.setVisibility(View.GONE);

                        changeWorkingStatus(KberType.WorkingStatus.Close.getValue());
                    }
                }
            }
        };
    }

    @Override
    public void initData() {

        getPendingOrderList(true);
        // isShow gates the push-driven reloads in onReceive until onDestroy clears it.
        isShow = true;
        pullToRefreshListView.setRefreshing();
        // The adapter gets this fragment as its Callback, so its accept buttons call receiveClick.
        adapter = new KberOrderUnReceiveAdapter(context, handler , this);
        mListview.setAdapter(adapter);

    }

    private String mHouseName;
    private String mImTitle;
    private int mCustomerId;
    private int mMatchType;

    /**
     * The row whose accept is in progress. receiveClick sets it, and the contract-state step of
     * the accept chain reads it.
     */
    private OrderListBean mReceiveItem;

    @Override
    public void onReceive(BaseResponse response) {
        int cmd = response.getCmd();
        response.getWhat();
        if (cmd == ITranCode.ACT_NOTICE_KBER_PUSH_REFRESH) {
            // Push refresh notices reload with the loading indicator, but only while the fragment
            // is alive.
            if (isShow)
                getPendingOrderList(true);
        }
    }

    /**
     * Returns an empty string when no row is selected, so callers test it with isNull or isEmpty
     * before sending IM messages.
     */
    private String getImId() {
        if (mReceiveItem != null) {
            return mReceiveItem.getNimAccount();
        } else {
            return "";
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.tb_contract_state:
                // The last step of the accept chain. Any failure or non-zero code leaves the row
                // in the list.
                KResponseResult<KberUserStatus> contractStateBeanResult = (KResponseResult<KberUserStatus>) msg.obj;
                if (contractStateBeanResult != null && contractStateBeanResult.getCode() == 0)
                {
                    // The greeting uses mHouseName and mImTitle, which were stored from the
                    // change-order-status response.
                    sendFirstGreetingsAndUserDemand(contractStateBeanResult.getData());
                    if(mReceiveItem != null && !TextUtils.isEmpty(mReceiveItem.getNimAccount()))
                    {
                        HxToNimDao.saveAndUpdate(
                                mReceiveItem.getNimAccount(),
                                mReceiveItem.getHxUserId(),
                                mReceiveItem.isNimActivated()
                        );
                        // The chat is opened only when the accepted order has an IM account. The
                        // row is removed locally either way.
                        IMActivity.launch(
                                getActivity(),
                                mReceiveItem.getNimAccount(),
                                mCustomerId,
                                mReceiveItem.getPhone(),
                                mReceiveItem.getGroupName(),
                                0
                        );
                    }
                    //本地删除
                    adapter.getList().remove(mReceiveItem);
                    adapter.notifyDataSetChanged();

                }
                // Returns here, so nothing else runs for this message.
                return false;

            case R.id.get_kber_pending_list:
                KResponseResult<KberOrderUnreceive> resultPendingList = (KResponseResult<KberOrderUnreceive>) msg.obj;
                if (!handleResult(resultPendingList)) {
                    // On failure, the listener is attached here so the switch still works even
                    // though handlePendingResult never ran.
                    cbSetting.setOnCheckedChangeListener(mCheckListener);
                    return false;
                }
                if (resultPendingList.getCode() == 0) {
                    KberOrderUnreceive data = resultPendingList.getData();
                    // mOrderList is replaced by the server's list. receiveClick later indexes it
                    // by the adapter row position.
                    mOrderList = data.getOrderList();

                    if (mOrderList != null){
                        for (OrderListBean oBean : mOrderList){
                            HxToNimDao.saveAndUpdate(
                                    oBean.getNimAccount(),
                                    oBean.getHxUserId(),
                                    oBean.isNimActivated()
                            );
                        }
                    }

                    listViewNotifyDataSetChanged(mOrderList);

                    data.getWorkingStatus();

                    // Syncs the switch and panels with the server's working status. The listener
                    // is attached again inside.
                    handlePendingResult(data);

                    if(mOrderList != null && mOrderList.size() != 0) {
                        rlContent.setVisibility(View.VISIBLE);
                        ivTopBg.setVisibility(View.VISIBLE);
                        // Only one tick chain runs at a time. A reload while ticks are queued does
                        // not start a second chain.
                        if (!handler.hasMessages(MSG_TIME_COUNTDOWN))
                            handler.sendEmptyMessageDelayed(MSG_TIME_COUNTDOWN, 1000);
                    }
                    else
                    {
                        ivTopBg.setVisibility(View.GONE);
                    }

                } else {
                    cbSetting.setOnCheckedChangeListener(mCheckListener);
                }
                break;

            case R.id.get_kber_change_order_status:
                KResponseResult<KberChangeOrderStatus> result  = (KResponseResult<KberChangeOrderStatus>) msg.obj;
                // Cleared on every response, including a null one, so a timeout deferred during an
                // accept is handled on the next tick.
                mAcceptPending = false;
                if (result == null)
                    return false;
                if (result.getCode() == 0)
                {
                    // flag true means this response answers an accept. A timeout report (flag
                    // false) needs no further steps.
                    if(flag)
                    {
                        if (StringUtil.isNull(getImId())) {
                            AbToast.show(R.string.tb_im_error);
                            return false;
                        }
                        // The IM new-broker message is sent before the contract state is fetched.
                        // Without an IM account, the chain stops at the toast.
                        MessageSendHelper.sendKberNewBrokerMessage(
                                getImId());
                        KberChangeOrderStatus orderStatus = result.getData();
                        if (orderStatus != null) {
                            mHouseName = orderStatus.getHouseName();
                            mImTitle = orderStatus.getTitle();
                            getContractState();
                        }
                    }
                }
                else if(result.getCode() == CODE_IGNORE_ORDER_UNNORMAL)
                {
                    ToastUtils.showMessage(context, result.getMessage());
                    getPendingOrderList(true);
                }

                break;

            case R.id.get_kber_change_working_status:
                KResponseResult resultWorkingStatus = (KResponseResult) msg.obj;
                //请求失败时恢复开关状态
                if (!handleResult(resultWorkingStatus)) {
                    // Failure undoes the switch change the user just made. The listener is
                    // detached so the revert does not send another request.
                    cbSetting.setOnCheckedChangeListener(null);
                    cbSetting.setChecked(!cbSetting.isChecked());
                    cbSetting.setOnCheckedChangeListener(mCheckListener);
                    return false;
                }
                // A non-zero code reverts the switch the same way as a failed request.
                if (resultWorkingStatus.getCode() != 0) {
                    cbSetting.setOnCheckedChangeListener(null);
                    cbSetting.setChecked(!cbSetting.isChecked());
                    cbSetting.setOnCheckedChangeListener(mCheckListener);
                }
                break;

            case MSG_TIME_COUNTDOWN:
                //未获取订单时不处理倒计时
                if(mOrderList == null) return false;

                // The adapter's list is changed in place, and the notifyDataSetChanged below shows
                // the new values.
                List<OrderListBean> list = adapter.getList();

                boolean isCountdown = false;
                // Example: a row with countdown 3 becomes 2 and keeps the tick going. A row at 1
                // or 0 is set to 0 and checked for timeout.
                for(int i = list.size() -1; i >= 0; i--)
                {
                    OrderListBean item = list.get(i);
                    if( item != null)
                    {
                        int status = item.getOrderStatus();
                        int countdown = item.getCountdown();
                        if(countdown > 1)
                        {
                            countdown --;
                            item.setCountdown(countdown);
                            isCountdown = true;
                        }
                        else
                        {
                            item.setCountdown(0);
                            // Only orders still UnReceive time out. Each one is marked TimeOut and
                            // reported to the server as not accepted. While an accept request is
                            // pending, the timeout waits for a later tick.
                            if(status == KberType.UnreceivedOrderStatus.UnReceive.getValue() && mAcceptPending)
                            {
                                // Keeping the tick alive retries this deferred timeout one second
                                // later, once the accept response has cleared mAcceptPending.
                                isCountdown = true;
                            }
                            else if(status == KberType.UnreceivedOrderStatus.UnReceive.getValue())
                            {
                                item.setOrderStatus(KberType.UnreceivedOrderStatus.TimeOut.getValue());
                                item.setOrderStatusMsg(BaseLibConfig.getContext().getString(R.string.kber_order_status_timeout));
                                // flag is set before changeOrderStatus because the request reads
                                // it for isAccept. This timeout report therefore sends false.
                                flag = false;
                                changeOrderStatus(item.getOrderId());
                            }
                        }
                    }
                }
                //通知数据更新
                adapter.notifyDataSetChanged();

                // The tick stops once no row is counting and no timeout is deferred. A new list
                // response restarts it.
                if(isCountdown)
                {
                    handler.sendEmptyMessageDelayed(MSG_TIME_COUNTDOWN, 1000);
                }
                else
                {
                    handler.removeMessages(MSG_TIME_COUNTDOWN);
                }

                break;
        }
        return false;
    }

    private void sendFirstGreetingsAndUserDemand(
            KberUserStatus bean) {
        DemandInfo info = new DemandInfo();
        // The demand id and type come from the contract-state response. The status is fixed at 0.
        info.setDemandId(String.valueOf(bean.getDemandId()));
        info.setTransactionType(bean.getDemandType());
        info.setDemandStatus(0);
        info.setSimpleDescribe(BaseLibConfig
                .getString(R.string.tb_demand_first));

        // Both IM messages go to the selected row's account. mMatchType is sent as it stands,
        // since nothing shown assigns it.
        MessageSendHelper.sendLocalDemandMessage(
                getImId(), mHouseName, info, mMatchType);
        MessageSendHelper.sendTextMessage(
                getImId(), mImTitle);
    }


    private List<OrderListBean> mOrderList;

    private void handlePendingResult(KberOrderUnreceive data) {
        int status = data.getWorkingStatus();
        // The listener is detached so that setChecked reflects the server state without sending a
        // working-status request.
        cbSetting.setOnCheckedChangeListener(null);
        if (status == KberType.WorkingStatus.Open.getValue()) {
            cbSetting.setChecked(true);
            rlContentClosed.setVisibility(View.GONE);
        } else {
            cbSetting.setChecked(false);
            rlContent.setVisibility(View.VISIBLE);
            pullToRefreshListView.setPullToRefreshEnabled(false);
            loadingLayout.setVisibility(View.GONE);
            rlContentClosed.setVisibility(View.GONE);
        }

        cbSetting.setOnCheckedChangeListener(mCheckListener);
    }

    private boolean isShow;
    @Override
    public void requestData() {
        // A pull refresh reloads without the loading indicator.
        getPendingOrderList(false);
    }

    private void getPendingOrderList(boolean isLoading) {

        Map<String, String> map = new HashMap<String, String>();
        // Paging values come from the base class, the same as in the accepted-orders request.
        map.put("pageIndex", page + "");
        map.put("pageSize", pageNum + "");

        Type type = new TypeToken<KResponseResult<KberOrderUnreceive>>() {
        }.getType();
        HttpNewUtils httpUtils = new HttpNewUtils(context, map, HttpRequest.HttpMethod.GET, ConfigMe.getInstance().kberPendingOrderList, R.id.get_kber_pending_list, handler, type);
        httpUtils.setLoading(isLoading);
        HttpProxy proxy = new HttpProxy(httpUtils, map, context);
        proxy.httpGatewayRequest();
    }

    /**
     * 修改用户接单状态
     * @param status 接单状态
     */
    private void changeWorkingStatus(int status) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("status", status + "");

        Type type = new TypeToken<KResponseResult<String>>() {
        }.getType();
        // The response arrives as get_kber_change_working_status, where a failure reverts the
        // switch.
        HttpNewUtils httpUtils = new HttpNewUtils(context, map, HttpRequest.HttpMethod.POST, ConfigMe.getInstance().kberChangeWorkingStatus, R.id.get_kber_change_working_status, handler, type);
        httpUtils.setLoading(true);
        HttpProxy proxy = new HttpProxy(httpUtils, map, context);
        proxy.httpGatewayRequest();
    }

    /**
     * 修改订单接单状态
     * @param orderid 订单id
     */
    private void changeOrderStatus(int orderid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderId", orderid + "");
        // isAccept sends the current value of the shared flag, so each caller must set flag before
        // calling.
        map.put("isAccept", flag + "");

        Type type = new TypeToken<KResponseResult<KberChangeOrderStatus>>() {
        }.getType();
        HttpNewUtils httpUtils = new HttpNewUtils(context, map, HttpRequest.HttpMethod.POST, ConfigMe.getInstance().kberChangeOrderStatus, R.id.get_kber_change_order_status, handler, type);
        httpUtils.setLoading(true);
        // Marks CODE_IGNORE_ORDER_UNNORMAL for the request helper. handleMessage handles that code
        // with a toast and a reload.
        httpUtils.setIgnoreCode(CODE_IGNORE_ORDER_UNNORMAL);
        HttpProxy proxy = new HttpProxy(httpUtils, map, context);
        proxy.httpGatewayRequest();
    }

    /**
     * Shared between accept (true) and timeout reports (false). The change-order-status response
     * reads it to choose the follow-up.
     */
    private boolean flag = true;

    /**
     * Set true while an accept request is in flight. It defers countdown timeouts until the
     * response arrives.
     */
    private boolean mAcceptPending;

    private String mCustomerNmae;

    @Override
    public void receiveClick(View v) {
        // The adapter stores the row position as the view tag. It indexes mOrderList, so the
        // adapter rows must follow the same order.
        int position = (int) v.getTag();

        mReceiveItem = mOrderList.get(position);
        if (mReceiveItem != null)
        {
            mCustomerId = mReceiveItem.getCustomerId();
            mCustomerNmae = mReceiveItem.getName();
            if (!StringUtil.isNull(getImId())) {
                // Any existing recent-contact entry for this IM account is deleted before the
                // accept is sent.
                TIRecentHelper.deleteRecentContact(
                        getImId(),
                        TIChatType.Chat);
            }
            flag = true;
            mAcceptPending = true;
            changeOrderStatus(mReceiveItem.getOrderId());
        }
        Log.i(TAG, "itemClick:"+position);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the push refresh notices from reloading once the fragment is destroyed.
        isShow = false;
    }


    /**
     * Requests the contract state for the accepted customer (mCustomerId) and the logged-in
     * broker. Its result drives the greeting and chat launch.
     */
    public void getContractState() {

        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", mCustomerId + "");
        map.put("brokerId", UserCache.getInstance().getUser().getKid()+"");
        HttpNewUtils httpUtils = new HttpNewUtils(this.context, map,
                HttpRequest.HttpMethod.GET,
                ConfigMe.getInstance().getContractState,
                R.id.tb_contract_state, handler,
                new TypeToken<KResponseResult<KberUserStatus>>() {
                }.getType());
        httpUtils.setLoading(true);
        HttpProxy proxy = new HttpProxy(httpUtils, map, this.context);
        proxy.httpGatewayRequest();
    }

    @Override
    protected void getDefaultConfig() {
        // Sets the message and image the base class shows when there are no pending orders.
        this.defaultMsg = R.string.kber_order_null;
        this.defaultImg = R.drawable.kber_order_default;
    }



}
