/*
 * Lets the user pick a city from a server-provided list, either by tapping a row (with a letter
 * side bar and a text filter) or by tapping the city found by location. initData starts the
 * location lookup, wires the side bar, the list and the search box, and then requests the list.
 * handleCityListData fills the adapter with names and cityMaps with name-to-id pairs. Each pick
 * goes through safeInformationN: a logged-out user goes straight to back(name, id), while a
 * logged-in user first has the broker's city updated on the server. When the screen is started
 * with mustSelect true, back navigation only shows a toast until a city is chosen.
 */
package com.kakao.topbroker.control.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.common.support.commonhttp.UpdateBrokerUtils;
import com.common.support.utils.AbUserCenter;
import com.common.support.utils.PreferencesUtil;
import com.common.support.view.ClearableEditTextWithIcon;
import com.common.support.view.citylist.PinnedSectionListView;
import com.common.support.view.citylist.SideBar;
import com.common.support.view.citylist.SortAdapter;
import com.common.support.view.citylist.SortModel;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.location.DefaultLocationCallBack;
import com.kakao.common.location.LocationCityHelper;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.bean.put.UpdateBroker;
import com.kakao.topbroker.http.apiInterface.MineApi;
import com.kakao.topbroker.vo.CityBean;
import com.kakao.topbroker.vo.CityItem;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城市选择。
 */
public class ActivityCityListSelect extends CBaseActivity {

    /**
     * Intent extra key, written by the three-argument start and read in isNeedRightScrollFinish.
     */
    private static final String MUST = "mustSelect";
    /**
     * Created with the activity and stopped with deActive in onDestroy.
     */
    LocationCityHelper locationCityHelper = new LocationCityHelper();

    private SortAdapter adapter;
    private PinnedSectionListView sortlist;
    private TextView dialog;
    private SideBar sidrbar;
    /**
     * Maps each region name to its id for row clicks. It is cleared and refilled on each list
     * load; with duplicate names the later entry wins, since HashMap.put overwrites.
     */
    private Map<String, Integer> cityMaps;

    /**
     * Stays false until isNeedRightScrollFinish reads the intent extra; back() relies on that
     * value.
     */
    private boolean mustSelect;
    /**
     * These defaults are only submitted through widgetClick when locTag is 2, and onLocation sets
     * locTag to 2 together with both fields, so a tap never sends the default values.
     */
    private String cityName = BaseLibConfig.getString(R.string.sys_default_city);
    private int cityId = 112;

    private ImageView imgSearch, imgClean;
    private ClearableEditTextWithIcon edtSearch;
    private TextView tvCurrentCity, tvDesc;
    /**
     * 0 until a location callback runs, 2 after a usable location, 3 after a location error;
     * tapping the current city does something only at 2.
     */
    public int locTag;

    /**
     * Puts no extra, so mustSelect stays false and the user may leave without picking.
     */
    public static void start(Activity act, int requesCode) {
        Intent it = new Intent(act, ActivityCityListSelect.class);
        act.startActivityForResult(it, requesCode);
    }

    public static void start(Activity act, int requesCode, boolean mustSelect) {
        Intent it = new Intent(act, ActivityCityListSelect.class);
        it.putExtra(MUST, mustSelect);
        act.startActivityForResult(it, requesCode);
    }

