/*
 * Abstract base screen for searching, where one RecyclerView switches between a stored search
 * history list and a subclass-supplied results adapter. initView finds the views, builds the pull
 * and empty-view helpers, inflates the history header and clear-all footer, then wires the lists
 * and the text watcher; initData then shows history. Typing tracks the query, and emptying the box
 * swaps back to history. query() records the trimmed text, binds the results adapter, optionally
 * stores the text on an IO thread, and hands off to the subclass's doQuery.
 */
package com.common.control.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.common.bean.app.SearchHistoryBean;
import com.common.control.adapter.SearchHistoryAdapter;
import com.common.dao.SearchHistoryDao;
import com.kakao.club.util.PublicUtils;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.hxthreadmanager.HXThreadPoolManager;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;

import java.util.List;

/**
 * 搜索界面基类
 */
public abstract class SearchActivity extends CBaseActivity implements IPullRefreshLister {

    private RelativeLayout rl_back;
    protected FrameLayout fl_search;
    protected EditText edt_search;
    protected RecyclerView xRecyclerView;
    protected KkPullLayout mKkPullLayout;
    protected AbEmptyViewHelper abEmptyViewHelper;
    /**
     * Holds the history beans; the click handlers index its data list directly, so positions must
     * be real data indexes.
     */
    protected SearchHistoryAdapter searchHistoryAdapter;
    /**
     * History rows wrapped with the header and footer views; bindAdapter swaps between this and
     * the results wrapper.
     */
    protected RecyclerAdapterWithHF mHistoryRecyclerAdapter;
    /**
     * Wraps the subclass results adapter without header or footer, and is only shown once a query
     * runs.
     */
    protected RecyclerAdapterWithHF mNetRecyclerAdapter;
    protected RecyclerBuild mHistoryRecyclerBuild;
    /**
     * The header sits above history rows, and a tap on the footer clears all history for the
     * current searchType.
     */
    private View headBaseView,footBaseView;
    //上次搜索内容
    private String last;
    //本次搜索内容
    private String query;
    //pagesize 可设置
    public int pageSize = 20;
    //一般adapter
    public MultiItemTypeRecyclerAdapter adapter;
    //上拉加载刷新类
    protected PullRefreshHelper mPullRefreshHelper;
    //清除搜索关键字图标
    private ImageView img_clean;
    //当前搜索类型
    public int searchType;

    public int getPageSize() {
        return pageSize;
    }

    /**
     * This only has an effect before initView, since PullRefreshHelper is built once with the
     * value held at that time.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 获取输入搜索内容
     */
    public String getQuery() {
        return query;
    }

    public String getLastQuery() {
        return last;
    }

    /**
     * Resetting last lets the search button rerun the same text, since widgetClick skips a query
     * equal to last.
     */
    public void clearLastQuery(){
        last = "";
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void initView() {
        mKkPullLayout = findView(R.id.mKkPullLayout);
        xRecyclerView = findView(R.id.xRecyclerView);
        img_clean = findView(R.id.img_clean);
        edt_search = findView(R.id.edt_search);
        rl_back= findView(R.id.rl_back);
        fl_search = findView(R.id.fl_search);
        // searchType must be set before any history DAO call, and initData's getHistory relies on
        // it being read here first.
        searchType = initSearchType();
        mPullRefreshHelper = new PullRefreshHelper(pageSize,1,this);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);
        abEmptyViewHelper = new AbEmptyViewHelper(mKkPullLayout,this);
        abEmptyViewHelper.setEmtyViewData(BaseLibConfig.getString(R.string.default_search_nothing), R.drawable.common_empty_search);
        headBaseView = LayoutInflater.from(this).inflate(R.layout.search_history_header,null);
        footBaseView = LayoutInflater.from(this).inflate(R.layout.search_history_bottom,null);
        // The footer has no id case in widgetClick, which instead matches it by identity.
        AbViewUtil.setOnclickLis(footBaseView,this);
        // The header and footer must already be inflated here, because initRecycleView adds them
        // to the history list.
        initRecycleView();
        setEditTextWatch();
    }

