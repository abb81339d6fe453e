/*
 * A RecyclerView adapter that shows one list of AlbumData entries as a grid. Entries with image
 * code 0 are date headers that span the whole row; every other entry is a thumbnail that Glide
 * loads from its image URL and that gets a duration badge when it has a duration. Edit mode
 * (bianjiTab == 1) shows check icons, and photoOrVideo selects which check flag a header reads.
 * Taps, long presses and header checks go to OnItemClickListener. setDataFiltering rebuilds mList
 * for the photo or video tab and reports empty results through DataRetrievalResult. setData or
 * setDataFiltering and both listeners must be set before the grid binds or is touched, because the
 * code uses them directly.
 */
package com.zalraNia.nightVison.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.bean.AlbumData;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds headers and media entries together, in display order; getItemCount reads it, so it
     * must be assigned before the adapter is first laid out.
     */
    private List<AlbumData> mList;
    private OnItemClickListener listener;
    private Context mContext;
    /**
     * View-type ids returned by getItemViewType and read by onCreateViewHolder and the grid span
     * lookup.
     */
    private final static int DATE = 0, PHOTO = 1;
    private int showTab = 2;
    /**
     * Headers show their check only when this is 1; photo checks are hidden when it is 0.
     */
    private int bianjiTab = 0;//默认未开启编辑模式
    /**
     * For headers, 0 reads getCheck, 1 reads getCheckAllPhoto and 2 reads getCheckAllVideo.
     */
    private int photoOrVideo = 0;//分类展示 照片1 视频2 其余为全部
    /**
     * Called when filtering produces nothing to show, so it must be set before setDataFiltering is
     * used.
     */
    private DataRetrievalResult dataRetrievalResult;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than DATE inflates the photo cell.
        if (viewType == DATE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ats_date_item, parent, false);
            return new DateHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ats_photo_item, parent, false);
            return new PhotoHolder(view);
        }
    }

    @SuppressLint({"CheckResult", "RecyclerView", "NonConstantResourceId"})
    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        // The header text is taken from the entry's getImgUrl value.
        if (holder instanceof DateHolder) {
            ((DateHolder) holder).textView.setText(mList.get(holder.getAdapterPosition()).getImgUrl());
            if (bianjiTab == 1) {
                ((DateHolder) holder).dayCheck.setVisibility(View.VISIBLE);
                if (photoOrVideo == 0) {
                    // In mixed mode the header icon mirrors the entry's general check flag.
                    if (mList.get(position).getCheck()) {
                        ((DateHolder) holder).dayCheck.setImageResource(R.mipmap.right_sure);
                    } else {
                        ((DateHolder) holder).dayCheck.setImageResource(R.mipmap.right_no);

                    }
                } else if (photoOrVideo == 1) {
                    if (mList.get(position).getCheckAllPhoto()) {
                        ((DateHolder) holder).dayCheck.setImageResource(R.mipmap.right_sure);
                    } else {
                        ((DateHolder) holder).dayCheck.setImageResource(R.mipmap.right_no);
                    }
                } else if (photoOrVideo == 2) {
                    if (mList.get(position).getCheckAllVideo()) {
                        ((DateHolder) holder).dayCheck.setImageResource(R.mipmap.right_sure);
                    } else {
                        ((DateHolder) holder).dayCheck.setImageResource(R.mipmap.right_no);
                    }
                }
            } else {
                ((DateHolder) holder).dayCheck.setVisibility(View.INVISIBLE);
                ((DateHolder) holder).dayCheck.setImageResource(R.mipmap.right_no);
            }

            ((DateHolder) holder).dayCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps do nothing outside edit mode. The icon is flipped at once, but the
                    // AlbumData flag is not changed here, so the next rebind redraws the icon from
                    // the flag as the listener leaves it.
                    if (bianjiTab == 1) {
                        if (photoOrVideo == 0) {//照片或视频
                            // Example: getCheck is true, so the icon becomes right_no and checkDay
                            // receives the header's date with false.
                            if (mList.get(position).getCheck()) {
                                ((DateHolder) holder).dayCheck.setImageResource(R.mipmap.right_no);
                                listener.checkDay(mList.get(position).getPhotoDate(), false, mList.get(position));
                            } else {
                                ((DateHolder) holder).dayCheck.setImageResource(R.mipmap.right_sure);
                                listener.checkDay(mList.get(position).getPhotoDate(), true, mList.get(position));
                            }
                        } else if (photoOrVideo == 1) {
                            if (mList.get(position).getCheckAllPhoto()) {
                                ((DateHolder) holder).dayCheck.setImageResource(R.mipmap.right_no);
                                listener.checkDay(mList.get(position).getPhotoDate(), false, mList.get(position));
                            } else {
                                ((DateHolder) holder).dayCheck.setImageResource(R.mipmap.right_sure);
                                listener.checkDay(mList.get(position).getPhotoDate(), true, mList.get(position));
                            }
                        } else if (photoOrVideo == 2) {
                            if (mList.get(position).getCheckAllVideo()) {
                                ((DateHolder) holder).dayCheck.setImageResource(R.mipmap.right_no);
                                listener.checkDay(mList.get(position).getPhotoDate(), false, mList.get(position));
                            } else {
                                ((DateHolder) holder).dayCheck.setImageResource(R.mipmap.right_sure);
                                listener.checkDay(mList.get(position).getPhotoDate(), true, mList.get(position));
                            }
                        }
                    }
                }
            });
        } else if (holder instanceof PhotoHolder) {
            // Photo cells read getCheck in every photoOrVideo mode, unlike headers.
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

            // A non-empty duration marks a video cell. The else branch hides the badge and clears
            // the text, so a recycled cell never keeps a previous video's duration.
            if (!mList.get(holder.getAdapterPosition()).getDuration().equals("")) {
                ((PhotoHolder) holder).videoTime.setVisibility(View.VISIBLE);
                ((PhotoHolder) holder).videoBS.setVisibility(View.VISIBLE);
                ((PhotoHolder) holder).videoTime.setText(mList.get(holder.getAdapterPosition()).getDuration());
            } else {
                ((PhotoHolder) holder).videoTime.setVisibility(View.GONE);
                ((PhotoHolder) holder).videoBS.setVisibility(View.GONE);
                ((PhotoHolder) holder).videoTime.setText("");
            }
            // Uses the context passed to setData, which must have been supplied before binding.
            Glide.with(mContext)
                    .load(mList.get(holder.getAdapterPosition()).getImgUrl())
                    .into(((PhotoHolder) holder).imageView);
            ((PhotoHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwards the position captured at bind time together with the entry at that
                    // position.
                    listener.onClick(position, mList.get(position));
                }
            });

            ((PhotoHolder) holder).imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    listener.itemLongOnClick(position, mList.get(position));
                    // The long press is reported as not consumed.
                    return false;
                }
            });

        }
    }

    /**
     * Must be set before any cell is tapped, because every handler calls it without a check.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Counts header rows as well as media rows.
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An image code of 0 makes the entry a date header; any other value makes it a media cell.
        if (mList.get(position).getImgCode() == 0) {
            return DATE;
        } else {
            return PHOTO;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull @NotNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets a span rule; other managers lay items out unchanged.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // date headers span the whole row
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example with a span count of 4: a header returns 4 and fills its row, and
                    // each thumbnail returns 1, so four thumbnails share a row.
                    return (getItemViewType(position) == DATE) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        ImageView imageView, isCheck, videoBS;
        TextView videoTime;
        RelativeLayout imgeMain;

        public PhotoHolder(View itemView) {
            super(itemView);
            imgeMain = itemView.findViewById(R.id.imgeMain);
            imageView = itemView.findViewById(R.id.image);
            videoTime = itemView.findViewById(R.id.videoDuration);
            isCheck = itemView.findViewById(R.id.isCheck);
            videoBS = itemView.findViewById(R.id.videoBS);
        }
    }


    static class DateHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView dayCheck;

        public DateHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.date);
            dayCheck = itemView.findViewById(R.id.dayCheck);
        }
    }

    /**
     * Keeps the caller's list reference rather than copying it, then redraws everything.
     */
    public void setData(List<AlbumData> list, Context context) {
        mList = list;
        mContext = context;
        notifyDataSetChanged();
    }

    public void setShowTab(int showTab) {
        this.showTab = showTab;
    }

    /**
     * A value of 1 turns edit mode on and 0 turns it off. The full refresh redraws every check
     * icon and its visibility.
     */
    public void setBaiJi(int i) {
        bianjiTab = i;
        notifyDataSetChanged();
    }

    /**
     * Changes only which header check flag is displayed; the list contents stay as they are.
     */
    public void setClassificationDisplay(int photoOrVideo) {
        this.photoOrVideo = photoOrVideo;
        notifyDataSetChanged();
    }

    /**
     * This method does not notify the adapter itself, so the view shows the new list only after
     * the caller refreshes it.
     */
    public void setDataFiltering(List<AlbumData> mDFList, int mPhotoOrVideo) {
        // A fresh list is created only for non-empty input; filterData then appends the matching
        // entries to mList.
        if (mDFList.size() != 0) {
            mList = new ArrayList<>();
        }
        photoOrVideo = mPhotoOrVideo;
        if (mPhotoOrVideo == 1) {
            filterData(mDFList, 1);
        } else if (mPhotoOrVideo == 2) {
            filterData(mDFList, 2);
        } else {
            // Any mode other than 1 or 2 shows the input list as given. An empty one is reported
            // as -1.
            mList = mDFList;
            if (mList.size() == 0) {
                dataRetrievalResult.resBack(-1);
            }
        }
    }

    /**
     * Tab 1 keeps entries with getPhotoOrVideo 0, and tab 2 keeps those with 1. Entries marked -1
     * are kept only when their photo or video count for that tab is non-zero. Example: on tab 1, a
     * -1 entry with photoNum 3 and videoNum 0 stays, and a value-1 entry is dropped.
     */
    public void filterData(List<AlbumData> mDFList, int tabPV) {
        // Becomes true only when a real photo or video of the requested kind is found; -1 entries
        // never set it.
        boolean isHas = false;
        for (AlbumData alData : mDFList) {
            if (tabPV == 1) {
                if (alData.getPhotoOrVideo() == -1) {
                    if (alData.getPhotoNum() != 0) {
                        mList.add(alData);
                    }
                } else if (alData.getPhotoOrVideo() == 0) {
                    mList.add(alData);
                }
                if (alData.getPhotoOrVideo() == 0) {
                    isHas = true;
                }
            } else if (tabPV == 2) {
                if (alData.getPhotoOrVideo() == -1) {
                    if (alData.getVideoNum() != 0) {
                        mList.add(alData);
                    }
                } else if (alData.getPhotoOrVideo() == 1) {
                    mList.add(alData);
                }
                if (alData.getPhotoOrVideo() == 1) {
                    isHas = true;
                }
            }
        }
        // With no matching media, even retained -1 entries are discarded, and resBack receives the
        // tab number (1 or 2), which is distinct from the -1 used for empty unfiltered data.
        if (!isHas) {
            mList = new ArrayList<>();
            dataRetrievalResult.resBack(tabPV);
        }
        // Logs the filtered list as JSON.
        Log.e("Wx335577", "过滤===" + new Gson().toJson(mList));
    }

    public int getPhotoOrVideo() {
        return photoOrVideo;
    }

    /**
     * Receives the events raised by the cells: onClick for thumbnail taps, itemLongOnClick for
     * long presses, and checkDay with a header's date and its new checked state.
     */
    public interface OnItemClickListener {
        void onClick(int position, AlbumData myAlbumData);

        void itemOnClick(int position, AlbumData myAlbumData);

        void checkDay(String date, boolean isCheck, AlbumData myAlbumData);

        void itemLongOnClick(int position, AlbumData myAlbumData);
    }

    public void setDataRetrievalResultListener(DataRetrievalResult dataRetrievalResultListener) {
        dataRetrievalResult = dataRetrievalResultListener;
    }

    /**
     * photoTabPV is -1 when the unfiltered data is empty, or 1 or 2 when the photo or video filter
     * matched nothing.
     */
    public interface DataRetrievalResult {
        void resBack(int photoTabPV);
    }
}
