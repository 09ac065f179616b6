/*
 * Shows a three-column grid of ways to raise a credit score, marks the first two entries as done
 * from a server audit result, and opens a different screen for each tapped entry based on its id.
 * initData first broadcasts commands 502 and 3002 to TViewWatcher observers, then requests the
 * audit result. The result handler writes isComplete on adapter positions 0 and 1, so it assumes
 * the adapter already holds at least two items in that order when the response arrives. Tapping
 * the real-name entry makes a second request, and the response code decides which verification
 * screen opens.
 */
package com.kakao.topbroker.control.credit.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.rightmanage.PageName;
import com.common.rightmanage.parsexml.SAXOperateXmlRight;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.activity.ActivityPublish;
import com.kakao.club.activity.MyFriendActivity;
import com.kakao.common.view.RentAndSecondChooseDialog;
import com.kakao.second.house.ActivityMyHouseList;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityMyInformation;
import com.kakao.topbroker.bean.app.AddScoreItem;
import com.kakao.topbroker.bean.app.CreditScoreEachAspectDTO;
import com.kakao.topbroker.bean.app.RealNameStatInfoDTO;
import com.kakao.topbroker.control.credit.adapter.CreditAddScoreAdapter;
import com.kakao.topbroker.control.customer.activity.ActAddCustomer;
import com.kakao.topbroker.control.customer.activity.ActMyCustomerList;
import com.kakao.topbroker.control.myorder.activity.ActVisitQrcodeList;
import com.kakao.topbroker.control.recommend.activity.HideRecommendActivity;
import com.kakao.topbroker.control.secondhouse.RentHouseGuideActivity;
import com.kakao.topbroker.control.secondhouse.SecondHouseGuideActivity;
import com.kakao.topbroker.http.apiInterface.CreditApi;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.ScreenUtil;

/**
 * 信用分:添加积分途径
 */
public class CreditAddScoreActivity extends CBaseActivity {
    private RecyclerView rv_data;
    private CreditAddScoreAdapter mAdapter;

    /**
     * Kept in a field rather than a local so the dialog's own click listener can dismiss it; each
     * tap on entry 4 replaces it with a new instance.
     */
    private RentAndSecondChooseDialog dialog;

