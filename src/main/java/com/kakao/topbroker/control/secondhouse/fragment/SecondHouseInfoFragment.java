/*
 * Collects the details of a second-hand house listing and writes them into the shared
 * SecondHouseItem held by SecondHouseUtils. The details are the village, room type, property type,
 * room/hall/toilet counts, area, price and a selling-point description. The boolean "isEdit"
 * argument picks the layout: in create mode the village picker and inline option lists are shown,
 * and in edit mode plain fields that open popups are shown instead. initData fills the fields from
 * the shared item and loads both option lists asynchronously. verify marks missing fields in red,
 * and save copies the field values back into the item.
 */
package com.kakao.topbroker.control.secondhouse.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.control.fragment.CBaseFragment;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.view.CustomizeFormRecycleView;
import com.kakao.common.view.CustomizeFormView;
import com.kakao.second.bean.VillageBean;
import com.kakao.second.house.ActivitySearchVillage;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.SearchCondition;
import com.kakao.topbroker.bean.version6.SecondHouseItem;
import com.kakao.topbroker.control.main.utils.SearchConditionType;
import com.kakao.topbroker.control.main.utils.SearchConditionUtils;
import com.kakao.topbroker.control.secondhouse.utils.ScrollUtils;
import com.kakao.topbroker.control.secondhouse.utils.SecondHouseUtils;
import com.kakao.topbroker.support.pop.RecycleViewPop;
import com.kakao.topbroker.support.pop.RoomNumPop;
import com.dorvono.dorvono.component.wordfilter.PriceFormatLimitFilter;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SecondHouseInfoFragment extends CBaseFragment{
	
    /**
     * Passed to the village search activity and compared again in onActivityResult to recognise
     * its result.
     */
    private final static int REQUEST_CODE = 1;

	/**
	 * Read from the fragment arguments in initView and false when no arguments are set; it decides
	 * which form views are shown, checked and saved.
	 */
	private boolean isEdit = false;

	/**
	 * In create mode verify and save recompute these from the inline lists. In edit mode only the
	 * popup callbacks set them, so they stay null until the user picks from a popup.
	 */
	private SearchCondition selectRoomType;
	private SearchCondition selectPropertyType;
	private VillageBean villageBean;
	/**
	 * Last counts passed to setRoomNum; they start at 0, seed the count picker and are written out
	 * by save.
	 */
	private int room, hall, toilet;

	/**
	 * Null until the matching getList callback arrives. Selected positions from the form views and
	 * popups are used as indexes into these lists, so the labels handed to the views must stay in
	 * the same order.
	 */
	private List<SearchCondition> roomTypeStructure, propertyType;
	
	private CustomizeFormView mFormVillageName;
	private CustomizeFormRecycleView mFormHouseType, mFormPropertyType;
	private CustomizeFormView mFormRoomNum, mFormArea, mFormPrice;
	private CustomizeFormView mFormHouseTypeEdit, mFormPropertyTypeEdit, mFormDec;

	private TextView mTvInfoTitle;
	private TextView mTvPackUp;
	private LinearLayout mLlInfoContent;
	
	private RoomNumPop roomNumPop;
	private RecycleViewPop roomTypePop;
	private RecycleViewPop propertyTypePop;

	@Override
	protected int loadView() {
		return R.layout.fragment_second_house_info;
	}
	
	/**
	 * Stores the mode in the arguments so initView can read it back.
	 */
	public static SecondHouseInfoFragment getInstance(boolean isEdit) {
		SecondHouseInfoFragment fragment = new SecondHouseInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isEdit", isEdit);
		fragment.setArguments(bundle);
		return fragment;
	}


	@Override
	protected void initView(View view) {
		mTvInfoTitle = (TextView) view.findViewById(R.id.tv_info_title);
		mTvPackUp = (TextView) view.findViewById(R.id.tv_pack_up);
		mLlInfoContent = (LinearLayout) view.findViewById(R.id.ll_info_content);
        mFormVillageName = (CustomizeFormView) view.findViewById(R.id.form_village_name);
        mFormHouseType = (CustomizeFormRecycleView) view.findViewById(R.id.form_house_type);
        mFormPropertyType = (CustomizeFormRecycleView) view.findViewById(R.id.form_property_type);
        mFormHouseTypeEdit = (CustomizeFormView) view.findViewById(R.id.form_house_type_edit);
        mFormPropertyTypeEdit = (CustomizeFormView) view.findViewById(R.id.form_property_type_edit);
        mFormRoomNum = (CustomizeFormView) view.findViewById(R.id.form_room_num);
        mFormArea = (CustomizeFormView) view.findViewById(R.id.form_area);
        mFormPrice = (CustomizeFormView) view.findViewById(R.id.form_price);
        mFormDec = (CustomizeFormView) view.findViewById(R.id.form_dec);
        
        if(getArguments() != null)
        	isEdit = getArguments().getBoolean("isEdit", false);
        
        // Edit mode shows the collapse toggle, the popup-driven type fields and the description,
        // and hides the village picker and the inline option lists.
        if(isEdit){
        	mTvPackUp.setVisibility(View.VISIBLE);
        	
        	mFormVillageName.setVisibility(View.GONE);
        	mFormHouseType.setVisibility(View.GONE);
        	mFormPropertyType.setVisibility(View.GONE);

        	mFormHouseTypeEdit.setVisibility(View.VISIBLE);
        	mFormPropertyTypeEdit.setVisibility(View.VISIBLE);
        	mFormDec.setVisibility(View.VISIBLE);
        	
        	mTvInfoTitle.setText(R.string.txt_second_house_title_9);
        	mTvInfoTitle.setTextSize(20);
        	
        }else{
        	mTvPackUp.setVisibility(View.GONE);

        	mFormVillageName.setVisibility(View.VISIBLE);
        	mFormHouseType.setVisibility(View.VISIBLE);
        	mFormPropertyType.setVisibility(View.VISIBLE);
        	
        	mFormHouseTypeEdit.setVisibility(View.GONE);
        	mFormPropertyTypeEdit.setVisibility(View.GONE);
        	mFormDec.setVisibility(View.GONE);
        	
        	mTvInfoTitle.setText(R.string.txt_second_house_title_1);
        	mTvInfoTitle.setTextSize(24);
        }
	}
	
	@Override
	protected void initData() {
		refreshUI();
		getList();
	}
	
	private void refreshUI(){
        // Area and price accept only digits and a dot, and a PriceFormatLimitFilter further limits
        // what can be typed.
        mFormArea.getEdtContent().setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        mFormArea.getEdtContent().setFilters(new InputFilter[]{new PriceFormatLimitFilter(4, 2)});

        mFormPrice.getEdtContent().setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        mFormPrice.getEdtContent().setFilters(new InputFilter[]{new PriceFormatLimitFilter(5, 2)});
        
        // Prefill comes from the shared item; when it is null every field keeps its default
        // content.
        SecondHouseItem secondHouseItem = SecondHouseUtils.getInstance().getSecondHouseItem();
        
        if(secondHouseItem != null){
        	
        	setVillage(secondHouseItem.getVillageName(), secondHouseItem.getAddress());
        	
        	mFormHouseTypeEdit.setText(secondHouseItem.getRoomTypeStructureLabel());
        	mFormPropertyTypeEdit.setText(secondHouseItem.getPropertyTypeLabel());
        	
        	// Counts are shown only when at least one is positive. Otherwise the room field stays
        	// empty, which verify reports as missing.
        	if(secondHouseItem.getRoomCount() > 0 || secondHouseItem.getHallCount() > 0|| secondHouseItem.getToiletCount() > 0)
        		setRoomNum(secondHouseItem.getRoomCount(), secondHouseItem.getHallCount(), secondHouseItem.getToiletCount());
        	
        	if(secondHouseItem.getBuildingArea() > 0)
        		mFormArea.setText(String.format(Locale.US, "%.2f", secondHouseItem.getBuildingArea()));
        	
        	if(secondHouseItem.getTotalPrice() > 0)
        		mFormPrice.setText(String.format(Locale.US, "%.2f", secondHouseItem.getTotalPrice()/10000));
        	
        	mFormDec.setText(secondHouseItem.getSellPoint());
        }
	}
	
	/**
	 * Runs two independent asynchronous lookups, one for room types and one for property types.
	 * Each fills its option list once and marks as selected the entry whose label equals the label
	 * already stored in the shared item.
	 */
	private void getList() {
		SearchConditionUtils.getSearchCondition(SearchConditionType.roomTypeStructure, new SearchConditionUtils.SearchCallBack() {

			@Override
			public void success(List<SearchCondition> searchConditions) {
				// The null check on the field makes only the first non-null result apply, so a
				// repeated callback cannot replace the list the view indexes into.
				if(roomTypeStructure == null && searchConditions != null){
					roomTypeStructure = searchConditions;

					List<String> items = new ArrayList<String>();
					List<String> selectItems = new ArrayList<String>();

					SecondHouseItem secondHouseItem = SecondHouseUtils.getInstance().getSecondHouseItem();

					for(SearchCondition searchCondition : roomTypeStructure){
						items.add(searchCondition.getItemLabel());

						if(secondHouseItem != null && !TextUtils.isEmpty(secondHouseItem.getRoomTypeStructureLabel()) 
								&& secondHouseItem.getRoomTypeStructureLabel().equals(searchCondition.getItemLabel()))
							selectItems.add(searchCondition.getItemLabel());
					}

					// Puts all labels into the inline list and preselects the stored one, if any
					// matched.
					mFormHouseType.replace(items, selectItems);
				}
			}


		});
		
		SearchConditionUtils.getSearchCondition(SearchConditionType.propertyType, new SearchConditionUtils.SearchCallBack() {

			@Override
			public void success(List<SearchCondition> searchConditions) {
				if(propertyType == null && searchConditions != null){
					propertyType = searchConditions;

					List<String> items = new ArrayList<String>();
					List<String> selectItems = new ArrayList<String>();

					SecondHouseItem secondHouseItem = SecondHouseUtils.getInstance().getSecondHouseItem();

					for(SearchCondition searchCondition : propertyType){
						items.add(searchCondition.getItemLabel());

						if(secondHouseItem != null && !TextUtils.isEmpty(secondHouseItem.getPropertyTypeLabel()) 
								&& secondHouseItem.getPropertyTypeLabel().equals(searchCondition.getItemLabel()))
							selectItems.add(searchCondition.getItemLabel());
					}

					mFormPropertyType.replace(items, selectItems);
				}
			}
		});
	}
	
	@Override
	protected void setListener(){
		// The fragment handles these clicks itself in onClick; the inline option lists are not
		// registered here.
		mFormRoomNum.setOnClickListener(this);
		mFormVillageName.setOnClickListener(this);
		mFormHouseTypeEdit.setOnClickListener(this);
		mFormPropertyTypeEdit.setOnClickListener(this);
		mTvPackUp.setOnClickListener(this);
	}
	
	@Override
	@Instrumented
	public void onClick(View view) {
		// Reports the click to the analytics agent before the fragment handles it.
		VdsAgent.onClick(this, view);
		super.onClick(view);
		if(view == mFormRoomNum){
			// The count popup is built once and reused. setNum refreshes it before each show so it
			// opens with the counts last chosen.
			if(roomNumPop == null)
				roomNumPop = new RoomNumPop(getActivity(), new RoomNumPop.OnClickListener() {
					
					@Override
					public void onClick(int room, int hall, int toilet) {
						setRoomNum(room, hall, toilet);
					}
				});
			roomNumPop.setNum(this.room, this.hall, this.toilet);
			roomNumPop.showPop(getActivity());
		}else if(view == mFormVillageName){
			// The chosen village comes back through onActivityResult under REQUEST_CODE.
			ActivitySearchVillage.startForResult(getActivity(), this, REQUEST_CODE);
		}else if(view == mFormHouseTypeEdit){
			
			// Tapping does nothing until the room-type list has loaded.
			if(roomTypeStructure != null){
				// The popup is built on first tap only. Its preselected entry is taken from the
				// field text at that moment, and later opens reuse the same popup.
				if(roomTypePop == null){

					List<String> items = new ArrayList<String>();
					List<String> selectItems = new ArrayList<String>();

					for(SearchCondition searchCondition : roomTypeStructure){
						items.add(searchCondition.getItemLabel()); 

						if(isEdit && searchCondition.getItemLabel().equals(mFormHouseTypeEdit.getEdtContent().getText().toString()))
							selectItems.add(searchCondition.getItemLabel());
					}
					
					roomTypePop = new RecycleViewPop(getActivity(), false, new RecycleViewPop.OnClickListener() {
						
						@Override
						public void onClick(List<Integer> items) {
							if(items != null && items.size() > 0){
								// Only the first selected index is used, and it is looked up in
								// roomTypeStructure, the same list that supplied the labels.
								selectRoomType = roomTypeStructure.get(items.get(0));
								mFormHouseTypeEdit.setText(selectRoomType.getItemLabel());
							}
						}
					}).setTitle(getString(R.string.txt_second_house_room_type)).setData(items).setSelect(selectItems);
				}
					
				roomTypePop.showPop(getActivity());
			}
		}else if(view == mFormPropertyTypeEdit){
			
			// Mirrors the room-type branch for property types: wait for the list, build the popup
			// once, and use the first selected index.
			if(propertyType != null){
				if(propertyTypePop == null){
					List<String> items = new ArrayList<String>();
					List<String> selectItems = new ArrayList<String>();

					for(SearchCondition searchCondition : propertyType){
						items.add(searchCondition.getItemLabel()); 

						if(isEdit && searchCondition.getItemLabel().equals(mFormPropertyTypeEdit.getEdtContent().getText().toString()))
							selectItems.add(searchCondition.getItemLabel());
					}
					
					propertyTypePop = new RecycleViewPop(getActivity(), false, new RecycleViewPop.OnClickListener() {
						
						@Override
						public void onClick(List<Integer> items) {
							if(items != null && items.size() > 0){
								selectPropertyType = propertyType.get(items.get(0));
								mFormPropertyTypeEdit.setText(selectPropertyType.getItemLabel());
							}
						}
					}).setTitle(getString(R.string.txt_second_house_property_type)).setData(items).setSelect(selectItems);
				}
				propertyTypePop.showPop(getActivity());
			}
		}else if(mTvPackUp == view){
			// Toggles the content section and swaps the arrow icon and label to match the new
			// state.
			if(mLlInfoContent.getVisibility() == View.VISIBLE){
				mLlInfoContent.setVisibility(View.GONE);
				Drawable drawable= getResources().getDrawable(R.drawable.screen_down);
				// setCompoundDrawables draws using the bounds already set on the drawable, so the
				// bounds are set to the intrinsic size first.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				mTvPackUp.setCompoundDrawables(null, null, drawable, null);
				mTvPackUp.setText(R.string.txt_second_house_pack_down);
			}else{
				mLlInfoContent.setVisibility(View.VISIBLE);
				Drawable drawable= getResources().getDrawable(R.drawable.screen_gray_up);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				mTvPackUp.setCompoundDrawables(null, null, drawable, null);
				mTvPackUp.setText(R.string.txt_second_house_pack_up);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == REQUEST_CODE){
				// The bean is stored even when its name is empty, and save copies it into the item
				// whenever it is non-null.
				villageBean = (VillageBean) data.getSerializableExtra("VillageInfo");
				if(AbPreconditions.checkNotNullRetureBoolean(villageBean) && !TextUtils.isEmpty(villageBean.getProjectName()))
					setVillage(villageBean.getProjectName(), villageBean.getAddress());
			}
		}
	}
	
	/**
	 * With only a name, the name is shown as is. With a name and an address, two lines are shown
	 * and the address line uses 12sp. With an empty name the field is left unchanged. For example,
	 * "Park" and "Road 1" give a span from 4 to 11, which covers the line break and the address.
	 */
	private void setVillage(String name, String address){
		// 设置选中小区
		if(!TextUtils.isEmpty(name) && TextUtils.isEmpty(address)){
			mFormVillageName.setText(name);
		}else if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(address)){
			String txt = name + "\n" + address;
			SpannableStringBuilder ssb = new SpannableStringBuilder(txt);
			AbsoluteSizeSpan ass = new AbsoluteSizeSpan(AbScreenUtil.sp2px(12));
			ssb.setSpan(ass, name.length(), txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mFormVillageName.setText(ssb);
		}
	}

	/**
	 * Keeps the counts for save and for the picker, then fills the room field. Each number is
	 * padded with spaces for the template; for example 3, 2, 1 become "3 ", " 2 ", " 1".
	 */
	private void setRoomNum(int room, int hall, int toilet){
		this.room = room;
		this.hall = hall;
		this.toilet = toilet;
		mFormRoomNum.setText(String.format(getResources().getString(R.string.txt_second_house_room_hall_toilet), room+" ", " "+hall+" ", " "+toilet));
	}
	
	/**
	 * Checks every required field for the current mode, marks each failing one with a red title
	 * and returns false if any fail. Scrolling happens only for the first failure, because each
	 * later check scrolls only while result is still true. The method returns false when the
	 * fragment is not attached.
	 */
	public boolean verify(boolean isScroll){
		if(!isAdded())
			return false;
		
		boolean result = true;
		if(!isEdit){
			if(mFormVillageName.getEdtContent().getText().length() <= 0){
				mFormVillageName.showRedTitle();
				result = false;
				// This is the first check, so result is always still true here and no test is
				// needed before scrolling.
				if(isScroll)ScrollUtils.scroll(mFormVillageName);
			}
		}
		
		if(!isEdit){
			List<Integer> list = mFormHouseType.getSelect();
			if(list != null && list.size() > 0){
				// Besides checking, this updates selectRoomType from the inline list, which save
				// also reads.
				selectRoomType = roomTypeStructure.get(list.get(0));
			}else{
				selectRoomType = null;
			}
			
			if(selectRoomType == null){
				mFormHouseType.showRedTitle();
				if(result && isScroll)ScrollUtils.scroll(mFormHouseType);
				result = false;
			}
		}else{
			if(mFormHouseTypeEdit.getEdtContent().getText().length() <= 0){
				mFormHouseTypeEdit.showRedTitle();
				if(result && isScroll)ScrollUtils.scroll(mFormHouseTypeEdit);
				result = false;
			}
		}
		
		if(!isEdit){
			List<Integer> list = mFormPropertyType.getSelect();
			if(list != null && list.size() > 0){
				selectPropertyType = propertyType.get(list.get(0));
			}else{
				selectPropertyType = null;
			}
			
			if(selectPropertyType == null){
				mFormPropertyType.showRedTitle();
				if(result && isScroll)ScrollUtils.scroll(mFormPropertyType);
				result = false;
			}
		}else{
			if(mFormPropertyTypeEdit.getEdtContent().getText().length() <= 0){
				mFormPropertyTypeEdit.showRedTitle();
				if(result && isScroll)ScrollUtils.scroll(mFormPropertyTypeEdit);
				result = false;
			}
		}
		
		if(mFormRoomNum.getEdtContent().getText().length() == 0){
			mFormRoomNum.showRedTitle();
			if(result && isScroll)ScrollUtils.scroll(mFormRoomNum);
			result = false;
		}
		
		// Empty or unparseable text leaves the value at 0, so it is flagged just like an entered
		// "0" or "0.00".
		double area = 0;
		try{
			area = Double.parseDouble(mFormArea.getEdtContent().getText().toString());
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		
		if(area == 0){
			mFormArea.showRedTitle();
			if(result && isScroll)ScrollUtils.scroll(mFormArea);
			result = false;
		}
		
		double price = 0;
		try{
			price = Double.parseDouble(mFormPrice.getEdtContent().getText().toString());
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		
		if(price == 0){
			mFormPrice.showRedTitle();
			if(result && isScroll)ScrollUtils.scroll(mFormPrice);
			result = false;
		}
		
		// The description is required only in edit mode, where it is the only mode that shows it.
		if(isEdit){
			if(mFormDec.getEdtContent().getText().length() == 0){
				mFormDec.showRedTitle();
				if(result && isScroll)ScrollUtils.scroll(mFormDec);
				result = false;
			}
		}
		
		return result;
	}
	
	/**
	 * Writes the form values into the shared item and does nothing when the item is null.
	 */
	public void save(){
		SecondHouseItem secondHouseItem = SecondHouseUtils.getInstance().getSecondHouseItem();
		
		if(secondHouseItem == null)
			return;
		
		if(!isEdit){
			// Village fields are copied only when a village was chosen through the search activity
			// in this fragment. A name that was only prefilled from the item leaves the village
			// data as it was.
			if(villageBean != null){
				secondHouseItem.setVillageId(villageBean.getProjectId());
				secondHouseItem.setVillageName(villageBean.getProjectName());
				secondHouseItem.setCityId(villageBean.getCityId());
				secondHouseItem.setBlockId(villageBean.getBlockId());
				secondHouseItem.setDistrictId(villageBean.getDistrictId());
				secondHouseItem.setAddress(villageBean.getAddress());
				secondHouseItem.setLatitude(villageBean.getLatitude());
				secondHouseItem.setLongitude(villageBean.getLongitude());
				secondHouseItem.setDistrictName(villageBean.getDistrictName());
			}
		}

		if(!isEdit){
			List<Integer> list = mFormHouseType.getSelect();
			if(list != null && list.size() > 0){
				selectRoomType = roomTypeStructure.get(list.get(0));
			}else{
				selectRoomType = null;
			}
		}
		// In edit mode, if no popup choice was made, the item keeps its existing room-type label
		// and code.
		if(selectRoomType != null){
			secondHouseItem.setRoomTypeStructureLabel(selectRoomType.getItemLabel());
			secondHouseItem.setRoomTypeStructureCode(selectRoomType.getItemValue());
		}
		
		if(!isEdit){
			List<Integer> list = mFormPropertyType.getSelect();
			if(list != null && list.size() > 0){
				selectPropertyType = propertyType.get(list.get(0));
			}else{
				selectPropertyType = null;
			}
		}
		// Same rule as room type: a null selection leaves the stored property-type label and code
		// untouched.
		if(selectPropertyType != null){
			secondHouseItem.setPropertyTypeLabel(selectPropertyType.getItemLabel());
			secondHouseItem.setPropertyTypeCode(selectPropertyType.getItemValue());
		}
		
		// Counts are always written, so zeros overwrite stored counts when setRoomNum was never
		// called.
		secondHouseItem.setRoomCount(room);
		secondHouseItem.setHallCount(hall);
		secondHouseItem.setToiletCount(toilet);
		
		
		double area = 0;
		try{
			area = Double.parseDouble(mFormArea.getEdtContent().getText().toString());
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		// Unparseable text is saved as 0 rather than stopping the save.
		secondHouseItem.setBuildingArea(area);
		
		double price = 0;
		try{
			price = Double.parseDouble(mFormPrice.getEdtContent().getText().toString());
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		// Converts back to the full price; for example, an entry of 125.5 is stored as 1255000.0.
		secondHouseItem.setTotalPrice(price * 10000);
		
		// Only edit mode saves the description, because it is the only mode that shows the field.
		if(isEdit)
			secondHouseItem.setSellPoint(mFormDec.getEdtContent().getText().toString());
	}
}
