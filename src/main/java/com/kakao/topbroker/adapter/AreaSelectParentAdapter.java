/*
 * Binds parent area rows, writing each area's name and shading one row with the grey cl_efeff4
 * colour. When a city id above zero is set, only the matching row is shaded. Otherwise, rows whose
 * area id is zero or negative are shaded.
 */
package com.kakao.topbroker.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.kakao.topbroker.R;
import com.kakao.topbroker.vo.CustomerAreaDetailBean;
import com.telnono.main.baseplatform.superadapter.SAdapterHelper;
import com.telnono.main.baseplatform.superadapter.SQuickAdapter;

import java.util.List;

public class AreaSelectParentAdapter extends SQuickAdapter<CustomerAreaDetailBean> {
    /**
     * The value -1 means no selection; the setter and clearCityId only change this field and do
     * not redraw any rows themselves.
     */
    int selectCityId=-1;
    public AreaSelectParentAdapter(Context context, @LayoutRes int layoutResId) {
        super(context, layoutResId);
    }

    public AreaSelectParentAdapter(Context context, @LayoutRes int layoutResId, List<CustomerAreaDetailBean> data) {
        super(context, layoutResId, data);
    }

    public void setSelectCityId(int cityId){
        this.selectCityId=cityId;
    }

    public void clearCityId(){
        selectCityId=-1;
    }

    @Override
    protected void convert(SAdapterHelper helper, CustomerAreaDetailBean item) {
        TextView tv_parent=(TextView)helper.getView(R.id.tv_parent);
        tv_parent.setText(item.getAreaName());

        // For example, with selectCityId 5 the row with id 5 is grey and all others are white;
        // with 0 or -1, a row with id 0 is grey. Every branch sets a colour, so recycled rows
        // never keep a stale background.
        if(selectCityId>0){
            if(selectCityId==item.getAreaId()){
                helper.getView().setBackgroundColor(context.getResources().getColor(R.color.cl_efeff4));
            }else{
                helper.getView().setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }else{
            if(item.getAreaId()>0){
                helper.getView().setBackgroundColor(context.getResources().getColor(R.color.white));
            }else{
                helper.getView().setBackgroundColor(context.getResources().getColor(R.color.cl_efeff4));
            }
        }
    }
}
