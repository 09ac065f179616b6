/*
 * Binds each customer list item to a row showing avatar, level tag, first phone, gender-aware
 * name, unread IM badge and a follow-up status line, and wires the row's tap actions. The search
 * keyword from setKeyWord is shared by every row and is painted blue in the name and phone only
 * when the adapter was built with an explicit layout. Tapping the row opens customer detail, the
 * chat area opens IM for hired clients, and the phone area either lists the customer's phones in a
 * reused bottom popup or fetches a number from TestApi and confirms it in a dialog before dialing.
 * Click handlers subtract headCount from the adapter position, so popups index the data list
 * directly. The context must be an Activity, and the network paths also need a DialogBaseActivity.
 */
package com.kakao.topbroker.control.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.common.support.utils.KKBeanTagMeasUtils;
import com.common.support.utils.KKGlideImageLoader;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.CustomerListItemBean;
import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.control.customer.activity.ActivityCustomerDetail;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.support.utils.AbKKUnReadImCount;
import com.kakao.topbroker.support.utils.AbNameAndGenderUtils;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbDateUtil;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.readpoint.BadgeTextView;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.control.mvpbase.activity.DialogBaseActivity;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.view.pop.IMActionPopupItem;
import com.telnono.main.baseplatform.view.pop.IMBottomPopup;
import com.obratro.im.activity.IMActivity;
import com.obratro.im.db.HxToNimDao;

import rx.Observable;

public class MyCustomerAdapter extends CommonRecyclerviewAdapter<CustomerListItemBean> {

    /**
     * Created from the context cast to Activity, so either constructor fails with
     * ClassCastException for a non-Activity context.
     */
    private KKGlideImageLoader glideImageloader;
    /**
     * Search term shared by all rows; null or empty turns highlighting off in setBlutText.
     */
    private String keyWord;

    /**
     * Set by the constructor used: highlighting is on only for the variant that takes a custom
     * layout.
     */
    private boolean needBlueText = false;

    /**
     * Default item_mycustomer layout with keyword highlighting off.
     */
    public MyCustomerAdapter(Context context) {
        super(context, R.layout.item_mycustomer);
        glideImageloader = new KKGlideImageLoader((Activity) context);
        needBlueText = false;
    }

    /**
     * Caller-supplied layout with keyword highlighting on.
     */
    public MyCustomerAdapter(Context context, @LayoutRes int layoutId) {
        super(context, layoutId);
        glideImageloader = new KKGlideImageLoader((Activity) context);
        needBlueText = true;
    }


