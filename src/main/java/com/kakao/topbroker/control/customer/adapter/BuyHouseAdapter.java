/*
 * Lists a customer's purchase orders in a ListView and can fold the list down to a fixed number of
 * rows. convert fills each row and stores its position as a tag on the three clickable views; one
 * shared listener reads that tag back and, by view id, either shows a visit QR code, opens an
 * application screen or opens the order's detail page. Before the QR code is shown, a phone number
 * that needs completing can be sent to the server first, and the row's phone is updated only if
 * the server accepts it. The customer name from setCustomerNam is shared by the QR popup and the
 * application screen.
 */
package com.kakao.topbroker.control.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.support.utils.AbCommonCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.util.StringUtil;
import com.kakao.second.cooperation.CooperationDetailActivity;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.app.QrcodeScanBean;
import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.bean.get.QrCodeBean;
import com.kakao.topbroker.bean.get.customdetail.OrderListBean;
import com.kakao.topbroker.control.myorder.activity.ActGotoApplication;
import com.kakao.topbroker.control.myorder.activity.ActOrderDetail;
import com.kakao.topbroker.support.flavor.FlavorUtils;
import com.kakao.topbroker.support.utils.AbQrcodeVisitTools;
import com.kakao.topbroker.utils.ConfigMe;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.intentbuild.AbIntentBuilder;
import com.dorvono.rxlibui.component.superadapter.baseadapter.CommonBaseAdapter;
import com.dorvono.rxlibui.component.superadapter.baseadapter.ViewBaseHolder;
import com.dorvono.rxlibui.control.mvpbase.activity.DialogBaseActivity;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.LocaleUtils;

import java.util.ArrayList;

/**
 * Desc:求购列表的adapter
 */
public class BuyHouseAdapter extends CommonBaseAdapter<OrderListBean> {
    /**
     * Stays null until setCustomerNam is called; it is passed as the user name to the QR popup and
     * as the "customerName" extra.
     */
    private String customerNam;
    /**
     * Number of rows kept visible while the list is folded.
     */
    private int limitShowCount = 2;
    /**
     * Folding takes effect only through getCount, and only when there are more orders than
     * limitShowCount.
     */
    private boolean hideList = false;

    public void setCustomerNam(String customerNam) {
        this.customerNam = customerNam;
    }

    public BuyHouseAdapter(Context context) {
        super(context, R.layout.item_list_buyhouse_demand);
    }

    public boolean isHideList() {
        return hideList;
    }

    /**
     * The redraw makes the ListView ask getCount again, which is how the row count changes.
     */
    public void setHideList(boolean hide) {
        this.hideList = hide;
        notifyDataSetChanged();

    }

    /**
     * Uses the full size from super.getCount, so the answer is the same whether or not the list is
     * folded: three orders give true, two give false.
     */
    public boolean showHideOrShowView() {
        return super.getCount() > limitShowCount;

    }

    @Override
    public int getCount() {
        // With five orders, folding shows two rows and unfolding shows all five; with one order,
        // folding still shows one.
        if (super.getCount() > limitShowCount && hideList) {
            return limitShowCount;
        } else {
            return super.getCount();
        }
    }

