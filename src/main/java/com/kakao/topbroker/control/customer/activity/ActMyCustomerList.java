/*
 * Hosts the broker's customer lists as tabs in a pager, and shows an add-customer menu item only
 * on the first tab. initData picks the tab set from the user's kber status. If it parses to 1
 * there are three tabs (own customers, kber customers, visitors); otherwise there are two.
 * pageTitle and fragments are filled in the same order, and the pager adapter reads both by
 * position. startVisit and startKber put an extra that preselects the visitor or kber tab.
 * Fragments report search mode through searchChangeState, which hides the header and locks paging
 * while a search is active. launch hands the intent to a page-right check instead of starting the
 * activity itself.
 */
package com.kakao.topbroker.control.customer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.common.control.activity.CBaseActivity;
import com.common.rightmanage.PageName;
import com.common.rightmanage.parsexml.SAXOperateXmlRight;
import com.common.support.utils.AbUserCenter;
import com.google.android.material.tabs.TabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.customer.fragment.BaseCustomerFragment;
import com.kakao.topbroker.control.customer.fragment.CustomerListFragment;
import com.kakao.topbroker.control.customer.fragment.VisitCustomerListFragment;
import com.kakao.topbroker.widget.NotScrollViewPager;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;

import java.util.ArrayList;
import java.util.List;

public class ActMyCustomerList extends CBaseActivity implements BaseCustomerFragment.SearchListener {

    /**
     * 选择类型->到访
     */
    private static final int SELECT_VISIT = 1;
    /**
     * Preselects the kber customer tab; a missing extra reads as 0, which selects nothing.
     */
    private static final int SELECT_KBER = 2;
    private static final String SELECT_TYPE = "selectType";

    private TabLayout tabLayout;
    private NotScrollViewPager mViewPager;
    private RelativeLayout mRlHeader;

    // use for select
    private int listType = 0;
    /**
     * pageTitle and fragments are parallel: the title at index i belongs to fragment i, so both
     * must always grow together.
     */
    private List<String> pageTitle = new ArrayList<>();

    private List<BaseCustomerFragment> fragments = new ArrayList<>();
    /**
     * fragmentKberCustomerList stays null for users who are not kber; the SELECT_KBER branch in
     * initData relies on that null check.
     */
    private CustomerListFragment fragmentMyCustomerList;
    private CustomerListFragment fragmentKberCustomerList;
    private VisitCustomerListFragment visitCustomerListFragment;

    /**
     * isHide is true when the add menu item must be hidden; it is applied in onPrepareOptionsMenu.
     */
    private boolean isHide = false;

