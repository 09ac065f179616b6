/*
 * Builds the header of an order apply detail screen with the customer and building names, an agent
 * company line, a phone number and a call icon. The host calls createView with an Activity, then
 * setData and setPhones, which store the state the click handler reads later. Tapping the company
 * row opens the order url in a web view, and tapping the call icon lists up to three numbers in a
 * bottom popup whose items open the dialer. addDataToPostBean copies the stored customer and
 * building ids into the submit bean.
 */
package com.kakao.topbroker.support.viewholder.orderapply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.bean.get.orderdetail.OrderDeatailBean;
import com.kakao.topbroker.bean.post.SubmitApplyPostBean;
import com.kakao.topbroker.bean.version6.AgentBuildingReception;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.customview.baseviewhold.BaseViewHoldModle;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.telnono.main.baseplatform.view.pop.IMActionPopupItem;
import com.telnono.main.baseplatform.view.pop.IMBottomPopup;

import java.util.List;

public class ApplyDetailHeader extends BaseViewHoldModle<String> implements View.OnClickListener {


    private Activity context;
    private IMBottomPopup buttomPhotoPopup;
    private TextView tvname;
    private TextView tvbuildingname;
    private int buildingId;
    private int customerId;
    private ImageView ivcustomercall;
    private TextView tvAgentCompanyName;
    private View rl_company;
    /**
     * Kept from setData so the company row click can read its url; when it is null or has no url,
     * the tap does nothing.
     */
    private OrderDeatailBean orderDeatailBean;
    private TextView tv_phone;
    private View ll_bottom;
    private ImageView iv_building_call;

    public interface PhoneCallBack {
        void clickPhone();
    }

    private PhoneCallBack callBack;

    @Override
    public View createView(Context context) {
        // Fails fast unless the context is an Activity, since the cast below and the later
        // startActivity calls need one.
        AbPreconditions.checkArgument(context instanceof Activity);
        this.context = (Activity) context;
        rootView = View.inflate(context, R.layout.head_of_applydetail, null);
        tvbuildingname = (TextView) AbViewUtil.findView(rootView, R.id.tv_building_name);
        tvname = (TextView) AbViewUtil.findView(rootView, R.id.tv_name);
        ivcustomercall = (ImageView) AbViewUtil.findView(rootView, R.id.iv_customer_call);
        rl_company = AbViewUtil.findView(rootView, R.id.rl_company);
        tv_phone = (TextView) AbViewUtil.findView(rootView, R.id.tv_phone);
        ll_bottom = AbViewUtil.findView(rootView, R.id.ll_bottom);
        iv_building_call = (ImageView) AbViewUtil.findView(rootView, R.id.iv_building_call);
        tvAgentCompanyName = (TextView) AbViewUtil.findView(rootView, R.id.tv_agent_company_name);
        // Only these two views get the click listener here; tv_phone gets it in setPhones, once
        // there is a phone to show.
        AbViewUtil.setOnclickLis(rl_company, this);
        AbViewUtil.setOnclickLis(ivcustomercall, this);
        return rootView;
    }

    public void setData(int customerId, String customername, String buildingName, int buildingId, OrderDeatailBean orderDeatailBean) {
        tvname.setText(customername);
        tvbuildingname.setText(buildingName);
        this.buildingId = buildingId;
        this.customerId = customerId;
        this.orderDeatailBean = orderDeatailBean;
        // The agent line needs a reception record whose company id is positive; a missing bean, a
        // missing record or an id of zero or less hides it.
        if (orderDeatailBean != null && orderDeatailBean.getBuildingReceptionVO() != null && orderDeatailBean.getBuildingReceptionVO().getAgentCompanyId() > 0) {
            tvAgentCompanyName.setVisibility(View.VISIBLE);
            AgentBuildingReception buildingReceptionVO = orderDeatailBean.getBuildingReceptionVO();
            StringBuilder sb = new StringBuilder();
            // Joins company name, a spaced bar, reception name and phone, so company A with
            // receptionist B and phone 123 reads "A  |  B  123"; a null part is appended as the
            // text null.
            sb.append(buildingReceptionVO.getAgentCompanyName()).append("  |  ")
                    .append(buildingReceptionVO.getReceptionName()).append("  ").append(buildingReceptionVO.getReceptionPhone());
            tvAgentCompanyName.setText(sb.toString());
        } else {
            tvAgentCompanyName.setVisibility(View.GONE);
        }
        // The arrow marks the company row as tappable, so it uses the same non-empty url test as
        // the click handler.
        boolean isShowArrowIcon = (orderDeatailBean != null && !TextUtils.isEmpty(orderDeatailBean.getUrl()));
        setRightArrow(isShowArrowIcon);
    }

