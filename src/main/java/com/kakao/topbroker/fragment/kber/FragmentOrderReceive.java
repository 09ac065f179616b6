/*
 * Shows the broker's accepted orders in a pull-to-refresh list and keeps it in step with the
 * server. initData sends the first GET with the loading indicator shown and attaches the adapter.
 * Pull-to-refresh (requestData) and the cancel, done and push-refresh notices in onReceive send
 * the same request without the indicator. The response comes back on the shared handler under
 * get_kber_accept_list. handleMessage passes the list to the base class's list refresh and stores
 * each order's IM account mapping through HxToNimDao.
 */
package com.kakao.topbroker.fragment.kber;

import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kakao.topbroker.R;
import com.kakao.topbroker.adapter.KberReceivedOrdersAdapter;
import com.kakao.topbroker.utils.ConfigMe;
import com.kakao.topbroker.vo.KberReceivedOrdersBean;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.telnono.main.baseplatform.interfaces.FragmentAbsIPullToReView;
import com.telnono.main.baseplatform.proxy.HttpProxy;
import com.telnono.main.baseplatform.util.HttpNewUtils;
import com.telnono.main.baseplatform.view.manager.LoadingLayout;
import com.telnono.main.baseplatform.vo.KResponseResult;
import com.obratro.im.db.HxToNimDao;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The type argument is the row bean that the base pull-to-refresh fragment pages and that the
 * adapter renders.
 */
public class FragmentOrderReceive extends FragmentAbsIPullToReView<KberReceivedOrdersBean> {

    private ListView mListview;

    @Override
    public int loadView() {
        return R.layout.fragment_kber_order_received;
    }

    @Override
    public void initView(View view) {
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loadingLayout);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.rlv_content);
        // The inner ListView from the pull-to-refresh wrapper, which is where the adapter is
        // attached.
        mListview = this.pullToRefreshListView.getRefreshableView();
        loadingLayout.setTextSize(13);
    }


    @Override
    public void initData() {
        // Only this first load shows the loading indicator; every later reload passes false.
        getAcceptedOrderGroup(true);
        adapter = new KberReceivedOrdersAdapter(context, handler);
        mListview.setAdapter(adapter);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onReceive(BaseResponse response) {
        int cmd = response.getCmd();
        response.getWhat();
        // Each of these three notices triggers a silent reload of the current page. Any other cmd
        // is ignored.
        if (cmd == ITranCode.ACT_NOTICE_DEMAND_CANCEL || cmd == ITranCode.ACT_NOTICE_DEMAND_DONE || cmd == ITranCode.ACT_NOTICE_KBER_PUSH_RECEIVE_REFRESH) {
            getAcceptedOrderGroup(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows already held by the adapter on return to the fragment, without sending
        // a new request.
        adapter.notifyDataSetChanged();
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 接单的
            case R.id.get_kber_accept_list:
                KResponseResult<List<KberReceivedOrdersBean>> result = (KResponseResult<List<KberReceivedOrdersBean>>) msg.obj;
                // When handleResult rejects the result, the list and the IM mappings stay as they
                // were.
                if (!handleResult(result)) {
                    return false;
                }
                // Only code 0 updates the list; other codes leave it unchanged.
                if (result.getCode() == 0) {
                    List<KberReceivedOrdersBean> list = result.getData();
                    listViewNotifyDataSetChanged(list);

                    // A null data list is still passed to the list refresh above; only the IM
                    // mapping loop is skipped.
                    if (list != null) {
                        for (KberReceivedOrdersBean bean : list) {
                            HxToNimDao.saveAndUpdate(
                                    bean.getNimAccount(),
                                    bean.getHxUserId(),
                                    bean.isNimActivated()
                            );
                        }
                    }

                }
                break;
        }
        return false;
    }

    @Override
    public void requestData() {
        getAcceptedOrderGroup(false);
    }

    private void getAcceptedOrderGroup(boolean isLoading) {

        Map<String, String> map = new HashMap<String, String>();
        // page and pageNum come from the base class, so initial loads and pull refreshes share
        // this one request.
        map.put("pageIndex", page + "");
        map.put("pageSize", pageNum + "");

        // The anonymous TypeToken subclass keeps the full generic type, so Gson can build the
        // nested list of beans.
        Type type = new TypeToken<KResponseResult<List<KberReceivedOrdersBean>>>() {
        }.getType();
        HttpNewUtils httpUtils = new HttpNewUtils(context, map, HttpRequest.HttpMethod.GET, ConfigMe.getInstance().kberAcceptedOrderGroup, R.id.get_kber_accept_list, handler, type);
        httpUtils.setLoading(isLoading);
        HttpProxy proxy = new HttpProxy(httpUtils, map, context);
        proxy.httpGatewayRequest();
    }

    @Override
    protected void getDefaultConfig() {
        // Sets the message and image the base class shows when the list is empty.
        this.defaultMsg = R.string.kber_order_null;
        this.defaultImg = R.drawable.kber_order_default;
    }
}
