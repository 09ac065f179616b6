/*
 * Binds each network building into a row with logo, name, distance band, sale tag, average price,
 * favourite star, plate name and a flow of property tags. A click on the favourite area is not
 * handled here. It is passed to the adapter listener, if one is set, together with the holder.
 * Property tags are shown through a new EstateTagAdapter attached to the row's FlowTagLayout on
 * every bind.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.location.LocationHelper;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.NetworkListBean;
import com.dorvono.dorvono.component.flowlayout.FlowTagLayout;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

import java.util.List;

public class NetworkBuildingAdapter extends CommonRecyclerviewAdapter<NetworkListBean> {
    public NetworkBuildingAdapter(Context context) {
        // Every row uses the same layout, so each view fetched in convert exists in every row.
        super(context, R.layout.item_network_building);
    }

    @Override
    protected void convert(final ViewRecycleHolder holder,final NetworkListBean networkListBean,
                           int position) {

        ImageView iv_building_pic = (ImageView) holder.getView(R.id.iv_building_pic);
        TextView tv_name = (TextView) holder.getView(R.id.building_name_item);
        TextView tv_distance = (TextView) holder.getView(R.id.building_distance_item);
        final TextView tv_avg_price = (TextView) holder.getView(R.id.all_building_price_item);
        TextView tv_building_content = (TextView) holder.getView(R.id.all_building_content_item);
        TextView tv_building_type = (TextView) holder.getView(R.id.all_building_type_item);
        TextView tv_sale_tag = (TextView) holder.getView(R.id.tv_sale_tag);

        ImageView tv_building_favorite = (ImageView) holder.getView(R.id.all_building_favorite);
        RelativeLayout rl_all_building_favorite = (RelativeLayout) holder.getView(R.id
                .rl_all_building_favorite);
        FlowTagLayout mFlowTagLayout = (FlowTagLayout) holder.getView(R.id.mFlowTagLayout);

        // A fresh tag adapter is created and attached on every bind, so a recycled row never keeps
        // the previous item's tags.
        EstateTagAdapter mEstateTagAdapter = new EstateTagAdapter(mContext, R.layout
                .estate_tag_item);
        mFlowTagLayout.setTagCheckedMode(0);
        mFlowTagLayout.setAdapter(mEstateTagAdapter);

        ImageLoaderUtils.loadImage(networkListBean.getLogoPicUrl(),iv_building_pic);
        tv_name.setText(networkListBean.getBuildingName());

        // The distance text is set only when a stored location exists.
        if (LocationHelper.restoreLocationAddress() != null) {
            // The cast truncates toward zero. For example, 0.7 becomes 0 and shows "<1km", 56.9
            // becomes 56 and shows "56km", and 100.2 becomes 100 and shows ">100km".
            int distance = (int) networkListBean.getDistance();
            if (distance < 1) {
                tv_distance.setText("<1km");
            } else if (distance < 100) {
                tv_distance.setText(distance + "km");
            } else {
                tv_distance.setText(">100km");
            }
        }

        // INVISIBLE keeps the tag's space in the layout when there is no sell status, unlike GONE.
        if (TextUtils.isEmpty(networkListBean.getSellStatus())) {
            tv_sale_tag.setVisibility(View.INVISIBLE);
        } else {
            tv_sale_tag.setVisibility(View.VISIBLE);
            tv_sale_tag.setText(networkListBean.getSellStatus());
        }

        tv_avg_price.setText(networkListBean.getAvgPrice());

        // The star image reflects the collection flag at bind time.
        if(networkListBean.isCollection()){
            tv_building_favorite.setImageDrawable(BaseLibConfig.getContext().getResources().getDrawable
                    (R.drawable.staractive));
        }else{
            tv_building_favorite.setImageDrawable(BaseLibConfig.getContext().getResources().getDrawable
                    (R.drawable.starnormal));
        }

        // The click is reported under the star's id, all_building_favorite, not the container's
        // id. The holder is passed so the listener can find the row.
        AbViewUtil.setOnclickLis(rl_all_building_favorite, new View
                .OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Without a registered adapter listener, the click does nothing beyond the
                // analytics hook.
                if (getAdapterListener() != null) {
                    getAdapterListener().onclick(R.id.all_building_favorite,
                            holder);
                }
            }
        });


        // nullOrString guards the plate name before it reaches setText.
        tv_building_content.setText(AbStringUtils.nullOrString(networkListBean.getPlateName()));

        // 获取多楼盘多标记
        List<String> propertyNameList = networkListBean.getPropertyNameList();
        // The tag layout is shown only when the property name list passes checkNotEmptyList;
        // otherwise it is removed with GONE.
        if (AbPreconditions.checkNotEmptyList(propertyNameList)) {
            mFlowTagLayout.setVisibility(View.VISIBLE);
            mEstateTagAdapter.replaceAll(propertyNameList);

        } else {
            mFlowTagLayout.setVisibility(View.GONE);
        }


    }
}
