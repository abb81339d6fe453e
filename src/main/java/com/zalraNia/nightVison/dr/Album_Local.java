/*
 * Shows locally stored photos and videos in a three-column grid grouped under date headers, with
 * an edit mode for selecting, deleting and sharing them. Loading runs on a background thread: once
 * the DCIM/DR200 directory can be listed, it reads AlbumData rows through LitePal and builds
 * sjyList, where each date's header row (photoOrVideo -1) is followed by that date's media rows.
 * xbList keeps only the header objects, each storing its own sjyList index in titleIndexPosition.
 * bianjiTab switches between opening the viewer and toggling selections. After deletions here or
 * in the viewer, headers whose date has no database rows left are dropped and xbList is rebuilt.
 */
package com.zalraNia.nightVison.dr;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.bean.AlbumData;
import com.zalraNia.nightVison.main.adapter.PhotoAdapter;
import com.zalraNia.nightVison.main.baseTools.GridItemDecoration;
import com.zalraNia.nightVison.main.ui.ShowPhotosBD;
import com.zalraNia.nightVison.tools.CustomDialog;
import com.zalraNia.nightVison.tools.LanguageUtil;
import com.zalraNia.nightVison.tools.PictureUtil;
import com.zalraNia.nightVison.tools.WeiboDialogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.litepal.LitePal;

/**
 * Also registered with PhotoAdapter as its DataRetrievalResult listener, so the adapter can report
 * back through resBack.
 */
