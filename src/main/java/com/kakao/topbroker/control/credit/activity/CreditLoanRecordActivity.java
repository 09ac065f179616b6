/*
 * Shows a paged list of credit payback records fetched through CreditApi, with pull-to-refresh and
 * load-more handled by PullRefreshHelper. initData may first show a notice dialog and then loads
 * page 1. onRefresh and onLoadMore call the same getCreditLoanRecords method with a page number.
 * Page 1 goes to the adapter's replaceAll and any later page to addAll. The result or error is
 * then reported back to PullRefreshHelper and AbEmptyViewHelper, which handle the refresh state
 * and the empty or error view.
 */
package com.kakao.topbroker.control.credit.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.PaybackRecordsDTO;
import com.kakao.topbroker.control.credit.adapter.CreditLoanRecordAdapter;
import com.kakao.topbroker.http.apiInterface.CreditApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.List;

public class CreditLoanRecordActivity extends CBaseActivity implements IPullRefreshLister
{
    private KkPullLayout rf_layout;
    private RecyclerView rv_data;
    private CreditLoanRecordAdapter mCreditLoanRecordAdapter;
    private PullRefreshHelper mPullRefreshHelper;
    private AbEmptyViewHelper abEmptyViewHelper;

    /**
     * Passing type 1 makes initData show a one-button notice dialog before loading; any other
     * value loads directly.
     */
    public static void start(Context context,int type)
    {
        Intent intent = new Intent(context,CreditLoanRecordActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_credit_loan_record);
    }

    @Override
    protected void initView() {
        rf_layout = findView(R.id.rf_layout);
        rv_data = findView(R.id.rv_data);
        mCreditLoanRecordAdapter = new CreditLoanRecordAdapter(this);
        new RecyclerBuild(rv_data)
                .setLinerLayout(true)
                .bindAdapter(mCreditLoanRecordAdapter, true)
                .setItemSpace(AbScreenUtil.dip2px(15),AbScreenUtil.dip2px(15),AbScreenUtil.dip2px(15));

        // The helper supplies the page size sent to the server (getPageSize) and the next page
        // number for load-more, so this activity keeps no paging counters of its own.
        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
        mPullRefreshHelper.initRefreshView(rf_layout);
        // Wraps the same pull layout so an empty or error state can be shown over it.
        abEmptyViewHelper = new AbEmptyViewHelper(rf_layout, this);
    }

    @Override
    public void initHeaderBar()
    {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.credit_record);
    }


    @Override
    protected void initData()
    {
        // The extra defaults to 0, so launches that never set it skip the dialog.
        if(getIntent().getIntExtra("type",0) == 1)
        {
            MaterialDialog dialog = new MaterialDialog(mContext);
            dialog.setMessage("还款成功！销冠信用提升")
                .setPositiveButton("知道了", new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .show();
        }
        // The first load passes true so the network loading dialog is shown; the pull gestures
        // pass false.
        getCreditLoanRecords(1, true);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onLoadMore() {
        getCreditLoanRecords(mPullRefreshHelper.getLoadMorePageNum(), false);
    }

    @Override
    public void onRefresh() {
        getCreditLoanRecords(1, false);
    }

    /**
     * pageIndex is final because the anonymous subscriber captures it to choose between replacing
     * and appending; isDialog only decides whether netWorkLoading or null is handed to
     * NetSubscriber.
     */
    private void getCreditLoanRecords(final int pageIndex, boolean isDialog)
    {
        AbRxJavaUtils.<List<PaybackRecordsDTO>>toSubscribe(CreditApi.getInstance().getPaybackRecord(pageIndex,mPullRefreshHelper.getPageSize()),bindToLifecycle(),new NetSubscriber<List<PaybackRecordsDTO>>(isDialog ? netWorkLoading : null)
        {
            @Override
            public void onNext(KKHttpResult<List<PaybackRecordsDTO>> result)
            {
                List<PaybackRecordsDTO> dataList = result.getData();
                // Page 1 comes from the initial load, a refresh or the empty-view retry, so all
                // three restart the list; for example, after a refresh the adapter receives only
                // the new first page.
                if (pageIndex == 1) {
                    mCreditLoanRecordAdapter.replaceAll(dataList);
                    // The boolean tells the helper whether this was a refresh (true) or an
                    // appended page (false).
                    mPullRefreshHelper.listViewNotifyDataSetChanged(true, dataList, rf_layout);
                } else {
                    mCreditLoanRecordAdapter.addAll(result.getData());
                    mPullRefreshHelper.listViewNotifyDataSetChanged(false, dataList, rf_layout);
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Passing the error lets the helper end its refresh or load-more state even though
                // no data arrived.
                mPullRefreshHelper.listViewNotifyDataSetChanged(e, rf_layout);
            }

            @Override
            public void commonCall(Throwable e)
            {
                super.commonCall(e);
                // The empty-view helper is given the adapter's whole current list plus any error;
                // its retry listener reloads page 1 with the loading dialog, the same as the first
                // load.
                abEmptyViewHelper.endRefresh(mCreditLoanRecordAdapter.getDatas(),e,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCreditLoanRecords(1,true);
                    }
                });
            }
        });
    }
}
