/*
 * Draws a gray track and an orange arc in proportion to progress, with the percentage in the
 * middle, and turns touches into a value. onTouchEvent maps each down and move point to a value
 * through valueAt, clamps it with setProgress and reports it with onChange. It reports onChangeEnd
 * when the finger lifts or the gesture is cancelled. minValue, maxValue and progress are shared by
 * drawing and touch handling.
 */
package com.ixtalix.musicplayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * A round knob for a strength of 0..1000. Its arc opens at the bottom and runs clockwise over
 * three quarters of a turn; turning a finger around the centre sets the value.
 */
public class CirqueProgressControlView extends View {

    /**
     * Canvas angles run clockwise from three o'clock, so 135 is lower left and 135 plus 270 ends
     * at 45, lower right, leaving a 90-degree gap at the bottom.
     */
    public static final float START_ANGLE = 135f;
    public static final float SWEEP_ANGLE = 270f;

    public int minValue = 0;
    public int maxValue = 1000;
    public int progress = 0;
    public OnCirqueProgressChangeListener listener;

    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcRect = new RectF();

    public interface OnCirqueProgressChangeListener {
        void onChange(int minValue, int maxValue, int currentValue);

        void onChangeEnd(int minValue, int maxValue, int currentValue);
    }

    public CirqueProgressControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = ConvertUtils.dp2px(6);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.system_gray));
        // Copies stroke width, style and round caps from the track so both arcs line up; only the
        // colour differs.
        progressPaint.set(trackPaint);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.main_orange));
        textPaint.setColor(ContextCompat.getColor(context, R.color.white));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(ConvertUtils.sp2px(14));
    }

    public void setProgress(int progress) {
        // Clamped to minValue..maxValue, so the sweep and the percentage never go past the track.
        this.progress = Math.max(minValue, Math.min(maxValue, progress));
        invalidate();
    }

    public void setOnCirqueProgressChangeListener(OnCirqueProgressChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = ConvertUtils.dp2px(96);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = trackPaint.getStrokeWidth();
        // Inset by a full stroke so the round caps stay inside the view; a 96 dp view with a 6 dp
        // stroke gets a 42 dp radius.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // A progress of 250 in 0..1000 sweeps 67.5 degrees and shows 25%.
        float sweep = SWEEP_ANGLE * (progress - minValue) / (maxValue - minValue);
        canvas.drawArc(arcRect, START_ANGLE, sweep, false, progressPaint);
        int percent = Math.round(100f * (progress - minValue) / (maxValue - minValue));
        // ascent is negative, so subtracting half of descent plus ascent puts the middle of the
        // text on cy.
        canvas.drawText(percent + "%", cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps scrolling parents from taking the gesture, then falls through to the move
                // case so the first touch point also sets the value.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                setProgress(valueAt(event.getX(), event.getY()));
                if (listener != null) {
                    listener.onChange(minValue, maxValue, progress);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onChangeEnd(minValue, maxValue, progress);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The value under a touch point; in the gap at the bottom it keeps to the nearer end of the
     * present value, so a finger passing the gap does not jump across.
     */
    public int valueAt(float x, float y) {
        // atan2, with screen y pointing down, gives -180..180 degrees, measured clockwise from
        // three o'clock.
        double degrees = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        // Shifts to degrees past the start of the arc, in 0..360; a touch straight up gives -90,
        // so (-90 - 135 + 720) % 360 = 135, which maps to 500 of 0..1000.
        double along = (degrees - START_ANGLE + 720) % 360;
        if (along > SWEEP_ANGLE) {
            // A touch straight down gives along 315, which is in the gap; with progress above 500
            // it stays at maxValue, otherwise at minValue.
            return progress > (minValue + maxValue) / 2 ? maxValue : minValue;
        }
        return (int) Math.round(minValue + along / SWEEP_ANGLE * (maxValue - minValue));
    }
}