public class Album_Local extends Fragment implements View.OnClickListener, PhotoAdapter.DataRetrievalResult {
    private GridItemDecoration itemDecoration;
    private View view;
    private RecyclerView photoList;
    private PhotoAdapter mAdapter;
    /**
     * sjyList is the grid's flat row list, with each header directly before its media rows.
     * shareList is refilled by every shareFile call.
     */
    private List<AlbumData> sjyList, shareList;
    /**
     * Header rows only. Each one's titleIndexPosition must match its current index in sjyList,
     * because setFilterSubscripts uses that value to jump to a date's block.
     */
    private List<AlbumData> xbList;
    private ImageView showCommonProblem;
    private String TAG = "Album_Local";
    /**
     * pPhotoDateTab is written by setFilterSubscripts and then read as the sjyList index of a
     * date's header.
     */
    private int pPhotoDateTab = 0, headerTab = 0;//分别用于各个筛选条件下的下标计数及头部分隔栏计数。
    /**
     * 0 means a tap opens the viewer. 1 means edit mode, where taps and header checks toggle
     * selection. goBianJi flips it and pushes it to the adapter.
     */
    public int bianjiTab = 0;
    /**
     * Set to DCIM/DR200 under external public storage. The grid loads only when this path lists as
     * a directory.
     */
    private String imgUrl1;// 获取相册中的图片
    private Dialog mWeiboDialog;
    /**
     * Language code passed to LanguageUtil.getStringByLocale for the localized toast and dialog
     * texts.
     */
    private String laguageStr = "";
    int numIndex = 0;
    int pageNum = 1;
    String photoDate = null;
    int photoNum = 0;
    private int language;
    String locale_language;
    private SharedPreferences sharedPreferences;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //返回键的监听
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // In edit mode, Back leaves edit mode and stays on the screen.
                if (Album_Local.this.bianjiTab == 1) {
                    goBianJi();
                } else {
                    // The callback has to be disabled before forwarding; otherwise the activity's
                    // onBackPressed would dispatch straight back into this callback again.
                    this.setEnabled(false);
                    requireActivity().onBackPressed();
                }
            }
        };
        // Passing the fragment as lifecycle owner ties the callback to this fragment's lifecycle.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before anything else so that laguageStr is set before any localized toast or dialog
        // is built.
        confirmLanguage();
        view = inflater.inflate(R.layout.fragment_local_album, container, false);
        //这里是设置列表之间的间距
        itemDecoration = new GridItemDecoration.Builder(requireActivity())
                .setHorizontalSpan(3)//列间距
                .setVerticalSpan(5)//小行间距
                .setColorResource(R.color.page_background)//小行间距背景
                .setShowLastLine(true)//是否显示最后一行
                .build();
        // initView has to run before initData, because the loader's UI-thread step touches
        // photoList and showCommonProblem.
        initView();
        initData();
        return view;
    }

    private void initView() {
        showCommonProblem = view.findViewById(R.id.no_Photo);

        photoList = view.findViewById(R.id.photoList);
    }

    private void confirmLanguage() {
        // An int "Language" of -1 means the app has no saved language. In that case the device
        // locale is used.
        sharedPreferences = getContext().getSharedPreferences("Nightv", Context.MODE_PRIVATE);
        language = sharedPreferences.getInt("Language", -1);
        // With no saved language, only zh, en and ru are mapped. Any other locale leaves
        // laguageStr at its initial value.
        if (language == -1) {
            locale_language = Locale.getDefault().getLanguage();
            //当app没有设置语言时，赋一个初始值。
            sharedPreferences.edit().putString("BDLanguage", "auto").commit();
            if ("zh".equals(locale_language)) {
                laguageStr = "zh";
            } else if ("en".equals(locale_language)) {
                laguageStr = "en";
            } else if ("ru".equals(locale_language)) {
                laguageStr = "ru";
            }

        } else {
            // A saved language index is turned into a code by LanguageUtil.getStrings.
            laguageStr = LanguageUtil.getStrings(language);
        }
    }

    private void initData() {
        sjyList = new ArrayList<>();
        xbList = new ArrayList<>();
        shareList = new ArrayList<>();
        mAdapter = new PhotoAdapter();

        imgUrl1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/DR200";
        // The loading dialog shown here is dismissed at the end of getLocalImgMsg, whether or not
        // anything loaded.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(getContext(), getResources().getString(R.string.loading), 1);
        // Keeps the directory listing and the database queries off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getLocalImgMsg(imgUrl1, 0);
            }
        }).start();
    }

    private void getLocalImgMsg(String imgUrl, int tab) {
        // The directory listing only decides whether anything loads. It is null when DCIM/DR200 is
        // not a directory or cannot be listed, and then the grid and the empty view are both left
        // untouched. The grid rows themselves come from the database.
        List<File> list = listFileSortByModifyTime(imgUrl);
        if (list != null) {
            Cursor calendarCursor = null, photoCursor = null;
            // Only rows with albumfileindex=1 are shown. Dates come out newest first, and that
            // sets the order of the header blocks in sjyList.
            calendarCursor = LitePal.findBySQL("select distinct photodate from AlbumData where albumfileindex=1 order by photodate desc");
            if (calendarCursor != null && calendarCursor.moveToFirst()) {
                do {
                    String calendarDate = calendarCursor.getString(calendarCursor.getColumnIndex("photodate"));

                    // A header row: imgCode 0, photoOrVideo -1, with the date stored as both
                    // photoDate and imgUrl.
                    AlbumData albumData = new AlbumData();
                    albumData.setImgCode(0);
                    albumData.setPhotoDate(calendarDate);
                    albumData.setImgUrl(calendarDate);
                    albumData.setPhotoOrVideo(-1);
                    sjyList.add(albumData);

                    // The per-date row count is stored on the header as dayPOVNum before the media
                    // rows are added.
                    int numImgOrVideo = 0;
                    photoCursor = LitePal.findBySQL("select * from AlbumData where photodate=? and albumfileindex=1 order by id desc", calendarDate);
                    if (photoCursor != null) {
                        numImgOrVideo = photoCursor.getCount();
                    }
                    albumData.setDayPOVNum(numImgOrVideo);
                    // Records the header's own index. For example, the first header is at 0; if
                    // its date has 3 items, the next header is at 4.
                    albumData.setTitleIndexPosition(sjyList.size() - 1);
                    xbList.add(albumData);
                    // Media rows come in descending id order and are appended right after their
                    // header, which keeps each date's block contiguous.
                    if (photoCursor != null && photoCursor.moveToFirst()) {
                        do {
                            AlbumData photoData = new AlbumData();
                            photoData.setImgCode(1);
                            photoData.setImgUrl(photoCursor.getString(photoCursor.getColumnIndex("imgurl")));
                            photoData.setPhotoDate(photoCursor.getString(photoCursor.getColumnIndex("photodate")));
                            photoData.setDuration(photoCursor.getString(photoCursor.getColumnIndex("duration")));
                            photoData.setPhotoOrVideo(photoCursor.getInt(photoCursor.getColumnIndex("photoorvideo")));
                            photoData.setImgName(photoCursor.getString(photoCursor.getColumnIndex("imgname")));
                            sjyList.add(photoData);
                        } while (photoCursor.moveToNext());
                    }
                } while (calendarCursor.moveToNext());
            }
            if (calendarCursor != null) {
                calendarCursor.close();
            }
            if (photoCursor != null) {
                photoCursor.close();
            }

            // The view updates have to happen on the main thread. An empty sjyList shows the
            // no_Photo view instead of the grid.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (sjyList.size() != 0) {
                        showPhotosMsg();
                    } else {
                        showCommonProblem.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        mWeiboDialog.dismiss();
    }

    /**
     * Returns the video duration as mm:ss through formatDuration. Returns an empty string if
     * reading metadata or parsing fails.
     */
    private String getVideoTime(String timeStr) {
        String time = "";
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();//实例化MediaMetadataRetriever对象
            mmr.setDataSource(timeStr);//根据视频地址获取所有的元数据(即视频信息)
            time = formatDuration(Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            try {
                mmr.release();//释放
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Example: 75000 ms gives temp 75, minutes (75/60)%60 = 1 and seconds 75%60 = 15, so the
     * result is "01:15".
     */
    private String formatDuration(long duration) {
        long minutes, hours, seconds, temp;
        temp = duration / 1000;
        int HOUR = 3600;
        int MINUTE = 60;
        //获取小时数
        hours = (temp / HOUR);
        //获取分钟数
        minutes = (temp / MINUTE) % MINUTE;
        //获取秒数
        seconds = temp % MINUTE;
        return String.format("%02d:%02d", minutes, seconds);
    }

    public String formatDate(Calendar calendar) {
        // Formats as yyyy-MM-dd, using the default locale's digits.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(calendar.getTime());
    }

    /**
     * Deletes the selected media after the user confirms. Headers are never deleted directly; they
     * are pruned once their date has no database rows left.
     */
    public void deleteFile() {
        isCheck = false;
        // Any checked row counts here, header rows included, when deciding whether something is
        // selected.
        for (int i = 0; i < sjyList.size(); i++) {
            if (sjyList.get(i).getCheck()) {
                isCheck = true;
                break;
            }
        }

        if (!isCheck) {
            Toast.makeText(getContext(), LanguageUtil.getStringByLocale(getContext(), R.string.nopicturesvideosselected, laguageStr, laguageStr), Toast.LENGTH_LONG).show();
            return;
        }
        CustomDialog dialog = new CustomDialog(getContext(), 0);
        dialog.setMessage(LanguageUtil.getStringByLocale(getContext(), R.string.confirmdeletingthispicturevideo, laguageStr, laguageStr))
                .setTitle(LanguageUtil.getStringByLocale(getContext(), R.string.dig_tips, laguageStr, laguageStr))
                .setSingle(false)
                .setNoNext(false)
                .setNoReset(true)
                .setOnClickBottomListener(new CustomDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // code 0 means nothing deleted; 1 means at least one deleted; -1 means the
                        // first attempt failed; -2 means a failure came after some successes.
                        int code = 0;
                        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(getContext(), getResources().getString(R.string.loading), 1);
                        // Walks backwards so that removing index i does not shift the rows not yet
                        // visited.
                        for (int i = sjyList.size() - 1; i >= 0; i--) {
                            // Header rows (photoOrVideo -1) are skipped even when checked.
                            if (sjyList.get(i).getCheck() && sjyList.get(i).getPhotoOrVideo() != -1) {
                                File file = new File(sjyList.get(i).getImgUrl());
                                boolean deleted;
                                deleted = PictureUtil.deleteImageBack(file.getPath(), requireActivity(), 0);
                                if (!deleted) {
                                    if (code == 0) {
                                        code = -1;
                                    } else if (code == 1) {
                                        code = -2;
                                    }
                                    // The first failed delete stops the loop. Rows removed before
                                    // it stay removed.
                                    break;
                                } else {
                                    // The database row is removed by path before the list entry,
                                    // so the header pruning below sees the updated table.
                                    LitePal.deleteAll(AlbumData.class, "imgurl = ?", sjyList.get(i).getImgUrl());
                                    sjyList.remove(i);
                                    code = 1;
                                }
                            }
                        }
                        // Outcome -1 shows delete_fail and 0 shows noDelete. Both 1 and -2 fall
                        // through to the rebuild, so the grid reflects partial deletions.
                        if (code == -1) {
                            Toast.makeText(requireActivity(), getResources().getString(R.string.delete_fail), Toast.LENGTH_LONG).show();
                        } else if (code == 0) {
                            Toast.makeText(requireActivity(), requireActivity().getResources().getString(R.string.noDelete), Toast.LENGTH_LONG).show();
                        } else {
                            // Rebuilds xbList from scratch. A header is removed when its date has
                            // no albumfileindex=1 rows left; otherwise it gets its new index.
                            xbList.clear();
                            Cursor photoCursor = null;
                            for (int i = 0; i < sjyList.size(); i++) {
                                if (sjyList.get(i).getPhotoOrVideo() == -1) {
                                    photoCursor = LitePal.findBySQL("select * from AlbumData where photodate=? and albumfileindex=1", sjyList.get(i).getPhotoDate());
                                    if (photoCursor.getCount() == 0) {
                                        sjyList.remove(i);
                                        // Steps back after a removal so the row that moved into
                                        // index i is still examined.
                                        i--;
                                        continue;
                                    } else {
                                        AlbumData albumData1 = sjyList.get(i);
                                        albumData1.setTitleIndexPosition(i);
                                        xbList.add(albumData1);
                                    }
                                }
                            }
                            if (photoCursor != null) {
                                photoCursor.close();
                            }
                            mAdapter.notifyDataSetChanged();
                            // When nothing is left, edit mode is toggled off and the empty view is
                            // shown.
                            if (sjyList.size() == 0) {
                                goBianJi();
                                showCommonProblem.setVisibility(View.VISIBLE);
                            }
                        }

                        dialog.dismiss();
                        mWeiboDialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResetClick() {

                    }

                })
                .show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    //显示已加载的图片与视频
    private void showPhotosMsg() {
        // Three columns. The decoration is added only once, so repeated calls don't stack spacing.
        photoList.setLayoutManager(new GridLayoutManager(requireActivity(), 3));
        if (photoList.getItemDecorationCount() == 0) {
            photoList.addItemDecoration(itemDecoration);
        }
        photoList.setAdapter(mAdapter);
        // Gives the adapter sjyList, the list that the selection and delete code below change in
        // place before calling notifyDataSetChanged.
        mAdapter.setData(sjyList, requireActivity());
        mAdapter.setOnItemClickListener(new PhotoAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, AlbumData item) {
                if (bianjiTab == 0) {
                    // Opens the viewer with the tapped position. Its result, request 1001, is
                    // handled in onActivityResult, which removes the row at the returned position.
                    startActivityForResult(new Intent(getContext(), ShowPhotosBD.class)
                            .putExtra("fromUrl", 0).putExtra("fromPosition", position).putExtra("imageMsg", item), 1001);
                } else if (bianjiTab == 1) {
                    // Reset first, so that a date with no matching header falls back to index 0.
                    pPhotoDateTab = 0;
                    setFilterSubscripts(item);
                    boolean isall = true, isallPage = true, isallVideo = true;
                    // Scans from the date's header until the first row with another date. It
                    // toggles the tapped item, matched by imgUrl, and tracks whether every media
                    // row is checked: overall, among photoOrVideo 0 rows, and among photoOrVideo 1
                    // rows.
                    for (int i = pPhotoDateTab; i < sjyList.size(); i++) {
                        if (sjyList.get(i).getPhotoDate().equals(item.getPhotoDate())) {
                            if (sjyList.get(i).getPhotoOrVideo() != -1) {
                                if (sjyList.get(i).getImgUrl().equals(item.getImgUrl())) {
                                    sjyList.get(i).setCheck(!sjyList.get(i).getCheck());
                                }
                            }

                            if (!sjyList.get(i).getCheck() && sjyList.get(i).getPhotoOrVideo() != -1) {
                                isall = false;
                            }
                            if (!sjyList.get(i).getCheck() && sjyList.get(i).getPhotoOrVideo() == 0) {
                                isallPage = false;
                            }
                            if (!sjyList.get(i).getCheck() && sjyList.get(i).getPhotoOrVideo() == 1) {
                                isallVideo = false;
                            }
                        } else {
                            // Rows of one date are contiguous after their header, so the first
                            // different date ends the block.
                            break;
                        }
                    }
                    mAdapter.setDataFiltering(sjyList, 0);
                    // Header flags are synced from the scan. For example, if a date has two items,
                    // one already checked, tapping the other makes isall true and checks the
                    // header.
                    sjyList.get(pPhotoDateTab).setCheck(isall);
                    sjyList.get(pPhotoDateTab).setCheckAllPhoto(isallPage);
                    sjyList.get(pPhotoDateTab).setCheckAllVideo(isallVideo);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void itemLongOnClick(int id, AlbumData bean) {
                goBianJi();
            }

            @Override
            public void checkDay(String data, boolean b, AlbumData item) {
                pPhotoDateTab = 0;
                setFilterSubscripts(item);
                // Outside edit mode the header check has no effect here.
                if (bianjiTab == 1) {
                    Log.e("Wx333666", pPhotoDateTab + "======" + mAdapter.getPhotoOrVideo());
                    if (mAdapter.getPhotoOrVideo() == 0) {
                        for (int i = pPhotoDateTab; i < sjyList.size(); i++) {
                            if (sjyList.get(i).getPhotoDate().equals(data)) {
                                sjyList.get(i).setCheck(b);
                            }
                        }
                        sjyList.get(pPhotoDateTab).setCheck(b);
                        mAdapter.setDataFiltering(sjyList, 0);
                    } else if (mAdapter.getPhotoOrVideo() == 1) {
                        for (int i = pPhotoDateTab; i < sjyList.size(); i++) {
                            if (sjyList.get(i).getPhotoOrVideo() == 0) {
                                if (sjyList.get(i).getPhotoDate().equals(data)) {
                                    sjyList.get(i).setCheck(b);
                                }
                            }
                        }
                        sjyList.get(pPhotoDateTab).setCheckAllPhoto(b);
                        mAdapter.setDataFiltering(sjyList, 1);
                    } else if (mAdapter.getPhotoOrVideo() == 2) {
                        for (int i = pPhotoDateTab; i < sjyList.size(); i++) {
                            if (sjyList.get(i).getPhotoOrVideo() == 1) {
                                if (sjyList.get(i).getPhotoDate().equals(data)) {
                                    sjyList.get(i).setCheck(b);
                                }
                            }
                        }
                        sjyList.get(pPhotoDateTab).setCheckAllVideo(b);
                        mAdapter.setDataFiltering(sjyList, 2);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void itemOnClick(int position, AlbumData item) {

            }
        });
        mAdapter.setDataRetrievalResultListener(this);
    }

    //编辑
    public void goBianJi() {
        // Any value other than 0 or 1 is left unchanged. mAdapter can still be null if this runs
        // before initData.
        if (bianjiTab == 0) {
            bianjiTab = 1;
        } else if (bianjiTab == 1) {
            bianjiTab = 0;
        }
        if (mAdapter != null) {
            mAdapter.setBaiJi(bianjiTab);
        }
    }

    /**
     * Sets pPhotoDateTab to the sjyList index of the header for item's date. If no header
     * matches, the value is left as it was, and callers reset it to 0 beforehand.
     */
    public void setFilterSubscripts(AlbumData item) {
        // A linear search over the headers; the first header with the same photoDate wins.
        for (int i = 0; i < xbList.size(); i++) {
            if (xbList.get(i).getPhotoDate().equals(item.getPhotoDate())) {
                pPhotoDateTab = xbList.get(i).getTitleIndexPosition();
                break;
            }
        }
    }

    public static List<File> listFileSortByModifyTime(String path) {
        // Sorts newest-modified first: the comparator returns 1 when the first file is older.
        // getLocalImgMsg only tests the result for null.
        List<File> list = getFilesye(path, new ArrayList<>());
        if (list != null && list.size() > 0) {
            Collections.sort(list, new Comparator<File>() {
                public int compare(final File file, final File newFile) {
                    if (file.lastModified() < newFile.lastModified()) {
                        return 1;
                    } else if (file.lastModified() == newFile.lastModified()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        }
        return list;
    }

    /**
     * Returns null when path is not a directory or cannot be listed (no storage permission). The
     * Arrays.asList result is fixed-size but can still be sorted in place.
     */
    public static List<File> getFilesye(String path, List<File> files1) {
        List<File> files = null;
        if (new File(path).isDirectory()) {
            File[] listed = new File(path).listFiles();
            // listFiles returns null on an I/O or permission failure, and that null is passed on.
            files = listed == null ? null : Arrays.asList(listed);
        }
        return files;
    }

    public static String getLocalVideoDuration(String localVideoPath) {
        // Returns the duration in whole seconds, formatted by cal. Returns an empty string if the
        // metadata is missing or unparsable.
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(localVideoPath);
            int duration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            int second = duration / 1000;
            return cal(second);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String cal(int second) {
        int h = 0;
        int d = 0;
        int s = 0;
        // Example under an hour: 65 seconds gives d 1 and s 5, which pads to "1:05". Example over
        // an hour: 3735 seconds gives h 1, temp 135, d 2 and s 15, so the result is "1:02:15".
        int temp = second % 3600;
        if (second > 3600) {
            //h小时，d分钟，s秒
            h = second / 3600;
            if (temp != 0) {
                if (temp > 60) {
                    d = temp / 60;
                    s = temp % 60;
                    if (s == 0) {
                        s = 0;
                    }
                } else {
                    s = temp;
                }
            } else {
                d = 0;
                s = 0;
            }
        } else {
            d = second / 60;
            s = second % 60;
            if (s == 0) {
                s = 0;
            }
        }
        if (h == 0) {
            if (s < 10) {
                return d + ":" + "0" + s;
            } else {
                return d + ":" + s;
            }
        } else {
            if (d < 10) {
                return h + ":" + "0" + d + ":" + s;
            } else {
                return h + ":" + d + ":" + s;
            }
        }
    }

    /**
     * Set by the selection scan in deleteFile.
     */
    private boolean isCheck;

    /**
     * @param :传过来的文件路径
     * @return boolean
     * @Description: 判断图片格式和视频格式
     */
    public static boolean checkIsImageFile(String fName) {
        boolean isImageFile = false;
        // Takes the text after the last dot, lowercased; a name without a dot is used whole. The
        // result is true for jpg, png, gif, jpeg, bmp and mp4.
        String FileEnd = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        if (FileEnd.equals("jpg") || FileEnd.equals("png") || FileEnd.equals("gif") || FileEnd.equals("jpeg") || FileEnd.equals("bmp") || FileEnd.equals("mp4")) {
            isImageFile = true;
        } else {
            isImageFile = false;
        }
        return isImageFile;
    }

    public void shareFile() {
        // Only checked media rows are collected; header rows are left out.
        shareList.clear();
        for (int i = 0; i < sjyList.size(); i++) {
            if (sjyList.get(i).getCheck() && sjyList.get(i).getPhotoOrVideo() != -1) {
                shareList.add(sjyList.get(i));
            }
        }
        if (shareList.size() != 0) {
            Uri videoUrl = null;
            ArrayList<Uri> imageUris = new ArrayList<>();
            boolean isShard = true;
            boolean isShardPicture = false;
            int videoNum = 0;
            Intent intent;
            for (AlbumData item : shareList) {
                // The text after the last dot of the path decides the type.
                if (item.getImgUrl().substring(item.getImgUrl().lastIndexOf(".") + 1).equals("mp4")) {
                    isShard = false;
                    // The FileProvider authority is the package name plus ".fileProvider". Only
                    // the last video's URI is kept, and videoNum counts them.
                    videoUrl = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileProvider", new File(item.getImgUrl()));
                    videoNum++;
                } else {
                    isShardPicture = true;
                    // On devices whose brand contains Huawei or HUAWEI, pictures are shared
                    // through their MediaStore content URI. That URI can be null when no media row
                    // matches the path.
                    if (Build.BRAND.contains("Huawei") || Build.BRAND.contains("HUAWEI")) {
                        imageUris.add(getImagePathFromURI(getContext(), item.getImgUrl()));
                    } else {
                        imageUris.add(FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileProvider", new File(item.getImgUrl())));
                    }
                }
            }
            // Rejected when any video is mixed with pictures, or when there are two or more videos
            // alone. For example, 3 pictures are sent together with SEND_MULTIPLE, one video alone
            // is sent with SEND, and 1 video plus 1 picture shows share_failed.
            if ((isShardPicture == true && videoNum >= 1) || (isShardPicture == false && videoNum >= 2)) {
                Toast.makeText(getContext(), LanguageUtil.getStringByLocale(getContext(), R.string.share_failed, laguageStr, laguageStr), Toast.LENGTH_LONG).show();
            } else {
                if (isShard == true) {
                    intent = new Intent("android.intent.action.SEND_MULTIPLE");
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                    intent.setType("image/*");
                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.dPhoto)));
                } else {
                    intent = new Intent("android.intent.action.SEND");
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_STREAM, videoUrl);
                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.dPhoto)));
                }
            }
        } else {
            Toast.makeText(getContext(), LanguageUtil.getStringByLocale(getContext(), R.string.noPhoto, laguageStr, laguageStr), Toast.LENGTH_LONG).show();
        }

    }

    public static Uri getImagePathFromURI(Context context, String href) {
        // Finds the MediaStore image id whose DATA column equals the path. If several rows match,
        // the last one's id is kept.
        ContentResolver cr = context.getContentResolver();
        StringBuffer buff = new StringBuffer();
        buff.append("(").append(MediaStore.Images.Media.DATA).append("=").append("?").append(")");
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, buff.toString(), new String[]{href}, null);
        int index = 0;
        if (cur != null) {
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                index = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media._ID));
                cur.moveToNext();
            }
        }
        // An id of 0 is treated as not found, and then null is returned.
        if (index != 0) {
            return Uri.parse("content://media/external/images/media/" + index);
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the viewer, request 1001, that carry data are handled. A missing
        // deletePosition extra removes index 0.
        if (requestCode == 1001 && data != null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sjyList.remove(data.getIntExtra("deletePosition", 0));
                    // The same header pruning and xbList rebuild as after deleteFile, so
                    // titleIndexPosition values match the shortened list.
                    xbList.clear();
                    Cursor photoCursor = null;
                    for (int i = 0; i < sjyList.size(); i++) {
                        if (sjyList.get(i).getPhotoOrVideo() == -1) {
                            photoCursor = LitePal.findBySQL("select * from AlbumData where photodate=? and albumfileindex=1", sjyList.get(i).getPhotoDate());
                            if (photoCursor.getCount() == 0) {
                                sjyList.remove(i);
                                // Steps back after a removal so the row that shifted into index i
                                // is still checked.
                                i--;
                                continue;
                            } else {
                                AlbumData albumData1 = sjyList.get(i);
                                albumData1.setTitleIndexPosition(i);
                                xbList.add(albumData1);
                            }
                        }
                    }
                    if (photoCursor != null) {
                        photoCursor.close();
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void resBack(int tag) {
        showCommonProblem.setVisibility(View.VISIBLE);
    }

}
