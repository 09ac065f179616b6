/*
 * Searches as the user types and groups the answers into category sections. Search type 1 queries
 * homePageSearchV2 with the user's city, and type 2 queries matchWeiDian. A response is shown only
 * if its key still matches the current text. Past keywords are stored per class and type, and
 * tapping one refills the box, which starts a new search. Picking a match, or getting one back
 * from a REQUEST_CODE_MORE screen, ends the activity with it under "selectItem".
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.BlurryMatchResult;
import com.kakao.topbroker.bean.version6.HomeBlurrySearchItem;
import com.kakao.topbroker.bean.version6.HomeBlurrySearchResult;
import com.kakao.topbroker.control.main.adapter.HistoryAdapter;
import com.kakao.topbroker.control.main.adapter.HomeBlurrySearchAdapter;
import com.kakao.topbroker.control.main.utils.StringHistoryUtils;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.library.flowlayout.FlowLayoutManager;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbSystemTool;
import com.dorvono.rxlibui.component.headerbar.StatusBarCompat;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页模糊搜索
 * 支持新房/二手房/出租房/客户/小区/新闻
 */
public class BlurrySearchHomeActivity extends CBaseActivity implements IPullRefreshLister{
    /**
     * onActivityResult accepts a pick only when both the request code and the result code equal
     * this value.
     */
    public static final int REQUEST_CODE_MORE = 100;//查看更多返回

    /**
     * Sends no operationType, so initView falls back to 1.
     */
    public static void launch(Activity activity, int type){
        Intent intent = new Intent(activity, BlurrySearchHomeActivity.class);
        intent.putExtra("searchType", type);
        activity.startActivity(intent);
    }

    /**
     * NONE and ALL share the value 1, so code that receives 1 cannot tell them apart.
     */
    @IntDef({ALL, ONLY_SELF, SELECT_HOUSE_SINGLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OperationType {}
    public static final int NONE = 1;
    public static final int ALL = 1;
    public static final int ONLY_SELF = 2;
    public static final int SELECT_HOUSE_SINGLE = 3;

    /**
     * Plain start without a result; the caller will not receive a selectItem back.
     */
    public static void launch(Activity activity, int type, int operationType){
        Intent intent = new Intent(activity, BlurrySearchHomeActivity.class);
        intent.putExtra("searchType", type);
        intent.putExtra("operationType", operationType);
        activity.startActivity(intent);
    }

    /**
     * Same extras as launch, but started for a result, so doSingleSelectResult's "selectItem"
     * reaches the caller.
     */
    public static void launchForResult(Activity activity, int searchType, int operationType, int requestCode){
        Intent intent = new Intent(activity, BlurrySearchHomeActivity.class);
        intent.putExtra("searchType", searchType);
        intent.putExtra("operationType", operationType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Holds the latest trimmed text; refresh compares each response's key with it to drop answers
     * that arrive out of date.
     */
    protected String queryKey;
    /**
     * 搜索类型：1 首页搜索，2 微店搜索
     */
    private int type;
    @IntDef({NONE, SEND_HOUSE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FromType {}
    public static final int SEND_HOUSE = 2;
    /**
     * Defaults to NONE (1), the same fallback initView uses when the extra is absent.
     */
    private int operationType = NONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private LinearLayout llParent;
    private RelativeLayout rlHeader;
    private TextView tvCancel;
    private RelativeLayout rlSearch;
    private ImageView imgSearch;
    private EditText edtSearch;
    private ImageView imgClean;
    private LinearLayout llHistory;
    private TextView tvClearHistory;
    private RecyclerView ryHistory;//搜索历史
    private HistoryAdapter historyAdapter;
    private StringHistoryUtils stringHistoryUtils;
    private RecyclerView ryResult;//搜索结果
    protected HomeBlurrySearchAdapter homeBlurrySearchAdapter;
    private KkPullLayout mKkPullLayout;

    private PullRefreshHelper mPullRefreshHelper;
    private AbEmptyViewHelper abEmptyViewHelper;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_blurry_search_home);
    }

    @Override
    protected void initView() {
        // Both extras default to 1 when missing, which means home search and ALL/NONE.
        if(getIntent() != null) {
            type = getIntent().getIntExtra("searchType", 1);
            operationType = getIntent().getIntExtra("operationType", 1);
        }

        llParent = (LinearLayout) findViewById(R.id.ll_parent);
        rlHeader = (RelativeLayout) findViewById(R.id.rl_header);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        rlSearch = (RelativeLayout) findViewById(R.id.rl_search);
        imgSearch = (ImageView) findViewById(R.id.img_search);
        edtSearch = (EditText) findViewById(R.id.edt_search);
        imgClean = (ImageView) findViewById(R.id.img_clean);
        llHistory = (LinearLayout) findViewById(R.id.ll_history);
        tvClearHistory = (TextView) findViewById(R.id.tv_clear_history);
        ryHistory = (RecyclerView) findViewById(R.id.ry_history);
        ryResult = (RecyclerView) findViewById(R.id.ry_result);
        mKkPullLayout = (KkPullLayout)findViewById(R.id.kk_pull_layout);

        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);
        // Pull-to-refresh and load-more are both turned off, so the result list only changes
        // through search() and refresh(); onRefresh and onLoadMore are empty for that reason.
        mPullRefreshHelper.setRreshEnable(false);
        mKkPullLayout.setLoadMoreEnable(false);
        // The empty view sits over the pull layout and shows its message only when endRefresh
        // finds no rows.
        abEmptyViewHelper = new AbEmptyViewHelper(mKkPullLayout, this);
        abEmptyViewHelper.setEmtyViewData("未找到相关结果", R.drawable.ic_null_data);

        StatusBarCompat.translucentStatusBarWithColor(this, R.color.sys_white, llParent);

        historyAdapter = new HistoryAdapter(this);
        ryHistory.setLayoutManager(new FlowLayoutManager());
        RecyclerBuild recyclerBuild1 = new RecyclerBuild(ryHistory).bindAdapter(historyAdapter, true);

        recyclerBuild1.setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF parent, RecyclerView.ViewHolder holder, int position) {
                // Setting the text fires afterTextChanged, which runs the search. The cursor then
                // moves to the end.
                edtSearch.setText(historyAdapter.getItem(position));
                edtSearch.setSelection(edtSearch.getText().length());
            }
        });

        // Keys history by runtime class name plus type; for example, type 1 gives
        // "BlurrySearchHomeActivity1", so each search type and each subclass keep separate lists.
        stringHistoryUtils = new StringHistoryUtils(getClass().getSimpleName() + type);
        List<String> his = stringHistoryUtils.getHistory();
        // The history block is shown only when stored entries exist.
        if (his != null && his.size() != 0) {
            historyAdapter.replaceAll(his);
            llHistory.setVisibility(View.VISIBLE);
        } else {
            llHistory.setVisibility(View.GONE);
        }


        //搜索结果显示
        homeBlurrySearchAdapter = new HomeBlurrySearchAdapter(this, type, operationType, new HomeBlurrySearchAdapter.ClickListener() {
            @Override
            public void selectItem(BlurryMatchResult matchResult) {
                // Choosing an item ends the activity with it as the result.
                doSingleSelectResult(matchResult);
            }

            @Override
            public void click(String key) {
                // saveHistory returns the updated list, which replaces what the history adapter
                // shows.
                if (stringHistoryUtils != null) {
                    historyAdapter.replaceAll(stringHistoryUtils.saveHistory(key));
                }
            }
        });
        RecyclerBuild ryResultBuild = new RecyclerBuild(ryResult).setLinerLayout(true);
        // The result adapter receives type and operationType, which also decide which sections
        // refresh builds.
        ryResultBuild.bindAdapter(homeBlurrySearchAdapter, true);
    }

