/*
 * Edits the shop name shown on the logged-in broker's profile. launch checks the BIND_OUTLET page
 * right before starting the screen for a result. initView loads the cached user and makes the
 * field editable only when no outlet code is bound. affirm, reached from the confirm button or the
 * header's right text, sends the name, and on a true reply updates the cached user and returns
 * RESULT_OK.
 */
package com.kakao.topbroker.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.common.rightmanage.PageName;
import com.common.rightmanage.parsexml.SAXOperateXmlRight;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.common.support.view.FormView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.http.apimanage.IMineApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.http.NetSubscriber;

/**
 * 我的店铺
 */
public class ActivityMyCompany extends CBaseActivity
{

	private FormView formShop;
	private TextView tvAffirm;
	private BrokerDetailBean user;

	/**
	 * When the right check fails, the method returns without starting anything, so the caller
	 * receives no activity result.
	 */
	public static void launch(Activity context,int requestCode)
	{
		if(!SAXOperateXmlRight.checkPageRight(context, PageName.BIND_OUTLET.getValue())){
			return;
		}
		Intent intent = new Intent(context, ActivityMyCompany.class);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void initData()
	{
		
	}

	@Override
	public void initHeaderBar()
	{
		headerBar = new HeaderBar(this);
		headerBar.setTitle(R.string.tb_shop_name).setBackgroundColor(getResources().getColor(R.color.cl_fbfbfb))
				.setNavigationAsBackButton().setLineVisibility(View.GONE)
				.setRightTextClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View view) {
						VdsAgent.onClick(this, view);
						affirm();
					}
				});
	}

	@Override
	protected void loadViewLayout()
	{
		setContentView(R.layout.activity_my_company);
	}

	@Override
	protected void setListener()
	{

	}

	@Override
	protected void initView()
	{
		formShop = (FormView)findViewById(R.id.form_shop);
		tvAffirm = (TextView)findViewById(R.id.tv_affirm);
		// When there is no cached user, the screen finishes before listeners or content are set,
		// so affirm never runs against a null user.
		user = AbUserCenter.getUser();
		if(user == null)
		{
			finish();
			return;
		}
		tvAffirm.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				affirm();
			}
		});
		// With no outlet code, the name is editable and capped at 50 characters by the length
		// filter. It is prefilled with the outlet name, or with the card shop name when the outlet
		// name is empty.
		if(TextUtils.isEmpty(user.getOutletCode()))
		{
			tvAffirm.setVisibility(View.VISIBLE);
			formShop.setCanEdit(true);
			formShop.getEdtContent().setMaxEms(50);
			formShop.getEdtContent().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
			formShop.setContent(TextUtils.isEmpty(user.getOutletName())?user.getCardShopName():user.getOutletName());
		}
		else
		{
			// A bound outlet shows its name read-only and hides the confirm button.
			tvAffirm.setVisibility(View.GONE);
			formShop.setCanEdit(false);
			formShop.setContent(user.getOutletName());
		}
	}

	private void affirm()
	{
		final String name = formShop.getContent();
		// Empty input shows a hint and sends nothing.
		if(TextUtils.isEmpty(name))
		{
			AbToast.show(R.string.txt_add_shop_name_hint);
			return;
		}
		// bindToLifecycleDestroy ties the request to this activity, so a reply arriving after
		// destroy does not touch the finished screen.
		BaseBrokerApiManager.getInstance().create(IMineApi.class).updateCardShopName(name).compose(Transform.<Boolean>applyCommonTransform()).compose(this.<KKHttpResult<Boolean>>bindToLifecycleDestroy())
				.subscribe(new NetSubscriber<Boolean>() {
					@Override
					public void onNext(KKHttpResult<Boolean> httpResult)
					{
						// Only an explicit true reply proceeds; a null or false reply leaves the
						// screen open without a message.
						if(httpResult == null || httpResult.getData() == null || !httpResult.getData())
							return;
						// The new name is written to cardShopName on the cached user and persisted
						// before the screen closes with RESULT_OK.
						user.setCardShopName(name);
						AbUserCenter.saveUserInfo(user);
						setResult(RESULT_OK);
						finish();
					}
				});
	}
	
}
