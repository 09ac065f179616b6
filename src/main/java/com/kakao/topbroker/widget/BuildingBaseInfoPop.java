/*
 * Shows a building's basic details as a labelled list inside a popup window. The root view comes
 * from getConView. initView then finds the close label and the list inside it, wires the label to
 * dismiss the popup and attaches a NetworkBuildingInfoAdapter with a linear layout. Either setData
 * overload turns a building bean into a new list of label/value rows and hands the whole list to
 * the adapter with replaceAll. The two overloads differ only in which getters supply the plot
 * ratio and the household count.
 */
package com.kakao.topbroker.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.NetworkBuildingInfo;
import com.kakao.topbroker.bean.get.BuildingDetailBean;
import com.kakao.topbroker.bean.get.NetworkBuildingDetailDTO;
import com.kakao.topbroker.control.main.adapter.NetworkBuildingInfoAdapter;
import com.dorvono.rxlibui.component.pop.BasePopWindow;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;

import java.util.LinkedList;
import java.util.List;

/**
 * 楼盘基本信息pop
 */

public class BuildingBaseInfoPop extends BasePopWindow {

    /**
     * Root of the inflated layout. It is assigned only in getConView and read by initView, so
     * initView depends on getConView having run before it.
     */
    View mRootView;

    /**
     * Used by setData for its string lookups. It is assigned after initView, which uses its own
     * parameter instead.
     */
    private Context context;
    private RecyclerView recyclerView;

    /**
     * Created once in initView; each setData call replaces its whole contents.
     */
    NetworkBuildingInfoAdapter networkBuildingInfoAdapter;

    private TextView tvClose;


    public BuildingBaseInfoPop(Context context) {
        super(context);
        // initView runs right after super returns and dereferences mRootView, which only
        // getConView assigns. It therefore relies on the base popup having asked for the content
        // view during construction.
        initView(context);
        this.context = context;
    }

    /**
     * Same setup as the one-argument constructor, with the popup size passed on to the base class.
     */
    public BuildingBaseInfoPop(Context context, int width, int height) {
        super(context, width, height);
        initView(context);
        this.context = context;
    }

    private void initView(Context context) {
        tvClose = (TextView) mRootView.findViewById(R.id.tv_close);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        networkBuildingInfoAdapter = new NetworkBuildingInfoAdapter(context);
        // The list stays empty until setData is called.
        new RecyclerBuild(recyclerView).setLinerLayout(true).bindAdapter(networkBuildingInfoAdapter, true);
    }

    /**
     * Rows built by the latest setData call; each call assigns a new list rather than clearing the
     * old one.
     */
    List<NetworkBuildingInfo> networkBuildingInfos;

