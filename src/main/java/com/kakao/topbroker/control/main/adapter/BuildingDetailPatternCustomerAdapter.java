/*
 * Binds matched-customer beans to cards. Each card has a recommend button, an avatar with a
 * gender-based placeholder, the name, the phone number and a demand summary. buildingType, set
 * through setBuildingType, hides the button when it is 2, and it is read on every bind. Each
 * convert call stores its holder in viewRecycleHolder, which getViewHolder returns.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BuildingDetailPatternCustomerBean;
import com.kakao.topbroker.support.utils.AbNameAndGenderUtils;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbDrawableUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

public class BuildingDetailPatternCustomerAdapter extends CommonRecyclerviewAdapter<BuildingDetailPatternCustomerBean>{

    /**
     * This points to whichever holder convert handled last. That is not necessarily the first row
     * or a visible row.
     */
    ViewRecycleHolder viewRecycleHolder;//最近绑定的视图控件
    // buildingType 为 2 时隐藏推荐按钮
    private int buildingType;

    public BuildingDetailPatternCustomerAdapter(Context context) {
        super(context, R.layout.item_building_detail_pattern_customer);
    }

    @Override
    protected void convert(ViewRecycleHolder viewHolder, BuildingDetailPatternCustomerBean item, int position) {
        viewHolder.getView(R.id.rl_main).setBackgroundDrawable(getBackgroundDrawable());
        viewHolder.getView(R.id.tv_recommend).setBackgroundDrawable(getRecommondDrawable());
        // The button's label reflects isRecommend: "recommended" once the customer is recommended,
        // otherwise "recommend now".
        viewHolder.setText(R.id.tv_recommend, item.isRecommend()? BaseLibConfig.getString(R.string.tb_recommended): BaseLibConfig.getString(R.string.tb_recommend_now));
        // Visibility is set in both branches because holders are recycled. A holder hidden for one
        // bind would otherwise stay hidden for the next.
        if(buildingType == 2){
            viewHolder.getView(R.id.tv_recommend).setVisibility(View.GONE);
        }else{
            viewHolder.getView(R.id.tv_recommend).setVisibility(View.VISIBLE);
        }
        // A gender of 1 picks the male placeholder. Every other value picks the female one.
        ImageLoaderUtils.loadImageDefault(item.getPicUrl(),( ImageView )viewHolder.getView( R.id.iv_header_pic),item.getCustomerGender()==1? R.drawable.ico_people_male: R.drawable.ico_people_female);
        AbNameAndGenderUtils.setTextViewCustomerName((TextView) viewHolder.getView(R.id.tv_customer_name),item.getCustomerName(),item.getCustomerGender());
        viewHolder.setText(R.id.tv_customer_phone,item.getPhone());
        // The format string receives price, area and room in that order, so the placeholders in
        // the resource must follow the same order.
        viewHolder.setText(R.id.tv_demand,String.format(mContext.getResources().getString(R.string.building_detail_pattern_customer_demand),item.getPriceStr(),item.getAreaStr(),item.getRoomStr()));
        // This is overwritten on each bind, so after scrolling it holds the most recently bound
        // row.
        viewRecycleHolder = viewHolder;
    }

    public Drawable getBackgroundDrawable() {
        return new AbDrawableUtil(mContext).setStroke(1,R.color.sys_line_split).setCornerRadii(2).build();
    }

    public Drawable getRecommondDrawable(){
       return new AbDrawableUtil(mContext).setStroke(1,R.color.sys_blue).setCornerRadii(2).build();
    }

    public ViewRecycleHolder getViewHolder(){
        return viewRecycleHolder;
    }

    /**
     * The new value affects only rows bound after this call.
     */
    public void setBuildingType(int buildingType){
        this.buildingType = buildingType;
    }
}
