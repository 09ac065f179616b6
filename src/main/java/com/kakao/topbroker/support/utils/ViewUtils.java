/*
 * Measures where a view sits relative to a view group by subtracting their window coordinates, so
 * both must be in the same window for the offset to mean anything.
 */
package com.kakao.topbroker.support.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
	/**
	 * view在ViewGroup里面的Top值,如果view等于viewGroup,则返回0
	 */
	public static int getViewTopInViewGroup(ViewGroup viewGroup,View view){
		int[] groupTopLoction = new int[2];
		viewGroup.getLocationInWindow(groupTopLoction);
		int[] viewTopLocation = new int[2];
		view.getLocationInWindow(viewTopLocation);
		// Index 1 is y. A view above the group gives a negative value, and the view need not be a
		// child of the group.
		return viewTopLocation[1] - groupTopLoction[1];
	}

	/**
	 * view在ViewGroup里面的Left值,如果view等于viewGroup,则返回0
	 */
	public static int getViewLeftInViewGroup(ViewGroup viewGroup,View view){
		int[] groupTopLoction = new int[2];
		viewGroup.getLocationInWindow(groupTopLoction);
		int[] viewTopLocation = new int[2];
		view.getLocationInWindow(viewTopLocation);
		return viewTopLocation[0] - groupTopLoction[0];
	}
}
