/*
 * Lets the user schedule a follow-up appointment for one customer. It loads the customer's
 * existing buildings as selectable tags and lets the user add more buildings from a search screen.
 * The user also picks a planned time and toggles a half-hour reminder, and the request is then
 * posted. The tag adapter's name list and mBuildingLists are kept in the same order, so a selected
 * tag position indexes straight into mBuildingLists when the request is built. The intent's type
 * value chooses the header title, the building label and the followType that is sent. On a success
 * reply the new follow is broadcast under command 1000 and the screen finishes.
 */
package com.kakao.topbroker.control.customer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.component.optionview.OptionsView;
import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbPickerUtils;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BuildingBasicDTO;
import com.kakao.topbroker.bean.get.CustomerFollowDetailBean;
import com.kakao.topbroker.bean.get.FollowBuilding;
import com.kakao.topbroker.bean.post.FollowRequestBean;
import com.kakao.topbroker.control.customer.adapter.TagAdapter;
import com.kakao.topbroker.control.main.activity.ActSearchAllBuild;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.support.utils.CustomerFollowUpdateHelper;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.flowlayout.FlowTagLayout;
import com.dorvono.dorvono.component.flowlayout.OnTagSelectListener;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbDrawableUtil;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbStdDateUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;

/**
 * 约看
 */
public class CustomerFollowAppointActivity extends CBaseActivity {

    /**
     * These are the intent extra keys written by start() and read in initHeaderBar() and
     * initView(). The value stored under FOLLOW_ID is used as the customer id.
     */
    private final static String FOLLOW_TYPE = "follow_type";  //类型
    private final static String FOLLOW_ID = "follow_id";

    private OptionsView ov_remind;          //时间提醒
    private OptionsView ov_time;
    private FlowTagLayout mFlowTagLayout;
    private TagAdapter mTagAdapter;
    private Button btn_submit;
    private LinearLayout ll_tag;
    private OptionsView ov_building;

    /**
     * Follow type from the intent, defaulting to 1. Values 2 and 3 change the title and the
     * building label, and the value is sent unchanged as followType.
     */
    private int type;
    private int customerId;
    /**
     * Request built up across the screen: the picker sets planTime, and the other fields are
     * filled just before posting. The object is created in initData().
     */
    private FollowRequestBean submitBean;
    /**
     * Buildings held in the same order as the tag adapter's names, so tag position i refers to
     * element i here. The list is filled by getFollowBuildings() and extended by
     * updateBuildings().
     */
    private final List<FollowBuilding> mBuildingLists = new LinkedList<>();

