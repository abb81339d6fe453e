/*
 * Hit-testing and drawing share one geometry: the pad is the circle inscribed in the view's
 * shorter side, the core is its inner 40 percent, and the diagonals split the ring into four
 * arrows. The part under the finger is remembered on ACTION_DOWN and reported on ACTION_UP only if
 * the same part is still under it.
 */
package com.zalraNia.nightVison.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalraNia.nightVison.encoder.OnMenuClickListener;

/**
 * The round D-pad: a core button in the middle (its drawable set by the screen) and four arrows
 * around it. A tap that starts and ends on the same part reports it: -1 the core, 0 up, 1 right,
 * 2 down, 3 left.
 */
public class RoundMenuView extends View {
    /**
     * Code for a point outside the pad; it is never passed to the listener.
     */
    private static final int OUTSIDE = -2;
    /** The core's radius as a share of the pad's. */
    private static final float CORE_RATIO = 0.4f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mArrow = new Path();
    private Drawable mCoreDrawable;
    private OnMenuClickListener mListener;
    private int mDownPosition = OUTSIDE;

    public RoundMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCoreMenuDrawable(Drawable drawable) {
        mCoreDrawable = drawable;
        invalidate();
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mListener = listener;
    }

    private int positionAt(float x, float y) {
        float dx = x - getWidth() / 2f, dy = y - getHeight() / 2f;
        // Example on a 200x200 view: a touch at (100, 30) has dx 0 and dy -70, so r is 70, above
        // the core's 40 and within 100, which makes it up (0).
        double r = Math.hypot(dx, dy), outer = Math.min(getWidth(), getHeight()) / 2f;
        if (r > outer) return OUTSIDE;
        if (r <= outer * CORE_RATIO) return -1;
        // Screen y grows downwards, so a negative dy is up; on an exact diagonal the vertical
        // arrow wins.
        if (Math.abs(dy) >= Math.abs(dx)) return dy < 0 ? 0 : 2;
        return dx > 0 ? 1 : 3;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownPosition = positionAt(event.getX(), event.getY());
                // Refusing a press outside the pad leaves the rest of that gesture to other views.
                return mDownPosition != OUTSIDE;
            case MotionEvent.ACTION_UP:
                int position = positionAt(event.getX(), event.getY());
                if (position == mDownPosition && position != OUTSIDE) {
                    performClick();
                    if (mListener != null) mListener.OnMenuClick(position);
                }
                mDownPosition = OUTSIDE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDownPosition = OUTSIDE;
                return true;
            default:
                // Moves are consumed only while a press that began on the pad is in progress.
                return mDownPosition != OUTSIDE;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, outer = Math.min(cx, cy);
        mPaint.setColor(0x99000000);
        canvas.drawCircle(cx, cy, outer, mPaint);
        mPaint.setColor(Color.WHITE);
        float tip = outer * 0.9f, base = outer * 0.7f, half = outer * 0.12f;
        for (int i = 0; i < 4; i++) {
            mArrow.reset();
            // One upward triangle; rotating it clockwise by 0, 90, 180 and 270 degrees gives the
            // up, right, down and left arrows, in the order of the position codes.
            mArrow.moveTo(cx, cy - tip);
            mArrow.lineTo(cx - half, cy - base);
            mArrow.lineTo(cx + half, cy - base);
            mArrow.close();
            canvas.save();
            canvas.rotate(90 * i, cx, cy);
            canvas.drawPath(mArrow, mPaint);
            canvas.restore();
        }
        if (mCoreDrawable != null) {
            int core = (int) (outer * CORE_RATIO);
            mCoreDrawable.setBounds((int) cx - core, (int) cy - core, (int) cx + core, (int) cy + core);
            mCoreDrawable.draw(canvas);
        }
    }
}
