/*
 * Sets the image's alpha to 128 while the view is pressed and to 255 otherwise; the background is
 * left untouched.
 */
package com.ixtalix.musicplayer.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button that dims while pressed.
 */
public class PressImageButton extends AppCompatImageView {

    public PressImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs on every drawable state change, so releasing the press restores full opacity.
        setImageAlpha(isPressed() ? 128 : 255);
    }
}
