/*
 * Lists wallet income and expense entries in three swipeable tabs and shows the income and expense
 * totals above them. initData builds one InOutFragment per tab: a null type for all entries, "1"
 * for income and "2" for expense. It pairs each with a title, hands both lists to a
 * FragmentPagerAdapter and ties the tab strip to the pager. It then loads the totals from
 * walletTotal. setListener watches the collapsing app bar and lets every fragment pull-to-refresh
 * only while the bar is fully expanded.
 */
package com.kakao.finance.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.google.android.material.appbar.AppBarLayout;
import com.kakao.finance.fragment.InOutFragment;
import com.kakao.finance.http.FinanceApiImpl;
import com.kakao.finance.vo.WalletTotal;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.kakao.topbroker.support.view.DINMediumTextView;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.tablayout.SlidingTabLayout;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.List;

public class InOutListActivity extends CBaseActivity{
    private AppBarLayout mAppBar;
    private CoordinatorLayout mCoordinatorLayout;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private DINMediumTextView mTvIn;
    private DINMediumTextView mTvOut;

    /**
     * fragments and titles are parallel lists indexed by page position. Both must be filled in the
     * same order before the adapter is set.
     */
    private List<InOutFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * This holds the last state pushed to the fragments. It starts false, so the first callback
     * with the bar expanded turns refresh on.
     */
    private boolean canPullRefresh;

    public static void launch(Activity activity){
        activity.startActivity(new Intent(activity, InOutListActivity.class));
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this)
                .setTitle("明细")
                .setBackgroundColor(getResources().getColor(R.color.main_background_color))
                .setLineVisibility(View.GONE)
                .setStatusBarTrans(true);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_in_out);
    }

    @Override
    protected void initView() {
        mAppBar = findViewById(R.id.app_bar);
        mCoordinatorLayout = findViewById(R.id.coordinator_layout);
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        mTvIn = findViewById(R.id.tv_in);
        mTvOut = findViewById(R.id.tv_out);
    }

    @Override
    protected void initData() {
        // The null type is the "all" tab. The order here must match the titles added below.
        fragments.add(InOutFragment.getInstance(null));
        fragments.add(InOutFragment.getInstance("1"));
        fragments.add(InOutFragment.getInstance("2"));
        titles.add("全部");
        titles.add("收入");
        titles.add("支出");
        // The adapter is set only after the lists are filled, because getCount and getPageTitle
        // read them directly.
        mViewPager.setAdapter(fragmentPagerAdapter);
        mTabLayout.setViewPager(mViewPager);

        // These are placeholders until the totals arrive. They stay if the response has no data.
        mTvIn.setText("0.00");
        mTvOut.setText("0.00");

        getData();
    }

    @Override
    protected void setListener() {
        mAppBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) -> {
            // The AppBarLayout offset is 0 when fully expanded and negative as it collapses, so
            // refresh is allowed only at 0.
            boolean canRefresh = i >= 0;
            // The fragments are notified only when the state flips, not on every pixel of
            // scrolling.
            if (canRefresh != canPullRefresh){
                canPullRefresh = canRefresh;
                setCanPullRefresh(canPullRefresh);
            }
        });
    }

    private void setCanPullRefresh(boolean canRefresh){
        for (InOutFragment fragment : fragments) {
            fragment.setCanRefresh(canRefresh);
        }
    }

    /**
     * getItem returns the very instances held in fragments, which lets setCanPullRefresh reach the
     * pages the pager shows.
     */
    private FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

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
            return titles.get(position);
        }
    };

    private void getData(){
        BaseBrokerApiManager.getInstance().create(FinanceApiImpl.class).walletTotal()
                .compose(Transform.applyCommonTransform())
                .compose(bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<WalletTotal>(){
                    @Override
                    public void onNext(KKHttpResult<WalletTotal> result) {
                        if (result == null || result.getData() == null)
                            return;
                        WalletTotal data = result.getData();
                        // Each total is printed with two decimals. For example, a value of 1200
                        // shows as "1200.00".
                        mTvIn.setText(String.format("%.2f",CooperationUtils.getDouble(data.getIncomeTotal(), 3)));
                        mTvOut.setText(String.format("%.2f", CooperationUtils.getDouble(data.getPayTotal(), 3)));
                    }
                });
    }

}
