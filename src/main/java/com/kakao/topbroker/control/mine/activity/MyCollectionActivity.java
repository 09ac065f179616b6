/*
 * Hosts the user's saved items in a ViewPager linked to a TabLayout with three tabs: club
 * collections, then two ArticleCollectFragment instances built with 1 and 2. fragmentList and
 * title are parallel lists, so the same index gives a tab's page and its label. initData fills
 * both lists, and setListener builds the pager adapter from them, selects the requested start tab
 * and then respaces the tab strip. The adapter reads both lists directly, so they must be filled
 * in matching order before setListener runs.
 */
package com.kakao.topbroker.control.mine.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.control.activity.CBaseActivity;
import com.common.rightmanage.PageName;
import com.common.rightmanage.parsexml.SAXOperateXmlRight;
import com.google.android.material.tabs.TabLayout;
import com.kakao.club.fragment.ClubCollectionFragment;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.article.fragment.ArticleCollectFragment;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends CBaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPage;
    /**
     * Pages in tab order; index i pairs with title.get(i).
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> title = new ArrayList<>();


    /**
     * The intent is handed to SAXOperateXmlRight.checkPageRight under the MY_FAVORITES page name
     * instead of being started here directly.
     */
    public static void launch(Activity activity,int position){
        Intent intent = new Intent(activity, MyCollectionActivity.class);
        intent.putExtra("position", position);
        SAXOperateXmlRight.checkPageRight(activity, PageName.MY_FAVORITES.getValue(),intent);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setNavigationAsBackButton().setTitle(R.string.mine_my_collect).setLineVisibility(View.GONE);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_mine_my_collection);
    }

    @Override
    protected void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPage = (ViewPager) findViewById(R.id.view_page);
    }

    @Override
    protected void initData() {
        // Clearing first keeps a repeated initData from adding a second set of tabs.
        fragmentList.clear();
        title.clear();
        fragmentList.add(ClubCollectionFragment.getInstance());
        fragmentList.add(ArticleCollectFragment.getInstance(1));
        fragmentList.add(ArticleCollectFragment.getInstance(2));
        title.add(getResources().getString(R.string.mine_club_collect_title));
        title.add(getResources().getString(R.string.mine_article_collect_title));
        title.add(getResources().getString(R.string.mine_top_college_collect_title));

    }

    @Override
    protected void setListener() {
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return title.get(position);
            }
        };
        tabLayout.setupWithViewPager(viewPage);
        viewPage.setAdapter(adapter);
        if (getIntent() != null) {
            int position = getIntent().getIntExtra("position", 0);
            // Out-of-range positions fall back to the first tab: with three titles, -1 or 5 both
            // become 0, while 2 opens the third tab.
            if(position < 0 || position>=title.size()){
                position = 0;
            }
            viewPage.setCurrentItem(position);
        }
        customizeTabLayout();
    }

    @TargetApi(17)
    private void customizeTabLayout() {
        // setMarginStart and setMarginEnd need API 17, hence the version guard and the TargetApi
        // annotation.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                // Takes TabLayout's tab strip, which is its only child view. If the strip is
                // missing or not a LinearLayout, the exception is caught and the tabs keep their
                // default layout.
                LinearLayout llTab = (LinearLayout) tabLayout.getChildAt(0);
                for (int i = 0; i < llTab.getChildCount(); i++) {
                    View child = llTab.getChildAt(i);
                    // Zero width with weight 1 splits the row evenly among the tabs, each with
                    // 20dp margins at both ends.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,1);
                    params.setMarginStart(AbScreenUtil.dip2px(20));
                    params.setMarginEnd(AbScreenUtil.dip2px(20));
                    child.setLayoutParams(params);
                    child.invalidate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