    /**
     * Rebinds every row so the new keyword's highlight is applied at once.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewRecycleHolder holder, final CustomerListItemBean item, final int position) {
        final ImageView img_pic = holder.getView(R.id.img_pic);        //客户头像
        final ImageView img_from_c = holder.getView(R.id.img_from_c);
        TextView tv_customer_name = holder.getView(R.id.tv_customer_name);
        TextView tv_level = holder.getView(R.id.tv_level);
        TextView tv_phone = holder.getView(R.id.tv_phone);
        TextView tv_sysclock = holder.getView(R.id.tv_sysclock);
        // Maps the adapter position to the data index; e.g. with one header, adapter position 3
        // becomes data index 2.
        final int realPosition = position - headCount;

        BadgeTextView btvNumberTv = holder.getView(R.id.btv_numberTv);
        // The chat entry needs both a positive client id and the hired flag; the same test
        // controls img_from_c below.
        if (item.getClientId() > 0 && item.isIsHired()) {
            holder.getView(R.id.rl_chat).setVisibility(View.VISIBLE);
            AbViewUtil.setOnclickLis(holder.getView(R.id.rl_chat), new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Without an IM uid the chat cannot open, so the user gets a toast and nothing
                    // is launched.
                    if (TextUtils.isEmpty(item.getClientNimUid())) {
                        AbToast.show(R.string.tb_im_account_error);
                        return;
                    }

                    // The uid mapping is stored before IMActivity is launched.
                    HxToNimDao.saveAndUpdate(item.getClientNimUid(), item.getClientEasemob(), item.isClientActiveNimKber());
                    // Passes the first phone, or an empty string when the customer has no phones.
                    String firstPhone = AbPreconditions.checkNotEmptyList(item.getBrokerCustomerPhone()) ? item.getBrokerCustomerPhone().get(0).getPhone() : "";
                    IMActivity.launch(mContext, item.getClientNimUid(), item.getClientId(), firstPhone, item.getGroupName(), 0);
                }
            });
        } else {
            // INVISIBLE keeps the row's layout space. The listener is cleared because holders are
            // recycled, and a reused row would otherwise keep the previous item's chat handler.
            holder.getView(R.id.rl_chat).setVisibility(View.INVISIBLE);
            holder.getView(R.id.rl_chat).setOnClickListener(null);
        }

        ImageView iv_callphone = holder.getView(R.id.iv_callphone);       //打电话按钮
        // This controls only the icon; the ll_callphone click handler below is set for every row
        // regardless.
        if (AbPreconditions.checkNotEmptyList(item.getBrokerCustomerPhone())) {
            iv_callphone.setVisibility(View.VISIBLE);
        } else {
            iv_callphone.setVisibility(View.INVISIBLE);
        }


        AbViewUtil.setOnclickLis(holder.getView(R.id.ll_callphone), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //如果号码包含的不是不是阿里拨号的
                if (AbPreconditions.checkNotEmptyList(item.getBrokerCustomerPhone()) && !item.getBrokerCustomerPhone().get(0).getPhone().contains("*")) {
                    // Used when the first phone has no asterisk. Otherwise a positive client id
                    // requests a number through getALiCall, and with neither the popup path runs,
                    // which returns without showing anything when the phone list is empty.
                    showSelectPhones(v, realPosition);
                } else if (item.getClientId() > 0) {
                    getALiCall(item.getClientId(), item.getCustomerName()); //获取阿里拨号
                } else {
                    showSelectPhones(v, realPosition);
                }
            }
        });


        // Tapping anywhere else on the row opens the detail screen by customer id.
        AbViewUtil.setOnclickLis(holder.getConvertView(), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ActivityCustomerDetail.startCustomerDetailAct((Activity) mContext, item.getCustomerId());
            }
        });


        // A gender value of 2 is passed as the boolean flag to the head-image loader.
        glideImageloader.displayImageGlideHead(item.getPicUrl(), item.getGender() == 2, img_pic);

        if (item.getClientId() > 0 && item.isIsHired()) {
            img_from_c.setVisibility(View.VISIBLE);
        } else {
            img_from_c.setVisibility(View.GONE);
        }

        // A positive level is shown as its letter form in the level format; zero or less hides the
        // tag but keeps its space.
        if (item.getLevel() > 0) {
            tv_level.setVisibility(View.VISIBLE);
            tv_level.setText(String.format(BaseLibConfig.getString(R.string.tb_level_format), KKBeanTagMeasUtils.getInstance().getLetterLevel(item.getLevel())));
        } else {
            tv_level.setVisibility(View.INVISIBLE);
        }

        // Only the first phone's visible form is displayed, with the keyword highlighted when
        // enabled.
        if (AbPreconditions.checkNotEmptyList(item.getBrokerCustomerPhone())) {
            tv_phone.setVisibility(View.VISIBLE);
            setBlutText(item.getBrokerCustomerPhone().get(0).getVisiablePhone(), keyWord, tv_phone);
        } else {
            tv_phone.setVisibility(View.INVISIBLE);
        }

        setName(item, tv_customer_name);

        setTipTest(item, tv_sysclock);

        // Updates the unread-message badge from the client's IM uid.
        AbKKUnReadImCount.setUnReadBridgeTextView(item.getClientNimUid(), btvNumberTv);

    }

    /**
     * A single popup is shared across all rows. It is created lazily and refilled on each use.
     */
    private IMBottomPopup buttomPhonesPopup; //拨号底部弹窗

