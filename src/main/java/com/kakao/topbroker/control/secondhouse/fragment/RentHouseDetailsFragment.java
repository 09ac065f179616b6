/*
 * Shows the house-details section of a rent listing form (sale status, property type, floor and
 * total floor, facilities and tags) and writes the user's choices back into the RentHouseItem
 * returned by RentHouseUtils when save is called. initView binds the views and picks one of two
 * layouts from the isEdit argument. initData fills the form from the current item and starts the
 * label and search-condition requests, whose callbacks fill the pickers later. Choices live in
 * fields shared by the click handlers, the popups and save, so save reads whatever the user picked
 * since the form was built. Sale-status changes are also pushed to the item at once and broadcast
 * through TViewWatcher with code 60006.
 */
package com.kakao.topbroker.control.secondhouse.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.fragment.CBaseFragment;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.view.ClearableEditTextWithIcon;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.view.CustomizeFormRecycleView;
import com.kakao.common.view.CustomizeFormView;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.LabelDTO;
import com.kakao.topbroker.bean.version6.RentFacility;
import com.kakao.topbroker.bean.version6.RentHouseItem;
import com.kakao.topbroker.bean.version6.SearchCondition;
import com.kakao.topbroker.control.main.utils.SearchConditionType;
import com.kakao.topbroker.control.main.utils.SearchConditionUtils;
import com.kakao.topbroker.control.secondhouse.utils.RentHouseUtils;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.kakao.topbroker.support.pop.RecycleViewPop;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.flowlayout.FlowTagLayout;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 *描述：房屋信息
 */
public class RentHouseDetailsFragment extends CBaseFragment {

    /**
     * mTvRentFacility, mTvFloorTitle and mTvTagTitle are recoloured to sys_grey once the user
     * fills in the matching section.
     */
    private TextView mTvDetailsTitle,mTvPackUp,mTvRentFacility,mTvFloorTitle,mTvTagTitle,mTvTagHint;
    private LinearLayout mLlInfoContent;
    /**
     * Each field has two forms: the CustomizeFormRecycleView pair picks inline outside edit mode,
     * and the CustomizeFormView pair opens a popup in edit mode. initView shows only one of each
     * pair.
     */
    private CustomizeFormRecycleView mFormHouseSellState;
    private CustomizeFormRecycleView mFormPropertyType;
    private CustomizeFormView mFormHouseSellStateEdit;
    private CustomizeFormView mFormPropertyTypeEdit;
    private ClearableEditTextWithIcon mEdtFloor;
    private ClearableEditTextWithIcon mEdtFloorAll;
    private RecyclerView mRecycleRentFacility;
    private RelativeLayout mRlTag;
    private FlowTagLayout mFlowTag;

    private RentFacilityAdapter rentFacilityAdapter;
    private TagAdapter tagAdapter;

    /**
     * Stays null until the first propertyType search-condition callback brings data. After that
     * the callback never replaces it, and onClick asks for it again while it is still null.
     */
    private List<SearchCondition> propertyType;
    /**
     * Once this is non-null, save rewrites the item's facility list even when nothing is selected.
     */
    private List<SearchCondition> rentFacility;

    private RecycleViewPop propertyTypePop;

    /**
     * Set by matching the item's label in getList, by the property-type popup, or by save outside
     * edit mode; null means no type chosen.
     */
    private SearchCondition selectPropertyType;
    /**
     * initView gives both drawables bounds because setCompoundDrawables draws nothing for a
     * drawable without bounds.
     */
    private Drawable down,up;

    /**
     * The position in this list is the sale-status code stored on the item: index 0 is the first
     * label, index 1 the second.
     */
    private List<String> saleStatus = new ArrayList<>();
    private RecycleViewPop sellStatusPop;
    /**
     * Empty until getLabel's onNext replaces it with the server list, which the mRlTag click
     * checks for null or empty.
     */
    private List<LabelDTO> labelDTOS = new ArrayList<>();
    private RecycleViewPop labelPop;
    /**
     * Toggled with contains and remove, so membership follows SearchCondition's own equality. The
     * same list is handed to the facility adapter through setSelect.
     */
    private List<SearchCondition> selectRentFacility = new ArrayList<>();
    private List<LabelDTO> selectLabel = new ArrayList<>();
    /**
     * -1 means no status chosen; every use checks the range before indexing saleStatus.
     */
    private int selectSaleStatus = -1;

