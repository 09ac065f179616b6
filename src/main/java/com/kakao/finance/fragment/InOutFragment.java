/*
 * Shows one page-by-page wallet list, loaded through walletList and filtered by the type string
 * passed to getInstance, with pull-to-refresh and load-more. getInstance stores the type in the
 * arguments. initView builds the pull layout, its PullRefreshHelper and the two footer views, and
 * initData reads the type, binds the adapter and requests the first page. onRefresh and onLoadMore
 * call getData with page numbers from the helper. Each response either replaces or extends the
 * adapter's items, and then the end-of-list and empty footers are switched on or off from the
 * adapter's item count.
 */
package com.kakao.finance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.fragment.CBaseFragment;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.kakao.finance.adapter.InOutAdapter;
import com.kakao.finance.http.FinanceApiImpl;
import com.kakao.finance.vo.WalletInOut;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.List;

public class InOutFragment extends CBaseFragment implements IPullRefreshLister {

    /**
     * Sent as the type query parameter of the list request; getInstance keeps the chosen value in
     * the arguments under the key "type".
     */
    public static final String TYPE_IN = "1";
    public static final String TYPE_OUT = "2";
    private KkPullLayout mKkPullLayout;
    private RecyclerView mRecyclerView;
    private PullRefreshHelper mPullRefreshHelper;

    /**
     * Filled from the arguments in initData; it stays null when no type was given and is then
     * passed to walletList as null.
     */
    private String type;

    /**
     * With a null type the "type" key is never put, so initData leaves the type field null.
     */
    public static InOutFragment getInstance(String type) {
        InOutFragment fragment = new InOutFragment();
        Bundle bundle = new Bundle();
        if (type != null) {
            bundle.putString("type", type);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int loadView() {
        return R.layout.fragment_in_out;
    }

    @Override
    protected void initView(View rootView) {
        mKkPullLayout = (KkPullLayout) findView(rootView, R.id.kkPullLayout);
        mRecyclerView = (RecyclerView) findView(rootView, R.id.xRecyclerView);

        //配置上拉刷新下拉加载控件
        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
        // initData, onRefresh, onLoadMore and getData all read page numbers and the page size from
        // this helper, so it has to exist before any of them run.
        mPullRefreshHelper.initRefreshView(mKkPullLayout);
        // Applies a value that setCanRefresh may have stored before the helper existed.
        mPullRefreshHelper.setRreshEnable(canRefresh);
        mKkPullLayout.setHeadColor(mContext.getResources().getColor(R.color.transparent));
        initFoot();
    }

    private InOutAdapter inOutAdapter;
    private View footBottom;
    private View footEmpty;
    private RecyclerBuild recyclerBuild;

    /**
     * Both footers are inflated once, with no parent, and are later added or removed through
     * recyclerBuild. footBottom marks that every item has been loaded, and footEmpty is shown when
     * the list has no items.
     */
    private void initFoot() {
        footBottom=LayoutInflater.from(mContext).inflate(R.layout.foot_common_bottom,null);
        footBottom.setBackgroundColor(getResources().getColor(R.color.transparent));
        TextView tv=(TextView)footBottom.findViewById(R.id.tv_content);
        tv.setText("已加载全部内容");
        footEmpty=LayoutInflater.from(mContext).inflate(R.layout.wallte_foot_empty,null);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("type")) {
                type = bundle.getString("type", null);
            }
        }
        inOutAdapter = new InOutAdapter(getContext());
        // Builds a linear list on the adapter, with the same left and right margin around each
        // item and no top or bottom margin.
        recyclerBuild = new RecyclerBuild(mRecyclerView).setLinerLayout(true).bindAdapter(inOutAdapter, true)
                .setItemSpaceWithMargin(getResources().getDimensionPixelSize(R.dimen.article_item_left_right),
                        getResources().getDimensionPixelSize(R.dimen.article_item_left_right), 0, 0, false);
        getData(mPullRefreshHelper.getInitPageNum());
    }

    @Override
    public void onLoadMore() {
        getData(mPullRefreshHelper.getLoadMorePageNum());
    }

    @Override
    public void onRefresh() {
        getData(mPullRefreshHelper.getInitPageNum());
    }

    /**
     * Defaults to true and is kept so that initView can apply a value set before the view was
     * built.
     */
    private boolean canRefresh = true;

    /**
     * Before initView has run, the helper is still null, so the value is only stored.
     */
    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
        if (mPullRefreshHelper != null) {
            mPullRefreshHelper.setRreshEnable(canRefresh);
        }
    }

    /**
     * The page number decides the path: the initial page replaces the adapter's items, and any
     * other page is appended. The request goes through the common transform and is bound to the
     * fragment's destroy event through bindToLifecycleDestroy.
     */
    private void getData(final int pageIndex) {
        BaseBrokerApiManager.getInstance().create(FinanceApiImpl.class).walletList(pageIndex, mPullRefreshHelper.getPageSize(), type).
                compose(Transform.applyCommonTransform()).
                compose(bindToLifecycleDestroy()).
                subscribe(new NetSubscriber<List<WalletInOut>>() {
                    @Override
                    public void onNext(KKHttpResult<List<WalletInOut>> expressOrdersBeanKKHttpResult) {
                        List<WalletInOut> list;
                        // A null result becomes an empty list, but getData() may still return
                        // null, which is why the size below is guarded.
                        if (expressOrdersBeanKKHttpResult != null) {
                            list = expressOrdersBeanKKHttpResult.getData();
                        } else {
                            list = new ArrayList<>();
                        }
                        if (pageIndex == mPullRefreshHelper.getInitPageNum()) {
                            inOutAdapter.clearTo(list);
                            mPullRefreshHelper.listViewNotifyDataSetChanged(true, list, mKkPullLayout);
                        } else {
                            inOutAdapter.appendToList(list);
                            mPullRefreshHelper.listViewNotifyDataSetChanged(false, list, mKkPullLayout);
                        }
                        // The size of this page alone decides whether the end-of-list footer
                        // shows.
                        refreshFoot(list != null ? list.size() : 0);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The empty footer is checked here, after the stream has completed, rather
                        // than in onNext.
                        refreshEmpty();
                    }
                });
    }

    /**
     * The end footer appears only when some items exist and the last page came back short. For
     * example, with a page size of 14, a page of 9 items and a non-empty adapter adds it, while a
     * full page of 14 removes it because more may follow.
     */
    private void refreshFoot(int size) {
        if (inOutAdapter.getItemCount() > 0 && size < mPullRefreshHelper.getPageSize()) {
            recyclerBuild.addFootView(footBottom);
        } else {
            recyclerBuild.removeFooterView(footBottom);
        }
    }

    /**
     * Only the adapter's total item count matters here, so the empty footer also appears after a
     * refresh that returns no items.
     */
    private void refreshEmpty() {
        if (inOutAdapter.getItemCount() == 0) {
            recyclerBuild.addFootView(footEmpty);
        } else {
            recyclerBuild.removeFooterView(footEmpty);
        }
    }

}
