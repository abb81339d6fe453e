package com.zalraNia.nightVison.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** The video player view of the camera screens' layout (java_main's video_view). */
public class CustomVideoView extends VideoView {
    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
