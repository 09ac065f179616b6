/*
 * Tabbed screen with one WechatRecordListFragment per type from
 * MicroStoreHouseType.getTypeBeanList(true). That list is loaded once into types and backs the
 * page count, each page's fragment and each tab title. The SlidingTabLayout is attached only after
 * the pager has its adapter.
 */
package com.kakao.topbroker.control.microstore.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.control.activity.CBaseActivity;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.microstore.MicroStoreHouseType;
import com.kakao.topbroker.control.microstore.fragment.WechatRecordListFragment;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.tablayout.SlidingTabLayout;

import java.util.List;

/**
 * @Description 微信分享记录：每种分享类型一页 WechatRecordListFragment
 */
public class WechatRecordListActivity extends CBaseActivity {
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<MicroStoreHouseType> types;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, WechatRecordListActivity.class));
    }

    /**
     * 从推送等非 Activity 的上下文打开
     */
    public static void launchWithContext(Context context) {
        Intent intent = new Intent(context, WechatRecordListActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK; without it the start fails with an exception.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_wechat_record_list);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this).setTitle(R.string.title_wechat_record_list).setLineVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
    }

    @Override
    protected void initData() {
        // types must be assigned before the adapter is set, because getCount, getItem and
        // getPageTitle all read it.
        types = MicroStoreHouseType.getTypeBeanList(true);
        // FragmentPagerAdapter keeps fragments it has created in the fragment manager. getItem
        // runs only when a page's fragment does not exist yet, so the fragments persist while
        // swiping.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // Each fragment receives only the type's int value, so the list order decides
                // which type sits on which tab.
                return WechatRecordListFragment.getInstance(types.get(i).getValue());
            }

            @Override
            public int getCount() {
                return types.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return types.get(position).getName();
            }
        });
        // Called after setAdapter, so the tab layout can read the page count and titles from the
        // pager.
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    protected void setListener() {
    }
}
