/*
 * Backs one page of a rent-house listing form. It fills form views from the shared RentHouseItem
 * held by RentHouseUtils, lets the user pick a village through a search activity and room counts
 * through a popup, flags empty required fields, and writes entries back into that same item.
 * initData first restores the text fields and view visibility from the item, then getList fetches
 * six option lists whose callbacks fill the choice views and preselect entries that match the
 * item. The rent-type choice decides which of two views is shown, rent room or room structure, and
 * verify and save both follow that choice. Selections are kept as positions, so save reads each
 * chosen option by indexing the list fetched for the same view.
 */
package com.kakao.topbroker.control.secondhouse.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.common.control.fragment.CBaseFragment;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.view.CustomizeFormRecycleView;
import com.kakao.common.view.CustomizeFormView;
import com.kakao.second.bean.VillageBean;
import com.kakao.second.house.ActivitySearchVillage;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.RentHouseItem;
import com.kakao.topbroker.bean.version6.SearchCondition;
import com.kakao.topbroker.control.main.utils.SearchConditionType;
import com.kakao.topbroker.control.main.utils.SearchConditionUtils;
import com.kakao.topbroker.control.secondhouse.utils.RentHouseUtils;
import com.kakao.topbroker.control.secondhouse.utils.ScrollUtils;
import com.kakao.topbroker.support.pop.RoomNumPop;
import com.dorvono.dorvono.component.wordfilter.PriceFormatLimitFilter;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * save does no checking of its own; verify is the separate step that marks empty fields, so
 * calling save alone stores whatever is entered, including zeros.
 */
public class RentHouseInfoFragment extends CBaseFragment {
    /**
     * 选择小区
     */
    private static final int REQUEST_CODE = 1;
    /**
     * 小区名字
     */
    private CustomizeFormView mFormVillageName;
    /**
     * 室、厅、卫
     */
    private CustomizeFormView mFormRoomNum;
    /**
     * Village chosen in the search activity while this fragment lives, or null until a result
     * arrives. save copies its ids and location into the item only when it is set; otherwise the
     * item keeps its earlier village.
     */
    private VillageBean villageBean;

    /**
     * 租售方式
     */
    private CustomizeFormRecycleView mFormRentWay;

    /**
     * 户型结构
     */
    private CustomizeFormRecycleView mFormRoomType;
    /**
     * 出租年限
     */
    private CustomizeFormRecycleView mFormTenancy;
    /**
     * Decoration status choices; preselection matches the item's stored decoration label rather
     * than a code.
     */
    private CustomizeFormRecycleView mFormDecorate;
    /**
     * Payment type choices, preselected by matching the item's pay type code.
     */
    private CustomizeFormRecycleView mFormPay;

    /**
     * 出租房间
     */
    private CustomizeFormRecycleView mFormRentRoom;

    /**
     * Area input; refreshUI limits it to digits and a dot and installs a PriceFormatLimitFilter
     * built with 4 and 2.
     */
    private CustomizeFormView mFormArea;

    /**
     * Price input; refreshUI limits it to digits and a dot and installs a PriceFormatLimitFilter
     * built with 6 and 2.
     */
    private CustomizeFormView mFormPrice;

    /**
     * Created on the first room-number click and reused afterwards; its callback routes every pick
     * through setRoomNum.
     */
    private RoomNumPop roomNumPop;

    /**
     * Takes no arguments; all restored state comes from the shared item in RentHouseUtils.
     */
    public static RentHouseInfoFragment getInstance() {
        return new RentHouseInfoFragment();
    }

    @Override
    protected int loadView() {
        return R.layout.fragment_rent_house_info;
    }

