package com.zalraNia.nightVison.tools.tempPackage;

import android.graphics.Point;

/**
 * A segment in view pixels; new Line() has no ends yet (both null).
 */
public class Line {
    public Point start;
    public Point end;

    public Line() {
    }

    public Line(Point start, Point end) {
        this.start = start;
        this.end = end;
    }
}
