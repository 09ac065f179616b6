/*
 * Two-column area picker: the left list holds areas and the right list holds the plates of the
 * chosen area, each column optionally led by a synthetic "all" entry with id -1. createView must
 * run first, because it builds the adapters that setViewData and both click listeners fill.
 * setViewData loads the areas and restores an earlier area choice. Tapping an area refills the
 * plate column, and tapping a plate records both ids and reports them through OnItemClick.
 */
package com.kakao.topbroker.support.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.adapter.AreaSelectParentAdapter;
import com.kakao.topbroker.adapter.AreaSelectSubAdapter;
import com.kakao.topbroker.vo.CustomerAreaDetailBean;
import com.kakao.topbroker.vo.PlateListBean;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.customview.baseviewhold.BaseViewHoldModle;

import java.util.ArrayList;

public class AreaSelectListView extends BaseViewHoldModle<ArrayList<CustomerAreaDetailBean>> {
    private ListView lv_parent_area;

    private ListView lv_sub_area;
    //父适配器
    private AreaSelectParentAdapter mAreaSelectParentAdapter;
    //子适配器
    private AreaSelectSubAdapter mAreaSelectSubAdapter;

    /**
     * Area id from the last plate tap, or passed in through setSelectCityId; only a value above 0
     * makes setViewData restore that area and its plates.
     */
    private int selectCityId = -1;

    private int selectPlatId = -1;
    /**
     * When false, a synthetic "all" area sits at parent position 0, so parent positions run one
     * ahead of the data list. When true, that row is absent and the "all" entry goes straight into
     * the plate column. Set it before calling setViewData.
     */
    private boolean isHide = false;

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    /**
     * These are list positions, counting any synthetic leading row; the plate listener uses the
     * city position to look up the chosen area.
     */
    private int tmpSelectCityPosition = 0;
    private int tmpSelectPlatPosition = 0;

    public int getSelectCityId() {
        return selectCityId;
    }

    public void setSelectCityId(int selectCityId) {
        this.selectCityId = selectCityId;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }

    private OnItemClick mOnItemClick = null;

    @Override
    public View createView(Context context) {
        rootView = View.inflate(context, R.layout.pop_select_area_layout, null);
        lv_parent_area = (ListView) rootView.findViewById(R.id.lv_parent_area);
        lv_sub_area = (ListView) rootView.findViewById(R.id.lv_sub_area);

        mAreaSelectParentAdapter = new AreaSelectParentAdapter(context,R.layout.item_select_parent_area);
        mAreaSelectSubAdapter = new AreaSelectSubAdapter(context,R.layout.item_select_sub_area);
        lv_parent_area.setAdapter(mAreaSelectParentAdapter);
        lv_sub_area.setAdapter(mAreaSelectSubAdapter);


        lv_parent_area.setOnItemClickListener(mParentItemClickListener);
        lv_sub_area.setOnItemClickListener(mSubItemClickListener);
        return rootView;
    }

    private AdapterView.OnItemClickListener mParentItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VdsAgent.onItemClick(this, parent, view, position, id);
            tmpSelectCityPosition = position;
            tmpSelectPlatPosition = 0;
            mAreaSelectSubAdapter.clear();

            // Real areas get a leading "all" plate. When isHide is false, position 0 is the
            // synthetic area, whose own plate list already holds that entry.
            if (position>0)//点的是区域
                mAreaSelectSubAdapter.add(createPlateBean());
            else if ( position==0&&isHide){
                mAreaSelectSubAdapter.add(createPlateBean());
            }

            mAreaSelectParentAdapter.setSelectCityId(mAreaSelectParentAdapter.getItem(position).getAreaId());
            mAreaSelectParentAdapter.notifyDataSetChanged();
            mAreaSelectSubAdapter.addAll(mAreaSelectParentAdapter.getItem(position).getPlateList());
        }
    };


    private AdapterView.OnItemClickListener mSubItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VdsAgent.onItemClick(this, parent, view, position, id);
            selectCityId = mAreaSelectParentAdapter.getItem(tmpSelectCityPosition).getAreaId();
            selectPlatId = mAreaSelectSubAdapter.getItem(position).getPlateId();
            tmpSelectPlatPosition = position;
            mAreaSelectSubAdapter.setselectPlateId(mAreaSelectSubAdapter.getItem(position).getPlateId());
            mAreaSelectSubAdapter.notifyDataSetChanged();
            if (mOnItemClick != null) {
                // Positions are shifted to index the caller's data, dropping the leading "all"
                // plate and, when present, the "all" area. For example, with isHide false, tapping
                // parent row 2 and then plate row 1 reports city 1 and plate 0; the "all" plate
                // reports -1.
                mOnItemClick.onPlatClick(selectCityId, selectPlatId, isHide ? tmpSelectCityPosition : tmpSelectCityPosition - 1,tmpSelectPlatPosition - 1);
            }
        }
    };


    @Override
    public void setViewData(ArrayList<CustomerAreaDetailBean> list) {
        super.setViewData(list);
        // Null or empty input leaves both columns as they were.
        if (list == null || list.size() == 0) return;
        mAreaSelectParentAdapter.clear();
        mAreaSelectSubAdapter.clear();
        if (!isHide)
            mAreaSelectParentAdapter.add(createAreaBean());
        else
            mAreaSelectSubAdapter.add(createPlateBean());
        mAreaSelectParentAdapter.addAll(list);

        tmpSelectCityPosition = 0;
        tmpSelectPlatPosition = 0;
        if (selectCityId > 0) {//之前选过的区域位置传进来
            mAreaSelectParentAdapter.setSelectCityId(selectCityId);
            for (CustomerAreaDetailBean bean : list) {
                // If no area matches, the plate column ends up empty when isHide is false, or
                // holds only the "all" plate when it is true.
                if (bean.getAreaId() == selectCityId&&list.indexOf(bean)>-1) {
                    tmpSelectCityPosition = list.indexOf(bean) + (isHide ? 0 : 1);//记录之前选过的区域
                    if (!isHide)
                        mAreaSelectSubAdapter.add(createPlateBean());
                    mAreaSelectSubAdapter.addAll(mAreaSelectParentAdapter.getItem(tmpSelectCityPosition).getPlateList());
                }
            }
        } else {
            // With no earlier choice, position 0 is shown: the synthetic area's single "all"
            // plate, or, when isHide is true, the first real area's plates after the "all" plate.
            mAreaSelectSubAdapter.addAll(mAreaSelectParentAdapter.getItem(tmpSelectCityPosition).getPlateList());
        }

        // The earlier plate choice is dropped, while selectCityId is kept for the next load.
        selectPlatId = -1;
    }


    /**
     * Selecting this area shows just its one "all" plate.
     */
    private CustomerAreaDetailBean createAreaBean() {
        CustomerAreaDetailBean areaBean = new CustomerAreaDetailBean();
        areaBean.setAreaId(-1);
        areaBean.setAreaName(BaseLibConfig.getContext().getResources().getString(R.string.sys_all));
        ArrayList<PlateListBean> _plate = new ArrayList<>();
        _plate.add(createPlateBean());
        areaBean.setPlateList(_plate);
        return areaBean;
    }

    private PlateListBean createPlateBean() {
        PlateListBean plateBean = new PlateListBean();
        plateBean.setPlateId(-1);
        plateBean.setPlateName(BaseLibConfig.getContext().getResources().getString(R.string.sys_all));
        return plateBean;
    }

    public interface OnItemClick {
        void onPlatClick(int areaId, int palteId,int selectedCityPosition,int selectedPlatPosition);
    }

}
