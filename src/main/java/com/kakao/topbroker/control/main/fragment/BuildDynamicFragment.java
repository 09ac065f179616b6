/*
 * Shows the newest dynamic of a building project as a tappable card. newInstance stores the
 * project id, building id and building type in the arguments. initData reads them back and
 * requests the project's dynamics, and the response either fills the card with the first item and
 * a total count or hides it. Tapping the card opens BuildingDynamicActivity for the project and
 * reports the tap with the building id and type.
 */
package com.kakao.topbroker.control.main.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.control.fragment.CBaseFragment;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.building.BuildingDynamicBean;
import com.kakao.topbroker.control.main.activity.BuildingDynamicActivity;
import com.kakao.topbroker.control.main.utils.DynamicUtils;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.List;

/**
 * 描述   楼盘动态
 */
public class BuildDynamicFragment extends CBaseFragment {
    TextView txtBuildingDynamicType;
    TextView txtBuildingDynamicTime;
    TextView txtBuildingDynamicContent;
    TextView tvBuildingDynamic;
    LinearLayout llBuildingDynamicParent;

    /**
     * Bundle keys shared by newInstance and initData; both sides must use the same key for each
     * value.
     */
    private static final String PROJECT_ID_KEY = "project_id_key";
    private static final String BUILDING_ID_KEY = "building_id_key";
    private static final String BUILDING_TYPE_KEY = "building_type_key";
    private int projectId;
    private int buildingId;
    private int buildType;

    /**
     * The ids travel in the arguments Bundle so initData can read them when the fragment is set
     * up.
     */
    public static BuildDynamicFragment newInstance(int projectId, int buildingId, int buildType) {
        Bundle bundle = new Bundle();
        bundle.putInt(PROJECT_ID_KEY, projectId);
        bundle.putInt(BUILDING_ID_KEY, buildingId);
        bundle.putInt(BUILDING_TYPE_KEY, buildType);
        BuildDynamicFragment fragment = new BuildDynamicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int loadView() {
        return R.layout.fragment_building_dynamic;
    }

    @Override
    protected void initView(View view) {
        txtBuildingDynamicType = (TextView) findView(view, R.id.txt_building_dynamic_type);
        txtBuildingDynamicTime = (TextView) findView(view, R.id.txt_building_dynamic_time);
        txtBuildingDynamicContent = (TextView) findView(view, R.id.txt_building_dynamic_content);
        llBuildingDynamicParent = (LinearLayout) findView(view, R.id.ll_building_dynamic_parent);
        tvBuildingDynamic = (TextView) findView(view, R.id.tv_building_dynamic);
    }

    @Override
    protected void initData() {
        // getArguments() is null when the fragment was not built through newInstance, so this line
        // would throw.
        projectId = getArguments().getInt(PROJECT_ID_KEY);
        buildingId = getArguments().getInt(BUILDING_ID_KEY);
        buildType = getArguments().getInt(BUILDING_TYPE_KEY);
        this.getBuildingDynamic(projectId);
    }

    @Override
    protected void setListener() {
        // Registers this fragment as the card's click handler, which routes taps to widgetClick.
        this.setOnclickLis(llBuildingDynamicParent, this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.ll_building_dynamic_parent) {
            //楼盘动态
            BuildingDynamicActivity.start(getActivity(), projectId);
            // Sent after the activity is started; its response is not used.
            this.dynamicRcord(buildingId, buildType);
        }
    }

    /**
     * 楼盘动态
     */
    private void getBuildingDynamic(int projectId) {
        // bindToLifecycle ends the subscription with the fragment's lifecycle, so the card is not
        // updated after the fragment is gone.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getBuildingDynamic(projectId)
                .compose(Transform.<BuildingDynamicBean>applyCommonTransform())
                .compose(this.<KKHttpResult<BuildingDynamicBean>>bindToLifecycle())
                .subscribe(new NetSubscriber<BuildingDynamicBean>() {
                    @Override
                    public void onNext(KKHttpResult<BuildingDynamicBean> result) {
                        // A null data object and a null or empty dynamics list both hide the card.
                        if (result.getData() != null) {
                            List<BuildingDynamicBean.DynamicsBean> dynamics = result.getData().getDynamics();
                            if (dynamics != null && dynamics.size() != 0) {
                                llBuildingDynamicParent.setVisibility(View.VISIBLE);
                                // The header is the label text followed by the total count in
                                // brackets; a count of 12 gives the label then "(12)".
                                tvBuildingDynamic.setText(getString(R.string.label_building_dynamic_1) + "(" + result.getData().getDynamicsCount() + ")");
                                // Only the first dynamic is shown, and the header count comes from
                                // the response, not from the list size.
                                BuildingDynamicBean.DynamicsBean dynamicsBean = dynamics.get(0);
                                // DynamicUtils turns the dynamic's type into display text.
                                txtBuildingDynamicType.setText(DynamicUtils.getBuildingDynamicType(getContext(), dynamicsBean.getType()));
                                txtBuildingDynamicTime.setText(dynamicsBean.getCreateTime());
                                txtBuildingDynamicContent.setText(dynamicsBean.getDynamic());
                            } else {
                                llBuildingDynamicParent.setVisibility(View.GONE);
                            }
                        } else {
                            llBuildingDynamicParent.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Reports a tap on the card, passing the building type before the building id to
     * dynamicRecord.
     */
    private void dynamicRcord(int buildingId, int type) {
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .dynamicRecord(type, buildingId)
                .compose(Transform.<Boolean>applyCommonTransform())
                .compose(this.<KKHttpResult<Boolean>>bindToLifecycle())
                .subscribe(new NetSubscriber<Boolean>() {
                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {

                    }
                });
    }
}
