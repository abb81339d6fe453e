package com.zalraNia.nightVison.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scene-mode button view of the java_main layout (guanniao_mode_button_main); nothing in the
 * code draws on it or reads it beyond its View behaviour.
 */
public class WindowUI extends View {
    public WindowUI(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
