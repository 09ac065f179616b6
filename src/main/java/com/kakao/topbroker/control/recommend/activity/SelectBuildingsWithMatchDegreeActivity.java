/*
 * Lets a broker pick properties to recommend to a customer, switching between a new-house list and
 * a second-hand list held in two fragments that are created on first use. One of three start
 * methods packs the launch extras, and initData reads them back. initData also hides or shows the
 * search and submit areas depending on isSend, attaches the first fragment and fires two network
 * lookups. Either lookup reveals the cross-network entry row when it returns a non-empty list and
 * isSend is false. Radio changes flip isNewMode and rebuild the fragment transaction, and search
 * and confirm clicks go to the fragment that matches isNewMode.
 */
package com.kakao.topbroker.control.recommend.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.bean.SecondNetworkMatchResult;
import com.kakao.second.http.SecondApiManager;
import com.kakao.second.match.fragment.FragmentMatchNewHouse;
import com.kakao.second.match.fragment.FragmentMatchSecondHouse;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.NetworkBuildingMatchVO;
import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.support.view.WaveView;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.ScreenUtil;

import java.util.List;

/**
 * 依据匹配率推荐楼盘
 */

public class SelectBuildingsWithMatchDegreeActivity extends CBaseActivity
{
	/**
	 * Extra keys shared by the start methods and initData. The demandId, childId, nimId, isSend
	 * and isFromIM keys are plain literals instead, so both sides must spell them the same way.
	 */
	public static String CUSTOMER_ID = "customer_id";
	public static String CUSTOMER_NAME = "customer_name";
	public static String CUSTOMER_GENDER = "customer_gender";
	public static String CUSTOMER_PHONE = "customer_phone";
	public static String PURCHASE_ID = "purchaseid";
	public static String PF_TOUZI = "pf_touzi";
	public static final int FROM_CUSTOMER_DETAIL = 2;
	

	private String customerName = "";
	private int customerGender;
	private int customerId;
	private PhonesBean customerPhone;
	/**
	 * Stays 0 when the extra is absent.
	 */
	private long demandId;
	/**
	 * Stays 0 unless a start method passed it, and getNetworkMatchBuildings skips its request when
	 * this is not positive.
	 */
	private long childId;
	private int cityId;
	private String nimId;
	/**
	 * When true, the search and submit areas are hidden, both fragments come from their IM
	 * factories, and the network row never turns visible.
	 */
	private boolean isSend;
	/**
	 * Set true only by the five-argument IM start; the six-argument assist start leaves it false.
	 */
	private boolean isFromIM;
	public boolean isFromIM()
	{
		return isFromIM;
	}

	public void setFromIM(boolean fromIM)
	{
		isFromIM = fromIM;
	}


	private WaveView waveView;
	
	/**
	 * Tags given to each fragment when it is added to fragment_content.
	 */
	private static final String TAG_NEW = "house_new";
	private static final String TAG_SEC = "house_sec";
	//  二手房用的Fragment
	private FragmentMatchSecondHouse fragmentMatchSecondHouse;
	//  新房用的Fragment
	private FragmentMatchNewHouse fragmentMatchNewHouse;

	private RadioGroup rg_house_type;
	private RelativeLayout rl_back;
	private RelativeLayout rl_search;

	private TextView tv_select_num;
	private TextView tv_tips;
	/**
	 * Replaced on every setHouseFragment call; hideFragment works on whatever transaction is held
	 * here, so it must run after beginTransaction.
	 */
	private FragmentTransaction transaction;
	private Button btn_confirm;
	
	/**
	 * Starts true, so the first setHouseFragment call from initData shows the new-house fragment.
	 */
	private boolean isNewMode = true;
	/**
	 * Read from the PF_TOUZI extra and passed only to the non-IM new-house factory.
	 */
	private boolean hasCross = false;
	private RelativeLayout ll_network;

	/**
	 * Launch path with full customer details; isSend is not put, so it reads as false and the
	 * search and submit areas stay visible.
	 */
	public static void start(Activity context, int customerId, String customerName, int customerGender, PhonesBean customerPhone
			, long demandId, long childId, boolean hasCross)
	{
		Intent intent = new Intent(context, SelectBuildingsWithMatchDegreeActivity.class);
		intent.putExtra(CUSTOMER_ID, customerId);
		intent.putExtra(CUSTOMER_NAME, customerName);
		intent.putExtra(CUSTOMER_GENDER, customerGender);
		intent.putExtra(CUSTOMER_PHONE, customerPhone);
		intent.putExtra(PF_TOUZI, hasCross);
		intent.putExtra("demandId", demandId);
		intent.putExtra("childId", childId);
		KJActivityManager.create().goTo(context, intent);
	}

