/*
 * Lets a broker enter a customer, attach one or more buildings, and submit a recommendation to the
 * server. The start overloads put a mode code and optional building, case-count, customer or
 * developer extras into the intent, and initData reads them to choose which rows show and whether
 * buildings can be removed. On submit, postData takes one of two paths. The ordinary path posts
 * the selected building ids at once. For an agent-company building, the developer path goes
 * through a contact check, an agreement step and an optional SMS step before posting. Results from
 * the building, case, agreement, SMS and photo screens come back through onActivityResult, which
 * updates the shared fields that postData reads.
 */
package com.kakao.topbroker.control.recommend.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import com.kakao.topbroker.bean.app.BaseNetListBean;
import com.kakao.topbroker.bean.app.ProjectContacts;
import com.kakao.topbroker.bean.building.AgentShortMessageReport;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.bean.get.BuildingBasicDTO;
import com.kakao.topbroker.bean.get.BuildingDetailPatternCustomerBean;
import com.kakao.topbroker.bean.get.CaseInfoBean;
import com.kakao.topbroker.bean.get.CustomerListItemBean;
import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.bean.get.RecommendedBuildingInfo;
import com.kakao.topbroker.bean.post.AddCustomerAndRecommendBean;
import com.kakao.topbroker.bean.version6.NewHouseItem;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.kakao.topbroker.http.apimanage.IMineApi;
import com.kakao.topbroker.support.viewholder.RecommendAddCustomerView;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.pickview.commonpicker.CommonModel;
import com.dorvono.rxlibui.component.pickview.commonpicker.CommonPickPopWinLoop;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.picture.utils.PhotoUtil;
import com.xg.photoselectlibrary.ClipImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class RecommendBuildings2CustomerActivity extends CBaseActivity {
    /**
     * Both codes are matched in onActivityResult ahead of the photo branch, so a photo request
     * using 18 or 19 would be caught here instead. The SMS code is matched whatever the result
     * code.
     */
    private final static int REQUEST_AGREEMENT = 18;
    private final static int REQUEST_SEND_MESSAGE = 19;
    private RelativeLayout rlCustomInfo;//用户信息
    private OptionsView optvAddBuildings;//添加推荐楼盘
    private RecyclerView rvSelectedBuildings;//已选择的楼盘列表
    private OptionsView optvChooseCase;//选择案场
    private RecommendAddCustomerView recommendAddCustomerView;
    private TextView tvSubmit;//提交推荐信息
    /**
     * Intent extra keys written by the start overloads and read back in initData. The mere
     * presence of AGENT_DEVELOPER_ID switches the screen into developer mode, whatever FROM_TYPE
     * holds.
     */
    private static String FROM_TYPE = "from_type",
            BUILDING_INFO = "building_info",
            MATCHED_CUSTOMER_INFO = "matched_customer_info",
            CUSTOMER_DETAILS = "customerDetails",
            CASE_COUNT = "case_count",
            CLIENT_ID = "client_id",
            AGENT_DEVELOPER_ID = "agentID",
            AGENT_DEVELOPER_NAME = "agentName",
            AGENT_DEVELOPER_BUILDING_ID = "buildID",
            AGENT_DEVELOPER_BUILDING_NAME = "buildName";
    /**
     * Ids of these buildings are what the ordinary path submits. onActivityResult replaces the
     * list wholesale, and the adapter's delete button removes entries from it.
     */
    private ArrayList<NewHouseItem> selectedBuildings;
    private MyAdapter selectBuildingsAdapter;
    /**
     * Set only when the CASE_COUNT extra is present and otherwise stays 0, which turns off the
     * case requirement in postData.
     */
    private int caseCount;//案场数量
    /**
     * Filled either by getCaseInfo when there is exactly one case, or by ChooseCaseActivity.
     * postData requires it in mode 3 when caseCount is above 0.
     */
    private CaseInfoBean selectedCaseInfo;
    /**
     * Mode code from the intent, defaulting to 0. It is forced to 7 whenever developer extras are
     * present, and it decides row visibility, deletability, the case requirement and which success
     * screen opens.
     */
    private int fromType;
    private OptionsView optvDeveloperBuildingName;
    private OptionsView optvDeveloperName;
    private OptionsView optvDeveloperChoose;
    private LinearLayout llDeveloper;//经纪公司专区
    /**
     * A value above 0 is the single switch for the developer path in postData and
     * postRecommendCustomerInfo. clearDeveloper sets it to -1.
     */
    private int agentDeveloperId;
    private int agentDeveloperBuildingId;
    /**
     * 0 means the broker has not agreed to the developer agreement and 1 means agreed. It starts
     * from the stored user and is updated by the agreement page's result.
     */
    private int agentDeveloperAgreement;
    /**
     * -1 means no contact picked. Otherwise it holds the id parsed from the picker key.
     */
    private int agentDeveloperContactId;
    /**
     * Stays null until getProjectContacts answers. A non-empty list makes picking a contact
     * mandatory in postData.
     */
    private ProjectContacts projectContacts;
    private LinearLayout llAgreement;
    private ImageView imgAgreement;
    private TextView tvAgreement;
    /**
     * Kept as a field so that the SMS app's return in onActivityResult can submit the same data
     * again.
     */
    private AddCustomerAndRecommendBean addCustomerAndRecommendBean;

    /**
     * Mode 1 with no preset building or customer: the add-buildings button is shown and the user
     * picks buildings.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, RecommendBuildings2CustomerActivity.class);
        intent.putExtra(FROM_TYPE, 1);
        KJActivityManager.create().goTo(activity, intent);
    }

    /**
     * 开发商推荐客户
     *
     * @param activity
     * @param buildingName
     * @param buildingId
     * @param agentName
     * @param agentId
     */
    public static void start(Activity activity, String buildingName, int buildingId, String agentName, int agentId) {
        // Developer entry: mode 7 plus building and agent extras. initData detects
        // AGENT_DEVELOPER_ID and calls initDeveloper with these values.
        Intent intent = new Intent(activity, RecommendBuildings2CustomerActivity.class);
        intent.putExtra(FROM_TYPE, 7);
        intent.putExtra(AGENT_DEVELOPER_BUILDING_NAME, buildingName);
        intent.putExtra(AGENT_DEVELOPER_BUILDING_ID, buildingId);
        intent.putExtra(AGENT_DEVELOPER_NAME, agentName);
        intent.putExtra(AGENT_DEVELOPER_ID, agentId);
        KJActivityManager.create().goTo(activity, intent);
    }

    @Deprecated
    /**
     * @param activity
     * @param fromType  1.客户模块主动推荐客户 2.楼盘耗卡 3.书签楼盘加码    4.(错的) 5.上次推荐的客户再次推荐 6.楼盘电子案场(房源推荐客户加码并案)
     * @param dto
     * @param caseCount
     */
    public static void start(Activity activity, int fromType, BuildingBasicDTO dto, int caseCount) {
        NewHouseItem item = new NewHouseItem();
        item.setId(dto.getBuildingId());
        // The building goes in as a NewHouseItem built by getNewHouseItem. The case count later
        // decides whether the case row is hidden, auto-filled or left for the user to pick.
        Intent intent = new Intent(activity, RecommendBuildings2CustomerActivity.class);
        intent.putExtra(FROM_TYPE, fromType);
        intent.putExtra(BUILDING_INFO, getNewHouseItem(dto));
        intent.putExtra(CASE_COUNT, caseCount);
        KJActivityManager.create().goTo(activity, intent);
    }

    @Deprecated
    public static void start(Activity activity, int fromType, BuildingBasicDTO dto, int caseCount, BuildingDetailPatternCustomerBean customerInfo) {
        Intent intent = new Intent(activity, RecommendBuildings2CustomerActivity.class);
        intent.putExtra(FROM_TYPE, fromType);
        intent.putExtra(BUILDING_INFO, getNewHouseItem(dto));
        intent.putExtra(CASE_COUNT, caseCount);
        intent.putExtra(MATCHED_CUSTOMER_INFO, customerInfo);
        KJActivityManager.create().goTo(activity, intent);
    }

    @Deprecated
    public static void start(Activity activity, int fromType, BuildingBasicDTO dto, BuildingDetailPatternCustomerBean customerInfo, int clientId) {
        Intent intent = new Intent(activity, RecommendBuildings2CustomerActivity.class);
        intent.putExtra(FROM_TYPE, fromType);
        intent.putExtra(BUILDING_INFO, getNewHouseItem(dto));
        intent.putExtra(MATCHED_CUSTOMER_INFO, customerInfo);
        intent.putExtra(CLIENT_ID, clientId);
        KJActivityManager.create().goTo(activity, intent);
    }

    /**
     * Mode 1 with the customer form prefilled from an existing customer.
     */
    public static void start(Activity activity, CustomerListItemBean customerInfo) {
        Intent intent = new Intent(activity, RecommendBuildings2CustomerActivity.class);
        intent.putExtra(FROM_TYPE, 1);
        intent.putExtra(CUSTOMER_DETAILS, customerInfo);
        KJActivityManager.create().goTo(activity, intent);
    }

    /**
     * Converts the DTO into the item type the adapter renders. A blank property name gives an
     * empty tag list, which makes convert hide the tag view. A non-blank one becomes the single
     * tag shown.
     */
    private static NewHouseItem getNewHouseItem(BuildingBasicDTO buildingBasicDTO) {
        NewHouseItem item = new NewHouseItem();
        item.setId(buildingBasicDTO.getBuildingId());
        item.setName(buildingBasicDTO.getBuildingName());
        item.setCommission(buildingBasicDTO.getCommission());
        List<String> propertyTypes = new ArrayList<>();
        if (!TextUtils.isEmpty(buildingBasicDTO.getPropertyName())) {
            propertyTypes.add(buildingBasicDTO.getPropertyName());
        }
        item.setPropertyTypes(propertyTypes);

        return item;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_recommend_buildings2_customer);
    }

    @Override
    protected void initView() {
        rlCustomInfo = (RelativeLayout) findView(R.id.rl_custom_info);
        optvAddBuildings = (OptionsView) findView(R.id.optv_add_buildings);
        rvSelectedBuildings = (RecyclerView) findView(R.id.rv_selected_buildings);
        optvChooseCase = (OptionsView) findView(R.id.optv_choose_case);
        tvSubmit = (TextView) findView(R.id.tv_submit);
        optvDeveloperBuildingName = (OptionsView) findViewById(R.id.optv_developer_building_name);
        optvDeveloperName = (OptionsView) findViewById(R.id.optv_developer_name);
        optvDeveloperChoose = (OptionsView) findViewById(R.id.optv_developer_choose);
        llDeveloper = (LinearLayout) findViewById(R.id.ll_developer);
        llAgreement = (LinearLayout) findViewById(R.id.ll_agreement);
        imgAgreement = (ImageView) findViewById(R.id.img_agreement);
        tvAgreement = (TextView) findViewById(R.id.tv_agreement);

        // The customer form is a separate view object inflated into rlCustomInfo. Its
        // getAddedCustomerInfo later supplies the submission bean, or null.
        recommendAddCustomerView = new RecommendAddCustomerView(this);
        recommendAddCustomerView.createView(this);
        rlCustomInfo.addView(recommendAddCustomerView.getRootView());
        // Nested scrolling is turned off so the list scrolls with the outer page instead of on its
        // own.
        rvSelectedBuildings.setNestedScrollingEnabled(false);
        rvSelectedBuildings.setHasFixedSize(true);
    }

    /**
     * Switches the screen to the developer section for one building. The case row and building
     * list are hidden and the adapter is emptied, so initData must create the adapter before
     * calling this. The contact id is reset to -1 so an earlier choice never carries over. The
     * agreement row appears only when the stored agreement flag is 0, starting with the ico_on
     * icon. The contact list is then requested for this building.
     */
    private void initDeveloper(String buildName, int buildingId, String developerName, int developerId) {
        optvChooseCase.setVisibility(View.GONE);
        rvSelectedBuildings.setVisibility(View.GONE);
        llDeveloper.setVisibility(View.VISIBLE);
        optvDeveloperBuildingName.setRightText(buildName);
        optvDeveloperName.setRightText(developerName);
        optvDeveloperChoose.setRightText("");
        selectBuildingsAdapter.clear();
        agentDeveloperBuildingId = buildingId;
        agentDeveloperId = developerId;
        agentDeveloperContactId = -1;

        agentDeveloperAgreement = AbUserCenter.getUser().getCorporationAgreement();
        if (agentDeveloperAgreement == 0) {
            llAgreement.setVisibility(View.VISIBLE);
            imgAgreement.setImageResource(R.drawable.ico_on);
            tvAgreement.setText(Html.fromHtml(getResources().getString(R.string.recommend_developer_agreement)));
        } else {
            llAgreement.setVisibility(View.GONE);
        }
        getProjectContacts(buildingId);
    }

    /**
     * Sending the ids back to -1 makes postData and postRecommendCustomerInfo take the ordinary
     * path. projectContacts and the agreement flag are left as they are, but those code paths only
     * read them when the building id is above 0.
     */
    private void clearDeveloper() {
        llDeveloper.setVisibility(View.GONE);
        agentDeveloperBuildingId = -1;
        agentDeveloperId = -1;
        agentDeveloperContactId = -1;
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(getResources().getString(R.string.recommend_customer_title)).setStatusBarTrans(true);
    }

    @Override
    protected void initData() {
        // The adapter is created here, before the developer check below, because initDeveloper
        // calls clear on it.
        selectedBuildings = new ArrayList<>();
        selectBuildingsAdapter = new MyAdapter(this);
        fromType = getIntent().getIntExtra(FROM_TYPE, 0);

        // Developer extras take priority: initDeveloper runs and fromType is overwritten with 7,
        // whatever FROM_TYPE held.
        if (getIntent().hasExtra(AGENT_DEVELOPER_ID)) {//开发商带入地址
            String agentDeveloperBuildingName = getIntent().getStringExtra(AGENT_DEVELOPER_BUILDING_NAME);
            int agentDeveloperBuildingId = getIntent().getIntExtra(AGENT_DEVELOPER_BUILDING_ID, 0);
            int agentDeveloperId = getIntent().getIntExtra(AGENT_DEVELOPER_ID, 0);
            String agentDeveloperName = getIntent().getStringExtra(AGENT_DEVELOPER_NAME);
            initDeveloper(agentDeveloperBuildingName, agentDeveloperBuildingId, agentDeveloperName, agentDeveloperId);
            fromType = 7;
        }
        // Mode 3 shows the case row and hides the add button. Mode 1 does the reverse, and modes 6
        // and 7 hide both. Any other code leaves both as the layout defines them.
        if (fromType == 3) {//书签创建客户
            optvAddBuildings.getRightTvParent().setVisibility(View.GONE);
            optvChooseCase.setVisibility(View.VISIBLE);
        } else if (fromType == 1) {//添加"选择楼盘"按钮
            optvAddBuildings.getRightTvParent().setVisibility(View.VISIBLE);
            optvChooseCase.setVisibility(View.GONE);
        } else if (fromType == 6) {
            optvAddBuildings.getRightTvParent().setVisibility(View.GONE);
            optvChooseCase.setVisibility(View.GONE);
        } else if (fromType == 7) {//开发商推荐
            optvAddBuildings.getRightTvParent().setVisibility(View.GONE);
            optvChooseCase.setVisibility(View.GONE);
        }

        // Deleting is allowed in mode 1 and blocked in modes 3, 6 and 7. Other codes keep the
        // adapter's default of true.
        if (fromType == 3 || fromType == 6 || fromType == 7) {
            //选择楼盘不让删除
            selectBuildingsAdapter.setCanDel(false);
        } else if (fromType == 1) {
            selectBuildingsAdapter.setCanDel(true);
        }

        // A preset building becomes the first and only initial entry, so selectedBuildings.get(0)
        // below refers to it.
        if (getIntent().hasExtra(BUILDING_INFO)) {
            NewHouseItem buildingInfo = (NewHouseItem) getIntent().getSerializableExtra(BUILDING_INFO);
            selectedBuildings.add(buildingInfo);
        }
        if (selectedBuildings != null) {
            // The separator is shown and the adapter is filled with the initial list, which is
            // empty when no building was preset.
            findView(R.id.add_buildings_line).setVisibility(View.VISIBLE);
            selectBuildingsAdapter.replaceAll(selectedBuildings);
        }

        // With a count below 1 the row is hidden. With exactly 1, the single case is fetched and
        // the row is locked with its arrow hidden. With more than 1 the row keeps its mode-based
        // visibility and the user picks. Example: count 1 with preset building 501 calls
        // getCaseInfo(501); with no building the id sent is 0.
        if (getIntent().hasExtra(CASE_COUNT)) {
            caseCount = getIntent().getIntExtra(CASE_COUNT, 0);
            if (caseCount < 1) {
                optvChooseCase.setVisibility(View.GONE);
            } else if (caseCount == 1) {
                getCaseInfo(selectedBuildings.size() > 0 ? selectedBuildings.get(0).getId() : 0);
                optvChooseCase.getRightTv().setEnabled(false);//将箭头隐藏掉，不可以选择案场经理
                optvChooseCase.getRightArrow().setVisibility(View.GONE);
            }
        } else {
            optvChooseCase.setVisibility(View.GONE);
        }
        // A matched customer is copied into a CustomerListItemBean with a single phone entry built
        // from its phone. Null strings become values from nullOrString, and the client id is set
        // only when that extra exists.
        if (getIntent().hasExtra(MATCHED_CUSTOMER_INFO)) {
            BuildingDetailPatternCustomerBean customerInfo = (BuildingDetailPatternCustomerBean) getIntent().getSerializableExtra(MATCHED_CUSTOMER_INFO);
            if (customerInfo != null) {
                CustomerListItemBean item = new CustomerListItemBean();
                item.setGender(customerInfo.getCustomerGender());
                item.setCustomerId(customerInfo.getCustomerId());
                item.setCustomerName(AbStringUtils.nullOrString(customerInfo.getCustomerName()));
                item.setPicUrl(AbStringUtils.nullOrString(customerInfo.getPicUrl()));
                List<PhonesBean> phonesBeanList = new ArrayList<>();
                phonesBeanList.add(new PhonesBean(AbStringUtils.nullOrString(customerInfo.getPhone()), 1));
                if (getIntent().hasExtra(CLIENT_ID)) {
                    item.setClientId(getIntent().getIntExtra(CLIENT_ID, 0));
                }
                item.setBrokerCustomerPhone(phonesBeanList);
                recommendAddCustomerView.setCustomerInfo(item);
            }
        } else if (getIntent().hasExtra(CUSTOMER_DETAILS)) {
            // Without a matched customer, a CustomerListItemBean passed under CUSTOMER_DETAILS is
            // given to the form as it is.
            CustomerListItemBean customerInfo = (CustomerListItemBean) getIntent().getSerializableExtra(CUSTOMER_DETAILS);
            if (customerInfo != null) {
                recommendAddCustomerView.setCustomerInfo(customerInfo);
            }
        }

        // Attaches a non-scrolling linear layout and the adapter to the list, with 15dp spacing
        // between items.
        RecyclerBuild build = new RecyclerBuild(rvSelectedBuildings).setLinearLayoutNoScroll();
        build.bindAdapter(selectBuildingsAdapter, false)
                .setItemSpaceWithMargin(AbScreenUtil.dip2px(15f));

        // Runs last, so a customer passed under ChooseCustomerActivity's key replaces any customer
        // set from the extras above.
        if (getIntent().hasExtra(ChooseCustomerActivity.CUSTOMER_INFO)) {
            CustomerListItemBean customerInfo = (CustomerListItemBean) getIntent().getSerializableExtra(ChooseCustomerActivity.CUSTOMER_INFO);
            recommendAddCustomerView.setCustomerInfo(customerInfo);
        }
    }

    @Override
    protected void setListener() {
        // Each OptionsView sends its right-side click to widgetClick, which tells them apart by
        // comparing against getRightTvParent.
        optvAddBuildings.setRightTextLis(this);
        optvChooseCase.setRightTextLis(this);
        optvDeveloperChoose.setRightTextLis(this);
        llAgreement.setOnClickListener(this);
        setOnclickLis(tvSubmit, this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v == optvAddBuildings.getRightTvParent()) {
            // The current selection is passed along. The chosen list comes back under
            // REQUEST_FROM_SELECT_BUILDINGS.
            SelectRecommendBuildingsActivity.start(this, selectedBuildings);
        } else if (v == optvChooseCase.getRightTvParent()) {
            // Uses the first selected building's id, so selectedBuildings must be non-empty
            // whenever the case row can be clicked.
            ChooseCaseActivity.start(this, selectedBuildings.get(0).getId(), selectedCaseInfo);
        } else if (v == optvDeveloperChoose.getRightTvParent()) {
            // The picker opens only for a non-empty contact list. Each option shows "name(phone)"
            // and is keyed by the contact id as text, and the key is parsed back on pick. Example:
            // contact 42 gives key "42", so agentDeveloperContactId becomes 42.
            if (projectContacts != null && projectContacts.getList() != null && projectContacts.getList().size() > 0) {
                List<CommonModel> commonModelList = new ArrayList<>();
                for (ProjectContacts.ListBean listBean : projectContacts.getList()) {
                    commonModelList.add(new CommonModel(listBean.getContactName() + "(" + listBean.getContactPhone() + ")", listBean.getContactId() + ""));
                }
                AbPickerUtils.showCommonPicker(RecommendBuildings2CustomerActivity.this, "", commonModelList, new CommonPickPopWinLoop.OnPickCompletedListener() {
                    @Override
                    public void onPickCompleted(String selectedKey, String selectedShow) {
                        optvDeveloperChoose.getRightTv().setText(selectedShow);
                        agentDeveloperContactId = Integer.parseInt(selectedKey);
                    }
                });
            }
        } else {
            switch (v.getId()) {
                case R.id.ll_agreement:
                    // Opens the agreement page with the current flag. Its answer comes back under
                    // REQUEST_AGREEMENT and updates agentDeveloperAgreement.
                    ActivityProtocol.launchForResult(this, AppProfile.getHttpAddress().getAgentAgreement(), ActivityProtocol.FROM_RECOMMEND_DEVELOPER, agentDeveloperAgreement, REQUEST_AGREEMENT);
                    break;
                case R.id.tv_submit:
                    postData();
                    break;
            }
        }
    }

    /**
     * Checks run in this order. First the customer form must return a bean. On the developer path
     * come the contact check and then the agreement check. On the ordinary path at least one
     * building is needed, plus a case in mode 3 when cases exist. Each failure shows a toast and
     * stops, so nothing is sent.
     */
    private void postData() {
        addCustomerAndRecommendBean = recommendAddCustomerView.getAddedCustomerInfo();
        if (addCustomerAndRecommendBean == null) {
            return;
        }
        List<Integer> listBuildingId = new ArrayList<>();
        if (agentDeveloperBuildingId > 0) {
            if (projectContacts != null && projectContacts.getList() != null && projectContacts.getList().size() > 0) {
                // A contact is mandatory whenever the contacts call returned a non-empty list. -1
                // means none has been picked.
                if (agentDeveloperContactId <= 0) {
                    AbToast.show(R.string.tb_arrangement_input_hint_10);
                    return;
                }
            }
            // This is the local flag, which the agreement page can raise to 1 before the stored
            // user value changes. That is why the server step below re-checks the stored value.
            if (agentDeveloperAgreement == 0) {
                AbToast.show(R.string.tb_arrangement_input_hint_11);
                return;
            }
            // The developer path submits exactly one building id, with the developer and the
            // chosen contact, which stays -1 when no contact list came back.
            listBuildingId.add(agentDeveloperBuildingId);
            addCustomerAndRecommendBean.setAgentDeveloperId(agentDeveloperId);
            addCustomerAndRecommendBean.setContactId(agentDeveloperContactId);
        } else {
            if (!AbPreconditions.checkNotEmptyList(selectedBuildings)) {
                AbToast.show(R.string.tb_arrangement_input_hint_4);
                return;
            }
            for (NewHouseItem newHouseItem : selectedBuildings) {
                listBuildingId.add(newHouseItem.getId());
            }
            if (fromType == 3 && caseCount > 0) {//选择案场
                if (selectedCaseInfo == null) {
                    AbToast.show(R.string.tb_please_choose_manager);
                    return;
                }
                addCustomerAndRecommendBean.setMarketingId(selectedCaseInfo.getAnchangId());
                addCustomerAndRecommendBean.setMarketingName(selectedCaseInfo.getAnchangName());
            }
        }

        // Building ids and the broker id are set on both paths before dispatch.
        addCustomerAndRecommendBean.setBuildingIds(listBuildingId);
        addCustomerAndRecommendBean.setBrokerId(AbUserCenter.getUser().getBrokerId());

        // If the stored user has not yet agreed, userAgreement records it on the server first and
        // then continues to getAgentMessage. Otherwise getAgentMessage runs directly. Ordinary
        // recommendations skip both steps and post immediately.
        if (agentDeveloperBuildingId > 0) {
            if (AbUserCenter.getUser().getCorporationAgreement() == 0) {
                userAgreement(addCustomerAndRecommendBean);
            } else {
                getAgentMessage(addCustomerAndRecommendBean);
            }
        } else {//普通推荐
            postRecommendCustomerInfo(addCustomerAndRecommendBean);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ActivityForResultCode.REQUEST_FROM_CUSTOMER_LIST && resultCode == ActivityForResultCode.RESULT_FROM_CUSTOMER_LIST) {//选择客户页面返回
            // The customer picked from the customer list replaces whatever the form held.
            CustomerListItemBean customer = (CustomerListItemBean) data.getSerializableExtra(ChooseCustomerActivity.CUSTOMER_INFO);
            recommendAddCustomerView.setCustomerInfo(customer);
        } else if (requestCode == ActivityForResultCode.REQUEST_FROM_SELECT_BUILDINGS && resultCode == Activity.RESULT_OK) {//添加楼盘页面返回
            // The returned list replaces the selection. Only the first entry's type is checked. An
            // agent-company building switches the screen into developer mode for that building.
            // Any other type leaves developer mode and shows the whole list again.
            selectedBuildings = (ArrayList<NewHouseItem>) data.getSerializableExtra(SelectRecommendBuildingsActivity.SELECTED_BUILDINGS);
            if (selectedBuildings.size() > 0) {
                NewHouseItem select = selectedBuildings.get(0);
                if (select.getNewhouseType() == NewHouseItem.NewHouseType.AGENT.getValue()) {//是经纪公司楼盘，跳推荐开发商
                    initDeveloper(select.getName(), select.getId(), select.getAgentCompanyName(), select.getAgentCompanyId());
                } else {
                    clearDeveloper();
                    findView(R.id.add_buildings_line).setVisibility(View.VISIBLE);
                    rvSelectedBuildings.setVisibility(View.VISIBLE);
                    selectBuildingsAdapter.replaceAll(selectedBuildings);
                }
            }
        } else if (requestCode == ActivityForResultCode.REQUEST_FROM_CHOOSE_CASE && resultCode == Activity.RESULT_OK) {//选择案场页面返回
            // The chosen case is displayed as address followed directly by name, without the
            // spacing and brackets that getCaseInfo uses.
            selectedCaseInfo = (CaseInfoBean) data.getSerializableExtra(ChooseCaseActivity.CASE_INFO);
            if (selectedCaseInfo != null) {
                optvChooseCase.getRightTv().setText(AbStringUtils.nullOrString(selectedCaseInfo.getAnchangAddress())
                        + AbStringUtils.nullOrString(selectedCaseInfo.getAnchangName()));
            }
        } else if (requestCode == REQUEST_AGREEMENT && resultCode == Activity.RESULT_OK) {//同意协议返回
            // The "agreement" extra replaces the flag only when present, otherwise the old value
            // stays. The icon shows ico_yes only for 1.
            if (data != null && data.hasExtra("agreement")) {
                agentDeveloperAgreement = data.getIntExtra("agreement", agentDeveloperAgreement);
            }
            if (agentDeveloperAgreement == 1) {
                imgAgreement.setImageResource(R.drawable.ico_yes);
            } else {
                imgAgreement.setImageResource(R.drawable.ico_on);
            }
        } else if (requestCode == REQUEST_SEND_MESSAGE) {
            if (addCustomerAndRecommendBean != null) {
                postRecommendCustomerInfo(addCustomerAndRecommendBean);
            }
        } else {//照片处理
            // A camera result sends the file from PhotoUtil to ClipImageActivity under request
            // 100. Results for 1, 3 and 100 take the image path from "photoPath", falling back to
            // "clip_result", and upload it.
            if (resultCode == RESULT_OK) {
                if (requestCode == PhotoUtil.TAKE_PHOTO_REQUEST) {
                    String picPath = PhotoUtil.fileName;
                    if (picPath != null) {
                        Intent intent = new Intent(this, ClipImageActivity.class);
                        intent.putExtra("photoPath", picPath);
                        startActivityForResult(intent, 100);
                    } else {
                        AbToast.show(this.getString(R.string.sys_photograph_failed));
                    }
                } else if (requestCode == 3 || requestCode == 1 || requestCode == 100) {
                    if (data == null) return;
                    String path = data.getStringExtra("photoPath");
                    if (path == null)
                        path = data.getStringExtra("clip_result");
                    if (path != null) {//压缩完成的图片
                        sdcardTempFile = new File(path);
                        uploadPic();
                    }
                }
            }
        }
    }

    /**
     * The image file awaiting upload and the URL the upload returned. The URL is also handed to
     * the customer form.
     */
    public File sdcardTempFile;
    private String urlPic;

    /**
     * Records the developer agreement on the server. Only after success does it set
     * corporationAgreement to 1 on the cached user and save it, so later submissions go straight
     * to getAgentMessage. The chain continues only from onNext.
     */
    private void userAgreement(AddCustomerAndRecommendBean addCustomerAndRecommendBean) {
        BaseBrokerApiManager.getInstance().create(IMineApi.class)
                .userAgreement(ActivityProtocol.AgreementType.Develop.getValue())
                .compose(Transform.<Boolean>applyCommonTransform())
                .compose(this.<KKHttpResult<Boolean>>bindToLifecycle())
                .subscribe(new NetSubscriber<Boolean>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {
                        BrokerDetailBean user = AbUserCenter.getUser();
                        user.setCorporationAgreement(1);
                        AbUserCenter.saveUserInfo(user);
                        getAgentMessage(addCustomerAndRecommendBean);
                    }
                });
    }

    /**
     * The server decides whether a message must be sent first. If so, the SMS app opens with the
     * contact's number and the given text, and the bean is stored so the REQUEST_SEND_MESSAGE
     * result can post it. Otherwise the post happens right away.
     */
    private void getAgentMessage(final AddCustomerAndRecommendBean addCustomerAndRecommendBean) {
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getAgentMessage(addCustomerAndRecommendBean)
                .compose(Transform.<AgentShortMessageReport>applyCommonTransform())
                .compose(this.<KKHttpResult<AgentShortMessageReport>>bindToLifecycle())
                .subscribe(new NetSubscriber<AgentShortMessageReport>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<AgentShortMessageReport> result) {
                        RecommendBuildings2CustomerActivity.this.addCustomerAndRecommendBean = addCustomerAndRecommendBean;
                        AgentShortMessageReport data = result.getData();
                        if (data.isDoSend()) {
                            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + data.getContactPhone()));
                            intent.putExtra("sms_body", data.getMessage());
                            startActivityForResult(intent, REQUEST_SEND_MESSAGE);
                        } else {
                            postRecommendCustomerInfo(RecommendBuildings2CustomerActivity.this.addCustomerAndRecommendBean);
                        }
                    }
                });
    }

    /**
     * Renders the selected buildings. canDel decides whether each row shows a working delete
     * button or none.
     */
    private class MyAdapter extends CommonRecyclerviewAdapter<NewHouseItem> {
        private boolean canDel = true;

        public MyAdapter(Context context) {
            super(context, R.layout.item_selected_buildings);
        }

        public void setCanDel(boolean canDel) {
            this.canDel = canDel;
        }

        @Override
        protected void convert(ViewRecycleHolder helper, final NewHouseItem newHouseItem, int position) {
            helper.setVisible(R.id.iv_delete, true);
            helper.setText(R.id.tv_building_name, AbStringUtils.nullOrString(newHouseItem.getName()));
            helper.setText(R.id.tv_commission, AbStringUtils.nullOrString(newHouseItem.getCommission()));
            helper.setText(R.id.tv_commission, AbStringUtils.nullOrString(newHouseItem.getCommission()));
            if (newHouseItem.isFavor()) {
                helper.setVisible(R.id.tv_building_favorite, true);
            } else
                helper.setVisible(R.id.tv_building_favorite, false);
            if (newHouseItem.getPropertyTypes() != null && newHouseItem.getPropertyTypes().size() != 0) {
                helper.setText(R.id.tv_tag, newHouseItem.getPropertyTypes().get(0));
                helper.setVisible(R.id.tv_tag, true);
            } else {
                helper.setVisible(R.id.tv_tag, false);
            }
            if (canDel) {
                // Deleting removes the item from both the adapter's data and selectedBuildings, so
                // the ids submitted match the rows shown.
                helper.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDatas().remove(newHouseItem);
                        if (selectedBuildings != null) selectedBuildings.remove(newHouseItem);
                        notifyDataSetChanged();
                    }
                });
            } else {
                helper.setVisible(R.id.iv_delete, false);
            }
        }
    }

    @Override
    public boolean hideKeyboardWhenTouchNoEditText() {
        return true;
    }

    /**
     * Fetches cases for the building and treats the first one returned as the selection, shown as
     * "address  (name)". An empty answer leaves selectedCaseInfo null, which then blocks
     * submission in mode 3.
     */
    private void getCaseInfo(int projectId) {
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getCaseInfoList(projectId, null, 1, 20)
                , bindToLifecycleDestroy(), new NetSubscriber<BaseNetListBean<CaseInfoBean>>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<BaseNetListBean<CaseInfoBean>> result) {
                if (AbPreconditions.checkNotEmptyList(result.getData().getItems())) {
                    selectedCaseInfo = result.getData().getItems().get(0);
                    optvChooseCase.getRightTv().setText(AbStringUtils.nullOrString(
                            result.getData().getItems().get(0).getAnchangAddress()) + "  ("
                            + AbStringUtils.nullOrString(result.getData().getItems().get(0).getAnchangName()) + ")");
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Requests the contacts of the developer building. The result is read both by the contact
     * picker in widgetClick and by the contact check in postData.
     */
    private void getProjectContacts(int buildingId) {
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getProjectContacts(buildingId)
                .compose(Transform.<ProjectContacts>applyCommonTransform())
                .compose(bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<ProjectContacts>() {
                    @Override
                    public void onNext(KKHttpResult<ProjectContacts> result) {
                        // Any non-null result shows the contact row. From then on, postData
                        // requires a chosen contact if the result carries a non-empty list.
                        projectContacts = result.getData();
                        if (projectContacts != null) {
                            optvDeveloperChoose.setVisibility(View.VISIBLE);
                        } else {
                            optvDeveloperChoose.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Serializes the bean to JSON with Gson and sends it with a flag telling whether this is a
     * developer recommendation. Only a non-empty result list opens the success screen and finishes
     * this screen. An empty list leaves the user here.
     */
    private void postRecommendCustomerInfo(AddCustomerAndRecommendBean addCustomerAndRecommendBean) {
        if (addCustomerAndRecommendBean == null) return;

        Gson gson = new Gson();
        AbRxJavaUtils.toSubscribe(TestApi.getInstance()
                        .addCustomerAndRecommendProductAggregate(gson.toJson(addCustomerAndRecommendBean), agentDeveloperBuildingId > 0)
                , bindToLifecycleDestroy(), new NetSubscriber<List<RecommendedBuildingInfo>>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<List<RecommendedBuildingInfo>> result) {
                        List<RecommendedBuildingInfo> buildingList = result.getData();
                        if (AbPreconditions.checkNotEmptyList(buildingList)) {

                            for (RecommendedBuildingInfo recommendedBuildingInfo : buildingList) {
                                // Entries whose last process code is 10 are stamped with the
                                // server time from the response before being passed on.
                                if (recommendedBuildingInfo.getLastProcessCode() == 10)
                                    recommendedBuildingInfo.setServerTime(result.getServerTime());
                            }

                            // Mode 3 labels the success screen with the first selected building's
                            // name, and developer mode uses the name shown in the building row.
                            // Any other case sends the first result's customer id, the form's
                            // name, gender and first phone, and the mode code.
                            if (fromType == 3) {//书签创建客户 完成推荐，跳到推荐成功页
                                RecommendSuccessActivity.start(RecommendBuildings2CustomerActivity.this, selectedBuildings.get(0).getName(),
                                        result.getData());
                            } else if (agentDeveloperBuildingId > 0) {
                                RecommendSuccessActivity.start(RecommendBuildings2CustomerActivity.this, optvDeveloperBuildingName.getRightText(),
                                        result.getData());
                            } else {
                                RecommendSuccessActivity.start(RecommendBuildings2CustomerActivity.this, result.getData().get(0).getCustomerId(),
                                        addCustomerAndRecommendBean.getCustomerName(), addCustomerAndRecommendBean.getGender(),
                                        addCustomerAndRecommendBean.getBrokerCustomerPhone().get(0),
                                        result.getData(), fromType);
                            }
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Uploads only when a file is set and exists on disk. On success the URL from the callback's
     * data and the local file are both handed to the customer form. On failure the error text is
     * shown as a toast.
     */
    private void uploadPic() {
        if (AbPreconditions.checkNotNullRetureBoolean(sdcardTempFile) && sdcardTempFile.exists()) {
            UploadUtils.getInstance().upLoadCustomer(netWorkLoading, sdcardTempFile.getAbsolutePath(), new ACallBack() {
                @Override
                public void onSuccess() {
                    urlPic = (String) getData();
                    recommendAddCustomerView.setAvatar(sdcardTempFile);
                    recommendAddCustomerView.setPicUrl(urlPic);
                    AbToast.show(R.string.tb_upload_header_success);
                }

                @Override
                public void onError(String errorMsg) {
                    AbToast.show(errorMsg);
                }
            });
        }
    }
}
