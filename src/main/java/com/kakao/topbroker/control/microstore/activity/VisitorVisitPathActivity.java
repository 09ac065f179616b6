/*
 * Screen that lists the chain of users a visit came through. launch puts a visit detail id into
 * the intent. initData reads it back, sends it to getVisitorVisitPath and hands the returned user
 * list to the adapter. initView must run before initData, because initData binds the adapter to
 * the RecyclerView that initView looks up.
 */
package com.kakao.topbroker.control.microstore.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.VisitorVisitPathBean;
import com.kakao.topbroker.control.microstore.adapter.VisitorVisitPathAdapter;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.http.NetSubscriber;

/**
 * @Description 访客的访问路径：一次浏览是经哪些人转发到达的
 */
public class VisitorVisitPathActivity extends CBaseActivity {
    /**
     * Intent extra key shared by launch and initData; the two must use this same constant.
     */
    private static final String DETAIL_ID_KEY = "house_share_visit_detail_id";

    private RecyclerView xRecyclerView;
    private VisitorVisitPathAdapter adapter;

    public static void launch(Activity activity, String houseShareVisitDetailId) {
        Intent intent = new Intent(activity, VisitorVisitPathActivity.class);
        // A null id is stored as is, and initData reads it back as null.
        intent.putExtra(DETAIL_ID_KEY, houseShareVisitDetailId);
        activity.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_visitor_visit_path);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this).setTitle(R.string.title_visitor_visit_path);
    }

    @Override
    protected void initView() {
        xRecyclerView = findViewById(R.id.xRecyclerView);
    }

    @Override
    protected void initData() {
        adapter = new VisitorVisitPathAdapter(this);
        // The adapter is bound before the request starts, so the response always has a list to
        // fill.
        new RecyclerBuild(xRecyclerView).setLinerLayout(true).bindAdapter(adapter, false);
        // The request passes through the common transform and is bound with
        // bindToLifecycleDestroy, which ties the subscription to this activity's lifecycle;
        // netWorkLoading is handed to the subscriber.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getVisitorVisitPath(getIntent().getStringExtra(DETAIL_ID_KEY))
                .compose(Transform.<VisitorVisitPathBean>applyCommonTransform())
                .compose(this.<KKHttpResult<VisitorVisitPathBean>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<VisitorVisitPathBean>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<VisitorVisitPathBean> result) {
                        // If the data or its list is null, the adapter stays as it was (empty on
                        // first load) instead of throwing.
                        if (result.getData() != null && result.getData().getHouseShareVisitUserDTOS() != null) {
                            // replaceAll swaps in the whole list in one go; there is no paging or
                            // appending on this screen.
                            adapter.replaceAll(result.getData().getHouseShareVisitUserDTOS());
                        }
                    }
                });
    }

    /**
     * No listeners are set; the screen only displays the path.
     */
    @Override
    protected void setListener() {
    }
}
