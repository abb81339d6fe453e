package com.zalraNia.nightVison.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The sharpness control of the java_main layout; nothing in the code draws on it or reads it
 * beyond its View behaviour.
 */
public class SharpnessSeekbar extends View {
    public SharpnessSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
