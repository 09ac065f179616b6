/*
 * Lists the user's drafts in a paged pull-to-refresh RecyclerView and lets the user select several
 * and delete them. Pages come from ContentService.listMine with request type "2": the first page
 * replaces the adapter contents, later pages append, and a "loaded all" footer appears when a page
 * returns fewer items than the page size. A header toggle switches between browse mode, where
 * tapping an item opens it in EditNewsActivity, and select mode, where taps toggle selection,
 * refresh is turned off and the delete bar shows. A successful delete posts an event with code
 * 60008, which onReceive handles by reloading the first page, and the screen then returns to
 * browse mode.
 */
package com.kakao.topbroker.control.article.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.NewsSearch;
import com.kakao.topbroker.bean.version6.NewsSearchResult;
import com.kakao.topbroker.control.article.adapter.DraftsAdapter;
import com.kakao.topbroker.http.WrapList;
import com.kakao.topbroker.http.apimanage.ContentService;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc: 草稿
 */
public class DraftsActivity extends CBaseActivity implements IPullRefreshLister {
    private KkPullLayout mKkPullLayout;
    private RecyclerView mRecyclerView;
    private TextView mTvDelete;

    private PullRefreshHelper mPullRefreshHelper;
    private DraftsAdapter mAdapter;
    private View footBottom;
    private RecyclerBuild recyclerBuild;
    private AbEmptyViewHelper abEmptyViewHelper;
    private boolean isManager;

