/*
 * Renders the timeline of one order as rows of status name, time, description and a nested grid of
 * pictures. Any phone number found in a row's text becomes a tappable link that dials it.
 * Order-wide values come in through setters before use: the customer name, phones, building,
 * recommend id, the recent recommended type and a QrCodeBean. Together these decide which row
 * shows a QR icon and what onQrCodeClick puts into the visit popup. Taps on the QR icon are only
 * forwarded to the adapter listener; onQrCodeClick builds the QR payload and, when needed, first
 * runs a phone completion dialog and request.
 */
package com.kakao.topbroker.control.myorder.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.QrcodeScanBean;
import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.bean.get.QrCodeBean;
import com.kakao.topbroker.bean.get.orderdetail.DetailItemBean;
import com.kakao.topbroker.support.flavor.FlavorUtils;
import com.kakao.topbroker.support.utils.AbQrcodeVisitTools;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.control.mvpbase.activity.DialogBaseActivity;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.LocaleUtils;
import com.telnono.main.baseplatform.util.PhoneUtils;
import com.telnono.main.baseplatform.util.StringUtil;

import java.util.List;

public class OrderDetailAdapter extends CommonRecyclerviewAdapter<DetailItemBean> {
    private int recentRecommendedType = -1; //-1不存在  11 带看 81 驻扎

    private String customerName;//报备客户名字
    private List<PhonesBean> brokerCustomerPhone;//客户电话号码
    private int recommendId;//订单id
    private String buildingName;//楼栋名字

    /**
     * Taken from the constructor's context and used for resources, for dialing, and as the context
     * of the picture adapter.
     */
    private Activity activity;

    /**
     * Source of the QR payload; while it is null no QR icon is shown and onQrCodeClick returns at
     * once.
     */
    private QrCodeBean mQrCodeBean;


    public OrderDetailAdapter(Context context) {
        super(context, R.layout.item_order_layout);
        // The context must be an Activity, or this cast throws when the adapter is created.
        this.activity = (Activity) context;
    }

    public void setRecommendId(int recommendId) {
        this.recommendId = recommendId;
    }

    /**
     * @param customerName  报备客户名字
     * @param brokerCustomerPhone  客户电话号码
     * @param buildingName  楼栋名字
     */
    public void setParams (String customerName ,List<PhonesBean> brokerCustomerPhone , String buildingName){
        this.customerName = customerName;
        this.buildingName = buildingName;
        this.brokerCustomerPhone = brokerCustomerPhone;
    }

    public void setRecentRecommendedType(int recentRecommendedType) {
        this.recentRecommendedType = recentRecommendedType;
    }

    public void setQrCodeBean(QrCodeBean qrCodeBean) {
        mQrCodeBean = qrCodeBean;
    }

