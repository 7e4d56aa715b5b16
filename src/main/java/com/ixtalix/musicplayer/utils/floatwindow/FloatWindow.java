package com.ixtalix.musicplayer.utils.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * One floating window over other apps (a WindowManager overlay), built with with(context), shown
 * with get().show() and removed with destroy(). The window is a system overlay, so it always stays
 * over the desktop (setDesktopShow(true)), and it is dragged freely and stays where it is released
 * (setMoveType(2), "active"): the only values the app asks for.
 */
public class FloatWindow {
    private static FloatWindow sWindow;

    /** The window built last, or null when there is none. */
    public static FloatWindow get() {
        return sWindow;
    }

    public static void destroy() {
        FloatWindow window = sWindow;
        sWindow = null;
        if (window != null) {
            window.dismiss();
        }
    }

    public static B with(Context context) {
        return new B(context);
    }

    private final B mB;
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private final DragLayout mLayout;
    private boolean mShowing;

    private FloatWindow(B b) {
        mB = b;
        mWindowManager = (WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE);
        mParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // Hardware acceleration is not inherited by added windows, and a TextureView needs it.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        mParams.format = PixelFormat.RGBA_8888;
        mParams.gravity = Gravity.TOP | Gravity.START;
        mParams.width = b.width;
        mParams.height = b.height;
        mParams.x = b.x;
        mParams.y = b.y;
        mLayout = new DragLayout(b.context);
        mLayout.addView(b.view, new FrameLayout.LayoutParams(b.width, b.height));
    }

    public boolean isShowing() {
        return mShowing;
    }

    public View getView() {
        return mB.view;
    }

    public int getX() {
        return mParams.x;
    }

    public int getY() {
        return mParams.y;
    }

    public void updateX(int x) {
        mParams.x = x;
        update();
    }

    public void updateY(int y) {
        mParams.y = y;
        update();
    }

    private void update() {
        if (mShowing) {
            mWindowManager.updateViewLayout(mLayout, mParams);
        }
    }

    /** Adds the window; the permission listener hears whether that was allowed. */
    public void show() {
        if (mShowing) {
            return;
        }
        try {
            mWindowManager.addView(mLayout, mParams);
        } catch (RuntimeException e) {
            // BadTokenException or SecurityException: no permission to draw over other apps.
            if (mB.permissionListener != null) {
                mB.permissionListener.onFail();
            }
            return;
        }
        mShowing = true;
        if (mB.viewStateListener != null) {
            mB.viewStateListener.onShow();
        }
        if (mB.permissionListener != null) {
            mB.permissionListener.onSuccess();
        }
    }

    private void dismiss() {
        if (mShowing) {
            mWindowManager.removeView(mLayout);
            mShowing = false;
        }
        if (mB.viewStateListener != null) {
            mB.viewStateListener.onDismiss();
        }
    }

    /**
     * Holds the app's view and moves the window with a drag. A touch that does not move past the
     * touch slop is left to the view and its buttons, so their clicks still work.
     */
    private class DragLayout extends FrameLayout {
        private final int mSlop;
        private float mDownX, mDownY;
        private int mStartX, mStartY;
        private boolean mDragging;

        DragLayout(Context context) {
            super(context);
            mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return drag(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            drag(ev);
            return true;
        }

        private boolean drag(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mStartX = mParams.x;
                mStartY = mParams.y;
                mDragging = false;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float dx = ev.getRawX() - mDownX, dy = ev.getRawY() - mDownY;
                mDragging |= Math.hypot(dx, dy) > mSlop;
                if (mDragging) {
                    mParams.x = mStartX + (int) dx;
                    mParams.y = mStartY + (int) dy;
                    update();
                    if (mB.viewStateListener != null) {
                        mB.viewStateListener.onPositionUpdate(mParams.x, mParams.y);
                    }
                }
            }
            return mDragging;
        }
    }

    /** Builder; build() replaces any window that exists. */
    public static class B {
        private final Context context;
        private View view;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT, height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int x, y;
        private ViewStateListener viewStateListener;
        private PermissionListener permissionListener;

        private B(Context context) {
            this.context = context;
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setWidth(int width) {
            this.width = width;
            return this;
        }

        public B setHeight(int height) {
            this.height = height;
            return this;
        }

        public B setX(int x) {
            this.x = x;
            return this;
        }

        public B setY(int y) {
            this.y = y;
            return this;
        }

        /** Always true here: see the class comment. */
        public B setDesktopShow(boolean desktopShow) {
            return this;
        }

        /** Always the free drag (2): see the class comment. */
        public B setMoveType(int moveType) {
            return this;
        }

        public B setViewStateListener(ViewStateListener listener) {
            this.viewStateListener = listener;
            return this;
        }

        public B setPermissionListener(PermissionListener listener) {
            this.permissionListener = listener;
            return this;
        }

        public void build() {
            destroy();
            sWindow = new FloatWindow(this);
        }
    }
}