    /**
     * Filled by setPhones; the popup and its item listener index into it by position 0 to 2.
     */
    private List<PhonesBean> phones;

    public void setPhones(List<PhonesBean> phones) {
        this.phones = phones;
        // With a null or empty list, the shown number and its listener stay as they were;
        // otherwise the first entry's visible number is shown.
        if (AbPreconditions.checkNotEmptyList(phones)) {
            tv_phone.setText(phones.get(0).getVisiablePhone());
            tv_phone.setOnClickListener(this);
        }

    }

    public void setCallBack(PhoneCallBack callBack) {
        this.callBack = callBack;
    }

    public void setBottom(boolean isShow) {
        ll_bottom.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setRightArrow(boolean isShow) {
        iv_building_call.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int i = view.getId();

        if (i == R.id.rl_company) {
            if (orderDeatailBean != null && !TextUtils.isEmpty(orderDeatailBean.getUrl())) {
                ActivityWebView.start(context, orderDeatailBean.getUrl(), "");
            }
            return;
        } else if (i == R.id.iv_customer_call) {
            if (AbPreconditions.checkNotEmptyList(phones)) {
                showSelectPhoto(view);
            }

        } else if (i != R.id.tv_phone) {
            // Any other view id stops here; only tv_phone and the call icon reach the callback.
            return;
        }
        if (AbPreconditions.checkNotEmptyList(phones)) {
            if (callBack != null) {
                callBack.clickPhone();
            }
        }

    }


    /**
     * 弹出可拨打的电话列表
     */
    protected void showSelectPhoto(View v) {
        // The popup is built once and reused; on later opens, cleanAction empties the earlier
        // items before they are added again.
        if (null == buttomPhotoPopup) {
            buttomPhotoPopup = new IMBottomPopup(context,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, mSexPopupClickLis);
        } else {
            buttomPhotoPopup.cleanAction();
        }
        if (AbPreconditions.checkNotEmptyList(phones)) {
            // Each of the first three phones becomes an item only when its visible number is
            // non-empty, and the item carries its list index as its value, so with three phones
            // whose second is empty the items carry 0 and 2.
            if (!TextUtils.isEmpty(phones.get(0).getVisiablePhone())) {
                buttomPhotoPopup
                        .addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + phones.get(0).getVisiablePhone() + "</font>"), false, 0, false));
            }
            if (phones.size() > 1 && !TextUtils.isEmpty(phones.get(1).getVisiablePhone())) {
                buttomPhotoPopup
                        .addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + phones.get(1).getVisiablePhone() + "</font>"), false, 1, false));
            }
            if (phones.size() > 2 && !TextUtils.isEmpty(phones.get(2).getVisiablePhone())) {
                buttomPhotoPopup
                        .addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + phones.get(2).getVisiablePhone() + "</font>"), false, 2, false));
            }
            buttomPhotoPopup
                    .setCancleBtn(Html.fromHtml("<font color =#333333>" + BaseLibConfig.getString(R.string.sys_cancel) + "</font>"));
            buttomPhotoPopup.showPop(v);
        }
    }


    /**
     * Maps a chosen item back to a phone by the index stored in its value; values outside 0 to 2
     * are ignored.
     */
    IMBottomPopup.OnPopupItemOnClickListener mSexPopupClickLis = new IMBottomPopup.OnPopupItemOnClickListener() {
        @Override
        public void onPopupItemClick(IMActionPopupItem item, int position) {
            switch (item.mItemValue) {
                case 0:
                    if (!TextUtils.isEmpty(phones.get(0).getVisiablePhone())) {
                        // ACTION_DIAL opens the dialer with the number filled in and leaves
                        // placing the call to the user.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phones.get(0).getVisiablePhone()));
                        context.startActivity(intent);
                    }
                    break;
                case 1:
                    if (!TextUtils.isEmpty(phones.get(1).getVisiablePhone())) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phones.get(1).getVisiablePhone()));
                        context.startActivity(intent);
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(phones.get(2).getVisiablePhone())) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phones.get(2).getVisiablePhone()));
                        context.startActivity(intent);
                    }
                    break;
            }
        }
    };

    public boolean addDataToPostBean(SubmitApplyPostBean postBean) {
        // Writes the ids saved by setData, which stay 0 if setData never ran; when the null check
        // fails, it writes nothing and returns false.
        if (AbPreconditions.checkNotNullRetureBoolean(postBean)) {
            postBean.setCustomerId(customerId);
            postBean.setBuildingId(buildingId);
            return true;
        } else {
            return false;
        }
    }
}
