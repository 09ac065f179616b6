/*
 * Shows a paged, pull-to-refresh list of buy-demand entries for one demand, whose id arrives in
 * the fragment arguments. In onCreate the id is read, initView binds the list and the empty-state
 * resources, and initData attaches the adapter and fires the first request with a loading
 * indicator. Each request sends demandId plus the base class's page index and page size. The
 * response returns through the shared handler to handleMessage under the get_sent_customer_list
 * id. On success the data goes to the base class for display; on failure only the refresh state
 * ends.
 */
package com.kakao.topbroker.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kakao.topbroker.R;
import com.kakao.topbroker.adapter.FragmentBuyDemandAdapter;
import com.kakao.topbroker.enumtype.DemandStatus;
import com.kakao.topbroker.utils.ConfigMe;
import com.kakao.topbroker.vo.DemandBuyItem;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.telnono.main.baseplatform.interfaces.FragmentAbsIPullToReView;
import com.telnono.main.baseplatform.proxy.HttpProxy;
import com.telnono.main.baseplatform.util.HttpNewUtils;
import com.telnono.main.baseplatform.view.manager.LoadingLayout;
import com.telnono.main.baseplatform.vo.KResponseResult;

import java.util.LinkedHashMap;
import java.util.List;

public class FragmentBuyDemand extends FragmentAbsIPullToReView<DemandBuyItem>{
	private int demandId;
    private ListView mListView;
	private List<DemandBuyItem> lists;

	/**
	 * The id is stored under the same DEMAND_ID key that onCreate reads back.
	 */
	public static FragmentBuyDemand newInstance(int id) {
		Bundle args = new Bundle();
		FragmentBuyDemand fragment = new FragmentBuyDemand();
		args.putInt(DemandStatus.DEMAND_ID,id);
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public void requestData() {
		getSentCustomerList(false);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle mBundle = getArguments();
		// Without arguments, demandId stays 0 and that value is sent in the request.
		if(null != mBundle) {
            demandId = mBundle.getInt(DemandStatus.DEMAND_ID);
        }
	}

	@Override
	public void initView(View v) {
		loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loadLayout);
		pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefreshListView);
		// 设置模式为双向刷新
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView = pullToRefreshListView.getRefreshableView();

		defaultImg =  R.drawable.kber_order_default;
		defaultMsg = R.string.activity_demand_buy_empty_hint;
	}

	@Override
	public int loadView() {
		return R.layout.fragment_demand_list;
	}

	@Override
	public void initData() {
		// The adapter receives the same handler that delivers responses here.
		adapter = new FragmentBuyDemandAdapter(getActivity(),handler);
		mListView.setAdapter(adapter);;

		getSentCustomerList(true);
	}

	@Override
	public void setListener() {
	}

	@Override
	public void onReceive(BaseResponse response) {
		// A broadcast with command 10086 resets to the first page and reloads with the loading
		// indicator.
		if(response.getCmd()==10086){
			page= 1;
			getSentCustomerList(true);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.get_sent_customer_list:
			KResponseResult<List<DemandBuyItem>> respones = (KResponseResult<List<DemandBuyItem>>) msg.obj;
			// If handleResult rejects the response, the refresh animation stops and the list data
			// is left as it was.
			if(!handleResult(respones)){
				onListViewLoad();
				return false;
			}
			// Only code 0 counts as success; other codes end the refresh without changing the
			// list.
			if (respones.getCode() == 0) {
				List<DemandBuyItem> lists = respones.getData();
				listViewNotifyDataSetChanged((List) lists);
			}else{
				onListViewLoad();
			}
			break;
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**获取推荐客户列表*/
	@SuppressWarnings("unchecked")
	public void getSentCustomerList(boolean isLoading) {
		// page and pageNum come from the base class, so callers set page before calling this
		// method.
		LinkedHashMap<String, String> baseParams = new LinkedHashMap<String, String>();
		LinkedHashMap<String, String> pageparams = new LinkedHashMap<String, String>();
		baseParams.put(DemandStatus.DEMAND_ID, demandId+"");
		pageparams.put("pageIndex", page + "");
		pageparams.put("pageSize", pageNum + "");
		HttpNewUtils http = new HttpNewUtils(context,baseParams, pageparams, HttpRequest.HttpMethod.GET,
				ConfigMe.getInstance().getSentCustomerList, R.id.get_sent_customer_list, handler,
				new TypeToken<KResponseResult<List<DemandBuyItem>>>() {
				}.getType());
		// The flag only decides whether a loading indicator accompanies the request.
		http.setLoading(isLoading);
		new HttpProxy(http, pageparams,context).httpGatewayRequest();
	}

}