    public static void launch(Activity mContext) {
        Intent intent = new Intent(mContext, DraftsActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_article_drafts);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this).setTitle("草稿箱").setLineVisibility(View.GONE).setStatusBarTrans(true);
    }


    @Override
    protected void initView() {
        mKkPullLayout = (KkPullLayout) findView(R.id.kkPullLayout);
        mRecyclerView = (RecyclerView) findView(R.id.xRecyclerView);
        mTvDelete = findViewById(R.id.tv_delete);
        // getData later reads the page size and page numbers from this helper instead of fixing
        // them itself; this activity is passed in for the onRefresh and onLoadMore callbacks.
        mPullRefreshHelper = new PullRefreshHelper(50, 1, this);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);
        abEmptyViewHelper = new AbEmptyViewHelper(mKkPullLayout, this);
        initFoot();

    }

    private void initFoot() {
        // Inflated once with no parent; setBottomView adds and removes this same view instance.
        footBottom = LayoutInflater.from(mContext).inflate(R.layout.foot_common_bottom, null);
        TextView tvState = footBottom.findViewById(R.id.tv_content);
        tvState.setText("已加载全部内容");
    }

    @Override
    protected void initData() {
        mAdapter = new DraftsAdapter(this);
        recyclerBuild = new RecyclerBuild(mRecyclerView).setLinerLayout(true).bindAdapter(mAdapter, true)
                .setItemSpaceWithMargin(getResources().getDimensionPixelSize(R.dimen.article_item_left_right),
                        getResources().getDimensionPixelSize(R.dimen.article_item_left_right), 0, 0, false)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int layoutPosition) {
                        // In select mode a tap only toggles that item's selection and redraws the
                        // list; it never opens the editor.
                        if(mAdapter.isSelectMode()){
                            mAdapter.clickSelect(mAdapter.getItem(layoutPosition));
                            mAdapter.notifyDataSetChanged();
                            return;
                        }
                        // Outside select mode, a tap opens the draft for editing by its id.
                        EditNewsActivity.launch(DraftsActivity.this, mAdapter.getItem(layoutPosition).getId());
                    }
                });

        abEmptyViewHelper.setEmptyViewData(R.string.sys_empty, R.drawable.bg_nopublish, getResources().getColor(R.color.sys_white));
        // Only this initial load shows the network loading indicator; refresh, load-more and
        // event-driven reloads pass false.
        getData(true, mPullRefreshHelper.getInitPageNum());
        // Starts in browse mode, which installs the manage text and its listener before any data
        // arrives; refreshUI later clears that text if the list turns out empty.
        cancelManager();
    }

    @Override
    protected void setListener() {
        mTvDelete.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        if(view==mTvDelete){
            showDeleteDialog();
        }
    }

    private View.OnClickListener cancelClick =new View.OnClickListener(){
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            cancelManager();
        }
    };
    private View.OnClickListener managerClick= new View.OnClickListener(){
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            manager();
        }
    };
    /**
     * Enters select mode. The selection is cleared so earlier picks do not carry over, pull
     * refresh is turned off so the list cannot reload under the selection, the back button is
     * removed, and the right text switches to cancel.
     */
    private void manager(){
        mAdapter.setSelectMode(true);
        mAdapter.clearSelect();
        mAdapter.notifyDataSetChanged();
        mPullRefreshHelper.setRreshEnable(false);
        headerBar.setNavigationBackButton(null,null);
        headerBar.setRightText("取消");
        mTvDelete.setVisibility(View.VISIBLE);
        headerBar.setRightTextClickListener(cancelClick);
    }

    /**
     * Mirrors manager: it restores back navigation, refresh and the manage action, and hides the
     * delete bar. It runs at startup and after a successful delete.
     */
    private void cancelManager(){
        mAdapter.setSelectMode(false);
        mAdapter.clearSelect();
        mAdapter.notifyDataSetChanged();
        headerBar.setNavigationAsBackButton();
        headerBar.setRightText("管理");
        mPullRefreshHelper.setRreshEnable(true);
        mTvDelete.setVisibility(View.GONE);
        headerBar.setRightTextClickListener(managerClick);
    }


    @Override
    public void onReceive(BaseResponse response) {
        super.onReceive(response);
        // 60008 is the code that delete posts on success; reloading the first page here picks up
        // the list as it stands after the deletion. Events with other codes go only to the base
        // handler.
        if (response.getWhat() == 60008) {
            getData(false, mPullRefreshHelper.getInitPageNum());
        }
    }

    /**
     * 加载下一页数据
     */
    @Override
    public void onLoadMore() {
        getData(false, mPullRefreshHelper.getLoadMorePageNum());
    }

    /**
     * 重新刷新
     */
    @Override
    public void onRefresh() {
        getData(false, mPullRefreshHelper.getInitPageNum());
    }

    /**
     * pageIndex is final so the callbacks can compare it with the first page number to choose
     * between replacing and appending.
     */
    private void getData(boolean showNetWorkLoading, final int pageIndex) {
        NewsSearch search = new NewsSearch();
        search.setPageSize(mPullRefreshHelper.getPageSize());
        search.setPageIndex(pageIndex);
        search.setRequestType("2");
        BaseBrokerApiManager.getInstance().create(ContentService.class)
                .listMine(search)
                .compose(Transform.<WrapList<NewsSearchResult>>applyCommonTransform())
                .compose(this.<KKHttpResult<WrapList<NewsSearchResult>>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<WrapList<NewsSearchResult>>(showNetWorkLoading ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<WrapList<NewsSearchResult>> result) {
                        if (result != null) {
                            // A null result is ignored. A result whose data is null still reaches
                            // refreshUI, which treats it as an empty page.
                            refreshUI(result.getData(), pageIndex);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure, the footer is requested only for a load-more page, and
                        // setBottomView still drops it when the list is empty. The helper is also
                        // told to end its refresh with no new items.
                        setBottomView(pageIndex != mPullRefreshHelper.getInitPageNum() );
                        mPullRefreshHelper.listViewNotifyDataSetChanged(pageIndex == mPullRefreshHelper.getInitPageNum(), null, mKkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                        // The empty-view helper receives the adapter's full current list together
                        // with the error, so its state reflects everything shown, not just the
                        // last page.
                        abEmptyViewHelper.endRefresh(mAdapter.getDatas(), e, null);
                    }

                });
    }

    private void showDeleteDialog() {
        // Checks for an empty selection before opening the dialog; delete repeats the same check
        // when it runs after confirmation.
        if (mAdapter.getSelectList() == null
                || mAdapter.getSelectList().size() <= 0) {
            AbToast.show("请选择");
            return;
        }
        final MaterialDialog materialDialog= new MaterialDialog(this);
        materialDialog.setTitle(R.string.sys_tips)
                .setMessage("确认删除这些草稿嘛？")
                .setPositiveButton(R.string.sys_confirm, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        materialDialog.dismiss();
                        // The dialog is dismissed before the request starts, and delete reads the
                        // selection afresh at that moment.
                        delete();
                    }
                }).setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                materialDialog.dismiss();
            }
        });
        materialDialog.show();
    }

    /**
     * 删除草稿
     */
    private void delete() {
        if (mAdapter.getSelectList() == null
                || mAdapter.getSelectList().size() <= 0) {
            AbToast.show("请选择");
            return;
        }
        List<Integer> params = new ArrayList<Integer>();
        for (NewsSearchResult order:mAdapter.getSelectList()){
            params.add(order.getId());
        }

        // All selected ids go out in one array, so several drafts are removed in a single request;
        // for example, selecting ids 3 and 7 sends [3, 7].
        Integer[] ids= params.toArray(new Integer[params.size()]);
        BaseBrokerApiManager.getInstance().create(ContentService.class)
                .deleteNews(ids)
                .compose(Transform.<Boolean>applyCommonTransform())
                .compose(this.<KKHttpResult<Boolean>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<Boolean>() {
                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {
                        // A null result or a false flag leaves select mode and the selection as
                        // they are, so the user can try again.
                        if (result == null || !result.getData()) {
                            return;
                        }
                        BaseResponse baseResponse = new BaseResponse();
                        baseResponse.setWhat(60008);
                        EventBus.getDefault().post(baseResponse);
                        cancelManager();
                    }
                });
    }

    /**
     * 更新列表UI
     */
    private void refreshUI(WrapList<NewsSearchResult> resultWrapList, int pageIndex) {
        // A null wrapper becomes a null list, which replaceAll, addAll and the helper receive
        // unchanged.
        List<NewsSearchResult> newList = null;
        if (resultWrapList != null) {
            newList = resultWrapList.getItems();
        }
        if (pageIndex == mPullRefreshHelper.getInitPageNum()) {
            mAdapter.replaceAll(newList);
            mPullRefreshHelper.listViewNotifyDataSetChanged(true, newList, mKkPullLayout);
        } else {
            mAdapter.addAll(newList);
            mPullRefreshHelper.listViewNotifyDataSetChanged(false, newList, mKkPullLayout);
        }
        boolean showBottom = true;
        // A full page hides the footer because more items may follow. With a page size of 50, a
        // page of 50 hides it, while a page of 12, or a null list, shows it.
        if (newList != null && newList.size() >= mPullRefreshHelper.getPageSize()) {
            showBottom = false;
        }
        setBottomView(showBottom);

        // The manage action is offered only while there are items; with none, the right text is
        // cleared and its listener removed.
        if(mAdapter.getItemCount()==0){
            headerBar.setRightText("");
            headerBar.setRightTextClickListener(null);
        }else{
            headerBar.setRightText("管理");
            headerBar.setRightTextClickListener(managerClick);
        }
    }


    private void setBottomView(boolean isShow) {
        // The footer is never added to an empty list, so the "loaded all" line does not appear
        // alongside the empty view.
        if (isShow && mAdapter.getItemCount()>0) {
            recyclerBuild.addFootView(footBottom);
        } else {
            recyclerBuild.removeFooterView(footBottom);
        }
    }
}