	/**
	 * IM 回复出推荐列表
	 * @param context
	 * @param customerId
	 * @param demandId
	 * @param nimId
	 * @param isSend
	 */
	public static void start(Activity context, int customerId, long demandId, String nimId, boolean isSend)
	{
		Intent intent = new Intent(context, SelectBuildingsWithMatchDegreeActivity.class);
		intent.putExtra(CUSTOMER_ID, customerId);
		intent.putExtra("demandId", demandId);
		intent.putExtra("nimId", nimId);
		intent.putExtra("isSend", isSend);
		intent.putExtra("isFromIM",true);
		KJActivityManager.create().goTo(context, intent);
	}

	/**
	 * im 协助
	 */
	public static void start(Activity context, int customerId, long demandId, long childId, String nimId, boolean isSend)
	{
		// Assist launch: unlike the five-argument IM start, it passes childId (so the network
		// building lookup can run) and does not set isFromIM.
		Intent intent = new Intent(context, SelectBuildingsWithMatchDegreeActivity.class);
		intent.putExtra(CUSTOMER_ID, customerId);
		intent.putExtra("demandId", demandId);
		intent.putExtra("nimId", nimId);
		intent.putExtra("childId", childId);
		intent.putExtra("isSend", isSend);
		KJActivityManager.create().goTo(context, intent);
	}


	@Override
	protected void loadViewLayout(){
		setContentView(R.layout.activity_select_buildings_with_match_degree);
	}

	@Override
	protected void initView(){
		ll_network = (RelativeLayout) findView(R.id.ll_network);
		rl_back = (RelativeLayout) findView(R.id.rl_back);
		rl_search = (RelativeLayout) findView(R.id.rl_search);
		rg_house_type = (RadioGroup) findView(R.id.rg_house_type);
		tv_select_num = (TextView) findView(R.id.tv_select_num);
		btn_confirm = (Button) findView(R.id.btn_confirm);
		tv_tips = (TextView) findView(R.id.tv_tips);
		waveView = (WaveView) findView(R.id.wave_view);
		// The wave animation starts as soon as views are bound, and onDestroy stops it.
		waveView.setColor(getResources().getColor(R.color.cl_ff801a));
		waveView.setMaxRadius(ScreenUtil.dip2px(40));
		waveView.setMaxCount(2);
		waveView.setInterval(1000);
		waveView.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		waveView.stop();
	}

	@Override
	protected void initData(){
		// Falls back to 112 when the stored city id converts to 0; otherwise the converted value
		// is used, which takes a second toInt call.
		cityId = AbStringUtils.toInt(AbUserCenter.getCityId()) == 0 ? 112 : AbStringUtils.toInt(AbUserCenter.getCityId());
	    
		// hasCross defaults to false for the IM start methods, which never put PF_TOUZI.
		hasCross = getIntent().getBooleanExtra(PF_TOUZI, false);

		// The hasExtra guards keep the field defaults (empty name, gender 0, null phone) when an
		// IM start method left these extras out.
		if (getIntent().hasExtra(CUSTOMER_ID))
		{
			customerId = getIntent().getIntExtra(CUSTOMER_ID, 0);
		}
		
		if (getIntent().hasExtra(CUSTOMER_NAME))
		{
			customerName = getIntent().getStringExtra(CUSTOMER_NAME);
		}

		if (getIntent().hasExtra(CUSTOMER_GENDER))
		{
			customerGender = getIntent().getIntExtra(CUSTOMER_GENDER, 0);
		}

		if (getIntent().hasExtra(CUSTOMER_PHONE))
		{
			customerPhone = (PhonesBean) getIntent().getSerializableExtra(CUSTOMER_PHONE);
		}

		demandId=getIntent().getLongExtra("demandId",0);
		childId=getIntent().getLongExtra("childId",0);
		isSend=getIntent().getBooleanExtra("isSend",false);
		isFromIM=getIntent().getBooleanExtra("isFromIM",false);
		// nimId stays null for the customer-detail start.
		nimId=getIntent().getStringExtra("nimId");

		// Depends on initView having already bound rl_search.
		if (isSend){
			rl_search.setVisibility(View.GONE);
			findViewById(R.id.ll_submit).setVisibility(View.GONE);
		}else{
			rl_search.setVisibility(View.VISIBLE);
			findViewById(R.id.ll_submit).setVisibility(View.VISIBLE);
		}

		setHouseFragment();//默认匹配到新房
		// Both lookups can reveal ll_network, and one non-empty result is enough; an empty result
		// from either leaves the row as it was.
		getNetworkMatchBuildings();
		getNetworkMatch();
	}

