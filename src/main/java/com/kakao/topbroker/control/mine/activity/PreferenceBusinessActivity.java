/*
 * Lets the user pick business-type preferences from a three-column grid of tags. In MODE_INIT the
 * PreferenceBean arrives in the intent, the confirm button reads "next" and forwards the bean to
 * PreferenceCityActivity. In MODE_NORMAL the preference is fetched from MineApi, and confirm sends
 * the adapter's tags back and closes once the server answers true. Confirm does nothing beyond a
 * toast until at least one tag is selected. The screen also closes when an ACT_PF_SET_OK event is
 * received.
 */
package com.kakao.topbroker.control.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbUserCenter;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BusinessPreferenceBean;
import com.kakao.topbroker.bean.get.PreferenceBean;
import com.kakao.topbroker.control.customer.adapter.BusinessPreferenceTagAdapter;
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

public class PreferenceBusinessActivity extends CBaseActivity {
    /**
     * Standalone editing: confirm saves the business selection straight away.
     */
    public static final int MODE_NORMAL = 0;
    /**
     * Setup flow: confirm passes the preference on to the city step instead of saving.
     */
    public static final int MODE_INIT = 1;
    private int mode;
    private RecyclerView mRecyclerView;
    private BusinessPreferenceTagAdapter businessPreferenceTagAdapter;
    private TextView tv_confirm;
    /**
     * Comes from the intent only in MODE_INIT; otherwise it is filled by getPreferenceDetail.
     * modifyPreferenceBusiness relies on it for the preference and broker ids.
     */
    private PreferenceBean mPreferenceBean;

    /**
     * With no bean attached, even MODE_INIT falls through to fetching: the "data" extra reads as
     * null, so initData calls getPreferenceDetail.
     */
    public static void start(Context context, int mode) {
        Intent intent = new Intent();
        intent.setClass(context, PreferenceBusinessActivity.class);
        intent.putExtra("mode",mode);
        context.startActivity(intent);

    }

    public static void start(Context context, int mode,PreferenceBean preferenceBean) {
        Intent intent = new Intent();
        intent.setClass(context, PreferenceBusinessActivity.class);
        intent.putExtra("mode",mode);
        intent.putExtra("data",preferenceBean);
        context.startActivity(intent);

    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(BaseLibConfig.getString(R.string.pf_attention_business)).setStatusBarFollow(true)
                .setBackgroundResource(R.color.sys_white);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_preference_region);
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findView(R.id.mRecyclerView);
        tv_confirm = (TextView) findView(R.id.tv_confirm);
    }

    @Override
    protected void initData() {
        // A missing "mode" extra means MODE_NORMAL.
        mode = getIntent().getIntExtra("mode",MODE_NORMAL);
        if(mode == MODE_INIT){
            tv_confirm.setText(R.string.sys_next);
        }
        businessPreferenceTagAdapter = new BusinessPreferenceTagAdapter(this, R.layout.item_pf_select);
        mRecyclerView.setAdapter(businessPreferenceTagAdapter);
        new RecyclerBuild(mRecyclerView).setGridLayoutNoScroll(3)
                .bindAdapter(businessPreferenceTagAdapter, false).setItemSpace( AbScreenUtil.dip2px(15));
        // The "data" extra is read only in MODE_INIT, so a bean passed with MODE_NORMAL is ignored
        // and the preference is fetched.
        if(mode == MODE_INIT){
            mPreferenceBean = (PreferenceBean)getIntent().getSerializableExtra("data");
        }
        if(mPreferenceBean == null){
            getPreferenceDetail();
        }else{
            updateView();
        }
    }

    @Override
    protected void setListener() {
        setOnclickLis(tv_confirm,this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch(v.getId()){
            case R.id.tv_confirm:
                // The scan stops at the first selected tag; an empty or missing list leaves
                // hasSelect false and shows the toast.
                boolean hasSelect = false;
                if(AbPreconditions.checkNotEmptyList(businessPreferenceTagAdapter.getDatas())){
                    for(BusinessPreferenceBean businessPreferenceBean:businessPreferenceTagAdapter.getDatas()){
                        if(businessPreferenceBean.isSelect()){
                            hasSelect = true;
                            break;
                        }
                    }
                }
                if(!hasSelect){
                    AbToast.show(R.string.tb_have_one_pf);
                }else{
                    if(mode == MODE_INIT){
                        // The bean goes on to the city step; this screen stays open until an
                        // ACT_PF_SET_OK event finishes it.
                        PreferenceCityActivity.start(this,1,mPreferenceBean);
                    }else{
                        modifyPreferenceBusiness();
                    }
                }
                break;
        }

    }

    @Override
    public void onReceive(BaseResponse response) {
        int what = response.getWhat();
        // ACT_PF_SET_OK closes this screen.
        if(what == ITranCode.ACT_PF_SET_OK){
            finish();
        }
    }

    /**
     * 根据返回值更新UI
     */
    public  void updateView(){
        // A null bean or an empty business list leaves the adapter unchanged.
        if(mPreferenceBean == null)return;
        if(AbPreconditions.checkNotEmptyList(mPreferenceBean.getBusinessDTOs())){
            businessPreferenceTagAdapter.replaceAll(mPreferenceBean.getBusinessDTOs());
        }
    }

    public void getPreferenceDetail() {

        // On success the returned bean replaces mPreferenceBean and the grid is refilled from its
        // business list.
        AbRxJavaUtils.toSubscribe(MineApi.getInstance().getPreferenceDetail(AbStringUtils.toInt(AbUserCenter.getCityId(),112),1), bindToLifecycleDestroy(),new NetSubscriber<PreferenceBean>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<PreferenceBean> result) {
                mPreferenceBean = result.getData();
                updateView();
            }

            @Override
            public void commonCall(Throwable cb) {
                super.commonCall(cb);
            }


        });
    }

    public void modifyPreferenceBusiness() {
        // A fresh bean carries only the preference id, the broker id and the adapter's full tag
        // list, both selected and unselected, so the server receives each tag's select flag.
        PreferenceBean preferenceBean = new PreferenceBean ();
        preferenceBean.setPreferenceId(mPreferenceBean.getPreferenceId());
        preferenceBean.setBusinessDTOs(businessPreferenceTagAdapter.getDatas());
        preferenceBean.setBrokerId(mPreferenceBean.getBrokerId());

        AbRxJavaUtils.toSubscribe(MineApi.getInstance().modifyPreferenceBusiness(preferenceBean), bindToLifecycleDestroy(),new NetSubscriber<Boolean>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<Boolean> baseResponse) {
                // The screen closes only on a true result; false leaves the user on the page with
                // their choices intact.
                if(baseResponse.getData()){
                    finish();

                }
            }

            @Override
            public void commonCall(Throwable cb) {
                super.commonCall(cb);
            }


        });
    }

}
