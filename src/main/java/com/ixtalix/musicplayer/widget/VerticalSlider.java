package com.ixtalix.musicplayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.material.slider.LabelFormatter;
import com.google.android.material.slider.Slider;

/**
 * A material Slider standing upright: valueFrom at the bottom, valueTo at the top. It measures,
 * draws and takes touches in the slider's own sideways frame, turned by a quarter.
 */
public class VerticalSlider extends Slider {

    public VerticalSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The value bubble and the halo are placed by the sideways frame, so they stay off.
        setLabelBehavior(LabelFormatter.LABEL_GONE);
        setHaloRadius(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MotionEvent sideways = MotionEvent.obtain(event);
        sideways.setLocation(getHeight() - event.getY(), event.getX());
        boolean handled = super.onTouchEvent(sideways);
        sideways.recycle();
        return handled;
    }
}
