/*
 * Screen, started for a result, where the user picks a case site for one building, filtered by
 * province and city. On startup it reads the building id and asks for that building's province and
 * city tree. If a previously chosen case was passed in, it also shows that case's region and loads
 * that city's cases straight away. Tapping the region row opens a picker built from the tree, but
 * only after the tree has arrived. A pick with a positive city id reloads the list. Tapping a case
 * returns it under CASE_INFO with RESULT_OK and closes the screen. The province and city fields
 * are shared by initData, widgetClick and the picker, which uses them as its preselection.
 */
package com.kakao.topbroker.control.recommend.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.component.optionview.OptionsView;
import com.common.control.activity.CBaseActivity;
import com.common.support.utils.ActivityForResultCode;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.BaseNetListBean;
import com.kakao.topbroker.bean.get.CaseCityBean;
import com.kakao.topbroker.bean.get.CaseInfoBean;
import com.kakao.topbroker.bean.get.CaseProvinceBean;
import com.kakao.topbroker.control.recommend.adapter.CaseInfoAdapter;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.pickview.provincepick.CityModel;
import com.dorvono.rxlibui.component.pickview.provincepick.ProvinceModel;
import com.dorvono.rxlibui.component.pickview.provincepick.ProvincePickPopWinNoRecycle;
import com.dorvono.rxlibui.component.pickview.provincepick.utils.ProvinceInfoUtils;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 描述: 选择案场
 */
public class ChooseCaseActivity extends CBaseActivity implements ProvincePickPopWinNoRecycle.OnAddressPickCompletedListener {
    private OptionsView optv_choose_city;
    private TextView tv_choose_case_label;
    private RecyclerView rv_case_list;
    /**
     * Intent extra keys written by start and read back in initData.
     */
    private static String BUILDING_ID = "building_id";
    private static String SELECTED_CASE_INFO = "selected_case_info";
    private int buildingId;
    private CaseInfoAdapter caseInfoAdapter;
    /**
     * Cases are asked for as page 1 with a page size of 10000, so one request brings the whole
     * list and there is no paging.
     */
    private static final int INDEX = 1;
    private static final int MAX_NUM = 10000;
    /**
     * Stays null until the province request returns a non-empty list. Until then, tapping the
     * region row does nothing.
     */
    private ArrayList<ProvinceModel> mProvinceList;

    /**
     * 选择的地区
     */
    private String province = BaseLibConfig.getString(R.string.tb_other_region);
    /**
     * Both fields start as the "other region" texts. They are replaced by the incoming case's
     * names or by the shown "province/city" text, and they seed the picker's preselection.
     */
    private String city = BaseLibConfig.getString(R.string.tb_other);
    /**
     * Result extra key under which the chosen CaseInfoBean is handed back.
     */
    public static String CASE_INFO = "case_info";

