package com.zalraNia.nightVison.tools.tempPackage;

/**
 * A line region of the temperature overlay with its label ("L1", or "L1:name").
 */
public class LineView {
    private String mLabel;
    private final Line mLine;

    public LineView(String label, Line line) {
        mLabel = label;
        mLine = line;
    }

    public Line getmLine() {
        return mLine;
    }

    public String getmLabel() {
        return mLabel;
    }

    public void setmLabel(String label) {
        mLabel = label;
    }
}
