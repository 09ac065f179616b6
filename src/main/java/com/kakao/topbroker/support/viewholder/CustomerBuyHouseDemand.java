/*
 * Builds and runs a customer demand form as a reusable view-holder model. createView inflates the
 * layout and wires an expandable multi-select area grid, a room grid, a price range bar, an
 * area-size range bar and a two-tab preference picker, then returns the root view. refreshAreaGrid
 * and refreshUI fill the grids only once an ExtDataGetImpl has been set. typeView is shared by the
 * price listener, setTypeView and the form getters: it picks the price unit scale and which
 * request bean is built. The range-bar listeners write numbers or an unlimited label into text
 * views, and the getters parse those texts back, so the text views hold the chosen ranges.
 */
package com.kakao.topbroker.support.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.CustomerDemandListBean;
import com.kakao.topbroker.bean.app.IdStringBean;
import com.kakao.topbroker.bean.post.addcustomer.CustomerDemandFormVOBean;
import com.kakao.topbroker.bean.post.addcustomer.CustomerPurchaseDemandParamBean;
import com.kakao.topbroker.bean.post.addcustomer.CustomerWantDemandParamBean;
import com.kakao.topbroker.control.customer.adapter.CustomerGridAdapter;
import com.kakao.topbroker.support.viewholder.impl.ExtDataGetImpl;
import com.dorvono.dorvono.customview.baseviewhold.BaseViewHoldModle;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRegexUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.rankbar.RangeBar;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 买房需求
 */
public class CustomerBuyHouseDemand extends BaseViewHoldModle<String> implements View.OnClickListener {


    /**
     * Included block that holds the area grid and its title; its tv_custom_title and grid_custom
     * ids are looked up inside it, because include_room reuses the same ids.
     */
    private View include_custom_need;
    private View include_room;
    private RecyclerView grid_custom_area;
    private ImageView iv_custom_more;
    private TextView tv_expand_grid;

    private RecyclerView grid_custom_room;

    private TextView tv_custom_title_area;
    private TextView tv_custom_title_room;

    //面积相关
    private TextView tv_start_square, tv_end_square;
    private RangeBar rangebar_square;
    private LinearLayout ll_square;


    //价格相关
    private TextView tv_startpraise, tv_endprise;
    private TextView tv_price_unit;
    private RangeBar rangebar;
    private LinearLayout ll_house_price;
    /**
     * Area and room option grids; both are multi-select, and the area grid starts collapsed.
     */
    private CustomerGridAdapter areaAdapter;
    private CustomerGridAdapter roomAdapter;

    /**
     * Source for area, room and preference option lists; while it is null, refreshAreaGrid and
     * refreshUI add no data.
     */
    private ExtDataGetImpl mExtDataGetImpl;

    /**
     * Its tag holds the current preference kind: 1 while the zizhu tab is checked, 2 for touzi.
     * getCustomerPurchaseDemandParamBean reads it.
     */
    private RadioGroup rg_preference;
    /**
     * Two adapters take turns on the single rv_preference list, one for each preference tab.
     */
    private CustomerGridAdapter zizhuAdapter;
    private CustomerGridAdapter touziAdapter;
    private RecyclerView rv_preference;
    private LinearLayout linear_preference;

    /**
     * Demand type, 2 or 3. It picks the price unit scale, the unit label, whether the preference
     * block is shown and which request bean is built.
     */
    private int typeView = 3;
    private View ll_expand;

    public void setExtDataGetImpl(ExtDataGetImpl extDataGetImpl) {
        this.mExtDataGetImpl = extDataGetImpl;
    }

    /**
     * Default price thumb positions. ENDINDEX is the top price index, and the price listener shows
     * it as unlimited.
     */
    private int defaultStartIndex = 0;

    public static final int ENDINDEX = 71;
    private int defaultEndIndex = ENDINDEX;