    /**
     * 跳转
     *
     * @param activity   activity
     * @param buildingId buildingId 楼盘Id
     */
    public static void start(Activity activity, int buildingId, CaseInfoBean caseInfoBean) {
        Intent intent = new Intent(activity, ChooseCaseActivity.class);
        intent.putExtra(BUILDING_ID, buildingId);
        // The selected case is added only when it is non-null, so initData can branch on hasExtra
        // alone.
        if (caseInfoBean != null) {
            intent.putExtra(SELECTED_CASE_INFO, caseInfoBean);
        }
        // Started with REQUEST_FROM_CHOOSE_CASE, so the calling activity gets the chosen case back
        // in its result callback.
        activity.startActivityForResult(intent, ActivityForResultCode.REQUEST_FROM_CHOOSE_CASE);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_choose_case);
    }

    @Override
    protected void initView() {
        optv_choose_city = findView(R.id.optv_choose_city);
        tv_choose_case_label = findView(R.id.tv_choose_case_label);
        rv_case_list = findView(R.id.rv_case_list);
    }

    @Override
    protected void initData() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(BaseLibConfig.getString(R.string.choose_case));

        caseInfoAdapter = new CaseInfoAdapter(this);
        new RecyclerBuild(rv_case_list).setLinerLayout(true).bindAdapter(caseInfoAdapter, false).setItemSpaceWithMargin(AbScreenUtil.dip2px(15));
        // Falls back to 0 when the extra is missing. The requests below are then made with
        // building id 0.
        buildingId = getIntent().getIntExtra(BUILDING_ID, 0);
        //获取案场所在省市
        getCaseProvinceInfo(buildingId);
        // The province request above runs in every case. With a preselected case, the case list
        // for its city loads at once, without waiting for the province tree.
        if (getIntent().hasExtra(SELECTED_CASE_INFO)) {
            CaseInfoBean caseInfoBean = (CaseInfoBean) getIntent().getSerializableExtra(SELECTED_CASE_INFO);
            // Only a non-empty name replaces the default region text. An empty one keeps "other
            // region" or "other" in the label.
            if (!AbStringUtils.nullOrString(caseInfoBean.getProvinceName()).equals("")) {
                province = caseInfoBean.getProvinceName();
            }
            if (!AbStringUtils.nullOrString(caseInfoBean.getCityName()).equals("")) {
                city = caseInfoBean.getCityName();
            }
            optv_choose_city.getRightTv().setText(province + "/" + city);
            getCaseInfo(buildingId, caseInfoBean.getCityId());
        }
    }

    @Override
    protected void setListener() {
        optv_choose_city.setRightTextLis(this);
        caseInfoAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
            @Override
            public void onclick(int position, ViewRecycleHolder holder) {
                // Indexes the data with the holder's current adapter position, not the position
                // argument. The item is cast to Serializable so it can travel in the result
                // intent.
                int adapterPosition = holder.getAdapterPosition();
                Intent intent = new Intent();
                intent.putExtra(CASE_INFO, (Serializable) caseInfoAdapter.getDatas().get(adapterPosition));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Re-reads province and city from the shown text so the picker opens on the last choice.
        // For example, "A/B" gives province A and city B. Text without "/", or with fewer than two
        // parts, keeps the previous values.
        if (v == optv_choose_city.getRightTvParent()) {
            String result = optv_choose_city.getRightTv().getText().toString();
            if (!TextUtils.isEmpty(result) && result.contains("/")) {
                String[] addressArr = result.split("/");
                if (addressArr.length >= 2) {
                    province = addressArr[0];
                    city = addressArr[1];
                }
            }
            if (mProvinceList != null) {
                ProvincePickPopWinNoRecycle provincePickPop = new ProvincePickPopWinNoRecycle(this, province, city, mProvinceList, this);
                provincePickPop.showPop(this);
            }
        }
    }

    @Override
    public void onAddressPickCompleted(String provinceName, String provinceId, String cityName, String cityId) {
        // The label is rebuilt by matching the picked ids against the loaded tree, not from the
        // names passed in.
        String address = ProvinceInfoUtils.matchAddress(this, provinceId, cityId, mProvinceList);
        optv_choose_city.getRightTv().setText(address);
        // Only a city id that parses to a positive number reloads the list. Otherwise the label
        // changes but the old cases stay shown.
        if (AbStringUtils.toInt(cityId) > 0) {
            getCaseInfo(buildingId, AbStringUtils.toInt(cityId));
        }
    }

    /**
     * 地址转化
     *
     * @param caseProvinceBeanList caseProvinceBeanList
     * @return
     */
    private ArrayList<ProvinceModel> convertProvinceData(List<CaseProvinceBean> caseProvinceBeanList) {
        // Copies each province and its cities into picker models, turning the numeric ids into
        // strings. A province with an empty or null city list is added without setmCityList ever
        // being called.
        ArrayList<ProvinceModel> provinceModelList = new ArrayList<>();
        ProvinceModel provinceModel;
        CityModel cityModel;
        for (CaseProvinceBean item : caseProvinceBeanList) {
            provinceModel = new ProvinceModel();
            provinceModel.setId(String.valueOf(item.getProvinceId()));
            provinceModel.setName(item.getProvinceName());
            ArrayList<CityModel> mCityList = new ArrayList<>();
            if (AbPreconditions.checkNotEmptyList(item.getCitys())) {
                for (CaseCityBean caseCityBean : item.getCitys()) {
                    cityModel = new CityModel();
                    cityModel.setId(String.valueOf(caseCityBean.getCityId()));
                    cityModel.setName(caseCityBean.getCityName());
                    mCityList.add(cityModel);
                }
                provinceModel.setmCityList(mCityList);
            }
            provinceModelList.add(provinceModel);
        }
        return provinceModelList;
    }

    /**
     * 获取楼盘案场省份信息
     *
     * @param buildingId 楼盘Id
     */
    private void getCaseProvinceInfo(int buildingId) {
        // The request is tied to the destroy lifecycle. An empty response leaves mProvinceList
        // unchanged, so the picker stays unavailable if it had not loaded before.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getCaseProvinceInfo(buildingId), bindToLifecycleDestroy(), new NetSubscriber<List<CaseProvinceBean>>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<List<CaseProvinceBean>> data) {
                if (AbPreconditions.checkNotEmptyList((Collection<CaseProvinceBean>) data.getData())) {
                    mProvinceList = convertProvinceData(data.getData());
                }
            }
        });
    }

    /**
     * 案场信息
     */
    private void getCaseInfo(int buildingId, Integer cityId) {
        // Each response replaces the whole adapter list rather than appending, so the cases of a
        // newly picked city replace those of the previous one.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getCaseInfoList(buildingId, cityId, INDEX, MAX_NUM), bindToLifecycleDestroy(), new NetSubscriber<BaseNetListBean<CaseInfoBean>>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<BaseNetListBean<CaseInfoBean>> data) {
                // An empty result leaves the label as it is and empties the current list.
                if (AbPreconditions.checkNotEmptyList(data.getData().getItems())) {
                    tv_choose_case_label.setVisibility(View.VISIBLE);
                    caseInfoAdapter.replaceAll(data.getData().getItems());
                } else {
                    caseInfoAdapter.replaceAll(new ArrayList<CaseInfoBean>());
                }
            }
        });
    }
}
