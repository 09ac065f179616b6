/*
 * Shows the operation log of one cooperation, identified by the "id" extra, and can offer a way to
 * cancel it. initData reads the id and calls getCooperationLogs, which fills the broker name label
 * and the recycler view from the server reply. When the activity was started with enableCancel,
 * the header's right text opens a bottom popup with two reasons. Either reason starts
 * CancelCooperationActivity with the same id and a flag that differs per reason. onReceive can
 * trigger the same fetch again.
 */
package com.kakao.second.cooperation;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.bean.CooperationBrokerInfo;
import com.kakao.second.bean.ShCooperationOperationLogListVO;
import com.kakao.second.bean.ShCooperationOperationLogVO;
import com.kakao.second.http.SecondApiManager;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.LocaleUtils;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.view.pop.IMActionPopupItem;
import com.telnono.main.baseplatform.view.pop.IMBottomPopup;

public class CooperationRecordActivity extends CBaseActivity {
    private RecyclerView                                    mRecyclerView;
    private CommonRecyclerviewAdapter<ShCooperationOperationLogVO> adapter;
    private RecyclerBuild                                   mRecyclerBuild;
    private TextView                                        mTvName;
    /**
     * Set once in initData, with 0 if the extra is absent, and used by both the log request and
     * the cancel popup.
     */
    private long                                            cooperationId;
    /**
     * Built on the first cancel tap and reused afterwards.
     */
    private IMBottomPopup buttomPopup;

    /**
     * enableCancel decides in initHeaderBar whether the header shows the cancel action or blank
     * right text.
     */
    public static void startSelf(Context context, long id, boolean enableCancel) {
        Intent intent = new Intent(context, CooperationRecordActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("enableCancel", enableCancel);
        context.startActivity(intent);
    }

    @Override
    public void onReceive(BaseResponse baseResponse) {
        super.onReceive(baseResponse);
        // Event 40001 reloads the log from the server; event 40004 hides the cancel header text.
        if (baseResponse.getWhat() == 40001) {
            getCooperationLogs();
        }
        if (baseResponse.getWhat() == 40004) {
            headerBar.getRightText().setVisibility(View.GONE);
        }
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this).setTitle(R.string.assistant_record).setLineVisibility(View.VISIBLE);
        boolean enableCancel = getIntent().getBooleanExtra("enableCancel", false);
        if (enableCancel) {
            headerBar.setRightText(R.string.assistant_cancel_cooperation).setRightTextClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    cancelCooperation(v);
                }
            });
            // The cancel text is drawn in a grey colour resource.
            headerBar.getRightText().setTextColor(getResources().getColor(R.color.sys_grey_1));
        } else {
            // With cancel disabled, the right text is set to an empty string, so nothing in that
            // slot can be tapped.
            headerBar.setRightText("");
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_cooperation_record);
    }

    @Override
    protected void initView() {
        mTvName = (TextView) findViewById(R.id.tv_broker_name);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new CommonRecyclerviewAdapter<ShCooperationOperationLogVO>(this, R.layout.assistant_item_record) {
            @Override
            protected void convert(ViewRecycleHolder holder, ShCooperationOperationLogVO itemBean, int i) {
                TextView tv_name = (TextView) holder.getView(R.id.tv_name);
                tv_name.setText(itemBean.getHandleName());
                if (i == 0) {
                    holder.setVisible(R.id.view_first, true);
                    tv_name.setTextColor(getResources().getColor(R.color.assistant_color_0091e8));
                } else {
                    tv_name.setTextColor(getResources().getColor(R.color.color_666666));
                    holder.setVisible(R.id.view_first, false);
                }
                // handleTime is formatted as full date and time to the second.
                holder.setText(R.id.tv_time, LocaleUtils.getCurrentTime(itemBean.getHandleTime(), "yyyy-MM-dd HH:mm:ss"));
                String handleDesc = itemBean.getHandleDesc();
                // A null or empty description hides both the divider line and the description
                // view, so rows without text show only the name and the time.
                if (TextUtils.isEmpty(handleDesc)) {
                    holder.setVisible(com.obratro.uikit.R.id.line, false);
                    holder.setVisible(R.id.tv_desc, false);
                } else {
                    holder.setVisible(com.obratro.uikit.R.id.line, true);
                    holder.setVisible(R.id.tv_desc, true);
                    holder.setText(R.id.tv_desc, handleDesc);
                }
            }
        };
        // The adapter is attached to a linear layout. Later data arrives through
        // adapter.replaceAll.
        mRecyclerBuild = new RecyclerBuild(mRecyclerView).setLinerLayout(true).bindAdapter(adapter, false);
    }

    @Override
    protected void initData() {
        cooperationId = getIntent().getLongExtra("id", 0);
        getCooperationLogs();

    }

    private void cancelCooperation(View v) {
        // A new IMBottomPopup is created only on the first call.
        if (buttomPopup == null) {
            buttomPopup = new IMBottomPopup(this, -1, -1, new IMBottomPopup.OnPopupItemOnClickListener() {
                @Override
                public void onPopupItemClick(IMActionPopupItem actionItem, int position) {
                    // The item values match the actions added below. Value 1 ("my reason") passes
                    // false and value 2 ("other reason") passes true, both with the current
                    // cooperationId.
                    switch (actionItem.mItemValue) {
                        case 1:
                            CancelCooperationActivity.startSelf(CooperationRecordActivity.this, false, cooperationId);
                            break;
                        case 2:
                            CancelCooperationActivity.startSelf(CooperationRecordActivity.this, true, cooperationId);
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            // On a reused popup the old actions are cleared first, otherwise each tap would append
            // the two reasons again.
            buttomPopup.cleanAction();
        }
        buttomPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + getString(R.string.assistant_my_reason) + "</font>"), false, 1, false));
        buttomPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + getString(R.string.assistant_other_reason) + "</font>"), false, 2, false));
        buttomPopup.setCancleBtn(Html.fromHtml("<font color =#333333>" + getString(R.string.sys_cancel) + "</font>"));
        // The popup is anchored to the header view that was tapped.
        buttomPopup.showPop(v);
    }

    @Override
    protected void setListener() {

    }

    private void getCooperationLogs() {
        // The request is bound to bindToLifecycleDestroy() and shows the inherited netWorkLoading
        // indicator while running. The same method serves the first load and the 40001 reload.
        AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().getCooperationLogs(cooperationId), bindToLifecycleDestroy(), new NetSubscriber<ShCooperationOperationLogListVO>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<ShCooperationOperationLogListVO> res) {
                // A null reply or null data returns early and leaves the name and list as they
                // were.
                if (res == null || res.getData() == null) {
                    return;
                }
                CooperationBrokerInfo broker = res.getData().getCooperationBrokerInfo();
                // Missing broker info keeps the current name, but the log entries are still replaced.
                if (broker != null) {
                    mTvName.setText(broker.getBrokerName());
                }
                adapter.replaceAll(res.getData().getLogList());
            }
        });
    }
}
