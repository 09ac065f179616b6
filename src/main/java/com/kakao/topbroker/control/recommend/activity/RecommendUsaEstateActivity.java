/*
 * Lets a broker enter a customer and pick a city, usage and expected time for a recommendation to
 * a US property. initView embeds a RecommendAddCustomerView inside rl_custom_info, and setListener
 * routes the three option rows and the submit button to onClick. onClick opens a common picker for
 * the tapped row, or reads the entered customer on submit. A customer chosen from the customer
 * list returns through onActivityResult and is pushed into the same embedded view.
 */
package com.kakao.topbroker.control.recommend.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.component.optionview.OptionsView;
import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbPickerUtils;
import com.common.support.utils.ActivityForResultCode;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.CustomerListItemBean;
import com.kakao.topbroker.support.viewholder.RecommendAddCustomerView;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.pickview.commonpicker.CommonModel;

import java.util.List;

/**
 * Recommend to US real estate
 */


public class RecommendUsaEstateActivity extends CBaseActivity {


    private RelativeLayout rl_custom_info;
    private OptionsView optv_choose_city;
    private OptionsView optv_choose_usage;
    private OptionsView optv_choose_time;
    private TextView tv_submit;

    private RecommendAddCustomerView recommendAddCustomerView;

    /**
     * One callback instance is handed to all three pickers.
     */
    private AbPickerUtils.PickCallback pickCallback;

    /**
     * Passed to showCommonPicker as each row's option list.
     */
    private List<CommonModel> cityModelList;
    private List<CommonModel> timeModelList;
    private List<CommonModel> usageModelList;

    {
        // Created in the instance initializer so it exists before setListener wires the clicks.
        pickCallback = new AbPickerUtils.PickCallback() {
            @Override
            public void doWork(TextView selectTextView) {

            }
        };
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_recommend_usa_estate);
    }

    @Override
    protected void initView() {
        rl_custom_info = findView(R.id.rl_custom_info);
        optv_choose_city = findView(R.id.optv_choose_city);
        optv_choose_usage = findView(R.id.optv_choose_usage);
        optv_choose_time = findView(R.id.optv_choose_time);
        tv_submit = findView(R.id.tv_submit);

        //添加顾客的布局
        recommendAddCustomerView = new RecommendAddCustomerView(this);
        // The view is configured first, then createView builds it, and only then is its root view
        // attached to rl_custom_info.
        recommendAddCustomerView.setShowRemark(false);
        recommendAddCustomerView.createView(this);
        rl_custom_info.addView(recommendAddCustomerView.getRootView());
    }

    @Override
    protected void initData() {
        // The header bar is created here in initData rather than in initHeaderBar.
        headerBar = new HeaderBar(this);
        headerBar.setTitle(BaseLibConfig.getString(R.string.usa_estate));
    }

    @Override
    protected void setListener() {
        // The rows register this activity as listener; onClick tells them apart by comparing the
        // clicked view with each row's getRightTvParent.
        optv_choose_city.setRightTextLis(this);
        optv_choose_usage.setRightTextLis(this);
        optv_choose_time.setRightTextLis(this);
        setOnclickLis(tv_submit, this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        // The checks are independent ifs, not else-ifs, and the picker writes its choice into that
        // row's right-hand TextView.
        if (v == optv_choose_city.getRightTvParent()) { //城市
            AbPickerUtils.showCommonPicker(this, optv_choose_city.getRightTv(), pickCallback, cityModelList);
        }
        if (v == optv_choose_usage.getRightTvParent()) { //用途
            AbPickerUtils.showCommonPicker(this, optv_choose_usage.getRightTv(), pickCallback, usageModelList);
        }
        if (v == optv_choose_time.getRightTvParent()) { //预计时间
            AbPickerUtils.showCommonPicker(this, optv_choose_time.getRightTv(), pickCallback, timeModelList);
        }

        // Submit is matched by id, unlike the rows, which are matched by view identity.
        if (v.getId() == R.id.tv_submit) {
            recommendAddCustomerView.getAddedCustomerInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the request code and the result code must match; any other result, including a
        // cancelled pick, leaves the customer view unchanged.
        if (ActivityForResultCode.REQUEST_FROM_CUSTOMER_LIST == requestCode && ActivityForResultCode.RESULT_FROM_CUSTOMER_LIST == resultCode) {
            // 选择已有客户
            CustomerListItemBean customerListItemBean = (CustomerListItemBean) data.getSerializableExtra(ChooseCustomerActivity.CUSTOMER_INFO);
            recommendAddCustomerView.setCustomerInfo(customerListItemBean);
        }
    }
}
