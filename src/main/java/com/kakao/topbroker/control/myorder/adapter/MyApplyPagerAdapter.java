/*
 * Feeds a tab pager with one page per title. Each page is a new FragmentMyAllApply whose "strType"
 * argument is its tab index as text, and only page 0 is flagged as the first page. The titles come
 * from string resources in a fixed order.
 */
package com.kakao.topbroker.control.myorder.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.kakao.topbroker.R;
import com.kakao.topbroker.control.myorder.fragment.FragmentMyAllApply;
import com.dorvono.dorvono.config.BaseLibConfig;

public class MyApplyPagerAdapter extends FragmentPagerAdapter {
    /**
     * Tab titles in display order; the array length sets the page count, and each index becomes
     * the strType of the page under that title.
     */
    String[] title = {  BaseLibConfig.getString(R.string.sys_all), BaseLibConfig.getString(R.string.tb_look), BaseLibConfig.getString(R.string.tb_visit)
            ,BaseLibConfig.getString(R.string.tb_pledge), BaseLibConfig.getString(R.string.tb_buy), BaseLibConfig.getString(R.string.tb_deal), BaseLibConfig.getString(R.string.tb_belong)};


    public MyApplyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        FragmentMyAllApply fragment;
        fragment = new FragmentMyAllApply();
        // Only the leftmost tab is marked as the first page.
        if (i == 0) {
            fragment.setFirstPage(true);
        } else {
            fragment.setFirstPage(false);
        }
        Bundle bundle = new Bundle();
        // The index is passed as a string, so tab 3 receives "3".
        bundle.putString("strType", i + "");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return title.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is looked up by the same index that getItem uses, which keeps each label and
        // page type paired.
        return title[position];
    }
}
