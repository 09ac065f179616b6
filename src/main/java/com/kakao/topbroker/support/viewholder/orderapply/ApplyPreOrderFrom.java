/*
 * Lets the user pick an appointment time and hands it to the submit bean. The picked time lives in
 * the tag of the option view: it is empty until a pick, then holds the shown text with seconds
 * appended. addDataToPostBean refuses to proceed while the tag is empty.
 */
package com.kakao.topbroker.support.viewholder.orderapply;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.common.component.optionview.OptionsView;
import com.common.support.utils.AbPickerUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.util.StringUtil;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.ConsultantBean;
import com.kakao.topbroker.bean.post.SubmitApplyPostBean;
import com.dorvono.dorvono.customview.baseviewhold.BaseViewHoldModle;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.pickview.timepick.TimePickerPopWin;

import java.util.List;

/**
 * 文件描述：预约时间
 */
public class ApplyPreOrderFrom extends BaseViewHoldModle<String> implements View.OnClickListener {

    private List<ConsultantBean> consultantList;
    private Activity mActivity;
    private OptionsView ov_time;
    private ConsultantBean mConsultant;

    @Override
    public View createView(Context context) {
        // The cast assumes an Activity host; any other context throws here.
        mActivity = (Activity) context;
        rootView = LayoutInflater.from(mActivity).inflate(R.layout.apply_pre_order_form, null);
        ov_time = (OptionsView) AbViewUtil.findView(rootView, R.id.ov_time);
        // An empty tag marks that no time has been chosen; it is also passed to the picker as its
        // starting value.
        ov_time.setTag("");
        ov_time.setOnClickListener(this);
        return rootView;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view == ov_time) {
            AbPickerUtils.showDayHourMinutePicker(mActivity, ov_time.getTag().toString(), 43, new TimePickerPopWin.OnDatePickedListener() {
                @Override
                public void onDatePickCompleted(String year, String month, String day, String hour, String minute, String second) {
                    // Only the hour is padded, so hour "9" and minute "05" give "09:05"; the other
                    // parts are used as the picker returns them.
                    String strTime = new StringBuilder().append(year).append("-").append(month).append("-").append(day).append(" ")
                            .append(Integer.parseInt(hour) < 10 ? "0" + hour : hour).append(":").append(minute).toString();
                    ov_time.setRightText(strTime);
                    // The tag adds ":00" seconds so the submitted value carries a full time, while
                    // the row shows only hours and minutes.
                    ov_time.setTag(strTime + ":00");
                }
            });
        }
    }


    /**
     * 设置提交数据
     */
    public boolean addDataToPostBean(SubmitApplyPostBean postBean) {
        // Shows a toast and returns false before touching the bean when no time was picked.
        if (StringUtil.isNull(ov_time.getTag().toString().trim())) {
            AbToast.show(R.string.tb_look_preorder_time);
            return false;
        }
        if (AbPreconditions.checkNotNullRetureBoolean(postBean)) {
            postBean.setAppointmentTime(ov_time.getTag().toString());
            return true;
        } else {
            return false;
        }

    }
}
