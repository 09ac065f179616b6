/*
 * Deprecated screen that lists recommended topics for the user's current city. initView inflates a
 * detached footer view and wires the adapter into the RecyclerView. initData then sends one
 * network request, and its result replaces the adapter contents. After each result the footer is
 * shown only when the list has items, so an empty result leaves no footer.
 */
package com.kakao.topbroker.control.article.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.LabelBean;
import com.kakao.topbroker.control.article.adapter.ThemeRecommendListAdapter;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.List;

@Deprecated
public class ThemeRecommendActivity extends CBaseActivity {
    private RecyclerView mRecycleView;
    private ThemeRecommendListAdapter adapter;
    private RecyclerBuild recyclerBuild;
    private View footBottom;

    public static void launch(Activity act){
        act.startActivity(new Intent(act,ThemeRecommendActivity.class));
    }
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_article_theme_recommend);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this)
                .setLineVisibility(View.GONE)
                .setStatusBarTrans(true)
                .setTitle("推荐主题");
    }

    @Override
    protected void initView() {
        mRecycleView = (RecyclerView) findViewById(R.id.recycle_view);
        initFoot();
        adapter = new ThemeRecommendListAdapter(this);
        // Uses a linear layout; this builder is later used by setBottomView to add or remove the
        // footer.
        recyclerBuild = new RecyclerBuild(mRecycleView).setLinerLayout(true).bindAdapter(adapter, true);
    }

    private void initFoot() {
        // Inflated with a null parent so it stays detached until setBottomView adds it as a
        // footer.
        footBottom = LayoutInflater.from(mContext).inflate(R.layout.foot_common_bottom,null);
    }

    @Override
    protected void initData() {
      getRecommendTopics();
    }

    private void getRecommendTopics() {
        // The city id string is parsed before the request is built; a null or non-numeric id
        // throws NumberFormatException and no request is sent.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getRecommendTopics(Integer.parseInt(AbUserCenter.getCityId()))
                .compose(Transform.<List<LabelBean>>applyCommonTransform())
                .compose(this.<KKHttpResult<List<LabelBean>>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<List<LabelBean>>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<List<LabelBean>> result) {
                        // Contents are replaced before setBottomView runs, so the footer decision
                        // sees the new item count.
                        adapter.replaceAll(result.getData());
                        setBottomView();
                    }
                });
    }

    private void setBottomView() {
        // Example: three topics give a count of 3 and the footer is added; an empty list gives 0
        // and the footer is removed.
        if(adapter.getItemCount()>0){
            recyclerBuild.addFootView(footBottom);
        }else {
            recyclerBuild.removeFooterView(footBottom);
        }
    }

    @Override
    protected void setListener() {

    }


}
