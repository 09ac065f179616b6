/*
 * Lets the user review region preferences and followed cities, then continue to
 * Preference2Activity. initData binds a PreferenceBean passed in the Intent through dealData; when
 * none is passed, it requests one for the stored current city and binds it in onNext. The
 * request's commonCall hands the empty-view helper an item count and a listener that retries.
 * dealData fills two three-column tag grids and shows each expand row only when its adapter needs
 * collapsing. Confirm requires at least one selected region. The from extra (1 = home page) picks
 * which header is shown and, together with onBackPressed and onReceive, how the screen may close.
 */
package com.kakao.topbroker.control.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.PreferencesUtil;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.FocusCityBean;
import com.kakao.topbroker.bean.get.PreferenceBean;
import com.kakao.topbroker.bean.get.RegionPreferenceBean;
import com.kakao.topbroker.control.customer.adapter.FocusCityTagAdapter;
import com.kakao.topbroker.control.customer.adapter.RegionPreferenceTagAdapter;
import com.kakao.topbroker.http.apiInterface.MineApi;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.Iterator;
import java.util.List;

/**
 * 偏好设置
 */
public class PreferenceActivity extends CBaseActivity {
    private TextView tv_confirm;
    private ScrollView sv_data;
    private AbEmptyViewHelper abEmptyViewHelper;
    private LinearLayout ll_set_header;
    private TextView tv_set_header;
    private LinearLayout ll_main_header;
    private RecyclerView rv_local_area;
    private RecyclerView rv_focus_city;
    private FocusCityTagAdapter focusCityTagAdapter;
    private RegionPreferenceTagAdapter regionAdapter;
    private LinearLayout ll_expand_region;
    private TextView tv_expand_region;
    private ImageView iv_expand_region;
    private LinearLayout ll_expand_city;
    private TextView tv_expand_city;
    private ImageView iv_expand_city;
    private int from; // 从哪里来 1：主页
    private PreferenceBean mPreferenceBean;//本身带的
    /**
     * Set by dealData from the bean and null until then. Confirm scans this list for a selected
     * entry, so before data is bound confirm always stops at the toast.
     */
    private List<RegionPreferenceBean> mRegionPreferenceBeanList; //区域偏好
    private List<FocusCityBean> mFocusCityBeanList; //关注城市

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_preference);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this).setTitle(getResources().getString(R.string.pf_set));
    }

    public static void start(Context context, PreferenceBean mPreferenceBean, int from) {
        Intent starter = new Intent();
        starter.putExtra("from", from);
        starter.putExtra("preferenceBean", mPreferenceBean);
        starter.setClass(context, PreferenceActivity.class);
        context.startActivity(starter);
    }

    public static void start(Context context, int from) {
        Intent starter = new Intent();
        starter.putExtra("from", from);
        starter.setClass(context, PreferenceActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initView() {

        tv_confirm = findView(R.id.tv_confirm);
        sv_data = findView(R.id.sv_data);
        abEmptyViewHelper = new AbEmptyViewHelper(sv_data, this);

        ll_set_header = findView(R.id.ll_set_header);
        tv_set_header = findView(R.id.tv_set_header);

        ll_main_header = findView(R.id.ll_main_header);

        rv_local_area = findView(R.id.rv_local_area);
        rv_focus_city = findView(R.id.rv_focus_city);

        ll_expand_region = findView(R.id.ll_expand_region);
        tv_expand_region = findView(R.id.tv_expand_region);
        iv_expand_region = findView(R.id.iv_expand_region);

        ll_expand_city = findView(R.id.ll_expand_city);
        tv_expand_city = findView(R.id.tv_expand_city);
        iv_expand_city = findView(R.id.iv_expand_city);

        // Defaults to 1 when the extra is missing, so an Intent without it gets the home-page
        // header and the back lock in onBackPressed.
        from = getIntent().getIntExtra("from", 1);
        // The home-page entry shows only the main header. Any other value shows the settings
        // header and text instead.
        if (from == 1) {
            ll_set_header.setVisibility(View.GONE);
            tv_set_header.setVisibility(View.GONE);

            ll_main_header.setVisibility(View.VISIBLE);
        } else {
            ll_set_header.setVisibility(View.VISIBLE);
            tv_set_header.setVisibility(View.VISIBLE);

            ll_main_header.setVisibility(View.GONE);
        }
        //点击事件
        setOnclickLis(tv_confirm, this);

    }

    @Override
    protected void initData() {
        // Only the three-argument start puts this extra. The two-argument start leaves it null,
        // which sends initData to the network request instead.
        mPreferenceBean = (PreferenceBean) getIntent().getSerializableExtra("preferenceBean");
        if (mPreferenceBean != null) {
            dealData();
        } else {
            getPreferenceDetail(); //请求区域偏好的网络。
        }
    }

    @Override
    public void onReceive(BaseResponse baseResponse) {
        // ACT_PF_SET_OK closes this screen. With from == 1 this is one of the few exits, because back
        // is ignored.
        if (baseResponse.getWhat() == ITranCode.ACT_PF_SET_OK) {
            finish();
        }
    }

    /**
     * 绑定区域偏好和关注城市列表，并决定展开收起按钮是否显示
     */
    private void dealData() {
        // Requires mPreferenceBean to be non-null, and both callers check this first. widgetClick
        // later reads isSelect from these same list references.
        mRegionPreferenceBeanList = mPreferenceBean.getRegionDTOs();
        mFocusCityBeanList = mPreferenceBean.getFocusCityDTOS();

        //区域：
        regionAdapter = new RegionPreferenceTagAdapter(this, R.layout.item_pf_select);
        // Each call builds fresh adapters, so a retry that reaches dealData again replaces the
        // grids rather than adding to them.
        rv_local_area.setAdapter(regionAdapter);
        regionAdapter.replaceAll(mRegionPreferenceBeanList);
        // Lays the region tags out three per row with 15dp spacing between items.
        new RecyclerBuild(rv_local_area)
                .setGridLayoutNoScroll(3)
                .bindAdapter(regionAdapter, false)
                .setItemSpace(AbScreenUtil.dip2px(15));
        // The expand row is shown only when needCollapse returns true. Otherwise it is GONE and
        // its toggle in widgetClick cannot be tapped.
        ll_expand_region.setVisibility(regionAdapter.needCollapse() ? View.VISIBLE : View.GONE);

        //关注城市
        focusCityTagAdapter = new FocusCityTagAdapter(this, R.layout.item_pf_select);
        rv_focus_city.setAdapter(focusCityTagAdapter);
        focusCityTagAdapter.replaceAll(mFocusCityBeanList);
        new RecyclerBuild(rv_focus_city)
                .setGridLayoutNoScroll(3).
                bindAdapter(focusCityTagAdapter, false).
                setItemSpace(AbScreenUtil.dip2px(15));
        ll_expand_city.setVisibility(focusCityTagAdapter.needCollapse() ? View.VISIBLE : View.GONE);


    }

    //获取区域偏好，关注城市列表
    public void getPreferenceDetail() {
        // The request is keyed by the city stored in PreferencesUtil, not by anything in the
        // Intent; the second argument is passed as 1.
        int city = PreferencesUtil.getInstance().getCurrentCity();
        AbRxJavaUtils.toSubscribe(MineApi.getInstance().getPreferenceDetail(city, 1), this.bindToLifecycleDestroy(), new NetSubscriber<PreferenceBean>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<PreferenceBean> httpResult) {
                mPreferenceBean = httpResult.getData();
                // A response without data returns before dealData, leaving both grids and both
                // lists unbound.
                if (mPreferenceBean == null){
                    return;
                }
                dealData();
            }

            @Override
            public void commonCall(Throwable e) {
                super.commonCall(e);
                // The count is 0 while mPreferenceBean is still null and 1 once data exists. The
                // listener re-runs this whole request, so a retry goes through the same onNext and
                // commonCall.
                abEmptyViewHelper.endRefreshOnSuccess(true, mPreferenceBean == null ? 0 : 1,
                        new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                getPreferenceDetail(); //请求区域偏好的网络。
                            }
                        });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When opened from the home page (from == 1), back is swallowed. The screen then leaves
        // only through the confirm flow or the ACT_PF_SET_OK event in onReceive.
        if (from != 1) {
            super.onBackPressed();
        }
    }

    @Override
    protected void setListener() {

        //区域展开或者收起
        setOnclickLis(ll_expand_region, this);
        //关注城市展开或者收起
        setOnclickLis(ll_expand_city, this);

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (tv_confirm == v) {

            // Only regions are checked; focus cities may all be unselected. For example, regions
            // [A unselected, B selected] stop the loop at B and go on to Preference2Activity,
            // while a null list counts as nothing selected.
            boolean selected = false;
            if (mRegionPreferenceBeanList != null) {
                for (RegionPreferenceBean r : mRegionPreferenceBeanList) {
                    if (r.isSelect()) {
                        selected = true;
                        break;
                    }
                }
            }
            if (!selected) {
                AbToast.show(R.string.tb_have_one_region);
                return;
            }

            // Passes the bean and the from value on, so the next screen also knows whether it came
            // from the home page.
            Preference2Activity.start(this, mPreferenceBean, from);

        } else if (v == ll_expand_region) { //区域偏好展开收起
            // isHideList true means the list is collapsed. Tapping then expands it and switches to
            // the up arrow and the collapse label; the else branch does the reverse.
            if (regionAdapter.isHideList()) {
                regionAdapter.setHideList(false);
                iv_expand_region.setBackgroundResource(R.drawable.arrow_gray_up);
                tv_expand_region.setText(R.string.sys_collapse);
            } else {
                regionAdapter.setHideList(true);
                iv_expand_region.setBackgroundResource(R.drawable.arrow_gray_down);
                tv_expand_region.setText(R.string.sys_show_more);
            }
        } else if (v == ll_expand_city) { //关注城市展开收起
            // The same toggle as the region block, applied to the focus-city adapter with its own
            // arrow and label.
            if (focusCityTagAdapter.isHideList()) {
                focusCityTagAdapter.setHideList(false);
                iv_expand_city.setBackgroundResource(R.drawable.arrow_gray_up);
                tv_expand_city.setText(R.string.sys_collapse);
            } else {
                focusCityTagAdapter.setHideList(true);
                iv_expand_city.setBackgroundResource(R.drawable.arrow_gray_down);
                tv_expand_city.setText(R.string.sys_show_more);
            }
        }
    }
}
