/*
 * Lets a broker add or edit one customer demand of four kinds: sell (1), buy (2), rent wanted (3)
 * or rent out (6). One of the three static starters opens the page in add, edit or complete mode,
 * and initHeaderBar reads their extras. initView builds both form holders, and changeDemandView
 * attaches only the one matching viewType. initData requests the region list, the dictionary
 * config (keys 10, 12, 13) and, in complete mode, the demand detail; each response refreshes the
 * holders, partly through mExtDataGetImpl. Submitting reads the visible holder into JSON and sends
 * it to the add or update endpoint. When editing, mDemandEditAndUpdataBean carries the existing
 * values into both the form and the submitted params.
 */
package com.kakao.topbroker.control.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.component.optionview.OptionsView;
import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbUserCenter;
import com.common.support.utils.KKBeanTagMeasUtils;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.DemandEditAndUpdataBean;
import com.kakao.topbroker.bean.app.IdStringBean;
import com.kakao.topbroker.bean.get.BrokerDictionaryBean;
import com.kakao.topbroker.bean.get.RegionNameAndId;
import com.kakao.topbroker.bean.get.ResultDemandIdDTO;
import com.kakao.topbroker.bean.post.adddemand.RentDemandParam;
import com.kakao.topbroker.bean.post.adddemand.SellDemandParam;
import com.kakao.topbroker.control.main.fragment.NewTopBrokerFragment;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.support.viewholder.DemandBuyHouseHolder;
import com.kakao.topbroker.support.viewholder.DemandSellHourseHolder;
import com.kakao.topbroker.support.viewholder.impl.ExtDataGetImpl;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.view.pop.IMActionPopupItem;
import com.telnono.main.baseplatform.view.pop.IMBottomPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 客户需求新增/编辑页面
 */
