/*
 * Shows a consultation page with a list of questions, a titled list of process steps, and a submit
 * button that offers to phone a contact for the user's city. initData starts two independent
 * requests. getInfo parses the JSON text of the notes it receives, choosing the target by note
 * code, and fills the two adapters and the title. getTravelCommissioner only stores the returned
 * contact in a field. showDialog reads that field at click time. If the contact has not arrived or
 * has no phone, the dialog shows a failure message instead of a number.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbUserCenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.EstateCommissionerBean;
import com.kakao.topbroker.bean.get.EstateInfoBean;
import com.kakao.topbroker.bean.get.EstateInfoFlowBean;
import com.kakao.topbroker.control.main.adapter.EstateConsultQuestionAdapter;
import com.kakao.topbroker.control.main.adapter.EstateProcessAdapter;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 度假咨询页面
 */
public class EstateConsultActivity extends CBaseActivity {
    private TextView tv_title;
    private RecyclerView mRecyclerView;
    private RecyclerView mFlowRecyclerView;
    private Button btn_submit;

    private EstateConsultQuestionAdapter mEstateConsultQuestionAdapter;
    private EstateProcessAdapter mEstateProcessAdapter;
    /**
     * This field stays null until the contact request succeeds, and showDialog checks it each time
     * rather than assuming it was loaded.
     */
    private EstateCommissionerBean estateCommissionerBean; // 负责人

    public static void start(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, EstateConsultActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setListener() {
        // Registering the button needs btn_submit to have been found in initView first; clicks are
        // delivered to widgetClick.
        setOnclickLis(btn_submit, this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_estate_refer);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this)
                .setTitle(R.string.estate_tourism_refer_header_title)
                .setLineVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findView(R.id.mRecyclerView);
        mFlowRecyclerView = (RecyclerView) findView(R.id.mFlowRecyclerView);
        tv_title = (TextView) findView(R.id.tv_title);
        btn_submit = (Button) findView(R.id.btn_submit);
        initRecycleView();
        initFlowRecycleView();
    }

    @Override
    protected void initData() {
        // The two requests run independently and may finish in either order; only the info request
        // shows the loading indicator.
        getInfo(true);
        getTravelCommissioner(false);
    }

