/*
 * Shared base for the micro-store house-list tabs. It inflates one pull-to-refresh list layout,
 * binds a linear RecyclerView to the subclass's adapter, wires a paging helper, and asks the
 * subclass to load the first page as soon as data is initialised. Subclasses supply the adapter,
 * the house type, the loading and the search. After a load they pass the item count to
 * refreshHead, which swaps between a search header and an empty-state header whose text and button
 * target depend on getType(). Paging callbacks and a pending-change flag, set by an event and
 * consumed in onResume, all end in refreshData.
 */
package com.kakao.topbroker.control.microstore.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.fragment.CBaseFragment;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.control.main.activity.ActAllBuildList;
import com.kakao.topbroker.control.main.activity.VillageListActivity;
import com.kakao.topbroker.control.microstore.MicroStoreHouseType;
import com.kakao.topbroker.control.secondhouse.RentHouseGuideActivity;
import com.kakao.topbroker.control.secondhouse.SecondHouseGuideActivity;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;

/**
 * T is the row type of the subclass's adapter; this class never touches rows itself, only the
 * adapter.
 */
public abstract class BaseMicroStoreFragment<T> extends CBaseFragment implements IPullRefreshLister{

    /**
     * Filled from the "isSendHouse" argument in initData; subclasses pass it to their adapter and
     * search screens.
     */
    protected boolean isSendHouse = false;

    public PullRefreshHelper mPullRefreshHelper;

    private RecyclerView xRecyclerView;

    public KkPullLayout kkPullLayout;

    public RecyclerBuild recyclerBuild;

    /**
     * Page size given to the paging helper and from there to every refreshData call.
     */
    private static final int PAGE_SIZE   = 500;

    /**
     * Stored so that a setCanRefresh call made before initData still takes effect once the helper
     * exists.
     */
    private boolean canRefresh = true;

    private View emptyView;

    private View searchView;
    private RelativeLayout mRlGotoSearch;
    private TextView mTvGotoSearch;

    /**
     * Set when the event arrives in onReceive and cleared in onResume, so the list reloads once,
     * on the next resume, however many events came in.
     */
    private boolean dataChange = false;
    @Override
    protected int loadView() {
        return R.layout.fragment_my_micro_store_list;
    }

    @Override
    protected void initView(View view) {
        kkPullLayout = view.findViewById(R.id.kkPullLayout);
        xRecyclerView =  view.findViewById(R.id.xRecyclerView);
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // The current field value is the default, so a missing key leaves it false.
            isSendHouse = getArguments().getBoolean("isSendHouse", isSendHouse);
        }
        // isSendHouse is read before this line because getAdapter may build the subclass adapter
        // from it here.
        recyclerBuild = new RecyclerBuild(xRecyclerView).setLinerLayout(true).bindAdapter(getAdapter(),true);

        // Paging starts at page 1 with PAGE_SIZE rows, and the helper calls back onRefresh and
        // onLoadMore on this fragment.
        mPullRefreshHelper = new PullRefreshHelper(PAGE_SIZE, 1, this);
        mPullRefreshHelper.initRefreshView(kkPullLayout);
        mPullRefreshHelper.setRreshEnable(canRefresh);
        kkPullLayout.setHeadColor(mContext.getResources().getColor(R.color.sys_white));

        // Headers are built before the first load so that refreshHead, run when that load
        // finishes, has both views to attach or remove.
        initHeadView();

        // The first load shows no loading indicator and asks for the helper's initial page.
        refreshData(false, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
    }

