/*
 * Shows the detail screen of one demand, chosen by the intent extras demandId and demandType,
 * where type 2 uses the customer layout and any other value uses the house layout. initView binds
 * the views for that type, and initData builds a two-page ViewPager with a demand page and a
 * viewing-arrangement page. onResume calls getDemandDetail while ifUpdateAll is set, and the reply
 * reaches handleMessage, which stores detail, fills the header through initDemandDetail and, on a
 * full update, asks the fragments to reload. onReceive sets ifUpdateAll again so the next resume
 * refetches. The more button leads through a confirm dialog to setStopEntrust, whose success
 * broadcasts a cancel notice and finishes the activity.
 */
package com.kakao.topbroker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.support.utils.UserCache;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.house.HouseDetailsActivity;
import com.kakao.second.match.ActivityMatch;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.customer.activity.ActCustomerDemand;
import com.kakao.topbroker.control.recommend.activity.SelectBuildingsWithMatchDegreeActivity;
import com.kakao.topbroker.control.secondhouse.SecondHouseEditActivity;
import com.kakao.topbroker.fragment.FragmentBuyDemand;
import com.kakao.topbroker.fragment.FragmentSaleDemand;
import com.kakao.topbroker.fragment.FragmentTakeLookArrangementList;
import com.kakao.topbroker.utils.ConfigMe;
import com.kakao.topbroker.vo.DemandDetailItem;
import com.kakao.topbroker.widget.BottomDialog;
import com.kakao.topbroker.widget.HeadTitle;
import com.kakao.topbroker.widget.MySimpleDialog;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.telnono.main.baseplatform.activity.BaseNewActivity;
import com.telnono.main.baseplatform.proxy.HttpProxy;
import com.telnono.main.baseplatform.util.HttpNewUtils;
import com.telnono.main.baseplatform.util.StringUtil;
import com.telnono.main.baseplatform.vo.KResponseResult;
import com.obratro.im.db.HxToNimDao;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 找房需求详情
 */
public class ActivityDemand extends BaseNewActivity  {

	/**
	 * Read from the intent, -1 when the extra is absent, and sent unchanged as the demandId
	 * request parameter.
	 */
	private int demandId;
	/**
	 * Defaults to 2. Code that tests for 2 treats every other value as the house case, but getItem
	 * and handleMessage test for 1 explicitly, so a value other than 1 or 2 gets the house header
	 * but none of the type-1 fragment calls.
	 */
	private int demandType;
	
	/**
	 * Assigned inside the pager adapter's getItem and null until the pager asks for that page;
	 * handleMessage null-checks them before asking for reloads.
	 */
	private FragmentBuyDemand mFragmentBuyDemand;
	private FragmentSaleDemand mFragmentSaleDemand;
	private FragmentTakeLookArrangementList mFragmentTakeLookArrangementList;
	private ViewPager mViewPager;

	private TabLayout tab_tool;

	private RelativeLayout rl_main;
	private RelativeLayout rl_sale_demand;
	private RelativeLayout rl_buy_demand;
	/**
	 * Bound only when demandType is 2; rl_sale_demand_content below is bound only for the other
	 * types.
	 */
	private RelativeLayout rl_buy_demand_content;
	private RelativeLayout rl_sale_demand_content;
	
	private TextView tv_buy_tag;
	private TextView tv_sale_tag;
	private TextView tv_state;
	private TextView tv_matchNum;
	private TextView tv_price;
	
	private TextView tv_customer_name;
	private TextView tv_customer_phone;
	private TextView tv_customer_content;
	private TextView tv_customer_complete;
	private TextView tv_customer_complete_hint;

	private TextView tv_house_name;
	private TextView tv_house_building;
	private TextView tv_house_room;
	private TextView tv_house_price;
	private TextView tv_house_complete;
	private TextView tv_house_complete_hint;

	/**
	 * Null until the first successful detail response; onClick, setStopEntrust and the state views
	 * read it, so each of them either checks it or runs only after it is set.
	 */
	private DemandDetailItem detail;

	/**
	 * True at start so the first onResume fetches. handleMessage clears it after each successful
	 * detail response, and onReceive sets it again.
	 */
	private boolean ifUpdateAll = true;//默认更新全部

	private HeadTitle headTitle;
	private BottomDialog bottomDialog;

	/**
	 * Both are copied from detail in initDemandDetail and stay 0 before the first load, which
	 * onClick reads as a simulated demand that is not closed.
	 */
	private int isDemandSaved;
	private int demandStatus;

