package com.zalraNia.nightVison.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The zoom-in or zoom-out (放大或缩小) control of the java_main layout; nothing in the code draws on
 * it or reads it beyond its View behaviour.
 */
public class FDOrSX extends View {
    public FDOrSX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
