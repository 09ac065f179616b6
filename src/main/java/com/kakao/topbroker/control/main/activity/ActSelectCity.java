/*
 * Lets the user pick a city and returns it to the caller as an activity result, with "city_id" as
 * a string and "city_name". A header view holds the search box, the current-location row, a
 * hot-city grid and a history grid, and it sits above a list of all open cities sorted by pinyin.
 * initData loads the saved history, requests hot cities from the server and starts location. The
 * location callbacks supply both the open-city list and the located city, which is shown first in
 * the hot grid. Every pick goes through back(), which records the city in a history of at most
 * five entries, newest first, and then finishes.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.sortlistview.CityPinyinComparator;
import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.location.DefaultLocationCallBack;
import com.kakao.common.location.LocationCityHelper;
import com.kakao.common.location.LocationManager;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.PingYinCityVo;
import com.kakao.topbroker.control.main.adapter.CityItemAdapter;
import com.kakao.topbroker.control.main.adapter.SelectCityAdapter;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.kakao.topbroker.utils.ActivityForRequestCode;
import com.kakao.topbroker.vo.CityItem;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbDrawableUtil;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.dorvono.dorvono.utils.AbTypeChange;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.overlayout.AbRecycleViewEmptyHelper;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 首页切换城市
 */
public class ActSelectCity extends CBaseActivity {

    /**
     * Shared-preferences key under which the pick history is stored as a JSON array of CityItem.
     */
    private static final String KEY = "ActSelectCityHistory";
    private RelativeLayout rl_search;
    private EditText edt_search;

    private View headerView;

    private CityPinyinComparator pinyinComparator;

    /**
     * Started by startLocation and deactivated in onDestroy; its callbacks fill both the open-city
     * list and the current-location row.
     */
    LocationCityHelper locationCityHelper = new LocationCityHelper();
    private SelectCityAdapter mSelectCityAdapter;//所有城市adapter
    private AbRecycleViewEmptyHelper mAbRecycleViewEmptyHelper;
    private RecyclerView xRecyclerView;
    private RecyclerBuild mRecyclerBuild;

    private RecyclerView mRvHot;
    private CityItemAdapter hotAdapter;
    /**
     * Kept as a field so showHot can rebuild the grid whichever finishes first, the hot-city
     * request or location.
     */
    private List<CityItem> hotList;
    private RecyclerView mRvHistory;
    private CityItemAdapter historyAdapter;

    private TextView tv_current_city;
    private TextView tv_desc;
    /**
     * Set only when location returns a name and a positive id; showHot puts it first in the hot
     * grid.
     */
    private CityItem cityItem;

    private TextView mTvReset;
    private TextView mTvClear;

    private RelativeLayout mRlHot;
    private RelativeLayout mRlHistory;

    /**
     * In-memory copy of the saved history; save and clearHistory change it and write the whole
     * list back to preferences.
     */
    private List<CityItem> historyList;

    /**
     * Read by widgetClick: only 2 returns the current city. The field starts at the int default 0,
     * so tapping the row does nothing until a location callback sets it.
     */
    public int locTag; //0是加载中 1无数据 2有数据 3失败
    private LocationManager locationManager;
    /**
     * Fallback name and id returned by the current-city row when location reports neither a name
     * nor an id; a successful location overwrites both.
     */
    private String cityName = BaseLibConfig.getString(R.string.sys_default_city);
    private int cityId = 112;

