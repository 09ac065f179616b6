/*
 * Shows a pull-to-refresh list of notifications for one message category. The category comes from
 * the launching intent or, failing that, defaults to bizType 1. Pages come from
 * TestApi.notifyList: the first page replaces the adapter's data and later pages are appended, and
 * PullRefreshHelper is told which case it was. Opening an unread item marks it read locally and on
 * the server, and the header action marks the whole category read; both then ask HomeCacheUtils to
 * refresh its notification list. The empty-view helper is consulted after every request, and
 * clicking its view reloads the first page.
 */
package com.kakao.topbroker.control.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.MessageMenu;
import com.kakao.topbroker.bean.get.NotifyBean;
import com.kakao.topbroker.bean.get.NotifyMessageOut;
import com.kakao.topbroker.control.main.adapter.NotifyListAdapter;
import com.kakao.topbroker.control.main.utils.HomeCacheUtils;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.support.utils.AbMessageUtils;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

public class NotifyListActivity extends CBaseActivity implements IPullRefreshLister {

    private RecyclerView mMessageRecyclerView;
    private KkPullLayout mKkPullLayout;
    private PullRefreshHelper mPullRefreshHelper;

    private NotifyListAdapter notifyListAdapter;
    private AbEmptyViewHelper abEmptyViewHelper;
    /**
     * Holds the category's bizType and title. initRecycleView, the requests and setAllRead all
     * read its bizType, so it must be set by initHeaderBar before any of them run.
     */
    private MessageMenu messageMenu;

