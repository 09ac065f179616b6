/*
 * Runs the first step of adding a house listing. It collects the village, house type, room layout,
 * decoration, area, price, photos and a remark. The house type passed to newInstance (1 for sale,
 * 0 for rent) is read in onCreate, and initView then uses it to label and filter the price field.
 * Village search and photo results both arrive through onActivityResult: the village is stored in
 * villageBean and photo results go to AbPictureUtils. isContinue checks the displayed inputs;
 * setHouseInfo then copies them into an AddHouseBean, reading villageBean and the picker view tags
 * without null checks.
 */
package com.kakao.second.house.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.component.optionview.OptionsView;
import com.common.control.fragment.CBaseFragment;
import com.common.support.utils.AbPickerUtils;
import com.common.support.utils.AbTypeUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.bean.AddHouseBean;
import com.kakao.second.bean.VillageBean;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.kakao.second.house.ActivitySearchVillage;
import com.kakao.second.util.AbPictureUtils;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.wordfilter.PriceFormatLimitFilter;
import com.dorvono.dorvono.component.wordfilter.WordCountLimitFilter;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;

/**
 * 第一步新增房源
 */
public class FragmentAddHouseFirst extends CBaseFragment {
    private static final String HOUSE_TYPE = "house_type";
    private static final int REQUEST_CODE_SEARCH_VILLAGE = 201;
    private EditText editText_comment;
    private RecyclerView mPicRecyclerView;

    private OptionsView ov_house_area;
    private OptionsView ov_room;
    private OptionsView ov_house_type;
    private OptionsView ov_village;
    private OptionsView ovDecorate;
    private OptionsView ovSellPrice;

    /**
     * Stays -1 until arguments are read; for any value other than 1 or 0, the price field keeps
     * its layout defaults.
     */
    private int houseType = -1;//交易类型

    private VillageBean villageBean;

    private AbPictureUtils abPictureUtils;

    /**
     * A no-op callback shared by the house type and room pickers; setHouseInfo later reads the
     * picked values from each picker view's tag.
     */
    private AbPickerUtils.PickCallback pickCallback = new AbPickerUtils.PickCallback() {
        @Override
        public void doWork(TextView textView) {
        }
    };

    /**
     * Storing the type in the arguments bundle lets the fragment framework restore it when the
     * fragment is recreated.
     */
    public static FragmentAddHouseFirst newInstance(int houseType) {
        Bundle bundle = new Bundle();
        FragmentAddHouseFirst fragment = new FragmentAddHouseFirst();
        bundle.putInt(HOUSE_TYPE, houseType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A bundle without the key yields 0 from getInt, which is the rent case.
            houseType = bundle.getInt(HOUSE_TYPE);
        }
    }

    public AbPictureUtils getAbPictureUtils() {
        return abPictureUtils;
    }