public class ActCustomerDemand extends CBaseActivity {
    private TextView tv_submit;
    private LinearLayout ll_demand_form;
    private OptionsView optv_demand;
    private DemandBuyHouseHolder mDemandBuyHouseHolder;
    private DemandSellHourseHolder mDemandSellHourseHolder;
    private View view_emptyview;//求购、求租表单时显示
    //1出售 2求购 3求租 6出租
    private int demandType;
    //编辑还是新增，true时表示新增
    private boolean isAddDemand;
    /**
     * Order matters: popup items 7, 8, 9 and 10 show entries 0 to 3 and switch to types 2, 1, 3
     * and 6. changeDemandView picks the label with getViewType(viewType) minus one, so that result
     * must fall in 0..3.
     */
    private String[] demandDes = new String[]{BaseLibConfig.getString(R.string.custom_buy_house_demand),
            BaseLibConfig.getString(R.string.custom_sell_house_demand),
            BaseLibConfig.getString(R.string.custom_rent_demand),
            BaseLibConfig.getString(R.string.custom_rent_house_demand)};
    /**
     * Comes from the extra in add mode, from the parsed bean in edit mode, and from the detail
     * response in complete mode. It is handed to both holders in initView and reported in the
     * change event after saving.
     */
    private int customerId;
    //城市区域列表
    private List<RegionNameAndId> list;
    /**
     * Type of the form on screen, which submitCustomer uses to choose the params. It keeps the
     * default 2 in complete mode until the detail arrives, so initData still requests regions in
     * that mode.
     */
    private int viewType = 2;
    /**
     * Maps the popup values from showSelectDemand to demand types: 7 gives 2, 8 gives 1, 9 gives 3
     * and 10 gives 6. Any other value leaves the form as it is.
     */
    IMBottomPopup.OnPopupItemOnClickListener mSexPopupClickLis = new IMBottomPopup.OnPopupItemOnClickListener() {
        @Override
        public void onPopupItemClick(IMActionPopupItem action, int position) {
            switch (action.mItemValue) {
                case 7://buy
                    changeDemandView(2);
                    break;
                case 8://sell
                    changeDemandView(1);
                    break;
                case 9://rent
                    changeDemandView(3);
                    break;
                case 10://出租
                    changeDemandView(6);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Created on first use and then reused for every later opening.
     */
    private IMBottomPopup buttomDemandPopup;
    /**
     * Dictionary lists keyed 10, 12 and 13, as requested in getConfigList. It stays null until
     * that response, and meanwhile the three dictionary getters below return null.
     */
    private Map<Integer, List<BrokerDictionaryBean>> mConfigInfo;
    /**
     * Null in add mode. It is parsed from the JSON extra in edit mode and filled by
     * getDemandDetail in complete mode. Every read below checks it for null and passes null params
     * instead.
     */
    private DemandEditAndUpdataBean mDemandEditAndUpdataBean;
    //是否是补全需求
    private boolean isCompleteDemand=false;
    /**
     * Turns dictionary and region data into key/value lists for the holders. The buy holder gets
     * it in initView, the sell holder only through setData once the config has loaded.
     */
    ExtDataGetImpl mExtDataGetImpl=new ExtDataGetImpl() {
        @Override
        public List<IdStringBean> getExtRoomData() {
            // Two empty cases are kept apart: null means the config has not loaded, an empty list
            // means it loaded without key 10.
            if(mConfigInfo!=null) {
                List<BrokerDictionaryBean> mBrokerDictionaryBeanLists = mConfigInfo.get(10);
                List<IdStringBean> mIdStringBeanLists = new ArrayList<>();
                if(mBrokerDictionaryBeanLists!=null) {
                    for (BrokerDictionaryBean mBeans : mBrokerDictionaryBeanLists) {
                        IdStringBean mTmpBeans = new IdStringBean();
                        // The numeric dictionary key becomes text by concatenation, so key 5 gives
                        // "5" with its dictionary value.
                        mTmpBeans.setKey("" + mBeans.getDictionaryKey());
                        mTmpBeans.setValue(mBeans.getDictionaryValue());
                        mIdStringBeanLists.add(mTmpBeans);
                    }
                }
                return mIdStringBeanLists;
            }
            return null;
        }

        @Override
        public List<IdStringBean> getZizhuData() {
            if(mConfigInfo!=null) {
                // Same conversion as getExtRoomData, using the dictionary list under key 12.
                List<BrokerDictionaryBean> mBrokerDictionaryBeanLists = mConfigInfo.get(12);
                List<IdStringBean> mIdStringBeanLists = new ArrayList<>();
                if(mBrokerDictionaryBeanLists!=null) {
                    for (BrokerDictionaryBean mBeans : mBrokerDictionaryBeanLists) {
                        IdStringBean mTmpBeans = new IdStringBean();
                        mTmpBeans.setKey("" + mBeans.getDictionaryKey());
                        mTmpBeans.setValue(mBeans.getDictionaryValue());
                        mIdStringBeanLists.add(mTmpBeans);
                    }
                }
                return mIdStringBeanLists;
            }
            return null;
        }

        @Override
        public List<IdStringBean> getTouziData() {
            if(mConfigInfo!=null) {
                // Same conversion again, using the dictionary list under key 13.
                List<BrokerDictionaryBean> mBrokerDictionaryBeanLists = mConfigInfo.get(13);
                List<IdStringBean> mIdStringBeanLists = new ArrayList<>();
                if(mBrokerDictionaryBeanLists!=null) {
                    for (BrokerDictionaryBean mBeans : mBrokerDictionaryBeanLists) {
                        IdStringBean mTmpBeans = new IdStringBean();
                        mTmpBeans.setKey("" + mBeans.getDictionaryKey());
                        mTmpBeans.setValue(mBeans.getDictionaryValue());
                        mIdStringBeanLists.add(mTmpBeans);
                    }
                }
                return mIdStringBeanLists;
            }
            return null;
        }

        @Override
        public List<IdStringBean> getExtAreaData() {
            // Never returns null. With two loaded regions the result has three entries: whole city
            // first, then the two regions in list order.
            List<IdStringBean> list1 = new ArrayList<>();

            //首项为全城
            IdStringBean mTmpBeans3 = new IdStringBean();
            // The whole-city entry has key "-1", so it cannot collide with a real region id taken
            // from the list.
            mTmpBeans3.setKey( "" + "-1");
            mTmpBeans3.setValue( BaseLibConfig.getString(R.string.tb_city_whole));
            list1.add(mTmpBeans3);


            // A null or empty region list leaves only the whole-city entry.
            if (AbPreconditions.checkNotEmptyList(list)) {
                for (int i = 0; i < list.size(); i++) {
                    IdStringBean mTmpBeans = new IdStringBean();
                    mTmpBeans.setKey("" + list.get(i).getRegionId());
                    mTmpBeans.setValue(list.get(i).getRegionName());
                    list1.add(mTmpBeans);
                }
            }

            return list1;
        }
    };

    /**
     * @param activity
     * @param demandType 2买；  1出售；   3求租  6出租
     */
    public static void startActCustomerAddDemand(Activity activity, int demandType,int customerId) {
        // Add mode. The demand type picks the first form; -1 (or any negative) lets the user
        // switch forms through the selector.
        Intent mIntent = new Intent(activity, ActCustomerDemand.class);
        mIntent.putExtra("isAddDemand", true);
        mIntent.putExtra("demandType", demandType);
        mIntent.putExtra("customerId", customerId);
        KJActivityManager.create().goTo(activity, mIntent);
    }

    /**
     * Edit mode: the existing demand travels as JSON and is parsed in initHeaderBar, which also
     * takes the customer id from it.
     */
    public static void startActCustomerUpdataDemand(Activity activity, int demandType, String demandBeanJson) {
        Intent mIntent = new Intent(activity, ActCustomerDemand.class);
        mIntent.putExtra("isAddDemand", false);
        mIntent.putExtra("demandType", demandType);
        mIntent.putExtra("demandBeanJson", demandBeanJson);
        KJActivityManager.create().goTo(activity, mIntent);
    }

    /**
     * Complete mode: only the ids are passed, and initData loads the demand itself through
     * getDemandDetail.
     */
    public static void startActCustomerUpdataDemand(Activity activity, int demandType,int halfDemandId,int childDemandId) {
        Intent mIntent = new Intent(activity, ActCustomerDemand.class);
        mIntent.putExtra("isAddDemand", false);
        mIntent.putExtra("demandType", demandType);
        mIntent.putExtra("isCompleteDemand", true);
        mIntent.putExtra("halfDemandId", halfDemandId);
        mIntent.putExtra("childDemandId", childDemandId);
        KJActivityManager.create().goTo(activity, mIntent);
    }

    @Override
    public void initHeaderBar() {
        // A missing type reads as -1, which shows the buy form and enables the type selector.
        demandType = getIntent().getIntExtra("demandType", -1);
        isCompleteDemand=getIntent().getBooleanExtra("isCompleteDemand",false);
        // A missing flag reads as add mode.
        isAddDemand = getIntent().getBooleanExtra("isAddDemand", true);
        if (isAddDemand) {//新增时
            customerId = getIntent().getIntExtra("customerId", 0);
        } else {
            // In complete mode the bean stays null here; getDemandDetail fills it once the detail
            // arrives.
            if(!isCompleteDemand) {
                mDemandEditAndUpdataBean = new DemandEditAndUpdataBean();
                String demandBeanJson = getIntent().getStringExtra("demandBeanJson");
                mDemandEditAndUpdataBean.initDemandAddUpdataBean(demandType, demandBeanJson);
                // customerId must be set before initView hands it to both holders.
                customerId = mDemandEditAndUpdataBean.getCustomId(demandType);
            }
        }
        headerBar = new HeaderBar(this);
        // The title follows the launch type, not later choices in the selector.
        headerBar.setTitle(KKBeanTagMeasUtils.getInstance().getViewTypeDes(demandType));
    }


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_customerdemand);
    }

    @Override
    protected void initView() {
        tv_submit = (TextView) findView(R.id.tv_submit);
        ll_demand_form = (LinearLayout) findView(R.id.ll_demand_form);
        optv_demand = (OptionsView) findView(R.id.optv_demand);
        view_emptyview = findView(R.id.view_emptyview);

        // Both holders are built at once so switching forms only swaps root views. Only the buy
        // holder receives the data provider now.
        mDemandBuyHouseHolder = new DemandBuyHouseHolder();
        mDemandBuyHouseHolder.setCustomerId(customerId);
        mDemandBuyHouseHolder.setExtDataGetImpl(mExtDataGetImpl);
        mDemandBuyHouseHolder.createView(this);

        mDemandSellHourseHolder = new DemandSellHourseHolder();
        mDemandSellHourseHolder.setCustomerId(customerId);
        mDemandSellHourseHolder.createView(this);

        // Complete mode shows no form until the detail loads. Otherwise a type of 0 or below falls
        // back to the buy form (2).
        if(!isCompleteDemand) {
            if (demandType > 0) {
                changeDemandView(demandType);
            } else {
                changeDemandView(2);
            }
        }
    }


    @Override
    protected void initData() {
        // Regions feed only the buy holder's area grid, which serves types 2 and 3.
        if(viewType==2||viewType==3||viewType<0) {
            getCityList(AbUserCenter.getCityId());
        }
        // The config is always requested, because both holders read its dictionary lists.
        getConfigList();
        if(isCompleteDemand){
            // Missing ids read as -1 and are sent to the detail request as they are.
            int halfDemandId=getIntent().getIntExtra("halfDemandId",-1);
            int childDemandId=getIntent().getIntExtra("childDemandId",-1);
            getDemandDetail(demandType,halfDemandId,childDemandId);
        }
    }

    @Override
    protected void setListener() {
        setOnclickLis(tv_submit, ActCustomerDemand.this);
        // The type can be changed only when no positive type was passed. A launch with a fixed
        // type keeps that form.
        if (demandType < 0) {
            optv_demand.setRightTextLis(ActCustomerDemand.this);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // The selector is matched by view identity against the options view's right-text parent,
        // and the submit button by id.
        if (v == optv_demand.getRightTvParent()) {
            showSelectDemand(v);
        } else if (v.getId() == R.id.tv_submit) {
            submitCustomer();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the sell holder receives activity results.
        mDemandSellHourseHolder.onActivityResult(requestCode, resultCode, data);
    }

    protected void showSelectDemand(View datev) {


        // A reused popup has its old items cleared first, so adding the four below never
        // duplicates them.
        if (buttomDemandPopup == null) {
            buttomDemandPopup = new IMBottomPopup(ActCustomerDemand.this,
                    -1, -1, mSexPopupClickLis);
        } else {
            buttomDemandPopup.cleanAction();
        }
        // Values 7 to 10 here are the ones mSexPopupClickLis maps to types.
        buttomDemandPopup.addAction(new IMActionPopupItem(Html
                .fromHtml("<font color =#333333>" + demandDes[0]
                        + "</font>"), false, 7, false));
        buttomDemandPopup.addAction(new IMActionPopupItem(Html
                .fromHtml("<font color =#333333>" + demandDes[1]
                        + "</font>"), false, 8, false));
        buttomDemandPopup.addAction(new IMActionPopupItem(Html
                .fromHtml("<font color =#333333>" + demandDes[2]
                        + "</font>"), false, 9, false));
        buttomDemandPopup.addAction(new IMActionPopupItem(Html
                .fromHtml("<font color =#333333>" + demandDes[3]
                        + "</font>"), false, 10, false));
        buttomDemandPopup.setCancleBtn(Html
                .fromHtml("<font color =#333333>" + getString(R.string.sys_cancel)
                        + "</font>"));
        buttomDemandPopup.showPop(datev);
    }

    /**
     * @param selectDemand 2买；  1出售；   3求租  6出租
     */
    private void changeDemandView(int selectDemand) {
        // viewType changes first, so later submits and the label below use the new choice.
        viewType = selectDemand;
        optv_demand.getRightTv().setText(demandDes[KKBeanTagMeasUtils.getInstance().getViewType(viewType) - 1]);

        // The container holds one form at a time. Detaching first also stops re-adding a root that
        // still has this parent, which Android rejects.
        ll_demand_form.removeAllViews();
        if (viewType == 2 || viewType == 3) {
            ll_demand_form.addView(mDemandBuyHouseHolder.getRootView());
            // The container's tag records the type now shown.
            ll_demand_form.setTag(viewType);
            view_emptyview.setVisibility(View.VISIBLE);
            // When editing, the area grid preselects the stored regions for the original
            // demandType.
            if(AbPreconditions.checkNotNullRetureBoolean(mDemandEditAndUpdataBean)) {
                mDemandBuyHouseHolder.refreshAreaGrid(mDemandEditAndUpdataBean.getRegionId(demandType));
            }
            // Passes the stored want and purchase params for editing, or null for both when
            // adding.
            mDemandBuyHouseHolder.setTypeView(viewType,
                    AbPreconditions.checkNotNullRetureBoolean(mDemandEditAndUpdataBean) ? mDemandEditAndUpdataBean.getmWantDemandParam() : null,
                     AbPreconditions.checkNotNullRetureBoolean(mDemandEditAndUpdataBean) ?mDemandEditAndUpdataBean.getmPurchaseDemandParam():null);
        } else {
            ll_demand_form.addView(mDemandSellHourseHolder.getRootView());
            ll_demand_form.setTag(viewType);
            // The empty view shows only with the buy/rent-wanted form.
            view_emptyview.setVisibility(View.GONE);
            // Same as the buy branch, with the stored sell and rent params.
            mDemandSellHourseHolder.setTypeView(viewType,AbPreconditions.checkNotNullRetureBoolean(mDemandEditAndUpdataBean) ? mDemandEditAndUpdataBean.getmSellDemandParam(): null,
                    AbPreconditions.checkNotNullRetureBoolean(mDemandEditAndUpdataBean) ? mDemandEditAndUpdataBean.getmRentDemandParam():null);
        }


    }

    /**
     * 配置列表
     */
    private void getConfigList() {
        // These keys match the getters in mExtDataGetImpl: 10 for getExtRoomData, 12 for
        // getZizhuData, 13 for getTouziData.
        List<Integer> list = new ArrayList<>();
        list.add(10);
        list.add(12);
        list.add(13);
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getConfigInfo(list), bindToLifecycleDestroy(), new NetSubscriber<Map<Integer, List<BrokerDictionaryBean>>>() {
            @Override
            public void onNext(KKHttpResult<Map<Integer, List<BrokerDictionaryBean>>> result) {
                // Null data leaves the holders and the form untouched.
                mConfigInfo = result.getData();

                if (mConfigInfo != null) {
                    // Buy holder redraws from the provider it already has; sell holder gets the
                    // provider only now.
                    mDemandBuyHouseHolder.refreshUI();
                    mDemandSellHourseHolder.setData(mExtDataGetImpl);
                    // The form is redrawn once the config arrives, so the holders show the
                    // dictionary data. Types of 0 or below keep the form currently selected.
                    if(demandType>0){
                        changeDemandView(demandType);
                    }else{
                        changeDemandView(viewType);
                    }
                }
            }
        });

    }

    /**
     * 获取区域列表
     */
    private void getCityList(String city_id) {
        // The stored city id is a string and is converted to int for the request.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getRegionList(AbStringUtils.toInt(city_id)), bindToLifecycleDestroy(), new NetSubscriber<List<RegionNameAndId>>() {
            @Override
            public void onNext(KKHttpResult<List<RegionNameAndId>> result) {
                // Stored for getExtAreaData before the grid refresh below reads it.
                list = result.getData();

                // Stored region ids preselect the grid only when regions loaded, a bean exists and
                // its ids are non-empty. Every other case refreshes with null, so nothing is
                // preselected.
                if (AbPreconditions.checkNotEmptyList(list)) {
                    if(AbPreconditions.checkNotNullRetureBoolean(mDemandEditAndUpdataBean)) {
                        List<Integer> mRegionId = mDemandEditAndUpdataBean.getRegionId(demandType);
                        if (mRegionId != null && mRegionId.size() > 0) {
                            mDemandBuyHouseHolder.refreshAreaGrid(mRegionId);
                        }else{
                            mDemandBuyHouseHolder.refreshAreaGrid(null);
                        }
                    }else{
                        mDemandBuyHouseHolder.refreshAreaGrid(null);
                    }
                }else{
                    mDemandBuyHouseHolder.refreshAreaGrid(null);
                }
            }
        });
    }

