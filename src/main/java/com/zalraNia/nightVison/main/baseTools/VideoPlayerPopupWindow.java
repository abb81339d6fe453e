/*
 * Builds a popup that fills the screen and starts playing sjvideoUrl during construction, but only
 * when videoUrl is non-null. The constructor stores the URLs, init inflates the layout and sets up
 * the player and its controller, and setPopupWindow then installs the content, the size and the
 * touch and dismiss handlers. isPlay records whether playback was started, and each handler
 * releases the player only when it is set.
 */
package com.zalraNia.nightVison.main.baseTools;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.main.bean.PopupwindowBean;
import com.zalraNia.nightVison.video.StandardVideoController;

import java.util.List;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Full-screen popup that plays a video. Any touch on it, or any dismissal, pauses playback and
 * releases the player.
 */
public class VideoPlayerPopupWindow extends PopupWindow {
    /**
     * videoUrl decides whether playback starts at all, while sjvideoUrl is the source handed to
     * the player.
     */
    public String videoUrl=null,sjvideoUrl=null,proName=null;
    private View mPopView;
    private VideoView videoView;
    private Context mContext;
    private boolean isPlay,isPause;

    public VideoPlayerPopupWindow(Context context, List<PopupwindowBean> mDatas,String videoUrl,String sjvideoUrl,String proName) {
        super(context);
        mContext=context;
        this.videoUrl=videoUrl;
        this.sjvideoUrl=sjvideoUrl;
        this.proName=proName;
        init(context,mDatas);
        setPopupWindow();
    }

    private void init(Context context, List<PopupwindowBean> mDatas) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mPopView = inflater.inflate(R.layout.activity_video_player_popupwindow, null);
        videoView=mPopView.findViewById(R.id.vVideo);
        if(videoUrl!=null){
            ImageView iv=new ImageView(mContext);
            Glide.with(context).load(videoUrl).fallback(R.mipmap.p1).into(iv);
            videoView.setUrl(sjvideoUrl);
            // The controller gets the default control set with a title; its fullscreen button is
            // made INVISIBLE, so it is hidden but still takes its layout space.
            StandardVideoController controller = new StandardVideoController(mContext);
            controller.addDefaultControlComponent("标题", false);
            ImageView fullscreen=controller.findViewById(R.id.fullscreen);
            fullscreen.setVisibility(View.INVISIBLE);
            videoView.setVideoController(controller);
            videoView.start();
            // Set only here, so when videoUrl is null neither handler calls release.
            isPlay = true;
        }
    }

    private void setPopupWindow(){
        this.setContentView(mPopView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the back key dismisses the popup and triggers the dismiss listener below.
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.transparent));
        this.setBackgroundDrawable(dw);
        mPopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                videoView.pause();
                if (isPlay) {
                    videoView.release();
                }
                // dismiss also fires the dismiss listener, so pause and, if isPlay is set, release
                // run again after this handler.
                dismiss();
                return true;
            }
        });
        //添加pop窗口关闭事件
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, including ones not caused by a content touch, such as
                // the back key or a dismiss call from outside.
                videoView.pause();
                if (isPlay) {
                    videoView.release();
                }
            }
        });
    }

}