    @Override
    public void initHeaderBar() {
        View.OnClickListener onClickBack = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                back();
            }
        };
        // The back button goes through back(), so the mustSelect rule also applies to it.
        headerBar = new HeaderBar(this).setTitle(R.string.choose_city_hint).setLineVisibility(View.GONE).
                setStatusBarTrans(true).
                setNavigationBackButton(R.drawable.common_back_btn_blue, onClickBack);
    }

    /**
     * Refuses the base activity's right-scroll finish while a pick is required; without an intent,
     * mustSelect keeps its last value.
     */
    @Override
    public Boolean isNeedRightScrollFinish() {
        if (getIntent() != null) {
            mustSelect = getIntent().getBooleanExtra(MUST, false);
        }
        return !mustSelect;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_city_list_select);
    }

    @Override
    protected void initView() {
        imgSearch = (ImageView) findViewById(R.id.img_search);
        edtSearch = (ClearableEditTextWithIcon) findViewById(R.id.edt_search);
        imgClean = (ImageView) findViewById(R.id.img_clean);
        tvCurrentCity = (TextView) findViewById(R.id.tv_current_city);
        tvDesc = (TextView) findViewById(R.id.tv_desc);

        sortlist = (PinnedSectionListView) findViewById(R.id.sortlist);
        dialog = (TextView) findViewById(R.id.dialog);
        sidrbar = (SideBar) findViewById(R.id.sidrbar);
    }

    @Override
    protected void initData() {
        startLocation();

        sidrbar.setTextView(dialog);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            @SuppressLint("NewApi")
            public void onTouchingLetterChanged(String s) {
                // Jumps to the first row of the touched letter's section; -1 means no such section
                // and the list stays where it is.
                int pos = adapter.getPositionForSection(s.charAt(0));
                if (pos != -1) {
                    sortlist.setSelection(pos);
                }
            }
        });
        sortlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapter, View arg1, int position,
                                    long arg3) {
                VdsAgent.onItemClick(this, adapter, arg1, position, arg3);
                // The listener's parameter hides the field, so the outer SortAdapter is reached
                // through ActivityCityListSelect.this.
                SortModel t = ActivityCityListSelect.this.adapter.getItem(position);
                //表头点击，不响应
                if (t.getType() == 0)
                    return;

                // The id is looked up by display name in cityMaps.
                safeInformationN(t.getName(), cityMaps.get(t.getName()));
            }
        });
        cityMaps = new HashMap<String, Integer>();
        adapter = new SortAdapter(this);
        sortlist.setAdapter(adapter);

        edtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                edtSearch.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every change with the full current text, so clearing the box passes
                // an empty string.
                adapter.filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        getCityList();
    }

    public void startLocation() {
        // The text stays as "locating" until one of the callbacks below replaces it.
        tvCurrentCity.setText(R.string.tb_locating);
        locationCityHelper.startLocation(mContext, new DefaultLocationCallBack() {
            @Override
            public void onGetOpenList(List<CityItem> result) {
                super.onGetOpenList(result);
            }

            @Override
            public void onLocation(String city, int cityId) {
                super.onLocation(city, cityId);
                // Only a non-empty name with a positive id is accepted. For example, city "" or
                // cityId 0 leaves the text, locTag and the stored city unchanged.
                if (!TextUtils.isEmpty(city) && cityId > 0) {
                    tvCurrentCity.setText(city);
                    tvCurrentCity.setTextColor(getResources().getColor(R.color.sys_grey));
                    locTag = 2;
                    cityName = city;
                    ActivityCityListSelect.this.cityId = cityId;
                    tvDesc.setTextColor(getResources().getColor(R.color.sys_grey_2));
                    tvDesc.setVisibility(View.VISIBLE);
                    tvDesc.setText(R.string.tb_location_gps);
                }


            }

            @Override
            public void onError(String errerMsg) {
                super.onError(errerMsg);
                // After an error the default city name is shown, but locTag 3 makes widgetClick
                // ignore taps on it.
                locTag = 3;
                tvCurrentCity.setText(R.string.sys_default_city);
                tvCurrentCity.setTextColor(getResources().getColor(R.color.sys_grey_2));
                tvDesc.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void setListener() {
        // Routes taps on the current-city text to widgetClick.
        setOnclickLis(tvCurrentCity, this);
    }

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same mustSelect rule as the header button.
        back();
    }

    private void back() {
        if (mustSelect) {
            // Only a toast is shown here; the activity stays open until a city is picked.
            AbToast.show("你需要选择所在城市!");
        } else {
            finish();
        }
    }


    /**
     * Notifies watchers with code ACT_NOTICE_CITY_CHANGE and a CityItem, then returns the same
     * city as the activity result. The id travels as a string, e.g. 112 becomes "112".
     */
    public void back(String cityName, int cityId) {

        BaseResponse response = new BaseResponse();
        CityItem city = new CityItem();
        city.setCityName(cityName);
        city.setCityId(cityId);
        response.setData(city);
        response.setCode(ITranCode.ACT_NOTICE_CITY_CHANGE);
        // Watchers are notified before the result is set and the activity finishes.
        TViewWatcher.newInstance().notifyAll(response);
        Intent reDT = new Intent();
        reDT.putExtra("city_id", "" + cityId);
        reDT.putExtra("city_name", cityName);
        // The caller reads the city_id and city_name extras in its onActivityResult.
        setResult(RESULT_OK, reDT);
        finish();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v == tvCurrentCity) {
            if (locTag == 3) {
                return;
            } else if (locTag == 2) {
                safeInformationN(cityName, cityId);
            }
        }
    }

    private void getCityList() {
        Map<String, Object> param = new HashMap<>();

        // Sends an empty parameter map and shows the loading view while waiting.
        AbRxJavaUtils.toSubscribe(MineApi.getInstance().getCityList(param), bindToLifecycleDestroy(), new NetSubscriber<List<CityBean>>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<List<CityBean>> result) {
                List<CityBean> mData = result.getData();
                // A null or empty response leaves the current list and cityMaps unchanged.
                if (null == mData || mData.size() == 0) {
                    return;
                }
                handleCityListData(mData);
            }
        });
    }

    /**
     * Keeps the server's order when building the name array, and fills cityMaps from the same
     * loop, so the two stay in step.
     */
    private void handleCityListData(List<CityBean> mData) {
        int mSize = mData.size();
        cityMaps.clear();
        String list[] = new String[mSize];
        CityBean cityBean;
        for (int i = 0; i < mSize; i++) {
            cityBean = mData.get(i);
            list[i] = cityBean.getRegionName();
            cityMaps.put(cityBean.getRegionName(), cityBean.getRegionId());
        }
        adapter.setData(list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location lookup so its callbacks no longer reach this screen's views after
        // destroy.
        if (null != locationCityHelper) {
            locationCityHelper.deActive();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The city is sent to the server first. Only after success are the local user and preferences
     * updated and the screen closed. On error nothing happens and the picker stays open. A phone
     * with no broker yet (complete info) only picks: its city goes with the new broker's info.
     */
    private void safeInformationN(final String cityName, final int cityId) {
        // When the login tag is false, the city goes straight back to the caller: no server call
        // is made, and neither the user info nor the preferences are written.
        if (!AbUserCenter.getLoginTag()) {
            back(cityName, cityId);
            return;
        }
        UpdateBrokerUtils.getInstance().updateBroker(netWorkLoading, new UpdateBrokerUtils.CallBackUpdateInfo() {
            @Override
            public void update(UpdateBroker update) {
                // Only the city id is set on the update the utility sends.
                update.setCityId(cityId);
            }
        }, new ACallBack() {
            @Override
            public void onSuccess() {
                // The cached user is changed and saved, and the broker info is requested again.
                // The selected city is then stored in preferences, with the id as a string (e.g.
                // 112 becomes "112").
                BrokerDetailBean brokerDetailBean = AbUserCenter.getUser();
                brokerDetailBean.setCityId(cityId);
                brokerDetailBean.setCityName(cityName);
                AbUserCenter.saveUserInfo(brokerDetailBean);
                AbUserCenter.getBrokerInfo();
                PreferencesUtil.getInstance().setSelectCityNameConf(cityName);
                PreferencesUtil.getInstance().setSelectCityIdConf(cityId + "");
                back(cityName, cityId);
            }

            @Override
            public void onError(String error) {

            }
        });
    }
}