    /**
     * The followId passed here becomes customerId, which is used both to load buildings and in the
     * submitted request.
     */
    public static void start(Context context, int type, int followId) {
        Intent intent = new Intent();
        intent.putExtra(FOLLOW_TYPE, type);
        intent.putExtra(FOLLOW_ID, followId);
        intent.setClass(context, CustomerFollowAppointActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initHeaderBar() {
        // Any type other than 2 or 3, including the default 1, keeps the apply title set on the
        // next line.
        type = getIntent().getIntExtra(FOLLOW_TYPE, 1);
        headerBar = new HeaderBar(this).setTitle(R.string.custom_follow_detail_appoint_apply).setLineVisibility(View.VISIBLE);
        switch (type) {
            case 2:
                headerBar.setTitle(R.string.custom_follow_detail_appoint_book);
                break;
            case 3:
                headerBar.setTitle(R.string.custom_follow_detail_appoint_deal);
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_customer_follow_appoint);
    }

    @Override
    protected void initView() {
        // Falls back to 0 when the extra is missing.
        customerId = getIntent().getIntExtra(FOLLOW_ID, 0);
        ll_tag = (LinearLayout) findView(R.id.ll_tag);
        btn_submit = (Button) findView(R.id.btn_submit);
        ov_remind = (OptionsView) findView(R.id.ov_remind);
        ov_time = (OptionsView) findView(R.id.ov_time);
        mFlowTagLayout = (FlowTagLayout) findView(R.id.mFlowTagLayout);
        ov_building = (OptionsView) findView(R.id.ov_building);
        // The half-hour reminder starts switched on.
        ov_remind.getRightTb().setChecked(true);

        mTagAdapter = new TagAdapter(this, R.layout.tag_building_item);
        mFlowTagLayout.setTagCheckedMode(2);
        mFlowTagLayout.setAdapter(mTagAdapter);
        // Copies the layout's selection into the adapter's chosen list, which updateBuildings()
        // extends and addFollowRemind() reads.
        mFlowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                mTagAdapter.setChooseList(selectedList);
            }
        });
        switch (type) {
            case 2:
                ov_building.getLeftTopTv().setText(R.string.custom_follow_appoint_book_building_text);
                break;
            case 3:
                ov_building.getLeftTopTv().setText(R.string.custom_follow_appoint_deal_building_text);
                break;
            default:
                break;
        }
        setSubmitBackground();
    }

    @Override
    protected void initData() {
        submitBean = new FollowRequestBean();
        // Requests the building tags for the customerId read from the intent.
        getFollowBuildings();
    }

    @Override
    protected void setListener() {
        setOnclickLis(ov_building.getRightTvParent(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens building search; the picked building comes back through
                // onActivityResult().
                ActSearchAllBuild.startActSearchAllBuild(CustomerFollowAppointActivity.this,true);
            }
        });
        setOnclickLis(ov_time.getRightTvParent(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker receives the current planTime and writes its choice into the
                // right-hand text view. The view's tag holds the string stored as planTime, which
                // widgetClick() later parses.
                AbPickerUtils.showDayHourMinutePicker(CustomerFollowAppointActivity.this, ov_time.getRightTv(), submitBean.getPlanTime(), new AbPickerUtils.PickCallback() {
                    @Override
                    public void doWork(TextView selectText) {
                        submitBean.setPlanTime((String) selectText.getTag());
                    }
                });
            }
        });
        setOnclickLis(btn_submit, this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // Submit checks run in order: at least one building tag, a chosen time, then a
                // time not earlier than now. Each failure shows its toast and stops.
                if (!AbPreconditions.checkNotEmptyList(mTagAdapter.getChooseList())){
                    AbToast.show(R.string.tb_arrangement_input_hint_4);
                    return;
                }
                if (submitBean.getPlanTime() == null) {
                    AbToast.show(R.string.custom_follow_appoint_time_right_text);
                } else {
                    try {
                        // Rejects only a time strictly before the current moment, so an equal
                        // value passes. A planTime that fails to parse gets the same toast as a
                        // past one.
                        if (AbStdDateUtils.getCurrentDateToLong() > AbStdDateUtils.getDateToLong(AbStdDateUtils.getDate(submitBean.getPlanTime()))) {
                            AbToast.show(R.string.custom_follow_appoint_time_right_text_again);
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        AbToast.show(R.string.custom_follow_appoint_time_right_text_again);
                        return;
                    }
                    addFollowRemind();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any OK result carrying data is read as a building picked
        // from the search screen. The tag row is made visible before the building is applied.
        if (data != null && resultCode == Activity.RESULT_OK) {
            ll_tag.setVisibility(View.VISIBLE);
            BuildingBasicDTO buildingBasicDTO = (BuildingBasicDTO) data.getSerializableExtra("BuildingBasicDTO");
            updateBuildings(buildingBasicDTO);
        }
    }

    /**
     * Selects a picked building by name; if the name is already a tag, it is only selected when
     * not already chosen. Otherwise a FollowBuilding is appended to mBuildingLists and its name to
     * the adapter list, and the new index is chosen. Example: with tags [A, B], picking C chooses
     * position 2, and C becomes element 2 of both lists. Matching is by name only.
     */
    public void updateBuildings(BuildingBasicDTO buildingBasicDTO) {
        int postion = mTagAdapter.getList().indexOf(buildingBasicDTO.getBuildingName());
        if (postion > -1) {
            if (!mTagAdapter.isSelectedPosition(postion)) {
                mTagAdapter.addChoosePosition(postion);
                mTagAdapter.notifyDataSetChanged();
            }
        } else {
            // The current size is the index the new entry takes once it is appended below, so the
            // choice can be recorded before the append.
            mTagAdapter.addChoosePosition(mTagAdapter.getList().size());

            FollowBuilding follow = new FollowBuilding();
            follow.setBuildName(buildingBasicDTO.getBuildingName());
            follow.setBuildId(buildingBasicDTO.getBuildingId());
            mBuildingLists.add(follow);
            mTagAdapter.getList().add(buildingBasicDTO.getBuildingName());
            mTagAdapter.notifyDataSetChanged();
        }
    }

    private void setSubmitBackground() {
        // Blue fill with a corner radius of 4.
        GradientDrawable backgroundNormal1 = new AbDrawableUtil(this)
                .setBackgroundColor(R.color.sys_blue)
                .setCornerRadii(4)
                .build();
        btn_submit.setBackgroundDrawable(backgroundNormal1);
    }

    /**
     * 新增
     */
    public void addFollowRemind() {
        // Maps each chosen tag position to its FollowBuilding: with buildings [A, B] and chosen
        // [1], only B is sent. This relies on both lists sharing one order.
        List<FollowBuilding> tagAdapterLists = new LinkedList<>();
        List<Integer> chooseList = mTagAdapter.getChooseList();
        for (Integer po : chooseList) {
            tagAdapterLists.add(mBuildingLists.get(po));
        }
        submitBean.setCustomerBuild(tagAdapterLists);
        submitBean.setCustomerId(customerId);
        submitBean.setFollowType(type);
        // The reminder switch is sent as 1 when on and 0 when off.
        submitBean.setHalfhourRemind(ov_remind.getRightTb().isChecked() ? 1 : 0);

        String jsonString = AbJsonParseUtils.getJsonString(submitBean);
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().addFollowRemind(jsonString), bindToLifecycleDestroy(), new NetSubscriber<Integer>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<Integer> result) {
                // Only a success code acts. The returned id becomes followId, and a local detail
                // bean built from the request and server time is posted to TViewWatcher under
                // command 1000 before the screen finishes. Any other code leaves the screen open.
                if (result.getCode() == result.getSuccessCode()) {
                    submitBean.setFollowId(result.getData());
                    CustomerFollowDetailBean headerBean = CustomerFollowUpdateHelper.getNativieAppoint(submitBean, result.getServerTime());
                    BaseResponse<CustomerFollowDetailBean> response = new BaseResponse<CustomerFollowDetailBean>();
                    response.setCmd(1000);
                    response.setData(headerBean);
                    TViewWatcher.newInstance().notifyAll(response);
                    finish();
                }
            }
        });
    }

    /**
     * Loads the customer's buildings, adding data and names in the same order so positions line
     * up. The tag row is shown only when at least one name came back.
     */
    public void getFollowBuildings() {
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getFollowBuildings(customerId), bindToLifecycleDestroy(), new NetSubscriber<List<FollowBuilding>>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<List<FollowBuilding>> result) {
                List<String> strings = new LinkedList<>();
                mBuildingLists.addAll(result.getData());
                for (FollowBuilding buildingBasicDTO : result.getData()) {
                    strings.add(buildingBasicDTO.getBuildName());
                }
                if (AbPreconditions.checkNotEmptyList(strings)) {
                    ll_tag.setVisibility(View.VISIBLE);
                }
                mTagAdapter.replaceAll(strings);
            }
        });
    }

    @Override
    public boolean hideKeyboardWhenTouchNoEditText() {
        return true;
    }
}
