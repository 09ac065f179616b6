/*
 * Pages through a fixed list of prebuilt views: each view is added to the container when shown and
 * removed when destroyed. The view itself serves as the page key, which isViewFromObject matches
 * by identity.
 */
package com.common.support.view.inputview;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class EmoticonViewPager extends PagerAdapter {
	
	private List<View>  pageViews;
	
	public EmoticonViewPager(List<View> pageVies){
		this.pageViews = pageVies;
	}
	
	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pageViews.get(position));
		return pageViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(pageViews.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (object);
	}
}
