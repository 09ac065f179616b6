/*
 * Shows the broker's real-name verification record and its review status. start launches the
 * screen with a FROM extra. initData reads that extra, shows a submit-success dialog when it is 1,
 * then requests the record through CreditApi for the current broker ID. The response fills the
 * name and ID-number rows and sets the status text and whether the modify button and hint are
 * shown. Tapping the modify button opens CreditAuditActivity and closes this screen.
 */
package com.kakao.topbroker.control.credit.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.component.optionview.OptionsView;
import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.RealNameStatInfoDTO;
import com.kakao.topbroker.http.apiInterface.CreditApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.view.XiaoGuanButton;

public class RealNameAuditActivity extends CBaseActivity {

    private TextView tv_audit_status;
    private TextView tv_hint;

    private OptionsView optv_name, optv_idcard_no;

    private XiaoGuanButton btn_modify;

    /**
     * Holds the last successful response; it is set only in onNext.
     */
    private RealNameStatInfoDTO mData;

    /**
     * from is stored under the "FROM" key. Passing 1 makes the screen open with the submit-success
     * dialog, and any other value skips it.
     */
    public static void start(Context context, int from) {
        Intent intent = new Intent(context, RealNameAuditActivity.class);
        intent.putExtra("FROM", from);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_real_name_audit);
    }

    @Override
    protected void initView() {
        tv_audit_status = findView(R.id.tv_audit_status);
        tv_hint = findView(R.id.tv_hint);

        optv_name = findView(R.id.optv_name);
        optv_idcard_no = findView(R.id.optv_idcard_no);

        btn_modify = findView(R.id.btn_modify);

    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.add_score_item_1);
    }

    @Override
    protected void initData() {
        // A missing extra reads as 0, so only an explicit 1 shows the dialog. The fetch runs in
        // either case.
        if (getIntent().getIntExtra("FROM", 0) == 1) {
            showCommitDialog(getString(R.string.audit_commit_sucess));
        }
        getAuditInfo();
    }


    @Override
    protected void setListener() {
        setOnclickLis(btn_modify, this);
    }


    @Override
    public void widgetClick(View v) {
        if (v == btn_modify) {
            // finish closes this screen after the edit screen is launched, so back navigation from
            // there does not land here.
            CreditAuditActivity.start(this);
            finish();
        }
    }


    /**
     * The single button and a touch outside both close the dialog, and nothing else follows.
     */
    private void showCommitDialog(String msg) {
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setMessage(msg).setPositiveButton(R.string.sys_known, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        }).setCanceledOnTouchOutside(true).show();
    }


    /**
     * 获取已经审核的信息
     */
    private void getAuditInfo() {
        // Subscribes the audit-info request with the lifecycle binding from
        // bindToLifecycleDestroy. NetSubscriber receives netWorkLoading for its loading display,
        // and only onNext is overridden here.
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance().getAuditInfo(AbUserCenter.getBrokerID()), this.<KKHttpResult<RealNameStatInfoDTO>>bindToLifecycleDestroy(), new NetSubscriber<RealNameStatInfoDTO>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<RealNameStatInfoDTO> realNameStatInfoDTOKKHttpResult) {
                // Any result code other than the success code leaves every view unchanged, and
                // mData keeps its previous value.
                if (realNameStatInfoDTOKKHttpResult.getCode() == realNameStatInfoDTOKKHttpResult.getSuccessCode()) {
                    //获取成功
                    mData = realNameStatInfoDTOKKHttpResult.getData();
                    optv_name.setRightText(mData.getRealName());
                    optv_idcard_no.setRightText(mData.getIdcardNumber());
                    //实名认证信息状态
                    if (mData.getVerifyStat() == 0) {

                        // 审核中
                        btn_modify.setVisibility(View.VISIBLE);
                        // Status 0 and statuses 2 or 3 both show the modify button and hint and
                        // differ only in status text; only 1 hides them. Any other status value
                        // matches no branch and leaves the views as the layout defines them.
                        tv_hint.setVisibility(View.VISIBLE);
                        tv_audit_status.setText(getString(R.string.auditing));

                    } else if (mData.getVerifyStat() == 1) {

                        // 审核通过
                        btn_modify.setVisibility(View.GONE);
                        tv_hint.setVisibility(View.GONE);
                        tv_audit_status.setText(getString(R.string.audit_ok));

                    } else if (mData.getVerifyStat() == 2 || mData.getVerifyStat() == 3) {

                        // 审核不通过
                        tv_audit_status.setText(R.string.audit_fail);
                        btn_modify.setVisibility(View.VISIBLE);
                        tv_hint.setVisibility(View.VISIBLE);

                    }
                }
            }
        });
    }

}
