// Stand-in for com.scwang.smart.refresh.horizontal.SmartRefreshHorizontal (not served for
// AndroidX): the served SmartRefreshLayout kernel with its settings (over-scroll drag, drag rate,
// max drag rates, rebound), pulling its content sideways instead of up and down. A sideways drag
// that no view under the finger can scroll moves the content, which springs back on release.
package com.scwang.smart.refresh.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;

public class SmartRefreshHorizontal extends SmartRefreshLayout {

    private float downX, downY, lastX;
    private boolean draggingSideways;

    public SmartRefreshHorizontal(Context context) {
        this(context, null);
    }

    public SmartRefreshHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The kernel's own pulls run up and down: telling it the content can always scroll keeps
        // them from starting.
        setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                return false;
            }

            @Override
            public boolean canLoadMore(View content) {
                return false;
            }
        });
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int nestedScrollAxes) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        View content = mRefreshContent == null ? null : mRefreshContent.getView();
        if (content == null || !mEnableOverScrollDrag || !isEnabled()) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = e.getY();
                draggingSideways = false;
                content.animate().cancel();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - downX;
                if (!draggingSideways && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(e.getY() - downY)
                        && !canScroll(content, downX - content.getLeft() - content.getTranslationX(),
                        downY - content.getTop(), dx > 0 ? -1 : 1)) {
                    draggingSideways = true;
                    lastX = e.getX();
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (draggingSideways) {
                    float limit = (content.getTranslationX() >= 0 ? mHeaderMaxDragRate : mFooterMaxDragRate) * mHeaderHeight;
                    float x = content.getTranslationX() + (e.getX() - lastX) * mDragRate;
                    content.setTranslationX(Math.max(-limit, Math.min(limit, x)));
                    lastX = e.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggingSideways) {
                    draggingSideways = false;
                    content.animate().translationX(0).setDuration(mReboundDuration)
                            .setInterpolator(mReboundInterpolator).start();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    /** Whether the view at (x, y), or one inside it under that point, can scroll that way. */
    private static boolean canScroll(View view, float x, float y, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollHorizontally(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, cx, cy, direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
