/*
 * Draws a breathing dot: a solid center disc with a larger disc of the same color whose alpha
 * swings between 0 and 255. The constructor reads both radii and the color from the BreathView
 * styleable, builds the paint and starts an endless ValueAnimator. Each animator tick stores its
 * value in mAlphaValue and invalidates the view, and draw() reads that value back. The animator is
 * started again on attach and cancelled on detach.
 */
package com.zalraNia.nightVison.main.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zalraNia.nightVison.R;

public class BreatheView extends View implements ValueAnimator.AnimatorUpdateListener {
    private final float mCenterCircleRadius;
    private float mMaxCircleRadius;
    private int mAlphaValue;
    private final Paint mCirclePaint;
    private static final long BREATH_TIME = 2000L;
    private final ValueAnimator animator;

    public BreatheView(Context context) {
        this(context, null);
    }

    public BreatheView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BreatheView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BreathView);
        // getDimension returns pixels, so the defaults 5 and 10 are raw pixels, not dp.
        mCenterCircleRadius = ta.getDimension(R.styleable.BreathView_circle_center_size, 5);
        mMaxCircleRadius = ta.getDimension(R.styleable.BreathView_circle_out_size, 10);
        // Keeps the outer disc larger than the center: a center of 12 px with an outer size of 10
        // px gives an outer radius of 24 px.
        if (mCenterCircleRadius >= mMaxCircleRadius) {
            mMaxCircleRadius = mCenterCircleRadius * 2;
        }
        int color = ta.getColor(R.styleable.BreathView_circle_color, getResources().getColor(R.color.add_dev));
        ta.recycle();

        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(color);

        // Each pass fades from 0 to 255 over 2000 ms, and REVERSE fades it back, so one full
        // breath takes 4000 ms and repeats forever while the view is in a window.
        animator = ValueAnimator.ofInt(0, 255);
        animator.setDuration(BREATH_TIME);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // For AT_MOST and UNSPECIFIED specs the view takes the larger of the offered size and the
        // outer diameter. With mMaxCircleRadius 10, an AT_MOST size of 300 stays 300 and an
        // UNSPECIFIED size of 0 becomes 20; EXACTLY sizes are used as given.
        if ((widthMode == MeasureSpec.AT_MOST) || (widthMode == MeasureSpec.UNSPECIFIED)) {
            widthSize = (int) Math.max(widthSize, 2 * mMaxCircleRadius);
        }

        if ((heightMode == MeasureSpec.AT_MOST) || (heightMode == MeasureSpec.UNSPECIFIED)) {
            heightSize = (int) Math.max(heightSize, 2 * mMaxCircleRadius);
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        float circleCenterX = getWidth() / 2f;
        float circleCenterY = getHeight() / 2f;
        // The inner disc is painted first at full alpha. The outer disc is drawn over it in the
        // same color, so the center stays solid while only the ring around it seems to fade.
        mCirclePaint.setAlpha(255);
        canvas.drawCircle(circleCenterX, circleCenterY, mCenterCircleRadius, mCirclePaint);
        mCirclePaint.setAlpha(mAlphaValue);
        canvas.drawCircle(circleCenterX, circleCenterY, mMaxCircleRadius, mCirclePaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before super, so no further update calls invalidate() on a view that has left
        // its window.
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // ofInt yields Integer values, unboxed here; they run from 0 to 255, the range
        // Paint.setAlpha accepts.
        mAlphaValue = (int) valueAnimator.getAnimatedValue();
        invalidate();
    }
}
