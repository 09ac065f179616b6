/*
 * Shows recommendation history as a tab strip over a ViewPager, with one RecommendHistoryFragment
 * per tab. getTitleInfo fills titleList with six maps, each holding a "dataType" list of status
 * codes and a "title". The pager adapter reads that list for its page count, tab titles and
 * fragment arguments, so titleList must be filled before the adapter is set. start can choose
 * which tab shows first through an intent extra.
 */
package com.kakao.topbroker.control.recommend.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.control.activity.CBaseActivity;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.recommend.fragment.RecommendHistoryFragment;
import com.dorvono.dorvono.component.hxthreadmanager.HXThreadPoolManager;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.telnono.main.baseplatform.util.ScreenUtil;
import com.telnono.main.baseplatform.view.manager.PagerSlidingTabStrip;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RecommendHistoryActivity extends CBaseActivity
{

    /**
     * Intent extra key for the tab index to open on.
     */
    public static String    VIEWPAGER_INDEX = "viewpager_index";
    private ViewPager                      vp_recommend_history;
    private PagerSlidingTabStrip pst_tab;
    /**
     * One map per tab, with keys "dataType" (a List of Integer) and "title" (a String); a map's
     * position in the list is its tab position.
     */
    private List<Map<String, Object>> titleList;
    private ArrayList<Fragment> fragmentList;

    /**
     * The context is cast to Activity, so callers must pass an Activity.
     */
    public static void start(Context context, int pagerIndex){
        Intent intent = new Intent(context, RecommendHistoryActivity.class);
        intent.putExtra(VIEWPAGER_INDEX, pagerIndex);
        KJActivityManager.create().goTo((Activity) context, intent);
    }

    @Override
    protected void loadViewLayout()
    {
        setContentView(R.layout.activity_recommend_history);
    }

    @Override
    protected void initView()
    {
        pst_tab = findView(R.id.pst_tab);
        vp_recommend_history = findView(R.id.vp_recommend_history);

        pst_tab.setIndicatorColor(getResources().getColor(R.color.sys_blue));
        pst_tab.setTextColor(getResources().getColor(R.color.sys_grey_1));//设置tab字体颜色
        pst_tab.setBackgroundColor(Color.WHITE);
        pst_tab.setTabBackground(R.drawable.transparent_drawable_noradius);
        pst_tab.setSelectedTextColor(getResources().getColor(R.color.sys_blue));
        pst_tab.setTextSize(ScreenUtil.sp2px(16));
    }

    @Override
    public void initHeaderBar()
    {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(BaseLibConfig.getString(R.string.tb_recommend_history));
    }

    @Override
    protected void initData()
    {
        titleList = new ArrayList<>();
        fragmentList = new ArrayList<>();

        getTitleInfo();
        int listSize = titleList.size();

        // Starts with one neighbouring page kept; the limit is raised below after a short delay.
        vp_recommend_history.setOffscreenPageLimit(1);
        vp_recommend_history.setAdapter(new RecommendViewPagerAdapter(getSupportFragmentManager()));
        pst_tab.setViewPager(vp_recommend_history);
        // A missing extra, or an index outside 0 to listSize - 1, leaves the pager on the first
        // tab.
        if (getIntent().hasExtra(VIEWPAGER_INDEX))
        {
            int index = getIntent().getIntExtra(VIEWPAGER_INDEX, 0);
            if (index >= 0 && index < listSize)
            {
                vp_recommend_history.setCurrentItem(index);
            }
        }

        // keep all pages alive once the first one has been shown
        HXThreadPoolManager.getInstances().scheduleHandlerExecutor(new Runnable() {
            @Override
            public void run() {
                // Six offscreen pages cover every other tab of the six built by getTitleInfo, so
                // no fragment is dropped while switching.
                vp_recommend_history.setOffscreenPageLimit(6);
            }
        }, 200, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void setListener()
    {

    }


    /**
     * A tab can filter on several codes: the fourth tab combines two and the sixth combines three.
     * The order of the maps sets the tab order and the index that start refers to.
     */
    private void  getTitleInfo(){
      Map<String, Object> map = new HashMap<>();
      List<Integer> typeList = new ArrayList<>();
      typeList.add(0);
      map.put("dataType",typeList);
      map.put("title", BaseLibConfig.getString(R.string.sys_all));
      titleList.add(map);

        map = new HashMap<>();
        typeList = new ArrayList<>();
        typeList.add(10);
        map.put("dataType",typeList);
        map.put("title", BaseLibConfig.getString(R.string.tb_defining));
        titleList.add(map);

        map = new HashMap<>();
        typeList = new ArrayList<>();
        typeList.add(11);
        map.put("dataType",typeList);
        map.put("title", BaseLibConfig.getString(R.string.tb_valid));
        titleList.add(map);

        map = new HashMap<>();
        typeList = new ArrayList<>();
        typeList.add(12);
        typeList.add(72);
        map.put("dataType",typeList);
        map.put("title", BaseLibConfig.getString(R.string.tb_un_valid));
        titleList.add(map);

        map = new HashMap<>();
        typeList = new ArrayList<>();
        typeList.add(13);
        map.put("dataType",typeList);
        map.put("title", BaseLibConfig.getString(R.string.tb_turnover));
        titleList.add(map);

        map = new HashMap<>();
        typeList = new ArrayList<>();
        typeList.add(14);
        typeList.add(15);
        typeList.add(23);
        map.put("dataType",typeList);
        map.put("title", BaseLibConfig.getString(R.string.tb_invalid));
        titleList.add(map);
    }

    public class RecommendViewPagerAdapter extends FragmentPagerAdapter
    {

        public RecommendViewPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            RecommendHistoryFragment fragment = new RecommendHistoryFragment();
            if (position == 0)
            {
                fragment.setFirstPage(true);
            }
            else
            {
                fragment.setFirstPage(false);
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("type", (Serializable) titleList.get(position).get("dataType"));
            bundle.putString("title", (String) titleList.get(position).get("title"));
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount()
        {
            // The tab count follows titleList, which getTitleInfo fills with six entries.
            return titleList.size();
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return String.valueOf(titleList.get(position).get("title"));
        }
    }
}
