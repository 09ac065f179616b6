/*
 * Edits the rental details of a listing: rent way, room type or shared-room type, decoration,
 * layout counts, payment type, lease period, area, price and description. initData fills the forms
 * from the RentHouseItem held by RentHouseUtils. It then asks SearchConditionUtils for each option
 * list, and every callback matches its list against that same item to preselect an entry. Clicking
 * a form opens a picker popup, built lazily from its list; a pick is stored in the matching select
 * field and shown as the form text. verify flags empty or zero fields, and save writes the
 * selections and parsed numbers back into the shared item.
 */
package com.kakao.topbroker.control.secondhouse.fragment;

import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.control.fragment.CBaseFragment;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.view.CustomizeFormView;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.RentHouseItem;
import com.kakao.topbroker.bean.version6.SearchCondition;
import com.kakao.topbroker.control.main.utils.SearchConditionType;
import com.kakao.topbroker.control.main.utils.SearchConditionUtils;
import com.kakao.topbroker.control.secondhouse.utils.RentHouseUtils;
import com.kakao.topbroker.control.secondhouse.utils.ScrollUtils;
import com.kakao.topbroker.support.pop.RecycleViewPop;
import com.kakao.topbroker.support.pop.RoomNumPop;
import com.dorvono.dorvono.component.wordfilter.PriceFormatLimitFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps no listing of its own. The listing lives in the RentHouseItem from RentHouseUtils, read on
 * start and written by save; this class only holds the picker selections and the three layout
 * counts in between.
 */
public class RentHouseInfoEditFragment extends CBaseFragment {

    /**
     * Tapping this label collapses or expands mLlContent and swaps its arrow icon and text to
     * match.
     */
    private TextView mTvPackUp;
    private CustomizeFormView mFormRentWay;
    private CustomizeFormView mFormRoomType;
    private CustomizeFormView mFormDecorate;
    private CustomizeFormView mFormRoomNum;
    private CustomizeFormView mFormPay;
    private CustomizeFormView mFormTenancy;
    private LinearLayout mLlContent;
    private CustomizeFormView mFormArea;
    private CustomizeFormView mFormPrice;
    private CustomizeFormView mFormDec;

    /**
     * Returns a new fragment with no arguments each time, since all starting data comes from the
     * shared RentHouseItem.
     */
    public static RentHouseInfoEditFragment getInstance() {
        return new RentHouseInfoEditFragment();
    }

    /**
     * These three counts are the only source save uses for the layout, and they seed RoomNumPop
     * each time it opens. They stay 0 until setRoomNum runs.
     */
    private int room;
    private int hall;
    private int toilet;

    /**
     * Shown instead of mFormRoomType when the chosen rent type has item value "2". Otherwise it is
     * hidden.
     */
    private CustomizeFormView mFormRentRoom;

    @Override
    protected void initView(View view) {
        mTvPackUp = view.findViewById(R.id.tv_pack_up);
        mFormRentWay = view.findViewById(R.id.form_rent_way);
        mFormRoomType = view.findViewById(R.id.form_room_type);
        mFormDecorate = view.findViewById(R.id.form_decorate);
        mFormRoomNum = view.findViewById(R.id.form_room_num);
        mFormPay = view.findViewById(R.id.form_pay);
        mFormTenancy = view.findViewById(R.id.form_tenancy);
        mFormArea = view.findViewById(R.id.form_area);
        mFormPrice = view.findViewById(R.id.form_price);
        mLlContent = view.findViewById(R.id.ll_content);
        mFormDec = view.findViewById(R.id.form_dec);
        mFormRentRoom = view.findViewById(R.id.form_rent_room);
    }

    @Override
    protected int loadView() {
        return R.layout.fragment_rent_house_info_edit;
    }

    /**
     * refreshUI runs first, so the stored labels show at once. The getList callbacks then replace
     * them with the matched list labels and set the select fields.
     */
    @Override
    protected void initData() {
        refreshUI();
        getList();
    }

