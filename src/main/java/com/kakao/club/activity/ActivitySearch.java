/*
 * Runs the club's keyword search in two modes, chosen by whether the intent carries a "whichType"
 * extra. Without it, the screen shows a search box and saved history, and a submitted keyword is
 * stored in the local database and fills four sections (brokers, companies, posts, topics) with up
 * to three hits each. A section's "more" link starts this same activity with whichType 1 to 4 and
 * the keyword, and that instance shows one category in a pull-to-refresh list that pages through
 * results. Both modes fetch through getSearchListNew, whose callback branches on the same extra,
 * and keywordStr holds the last term so paging and adapters reuse it.
 */
package com.kakao.club.activity;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.support.utils.UserCache;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kakao.club.adapter.BrokerSearchAdapter;
import com.kakao.club.adapter.PostSearchAdapter;
import com.kakao.club.adapter.SearchHistoryAdapter;
import com.kakao.club.adapter.TopicSearchAdapter;
import com.kakao.club.util.ClubApi;
import com.kakao.club.util.ConfigMe;
import com.kakao.club.util.PublicUtils;
import com.kakao.club.util.StringUtil;
import com.kakao.club.view.HeadBar;
import com.kakao.club.vo.BrokerInfoVO;
import com.kakao.club.vo.BrokerPostVO;
import com.kakao.club.vo.SearchDean;
import com.kakao.club.vo.TopicPostVO;
import com.kakao.club.vo.search.SearchResultVO;
import com.telsarel.broker.R;
import com.lidroid.xutils.db.sqlite.Selector;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.dao.DBHelperUtils;
import com.telnono.main.baseplatform.interfaces.ActivityAbsIPullToReView;
import com.telnono.main.baseplatform.util.ToastUtils;
import com.telnono.main.baseplatform.view.manager.LoadingLayout;
import com.telnono.main.baseplatform.vo.KResponseResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
public class ActivitySearch extends ActivityAbsIPullToReView {


    EditText edtText_search;
    TextView txt_search, tvNoData;

    RelativeLayout rvMain;


    LinearLayout lvBroker;
    TextView tvMoreBroker;
    ListView listViewBroker;

    LinearLayout lvCompany;
    TextView tvMoreCompany;
    ListView listViewCompany;

    LinearLayout lvPost;
    TextView tvMorePost;
    ListView listViewPost;

    LinearLayout llTopic;
    TextView tvMoreTopic;
    ListView lvTopic;


    HeadBar headBar;
    LinearLayout llTitle;
    ListView lViSearchHistory;
    RelativeLayout rvPullToRefreshListView;
    ListView pullToRefreshlVi;//更多搜索下拉listView


    /**
     * The four section adapters are created only when there is no whichType extra, so on a "more"
     * screen they stay null and only the inherited adapter is used.
     */
    BrokerSearchAdapter searchBrokerAdapter;

    BrokerSearchAdapter searchCompanyAdapter;

    PostSearchAdapter searchPostAdapter;

    TopicSearchAdapter searchTopicAdapter;

    /**
     * The history adapter is created in both modes, since the history list view exists in either
     * layout.
     */
    SearchHistoryAdapter searchHistoryAdapter;

    /**
     * 经纪人搜索结果
     */
    private List<BrokerInfoVO> brokerSearchList = new ArrayList<>();
    /**
     * 公司搜索结果
     */
    private List<BrokerInfoVO> companySearchList = new ArrayList<>();
    /**
     * 帖子搜索结果
     */
    private List<BrokerPostVO> postSearchList = new ArrayList<>();
    /**
     * 话题搜索结果
     */
    private List<TopicPostVO> topicSearchList = new ArrayList<>();

    /**
     * Saved searches loaded newest first from the database. After noOrGasHistory first sees it
     * non-empty, it also holds one extra trailing entry labelled R.string.empty_history, which
     * works as the clear-all row.
     */
    List<SearchDean> searchHistoryList = new ArrayList<>();
    /**
     * The last keyword searched. requestData reuses it for paging, the "more" intents pass it on,
     * and the result callback hands it to each adapter via setKeyWord.
     */
    String keywordStr;

