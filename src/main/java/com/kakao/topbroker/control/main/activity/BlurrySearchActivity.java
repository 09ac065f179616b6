/*
 * A search screen that asks the server for fuzzy matches while the user types, lists them, and
 * keeps a per-type history of picked matches in a two-column grid. Intent extras read in initView
 * set searchType, the city, and whether a pick goes back to the caller or opens a list screen from
 * here. refreshUI needs both adapters and the empty-view helper already built. Each text change
 * stores queryKey and dispatches on searchType to one of six request methods. Each request's
 * subscriber captures the key and type it was sent with and drops a reply that no longer fits the
 * field. Picks from either list, and keys submitted from the keyboard, go through searchResult and
 * are written to history.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.version6.BlurryMatchResult;
import com.kakao.topbroker.control.main.adapter.BlurrySearchAdapter;
import com.kakao.topbroker.control.main.adapter.BlurrySearchHistoryAdapter;
import com.kakao.topbroker.control.main.utils.BlurrySearchHistoryUtils;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbSUtil;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class BlurrySearchActivity extends CBaseActivity {

    protected EditText edtSearch;//编辑框
    protected ImageView imgClean;//清空按钮
    protected TextView tvCancel;//返回按钮，内容为取消
    protected ScrollView scrollView;//历史纪录区域
    protected TextView tvClearHistory;//清空历史纪录按钮
    protected RecyclerView ryHistory;//历史纪录
    protected RecyclerView ryResult;//搜索结果
    /**
     * Only the history list's builder is kept in a field; the result list's builder is used once
     * in initView and not stored.
     */
    protected RecyclerBuild historyRecyclerBuild;
    protected BlurrySearchAdapter blurrySearchAdapter;
    protected BlurrySearchHistoryAdapter blurrySearchHistoryAdapter;
    /**
     * Wraps ryResult, and refreshUI resets its text and image for each type, so it must exist
     * before refreshUI first runs.
     */
    protected AbEmptyViewHelper abEmptyViewHelper;

    /**
     * Holds one of the TYPE_ constants. refreshUI rewrites it, and every request method and every
     * response check reads it.
     */
    protected int searchType;//搜索类型
    protected boolean needResult;//是否需要返回搜索结果
    /**
     * Holds the raw, untrimmed text on each change, but the trimmed text after a keyboard submit.
     * The request methods send whatever it holds when they run.
     */
    protected String queryKey;
    /**
     * Loaded for the current type by getHistory, passed to every saveHistory call, and replaced by
     * cleanHistory's return value. It may be null when nothing was saved.
     */
    protected List<BlurryMatchResult> historyList;
    /**
     * When true, emptying the field does not bring the history area back.
     */
    protected boolean needShowDetails;//是否需要显示房盘详情
    /**
     * Decoded by getCity: 0 means the user's own city, a negative value means no city is sent, and
     * a positive value is a city id.
     */
    protected long city;
    /**
     * Extra keys shared by the launch methods and initView. Callers use RESULT to read the chosen
     * match in onActivityResult.
     */
    public static final String CITY = "city";
    public static final String SEARCH_TYPE = "searchType";
    public static final String NEED_RESULT = "needResult";
    public static final String RESULT = "matchResult";
    /**
     * Values of searchType, also listed in the SearchType IntDef at the end of the class.
     */
    public static final int TYPE_NEW_HOUSE = 1;//楼盘
    public static final int TYPE_SECOND_HOUSE = 2;//二手房
    public static final int TYPE_RENT_HOUSE = 3;//租房
    public static final int TYPE_VILLAGE = 4;//小区
    public static final int TYPE_MUL = 5;//多选
    public static final int TYPE_RELEVANCE = 6;//所有楼盘(不是楼盘归属房源显示到楼盘详情)
    public static final int TYPE_RELEVANCE_VILLAGE = 7;//所有楼盘(不是楼盘归属房源显示到小区详情)

    /**
     * Opens the screen for a result. NEED_RESULT true makes searchResult put the pick under
     * RESULT, set RESULT_OK and finish, so the caller receives it with this requestCode.
     */
    public static void launch(Activity activity, long city, int requestCode, int searchType) {
        Intent intent = new Intent(activity, BlurrySearchActivity.class);
        intent.putExtra(NEED_RESULT, true);
        intent.putExtra(SEARCH_TYPE, searchType);
        intent.putExtra(CITY, city);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the screen with no result expected. A pick then opens the list screen that
     * searchResult chooses for searchType.
     */
    public static void launch(Activity activity, long city, int searchType) {
        Intent intent = new Intent(activity, BlurrySearchActivity.class);
        intent.putExtra(NEED_RESULT, false);
        intent.putExtra(SEARCH_TYPE, searchType);
        intent.putExtra(CITY, city);
        activity.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_blurry_search);
        setStatusBarColorRes(R.color.sys_white);
    }

    @Override
    protected void initView() {
        // Missing extras fall back to no result, village search and the user's city id. Java
        // evaluates the default argument even when the CITY extra is present, so Long.parseLong
        // always runs here and throws NumberFormatException if that id is not numeric.
        if (getIntent() != null) {
            needResult = getIntent().getBooleanExtra(NEED_RESULT, false);
            searchType = getIntent().getIntExtra(SEARCH_TYPE, TYPE_VILLAGE);
            city = getIntent().getLongExtra(CITY, Long.parseLong(AbUserCenter.getCityId()));
        }

        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        edtSearch = (EditText) findViewById(R.id.edt_search);
        imgClean = (ImageView) findViewById(R.id.img_clean);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        tvClearHistory = (TextView) findViewById(R.id.tv_clear_history);
        ryHistory = (RecyclerView) findViewById(R.id.ry_history);
        ryResult = (RecyclerView) findViewById(R.id.ry_result);

        //结果区域
        blurrySearchAdapter = new BlurrySearchAdapter(this, searchType);
        new RecyclerBuild(ryResult)
                .setLinerLayout(true)
                .bindAdapter(blurrySearchAdapter, true)
                .setItemSpaceWithMargin(AbScreenUtil.dip2px(20F), AbScreenUtil.dip2px(20F), 0, 0, false)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                        BlurryMatchResult blurryMatchResult = blurrySearchAdapter.getItem(position);
                        searchResult(blurryMatchResult);
                        // This save runs after searchResult. When needResult is true, searchResult
                        // has already called finish, but finish does not end this method, so the
                        // pick is still saved.
                        BlurrySearchHistoryUtils.saveHistory(historyList, blurryMatchResult, searchType);
                    }
                });

        //历史区域
        blurrySearchHistoryAdapter = new BlurrySearchHistoryAdapter(this);
        historyRecyclerBuild = new RecyclerBuild(ryHistory)
                .setGridLayoutNoScroll(2)
                .setGridItemSpace(AbScreenUtil.dip2px(10F), AbScreenUtil.dip2px(10F), 0, 0)
                .bindAdapter(blurrySearchHistoryAdapter, true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                        BlurryMatchResult blurryMatchResult = blurrySearchHistoryAdapter.getItem(position);
                        searchResult(blurryMatchResult);
                        BlurrySearchHistoryUtils.saveHistory(historyList, blurryMatchResult, searchType);
                    }
                });

        // Created after both adapters so that refreshUI, called next, can set the empty text for
        // the starting type.
        abEmptyViewHelper = new AbEmptyViewHelper(ryResult, this);
        // Applies the type from the intent: hint, empty-results text and adapter type.
        refreshUI(searchType);
    }

    @Override
    protected void initData() {
        // Results start hidden, and getHistory then decides whether the history area shows.
        ryResult.setVisibility(View.GONE);
        getHistory();
    }

    /**
     * Switches to another type: sets the hint and empty text, clears and hides old results, and
     * tells the adapter the new type. A late reply for the old type fails the requestType check
     * and is dropped. historyList is not reloaded here, so the history still belongs to the type
     * that initData loaded.
     */
    public void refreshUI(int searchType){
        this.searchType = searchType;
        edtSearch.setHint(getHeadTitle(searchType));
        abEmptyViewHelper.setEmtyViewData(getEmptyStr(searchType), R.drawable.ico_micro_store_empty_default);
        blurrySearchAdapter.clear();
        ryResult.setVisibility(View.GONE);
        blurrySearchAdapter.setType(searchType);
    }

    @Override
    protected void setListener() {
        // All three views share this activity's onClick, which matches v against each field.
        imgClean.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvClearHistory.setOnClickListener(this);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button is visible only while the field holds text.
                if (editable.length() > 0) {
                    imgClean.setVisibility(View.VISIBLE);
                } else {
                    imgClean.setVisibility(View.GONE);
                }
                // The text is stored untrimmed, so whitespace-only input such as a single space is
                // not empty and still sends a request.
                queryKey = editable.toString();
                if (!TextUtils.isEmpty(queryKey)) {
                    getSearchResult(searchType);
                } else {
                    blurrySearchAdapter.clear();
                    ryResult.setVisibility(View.GONE);
                    // Emptying the field hides the results. History comes back only when some is
                    // saved and needShowDetails is false.
                    if (!needShowDetails && historyList != null && historyList.size() > 0) {
                        scrollView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                // IME_ACTION_SEARCH comes from the soft keyboard's search key. IME_NULL comes from
                // a hardware Enter, which calls here once for key down and once for key up.
                if (keyCode == EditorInfo.IME_ACTION_SEARCH || keyCode == EditorInfo.IME_NULL) {
                    // The key-up event is consumed and ignored, so a hardware Enter submits only
                    // on key down. A soft-keyboard action has a null event and passes through.
                    if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                        return true;
                    }
                    queryKey = edtSearch.getText().toString().trim();
                    // Returning false for blank input leaves the key to default handling. The
                    // trimmed text has already replaced queryKey by this point.
                    if (TextUtils.isEmpty(queryKey)) {
                        return false;
                    }
                    // For the multi and relevance types, a typed key is not a pick: submitting
                    // only hides the keyboard, and the user must tap a match. Other types build a
                    // match holding just the typed name, save it to history, then pass it to
                    // searchResult.
                    switch (searchType) {
                        case TYPE_MUL:
                        case TYPE_RELEVANCE:
                        case TYPE_RELEVANCE_VILLAGE:
                            AbSUtil.dismissKeyboard(BlurrySearchActivity.this);
                            return true;
                        default:
                            BlurryMatchResult blurryMatchResult = new BlurryMatchResult();
                            blurryMatchResult.setMatchName(queryKey);
                            BlurrySearchHistoryUtils.saveHistory(historyList, blurryMatchResult, searchType);
                            searchResult(blurryMatchResult);
                            return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click goes to VdsAgent first, then to the base class, and only then to the
        // comparisons below.
        VdsAgent.onClick(this, v);
        super.onClick(v);
        if (v == imgClean) {
            // Setting empty text fires afterTextChanged, which clears the results and may show the
            // history area.
            edtSearch.setText("");
        } else if (v == tvCancel) {
            finish();
        } else if (v == tvClearHistory) {
            // The returned list replaces historyList, so later saves and the empty-field check see
            // the cleared history.
            historyList = BlurrySearchHistoryUtils.cleanHistory(historyList, searchType);
            blurrySearchHistoryAdapter.clear();
            scrollView.setVisibility(View.GONE);
        }
    }

    /**
     * 结果回调
     */
    public void searchResult(final BlurryMatchResult result) {
        // The match travels as an Intent extra, so BlurryMatchResult must be Parcelable or
        // Serializable for this putExtra call to compile.
        if (needResult) {
            Intent intent = new Intent();
            intent.putExtra(RESULT, result);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            // Without needResult, the type decides which list screen opens, and this screen stays
            // open underneath. Types with no case here open nothing.
            switch (searchType) {
                case TYPE_NEW_HOUSE:
                    ActAllBuildList.startActAllBuildList(this, result);
                    break;
                case TYPE_VILLAGE:
                    VillageListActivity.launch(this, result);
                    break;
                case TYPE_SECOND_HOUSE:
                    SecondHouseListActivity.launch(this, result);
                    break;
                case TYPE_RENT_HOUSE:
                    RentHouseListActivity.launch(this, result);
                    break;
                case TYPE_MUL://多选界面
                    // In multi mode the match's own target type decides: 1 opens the village list,
                    // 2 the building list, and 8 a web view with the match's URL and an empty
                    // second argument. Any other value opens nothing.
                    if (result.getTargetType() == 1) {
                        VillageListActivity.launch(this, result);
                    } else if (result.getTargetType() == 2) {
                        ActAllBuildList.startActAllBuildList(this, result);
                    } else if (result.getTargetType() == 8) {
                        ActivityWebView.start(this, result.getUrl(), "");
                    }
                    break;
            }
        }
    }

    /**
     * 获取搜索结果
     */
    public void getSearchResult(int searchType) {
        // Dispatches on the argument, but each request method reads the queryKey and searchType
        // fields itself. A value outside these cases sends no request.
        switch (searchType) {
            case TYPE_NEW_HOUSE:
                getNewHouseSearchResult();
                break;
            case TYPE_VILLAGE:
                getVillageSearchResult();
                break;
            case TYPE_SECOND_HOUSE:
                getSecondHouseSearchResult();
                break;
            case TYPE_RENT_HOUSE:
                getRentHouseSearchResult();
                break;
            case TYPE_MUL:
                getMulSearchResult();
                break;
            case TYPE_RELEVANCE_VILLAGE:
            case TYPE_RELEVANCE:
                getRelevanceResult();
                break;
        }
    }

    /**
     * 获取小区搜索模糊匹配结果
     */
    public void getVillageSearchResult() {
        // All six request methods follow one pattern. The call goes through the common transform
        // and is bound to the activity's destroy, so no reply is handled after that. Each
        // subscriber captures the key and type it was created with.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .matchVillage(queryKey, getCity())
                .compose(Transform.applyCommonTransform())
                .compose(this.bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<List<BlurryMatchResult>>() {
                    // These initializers run when the subscriber is built, before subscribe is
                    // called, so they record the request's own key and type. Example: typing "ab"
                    // then "abc" sends two requests, and the reply for "ab" carries requestKey
                    // "ab" while the field reads "abc", so it is dropped.
                    private final String requestKey = queryKey;
                    private final int requestType = searchType;

                    @Override
                    public void onNext(KKHttpResult<List<BlurryMatchResult>> result) {
                        // A response that arrives after the field was emptied or changed, or the
                        // type switched, is dropped, so only the current text's matches show.
                        if (!TextUtils.isEmpty(queryKey) && TextUtils.equals(requestKey, edtSearch.getText().toString()) && requestType == searchType) {//如果文字全部删除,则不显示
                            // A reply replaces the whole list rather than adding to it, and the
                            // history area is hidden while results show.
                            blurrySearchAdapter.setKey(queryKey);
                            blurrySearchAdapter.replaceAll(result.getData());
                            ryResult.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 获取二手房搜索结果
     */
    public void getSecondHouseSearchResult() {
        // Same flow as the village search, using the second-hand match endpoint with the same key
        // and city.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .matchHouseSecond(queryKey, getCity())
                .compose(Transform.applyCommonTransform())
                .compose(this.bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<List<BlurryMatchResult>>() {
                    private final String requestKey = queryKey;
                    private final int requestType = searchType;

                    @Override
                    public void onNext(KKHttpResult<List<BlurryMatchResult>> result) {
                        if (!TextUtils.isEmpty(queryKey) && TextUtils.equals(requestKey, edtSearch.getText().toString()) && requestType == searchType) {//如果文字全部删除,则不显示
                            blurrySearchAdapter.setKey(queryKey);
                            blurrySearchAdapter.replaceAll(result.getData());
                            ryResult.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 获取租房搜索结果
     */
    public void getRentHouseSearchResult() {
        // Same flow again, using the rental match endpoint.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .matchHouseRent(queryKey, getCity())
                .compose(Transform.applyCommonTransform())
                .compose(this.bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<List<BlurryMatchResult>>() {
                    private final String requestKey = queryKey;
                    private final int requestType = searchType;

                    @Override
                    public void onNext(KKHttpResult<List<BlurryMatchResult>> result) {
                        if (!TextUtils.isEmpty(queryKey) && TextUtils.equals(requestKey, edtSearch.getText().toString()) && requestType == searchType) {//如果文字全部删除,则不显示
                            blurrySearchAdapter.setKey(queryKey);
                            blurrySearchAdapter.replaceAll(result.getData());
                            ryResult.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 获取楼盘搜索结果
     */
    public void getNewHouseSearchResult() {
        // The new-house call also passes getNewHouseType(), which returns null in this class.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .matchNewHouse(queryKey, getNewHouseType(), getCity())
                .compose(Transform.applyCommonTransform())
                .compose(this.bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<List<BlurryMatchResult>>() {
                    private final String requestKey = queryKey;
                    private final int requestType = searchType;

                    @Override
                    public void onNext(KKHttpResult<List<BlurryMatchResult>> result) {
                        if (!TextUtils.isEmpty(queryKey) && TextUtils.equals(requestKey, edtSearch.getText().toString()) && requestType == searchType) {//如果文字全部删除,则不显示
                            blurrySearchAdapter.setKey(queryKey);
                            blurrySearchAdapter.replaceAll(result.getData());
                            ryResult.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 多选搜索
     */
    public void getMulSearchResult() {
        // Multi search uses the home-page search endpoint. Its matches carry the target type that
        // searchResult branches on.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .homePageSearch(queryKey, getCity())
                .compose(Transform.applyCommonTransform())
                .compose(this.bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<List<BlurryMatchResult>>() {
                    private final String requestKey = queryKey;
                    private final int requestType = searchType;

                    @Override
                    public void onNext(KKHttpResult<List<BlurryMatchResult>> result) {
                        if (!TextUtils.isEmpty(queryKey) && TextUtils.equals(requestKey, edtSearch.getText().toString()) && requestType == searchType) {//如果文字全部删除,则不显示
                            blurrySearchAdapter.setKey(queryKey);
                            blurrySearchAdapter.replaceAll(result.getData());
                            ryResult.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.GONE);
                        }
                    }
                });
    }


    /**
     * 关联楼盘搜索
     */
    public void getRelevanceResult() {
        // This is the only request sent with no city argument. relevanceType stays null for
        // TYPE_RELEVANCE.
        String relevanceType = null;
        if (searchType == TYPE_RELEVANCE_VILLAGE) {
            relevanceType = "village";//关联楼盘搜索，客户端标识搜索到楼盘后跳转楼盘还是小区，village：返回关联小区详情；不传：返回关联楼盘详情
        }
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .houseSearch(queryKey, relevanceType)
                .compose(Transform.applyCommonTransform())
                .compose(this.bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<List<BlurryMatchResult>>() {
                    private final String requestKey = queryKey;
                    private final int requestType = searchType;

                    @Override
                    public void onNext(KKHttpResult<List<BlurryMatchResult>> result) {
                        if (!TextUtils.isEmpty(queryKey) && TextUtils.equals(requestKey, edtSearch.getText().toString()) && requestType == searchType) {//如果文字全部删除,则不显示
                            blurrySearchAdapter.setKey(queryKey);
                            blurrySearchAdapter.replaceAll(result.getData());
                            ryResult.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Reads saved matches for the current searchType. The history area shows only for a non-empty
     * list, and null counts as empty.
     */
    private void getHistory() {
        historyList = BlurrySearchHistoryUtils.getHistory(searchType);
        if (historyList != null && historyList.size() > 0) {
            scrollView.setVisibility(View.VISIBLE);
            blurrySearchHistoryAdapter.replaceAll(historyList);
        } else {
            scrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a type to its no-results text. The three search-everything types share one string, and
     * an unknown type yields an empty string.
     */
    private String getEmptyStr(int searchType) {
        switch (searchType) {
            case TYPE_NEW_HOUSE:
                return getString(R.string.txt_new_house_search_no_tips);
            case TYPE_VILLAGE:
                return getString(R.string.txt_village_search_no_tips);
            case TYPE_SECOND_HOUSE:
                return getString(R.string.txt_second_house_search_no_tips);
            case TYPE_RENT_HOUSE:
                return getString(R.string.txt_second_house_search_no_tips);
            case TYPE_MUL:
            case TYPE_RELEVANCE:
            case TYPE_RELEVANCE_VILLAGE:
                return getString(R.string.txt_new_house_village_search_no_tips);
        }
        return "";
    }

    /**
     * Maps a type to the search field's hint, which refreshUI sets. The three search-everything
     * types share one hint.
     */
    public String getHeadTitle(int searchType) {
        switch (searchType) {
            case TYPE_NEW_HOUSE:
                return getString(R.string.txt_new_house_search_hint);
            case TYPE_VILLAGE:
                return getString(R.string.txt_village_search_hint);
            case TYPE_SECOND_HOUSE:
                return getString(R.string.txt_second_house_search_hint);
            case TYPE_RENT_HOUSE:
                return getString(R.string.txt_rent_house_search_hint);
            case TYPE_MUL:
            case TYPE_RELEVANCE:
            case TYPE_RELEVANCE_VILLAGE:
                return getString(R.string.txt_mul_search_hint);
        }
        return "";
    }

    /**
     * city == 0：取用户城市id; -1: 全国; 大于0:指定城市
     */
    public Long[] getCity() {
        if (city < 0) {
            return null;
        }
        return new Long[]{city > 0 ? city : Long.parseLong(AbUserCenter.getCityId())};
    }

    /**
     * 楼盘搜索根据楼盘下标号显示楼盘名称 1新房，2二手房，3租房
     */
    public Integer[] getNewHouseType() {
        return null;
    }

    /**
     * SOURCE retention means the annotation is discarded at compile time. It only lets lint check
     * that an int marked with it is one of these seven constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_NEW_HOUSE, TYPE_SECOND_HOUSE, TYPE_RENT_HOUSE, TYPE_VILLAGE, TYPE_MUL
        , TYPE_RELEVANCE, TYPE_RELEVANCE_VILLAGE})
    public @interface SearchType {

    }
}
