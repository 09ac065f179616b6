/*
 * Shows a date row for an apply form and checks that the picked date lies in an allowed range.
 * setRootView finds the row, shows today and uses today as both the upper bound and the default
 * pick. setExtTimeStr then sets the label used in the error hint and the lower bound, and may
 * replace the upper bound. Picking a date formats it, validates it with isTimeOk and only then
 * shows it, and addDataToPostBean sends whatever text the row shows.
 */
package com.kakao.topbroker.support.viewholder.orderapply;

import android.content.Context;
import android.view.View;

import com.common.component.optionview.OptionsView;
import com.common.support.utils.AbPickerUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.post.SubmitApplyPostBean;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.customview.baseviewhold.BaseViewHoldModle;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.pickview.timepick.DatePickerPopWin;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ApplyPledgesForm extends BaseViewHoldModle<String> implements View.OnClickListener {

    private OptionsView optv_time;

    /**
     * Lower bound, a date optionally followed by spaces and a time; only the part before the first
     * run of spaces is compared.
     */
    private String pushTime;
    private String currentTime;
    private String handelTime;

    private String limitTime = BaseLibConfig.getString(R.string.tb_visit_time);

    /**
     * Types 1 to 6 pick the label named in the range hint, and any other type keeps the previous
     * label. Call after createView, since setRootView resets currentTime to today.
     */
    public void setExtTimeStr(int type, String pushTime, String currentTime) {
        if (type == 2) {
            limitTime = BaseLibConfig.getString(R.string.tb_visit_time);
        } else if (type == 1) {
            limitTime = BaseLibConfig.getString(R.string.tb_look_time);
        } else if (type == 3) {
            limitTime = BaseLibConfig.getString(R.string.tb_pledge_time);
        } else if (type == 4) {
            limitTime = BaseLibConfig.getString(R.string.tb_buy_time);
        } else if (type == 5) {
            limitTime = BaseLibConfig.getString(R.string.tb_deal_time);
        } else if (type == 6) {
            limitTime = BaseLibConfig.getString(R.string.tb_belong_time);
        }
        this.pushTime = pushTime;
        this.currentTime = currentTime;
    }

    @Override
    public View createView(Context context) {
        setRootView(View.inflate(context,R.layout.apply_pledges,null));
        return rootView;
    }

    @Override
    public void setRootView(View rootView) {
        super.setRootView(rootView);
        optv_time = (OptionsView) AbViewUtil.findView(rootView, R.id.optv_time);

        AbViewUtil.setOnclickLis(optv_time.getRightTvParent(), this);
        // Today becomes both the upper bound and the default pick; the default is shown without
        // being checked.
        currentTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        handelTime = currentTime;
        optv_time.getRightTv().setText(currentTime);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view == optv_time.getRightTvParent()) {
            //选择年月日
            AbPickerUtils.showYearMonthDayPicker(optv_time.getContext(), optv_time.getRightTv(), new DatePickerPopWin.OnDatePickedListener() {
                @Override
                public void onDatePickCompleted(int year, int month, int day, String dateTime) {
                    // Pads month and day to two digits, so month 3 and day 7 end in "-03-07",
                    // matching the yyyy-MM-dd pattern used when parsing.
                    handelTime = new StringBuffer(String.valueOf(year)).append("-").append((month < 10 ? "0" : "")
                    ).append(month).append("-").append(day < 10 ? "0" : "").append(day).toString();
                    //校验所选时间是否在允许范围内
                    if (!isTimeOk())
                        return;
                    // Reached only when the date passed; a rejected date is already stored in
                    // handelTime but is neither shown nor submitted.
                    optv_time.getRightTv().setText(handelTime);
                }
            });
        }
    }

    /**
     * Shows a toast naming the label from setExtTimeStr when the check fails.
     */
    public boolean isTimeOk() {
        if (!isTimeOk(currentTime, handelTime, pushTime)) {
            AbToast.show(String.format(BaseLibConfig.getString(R.string.tb_apply_time_hint), limitTime));
            return false;
        }
        return true;
    }

    private boolean isTimeOk(String currentTime, String handelTime, String pushTime) {
        boolean isok = true;
        SimpleDateFormat sf;
        sf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Accepts any day from the pushTime date through currentTime, both ends included,
            // because each value is parsed to midnight of its day.
            if (sf.parse(currentTime).getTime() < sf.parse(handelTime).getTime()) {
                return false;
            } else if (sf.parse(handelTime).getTime() < sf.parse(pushTime.split(" +")[0]).getTime()) {
                return false;
            }
        } catch (Exception e) {
            // Any parse failure, including a null bound, counts as out of range.
            isok = false;
        }
        return isok;
    }

    /**
     * 获取看房时间
     */
    private String getVisitTime() {
        // Reads the shown text rather than handelTime, so only the default or a date that passed
        // the check ends up here.
        String bizTime = optv_time.getRightTv().getText().toString().trim();
        String visit_bizTime = "";
        visit_bizTime += bizTime;
        return visit_bizTime;
    }

    public boolean addDataToPostBean(SubmitApplyPostBean postBean) {
        if (AbPreconditions.checkNotNullRetureBoolean(postBean)) {
            postBean.setBizTime(getVisitTime());
            return true;
        } else {
            return false;
        }
    }

}
