/*
 * Shows a full-screen popup with two linked wheel pickers, one for province and one for city, and
 * reports the chosen names and ids to a listener on confirm. The constructor resolves the starting
 * ids from the given names. When no province list is passed, a parser task loads it and the
 * handler finishes setup once the list arrives. initPickerViews fills the province wheel and,
 * through initCityPickerView, the city wheel for the selected province. onPicked keeps the four
 * selection fields current as the user scrolls, and onClick reads them on confirm.
 */
package com.dorvono.rxlibui.component.pickview.provincepick;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.rxlibui.component.pickview.provincepick.utils.ProvinceInfoParserTask;
import com.dorvono.rxlibui.component.pickview.provincepick.utils.ProvinceInfoUtils;
import com.dorvono.rxlibui.component.pickview.view.PickerItem;
import com.dorvono.rxlibui.component.pickview.view.PickerView;
import com.dorvono.rxlibui.component.pop.BasePopWindow;
import com.telnono.main.baseplatform.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择对话框
 */
public class ProvincePickPopWinN extends BasePopWindow implements View.OnClickListener, PickerView.OnPickedListener {
    private Context mContext = null;

    // 遮盖
    private View contentView;

    // 省市选择区域
    private View pickerContainerV;

    private PickerView cityPickerV;

    private PickerView provincePickerV;

    // 确认、取消
    private Button cancelBtn, confirmBtn;

    // 省/直辖市和市代码
    private String mProvinceId, mCityId, mProvince, mCity;

    /**
     * Set after the first full fill of the pickers; together with an unchanged province id it
     * makes initPickerViews return early.
     */
    private boolean isProvinceInit = false;
    /**
     * Null until a list is given to the constructor or delivered by the parser task;
     * getProvinceCount treats null as zero provinces.
     */
    private List<ProvinceModel> mProvinceList = null;

    // 省份选择器--requestCode标识
    private static final int REQUEST_CODE_PROVINCE = 1;

    // 城市选择器--requestCode标识
    private static final int REQUEST_CODE_CITY = 2;

    // 选择结果回调接口
    private OnAddressPickCompletedListener mListener;

    /**
     * Built with the looper of the thread that creates the popup, so handleMessage and the view
     * updates it triggers run there, not on the thread the parser task posts from.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The parser task posts MSG_PARSED with the parsed list in obj. Only then are the
            // ids looked up from the saved names and the pickers filled.
            if (msg.what == ProvinceInfoParserTask.MSG_PARSED) {
                ArrayList<ProvinceModel> list = (ArrayList<ProvinceModel>) msg.obj;
                mProvinceList = list;
                mCityId = ProvinceInfoUtils.getCityIdByName(mProvince, mCity, list);
                mProvinceId = ProvinceInfoUtils.getProvinceIdByName(mProvince, list);
                initPickerViews(mProvinceId, mCityId);
            }
        }
    };

    public ProvincePickPopWinN(Context context, String province, String city,
                               ArrayList<ProvinceModel> provinceList, OnAddressPickCompletedListener listener) {
        super(context);
        mContext = context;
        mListener = listener;

        // String.valueOf turns a null name into the text "null"; the id lookups below receive the
        // raw arguments instead.
        mProvince = String.valueOf(province);
        mCity = String.valueOf(city);
        mProvinceList = provinceList;
        mCityId = ProvinceInfoUtils.getCityIdByName(province, city,
                provinceList);
        mProvinceId = ProvinceInfoUtils.getProvinceIdByName(province, provinceList);
        // init needs contentView to be already assigned by getConView.
        init();
    }

    @Override
    protected View getConView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_province_picker, null);
        return contentView;
    }

    @SuppressLint("InflateParams")
    private void init() {
        cancelBtn = (Button) contentView.findViewById(R.id.btn_cancel);
        confirmBtn = (Button) contentView.findViewById(R.id.btn_confirm);

        provincePickerV = (PickerView) contentView
                .findViewById(R.id.picker_province);
        cityPickerV = (PickerView) contentView.findViewById(R.id.picker_city);

        pickerContainerV = contentView.findViewById(R.id.container_picker);

        // With no list yet, the pickers are filled later from the handler; with a list they are
        // filled at once using the ids resolved in the constructor.
        if (mProvinceList == null) {
            new ProvinceInfoParserTask(mContext, mHandler).execute();
        } else {
            initPickerViews(mProvinceId, mCityId);
        }

        // 注册按钮事件监听
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // Registered so that taps on the full-screen overlay itself reach onClick and dismiss the
        // popup.
        contentView.setOnClickListener(this);

        // 注册选择器事件监听
        provincePickerV.setOnPickedListener(this);
        cityPickerV.setOnPickedListener(this);

        // 设置选择器请求码
        provincePickerV.setRequestCode(REQUEST_CODE_PROVINCE);
        cityPickerV.setRequestCode(REQUEST_CODE_CITY);

        // 点击外面消失
        this.setTouchable(true);
        this.setFocusable(true);
        // A non-null background plus touchable and focusable lets the PopupWindow handle touches
        // outside its content and the back key.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.FadeInPopWin);
        this.setContentView(contentView);
        // Matching the parent in both directions makes contentView cover the whole screen as the
        // overlay.
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

    }

    /**
     * 初始化省市选择器数据
     */
    private void initPickerViews(String provinceName, String cityName) {
        // 防止反复设置数据
        if (isProvinceInit && mProvinceId.equals(provinceName)) {
            // Reached when the pickers were filled before and the requested id equals the current
            // province id, so the wheels keep their data and position.
            isProvinceInit = true;
            return;
        }
        // Both parameters are ids compared against ProvinceModel.id. Example: with ids "11" and
        // "12" and provinceName "12", posProvince becomes 1, the city wheel is built for that
        // province, and posCity is set to -1 to mark the match.
        int provinceCount = getProvinceCount();
        List<PickerItem> provinceList = new ArrayList<>();
        int posProvince = 0;
        int posCity = 0;
        for (int i = 0; i < provinceCount; i++) {
            ProvinceModel province = mProvinceList.get(i);
            if (province != null) {
                provinceList.add(province);
                if (province.id.equals(provinceName)) {
                    posProvince = i;
                    mProvinceId = province.id;
                    mProvince = province.name;
                    initCityPickerView(province, cityName);
                    posCity = -1;
                }
            }
        }

        // No province matched, so the first entry becomes the selection and its first city is
        // chosen by passing an empty id.
        if (posCity == -1) {
            //省份已找到，市已初始化
        } else {
            ProvinceModel province = mProvinceList.get(0);
            if (province != null) {
                mProvinceId = province.id;
                mProvince = province.name;
            }
            initCityPickerView(province, "");
        }

        provincePickerV.setData(provinceList);
        provincePickerV.setSelected(posProvince);
        // Set only after both wheels have been given data.
        isProvinceInit = true;
    }