    @Override
    protected void initView(View view) {
        editText_comment = findView(view, R.id.editText_comment);
        mPicRecyclerView = findView(view, R.id.mPicRecyclerView);

        ov_house_area = findView(view, R.id.ov_house_area);//建筑面积
        ov_room = findView(view, R.id.ov_room);//户型
        ov_house_type = findView(view, R.id.ov_house_type);//房屋类型
        ov_village = findView(view, R.id.ov_village);//楼盘名称
        ovDecorate = findView(view, R.id.ov_decorate); //装修
        ovSellPrice = findView(view, R.id.ov_sell_price); // 售价

        editText_comment.setFilters(new InputFilter[]{new WordCountLimitFilter(500)});
        // The area field gets the same filter arguments (5, 2) as the sale price.
        ov_house_area.getRightTv().setFilters(new InputFilter[]{new PriceFormatLimitFilter(5, 2)});
        //初始化图片选择器
        abPictureUtils = new AbPictureUtils(getActivity(), mPicRecyclerView);

        // 1: sale, 0: rent
        if (houseType == 1) {
            ovSellPrice.getLeftTopTv().setText(getString(R.string.club_action_price_hint));
            ovSellPrice.getRightMostTv().setText(getString(R.string.sec_price_unit_wy));
            ovSellPrice.getRightTv().setHint(getString(R.string.sale_hint));
            // Sale prices allow a decimal point; the rent branch below omits the decimal flag and
            // passes 0 instead of 2 to the filter.
            ovSellPrice.getRightTv().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            ovSellPrice.getRightTv().setFilters(new InputFilter[]{new PriceFormatLimitFilter(5, 2)});
        } else if (houseType == 0) {
            ovSellPrice.getLeftTopTv().setText(getString(R.string.assistant_rent_house_price));
            ovSellPrice.getRightMostTv().setText(getString(R.string.sec_price_rental));
            ovSellPrice.getRightTv().setHint(getString(R.string.club_action_insert_price_rent_house_hint));
            ovSellPrice.getRightTv().setInputType(InputType.TYPE_CLASS_NUMBER);
            ovSellPrice.getRightTv().setFilters(new InputFilter[]{new PriceFormatLimitFilter(5, 0)});
        }
    }

    @Override
    protected void initData() {
        // Must run after initView, because abPictureUtils is created there.
        abPictureUtils.initPicture(null);
    }

