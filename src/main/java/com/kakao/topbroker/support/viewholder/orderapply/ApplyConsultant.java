/*
 * Shows a consultant's name and phone and keeps the consultant id for submission. createView must
 * run first. setData then fills the two option rows and stores the id, and addDataToPostBean
 * copies that id into a SubmitApplyPostBean.
 */
package com.kakao.topbroker.support.viewholder.orderapply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.common.component.optionview.OptionsView;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.ConsultantBean;
import com.kakao.topbroker.bean.post.SubmitApplyPostBean;
import com.dorvono.dorvono.customview.baseviewhold.BaseViewHoldModle;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbViewUtil;

/**
 * 所属置业顾问
 */

public class ApplyConsultant extends BaseViewHoldModle<String> {
    private OptionsView optv_consultant_name, optv_consultant_phone;
    /**
     * Stays 0 until setData receives a non-null bean. addDataToPostBean sends the value either
     * way.
     */
    private int consultantId;

    @Override
    public View createView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.apply_belong_holder, null);
        optv_consultant_name = (OptionsView) AbViewUtil.findView(rootView, R.id.optv_consultant_name);
        optv_consultant_phone = (OptionsView) AbViewUtil.findView(rootView, R.id.optv_consultant_phone);
        return rootView;
    }

    public void setData(ConsultantBean consultantBean) {
        // A null bean leaves both the stored id and the displayed text unchanged.
        if (AbPreconditions.checkNotNullRetureBoolean(consultantBean)) {
            consultantId = consultantBean.getConsultantId();
            optv_consultant_name.getRightTv().setText(consultantBean.getConsultantName());
            optv_consultant_phone.getRightTv().setText(consultantBean.getPhone());
        }
    }

    /**
     * Returns false only for a null bean. The id is copied without any check.
     */
    public boolean addDataToPostBean(SubmitApplyPostBean bean) {
        if (AbPreconditions.checkNotNullRetureBoolean(bean)) {
            bean.setConsultantId(consultantId);
            return true;
        } else return false;
    }

}