    @Override
    protected View getConView(Context context) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // any container here.
        mRootView = LayoutInflater.from(context).inflate(R.layout.item_building_base_info_check_more, null);
        return mRootView;
    }

    /**
     * Builds twelve rows, one per if/else, in a fixed order: address, sale status, average price,
     * opening time, completion time, building type, covered area, property term, building area,
     * plot ratio, greening rate and planned households. Text fields fall back to the sys_nothing
     * placeholder when null or empty, since TextUtils.isEmpty treats both alike. Numeric fields
     * fall back to it when the value equals zero. The bean must be non-null.
     */
    public void setData(BuildingDetailBean bean) {

        networkBuildingInfos = new LinkedList<>();
        // Looked up once and reused for every missing value.
        String nothing = context.getString(R.string.sys_nothing);
        if (TextUtils.isEmpty(bean.getBuildingAddress())) {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_product_address) + "", nothing));
        } else {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_product_address) + "", bean.getBuildingAddress()));
        }
        if (TextUtils.isEmpty(bean.getSaleStatus())) {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_building_status) + "", nothing));
        } else {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_building_status) + "", bean.getSaleStatus()));
        }
        if (TextUtils.isEmpty(bean.getAvgPrice())) {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_refer_to_average_price) + "", nothing));
        } else {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_refer_to_average_price) + "", bean.getAvgPrice()));
        }
        if (TextUtils.isEmpty(bean.getOpenTime())) {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_new_open) + "", nothing));
        } else {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_new_open) + "", bean.getOpenTime()));
        }
        if (TextUtils.isEmpty(bean.getCompletionTime())) {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_deal_house_time) + "", nothing));
        } else {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_deal_house_time) + "", bean.getCompletionTime()));
        }
        if (TextUtils.isEmpty(bean.getConstructStatus())) {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_building_type) + "", nothing));
        } else {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_building_type) + "", bean.getConstructStatus()));
        }
        // Numeric fields have no empty state, so zero counts as missing; a genuine zero area also
        // shows the placeholder.
        if (bean.getAreaSpace() == 0) {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_area_covered) + "", nothing));
        } else {
            // Non-zero areas are shown as the number's string form followed by a square-metre
            // suffix.
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_area_covered) + "", bean.getAreaSpace() + "㎡"));
        }
        if (TextUtils.isEmpty(bean.getPropertyRightTimeLimit())) {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_property_time) + "", nothing));
        } else {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_property_time) + "", bean.getPropertyRightTimeLimit()));
        }
        if (bean.getFloorSpace() == 0) {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_building_area) + "", nothing));
        } else {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_building_area) + "", bean.getFloorSpace() + "㎡"));
        }
        if (bean.getPlotRatio() == 0) {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_volumetric_rate) + "", nothing));
        } else {
            // Plot ratio carries no unit; concatenating an empty string only converts the number
            // to text.
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_volumetric_rate) + "", bean.getPlotRatio() + ""));
        }
        if (bean.getGreeningRate() == 0) {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_greening_rate) + "", nothing));
        } else {
            // Greening rate is shown as a percentage, so a value whose text is 35 appears as 35%.
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_greening_rate) + "", bean.getGreeningRate()+"%"));
        }
        if (bean.getHouseholds() == 0) {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_number_of_planned_accounts) + "", nothing));
        } else {
            // Household count gets the 户 suffix appended to its number.
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_number_of_planned_accounts) + "", bean.getHouseholds()+"户"));
        }
        // One call hands the adapter the new list, replacing the rows from any earlier setData.
        networkBuildingInfoAdapter.replaceAll(networkBuildingInfos);
    }

    /**
     * Produces the same twelve rows in the same order as the BuildingDetailBean overload. Only the
     * plot ratio comes from getVolumeRate and the household count from getHouseholdCount. Any
     * change to labels, order or placeholder rules must be made in both overloads to keep the two
     * sources consistent.
     */
    public void setData(NetworkBuildingDetailDTO bean) {

        networkBuildingInfos = new LinkedList<>();
        String nothing = context.getString(R.string.sys_nothing);
        if (TextUtils.isEmpty(bean.getBuildingAddress())) {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_product_address) + "", nothing));
        } else {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_product_address) + "", bean.getBuildingAddress()));
        }
        if (TextUtils.isEmpty(bean.getSaleStatus())) {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_building_status) + "", nothing));
        } else {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_building_status) + "", bean.getSaleStatus()));
        }
        if (TextUtils.isEmpty(bean.getAvgPrice())) {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_refer_to_average_price) + "", nothing));
        } else {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_refer_to_average_price) + "", bean.getAvgPrice()));
        }
        if (TextUtils.isEmpty(bean.getOpenTime())) {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_new_open) + "", nothing));
        } else {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_new_open) + "", bean.getOpenTime()));
        }
        if (TextUtils.isEmpty(bean.getCompletionTime())) {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_deal_house_time) + "", nothing));
        } else {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_deal_house_time) + "", bean.getCompletionTime()));
        }
        if (TextUtils.isEmpty(bean.getConstructStatus())) {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_building_type) + "", nothing));
        } else {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_building_type) + "", bean.getConstructStatus()));
        }
        if (bean.getAreaSpace() == 0) {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_area_covered) + "", nothing));
        } else {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_area_covered) + "", bean.getAreaSpace() + "㎡"));
        }
        if (TextUtils.isEmpty(bean.getPropertyRightTimeLimit())) {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_property_time) + "", nothing));
        } else {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_property_time) + "", bean.getPropertyRightTimeLimit()));
        }
        if (bean.getFloorSpace() == 0) {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_building_area) + "", nothing));
        } else {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_building_area) + "", bean.getFloorSpace() + "㎡"));
        }
        // A zero volume rate counts as missing, as the plot ratio does in the other overload.
        if (bean.getVolumeRate() == 0) {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_volumetric_rate) + "", nothing));
        } else {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_volumetric_rate) + "", bean.getVolumeRate() + ""));
        }
        if (bean.getGreeningRate() == 0) {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_greening_rate) + "", nothing));
        } else {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_greening_rate) + "", bean.getGreeningRate()+"%" ));
        }
        if (bean.getHouseholdCount() == 0) {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_number_of_planned_accounts) + "", nothing));
        } else {
            networkBuildingInfos.add(new NetworkBuildingInfo(context.getString(R.string.label_number_of_planned_accounts) + "", bean.getHouseholdCount()+ "户"));
        }
        networkBuildingInfoAdapter.replaceAll(networkBuildingInfos);
    }
}