    @Override
    protected void setListener() {
        ov_house_type.getRightTvParent().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                AbPickerUtils.showHouseTypePicker(getActivity(),ov_house_type.getRightTv(),pickCallback);
            }
        });
        ov_room.getRightTvParent().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                AbPickerUtils.showRoomPicker(getActivity(),ov_room.getRightTv(),pickCallback);
            }
        });
        ov_village.getRightTvParent().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Passing this fragment routes the result back to its onActivityResult under
                // request code 201.
                ActivitySearchVillage.startForResult(getActivity(),FragmentAddHouseFirst.this,REQUEST_CODE_SEARCH_VILLAGE);
            }
        });
        ovDecorate.getRightTvParent().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                AbPickerUtils.showHouseDecotatePicker(getActivity(),ovDecorate.getRightTv(), new AbPickerUtils.PickCallback() {
                    @Override
                    public void doWork(TextView textView) {

                    }
                });
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so existing selections stay as they were.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_SEARCH_VILLAGE:
                // villageBean is replaced before the check below, so a result without a usable
                // village still overwrites the earlier one, even though the displayed text is
                // kept.
                villageBean = (VillageBean) data
                        .getSerializableExtra("VillageInfo");
                if (AbPreconditions.checkNotNullRetureBoolean(villageBean)
                        && !TextUtils.isEmpty(villageBean.getProjectName())) {
                    // For name "Oak Court" (length 9), the grey span covers 0 to 9 and the 11sp
                    // size span runs from 9 to the end, covering the newline and the address.
                    String name = villageBean.getProjectName() + "\n"
                            + villageBean.getAddress();
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                            name);
                    spannableStringBuilder
                            .setSpan(new ForegroundColorSpan(mContext
                                            .getResources().getColor(R.color.sys_grey)),
                                    0, villageBean.getProjectName().length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(
                            new AbsoluteSizeSpan(AbScreenUtil.sp2px(11)),
                            villageBean.getProjectName().length(),
                            name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ov_village.getRightTv().setText(spannableStringBuilder);
                }
                break;

            // picture picker results
            case 123:
            // These picture request codes are passed on unchanged so AbPictureUtils can tell its
            // own sources apart.
            case 222:
            case 239:
                abPictureUtils.setPicture(requestCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, toasting its hint and
     * returning false; true means every check passed.
     */
    public boolean isContinue() {
        if (TextUtils.isEmpty(ov_village.getRightText())) {
            AbToast.show(getString(R.string.club_action_neighborhood_hint));
            return false;
        } else if (TextUtils.isEmpty(ov_house_type.getRightText())) {
            AbToast.show(getString(R.string.club_action_house_type_hint));
            return false;
        } else if (TextUtils.isEmpty(ov_room.getRightText())) {
            AbToast.show(getString(R.string.custom_add_select_room));
            return false;
        } else if (TextUtils.isEmpty(ovDecorate.getRightText())) {
            AbToast.show(getString(R.string.hint_choose_decorate));
            return false;
        } else if (AbStringUtils.toFloat(ov_house_area.getRightText()) < 1) {
            AbToast.show(getString(R.string.house_edit_detail_right_area_hint));
            return false;
        } else if (TextUtils.isEmpty(ovSellPrice.getRightText())) {
            AbToast.show(getString(R.string.hint_sell_price));
            return false;
        } else if (abPictureUtils.isEmpty()) {
            AbToast.show(getString(R.string.add_second_house_pic_toast));
            return false;
        } else if (TextUtils.isEmpty(editText_comment.getText())) {
            AbToast.show(getString(R.string.add_second_house_remark_toast));
            editText_comment.requestFocus();
            // Shows the soft keyboard 200 ms after focus is requested; getActivity() is read when
            // the task runs, not when it is posted.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.showSoftInput(editText_comment, 0);
                    }
                }
            }, 200);
            return false;
        }
        return true;
    }

    /**
     * Copies the location fields from the chosen village, then the form values, and always returns
     * true.
     */
    public boolean setHouseInfo(AddHouseBean productinfo) {
        productinfo.setProjectId(villageBean.getProjectId());
        productinfo.setProjectName(villageBean.getProjectName());
        productinfo.setCityId(villageBean.getCityId());
        productinfo.setCityName(villageBean.getCityName());
        productinfo.setDistrictId(villageBean.getDistrictId());
        productinfo.setDistrictName(villageBean.getDistrictName());
        productinfo.setBlockId(villageBean.getBlockId());
        productinfo.setBlockName(villageBean.getBlockName());
        productinfo.setAddress(villageBean.getAddress());
        productinfo.setLatitude(villageBean.getLatitude());
        productinfo.setLongitude(villageBean.getLongitude());

        productinfo.setRoomStyle(AbStringUtils.toInt(ov_house_type.getRightTv().getTag()));
        // The room tag is a code whose first three characters index the room, hall and toilet
        // dictionaries; for "321" they pick entry 3, 2 and 1, and a non-numeric character falls
        // back to index 0.
        String code = (String) ov_room.getRightTv().getTag();
        int i = AbStringUtils.toInt(code.substring(0, 1), 0);
        productinfo.setRoom(AbTypeUtils.newInstance().getRoom().get(i).getDictionaryKey());

        i = AbStringUtils.toInt(code.substring(1, 2), 0);
        productinfo.setHall(AbTypeUtils.newInstance().getHall().get(i).getDictionaryKey());

        i = AbStringUtils.toInt(code.substring(2, 3), 0);
        productinfo.setToilet(AbTypeUtils.newInstance().getToilet().get(i).getDictionaryKey());

        productinfo.setBuildArea(CooperationUtils.setArea(ov_house_area.getRightText()));
        productinfo.setRemark(editText_comment.getText().toString());
        // The structure field takes the displayed room text, while room, hall and toilet above
        // come from the tag.
        productinfo.setStructure(ov_room.getRightText());
        productinfo.setDecoration(AbStringUtils.toInt(ovDecorate.getRightTv().getTag()));
        productinfo.setHouseType(houseType);
        // The raw text is converted according to the sale or rent type before it is stored.
        productinfo.setPrice(CooperationUtils.setPrice(houseType,ovSellPrice.getRightText()));
        return true;
    }

    /**
     * Returns the price text exactly as typed, without the conversion applied in setHouseInfo.
     */
    public String getPrice() {
        return ovSellPrice.getRightText();
    }

    @Override
    protected int loadView() {
        return R.layout.fragment_add_house_step_first;
    }
}
