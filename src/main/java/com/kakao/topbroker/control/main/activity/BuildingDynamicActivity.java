/*
 * Shows a pull-to-refresh list of one project's dynamics, taking the project id from the launching
 * intent. The base activity's hooks build the header, inflate the layout and find the pull layout
 * and recycler view. initData then wires the refresh helper, the empty view and the adapter before
 * it fires the first request. Every load replaces all rows with the server's list, whether it
 * comes from startup, a pull or the empty view's retry click. Tapping a row goes through the login
 * flow and then opens the share screen for that dynamic.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityLogin;
import com.kakao.topbroker.bean.building.BuildingDynamicBean;
import com.kakao.topbroker.control.main.adapter.BuildingDynamicAdapter;
import com.kakao.topbroker.control.main.utils.DynamicUtils;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbScreenUtil;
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

public class BuildingDynamicActivity extends CBaseActivity implements IPullRefreshLister {
    /**
     * Extra key written by start and read back in initData.
     */
    private static final String PROJECT_ID_KEY = "project_id_key";
    /**
     * Set once in initData and reused by every later load and by the share launch.
     */
    private int projectId;

    private AbEmptyViewHelper abEmptyViewHelper;
    private RecyclerView xRecyclerView;
    private BuildingDynamicAdapter mAdapter;
    private KkPullLayout mKkPullLayout;
    private PullRefreshHelper mPullRefreshHelper;
    /**
     * Retry handler passed to the empty view after a failed load: it hides the empty view and
     * reloads from the helper's first page.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            abEmptyViewHelper.hideEmptyView();
            loadBuildingList(projectId, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
        }
    };

    /**
     * Launches this screen for a project, carrying its id under PROJECT_ID_KEY.
     */
    public static void start(Activity activity, int projectId) {
        Intent intent = new Intent();
        intent.setClass(activity, BuildingDynamicActivity.class);
        intent.putExtra(PROJECT_ID_KEY, projectId);
        activity.startActivity(intent);
    }

    @Override
    public void initHeaderBar() {
        // headerBar is a field of the base activity; the title is then switched to bold.
        headerBar = new HeaderBar(this).setTitle(R.string.title_building_dynamic);
        headerBar.getTitle().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_building_dynamic);
    }

    @Override
    protected void initView() {
        mKkPullLayout = (KkPullLayout) findView(R.id.mKkPullLayout);
        xRecyclerView = (RecyclerView) findView(R.id.xRecyclerView);
    }

    @Override
    protected void initData() {
        // Falls back to 0 when the extra is absent, and that 0 is then used in the request.
        projectId = getIntent().getIntExtra(PROJECT_ID_KEY, 0);
        mAdapter = new BuildingDynamicAdapter(this);
        // Page size 14 and first page 1; this activity is the listener, so a pull on the layout
        // calls onRefresh.
        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);
        // One request answers every dynamic, so the list does not load more.
        mKkPullLayout.setLoadMoreEnable(false);
        // The empty view sits over the pull layout and shows this text and image when a load ends
        // with no rows.
        abEmptyViewHelper = new AbEmptyViewHelper(mKkPullLayout, this);
        abEmptyViewHelper.setEmtyViewData(getString(R.string.txt_no_building_dynamic), R.drawable.common_empty_buildlist);
        RecyclerBuild recyclerBuild = new RecyclerBuild(xRecyclerView);
        // Vertical linear list whose items get 10dp spacing, converted to pixels by dip2px, with
        // row taps handled below.
        recyclerBuild.setLinerLayout(true).bindAdapter(mAdapter, true)
                .setItemSpaceWithMargin(AbScreenUtil.dip2px(10), AbScreenUtil.dip2px(10), -1, -1, false)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, final int position) {
                        // A logged-out tap opens the login screen here, and the same tap still
                        // reaches loginForward below.
                        if (!AbUserCenter.getLoginTag()) {
                            ActivityLogin.start(BuildingDynamicActivity.this);
                        }
                        // The row is fetched before the callbacks are built, so both act on the
                        // same bean.
                        final BuildingDynamicBean.DynamicsBean dynamicsBean = mAdapter.getItem(position);
                        // Both callbacks open the share screen with the project id, the dynamic's
                        // id and the type text that DynamicUtils derives from its type;
                        // loginForward decides which of them runs.
                        ActivityLogin.loginForward(BuildingDynamicActivity.this, new ActivityLogin.LoginCallback() {
                                    @Override
                                    public void onLogin() {
                                        ShareBuildingActivity.launch(mContext, projectId, dynamicsBean.getId(), DynamicUtils.getBuildingDynamicType(BuildingDynamicActivity.this, dynamicsBean.getType()));
                                    }
                                },
                                new ActivityLogin.LoginCallback() {
                                    @Override
                                    public void onLogin() {
                                        ShareBuildingActivity.launch(mContext, projectId, dynamicsBean.getId(), DynamicUtils.getBuildingDynamicType(BuildingDynamicActivity.this, dynamicsBean.getType()));
                                    }
                                });
                    }
                });
        // This first load comes last, because the response handlers use the adapter, the helper
        // and the empty view set up above.
        loadBuildingList(projectId, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
    }

    /**
     * The request carries only the project id, and bindToLifecycle ties the subscription to this
     * activity's lifecycle.
     */
    private void loadBuildingList(int projectId, final int startPage, final int pageSize) {
        BaseBrokerApiManager
                .getInstance()
                .create(BrokerServiceApi.class)
                .getBuildingDynamic(projectId)
                .compose(Transform.<BuildingDynamicBean>applyCommonTransform())
                .compose(this.<KKHttpResult<BuildingDynamicBean>>bindToLifecycle())
                .subscribe(new NetSubscriber<BuildingDynamicBean>() {
                    @Override
                    public void onNext(KKHttpResult<BuildingDynamicBean> kkHttpResult) {
                        // When the body has no data, onNext changes neither the rows nor the
                        // helper.
                        if (kkHttpResult.getData() != null) {
                            List<BuildingDynamicBean.DynamicsBean> dynamics = kkHttpResult.getData().getDynamics();
                            // A null or empty list clears the rows already shown and ends the
                            // refresh before returning.
                            if (dynamics == null || dynamics.size() == 0) {
                                mAdapter.replaceAll(new ArrayList<BuildingDynamicBean.DynamicsBean>());
                                mPullRefreshHelper.listViewNotifyDataSetChanged(true, dynamics, mKkPullLayout);
                                return;
                            }
                            // A non-empty list replaces every row, and the same list then goes to
                            // the refresh helper with the pull layout.
                            mAdapter.replaceAll(kkHttpResult.getData().getDynamics());
                            mPullRefreshHelper.listViewNotifyDataSetChanged(true, kkHttpResult.getData().getDynamics(), mKkPullLayout);
                        }
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                        abEmptyViewHelper.endRefresh(mAdapter.getDatas(), e, onClickListener);
                    }
                });
    }

    /**
     * Nothing to register here, since row taps and retry are wired in initData and the
     * onClickListener field.
     */
    @Override
    protected void setListener() {
    }

    @Override
    public void onRefresh() {
        // A pull reloads from the first page, the same request as startup and retry.
        loadBuildingList(projectId, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper
                .getPageSize());
    }

    @Override
    public void onLoadMore() {

    }
}
