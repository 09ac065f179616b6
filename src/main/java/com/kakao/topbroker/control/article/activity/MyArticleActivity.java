/*
 * Screen with two swipeable tabs, the user's own articles and favourites, plus buttons to add an
 * article and to open drafts. initView looks up the views, and initData builds the fragment list
 * and attaches it to the pager. The tab strip is then bound to that pager, so its labels come from
 * the adapter's page titles. Clicks from both buttons go to this activity's onClick, which tells
 * them apart by view reference.
 */
package com.kakao.topbroker.control.article.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.article.fragment.AllCollectFragment;
import com.kakao.topbroker.control.article.fragment.MyArticleFragment;
import com.kakao.topbroker.widget.BottomSelectDialog;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.tablayout.SlidingTabLayout;
import com.telnono.main.baseplatform.view.pop.IMBottomPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 我的资讯
 */
public class MyArticleActivity extends CBaseActivity{
    private ImageView mImgAdd;
    private SlidingTabLayout mTabLayout;
    private TextView mTvDrafts;
    private ViewPager mViewPager;

    /**
     * Page titles indexed by pager position; must stay the same length and order as fragments,
     * since getPageTitle reads titles[position] directly.
     */
    private String[]  titles  = new String[]{"我的", "收藏"};
    private List<Fragment> fragments;
    /**
     * Created at field initialization, but getItem and getCount dereference fragments, so the
     * adapter is only usable once initData has filled that list.
     */
    private FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    };

    private IMBottomPopup buttomPopup;

    /**
     * Starts the screen from the caller's activity with an explicit intent carrying no extras.
     */
    public static void launch(Activity act){
        act.startActivity(new Intent(act, MyArticleActivity.class));
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_my_article_list);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this)
                .setLineVisibility(View.GONE)
                .setStatusBarTrans(true)
                .setTitle("资讯");
    }

    @Override
    protected void initView() {
        mImgAdd = (ImageView)findViewById(R.id.img_add);
        mTabLayout = (SlidingTabLayout)findViewById(R.id.tab_layout);
        mTvDrafts = (TextView)findViewById(R.id.tv_drafts);
        mViewPager = (ViewPager)findViewById(R.id.view_pager);
    }

    @Override
    protected void initData() {
        fragments = new ArrayList<>();
        // Position 0 is the own-articles page and position 1 the favourites page, matching the
        // order of titles.
        fragments.add(MyArticleFragment.getInstance(false,1));
        fragments.add(new AllCollectFragment());
        // Attached only after the list is filled, so the first getCount call sees both pages.
        mViewPager.setAdapter(fragmentPagerAdapter);

        // Bound after setAdapter so the tab layout has pages and titles to read from the pager.
        mTabLayout.setViewPager(mViewPager);

    }

    @Override
    protected void setListener() {
        mImgAdd.setOnClickListener(this);
        mTvDrafts.setOnClickListener(this);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Hands the click to the GrowingIO agent, then lets the base class run its own click
        // handling before the screen-specific branches.
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // Matched by reference; clicks from any other view fall through with no action here.
        if(v == mImgAdd){
            BottomSelectDialog.showArticle(MyArticleActivity.this);
        }else if(v == mTvDrafts){
            DraftsActivity.launch(MyArticleActivity.this);
        }

    }

}