	@Override
	protected void setListener(){
		setOnclickLis(ll_network,this);
		setOnclickLis(rl_back,this);
		setOnclickLis(rl_search,this);
		setOnclickLis(btn_confirm,this);
		
		rg_house_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			@Instrumented
			public void onCheckedChanged(RadioGroup radioGroup, int i)
			{
				VdsAgent.onCheckedChanged(this, radioGroup, i);
				switch (i)
				{
					case R.id.btn_left:
						isNewMode = true;
						if (fragmentMatchNewHouse!=null){
							// Shows the selected count kept by the fragment being switched to;
							// before that fragment exists, the count text is left unchanged.
							tv_select_num.setText(String.format(getString(R.string.house_match_choose_num),fragmentMatchNewHouse.getSelectedSize()));
						}
						btn_confirm.setText(getString(R.string.recommend_customer_title));
						break;
					case R.id.btn_right:
						isNewMode = false;
						if (fragmentMatchSecondHouse!=null){
							tv_select_num.setText(String.format(getString(R.string.house_match_choose_num),fragmentMatchSecondHouse.getSelectedSize()));
						}
						btn_confirm.setText(getString(R.string.assistant_apply_cooperation));
						break;
				}
				// Runs after isNewMode is updated so the transaction shows the fragment for the
				// new mode.
				setHouseFragment();
			}
		});

		rg_house_type.check(R.id.btn_left);
	}

	@Override
	@Instrumented
	public void onClick(View v) 
	{
		VdsAgent.onClick(this, v);
		switch (v.getId()) 
		{
			case R.id.ll_network:
				SelectNetworkBuildingsWithMatchDegreeActivity.start(this, customerId, customerName, customerGender
						, customerPhone, demandId, childId,false);
				break;
			case R.id.rl_back:
				onBackPressed();
				break;
			case R.id.rl_search:
				// The fragments are created on first use, so the second-hand one stays null until
				// that tab is first chosen; the null checks cover that case.
				if (isNewMode)
				{
					if (fragmentMatchNewHouse!=null){
						fragmentMatchNewHouse.doSearch();
					}
				}else {
					if (fragmentMatchSecondHouse!=null){
						fragmentMatchSecondHouse.doSearch();//调用fragment方法查询
					}
				}
				break;

			case R.id.btn_confirm:
				// The two ifs act as if/else because nothing between them changes isNewMode.
				if (isNewMode)
				{
					if (fragmentMatchNewHouse!=null){
						fragmentMatchNewHouse.doRecommend();//调用fragment方法推荐
					}
				}
				if (!isNewMode){
					if (fragmentMatchSecondHouse!=null){
						fragmentMatchSecondHouse.doRecommend();//调用fragment方法推荐
					}
				}
				break;
				default:break;
		}
	}

	/**
	 * 接收其他界面返回的值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onReceive(BaseResponse response)
	{
		// Response command 10095 closes this screen.
		if(response.getCmd()==10095){
			finish();
		}
	}


	/**
	 * Hides any fragment that already exists in the current transaction, so only the one shown or
	 * added afterwards stays visible.
	 */
	private void hideFragment(){
		if(fragmentMatchNewHouse!=null){
			transaction.hide(fragmentMatchNewHouse);
		}
		if(fragmentMatchSecondHouse!=null){
			transaction.hide(fragmentMatchSecondHouse);
		}
	}

	public void setHouseFragment() {
		// Each call begins a fresh transaction, and the commit at the end applies it.
		transaction=getSupportFragmentManager().beginTransaction();
		hideFragment();
		if(isNewMode){
			rl_search.setVisibility(View.VISIBLE);
			tv_tips.setText(R.string.assistant_most_building);
			// There are three cases. On first use the fragment is built and added with its tag. A
			// fragment that exists but is not attached is added again. An attached fragment is
			// just shown after the earlier hide. The VdsAgent wrapper receives the return value of
			// transaction.add or transaction.show, so the real operation runs before the wrapper
			// is called.
			if (fragmentMatchNewHouse == null){
				// With isSend, the IM factory is used. Otherwise the customer details are passed
				// and childId is narrowed to int.
				if (isSend)
				{
					fragmentMatchNewHouse = FragmentMatchNewHouse.newInstance(customerId, demandId, nimId, true);
				}else {
					fragmentMatchNewHouse = FragmentMatchNewHouse.newInstance(customerId, customerName, customerGender, customerPhone, hasCross, demandId, (int) childId);
				}
				VdsAgent.onFragmentTransactionAdd(transaction, R.id.fragment_content, fragmentMatchNewHouse, TAG_NEW,
						transaction.add(R.id.fragment_content, fragmentMatchNewHouse, TAG_NEW));
			}else if(!fragmentMatchNewHouse.isAdded()){
				VdsAgent.onFragmentTransactionAdd(transaction, R.id.fragment_content, fragmentMatchNewHouse, TAG_NEW,
						transaction.add(R.id.fragment_content, fragmentMatchNewHouse,TAG_NEW));
			}else{
				VdsAgent.onFragmentShow(transaction, fragmentMatchNewHouse, transaction.show(fragmentMatchNewHouse));
			}
		}else{
			rl_search.setVisibility(View.VISIBLE);
			//二手房匹配
			tv_tips.setText(R.string.assistant_most_house);
			if (fragmentMatchSecondHouse == null){
				if (isSend)
				{
					// Both second-hand factories receive the literal 2 as their first argument;
					// the IM variant also gets 0L, nimId and true.
					fragmentMatchSecondHouse = FragmentMatchSecondHouse.newInstanceWithIm(2, demandId, 0L, nimId, true);

				}else {
					fragmentMatchSecondHouse = FragmentMatchSecondHouse.newInstance(2, demandId);
				}
				VdsAgent.onFragmentTransactionAdd(transaction, R.id.fragment_content, fragmentMatchSecondHouse, TAG_SEC,
						transaction.add(R.id.fragment_content, fragmentMatchSecondHouse, TAG_SEC));
			}else if(!fragmentMatchSecondHouse.isAdded()){
				VdsAgent.onFragmentTransactionAdd(transaction, R.id.fragment_content, fragmentMatchSecondHouse, TAG_SEC,
						transaction.add(R.id.fragment_content, fragmentMatchSecondHouse,TAG_SEC));
			}else{
				VdsAgent.onFragmentShow(transaction, fragmentMatchSecondHouse, transaction.show(fragmentMatchSecondHouse));
			}
		}
		transaction.commit();
	}

	/**
	 * 获取网络楼盘匹配结果
	 */
	private void getNetworkMatchBuildings(){
		// childId is only supplied by the customer-detail and assist starts, so the IM reply
		// launch always returns here.
		if(childId<=0){
			return;
		}
		// The subscription is bound to the destroy lifecycle, so a late response is not delivered
		// to a destroyed screen.
		AbRxJavaUtils.toSubscribe(TestApi.getInstance()
						.getNetworkMatchBuildings(childId,1,1)
						, bindToLifecycleDestroy()
						, new NetSubscriber<List<NetworkBuildingMatchVO>>()
				{
					@Override
					public void onNext(KKHttpResult<List<NetworkBuildingMatchVO>> result)
					{
						// A null or empty list leaves the row unchanged; only a non-empty one sets
						// it visible, or sets it gone when isSend is true.
						if(AbPreconditions.checkNotEmptyList(result.getData())){
							if (!isSend)
							{
								ll_network.setVisibility(View.VISIBLE);
							}else {
								ll_network.setVisibility(View.GONE);
							}
						}
					}

					@Override
					public void onError(Throwable e)
					{
						// Errors are handled only by the base subscriber.
						super.onError(e);
					}

					@Override
					public void commonCall(Throwable throwable)
					{
						super.commonCall(throwable);
					}
				});
	}

	/**
	 * 二手房跨区搜房
	 */
	private void getNetworkMatch(){
		// Unlike the building lookup, this request always runs, even when demandId kept its
		// default of 0.
		AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().matchNetworkDemand(demandId,1,1)
				, bindToLifecycleDestroy()
				, new NetSubscriber<List<SecondNetworkMatchResult>>()
		{
			@Override
			public void onNext(KKHttpResult<List<SecondNetworkMatchResult>> result)
			{
				// Same rule as the building lookup: only a non-empty list changes ll_network's
				// visibility.
				if(AbPreconditions.checkNotEmptyList(result.getData())){
					if (!isSend)
					{
						ll_network.setVisibility(View.VISIBLE);
					}else {
						ll_network.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onError(Throwable e)
			{
				super.onError(e);
			}

			@Override
			public void commonCall(Throwable throwable)
			{
				super.commonCall(throwable);
			}
		});
	}
}
