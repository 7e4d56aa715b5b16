package com.ixtalix.musicplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Paging by swipe is off until setScrollable(true).
 */
public class NoSlidingViewPager extends ViewPager {

    public boolean slide = false;

    public NoSlidingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean slide) {
        this.slide = slide;
    }

    /**
     * With slide false, touches are neither intercepted nor consumed, so children still receive
     * them. With slide true, the pager handles them as a ViewPager does.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return slide && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slide && super.onTouchEvent(ev);
    }

}