    private void refreshUI() {
        // The key listener lets only digits and a dot be typed. setFilters replaces any filters
        // already on the field with a single PriceFormatLimitFilter, whose arguments differ
        // between area and price.
        mFormArea.getEdtContent().setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        mFormArea.getEdtContent().setFilters(new InputFilter[]{new PriceFormatLimitFilter(4, 2)});
        mFormPrice.getEdtContent().setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        mFormPrice.getEdtContent().setFilters(new InputFilter[]{new PriceFormatLimitFilter(6, 2)});

        // If no item is held, every form stays empty, and verify will flag each one.
        RentHouseItem item = RentHouseUtils.getInstance().getRentHouseItem();
        if (item != null) {
            // Counts of 0/0/0 leave the layout form empty, so verify still asks for it. In that
            // case room, hall and toilet keep their default 0.
            if (item.getRoomCount() > 0 || item.getHallCount() > 0 || item.getToiletCount() > 0) {
                setRoomNum(item.getRoomCount(), item.getHallCount(), item.getToiletCount());
            }
            // Locale.US forces a dot as the decimal mark, so the text passes the digits-and-dot
            // key listener and Double.parseDouble can read it back in verify and save. For
            // example, 85.5 is shown as "85.50".
            if (item.getArea() > 0) {
                mFormArea.setText("" + String.format(Locale.US, "%.2f", item.getArea()));
            }
            if (item.getPrice() > 0) {
                mFormPrice.setText("" + String.format(Locale.US, "%.2f", item.getPrice()));
            }
            // These labels come straight from the stored item. The matching select fields stay
            // null until the option lists arrive, so save leaves the stored codes untouched for
            // any picker the user never opens.
            mFormRoomType.setText(item.getRoomTypeStructureLabel());
            mFormRentRoom.setText(item.getRentRoomLabel());
            mFormDecorate.setText(item.getDecorateStatus());
            mFormPay.setText(item.getPayTypeLabel());
            mFormTenancy.setText(item.getPeriodLabel());
            mFormDec.setText(item.getHouseDesc());
        }


    }

    /**
     * The fragment itself handles every click. onClick tells the forms apart by comparing view
     * identity.
     */
    @Override
    protected void setListener() {
        mFormRentWay.setOnClickListener(this);
        mFormRoomType.setOnClickListener(this);
        mFormDecorate.setOnClickListener(this);
        mFormRoomNum.setOnClickListener(this);
        mFormPay.setOnClickListener(this);
        mFormTenancy.setOnClickListener(this);
        mTvPackUp.setOnClickListener(this);
        mFormRentRoom.setOnClickListener(this);
    }