    /**
     * 添加或者更新需求
     */
    private void submitCustomer() {
        // Stays null for a type other than 1, 2, 3 or 6, and then nothing is sent.
        String addDemandJson = null;
        if (viewType == 2) {//求购

            // A failed form check stops the submit here, before any JSON is built.
            if(!mDemandBuyHouseHolder.check()){
                return;
            }
            // When editing, the stored params go to the holder so it can fill them in; when
            // adding, it gets null.
            addDemandJson = AbPreconditions.checkNotNullRetureBoolean(mDemandEditAndUpdataBean) ?
                    AbJsonParseUtils.getJsonString(mDemandBuyHouseHolder.getPurchaseDemandParam(mDemandEditAndUpdataBean.getmPurchaseDemandParam())):
                    AbJsonParseUtils.getJsonString(mDemandBuyHouseHolder.getPurchaseDemandParam(null));
        } else  if (viewType == 3) {//求租

            // Rent wanted uses the same buy holder and the same check before building its params.
            if(!mDemandBuyHouseHolder.check()){
                return;
            }
            addDemandJson =AbPreconditions.checkNotNullRetureBoolean(mDemandEditAndUpdataBean) ?
                    AbJsonParseUtils.getJsonString(mDemandBuyHouseHolder.getWantDemandParam(mDemandEditAndUpdataBean.getmWantDemandParam())):
                    AbJsonParseUtils.getJsonString(mDemandBuyHouseHolder.getWantDemandParam(null));
        }else  if (viewType == 1) {//出售
            // The sell holder has no separate check; a null model signals invalid input and ends
            // the submit.
            SellDemandParam mGetModel=AbPreconditions.checkNotNullRetureBoolean(mDemandEditAndUpdataBean) ?
                    mDemandSellHourseHolder.getSellDemandParam(mDemandEditAndUpdataBean.getmSellDemandParam()):
                    mDemandSellHourseHolder.getSellDemandParam(null);

            if(!AbPreconditions.checkNotNullRetureBoolean(mGetModel))
            {
                return;
            }
            addDemandJson = AbJsonParseUtils.getJsonString(mGetModel);
        }else if (viewType == 6) {//出租
            // Rent out follows the sell case: a null model from the holder stops the submit.
            RentDemandParam mGetModel=AbPreconditions.checkNotNullRetureBoolean(mDemandEditAndUpdataBean) ?
                    mDemandSellHourseHolder.getRentDemandParam(mDemandEditAndUpdataBean.getmRentDemandParam()):
                    mDemandSellHourseHolder.getRentDemandParam(null);
            if(!AbPreconditions.checkNotNullRetureBoolean(mGetModel))
            {
                return;
            }
            addDemandJson = AbJsonParseUtils.getJsonString(mGetModel);
        }
        // An empty result sends nothing. Adding uses the chosen viewType, while updating keeps the
        // original demandType.
        if(!AbStringUtils.isEmpty(addDemandJson)) {
            if (isAddDemand) {
                addNewDemand(addDemandJson,viewType);
            } else {
               updataDemand(addDemandJson,demandType);
            }
        }
    }