    @Override
    protected void setListener() {
        imgClean.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvClearHistory.setOnClickListener(this);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon follows the raw length, so a text of only spaces shows the icon
                // even though the trimmed query is empty.
                if (s.length() > 0) {
                    imgClean.setVisibility(View.VISIBLE);
                } else {
                    imgClean.setVisibility(View.GONE);
                }

                queryKey = s.toString().trim();
                // For an empty query, results are cleared, history reappears only if it has
                // entries, and the result area is hidden so no empty message shows.
                if (TextUtils.isEmpty(queryKey)) {
                    homeBlurrySearchAdapter.clear();
                    if(historyAdapter.getItemCount() > 0){
                        llHistory.setVisibility(View.VISIBLE);
                    }
                    abEmptyViewHelper.hideEmptyView();
                    mKkPullLayout.setVisibility(View.GONE);
                } else {
                    // Queries on every non-empty change; the answers to earlier keystrokes are
                    // later discarded in refresh.
                    search();
                }
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search action or IME_NULL, the code a hardware Enter key
                // reports.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_NULL) {
                    queryKey = edtSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(queryKey)) {
                        // Returning false for an empty query leaves the key to default handling
                        // and saves no history.
                        return false;
                    }
                    //搜索
                    search();
                    // The text watcher has already searched this text; this path also records the
                    // key in history and hides the keyboard.
                    historyAdapter.replaceAll(stringHistoryUtils.saveHistory(queryKey));

