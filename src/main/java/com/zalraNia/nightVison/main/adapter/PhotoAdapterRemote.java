/*
 * Drives a RecyclerView grid of AlbumData entries: rows whose imgCode is 0 become date headers
 * spanning the whole grid, and all others become photo or video tiles. The fields bianjiTab and
 * photoOrVideo, set through the setters, decide whether check marks show and which check flag a
 * header reflects. Taps change only the icon and report to the listener; the adapter never changes
 * an item's check flags. Video tiles without a stored preview get one from a four-thread pool,
 * which reads the first frame from the device's video URL, writes it as a JPEG into the cache
 * directory and records its path on the item. setData must run first, because it supplies the
 * list, context and cache directory that everything else reads.
 */
package com.zalraNia.nightVison.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.bean.AlbumData;
import com.zalraNia.nightVison.tools.CacheUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhotoAdapterRemote extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Created once in the constructor. It runs every first-frame extraction so that network reads
     * and file writes stay off the main thread.
     */
    private final ExecutorService executorService;
    private OnItemClickListener listener;
    private List<AlbumData> mList;
    private Context mContext;
    private static final int DATE = 0;
    private static final int PHOTO = 1;
    private int showTab = 2;
    /**
     * Edit mode switch: 1 shows the check marks. For photo tiles only 0 hides them, and any other
     * value leaves a recycled tile's visibility as it was.
     */
    private int bianjiTab = 0;
    private int mProgress = 0;
    /**
     * Chooses which check flag a date header shows and which entries setDataFiltering keeps.
     */
    private int photoOrVideo = 0;
    private int pos = 0;
    private DataRetrievalResult dataRetrievalResult;
    /**
     * Built once when the adapter is constructed, so a later change to the device URL in CacheUtil
     * is not picked up. The video file name is appended to it.
     */
    private String baseVideoURL = CacheUtil.INSTANCE.getDeviceHttpUrl() + "/VIDEO-CIF/";
    private String basePreImgURL = "http://192.168.0.1/thumb/PHOTO-CIF/";
    private File cacheDir;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    Bitmap bitmap ;
    public PhotoAdapterRemote() {
        executorService = Executors.newFixedThreadPool(4); // 创建一个固定大小的线程池，适合 IO 密集型任务
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == DATE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ats_date_item, parent, false);
            return new DateHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ats_photo_item, parent, false);
            return new PhotoHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DateHolder) {
            DateHolder dateHolder = (DateHolder) holder;
            // Header rows carry their display text in the imgUrl field.
            dateHolder.textView.setText(mList.get(holder.getAdapterPosition()).getImgUrl());
            if (bianjiTab == 1) {
                dateHolder.dayCheck.setVisibility(View.VISIBLE);
                if (photoOrVideo == 0) {
                    // 全部
                    if (mList.get(position).getCheck()) {
                        dateHolder.dayCheck.setImageResource(R.mipmap.right_sure);
                    } else {
                        dateHolder.dayCheck.setImageResource(R.mipmap.right_no);
                    }
                } else if (photoOrVideo == 1) {
                    // 照片
                    if (mList.get(position).getCheckAllPhoto()) {
                        dateHolder.dayCheck.setImageResource(R.mipmap.right_sure);
                    } else {
                        dateHolder.dayCheck.setImageResource(R.mipmap.right_no);
                    }
                } else if (photoOrVideo == 2) {
                    // 视频
                    if (mList.get(position).getCheckAllVideo()) {
                        dateHolder.dayCheck.setImageResource(R.mipmap.right_sure);
                    } else {
                        dateHolder.dayCheck.setImageResource(R.mipmap.right_no);
                    }
                }

            } else {
                dateHolder.dayCheck.setVisibility(View.INVISIBLE);
                dateHolder.dayCheck.setImageResource(R.mipmap.right_no);
            }
            // The click flips only the icon. The item's flags stay as they are until the listener
            // changes them, so a rebind before that redraws the old state.
            dateHolder.dayCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bianjiTab == 1) {
                        // Picks the flag the same way as the binding above: 1 reads checkAllPhoto,
                        // 2 reads checkAllVideo, and anything else reads check. Example: with
                        // photoOrVideo 2 and checkAllVideo true, the icon becomes right_no and
                        // checkDay(date, false, item) is sent.
                        if (photoOrVideo == 1 ? mList.get(position).getCheckAllPhoto() : photoOrVideo == 2 ? mList.get(position).getCheckAllVideo() : mList.get(position).getCheck()) {
                            ((DateHolder) holder).dayCheck.setImageResource(R.mipmap.right_no);
                            listener.checkDay(mList.get(position).getPhotoDate(), false, mList.get(position));
                        } else {
                            ((DateHolder) holder).dayCheck.setImageResource(R.mipmap.right_sure);
                            // 传入日期,是否选中，数据
                            listener.checkDay(mList.get(position).getPhotoDate(), true, mList.get(position));

                        }
                    }
                }
            });

        } else if (holder instanceof PhotoHolder) {

            if (bianjiTab == 1) {
                ((PhotoHolder) holder).isCheck.setVisibility(View.VISIBLE);
                if (mList.get(holder.getAdapterPosition()).getCheck()) {
                    ((PhotoHolder) holder).isCheck.setImageResource(R.mipmap.right_sure);
                } else {
                    ((PhotoHolder) holder).isCheck.setImageResource(R.mipmap.right_no);
                }
            } else if (bianjiTab == 0) {
                ((PhotoHolder) holder).isCheck.setVisibility(View.INVISIBLE);
            }
            // A non-empty duration marks the entry as a video, so the duration text and the video
            // badge are shown. An empty string hides both and clears the text, so a recycled tile
            // shows no stale duration.
            if (!mList.get(holder.getAdapterPosition()).getDuration().equals("")) {
                ((PhotoHolder) holder).videoTime.setVisibility(View.VISIBLE);
                ((PhotoHolder) holder).videoBS.setVisibility(View.VISIBLE);
                ((PhotoHolder) holder).videoTime.setText(mList.get(holder.getAdapterPosition()).getDuration());
            } else {
                ((PhotoHolder) holder).videoTime.setVisibility(View.GONE);
                ((PhotoHolder) holder).videoBS.setVisibility(View.GONE);
                ((PhotoHolder) holder).videoTime.setText("");
            }
            // A null imgUrl shows the download icon on the tile.
            if(mList.get(holder.getAdapterPosition()).getImgUrl()==null){
                ((PhotoHolder) holder).downloadView.setVisibility(View.VISIBLE);
            }else {
                ((PhotoHolder) holder).downloadView.setVisibility(View.GONE);
            }

            // While a download runs, the stored progress is shown as a percentage, e.g. 42 becomes
            // "42%".
            if (mList.get(holder.getAdapterPosition()).getDownload()) {
                ((PhotoHolder) holder).progressText.setVisibility(View.VISIBLE);
                ((PhotoHolder) holder).progressText.setText(mList.get(holder.getAdapterPosition()).getDownloadProgerss()
                        + "%");
            } else {
                ((PhotoHolder) holder).progressText.setVisibility(View.GONE);
            }


            // Names ending in .mp4 use a preview image: the saved file path if there is one,
            // otherwise a frame extracted in the background.
            if (mList.get(holder.getAdapterPosition()).getImgName().endsWith(".mp4")){
                if(mList.get(holder.getAdapterPosition()).getPreImgUrl()!=null){
                    Glide.with(mContext).load(mList.get(holder.getAdapterPosition()).getPreImgUrl()).into(((PhotoHolder) holder).imageView);
                }else {
                    String videoUrl = baseVideoURL + mList.get(holder.getAdapterPosition()).getImgName();
                    // The item is taken now: by the time the worker runs, the holder may show another.
                    AlbumData videoItem = mList.get(holder.getAdapterPosition());
                    // Cancels any Glide load still pending for this view and empties it, so an
                    // earlier request cannot land after the worker's frame and the tile stays
                    // blank until the frame arrives.
                    Glide.with(mContext).clear(((PhotoHolder) holder).imageView);
                    executorService.submit(() -> {
                        try {
                            // Runs on a pool thread. The call blocks on the network read, writes
                            // the JPEG and saves the item.
                            final Bitmap finalBitmap = getFirstFrameFromVideo(videoUrl,videoItem);
                            if (finalBitmap != null) {
                                // View updates are posted to the main looper because views may
                                // only be touched on the main thread. A holder rebound meanwhile
                                // keeps its new item's picture.
                                mainHandler.post(() -> {if (holder.getAdapterPosition() == position) ((PhotoHolder) holder).imageView.setImageBitmap(finalBitmap);
                                });
                                // This is called on the pool thread, not the main thread, so the
                                // listener must move any view work to the main thread itself.
                                listener.refreshCurrentItem(position);
                            }
                        } catch (Exception e) {
                            // A failed extraction is only printed. The tile stays empty, and the
                            // next bind tries again because no preview path was stored.
                            e.printStackTrace();
                        }
                    });
                }

            }else {
                // Photos load straight from imgUrl.
                Glide.with(mContext).load(mList.get(holder.getAdapterPosition()).getImgUrl()).into(((PhotoHolder) holder).imageView);
            }

            ((PhotoHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured when the holder was bound.
                    listener.onClick(position, mList.get(position));
                }
            });
            ((PhotoHolder) holder).imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.itemLongOnClick(position, mList.get(position));
                    // Returning false leaves the event unconsumed, so Android also performs the
                    // ordinary click when the press ends, and onClick follows itemLongOnClick.
                    return false;
                }
            });
        }

    }
    /**
     * Writes the bitmap as a JPEG at quality 100 into cacheDir under bitName, overwriting any file
     * of that name. cacheDir comes from setData. Write errors are only printed.
     */
    public void savePreImage(Bitmap bmp,String bitName) {
        File f = new File(cacheDir, bitName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the video URL over the network, takes a representative frame with getFrameAtTime() and
     * releases the retriever. It then saves the frame as a JPEG named after the video and stores
     * that file's absolute path on the item before calling save(). Later binds take the preImgUrl
     * branch, so each item is extracted only once while its path stays set.
     */
    private Bitmap getFirstFrameFromVideo(String videoUrl, AlbumData preData) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        if (videoUrl != null) {
            retriever.setDataSource(videoUrl);
        }


        Bitmap bitmap = retriever.getFrameAtTime();
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Example: "clip.mp4" gives the cache file "clip.jpg".
        String imgName = preData.getImgName().replace(".mp4",".jpg");
        savePreImage(bitmap,imgName);
        File file = new File(cacheDir, imgName);
        preData.setPreImgUrl(file.getAbsolutePath());
        preData.save();

        return bitmap;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position, AlbumData data);

        void checkDay(String photoDate, boolean isCheck, AlbumData data);

        void itemOnClick(int position, AlbumData data);

        void itemLongOnClick(int position, AlbumData data);
        /**
         * Called from the extraction worker thread once a frame has been obtained, with the
         * position captured at bind time.
         */
        void refreshCurrentItem(int pos);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // imgCode 0 marks a date header, and any other value marks a tile.
        return mList.get(position).getImgCode() == 0 ? DATE : PHOTO;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            // Headers take a full row and tiles one cell, e.g. with a span count of 4 a header
            // spans 4 and each tile 1. This is set only if the layout manager is already a
            // GridLayoutManager when the adapter is attached.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == DATE ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Keeps the given list object itself, not a copy, so the caller's later changes to it show up
     * on the next rebind.
     */
    public void setData(List<AlbumData> mList, Context context) {
        this.mList = mList;
        mContext = context;
        cacheDir = context.getCacheDir();
        notifyDataSetChanged();
    }

    public void setShowTab(int tab) {
        this.showTab = tab;

    }

    /**
     * 1 enters edit mode and any other value leaves it. All rows are rebound so the check marks
     * appear or disappear.
     */
    public void setBaiJi(int tabBJ) {
        this.bianjiTab = tabBJ;
        notifyDataSetChanged();

    }

    public void setProgress(int progress) {
        this.mProgress = progress;
        notifyDataSetChanged();

    }

    public void setClassificationDisplay(int photoOrVideo) {
        this.photoOrVideo = photoOrVideo;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the RecyclerView, so the caller must trigger a redraw. For modes 1 and 2 a
     * non-empty input starts a new list that filterData fills. If nothing matches, the list is
     * cleared and resBack gets the mode. Mode 0 takes the input list as it is. dataRetrievalResult
     * must be set whenever the result can be empty.
     */
    public void setDataFiltering(List<AlbumData> mDFList, int mPhotoOrVideo) {
        if (mDFList.size() != 0) {
            mList = new ArrayList<>();
        }
        photoOrVideo = mPhotoOrVideo;
        if (mPhotoOrVideo == 1) {
            filterData(mDFList, 1);
        } else if (mPhotoOrVideo == 2) {
            filterData(mDFList, 2);
        } else {
            mList = mDFList;
            if (mDFList.size() == 0) {
                // -1 reports an empty result for the all view.
                dataRetrievalResult.resBack(-1);
            }
        }
    }

    static class DateHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView dayCheck;

        public DateHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.date);
            dayCheck = itemView.findViewById(R.id.dayCheck);
        }
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        ImageView imageView, isCheck, videoBS,downloadView;
        TextView videoTime, progressText;
        RelativeLayout imgeMain;
        ProgressBar progressBar;

        public PhotoHolder(@NonNull View itemView) {
            super(itemView);
            imgeMain = itemView.findViewById(R.id.imgeMain);
            imageView = itemView.findViewById(R.id.image);
            videoTime = itemView.findViewById(R.id.videoDuration);
            isCheck = itemView.findViewById(R.id.isCheck);
            videoBS = itemView.findViewById(R.id.videoBS);
            downloadView = itemView.findViewById(R.id.downloadView);
            progressBar = itemView.findViewById(R.id.progressBar1);
            progressText = itemView.findViewById(R.id.progressText);
        }
    }

    /**
     * Appends to the current mList. Entries with photoOrVideo 0 go to tab 1, entries with 1 go to
     * tab 2, and entries with -1 go to both. Example: [-1, 0, 1] with tab 1 gives [-1, 0]. A list
     * holding only -1 entries counts as empty, so mList is cleared and resBack(1) is sent.
     */
    public void filterData(List<AlbumData> mDFList, int tabPV) {
        boolean isHave = false;
        for (AlbumData data : mDFList) {
            if (data.getPhotoOrVideo() == 0 || data.getPhotoOrVideo() == -1) {
                if (tabPV == 1) {
                    mList.add(data);
                    // -1 entries are kept but do not count as found data
                    if (data.getPhotoOrVideo() == 0) {
                        isHave = true;
                    }
                    continue;
                }
            }
            if (data.getPhotoOrVideo() == 1 || data.getPhotoOrVideo() == -1) {
                if (tabPV == 2) {
                    mList.add(data);
                    if (data.getPhotoOrVideo() == 1) {
                        isHave = true;
                    }
                    continue;
                }
            }
        }

        if (!isHave) {
            mList = new ArrayList<>();
            dataRetrievalResult.resBack(tabPV);
        }
    }


    /**
     * Prepares the player synchronously on the calling thread and returns the length in
     * milliseconds, or -1 if anything fails. The player is released on both paths.
     */
    private long getVideoDuration(String videoUrl) {
        // 获取视频时长
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(mContext, Uri.parse(videoUrl));
            mp.prepare();
            long duration = mp.getDuration();
            mp.release();
            return duration;
        } catch (Exception e) {
            e.printStackTrace();
            mp.release();
            return -1;
        }
    }

    //获取当前显示的是全部，照片，视频
    public int getPhotoOrVideo() {
        return photoOrVideo;
    }

    public void setDataRetrievalResultListener(DataRetrievalResult dataRetrievalResultListener) {
        this.dataRetrievalResult = dataRetrievalResultListener;
    }

    /**
     * Receives 1 or 2 when that filter found nothing, or -1 when the all view is empty.
     */
    public interface DataRetrievalResult {
        void resBack(int photoOrVideo);
    }

}
