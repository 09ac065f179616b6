/*
 * Builds and submits an application for one order step, where the dataType code "1" to "7" picks
 * the form section, header title and loading requests. initExtParams must run first: in normal
 * mode it reads the order data from intent extras, while in reverse mode it takes only orderNo and
 * derives dataType from the ReverseApply extra. initView then stacks into ll_content the detail
 * header, the tip holder, one type-specific form and, for every type but "7", the edit/hold
 * section. In reverse mode the header, times and ids arrive later from getOrderDetail. On submit
 * each section writes into one SubmitApplyPostBean in a fixed order, and the first false result
 * stops the request.
 */
package com.kakao.topbroker.control.myorder.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbCommonCenter;
import com.common.support.utils.AbUserCenter;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.ConsultantBean;
import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.bean.get.PropertyVOsBean;
import com.kakao.topbroker.bean.get.orderdetail.OrderDeatailBean;
import com.kakao.topbroker.bean.post.SubmitApplyPostBean;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.support.flavor.FlavorUtils;
import com.kakao.topbroker.support.utils.AbQrcodeVisitTools;
import com.kakao.topbroker.support.viewholder.orderapply.ApplyCompliteForm;
import com.kakao.topbroker.support.viewholder.orderapply.ApplyConsultant;
import com.kakao.topbroker.support.viewholder.orderapply.ApplyDetailHeader;
import com.kakao.topbroker.support.viewholder.orderapply.ApplyEditHoldView;
import com.kakao.topbroker.support.viewholder.orderapply.ApplyPledgesForm;
import com.kakao.topbroker.support.viewholder.orderapply.ApplyPreOrderFrom;
import com.kakao.topbroker.support.viewholder.orderapply.ApplySubscribe;
import com.kakao.topbroker.support.viewholder.orderapply.ApplyTipholder;
import com.kakao.topbroker.support.viewholder.orderapply.ApplyVisitFrom;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbKJLoger;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.dorvono.utils.LocaleUtils;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.List;

public class ActGotoApplication extends CBaseActivity {

    /**
     * Section holders, each built with createView and added to ll_content; on submit each fills
     * its part of the post bean.
     */
    private ApplyDetailHeader mApplyDetailHeader;
    private ApplyVisitFrom mApplyVisitFrom;
    private ApplyPledgesForm mApplyPledgesForm;
    private ApplySubscribe mApplySubscribe;
    private ApplyCompliteForm mApplyCompliteForm;

    private ApplyConsultant mApplyConsultant;
    private ApplyEditHoldView mApplyEditHoldView;
    private ApplyPreOrderFrom mApplyPreOrder;

    private TextView tv_submit;

    /**
     * -1 marks a value the intent did not supply; in reverse mode getOrderDetail fills both.
     */
    private int buildingId = -1, recommendId = -1;
    /**
     * Type code that picks the form section, title and requests; it stays "" when reverse mode
     * gets an unrecognised ReverseApply value.
     */
    private String dataType = "";
    private ApplyTipholder mApplyTipholder;
    private long orderNo;
    private String customerName;
    private int customerId;
    private String bulidName;
    private ArrayList<PhonesBean> mList;

    private LinearLayout ll_content;
    private AbEmptyViewHelper mAbEmptyViewHelper;
    private RelativeLayout rl_rootview;

    private String pushTime;
    private String currentTime;
    private OrderDeatailBean orderDeatailBean;
    /**
     * True when the screen opens for a reverse apply, where only orderNo comes from the intent.
     */
    private boolean isReverseApplyBoolean;
    /**
     * Set from the isComeLook extra equal to 1; it forces type "2" to "1" and is passed on to the
     * visit form.
     */
    private boolean mustComeLook = false;