                    AbSystemTool.hideKeyBoard(BlurrySearchHomeActivity.this);
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the normal handling.
        VdsAgent.onClick(this, v);
        super.onClick(v);
        if (v == imgClean) {
            // Clearing the text goes through afterTextChanged, which resets the results and shows
            // history again.
            edtSearch.setText("");
        } else if (v == tvCancel) {
            finish();
        } else if (v == tvClearHistory) {
            // Clears both the stored history and the visible list, then hides the block.
            stringHistoryUtils.cleanHistory();
            historyAdapter.clear();
            llHistory.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initData() {

    }

    /**
     * 进行搜索
     */
    private void search() {
        // search() is also reached from the keyboard action, so it checks for an empty key itself.
        if (TextUtils.isEmpty(queryKey)) {
            return;
        }
        // Any type other than 1 or 2 sends no request.
        if (type == 1) {
            getHomeResult(queryKey);
        } else if (type == 2) {
            getSelfResult(queryKey);
        }
    }

    /**
     * 单选结果
     */
    private void doSingleSelectResult(BlurryMatchResult matchResult){
        Intent intent = new Intent();
        // Uses the same "selectItem" key that onActivityResult reads back from a REQUEST_CODE_MORE
        // screen.
        intent.putExtra("selectItem", matchResult);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code must be REQUEST_CODE_MORE as well, so a plain RESULT_OK is ignored.
        if(requestCode == REQUEST_CODE_MORE && resultCode == REQUEST_CODE_MORE && data != null){
            doSingleSelectResult((BlurryMatchResult) data.getSerializableExtra("selectItem"));
        }
    }

    private void getHomeResult(final String key) {
        BrokerServiceApi api = BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class);
        // Long.parseLong throws NumberFormatException if the stored city id is not numeric. The
        // request is disposed when the activity is destroyed.
        api.homePageSearchV2(key, HomeBlurrySearchItem.getTypeList(), 4, 1, Long.parseLong(AbUserCenter.getCityId()))
                .compose(Transform.<HomeBlurrySearchResult>applyCommonTransform())
                .compose(this.<KKHttpResult<HomeBlurrySearchResult>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<HomeBlurrySearchResult>() {
                    @Override
                    public void onNext(KKHttpResult<HomeBlurrySearchResult> result) {
                        // A response without data is ignored, so the previous results and
                        // empty-view state stay as they were.
                        if(result.getData() != null){
                            refresh(key, result.getData());
                        }
                    }
                });
    }


    private void getSelfResult(final String key) {
        BrokerServiceApi api = BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class);
        // Unlike the home search, this query sends no city id.
        api.matchWeiDian(key, HomeBlurrySearchItem.getTypeList(), 4, 1)
                .compose(Transform.<HomeBlurrySearchResult>applyCommonTransform())
                .compose(this.<KKHttpResult<HomeBlurrySearchResult>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<HomeBlurrySearchResult>() {
                    @Override
                    public void onNext(KKHttpResult<HomeBlurrySearchResult> result) {
                        if(result.getData() != null){
                            refresh(key, result.getData());
                        }
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                    }
                });
    }

    //刷新搜索结果
    private void refresh(String queryKey, HomeBlurrySearchResult result){
        //当前已经输入结果为空，放弃当前的返回结果
        if(edtSearch.getText().length() == 0 || !TextUtils.equals(queryKey, this.queryKey)){
            // Drops answers that no longer fit. For example, if the user types "ab" and then
            // "abc", the late reply for "ab" does not match queryKey "abc" and is discarded. A
            // reply that arrives after the box was cleared is also discarded.
            return;
        }
        // Sections are added in the order new houses, second-hand, rentals, then villages and
        // news. Customers are inserted at index 0, so with ALL and every list non-empty the
        // customer section comes first.
        List<HomeBlurrySearchItem> datas = new ArrayList<>();
        if (result.getNewHouse() != null && result.getNewHouse().size() > 0) {
            datas.add(new HomeBlurrySearchItem(1, result.getNewHouse()));
        }

        if (result.getHouseSecond() != null && result.getHouseSecond().size() > 0) {
            datas.add(new HomeBlurrySearchItem(3, result.getHouseSecond()));
        }

        if (result.getHouseRent() != null && result.getHouseRent().size() > 0) {
            datas.add(new HomeBlurrySearchItem(6, result.getHouseRent()));
        }

        // Customers, villages and news appear only when operationType is neither ONLY_SELF nor
        // SELECT_HOUSE_SINGLE.
        if(operationType != ONLY_SELF && operationType != SELECT_HOUSE_SINGLE && result.getBrokerCustomers() != null && result.getBrokerCustomers().size() > 0){
            datas.add(0, new HomeBlurrySearchItem(44, result.getBrokerCustomers()));
        }


        if(operationType!= ONLY_SELF && operationType != SELECT_HOUSE_SINGLE) {
            if (result.getVillage() != null && result.getVillage().size() > 0) {
                datas.add(new HomeBlurrySearchItem(9, result.getVillage()));
            }

            if (result.getNews() != null && result.getNews().size() > 0) {
                datas.add(new HomeBlurrySearchItem(22, result.getNews()));
            }
        }
        // The key is set before the rows are replaced, so the rebuilt rows use the current query.
        homeBlurrySearchAdapter.setKey(queryKey);
        homeBlurrySearchAdapter.replaceAll(datas);


        mKkPullLayout.setVisibility(View.VISIBLE);
        // With no sections the empty view appears; otherwise the results show and history is
        // hidden.
        abEmptyViewHelper.endRefresh(homeBlurrySearchAdapter.getDatas(), null, null);

        llHistory.setVisibility(View.GONE);

    }


    /**
     * Load-more is disabled in initView, so nothing is needed here.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }
}