    @Override
    protected void convert(ViewBaseHolder holder, OrderListBean orderListBean, int position) {
        View view_root_layout = holder.getView(R.id.item_rootview);

        TextView name = (TextView) holder.getView(R.id.tv_buy_house_name);
        TextView cooperation_ico = (TextView) holder.getView(R.id.tv_cooperation_ico);
        TextView type = (TextView) holder.getView(R.id.tv_buy_house_type);
        TextView time = (TextView) holder.getView(R.id.tv_buy_house_time);

        ImageView qrcode = (ImageView) holder.getView(R.id.iv_buy_house_qrcode);
        TextView bring = (TextView) holder.getView(R.id.tv_buy_house_bring);
        name.setText(orderListBean.getTitle());
        cooperation_ico.setText(orderListBean.getBusinessName());
        // The shared mClickLis has no other link to the data, so each of the three clickable views
        // carries its row position under the same tag key; rebinding a recycled view overwrites
        // the tag.
        qrcode.setTag(R.id.id_sort_select_tag, position);
        bring.setTag(R.id.id_sort_select_tag, position);
        view_root_layout.setTag(R.id.id_sort_select_tag, position);
        // The bring button appears only for status codes 22, 29, 32 and 39, the same codes the
        // click handler routes to the application screen.
        OnVisitBtnclick(orderListBean.getStatusCode(), bring);
        AbViewUtil.setOnclickLis(qrcode, mClickLis);
        AbViewUtil.setOnclickLis(bring, mClickLis);
        type.setText(orderListBean.getStatusName());
        time.setText(LocaleUtils.getCurrentTime(orderListBean.getUpdateTime(), "MM-dd HH:mm"));
        // The QR icon set below is visible only for status codes 11 and 81, so its click path runs
        // only for those rows.
        AbViewUtil.setOnclickLis(view_root_layout, mClickLis);
        //设置数据
        qrcode.setVisibility(
                orderListBean.getStatusCode() == 11 ||
                        orderListBean.getStatusCode() == 81
                        ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads the recommend id, the first phone's visible number, the title and the status name from
     * the row at position, and passes them with customerNam, the QR payload and the tapped view to
     * the popup.
     */
    private void showQrCode(int position, String qrcodeJson, View qrcode) {
        AbQrcodeVisitTools.showQrcodeVisitPop((Activity) mContext, getList().get(position).getRecommendId()//recommendId
                , customerNam, //用户名称
                getList().get(position).getCustomerPhoneList().get(0).getVisiablePhone(), // 看客电话
                getList().get(position).getTitle(), //楼盘名称
                getList().get(position).getStatusName(), qrcodeJson, qrcode);
    }

    /**
     * A single listener for every row: it dispatches on the view id and finds the row through the
     * position tag set in convert.
     */
    private View.OnClickListener mClickLis = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(final View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.iv_buy_house_qrcode:
                    // A view without a position tag is ignored; a tag that does not parse becomes
                    // -1 through the default of toInt.
                    if (AbPreconditions.checkNotNullRetureBoolean(v.getTag(R.id.id_sort_select_tag))) {
                        final int position = AbStringUtils.toInt(v.getTag(R.id.id_sort_select_tag).toString(), -1);
                        try {
                            // All of this path runs inside the try, so any exception thrown here
                            // is printed and the tap does nothing; a row without a QR code bean
                            // also does nothing.
                            QrCodeBean qrCode = getList().get(position).getQrCode();
                            if (qrCode == null) {
                                return;
                            }
                            AbPreconditions.checkPositionIndex(position, getCount());

                            // Prefix of the first phone, later joined with the digits typed into
                            // the completion dialog.
                            final String phonePrefix = (getList().get(position).getCustomerPhoneList().get(0)).getSubfixOfPhone() + "";
                            // The default payload is the QR code bean's building, broker, kid and
                            // type values, each turned into a string and serialized to JSON.
                            QrcodeScanBean qrcodeScanBean = new QrcodeScanBean();
                            qrcodeScanBean.setF_BuildingKid(qrCode.getBuildingId() + "");
                            qrcodeScanBean.setF_WeiXinBrokerKid(qrCode.getWeiXinBrokerId() + "");
                            qrcodeScanBean.setKid(qrCode.getkId() + "");
                            qrcodeScanBean.setType(qrCode.getType() + "");
                            // Appending "" turns a null result from getJsonString into the text
                            // "null".
                            String json = AbJsonParseUtils.getJsonString(qrcodeScanBean) + "";
                            // When getIsBgyCustomer is 1, the server-supplied QR string replaces
                            // the JSON payload, and an empty one shows a hint toast and stops.
                            if (qrCode.getIsBgyCustomer() == 1) {
                                json = qrCode.getQrCode();
                                if (StringUtil.isNull(json)) {
                                    AbToast.show(R.string.tb_bgy_hint);
                                    return;
                                }
                            }

                            // Final copy so the anonymous callbacks below can capture the chosen
                            // payload.
                            final String qrcodeJson = json;

                            // Nothing is shown when the phone list is empty; otherwise the
                            // completion dialog is needed only if the first phone asks for it and
                            // the channel config requires it.
                            if (AbPreconditions.checkNotEmptyList(getList().get(position).getCustomerPhoneList())) {
                                //处理补全手机号
                                if (getList().get(position).getCustomerPhoneList().get(0).isNeedCompletePhone() && FlavorUtils.getInstance().getChannelConfig().needCompletePhoneLook()) {

                                    AbQrcodeVisitTools.showCompileMobilePhoneDialog(new ACallBack() {
                                        @Override
                                        public void onSuccess() {

                                            // The full number sent is phonePrefix, one space, then
                                            // getData(), for the row's recommend id; the network
                                            // loading indicator comes from the hosting
                                            // DialogBaseActivity.
                                            AbQrcodeVisitTools.completePhone(getList().get(position).getRecommendId(),
                                                    phonePrefix + ' ' + getData(), (DialogBaseActivity) mContext,
                                                    new NetSubscriber<Boolean>(((DialogBaseActivity) mContext).netWorkLoading) {
                                                        @Override
                                                        public void onNext(KKHttpResult<Boolean> result) {
                                                            // Only a true result updates the first phone with
                                                            // the completed number, redraws the list and opens
                                                            // the QR popup; otherwise the server message is
                                                            // shown as a toast.
                                                            if (result.getData()) {
                                                                getList().get(position).getCustomerPhoneList().get(0).replaceRealPhone(getData() + "");
                                                                notifyDataSetChanged();
                                                                showQrCode(position, qrcodeJson, v);
                                                            } else {
                                                                AbToast.show(result.getMessage());
                                                            }
                                                        }
                                                    });
                                        }

                                        // A dialog error is ignored, so no QR code is shown.
                                        @Override
                                        public void onError(final String message) {

                                        }
                                    }, (Activity) mContext, getList().get(position).getCustomerPhoneList().get(0));
                                } else {
                                    showQrCode(position, qrcodeJson, v);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case R.id.tv_buy_house_bring:
                    int position = AbStringUtils.toInt(v.getTag(R.id.id_sort_select_tag).toString(), -1);
                    int goToApplicationFrom = -1;
                    // Status 22 or 29 opens the application screen with dataType "1", and 32 or 39
                    // with "2"; any other code leaves -1 and the tap does nothing.
                    switch (getList().get(position).getStatusCode()) {
                        case 22:
                        case 29:
                            goToApplicationFrom = 1;
                            break;
                        case 32:
                        case 39:
                            goToApplicationFrom = 2;
                            break;
                    }
                    if (goToApplicationFrom > 0) {
                        // orderNo is sent as a long parsed from its string, customerName is the
                        // adapter's customerNam, and currentTime comes from
                        // AbCommonCenter.getServerSystemTime().
                        AbIntentBuilder builder = new AbIntentBuilder().context(mContext).activity(ActGotoApplication.class)
                                .extra("dataType", String.valueOf(goToApplicationFrom))
                                .extra("orderNo", AbStringUtils.toLong(getList().get(position).getOrderNo()))
                                .extra("recommendId", getList().get(position).getRecommendId())
                                .extra("customerId", getList().get(position).getCustomerId())
                                .extra("customerName", customerNam)
                                .extra("bulidName", getList().get(position).getTitle())
                                .extra("buildingId", getList().get(position).getBuildingId())
                                .extra("isComeLook", getList().get(position).getIsComeLook())
                                .extra("pushTime", getList().get(position).getUpdateTime())
                                .extra("currentTime", AbCommonCenter.getServerSystemTime());
                        // The phone list is attached only when it is not empty, and the cast needs
                        // the list to be an ArrayList at runtime.
                        if (AbPreconditions.checkNotEmptyList(getList().get(position).getCustomerPhoneList())) {
                            builder.extraSerializableList("PhonesBean", (ArrayList<PhonesBean>) getList().get(position).getCustomerPhoneList());
                        }
                        // The intent is started through KJActivityManager with the adapter's
                        // context as the Activity.
                        KJActivityManager.create().goTo((Activity) mContext, builder.build());

                    }
                    break;
                case R.id.item_rootview:
                    // Taps on the row body open a detail page chosen by the order's business code;
                    // a row without a position tag is ignored.
                    if (AbPreconditions.checkNotNullRetureBoolean(v.getTag(R.id.id_sort_select_tag))) {
                        int position_root = AbStringUtils.toInt(v.getTag(R.id.id_sort_select_tag).toString(), -1);
                        OrderListBean bean = getList().get(position_root);
                        Intent intent = new Intent();
                        // Codes 1 and 5 open the same order detail screen; any code outside 1 to 5
                        // does nothing.
                        switch (bean.getBusinessCode()) {
                            case 1:
                                ActOrderDetail.startActOrderDetail(mContext, String.valueOf(bean.getOrderNo()));
                                break;
                            case 2:
                                // Cooperation details need a numeric demand id; an orderNo that is
                                // not a number is printed and nothing opens.
                                try {
                                    CooperationDetailActivity.startSelfWithDemandId(mContext, Long.parseLong(bean.getOrderNo()));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 3://装修工单
                                // Codes 3 and 4 both open a web view with the same title, but 3
                                // appends the order number as "?ID=" to the decoration detail URL,
                                // while 4 appends it as "?businessNumber=" to the other order URL.
                                intent.setClass(mContext, ActivityWebView.class);
                                intent.putExtra("title", BaseLibConfig.getString(R.string.sfd_home_title));
                                intent.putExtra("url", ConfigMe.getInstance().decorationDetail + "?ID=" + bean.getOrderNo());
                                mContext.startActivity(intent);
                                break;
                            case 4:
                                intent.setClass(mContext, ActivityWebView.class);
                                intent.putExtra("title", BaseLibConfig.getString(R.string.sfd_home_title));
                                intent.putExtra("url", ConfigMe.getInstance().sfdOrderUrl + "?businessNumber=" + bean.getOrderNo());
                                mContext.startActivity(intent);
                                break;
                            case 5:
                                ActOrderDetail.startActOrderDetail(mContext, String.valueOf(bean.getOrderNo()));
                                break;
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 根据状态处理按钮显示
     */
    private void OnVisitBtnclick(int code, View status) {
        // Hidden by default so a recycled row never keeps a visible button from an earlier status.
        switch (code) {
            case 22:
            case 29:
            case 32:
            case 39:
                status.setVisibility(View.VISIBLE);
                break;
            default:
                status.setVisibility(View.GONE);
                break;
        }
    }


}