    /**
     * Starts this screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CreditAddScoreActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_credit_add_score);
    }

    @Override
    protected void initView() {
        rv_data = findView(R.id.rv_data);
        mAdapter = new CreditAddScoreAdapter(this);

        // Three grid columns, with a 28dp gap converted to pixels by ScreenUtil before it is
        // passed to the builder.
        new RecyclerBuild(rv_data).bindAdapter(mAdapter, false)
                .setGridLayout(3)
                .setGridItemSpace(ScreenUtil.dip2px(28), 0, -1, -1);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.add_credit_score_way);
    }

    @Override
    protected void initData() {
        // Each command goes out in its own fresh BaseResponse, 502 first and then 3002, before the
        // audit request is made.
        BaseResponse baseResponse = new BaseResponse();
        baseResponse.setCmd(502);
        TViewWatcher.newInstance().notifyAll(baseResponse);

        baseResponse = new BaseResponse();
        baseResponse.setCmd(3002);
        TViewWatcher.newInstance().notifyAll(baseResponse);

        // Its response fills in the completion flags of the first two grid items.
        getAudtiResult();
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener(new MultiItemTypeRecyclerAdapter.OnItemClickListener() {

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder,
                                           int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Dispatch uses the item's id, not its position, so the screen that opens does not
                // depend on where the entry sits in the grid; ids with no case do nothing.
                AddScoreItem item = mAdapter.getItem(position);
                Intent intent = new Intent();
                switch (item.id) {
                    // 发布动态
                    case 9:
                        intent.setClass(CreditAddScoreActivity.this,ActivityPublish.class);
                        // Opens the publish screen with type 1.
                        intent.putExtra("type",1);
                        startActivity(intent);
                        break;

                    // 实名认证
                    case 1:
                        // Nothing opens here directly; getAuditInfo chooses the target screen once
                        // the server answers.
                        getAuditInfo();
                        break;

                    // 个人资料
                    case 2:
                        KJActivityManager.create().goTo((Activity) mContext, ActivityMyInformation.class);
                        break;

                    // 邀请好友
                    case 10:
                        MyFriendActivity.startMyFriendActivity((Activity)mContext, MyFriendActivity.ALL_BROKER);
                        break;

                    // 扫码
                    case 6:
                        intent.setClass(CreditAddScoreActivity.this, ActVisitQrcodeList.class);
                        // The prepared intent is handed to checkPageRight with the scan page key
                        // instead of being started here, so opening the list goes through that
                        // page-right check.
                        SAXOperateXmlRight.checkPageRight(CreditAddScoreActivity.this, PageName.LOOK_SCAN.getValue(), intent);
                        break;

                    // 添加客户
                    case 3:
                        ActAddCustomer.startAddCustomerAct(CreditAddScoreActivity.this);
                        break;

                    // 我的客户
                    case 7:
                        intent.setClass(mContext, ActMyCustomerList.class);
                        // The customer list is opened the same way, through checkPageRight with
                        // the MY_CUSTOMER page key.
                        SAXOperateXmlRight.checkPageRight((Activity) mContext, PageName.MY_CUSTOMER.getValue(), intent);
                        break;

                    // 推荐
                    case 5:
                        HideRecommendActivity.launch(CreditAddScoreActivity.this);
                        break;

                    // 选择二手房或租房
                    case 4:
                        dialog = new RentAndSecondChooseDialog(mContext, new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // Only the second-house and rent buttons launch a guide; any other
                                // view id just dismisses the dialog.
                                if (v.getId() == R.id.btn_second_house) {
                                    SecondHouseGuideActivity.launch((Activity) mContext);
                                } else if (v.getId() == R.id.btn_rent) {
                                    RentHouseGuideActivity.launch((Activity) mContext);
                                }
                                // Dismissed after the guide is launched, whichever button was
                                // pressed.
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        // Reports the shown dialog to the GrowingIO VdsAgent, as the click handler
                        // does for clicks.
                        VdsAgent.showDialog((Dialog) dialog);
                        break;

                    // 我的房源
                    case 8:
                        intent.setClass(mContext, ActivityMyHouseList.class);
                        // The house list is started with param_type 1.
                        intent.putExtra("param_type", 1);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // 获取审核状态
    private void getAudtiResult() {
        // The subscription is bound to lifecycle destroy, and netWorkLoading is passed to the
        // subscriber for the duration of the request.
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance()
                .getAuditResult(AbUserCenter.getBrokerID()), bindToLifecycleDestroy(), new NetSubscriber<CreditScoreEachAspectDTO>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<CreditScoreEachAspectDTO> value) {
                // A non-success code leaves both flags as they were and skips the refresh.
                if (value.getCode() == value.getSuccessCode()) {
                    CreditScoreEachAspectDTO data = value.getData();
                    // Position 0 reflects real-name status and position 1 reflects personal info.
                    // Only the value 1 counts as done; for example, isRealName 1 and
                    // isPersonalInfoCompleted 0 mark the first item complete and the second not.
                    mAdapter.getItem(0).isComplete = data.getIsRealName() == 1;
                    mAdapter.getItem(1).isComplete = data.getIsPersonalInfoCompleted() == 1;
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Only the response code is read, not the data. Success opens RealNameAuditActivity with 0,
     * code 2002 opens the first audit step, and any other code opens nothing.
     */
    private void getAuditInfo(){
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance()
                .getAuditInfo(AbUserCenter.getBrokerID()), bindToLifecycleDestroy(), new NetSubscriber<RealNameStatInfoDTO>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<RealNameStatInfoDTO> value) {
                if (value.getCode() == value.getSuccessCode()) {
                    RealNameAuditActivity.start(mContext, 0);
                }else if (value.getCode() == 2002){
                    CreditAuditStepOneActivity.start(mContext);
                }
            }
        });
    }
}
