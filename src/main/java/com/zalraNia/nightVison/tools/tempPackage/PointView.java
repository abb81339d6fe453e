package com.zalraNia.nightVison.tools.tempPackage;

import android.graphics.Point;

/**
 * A point region of the temperature overlay: its place in view pixels and its label ("P1", or
 * "P1:name" once renamed).
 */
public class PointView {
    private String mLabel;
    private Point mPoint;

    public PointView(String label, Point point) {
        mLabel = label;
        mPoint = point;
    }

    public Point getmPoint() {
        return mPoint;
    }

    public void setmPoint(Point point) {
        mPoint = point;
    }

    public String getmLabel() {
        return mLabel;
    }

    public void setmLabel(String label) {
        mLabel = label;
    }
}