    @Override
    protected void convert(final ViewRecycleHolder holder, DetailItemBean entity, final int position) {
        TextView name = (TextView) holder.getView(R.id.tv_topic_name);
        TextView time = (TextView) holder.getView(R.id.tv_time);
        TextView tv_description = (TextView) holder.getView(R.id.tv_description);
        ImageView img_qrcode = (ImageView) holder.getView(R.id.iv_qrcode);
        RecyclerView xRecyclerView = (RecyclerView) holder.getView(R.id.xRecyclerView);
        View rl_desview = holder.getView(R.id.rl_desview);

        // A new picture adapter is built on every bind and attached to the row's grid, which has
        // three columns and does not scroll by itself.
        final OrderDetailPicsAdapter orderDetailPicsAdapter = new OrderDetailPicsAdapter(activity,entity.getPicUrlList());
        RecyclerBuild build = new RecyclerBuild(xRecyclerView);
        build.setGridLayoutNoScroll(3).bindAdapter(orderDetailPicsAdapter,false);
        // Picture captions are shown only for the status codes listed in showPicDesTextView.
        orderDetailPicsAdapter.setShowText(showPicDesTextView(entity.getStatusCode()));

        // The grid is hidden when the row has no pictures, so an empty grid takes no space.
        if (AbPreconditions.checkNotEmptyList(orderDetailPicsAdapter.getDatas()))
            xRecyclerView.setVisibility(View.VISIBLE);
        else
            xRecyclerView.setVisibility(View.GONE);


        img_qrcode.setTag(R.id.id_sort_select_tag , position);
        // The icon shows only with a QrCodeBean set and when the recent type equals this row's
        // status code, for codes 11 and 81 only; with type 11, only rows with status 11 get the
        // icon.
        setQrcodeIv(img_qrcode , mQrCodeBean ,
                (recentRecommendedType == 11 && entity.getStatusCode() == 11)
                        || (recentRecommendedType == 81 && entity.getStatusCode() == 81));
        img_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The adapter does not handle the tap itself; it passes the view id and the holder
                // to the registered listener, if there is one.
                if (getAdapterListener()!=null)
                    getAdapterListener().onclick(R.id.iv_qrcode , holder);

            }
        });

        setTopText(name,entity.getStatusName(),entity.getStatusCode());

        SpannableString builder = new SpannableString(entity.getInfo());

        // When getMobile finds a number in the info text, that number becomes a link styled in
        // color_0091e8 without underline, and tapping it calls PhoneUtils.CallPhone.
        final String phone = StringUtil.getMobile(entity.getInfo());
        if (phone!=null){
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(activity.getResources().getColor(R.color.color_0091e8));
                    ds.setUnderlineText(false);
                }

                @Override
                @Instrumented
                public void onClick(View widget) {
                    VdsAgent.onClick(this, widget);
                    PhoneUtils.CallPhone(activity, phone);
                }
            };
            // The span uses the first place the number occurs in the text.
            builder.setSpan(clickableSpan, entity.getInfo().indexOf(phone),entity.getInfo().indexOf(phone)+phone.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        tv_description.setText(builder);
        // LinkMovementMethod is what lets the ClickableSpan receive taps inside the TextView.
        tv_description.setMovementMethod(LinkMovementMethod.getInstance());

        // The whole description block is hidden only when the row has neither pictures nor text;
        // with pictures but no text, the block stays and only the text view is hidden.
        if (!(AbPreconditions.checkNotEmptyList(entity.getPicUrlList())) && TextUtils.isEmpty(entity.getInfo()))
            rl_desview.setVisibility(View.GONE);
        else{
            rl_desview.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(entity.getInfo()))
                tv_description.setVisibility(View.GONE);
            else
                tv_description.setVisibility(View.VISIBLE);
        }


        // If the time cannot be formatted, the row shows an empty time and the bind carries on.
        try {
            time.setText(LocaleUtils.getCurrentTime(entity.getCreateTime(),"yyyy/MM/dd HH:mm"));
        } catch (Exception e) {
            time.setText("");
            e.printStackTrace();
        }

    }

    private boolean showPicDesTextView(int statusCode) {
        // Captions are enabled for these six codes only.
        return (statusCode ==22 || statusCode ==32 || statusCode == 42 || statusCode == 52 || statusCode ==62 || statusCode ==72);
    }

    private void setTopText(TextView name, String statusName, int statusCode) {
        name.setText(statusName);
        // The color comes from AbQrcodeVisitTools for the status code, with -1 as its second
        // argument.
        name.setTextColor(activity.getResources().getColor(AbQrcodeVisitTools.getOperationCodeColor(statusCode,-1)));
    }

    private void setQrcodeIv(ImageView img_qrcode , QrCodeBean qrCodeBean , boolean needShowQrcode){
        // The icon needs both a loaded QrCodeBean and the caller's match result.
        if (qrCodeBean != null && needShowQrcode){
            img_qrcode.setVisibility(View.VISIBLE);
        } else {
            img_qrcode.setVisibility(View.GONE);
        }
    }

    /**
     *
     * @param position 要扫码 所在的内容的position
     * @param callBack 扫码回调 用于更新扫码状态
     */
    public void onQrCodeClick(final int position ,final ACallBack callBack ,  final View v) {
        // Builds the QR payload from mQrCodeBean and opens the visit popup for the row at
        // position. If the first phone needs completing and the channel config asks for it, a
        // completion dialog and request come first. Every exception in this method is caught and
        // printed here.
        try {
            if (mQrCodeBean == null)
                return;

            // The position is checked against the item count before it is used to read that row's
            // status name.
            AbPreconditions.checkPositionIndex(position,getItemCount());

            QrcodeScanBean qrcodeScanBean = new QrcodeScanBean();
            qrcodeScanBean.setF_BuildingKid(mQrCodeBean.getBuildingId()+"");
            qrcodeScanBean.setF_WeiXinBrokerKid(mQrCodeBean.getWeiXinBrokerId()+"");
            qrcodeScanBean.setKid(String.valueOf(mQrCodeBean.getkId()));
            qrcodeScanBean.setType(String.valueOf(mQrCodeBean .getType()));

            // The default payload is the JSON of the building id, broker id, kid and type, each
            // turned into a string.
            String qrCodeContent = "" + AbJsonParseUtils.getJsonString(qrcodeScanBean);

            // When getIsBgyCustomer is 1, the payload is the QR string from the server instead; if
            // that string is empty, a hint is shown and nothing opens.
            if (mQrCodeBean.getIsBgyCustomer() == 1) {
                qrCodeContent = mQrCodeBean.getQrCode();
                if(com.kakao.club.util.StringUtil.isNull(qrCodeContent)) {
                    AbToast.show(R.string.tb_bgy_hint);
                    return;
                }
            }

            // A final copy is made so the anonymous callbacks below can capture it.
            final String qrCodeJson = qrCodeContent;
            // Nothing opens when the customer has no phones.
            if(AbPreconditions.checkNotEmptyList(brokerCustomerPhone)){
                final String subPhone = "" + brokerCustomerPhone.get(0).getSubfixOfPhone();
                // The dialog appears only when the first phone reports isNeedCompletePhone and the
                // channel config also asks for completion; if either is false, the popup opens
                // directly.
                if (brokerCustomerPhone.get(0).isNeedCompletePhone()
                        && FlavorUtils.getInstance().getChannelConfig().needCompletePhoneLook()) {// 到访补全手机号码弹框显示
                    AbQrcodeVisitTools.showCompileMobilePhoneDialog(new ACallBack() {
                        @Override
                        public void onSuccess() {
                            // The request sends the stored suffix, a space, then the value
                            // returned by the dialog callback's getData().
                            AbQrcodeVisitTools.completePhone(recommendId,
                                    subPhone + " " + getData(),
                                    (DialogBaseActivity) mContext,
                                    new NetSubscriber<Boolean>(((DialogBaseActivity) mContext).netWorkLoading) {
                                                @Override
                                                public void onNext(KKHttpResult<Boolean> baseBean) {
                                                    // After a true result, the stored phone is replaced,
                                                    // callBack runs, and the rows are redrawn. The popup
                                                    // then opens with the newly visible phone. A false
                                                    // result only shows the server message.
                                                    if (baseBean.getData()) {
                                                        //成功后，更新已补全标志
                                                        brokerCustomerPhone.get(0).replaceRealPhone(String.valueOf(getData()));
                                                        //打开扫码框
                                                        if (AbPreconditions.checkNotNullRetureBoolean(callBack))
                                                            callBack.onSuccess();
                                                        notifyDataSetChanged();
                                                        AbQrcodeVisitTools.showQrcodeVisitPop((Activity) mContext,recommendId,customerName,brokerCustomerPhone.get(0).getVisiablePhone(),buildingName,getDatas().get(position).getStatusName(),qrCodeJson,v);

                                                    } else {
                                                        AbToast.show(baseBean.getMessage());
                                                    }
                                                }
                                            });
                                }

                        @Override
                        public void onError(String errorMsg) {

                                }
                            }, (Activity) mContext, brokerCustomerPhone.get(0));
                } else {
                    // No completion needed: the popup opens with the phone as it is currently
                    // visible.
                    AbQrcodeVisitTools.showQrcodeVisitPop((Activity) mContext, recommendId, customerName, brokerCustomerPhone.get(0).getVisiablePhone(), buildingName, getDatas().get(position).getStatusName(), qrCodeJson, v);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
