/* Stand-in for the DashedCircularProgress library: a layout that animates its value and reports each step. */
package com.github.glomadrian.dashedcircularprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

public class DashedCircularProgress extends FrameLayout {

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    private final ValueAnimator animator = new ValueAnimator();
    private OnValueChangeListener listener;
    private float value;

    public DashedCircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.addUpdateListener(animation -> listener.onValueChange(value = (Float) animation.getAnimatedValue()));
    }

    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public void setValue(float newValue) {
        animator.cancel();
        animator.setFloatValues(value, newValue);
        animator.start();
    }

    /** Sets the value back to 0 without animation. */
    public void a() {
        animator.cancel();
        value = 0;
    }
}
