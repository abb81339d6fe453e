package com.zalraNia.nightVison.video;

import android.content.Context;

/**
 * The app's video controller: DKPlayer's standard one (play/pause, progress, title, fullscreen).
 */
public class StandardVideoController extends xyz.doikki.videocontroller.StandardVideoController {
    public StandardVideoController(Context context) {
        super(context);
    }
}