	public DemandDetailItem getDetail() {
		return detail;
	}

	/**
	 * Index DEMAND_TAB_CNT - 1 (1) is the arrangement list and index 0 is the buy or sell demand
	 * page.
	 */
	private static final int DEMAND_TAB_CNT = 2;
	private FragmentPagerAdapter fragmentPagerAdapter;
	/**
	 * Filled by initDemandHeader before the adapter is attached, so getPageTitle can read both
	 * positions.
	 */
	private List<String> pageTitle = new ArrayList<String>();

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_demand);
	}

	@Override
	protected void initView() {
		demandId = getIntent().getIntExtra("demandId", -1);
		demandType = getIntent().getIntExtra("demandType", 2);
		tab_tool = (TabLayout) findViewById(R.id.tab_tool);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		
		rl_sale_demand = (RelativeLayout) findViewById(R.id.rl_sale_demand);
		rl_buy_demand = (RelativeLayout) findViewById(R.id.rl_buy_demand);
		
		rl_main = (RelativeLayout) findViewById(R.id.rl_main);
		
		headTitle = (HeadTitle) findViewById(R.id.common_title_head);
		// itemsOnClick is a field initializer, so it already exists when initView builds the
		// sheet.
		bottomDialog = new BottomDialog(this, itemsOnClick);
		// Only one branch's views are looked up and the other branch's fields stay null, so any
		// code that touches them must branch on demandType the same way.
		if (demandType == 2) {
			tv_customer_name = (TextView) findViewById(R.id.tv_customer_name);
			tv_customer_phone = (TextView) findViewById(R.id.tv_customer_phone);
			tv_sale_tag = (TextView) findViewById(R.id.tv_sale_tag);
			tv_customer_content = (TextView) findViewById(R.id.tv_customer_content);
			tv_price = (TextView) findViewById(R.id.tv_price);
			tv_customer_complete = (TextView) findViewById(R.id.tv_customer_complete);
			tv_customer_complete_hint = (TextView) findViewById(R.id.tv_customer_complete_hint);
			rl_buy_demand_content = (RelativeLayout) findViewById(R.id.rl_buy_demand_content);
		} else {
			tv_house_name = (TextView) findViewById(R.id.tv_house_name);
			tv_buy_tag = (TextView) findViewById(R.id.tv_buy_tag);
			tv_house_building = (TextView) findViewById(R.id.tv_house_building);
			tv_house_room = (TextView) findViewById(R.id.tv_house_room);
			tv_house_price = (TextView) findViewById(R.id.tv_house_price);
			tv_house_complete = (TextView) findViewById(R.id.tv_house_complete);
			tv_house_complete_hint = (TextView) findViewById(R.id.tv_house_complete_hint);
			rl_sale_demand_content = (RelativeLayout) findViewById(R.id.rl_sale_demand_content);

		}
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_matchNum = (TextView) findViewById(R.id.tv_matchNum);
	}

	@Override
	protected void initData() {

		// Must run before the adapter is attached, because the tab titles come from pageTitle.
		initDemandHeader();

		headTitle.setOtherBtnBg(R.drawable.btn_more,new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				bottomDialog.show();
				VdsAgent.showDialog((Dialog) bottomDialog);
			}
		});
		fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {

				// The arrangement page is created once and reused. Both branches below pass the
				// same arguments.
				if (position == DEMAND_TAB_CNT - 1) {

					if (null == mFragmentTakeLookArrangementList) {
						if (demandType == 1) {
							mFragmentTakeLookArrangementList = FragmentTakeLookArrangementList
									.newInstance(demandType, demandId);
						} else {
							mFragmentTakeLookArrangementList = FragmentTakeLookArrangementList
									.newInstance(demandType, demandId);
						}
					}
					return mFragmentTakeLookArrangementList;
				} else {
					// A new demand fragment is created on every call and overwrites the field, so
					// the field holds the most recently created instance.
					if (demandType == 1) {
						mFragmentBuyDemand = FragmentBuyDemand
								.newInstance(demandId);
						return mFragmentBuyDemand;
					} else {
						mFragmentSaleDemand = FragmentSaleDemand
								.newInstance(demandId);
						return mFragmentSaleDemand;
					}

				}

			}

			@Override
			public int getCount() {
				return DEMAND_TAB_CNT;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return pageTitle.get(position);
			}

		};

		mViewPager.setAdapter(fragmentPagerAdapter);

		// The tab labels come from the adapter's getPageTitle.
		tab_tool.setupWithViewPager(
				mViewPager);
	}

	protected void initDemandHeader() {
		
		headTitle.setTitleTvString(getString(R.string.activity_demand_title));
		// The first title depends on the demand type, and the second is always the viewing tab,
		// which matches the two pages.
		if (demandType == 2) {
			pageTitle.add(getString(R.string.custom_demand_house_source));
		} else {
			pageTitle.add(getString(R.string.activity_demand_buy_tab));
		}
		pageTitle.add(getString(R.string.activity_demand_look_tab));
	}

	protected void initDemandDetail() {
        // Status 2 switches the header to the dealt view and 4 to the closed view. Other statuses
        // keep the match button as laid out.
        demandStatus = detail.getDemandStatus();
        isDemandSaved = detail.getIsDemandSaved();

        if(demandStatus == 2) {  //已成交状态
            showDealView();
        } else if(demandStatus == 4) { //已关闭
            showCloseView();
        }

        // A nonzero isDemandSaved marks a real demand whose full content is shown. Zero marks a
        // simulated one that shows "please complete" placeholders and hides the content block.
        if(isDemandSaved != 0) {  //真实客户需求
            if(demandType == 2) { //待售,此处需求来看是买房的客户需求
                //客户基本信息
                tv_customer_name.setText(detail.getOwnerName());
                tv_customer_phone.setText(detail.getOwnerPhone());
                // Example: a start area of 80 and an end area of 120 give "80-120" plus the area
                // unit from getAreaType. The casts drop any fractional part.
                tv_customer_content.setText(String.format(getString(R.string.activity_demand_buy_content),
                        getAreaType((int) detail.getStartArea(), (int) detail.getEndArea()), detail.getStcwy()));
                tv_price.setText(getPriceStr(detail.getStartQuote(), detail.getEndQuote()));

                tv_sale_tag.setBackgroundDrawable(getRectangleDrawble(R.color.cl_0091e8));
                tv_matchNum.setText(getString(R.string.activity_demand_match_house));

                rl_buy_demand_content.setVisibility(View.VISIBLE);
                tv_customer_complete.setVisibility(View.GONE);
                tv_customer_complete_hint.setVisibility(View.GONE);
                rl_sale_demand.setVisibility(View.VISIBLE);

            } else {  //待购,此处需求来看是卖房子的客户需求
                tv_house_name.setText(detail.getHouseName());
                // The building row is hidden when no room text is present, instead of showing an
                // empty line.
                if(TextUtils.isEmpty(detail.getRoom())) {
                    tv_house_building.setVisibility(View.GONE);
                } else {
                    tv_house_building.setVisibility(View.VISIBLE);
                    tv_house_building.setText(detail.getRoom());
                }
                tv_house_room.setText(detail.getStcwy());
                tv_house_price.setText(detail.getSaleAmount());

                tv_buy_tag.setBackgroundDrawable(getRectangleDrawble(R.color.cl_ff4343));
                tv_matchNum.setText(getString(R.string.match_customer));

                rl_sale_demand_content.setVisibility(View.VISIBLE);
                tv_house_complete.setVisibility(View.GONE);
                tv_house_complete_hint.setVisibility(View.GONE);
                rl_buy_demand.setVisibility(View.VISIBLE);

            }
            // The match button gets an oval outline in both branches; only its label differs by
            // type.
            tv_matchNum.setBackgroundDrawable(getRoundDrawble(R.color.cl_0091e8));
        } else {  //模拟需求

            if(demandType == 2) { //待售,此处需求来看是买房客户需求
                // When StringUtil.isNull reports the owner name as missing, the placeholder
                // resource is shown. handleMessage later passes this shown text on to the
                // arrangement fragment.
                if(StringUtil.isNull(detail.getOwnerName())) {
                    tv_customer_name.setText(R.string.sys_please_complete);
                } else {
                    tv_customer_name.setText(detail.getOwnerName());
                }
                tv_customer_phone.setText(detail.getOwnerPhone());

                tv_sale_tag.setBackgroundDrawable(getRectangleDrawble(R.color.cl_0091e8));
                tv_matchNum.setText(getString(R.string.activity_demand_match_house));

                rl_buy_demand_content.setVisibility(View.GONE);
                tv_customer_complete.setVisibility(View.VISIBLE);
                tv_customer_complete_hint.setVisibility(View.VISIBLE);
                rl_sale_demand.setVisibility(View.VISIBLE);

            } else { //待购,此处需求来看是卖房客户需求

                if(StringUtil.isNull(detail.getHouseName())) {
                    tv_house_name.setText(R.string.sys_please_complete);
                } else {
                    tv_house_name.setText(detail.getHouseName());
                }

                tv_buy_tag.setBackgroundDrawable(getRectangleDrawble(R.color.cl_ff4343));
                tv_matchNum.setText(getString(R.string.match_customer));

                rl_sale_demand_content.setVisibility(View.GONE);
                tv_house_complete.setVisibility(View.VISIBLE);
                tv_house_complete_hint.setVisibility(View.VISIBLE);
                rl_buy_demand.setVisibility(View.VISIBLE);

            }
            tv_matchNum.setBackgroundDrawable(getRoundDrawble(R.color.cl_0091e8));

        }
	}

	@Override
	protected void setListener() {
		// The activity itself is the listener, so both views are routed to onClick below.
		rl_main.setOnClickListener(this);
		tv_matchNum.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

	}


	@Override
	public void onReceive(BaseResponse baseResponse) {
		// 带看安排、邀约或发送房源后需重新加载全部数据
		if (baseResponse.getCmd() == ITranCode.ACT_NOTICE_DEMAND_COMPLETE
				|| baseResponse.getCmd() == ITranCode.REFRESH_SECOND_HOUSE
				|| baseResponse.getCmd() == ITranCode.ACT_NOTICE_CUSTOMERDETAIL_CHANGE) {
			ifUpdateAll = true;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {

		// Replies to getDemandDetail arrive here because that request was created with this id and
		// this handler.
		if (msg.what == R.id.get_my_demand_detail) {
			KResponseResult<DemandDetailItem> response = (KResponseResult<DemandDetailItem>) msg.obj;
			// When handleResult rejects the reply, detail and the flag stay unchanged.
			if (!handleResult(response)) {
				return false;
			}
			if (response.getCode() == 0) {
				detail = response.getData();
                // Saves the IM account data carried by the detail through HxToNimDao.
                HxToNimDao.saveAndUpdate(detail.getNimAccount(),detail.getClientEasemob(),detail.isNimActivated());
                // Must run before the fragment calls below, because getParams reads the header
                // TextViews that this method fills.
                initDemandDetail();
				// Fragments reload only on a full update and only if the pager has already created
				// them.
				if (ifUpdateAll) {
					if (demandType == 2 && mFragmentSaleDemand != null) {
						mFragmentSaleDemand.getSentHouseList(true);
					} else if(demandType == 1){
						if (mFragmentBuyDemand != null) {
							mFragmentBuyDemand.getSentCustomerList(true);
						}
					}
					if (demandType == 2 && mFragmentTakeLookArrangementList != null) {
						mFragmentTakeLookArrangementList.getParams(tv_customer_name.getText().toString(), tv_customer_phone.getText().toString(), detail.getDemandStatus(), detail.getUserId(), detail.getIsDemandSaved(), detail.getState(), detail.getNimAccount());
						mFragmentTakeLookArrangementList.getBuyArrangemnetList(false);
					} else if(demandType == 1) {
                        if (mFragmentTakeLookArrangementList != null) {
                            mFragmentTakeLookArrangementList.getParams(tv_house_name.getText().toString(), tv_house_building.getText().toString(), detail.getDemandStatus(), detail.getUserId(), detail.getIsDemandSaved(), detail.getState(), detail.getNimAccount());
                            mFragmentTakeLookArrangementList.getSellArrangementList(false);
                        }
                    }
				}
				// Cleared after every successful reply, so later resumes reuse the current data
				// until onReceive sets the flag again.
				ifUpdateAll = false;
			}
		} else if (msg.what == R.id.set_stop_entrust) {
            KResponseResult<String> res = (KResponseResult<String>) msg.obj;
            // On success the cancel notice is sent with the same code as both what and cmd, and
            // then the screen closes.
            if (null != res && res.getCode() == 0) {
                BaseResponse baseResponse = new BaseResponse();
                baseResponse.setWhat(ITranCode.ACT_NOTICE_DEMAND_CANCEL);
                baseResponse.setCmd(ITranCode.ACT_NOTICE_DEMAND_CANCEL);
                TViewWatcher.newInstance().notifyAll(baseResponse);
                finish();
            }
		}
		// Returns false on every path, including the early return for a rejected reply.
		return false;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		int id = v.getId();
		if (id == R.id.rl_main) {//绑定陪看箱/待购/待售
		    // Before the first reply isDemandSaved and demandStatus are both 0, so type 1 opens
		    // the editor, while other types return because detail is still null.
		    if(isDemandSaved == 0) {
                // A closed (4) simulated demand cannot be edited.
                if(demandStatus == 4) {
                    return;
                }
				if(demandType == 1) {
                    SecondHouseEditActivity.launch(this, demandId);
				} else {
					if (!AbPreconditions.checkNotNullRetureBoolean(detail))
						return;
					ActCustomerDemand.startActCustomerUpdataDemand(this,
							demandType, demandId, detail.getChildDemandId());
				}
            } else {
				// For a real demand, type 1 opens the house details and other types open the
				// demand update screen.
				if(demandType == 1) {
                    HouseDetailsActivity.startSelf(this,demandId,1);
				} else {
					if (!AbPreconditions.checkNotNullRetureBoolean(detail))
						return;

					ActCustomerDemand.startActCustomerUpdataDemand(this,
							demandType, demandId, detail.getChildDemandId());
                }
            }
		} else if (id == R.id.tv_matchNum) {
            // The match button does nothing until detail has loaded and the demand is real.
            if (detail == null || detail.getIsDemandSaved() == 0) {
				return;
			}
			if (demandType == 1) {
                ActivityMatch.startForIm(this,demandType,demandId,detail.getNimAccount(),true);
			} else {

                SelectBuildingsWithMatchDegreeActivity.start((Activity)mContext, detail.getCustomerId(), demandId, detail.getChildDemandId(),detail.getNimAccount(),true);
			}
		}
	}

    /**
     * Despite the parameter names, this formats quotes in units of 10000 with integer division:
     * 1500000 and 3000000 give "150-300" plus the unit, and 15000 truncates to 1. A start above 0
     * with an end of 0 falls through to unlimited, and an end of 0 or less with a start of 0 or
     * less also gives unlimited.
     */
    public String getPriceStr(long startArea, long endArea){
        if(startArea > 0 && endArea > 0){
            return startArea/10000 + "-" + endArea/10000 + BaseLibConfig.getString(R.string.sys_price_unit_w);
        } else if(startArea <= 0 && endArea > 0) {
            return endArea/10000 + BaseLibConfig.getString(R.string.sys_price_unit_w) + BaseLibConfig.getString(R.string.sys_below);
        } else if(startArea > 0 && endArea < 0) {
            return startArea/10000 + BaseLibConfig.getString(R.string.sys_price_unit_w) + BaseLibConfig.getString(R.string.sys_above);
        }

        return BaseLibConfig.getString(R.string.assistant_price_unlimited);
    }

    /**
     * An end of -1 means open-ended. Example: 0 and 90 give "90" plus the unit and "below", and 60
     * and -1 give "60" plus the unit and "above". A start above 0 with an end of 0, or a negative
     * start, falls through to unlimited.
     */
    public String getAreaType(int startArea, int endArea){
        if(startArea==0 && endArea==-1){
            return BaseLibConfig.getString(R.string.assistant_area_unlimited);
        } else if(startArea==0 && endArea!=-1) {
            return endArea + BaseLibConfig.getString(R.string.sys_area_unit) + BaseLibConfig.getString(R.string.sys_below);
        } else if(startArea>0 ) {
            if(endArea==-1) {
                return startArea + BaseLibConfig.getString(R.string.sys_area_unit) + BaseLibConfig.getString(R.string.sys_above);
            } else if(endArea>0) {
                return startArea + "-" + endArea + BaseLibConfig.getString(R.string.sys_area_unit);
            }
        }
        return BaseLibConfig.getString(R.string.assistant_area_unlimited);
    }

    /**
	 * 面积类型
	 */
	public String getAreaString(int startArea, int endArea){

		String tempStr = "";
		// An end of -1 selects the one-argument format that shows only the start area.
		if(endArea == -1){
			tempStr = String.format(getString(R.string.activity_demand_area_unlimited_str), startArea);
		}else{
			tempStr = String.format(getString(R.string.activity_demand_area_str), startArea, endArea);
		}
		return tempStr;
	}

    /**
     * 获取圆形GradientDrawble
     */
    public Drawable getRoundDrawble(int color){
        // Only an outline is set, as a 2-pixel stroke with no fill. The color argument is a
        // resource id resolved through getColor.
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setShape(GradientDrawable.OVAL);
        myGrad.setStroke(2, context.getResources().getColor(color));//外框粗细
        return myGrad;
    }

    /**
     * 获取矩形GradientDrawble
     */
    public Drawable getRectangleDrawble(int color){
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setShape(GradientDrawable.RECTANGLE);
        // Same outline as getRoundDrawble but a rectangle with 4-pixel corners.
        myGrad.setCornerRadius(4);//矩形的边角半径
        myGrad.setStroke(2, context.getResources().getColor(color));//外框粗细
        return myGrad;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from another screen without one of onReceive's events keeps the loaded data
        // instead of refetching.
        if (ifUpdateAll) {
            getDemandDetail(true);
        }
    }

    /**
     * 删除提示框
     */
    private void showDeleteDialog() {
        // MyDialogListener decides what the buttons do; only OK leads to setStopEntrust.
        MySimpleDialog dialog = new MySimpleDialog(this, R.style.myDialogTheme_transparent, new MyDialogListener());
        dialog.setText(getString(R.string.activity_demand_cancel_hint));
        dialog.setCancelText(getResources().getString(R.string.sys_cancel));
        dialog.setComfirmText(getResources().getString(R.string.sys_confirm));
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    /**
     * 获取需求详情
     */
    public void getDemandDetail(boolean loading) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        Map<String, String> headers = new LinkedHashMap<String, String>();

        params.put("demandId", demandId + "");
        params.put("demandType", demandType + "");
        // The handler receives the reply under get_my_demand_detail, which routes it to
        // handleMessage. The loading argument only toggles the progress display.
        HttpNewUtils httpUtils = new HttpNewUtils(context, params, headers, HttpRequest.HttpMethod.GET,
                ConfigMe.getInstance().getDemandDetail, R.id.get_my_demand_detail, handler,
                new TypeToken<KResponseResult<DemandDetailItem>>() {} .getType());
        httpUtils.setLoading(loading);
        HttpProxy proxy = new HttpProxy(httpUtils, headers, context);
        proxy.httpGatewayRequest();
    }

    /**
     * 停委托
     */
    public void setStopEntrust(){
        // The request needs the userId from detail, so this does nothing before the first load.
        if (detail == null) {
            return;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", detail.getUserId() + "");
        params.put("brokerId", UserCache.getInstance().getBrokerID() + "");
        // The source parameter is always sent as "1".
        params.put("source", "1");
        HttpNewUtils httpUtils = new HttpNewUtils(context, params, HttpRequest.HttpMethod.POST,
                ConfigMe.getInstance().setStopEntrust, R.id.set_stop_entrust, handler,
                new TypeToken<KResponseResult<String>>() {} .getType());
        httpUtils.setLoading(true);
        HttpProxy proxy = new HttpProxy(httpUtils, params, context);
        proxy.httpGatewayRequest();
    }

    /**
     * 需求更多按钮操作事件回调
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Any click in the sheet closes it and opens the stop-entrust confirmation; the
            // clicked view is not checked.
            bottomDialog.dismiss();
            showDeleteDialog();
        }
    };

    /**
     * 需求已成交视图
     */
    public void showDealView() {
        // Reads detail, so this is only reached through initDemandDetail after a reply has been
        // stored.
        tv_state.setVisibility(View.VISIBLE);
        tv_matchNum.setVisibility(View.GONE);
        tv_state.setText(R.string.tb_dealt);
        tv_state.setTextColor(getResources().getColor(R.color.cl_ff801a));

        // The more button stays visible only when state is 2.
        if(detail.getState() != 2) { //非2状态，不能操作停委托和开启委托
            headTitle.getBtnOther().setVisibility(View.GONE);
        }
    }


    /**
     * 需求已关闭视图
     */
    public void showCloseView() {
        tv_state.setVisibility(View.VISIBLE);
        tv_matchNum.setVisibility(View.GONE);
        tv_state.setText(R.string.sys_closed);
        tv_state.setTextColor(getResources().getColor(R.color.cl_999999));
        // Unlike the dealt view, a closed demand always hides the more button.
        headTitle.getBtnOther().setVisibility(View.GONE);
    }


    // 停委托确认框的按钮回调
    class MyDialogListener implements MySimpleDialog.MySimpleDialogListener {
        @Override
        public void onClick(MySimpleDialog dialog, View view) {
            // Only the OK button starts the stop request, and the dialog is dismissed for every
            // button.
            if (view.getId() == R.id.dialog_button_ok) {
                setStopEntrust();
            }
            dialog.dismiss();
        }
    }
}
