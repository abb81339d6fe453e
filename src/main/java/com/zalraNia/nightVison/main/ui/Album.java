/*
 * Lists saved photos and videos from the LitePal AlbumData table in a three-column grid, grouped
 * by date. getMainTableData fills one flat list in which each distinct photodate, newest first, is
 * followed by that date's rows. showPhotosMsg then hands the list to PhotoAdapter and wires its
 * callbacks. Selection state lives in the AlbumData entries themselves, so the callbacks flip
 * their check flags and ask the adapter to redraw. A tap on an mp4 entry opens it in an external
 * player.
 */
package com.zalraNia.nightVison.main.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.adapter.AlbumAdapter;
import com.zalraNia.nightVison.bean.AlbumData;
import com.zalraNia.nightVison.main.adapter.PhotoAdapter;
import com.zalraNia.nightVison.main.baseTools.BaseActivity;
import com.zalraNia.nightVison.main.baseTools.GridItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class Album extends BaseActivity implements View.OnClickListener {

    private RecyclerView photoList;
    private GridItemDecoration itemDecoration;
    /**
     * Flat grid data: date header entries (imgCode 0) interleaved with media entries (imgCode 1).
     */
    private List<AlbumData> list;
    private List<AlbumData> checkList;
    private PhotoAdapter mAdapter;
    private AlbumAdapter albumAdapter;
    private List<AlbumData> lsList;

    @Override
    protected void initData() {
        initTitleBar();
        tv_titleContent.setText(R.string.album);
        initId();
        itemDecoration = new GridItemDecoration.Builder(this)
                .setHorizontalSpan(3)//设置它们中间的间隔
                .setVerticalSpan(5)
                .setColorResource(R.color.colorWhite)
                .setShowLastLine(true)
                .build();
        list = new ArrayList<>();
        checkList = new ArrayList<>();
        lsList = new ArrayList<>();
        mAdapter = new PhotoAdapter();
        getMainTableData();
    }


    private void initId() {
        photoList = findViewById(R.id.photoList);
    }


    /**
     * 判断是否为图片
     *
     * @param fName 文件路径
     * @return 是否为图片
     */
    public static boolean checkIsImageFile(String fName) {
        boolean isImageFile = false;
        // 获取扩展名
        String fileEnd = fName.substring(fName.lastIndexOf(".")
                + 1, fName.length()).toLowerCase();

        // Matches jpg, png, gif, jpeg, bmp and mp4 in any letter case, because of the lowercasing
        // above.
        if (fileEnd.equals("jpg") || fileEnd.equals("png") || fileEnd.equals("gif")
                || fileEnd.equals("jpeg")
                || fileEnd.equals("bmp") || fileEnd.equals("mp4")) {
            isImageFile = true;
        } else {
            isImageFile = false;
        }
        return isImageFile;
    }


    /**
     * 判断文件是否是MP4格式的视频
     *
     * @param fName 文件路径
     * @return 是否是视频
     */
    public static boolean checkIsVideoFile(String fName) {
        boolean isVideoFile = false;
        // 获取扩展名
        String fileEnd = fName.substring(fName.lastIndexOf(".")
                + 1, fName.length()).toLowerCase();

        // Only the mp4 extension counts as video; "CLIP.MP4" matches because of the lowercasing.
        if (fileEnd.equals("mp4")) {
            isVideoFile = true;
        }
        return isVideoFile;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
    }


    private void getMainTableData() {
        // Distinct dates in descending order set the group order, and each date gets its own query
        // for its rows. Dates D2 and D1 with two items and one item give [D2 header, item, item,
        // D1 header, item].
        Cursor cursor = LitePal.findBySQL("select distinct photodate from AlbumData order by photodate desc");
        Cursor cursor1 = null;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String photoDate = cursor.getString(cursor.getColumnIndex("photodate"));
                AlbumData bean = new AlbumData();
                // Header entry: imgCode 0, photoOrVideo -1, and the date copied into imgUrl, so it
                // carries no file path.
                bean.setImgCode(0);
                bean.setPhotoDate(photoDate);
                bean.setImgUrl(photoDate);
                bean.setPhotoOrVideo(-1);
                list.add(bean);
                cursor1 = LitePal.findBySQL("select * from AlbumData where photodate=?", photoDate);
                if (cursor1 != null && cursor1.moveToFirst()) {
                    do {
                        AlbumData data = new AlbumData();
                        // Media entry, copied column by column from the row; photoOrVideo keeps
                        // the stored value.
                        data.setImgCode(1);
                        data.setImgUrl(cursor1.getString(cursor1.getColumnIndex("imgurl")));
                        data.setPhotoDate(cursor1.getString(cursor1.getColumnIndex("photodate")));
                        data.setDuration(cursor1.getString(cursor1.getColumnIndex("duration")));
                        data.setPhotoOrVideo(cursor1.getInt(cursor1.getColumnIndex("photoorvideo")));
                        list.add(data);
                    }
                    while (cursor1.moveToNext());
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        if (cursor1 != null) {
            cursor1.close();
        }
        // The grid is set up only when at least one entry exists. An empty table leaves the
        // RecyclerView without a layout manager or adapter.
        if (list.size() != 0) {
            showPhotosMsg();
        }
        Log.e("Wx9999",new Gson().toJson(list));
    }


    private void showPhotosMsg() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        photoList.setLayoutManager(gridLayoutManager);
        // The decoration is added only when none is present, so calling this again does not stack
        // spacing.
        if (photoList.getItemDecorationCount() == 0) {
            photoList.addItemDecoration(itemDecoration);
        }
        photoList.setAdapter(mAdapter);
        mAdapter.setData(list, this);
        mAdapter.setOnItemClickListener(new PhotoAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, AlbumData photoBean) {
                // Only entries whose path ends in mp4 react to this tap; photos and headers do
                // nothing.
                if (checkIsVideoFile(photoBean.getImgUrl())) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    File file = new File(photoBean.getImgUrl());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(
                                Album.this, "com.zalraNia.nightVison.fileProvider", file
                        );
                        intent.setDataAndType(contentUri, "video/*");
                    } else {
                        Uri uri = Uri.fromFile(file);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(uri, "video/*");
                    }
                    startActivity(intent);
                }
            }

            @Override
            public void itemOnClick(int position, AlbumData photoBean) {

                // Flips the check flag of the entry at position only, then redraws just that cell.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        if (list.get(i).getCheck()) {
                            list.get(i).setCheck(false);
                        } else {
                            list.get(i).setCheck(true);
                        }
                        break;
                    }
                }
                mAdapter.notifyItemChanged(position);
            }

            @Override
            public void checkDay(String CDate, boolean isCheck, AlbumData photoBean) {
                // Sets every entry with this photoDate to isCheck, including the date header
                // itself. The whole grid is then redrawn, because the changed positions are not
                // tracked.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getPhotoDate().equals(CDate)) {
                        list.get(i).setCheck(isCheck);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void itemLongOnClick(int position, AlbumData photoBean) {

            }
        });
    }

    @Override
    protected int initView() {
        return R.layout.fra_album;
    }


}