    /**
     * Returns silently when realPosition is outside the data list or the customer has no phones.
     * Otherwise it shows one popup entry per phone and opens the dialer for the chosen one.
     */
    protected void showSelectPhones(View view, final int realPosition) {
        if (!AbPreconditions.checkElementIndexReturnBoolean(realPosition, getDatas().size())) {
            return;
        }
        if (!AbPreconditions.checkNotEmptyList(getDatas().get(realPosition).getBrokerCustomerPhone())) {
            return;
        }

        IMBottomPopup.OnPopupItemOnClickListener poplistener = new IMBottomPopup.OnPopupItemOnClickListener() {
            @Override
            public void onPopupItemClick(IMActionPopupItem item, int position) {
                // mItemValue is the phone index i assigned in the loop below, so case n dials the
                // n-th phone. Only values 0, 1 and 2 have a case, and other values do nothing.
                // ACTION_DIAL opens the dialer prefilled without placing the call.
                switch (item.mItemValue) {
                    case 0:
                        if (!TextUtils.isEmpty(getDatas().get(realPosition).getBrokerCustomerPhone().get(0).getVisiablePhone())) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getDatas().get(realPosition).getBrokerCustomerPhone().get(0).getVisiablePhone()));
                            ((Activity) mContext).startActivity(intent);

                        }
                        break;
                    case 1:
                        if (!TextUtils.isEmpty(getDatas().get(realPosition).getBrokerCustomerPhone().get(1).getVisiablePhone())) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getDatas().get(realPosition).getBrokerCustomerPhone().get(1).getVisiablePhone()));
                            ((Activity) mContext).startActivity(intent);
                        }
                        break;
                    case 2:
                        if (!TextUtils.isEmpty(getDatas().get(realPosition).getBrokerCustomerPhone().get(2).getVisiablePhone())) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getDatas().get(realPosition).getBrokerCustomerPhone().get(2).getVisiablePhone()));
                            ((Activity) mContext).startActivity(intent);
                        }
                        break;
                }
            }
        };

        // On reuse, the listener is swapped for this row's and the old entries are cleared, so
        // phones from a previously tapped customer do not pile up.
        if (buttomPhonesPopup == null) {
            buttomPhonesPopup = new IMBottomPopup((Activity) mContext, -1, -1, poplistener);
        } else {
            buttomPhonesPopup.setItemOnClickListener(poplistener);
            buttomPhonesPopup.cleanAction();
        }

        // Each phone becomes an entry whose value is its index; e.g. two phones give entries
        // valued 0 and 1.
        for (int i = 0; i < getDatas().get(realPosition).getBrokerCustomerPhone().size(); i++) {
            IMActionPopupItem actionPopupItem = new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + getDatas().get(realPosition).getBrokerCustomerPhone().get(i).getVisiablePhone() + "</font>"), false, i, false);
            buttomPhonesPopup.addAction(actionPopupItem);
        }
        buttomPhonesPopup.setCancleBtn(Html.fromHtml("<font color =#333333>" + BaseLibConfig.getString(R.string.sys_cancel) + "</font>"));

        buttomPhonesPopup.showPop(view);

    }


    /**
     * Runs only when the context is a DialogBaseActivity, and otherwise does nothing. The request
     * is bound to the activity's destroy lifecycle and shows its netWorkLoading indicator while
     * pending.
     */
    private void getALiCall(int customerId, final String customerName) {

        final Observable ovb = TestApi.getInstance().getCustomerAliPhone(customerId);
        if (mContext instanceof DialogBaseActivity) {
            final DialogBaseActivity mDialogBaseActivity = (DialogBaseActivity) mContext;
            AbRxJavaUtils.toSubscribe(ovb, mDialogBaseActivity.bindToLifecycleDestroy(),
                    new NetSubscriber<String>(mDialogBaseActivity.netWorkLoading) {
                        @Override
                        public void onNext(final KKHttpResult<String> stringHttpResult) {
                            //调用阿里拨号

                            if (!TextUtils.isEmpty(stringHttpResult.getData())) {
                                // A non-empty returned number is shown as the dialog message, and
                                // confirming dials that same number.
                                final MaterialDialog mMaterialDialog = new MaterialDialog(mDialogBaseActivity);
                                mMaterialDialog.setTitle(String.format(BaseLibConfig.getString(R.string.tb_customer_call_ali), customerName))
                                        .setMessage(stringHttpResult.getData())
                                        .setPositiveButton(R.string.sys_affirm, new View.OnClickListener() {
                                            @Override
                                            @Instrumented
                                            public void onClick(View view) {
                                                VdsAgent.onClick(this, view);
                                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + stringHttpResult.getData()));
                                                mDialogBaseActivity.startActivity(intent);
                                                mMaterialDialog.dismiss();
                                            }
                                        }).setNegativeButton(R.string.sys_cancel,
                                        new View.OnClickListener() {
                                            @Override
                                            @Instrumented
                                            public void onClick(View view) {
                                                VdsAgent.onClick(this, view);
                                                mMaterialDialog.dismiss();
                                            }
                                        }).setCanceledOnTouchOutside(true).show();
                            } else {
                                // An empty result only shows a failure toast.
                                AbToast.show(R.string.tb_customer_call_ali_failed);
                            }

                        }
                    });
        }
    }

    /**
     * Shows the name decorated by gender through AbNameAndGenderUtils, highlighted when enabled.
     * An empty name clears the text so a recycled row drops its old value.
     */
    private void setName(CustomerListItemBean item, TextView nameTv) {

        if (!TextUtils.isEmpty(item.getCustomerName())) {
            setBlutText(AbNameAndGenderUtils.getCustomerGenderStr(item.getCustomerName(), item.getGender()), keyWord, nameTv);
        } else {
            nameTv.setText("");
        }
    }

    /**
     * 设置文字服务跟进数据
     */
    private void setTipTest(CustomerListItemBean item, TextView tv) {
        // Visibility and colour are reset on every bind because views are recycled; the branches
        // below then override them.
        tv.setVisibility(View.VISIBLE);
        tv.setTextColor(mContext.getResources().getColor(R.color.sys_grey_2));
        // Warning data takes precedence over operation data. Warn type 1 shows a red dot with the
        // warn date, and other positive warn types show the operate time with the latest-follow
        // text.
        if (item.getWarnType() > 0) {
            String date = item.getWarnDate();

            if (!TextUtils.isEmpty(date)) {
                date = AbDateUtil.getCurrentDataDes(date);
            }

            if (item.getWarnType() == 1) {
                tv.setTextColor(mContext.getResources().getColor(R.color.sys_red));
                tv.setText("● " + AbStringUtils.getLegitimateData(date, "") + " " + BaseLibConfig.getString(R.string.tb_look_expire_hint));
            } else {
                tv.setText(AbStringUtils.getLegitimateData(AbDateUtil.getCurrentDataDes(item.getOperateTime()), "") + " " + BaseLibConfig.getString(R.string.tb_follow_latest));
            }
        } else if (item.getOperateType() > 0) {
            // Each operate type prefixes the relative operate time. Type 1 adds the building name
            // cut to 16 characters with "..." plus the order status, type 2 the add-customer text,
            // and type 3 the latest-follow text.
            if (item.getOperateType() == 1) {

                tv.setText(AbStringUtils.getLegitimateData(AbDateUtil.getCurrentDataDes(item.getOperateTime()), "") + " " +
                        AbStringUtils.getLimitSubStr(item.getBuildingName(), 16, "...") + " " + item.getOrderStatus());

            } else if (item.getOperateType() == 2) {
                tv.setText(AbStringUtils.getLegitimateData(AbDateUtil.getCurrentDataDes(item.getOperateTime()), "") + " " + BaseLibConfig.getString(R.string.tb_add_customer));

            } else if (item.getOperateType() == 3) {
                tv.setText(AbStringUtils.getLegitimateData(AbDateUtil.getCurrentDataDes(item.getOperateTime()), "") + " " + BaseLibConfig.getString(R.string.tb_follow_latest));
            }
        } else if (item.getClientId() > 0 && !TextUtils.isEmpty(item.getClientNimUid())) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Casts mContext straight to DialogBaseActivity, so the context must be one. On a true result
     * it updates the cached phone first and then opens the customer detail screen.
     */
    private void updataCustomerPhone(final int tmpCustomerId, final int phoneIndex, final String tmpPhone, final int tmpPosition) {
        final Observable ovb = TestApi.getInstance().updataCustomerPhone(tmpCustomerId, phoneIndex, tmpPhone);
        AbRxJavaUtils.toSubscribe(ovb, ((DialogBaseActivity) mContext).bindToLifecycleDestroy(),
                new NetSubscriber<Boolean>(((DialogBaseActivity) mContext).netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<Boolean> booleanKKHttpResult) {
                        if (booleanKKHttpResult.getData()) {
                            resetCustomerPhone(tmpPosition, tmpCustomerId, tmpPhone);
                            ActivityCustomerDetail.startCustomerDetailAct((Activity) mContext, tmpCustomerId);
                        }
                    }
                });
    }

    /**
     * Updates the row only if the index is still valid and still holds the same customer, so a
     * list that changed during the request is not written to the wrong row. Only the first phone
     * is replaced.
     */
    private void resetCustomerPhone(int position, int customerId, String newPhone) {
        if (!AbPreconditions.checkElementIndexReturnBoolean(position, getDatas().size())) {
            return;
        }
        if (customerId != getDatas().get(position).getCustomerId()) {
            return;
        }

        getDatas().get(position).getBrokerCustomerPhone().get(0).replaceRealPhone(newPhone);
        notifyDataSetChanged();
    }


    /**
     * Text is set plainly when the keyword or text is empty or highlighting is off. Otherwise only
     * the first occurrence is coloured; e.g. "13800001234" with keyword "0000" gives startIndex 3
     * and a span over 3 to 7.
     */
    private void setBlutText(String str, String keyWord, TextView tv) {
        if (TextUtils.isEmpty(keyWord) || TextUtils.isEmpty(str) || !needBlueText) {
            tv.setText(str);
            return;
        }
        int startIndex = str.indexOf(keyWord);
        if (startIndex >= 0) {

            //创建一个 SpannableStringBuilder对象
            SpannableStringBuilder sb = new SpannableStringBuilder(str);
            //设置文字颜色
            sb.setSpan(new ForegroundColorSpan(BaseLibConfig.getContext().getResources().getColor(R.color.sys_blue)), startIndex, startIndex + keyWord.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv.setText(sb);
        } else {
            tv.setText(str);
        }
    }


}
