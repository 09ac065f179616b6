/*
 * Shows the user's region preferences in a three-column grid, loaded by getPreferenceDetail when
 * the screen opens. Confirm requires at least one selected region. In MODE_INIT the screen acts as
 * the first setup step: it hides the tips and toolbar, shows the main header, labels the button
 * "next" and hands the fetched bean to PreferenceBusinessActivity with mode 1. It then ignores
 * back presses and closes only when ACT_PF_SET_OK arrives in onReceive. In normal mode confirm
 * sends a region-only bean and finishes on a true result.
 */
package com.kakao.topbroker.control.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbUserCenter;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.PreferenceBean;
import com.kakao.topbroker.bean.get.RegionPreferenceBean;
import com.kakao.topbroker.control.customer.adapter.RegionPreferenceTagAdapter;
import com.kakao.topbroker.http.apiInterface.MineApi;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.List;

public class PreferenceRegionActivity extends CBaseActivity {

    private TextView tv_confirm;
    private RecyclerView mRecyclerView;
    private RegionPreferenceTagAdapter regionAdapter;
    private List<RegionPreferenceBean> mRegionPreferenceBeanList;
    /**
     * Read from the "mode" extra in initData, with MODE_NORMAL when the extra is absent.
     */
    private int mode;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_INIT = 1;
    private LinearLayout ll_tips;
    private LinearLayout ll_main_header;
    /**
     * Set by the fetch; in MODE_INIT it is forwarded as is to the next setup screen.
     */
    private PreferenceBean mPreferenceBean;

    public static void start(Context context, int mode){
        Intent intent = new Intent();
        intent.setClass(context, PreferenceRegionActivity.class);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(BaseLibConfig.getString(R.string.pf_attention_region)).setStatusBarFollow(true).setBackgroundResource(R.color.sys_white);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_preference_region);
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView)findView(R.id.mRecyclerView);
        tv_confirm = (TextView)  findView(R.id.tv_confirm);
        ll_tips = (LinearLayout) findView(R.id.ll_tips);
        ll_main_header = (LinearLayout) findView(R.id.ll_main_header);
    }

    @Override
    protected void initData() {
        mode = getIntent().getIntExtra("mode", MODE_NORMAL);
        if (mode == MODE_INIT) {
            ll_tips.setVisibility(View.GONE);
            ll_main_header.setVisibility(View.VISIBLE);
            // Relies on headerBar having been built by initHeaderBar before initData runs.
            headerBar.getToolbar().setVisibility(View.GONE);
            tv_confirm.setText(R.string.sys_next);
        }
        regionAdapter = new RegionPreferenceTagAdapter(this, R.layout.item_pf_select);
        regionAdapter.setHideList(false);
        mRecyclerView.setAdapter(regionAdapter);

        RecyclerBuild recyclerBuild = new RecyclerBuild(mRecyclerView);
        recyclerBuild.setGridLayoutNoScroll(3)
                .bindAdapter(regionAdapter, false)
                .setItemSpace(AbScreenUtil.dip2px(15));

        // Runs in both modes, so the setup flow also starts from the server copy of the bean.
        getPreferenceDetail();

    }

    @Override
    protected void setListener() {
        setOnclickLis(tv_confirm, this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.tv_confirm) {
            // Stops at the first selected region; an empty or null list leaves this false and
            // shows the toast.
            boolean hasSelectItem = false;
                if (AbPreconditions.checkNotEmptyList(regionAdapter.getDatas())) {
                    for (RegionPreferenceBean regionPreferenceBean : regionAdapter.getDatas() ) {
                        if (regionPreferenceBean.isSelect()) {
                            hasSelectItem = true;
                            break;
                        }
                    }
                }

            if (!hasSelectItem) {
                AbToast.show(R.string.tb_have_one_region);
                return;
            }

            // In MODE_INIT this screen stays open underneath and closes only on ACT_PF_SET_OK.
            if (mode == MODE_INIT) {
                // jump to next activity
                PreferenceBusinessActivity.start(this, 1, mPreferenceBean);
            } else {
                // request data
                modifyPreferenceRegion();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In MODE_INIT the back key does nothing, so the screen can only close through
        // ACT_PF_SET_OK.
        if (mode != MODE_INIT) {
            super.onBackPressed();
        }
    }

    @Override
    public void onReceive(BaseResponse message) {
        // PreferenceCityActivity posts ACT_PF_SET_OK once the full setup bean has been saved.
        if (message.getWhat() == ITranCode.ACT_PF_SET_OK) {
            finish();
        }
    }

    public void getPreferenceDetail() {
        AbRxJavaUtils.toSubscribe(MineApi.getInstance().getPreferenceDetail(
                AbStringUtils.toInt(AbUserCenter.getCityId(), 112), 1)
                , bindToLifecycleDestroy(), new NetSubscriber<PreferenceBean>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<PreferenceBean> result) {


                        // Null data leaves the grid empty, so confirm then stops at the "one
                        // region" toast.
                        mPreferenceBean = result.getData();
                        if (mPreferenceBean == null) {
                            return;
                        }

                        // An empty region list leaves the grid's current contents in place.
                        if (AbPreconditions.checkNotEmptyList(mPreferenceBean.getRegionDTOs())) {
                            regionAdapter.replaceAll(mPreferenceBean.getRegionDTOs());
                        }

                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                    }
                });
    }

    /**
     * Sends a new bean with only the preference id, the region list with its select flags and the
     * broker id, all taken from the fetched bean. It posts no event and finishes only on a true
     * result.
     */
    public void modifyPreferenceRegion() {

        PreferenceBean preferenceBean = new PreferenceBean();
        preferenceBean.setPreferenceId(mPreferenceBean.getPreferenceId());
        preferenceBean.setRegionDTOs(regionAdapter.getDatas());
        preferenceBean.setBrokerId(mPreferenceBean.getBrokerId());
            AbRxJavaUtils.toSubscribe(MineApi.getInstance().modifyPreferenceRegion(preferenceBean)
                    , bindToLifecycleDestroy(), new NetSubscriber<Boolean>(netWorkLoading) {
                        @Override
                        public void onNext(KKHttpResult<Boolean> result) {
                            if (result.getData()) {
                                finish();
                            }
                        }

                        @Override
                        public void commonCall(Throwable e) {
                            super.commonCall(e);
                        }
                    });
    }
}
