/*
 * Shows the business preference options carried by a PreferenceBean extra as a three-column tag
 * grid. The bean is submitted once at least one option is selected. The "from" extra picks between
 * two header layouts. A successful submit posts an ACT_PF_SET_OK event on EventBus and closes the
 * screen; back and the return text just close it without saving.
 */
package com.kakao.topbroker.control.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BusinessPreferenceBean;
import com.kakao.topbroker.bean.get.PreferenceBean;
import com.kakao.topbroker.control.customer.adapter.BusinessPreferenceTagAdapter;
import com.kakao.topbroker.http.apiInterface.MineApi;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Preference2Activity extends CBaseActivity{

    private RecyclerView rv_business;
    private TextView tv_confirm;

    private LinearLayout ll_set_header,ll_main_header;

    private TextView tv_set_header;
    private TextView tv_return;
    private ScrollView sv_data;

    private BusinessPreferenceTagAdapter adapter_bus;

    /**
     * Taken from mPreferenceBean.getBusinessDTOs(); the confirm check scans it for isSelect before
     * the bean is submitted.
     */
    private List<BusinessPreferenceBean> mBusinessPreferenceBeanList;

    private PreferenceBean mPreferenceBean;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_preference_step_2);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this).setTitle(getResources().getString(R.string.pf_set));
    }

    /**
     * fromWhere 1 shows the main header and return text; any other value shows the set header
     * instead.
     */
    public static void start(Context context,PreferenceBean pre,int fromWhere){
        Intent intent = new Intent();
        intent.putExtra("from",fromWhere);
        intent.putExtra("preferenceBean",pre);
        intent.setClass(context,Preference2Activity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        rv_business = (RecyclerView) findView(R.id.rv_business);
        tv_confirm = (TextView) findView(R.id.tv_confirm);
        sv_data = (ScrollView) findView(R.id.sv_data);
        ll_set_header = (LinearLayout) findView(R.id.ll_set_header);
        tv_set_header = (TextView) findView(R.id.tv_set_header);
        ll_main_header = (LinearLayout) findView(R.id.ll_main_header);
        tv_return = (TextView) findView(R.id.tv_return);

        // A missing extra defaults to 1, the main-header layout.
        int fromWhere = getIntent().getIntExtra("from",1);
        if(fromWhere == 1){
            ll_set_header.setVisibility(View.GONE);
            tv_set_header.setVisibility(View.GONE);
            ll_main_header.setVisibility(View.VISIBLE);
            tv_return.setVisibility(View.VISIBLE);
        }else{
            ll_set_header.setVisibility(View.VISIBLE);
            tv_set_header.setVisibility(View.VISIBLE);
            ll_main_header.setVisibility(View.GONE);
            tv_return.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // Without a bean nothing is bound, and the grid stays empty.
        mPreferenceBean = (PreferenceBean) getIntent().getSerializableExtra("preferenceBean");
        if(mPreferenceBean != null){
            dealData();
        }
    }

    private void dealData(){
        mBusinessPreferenceBeanList = mPreferenceBean.getBusinessDTOs();
        // The adapter is set and filled first; then RecyclerBuild applies the non-scrolling
        // three-column grid with 15dp spacing and binds the same adapter.
        adapter_bus = new BusinessPreferenceTagAdapter(this,R.layout.item_pf_select);
        rv_business.setAdapter(adapter_bus);
        adapter_bus.replaceAll(mBusinessPreferenceBeanList);
        new RecyclerBuild(rv_business).setGridLayoutNoScroll(3).bindAdapter(adapter_bus,false)
                .setItemSpace(AbScreenUtil.dip2px(15));
    }

    @Override
    protected void setListener() {
        setOnclickLis(tv_return,this);
        setOnclickLis(tv_confirm,this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if(tv_confirm == v){
            boolean hasOneSelect = false;
            // Stops at the first selected option; if none is selected, a toast is shown and
            // nothing is sent.
            for (BusinessPreferenceBean black : mBusinessPreferenceBeanList) {
                if (black.isSelect()) {
                    hasOneSelect = true;
                    break;
                }
            }
            if(!hasOneSelect){
                AbToast.show(R.string.tb_have_one_pf);
                return;
            }
            changePreferenceDetail();
        }else if(tv_return == v){
            back();
        }
    }

    /**
     * Back goes through back() just like the return text, so both only finish without submitting.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    private void back(){
        finish();
    }

    private void changePreferenceDetail(){
        // Sends the whole bean with the loading indicator shown. Only a true result posts the
        // event and closes the screen; a false result leaves the user here.
        AbRxJavaUtils.toSubscribe(MineApi.getInstance().changePreferenceDetail(mPreferenceBean),bindToLifecycleDestroy(),new NetSubscriber<Boolean>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<Boolean> result) {
                if(result.getData()){
                    BaseResponse response = new BaseResponse();
                    // event code telling listeners to reload the preferences
                    response.setWhat(ITranCode.ACT_PF_SET_OK);
                    EventBus.getDefault().post(response);
                    finish();
                }
            }
        });
    }

}
