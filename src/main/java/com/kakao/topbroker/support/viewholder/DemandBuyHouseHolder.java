/*
 * Drives a customer demand form for renting or buying, where typeView 3 means rent and 2 means
 * purchase. The form has a price range bar, an area-size range bar, multi-select grids for
 * districts and room layouts, and, for purchases only, a preference radio group that swaps between
 * two option grids. createView must run before anything else, since every other method uses the
 * views it looks up. refreshUI and refreshAreaGrid fill the grids from the ExtDataGetImpl, and
 * setTypeView loads a saved WantDemandParam or PurchaseDemandParam into the controls. The range
 * bar listeners write display values into text views, and getWantDemandParam and
 * getPurchaseDemandParam later parse those same text views, so the text views are the state shared
 * between editing and output.
 */
package com.kakao.topbroker.support.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import com.common.support.utils.AbUserCenter;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.IdStringBean;
import com.kakao.topbroker.bean.post.adddemand.PurchaseDemandParam;
import com.kakao.topbroker.bean.post.adddemand.WantDemandParam;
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
import java.util.List;

/**
 * Also acts as its own click listener, used only for the district grid's expand and collapse
 * controls.
 */
public class DemandBuyHouseHolder extends BaseViewHoldModle<String> implements View.OnClickListener {
    private TextView tv_expand_grid;
    private ImageView iv_custom_more;
    private View ll_expand;
    private View include_custom_need;
    private TextView tv_custom_title_area;
    private RecyclerView grid_custom_area;
    private LinearLayout ll_house_price;
    /**
     * Price range bar; index positions are turned into amounts by getRealValue and back by
     * getThumbIndex.
     */
    private RangeBar rangebar;
    private View include_room;
    private TextView tv_custom_title_room;
    private RecyclerView grid_custom_room;
    private LinearLayout ll_square;
    private TextView tv_start_square;
    private TextView tv_end_square;
    /**
     * Area range bar with indices 0 to 20 in steps of 10, where index 20 on the right thumb means
     * no upper limit.
     */
    private RangeBar rangebar_square;
    private TextView tv_endprise;
    private TextView tv_price_unit;
    private TextView tv_startpraise;
    private RecyclerView rv_preference;
    private RadioButton btn_zizhu;
    private RadioButton btn_touzi;
    private LinearLayout linear_preference;
    /**
     * Its tag holds the current preference, 1 for the zizhu grid and 2 for the touzi grid, and
     * getPurchaseDemandParam reads that tag.
     */
    private RadioGroup rg_preference;

    private CustomerGridAdapter areaAdapter;
    private CustomerGridAdapter roomAdapter;
    /**
     * The touzi and zizhu grids share one RecyclerView, and only the adapter matching the radio
     * group's tag is bound at a time.
     */
    private CustomerGridAdapter touziAdapter;
    private CustomerGridAdapter zizhuAdapter;

    /**
     * Defaults to 3 (rent), and resetViewBytype applies it in createView.
     */
    private int typeView = 3;
    private int customerId;

    private ExtDataGetImpl mExtDataGetImpl;

    /**
     * The price listener shows any right index of 71 or more as unlimited, and loaded prices are
     * clamped into this range.
     */
    private int defaultStartIndex = 0, defaultEndIndex = 71;//默认开始,结束位置


