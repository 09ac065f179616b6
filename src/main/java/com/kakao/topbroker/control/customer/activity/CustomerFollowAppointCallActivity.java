/*
 * Lets the user schedule a phone follow-up for one customer. A planned time, a required reminder
 * text and a half-hour reminder switch are collected into a FollowRequestBean and posted with
 * follow type 4. The picker writes planTime into submitBean as soon as a time is chosen, while the
 * other fields are filled only at submit time in addFollowRemind(). On a success reply the new
 * follow id is stored, a locally built detail entry is broadcast under command 1000, and the
 * screen finishes.
 */
package com.kakao.topbroker.control.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.component.optionview.OptionsView;
import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbPickerUtils;
import com.google.gson.Gson;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.CustomerFollowDetailBean;
import com.kakao.topbroker.bean.post.FollowRequestBean;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.support.utils.CustomerFollowUpdateHelper;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbDrawableUtil;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbStdDateUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.text.ParseException;

/**
 * 电话约看
 */
public class CustomerFollowAppointCallActivity extends CBaseActivity {

    /**
     * Intent extra key; the value it carries is used as the customer id.
     */
    private final static String FOLLOW_ID = "follow_id";

    private OptionsView ov_remind;          //时间提醒
    private OptionsView ov_time;
    private Button btn_submit;
    private EditText et_remind;

    private int customerId;
    private FollowRequestBean submitBean;

    /**
     * Starts the screen for the given customer id.
     */
    public static void start(Context context,int customerId){
        Intent intent = new Intent();
        intent.putExtra(FOLLOW_ID,customerId);
        intent.setClass(context,CustomerFollowAppointCallActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this).setTitle(R.string.custom_follow_detail_appoint_call_title).setLineVisibility(View.VISIBLE);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_customer_follow_appoint_call);
    }

    @Override
    protected void initView() {
        // Falls back to 0 when the extra is missing.
        customerId = getIntent().getIntExtra(FOLLOW_ID,0);
        btn_submit = (Button)findView(R.id.btn_submit);
        et_remind = (EditText)findView(R.id.et_remind);
        ov_remind = (OptionsView)findView(R.id.ov_remind);
        ov_time = (OptionsView)findView(R.id.ov_time);
        // The half-hour reminder starts switched on.
        ov_remind.getRightTb().setChecked(true);
        setSubmitBackground();
    }

    @Override
    protected void initData() {
        // planTime stays null until the picker is used, and widgetClick() treats null as no time
        // chosen.
        submitBean = new FollowRequestBean();
    }

    @Override
    protected void setListener() {
        setOnclickLis(ov_time.getRightTvParent(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's text view tag holds the time string that is saved as planTime and
                // parsed on submit.
                AbPickerUtils.showDayHourMinutePicker(CustomerFollowAppointCallActivity.this, ov_time.getRightTv(), submitBean.getPlanTime(), new AbPickerUtils.PickCallback() {
                    @Override
                    public void doWork(TextView selectText) {
                        submitBean.setPlanTime((String) selectText.getTag());
                    }
                });
            }
        });
        setOnclickLis(btn_submit,this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.btn_submit:
                // Checks run in order: a time is chosen, then it is not before now, then the
                // reminder text is non-empty. An unparsable time counts as invalid, and the first
                // failure shows its toast and stops.
                if (submitBean.getPlanTime() == null){
                    AbToast.show(R.string.custom_follow_appoint_time_right_text);
                }else{
                    try {
                        if (AbStdDateUtils.getCurrentDateToLong() > AbStdDateUtils.getDateToLong(AbStdDateUtils.getDate(submitBean.getPlanTime()))){
                            AbToast.show(R.string.custom_follow_appoint_time_right_text_again);
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        AbToast.show(R.string.custom_follow_appoint_time_right_text_again);
                        return;
                    }
                    // isEmpty only catches zero-length text, so text made only of spaces passes.
                    if (TextUtils.isEmpty(et_remind.getText())) {
                        AbToast.show(R.string.custom_follow_appoint_call_hint);
                        return;
                    }
                    addFollowRemind();
                }
                break;
        }
    }

    private void setSubmitBackground(){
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
        submitBean.setCustomerId(customerId);
        // Follow type is fixed at 4 for this screen, and the reminder text is sent exactly as
        // typed.
        submitBean.setFollowType(4);
        submitBean.setHalfhourRemind(ov_remind.getRightTb().isChecked() ? 1 : 0);
        submitBean.setRemindText(et_remind.getText().toString());

        // The request is serialised with Gson into the JSON body.
        Gson gson = new Gson();
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().addFollowRemind(gson.toJson(submitBean)), bindToLifecycleDestroy(), new NetSubscriber<Integer>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<Integer> result) {
                // A non-success code does nothing, so the screen stays open for another attempt.
                if (result.getCode() == result.getSuccessCode()){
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

    @Override
    public boolean hideKeyboardWhenTouchNoEditText() {
        return true;
    }
}
