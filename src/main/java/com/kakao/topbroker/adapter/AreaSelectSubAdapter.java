/*
 * Binds plate rows, showing each plate's name and marking the selected plate with a visible tick
 * icon and blue text, while other rows get grey text and no tick.
 */
package com.kakao.topbroker.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.kakao.topbroker.R;
import com.kakao.topbroker.vo.PlateListBean;
import com.telnono.main.baseplatform.superadapter.SAdapterHelper;
import com.telnono.main.baseplatform.superadapter.SQuickAdapter;

public class AreaSelectSubAdapter extends SQuickAdapter<PlateListBean>{
    /**
     * The value -1 means no selection; the test below is above -1, so a plate with id 0 can be
     * selected, unlike the parent adapter's test, which is above zero.
     */
    private int plateId=-1;

    public AreaSelectSubAdapter(Context context, @LayoutRes int layoutResId) {
        super(context, layoutResId);
    }


    public void setselectPlateId(int plateId){
        this.plateId=plateId;
    }

    public void clearPlateId(){
        plateId=-1;
    }

    @Override
    protected void convert(SAdapterHelper helper, PlateListBean item) {
        TextView tv_subarea=(TextView)helper.getView(R.id.tv_sub_area);
        ImageView iv_select_tag=(ImageView)helper.getView(R.id.iv_select_tag);
        tv_subarea.setText(item.getPlateName());
        // Every branch sets both the text colour and the tick visibility, so a recycled row cannot
        // keep the previous selection's look.
        if(plateId>-1){
            if(plateId==item.getPlateId()){
                iv_select_tag.setVisibility(View.VISIBLE);
                tv_subarea.setTextColor(context.getResources().getColor(R.color.blue));
            }else{
                tv_subarea.setTextColor(context.getResources().getColor(R.color.cl_666666));
                iv_select_tag.setVisibility(View.GONE);
            }
        }else{
            tv_subarea.setTextColor(context.getResources().getColor(R.color.cl_666666));
            iv_select_tag.setVisibility(View.GONE);
        }

    }


}