    /**
     * Set once the clear-all entry has been appended, so later calls to noOrGasHistory don't add a
     * second one.
     */
    boolean isFirst;

    /**
     * Refetches the current keyword without a loading dialog. The page sent is whatever the
     * inherited page field holds at call time.
     */
    @Override
    public void requestData() {
        getSearchListNew(keywordStr, false);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_search_broker_new);
    }

    @Override
    protected void initView() {

        headBar = (HeadBar) findViewById(R.id.title_head);
        llTitle = (LinearLayout) findViewById(R.id.LvSearchTop);
        rvMain = (RelativeLayout) findViewById(R.id.rvMain);


        edtText_search = (EditText) findViewById(R.id.edtText_search);
        txt_search = (TextView) findViewById(R.id.txt_search);
        tvNoData = (TextView) findViewById(R.id.tvNoData);


        lvBroker = (LinearLayout) findViewById(R.id.lvBroker);
        tvMoreBroker = (TextView) findViewById(R.id.tvMoreBroker);
        listViewBroker = (ListView) findViewById(R.id.listViewBroker);


        lvCompany = (LinearLayout) findViewById(R.id.lvCompany);
        tvMoreCompany = (TextView) findViewById(R.id.tvMoreCompany);
        listViewCompany = (ListView) findViewById(R.id.listViewCompany);

        lvPost = (LinearLayout) findViewById(R.id.lvPost);
        tvMorePost = (TextView) findViewById(R.id.tvMorePost);
        listViewPost = (ListView) findViewById(R.id.listViewPost);

        llTopic = findViewById(R.id.ll_post);
        tvMoreTopic = findViewById(R.id.tv_more_topics);
        lvTopic = findViewById(R.id.lv_topic);

        rvPullToRefreshListView = (RelativeLayout) findViewById(R.id.rvPullToRefreshListView);
        loadingLayout = (LoadingLayout) findViewById(R.id.loadLayout);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lvList);
        // Mode.BOTH enables both pull-down and pull-up on the list, so refresh and loading the
        // next page both go through requestData.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshlVi = pullToRefreshListView.getRefreshableView();
        lViSearchHistory = (ListView) findViewById(R.id.lViSearchHistory);
    }

    @Override
    protected void initData() {
        MobclickAgent.onEvent(context, "A_CLUB_SS");
        tvNoData.setVisibility(View.GONE);
        lvBroker.setVisibility(View.GONE);
        lvCompany.setVisibility(View.GONE);
        lvPost.setVisibility(View.GONE);
        llTopic.setVisibility(View.GONE);

        // The extra selects "more" mode: a title bar and one paged list replace the search box,
        // the history panel and the four sections.
        if (getIntent().hasExtra("whichType")) {

            headBar.setVisibility(View.VISIBLE);
            llTitle.setVisibility(View.GONE);
            headBar.setTitleTvString(R.string.search_result);
            rvPullToRefreshListView.setVisibility(View.VISIBLE);
            findViewById(R.id.rvHistory).setVisibility(View.GONE);

            //查询更多时
            int whichType = getIntent().getIntExtra("whichType", -1);    // 类型：1-帖子 2-话题 3-经纪人 4-公司
            // getIntExtra returns the default -1 when the extra isn't an int, and any non-positive
            // value ends the screen.
            if (whichType <= 0) {
                finish();
            }
            // Companies (4) reuse the broker adapter, with whichType passed in. Posts are 1 and
            // topics are 2, the same codes onClick puts into the intents.
            if (whichType == 3 || whichType == 4) {
                adapter = new BrokerSearchAdapter(context, handler, whichType);
            } else if (whichType == 1) {
                adapter = new PostSearchAdapter(context, handler);
            } else if (whichType == 2) {
                adapter = new TopicSearchAdapter(context, handler);
            }


            pullToRefreshlVi.setAdapter(adapter);
            // pageNum is the page size that getSearchListNew sends on this screen. The overview
            // always asks for 3 instead.
            pageNum = ConfigMe.pageSize;

        } else {

            headBar.setVisibility(View.GONE);
            llTitle.setVisibility(View.VISIBLE);
            rvPullToRefreshListView.setVisibility(View.GONE);
            // The 3 and 4 passed here match the whichType codes of the broker and company "more"
            // screens.
            searchBrokerAdapter = new BrokerSearchAdapter(context, handler, 3);
            listViewBroker.setAdapter(searchBrokerAdapter);
            searchCompanyAdapter = new BrokerSearchAdapter(context, handler, 4);
            listViewCompany.setAdapter(searchCompanyAdapter);
            searchPostAdapter = new PostSearchAdapter(context, handler);
            listViewPost.setAdapter(searchPostAdapter);
            searchTopicAdapter = new TopicSearchAdapter(context, handler);
            lvTopic.setAdapter(searchTopicAdapter);

        }

        searchHistoryAdapter = new SearchHistoryAdapter(context, handler);
        lViSearchHistory.setAdapter(searchHistoryAdapter);

        // Reads every saved search with id descending, so the most recently saved keyword is
        // first.
        searchHistoryList = (List<SearchDean>) DBHelperUtils.getInstance().<SearchDean>getAllByQuery(Selector.from(SearchDean.class).orderBy("id", true));
        // Shows the history or the no-data text, and appends the clear-all row the first time the
        // list has entries.
        noOrGasHistory();

        searchHistoryAdapter.setOnClickCallBack(new AbstractAdapter.OnClickCallBack() {
            @Override
            public void onClickCallBack(int position, int typeView) {
                // rvMain is a tap on the row itself, and img_delete is the per-row delete icon.
                if (typeView == R.id.rvMain) {

                    // The last position is the clear-all row appended by noOrGasHistory. Tapping
                    // it empties both the in-memory list and the SearchDean table, and the
                    // redisplay then falls into the empty branch. With two saved searches plus
                    // that row, only position 2 clears everything.
                    if (position == searchHistoryList.size() - 1) {
                        searchHistoryList.clear();
                        DBHelperUtils.getInstance().deleteAll(SearchDean.class);
                        noOrGasHistory();
                    } else {
                        // Reruns the saved keyword with the loading dialog and copies it into the
                        // search box.
                        getSearchListNew(searchHistoryList.get(position).getSearchStr(), true);
                        edtText_search.setText(searchHistoryList.get(position).getSearchStr());
                        Editable etext = edtText_search.getEditableText();//获取EditText的文字
                        // Puts the cursor after the last character of the restored text.
                        Selection.setSelection(etext, etext.length());
                        // Stored so the "more" links and the result callback's setKeyWord calls
                        // use the keyword just picked.
                        keywordStr = searchHistoryList.get(position).getSearchStr();
                        // Swaps the history panel for the results panel, as a search from the
                        // button does.
                        findViewById(R.id.scroll_content).setVisibility(View.VISIBLE);
                        findViewById(R.id.rvHistory).setVisibility(View.GONE);
                        findViewById(R.id.txt_no_data).setVisibility(View.GONE);
                    }

                } else if (typeView == R.id.img_delete) {
                    // Removes the entry from the database first and then from the list by
                    // position, so the same object is deleted from both before the view is
                    // redrawn.
                    DBHelperUtils.getInstance().delete(searchHistoryList.get(position));
                    searchHistoryList.remove(position);
                    noOrGasHistory();
                }
            }
        });
    }

    /**
     * Records a searched keyword in history. Any existing entry that matches case-insensitively is
     * dropped first, so "Shanghai" followed by "shanghai" leaves one row, saved again as the
     * newest.
     */
    public void addOrDelStr(String str) {

        for (SearchDean s : searchHistoryList) {
            if (s.getSearchStr().equalsIgnoreCase(str)) {
                searchHistoryList.remove(s);
                DBHelperUtils.getInstance().delete(s);
                // The break matters: removing from the list inside the for-each loop would throw
                // ConcurrentModificationException when the loop advances.
                break;
            }
        }

        // Each entry is tagged with the current user's broker club id.
        SearchDean s = new SearchDean(str, UserCache.getInstance().getUser().getBrokerClubId());
        DBHelperUtils.getInstance().save(s);
        // Replaces the list with a fresh database read. This read holds only saved rows, so any
        // clear-all entry added earlier is no longer in it.
        searchHistoryList = (List<SearchDean>) DBHelperUtils.getInstance().<SearchDean>getAllByQuery(Selector.from(SearchDean.class).orderBy("id", true));

    }

    /**
     * Updates the history panel to match searchHistoryList. With entries it shows the header and
     * the list, and without them it shows the no-data text and hides the header.
     */
    public void noOrGasHistory() {
        if (StringUtil.isListNoNull(searchHistoryList)) {
            findViewById(R.id.txt_no_data).setVisibility(View.GONE);
            // The isFirst guard adds the clear-all row only once per activity instance.
            if (!isFirst) {
                SearchDean s = new SearchDean(getString(R.string.empty_history), UserCache.getInstance().getUser().getBrokerClubId());
                searchHistoryList.add(s);
                isFirst = true;
            }


            // clearTo swaps the adapter's contents for the current list, clear-all row included.
            searchHistoryAdapter.clearTo(searchHistoryList);
            findViewById(R.id.rvHsitoryHead).setVisibility(View.VISIBLE);
        } else {
            // Replaces a null or empty list with a new empty one, so later add and remove calls
            // work on a real list.
            searchHistoryList = new ArrayList<>();
            findViewById(R.id.txt_no_data).setVisibility(View.VISIBLE);
            findViewById(R.id.rvHsitoryHead).setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        // The four "more" links are not wired here. The search callback sets or removes their
        // listeners depending on the result counts.
        txt_search.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

    }

    @Override
    protected void processLogic() {
        // On a "more" screen, the first fetch uses the keyword passed by the overview and shows
        // the loading dialog.
        if (this.getIntent().hasExtra("whichType")) {
            keywordStr = getIntent().getStringExtra("keyword");
            getSearchListNew(keywordStr, true);
        }
    }


    /**
     * Handles results delivered through the shared handler. A non-zero code resets the loading
     * layout to its default image and message, and code 2 also shows the server's message as a
     * toast.
     */
    @Override
    public boolean handleMessage(Message message) {
        // Assumes every message posted to this handler carries a KResponseResult in obj.
        KResponseResult result = (KResponseResult) message.obj;

        if (result.getCode() != 0) {
            if (result.getCode() == 2) {
                ToastUtils.showMessage(context, result.getMessage());
            }
            loadingLayout.setDefault(defaultImg, defaultMsg);
            return false;
        }
        int type = message.what;

        return false;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the click is handled.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.txt_search) {
            // The emptiness check is done on the trimmed text. The saved keyword and the
            // searched keyword are both trimmed.
            if (StringUtil.isNullOrEmpty(edtText_search.getText().toString().trim())) {
                // Blank or whitespace-only input does nothing: no history entry and no request.
                return;
            }
            PublicUtils.KeyBoardHiddent(this);
            // The keyword is saved to history before the request is sent, so it is stored even if
            // the search fails.
            addOrDelStr(edtText_search.getText().toString().trim());
            keywordStr = edtText_search.getText().toString().trim();
            getSearchListNew(keywordStr, true);
            findViewById(R.id.scroll_content).setVisibility(View.VISIBLE);
            findViewById(R.id.rvHistory).setVisibility(View.GONE);
            findViewById(R.id.txt_no_data).setVisibility(View.GONE);
        } else if (id == R.id.tvMoreBroker) {
            // Each "more" link opens a new instance of this activity with its category code and
            // the current keyword: 3 brokers, 4 companies, 1 posts, 2 topics.
            Intent intent = new Intent(this, ActivitySearch.class);
            intent.putExtra("whichType", 3);
            intent.putExtra("keyword", keywordStr);
            startActivity(intent);
        } else if (id == R.id.tvMoreCompany) {
            Intent intent1 = new Intent(this, ActivitySearch.class);
            intent1.putExtra("whichType", 4);
            intent1.putExtra("keyword", keywordStr);
            startActivity(intent1);
        } else if (id == R.id.tvMorePost) {
            Intent intent2 = new Intent(this, ActivitySearch.class);
            intent2.putExtra("whichType", 1);
            intent2.putExtra("keyword", keywordStr);
            startActivity(intent2);
        } else if (id == R.id.tv_more_topics) {
            Intent intent3 = new Intent(this, ActivitySearch.class);
            intent3.putExtra("whichType", 2);
            intent3.putExtra("keyword", keywordStr);
            startActivity(intent3);
        }

    }


    /**
     * Bus events need no handling on this screen.
     */
    @Override
    public void onReceive(BaseResponse baseRxResponse) {

    }

    /**
     * This searches with type 0 on the overview screen, which asks for every category. On a "more"
     * screen it passes the whichType extra instead. The overview asks for page 1 with 3 items, which
     * matches the "> 3" checks that decide whether a "more" link is shown. A "more" screen asks for
     * the current page of pageNum items, so a pull-up loads the next page.
     */
    private void getSearchListNew(String keyStr, final boolean isShowDialog) {
        // Type 0 is the overview request for all categories. It is used whenever the intent lacks
        // whichType.
        int type = 0;
        if (getIntent().hasExtra("whichType")) {
            type = getIntent().getIntExtra("whichType", 0);
        }

        // For example, the overview sends (clubId, keyword, 0, page, 3), while a topic "more"
        // screen sends (clubId, keyword, 2, page, pageNum).
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().getSearch(
                        UserCache.getInstance().getUser().getBrokerClubId(), keyStr, type, page, type == 0 ? 3 : pageNum),
                bindToLifecycleDestroy(),
                new NetSubscriber<SearchResultVO>(isShowDialog ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<SearchResultVO> result) {
                        // On a server error, the results already shown stay as they are, and only
                        // the loading layout is reset to its default state.
                        if (result.getCode() != 0) {
                            loadingLayout.setDefault(defaultImg, defaultMsg);
                            return;
                        }
                        SearchResultVO data = result.getData();
                        // A successful response without data leaves every list and section
                        // untouched.
                        if (data == null) {
                            return;
                        }
                        // All four fields are overwritten, possibly with null, even on a "more"
                        // screen that uses only one of them.
                        brokerSearchList = data.brokers;
                        companySearchList = data.companys;
                        postSearchList = data.postList;
                        topicSearchList = data.topicList;
                        // The "more" branch hands only the matching category to the paged list.
                        // The instanceof checks skip the update if the adapter built in initData
                        // is not of the expected type, and the early return keeps the overview
                        // sections hidden.
                        if (getIntent().hasExtra("whichType")) {
                            int whichType = getIntent().getIntExtra("whichType", 0);
                            switch (whichType) {
                                case 1:
                                    if (adapter instanceof PostSearchAdapter) {
                                        ((PostSearchAdapter) adapter).setKeyWord(keywordStr);
                                        listViewNotifyDataSetChanged(postSearchList);
                                    }
                                    break;
                                case 2:
                                    if (adapter instanceof TopicSearchAdapter) {
                                        ((TopicSearchAdapter) adapter).setKeyWord(keywordStr);
                                        listViewNotifyDataSetChanged(topicSearchList);
                                    }
                                    break;
                                case 3:
                                    if (adapter instanceof BrokerSearchAdapter) {
                                        ((BrokerSearchAdapter) adapter).setKeyWord(keywordStr);
                                        listViewNotifyDataSetChanged(brokerSearchList);
                                    }
                                    break;
                                case 4:
                                    if (adapter instanceof BrokerSearchAdapter) {
                                        ((BrokerSearchAdapter) adapter).setKeyWord(keywordStr);
                                        listViewNotifyDataSetChanged(companySearchList);
                                    }
                                    break;
                            }
                            return;
                        }

                        // The overview makes all four sections visible, and each one then shows
                        // its hits or its "no more" text.
                        lvBroker.setVisibility(View.VISIBLE);
                        lvCompany.setVisibility(View.VISIBLE);
                        lvPost.setVisibility(View.VISIBLE);
                        llTopic.setVisibility(View.VISIBLE);

                        // Worked case: with brokersTotalCount 7, three brokers show and the "more"
                        // link is live. With 2, the link is hidden. With no brokers, the link
                        // stays visible with the no-result text and no listener.
                        if (StringUtil.isListNoNull(brokerSearchList)) {
                            searchBrokerAdapter.setKeyWord(keywordStr);
                            searchBrokerAdapter.clearTo(brokerSearchList);
                            //查询更多关键字动态是否显示
                            if (data.brokersTotalCount > 3) {
                                tvMoreBroker.setVisibility(View.VISIBLE);
                                tvMoreBroker.setText(getString(R.string.more_broker));
                                tvMoreBroker.setOnClickListener(ActivitySearch.this);
                            } else {
                                tvMoreBroker.setVisibility(View.GONE);
                            }

                        } else {

                            searchBrokerAdapter.clear();
                            tvMoreBroker.setVisibility(View.VISIBLE);
                            tvMoreBroker.setText(getString(R.string.no_more_broker));
                            // The listener is removed so that tapping the no-result text does
                            // nothing.
                            tvMoreBroker.setOnClickListener(null);
                        }

                        // Same pattern for companies: up to three rows, a live link when the total
                        // is over 3, and inert no-result text when there are none.
                        if (StringUtil.isListNoNull(companySearchList)) {
                            searchCompanyAdapter.setKeyWord(keywordStr);
                            searchCompanyAdapter.clearTo(companySearchList);

                            //查询更多关键字动态是否显示
                            if (data.companysTotalCount > 3) {
                                tvMoreCompany.setVisibility(View.VISIBLE);
                                tvMoreCompany.setText(R.string.more_company);
                                tvMoreCompany.setOnClickListener(ActivitySearch.this);
                            } else {
                                tvMoreCompany.setVisibility(View.GONE);
                            }
                        } else {
                            searchCompanyAdapter.clear();
                            tvMoreCompany.setVisibility(View.VISIBLE);
                            tvMoreCompany.setText(getString(R.string.no_more_company));
                            tvMoreCompany.setOnClickListener(null);

                        }

                        // Same pattern for posts, using postsTotalCount to decide whether more
                        // exist beyond the three shown.
                        if (StringUtil.isListNoNull(postSearchList)) {
                            searchPostAdapter.setKeyWord(keywordStr);
                            searchPostAdapter.clearTo(postSearchList);

                            //查询更多关键字动态是否显示
                            if (data.postsTotalCount > 3) {
                                tvMorePost.setVisibility(View.VISIBLE);
                                tvMorePost.setText(getString(R.string.more_post));
                                tvMorePost.setOnClickListener(ActivitySearch.this);
                            } else {
                                tvMorePost.setVisibility(View.GONE);
                            }
                        } else {
                            searchPostAdapter.clear();
                            tvMorePost.setVisibility(View.VISIBLE);
                            tvMorePost.setText(getString(R.string.no_more_post));
                            tvMorePost.setOnClickListener(null);
                        }

                        // Same pattern for topics, using topicTotalCount. The live link opens a
                        // whichType 2 screen through onClick.
                        if (StringUtil.isListNoNull(topicSearchList)) {
                            searchTopicAdapter.setKeyWord(keywordStr);
                            searchTopicAdapter.clearTo(topicSearchList);
                            //查询更多关键字动态是否显示
                            if (data.topicTotalCount > 3) {
                                tvMoreTopic.setVisibility(View.VISIBLE);
                                tvMoreTopic.setText(getString(R.string.more_topics));
                                tvMoreTopic.setOnClickListener(ActivitySearch.this);
                            } else {
                                tvMoreTopic.setVisibility(View.GONE);
                            }
                        } else {
                            searchTopicAdapter.clear();
                            tvMoreTopic.setVisibility(View.VISIBLE);
                            tvMoreTopic.setText(getString(R.string.no_more_topic));
                            tvMoreTopic.setOnClickListener(null);
                        }
                    }
                }
        );
    }
}
