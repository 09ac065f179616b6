/*
 * Drives a form that recommends one or more customers to new-house buildings and sends them as one
 * batch. initData fixes the mode from the launch extras: no building id gives multi-building mode,
 * a building id alone gives single-building mode, and a building id plus developer id gives agent
 * mode. mulSelectCustomer, canSelectBuilding and isAgent read that mode to switch layout and
 * rules. Selected buildings, the per-building agent company map, project contacts and the customer
 * row being edited are fields shared by picker callbacks, onActivityResult and network callbacks.
 * Submission runs postData, then in agent mode userAgreement and getAgentMessage with an optional
 * SMS step, and ends in postRecommendCustomerInfo, which opens the success screen.
 */
package com.kakao.topbroker.control.recommend.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.component.optionview.OptionsView;
import com.common.control.activity.CBaseActivity;
import com.common.support.commonhttp.UploadUtils;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.common.support.utils.AbPickerUtils;
import com.common.support.utils.AbUserCenter;
import com.common.support.utils.ActivityForResultCode;
import com.google.gson.Gson;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityProtocol;
import com.kakao.topbroker.bean.app.ProjectContacts;
import com.kakao.topbroker.bean.building.AgentShortMessageReport;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.bean.get.CaseInfoBean;
import com.kakao.topbroker.bean.get.CustomerListItemBean;
import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.bean.get.RecommendedBuildingInfo;
import com.kakao.topbroker.bean.post.AddCustomerAndRecommendBean;
import com.kakao.topbroker.bean.post.PushBuilding;
import com.kakao.topbroker.bean.version6.AgentCompany;
import com.kakao.topbroker.bean.version6.AgentCompanyListItem;
import com.kakao.topbroker.bean.version6.AgentReception;
import com.kakao.topbroker.bean.version6.NewHouseItem;
import com.kakao.topbroker.control.recommend.ReportType;
import com.kakao.topbroker.control.recommend.model.HouseToBuildingItem;
import com.kakao.topbroker.control.recommend.model.RecommendCustomerViewItem;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.kakao.topbroker.http.apimanage.IMineApi;
import com.kakao.topbroker.support.flavor.FlavorUtils;
import com.kakao.topbroker.support.utils.AbPermission;
import com.kakao.topbroker.support.view.buildingview.BuildingView;
import com.kakao.topbroker.support.view.buildingview.BuildingViewItem;
import com.kakao.topbroker.support.view.customerView.CustomerView;
import com.kakao.topbroker.support.view.customerView.CustomerViewItem;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.pickview.commonpicker.CommonModel;
import com.dorvono.rxlibui.component.pickview.commonpicker.CommonPickPopWinLoop;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.picture.utils.PhotoUtil;
import com.telnono.main.baseplatform.view.pop.IMActionPopupItem;
import com.telnono.main.baseplatform.view.pop.IMBottomPopup;
import com.xg.photoselectlibrary.ClipImageActivity;
import com.xg.photoselectlibrary.PhotoSingleSelectActivity;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首次添加客户 or 推荐客户
 */
public class HideRecommendActivity extends CBaseActivity {

    /**
     * Values for fromType. initData assigns them from which extras are present, not from the
     * FROM_TYPE extra.
     */
    public static final int SINGLE_BUILDING = 2;
    public static final int MUL_BUILDING = 1;
    public static final int AGENT_BUILDING = 3;
    /**
     * Source-only marker placed on fromType. It declares no list of values, so it documents the
     * field but accepts any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FROM_TYPE{}
    /**
     * Intent extra keys shared by the launch methods and initData. Two launch overloads write
     * FROM_TYPE, but initData never reads it.
     */
    private static String FROM_TYPE = "from_type";
    private static String CUSTOMER_DETAILS = "customerDetails";
    private static String BUILDING_NAME = "buildName";
    private static String BUILDING_ID = "buildID";
    private static String REPORT_TYPE = "reportType";
    private static String AGENT_DEVELOPER_NAME = "agentName";
    private static String AGENT_DEVELOPER_ID = "agentID";

    /**
     * Request codes for the agreement page, the SMS composer and the hidden-phone editor, each
     * matched by its own branch in onActivityResult.
     */
    private static final int REQUEST_AGREEMENT = 18;
    private static final int REQUEST_SEND_MESSAGE = 19;
    private static final int REQUEST_HIDE_PHONE = 20;


    private OptionsView optvAddBuildings;
    private BuildingView buildingView;
    private CustomerView customerView;
    /**
     * Current mode, one of the three constants above. It is set once in initData and read by the
     * mode helpers next to buildingChange.
     */
    private @FROM_TYPE
    int fromType;
    private OptionsView optvDeveloperBuildingName,optvDeveloperName,optvDeveloperChoose;
    private LinearLayout llDeveloper,llAgreement;
    private ImageView imgAgreement;
    private TextView tvAgreement,tvSubmit;
    /**
     * buildingId and agentDeveloperId hold the agent building and developer.
     * agentDeveloperContactId is -1 until a contact is picked. agentDeveloperAgreement is 0 (not
     * agreed) or 1 (agreed), as noted in initDeveloper.
     */
    private int buildingId,agentDeveloperId,agentDeveloperContactId,agentDeveloperAgreement;

    /**
     * Block used only in single-building mode. It shows the name, agent company and reception of
     * the one item in selectedBuildings.
     */
    private LinearLayout llNormalBuilding;
    private OptionsView optvNormalBuildingName,optvNormalAgentCompanyName,optvNormalReceptionChoose;

    /**
     * Multi-building launch with this customer prefilled. No building id is put, so initData picks
     * MUL_BUILDING.
     */
    public static void launch(Activity activity,  CustomerListItemBean customerBean) {
        Intent intent = new Intent(activity, HideRecommendActivity.class);
        intent.putExtra(FROM_TYPE, MUL_BUILDING);
        intent.putExtra(CUSTOMER_DETAILS,customerBean);
        KJActivityManager.create().goTo(activity, intent);
    }