    /**
     * Each popup is built on the first click of its form and reused afterwards. Its option and
     * preselect lists are therefore computed only once, when it is first built.
     */
    private RecycleViewPop rentWayPop;
    private RecycleViewPop decoratePop;
    private RecycleViewPop payPop;
    private RecycleViewPop tenancyPop;
    private RecycleViewPop roomTypePop;
    private RecycleViewPop rentRoomPop;

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click goes to VdsAgent and to the base class before the form-specific branches
        // below.
        VdsAgent.onClick(this, v);
        super.onClick(v);
        if (v == mFormRoomNum) {
            // Built once. Its callback goes through setRoomNum, so the fields and the form text
            // stay in step.
            if (roomNumPop == null) {
                roomNumPop = new RoomNumPop(getActivity(), new RoomNumPop.OnClickListener() {
                    @Override
                    public void onClick(int room, int hall, int toilet) {
                        setRoomNum(room, hall, toilet);
                    }
                });
            }
            // Unlike the list popups, this one is given the current counts on every open, so it
            // always starts from the last pick.
            roomNumPop.setNum(room, hall, toilet);
            roomNumPop.showPop(getActivity());
        } else if (mTvPackUp == v) {
            // The content's current visibility decides the direction: a visible block is collapsed
            // and gets the down arrow, a hidden block is expanded and gets the up arrow.
            if (mLlContent.getVisibility() == View.VISIBLE) {
                mLlContent.setVisibility(View.GONE);
                Drawable screenDown = getResources().getDrawable(R.drawable.screen_down);
                // setCompoundDrawables draws with the drawable's own bounds. Without setting them
                // to the intrinsic size, the icon would have empty bounds and would not appear.
                screenDown.setBounds(0, 0, screenDown.getIntrinsicWidth(), screenDown.getIntrinsicHeight());
                mTvPackUp.setCompoundDrawables(null, null, screenDown, null);
                mTvPackUp.setText(R.string.txt_second_house_pack_down);
            } else {
                mLlContent.setVisibility(View.VISIBLE);
                Drawable screenUp = getResources().getDrawable(R.drawable.screen_gray_up);
                screenUp.setBounds(0, 0, screenUp.getIntrinsicWidth(), screenUp.getIntrinsicHeight());
                mTvPackUp.setCompoundDrawables(null, null, screenUp, null);
                mTvPackUp.setText(R.string.txt_second_house_pack_up);
            }
        } else if (v == mFormRoomType) {
            // Nothing happens until the room-type list has loaded, so early taps are ignored.
            if (roomTypeStructure != null) {
                if (roomTypePop == null) {
                    List<String> data = new ArrayList<>();
                    List<String> select = new ArrayList<>();
                    for (SearchCondition item : roomTypeStructure) {
                        data.add(item.getItemLabel());
                        // Entries are matched by item value, but the popup is given labels. For
                        // example, if the selection has value "3", the label of the list entry
                        // with value "3" is preselected.
                        if (selectRoomTypeStructure != null && selectRoomTypeStructure.getItemValue().equals(item.getItemValue())) {
                            select.add(item.getItemLabel());
                        }
                    }
                    roomTypePop = new RecycleViewPop(getActivity(), false, new RecycleViewPop.OnClickListener() {
                        @Override
                        public void onClick(List<Integer> selList) {
                            // A null or empty result keeps the previous selection and text. Only
                            // the first index is used, picking an entry from the same list the
                            // labels came from.
                            if (selList != null && selList.size() > 0) {
                                selectRoomTypeStructure = roomTypeStructure.get(selList.get(0));
                                mFormRoomType.setText(selectRoomTypeStructure.getItemLabel());
                            }
                        }
                    }).setTitle(getString(R.string.txt_second_house_room_type))
                            .setData(data)
                            .setSelect(select);
                }
                roomTypePop.showPop(getActivity());
            }
        } else if (v == mFormRentRoom) {
            // This branch mirrors the room-type picker, using the rentRoom list and the
            // selectRentRoom field.
            if (rentRoom != null) {
                if (rentRoomPop == null) {
                    List<String> data = new ArrayList<>();
                    List<String> select = new ArrayList<>();
                    for (SearchCondition item : rentRoom) {
                        data.add(item.getItemLabel());
                        if (selectRentRoom != null && selectRentRoom.getItemValue().equals(item.getItemValue())) {
                            select.add(item.getItemLabel());
                        }
                    }
                    rentRoomPop = new RecycleViewPop(getActivity(), false, new RecycleViewPop.OnClickListener() {
                        @Override
                        public void onClick(List<Integer> selList) {
                            if (selList != null && selList.size() > 0) {
                                selectRentRoom = rentRoom.get(selList.get(0));
                                mFormRentRoom.setText(selectRentRoom.getItemLabel());
                            }
                        }
                    }).setTitle(getString(R.string.txt_rent_house_title_13))
                            .setData(data)
                            .setSelect(select);
                }
                rentRoomPop.showPop(getActivity());
            }
        } else if (v == mFormDecorate) {
            // Same pattern again, for the decoration list and selectDecorateStatus.
            if (decorateStatus != null) {
                if (decoratePop == null) {
                    List<String> data = new ArrayList<>();
                    List<String> select = new ArrayList<>();
                    for (SearchCondition item : decorateStatus) {
                        data.add(item.getItemLabel());
                        if (selectDecorateStatus != null && selectDecorateStatus.getItemValue().equals(item.getItemValue())) {
                            select.add(item.getItemLabel());
                        }
                    }
                    decoratePop = new RecycleViewPop(getActivity(), false, new RecycleViewPop.OnClickListener() {
                        @Override
                        public void onClick(List<Integer> selList) {
                            if (selList != null && selList.size() > 0) {
                                selectDecorateStatus = decorateStatus.get(selList.get(0));
                                mFormDecorate.setText(selectDecorateStatus.getItemLabel());
                            }
                        }
                    }).setTitle(getString(R.string.txt_rent_house_hint_3))
                            .setData(data)
                            .setSelect(select);
                }
                decoratePop.showPop(getActivity());
            }
        } else if (v == mFormRentWay) {
            if (rentType != null) {
                if (rentWayPop == null) {
                    List<String> data = new ArrayList<>();
                    List<String> select = new ArrayList<>();
                    for (SearchCondition item : rentType) {
                        data.add(item.getItemLabel());
                        if (selectRentType != null && selectRentType.getItemValue().equals(item.getItemValue())) {
                            select.add(item.getItemLabel());
                        }
                    }
                    rentWayPop = new RecycleViewPop(getActivity(), false, new RecycleViewPop.OnClickListener() {
                        @Override
                        public void onClick(List<Integer> selList) {
                            if (selList != null && selList.size() > 0) {
                                // Compared by reference, which works because both sides come from
                                // the same rentType list. The forms are re-toggled only when the
                                // pick changes: choosing "2" after "1" swaps which type form is
                                // visible, while choosing "1" again does nothing.
                                if (selectRentType == null || selectRentType != rentType.get(selList.get(0))) {
                                    selectRentType = rentType.get(selList.get(0));
                                    showFormsOfRentType();
                                }
                                // The text is reset even when the pick is unchanged, so it always
                                // shows the current selection's label.
                                mFormRentWay.setText(selectRentType.getItemLabel());
                            }
                        }
                    }).setTitle(getString(R.string.txt_rent_house_title_3))
                            .setData(data)
                            .setSelect(select);
                }
                rentWayPop.showPop(getActivity());
            }
        } else if (v == mFormPay) {
            // Same pattern for the payment-type list and selectRentPayType.
            if (rentPayType != null) {
                if (payPop == null) {
                    List<String> data = new ArrayList<>();
                    List<String> select = new ArrayList<>();
                    for (SearchCondition item : rentPayType) {
                        data.add(item.getItemLabel());
                        if (selectRentPayType != null && selectRentPayType.getItemValue().equals(item.getItemValue())) {
                            select.add(item.getItemLabel());
                        }
                    }
                    payPop = new RecycleViewPop(getActivity(), false, new RecycleViewPop.OnClickListener() {
                        @Override
                        public void onClick(List<Integer> selList) {
                            if (selList != null && selList.size() > 0) {
                                selectRentPayType = rentPayType.get(selList.get(0));
                                mFormPay.setText(selectRentPayType.getItemLabel());
                            }
                        }
                    }).setTitle(getString(R.string.txt_rent_house_title_6))
                            .setData(data)
                            .setSelect(select);
                }
                payPop.showPop(getActivity());
            }
        } else if (v == mFormTenancy) {
            // Same pattern for the lease-period list and selectRentPeriod.
            if (rentPeriod != null) {
                if (tenancyPop == null) {
                    List<String> data = new ArrayList<>();
                    List<String> select = new ArrayList<>();
                    for (SearchCondition item : rentPeriod) {
                        data.add(item.getItemLabel());
                        if (selectRentPeriod != null && selectRentPeriod.getItemValue().equals(item.getItemValue())) {
                            select.add(item.getItemLabel());
                        }
                    }
                    tenancyPop = new RecycleViewPop(getActivity(), false, new RecycleViewPop.OnClickListener() {
                        @Override
                        public void onClick(List<Integer> selList) {
                            if (selList != null && selList.size() > 0) {
                                selectRentPeriod = rentPeriod.get(selList.get(0));
                                mFormTenancy.setText(selectRentPeriod.getItemLabel());
                            }
                        }
                    }).setTitle(getString(R.string.txt_rent_house_title_7))
                            .setData(data)
                            .setSelect(select);
                }
                tenancyPop.showPop(getActivity());
            }
        }
    }

    /**
     * Single point that updates both the stored counts and the form text. It is called from
     * refreshUI and from the RoomNumPop callback.
     */
    private void setRoomNum(int room, int hall, int toilet) {
        this.room = room;
        this.hall = hall;
        this.toilet = toilet;
        // The spaces pad the numbers inside the format string. For example, room 3, hall 2 and
        // toilet 1 pass "3 ", " 2 " and " 1" as the three arguments.
        mFormRoomNum.setText(String.format(getResources().getString(R.string.txt_second_house_room_hall_toilet),
                room + " ", " " + hall + " ", " " + toilet));
    }

    private RoomNumPop roomNumPop;
    /**
     * Each list stays null until its getList callback takes it. While null, the matching onClick
     * branch does nothing.
     */
    private List<SearchCondition> rentType;
    private List<SearchCondition> roomTypeStructure;
    private List<SearchCondition> rentRoom;
    private List<SearchCondition> decorateStatus;
    private List<SearchCondition> rentPayType;
    private List<SearchCondition> rentPeriod;

    /**
     * Requires selectRentType to be non-null. Both callers set it just before calling.
     */
    private void showFormsOfRentType() {
        if (selectRentType.getItemValue().equals("2")) {
            mFormRentRoom.setVisibility(View.VISIBLE);
            mFormRoomType.setVisibility(View.GONE);
        } else {
            mFormRentRoom.setVisibility(View.GONE);
            mFormRoomType.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Six independent lookups, one per option type. Each one fills its list, matches the stored
     * item and sets the form text.
     */
    private void getList() {
        SearchConditionUtils.getSearchCondition(SearchConditionType.rentType, new SearchConditionUtils.SearchCallBack() {
            @Override
            public void success(List<SearchCondition> searchConditions) {
                // Only the first non-null result is taken. If the callback runs again later, it is
                // ignored, so a user's pick is not overwritten.
                if (rentType == null && searchConditions != null) {
                    rentType = searchConditions;
                    RentHouseItem item = RentHouseUtils.getInstance().getRentHouseItem();
                    for (SearchCondition searchCondition : rentType) {
                        // The stored rent type is an int, turned into text for the comparison. For
                        // example, 2 becomes "2" and matches the entry whose item value is "2".
                        if (item != null && (item.getRentType() + "").equals(searchCondition.getItemValue())) {
                            selectRentType = searchCondition;
                            mFormRentWay.setText(selectRentType.getItemLabel());
                            // This run applies the visibility for the stored rent type, even
                            // though the user made no pick.
                            showFormsOfRentType();
                            break;
                        }
                    }
                }
            }
        });
        SearchConditionUtils.getSearchCondition(SearchConditionType.roomTypeStructure, new SearchConditionUtils.SearchCallBack() {
            @Override
            public void success(List<SearchCondition> searchConditions) {
                if (roomTypeStructure == null && searchConditions != null) {
                    roomTypeStructure = searchConditions;
                    RentHouseItem item = RentHouseUtils.getInstance().getRentHouseItem();
                    for (SearchCondition searchCondition : roomTypeStructure) {
                        // Matched by code. When nothing matches, the label that refreshUI set from
                        // the item stays in place and the selection stays null.
                        if (item != null && searchCondition.getItemValue().equals(item.getRoomTypeStructureCode())) {
                            selectRoomTypeStructure = searchCondition;
                            mFormRoomType.setText(selectRoomTypeStructure.getItemLabel());
                            break;
                        }
                    }
                }
            }
        });
        SearchConditionUtils.getSearchCondition(SearchConditionType.rentRoom, new SearchConditionUtils.SearchCallBack() {
            @Override
            public void success(List<SearchCondition> searchConditions) {
                if (rentRoom == null && searchConditions != null) {
                    rentRoom = searchConditions;
                    RentHouseItem item = RentHouseUtils.getInstance().getRentHouseItem();
                    for (SearchCondition searchCondition : rentRoom) {
                        if (item != null && searchCondition.getItemValue().equals(item.getRentRoomCode())) {
                            selectRentRoom = searchCondition;
                            mFormRentRoom.setText(selectRentRoom.getItemLabel());
                            break;
                        }
                    }
                }
            }
        });
        SearchConditionUtils.getSearchCondition(SearchConditionType.decorateStatus, new SearchConditionUtils.SearchCallBack() {
            @Override
            public void success(List<SearchCondition> searchConditions) {
                if (decorateStatus == null && searchConditions != null) {
                    decorateStatus = searchConditions;
                    RentHouseItem item = RentHouseUtils.getInstance().getRentHouseItem();
                    for (SearchCondition condition : decorateStatus) {
                        // Decoration is matched by label, not by value, because refreshUI also
                        // reads getDecorateStatus as display text. An empty stored label matches
                        // nothing.
                        if (item != null && !TextUtils.isEmpty(item.getDecorateStatus()) && item.getDecorateStatus().equals(condition.getItemLabel())) {
                            selectDecorateStatus = condition;
                            mFormDecorate.setText(selectDecorateStatus.getItemLabel());
                            break;
                        }
                    }
                }
            }
        });
        SearchConditionUtils.getSearchCondition(SearchConditionType.rentPayType, new SearchConditionUtils.SearchCallBack() {
            @Override
            public void success(List<SearchCondition> searchConditions) {
                if (rentPayType == null && searchConditions != null) {
                    rentPayType = searchConditions;
                    RentHouseItem item = RentHouseUtils.getInstance().getRentHouseItem();
                    for (SearchCondition condition : rentPayType) {
                        if (item != null && condition.getItemValue().equals(item.getPayTypeCode())) {
                            selectRentPayType = condition;
                            mFormPay.setText(selectRentPayType.getItemLabel());
                            break;
                        }
                    }
                }
            }
        });
        SearchConditionUtils.getSearchCondition(SearchConditionType.rentPeriod, new SearchConditionUtils.SearchCallBack() {
            @Override
            public void success(List<SearchCondition> searchConditions) {
                if (rentPeriod == null && searchConditions != null) {
                    rentPeriod = searchConditions;
                    RentHouseItem item = RentHouseUtils.getInstance().getRentHouseItem();
                    for (SearchCondition condition : rentPeriod) {
                        if (item != null && condition.getItemValue().equals(item.getPeriodCode())) {
                            selectRentPeriod = condition;
                            mFormTenancy.setText(selectRentPeriod.getItemLabel());
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Each field holds the entry chosen by the user or matched from the stored item. A null field
     * means save leaves that part of the item unchanged.
     */
    private SearchCondition selectRentType;
    private SearchCondition selectRentRoom;
    private SearchCondition selectRoomTypeStructure;
    private SearchCondition selectDecorateStatus;
    private SearchCondition selectRentPayType;
    private SearchCondition selectRentPeriod;

    /**
     * Checks every field, flagging each empty one with a red title, and returns true only if all
     * pass. When hasScroll is true, only the first failing field is scrolled to. For example, if
     * decoration and price are both empty, both are flagged, but only decoration is scrolled to.
     */
    public boolean verify(boolean hasScroll) {
        // 租赁方式
        boolean hasResult = true;
        if (mFormRentWay.getEdtContent().getText().length() == 0) {
            // No earlier check exists here, so the scroll depends only on hasScroll.
            mFormRentWay.showRedTitle();
            hasResult = false;
            if (hasScroll) {
                ScrollUtils.scroll(mFormRentWay);
            }
        }

        // 类型
        if (mFormRoomType.getVisibility() == View.VISIBLE && mFormRoomType.getEdtContent().getText().length() == 0) {
            // Reached only when the room-type form is visible and empty. While it is hidden, as
            // for rent type "2", its emptiness is ignored.
            mFormRoomType.showRedTitle();
            // hasResult is still true only if every earlier check passed, so this scroll happens
            // only for the first failure.
            if (hasResult && hasScroll) {
                ScrollUtils.scroll(mFormRoomType);
            }
            hasResult = false;
        }

        // 合租类型
        if (mFormRentRoom.getVisibility() == View.VISIBLE && mFormRentRoom.getEdtContent().getText().length() == 0) {
            // The visible/hidden rule is the reverse of room type: this shared-room form is
            // checked only when shown.
            mFormRentRoom.showRedTitle();
            if (hasResult && hasScroll) {
                ScrollUtils.scroll(mFormRentRoom);
            }
            hasResult = false;
        }

        // 装修情况
        if (mFormDecorate.getEdtContent().getText().length() == 0) {
            mFormDecorate.showRedTitle();
            if (hasResult && hasScroll) {
                ScrollUtils.scroll(mFormDecorate);
            }
            hasResult = false;
        }

        // 户型
        if (mFormRoomNum.getEdtContent().getText().length() == 0) {
            // The layout form is filled only through setRoomNum, so it is empty exactly when no
            // counts were loaded or picked.
            mFormRoomNum.showRedTitle();
            if (hasResult && hasScroll) {
                ScrollUtils.scroll(mFormRoomNum);
            }
            hasResult = false;
        }

        // 付款方式
        if (mFormPay.getEdtContent().getText().length() == 0) {
            mFormPay.showRedTitle();
            if (hasResult && hasScroll) {
                ScrollUtils.scroll(mFormPay);
            }
            hasResult = false;
        }

        // 租期
        if (mFormTenancy.getEdtContent().getText().length() == 0) {
            mFormTenancy.showRedTitle();
            if (hasResult && hasScroll) {
                ScrollUtils.scroll(mFormTenancy);
            }
            hasResult = false;
        }

        // 面积
        double area = 0;
        try {
            // An empty field or a lone "." throws NumberFormatException. The exception is printed
            // and area stays 0.
            area = Double.parseDouble(mFormArea.getEdtContent().getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Zero counts as missing. For example, "0.00" parses to 0 and is flagged just like an
        // empty field.
        if (area == 0) {
            mFormArea.showRedTitle();
            if (hasResult && hasScroll) {
                ScrollUtils.scroll(mFormArea);
            }
            hasResult = false;
        }

        // 价格
        double price = 0d;
        try {
            // The same parse and fallback as area, applied to the price field.
            price = Double.parseDouble(mFormPrice.getEdtContent().getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (price == 0) {
            mFormPrice.showRedTitle();
            if (hasResult && hasScroll) {
                ScrollUtils.scroll(mFormPrice);
            }
            hasResult = false;
        }

        // 描述
        if (mFormDec.getEdtContent().getText().length() == 0) {
            mFormDec.showRedTitle();
            if (hasResult && hasScroll) {
                ScrollUtils.scroll(mFormDec);
            }
            hasResult = false;
        }

        // Returns false if any check failed, even when hasScroll was false and nothing moved.
        return hasResult;
    }

    /**
     * Does nothing if no item is held. It does not call verify, so a caller wanting only valid
     * data must check verify first.
     */
    public void save() {
        RentHouseItem item = RentHouseUtils.getInstance().getRentHouseItem();
        if (item == null) {
            return;
        }
        // Written every time, even as 0/0/0 if no layout was ever set.
        item.setRoomCount(room);
        item.setHallCount(hall);
        item.setToiletCount(toilet);

        if (selectRentType != null) {
            // The item value is parsed to the int that getList later compares back as text. For
            // example, "2" is stored as 2.
            item.setRentType(Integer.parseInt(selectRentType.getItemValue()));
        }
        if (selectRoomTypeStructure != null) {
            item.setRoomTypeStructureLabel(selectRoomTypeStructure.getItemLabel());
            item.setRoomTypeStructureCode(selectRoomTypeStructure.getItemValue());
        }
        if (selectRentRoom != null) {
            // The shared-room label is written to both the rent-room text and its label field,
            // next to its code.
            item.setRentRoom(selectRentRoom.getItemLabel());
            item.setRentRoomLabel(selectRentRoom.getItemLabel());
            item.setRentRoomCode(selectRentRoom.getItemValue());
        }
        if (selectDecorateStatus != null) {
            // Both the code and the label are written, and the label is what getList matches on
            // when this screen opens again.
            item.setDecorateStatusCode(selectDecorateStatus.getItemValue());
            item.setDecorateStatus(selectDecorateStatus.getItemLabel());
        }

        if (selectRentPayType != null) {
            item.setPayTypeCode(selectRentPayType.getItemValue());
            item.setPayTypeLabel(selectRentPayType.getItemLabel());
        }
        if (selectRentPeriod != null) {
            item.setPeriodCode(selectRentPeriod.getItemValue());
            item.setPeriodLabel(selectRentPeriod.getItemLabel());
        }

        // Unparsable or empty text is saved as 0, the same value verify rejects.
        double area = 0;
        try {
            area = Double.parseDouble(mFormArea.getEdtContent().getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        item.setArea(area);

        double price = 0d;
        try {
            price = Double.parseDouble(mFormPrice.getEdtContent().getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        item.setPrice(price);
        // The description is saved as typed, and an empty string is written too.
        item.setHouseDesc(mFormDec.getEdtContent().getText().toString());
    }

}