    public void setEditTextHint(String hint){
        // Both hint setters do nothing if called before initView has found the EditText.
        if (AbPreconditions.checkNotNullRetureBoolean(edt_search)){
            edt_search.setHint(hint);
        }
    }

    public void setEditTextHint(int hint){
        if (AbPreconditions.checkNotNullRetureBoolean(edt_search)){
            edt_search.setHint(hint);
        }
    }

    protected void setEditTextWatch(){
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty box shows the clear icon; an empty box hides it and rebinds the
                // history list via getHistory.
                if (s.length()>0){
                    img_clean.setVisibility(View.VISIBLE);
                }else {
                    img_clean.setVisibility(View.GONE);
                    getHistory();//显示历史记录
                }
                // query keeps the raw, untrimmed text, while last is stored trimmed by
                // query(String, boolean).
                query = s.toString();
            }
        });
    }

    /**
     * 设置头部 历史记录头部永远在前面
     */
    public void addHeaderView(){
        // Removing and re-adding headBaseView keeps it after the optional extra header, which is
        // added first.
        mHistoryRecyclerBuild.removeHeaderView(headBaseView);
        if (AbPreconditions.checkNotNullRetureBoolean(getHeadOtherView()))
            mHistoryRecyclerBuild.addHeadView(getHeadOtherView());
        mHistoryRecyclerBuild.addHeadView(headBaseView);
    }

    /**
     * Only the extra header is removed; headBaseView stays.
     */
    public void removeHeaderView(){
        if (AbPreconditions.checkNotNullRetureBoolean(getHeadOtherView()))
            mHistoryRecyclerBuild.removeHeaderView(getHeadOtherView());
    }

    RecyclerAdapterWithHF.OnItemClickListener history = new RecyclerAdapterWithHF.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
            // The tapped history text becomes last, then it is run as a search that is not saved
            // again (cut is false).
            last = ((SearchHistoryBean) searchHistoryAdapter.getDatas().get(position)).getSearchBody();
            onItemClickResult(last);
        }
    };

    public void onItemClickResult(String q){
        // setText fires the watcher, which updates query and shows the clear icon; the cursor is
        // then moved to the end.
        edt_search.setText(q);
        edt_search.setSelection(edt_search.getText().length());
        query(q);
    }

    public void initRecycleView(){
            mPullRefreshHelper.resetPageNum();
            searchHistoryAdapter = new SearchHistoryAdapter(this);
            mHistoryRecyclerBuild = new RecyclerBuild(xRecyclerView)
                    .setLinerLayout(true)
                    .bindAdapter(searchHistoryAdapter,true);
            // The extra header goes in before headBaseView, the same order addHeaderView restores.
            if (AbPreconditions.checkNotNullRetureBoolean(getHeadOtherView()))
                mHistoryRecyclerBuild.addHeadView(getHeadOtherView());
            mHistoryRecyclerBuild.addHeadView(headBaseView)
                    .addFootView(footBaseView)
                    .setOnItemClickLis(history);
            mHistoryRecyclerAdapter = mHistoryRecyclerBuild.getRecyclerAdapterWithHF();
            searchHistoryAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
                @Override
                public void onclick(int viewId, ViewRecycleHolder vh) {
                    // The adapter position includes header rows, so it is mapped to a data index
                    // and range-checked before the history list is read.
                    int position = mHistoryRecyclerBuild.getRecyclerAdapterWithHF().getRealPosition(vh.getAdapterPosition());
                    if (position >= 0 && position < searchHistoryAdapter.getItemCount()) {
                        switch (viewId){
                            case R.id.rl_remove:
                                SearchHistoryBean bean = (SearchHistoryBean) searchHistoryAdapter.getDatas().get(position);
                                // The row is dropped only when the DAO reports a successful
                                // delete; removing without notify and then calling
                                // notifyItemRemoved updates just that row.
                                if (SearchHistoryDao.delete(bean)) {
                                    searchHistoryAdapter.removeWithoutNotify(position);
                                    searchHistoryAdapter.notifyItemRemoved(position);
                                    showEmptyView(searchHistoryAdapter.getDatas(), null, null);
                                }
                                break;
                        }
                    }
                }
            });
            //一般adapter
            adapter = initAdapter();
            // This is built once here and only bound later, when query runs.
            mNetRecyclerAdapter = new RecyclerAdapterWithHF(adapter);
    }

    /**
     * initAdapter is called once from initRecycleView, initSearchType selects which history rows
     * are read, deleted and saved, and doQuery runs the actual search.
     */
    public abstract MultiItemTypeRecyclerAdapter initAdapter();
    public abstract int initSearchType();
    public abstract void doQuery(String query);

    //额外的头部视图，默认没有
    public View getHeadOtherView(){return null;}

    @Override
    protected void initData() {
        getHistory();
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        fl_search.setOnClickListener(this);
        img_clean.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if ( v == footBaseView ) {
            // Clears every stored entry for searchType, empties the adapter, then hides the header
            // and footer via showEmptyView.
            SearchHistoryDao.deleteAll(searchType);
            searchHistoryAdapter.clear();
            searchHistoryAdapter.notifyDataSetChanged();
            showEmptyView(searchHistoryAdapter.getDatas());
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.img_clean:
                edt_search.getText().clear();
                break;
            case R.id.fl_search:
                // The button ignores empty text or text equal to last; for example, with last
                // "abc" and query "abc " the two differ, so the search runs again.
                if (TextUtils.isEmpty(query)) return;
                if (query.equals(last))return;
                PublicUtils.KeyBoardHiddent(this);
                // This path passes cut false, so a button search does not store history.
                query(query);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A pull only ends the refresh animation; nothing is reloaded.
        mKkPullLayout.refreshComplete();
    }

    public void query(String q) {
        query(q,false);
    }

    /***
     *
     * @param query
     * @param cut 是否保存到搜索历史
     */
    public void query(String query,boolean cut) {
        // Clearing the box triggers the watcher, which brings back the history list.
        if (AbStringUtils.isEmpty(query)) {
            edt_search.getText().clear();
            return;
        }
        // last is trimmed, but doQuery and the stored bean receive the untrimmed text.
        last = query.trim();
        bindAdapter(mNetRecyclerAdapter);
        if (cut){
            // Saving runs on the IO pool, so doQuery below may start before the history entry is
            // written.
            HXThreadPoolManager.getInstances().submitIoThreadExecutor(new Runnable() {
                @Override
                public void run() {
                    SearchHistoryBean bean = new SearchHistoryBean(searchType);
                    bean.setSearchBody(query);
                    SearchHistoryDao.updateAndSave(bean);
                }
            });
        }
        doQuery(query);
    }

    public void getHistory(){
        List<SearchHistoryBean> searchHistoryBeens = SearchHistoryDao.getSearchList(searchType);
        // The history wrapper is bound before its data is replaced, undoing any earlier switch to
        // results.
        bindAdapter(mHistoryRecyclerAdapter);
        searchHistoryAdapter.replaceAll(searchHistoryBeens);
        showEmptyView(searchHistoryBeens);
    }

    protected void bindAdapter(RecyclerView.Adapter adapter){
        // Both lists share one RecyclerView through mHistoryRecyclerBuild; only the bound adapter
        // changes.
        mHistoryRecyclerBuild.bindAdapter(adapter,false);
    }

    @Override
    public boolean hideKeyboardWhenTouchNoEditText() {
        return true;
    }

    protected void showEmptyView(List data) {
        // The header and footer appear only for a non-empty list, and the gray empty view shows
        // only for an empty one.
        headBaseView.setVisibility( AbPreconditions.checkNotEmptyList(data) ? View.VISIBLE : View.GONE );
        footBaseView.setVisibility( !AbPreconditions.checkNotEmptyList(data) ? View.GONE : View.VISIBLE );
        abEmptyViewHelper.showGrayView(!AbPreconditions.checkNotEmptyList(data));
    }

    protected void showEmptyView(List data,Throwable e,View.OnClickListener l) {
        headBaseView.setVisibility( AbPreconditions.checkNotEmptyList(data) ? View.VISIBLE : View.GONE );
        footBaseView.setVisibility( !AbPreconditions.checkNotEmptyList(data) ? View.GONE : View.VISIBLE );
        // This variant ignores the error and listener arguments and passes nulls to endRefresh.
        abEmptyViewHelper.endRefresh(data,null,null);
    }
}
