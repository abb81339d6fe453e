/*
 * Shows the photos and videos stored on a connected device in a paged three-column grid, reading
 * the file lists over FTP and the thumbnails over HTTP. onCreateView reads the FTP credentials and
 * starts initFTP. On success, its connect callback runs getDeviceAllData on a new thread, which
 * builds the first 24 AlbumData entries and hands them to adaptDataList on the UI thread. Each
 * entry without a cached local path gets its thumbnail through downloadImage, which writes it
 * under DCIM/DR200 and saves the record with LitePal so later page builds skip the request. The
 * load-more listener slices further pages of 24 out of allFiles, gated by downloadFinish and
 * numIndex, which the thumbnail pass and the chained download callbacks share. Items the user
 * checks are collected in checkList for shareFile and for deleteFtp, which deletes one item at a
 * time.
 */
package com.zalraNia.nightVison.dr;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.blankj.utilcode.util.ThreadUtils;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.adapter.DeviceAlbumAdapter;
import com.zalraNia.nightVison.bean.AlbumData;
import com.zalraNia.nightVison.ftp.ClientBean;
import com.zalraNia.nightVison.ftp.FtpClientManager;
import com.zalraNia.nightVison.ftp.FtpClientUtil;
import com.zalraNia.nightVison.main.baseTools.VideoPlayerPopupWindow;
import com.zalraNia.nightVison.main.ui.ShowPhotosBD;
import com.zalraNia.nightVison.tools.CacheUtil;
import com.zalraNia.nightVison.tools.GridSpacingItemDecoration;
import com.zalraNia.nightVison.tools.LanguageUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.litepal.LitePal;

/**
 * getDeviceAllData runs on a worker thread, while click listeners, Volley responses and
 * ThreadUtils posts run on the UI thread, so list, numIndex and downloadFinish are read and
 * written from both.
 */
public class RemoteAlbum_Fragment extends Fragment {

    private String TAG = RemoteAlbum_Fragment.class.getSimpleName();
    /**
     * Created in onCreateView; every thumbnail request made by downloadImage is added to this
     * queue.
     */
    private RequestQueue requestQueue;
    private Context mContext;
    private RecyclerView photoList;
    private DeviceAlbumAdapter albumAdapter;
    /**
     * Album entries shown by the grid, in page order. Indexes into this list are the adapter
     * positions that downloadImage, download and onActivityResult write to or remove.
     */
    private List<AlbumData> list;
    /**
     * Local folder for thumbnails and downloads: the public DCIM directory plus DR200, ending in a
     * separator so a file name can be appended directly.
     */
    private String pathDCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "DR200" + File.separator;