    public DemandBuyHouseHolder() {
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setExtDataGetImpl(ExtDataGetImpl mExtDataGetImpl) {
        this.mExtDataGetImpl = mExtDataGetImpl;
    }

    @Override
    public View createView(Context cxt) {
        // Every later lookup reads from this root or its included sub-layouts, so each method
        // except the setters depends on this call having run.
        rootView = View.inflate(cxt, R.layout.include__customer_buyhouse, null);
        tv_expand_grid = (TextView) AbViewUtil.findView(rootView, R.id.tv_expand_grid);
        iv_custom_more = (ImageView) AbViewUtil.findView(rootView, R.id.iv_custom_more);
        ll_expand = AbViewUtil.findView(rootView, R.id.ll_expand);
        include_custom_need = AbViewUtil.findView(rootView, R.id.include_custom_need);
        // Both grid sections reuse one included layout, so their title and grid share view ids and
        // are found through different parent views.
        tv_custom_title_area = (TextView) AbViewUtil.findView(include_custom_need, R.id.tv_custom_title);
        grid_custom_area = (RecyclerView) AbViewUtil.findView(include_custom_need, R.id.grid_custom);

        //buy house
        ll_square = (LinearLayout) AbViewUtil.findView(rootView, R.id.ll_square);
        tv_start_square = (TextView) AbViewUtil.findView(ll_square, R.id.tv_start_square);
        tv_end_square = (TextView) AbViewUtil.findView(ll_square, R.id.tv_end_square);
        rangebar_square = (RangeBar) AbViewUtil.findView(ll_square, R.id.rangebar_square);
        ll_house_price = (LinearLayout) AbViewUtil.findView(rootView, R.id.ll_house_price);
        tv_price_unit = (TextView) AbViewUtil.findView(ll_house_price, R.id.tv_price_unit);
        tv_startpraise = (TextView) AbViewUtil.findView(ll_house_price, R.id.tv_startpraise);
        tv_endprise = (TextView) AbViewUtil.findView(ll_house_price, R.id.tv_endprise);
        rangebar = (RangeBar) AbViewUtil.findView(ll_house_price, R.id.rangebar);


        linear_preference = (LinearLayout) AbViewUtil.findView(rootView, R.id.linear_preference);
        rg_preference = (RadioGroup) AbViewUtil.findView(rootView, R.id.rg_preference);
        // Starts at 1 to match the zizhu adapter bound below; getPurchaseDemandParam unboxes this
        // tag, so it must always hold an Integer.
        rg_preference.setTag(1);
        btn_zizhu = (RadioButton) AbViewUtil.findView(rootView, R.id.btn_zizhu);
        btn_touzi = (RadioButton) AbViewUtil.findView(rootView, R.id.btn_touzi);
        rv_preference = (RecyclerView) AbViewUtil.findView(rootView, R.id.rv_preference);

      zizhuAdapter = new CustomerGridAdapter(cxt);
     zizhuAdapter.setSpecialSelect(false);
     zizhuAdapter.setSingleSelectMode(false);

       touziAdapter = new CustomerGridAdapter(cxt);
      touziAdapter.setSpecialSelect(false);
        touziAdapter.setSingleSelectMode(false);

       // Kept in a final local so the radio listener can rebind a different adapter into the same
       // RecyclerView later.
       final RecyclerBuild pfBuild = new RecyclerBuild(rv_preference).setGridLayoutNoScroll(3).bindAdapter(zizhuAdapter, false).setItemSpace(AbScreenUtil.dip2px(15));

        rg_preference.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // On each switch, the newly shown grid's selections are cleared before it is
                // bound, so an older choice does not reappear. The hidden grid keeps its
                // selections, but only the grid named by the tag is read when the form is
                // submitted.
                switch (i) {
                    case R.id.btn_touzi:
                        rg_preference.setTag(2);
                        if (touziAdapter.getDatas() != null) {
                            for (IdStringBean bean : touziAdapter.getDatas()) {
                                bean.setSelect(false);
                            }
                        }
                        touziAdapter.notifyDataSetChanged();
                        pfBuild.bindAdapter(touziAdapter, false);
                        break;
                    case R.id.btn_zizhu:
                        rg_preference.setTag(1);
                        if (zizhuAdapter.getDatas() != null) {
                            for (IdStringBean bean : zizhuAdapter.getDatas()) {
                                bean.setSelect(false);
                            }
                        }
                        zizhuAdapter.notifyDataSetChanged();
                        pfBuild.bindAdapter(zizhuAdapter, false);
                        break;
                }
            }
        });

        areaAdapter = new CustomerGridAdapter(cxt);
        areaAdapter.setSingleSelectMode(false);
        new RecyclerBuild(grid_custom_area).setGridLayoutNoScroll(3).bindAdapter(areaAdapter, false).setItemSpace(AbScreenUtil.dip2px(15));
        // The district grid starts collapsed; switchShowListAll toggles this flag.
        areaAdapter.setHideList(true);
        include_room = AbViewUtil.findView(rootView, R.id.include_room);
        tv_custom_title_room = (TextView) AbViewUtil.findView(include_room, R.id.tv_custom_title);
        grid_custom_room = (RecyclerView) AbViewUtil.findView(include_room, R.id.grid_custom);
        roomAdapter = new CustomerGridAdapter(cxt);
        roomAdapter.setSingleSelectMode(false);
        new RecyclerBuild(grid_custom_room).setGridLayoutNoScroll(3).bindAdapter(roomAdapter, false).setItemSpace(AbScreenUtil.dip2px(15));


        // The price bar starts fully open (0 to 71) and the area bar from 0 to 20, so both ends
        // read as 0 and unlimited.
        rangebar.setThumbIndices(defaultStartIndex, defaultEndIndex);
        rangebar_square.setThumbIndices(0, 20);
        rangebar.setOnRangeBarChangeListener(new MyRangBarListener());
        rangebar_square.setOnRangeBarChangeListener(new RangeSquareListener());

        AbViewUtil.setOnclickLis(tv_expand_grid, this);
        AbViewUtil.setOnclickLis(iv_custom_more, this);
        tv_custom_title_area.setText(R.string.custom_add_info_area);
        tv_custom_title_room.setText(R.string.sys_room);
        // Applies the default rent layout: the rent price unit and a hidden preference section.
        resetViewBytype(typeView);
        return rootView;
    }

    /**
     * 刷新数据
     */
    public void refreshUI() {
        // Without a data source this does nothing, so setExtDataGetImpl must be called first.
        if (mExtDataGetImpl != null) {
            roomAdapter.addAll(mExtDataGetImpl.getExtRoomData());
            zizhuAdapter.addAll(mExtDataGetImpl.getZizhuData());
            touziAdapter.addAll(mExtDataGetImpl.getTouziData());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_custom_more:
            case R.id.tv_expand_grid:
                switchShowListAll(areaAdapter, tv_expand_grid);
                break;

        }
    }

    public void refreshAreaGrid(List<Integer> AreaidStr) {
        // District options are refreshed from the data source, then each given id is marked
        // selected through a bean that carries only the id as key and an empty label.
        if (mExtDataGetImpl != null)
            areaAdapter.replaceAll(mExtDataGetImpl.getExtAreaData());
        if (AreaidStr != null) {
            for (Integer str : AreaidStr) {
                areaAdapter.setItemSelect(new IdStringBean("" + str, ""));
            }
        }
        // Resets the toggle label to show more; the expand row is shown only when the adapter
        // reports that it has items to hide or show.
        tv_expand_grid.setText(R.string.sys_show_more);
        ll_expand.setVisibility(areaAdapter.showHideOrShowView() ? View.VISIBLE : View.GONE);
    }

    //切换显示全部列表
    private void switchShowListAll(CustomerGridAdapter list, TextView tv_expand_grid) {
        // Flips the adapter between collapsed and fully listed, and keeps the arrow icon and the
        // label in step with the new state.
        if (list.isHideList()) {
            list.setHideList(false);
            iv_custom_more.setBackgroundResource(R.drawable.arrow_gray_up);
            tv_expand_grid.setText(R.string.sys_collapse);
        } else {
            list.setHideList(true);
            iv_custom_more.setBackgroundResource(R.drawable.arrow_gray_down);
            tv_expand_grid.setText(R.string.sys_show_more);
        }
        ll_expand.setVisibility(list.showHideOrShowView() ? View.VISIBLE : View.GONE);
    }

    public void setTypeView(int typeView, WantDemandParam param, PurchaseDemandParam mPrimParam) {
        // Layout defaults are reapplied only on a real type change, so repeated calls with the
        // same type keep the current thumb positions.
        if (this.typeView != typeView) {
            this.typeView = typeView;
            resetViewBytype(this.typeView);
        }
        // Type 2 reads only mPrimParam and every other type reads only param; a null for the one
        // in use leaves the controls as they are.
        if (typeView == 2) {//求购
            if (AbPreconditions.checkNotNullRetureBoolean(mPrimParam)) {//房屋信息
                // With purchase units, a minimum of 300 gives 300/10 = 30; a maximum of 800 gives
                // (800-500)/50+50 = 56, and getRealValue(56) shows 800 again.
                int startPricIndex = (int) getThumbIndex(mPrimParam.getMinPrice(), typeView, true);//start
                int endPriceIndex = (int) getThumbIndex(mPrimParam.getMaxPrice(), typeView, false);
                // A maximum past the scale, such as 2000 giving index 80, is clamped to 71 and so
                // shown as unlimited; the start index is then kept no greater than the end.
                int endindex = endPriceIndex < 0 ? defaultEndIndex : endPriceIndex;
                endindex = endindex > defaultEndIndex ? defaultEndIndex : endindex;
                startPricIndex = startPricIndex < 0 ? defaultStartIndex : startPricIndex;
                startPricIndex = startPricIndex > endindex ? endindex : startPricIndex;
                rangebar.setThumbIndices(startPricIndex, endindex);
                //area
                int minArea = (int) mPrimParam.getMinArea();
                int maxArea = (int) mPrimParam.getMaxArea();

                // Areas map to area-bar indices: a minimum of 35 becomes 35/10 = 3, shown as 30. A
                // maximum of 100 becomes 100/10-1 = 9, shown as (9+1)*10 = 100, and a maximum of 0
                // or less becomes 20, meaning unlimited.
                if (minArea > 0) {
                    minArea = minArea > 0 ? minArea / 10 : minArea;
                } else minArea = 0;

                if (maxArea > 0) {
                    maxArea = maxArea > 0 ? maxArea / 10 - 1 : maxArea;
                } else {
                    maxArea = 20;
                }
                // Keeps the right index within 0 to 20 and the left index no greater than the
                // right.
                maxArea = Math.max(0, Math.min(maxArea, 20));
                minArea = Math.min(minArea, maxArea);
                // Any exception from setting the area thumbs is swallowed, so the room and
                // preference fields below are still filled.
                try {
                    rangebar_square.setThumbIndices(minArea, maxArea);
                } catch (Exception e) {
                }
                //room
                if (mPrimParam.getRoomList() != null) {
                    for (Integer str : mPrimParam.getRoomList()) {
                        roomAdapter.setItemSelect(new IdStringBean("" + str, ""));
                    }
                }
                //set prefer
                if (mPrimParam.getPurchasePrefer() == 1) {
                    btn_zizhu.setChecked(true);
                    if (mPrimParam.getPurchasePreferDetailList() != null) {
                        for (Integer str : mPrimParam.getPurchasePreferDetailList()) {
                            zizhuAdapter.setItemSelect(new IdStringBean("" + str, ""));
                        }
                    }
                } else {
                    btn_touzi.setChecked(true);
                    if (mPrimParam.getPurchasePreferDetailList() != null) {
                        for (Integer str : mPrimParam.getPurchasePreferDetailList()) {
                            touziAdapter.setItemSelect(new IdStringBean("" + str, ""));
                        }
                    }
                }
            }
        } else {//求租
            if (AbPreconditions.checkNotNullRetureBoolean(param)) {//房屋信息
                int startPricIndex = (int) getThumbIndex(param.getMinPrice(), this.typeView, true);//start
                int endPriceIndex = (int) getThumbIndex(param.getMaxPrice(), this.typeView, false);
                endPriceIndex = endPriceIndex < 0 ? defaultEndIndex : endPriceIndex;
                endPriceIndex = endPriceIndex > defaultEndIndex ? defaultEndIndex : endPriceIndex;
                startPricIndex = startPricIndex < 0 ? defaultStartIndex : startPricIndex;
                startPricIndex = startPricIndex > endPriceIndex ? endPriceIndex : startPricIndex;
                rangebar.setThumbIndices(startPricIndex, endPriceIndex);
                //area
                int minArea = (int) param.getMinArea();
                int maxArea = (int) param.getMaxArea();

                // A stored minimum of 0 stays at index 0, and positive minimums divide by 10 as in
                // the purchase branch.
                if (minArea == 0) {
                    minArea = 0;
                } else minArea = minArea > 0 ? minArea / 10 : minArea;
                // A maximum of 0 or less means unlimited and maps to index 20.
                maxArea = maxArea > 0 ? maxArea / 10 - 1 : 20;
                maxArea = Math.max(0, Math.min(maxArea, 20));
                minArea = Math.min(minArea, maxArea);
                try {
                    rangebar_square.setThumbIndices(minArea, maxArea);
                } catch (Exception e) {
                }
                //room
                if (param.getRoomList() != null) {
                    for (Integer str : param.getRoomList()) {
                        roomAdapter.setItemSelect(new IdStringBean("" + str, ""));
                    }
                }
            }
        }
    }

    /**
     * Types other than 2 and 3 leave the layout untouched; for 2 and 3 the price bar goes back to
     * its full range.
     */
    private void resetViewBytype(int typeView) {
        if (typeView == 3) {
            rangebar.setThumbIndices(defaultStartIndex, defaultEndIndex);
            tv_price_unit.setText(R.string.rent_unit);
            linear_preference.setVisibility(View.GONE);
        } else if (typeView == 2) {
            rangebar.setThumbIndices(defaultStartIndex, defaultEndIndex);
            tv_price_unit.setText(R.string.sale_unit);
            linear_preference.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Indices up to 50 use the small unit and later ones the big unit, capped at getMaxData. For
     * rent, index 30 gives 3000 and index 60 gives 5000+10*500 = 10000; for purchase, index 71
     * would give 1550 but is capped at 1500.
     */
    private int getRealValue(int index, int type) {
        int maxData = getMaxData(type);
        if (50 >= index) {
            return getUnitData(type, false) * index;
        }
        int data = getUnitData(type, false) * 50 + (index - 50) * getUnitData(type, true);
        return Math.min(maxData, data);
    }

    /**
     * Inverse of getRealValue, returned as a double that callers truncate. A value of 0 or less
     * means unset and maps to the left end for a start or to the unlimited end otherwise.
     */
    private double getThumbIndex(double value, int type, boolean isStart) {
        if (value > 0) {
            if (value < getUnitData(type, false) * 50)
                return value / getUnitData(type, false);
            else {
                return (value - getUnitData(type, false) * 50) / getUnitData(type, true)
                        + 50;
            }
        } else if (isStart)
            return defaultStartIndex;
        else
            return defaultEndIndex;
    }

    /**
     * Builds a new object from the controls; the passed param only supplies the demand and want
     * ids and may be null.
     */
    public WantDemandParam getWantDemandParam(WantDemandParam param) {
        WantDemandParam wantparam = new WantDemandParam();
        wantparam.setDemandType(typeView);
        int startSquare, endSquare;
        startSquare = AbStringUtils.toInt(tv_start_square.getText().toString(), 0);
        wantparam.setMinArea(startSquare);
        // A non-numeric end label, such as the unlimited text, is sent as -1; the start label
        // falls back to 0.
        endSquare = AbRegexUtils.checkDigit(tv_end_square.getText().toString()) ? AbStringUtils.toInt
                (tv_end_square.getText().toString(), 0) : -1;
        wantparam.setMaxArea(endSquare);
        //area 地区
        ArrayList<IdStringBean> tempList = areaAdapter.getSelectList();
        ArrayList<Integer> needList = new ArrayList<>();
        if (null != tempList)
            for (IdStringBean bean : tempList) {
                {
                    needList.add(Integer.parseInt(bean.getKey()));
                }
            }
        wantparam.setDistrictIdList(needList);
        //room 房型
        tempList = roomAdapter.getSelectList();
        List<Integer> roomList = new ArrayList<>();
        if (null != tempList)
            for (IdStringBean bean : tempList) {
                {
                    roomList.add(Integer.parseInt(bean.getKey()));
                }
            }
        wantparam.setRoomList(roomList);
        wantparam.setMinPrice(AbStringUtils.toInt(tv_startpraise.getText().toString(), 0));
        wantparam.setCustomerId(customerId);
        wantparam.setMaxPrice(AbRegexUtils.checkDigit(tv_endprise.getText().toString()) ? AbStringUtils.toInt
                (tv_endprise.getText().toString(), 0) : -1);
        // The city comes from the logged-in user's settings, not from this form.
        wantparam.setCityId(AbStringUtils.toInt(AbUserCenter.getCityId()));
        if (AbPreconditions.checkNotNullRetureBoolean(param)) {
            wantparam.setDemandId(param.getDemandId());
            wantparam.setWantId(param.getWantId());
        }
        return wantparam;
    }

    /**
     * Prices and areas are parsed from the labels written by the range bar listeners, with -1
     * marking an unlimited maximum.
     */
    public PurchaseDemandParam getPurchaseDemandParam(PurchaseDemandParam param) {
        PurchaseDemandParam purchaseparam = new PurchaseDemandParam();
        purchaseparam.setDemandType(typeView);
        int startPrice, endPrice;
        startPrice = AbStringUtils.toInt(tv_startpraise.getText().toString(), 0);
        endPrice = AbRegexUtils.checkDigit(tv_endprise.getText().toString()) ? AbStringUtils.toInt(tv_endprise.getText().toString(), 0) : -1;
        purchaseparam.setMinPrice(startPrice);
        purchaseparam.setMaxPrice(endPrice);
        //area size
        startPrice = AbStringUtils.toInt(tv_start_square.getText().toString(), 0);
        endPrice = AbRegexUtils.checkDigit(tv_end_square.getText().toString()) ? AbStringUtils.toInt(tv_end_square.getText().toString(), 0) : -1;
        purchaseparam.setMinArea(startPrice);
        purchaseparam.setMaxArea(endPrice);
        purchaseparam.setCustomerId(customerId);
        purchaseparam.setCityId(AbStringUtils.toInt(AbUserCenter.getCityId()));
        //area 地区
        ArrayList<IdStringBean> tempList = areaAdapter.getSelectList();
        ArrayList<Integer> needList = new ArrayList<>();
        if (null != tempList)
            for (IdStringBean bean : tempList) {
                {
                    needList.add(Integer.parseInt(bean.getKey()));
                }
            }
        purchaseparam.setDistrictIdList(needList);
        //room 房型
        tempList = roomAdapter.getSelectList();
        List<Integer> roomList = new ArrayList<>();
        if (null != tempList)
            for (IdStringBean bean : tempList) {
                {
                    roomList.add(Integer.parseInt(bean.getKey()));
                }
            }
        purchaseparam.setRoomList(roomList);
        //start set prefer
        purchaseparam.setCustomerId(customerId);
        // The tag was set by createView or the radio listener, and it decides which preference
        // grid supplies the detail ids.
        Integer prefer = (Integer) rg_preference.getTag();
        purchaseparam.setPurchasePrefer(prefer);
        List<Integer> list = new ArrayList<>();

        if (prefer == 1) {//自主
            tempList = zizhuAdapter.getSelectList();
            if (tempList != null)
                for (IdStringBean bean : tempList) {
                    {
                        list.add(Integer.parseInt(bean.getKey()));
                    }
                }
        } else {//投资 偏好
            tempList = touziAdapter.getSelectList();
            if (tempList != null)
                for (IdStringBean bean : tempList) {
                    {
                        list.add(Integer.parseInt(bean.getKey()));
                    }
                }
        }
        purchaseparam.setPurchasePreferDetailList(list);

        //end prefer
        if (AbPreconditions.checkNotNullRetureBoolean(param)) {
            purchaseparam.setDemandId(param.getDemandId());
            purchaseparam.setPurchaseId(param.getPurchaseId());
        }
        return purchaseparam;
    }

    /**
     * Validation requires at least one district and one room type, checks them in that order, and
     * shows a hint for the first one missing.
     */
    public boolean check() {
        if (null == areaAdapter.getSelectIdStringBean()) {
            AbToast.show(R.string.area_edit_hint);
            return false;
        } else if (null == roomAdapter.getSelectIdStringBean()) {
            AbToast.show(R.string.room_edit_hint);
            return false;
        }
        return true;
    }

    /**
     * Caps the amount a price index can show: 1500 for purchase, 15000 for rent, and 1500
     * otherwise.
     */
    private int getMaxData(int type) {
        if (type == 2) {
            return 1500;
        } else if (type == 3) {
            return 15000;
        } else return 1500;
    }

    private class MyRangBarListener implements RangeBar.OnRangeBarChangeListener {
        @Override
        public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
            System.out.println("leftThumbIndex = " + leftThumbIndex + " rightThumbIndex = " + rightThumbIndex);
            // A negative left index is shown as 0, and a right index of 71 or more is shown as
            // unlimited, which the getters then send as -1.
            leftThumbIndex = leftThumbIndex < 0 ? 0 : leftThumbIndex;
            tv_startpraise.setText("" + getRealValue(leftThumbIndex, typeView));
            if (rightThumbIndex >= defaultEndIndex) {
                tv_endprise.setText(R.string.sys_unlimited);
            } else
                tv_endprise.setText("" + getRealValue(rightThumbIndex, typeView));
        }
    }

    /**
     * Purchase steps are 10 up to index 50 and 50 after it, rent steps are 100 and 500, and any
     * other type uses 1000 for both.
     */
    private int getUnitData(int type, boolean big) {
        if (type == 2) {
            if (big) {
                return 50;
            } else return 10;
        } else if (type == 3) {
            if (big) {
                return 500;
            } else return 100;
        } else return 1000;
    }

    /**
     * The start label shows index*10 and the end label shows (index+1)*10, so an end index of 9
     * reads 100.
     */
    private class RangeSquareListener implements RangeBar.OnRangeBarChangeListener {
        @Override
        public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
            if (leftThumbIndex <= 0) {
                tv_start_square.setText("0");
            } else
                tv_start_square.setText("" + leftThumbIndex * 10);
            // Index 20 marks no upper area bound; the getters turn the resulting non-numeric label
            // into -1.
            if (rightThumbIndex >= 20) {
                tv_end_square.setText(R.string.sys_unlimited);
            } else
                tv_end_square.setText("" + (rightThumbIndex + 1) * 10);
        }
    }
}
