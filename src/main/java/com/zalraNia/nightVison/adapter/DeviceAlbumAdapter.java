/*
 * Binds device album entries to grid cells. For each item, it looks up stored AlbumData rows with
 * the same imgName and loads the first stored row's url with Glide, falling back to the item's own
 * url. It then sets a play icon, a progress bar and a check image from the item's flags, fills in
 * the duration text, and forwards taps to a single listener. Taps do nothing until
 * setOnItemClickListener has supplied a listener. Each bind runs a LitePal query, so binding cost
 * grows with the number of rows stored.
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
import org.litepal.LitePal;

public class DeviceAlbumAdapter extends SuperAdapter<AlbumData> {
    private Context mContext;
    /**
     * Holds one listener; a later setOnItemClickListener call replaces it, and null disables both
     * click targets.
     */
    private OnItemClickListener listener;
    public DeviceAlbumAdapter(Context context, List<AlbumData> items, int layoutResId) {
        super(context, items, layoutResId);
        mContext=context;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final AlbumData item) {
        ImageView large_image = holder.findViewById(R.id.large_image1);
        ProgressBar progressBar = holder.findViewById(R.id.progressBar1);
        ImageView video_play = holder.findViewById(R.id.video_play);
        // Runs once per bind. An empty result means nothing is stored under this name, and several
        // matches use only the first row.
        List<AlbumData> all = LitePal.where("imgName = ?",item.getImgName()).find(AlbumData.class);
        // Both branches choose the source the same way. For example, an item whose name matches a
        // stored row loads that row's url, and one with no match loads item.getImgUrl().
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.O_MR1){
            Glide.with(mContext).load(all.size()==0?item.getImgUrl():all.get(0).getImgUrl()).into(large_image);
        }else {
            Glide.with(mContext).load(all.size()==0?item.getImgUrl():all.get(0).getImgUrl()).into(large_image);
        }
        // A photoOrVideo value of 1 shows the play icon, and any other value hides it with GONE so
        // it takes no space.
        if (item.getPhotoOrVideo()==1){
            video_play.setVisibility(View.VISIBLE);
        }else {
            video_play.setVisibility(View.GONE);
        }
        // The progress bar follows the item's download flag, so changing the flag and rebinding
        // the cell shows or hides the bar.
        if (item.getDownload()){
            progressBar.setVisibility(View.VISIBLE);
        }else {
            progressBar.setVisibility(View.GONE);
        }
        // The check image is set from the flag on every bind, so a recycled cell never keeps the
        // previous entry's state.
        if (item.getCheck()){
            holder.setImageDrawable(R.id.isCheck1, mContext.getResources().getDrawable(R.mipmap.right_sure));
        }else {
            holder.setImageDrawable(R.id.isCheck1, mContext.getResources().getDrawable(R.mipmap.right_no));
        }
        holder.setText(R.id.videoDuration1,item.getDuration());
        // Each bind sets new handlers that capture that bind's layoutPosition and item, so a
        // recycled cell reports its latest entry.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.itemOnClick(layoutPosition,item);
                }
            }
        });
        // A tap on isCheckF1 calls onClick, while a tap elsewhere on the cell calls itemOnClick.
        holder.findViewById(R.id.isCheckF1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onClick(layoutPosition,item);
                }
            }
        });
    }

    /**
     * Returns null when setDataSource or getFrameAtTime throws, since the exception is only
     * printed. The finally block releases the retriever on both the success path and the failure
     * path, and release needs its own catch because it declares IOException.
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
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * onClick serves the check area and itemOnClick serves the whole cell; both get the bound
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
