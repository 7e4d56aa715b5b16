// Stand-in for com.scwang.smart.refresh.header.MaterialHeader (refresh-header-material, not served
// for AndroidX): a pull-to-refresh header for the served SmartRefreshLayout kernel, built on its
// SimpleComponent, showing androidx's circular progress spinner.
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class MaterialHeader extends SimpleComponent implements RefreshHeader {

    private final CircularProgressDrawable progress;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mSpinnerStyle = SpinnerStyle.Translate;
        progress = new CircularProgressDrawable(context);
        progress.setStyle(CircularProgressDrawable.DEFAULT);
        progress.setArrowEnabled(true);
        ImageView spinner = new ImageView(context);
        spinner.setImageDrawable(progress);
        // The spinner has no size of its own: 40dp, with room around it.
        int size = Math.round(40 * getResources().getDisplayMetrics().density);
        setPadding(0, size / 4, 0, size / 4);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(CENTER_IN_PARENT);
        addView(spinner, params);
    }

    public MaterialHeader setColorSchemeColors(int... colors) {
        progress.setColorSchemeColors(colors);
        return this;
    }

    /** While pulled, the arc grows with the pull and turns. */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (isDragging) {
            float pulled = Math.min(1f, percent);
            progress.setArrowScale(pulled);
            progress.setStartEndTrim(0f, 0.8f * pulled);
            progress.setProgressRotation(0.5f * percent);
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        progress.setArrowEnabled(false);
        progress.start();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        progress.stop();
        progress.setArrowEnabled(true);
        return 0;
    }
}