    @Override
    public boolean hideKeyboardWhenTouchNoEditText() {
        return true;
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_gotoapply);
    }

    @Override
    protected void initView() {
        // Must come first: dataType, pushTime and currentTime decide which sections are added and
        // how they are set up.
        initExtParams();
        ll_content = (LinearLayout) findView(R.id.ll_content);
        rl_rootview = (RelativeLayout) findView(R.id.rl_rootview);
        mApplyDetailHeader = new ApplyDetailHeader();
        tv_submit = (TextView) findView(R.id.tv_submit);
        ll_content = (LinearLayout) findView(R.id.ll_content);
        mApplyTipholder = new ApplyTipholder();
        mApplyVisitFrom = new ApplyVisitFrom();
        mApplyPledgesForm = new ApplyPledgesForm();
        mApplySubscribe = new ApplySubscribe();
        mApplyCompliteForm = new ApplyCompliteForm();
        mApplyEditHoldView = new ApplyEditHoldView();
        mApplyConsultant = new ApplyConsultant();
        mApplyPreOrder = new ApplyPreOrderFrom();
        mAbEmptyViewHelper = new AbEmptyViewHelper(rl_rootview, this);

        ll_content.addView(mApplyDetailHeader.createView(this));
        ll_content.addView(mApplyTipholder.createView(this));

        // Both codes share the visit form. Because initExtParams turns "2" into "1" when
        // isComeLook is 1, visit mode is only true for a "2" that does not require a come-look.
        if (dataType.equals("2") ||
                dataType.equals("1")) {

            mustComeLook = getIntent().getIntExtra("isComeLook", 0) == 1;
            ll_content.addView(mApplyVisitFrom.createView(this));
            mApplyVisitFrom.setVisitMode(dataType.equals("2"));
            mApplyVisitFrom.setMustComeLook(mustComeLook);
            // Converts the code to an int, falling back to 1.
            mApplyVisitFrom.setExtTimeStr(AbStringUtils.toInt(dataType, 1), pushTime, currentTime);
            mApplyVisitFrom.setOrderDetails(orderDeatailBean);

        } else if (dataType.equals("3")) {

            ll_content.addView(mApplyPledgesForm.createView(this));
            mApplyPledgesForm.setExtTimeStr(AbStringUtils.toInt(dataType), pushTime, currentTime);

        } else if (dataType.equals("4")) {

            ll_content.addView(mApplySubscribe.createView(this));
            // In reverse mode the times are not known yet, so getOrderDetail sets them for types
            // "4" and "5" once the order loads.
            if (!isReverseApplyBoolean) {
                mApplySubscribe.setExtTimeStr(AbStringUtils.toInt(dataType), pushTime, currentTime);
            }

        } else if (dataType.equals("5")) {

            ll_content.addView(mApplyCompliteForm.createView(this));
            if (!isReverseApplyBoolean) {
                mApplyCompliteForm.setExtTimeStr(AbStringUtils.toInt(dataType), pushTime, currentTime);
                // The room and deal-switch extras are read only in normal mode.
                String roomBlock = getIntent().getStringExtra("roomBlock");
                String roomUnit = getIntent().getStringExtra("roomUnit");
                String roomNo = getIntent().getStringExtra("roomNo");
                boolean buyTrunDeal = getIntent().getBooleanExtra("BuyTrunDeal", false);
                mApplyCompliteForm.setRoom(roomBlock, roomUnit, roomNo);
                mApplyCompliteForm.setBuyTrunDealState(buyTrunDeal);
            }

        } else if (dataType.equals("6")) {
            ll_content.addView(mApplyConsultant.createView(this));
            mApplyConsultant.setData((ConsultantBean) getIntent().getSerializableExtra
                    ("ConsultantBean"));
        } else if (dataType.equals("7")) {
            ll_content.addView(mApplyPreOrder.createView(this));
        }

        // Matches submitApply: every type except "7" gets the edit/hold section and collects its
        // data.
        if (!dataType.equals("7")) {
            ll_content.addView(mApplyEditHoldView.createView(this));
        }

        // Runs after layout so that real heights are available. If the root is taller than the
        // content plus 48dp, the content is stretched to the root's height; for example, at
        // density 2 a 1200px root and 800px content give 1200 > 800 + 96, so ll_content becomes
        // 1200px tall.
        rl_rootview.post(new Runnable() {
            @Override
            public void run() {
                int extraHeight = AbScreenUtil.dip2px(48);
                if (rl_rootview.getHeight() > extraHeight + ll_content.getHeight()) {
                    ViewGroup.LayoutParams params = ll_content.getLayoutParams();
                    params.height = rl_rootview.getHeight();
                    ll_content.setLayoutParams(params);
                }

                // Logs the measured heights for debugging only.
                AbKJLoger.debug("ActGotoApplication", "rootview" + findViewById(R.id.rl_rootview)
                        .getHeight() + "scroll_content" + findViewById(R.id.scroll_content)
                        .getHeight() + "ll_content" + findViewById(R.id.ll_content).getHeight());
            }
        });

    }

    private void initExtParams() {
        isReverseApplyBoolean = getIntent().getBooleanExtra("isReverseApplyBoolean", false);
        if (!isReverseApplyBoolean) {
            orderNo = getIntent().getLongExtra("orderNo", 0);
            recommendId = getIntent().getIntExtra("recommendId", -1);
            dataType = getIntent().getStringExtra("dataType");
            customerName = getIntent().getStringExtra("customerName");
            customerId = getIntent().getIntExtra("customerId", 0);
            bulidName = getIntent().getStringExtra("bulidName");
            buildingId = getIntent().getIntExtra("buildingId", -1);
            mList = (ArrayList<PhonesBean>) getIntent().getSerializableExtra("PhonesBean");
            pushTime = getIntent().getStringExtra("pushTime");
            currentTime = getIntent().getStringExtra("currentTime");
            // Accepts the order detail under either extra key, checking orderDeatailBean first and
            // mOrderDeatailBean second.
            orderDeatailBean = (OrderDeatailBean) getIntent().getSerializableExtra("orderDeatailBean");
            if (orderDeatailBean == null) {
                if (getIntent().hasExtra("mOrderDeatailBean")) {
                    orderDeatailBean = (OrderDeatailBean) getIntent().getSerializableExtra("mOrderDeatailBean");
                }
            }

            mustComeLook = getIntent().getIntExtra("isComeLook", 0) == 1;
            // A required come-look folds both visit codes into "1".
            if (mustComeLook && (dataType.equals("2") || dataType.equals("1"))) {
                dataType = "1";
            }


            int fromType = getIntent().getIntExtra("fromType", 0);
            // When fromType is 1 and the type is "7", a notice dialog opens during setup, which
            // the user dismisses with a button or by tapping outside it.
            if (fromType == 1) {
                if (dataType.equals("7")) {
                    //需要带看
                    final MaterialDialog dialog = new MaterialDialog(mContext);
                    dialog.setMessage(R.string.tb_need_look).setPositiveButton(R.string.sys_known, v -> dialog.dismiss()).setCanceledOnTouchOutside(true).show();
                }

            }

            // currentTime is always normalised to yyyy-MM-dd, taking the server system time when
            // the extra is missing or empty.
            if (TextUtils.isEmpty(currentTime)) {
                currentTime = LocaleUtils.getCurrentTime(AbCommonCenter.getServerSystemTime(), "yyyy-MM-dd");
            } else {
                currentTime = LocaleUtils.getCurrentTime(currentTime, "yyyy-MM-dd");
            }


        } else {
            orderNo = getIntent().getLongExtra("orderNo", 0);
            // Reverse mode maps ReverseBusinessApply to type "5" and ReversePreordainApply to "4";
            // any other value leaves dataType empty.
            String apply = getIntent().getStringExtra("ReverseApply");
            if (!TextUtils.isEmpty(apply)) {
                if (apply.equals("ReverseBusinessApply")) {
                    dataType = "5";
                } else if (apply.equals("ReversePreordainApply")) {
                    dataType = "4";
                }
            }
        }

    }

    @Override
    protected void initData() {
        // Normal mode fills the header from the extras right away, loads consultants for visits or
        // property types for deals, and requests the tip text for every type. Reverse mode loads
        // everything through the order detail instead.
        if (!isReverseApplyBoolean) {
            setHeaderData();
            if (dataType.equals("2") ||
                    dataType.equals("1")
                    ) {
                getConsultantList(buildingId);
            } else if (dataType.equals("5")) {
                getBuildingTypes(buildingId);
            }
            getGefuseReason(recommendId, AbStringUtils.toInt(dataType, 1));
        } else {
            getOrderDetail(orderNo);
        }

    }


    /**
     * Retry action for the empty-view helper, which loads the order detail again.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getOrderDetail(orderNo);
        }
    };

    @Override
    protected void setListener() {
        // Submit taps are routed to widgetClick.
        setOnclickLis(tv_submit, this);
        if (mApplyDetailHeader != null) {
            mApplyDetailHeader.setCallBack(new ApplyDetailHeader.PhoneCallBack() {
                @Override
                public void clickPhone() {
                    // A tap on the header's phone only completes the phone; it does not submit.
                    completePhone(false);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the visit form, which initView creates for every type.
        if (AbPreconditions.checkNotNullRetureBoolean(mApplyVisitFrom)) {
            mApplyVisitFrom.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called from initData in normal mode and again after getOrderDetail, so it must use the
     * current field values.
     */
    private void setHeaderData() {

        mApplyDetailHeader.setData(customerId, customerName, bulidName, buildingId, orderDeatailBean);
        mApplyDetailHeader.setPhones(mList);

        // Visit codes "1" and "2" share one title, and codes outside 1 to 7 leave the title
        // unchanged.
        switch (AbStringUtils.toInt(dataType, 1)) {
            case 2:
            case 1:
                headerBar.setTitle(R.string.tb_visit_apply);
                break;
            case 3:
                headerBar.setTitle(R.string.tb_pledge_apply);
                break;
            case 4:
                headerBar.setTitle(R.string.tb_buy_apply);
                break;
            case 5:
                headerBar.setTitle(R.string.tb_deal_apply);
                break;
            case 6:
                headerBar.setTitle(R.string.tb_belong_apply);
                break;
            case 7:
                headerBar.setTitle(R.string.tb_look_preorder);
                break;
            default:
                break;
        }
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                //完善电话
                if (completePhone(true)) {
                    submitApply();
                }
                break;
        }
    }

    /**
     * Loads the tip text for this recommend id and type into the tip holder.
     */
    private void getGefuseReason(int recommendId, int type) {
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getGefuseReason(recommendId, type), bindToLifecycleDestroy(), new NetSubscriber<String>() {
            @Override
            public void onNext(KKHttpResult<String> mResult) {
                mApplyTipholder.setViewData(mResult.getData());
            }
        });

    }

    /**
     * Loads the building's property list into the deal form; getOrderDetail calls this again with
     * the loaded buildingId.
     */
    private void getBuildingTypes(final int buildingId) {
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getBuildingTypes(buildingId), bindToLifecycleDestroy(), new NetSubscriber<List<PropertyVOsBean>>() {
            @Override
            public void onNext(KKHttpResult<List<PropertyVOsBean>> mResult) {
                mApplyCompliteForm.setPropertyList(mResult.getData());
            }
        });
    }

    /**
     * Loads the building's consultants into the visit form.
     */
    private void getConsultantList(final int buildingId) {
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getConsultantList(buildingId, null), bindToLifecycleDestroy(), new NetSubscriber<List<ConsultantBean>>() {
            @Override
            public void onNext(KKHttpResult<List<ConsultantBean>> mResult) {
                mApplyVisitFrom.setConsultant(mResult.getData());
            }
        });
    }

    /**
     * Completed number from the phone dialog; once non-empty, submitApply sends it with the
     * customer name.
     */
    private String completePhone;

    private boolean completePhone(boolean fromSubmit) {

        //需要弹出弹框处理电话，并=做下一步的操作
        if (orderDeatailBean == null || !AbPreconditions.checkNotEmptyList(orderDeatailBean.getPhones()) ||
                !orderDeatailBean.getPhones().get(0).getPhone().contains("*") || !dataType.equals("5")
                || !FlavorUtils.getInstance().getChannelConfig().needCompletePhoneDeal()) {
            return true;
        } else {
            // On success with input, the first phone becomes its prefix, a space and the entered
            // text; it is written back to the order and the header, and the form is submitted if
            // the flow came from the submit button. onError does nothing, so submission stays
            // blocked.
            AbQrcodeVisitTools.showCompileMobilePhoneDialog(new ACallBack() {
                @Override
                public void onSuccess() {
                    if (!AbStringUtils.isNull(String.valueOf(getData()))) {
                        completePhone = orderDeatailBean.getPhones().get(0).getSubfixOfPhone() + " " + getData();
                        orderDeatailBean.getPhones().get(0).setPhone(completePhone);
                        mApplyDetailHeader.setPhones(orderDeatailBean.getPhones());
                        if (fromSubmit) {
                            submitApply();
                        }
                    }
                }

                @Override
                public void onError(String errorMsg) {

                }
            }, this, orderDeatailBean.getPhones().get(0));
            // False tells the submit path not to continue; submission then depends on the dialog
            // callback.
            return false;
        }
    }

    private void submitApply() {

        // Common fields: broker id from the user centre, isOnBuilding fixed at 1, and the apply
        // type from the dataType code.
        SubmitApplyPostBean mSubmitApplyPostBean = new SubmitApplyPostBean();
        mSubmitApplyPostBean.setRecommendId(recommendId);
        mSubmitApplyPostBean.setBrokerId(AbStringUtils.toInt(AbUserCenter.getBrokerID()));
        mSubmitApplyPostBean.setOrderNo(orderNo);
        mSubmitApplyPostBean.setIsOnBuilding(1);
        mSubmitApplyPostBean.setApplyType(AbStringUtils.toInt(dataType));
        if (!TextUtils.isEmpty(completePhone)) {
            mSubmitApplyPostBean.setCompletedCustomerName(orderDeatailBean.getCustomerName());
            mSubmitApplyPostBean.setCompletedPhoneNumber(completePhone);
        }
        boolean result = false;
        // Sections fill the bean in order (header, type form, then edit/hold), and the first false
        // result stops the chain before any request is sent.
        result = mApplyDetailHeader.addDataToPostBean(mSubmitApplyPostBean);
        if (result) {
            if (dataType.equals("2") ||
                    dataType.equals("1")) {
                result = mApplyVisitFrom.addDataToPostBean(mSubmitApplyPostBean);
            } else if (dataType.equals("3")) {
                result = mApplyPledgesForm.addDataToPostBean(mSubmitApplyPostBean);
            } else if (dataType.equals("4")) {
                result = mApplySubscribe.addDataToPostBean(mSubmitApplyPostBean);
            } else if (dataType.equals("5")) {
                result = mApplyCompliteForm.addDataToPostBean(mSubmitApplyPostBean);
            } else if (dataType.equals("6")) {
                result = mApplyConsultant.addDataToPostBean(mSubmitApplyPostBean);
            } else if (dataType.equals("7")) {
                result = mApplyPreOrder.addDataToPostBean(mSubmitApplyPostBean);
            }
        }

        if (result) {
            if (!dataType.equals("7")) {
                result = mApplyEditHoldView.addDataToPostBean(mSubmitApplyPostBean);
            }
        }

        if (result) {
            submitApply(mSubmitApplyPostBean);
        }
    }

    private void submitApply(SubmitApplyPostBean mBean) {
        // Sends the bean as JSON with the loading indicator. A true result shows a success toast
        // and closes the screen; false shows the server's message and keeps the form open.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().submitApply(AbJsonParseUtils.getJsonString(mBean)), bindToLifecycleDestroy(), new NetSubscriber<Boolean>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<Boolean> mResult) {
                if (mResult.getData()) {
                    AbToast.show(R.string.tb_apply_success);
                    finish();
                } else {
                    AbToast.show(mResult.getMessage());
                }
            }
        });
    }

    private void getOrderDetail(long orderNo) {
        // Starts the empty-view refresh before the request; an orderNo of 0 or less only shows an
        // invalid-order toast.
        mAbEmptyViewHelper.beginRefresh();
        if (orderNo > 0) {
            AbRxJavaUtils.toSubscribe(TestApi.getInstance().getOrderDetail(String.valueOf(orderNo)), bindToLifecycleDestroy(), new NetSubscriber<OrderDeatailBean>() {
                @Override
                public void onNext(KKHttpResult<OrderDeatailBean> mResult) {

                    // The response's server time is preferred for currentTime; otherwise the
                    // existing value is reformatted to yyyy-MM-dd.
                    if (!TextUtils.isEmpty(mResult.getServerTime())) {
                        currentTime = LocaleUtils.getCurrentTime(mResult.getServerTime(), "yyyy-MM-dd");
                    } else {
                        currentTime = LocaleUtils.getCurrentTime(currentTime, "yyyy-MM-dd");
                    }

                    // These values overwrite the intent defaults, so the header and submitApply
                    // use the order's own customer, building and recommendId.
                    orderDeatailBean = mResult.getData();
                    pushTime = mResult.getData().getCreateTime();
                    buildingId = mResult.getData().getBuildingId();
                    recommendId = mResult.getData().getRecommendId();
                    customerId = mResult.getData().getCustomerId();
                    customerName = mResult.getData().getCustomerName();
                    bulidName = mResult.getData().getBuildingName();
                    mList = (ArrayList<PhonesBean>) mResult.getData().getPhones();
                    setHeaderData();
                    // Only types "4" and "5" get their times here, because initView skipped them
                    // in reverse mode; deals also reload property types for the fetched building.
                    if (dataType.equals("4")) {
                        mApplySubscribe.setExtTimeStr(AbStringUtils.toInt(dataType), pushTime, currentTime);
                    } else if (dataType.equals("5")) {
                        mApplyCompliteForm.setExtTimeStr(AbStringUtils.toInt(dataType), pushTime, currentTime);
                        getBuildingTypes(buildingId);
                    }

                    // Passes the order to the visit form, which exists for every type.
                    if (mApplyVisitFrom != null) {
                        mApplyVisitFrom.setOrderDetails(orderDeatailBean);
                    }
                }

                @Override
                public void commonCall(Throwable throwable) {
                    super.commonCall(throwable);
                    // The failure and the retry listener go to the empty-view helper, so the user
                    // can reload the order.
                    mAbEmptyViewHelper.endRefreshNotList(throwable, mOnClickListener);
                }
            });
        } else {
            AbToast.show(R.string.tb_order_not_valid);
        }
    }
}