    @Override
    protected void initView(View root) {
        // Later methods use these fields without null checks, so each id must exist in
        // fragment_rent_house_info or the first access throws.
        mFormVillageName = (CustomizeFormView) root.findViewById(R.id.form_village_name);
        mFormRoomNum = (CustomizeFormView) root.findViewById(R.id.form_room_num);
        mFormRentWay = (CustomizeFormRecycleView) root.findViewById(R.id.form_rent_way);
        mFormRoomType = (CustomizeFormRecycleView) root.findViewById(R.id.form_room_type);
        mFormDecorate = (CustomizeFormRecycleView) root.findViewById(R.id.form_decorate);
        mFormPay = (CustomizeFormRecycleView) root.findViewById(R.id.form_pay);
        mFormTenancy = (CustomizeFormRecycleView) root.findViewById(R.id.form_tenancy);
        mFormArea = (CustomizeFormView) root.findViewById(R.id.form_area);
        mFormPrice = (CustomizeFormView) root.findViewById(R.id.form_price);
        mFormRentRoom = (CustomizeFormRecycleView) root.findViewById(R.id.form_rent_room);

    }

    @Override
    protected void initData() {
        // refreshUI runs before getList, so the text fields and the rent-room or room-structure
        // visibility already reflect the item before any option list arrives. Each list callback
        // then adds its selections on its own.
        refreshUI();
        getList();

    }