    /**
     * The caller receives the pick in onActivityResult under this requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ActSelectCity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Launching through the fragment routes the result to the fragment's own onActivityResult.
     */
    public static void start(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ActSelectCity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this).setTitle(R.string.choose_city_hint).setLineVisibility(View.GONE).setStatusBarTrans(true);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_selectcity);
    }

    @Override
    protected void initView() {
        xRecyclerView = findView(R.id.xRecyclerView);
        // Inflated without a parent because it is attached later as the list's header view.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_select_city, null);
        rl_search = findView(headerView, R.id.rl_search);
        edt_search = findView(headerView, R.id.edt_search);
        tv_desc = findView(headerView, R.id.tv_desc);

        mTvReset = headerView.findViewById(R.id.tv_reset);
        mRvHot = headerView.findViewById(R.id.rv_hot);
        mTvClear = headerView.findViewById(R.id.tv_clear);
        mRvHistory = headerView.findViewById(R.id.rv_history);

        mRlHot = headerView.findViewById(R.id.rl_hot);
        mRlHistory = headerView.findViewById(R.id.rl_history);

        edt_search.setHint(R.string.tb_input_city_name);
        tv_current_city = findView(headerView, R.id.tv_current_city);

        hotAdapter = new CityItemAdapter(this);
        // Three-column grid; tapping an item returns that city directly.
        new RecyclerBuild(mRvHot)
                .setGridLayoutNoScroll(3)
                .bindAdapter(hotAdapter, true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                        CityItem cityItem = hotAdapter.getItem(position);
                        back(cityItem.getCityName(), cityItem.getCityId());
                    }
                });

        historyAdapter = new CityItemAdapter(this);
        new RecyclerBuild(mRvHistory)
                .setGridLayoutNoScroll(3)
                .bindAdapter(historyAdapter, true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                        CityItem cityItem = historyAdapter.getItem(position);
                        back(cityItem.getCityName(), cityItem.getCityId());
                    }
                });

        mSelectCityAdapter = new SelectCityAdapter(this);
        mRecyclerBuild = new RecyclerBuild(xRecyclerView)
                .setLinerLayout(true)
                .bindAdapter(mSelectCityAdapter, true)
                .setItemSpace(1)
                .addHeadView(headerView)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                        // Prefers the nickname and falls back to the full name when the nickname
                        // is empty.
                        PingYinCityVo pingYinCityVo = mSelectCityAdapter.getDatas().get(position);
                        String cityNickName = pingYinCityVo.getCityNickName();
                        if (TextUtils.isEmpty(cityNickName)) {
                            cityNickName = pingYinCityVo.getCityName();
                        }
                        back(cityNickName, pingYinCityVo.getCityId());
                    }
                });

        // Tells the list adapter how many header rows sit above its data.
        mSelectCityAdapter.setHeadCount(mRecyclerBuild.getRecyclerAdapterWithHF().getHeadSize());

        mAbRecycleViewEmptyHelper = new AbRecycleViewEmptyHelper(mRecyclerBuild.getRecyclerAdapterWithHF());

        rl_search.setBackgroundDrawable(new AbDrawableUtil(this).setShape(0).setBackgroundColor(R.color.sys_white).setCornerRadii(AbScreenUtil.dip2px(4))
                .setStroke(1, R.color.sys_white).build());
    }

    @Override
    protected void initData() {
        pinyinComparator = new CityPinyinComparator();
        // The empty view's click listener, mEmptyLis, hides it and retries location.
        mAbRecycleViewEmptyHelper.setRecyclerWithHeadEmptyView(mEmptyLis, AbScreenUtil.dip2px(100), 10);


        // The history section stays hidden when nothing was stored or the stored list is empty.
        historyList = getHistoryList();
        if (historyList == null || historyList.size() == 0) {
            mRlHistory.setVisibility(View.GONE);
        } else {
            mRlHistory.setVisibility(View.VISIBLE);
            historyAdapter.replaceAll(historyList);
        }

        // The two requests run independently, and both end in showHot, so their order does not
        // matter.
        getHotList();
        startLocation();
    }

    /**
     * The located city goes first, then the hot cities minus any with the same id, so it is not
     * shown twice. Example: located id 5 and hot ids [3,5,7] give [5 (located), 3, 7].
     */
    private void showHot() {
        List<CityItem> datas = new ArrayList<>();
        if (cityItem != null)
            datas.add(cityItem);

        if (hotList != null) {
            if (cityItem != null) {
                for (CityItem city : hotList) {
                    if (city.getCityId() != cityItem.getCityId())
                        datas.add(city);
                }
            } else
                datas.addAll(hotList);
        }
        // The section is only ever made visible here, never hidden.
        if (datas.size() > 0)
            mRlHot.setVisibility(View.VISIBLE);
        hotAdapter.replaceAll(datas);
    }

    /**
     * Also called from the reset button and the empty-view retry, and each call shows the
     * "locating" text again.
     */
    public void startLocation() {
        tv_current_city.setText(R.string.tb_locating);
        locationCityHelper.startLocation(mContext, new DefaultLocationCallBack() {
            @Override
            public void onGetOpenList(List<CityItem> dataList) {
                // The open-city list arrives through the location helper and replaces the main
                // list.
                super.onGetOpenList(dataList);
                sortList(dataList);
            }

            @Override
            public void onLocation(String cityName, int cityId) {
                super.onLocation(cityName, cityId);
                if (!TextUtils.isEmpty(cityName) && cityId > 0) {
                    tv_current_city.setText(cityName);
                    tv_current_city.setTextColor(getResources().getColor(R.color.sys_grey));
                    locTag = 2;
                    ActSelectCity.this.cityName = cityName;
                    ActSelectCity.this.cityId = cityId;

                    tv_desc.setTextColor(getResources().getColor(R.color.sys_grey_2));
                    tv_desc.setVisibility(View.VISIBLE);
                    tv_desc.setText(R.string.tb_location_gps);

                    cityItem = new CityItem();
                    cityItem.setCityName(cityName);
                    cityItem.setCityId(cityId);
                    cityItem.setLocation(true);
                    showHot();
                }

                // The row shows the name, but locTag 1 makes tapping it do nothing.
                if (!TextUtils.isEmpty(cityName) && cityId == 0) {
                    tv_current_city.setText(cityName);
                    tv_current_city.setTextColor(getResources().getColor(R.color.sys_grey_2));

                    tv_desc.setTextColor(getResources().getColor(R.color.sys_grey_2));
                    tv_desc.setVisibility(View.VISIBLE);
                    tv_desc.setText(R.string.tb_select_city_hint_1);
                    locTag = 1;
                }

                // Shows the field's current cityName, which is the default or a city from an
                // earlier successful location, and makes it selectable.
                if (TextUtils.isEmpty(cityName) && cityId == 0) {
                    tv_current_city.setText(ActSelectCity.this.cityName);
                    tv_current_city.setTextColor(getResources().getColor(R.color.sys_grey_2));

                    tv_desc.setTextColor(getResources().getColor(R.color.sys_grey_2));
                    tv_desc.setVisibility(View.GONE);
                    locTag = 2;
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                locTag = 3;
                tv_current_city.setText(R.string.sys_default_city);
                tv_current_city.setTextColor(getResources().getColor(R.color.sys_grey_2));
                tv_desc.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void setListener() {
        setOnclickLis(rl_search, this);
        setOnclickLis(edt_search, this);
        setOnclickLis(tv_current_city, this);
        setOnclickLis(mTvReset, this);
        setOnclickLis(mTvClear, this);
    }

    /**
     * The id is passed as a string, so callers must parse it. The city is saved to history before
     * the activity finishes.
     */
    public void back(String cityName, int cityId) {
        Intent intent = new Intent();
        intent.putExtra("city_id", cityId + "");
        intent.putExtra("city_name", cityName);
        setResult(Activity.RESULT_OK, intent);
        save(cityName, cityId);
        finish();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v == rl_search || v == edt_search) {
            // Hands the loaded open-city list to the search page. Its pick returns through
            // onActivityResult with SEARCH_CITY_CODE.
            ActSearchOpenCity.startSearchOpenCity(this, (ArrayList<PingYinCityVo>) mSelectCityAdapter.getDatas());
        } else if (v == tv_current_city) {
            // States 0 and 1 fall through and also do nothing.
            if (locTag == 3) return;
            if (locTag == 2)
                back(cityName, cityId);
        } else if (v == mTvClear) {
            clearHistory();
        } else if (v == mTvReset) {
            startLocation();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SEARCH_CITY_CODE: result of the open-city search page
        if (resultCode == Activity.RESULT_OK && requestCode == ActivityForRequestCode.SEARCH_CITY_CODE) {
            //选择城市 返回城市id 因为可能其他城市了
            String cityId = data.getStringExtra("city_id");
            String cityName = data.getStringExtra("city_name");
            // Reuses back, so a city picked in search is also recorded in history.
            back(cityName, AbTypeChange.parseInt(cityId));
        }
    }

    /**
     * Converts each CityItem into a PingYinCityVo carrying pinyin and an index letter. A name
     * containing the tb_city_cq string gets the fixed priority pinyin "chongqing", so its letter
     * is C whatever the conversion gives. Otherwise the letter is the uppercased first character
     * of the pinyin, for example "beijing" gives "B". Empty pinyin leaves the letter empty.
     */
    public void sortList(List<CityItem> dataList) {
        List<PingYinCityVo> openCityList = new ArrayList<>();
        for (CityItem city : dataList) {
            PingYinCityVo cityVo = new PingYinCityVo();
            cityVo.setCityId(city.getCityId());
            String pinyin;
            // An empty separator joins the syllables into one string.
            pinyin = Pinyin.toPinyin(city.getCityName(), "");
            if (city.getCityName().contains(BaseLibConfig.getString(R.string.tb_city_cq))) {
                cityVo.setPriorPingYin("chongqing");
            }
            cityVo.setPingYin(pinyin);
            cityVo.setCityName(city.getCityName());
            cityVo.setCityNickName(city.getCityNickName());
            String sort;
            if (!TextUtils.isEmpty(cityVo.getPriorPingYin())) {
                sort = cityVo.getPriorPingYin().substring(0, 1).toUpperCase();
                cityVo.setLetter(sort);
            } else if (!TextUtils.isEmpty(pinyin)) {
                sort = pinyin.substring(0, 1).toUpperCase();
                cityVo.setLetter(sort);
            } else {
                cityVo.setLetter(pinyin);
            }
            openCityList.add(cityVo);
        }

        // 根据a-z进行排序源数据
        Collections.sort(openCityList, pinyinComparator);
        // After the data is replaced, the empty helper decides from the same list whether to show
        // its overlay.
        mSelectCityAdapter.replaceAll(openCityList);
        mAbRecycleViewEmptyHelper.showOverView(openCityList);
    }


    private void getHotList() {
        // On success, stores the hot cities and rebuilds the grid, merging in the located city if
        // one is already known.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).hotOpenCityList()
                .compose(Transform.applyCommonTransform())
                .compose(bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<List<CityItem>>() {
                    @Override
                    public void onNext(KKHttpResult<List<CityItem>> t) {
                        hotList = t.getData();
                        showHot();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates so callbacks no longer touch this activity's views.
        if (locationCityHelper != null)
            locationCityHelper.deActive();
    }

    private List<CityItem> getHistoryList() {
        // An empty string is the default when nothing has been saved yet.
        String history = AbSharedUtil.getString(KEY, "");
        return AbJsonParseUtils.jsonToBean(history, new TypeToken<List<CityItem>>() {
        }.getType());
    }

    /**
     * Removes any entry with the same id, drops the last entry when five or more remain, inserts
     * the pick at the front and persists. Examples: [A,B,C,D,E] picking F gives [F,A,B,C,D];
     * picking C gives [C,A,B,D,E] with no trim.
     */
    private void save(String cityName, int id) {
        if (historyList == null)
            historyList = new ArrayList<>();

        for (CityItem city : historyList) {
            if (city.getCityId() == id) {
                historyList.remove(city);
                // Breaking right after the removal keeps the for-each loop from iterating over the
                // modified list.
                break;
            }
        }
        if (historyList.size() >= 5) {
            historyList.remove(historyList.size() - 1);
        }
        CityItem cityItem = new CityItem();
        cityItem.setCityName(cityName);
        cityItem.setCityId(id);
        historyList.add(0, cityItem);
        AbSharedUtil.putString(KEY, AbJsonParseUtils.getJsonString(historyList));
    }

    /**
     * Empties the stored list and hides the section; the next save starts a fresh history.
     */
    private void clearHistory() {
        historyList = new ArrayList<>();
        AbSharedUtil.putString(KEY, AbJsonParseUtils.getJsonString(historyList));
        mRlHistory.setVisibility(View.GONE);
    }

    /**
     * Retry action for the empty view: it hides the overlay and starts location again, which
     * reloads the open-city list.
     */
    View.OnClickListener mEmptyLis = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            mAbRecycleViewEmptyHelper.hideRecyclerWithHeadEmptyView();
            startLocation();
        }
    };
}