    /**
     * Bare launch with no extras. initData falls through to multi-building mode with one blank
     * customer row.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, HideRecommendActivity.class);
        activity.startActivity(intent);
    }
    /**
     * Single-building launch. FROM_TYPE is set to AGENT_BUILDING, but without a developer id
     * initData chooses SINGLE_BUILDING. type becomes the report type through
     * ReportType.getWithValue.
     */
    public static void launch( Activity activity, String buildName, int buildingID, int type) {
        Intent intent = new Intent(activity, HideRecommendActivity.class);
        intent.putExtra(FROM_TYPE, AGENT_BUILDING);
        intent.putExtra(BUILDING_NAME,buildName);
        intent.putExtra(BUILDING_ID,buildingID);
        intent.putExtra(REPORT_TYPE,type);
        KJActivityManager.create().goTo(activity, intent);
    }
    /**
     * Agent launch. The developer id extra makes initData call initDeveloper and set
     * AGENT_BUILDING.
     */
    public static void launch( Activity activity,String buildName, int buildingID, String developerName,int agentDeveloperId, int type) {
        Intent intent = new Intent(activity, HideRecommendActivity.class);
        intent.putExtra(FROM_TYPE, AGENT_BUILDING);
        intent.putExtra(BUILDING_NAME,buildName);
        intent.putExtra(BUILDING_ID,buildingID);
        intent.putExtra(AGENT_DEVELOPER_NAME,developerName);
        intent.putExtra(AGENT_DEVELOPER_ID,agentDeveloperId);
        intent.putExtra(REPORT_TYPE,type);
        KJActivityManager.create().goTo(activity,intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.hide_recommend_activity);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(getResources().getString(R.string.recommend_customer_title)).setStatusBarTrans(true);
    }

    @Override
    protected void initView() {
        optvAddBuildings = findView(R.id.optv_add_buildings);
        buildingView = findViewById(R.id.building_view);
        customerView = findViewById(R.id.customer_view);
        llDeveloper = findViewById(R.id.ll_developer);
        optvDeveloperBuildingName = findViewById(R.id.optv_developer_building_name);
        optvDeveloperName = findViewById(R.id.optv_developer_name);
        optvDeveloperChoose = findViewById(R.id.optv_developer_choose);
        llAgreement = findViewById(R.id.ll_agreement);
        imgAgreement = findViewById(R.id.img_agreement);
        tvAgreement = findViewById(R.id.tv_agreement);
        tvSubmit = findViewById(R.id.tv_submit);

        // Widgets of the single-building block. Only iniBuildingName makes the block visible.
        llNormalBuilding = findViewById(R.id.ll_normal_building);
        optvNormalBuildingName = findViewById(R.id.optv_normal_building_name);
        optvNormalAgentCompanyName = findViewById(R.id.optv_normal_agent_company_name);
        optvNormalReceptionChoose = findViewById(R.id.optv_normal_reception_choose);
    }

    @Override
    protected void initData() {
        Intent intent=getIntent();
        // Mode selection: a building id means single or agent mode, and no building id means multi
        // mode. In multi mode reportType stays ALL here, and buildingChange later derives it from
        // the chosen buildings.
        if(intent.hasExtra(BUILDING_ID)){
            String buildName = getIntent().getStringExtra(BUILDING_NAME);
            int buildingId = getIntent().getIntExtra(BUILDING_ID, 0);
            reportType = ReportType.getWithValue(getIntent().getIntExtra(REPORT_TYPE,ReportType.ALL.getValue()));
            if(getIntent().hasExtra(AGENT_DEVELOPER_ID)){
                int agentId=getIntent().getIntExtra(AGENT_DEVELOPER_ID, 0);
                String agentName=getIntent().getStringExtra(AGENT_DEVELOPER_NAME);
                initDeveloper(buildName,buildingId,agentName,agentId);
                fromType=AGENT_BUILDING;
            }else {
                iniBuildingName(buildName, buildingId);
                fromType=SINGLE_BUILDING;
            }
        }else{
            fromType=MUL_BUILDING;
        }
        // The customer view always starts with exactly one row: the passed customer, or a blank
        // row that the user fills in or replaces through selectCustomer.
        List<CustomerViewItem> list = new ArrayList<>();
        if (intent.hasExtra(CUSTOMER_DETAILS)) {
            CustomerListItemBean customer = (CustomerListItemBean) getIntent().getSerializableExtra(CUSTOMER_DETAILS);
            RecommendCustomerViewItem viewItem = new RecommendCustomerViewItem();
            viewItem.setId(customer.getCustomerId());
            viewItem.setName(customer.getCustomerName());
            viewItem.setPicUrl(customer.getPicUrl());
            viewItem.setSex(customer.getGender());
            // Only the first stored phone of the customer and its prefix are copied into the row.
            viewItem.setCustomerItemPhone(customer.getBrokerCustomerPhone().get(0).getRealPhone());
            viewItem.setCustomerItemPhonePrefix(customer.getBrokerCustomerPhone().get(0).getSubfixOfPhone());
            // The hide flag is true only for ReportType.HIDE. In multi mode reportType is still
            // ALL at this point, so the flag is false.
            viewItem.setCustomerItemHideReport(reportType == ReportType.HIDE);
            list.add(viewItem);
        } else {
            RecommendCustomerViewItem viewItem = new RecommendCustomerViewItem();
            viewItem.setCustomerItemHideReport(reportType == ReportType.HIDE);
            list.add(viewItem);
        }
        customerView.refresh(list);
        // The report switch is locked unless the type is ALL, that is, whenever the building fixes
        // full or hidden reporting. In multi mode editing stays disabled until buildingChange sees
        // at least one building.
        customerView.setDisableReport(reportType == ReportType.ALL?false:true);
        customerView.setDisableEdit(canSelectBuilding());
        // The multi-select title appears only in single-building mode, matching
        // mulSelectCustomer's use when a picked customer returns.
        customerView.setTitle(mulSelectCustomer()?"客户信息(多选)":"客户信息(单选)");

        // The building picker row and list appear only in multi mode. The other modes show a fixed
        // building block instead.
        optvAddBuildings.setVisibility(canSelectBuilding()?View.VISIBLE:View.GONE);
        buildingView.setVisibility(canSelectBuilding()?View.VISIBLE:View.GONE);
    }