    /**
     * Order matters: every view must be found and each adapter bound before the listeners are
     * attached and the thumbs are placed.
     */
    @Override
    public View createView(Context context) {

        rootView = View.inflate(context, R.layout.include__customer_buyhouse, null);

        tv_expand_grid = (TextView) AbViewUtil.findView(rootView, R.id.tv_expand_grid);
        iv_custom_more = (ImageView) AbViewUtil.findView(rootView, R.id.iv_custom_more);
        ll_expand = AbViewUtil.findView(rootView, R.id.ll_expand);

        include_custom_need = AbViewUtil.findView(rootView, R.id.include_custom_need);
        tv_custom_title_area = (TextView) AbViewUtil.findView(include_custom_need, R.id.tv_custom_title);
        grid_custom_area = (RecyclerView) AbViewUtil.findView(include_custom_need, R.id.grid_custom);

        ll_house_price = (LinearLayout) AbViewUtil.findView(rootView, R.id.ll_house_price);
        tv_price_unit = (TextView) AbViewUtil.findView(ll_house_price, R.id.tv_price_unit);
        tv_startpraise = (TextView) AbViewUtil.findView(ll_house_price, R.id.tv_startpraise);
        tv_endprise = (TextView) AbViewUtil.findView(ll_house_price, R.id.tv_endprise);
        rangebar = (RangeBar) AbViewUtil.findView(ll_house_price, R.id.rangebar);

        ll_square = (LinearLayout) AbViewUtil.findView(rootView, R.id.ll_square);
        tv_start_square = (TextView) AbViewUtil.findView(ll_square, R.id.tv_start_square);
        tv_end_square = (TextView) AbViewUtil.findView(ll_square, R.id.tv_end_square);
        rangebar_square = (RangeBar) AbViewUtil.findView(ll_square, R.id.rangebar_square);

        linear_preference = (LinearLayout) AbViewUtil.findView(rootView, R.id.linear_preference);
        rg_preference = (RadioGroup) AbViewUtil.findView(rootView, R.id.rg_preference);
        // The tag starts at 1 to match the zizhu adapter bound below, so the purchase getter finds
        // a tag even if the user never touches the radio group.
        rg_preference.setTag(Integer.valueOf(1));
        rv_preference = (RecyclerView) AbViewUtil.findView(rootView, R.id.rv_preference);
        areaAdapter = new CustomerGridAdapter(context);
        areaAdapter.setSingleSelectMode(false);
        new RecyclerBuild(grid_custom_area).setGridLayoutNoScroll(3).bindAdapter(areaAdapter, false).setItemSpace(AbScreenUtil.dip2px(15f));
        // Collapses the area grid at first; switchShowListAll toggles this flag.
        areaAdapter.setHideList(true);
        grid_custom_area.setHasFixedSize(true);
        grid_custom_area.setNestedScrollingEnabled(false);

        include_room = AbViewUtil.findView(rootView, R.id.include_room);

        tv_custom_title_room = (TextView) AbViewUtil.findView(include_room, R.id.tv_custom_title);
        grid_custom_room = (RecyclerView) AbViewUtil.findView(include_room, R.id.grid_custom);
        roomAdapter = new CustomerGridAdapter(context);
        roomAdapter.setSingleSelectMode(false);
        new RecyclerBuild(grid_custom_room).setGridLayoutNoScroll(3).bindAdapter(roomAdapter, false).setItemSpace(AbScreenUtil.dip2px(15f));
        grid_custom_room.setHasFixedSize(true);
        grid_custom_room.setNestedScrollingEnabled(false);

        // 自住投资偏好
        zizhuAdapter = new CustomerGridAdapter(context);
        // Both preference adapters are multi-select with special selection turned off.
        zizhuAdapter.setSpecialSelect(false);
        zizhuAdapter.setSingleSelectMode(false);
        touziAdapter = new CustomerGridAdapter(context);
        touziAdapter.setSpecialSelect(false);
        touziAdapter.setSingleSelectMode(false);
        // Kept so the radio listener can rebind the same list to whichever preference adapter
        // matches the checked tab.
        final RecyclerBuild pfBuild = new RecyclerBuild(rv_preference).setGridLayoutNoScroll(3).bindAdapter(zizhuAdapter, false).setItemSpace(AbScreenUtil.dip2px(15f));
        rv_preference.setHasFixedSize(true);
        rv_preference.setNestedScrollingEnabled(false);

        rg_preference.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                switch (checkedId) {
                    case R.id.btn_zizhu:
                        // Picking a tab updates the tag, clears every selection in that tab's
                        // adapter and binds it to the shared list, so marks left from an earlier
                        // visit are dropped.
                        rg_preference.setTag(Integer.valueOf(1));
                        // 清除已选状态
                        if (zizhuAdapter.getDatas() != null) {
                            Iterator iterator = zizhuAdapter.getDatas().iterator();

                            while (iterator.hasNext()) {
                                IdStringBean bean = (IdStringBean) iterator.next();
                                bean.setSelect(false);
                            }
                        }

                        zizhuAdapter.notifyDataSetChanged();
                        pfBuild.bindAdapter(zizhuAdapter, false);
                        break;
                    case R.id.btn_touzi:
                        rg_preference.setTag(Integer.valueOf(2));
                        // 清除已选状态
                        if (touziAdapter.getDatas() != null) {
                            Iterator iterator = touziAdapter.getDatas().iterator();

                            while (iterator.hasNext()) {
                                IdStringBean bean = (IdStringBean) iterator.next();
                                bean.setSelect(false);
                            }
                        }

                        touziAdapter.notifyDataSetChanged();
                        pfBuild.bindAdapter(touziAdapter, false);
                        break;
                }
            }
        });
        // Price thumbs start at indices 0 to 71. The size bar starts at 0 to 20, which
        // RangeSquareListener shows as 0 to unlimited.
        rangebar.setThumbIndices(defaultStartIndex, defaultEndIndex);
        rangebar_square.setThumbIndices(0, 20);

        rangebar.setOnRangeBarChangeListener(new MyRangBarListener());
        rangebar_square.setOnRangeBarChangeListener(new RangeSquareListener());
        // typeView already starts at 3 and the entry is null here, so this call neither resets the
        // views nor moves any thumb.
        setTypeView(3, null);
        AbViewUtil.setOnclickLis(tv_expand_grid, this);
        AbViewUtil.setOnclickLis(iv_custom_more, this);

        tv_custom_title_area.setText(R.string.custom_add_info_area);
        tv_custom_title_room.setText(R.string.sys_room);
        return rootView;
    }

    /**
     * The arrow icon and the text label both toggle the area grid between collapsed and expanded.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_custom_more:
            case R.id.tv_expand_grid:
                switchShowListAll(areaAdapter, tv_expand_grid);
                break;
        }
    }

    /**
     * 更新楼盘的区域信息
     */
    public void refreshAreaGrid() {
        // Replaces the area options. The label goes back to "more", and the expand row shows only
        // when the adapter reports there is something to hide or show.
        if (mExtDataGetImpl != null) {
            areaAdapter.replaceAll(mExtDataGetImpl.getExtAreaData());
        }
        tv_expand_grid.setText(R.string.sys_more);
        ll_expand.setVisibility(areaAdapter.showHideOrShowView() ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds the room and both preference option lists from the ext data source; nothing happens if
     * no source was set.
     */
    public void refreshUI() {
        if (mExtDataGetImpl != null) {
            roomAdapter.addAll(mExtDataGetImpl.getExtRoomData());
            zizhuAdapter.addAll(mExtDataGetImpl.getZizhuData());
            touziAdapter.addAll(mExtDataGetImpl.getTouziData());
        }
    }

    /**
     * Flips the adapter's hide flag and sets the arrow and label to match. The arrow is always
     * iv_custom_more, whichever adapter is passed.
     */
    private void switchShowListAll(CustomerGridAdapter adapter, TextView view) {
        if (adapter.isHideList()) {
            adapter.setHideList(false);
            iv_custom_more.setBackgroundResource(R.drawable.arrow_gray_up);
            view.setText(R.string.sys_collapse);
        } else {
            adapter.setHideList(true);
            iv_custom_more.setBackgroundResource(R.drawable.arrow_gray_down);
            view.setText(R.string.sys_more);
        }
        ll_expand.setVisibility(adapter.showHideOrShowView() ? View.VISIBLE : View.GONE);
    }

    /**
     * Resets the price bar only when the type really changes. Then, if an entry is given, its
     * saved prices become thumb indices and its room and region become preselected.
     */
    public void setTypeView(int type, CustomerDemandListBean demandEntry) {
        if (typeView != type) {
            typeView = type;
            resetViewBytype(typeView);
        }

        if (AbPreconditions.checkNotNullRetureBoolean(demandEntry)) {
            // The double index is cut down to an int. Example with type 3: start price 250 gives
            // index 2.5, which becomes 2.
            int start = (int) getThumbIndex(demandEntry.getStartPrice(), typeView, true);
            int end = (int) getThumbIndex(demandEntry.getEndPrice(), typeView, false);
            // A negative or too large end index is pulled back to ENDINDEX, and a negative start
            // goes to 0. A start above the end is pulled back to the end.
            if (end < 0)
                end = defaultEndIndex;
            if (end > defaultEndIndex)
                end = defaultEndIndex;
            if (start < 0)
                start = defaultStartIndex;
            if (start > end)
                start = end;
            rangebar.setThumbIndices(start, end);
            // The region is matched by an IdStringBean with the region id and an empty label.
            roomAdapter.setItemSelect(demandEntry.getRoomId());
            areaAdapter.setItemSelect(new IdStringBean(demandEntry.getRegionId(), ""));
        }

    }

    /**
     * Type 3 shows the rent unit and hides preferences; type 2 shows the sale unit and shows
     * preferences. Both put the price thumbs back at 0 to 71. Any other type changes nothing.
     */
    private void resetViewBytype(int demandType) {
        if (demandType == 3) {
            rangebar.setThumbIndices(defaultStartIndex, defaultEndIndex);
            tv_price_unit.setText(R.string.rent_unit);
            linear_preference.setVisibility(View.GONE);
        } else if (demandType == 2) {
            rangebar.setThumbIndices(defaultStartIndex, defaultEndIndex);
            tv_price_unit.setText(R.string.sale_unit);
            linear_preference.setVisibility(View.VISIBLE);
        }
    }

    // 前50格按小单位计算，之后按大单位计算，不超过最大值
    private int getRealValue(int value, int type) {
        // Index 50 or below is index × small unit. Above 50 it is 50 small units plus each extra
        // index × big unit, capped at getMaxData. Type 3: index 60 gives 100×50 + 10×500 = 10000.
        // Type 2: index 70 gives 10×50 + 20×50 = 1500.
        int maxData = getMaxData(type);
        if (50 < value) {
            maxData = Math.min(maxData, getUnitData(type, false) * 50 + (value - 50) * getUnitData(type, true));
        } else {
            maxData = value * getUnitData(type, false);
        }
        return maxData;
    }

    /**
     * Inverse of getRealValue. Prices of at least 50 small units map past index 50 by big units;
     * smaller prices map by small units. Example, type 2: 800 gives 50 + (800 − 500)/50 = 56. A
     * price of zero or less maps to the default start or end index.
     */
    private double getThumbIndex(double value, int type, boolean isStart) {
        double leftThumbIndex = 0;
        if (value > 0) {
            if (value >= 50 * getUnitData(type, false)) {
                leftThumbIndex = 50 + (value - 50 * getUnitData(type, false)) / getUnitData(type, true);
            } else {
                leftThumbIndex = value / getUnitData(type, false);
            }
        } else {
            if (isStart)
                leftThumbIndex = defaultStartIndex;
            else
                leftThumbIndex = defaultEndIndex;
        }
        return leftThumbIndex;
    }

    /**
     * Upper bound for a displayed price: 1500 for type 2, 15000 for type 3, and 1500 for any other
     * type.
     */
    private int getMaxData(int type) {
        if (type == 2) {
            return 1500;
        } else if (type == 3) {
            return 15000;
        }
        return 1500;
    }

    /**
     * Small and big price steps: type 2 uses 10 and 50, type 3 uses 100 and 500, and any other
     * type gets 1000 for both.
     */
    private int getUnitData(int type, boolean bigUnit) {
        if (type == 2) {
            if (bigUnit)
                return 50;
            else
                return 10;
        } else if (type == 3) {
            if (bigUnit)
                return 500;
            else
                return 100;
        }

        return 1000;
    }


    /**
     * Turns price thumb indices into text through getRealValue for the current typeView.
     */
    private class MyRangBarListener implements RangeBar.OnRangeBarChangeListener {
        @Override
        public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
            System.out.println("leftThumbIndex = " + leftThumbIndex + " rightThumbIndex = " + rightThumbIndex);
            if (leftThumbIndex < 0)
                leftThumbIndex = 0;
            tv_startpraise.setText(getRealValue(leftThumbIndex, typeView) + "");
            // At index 71 or above, the end text is the unlimited label, not a number. The getters
            // read non-numeric text as a max price of -1.
            if (rightThumbIndex >= defaultEndIndex) {
                tv_endprise.setText(R.string.sys_unlimited);
            } else {
                tv_endprise.setText(getRealValue(rightThumbIndex, typeView) + "");
            }
        }

    }

    /**
     * Size thumbs go up in steps of 10: the left thumb shows index × 10 and the right thumb shows
     * (index + 1) × 10. For example, left 3 and right 5 show 30 to 60. A right index of 20 or more
     * shows unlimited.
     */
    private class RangeSquareListener implements RangeBar.OnRangeBarChangeListener {
        @Override
        public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
            if (leftThumbIndex <= 0) {
                tv_start_square.setText("0");
            } else {
                tv_start_square.setText((leftThumbIndex * 10) + "");
            }
            if (rightThumbIndex >= 20) {
                tv_end_square.setText(R.string.sys_unlimited);
            } else {
                tv_end_square.setText((rightThumbIndex + 1) * 10 + "");
            }
        }

    }

    /**
     * 获取筛选信息
     */
    private CustomerWantDemandParamBean getCustomerWantDemandParamBean() {
        // Builds the type-3 request from what is on screen. Min values are parsed from the text
        // views, falling back to 0. A max text that is not all digits, such as the unlimited
        // label, becomes -1.
        CustomerWantDemandParamBean wantDemandParamBean = new CustomerWantDemandParamBean();
        wantDemandParamBean.setDemandType(typeView);
        wantDemandParamBean.setCityId(AbStringUtils.toInt(AbUserCenter.getCityId()));
        wantDemandParamBean.setMinPrice(AbStringUtils.toInt(tv_startpraise.getText().toString(), 0));
        wantDemandParamBean.setMaxPrice(AbRegexUtils.checkDigit(tv_endprise.getText().toString()) ? AbStringUtils.toInt(tv_endprise.getText().toString(), 0) : -1);

        ArrayList<IdStringBean> areaList = areaAdapter.getSelectList();
        ArrayList<Integer> districtIdList = new ArrayList<Integer>();
        if (areaList != null) {
            for (IdStringBean areaBean : areaList) {
                // Each selected option's key is parsed as an int, so a non-numeric key throws
                // NumberFormatException.
                districtIdList.add(Integer.parseInt(areaBean.getKey()));
            }
        }
        wantDemandParamBean.setDistrictIdList(districtIdList);

        wantDemandParamBean.setMinArea(AbStringUtils.toInt(tv_start_square.getText().toString(), 0));
        wantDemandParamBean.setMaxArea(AbRegexUtils.checkDigit(tv_end_square.getText().toString()) ? AbStringUtils.toInt(tv_end_square.getText().toString(), 0) : -1);

        ArrayList<IdStringBean> roomList = roomAdapter.getSelectList();
        List<Integer> roomIdList = new ArrayList<Integer>();
        if (roomList != null) {
            for (IdStringBean roomBean : roomList) {
                roomIdList.add(Integer.parseInt(roomBean.getKey()));
            }
        }

        wantDemandParamBean.setRoomList(roomIdList);
        return wantDemandParamBean;
    }

    /**
     * Builds the type-2 request. It has the same price, area, district and room fields as the
     * type-3 request, plus the purchase preference and its selected details.
     */
    private CustomerPurchaseDemandParamBean getCustomerPurchaseDemandParamBean() {
        CustomerPurchaseDemandParamBean customerPurchaseDemandParamBean = new CustomerPurchaseDemandParamBean();
        customerPurchaseDemandParamBean.setDemandType(typeView);//客户需求类型：2-购房需求，3-看房需求
        customerPurchaseDemandParamBean.setMinPrice(AbStringUtils.toInt(tv_startpraise.getText().toString(), 0));//期望低价，单位：万元
        customerPurchaseDemandParamBean.setCityId(AbStringUtils.toInt(AbUserCenter.getCityId()));//城市id
        customerPurchaseDemandParamBean.setMaxPrice(AbRegexUtils.checkDigit(tv_endprise.getText().toString()) ? AbStringUtils.toInt(tv_endprise.getText().toString(), 0) : -1);//期望高价，单位：万元
        ArrayList<IdStringBean> areaList = areaAdapter.getSelectList();
        ArrayList<Integer> districtIdList = new ArrayList<>();
        if (areaList != null) {
            for (IdStringBean areaBean : areaList) {
                districtIdList.add(Integer.parseInt(areaBean.getKey()));
            }
        }
        customerPurchaseDemandParamBean.setDistrictIdList(districtIdList);//客户关注的区域列表
        customerPurchaseDemandParamBean.setMinArea(AbStringUtils.toInt(tv_start_square.getText().toString(), 0));//期望低面积，单位：平方
        customerPurchaseDemandParamBean.setMaxArea(AbRegexUtils.checkDigit(tv_end_square.getText().toString()) ? AbStringUtils.toInt(tv_end_square.getText().toString(), 0) : -1);//期望高面积，单位：平方
        ArrayList<IdStringBean> roomList = roomAdapter.getSelectList();
        List<Integer> roomIdList = new ArrayList<Integer>();
        if (roomList != null) {
            for (IdStringBean roomBean : roomList) {
                roomIdList.add(Integer.parseInt(roomBean.getKey()));
            }
        }

        customerPurchaseDemandParamBean.setRoomList(roomIdList);
        // The tag is unboxed in the comparison below. createView always sets it, so this getter
        // needs createView to have run first.
        Integer type = (Integer) rg_preference.getTag();
        customerPurchaseDemandParamBean.setPurchasePrefer(type);

        List<Integer> purchasePreferDetailList = new ArrayList<Integer>();
        // Only the adapter for the checked tab gives detail ids. Tag 1 reads zizhu; any other
        // value reads touzi.
        if (type == 1) {
            ArrayList<IdStringBean> list = zizhuAdapter.getSelectList();
            if (list != null) {
                for (IdStringBean bean : list) {
                    purchasePreferDetailList.add(Integer.parseInt(bean.getKey()));
                }
            }
        } else {
            ArrayList<IdStringBean> list = touziAdapter.getSelectList();
            if (list != null) {
                for (IdStringBean bean : list) {
                    purchasePreferDetailList.add(Integer.parseInt(bean.getKey()));
                }
            }
        }
        customerPurchaseDemandParamBean.setPurchasePreferDetailList(purchasePreferDetailList);//购房偏好

        return customerPurchaseDemandParamBean;
    }

    /**
     * Wraps the request bean that matches typeView: a purchase param for 2, a want param for 3.
     * Any other type returns null.
     */
    public CustomerDemandFormVOBean getBrokerCustomer4AppFormVO() {
        CustomerDemandFormVOBean customerDemandFormVOBean = null;
        if (typeView == 2) {
            customerDemandFormVOBean = new CustomerDemandFormVOBean();
            customerDemandFormVOBean.setCustomerPurchaseDemandParam(getCustomerPurchaseDemandParamBean());
        } else if (typeView == 3) {
            customerDemandFormVOBean = new CustomerDemandFormVOBean();
            customerDemandFormVOBean.setCustomerWantDemandParam(getCustomerWantDemandParamBean());
        }
        return customerDemandFormVOBean;
    }

    /**
     * Needs at least one area and one room selected. When the adapter gives no selected item, it
     * shows that field's hint toast and returns false, checking area before room.
     */
    public boolean check() {
        if (areaAdapter.getSelectIdStringBean() == null) {
            AbToast.show(R.string.area_edit_hint);
            return false;
        }

        if (roomAdapter.getSelectIdStringBean() == null) {
            AbToast.show(R.string.room_edit_hint);
            return false;
        }


        return true;
    }
}
