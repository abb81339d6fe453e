/*
 * Shows album entries in a grid as image-only cells. Every row, date header or not, is inflated
 * from item_show_photo into a PhotoHolder and filled with its imgUrl through Glide.
 * getItemViewType still marks imgCode 0 as a date, which the span lookup uses to give those rows a
 * full grid row. setData supplies the list and context and must come first. Filtering keeps the
 * same photo and video rules as the remote album adapter, but an empty result is cleared quietly
 * with no callback.
 */
package com.zalraNia.nightVison.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.bean.AlbumData;

import java.util.ArrayList;
import java.util.List;

public class ShowPhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener listener;
    private List<AlbumData> mList;
    private Context mContext;
    private static final int DATE = 0;
    private static final int PHOTO = 1;
    private int showTab = 2;
    private int bianjiTab = 0;
    private int photoOrVideo = 0;
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view type is not consulted: both types inflate the same photo layout.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_show_photo, parent, false);
            return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PhotoHolder) {
            Glide.with(mContext).load(mList.get(holder.getAdapterPosition()).getImgUrl()).into(((PhotoHolder) holder).imageView);
        }

    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position, AlbumData data);

        void checkDay(String photoDate, boolean isCheck, AlbumData data);

        void itemOnClick(int position, AlbumData data);
        void itemLongOnClick(int position, AlbumData data);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // imgCode 0 marks a date row. Here that only affects span size, not the layout.
        return mList.get(position).getImgCode() == 0 ? DATE : PHOTO;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            // Date rows span the full row and other rows one cell, e.g. with span count 3 a date
            // row takes all 3. This is set only if the layout manager is a GridLayoutManager when
            // the adapter is attached.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == DATE ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Stores the caller's list object itself, not a copy, and rebinds all rows.
     */
    public void setData(List<AlbumData> mList,Context context) {
        this.mList = mList;
        mContext = context;
        notifyDataSetChanged();
    }

    public void setShowTab(int tab) {
        this.showTab = tab;

    }

    public void setBaiJi(int tabBJ) {
        this.bianjiTab = tabBJ;
        notifyDataSetChanged();

    }
    public void setClassificationDisplay(int photoOrVideo) {
        this.photoOrVideo =photoOrVideo;
        notifyDataSetChanged();
    }
    /**
     * Does not notify the RecyclerView, so the caller must trigger a redraw. A non-empty input
     * starts a new list for modes 1 and 2. An empty input with mode 1 or 2 leaves nothing matched,
     * so filterData replaces mList with an empty list. Mode 0 uses the input list directly.
     */
    public void setDataFiltering(List<AlbumData> mDFList,int mPhotoOrVideo) {
        if(mDFList.size()!=0){
            mList = new ArrayList<>();
        }
        this.photoOrVideo =mPhotoOrVideo;
        if(mPhotoOrVideo == 1){
            filterData(mDFList,1);
        }else if(mPhotoOrVideo == 2){
            filterData(mDFList,2);
        }else {
            mList = mDFList;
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
        ImageView imageView;

        public PhotoHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
        }
    }
    /**
     * Appends to the current mList: entries with 0 go to tab 1, entries with 1 to tab 2, and
     * entries with -1 to both. Example: [-1, 1] with tab 2 gives [-1, 1]. [-1] alone counts as
     * empty and is cleared.
     */
    public void filterData(List<AlbumData> mDFList,int tabPV) {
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
        }
    }
    //获取当前显示的是全部，照片，视频
    public int getPhotoOrVideo(){
        return photoOrVideo;
    }
}
