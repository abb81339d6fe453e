package com.zalraNia.nightVison.tools.tempPackage;

import android.graphics.Rect;

/**
 * A rectangle region of the temperature overlay with its label ("R1", or "R1:name"). getmRect gives
 * the Rect itself, which callers move in place.
 */
public class RectView {
    private String mLable;
    private final Rect mRect;

    public RectView(String lable, Rect rect) {
        mLable = lable;
        mRect = rect;
    }

    public Rect getmRect() {
        return mRect;
    }

    public String getmLable() {
        return mLable;
    }

    public void setmLable(String lable) {
        mLable = lable;
    }
}