    /**
     * 添加新需求
     *
     * @param addCustomerJson
     */
    private void addNewDemand(String addCustomerJson,int demandType) {
        // On success it notifies the main fragment and the customer detail, shows a toast, then
        // closes the page.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().addDemand(addCustomerJson, demandType), bindToLifecycleDestroy(), new NetSubscriber<ResultDemandIdDTO>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<ResultDemandIdDTO> result) {
                NewTopBrokerFragment.notifyChange(5002);
                ActivityCustomerDetail.customerInfoChangeEvent(customerId);
                AbToast.show(R.string.custom_add_success_title);
                finish();
            }
        });

    }

    private void updataDemand(String addCustomerJson,int demandType) {
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().updateDemand(addCustomerJson, demandType), bindToLifecycleDestroy(), new NetSubscriber<Boolean>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<Boolean> result) {
               // On true, complete mode notifies the main fragment and other edits notify the
               // customer detail; both then toast and close. On false the server message is shown
               // and the page stays open.
               if(result.getData()){
                   if(!isCompleteDemand) {
                       ActivityCustomerDetail.customerInfoChangeEvent(customerId);
                   }else{
                       NewTopBrokerFragment.notifyChange(5002);
                   }
                   AbToast.show(R.string.modify_success);
                   finish();
               }else{
                   AbToast.show(result.getMessage());
               }
            }
        });

    }

    private void getDemandDetail(int demandType,int halfDemandId,int childDemandId){
        // The detail comes back untyped and is re-serialised to JSON, so it goes through the same
        // parser as the edit-mode extra.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getDemandDetail(demandType, halfDemandId, childDemandId), bindToLifecycleDestroy(), new NetSubscriber<Object>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<Object> result) {
                mDemandEditAndUpdataBean = new DemandEditAndUpdataBean();
                String demandBeanJson = AbJsonParseUtils.getJsonString(result.getData()) ;
                mDemandEditAndUpdataBean.initDemandAddUpdataBean(demandType, demandBeanJson);
                // customerId is replaced before the form is built, although the holders already
                // took the value from initView.
                customerId = mDemandEditAndUpdataBean.getCustomId(demandType);
                // Only now is the complete-mode form shown, filled from the bean; a type of 0 or
                // below shows the buy form.
                if (demandType > 0) {
                    changeDemandView(demandType);
                } else {
                    changeDemandView(2);
                }
            }
        });

    }


    @Override
    public boolean hideKeyboardWhenTouchNoEditText() {
        return true;
    }
}
