package com.kakao.club.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class HackyViewPager extends ViewPager{
    public HackyViewPager(Context context, AttributeSet attrs) {
        super( context, attrs );
    }

    public HackyViewPager( Context context ){
        super( context );
    }

    /**
     * Swallows the pointer index exceptions the ViewPager may throw while
     * intercepting touch events and reports the event as not intercepted.
     */
    @Override
    public boolean onInterceptTouchEvent( MotionEvent event ){
        try {
            return super.onInterceptTouchEvent( event );
        } catch (ArrayIndexOutOfBoundsException e) {
            // Both exception types fall through to false, so a failed intercept leaves the event
            // with the child views rather than the pager.
            e.printStackTrace();
        } catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        return false;
    }


}
