// Stand-in for com.contrarywind.view.WheelView of Android-PickerView (not served on Maven
// Central): a vertical wheel of text rows, the middle row is the chosen one. Drag or fling it; it
// settles on a whole row and then reports the row.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;

public class WheelView extends View {

    /**
     * The library declares this listener as com.contrarywind.listener.OnItemSelectedListener
     * rather than nesting it in WheelView, so code written against this stub names a different
     * type.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * This stub always shows five rows, sizes itself from that count and offers no
     * setItemsVisibleCount; the library's WheelView lets callers set how many items are visible.
     */
    private static final int VISIBLE_ROWS = 5;

    private ArrayWheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic = true;
    private boolean alphaGradient;
    private int textColorCenter = Color.BLACK;
    private int textColorOut = Color.GRAY;
    private float lineSpacingMultiplier = 1.6f;
    /** Scroll position in rows: 2.0 puts row 2 in the middle. */
    private float position;
    private int reported = -1;
    private float lastY;
    private boolean snapping;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                getResources().getDisplayMetrics()));
        dividerPaint.setColor(Color.LTGRAY);
        scroller = new OverScroller(context);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        textColorOut = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        requestLayout();
    }

    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        position = index;
        reported = index;
        invalidate();
    }

    public int getCurrentItem() {
        return rowAt(Math.round(position));
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** The list row for a wheel row: wrapped when cyclic, else clamped; -1 when empty. */
    private int rowAt(int row) {
        int n = count();
        if (n == 0) {
            return -1;
        }
        return cyclic ? ((row % n) + n) % n : Math.max(0, Math.min(n - 1, row));
    }

    private float rowHeight() {
        return textPaint.getTextSize() * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (textPaint.getTextSize() * 4);
        int height = (int) (rowHeight() * VISIBLE_ROWS);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        float rowHeight = rowHeight();
        canvas.drawLine(0, middle - rowHeight / 2, getWidth(), middle - rowHeight / 2, dividerPaint);
        canvas.drawLine(0, middle + rowHeight / 2, getWidth(), middle + rowHeight / 2, dividerPaint);
        int n = count();
        int reach = VISIBLE_ROWS / 2 + 1;
        int first = (int) Math.floor(position);
        for (int row = first - reach; row <= first + reach; row++) {
            if (n == 0 || (!cyclic && (row < 0 || row >= n))) {
                continue;
            }
            float away = row - position;
            textPaint.setColor(Math.abs(away) < 0.5f ? textColorCenter : textColorOut);
            if (alphaGradient) {
                textPaint.setAlpha((int) (255 * Math.max(0f, 1f - Math.abs(away) / reach)));
            }
            float baseline = middle + away * rowHeight - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(adapter.getItem(rowAt(row))), getWidth() / 2f, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                snapping = false;
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                position = keepInRange(position - (event.getY() - lastY) / rowHeight());
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ViewConfiguration configuration = ViewConfiguration.get(getContext());
                velocityTracker.computeCurrentVelocity(1000, configuration.getScaledMaximumFlingVelocity());
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > configuration.getScaledMinimumFlingVelocity()) {
                    int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                    int max = cyclic ? Integer.MAX_VALUE / 2 : (int) ((count() - 1) * rowHeight());
                    scroller.fling(0, (int) (position * rowHeight()), 0, (int) -velocity, 0, 0, min, max);
                    postInvalidateOnAnimation();
                } else {
                    settle();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private float keepInRange(float value) {
        return cyclic ? value : Math.max(0, Math.min(count() - 1, value));
    }

    /** Glides to the nearest whole row, or reports the row when already on one. */
    private void settle() {
        int target = cyclic ? Math.round(position) : rowAt(Math.round(position));
        int from = (int) (position * rowHeight());
        int to = (int) (target * rowHeight());
        if (from == to) {
            position = rowAt(target);
            invalidate();
            int row = getCurrentItem();
            if (row != reported) {
                reported = row;
                if (listener != null) {
                    // This stub calls the listener at once, and only when the row differs from the
                    // last one set or reported; the library's WheelView posts onItemSelected to
                    // run after a short delay once scrolling ends.
                    listener.onItemSelected(row);
                }
            }
            return;
        }
        snapping = true;
        scroller.startScroll(0, from, 0, to - from, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        position = keepInRange(scroller.getCurrY() / rowHeight());
        if (scroller.isFinished()) {
            if (snapping) {
                position = Math.round(position);
                snapping = false;
            }
            settle();
        }
        postInvalidateOnAnimation();
    }
}