    private boolean isEdit;

    /**
     * Shared by both floor fields. Any non-empty text greys the floor title, and clearing the
     * field again does not change the colour back.
     */
    private TextWatcher redTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0){
                mTvFloorTitle.setTextColor(getResources().getColor(R.color.sys_grey));
            }
        }
    };

    /**
     * The flag goes into the arguments Bundle so it outlives fragment recreation; initView reads
     * it back with a default of false.
     */
    public static RentHouseDetailsFragment getInstance(boolean isEdit){
        RentHouseDetailsFragment fragment = new RentHouseDetailsFragment();
        Bundle b = new Bundle();
        b.putBoolean("isEdit",isEdit);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected int loadView() {
        return R.layout.fragment_rent_house_details;
    }

    @Override
    protected void initView(View v) {
        mTvDetailsTitle = (TextView) v.findViewById(R.id.tv_details_title);
        mTvPackUp = (TextView) v.findViewById(R.id.tv_pack_up);
        mLlInfoContent = (LinearLayout) v.findViewById(R.id.ll_info_content);
        mFormHouseSellState = (CustomizeFormRecycleView) v.findViewById(R.id.form_house_sell_state);
        mFormPropertyType = (CustomizeFormRecycleView) v.findViewById(R.id.form_property_type);
        mFormHouseSellStateEdit = (CustomizeFormView) v.findViewById(R.id.form_house_sell_state_edit);
        mFormPropertyTypeEdit = (CustomizeFormView) v.findViewById(R.id.form_property_type_edit);
        mEdtFloor = (ClearableEditTextWithIcon) v.findViewById(R.id.edt_floor);
        mEdtFloorAll = (ClearableEditTextWithIcon) v.findViewById(R.id.edt_floor_all);
        mRecycleRentFacility = (RecyclerView) v.findViewById(R.id.recycle_rent_facility);
        mRlTag = (RelativeLayout) v.findViewById(R.id.rl_tag);
        mFlowTag = (FlowTagLayout) v.findViewById(R.id.flow_tag);
        mTvRentFacility = (TextView) v.findViewById(R.id.tv_rent_facility);
        mTvFloorTitle = (TextView) v.findViewById(R.id.tv_floor_title);
        mTvTagTitle = (TextView) v.findViewById(R.id.tv_tag_title);
        mTvTagHint = (TextView) v.findViewById(R.id.tv_tag_hint);

        // Facilities show in a five-column grid, and a tap toggles that facility in
        // selectRentFacility.
        rentFacilityAdapter = new RentFacilityAdapter(getActivity());
        new RecyclerBuild(mRecycleRentFacility)
                .setGridLayoutNoScroll(5)
                .bindAdapter(rentFacilityAdapter,true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF parent, RecyclerView.ViewHolder holder, int position) {
                        SearchCondition searchCondition = rentFacilityAdapter.getItem(position);
                        if (selectRentFacility.contains(searchCondition)){
                            selectRentFacility.remove(searchCondition);
                        }else {
                            selectRentFacility.add(searchCondition);
                        }
                        // Any tap greys the section title, then notifyDataSetChanged redraws every
                        // cell so the new selection state shows.
                        mTvRentFacility.setTextColor(getResources().getColor(R.color.sys_grey));
                        rentFacilityAdapter.notifyDataSetChanged();
                    }
                });

        tagAdapter = new TagAdapter(getActivity());
        mFlowTag.setAdapter(tagAdapter);

        if (getArguments() != null){
            isEdit = getArguments().getBoolean("isEdit",false);
        }
        // Edit mode shows the collapse toggle and the popup forms with a 20sp title; otherwise the
        // inline forms show with a 24sp title.
        if (isEdit){
            mTvPackUp.setVisibility(View.VISIBLE);
            mFormHouseSellState.setVisibility(View.GONE);
            mFormPropertyType.setVisibility(View.GONE);
            mFormHouseSellStateEdit.setVisibility(View.VISIBLE);
            mFormPropertyTypeEdit.setVisibility(View.VISIBLE);
            mTvDetailsTitle.setText(R.string.txt_second_house_title_15);
            mTvDetailsTitle.setTextSize(20f);
        }else {
            mTvPackUp.setVisibility(View.GONE);
            mFormHouseSellState.setVisibility(View.VISIBLE);
            mFormPropertyType.setVisibility(View.VISIBLE);
            mFormHouseSellStateEdit.setVisibility(View.GONE);
            mFormPropertyTypeEdit.setVisibility(View.GONE);
            mTvDetailsTitle.setText(R.string.txt_second_house_title_10);
            mTvDetailsTitle.setTextSize(24f);
        }

        down = getResources().getDrawable(R.drawable.screen_down);
        up = getResources().getDrawable(R.drawable.screen_gray_up);
        down.setBounds(0, 0, down.getIntrinsicWidth(), down.getIntrinsicHeight());
        up.setBounds(0, 0, up.getIntrinsicWidth(), up.getIntrinsicHeight());
    }

    @Override
    protected void initData() {
        // The order must match the stored codes, because initData, the popup and save all use the
        // index as the sale status.
        saleStatus.add(getString(R.string.txt_rent_house_type_1));
        saleStatus.add(getString(R.string.txt_rent_house_type_2));

        RentHouseItem rentHouseItem = RentHouseUtils.getInstance().getRentHouseItem();
        if (rentHouseItem != null){
            // Example: a stored status of 1 selects the second label in both forms, while -1 or 5
            // fails the range check and leaves both forms with nothing selected.
            selectSaleStatus = rentHouseItem.getSaleStatus();
            List<String> select  = new ArrayList<>();
            if (selectSaleStatus >=0 && selectSaleStatus < saleStatus.size()){
                select.add(saleStatus.get(selectSaleStatus));
                mFormHouseSellStateEdit.setText(saleStatus.get(selectSaleStatus));
            }
            mFormHouseSellState.replace(saleStatus,select);

            mFormPropertyTypeEdit.setText(rentHouseItem.getPropertyTypeLabel());

            // Zero counts as unset, so the floor fields stay empty rather than showing "0"; save
            // turns empty back into 0.
            if (rentHouseItem.getFloor() != 0){
                mEdtFloor.setText(rentHouseItem.getFloor()+"");
            }

            if (rentHouseItem.getTotalFloor() != 0){
                mEdtFloorAll.setText(rentHouseItem.getTotalFloor()+"");
            }

            // Only labels of type "2" are shown and edited here; save keeps the item's other
            // labels untouched.
            selectLabel.clear();
            if (rentHouseItem.getLabelList() != null){
                for (LabelDTO labelDTO : rentHouseItem.getLabelList()){
                    if (labelDTO.getType() != null &&  labelDTO.getType().equals("2")){
                        selectLabel.add(labelDTO);
                    }
                }
            }
            // selectLabel is never null here, so this always runs; the hint shows when the item
            // has no type "2" tags.
            if (selectLabel != null){
                List<String> stringList = new ArrayList<>();
                for (LabelDTO labelDTO : selectLabel){
                    stringList.add(labelDTO.getName());
                }
                tagAdapter.replaceAll(stringList);
                mTvTagHint.setVisibility(tagAdapter.getCount() == 0 ? View.VISIBLE:View.GONE);
            }
        }
        // Both requests are asynchronous; the pickers and the facility grid fill in only when
        // their callbacks run.
        getLabel();
        getList();
    }

    /**
     * Loads the property-type and facility options and preselects whatever the current item
     * already holds. Each callback fills its list only on its first non-null result, so calling
     * this again after a successful load changes nothing.
     */
    private void getList() {
        SearchConditionUtils.getSearchCondition(SearchConditionType.propertyType, new SearchConditionUtils.SearchCallBack() {
            @Override
            public void success(List<SearchCondition> searchConditions) {
                if (propertyType == null && searchConditions != null) {
                    propertyType = searchConditions;

                    List<String> stringList = new ArrayList<>();
                    List<String> select = new ArrayList<>();
                    RentHouseItem rentHouseItem = RentHouseUtils.getInstance().getRentHouseItem();
                    for (int i = 0; i < propertyType.size(); i++) {
                        SearchCondition searchCondition = propertyType.get(i);
                        stringList.add(searchCondition.getItemLabel());
                        // Matching is by label text. If two conditions share the item's label,
                        // both land in the inline selection but selectPropertyType keeps the last
                        // one.
                        if (rentHouseItem != null && !TextUtils.isEmpty(rentHouseItem.getPropertyTypeLabel()) && rentHouseItem.getPropertyTypeLabel().equals(searchCondition.getItemLabel())){
                            select.add(searchCondition.getItemLabel());
                            selectPropertyType = searchCondition;
                        }
                    }
                    mFormPropertyType.replace(stringList, select);
                }
            }
        });

        SearchConditionUtils.getSearchCondition(SearchConditionType.rentFacility, new SearchConditionUtils.SearchCallBack() {
            @Override
            public void success(List<SearchCondition> searchConditions) {
                if (rentFacility == null && searchConditions != null) {
                    rentFacility = searchConditions;
                    RentHouseItem rentHouseItem = RentHouseUtils.getInstance().getRentHouseItem();
                    // Facilities are matched by comparing the condition's itemValue with the item
                    // facility's value. A value repeated in the item adds the same condition once
                    // per repeat.
                    if (rentHouseItem != null && rentHouseItem.getFacility() != null){
                        List<RentFacility> select = rentHouseItem.getFacility();
                        for (SearchCondition searchCondition : rentFacility){
                            for (RentFacility rentFacility : select){
                                if (searchCondition.getItemValue().equals(rentFacility.getValue())){
                                    selectRentFacility.add(searchCondition);
                                }
                            }
                        }
                    }
                    // The selection is handed over before replaceAll, so the first draw of the new
                    // data already shows the preselected cells.
                    rentFacilityAdapter.setSelect(selectRentFacility);
                    rentFacilityAdapter.replaceAll(rentFacility);
                }
            }
        });
    }

    @Override
    protected void setListener() {
        // The fragment is the click handler for all six views, and onClick sorts them by identity.
        mFormHouseSellStateEdit.setOnClickListener(this);
        mFormPropertyTypeEdit.setOnClickListener(this);
        mFormPropertyType.setOnClickListener(this);
        mFormHouseSellState.setOnClickListener(this);
        mTvPackUp.setOnClickListener(this);
        mRlTag.setOnClickListener(this);
        mEdtFloor.addTextChangedListener(redTextWatcher);
        mEdtFloorAll.addTextChangedListener(redTextWatcher);

        // Outside edit mode an inline pick takes the first selected index as the status. Picking
        // index 0 also sets isOpen to 0 on the item, then the 60006 event is broadcast.
        mFormHouseSellState.setItemClick(new CustomizeFormRecycleView.ItemClick() {
            @Override
            public void onClick() {
                RentHouseItem rentHouseItem = RentHouseUtils.getInstance().getRentHouseItem();
                if (rentHouseItem != null && mFormHouseSellState.getSelect() != null && mFormHouseSellState.getSelect().size() > 0){
                    selectSaleStatus = mFormHouseSellState.getSelect().get(0);
                    rentHouseItem.setSaleStatus(selectSaleStatus);
                    if (selectSaleStatus == 0){
                        rentHouseItem.setIsOpen(0);
                    }
                    BaseResponse<Object> baseResponse = new BaseResponse<>();
                    baseResponse.setWhat(60006);
                    TViewWatcher.newInstance().notifyAll(baseResponse);
                }
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the base class and this fragment handle
        // it.
        VdsAgent.onClick(this, v);
        super.onClick(v);
        if (v == mFormHouseSellStateEdit){
            // The popup is built once, and its starting selection comes from selectSaleStatus at
            // that moment. Later openings reuse the same popup.
            if (sellStatusPop == null){
                List<String> select = new ArrayList<>();
                if (selectSaleStatus >=0 && selectSaleStatus < saleStatus.size()){
                    select.add(saleStatus.get(selectSaleStatus));
                }
                // The tag popup passes true and its callback reads every index, while the
                // sale-status and property-type popups pass false and read only the first.
                sellStatusPop = new RecycleViewPop(getActivity(), false, new RecycleViewPop.OnClickListener() {
                    @Override
                    public void onClick(List<Integer> select) {
                        if (select != null && select.size() > 0){
                            selectSaleStatus = select.get(0);
                            // The returned index goes straight into saleStatus and becomes the
                            // stored code, so it follows the order set in initData.
                            mFormHouseSellStateEdit.setText(saleStatus.get(selectSaleStatus));
                            RentHouseItem rentHouseItem = RentHouseUtils.getInstance().getRentHouseItem();
                            if (rentHouseItem != null){
                                rentHouseItem.setSaleStatus(selectSaleStatus);
                                if (selectSaleStatus == 0){
                                    rentHouseItem.setIsOpen(0);
                                }
                                BaseResponse<Object> baseResponse = new BaseResponse<>();
                                baseResponse.setWhat(60006);
                                TViewWatcher.newInstance().notifyAll(baseResponse);
                            }
                        }
                    }
                }).setTitle(getString(R.string.txt_rent_house_title_3))
                        .setData(saleStatus)
                        .setSelect(select);
            }
            sellStatusPop.showPop(getActivity());
        }else if (v == mRlTag){
            // Taps are ignored until getLabel has returned a non-empty list, and nothing requests
            // the labels again from here.
            if (labelDTOS == null || labelDTOS.size() == 0){
                return;
            }
            // The popup's options are fixed from labelDTOS the first time it is built.
            if (labelPop == null){
                List<String> stringList = new ArrayList<>();
                for (LabelDTO labelDTO : labelDTOS){
                    stringList.add(labelDTO.getName());
                }
                labelPop = new RecycleViewPop(getActivity(), true, new RecycleViewPop.OnClickListener() {
                    @Override
                    public void onClick(List<Integer> select) {
                        // The result rebuilds selectLabel from indices into labelDTOS, so an empty
                        // result clears every type "2" tag.
                        selectLabel.clear();
                        List<String> stringList = new ArrayList<>();
                        if (select != null && select.size() > 0){
                            for (Integer integer : select){
                                selectLabel.add(labelDTOS.get(integer));
                                stringList.add(labelDTOS.get(integer).getName());
                            }
                        }
                        tagAdapter.replaceAll(stringList);
                        mTvTagHint.setVisibility(tagAdapter.getCount() == 0 ? View.VISIBLE:View.GONE);
                        mTvTagTitle.setTextColor(getResources().getColor(R.color.sys_grey));
                    }
                }).setTitle(getString(R.string.txt_second_house_title_17))
                        .setData(stringList);
            }
            // The selection is worked out again on every opening by matching names, so tags that
            // came from the item show as selected. A name that appears twice in labelDTOS is added
            // twice.
            List<String> selects = new ArrayList<>();
            if (selectLabel != null){
                for (LabelDTO labelDTO : labelDTOS){
                    for (LabelDTO dto : selectLabel){
                        if (labelDTO.getName() != null && labelDTO.getName().equals(dto.getName())){
                            selects.add(labelDTO.getName());
                        }
                    }
                }
            }
            labelPop.showPop(getActivity());
            labelPop.setSelect(selects);
        }else if (v == mFormPropertyTypeEdit){
            // While the options are not loaded yet, a tap only requests them again, and the user
            // must tap once more after they arrive.
            if (propertyType != null){
                if (propertyTypePop == null) {
                    List<String> stringList = new ArrayList<>();
                    List<String> select = new ArrayList<>();
                    for (int i = 0; i < propertyType.size(); i++) {
                        SearchCondition searchCondition = propertyType.get(i);
                        stringList.add(searchCondition.getItemLabel());
                        if (isEdit){
                            // Preselects by comparing each label with the text currently in the
                            // edit field, so a type set in initData shows as chosen.
                            if (searchCondition.getItemLabel().equals(mFormPropertyTypeEdit.getEdtContent().getText().toString())){
                                select.add(searchCondition.getItemLabel());
                            }
                        }
                    }
                    propertyTypePop = new RecycleViewPop(getActivity(), false, new RecycleViewPop.OnClickListener() {
                        @Override
                        public void onClick(List<Integer> select) {
                            // Cancelling is enabled, and an empty selection clears both the chosen
                            // type and the field's text.
                            if (select != null && select.size() > 0){
                                selectPropertyType = propertyType.get(select.get(0));
                                mFormPropertyTypeEdit.setText(selectPropertyType.getItemLabel());
                            }else {
                                selectPropertyType = null;
                                mFormPropertyTypeEdit.setText("");
                            }
                        }
                    }).setTitle(getString(R.string.txt_second_house_property_type))
                            .setData(stringList)
                            .setSelect(select)
                            .setCancelEnable(true);
                }
                propertyTypePop.showPop(getActivity());
            }else {
                getList();
            }
        }else if (mTvPackUp == v){
            // Collapses or expands the details content and swaps the arrow icon and text to match.
            if (mLlInfoContent.getVisibility() == View.VISIBLE) {
                mLlInfoContent.setVisibility(View.GONE);
                mTvPackUp.setCompoundDrawables(null, null, down, null);
                mTvPackUp.setText(R.string.txt_second_house_pack_down);
            }else {
                mLlInfoContent.setVisibility(View.VISIBLE);
                mTvPackUp.setCompoundDrawables(null, null, up, null);
                mTvPackUp.setText(R.string.txt_second_house_pack_up);
            }
        }
    }

    /**
     * Fetches labels with fixed arguments and stops delivery when the fragment is destroyed. Only
     * onNext is handled here, so any other outcome is left to NetSubscriber.
     */
    private void getLabel(){
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getLabels(6,2)
                .compose(Transform.<List<LabelDTO>>applyCommonTransform())
                .compose(this.<KKHttpResult<List<LabelDTO>>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<List<LabelDTO>>() {
                    @Override
                    public void onNext(KKHttpResult<List<LabelDTO>> response) {
                        labelDTOS = response.getData();
                    }
                });
    }

    /**
     * Copies the form's current state into the RentHouseItem and does nothing when there is no
     * item. It does not check input; empty or bad floors become 0, and a sale status of -1 can be
     * written.
     */
    public void save(){
        RentHouseItem rentHouseItem = RentHouseUtils.getInstance().getRentHouseItem();
        if (rentHouseItem != null){
            // Outside edit mode the inline form is read here. In edit mode selectSaleStatus
            // already holds the popup's choice.
            if (!isEdit){
                if (mFormHouseSellState.getSelect() != null && mFormHouseSellState.getSelect().size() > 0){
                    selectSaleStatus = mFormHouseSellState.getSelect().get(0);
                }
            }
            rentHouseItem.setSaleStatus(selectSaleStatus);

            if (isEdit){
                // In edit mode the item is updated when a type is chosen and cleared when the field
                // was emptied; selectPropertyType comes from getList or the pop.
                if (selectPropertyType != null){
                    rentHouseItem.setPropertyTypeCode(selectPropertyType.getItemValue());
                    rentHouseItem.setPropertyTypeLabel(selectPropertyType.getItemLabel());
                }else if (TextUtils.isEmpty(mFormPropertyTypeEdit.getEdtContent().getText().toString())){
                    rentHouseItem.setPropertyTypeCode(null);
                    rentHouseItem.setPropertyTypeLabel(null);
                }
            }else {
                // The inline form was built from propertyType, so its index points into that list.
                if (mFormPropertyType.getSelect() != null && mFormPropertyType.getSelect().size() > 0){
                    selectPropertyType = propertyType.get(mFormPropertyType.getSelect().get(0));
                    if (selectPropertyType != null){
                        rentHouseItem.setPropertyTypeCode(selectPropertyType.getItemValue());
                        rentHouseItem.setPropertyTypeLabel(selectPropertyType.getItemLabel());
                    }
                }else {
                    rentHouseItem.setPropertyTypeCode(null);
                    rentHouseItem.setPropertyTypeLabel(null);
                }
            }

            // Example: if the facility list never loaded and nothing was tapped, the item's
            // facilities stay as they were. Once the list loads, the selection replaces them, and
            // an empty selection leaves an empty list.
            if (selectRentFacility.size() > 0 || rentFacility != null){
                List<RentFacility> rentFacilities = new ArrayList<>();
                for (SearchCondition searchCondition : selectRentFacility){
                    RentFacility rentFacility = new RentFacility();
                    rentFacility.setLabel(searchCondition.getItemLabel());
                    rentFacility.setValue(searchCondition.getItemValue());
                    rentFacility.setLogo(searchCondition.getIcon());
                    rentFacilities.add(rentFacility);
                }
                rentHouseItem.setFacility(rentFacilities);
            }

            // Example: an empty field throws NumberFormatException, which is caught, so the floor
            // stays 0, the same value initData treats as unset.
            int floor = 0;
            int totalFloor = 0;
            try {
                floor = Integer.parseInt(mEdtFloor.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                totalFloor = Integer.parseInt(mEdtFloorAll.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            rentHouseItem.setFloor(floor);
            rentHouseItem.setTotalFloor(totalFloor);

            // Keeps every label whose type is not "2", including labels with a null type, then
            // appends this fragment's selected tags in their place.
            List<LabelDTO> labelList = new ArrayList<>();
            if (rentHouseItem.getLabelList() != null){
                for (LabelDTO labelDTO : rentHouseItem.getLabelList()){
                    if (!"2".equals(labelDTO.getType())){
                        labelList.add(labelDTO);
                    }
                }
            }
            labelList.addAll(selectLabel);
            rentHouseItem.setLabelList(labelList);
        }
    }
}