    private void refreshUI() {
        // Only digits and '.' can be typed. Leftovers such as a lone '.' still fail to parse in
        // verify and save and are counted as zero there.
        mFormArea.getEdtContent().setKeyListener(DigitsKeyListener
                .getInstance(".0123456789"));
        mFormArea.getEdtContent().setFilters(new InputFilter[]{new PriceFormatLimitFilter(4, 2)});

        mFormPrice.getEdtContent().setKeyListener(DigitsKeyListener
                .getInstance(".0123456789"));
        mFormPrice.getEdtContent().setFilters(new InputFilter[]{new PriceFormatLimitFilter(6, 2)});

        // When there is no shared item nothing is filled, and the rent-room and room-structure
        // views keep their layout visibility.
        RentHouseItem rentHouseItem = RentHouseUtils.getInstance().getRentHouseItem();
        if (rentHouseItem != null) {
            setVillage(rentHouseItem.getVillageName(), rentHouseItem.getAddress());
            // Counts are shown only if at least one is positive, so 0, 0, 0 leaves the field empty
            // and verify flags it. setRoomNum also copies the counts into the room fields that
            // save writes back.
            if (rentHouseItem.getRoomCount() > 0 || rentHouseItem.getHallCount() > 0 || rentHouseItem.getToiletCount() > 0) {
                setRoomNum(rentHouseItem.getRoomCount(), rentHouseItem.getHallCount(), rentHouseItem.getToiletCount());
            }

            if (rentHouseItem.getArea() > 0) {
                // Two decimals with Locale.US so the separator is the dot the key listener
                // accepts; an area of 85.5 shows as 85.50. Zero or negative leaves the field
                // empty.
                mFormArea.setText(String.format(Locale.US, "%.2f", rentHouseItem.getArea()));
            }
            if (rentHouseItem.getPrice() > 0) {
                mFormPrice.setText("" + String.format(Locale.US, "%.2f", rentHouseItem.getPrice()));

            }
            // Rent type 2 shows the rent-room choice and hides room structure; any other value,
            // including an unset 0, does the reverse. The rent-way listener and save apply the
            // same split.
            if (rentHouseItem.getRentType() == 2) {
                mFormRentRoom.setVisibility(View.VISIBLE);
                mFormRoomType.setVisibility(View.GONE);
            } else {
                mFormRentRoom.setVisibility(View.GONE);
                mFormRoomType.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void setListener() {
        mFormVillageName.setOnClickListener(this);
        mFormRoomNum.setOnClickListener(this);
        // Does nothing until the rentType list has arrived, because the first selected position is
        // used as an index into that list to read its value.
        mFormRentWay.setItemClick(new CustomizeFormRecycleView.ItemClick() {
            @Override
            public void onClick() {
                if (rentType != null) {
                    List<Integer> select = mFormRentWay.getSelect();
                    if (select != null && select.size() > 0) {
                        // The value is compared as a string here, while refreshUI and save compare
                        // the integer rent type. save parses this same string with
                        // Integer.parseInt.
                        if (rentType.get(select.get(0)).getItemValue().equals("2")) {
                            mFormRentRoom.setVisibility(View.VISIBLE);
                            mFormRoomType.setVisibility(View.GONE);
                        } else {
                            mFormRentRoom.setVisibility(View.GONE);
                            mFormRoomType.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The instrumentation hook and the base handler run first; routing then compares the
        // clicked view by identity.
        VdsAgent.onClick(this, v);
        super.onClick(v);
        if (v == mFormRoomNum) {
            if (roomNumPop == null) {
                roomNumPop = new RoomNumPop(getActivity(), new RoomNumPop.OnClickListener() {
                    @Override
                    public void onClick(int room, int hall, int toilet) {
                        setRoomNum(room, hall, toilet);
                    }
                });
            }
            // Seeds the popup with the counts last set through setRoomNum, so reopening it shows
            // the current choice.
            roomNumPop.setNum(room, hall, toilet);
            roomNumPop.showPop(getActivity());
        } else if (v == mFormVillageName) {
            // Passing this fragment as the caller makes the result arrive in onActivityResult with
            // REQUEST_CODE.
            ActivitySearchVillage.startForResult(getActivity(), this, REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored, leaving villageBean and the shown
        // village unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                // villageBean is replaced before the name check, so a bean with an empty project
                // name is still used by save even though the shown text stays as it was.
                villageBean = (VillageBean) data.getSerializableExtra("VillageInfo");
                if (AbPreconditions.checkNotNullRetureBoolean(villageBean)) {
                    if (!TextUtils.isEmpty(villageBean.getProjectName())) {
                        setVillage(villageBean.getProjectName(), villageBean.getAddress());
                    }
                }

            }
        }

    }

    /**
     * 设置室、厅、卫
     */
    private void setRoomNum(int room, int hall, int toilet) {
        this.room = room;
        this.hall = hall;
        this.toilet = toilet;
        // Fills the string resource with padded arguments; for 3, 2, 1 they are "3 ", " 2 " and "
        // 1".
        mFormRoomNum.setText(String.format(getResources().getString(R.string.txt_second_house_room_hall_toilet), room + " ", " " + hall + " ", " " + toilet + ""));

    }

    /**
     * 室、厅、卫
     */
    private int room;
    private int hall;
    private int toilet;

    /**
     * 设置小区名称和地址
     */
    private void setVillage(String name, String address) {
        // Nothing changes if either part is empty, so a village with no address is never
        // displayed.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(address)) {
            String txt = name + "\n" + address;
            SpannableStringBuilder ssb = new SpannableStringBuilder(txt);
            // The 12sp span runs from the newline to the end and covers only the address line. For
            // name "A" and address "B" the text is "A\nB", and the span covers positions 1 to 3.
            ssb.setSpan(new AbsoluteSizeSpan(AbScreenUtil.sp2px(12)), name.length(), txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mFormVillageName.setText(ssb);
        }

    }

    /**
     * Each list is set once by its getList callback, and only while it is still null, so a later
     * callback cannot swap out a list the views already index. Positions from getSelect map onto
     * these lists in order.
     */
    List<SearchCondition> rentType;
    List<SearchCondition> rentRoom;
    List<SearchCondition> roomTypeStructure;
    List<SearchCondition> decorateStatus;
    List<SearchCondition> rentPayType;
    List<SearchCondition> rentPeriod;

    private void getList() {
        // Each callback builds the label list for one view, plus an action list of labels to
        // preselect from the shared item, then hands both to replace.
        SearchConditionUtils.getSearchCondition(SearchConditionType.rentType, new SearchConditionUtils.SearchCallBack() {
            @Override
            public void success(List<SearchCondition> list) {
                if (rentType == null && list != null) {
                    rentType = list;

                    List<String> lists = new ArrayList<>();
                    List<String> action = new ArrayList<>();
                    RentHouseItem rentHouseItem = RentHouseUtils.getInstance().getRentHouseItem();
                    for (SearchCondition sc : rentType) {
                        lists.add(sc.getItemLabel());

                        if (rentHouseItem != null) {
                            // The integer rent type is turned into a string for matching. A rent
                            // type of 2 matches an item value of "2", and an unset 0 matches only
                            // a value of "0".
                            if ((rentHouseItem.getRentType() + "").equals(sc.getItemValue())) {
                                action.add(sc.getItemLabel());
                            }
                        }
                    }
                    mFormRentWay.replace(lists, action);

                }
            }
        });
        SearchConditionUtils.getSearchCondition(SearchConditionType.roomTypeStructure, new SearchConditionUtils.SearchCallBack() {
            @Override
            public void success(List<SearchCondition> list) {
                if (roomTypeStructure == null && list != null) {
                    roomTypeStructure = list;
                    RentHouseItem rentHouseItem = RentHouseUtils.getInstance().getRentHouseItem();
                    // Unlike the rent-type, decoration, payment and period views, the
                    // room-structure and rent-room views are filled only when the shared item
                    // exists.
                    if (rentHouseItem != null && roomTypeStructure != null) {
                        List<String> listStr = new ArrayList<>();
                        List<String> action = new ArrayList<>();
                        for (SearchCondition bean : roomTypeStructure) {
                            listStr.add(bean.getItemLabel());
                            // Matched by code, so the item's room structure code must equal an
                            // option's value for that option to be preselected.
                            if (bean.getItemValue().equals(rentHouseItem.getRoomTypeStructureCode())) {
                                action.add(bean.getItemLabel());
                            }
                        }
                        mFormRoomType.replace(listStr, action);
                    }
                }

            }
        });
        SearchConditionUtils.getSearchCondition(SearchConditionType.rentRoom, new SearchConditionUtils.SearchCallBack() {
            @Override
            public void success(List<SearchCondition> list) {
                if (rentRoom == null && list != null) {
                    rentRoom = list;
                    RentHouseItem rentHouseItem = RentHouseUtils.getInstance().getRentHouseItem();
                    if (rentHouseItem != null && rentRoom != null) {
                        List<String> listStr = new ArrayList<>();
                        List<String> action = new ArrayList<>();
                        for (SearchCondition bean : rentRoom) {
                            listStr.add(bean.getItemLabel());
                            if (bean.getItemValue().equals(rentHouseItem.getRentRoomCode())) {
                                action.add(bean.getItemLabel());
                            }
                        }
                        mFormRentRoom.replace(listStr, action);
                    }
                }
            }
        });
        SearchConditionUtils.getSearchCondition(SearchConditionType.decorateStatus, new SearchConditionUtils.SearchCallBack() {
            @Override
            public void success(List<SearchCondition> list) {
                if (decorateStatus == null && list != null) {
                    decorateStatus = list;

                    List<String> lists = new ArrayList<>();
                    List<String> action = new ArrayList<>();
                    RentHouseItem rentHouseItem = RentHouseUtils.getInstance().getRentHouseItem();
                    for (SearchCondition sc : decorateStatus) {
                        lists.add(sc.getItemLabel());
                        // Matched on the label that save stores through setDecorateStatus, and
                        // skipped when that label is empty.
                        if (rentHouseItem != null && !TextUtils.isEmpty(rentHouseItem.getDecorateStatus())) {
                            if (rentHouseItem.getDecorateStatus().equals(sc.getItemLabel())) {
                                action.add(sc.getItemLabel());
                            }
                        }
                    }
                    mFormDecorate.replace(lists, action);

                }
            }
        });
        SearchConditionUtils.getSearchCondition(SearchConditionType.rentPayType, new SearchConditionUtils.SearchCallBack() {
            @Override
            public void success(List<SearchCondition> list) {
                if (rentPayType == null && list != null) {
                    rentPayType = list;

                    List<String> lists = new ArrayList<>();
                    List<String> action = new ArrayList<>();
                    RentHouseItem rentHouseItem = RentHouseUtils.getInstance().getRentHouseItem();
                    for (SearchCondition sc : rentPayType) {
                        lists.add(sc.getItemLabel());
                        if (rentHouseItem != null) {
                            // Preselects the option whose value equals the item's pay type code.
                            if (sc.getItemValue().equals(rentHouseItem.getPayTypeCode())) {
                                action.add(sc.getItemLabel());
                            }
                        }
                    }
                    mFormPay.replace(lists, action);

                }
            }
        });
        SearchConditionUtils.getSearchCondition(SearchConditionType.rentPeriod, new SearchConditionUtils.SearchCallBack() {
            @Override
            public void success(List<SearchCondition> list) {
                if (rentPeriod == null && list != null) {
                    rentPeriod = list;

                    List<String> lists = new ArrayList<>();
                    List<String> action = new ArrayList<>();
                    RentHouseItem rentHouseItem = RentHouseUtils.getInstance().getRentHouseItem();
                    for (SearchCondition sc : rentPeriod) {
                        lists.add(sc.getItemLabel());
                        if (rentHouseItem != null) {
                            // Preselects the option whose value equals the item's period code.
                            if (sc.getItemValue().equals(rentHouseItem.getPeriodCode())) {
                                action.add(sc.getItemLabel());
                            }
                        }
                    }
                    mFormTenancy.replace(lists, action);

                }
            }
        });


    }

    /**
     * 校验必填项，isScroll 为 true 时滚动到第一个未填项
     *
     * @return 全部填写时为 true
     */
    public boolean verify(boolean isScroll) {
        // flag stays true only until the first empty field is found, so the view scrolls to that
        // field alone while every empty field gets a red title. With the village set but room
        // count and rent way empty, both are marked and the scroll goes to room count.
        boolean flag = true;
        if (mFormVillageName.getEdtContent().getText().length() == 0) {
            mFormVillageName.showRedTitle();
            if (isScroll) {
                ScrollUtils.scroll(mFormVillageName);
            }
            flag = false;
        }
        if (mFormRoomNum.getEdtContent().getText().length() == 0) {
            mFormRoomNum.showRedTitle();
            if (flag && isScroll) {
                ScrollUtils.scroll(mFormRoomNum);
            }
            flag = false;
        }
        if (mFormRentWay.getSelect().size() == 0) {
            mFormRentWay.showRedTitle();
            if (flag && isScroll) {
                ScrollUtils.scroll(mFormRentWay);
            }
            flag = false;
        }
        // Only the visible one of room structure and rent room is required, following the
        // rent-type choice.
        if (mFormRoomType.getVisibility() == View.VISIBLE && mFormRoomType.getSelect().size() == 0) {
            mFormRoomType.showRedTitle();
            if (flag && isScroll) {
                ScrollUtils.scroll(mFormRoomType);
            }
            flag = false;
        }
        if (mFormRentRoom.getVisibility() == View.VISIBLE && mFormRentRoom.getSelect().size() == 0) {
            mFormRentRoom.showRedTitle();
            if (flag && isScroll) {
                ScrollUtils.scroll(mFormRentRoom);
            }
            flag = false;
        }

        if (mFormDecorate.getSelect().size() == 0) {
            mFormDecorate.showRedTitle();
            if (flag && isScroll) {
                ScrollUtils.scroll(mFormDecorate);
            }
            flag = false;
        }

        if (mFormPay.getSelect().size() == 0) {
            mFormPay.showRedTitle();
            if (flag && isScroll) {
                ScrollUtils.scroll(mFormPay);
            }
            flag = false;
        }

        if (mFormTenancy.getSelect().size() == 0) {
            mFormTenancy.showRedTitle();
            if (flag && isScroll) {
                ScrollUtils.scroll(mFormTenancy);
            }
            flag = false;
        }

        // Empty or unparsable text throws NumberFormatException and leaves area at 0, which counts
        // as missing. A typed "0.00" counts as missing too.
        double area = 0;
        try {
            area = Double.parseDouble(mFormArea.getEdtContent().getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (area == 0) {
            mFormArea.showRedTitle();
            if (flag && isScroll) {
                ScrollUtils.scroll(mFormArea);
            }
            flag = false;
        }

        double price = 0;
        try {
            price = Double.parseDouble(mFormPrice.getEdtContent().getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Same rule as area: empty, unparsable or zero price fails.
        if (price == 0) {
            mFormPrice.showRedTitle();
            if (flag && isScroll) {
                ScrollUtils.scroll(mFormPrice);
            }
            flag = false;
        }

        return flag;
    }

    /**
     * Writes the form into the shared item in place, and returns at once when there is no item.
     */
    public void save() {
        RentHouseItem rentHouseItem = RentHouseUtils.getInstance().getRentHouseItem();

        if (rentHouseItem == null) {
            return;
        }

        if (villageBean != null) {
            rentHouseItem.setVillageId(villageBean.getProjectId());
            rentHouseItem.setVillageName(villageBean.getProjectName());
            rentHouseItem.setCityId(villageBean.getCityId());
            rentHouseItem.setBlockId(villageBean.getBlockId());
            rentHouseItem.setDistrictId(villageBean.getDistrictId());
            rentHouseItem.setAddress(villageBean.getAddress());
            rentHouseItem.setLatitude(villageBean.getLatitude());
            rentHouseItem.setLongitude(villageBean.getLongitude());
            rentHouseItem.setDistrictName(villageBean.getDistrictName());
        }
        // The counts come from the fields set by setRoomNum, through either refreshUI or the
        // popup; if neither ran they are written as 0.
        rentHouseItem.setRoomCount(room);
        rentHouseItem.setHallCount(hall);
        rentHouseItem.setToiletCount(toilet);


        List<Integer> select = mFormRentWay.getSelect();
        if (select != null && select.size() > 0) {
            // The selected position indexes rentType, so that list must have loaded. Its value
            // string is parsed into the integer rent type.
            rentHouseItem.setRentType(Integer.parseInt(rentType.get(select.get(0)).getItemValue()));
        }


        // Uses the rent type just stored, or the item's earlier one if nothing is selected. The
        // unused branch has its fields cleared, so the item carries rent-room data or
        // room-structure data, not both.
        if (rentHouseItem.getRentType() == 2) {
            List<Integer> select1 = mFormRentRoom.getSelect();
            if (select1 != null && select1.size() > 0) {
                SearchCondition searchCondition = rentRoom.get(select1.get(0));
                rentHouseItem.setRentRoomCode(searchCondition.getItemValue());
                rentHouseItem.setRentRoom(searchCondition.getItemLabel());
                rentHouseItem.setRentRoomLabel(searchCondition.getItemLabel());
            }

            rentHouseItem.setRoomTypeStructureCode(null);
            rentHouseItem.setRoomTypeStructureLabel(null);
        } else {
            List<Integer> select1 = mFormRoomType.getSelect();
            if (select1 != null && select1.size() > 0) {
                SearchCondition searchCondition = roomTypeStructure.get(select1.get(0));

                rentHouseItem.setRoomTypeStructureCode(searchCondition.getItemValue());
                rentHouseItem.setRoomTypeStructureLabel(searchCondition.getItemLabel());
            }
            rentHouseItem.setRentRoomCode(null);
            rentHouseItem.setRentRoomLabel(null);
            rentHouseItem.setRentRoom(null);
        }


        List<Integer> select3 = mFormDecorate.getSelect();
        if (select3 != null && select3.size() > 0) {
            // Both code and label are stored; the label is what getList matches on for
            // preselection the next time the form opens.
            SearchCondition searchCondition = decorateStatus.get(select3.get(0));
            rentHouseItem.setDecorateStatusCode(searchCondition.getItemValue());
            rentHouseItem.setDecorateStatus(searchCondition.getItemLabel());

        }

        List<Integer> select4 = mFormPay.getSelect();
        if (select4 != null && select4.size() > 0) {
            SearchCondition searchCondition = rentPayType.get(select4.get(0));
            rentHouseItem.setPayTypeCode(searchCondition.getItemValue());
            rentHouseItem.setPayTypeLabel(searchCondition.getItemLabel());

        }

        List<Integer> select5 = mFormTenancy.getSelect();
        if (select5 != null && select5.size() > 0) {
            SearchCondition searchCondition = rentPeriod.get(select5.get(0));
            rentHouseItem.setPeriodCode(searchCondition.getItemValue());
            rentHouseItem.setPeriodLabel(searchCondition.getItemLabel());

        }


        // Parsed as in verify; text that fails to parse is saved as 0.
        double area = 0;
        try {
            area = Double.parseDouble(mFormArea.getEdtContent().getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        rentHouseItem.setArea(area);

        // Same parsing as area; an empty or unparsable price is stored as 0.
        double price = 0;
        try {
            price = Double.parseDouble(mFormPrice.getEdtContent().getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        rentHouseItem.setPrice(price);
    }

}
