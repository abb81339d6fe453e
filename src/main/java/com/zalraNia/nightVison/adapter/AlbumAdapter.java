/*
 * Binds album entries to grid cells: loads each thumbnail with Glide, shows a check image matching
 * the item's selected flag, fills in the duration text and forwards taps to a single listener. On
 * systems newer than O_MR1, a url ending in ".mp4" is first turned into a bitmap of the frame at
 * time 0 through extractFrame; otherwise the url goes to Glide as it is. setOnItemClickListener
 * must be called before taps do anything, since both click handlers skip the call while the
 * listener is null.
 */
package com.zalraNia.nightVison.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.bean.AlbumData;

import java.io.IOException;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class AlbumAdapter extends SuperAdapter<AlbumData> {
    private Context mContext;
    /**
     * Holds one listener; a later call to setOnItemClickListener replaces it, and null turns taps
     * off.
     */
    private OnItemClickListener listener;
    public AlbumAdapter(Context context, List<AlbumData> items, int layoutResId) {
        super(context, items, layoutResId);
        mContext=context;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final AlbumData item) {
        ImageView large_image = holder.findViewById(R.id.large_image);
        ProgressBar progressBar = holder.findViewById(R.id.progressBar);
        // The frame path is taken only when the version is above O_MR1 and the url ends in ".mp4";
        // a url such as "a.MP4" does not match, because endsWith is case sensitive.
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.O_MR1){
            if (item.getImgUrl().endsWith(".mp4")){
                Glide.with(mContext).load(extractFrame(item.getImgUrl())).into(large_image);
            }else {
                Glide.with(mContext).load(item.getImgUrl()).into(large_image);
            }
        }else {
            Glide.with(mContext).load(item.getImgUrl()).into(large_image);
        }
        // The flag picks between the two mipmaps, so the cell always reflects the item's current
        // checked state after a rebind.
        if (item.getCheck()){
            holder.setImageDrawable(R.id.isCheck, mContext.getResources().getDrawable(R.mipmap.right_sure));
        }else {
            holder.setImageDrawable(R.id.isCheck, mContext.getResources().getDrawable(R.mipmap.right_no));
        }
        holder.setText(R.id.videoDuration,item.getDuration());
        // Handlers are set again on every bind, and each captures that bind's layoutPosition and
        // item, so a recycled cell reports its newest entry.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.itemOnClick(layoutPosition,item);
                }
            }
        });
        // A tap on the isCheckF area calls onClick, while a tap anywhere else on the cell calls
        // itemOnClick.
        holder.findViewById(R.id.isCheckF).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onClick(layoutPosition,item);
                }
            }
        });
    }

    /**
     * Returns null when setDataSource or getFrameAtTime throws, because the exception is printed
     * and bitmap keeps its initial null. The finally block releases the retriever on both the
     * success path and the failure path.
     */
    private android.graphics.Bitmap extractFrame(String videoPath) {
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        android.graphics.Bitmap bitmap = null;
        try {
            // 设置视频文件路径
            retriever.setDataSource(videoPath);
            // 获取视频的一帧的Bitmap对象
            bitmap = retriever.getFrameAtTime(0, android.media.MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // release declares IOException, so it needs its own try inside finally.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * onClick is for the check area and itemOnClick is for the whole cell; both receive the bound
     * position and item.
     */
    public interface OnItemClickListener {
        void onClick(int position, AlbumData item);
        void itemOnClick(int position, AlbumData item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