    @Override
    protected void setListener() {
        // Right-text taps and clicks are all routed to widgetClick through this activity.
        optvDeveloperChoose.setRightTextLis(this);
        llAgreement.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        optvAddBuildings.setRightTextLis(this);
        optvNormalAgentCompanyName.setRightTextLis(this);
        optvNormalReceptionChoose.setRightTextLis(this);
        // Building row callbacks act only on HouseToBuildingItem rows. They pass the row's
        // NewHouseItem to the shared pickers, which store their choices on that item.
        buildingView.setCallBack(new BuildingView.CallBack() {
            @Override
            public void deleteBuild(BuildingViewItem viewItem) {
                // The building is removed from selectedBuildings, and buildingChange then
                // recomputes the count label and the report type.
                if(selectedBuildings!=null&&viewItem instanceof HouseToBuildingItem){
                    selectedBuildings.remove(((HouseToBuildingItem) viewItem).getNewHouseItem());
                    buildingChange();
                }
            }

            @Override
            public void selectAgentCompany(BuildingViewItem buildingViewItem) {
                if(selectedBuildings!=null&&buildingViewItem instanceof HouseToBuildingItem){
                    NewHouseItem buildingItem= ((HouseToBuildingItem) buildingViewItem).getNewHouseItem();
                    showSelectAgentCompany(buildingItem);
                }
            }

            @Override
            public void selectReception(BuildingViewItem buildingViewItem) {
                if(selectedBuildings!=null&&buildingViewItem instanceof HouseToBuildingItem){
                    NewHouseItem buildingItem= ((HouseToBuildingItem) buildingViewItem).getNewHouseItem();
                    showSelectReception(buildingItem);
                }
            }
        });
        // Customer row callbacks. Each one either starts a screen whose result returns in
        // onActivityResult or recounts the selected rows.
        customerView.setCallBack(new CustomerView.CallBack() {
            @Override
            public void selectCustomer() {
                // The picked customer comes back in onActivityResult under
                // REQUEST_FROM_CUSTOMER_LIST.
                startActivityForResult(new Intent(HideRecommendActivity.this, ChooseCustomerActivity.class), ActivityForResultCode.REQUEST_FROM_CUSTOMER_LIST);
            }

            @Override
            public void selectHeadPic(CustomerViewItem customerViewItem) {
                // Remembers which row the photo is for, because uploadPic writes the uploaded URL
                // back into this item.
                selectCustomerItem=  customerViewItem;
                showSelectPhoto(customerView);
            }

            @Override
            public void inputHidePhone(CustomerViewItem customerViewItem) {
                // Uses the same target field as the photo flow. The edited number returns under
                // REQUEST_HIDE_PHONE.
                selectCustomerItem=  customerViewItem;
                HidePhoneActivity.launch(HideRecommendActivity.this,customerViewItem.getCustomerItemPhone(),REQUEST_HIDE_PHONE);
            }

            @Override
            public void deleteCustomer(CustomerViewItem customerViewItem) {
                // Only the "selected" label is recomputed from the view's current list.
                showSelectCustomerNum(customerView.getList());
            }
        });
    }

    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        // Dispatch compares the clicked view with each OptionsView's right-text parent, because
        // setListener registered those. The agreement row and the submit button are matched by id.
        if(view==optvAddBuildings.getRightTvParent()){
            SelectRecommendBuildingsActivity.start(HideRecommendActivity.this,selectedBuildings);
        }else if(view==optvDeveloperChoose.getRightTvParent()){
            // The contact picker opens only when contacts have loaded and the list is not empty.
            // Otherwise the tap does nothing.
            if(projectContacts!=null&&projectContacts.getList()!=null&&projectContacts.getList().size()>0){
                List<CommonModel> list=new ArrayList<>();
                for(ProjectContacts.ListBean item:projectContacts.getList()){
                    // Each option shows "name(phone)" and carries the contact id as a string.
                    // onPickCompleted parses that string back into agentDeveloperContactId.
                    list.add(new CommonModel(item.getContactName()+"("+item.getContactPhone()+")",item.getContactId()+""));
                }
                AbPickerUtils.showCommonPicker(this, "", list, new CommonPickPopWinLoop.OnPickCompletedListener() {
                    @Override
                    public void onPickCompleted(String modelID, String modelName) {
                        optvDeveloperChoose.getRightTv().setText(modelName);
                        agentDeveloperContactId=Integer.parseInt(modelID);
                    }
                });
            }
        }else if(view==optvNormalAgentCompanyName.getRightTvParent()){
            // In single-building mode selectedBuildings holds the one item made by
            // iniBuildingName, so index 0 is that building.
            if(selectedBuildings!=null&&selectedBuildings.size()>0){
                showSelectAgentCompany(selectedBuildings.get(0));
            }
        }else if(view==optvNormalReceptionChoose.getRightTvParent()){
            if(selectedBuildings!=null&&selectedBuildings.size()>0){
                showSelectReception(selectedBuildings.get(0));
            }
        }else if(view.getId()==R.id.ll_agreement){
            // Opens the agreement page with the current 0/1 state. The result updates
            // agentDeveloperAgreement under REQUEST_AGREEMENT.
            ActivityProtocol.launchForResult(this, AppProfile.getHttpAddress().getAgentAgreement(), ActivityProtocol.FROM_RECOMMEND_DEVELOPER,agentDeveloperAgreement,REQUEST_AGREEMENT);
        }else if(view.getId()==R.id.tv_submit){
            postData();
        }
    }


    /**
     * 显示已选客户数量
     *
     * @param list
     */
    private void showSelectCustomerNum(List<CustomerViewItem> list) {
        // Counts only RecommendCustomerViewItem rows whose id is above zero, so blank rows typed
        // by hand are not counted. Example: ids 12, 40 and 0 give addCount 2, shown as "已选(2个)" in
        // multi mode. In other modes the text is just "已选", and with no counted rows it is
        // cleared.
        int addCount = 0;
        if (list != null) {
            for (CustomerViewItem viewItem : list) {
                if (viewItem instanceof RecommendCustomerViewItem) {
                    if (((RecommendCustomerViewItem) viewItem).getId() > 0) {
                        addCount++;
                    }
                }
            }
        }

        if (addCount > 0&&canSelectBuilding()) {
            customerView.setRightText("已选(" + addCount + "个)");
        } else if (addCount > 0) {
            customerView.setRightText("已选");
        } else {
            customerView.setRightText("");
        }
    }

    /**
     * Opens the agent company picker for one building. getAgentCompanyAndReception fills
     * agentCompanyMap, keyed by the NewHouseItem objects in selectedBuildings. Before that
     * response arrives, or when the building has no entry or an empty list, the user is told to
     * wait. The picker's last argument preselects the current company name, or nothing.
     */
    private void showSelectAgentCompany(NewHouseItem buildingItem){
        //选择代理公司
        if(agentCompanyMap==null||!agentCompanyMap.containsKey(buildingItem)){
            AbToast.show("未获取到代理公司信息,请稍等");
            return;
        }
        List<AgentCompany> agentCompanies = agentCompanyMap.get(buildingItem);
        if(agentCompanies==null||agentCompanies.size()==0){
            AbToast.show("未获取到代理公司信息,请稍等");
            return ;
        }
        AbPickerUtils.showCommonPicker(HideRecommendActivity.this, agentCompanies, new CommonPickPopWinLoop.OnPickCompletedListener() {
            @Override
            public void onPickCompleted(String agentCompanyId, String agentCompanyName) {
                for(AgentCompany item:agentCompanies){
                    // The picker returns the company id as a string. It is parsed and matched
                    // against the list to recover the AgentCompany object.
                    if(item.getAgentCompanyId()==Integer.parseInt(agentCompanyId)){
                        // Changing to a different company drops the old reception. Picking the
                        // same company again keeps it.
                        if(buildingItem.get_local_agentCompany()!=null&&buildingItem.get_local_agentCompany().getAgentCompanyId()!=item.getAgentCompanyId()){
                            //切换代理公司
                            buildingItem.set_local_agentRecaption(null);
                        }
                        buildingItem.set_local_agentCompany(item);
                        //如果渠道对接人只有1个，则默认选择
                        if(item.getReceptionList()!=null&&item.getReceptionList().size()==1){
                            buildingItem.set_local_agentRecaption(item.getReceptionList().get(0));
                        }
                        // Multi mode shows the choices per building in buildingView. Other modes
                        // show the building's choices in the single-building block.
                        if(canSelectBuilding()){
                            buildingView.notifyDataSetChanged();
                        }else {
                            optvNormalAgentCompanyName.setRightText(item.getAgentCompanyName());
                            if(buildingItem.get_local_agentRecaption()!=null){
                                optvNormalReceptionChoose.setRightText(buildingItem.get_local_agentRecaption().getText());
                            }else {
                                optvNormalReceptionChoose.setRightText("");
                            }
                        }
                        break;
                    }
                }
            }
        },buildingItem.get_local_agentCompany()!=null? buildingItem.get_local_agentCompany().getAgentCompanyName():"");
    }

    /**
     * Needs a chosen company with at least one reception, and shows a message otherwise. The
     * picker lists that company's receptions and preselects the current one by name. On pick, the
     * matching AgentReception is stored on the building and the same UI as in the company picker
     * is refreshed.
     */
    private void showSelectReception(NewHouseItem buildingItem){
        //选择对接渠道
        if(buildingItem.get_local_agentCompany()==null){
            AbToast.show("请先选择代理公司");
            return ;
        }
        if(buildingItem.get_local_agentCompany().getReceptionList()==null||buildingItem.get_local_agentCompany().getReceptionList().size()==0){
            AbToast.show("该代理公司下未配置渠道对接人！");
            return;
        }
        AbPickerUtils.showCommonPicker(HideRecommendActivity.this, buildingItem.get_local_agentCompany().getReceptionList(), new CommonPickPopWinLoop.OnPickCompletedListener() {
            @Override
            public void onPickCompleted(String receptionId, String receptionName) {
                if(buildingItem.get_local_agentCompany().getReceptionList()!=null){
                    for(AgentReception item:buildingItem.get_local_agentCompany().getReceptionList()){
                        // The picked id is parsed from its string form and matched against each
                        // reception's id.
                        if(item.getReceptionId()==Integer.parseInt(receptionId)){
                            buildingItem.set_local_agentRecaption(item);
                            if(canSelectBuilding()){
                                buildingView.notifyDataSetChanged();
                            }else {
                                optvNormalReceptionChoose.setRightText(item.getReceptionName());
                            }
                            break;
                        }
                    }
                }
            }
        },buildingItem.get_local_agentRecaption()!=null? buildingItem.get_local_agentRecaption().getReceptionName():"");
    }

    /**
     * Starts as ALL. initData sets it in single and agent modes, and buildingChange recomputes it
     * in multi mode.
     */
    private ReportType reportType=ReportType.ALL;
    /**
     * Buildings being recommended to: either the single item built by iniBuildingName or the list
     * returned by SelectRecommendBuildingsActivity. Each item also holds the agent company and
     * reception chosen on this screen.
     */
    private ArrayList<NewHouseItem> selectedBuildings;
    private CaseInfoBean selectedCaseInfo;
    public CustomerViewItem selectCustomerItem;//本次赋值操作的自选客户
    /**
     * Agent companies per building from the latest getAgentCompanyAndReception response.
     */
    private Map<NewHouseItem,List<AgentCompany>> agentCompanyMap;
    /**
     * Developer contacts for the agent building, null until getProjectContacts answers. A
     * non-empty list makes a contact choice mandatory in postData.
     */
    private ProjectContacts projectContacts;

    /**
     * Reuses one bottom popup and clears its actions before adding them again, so repeated taps do
     * not pile up entries. The action values 1 and 2 are what mSexPopupClickLis switches on.
     */
    protected void showSelectPhoto(View parent) {
        if (null == buttomPhotoPopup) {
            buttomPhotoPopup = new IMBottomPopup(this, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, mSexPopupClickLis);
        } else {
            buttomPhotoPopup.cleanAction();
        }
        buttomPhotoPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + getString(R.string.sys_photograph) + "</font>"), false, 1, false));
        buttomPhotoPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + getString(R.string.sys_photo_album) + "</font>"), false, 2, false));
        buttomPhotoPopup.setCancleBtn(Html.fromHtml("<font color =#333333>" + getString(R.string.sys_cancel) + "</font>"));
        buttomPhotoPopup.showPop(parent);
    }

    private IMBottomPopup buttomPhotoPopup;
    /**
     * Value 1 asks for camera and storage permission before PhotoUtil.camera. Value 2 asks for
     * storage permission only before opening single photo selection. Both paths end in
     * onActivityResult, which hands the file path to uploadPic.
     */
    IMBottomPopup.OnPopupItemOnClickListener mSexPopupClickLis = new IMBottomPopup.OnPopupItemOnClickListener() {
        @Override
        public void onPopupItemClick(IMActionPopupItem item, int position) {
            switch (item.mItemValue) {
                case 1:
                    AbPermission.requestPermission(HideRecommendActivity.this, new AbPermission.CallBack() {
                        @Override
                        public void success() {
                            PhotoUtil.camera(HideRecommendActivity.this);
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    break;
                case 2:
                    AbPermission.requestPermission(HideRecommendActivity.this, new AbPermission.CallBack() {
                        @Override
                        public void success() {
                            PhotoSingleSelectActivity.startForResult(HideRecommendActivity.this, 1, true);
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Sets up single-building mode: shows the normal block, empties buildingView and makes
     * selectedBuildings a one-item list, reusing the list object if it exists. The item holds only
     * the id and name. It then becomes the key that getAgentCompanyAndReception fills with
     * companies.
     */
    private void iniBuildingName(String buildingName,int buildingId){
        llDeveloper.setVisibility(View.GONE);
        llNormalBuilding.setVisibility(View.VISIBLE);
        buildingView.refresh(null);
        this.buildingId = buildingId;
        optvNormalBuildingName.setRightText(buildingName);
        if(selectedBuildings==null){
            selectedBuildings = new ArrayList<>();
        }else {
            selectedBuildings.clear();
        }
        NewHouseItem item=new NewHouseItem();
        item.setId(buildingId);
        item.setName(buildingName);
        selectedBuildings.add(item);
        getAgentCompanyAndReception();
    }
    /**
     * Sets up the agent layout for one building and developer. agentDeveloperContactId is reset to
     * -1, meaning none chosen, and the agreement flag is copied from the stored user. When the
     * flag is 0 the agreement row appears with the unchecked icon. Contacts for the building load
     * asynchronously.
     */
    private void initDeveloper(String buildingName,int buildingId,String developerName,int developerId){
        llDeveloper.setVisibility(View.VISIBLE);
        llNormalBuilding.setVisibility(View.GONE);
        optvDeveloperBuildingName.setRightText(buildingName);
        optvDeveloperName.setRightText(developerName);
        optvDeveloperChoose.setRightText("");
        buildingView.refresh(null);
        this.buildingId = buildingId;
        this.agentDeveloperId = developerId;
        this.agentDeveloperContactId=-1;
        agentDeveloperAgreement= AbUserCenter.getUser().getCorporationAgreement();
        //  0：未同意；1：已同意
        if (agentDeveloperAgreement == 0) {
            llAgreement.setVisibility(View.VISIBLE);
            imgAgreement.setImageResource(R.drawable.ico_on);
            tvAgreement.setText(Html.fromHtml(getResources().getString(R.string.recommend_developer_agreement)));
        }else {
            llAgreement.setVisibility(View.GONE);
        }
        getProjectContacts(buildingId);
    }
    /**
     * Resets the agent ids to -1 so that isAgent no longer sees a positive developer id. It runs
     * when a multi-mode selection has no agent-type first building, or is empty.
     */
    private void clearDeveloper(){
        llDeveloper.setVisibility(View.GONE);
        this.buildingId = -1;
        this.agentDeveloperId = -1;
        this.agentDeveloperContactId=-1;
    }

    private void buildingChange(){
        // The report type comes from the selection. It starts at ALL, and each building whose sms
        // type is FULL or HIDE overrides it, so the last such building wins. Example: buildings
        // typed ALL, HIDE, FULL in that order give FULL.
        if(selectedBuildings!=null&&selectedBuildings.size()>0){
            optvAddBuildings.setRightText("已选择(" + selectedBuildings.size() + ")");
            reportType=ReportType.ALL;
            for (NewHouseItem item : selectedBuildings) {
                if (item.getSmsType() == ReportType.FULL.getValue()||item.getSmsType() == ReportType.HIDE.getValue() ) {
                    reportType = ReportType.getWithValue(item.getSmsType());
                }
            }
            // With a fixed type the switch is locked and every customer row is forced to match it.
            // With ALL the rows keep their current flags.
            customerView.setDisableEdit(false);
            customerView.setDisableReport(reportType==ReportType.ALL?false:true);
            if(reportType!=ReportType.ALL){
                if(customerView.getList()!=null){
                    for(CustomerViewItem item:customerView.getList()){
                        item.setCustomerItemHideReport(reportType==ReportType.HIDE);
                    }
                }
            }
            customerView.notifyDataSetChanged();
        }else {
            // With no buildings the type goes back to ALL and customer editing is disabled until
            // buildings are chosen again.
            optvAddBuildings.setRightText("");
            reportType=ReportType.ALL;
            customerView.setDisableEdit(true);
            customerView.setDisableReport(false);
            customerView.notifyDataSetChanged();
        }
    }
    /**
     * Customer multi-select is used only in single-building mode.
     */
    private boolean mulSelectCustomer(){
        return fromType==SINGLE_BUILDING;
    }
    /**
     * Buildings can be selected only in multi mode.
     */
    private boolean canSelectBuilding(){
        return fromType==MUL_BUILDING;
    }
    /**
     * Agent rules apply in agent mode. They also apply in multi mode after an agent-type building
     * made initDeveloper store a positive developer id.
     */
    private boolean isAgent(){
        return fromType==AGENT_BUILDING||agentDeveloperId>0;
    }

    /**
     * 提交数据
     */
    private void postData(){
        // Both lists are built once, and the same instances are attached to every customer bean
        // below.
        List<Integer> buildingIds = new ArrayList<>();
        List<PushBuilding> pushBuildingList=new ArrayList<>();
        // Agent path: one building, with no agent company or reception. A contact must be picked
        // only when contacts exist, and the agreement must not be 0; the user changes it through
        // the agreement page.
        if(isAgent()){
            if(projectContacts!=null&&projectContacts.getList()!=null&&projectContacts.getList().size()>0&&agentDeveloperContactId<=0){
                AbToast.show(R.string.tb_arrangement_input_hint_10);
                return ;
            }
            if (agentDeveloperAgreement == 0) {
                AbToast.show(R.string.tb_arrangement_input_hint_11);
                return;
            }
            buildingIds.add(buildingId);
        }else {
            // Normal path: every selected building needs both a chosen agent company and a
            // reception. The first building missing either one stops submission, and its name
            // appears in the message.
            if (!AbPreconditions.checkNotEmptyList(selectedBuildings)) {
                AbToast.show(R.string.tb_arrangement_input_hint_4);
                return ;
            }
            for(NewHouseItem item:selectedBuildings){
                if(item.get_local_agentCompany()==null){
                    AbToast.show(item.getName()+":未选择代理公司");
                    return ;
                }
                if(item.get_local_agentRecaption()==null){
                    AbToast.show(item.getName()+":未选择渠道对接人");
                    return ;
                }
                PushBuilding pushBuilding=new PushBuilding();
                pushBuilding.setBuildingId(item.getId());
                pushBuilding.setRelationAgentCompanyId(item.get_local_agentCompany().getAgentCompanyId());
                pushBuilding.setReceptionId(item.get_local_agentRecaption().getReceptionId());
                pushBuildingList.add(pushBuilding);
                buildingIds.add(item.getId());
            }
        }

        // recommendBeans is reused across submissions, so it is cleared first and a retry does not
        // resend earlier beans.
        if (recommendBeans != null) {
            recommendBeans.clear();
        } else {
            recommendBeans = new ArrayList<>();
        }

        List<CustomerViewItem> customerViewList = customerView.getList();
        // An empty customer list ends the method without any message.
        if (customerViewList.size() == 0) {
            return;
        }
        for (CustomerViewItem item : customerViewList) {

            if (!(item instanceof RecommendCustomerViewItem)) {
                continue;
            }
            AddCustomerAndRecommendBean addCustomerAndRecommendBean = new AddCustomerAndRecommendBean();
            RecommendCustomerViewItem mapItem = ((RecommendCustomerViewItem) item);
            // Validation stops at the first bad customer, so a batch with any invalid row is not
            // sent.
            if (AbStringUtils.isEmpty(mapItem.getName())) {
                AbToast.show(R.string.tb_my_profile_input_hint_1);
                return;
            }
            // Names that AbStringUtils.isAllWordAsicCode accepts must be at least 3 characters
            // long. Any name over 20 characters is rejected.
            if (AbStringUtils.isAllWordAsicCode(mapItem.getName()) && mapItem.getName().length() < 3) {//纯英文
                AbToast.show(R.string.tb_customer_add_hint_1);
                return;
            }
            if (mapItem.getName().length() > 20) {
                AbToast.show(R.string.tb_customer_add_hint_2);
                return;
            }
            if (AbStringUtils.isEmpty(mapItem.getPhone())) {
                AbToast.show(R.string.tb_customer_add_hint_3);
                return;
            }
            // Hidden reporting requires a "****" mask in the number, and full reporting forbids
            // any "*". Example: "138****5678" passes only when the row's hide flag is set, and
            // "13800005678" only when it is not.
            if(mapItem.isCustomerItemHideReport()&&!mapItem.getPhone().contains("****")){
                AbToast.show("隐号宝贝请正确输入隐藏号码");
                return;
            }else if(!mapItem.isCustomerItemHideReport()&&mapItem.getPhone().contains("*")){
                AbToast.show("全号报备请正确完整的手机号码");
                return;
            }
            addCustomerAndRecommendBean.setCustomerId((int) mapItem.getId());
            addCustomerAndRecommendBean.setCustomerName(mapItem.getName());
            addCustomerAndRecommendBean.setGender(mapItem.getSex());
            addCustomerAndRecommendBean.setPicUrl(mapItem.getPicUrl());
            List<PhonesBean> phonesBeanList=new ArrayList<>();
            if(!TextUtils.isEmpty(mapItem.getPhone())){
                // The phone is sent as prefix and number separated by a space, with the prefix
                // trimmed and "+" removed. Example: prefix "+86 " and number "13800005678" become
                // "86 13800005678".
                phonesBeanList.add(new PhonesBean( mapItem.getCustomerItemPhonePrefix().trim().replace("+","")+" "+mapItem.getPhone(),1));
            }
            addCustomerAndRecommendBean.setBrokerCustomerPhone(phonesBeanList);
            addCustomerAndRecommendBean.setNeedCompleted(mapItem.getNeedCompleted());
            addCustomerAndRecommendBean.setRemark(mapItem.getRemark());

            // Agent beans also carry the developer id and the contact id. The contact id stays -1
            // when the building had no contacts.
            if(isAgent()){
                addCustomerAndRecommendBean.setAgentDeveloperId(agentDeveloperId);
                addCustomerAndRecommendBean.setContactId(agentDeveloperContactId);
            }
            addCustomerAndRecommendBean.setBuildingIds(buildingIds);
            addCustomerAndRecommendBean.setPushBuildingList(pushBuildingList);
            addCustomerAndRecommendBean.setBrokerId(AbUserCenter.getUser().getBrokerId());
            recommendBeans.add(addCustomerAndRecommendBean);
        }

        // If the stored user has not agreed yet, agent submissions first record the agreement on
        // the server, then request the SMS report. Other submissions are posted directly.
        if(isAgent()){
            if (AbUserCenter.getUser().getCorporationAgreement() == 0) {
                userAgreement(recommendBeans);
            } else {
                getAgentMessage(recommendBeans);
            }
        }else {
            postRecommendCustomerInfo(recommendBeans);
        }

    }

    /**
     * Last built batch. It is kept as a field so the post that follows the SMS composer can still
     * send it.
     */
    private List<AddCustomerAndRecommendBean> recommendBeans;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A customer was picked from the list. In multi-select mode the row with the same customer
        // id is updated in place or a new row is appended. Otherwise the list is replaced by the
        // picked customer alone.
        if (ActivityForResultCode.REQUEST_FROM_CUSTOMER_LIST == requestCode && ActivityForResultCode.RESULT_FROM_CUSTOMER_LIST == resultCode) {
            CustomerListItemBean listItem = (CustomerListItemBean) data.getSerializableExtra(ChooseCustomerActivity.CUSTOMER_INFO);
            if (listItem != null) {
                if(mulSelectCustomer()){
                    //多选模式
                    RecommendCustomerViewItem viewItem=null;
                    // Works on a copy of the view's list, so existing rows keep their objects and
                    // any edits made in them.
                    List<CustomerViewItem> newList = new ArrayList<>();
                    if(customerView.getList()!=null){
                        newList.addAll(customerView.getList());
                    }
                    for (CustomerViewItem item : newList) {
                        if (!(item instanceof RecommendCustomerViewItem)) {
                            continue;
                        }
                        if(((RecommendCustomerViewItem) item).getId()==listItem.getCustomerId()){
                            viewItem=(RecommendCustomerViewItem)item;
                            break;
                        }
                    }
                    if(viewItem==null){
                        //如果列表已存在，则不用新建
                        viewItem=new RecommendCustomerViewItem();
                    }
                    viewItem.setName(listItem.getCustomerName());
                    viewItem.setCustomerItemPhone(listItem.getBrokerCustomerPhone().get(0).getRealPhone());
                    viewItem.setCustomerItemPhonePrefix(listItem.getBrokerCustomerPhone().get(0).getSubfixOfPhone());
                    viewItem.setSex(listItem.getGender());
                    viewItem.setId(listItem.getCustomerId());
                    viewItem.setPicUrl(listItem.getPicUrl());
                    viewItem.setCustomerItemHideReport(reportType==ReportType.HIDE);
                    // A matched row is already in the list, so only a newly created row gets
                    // appended.
                    if(!newList.contains(viewItem)){
                        newList.add(viewItem);
                    }
                    customerView.refresh(newList);
                    showSelectCustomerNum(newList);
                }else {
                    RecommendCustomerViewItem viewItem=new RecommendCustomerViewItem();
                    viewItem.setName(listItem.getCustomerName());
                    viewItem.setCustomerItemPhone(listItem.getBrokerCustomerPhone().get(0).getRealPhone());
                    viewItem.setCustomerItemPhonePrefix(listItem.getBrokerCustomerPhone().get(0).getSubfixOfPhone());
                    viewItem.setSex(listItem.getGender());
                    viewItem.setId(listItem.getCustomerId());
                    viewItem.setPicUrl(listItem.getPicUrl());
                    viewItem.setCustomerItemHideReport(reportType==ReportType.HIDE);
                    List<CustomerViewItem> newList = new ArrayList<>();
                    newList.add(viewItem);
                    customerView.refresh(newList);
                    customerView.setRightText("已选");
                }
            }
        }else if(ActivityForResultCode.REQUEST_FROM_SELECT_BUILDINGS == requestCode && RESULT_OK == resultCode){
            // The selection result replaces selectedBuildings outright. If the first building is
            // agent-type, agent rules take over, using that building and its agent company as the
            // developer. Otherwise the agent ids are cleared, the rows are shown and company data
            // is requested.
            selectedBuildings=(ArrayList<NewHouseItem>)data.getSerializableExtra(SelectRecommendBuildingsActivity.SELECTED_BUILDINGS);
            if(selectedBuildings!=null&&selectedBuildings.size()>0){
                NewHouseItem firstItem=selectedBuildings.get(0);
                if(firstItem.getNewhouseType()==NewHouseItem.NewHouseType.AGENT.getValue()){
                    //代理公司
                    initDeveloper(firstItem.getName(), firstItem.getId(), firstItem.getAgentCompanyName(), firstItem.getAgentCompanyId());
                }else {
                    clearDeveloper();
                    List<BuildingViewItem> buildingViewItemList = HouseToBuildingItem.transform(selectedBuildings);
                    buildingView.refresh(buildingViewItemList);
                    getAgentCompanyAndReception();
                }
                // Runs after either branch, so the count label and report type always match the
                // new selection.
                buildingChange();
            }else {
                clearDeveloper();
                buildingView.refresh(null);
                buildingChange();
            }
        }else if(REQUEST_AGREEMENT == requestCode && RESULT_OK == resultCode){
            // The agreement page may return a new 0/1 state; without the extra the current value
            // is kept. The icon shows checked only for 1.
            if (data != null && data.hasExtra("agreement")){
                agentDeveloperAgreement = data.getIntExtra("agreement",agentDeveloperAgreement);
            }
            if(agentDeveloperAgreement == 1){
                imgAgreement.setImageResource(R.drawable.ico_yes);
            }else {
                imgAgreement.setImageResource(R.drawable.ico_on);
            }
        }else if(REQUEST_SEND_MESSAGE == requestCode){
            if(recommendBeans!=null){
                postRecommendCustomerInfo(recommendBeans);
            }
        }else if(REQUEST_HIDE_PHONE == requestCode && RESULT_OK == resultCode){
            // The edited masked number replaces the phone of the row that opened the hidden-phone
            // editor.
            if(selectCustomerItem!=null){
                selectCustomerItem.setCustomerItemPhone(data.getStringExtra("phone"));
                customerView.notifyDataSetChanged();
            }
        }else  if (requestCode == PhotoUtil.TAKE_PHOTO_REQUEST && resultCode == Activity.RESULT_OK) {
            // PhotoUtil keeps the camera output path. The photo goes through ClipImageActivity and
            // comes back under request code 100.
            String path = PhotoUtil.fileName;
            if (path != null) {
                Intent clipIntent = new Intent(this, ClipImageActivity.class);
                clipIntent.putExtra("photoPath", path);
                startActivityForResult(clipIntent, 100);
            } else {
                AbToast.show(getString(R.string.sys_photograph_failed));
            }
        } else if ((requestCode == 3 || requestCode == 1 || requestCode == 100) && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("photoPath");
            if (path == null) {
                path = data.getStringExtra("clip_result");//裁剪后的照片临时路径
            }
            if (path != null) {
                sdcardTempFile = new File(path);
                uploadPic();
            }
        }
    }

    /**
     * Loads developer contacts for the building, bound to the destroy lifecycle. The contact row
     * is shown whenever a data object returns, even one with an empty list. The picker and the
     * postData check each test the list size themselves.
     */
    private void getProjectContacts(int buildingId){
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getProjectContacts(buildingId)
                .compose(Transform.<ProjectContacts>applyCommonTransform())
                .compose(this.<KKHttpResult<ProjectContacts>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<ProjectContacts>() {
                    @Override
                    public void onNext(KKHttpResult<ProjectContacts> kkHttpResult) {
                        projectContacts = kkHttpResult.getData();
                        if (projectContacts != null) {
                            optvDeveloperChoose.setVisibility(View.VISIBLE);
                        } else {
                            optvDeveloperChoose.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Photo file waiting to be uploaded. onActivityResult sets it just before calling uploadPic.
     */
    public File sdcardTempFile;
    /**
     * Uploads the photo only if the file exists. On success, a String result is treated as a
     * relative path, prefixed with the channel image URL and set on selectCustomerItem. On error
     * the target row is forgotten and the message is shown.
     */
    private void uploadPic(){
        if (AbPreconditions.checkNotNullRetureBoolean(sdcardTempFile) && sdcardTempFile.exists()) {
            UploadUtils.getInstance().upLoadCustomer(netWorkLoading, sdcardTempFile.getAbsolutePath(), new ACallBack() {
                @Override
                public void onSuccess() {
                    if (selectCustomerItem != null && getData() instanceof String) {
                        selectCustomerItem.setCustomerItemPicUrl(FlavorUtils.getInstance().getChannelConfig().getImageUrl() + ((String) getData()));
                        customerView.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(String msg) {
                    selectCustomerItem=null;
                    AbToast.show(msg);
                }
            });
        }
    }

    /**
     * Records the developer agreement on the server. On success the stored user is marked as
     * agreed (1) and saved, so later submissions skip this step, and the flow continues with
     * getAgentMessage.
     */
    private void userAgreement(final List<AddCustomerAndRecommendBean> beans) {
        BaseBrokerApiManager.getInstance().create(IMineApi.class)
                .userAgreement(ActivityProtocol.AgreementType.Develop.getValue())
                .compose(Transform.<Boolean>applyCommonTransform())
                .compose(this.<KKHttpResult<Boolean>>bindToLifecycle())
                .subscribe(new NetSubscriber<Boolean>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<Boolean> booleanKKHttpResult) {
                        BrokerDetailBean brokerDetailBean = AbUserCenter.getUser();
                        brokerDetailBean.setCorporationAgreement(1);
                        AbUserCenter.saveUserInfo(brokerDetailBean);
                        getAgentMessage(beans);
                    }
                });
    }

    /**
     * Asks the server about an SMS report, sending only the first bean. If the reply says to send,
     * the SMS composer opens addressed to the returned contact phone with the returned text, and
     * the post follows when it returns. Otherwise the batch is posted at once.
     */
    private void getAgentMessage(final List<AddCustomerAndRecommendBean> beans) {
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getAgentMessage(beans.get(0))
                .compose(Transform.<AgentShortMessageReport>applyCommonTransform())
                .compose(this.<KKHttpResult<AgentShortMessageReport>>bindToLifecycle())
                .subscribe(new NetSubscriber<AgentShortMessageReport>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<AgentShortMessageReport> agentShortMessageReport) {
                        // Stores the batch in the field that the REQUEST_SEND_MESSAGE branch
                        // reads.
                        recommendBeans = beans;
                        AgentShortMessageReport data = agentShortMessageReport.getData();
                        if (data.isDoSend()) {
                            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + data.getContactPhone()));
                            sendIntent.putExtra("sms_body", data.getMessage());
                            startActivityForResult(sendIntent, REQUEST_SEND_MESSAGE);
                        } else {
                            postRecommendCustomerInfo(recommendBeans);
                        }
                    }
                });
    }

    /**
     * Sends the whole batch as one JSON array together with the agent flag. A null or empty result
     * list leaves the screen open. Otherwise the success screen opens and this activity finishes.
     */
    private void postRecommendCustomerInfo( final List<AddCustomerAndRecommendBean> beans) {
        if (beans == null) return;
        Gson gson = new Gson();
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().addCustomerAndRecommendProductBatch(gson.toJson(beans), isAgent()),bindToLifecycleDestroy(),
                new NetSubscriber<List<RecommendedBuildingInfo>>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<List<RecommendedBuildingInfo>> listKKHttpResult) {
                        if(AbPreconditions.checkNotEmptyList(listKKHttpResult.getData())) {
                            for(RecommendedBuildingInfo item:listKKHttpResult.getData()){
                                // Results whose last process code equals 10 get the response's
                                // server time copied in before they are passed on.
                                if(item.getLastProcessCode()==10){
                                    item.setServerTime(listKKHttpResult.getServerTime());
                                }
                            }
                            // Single-building mode is checked first and names its one building.
                            // Agent mode names the building shown in the developer block. Multi
                            // mode passes the first result's customer id and the first bean's
                            // name, gender and phone.
                            if (fromType==SINGLE_BUILDING){
                                RecommendSuccessActivity.start(HideRecommendActivity.this, selectedBuildings.get(0).getName(), listKKHttpResult.getData());
                            }else if(isAgent()){
                                RecommendSuccessActivity.start(HideRecommendActivity.this,optvDeveloperBuildingName.getRightText(),listKKHttpResult.getData());
                            }else {
                                RecommendSuccessActivity.start(HideRecommendActivity.this, listKKHttpResult.getData().get(0).getCustomerId(), beans.get(0).getCustomerName(), beans.get(0).getGender(), beans.get(0).getBrokerCustomerPhone().get(0), listKKHttpResult.getData(), 1);
                            }
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });
    }

    /**
     * Requests agent companies and receptions for every selected building in one call. The
     * response pairs each selected building with the result that has the same building id. The UI
     * is then refreshed either for multi mode or for the single-building block.
     */
    private void getAgentCompanyAndReception(){
        List<Integer> buildingIds = new ArrayList<>();
        if (selectedBuildings != null) {
            for (NewHouseItem item : selectedBuildings) {
                buildingIds.add(item.getId());
            }
        }
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getAgentCompanyAndReception(buildingIds)
                .compose(Transform.<List<AgentCompanyListItem>>applyCommonTransform())
                .compose(this.<KKHttpResult<List<AgentCompanyListItem>>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<List<AgentCompanyListItem>>() {
                    @Override
                    public void onNext(KKHttpResult<List<AgentCompanyListItem>> listKKHttpResult) {
                        // The map is created on first use and cleared on each response, so entries
                        // for buildings no longer selected disappear.
                        if(agentCompanyMap==null){
                            agentCompanyMap=new HashMap<>();
                        }
                        agentCompanyMap.clear();
                        if(listKKHttpResult.getData()!=null){
                            for(NewHouseItem houseItem:selectedBuildings){
                                for(AgentCompanyListItem item:listKKHttpResult.getData()){
                                    if(houseItem.getId()==item.getBuildingId()){
                                        agentCompanyMap.put(houseItem,item.getAgentCompanyList());
                                        // A company is chosen automatically only when the building
                                        // has exactly one, and its reception only when that
                                        // company has exactly one. With several companies the
                                        // building keeps whatever it had locally.
                                        if(item.getAgentCompanyList()!=null&&item.getAgentCompanyList().size()==1){
                                            //代理公司只有1个，则默认选择
                                            AgentCompany agentCompany= item.getAgentCompanyList().get(0);
                                            houseItem.set_local_agentCompany(agentCompany);
                                            //如果渠道对接人只有1个，则默认选择
                                            if(agentCompany.getReceptionList()!=null&&agentCompany.getReceptionList().size()==1){
                                                houseItem.set_local_agentRecaption(agentCompany.getReceptionList().get(0));
                                            }
                                        }
                                    }
                                }
                            }
                            // The single-building block shows blanks for any company or reception
                            // not yet chosen.
                            if(canSelectBuilding()){
                                buildingView.notifyDataSetChanged();
                            }else if(fromType==SINGLE_BUILDING&&selectedBuildings.size()>0){
                                NewHouseItem item=  selectedBuildings.get(0);
                                if(item.get_local_agentCompany()!=null){
                                    optvNormalAgentCompanyName.setRightText(item.get_local_agentCompany().getAgentCompanyName());
                                }else {
                                    optvNormalAgentCompanyName.setRightText("");
                                }
                                if(item.get_local_agentRecaption()!=null){
                                    optvNormalReceptionChoose.setRightText(item.get_local_agentRecaption().getReceptionName());
                                }else {
                                    optvNormalReceptionChoose.setRightText("");
                                }
                            }
                        }
                    }
                    @Override
                    public void commonCall(Throwable e) {
                        // Errors get only the base subscriber's handling, and agentCompanyMap is
                        // left unchanged.
                        super.commonCall(e);
                    }
                });
    }

}