    @Override
    public void onReceive(BaseResponse msg) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // Submit only opens a dialog and makes no request; what the dialog offers depends on
            // whether the contact has loaded by then.
            case R.id.btn_submit:
                showDialog();
                break;
        }
    }

    protected void initRecycleView() {
        // The question list is made visible here explicitly.
        mRecyclerView.setVisibility(View.VISIBLE);
        mEstateConsultQuestionAdapter = new EstateConsultQuestionAdapter(mContext);
        new RecyclerBuild(mRecyclerView)
                .setLinearLayoutNoScroll()
                .bindAdapter(mEstateConsultQuestionAdapter, true);
    }

    protected void initFlowRecycleView() {
        mEstateProcessAdapter = new EstateProcessAdapter(mContext);
        new RecyclerBuild(mFlowRecyclerView)
                .setLinearLayoutNoScroll()
                .bindAdapter(mEstateProcessAdapter, true);
    }

    public void getInfo(boolean showLoading) {
        AbRxJavaUtils.toSubscribe(TestApi.getInstance()
                        .getEstateInfo(),
                bindToLifecycleDestroy(), new NetSubscriber<List<EstateInfoBean>>(showLoading ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<List<EstateInfoBean>> result) {
                        // An empty response leaves both lists unchanged. Each note is matched on
                        // its code and notes with other codes are skipped. If two notes share a
                        // code, the later one replaces what the earlier one set.
                        if (AbPreconditions.checkNotEmptyList((Collection<EstateInfoBean>) result.getData())) {
                            for (EstateInfoBean bean : result.getData()) {
                                if ("hn_consult_question".equals(bean.getNoteCode())) {
                                    Gson gson = new Gson();
                                    // The note content is a JSON array of strings. A TypeToken is
                                    // needed because Gson cannot recover the element type of
                                    // List<String> from the class alone.
                                    List<String> questionList = gson.fromJson(bean
                                                    .getNoteContent(),
                                            new TypeToken<List<String>>() {
                                            }.getType
                                                    ());
                                    // An empty or unparsable-to-null question list keeps whatever
                                    // the adapter already held instead of clearing it.
                                    if (AbPreconditions.checkNotEmptyList(questionList)) {
                                        mEstateConsultQuestionAdapter.replaceAll(questionList);
                                    }
                                } else if ("hn_consult_flow".equals(bean.getNoteCode())) {
                                    Gson gson = new Gson();
                                    // The flow note is a JSON object holding a title and a content
                                    // list of steps.
                                    EstateInfoFlowBean estateInfoFlowBean = gson.fromJson(bean
                                            .getNoteContent(), EstateInfoFlowBean.class);
                                    // The title and steps are applied together and only when the
                                    // object parsed and has at least one step, so a flow with no
                                    // steps changes neither the title nor the list.
                                    if (AbPreconditions.checkNotNullRetureBoolean
                                            (estateInfoFlowBean) && AbPreconditions
                                            .checkNotEmptyList(estateInfoFlowBean.getContent())) {
                                        tv_title.setText(estateInfoFlowBean.getTitle());
                                        List<EstateInfoFlowBean.ContentBean> contentBeanList = new
                                                ArrayList<>();
                                        for (EstateInfoFlowBean.ContentBean contentBean : estateInfoFlowBean.getContent()) {
                                            contentBeanList.add(contentBean);
                                        }
                                        mEstateProcessAdapter.replaceAll(contentBeanList);
                                    }
                                }
                            }
                        }
                    }
                }
        );
    }

    public void getTravelCommissioner(boolean showLoading) {
        // The fallback city id 112 is used when no user is available; otherwise the logged-in
        // user's city id is sent.
        int cityId = 112;
        if (AbPreconditions.checkNotNullRetureBoolean(AbUserCenter.getUser())) {
            cityId = AbUserCenter.getUser().getCityId();
        }
        AbRxJavaUtils.toSubscribe(TestApi.getInstance()
                        .getTravelCommissioner(cityId),
                bindToLifecycleDestroy(), new NetSubscriber<EstateCommissionerBean>
                        (showLoading ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<EstateCommissionerBean> result) {
                        // Only the field is updated and nothing on screen changes. A failed
                        // request leaves the previous value, which is null unless an earlier call
                        // succeeded.
                        estateCommissionerBean = result.getData();
                    }
                }
        );
    }

    public void showDialog() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        // The dial dialog needs both a contact and a non-empty phone. For example, a contact with
        // an empty phone string still gets the failure dialog.
        if (AbPreconditions.checkNotNullRetureBoolean(estateCommissionerBean) && !TextUtils
                .isEmpty(estateCommissionerBean.getCommissionerPhone())) {
            // The title fills the consult hint format string with the contact's name, and the
            // message shows the raw phone number.
            mMaterialDialog.setTitle(String.format(BaseLibConfig.getString(R.string
                            .estate_consult_phone_hint),
                    estateCommissionerBean.getCommissionerName()))
                    .setMessage(estateCommissionerBean.getCommissionerPhone())
                    .setPositiveButton(R.string.sys_affirm, new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // ACTION_DIAL opens the dialer with the number pre-filled and does not
                            // place the call. The number is read from the field again at tap time,
                            // not when the dialog was built.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                                    .parse("tel:" + estateCommissionerBean.getCommissionerPhone()));
                            startActivity(intent);
                            mMaterialDialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            mMaterialDialog.dismiss();
                        }
                    })
                    .setCanceledOnTouchOutside(true)
                    .show();
        } else {
            // The failure dialog has only a confirm button, which just dismisses it; the contact
            // is not re-requested, so a later tap sees the same result unless the first request
            // arrives in between.
            mMaterialDialog.setMessage(R.string.estate_consult_failed)
                    .setPositiveButton(R.string.sys_affirm, new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            mMaterialDialog.dismiss();
                        }
                    })
                    .setCanceledOnTouchOutside(true)
                    .show();
        }
    }
}
