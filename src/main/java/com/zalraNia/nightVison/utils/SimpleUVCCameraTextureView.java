package com.zalraNia.nightVison.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A TextureView that keeps the aspect ratio it is given, shrinking one side of the space its
 * parent offers.
 */
public class SimpleUVCCameraTextureView extends TextureView {
    private double mRequestedAspect = -1.0;

    public SimpleUVCCameraTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Width divided by height; 0 or less lets the view fill its space. */
    public void setAspectRatio(double aspectRatio) {
        if (mRequestedAspect != aspectRatio) {
            mRequestedAspect = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRequestedAspect > 0) {
            int hPad = getPaddingLeft() + getPaddingRight();
            int vPad = getPaddingTop() + getPaddingBottom();
            int width = MeasureSpec.getSize(widthMeasureSpec) - hPad;
            int height = MeasureSpec.getSize(heightMeasureSpec) - vPad;
            if (width > 0 && height > 0) {
                if (width > height * mRequestedAspect) width = (int) (height * mRequestedAspect);
                else height = (int) (width / mRequestedAspect);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width + hPad, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + vPad, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
