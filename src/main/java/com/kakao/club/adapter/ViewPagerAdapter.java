/*
 * Serves a fixed list of caller-built views as ViewPager pages, with the page count following the
 * list size. A page's view is added to the pager when it is instantiated and removed when it is
 * destroyed. The view itself is the page key, so isViewFromObject is a plain identity check.
 */
package com.kakao.club.adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * ViewPager适配器
 */

public class ViewPagerAdapter extends PagerAdapter{
    private List<View> pageViews;//显示的视图

    public ViewPagerAdapter(List<View> views){
        this.pageViews = views;
    }

    // 第一个参数是当前视图,即ViewPager,第二个参数函数返回的View对象
    @Override
    public Object instantiateItem(View container, int position)
    {
        ((ViewPager)container).addView(pageViews.get(position));
        // Returning the view itself as the key is what makes the identity check in
        // isViewFromObject match.
        return pageViews.get(position);
    }

    //指定要显示的页数
    @Override
    public int getCount(){
        return pageViews.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The base class returns POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild
        // pages that already exist after the list changes.
        return super.getItemPosition(object);
    }

    //判断由Instantiate返回的对象是否要和View视图绑定
    @Override
    public boolean isViewFromObject(View view, Object object){
        return view == object;
    }

    //从ViewPager中销毁视图
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView(pageViews.get(position));
    }
}
