/*
 * Builds a tabbed article list from columns fetched once in initData. For each column, an
 * ArticleListFragment is created from its id and type and placed in a ViewPager linked to a
 * SlidingTabLayout. The pager adapter reads the shared fragments and articleColumns lists, so both
 * must be filled, index for index, before the adapter is attached. That is why setAdapter is
 * called only inside the network callback. A missing or empty column list leaves the pager without
 * an adapter.
 */
package com.kakao.topbroker.control.article.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.article.ArticleColumn;
import com.kakao.topbroker.control.article.fragment.ArticleListFragment;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.tablayout.SlidingTabLayout;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * @fileName ArticleListActivity
 * @Description: 资讯
 */
public class ArticleListActivity extends CBaseActivity {
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;

    private List<ArticleColumn> articleColumns;
    private List<ArticleListFragment> fragments;
    public static void launch(Activity mContext) {
        Intent intent = new Intent(mContext, ArticleListActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_article_list);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this).setLineVisibility(View.GONE).setStatusBarTrans(true).setTitle("资讯");
    }

    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        // Keeps up to five pages on each side of the current one alive, so switching between
        // nearby tabs does not rebuild those fragments.
        mViewPager.setOffscreenPageLimit(5);
    }

    @Override
    protected void initData() {
        getArticleColumn();
    }

    @Override
    protected void setListener() {
    }

    /**
     * This adapter is created at field initialisation, before either list exists. getCount and
     * getPageTitle dereference those lists, so the adapter may only be attached after a successful
     * response has set both.
     */
    private FragmentPagerAdapter fragmentPagerAdapter =new FragmentPagerAdapter(getSupportFragmentManager()){
        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles come from the column at the same position, which relies on the fragments
            // being built in the same order as articleColumns.
            return articleColumns.get(position).getColumnName();
        }
    };

    private void getArticleColumn(){
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getArticleColumn().compose(Transform.<List<ArticleColumn>>applyCommonTransform())
                .compose(this.<KKHttpResult<List<ArticleColumn>>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<List<ArticleColumn>>(){
                    @Override
                    public void onNext(KKHttpResult<List<ArticleColumn>> result) {
                        // A reply with no data or an empty list is ignored, and whatever tabs were
                        // shown before remain.
                        if(result!=null&&result.getData()!=null&&result.getData().size()>0) {
                            articleColumns = result.getData();
                            // The existing list is reused when present, so a repeated response
                            // replaces the pages instead of appending to them.
                            if(fragments!=null){
                                fragments.clear();
                            }else{
                                fragments = new ArrayList<>();
                            }
                            for (ArticleColumn articleColumn : result.getData()) {
                                fragments.add(ArticleListFragment.getInstance(articleColumn.getId(), articleColumn.getType()));
                            }

                            if(fragments.size()>0){
                                // Only the first page gets the first-show flag; with three
                                // columns, fragments 1 and 2 are not flagged.
                                fragments.get(0).setFirstShowDialog(true);
                            }
                            mViewPager.setAdapter(fragmentPagerAdapter);
                            // The tab layout is linked after the adapter is set, so it can read
                            // the page count and titles from it.
                            mTabLayout.setViewPager(mViewPager);
                        }
                    }
                });
    }


}