    /**
     * 初始化市数据
     */
    private void initCityPickerView(ProvinceModel province, String cityName) {
        // A null province leaves the city wheel and the city fields unchanged.
        if (province == null) {
            return;
        }
        // cityName is an id matched against CityModel.id; -1 means no match yet.
        int posCity = -1;
        int cityCount = province.getCityCount();
        List<PickerItem> cityList = new ArrayList<>();
        for (int i = 0; i < cityCount; i++) {
            CityModel city = province.getCity(i);
            if (city != null) {
                cityList.add(city);
                if (city.id.equals(cityName)) {
                    posCity = i;
                    mCityId = city.id;
                    mCity = city.name;
                }
            }
        }
        // Without a match the first city is selected; if the province has no cities, mCityId and
        // mCity keep their previous values while the wheel gets an empty list.
        if (posCity == -1) {
            //市没找到
            posCity = 0;
            if (AbPreconditions.checkNotEmptyList(province.getCityList())) {
                CityModel city = province.getCity(0);
                mCityId = city.id;
                mCity = city.name;
            }
        }
        cityPickerV.setData(cityList);
        cityPickerV.setSelected(posCity);
    }

    // 省份数量
    private int getProvinceCount() {
        return mProvinceList == null ? 0 : mProvinceList.size();
    }

    // 滑动选择器选择结束回调
    @Override
    public void onPicked(int requestCode, PickerItem item) {
        // requestCode tells the two wheels apart, matching the codes set in init.
        switch (requestCode) {
            case REQUEST_CODE_PROVINCE:
                ProvinceModel province = (ProvinceModel) item;
                mProvinceId = province.id;
                mProvince = province.name;
                // The previous city id is passed, so that city stays selected only if the new
                // province contains it; otherwise its first city is taken.
                initCityPickerView(province, mCityId);
                break;

            case REQUEST_CODE_CITY:
                CityModel city = (CityModel) item;
                mCityId = city.id;
                mCity = city.name;
                break;
        }
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        // Reports the click to the VdsAgent instrumentation before handling it.
        VdsAgent.onClick(this, v);
        if (v == contentView || v == cancelBtn) {
            dismiss();
        } else if (v == confirmBtn) {
            // The listener gets the last picked names and ids; with no listener the popup simply
            // closes.
            if (mListener != null) {
                mListener.onAddressPickCompleted(mProvince, mProvinceId, mCity,
                        mCityId);
            }
            dismiss();
        }
    }

    /**
     * Receives the selection on confirm; province and city are names, provinceId and cityId their
     * ids.
     */
    public interface OnAddressPickCompletedListener {

        void onAddressPickCompleted(String province, String provinceId,
                                    String city, String cityId);
    }
}
