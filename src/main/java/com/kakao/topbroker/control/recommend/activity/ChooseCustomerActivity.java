/*
 * Customer picker with a pull-to-refresh list, an A–Z side bar and a search header. The first page
 * loads on start with type 4 and subtype 0. Refresh, load more and the empty-view retry ask for
 * the same list by page number. Each non-empty page first has its first letters normalised, then
 * replaces or extends the adapter data, and each customer's chat ids are written through
 * HxToNimDao. Tapping a customer returns it with RESULT_FROM_CUSTOMER_LIST. The search header
 * either starts SearchCustomerActivity for a result and forwards its RESULT_OK data, or only
 * navigates there, depending on the incoming FROM_TYPE extra.
 */
package com.kakao.topbroker.control.recommend.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.ActivityForResultCode;
import com.common.support.view.SideBar;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.CustomerListBean;
import com.kakao.topbroker.bean.get.CustomerListItemBean;
import com.kakao.topbroker.control.recommend.adapter.ChooseCustomerAdapter;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbDrawableUtil;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.control.mvpbase.activity.DialogBaseActivity;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.obratro.im.db.HxToNimDao;

import java.io.Serializable;
import java.util.List;

/**
 * 描述: 选择客户页面
 */
public class ChooseCustomerActivity extends CBaseActivity implements IPullRefreshLister {
    private SideBar sideBar;
    /**
     * Receives the letter being touched on the side bar, linked by setTextView in initView.
     */
    private TextView dialog;
    private ChooseCustomerAdapter chooseCustomerAdapter;
    private KkPullLayout mKkPullLayout;
    private AbEmptyViewHelper abEmptyViewHelper;
    private PullRefreshHelper mPullRefreshHelper;
    private RecyclerView xRecyclerView;
    private TextView tv_close;
    private RelativeLayout rl_search;
    private EditText edt_search;
    /**
     * Set in initView so other classes can reach the live instance. Cleared in onDestroy once the
     * screen finishes; one the system destroys behind the search stays set, so the search's pick
     * can still finish it.
     */
    public static ChooseCustomerActivity chooseCustomerActivity;
    /**
     * Page size passed to both the refresh helper and every list request, so a page is normally
     * the whole list.
     */
    private static final int MAX_NUM = 10000;
    /**
     * Result extra key under which the chosen CustomerListItemBean is returned.
     */
    public static String CUSTOMER_INFO = "customer_info";

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_choose_customer);
    }

    @Override
    protected void initView() {
        // Assigned before the rest of setup so the static reference points at this instance from
        // the start.
        chooseCustomerActivity = this;
        tv_close = findView(R.id.tv_close);
        // The search header is inflated without a parent, and rl_search and edt_search are looked
        // up inside it rather than in the activity layout.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.search_head_view, null);
        rl_search = AbViewUtil.findView(headView, R.id.rl_search);
        edt_search = AbViewUtil.findView(headView, R.id.edt_search);
        mKkPullLayout = (KkPullLayout) findView(R.id.mKkPullLayout);
        xRecyclerView = (RecyclerView) findView(R.id.xRecyclerView);
        sideBar = (SideBar) findView(R.id.sidebar);
        dialog = (TextView) findView(R.id.dialog);
        sideBar.setTextView(dialog);

        // This activity is the IPullRefreshLister, so the helper calls back onRefresh and
        // onLoadMore below.
        mPullRefreshHelper = new PullRefreshHelper(MAX_NUM, 1, this);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);
        abEmptyViewHelper = new AbEmptyViewHelper(mKkPullLayout, this);
        chooseCustomerAdapter = new ChooseCustomerAdapter(this);
        final RecyclerBuild mRecyclerBuild = new RecyclerBuild(xRecyclerView).setLinerLayout(true)
                .bindAdapter(chooseCustomerAdapter, true).addHeadView(headView);

        // The wrapping adapter puts the search header ahead of the customers. List positions and
        // data indices therefore differ by the header count.
        chooseCustomerAdapter.setHeadCount(mRecyclerBuild.getRecyclerAdapterWithHF().getHeadSize());
        GradientDrawable drawable = new AbDrawableUtil(this).setShape(GradientDrawable.RECTANGLE).setCornerRadii(5)
                .setBackgroundColor(R.color.sys_white).build();
        rl_search.setBackgroundDrawable(drawable);
        chooseCustomerAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
            @Override
            public void onclick(int position, ViewRecycleHolder holder) {
                // Turns the holder's position in the wrapping adapter into an index into getDatas,
                // which holds no header.
                int realPosition = mRecyclerBuild.getRecyclerAdapterWithHF().getRealPosition(holder.getAdapterPosition());
                Intent intent = new Intent();
                intent.putExtra(CUSTOMER_INFO, (Serializable) chooseCustomerAdapter.getDatas().get(realPosition));
                // Uses RESULT_FROM_CUSTOMER_LIST rather than RESULT_OK, unlike the search path,
                // which forwards RESULT_OK.
                setResult(ActivityForResultCode.RESULT_FROM_CUSTOMER_LIST, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        getCustomerList(mPullRefreshHelper.getInitPageNum(), 4, 0);
    }

    @Override
    protected void setListener() {
        setOnclickLis(tv_close, this);
        setOnclickLis(rl_search, this);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {

                // Looks up the first data index for the touched letter's first character. A result
                // of -1 means no customer has that letter. Otherwise the header size is added,
                // because the scroll target is a list position.
                int position = chooseCustomerAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    xRecyclerView.smoothScrollToPosition(position + ((RecyclerAdapterWithHF) xRecyclerView.getAdapter()).getHeadSize());//滚动到该字母对应的位置
                }
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.tv_close) {
            finish();
        } else if (id == R.id.rl_search) {
            // When FROM_TYPE is present but not 2, the tap does nothing. When it is absent, the
            // search screen is opened without waiting for a result.
            if (getIntent().hasExtra(SearchCustomerActivity.FROM_TYPE)) {
                if (getIntent().getIntExtra(SearchCustomerActivity.FROM_TYPE, 0) == 2) {
                    Intent intent = new Intent(ChooseCustomerActivity.this, SearchCustomerActivity.class);
                    intent.putExtra(SearchCustomerActivity.FROM_TYPE, 2);
                    startActivityForResult(intent, ActivityForResultCode.REQUEST_FROM_SEARCH_CUSTOMES);
                }
            } else {
                KJActivityManager.create().goTo(this, SearchCustomerActivity.class);
            }
        }
    }

    @Override
    public void onLoadMore() {
        getCustomerList(mPullRefreshHelper.getLoadMorePageNum(), 4, 0);
    }

    @Override
    public void onRefresh() {
        getCustomerList(mPullRefreshHelper.getInitPageNum(), 4, 0);
    }

    /**
     * Whether the page replaces or extends the list depends only on index matching the initial
     * page number. An empty or missing data list leaves the adapter unchanged in onNext.
     */
    public void getCustomerList(final int index, int type, int subType) {
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getCustomerList(index, MAX_NUM, type, subType), bindToLifecycleDestroy(),
                new NetSubscriber<CustomerListBean>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<CustomerListBean> result) {
                        // convert changes the items in place before they reach the adapter, so the
                        // side bar sections see the normalised letters.
                        if (AbPreconditions.checkNotEmptyList(result.getData().getDataList())) {
                            convert(result.getData().getDataList());
                            if (index == mPullRefreshHelper.getInitPageNum()) {
                                chooseCustomerAdapter.replaceAll(result.getData().getDataList());
                                mPullRefreshHelper.listViewNotifyDataSetChanged(true, result.getData().getDataList(),
                                        mKkPullLayout);
                            } else {
                                chooseCustomerAdapter.addAll(result.getData().getDataList());
                                mPullRefreshHelper.listViewNotifyDataSetChanged(false, result.getData().getDataList(),
                                        mKkPullLayout);
                            }
                            //hx-----db
                            dbSaveAndUpdateHxUserInfo(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The error goes to the refresh helper along with the pull layout, which
                        // also receives every successful page.
                        mPullRefreshHelper.listViewNotifyDataSetChanged(e, mKkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                        // The empty-view helper gets the current adapter data, the error and the
                        // retry listener, which reloads the first page.
                        abEmptyViewHelper.endRefresh(chooseCustomerAdapter.getDatas(), e, onClickListener);
                    }
                });
    }

    private void dbSaveAndUpdateHxUserInfo(KKHttpResult<CustomerListBean> result) {
        List<CustomerListItemBean> dataList = result.getData().getDataList();
        // For each customer on the page, its NIM uid, Easemob id and active flag are saved or
        // updated.
        if (dataList != null) {
            for (CustomerListItemBean data : dataList) {
                HxToNimDao.saveAndUpdate(data.getClientNimUid(), data.getClientEasemob(), data.isClientActiveNimKber());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for REQUEST_FROM_SEARCH_CUSTOMES is passed on as this screen's result,
        // followed by finish. Any other result is ignored.
        if (requestCode == ActivityForResultCode.REQUEST_FROM_SEARCH_CUSTOMES && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * Works on the list in place and returns the same instance.
     */
    private List<CustomerListItemBean> convert(List<CustomerListItemBean> customerLabels) {
        for (CustomerListItemBean customerLabel : customerLabels) {
            // matches() must cover the whole string, so only a single capital A–Z stays. "a", "AB",
            // "" or a null letter become "#".
            if (customerLabel.getFirstLetter() == null || !customerLabel.getFirstLetter().matches("^[A-Z]")) {
                customerLabel.setFirstLetter("#");
            }
        }
        return customerLabels;
    }

    /**
     * Retry action handed to the empty-view helper. It reloads from the initial page with the same
     * type and subtype.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            getCustomerList(mPullRefreshHelper.getInitPageNum(), 4, 0);
        }
    };

    /**
     * 直接修改客户手机号
     *
     * @param customerId
     * @param brokerId
     * @param newPhone
     * @param position
     */
    private void updateCustomerPhone(final int customerId, final int brokerId, final String newPhone, final int position) {
        // Casts mContext to DialogBaseActivity for the lifecycle binding and the loading view. On
        // true, the customer at position gets its first phone entry replaced with newPhone and is
        // returned like a normal pick. A false result or an error only shows a toast.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().updataCustomerPhone(customerId, brokerId, newPhone), ((DialogBaseActivity) mContext).bindToLifecycleDestroy(),
                new NetSubscriber<Boolean>(((DialogBaseActivity) mContext).netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {
                        if (result.getData()) {
                            Intent intent = new Intent();
                            // position must be a valid index into getDatas, and that customer must
                            // have at least one phone entry.
                            chooseCustomerAdapter.getDatas().get(position).getBrokerCustomerPhone().get(0).replaceRealPhone(newPhone);
                            intent.putExtra(CUSTOMER_INFO, (Serializable) chooseCustomerAdapter.getDatas().get(position));
                            setResult(ActivityForResultCode.RESULT_FROM_CUSTOMER_LIST, intent);
                            finish();
                        } else {
                            AbToast.show(R.string.tb_fill_customer_hide_phone_error);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AbToast.show(R.string.tb_fill_customer_hide_phone_error);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps a newer instance's reference when an older instance is
        // destroyed after it.
        if (chooseCustomerActivity == this && isFinishing()) {
            chooseCustomerActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean hideKeyboardWhenTouchNoEditText() {
        return true;
    }
}