    /**
     * Both base URLs are fixed when the fragment object is constructed, from the device HTTP URL
     * cached at that moment; a photo a.jpg is fetched from that URL plus /PHOTO-CIF/a.jpg.
     */
    private String baseImgURL = CacheUtil.INSTANCE.getDeviceHttpUrl() + "/PHOTO-CIF/";
    /**
     * Video thumbnails are read from thumb/ under this base with .jpg in place of .mp4, while
     * playback streams this base plus the .mp4 name.
     */
    private String baseVideoURL = CacheUtil.INSTANCE.getDeviceHttpUrl() + "/VIDEO-CIF/";
    private ImageView no_Photo;
    private SharedPreferences sharedPreferences;
    /**
     * Language index read from the Nightv preferences by confirmLanguage.
     */
    private int language;
    private VideoPlayerPopupWindow mpopDA;
    /**
     * String form of the language, passed to LanguageUtil.getStringByLocale for every localized
     * toast and chooser title.
     */
    private String laguageStr = "";
    private RefreshLayout refreshLayout;
    /**
     * Exclusive end index of the last page in onLoadMore; it is one less than allFiles.length
     * while isRecording is set.
     */
    private int maxLength = 0;
    /**
     * Replaced in onCreateView by the activity intent extras ftpName and ftpPsw, which become null
     * if those extras are absent.
     */
    private String ftpName = "root";
    private String ftpPsw = "";
    private Dialog mWeiboDialog;
    /**
     * Number of list entries already handed to the thumbnail pass, and the cursor that download's
     * callbacks advance to find the next entry. It is never reset between pages, so each pass
     * starts at the first entry of the newly added page.
     */
    int numIndex = 0;
    /**
     * One-based count of the 24-file pages taken from allFiles so far.
     */
    int pageNum = 1;
    /**
     * Stays 0 until the first page has been built; getDeviceAllData creates a new list only while
     * it is 0, so any later call appends to the existing one.
     */
    private int alList = 0;
    /**
     * When true, onLoadMore leaves the last entry of allFiles out of paging.
     */
    private boolean isRecording;
    /**
     * Becomes true once numIndex reaches the end of list; onLoadMore adds no page while it is
     * false. If the first page keeps no .jpg or .mp4 entry, the pass loop never runs and this
     * stays false.
     */
    private boolean downloadFinish;
    /**
     * Entries the user has checked, in the order they were checked; shareFile and deleteFtp work
     * from it.
     */
    private List<AlbumData> checkList = new ArrayList<>();
    List<FTPFile> ftpFile = new ArrayList<>();
    /**
     * Whole device listing paged 24 at a time: the image entries in reversed order followed by the
     * video entries.
     */
    FTPFile[] allFiles;
    /**
     * The slice of allFiles for the page currently being added.
     */
    FTPFile[] ftpFiles;
    /**
     * Raw listings kept by getDeviceAllData; the image array is the same object that gets reversed
     * there.
     */
    FTPFile[] ftpImages;
    FTPFile[] ftpVideos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the view and starts the FTP connection. confirmLanguage runs first so laguageStr is
     * set before any toast. The Volley queue, grid and refresh layout are all assigned before
     * initFTP, because its success path ends in adaptDataList and downloadImage, which use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        confirmLanguage();
        View view = inflater.inflate(R.layout.fragment_remote_album, container, false);
        mContext = container.getContext();
        // Credentials come from the hosting activity's intent, not from this fragment's arguments.
        ftpName = getActivity().getIntent().getStringExtra("ftpName");
        ftpPsw = getActivity().getIntent().getStringExtra("ftpPsw");
        photoList = view.findViewById(R.id.photoList);
        no_Photo = view.findViewById(R.id.no_Photo1);
        requestQueue = Volley.newRequestQueue(mContext);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        // Pull-to-refresh is off; only pull-up loading is used, and each pull adds the next page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setDragRate(1);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            // Appends the next page of up to 24 device files. finishLoadMore(2000) ends the footer
            // animation after 2000 ms whatever follows. While downloadFinish is false nothing else
            // happens and pageNum is not advanced, so the same page is tried again on the next
            // pull.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                Log.e(TAG, "-------loadMoreData------");
                refreshlayout.finishLoadMore(2000);
                if (downloadFinish) {
                    pageNum++;
                    if (isRecording) {
                        // While recording, the last listed file is left out of paging.
                        maxLength = allFiles.length - 1;
                    } else {
                        maxLength = allFiles.length;
                    }
                    // pageNum*24 >= 文件总数 则为最后一页，显示到末尾
                    if ((pageNum) * 24 >= maxLength) {
                        // Last page: with 60 files, page 3 gives 72 >= 60, so entries 48 to 59 are
                        // copied and the footer reports that no more data follows.
                        ftpFiles = Arrays.copyOfRange(allFiles, (pageNum - 1) * 24, maxLength);
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        // Full page: with 60 files, page 2 copies entries 24 to 47.
                        ftpFiles = Arrays.copyOfRange(allFiles, (pageNum - 1) * 24, pageNum * 24);
                    }
                    for (int i = 0; i < ftpFiles.length; i++) {
                        List<FTPFile> ftpFileList = new ArrayList<>();
                        AlbumData albumData = new AlbumData();
                        albumData.setImgName(ftpFiles[i].getName());
                        // A LitePal record saved by an earlier thumbnail download supplies the
                        // local path and duration, so that entry needs no new request.
                        List<AlbumData> albumDatas = LitePal.where("imgName = ?", ftpFiles[i].getName()).find(AlbumData.class);
                        if (albumDatas.size() > 0) {
                            albumData.setImgUrl(albumDatas.get(0).getImgUrl());
                            albumData.setDuration(albumDatas.get(0).getDuration());
                        }
                        ftpFileList.add(ftpFiles[i]);
                        albumData.setPhotoDate(formatDate(ftpFiles[i].getTimestamp()));
                        albumData.setFtpFiles(ftpFileList);
                        // Only a lowercase .mp4 suffix marks a video; every other name counts as a
                        // photo.
                        if (ftpFiles[i].getName().endsWith(".mp4")){
                            albumData.setPhotoOrVideo(1);
                        } else {
                            albumData.setPhotoOrVideo(0);
                        }
                        Log.e("ftpFile.getName()", ftpFiles[i].getName());
                        // Names ending in neither .jpg nor .mp4 are dropped, so a page can add
                        // fewer than 24 entries while paging still counts positions in allFiles.
                        if (ftpFiles[i].getName().endsWith(".jpg") || ftpFiles[i].getName().endsWith(".mp4")) {
                            RemoteAlbum_Fragment.this.list.add(albumData);
                        }

                    }
                    // The grid is refreshed before the thumbnail requests start, so the new cells
                    // show at once; each downloadImage response refreshes it again.
                    albumAdapter.notifyDataSetChanged();
                    // Starting at numIndex avoids re-requesting earlier entries. numIndex ends
                    // equal to list.size(), which sets downloadFinish back to true.
                    for (int i = numIndex; i < list.size(); i++) {
                        // Only entries without a cached local path are requested, but numIndex
                        // advances for every entry.
                        if (list.get(i).getImgUrl() == null) {
                            downloadImage(list.get(i), i);
                        }
                        numIndex++;
                        if (numIndex < list.size()) {
                            downloadFinish = false;
                        } else if (numIndex == list.size()) {
                            downloadFinish = true;
                        }
                    }
                }
            }
        });
        initFTP();

        return view;
    }

    /**
     * Describes the device's FTP server (device IP, port 21, the intent's user and password) and
     * connects. The callback stores the bean as the first client of FtpClientManager, saving it
     * when the manager is empty and otherwise replacing slot 0, which getDeviceAllData, download
     * and deleteFtp read. This happens even after a failed connection; only success goes on to
     * initData.
     */
    private void initFTP() {
        ClientBean clientBean = new ClientBean();
        clientBean.setHost(CacheUtil.INSTANCE.getDeviceIp());
        clientBean.setPort(21);
        clientBean.set_id(1);
        clientBean.setUserName(ftpName);
        clientBean.setPassword(ftpPsw);
        clientBean.setConnectTimeout(10);
        clientBean.connect(new Function2<Boolean, Exception, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean, Exception e) {
                if (FtpClientManager.getInstance().getClientBeanSize() == 0) {
                    FtpClientManager.getInstance().saveClientBean(clientBean);
                } else {
                    FtpClientManager.getInstance().updateClientBean(0, clientBean);
                }
                if (aBoolean) {
                    Log.e("ftp", "ftp链接成功");
                    initData();
                } else {
                    Log.e("ftp", "ftp链接失败");
                }
                return null;
            }
        });
    }

    /**
     * Reads the saved language choice from the Nightv preferences (-1 when none was stored) and
     * turns it into laguageStr.
     */
    private void confirmLanguage() {
        sharedPreferences = getContext().getSharedPreferences("Nightv", 0);
        language = sharedPreferences.getInt("Language", -1);
        laguageStr = LanguageUtil.getStrings(language);
    }

    /**
     * Runs getDeviceAllData on a new plain thread, because FTP listing is blocking network I/O,
     * which Android rejects on the main thread.
     */
    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getDeviceAllData();
            }
        }).start();
    }


    /**
     * Description  获取设备FTP服务器所有数据
     */
    private void getDeviceAllData() {
        // The list is created only before the first page; a later call keeps it and appends.
        if (alList == 0) {
            list = new ArrayList<>();
        }
        // With no registered client, nothing happens and the grid is never set up.
        List<ClientBean> clientBeanList = FtpClientManager.getInstance().getClientList();
        if (clientBeanList.size() != 0) {
            FTPClient client = clientBeanList.get(0).getClient();
            // These locals shadow the fields of the same names; each listing is also stored in its
            // field so onLoadMore can page through it later.
            FTPFile[] ftpImages = null;
            FTPFile[] ftpVideos = null;
            FTPFile[] allFiles = null;
            try {
                ftpImages = client.listFiles("/PHOTO-CIF/");
                this.ftpImages = ftpImages;
                // Arrays.asList is backed by the array, so this reverses ftpImages itself, and
                // this.ftpImages with it, since both refer to the same array; videos keep the
                // server's order.
                Collections.reverse(Arrays.asList(ftpImages));
                ftpVideos = client.listFiles("/VIDEO-CIF/");
                this.ftpVideos = ftpVideos;
                // Images come first and videos after, so video entries only appear once paging has
                // passed every image.
                allFiles = new FTPFile[ftpImages.length + ftpVideos.length];
                System.arraycopy(ftpImages, 0, allFiles, 0,
                        ftpImages.length);
                System.arraycopy(ftpVideos, 0, allFiles, ftpImages.length,
                        ftpVideos.length);
                this.allFiles = allFiles;
                // Up to 24 files fit on one page, so the footer is told at once that there is
                // nothing more. The call is posted because this method runs on the worker thread.
                if (allFiles.length <= 24) {
                    ftpFiles = new FTPFile[allFiles.length];
                    ftpFiles = Arrays.copyOfRange(allFiles, 0, allFiles.length);
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    });
                } else {
                    // Otherwise the first 24 files form page 1.
                    ftpFiles = new FTPFile[24];
                    ftpFiles = Arrays.copyOfRange(allFiles, 0, 24);
                }
                for (int i = 0; i < ftpFiles.length; i++) {
                    List<FTPFile> ftpFileList = new ArrayList<>();
                    AlbumData albumData = new AlbumData();
                    albumData.setImgName(ftpFiles[i].getName());
                    List<AlbumData> albumDatas = LitePal.where("imgName = ?", ftpFiles[i].getName()).find(AlbumData.class);
                    if (albumDatas.size() > 0) {
                        albumData.setImgUrl(albumDatas.get(0).getImgUrl());
                        albumData.setDuration(albumDatas.get(0).getDuration());
                    }
                    ftpFileList.add(ftpFiles[i]);
                    albumData.setFtpFiles(ftpFileList);
                    albumData.setPhotoDate(formatDate(ftpFiles[i].getTimestamp()));
                    // Marks the first page as built, so a later call does not replace the list.
                    alList = 1;
                    if (ftpFiles[i].getName().endsWith(".mp4")){
                        albumData.setPhotoOrVideo(1);
                    } else {
                        albumData.setPhotoOrVideo(0);
                    }
                    Log.e("ftpFile.getName()", ftpFiles[i].getName());
                    if (ftpFiles[i].getName().endsWith(".jpg") || ftpFiles[i].getName().endsWith(".mp4")) {
                        this.list.add(albumData);
                    }

                }
                // The grid setup is posted to the UI thread, while the loop below queues thumbnail
                // requests from this thread; Volley delivers each response on the main thread.
                adaptDataList();
                // Starts at 0 because numIndex is still 0 on the first pass. Afterwards numIndex
                // equals list.size() and downloadFinish is true; for example, 20 kept entries
                // leave numIndex at 20.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getImgUrl() == null) {
                        downloadImage(list.get(i), i);
                    }
                    numIndex++;
                    if (numIndex < list.size()) {
                        downloadFinish = false;
                    } else if (numIndex == list.size()) {
                        downloadFinish = true;
                    }
                }
            } catch (IOException e) {
                // A failed listing is only logged: no grid is built and the list keeps whatever it
                // held.
                e.printStackTrace();
                Log.e("IOException:", e.toString());
            }
        }
    }

    /**
     * Attaches a fresh adapter over list on the UI thread and wires the cell listeners, replacing
     * any earlier adapter on each call. The empty-album image is only made visible here, when list
     * has no entries.
     */
    public void adaptDataList() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list.size() == 0) {
                    no_Photo.setVisibility(View.VISIBLE);
                }
                albumAdapter = new DeviceAlbumAdapter(getContext(), list, R.layout.java_item_album_remote);
                photoList.setLayoutManager(new GridLayoutManager(getContext(), 3));
                // The guard keeps repeated calls from stacking spacing decorations on the same
                // RecyclerView.
                if (photoList.getItemDecorationCount() == 0){
                    photoList.addItemDecoration(new GridSpacingItemDecoration(3, 5, true));
                }
                photoList.setAdapter(albumAdapter);
                albumAdapter.notifyDataSetChanged();
                albumAdapter.setOnItemClickListener(new DeviceAlbumAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position, AlbumData item) {
                        // Toggles the check flag. Checking appends to checkList. Unchecking
                        // removes the first checked entry with this item's name.
                        int check = 0;
                        if (list.get(position).getCheck()) {
                            list.get(position).setCheck(false);
                        } else {
                            list.get(position).setCheck(true);
                            check = 1;
                        }
                        if (check == 1) {
                            checkList.add(item);
                        } else {
                            for (int i = 0; i < checkList.size(); i++) {
                                Log.e(TAG, "checkList:" + checkList.get(i).getImgUrl());
                                Log.e(TAG, "getImgName:" + item.getImgName());
                                if (checkList.get(i).getImgName().equals(item.getImgName())) {
                                    checkList.remove(i);
                                    break;
                                }
                            }
                        }
                        albumAdapter.notifyDataSetChanged();
                    }

                    // A stored LitePal record means the photo's thumbnail is on the phone, so the
                    // photo opens in ShowPhotosBD with request code 1002, and onActivityResult
                    // uses that result to drop the entry. Videos stream from the device in a popup
                    // in both branches. A photo without a record triggers downloadImage instead of
                    // opening.
                    @Override
                    public void itemOnClick(int position, AlbumData item) {
                        Log.e(TAG, "getImgName:" + item.getImgName());
                        List<AlbumData> albumDatas = LitePal.where("imgName = ?", item.getImgName()).find(AlbumData.class);
                        Log.e(TAG, "albumDatas:" + albumDatas.size());
                        for (int i = 0; i < albumDatas.size(); i++) {
                            Log.e(TAG, "albumURL:" + albumDatas.get(i).getImgUrl());
                        }
                        if (albumDatas.size() > 0) {
                            if (item.getImgName().endsWith(".mp4")) {
                                // For clip.mp4 the popup gets baseVideoURL plus thumb/clip.jpg as
                                // the thumbnail and baseVideoURL plus clip.mp4 as the stream.
                                mpopDA = new VideoPlayerPopupWindow(requireActivity(), null, baseVideoURL + "thumb/" + item.getImgName().replace(".mp4", ".jpg"), baseVideoURL + item.getImgName(), item.getImgName());
                                mpopDA.showAtLocation((View) requireActivity().findViewById(R.id.main_remote), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            } else {
                                startActivityForResult(new Intent(getContext(), ShowPhotosBD.class)
                                        .putExtra("fromPosition", position)
                                        .putExtra("fromUrl", 1).putExtra("imageMsg", item), 1002);
                            }

                        } else {
                            if (item.getImgName().endsWith(".mp4")) {
                                mpopDA = new VideoPlayerPopupWindow(requireActivity(), null, baseVideoURL + "thumb/" + item.getImgName().replace(".mp4", ".jpg"), baseVideoURL + item.getImgName(), item.getImgName());
                                mpopDA.showAtLocation((View) requireActivity().findViewById(R.id.main_remote), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            } else {
                                // The local path and whether it exists are only logged; the
                                // thumbnail is fetched again in any case.
                                String filePath = pathDCIM + item.getImgName();
                                Log.e(TAG, "filePath:" + filePath);
                                File file = new File(filePath);
                                Log.e(TAG, "File exists:" + file.exists());
                                // The result is written to list at this adapter position.
                                downloadImage(item, position);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches one thumbnail over HTTP and, on success, stores it under pathDCIM and records the
     * entry. A video's image is saved under its .jpg name while imgName keeps the .mp4 name. The
     * response writes to list.get(position), not to item, so position must still index the same
     * entry when the response arrives.
     */
    private void downloadImage(AlbumData item, int position) {
        // For example, a.jpg maps to baseImgURL plus a.jpg, and clip.mp4 maps to baseVideoURL plus
        // thumb/clip.jpg.
        String imgURL = item.getImgName().endsWith(".mp4") ? baseVideoURL + "thumb/" + item.getImgName().replace(".mp4", ".jpg") : baseImgURL + item.getImgName();
        // Zero as maximum width and height keeps the decoded bitmap at full size.
        ImageRequest imageRequest = new ImageRequest(imgURL, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                if (item.getImgName().endsWith(".mp4")) {
                    saveImage(response, item.getImgName().replace(".mp4", ".jpg"));
                    list.get(position).setImgUrl(pathDCIM + item.getImgName().replace(".mp4", ".jpg"));
                } else {
                    saveImage(response, item.getImgName());
                    list.get(position).setImgUrl(pathDCIM + item.getImgName());
                }
                list.get(position).setProName("DR200");
                list.get(position).setImgName(item.getImgName());
                list.get(position).setImgCode(1);
                if (list.get(position).getImgName().endsWith(".mp4")) {
                    // The duration is read from pathDCIM plus the .mp4 name; getVideoTime returns
                    // an empty string whenever that file cannot be read.
                    String duration = getVideoTime(pathDCIM + item.getImgName());
                    Log.e("duration", "duration:" + duration);
                    list.get(position).setDuration(duration);
                    list.get(position).setPhotoOrVideo(1);
                } else {
                    list.get(position).setPhotoOrVideo(0);
                }
                // The LitePal save persists the record that later page builds and itemOnClick look
                // up by imgName.
                list.get(position).save();
                // The page may have been left while the request was pending.
                if (getContext() != null)
                    MediaScannerConnection.scanFile(getContext(), new String[]{list.get(position).getImgUrl()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.e("MainActivity_dr", "添加到系统媒体库");
                        }
                    });
                // Refreshes the grid so the cell shows the saved local image.
                albumAdapter.notifyDataSetChanged();
            }
        }, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            // Errors are ignored; the entry keeps a null imgUrl.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        requestQueue.add(imageRequest);
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to pathDCIM plus fileName. mkdir creates only the
     * last folder, so DCIM itself must already exist. The canonical-path check refuses names that
     * would land outside the folder, such as ../x.jpg. I/O errors are only printed and the method
     * returns normally, so callers still record the path.
     */
    public void saveImage(Bitmap bmp, String fileName) {
        File file = new File(pathDCIM);
        if (!file.exists()) {
            file.mkdir();
        }
        File imgFile = new File(file, fileName);
        try {
            if (!imgFile.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
                Log.e(TAG, "saveImage: invalid file name " + fileName);
                return;
            }
            FileOutputStream fos = new FileOutputStream(imgFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);//100为最高质量
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the ShowPhotosBD result: whenever data comes back, whatever the resultCode, the
     * entry at deletePosition (0 if the extra is missing) is removed from list. Every request code
     * is passed on to super afterwards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1002:
                if (data != null) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            list.remove(data.getIntExtra("deletePosition", 0));
                            albumAdapter.notifyDataSetChanged();
                        }
                    });

                }
                break;
            default:
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Downloads an entry's FTP file from path into pathDCIM with the first registered client. Each
     * finish moves numIndex on to the next photo of the current page that has no local path and
     * downloads it, so a page's photos come down one after another; every chained download reads
     * from /PHOTO-CIF/.
     */
    private void download(AlbumData item, int position, String path) {
        Log.e("download适配器", "item:" + path + "," + item.getImgName());
        FtpClientUtil.INSTANCE.obtainAndStartDownloadFtpFilesTask(mContext,
                FtpClientManager.getInstance().getClientList().get(0).getClient(),
                path,
                item.getFtpFiles().toArray(new FTPFile[1]),
                pathDCIM, new FtpClientUtil.DownloadCallback() {
                    @Override
                    public void onFileProgress(String total, String name) {
                    }

                    @Override
                    public void onProgress(long currentBytesTransferred, long totalBytes) {
                        // Percentage of bytes transferred; for example, 512 of 2048 bytes logs
                        // 25%.
                        Log.e("onProgress适配器", "progress:" + (currentBytesTransferred * 100 / totalBytes) + "%");
                    }

                    // An empty errorInfo means success. Anything else only shows the
                    // download-failed toast and starts no further download.
                    @Override
                    public void onCompleted(@NonNull String errorInfo) {
                        Log.e("onCompleted适配器", "onCompleted:" + errorInfo);
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (TextUtils.isEmpty(errorInfo)) {
                                    list.get(position).setDownload(false);
                                    // A path already set, such as a thumbnail's, is kept.
                                    // Otherwise the file is recorded only if it now exists in
                                    // pathDCIM, and it is dated with today's date rather than the
                                    // FTP timestamp.
                                    if (list.get(position).getImgUrl() == null) {
                                        File file = new File(pathDCIM + item.getImgName());
                                        if (file.exists()) {
                                            list.get(position).setImgUrl(pathDCIM + item.getImgName());
                                            list.get(position).setProName("DR200");
                                            list.get(position).setImgName(item.getImgName());
                                            list.get(position).setPhotoDate(getDataString());
                                            list.get(position).setImgCode(1);
                                            if (list.get(position).getImgName().endsWith(".mp4")) {
                                                String duration = getVideoTime(pathDCIM + item.getImgName());
                                                Log.e("duration", "duration:" + duration);
                                                list.get(position).setDuration(duration);
                                                list.get(position).setPhotoOrVideo(1);
                                            } else {
                                                list.get(position).setPhotoOrVideo(0);
                                            }
                                            list.get(position).save();

                                            if (getContext() != null)
                                                MediaScannerConnection.scanFile(getContext(), new String[]{list.get(position).getImgUrl()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                                    @Override
                                                    public void onScanCompleted(String path, Uri uri) {
                                                        Log.e("MainActivity_dr", "添加到系统媒体库");
                                                    }
                                                });
                                        }
                                    }

                                    albumAdapter.notifyDataSetChanged();

                                    // The cursor moves past the finished entry only while it is
                                    // still inside the current page of pageNum*24 entries.
                                    if (numIndex < pageNum * 24) {
                                        numIndex++;
                                        if (numIndex != pageNum * 24 && numIndex < list.size()) {
                                            // Skips videos and entries that already have a path,
                                            // stopping at the page's last index or the list's last
                                            // index. For example, on page 1 with 24 entries,
                                            // moving from 6 where 6 and 7 are videos and 8 has no
                                            // path, the loop stops at 8.
                                            while ((list.get(numIndex).getImgName().endsWith(".mp4") || list.get(numIndex).getImgUrl() != null) && (numIndex < pageNum * 24 - 1) && numIndex < list.size() - 1) {
                                                numIndex++;
                                            }
                                            // Here downloadFinish is true only when the cursor
                                            // sits on the last entry of list.
                                            if (numIndex < list.size() - 1) {
                                                downloadFinish = false;
                                            } else if (numIndex == list.size() - 1) {
                                                downloadFinish = true;
                                            }
                                            // The cursor may stop on an entry that still fails the
                                            // test, such as a video or one with a path, so it is
                                            // checked again before downloading.
                                            if (list.get(numIndex).getImgUrl() == null && numIndex < list.size()) {
                                                download(list.get(numIndex), numIndex, "/PHOTO-CIF/");
                                            }

                                        }
                                    }
                                } else {
                                    Toast.makeText(getContext(), LanguageUtil.getStringByLocale(getContext(), R.string.downloadfailed, laguageStr, laguageStr), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void onSpeed(long sppedByts) {
                    }

                    // Marks the entry as no longer downloading. Like a successful finish, it
                    // advances numIndex and chains the next download on the UI thread, but it
                    // shows no toast.
                    @Override
                    public void onError(@NonNull Exception e) {
                        Log.e("onError适配器", "onError:" + e.toString());
                        list.get(position).setDownload(false);
                        if (numIndex < pageNum * 24) {
                            numIndex++;
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (numIndex != pageNum * 24 && numIndex < list.size()) {
                                        while ((list.get(numIndex).getImgName().endsWith(".mp4") || list.get(numIndex).getImgUrl() != null) && (numIndex < pageNum * 24 - 1) && numIndex < list.size() - 1) {
                                            numIndex++;
                                        }
                                        if (numIndex < list.size() - 1) {
                                            downloadFinish = false;
                                        } else if (numIndex == list.size() - 1) {
                                            downloadFinish = true;
                                        }
                                        if (list.get(numIndex).getImgUrl() == null && numIndex < list.size()) {
                                            download(list.get(numIndex), numIndex, "/PHOTO-CIF/");
                                        }
                                    }
                                }
                            });

                        }
                    }
                });
    }

    /**
     * Reads the duration in milliseconds with MediaMetadataRetriever and formats it as mm:ss. Any
     * failure, such as a missing file or an absent duration value that makes parseLong throw,
     * yields the empty string.
     */
    private String getVideoTime(String path) {
        String time = "";
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(path);
            long duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            time = formatDuration(duration);
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return time;
    }

    /**
     * Formats two-digit minutes and seconds; for example, 125000 ms is 125 s, giving 02:05.
     * Milliseconds are truncated, so 59999 ms gives 00:59.
     */
    private String formatDuration(long duration) {
        long totalSeconds = duration / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;

        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Formats an FTP timestamp as yyyy-MM-dd in the default locale. A new SimpleDateFormat is made
     * on each call, so no instance of that non-thread-safe class is shared between the worker
     * thread and the UI thread, which both call this.
     */
    public String formatDate(Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(calendar.getTime());

    }

    /**
     * Today's date as yyyy-MM-dd; download uses it as the photo date of a newly recorded file.
     */
    private String getDataString() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * Deletes checked items from the device one at a time. It sends only checkList's first entry,
     * choosing /PHOTO-CIF or /VIDEO-CIF by its photoOrVideo flag, and calls itself again from the
     * success callback, so each delete starts only after the previous one succeeded. A failure
     * shows a toast and ends the chain with the rest of checkList left in place.
     */
    private void deleteFtp() {
        if (checkList.size() > 0) {
            List<FTPFile> ftpFiles = new ArrayList<>();
            ftpFiles.add(checkList.get(0).getFtpFiles().get(0));
            String path;
            if (checkList.get(0).getPhotoOrVideo() == 0) {
                 path = "/PHOTO-CIF";
            } else {
                path = "/VIDEO-CIF";
            }

            FtpClientUtil.INSTANCE.deleteFTPFiles(FtpClientManager.getInstance().getClientList().get(0).getClient(),
                    path,
                    ftpFiles.toArray(new FTPFile[ftpFiles.size()]), new Function1<String, Unit>() {
                        @Override
                        public Unit invoke(String s) {
                            // A non-empty string from deleteFTPFiles is treated as an error
                            // message.
                            if (!s.isEmpty()) {
                                Log.e("tag1111111111", s);
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getContext(), LanguageUtil.getStringByLocale(getContext(), R.string.deletefailed, laguageStr, laguageStr), Toast.LENGTH_LONG).show();
                                    }
                                });
                            } else {
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e("tag2222222222", s);

                                        checkList.remove(0);
                                        // After a success, the checked entry with the highest
                                        // index is removed from list.
                                        for (int i = list.size() - 1; i >= 0; i--) {
                                            if (list.get(i).getCheck()) {
                                                list.remove(i);
                                                break;
                                            }
                                        }
                                        // Recursion continues with the next checked entry, now
                                        // first in checkList.
                                        if (checkList.size() != 0) {
                                            deleteFtp();
                                        }
                                        if (list.size() == 0) {
                                            no_Photo.setVisibility(View.VISIBLE);
                                        }
                                        albumAdapter.notifyDataSetChanged();
                                    }
                                });
                            }

                            return null;
                        }

                    });
        }

    }

    public void shareFile() {
        if (checkList.size() != 0) {
            Intent share_intent = new Intent("android.intent.action.SEND_MULTIPLE");
            ArrayList<Uri> imageUris = new ArrayList<>();
            boolean error = false;
            for (AlbumData albumData : checkList) {
                // s[1] is the text between the first and second dots of the file name. (A video's
                // local path is its .jpg thumbnail.)
                String[] s = albumData.getImgName().split("\\.");
                String suffix = s[1];
                if (suffix.equals("mp4")) {

                    Toast.makeText(getContext(), LanguageUtil.getStringByLocale(getContext(), R.string.onlysupportsimagesharing, laguageStr, laguageStr), Toast.LENGTH_LONG).show();
                    error = true;
                    break;
                } else if (albumData.getImgUrl() == null) {
                    // The photo is not in pathDCIM yet.
                    Toast.makeText(getContext(), LanguageUtil.getStringByLocale(getContext(), R.string.share_failed, laguageStr, laguageStr), Toast.LENGTH_LONG).show();
                    error = true;
                    break;
                } else {
                    // On Huawei-branded devices the file's MediaStore content URI is used;
                    // elsewhere a FileProvider URI with the authority packageName plus
                    // .fileProvider.
                    if (Build.BRAND.contains("Huawei") || Build.BRAND.contains("HUAWEI")) {
                        imageUris.add(getImagePathFromURI(getContext(), albumData.getImgUrl()));
                    } else {
                        Uri ur = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileProvider", new File(albumData.getImgUrl()));
                        imageUris.add(ur);
                    }
                }
            }
            if (!error) {
                share_intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                share_intent.setType("image/*");
                startActivity(Intent.createChooser(share_intent, LanguageUtil.getStringByLocale(getContext(), R.string.dPhoto, laguageStr, laguageStr)));
            }
        } else {
            Toast.makeText(getContext(), LanguageUtil.getStringByLocale(getContext(), R.string.noPhoto, laguageStr, laguageStr), Toast.LENGTH_LONG).show();
        }
    }


    public static Uri getImagePathFromURI(Context context, String realPath) {
        Uri uri = null;
        ContentResolver cr = context.getContentResolver();
        StringBuffer buff = new StringBuffer();
        // The selection (_data=?) binds realPath as a query argument rather than placing it in the
        // SQL text.
        buff.append("(")
                .append(MediaStore.Images.ImageColumns.DATA)
                .append("=")
                .append("?")
                .append(")");
        Cursor cur = cr.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID},
                buff.toString(), new String[]{realPath}, null);
        if (cur == null) {
            return null;
        }
        int index = 0;
        cur.moveToFirst();
        while (cur.isAfterLast() == false) {
            index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID)); //获取图片id
            cur.moveToNext();
        }
        if (index != 0) {
            uri = Uri.parse("content://media/external/images/media/" + index);
        }
        return uri;
    }

    /**
     * 检查扩展名，判断是否为mp4视频文件
     *
     * @param fName 文件名
     */
    public static boolean checkIsVideoFile(String fName) {
        // Compares the text after the last dot, lowercased, with mp4, so CLIP.MP4 counts as a
        // video here, though the case-sensitive endsWith checks elsewhere in this class would not.
        // A name with no dot is compared whole, so mp4 alone also returns true.
        boolean isVideoFile = false;
        String fileEnd = fName.substring(fName.lastIndexOf(".") + 1,
                fName.length()).toLowerCase();
        if (fileEnd.equals("mp4")) {
            isVideoFile = true;
        } else {
            isVideoFile = false;
        }
        return isVideoFile;
    }
}