    public static void launch(Context context,MessageMenu messageMenu){
        Intent intent = new Intent(context, NotifyListActivity.class);
        intent.putExtra("messageMenu",messageMenu);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_notify_list);
    }

    @Override
    public void initHeaderBar() {
        if (getIntent().hasExtra("messageMenu")){
            messageMenu = (MessageMenu) getIntent().getSerializableExtra("messageMenu");
        }
        // Covers both a missing extra and a null value, so the title and bizType reads that follow
        // cannot hit null.
        if (messageMenu == null) {
            setDefaultMenu();
        }
        headerBar = new HeaderBar(this).setTitle(messageMenu.getMenuName()).setRightText(R.string.tb_message_one_key_read_all)
                .setRightTextClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The mark-all-read request is only sent when the list holds at least one
                        // item.
                        if (notifyListAdapter != null && AbPreconditions.checkNotEmptyList(notifyListAdapter.getDatas())){
                            setAllRead();
                        }
                    }
                }).setLineVisibility(View.VISIBLE);
    }

    /**
     * Fallback category used when no menu was passed: bizType 1, titled with the business-notice
     * string.
     */
    private void setDefaultMenu(){
        messageMenu = new MessageMenu();
        messageMenu.setBizType(1);
        messageMenu.setMenuName(getResources().getString(R.string.tb_business_notice));
}

    @Override
    protected void initView() {
        initRecycleView();
    }

    @Override
    protected void setListener() {

    }

    protected void initRecycleView() {
        mMessageRecyclerView = (RecyclerView) findView(R.id.mMessageRecyclerView);
        mKkPullLayout = (KkPullLayout) findView(R.id.mKkPullLayout);
        notifyListAdapter = new NotifyListAdapter(mContext,messageMenu.getBizType());
        // Items are spaced 75dp when bizType is 3 and 15dp otherwise.
        new RecyclerBuild(mMessageRecyclerView).setLinerLayout(true)
                .bindAdapter(notifyListAdapter, true).
                setItemSpaceWithMargin(AbScreenUtil.dip2px(messageMenu.getBizType() == 3 ? 75 : 15),
                        0, -1, -1,false)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                        // Only unread items change state. The flag is set in memory and the red
                        // dot on the bound view is hidden at once, so the row looks read before
                        // setRead's server call returns. The jump below happens for read and
                        // unread items alike.
                        if (!notifyListAdapter.getDatas().get(position).isRead()) {
                            notifyListAdapter.getDatas().get(position).setRead(true);
                            if (holder.itemView != null && holder.itemView.findViewById(R.id.iv_redPoint) != null) {
                                holder.itemView.findViewById(R.id.iv_redPoint).setVisibility(View.GONE);
                            }
                            setRead(notifyListAdapter.getDatas().get(position).getMsgId());
                        }
                        AbMessageUtils.doJump(mContext, notifyListAdapter.getDatas().get(position).getMessageType(), notifyListAdapter.getDatas().get(position).getExtendParam(), false);
                    }
                });
        // The helper owns the page numbering used by initData, onRefresh and onLoadMore; load-more
        // is switched off on the layout right after.
        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);
        mKkPullLayout.setLoadMoreEnable(false);
        // Empty view shown over the pull layout when there is nothing to list, using the
        // no-message text and icon.
        abEmptyViewHelper = new AbEmptyViewHelper(mKkPullLayout,this);
        abEmptyViewHelper.setEmtyViewData(getString(R.string.no_message_tips), R.drawable.ico_msg_null);
    }

    @Override
    protected void initData() {
        // Only this first load shows the blocking loading indicator; refresh and load-more pass
        // false.
        getNotifyList(true,mPullRefreshHelper.getInitPageNum(),mPullRefreshHelper.getPageSize());
    }

    public void getNotifyList(final boolean showLoading, final int pageIndex, int pageSize) {
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().notifyList(pageIndex, pageSize,messageMenu.getBizType()),bindToLifecycleDestroy(), new NetSubscriber<NotifyMessageOut>(showLoading?netWorkLoading:null) {
            @Override
            public void onNext(KKHttpResult<NotifyMessageOut> result) {
                // Comparing against the initial page number decides whether to replace or append,
                // so a refresh discards earlier pages.
                if (pageIndex == mPullRefreshHelper.getInitPageNum()){
                    notifyListAdapter.replaceAll(result.getData().getItems());
                }else {
                    notifyListAdapter.addAll(result.getData().getItems());
                }
                mPullRefreshHelper.listViewNotifyDataSetChanged(pageIndex == mPullRefreshHelper.getInitPageNum(), result.getData().getItems(),mKkPullLayout);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The error path passes the throwable to the helper so it can end the pull state
                // on the layout.
                mPullRefreshHelper.listViewNotifyDataSetChanged(e,mKkPullLayout);
            }

            @Override
            public void commonCall(Throwable e) {
                super.commonCall(e);
                // The empty-view helper decides from the adapter's current data and the error
                // whether to show the empty view, with onClickListener as its retry action.
                abEmptyViewHelper.endRefresh(notifyListAdapter.getDatas(),e,onClickListener);
            }
        });
    }

    public void setRead(int msgId) {
        // No loading indicator is shown; on success only the home cache is refreshed, since the
        // row was already marked read when it was clicked.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().setRead(msgId),bindToLifecycleDestroy(), new NetSubscriber<Integer>(null) {
            @Override
            public void onNext(KKHttpResult<Integer> result) {
                HomeCacheUtils.getInstance().refreshNotifyList();
            }
        });
    }

    public void setAllRead() {
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().setAllRead(messageMenu.getBizType()),bindToLifecycleDestroy(), new NetSubscriber<Integer>(null) {
            @Override
            public void onNext(KKHttpResult<Integer> result) {
                HomeCacheUtils.getInstance().refreshNotifyList();
                // Local beans are marked read only after the server confirms, then the whole list
                // is redrawn to clear every red dot.
                for(NotifyBean notifyBean:notifyListAdapter.getDatas()){
                    notifyBean.setRead(true);
                }
                notifyListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onLoadMore() {
        getNotifyList(false,mPullRefreshHelper.getLoadMorePageNum(),mPullRefreshHelper.getPageSize());
    }

    @Override
    public void onRefresh() {
        getNotifyList(false,mPullRefreshHelper.getInitPageNum(),mPullRefreshHelper.getPageSize());
    }

    /**
     * Retry action for the empty view: hides it and reloads the first page without the loading
     * indicator.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            abEmptyViewHelper.hideEmptyView();
            onRefresh();
        }
    };

}