    /**
     * The adapter reads the lists live by position, so a pageTitle shorter than fragments would
     * throw in getPageTitle.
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
            return pageTitle.get(position);
        }
    };

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ActMyCustomerList.class);
        SAXOperateXmlRight.checkPageRight(activity, PageName.MY_CUSTOMER.getValue(), intent);
    }

    public static void startVisit(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ActMyCustomerList.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(SELECT_TYPE, SELECT_VISIT);
        context.startActivity(intent);
    }

    public static void startKber(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ActMyCustomerList.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(SELECT_TYPE, SELECT_KBER);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_mycustomerlist);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setMenuLayout(R.menu.menu_header_customlist).setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            @Instrumented
            public boolean onMenuItemClick(MenuItem item) {
                // The VdsAgent calls wrap the click for GrowingIO instrumentation and do not
                // change the handling.
                VdsAgent.onMenuItemClick(this, item);
                if (item.getItemId() == R.id.action_add) {
                    ActAddCustomer.startAddCustomerAct(ActMyCustomerList.this);

                }
                VdsAgent.handleClickResult(new Boolean(true));
                // Returning true marks every menu click as consumed, including ids other than
                // action_add.
                return true;
            }
        }).setStatusBarTrans(true).setLineVisibility(View.GONE).setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    protected void initView() {
        tabLayout = (TabLayout) findView(R.id.tab_layout);
        mViewPager = (NotScrollViewPager) findView(R.id.mViewPager);
        mRlHeader = (RelativeLayout) findViewById(R.id.rl_header);
    }

    @Override
    protected void setListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only the first tab (own customers) keeps the add item visible; every other tab
                // hides it.
                if (tabLayout.getTabAt(0) == tab) {
                    updateOptionsMenu(false);

                } else {
                    updateOptionsMenu(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_add).setVisible(!isHide);
        return super.onPrepareOptionsMenu(menu);
    }

    private void updateOptionsMenu(boolean isHide) {
        this.isHide = isHide;
        // Invalidating the menu makes the framework call onPrepareOptionsMenu again, which applies
        // the new isHide.
        supportInvalidateOptionsMenu();
    }

    @Override
    protected void initData() {

        boolean isKber = false;
        try {
            // A missing user or a status that is null or non-numeric throws and is swallowed,
            // leaving isKber false, so the two-tab layout is used.
            isKber = Integer.parseInt(AbUserCenter.getUser().getKberStatus()) == 1 ? true : false;
        } catch (Exception e) {

        }


        if (isKber) {

            pageTitle.add(getString(R.string.tb_my_customer_title));
            pageTitle.add(getString(R.string.tb_kber_customer));
            pageTitle.add(getString(R.string.shareVisitor));

            fragmentMyCustomerList = CustomerListFragment.newInstance("1");
            fragmentKberCustomerList = CustomerListFragment.newInstance("2");
            visitCustomerListFragment = VisitCustomerListFragment.newInstance();

            fragmentMyCustomerList.setSearchListener(this);
            fragmentKberCustomerList.setSearchListener(this);
            visitCustomerListFragment.setSearchListener(this);

            fragments.add(fragmentMyCustomerList);
            fragments.add(fragmentKberCustomerList);
            fragments.add(visitCustomerListFragment);

        } else {

            pageTitle.add(getString(R.string.tb_my_customer_title));
            pageTitle.add(getString(R.string.shareVisitor));

            fragmentMyCustomerList = CustomerListFragment.newInstance("1");
            visitCustomerListFragment = VisitCustomerListFragment.newInstance();

            fragmentMyCustomerList.setSearchListener(this);
            visitCustomerListFragment.setSearchListener(this);

            fragments.add(fragmentMyCustomerList);
            fragments.add(visitCustomerListFragment);


        }

        // Paging starts enabled; searchChangeState turns it off while a fragment is searching.
        mViewPager.setCanScroll(true);
        mViewPager.setAdapter(fragmentPagerAdapter);
        // Tabs are created from the adapter's page titles, so the lists must be filled before this
        // call.
        tabLayout.setupWithViewPager(mViewPager);


        // 指定跳转之后选中具体条目
        listType = getIntent().getIntExtra(SELECT_TYPE, 0);
        // The visitor fragment is always created, but the kber one can be null. SELECT_KBER for a
        // user who is not kber therefore falls through, and the first tab stays selected with the
        // add item visible.
        if (listType == SELECT_VISIT && visitCustomerListFragment != null) {
            // The target tab is never the first one, so the add item is hidden explicitly.
            updateOptionsMenu(true);
            int index=fragments.indexOf(visitCustomerListFragment);
            // The bounds check keeps getTabAt from returning null when indexOf finds nothing (-1).
            if(index>=0&&index<tabLayout.getTabCount()) {
                tabLayout.getTabAt(index).select();
            }
            mViewPager.setCurrentItem(index);

        }else if(listType == SELECT_KBER && fragmentKberCustomerList!= null){
            updateOptionsMenu(true);
            int index=fragments.indexOf(fragmentKberCustomerList);
            if(index>=0&&index<tabLayout.getTabCount()) {
                tabLayout.getTabAt(index).select();
            }
            mViewPager.setCurrentItem(index);
        }
    }

    @Override
    public void searchChangeState(boolean searchState) {
        // While searching, the header is removed and swiping between tabs is disabled; leaving
        // search restores both.
        mRlHeader.setVisibility(searchState ? View.GONE : View.VISIBLE);
        mViewPager.setCanScroll(!searchState);
    }

    @Override
    public Boolean isNeedRightScrollFinish() {
        return false;
    }
}