    private  void initHeadView() {
        // Both headers are inflated without a parent; only refreshHead attaches them to the list.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_my_micro_store_house_empty, null);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_tips);
        TextView tvIssue = emptyView.findViewById(R.id.tv_issue);

        // New-house, sojourn and village types get the attention prompt, while second-hand and
        // rent get the issue prompt. A type matching no branch keeps the layout's own text.
        if (getType() == MicroStoreHouseType.NEW.getValue()) {
            tvEmpty.setText(R.string.tb_micro_store_default_new);
            tvIssue.setText(R.string.micro_store_click_to_attention);

        } else if (getType() == MicroStoreHouseType.SOJOURN.getValue()) {
            tvEmpty.setText(R.string.tb_micro_store_default_lj);
            tvIssue.setText(R.string.micro_store_click_to_attention);

        } else if (getType() == MicroStoreHouseType.SECOND.getValue()) {
            tvEmpty.setText(R.string.tb_micro_store_default_second);
            tvIssue.setText(R.string.micro_store_click_to_issue);

        } else if (getType() == MicroStoreHouseType.RENT.getValue()) {
            tvEmpty.setText(R.string.tb_micro_store_default_rent);
            tvIssue.setText(R.string.micro_store_click_to_issue);

        } else if (getType() == MicroStoreHouseType.VILLAGE.getValue()) {// 小区
            tvEmpty.setText(R.string.tb_micro_store_default_village);
            tvIssue.setText(R.string.micro_store_click_to_attention);

        }
        tvIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The button target follows the same type branches as the text; a type matching
                // none does nothing on click.
                if (getType() == MicroStoreHouseType.NEW.getValue()) {
                    ActAllBuildList.startActAllBuildList(getActivity(), 0);

                }else if (getType() == MicroStoreHouseType.SOJOURN.getValue()) {
                    ActivityWebView.start(getActivity(), AppProfile.getHttpAddress().getTravelAbroadMain(), "");

                }else if (getType() == MicroStoreHouseType.SECOND.getValue()) {
                    SecondHouseGuideActivity.launch(getActivity());

                }else if (getType() == MicroStoreHouseType.RENT.getValue()) {
                    RentHouseGuideActivity.launch(getActivity());

                }else if (getType() == MicroStoreHouseType.VILLAGE.getValue()) {
                    VillageListActivity.launch(getActivity());
                }
            }
        });

        searchView = LayoutInflater.from(mContext).inflate(R.layout.header_house_search, null);
        mRlGotoSearch = searchView.findViewById(R.id.rl_goto_search);
        mTvGotoSearch = searchView.findViewById(R.id.tv_goto_search);
        // Tapping the search bar hands off to the subclass, which knows its own search screen.
        mRlGotoSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                startSearch();
            }
        });
    }

    /**
     * 搜索相关
     */
    public abstract void startSearch();

    @Override
    public void onResume() {
        super.onResume();
        // Rows are rebound on every resume, even when no reload is pending.
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
        if (dataChange) {
            // The flag is cleared before reloading so that a later resume with no new event does
            // not reload again.
            dataChange = false;
            refreshData(false, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
        }
    }

    public abstract int getType();

    /**
     * Can be called before initData, in which case the value is stored and applied when the helper
     * is created; afterwards it is forwarded to the helper at once.
     */
    public void setCanRefresh(boolean canRefresh){
        this.canRefresh = canRefresh;
        if (mPullRefreshHelper != null) {
            mPullRefreshHelper.setRreshEnable(canRefresh);
        }
    }


    /**
     * 事件处理
     */
    @Override
    protected void onReceive(BaseResponse response) {
        super.onReceive(response);
        if (response != null) {
            int what = response.getWhat();
            if (what == 521) {// 微店数据变化，在 onResume 时刷新
                dataChange = true;
            }
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onLoadMore() {
        // Asks the helper for the next page number; the subclass appends the result because it
        // differs from the initial page.
        refreshData(false, mPullRefreshHelper.getLoadMorePageNum(), mPullRefreshHelper.getPageSize());
    }

    @Override
    public void onRefresh() {
        refreshData(false, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
    }

    /**
     * Takes the adapter's total item count after a load. With num 3, the search header shows the
     * formatted count and the empty view is removed. With num 0, the text is cleared, the empty
     * view takes its place and load-more is turned off.
     */
    protected void refreshHead(int num){
        if(num > 0){
            mTvGotoSearch.setText(String.format(getString(R.string.micro_store_house_num), num));
            // 有房源
            recyclerBuild.addHeadView(mRlGotoSearch);
            recyclerBuild.removeHeaderView(emptyView);
        }else{
            // 无数据
            mTvGotoSearch.setText("");
            recyclerBuild.removeHeaderView(mRlGotoSearch);
            recyclerBuild.addHeadView(emptyView);
            kkPullLayout.setLoadMoreEnable(false);
        }
    }

    //刷新数据
    public abstract void refreshData(boolean isShowLoading, int pageNum, int pageSize);

    public abstract CommonRecyclerviewAdapter<T> getAdapter();
}
