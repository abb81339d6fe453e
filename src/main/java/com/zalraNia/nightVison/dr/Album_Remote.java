/*
 * Shows the photos and videos stored on a remote camera device in a three-column grid grouped by
 * day, and lets the user select, download, share and delete them. Once the view is built it
 * connects over FTP, lists two remote folders, merges them, sorts them with
 * FTPFileTimestampComparator and turns them 24 at a time into header and item rows in sjyList,
 * while xbList records where each day block starts. Photos without a local copy are fetched over
 * HTTP into a public DCIM subfolder, recorded through LitePal by file name and handed to the media
 * scanner, so later listings reuse the local path. Selection state lives on the AlbumData rows
 * themselves, bianjiTab switches between browsing and edit mode, and checked counts go to the host
 * by broadcast.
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
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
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
import com.google.gson.Gson;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.bean.AlbumData;
import com.zalraNia.nightVison.ftp.ClientBean;
import com.zalraNia.nightVison.ftp.FtpClientManager;
import com.zalraNia.nightVison.ftp.FtpClientUtil;
import com.zalraNia.nightVison.main.adapter.PhotoAdapterRemote;
import com.zalraNia.nightVison.main.baseTools.GridItemDecoration;
import com.zalraNia.nightVison.main.baseTools.VideoPlayerPopupWindow;
import com.zalraNia.nightVison.main.ui.ShowPhotosRemote;
import com.zalraNia.nightVison.tools.CacheUtil;
import com.zalraNia.nightVison.tools.CustomDialog;
import com.zalraNia.nightVison.tools.FTPFileTimestampComparator;
import com.zalraNia.nightVison.tools.LanguageUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.litepal.LitePal;

/**
 * Implements PhotoAdapterRemote.DataRetrievalResult so the adapter can report back through
 * resBack; the View.OnClickListener part only reads the clicked view's id.
 */
public class Album_Remote extends Fragment implements View.OnClickListener, PhotoAdapterRemote.DataRetrievalResult {
    private final String TAG = "Album_Remote";
    private View view;
    private PhotoAdapterRemote mAdapter = new PhotoAdapterRemote();
    private RecyclerView photoList;
    private Context mContext;
    /**
     * Local folder for full-size downloads: the public DCIM directory plus a fixed subfolder.
     * Every download name is checked against it with fileInside, and a downloaded row's imgUrl is
     * this prefix plus the file name.
     */
    private final String pathDCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/DR200/";
    private Dialog mWeiboDialog;
    private VideoPlayerPopupWindow mpopDA;
    /**
     * Fixed thumbnail base for photos; only downloadPreImage builds requests from it.
     */
    private final String basePreImgURL = "http://192.168.0.1/thumb/PHOTO-CIF/";
    private final String basePreVideoURL = "http://192.168.0.1/thumb/VIDEO-CIF/";
    /**
     * The full-size bases read the device HTTP address from CacheUtil when the fragment object is
     * constructed, so a later change of that address does not reach an existing fragment.
     */
    private final String baseImgURL = CacheUtil.INSTANCE.getDeviceHttpUrl() + "/PHOTO-CIF/";
    private final String baseVideoURL = CacheUtil.INSTANCE.getDeviceHttpUrl() + "/VIDEO-CIF/";
    private RequestQueue requestQueue;
    /**
     * Display rows in grid order: one header row per day (photoOrVideo -1, imgCode 0, imgUrl
     * holding the date text), then that day's item rows (photoOrVideo 0 for .jpg, 1 for .mp4,
     * imgCode 1). Download callbacks, the edit listeners and deletions all index into it by
     * position.
     */
    private List<AlbumData> sjyList = new ArrayList<>();
    /**
     * One entry per day block with its item count (dayPOVNum) and the sjyList index of its header
     * (titleIndexPosition); setFilterSubscripts reads it to find where a day starts. It is created
     * in initData, so it stays null until the FTP connection succeeds.
     */
    private List<AlbumData> xbList;
    /**
     * Scratch list rebuilt on each use: checked item rows, in most places narrowed to those that
     * have no local path yet.
     */
    private List<AlbumData> shareList = new ArrayList<>();
    private String laguageStr = "";
    private int maxLength = 0;
    /**
     * Default credentials, replaced in initView by the host activity's intent extras.
     */
    private String ftpName = "root";
    private String ftpPsw = "";
    private RefreshLayout refreshLayout;
    /**
     * Current page cut from allFiles, at most 24 entries.
     */
    FTPFile[] ftpFiles;
    FTPFile[] ftpImages;
    FTPFile[] ftpVideos;
    /**
     * The photo listing followed by the video listing, then sorted; every page is cut from this
     * array.
     */
    FTPFile[] allFiles;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In edit mode the first back press only leaves edit mode. Otherwise the callback disables
        // itself before forwarding, so the activity's back handling does not come back into this
        // callback.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (bianjiTab == 1) {
                    goBianJi();
                } else {
                    setEnabled(false);
                    requireActivity().onBackPressed();
                }
            }
        };
        // Registered with this fragment as lifecycle owner, so the callback goes away with the
        // fragment.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The language is read first so laguageStr is ready for the toasts and dialogs built
        // later.
        confirmLanguage();
        view = inflater.inflate(R.layout.fragment_album_remote, container, false);
        // Built here but attached in showPhotosMsg.
        itemDecoration = new GridItemDecoration.Builder(requireActivity())
                .setHorizontalSpan(3)
                .setVerticalSpan(5)
                .setColorResource(R.color.page_background)
                .setShowLastLine(true)
                .build();
        mContext = container.getContext();
        // Thumbnails written by savePreImage go under the app's cache directory.
        cacheDir = getActivity().getCacheDir();
        // initView ends by starting the FTP connection, so loading begins as soon as the view
        // exists.
        initView();
        initListener();
        return view;
    }

    private void initView() {
        showCommonProblem = view.findViewById(R.id.no_Photo1);
        // If an extra is absent getStringExtra returns null, so the credential becomes null rather
        // than keeping the default.
        ftpName = getActivity().getIntent().getStringExtra("ftpName");
        ftpPsw = getActivity().getIntent().getStringExtra("ftpPsw");
        photoList = view.findViewById(R.id.photoList);
        // One Volley queue per fragment; photo downloads go through it, while video downloads use
        // a plain thread.
        requestQueue = Volley.newRequestQueue(mContext);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        // Pull-down refresh is off; only the load-more footer is used, to page through the
        // listing.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setDragRate(1.0f);

        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                Log.d("Wx99999", "-------loadMoreData------");
                // Ends the footer animation after a 2000 ms delay whether or not a page is added.
                refreshlayout.finishLoadMore(2000);
                //每加载一次，页数自加1
                if (downloadFinish) {
                    pageNum++;
                    if (isRecording) {
                        maxLength = allFiles.length-1;
                    } else {
                        maxLength = allFiles.length;
                    }
                    // Page windows are [(pageNum-1)*24, pageNum*24). With 60 files, page 2 takes
                    // 24..48; page 3 has 72 >= 60, so it takes 48..60 and the footer reports no
                    // more data. The end is also reported when pageNum*24 equals maxLength
                    // exactly.
                    if (pageNum*24 >= maxLength) {
                        ftpFiles = Arrays.copyOfRange(allFiles, (pageNum-1)*24, maxLength);
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        ftpFiles = Arrays.copyOfRange(allFiles, (pageNum-1)*24, pageNum*24);
                    }
                    // Same grouping as the first page in getDeviceAllData. photoDate carries over
                    // from the previous page, so a day that continues across a page boundary gets
                    // no second header row.
                    for (int i = 0; i < ftpFiles.length; i++) {
                        if (ftpFiles[i].getName().endsWith(".jpg") || ftpFiles[i].getName().endsWith(".mp4")) {
                            List<FTPFile> ftpFileList = new ArrayList<>();
                            ftpFileList.add(ftpFiles[i]);
                            // A date different from the one just seen opens a new day: a header
                            // row goes into sjyList before the item.
                            if (!formatDate(ftpFiles[i].getTimestamp()).equals(photoDate)) {
                                photoDate = formatDate(ftpFiles[i].getTimestamp());
                                AlbumData albumData1 = new AlbumData();
                                albumData1.setImgCode(0);
                                albumData1.setPhotoDate(formatDate(ftpFiles[i].getTimestamp()));
                                albumData1.setImgUrl(formatDate(ftpFiles[i].getTimestamp()));
                                albumData1.setPhotoOrVideo(-1);
                                sjyList.add(albumData1);
                            }
                            // Always true after the branch above, so each .jpg or .mp4 file gets
                            // an item row.
                            if (formatDate(ftpFiles[i].getTimestamp()).equals(photoDate)) {
                                // A LitePal record with the same file name means the file was
                                // downloaded before; its local path, preview path and duration are
                                // copied, so imgUrl is set and the row is not fetched again.
                                List<AlbumData> dataList = LitePal.where("imgName = ?", ftpFiles[i].getName()).find(AlbumData.class);
                                AlbumData albumData = new AlbumData();
                                albumData.setImgCode(1);
                                albumData.setFtpFiles(ftpFileList);
                                if (dataList.size() > 0) {
                                    Log.e("Wx999888", "获取的数据是========" + new Gson().toJson(dataList));
                                    albumData.setPreImgUrl(dataList.get(0).getPreImgUrl());
                                    albumData.setImgUrl(dataList.get(0).getImgUrl());
                                    albumData.setDuration(dataList.get(0).getDuration());
                                }
                                albumData.setPhotoDate(formatDate(ftpFiles[i].getTimestamp()));
                                albumData.setPhotoOrVideo(ftpFiles[i].getName().endsWith(".mp4") ? 1 : 0);
                                albumData.setImgName(ftpFiles[i].getName());
                                albumData.setSize(ftpFiles[i].getSize());
                                sjyList.add(albumData);
                                photoNum++;
                                // The last file of the page, or a file whose successor has another
                                // date, closes the day block: xbList gets an entry with the day's
                                // item count and its header's index. Example: from an empty
                                // sjyList a day of 3 items fills rows 0..3, size 4, so 4 - 3 - 1 =
                                // 0 is the header index.
                                if (i + 1 == ftpFiles.length) {
                                    photoDate = formatDate(ftpFiles[ftpFiles.length - 1].getTimestamp());
                                    AlbumData albumData2 = new AlbumData();
                                    albumData2.setImgCode(0);
                                    albumData2.setPhotoDate(formatDate(ftpFiles[ftpFiles.length-1].getTimestamp()));
                                    albumData2.setImgUrl(formatDate(ftpFiles[ftpFiles.length-1].getTimestamp()));
                                    albumData2.setPhotoOrVideo(-1);
                                    albumData2.setDayPOVNum(photoNum);
                                    albumData2.setTitleIndexPosition(sjyList.size() - photoNum - 1);
                                    xbList.add(albumData2);
                                    photoNum = 0;
                                } else {
                                    // The look-ahead reads the next entry of the page even when
                                    // that entry is neither .jpg nor .mp4.
                                    if (!formatDate(ftpFiles[i + 1].getTimestamp()).equals(photoDate)) {
                                        photoDate = formatDate(ftpFiles[i].getTimestamp());
                                        AlbumData albumData2 = new AlbumData();
                                        albumData2.setImgCode(0);
                                        albumData2.setPhotoDate(formatDate(ftpFiles[i].getTimestamp()));
                                        albumData2.setImgUrl(formatDate(ftpFiles[i].getTimestamp()));
                                        albumData2.setPhotoOrVideo(-1);
                                        albumData2.setDayPOVNum(photoNum);
                                        albumData2.setTitleIndexPosition(sjyList.size() - photoNum - 1);
                                        xbList.add(albumData2);
                                        photoNum = 0;
                                    }
                                }
                            }
                            Log.e("ftpFile.getName()", ftpFiles[i].getName());
                        }
                    }
                    // Rows are shown before downloads start; each finished download refreshes the
                    // grid again.
                    mAdapter.notifyDataSetChanged();
                    // Starts at numIndex, so only rows added by this page are considered. Only
                    // item rows without a local path are passed on, and downloadImage acts on .jpg
                    // names only, so videos wait for downloadFile.
                    for (int i = numIndex; i < sjyList.size(); i++) {
                        if (sjyList.get(i).getPhotoOrVideo() != -1) {
                            if (sjyList.get(i).getImgUrl() == null) {
                                downloadImage(sjyList.get(i), i);
                            }
                        }
                        // numIndex ends equal to sjyList.size(), so downloadFinish is true once
                        // this loop finishes, even though the Volley requests it queued may still
                        // be running.
                        numIndex++;
                        if (numIndex < sjyList.size()) {
                            downloadFinish = false;
                        } else if (numIndex == sjyList.size()) {
                            downloadFinish = true;
                        }
                    }
                }
            }
        });

        initFTP();
    }

    /**
     * Opens the URI with a MediaPlayer and returns its duration in milliseconds, or -1 if setup or
     * prepare fails; the player is released on both paths. prepare() blocks the calling thread.
     */
    private long getVideoDuration(String videoUrl) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(getActivity(), Uri.parse(videoUrl));
            player.prepare();
            long duration = player.getDuration();
            player.release();
            return duration;
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
            return -1;
        }
    }

    /**
     * Describes the device's FTP server (device IP from CacheUtil, port 21, the intent
     * credentials) and connects; only a successful connection goes on to list files.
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
                // The bean is stored whether or not the connection worked: the first time it is
                // added, after that it replaces slot 0, which getDeviceAllData and deleteFtp read
                // back.
                if (FtpClientManager.getInstance().getClientBeanSize() == 0) {
                    FtpClientManager.getInstance().saveClientBean(clientBean);
                } else {
                    FtpClientManager.getInstance().updateClientBean(0, clientBean);
                }
                if (aBoolean) {
                    //连接成功
                    Log.e("ftp", "ftp链接成功");
                    initData();
                } else {
                    //失败
                    Log.e("ftp",  "ftp链接失败");
                }
                return null;
            }
        });
    }
    /**
     * When true, load-more paging leaves the last entry of allFiles out.
     */
    private boolean isRecording;
    /**
     * Number of sjyList rows the download loops have passed; the next page's loop starts from
     * here.
     */
    int numIndex;
    /**
     * 1-based page of 24 files; page 1 is built in getDeviceAllData and each load-more adds one.
     */
    int pageNum = 1;
    private SharedPreferences sharedPreferences;
    private int language;
    /**
     * A stored value of -1 means no language was chosen in settings: the default locale's language
     * code is compared against three codes and auto is stored under BDLanguage. Otherwise
     * LanguageUtil maps the stored int to the string passed to later resource lookups.
     */
    private void confirmLanguage() {
        sharedPreferences = getContext().getSharedPreferences("Nightv", Context.MODE_PRIVATE);
        language = sharedPreferences.getInt("Language", -1);
        if(language == -1){
            //未设置
            locale_language = Locale.getDefault().getLanguage();
            // commit() writes the preference synchronously on the calling thread.
            sharedPreferences.edit().putString("BDLanguage","auto").commit();
            if(locale_language==("zh")){
                laguageStr = "zh";
            }else if(locale_language==("en")){
                laguageStr = "en";
            }else if(locale_language==("ru")){
                laguageStr = "ru";
            }
        }else{
            laguageStr = LanguageUtil.getStrings(language);
        }
    }

    /**
     * Only the lists and the adapter are reset here; numIndex, pageNum and photoDate keep their
     * values. The FTP listing then runs off the main thread.
     */
    private void initData() {
        sjyList = new ArrayList<>();
        xbList = new ArrayList<>();
        shareList = new ArrayList<>();
        checkList = new ArrayList<>();
        mAdapter = new PhotoAdapterRemote();
        new Thread(new Runnable() {
            @Override
            public void run() {
                getDeviceAllData();
            }
        }).start();
    }
    /**
     * Item rows counted in the day block being built; reset to 0 when the block closes.
     */
    int photoNum;
    /**
     * sjyList index of the header row of the day last touched in edit mode.
     */
    private int pPhotoDateTab = 0;
    private final int headerTab = 0;
    /**
     * 0 is browsing and 1 is edit mode; read by the back callback and the item listeners.
     */
    public int bianjiTab = 0;
    /**
     * Date of the day block being built; kept between pages.
     */
    String photoDate = null;
    /**
     * Runs on the background thread started by initData. Reads the first stored client, lists both
     * folders, builds the first page of rows, then hands display to the main thread and queues
     * photo downloads.
     */
    private void getDeviceAllData() {
        List<ClientBean> clientList = FtpClientManager.getInstance().getClientList();
        if (clientList.isEmpty()) return;
        //获取同步的FTPClient
        FTPClient client = clientList.get(0).getClient();
        try {
            ftpImages = client.listFiles("/PHOTO-CIF/");
            // Arrays.asList is backed by the array, so this reverses ftpImages in place before the
            // merge.
            Collections.reverse(Arrays.asList(ftpImages));
            ftpVideos = client.listFiles("/VIDEO-CIF/");
            allFiles = new FTPFile[ftpImages.length + ftpVideos.length];
            System.arraycopy(ftpImages, 0, allFiles, 0, ftpImages.length);
            System.arraycopy(ftpVideos, 0, allFiles, ftpImages.length, ftpVideos.length);
            // The merged order decides both the page cuts and the day blocks, because a header is
            // opened whenever consecutive files differ in date.
            Arrays.sort(allFiles, new FTPFileTimestampComparator());
            //判断图片和视频数量之和，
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
                ftpFiles = new FTPFile[24];
                ftpFiles = Arrays.copyOfRange(allFiles, 0, 24);
            }
            for (int i = 0; i < ftpFiles.length; i++) {
                if (ftpFiles[i].getName().endsWith(".jpg") || ftpFiles[i].getName().endsWith(".mp4")) {
                    List<FTPFile> ftpFileList = new ArrayList<>();
                    ftpFileList.add(ftpFiles[i]);
                    // On the first listing photoDate is null, so the first file opens a header.
                    if (!formatDate(ftpFiles[i].getTimestamp()).equals(photoDate)) {
                        photoDate = formatDate(ftpFiles[i].getTimestamp());
                        AlbumData albumData1 = new AlbumData();
                        albumData1.setImgCode(0);
                        albumData1.setPhotoDate(formatDate(ftpFiles[i].getTimestamp()));
                        albumData1.setImgUrl(formatDate(ftpFiles[i].getTimestamp()));
                        albumData1.setPhotoOrVideo(-1);
                        sjyList.add(albumData1);
                    }
                    if (formatDate(ftpFiles[i].getTimestamp()).equals(photoDate)) {
                        List<AlbumData> dataList = LitePal.where("imgName = ?", ftpFiles[i].getName()).find(AlbumData.class);
                        AlbumData albumData = new AlbumData();
                        albumData.setImgCode(1);
                        albumData.setFtpFiles(ftpFileList);
                        if (dataList.size() > 0) {
                            albumData.setPreImgUrl(dataList.get(0).getPreImgUrl());
                            albumData.setImgUrl(dataList.get(0).getImgUrl());
                            albumData.setDuration(dataList.get(0).getDuration());
                        }
                        albumData.setPhotoDate(formatDate(ftpFiles[i].getTimestamp()));
                        albumData.setPhotoOrVideo(ftpFiles[i].getName().endsWith(".mp4") ? 1 : 0);
                        albumData.setImgName(ftpFiles[i].getName());
                        albumData.setSize(ftpFiles[i].getSize());
                        sjyList.add(albumData);
                        photoNum++;
                        if (i + 1 == ftpFiles.length) {
                            photoDate = formatDate(ftpFiles[ftpFiles.length - 1].getTimestamp());
                            AlbumData albumData2 = new AlbumData();
                            albumData2.setImgCode(0);
                            albumData2.setPhotoDate(formatDate(ftpFiles[ftpFiles.length-1].getTimestamp()));
                            albumData2.setImgUrl(formatDate(ftpFiles[ftpFiles.length-1].getTimestamp()));
                            albumData2.setPhotoOrVideo(-1);
                            albumData2.setDayPOVNum(photoNum);
                            albumData2.setTitleIndexPosition(sjyList.size() - photoNum - 1);
                            xbList.add(albumData2);
                            photoNum = 0;
                        } else {
                            if (!formatDate(ftpFiles[i + 1].getTimestamp()).equals(photoDate)) {
                                photoDate = formatDate(ftpFiles[i].getTimestamp());
                                AlbumData albumData2 = new AlbumData();
                                albumData2.setImgCode(0);
                                albumData2.setPhotoDate(formatDate(ftpFiles[i].getTimestamp()));
                                albumData2.setImgUrl(formatDate(ftpFiles[i].getTimestamp()));
                                albumData2.setPhotoOrVideo(-1);
                                albumData2.setDayPOVNum(photoNum);
                                albumData2.setTitleIndexPosition(sjyList.size() - photoNum - 1);
                                xbList.add(albumData2);
                                photoNum = 0;
                            }
                        }
                    }
                    Log.e("ftpFile.getName()", ftpFiles[i].getName());
                }
            }
            // UI work is posted: the grid is set up when rows exist, otherwise the empty-state
            // image is shown.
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
            // Runs on this background thread while the grid is being set up on the main thread;
            // downloadImage only queues Volley requests here.
            for (int i = 0; i < sjyList.size(); i++) {
                if (sjyList.get(i).getPhotoOrVideo() != -1) {
                    if (sjyList.get(i).getImgUrl() == null) {
                        downloadImage(sjyList.get(i), i);
                    }
                }
                numIndex++;
                if (numIndex < sjyList.size()) {
                    downloadFinish = false;
                } else if (numIndex == sjyList.size()) {
                    downloadFinish = true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("IOException:", e.toString());
        }
    }
    /**
     * True once a download loop has passed every row of sjyList; load-more adds a page only then.
     */
    private boolean downloadFinish;
    /**
     * Fetches the device's thumbnail for a name; max width and height 0 let Volley decode it at
     * full size. Only non-video thumbnails are written to the cache directory, and failures are
     * ignored.
     */
    private void downloadPreImage(final AlbumData item, final int position) {
        Log.e(TAG, "-----item:" + item.getImgName());
        ImageRequest imageRequest = new ImageRequest(basePreImgURL + item.getImgName(),  //图片地址
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        // 在这里处理从url下载到的图片对象
                        if (!item.getImgName().endsWith(".mp4"))
                            savePreImage(response, item.getImgName());
                        mAdapter.notifyDataSetChanged();
                    }
                }, 0, 0 , Bitmap.Config.ARGB_8888,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        requestQueue.add(imageRequest);
    }

    /**
     * Only .jpg names go further. A name that resolves outside pathDCIM clears the row's
     * downloading flag and stops. Volley delivers both callbacks on the main thread.
     */
    private void downloadImage(final AlbumData item, final int position) {
        Log.e(TAG, "-----item:" + item.getImgName());
        if (!item.getImgName().endsWith(".jpg"))
            return;
        if (fileInside(new File(pathDCIM), item.getImgName()) == null) {
            item.setDownload(false);
            return;
        }
        ImageRequest imageRequest = new ImageRequest(baseImgURL + item.getImgName(),  //图片地址
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        // 在这里处理从url下载到的图片对象
                        saveImage(response, item.getImgName());
                        // position is the sjyList index at request time and must still point to
                        // the same row when the response arrives. The row gets the local path, is
                        // marked as a photo and is stored with LitePal so later listings find it
                        // by imgName.
                        sjyList.get(position).setPhotoOrVideo(0);
                        sjyList.get(position).setImgUrl(pathDCIM + item.getImgName());
                        sjyList.get(position).setProName("DR200");
                        sjyList.get(position).setImgName(item.getImgName());
                        sjyList.get(position).setImgCode(1);
                        sjyList.get(position).save();
                        // The media scanner is asked only while the fragment is attached; the scan
                        // makes the file visible to other apps' galleries.
                        if (getContext() != null)
                            MediaScannerConnection.scanFile(getContext(), new String[]{sjyList.get(position).getImgUrl()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    Log.e("MainActivity_dr","添加到系统媒体库");
                                }
                            });
                        item.setDownload(false);
                        photoList.post(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }, 0, 0 , Bitmap.Config.ARGB_8888,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure only the downloading flag is cleared; imgUrl stays null, so
                        // the row can be selected for download again.
                        item.setDownload(false);
                        photoList.post(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
        requestQueue.add(imageRequest);
    }
    /**
     * Streams the video over HttpURLConnection on a new thread and writes it to pathDCIM, posting
     * progress to the row after each read.
     */
    private void downloadVideo(final AlbumData item, final int position) {
        Log.e(TAG, "-----item:" + item.getImgName());
        File parent = new File(pathDCIM);
        // mkdir creates only the last folder level.
        if (!parent.exists())
            parent.mkdir();
        File file = fileInside(parent, item.getImgName());
        if (file == null) {
            item.setDownload(false);
            mAdapter.notifyDataSetChanged();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(baseVideoURL + item.getImgName());
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");

                    InputStream inputStream = urlConnection.getInputStream();
                    try (FileOutputStream outputStream = new FileOutputStream(file)) {
                        byte[] buffer = new byte[1024];
                        int bytesRead;
                        int totalBytesRead = 0;
                        Log.e(TAG, "item.getSize():"+item.getSize());
                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, bytesRead);
                            totalBytesRead += bytesRead;
                            // Percent of the size from the FTP listing, multiplied in long so the
                            // product cannot overflow int: 30,000,000 bytes read of 60,000,000
                            // gives 3,000,000,000 / 60,000,000 = 50.
                            int mProgress = (int) (totalBytesRead * 100L / item.getSize() );
                            // One main-thread post per 1024-byte read, so the row and adapter are
                            // changed only on the main thread.
                            photoList.post(new Runnable() {
                                @Override
                                public void run() {
                                    sjyList.get(position).setDownloadProgerss(mProgress);
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                        Log.e(TAG, "totalBytesRead:"+totalBytesRead);
                    }
                    Log.e(TAG, "下载完成");
                    // Row bookkeeping runs on the main thread 500 ms after the stream closes: the
                    // duration is read from the saved file, the row becomes a downloaded video
                    // with its local path, and the media scanner is told.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // getVideoTime returns an empty string if the file cannot be read, and
                            // shareFile treats an empty duration as not downloaded.
                            String duration = getVideoTime(pathDCIM + item.getImgName());
                            Log.e("duration", "duration:"+duration);
                            sjyList.get(position).setDuration(duration);
                            sjyList.get(position).setPhotoOrVideo(1);
                            sjyList.get(position).setImgUrl(pathDCIM + item.getImgName());
                            sjyList.get(position).setProName("DR200");
                            sjyList.get(position).setImgName(item.getImgName());
                            sjyList.get(position).setImgCode(1);
                            // Stored as photos are, so later listings find the local path by imgName.
                            sjyList.get(position).save();
                            if (sjyList.get(position).getImgUrl() != null) {
                                if (getContext() != null) {
                                    MediaScannerConnection.scanFile(getContext(), new String[]{sjyList.get(position).getImgUrl()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {
                                            Log.e("MainActivity_dr","添加到系统媒体库");
                                        }
                                    });
                                }
                            }
                            item.setDownload(false);
                            photoList.post(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }, 500);
                    urlConnection.disconnect();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    item.setDownload(false);
                    photoList.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                    Log.e(TAG, e.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                    item.setDownload(false);
                    photoList.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                    Log.e(TAG, e.toString());
                }
            }
        }).start();
    }
    private File cacheDir;
    /**
     * Returns parent/fileName only when its canonical path lies inside parent. The trailing
     * separator matters: with parent /a/b, the name ../bc resolves to /a/bc, which starts with
     * /a/b but not with /a/b/, so null is returned. A null name or an IOException also gives null.
     */
    private static File fileInside(File parent, String fileName) {
        if (fileName == null)
            return null;
        try {
            File file = new File(parent, fileName);
            String base = parent.getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(base))
                return file;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Writes the bitmap as JPEG at quality 100 into cacheDir under its own name; a name that
     * resolves outside cacheDir is dropped.
     */
    public void savePreImage(Bitmap bmp, String fileName) {
        File file = fileInside(cacheDir, fileName);
        if (file == null)
            return;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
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
     * Same as savePreImage but into pathDCIM, creating that folder first if it is missing.
     */
    public void saveImage(Bitmap bmp, String fileName) {
        File parent = new File(pathDCIM);
        if (!parent.exists())
            parent.mkdir();
        File file = fileInside(parent, fileName);
        if (file == null)
            return;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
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
     * Reads the duration metadata, milliseconds as text, and formats it; any failure, including
     * missing metadata that Long.parseLong rejects, leaves the result as an empty string.
     */
    private String getVideoTime(String videoPath) {
        String durationString = "";
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long duration = Long.parseLong(durationStr);
            durationString = formatDuration(duration);
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }
        Log.e(TAG, durationString);
        return durationString;
    }

    /**
     * Gives mm:ss with minutes taken modulo 60, so hours are not shown. 95,000 ms is 95 s, giving
     * 01:35; 3,725,000 ms is 3725 s and 62 min, giving 02:05.
     */
    private String formatDuration(long milliseconds) {
        long seconds = milliseconds / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;

        seconds = seconds % 60;
        minutes = minutes % 60;

        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Day key used to group rows and to match headers; it follows the default locale and time
     * zone.
     */
    public String formatDate(Calendar calendar) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Queue of rows still to delete on the device; deleteFtp takes from its front.
     */
    private List<AlbumData> checkList = new ArrayList<>();
    /**
     * Collects checked item rows, headers skipped, into checkList and hands them to deleteFtp
     * after confirmation; with nothing checked a toast is shown instead.
     */
    public void deleteDialog() {
        checkList.clear();
        for (int i = 0; i < sjyList.size(); i++) {
            if (sjyList.get(i).getCheck()) {
                if (sjyList.get(i).getPhotoOrVideo() != -1) {
                    checkList.add(sjyList.get(i));
                }
            }
        }
        if (checkList.size() == 0) {
            Toast.makeText(getContext(), LanguageUtil.getStringByLocale(getContext(),R.string.nopicturesvideosselected,laguageStr,laguageStr),Toast.LENGTH_LONG).show();
        }else{
            CustomDialog dialog =new CustomDialog(getActivity(),0);
            dialog.setMessage(LanguageUtil.getStringByLocale(getActivity(),R.string.confirmdeletingthispicturevideo,laguageStr,laguageStr))
                    .setTitle(LanguageUtil.getStringByLocale(getActivity(),R.string.dig_tips,laguageStr,laguageStr))
                    .setSingle(false).setNoNext(false).setNoReset(true)
                    .setOnClickBottomListener(new CustomDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            dialog.dismiss();
                            deleteFtp();
                        }
                        @Override
                        public void onNegtiveClick() {
                            dialog.dismiss();
                        }
                        @Override
                        public void onResetClick() {
                        }
                    }).show();
        }


    }

    /**
     * Deletes one file per call: the first FTPFile of the first queued row, in the photo folder
     * when photoOrVideo is 0 and the video folder otherwise. An empty callback string means
     * success; any other text shows a failure toast and the chain stops with the row still queued.
     */
    private void deleteFtp(){
        if (checkList.size()>0){
            List<FTPFile> filesList = new ArrayList<>();
            filesList.add(checkList.get(0).getFtpFiles().get(0));
            FTPFile[] files = filesList.toArray(new FTPFile[filesList.size()]);
            String filePath = checkList.get(0).getPhotoOrVideo() == 0 ? "/PHOTO-CIF" : "/VIDEO-CIF";
            FtpClientUtil.INSTANCE.deleteFTPFiles(
                    FtpClientManager.getInstance().getClientList().get(0).getClient(),
                    filePath,
                    files,
                    new Function1<String, Unit>() {
                        @Override
                        public Unit invoke(String s) {
                            if (!s.isEmpty()){
                                Log.e("tag1111111111", s);
                                //runOnUiThread
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getContext(), LanguageUtil.getStringByLocale(getContext(),R.string.deletefailed,laguageStr,laguageStr), Toast.LENGTH_LONG).show();
                                    }
                                });
                            }else{
                                //runOnUiThread
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e("tag2222222222", s);
                                        // Every checked row, headers included, leaves sjyList at
                                        // the first success, while the rows still queued keep
                                        // their FTPFile for the following calls. Removing from the
                                        // end keeps the indices not yet visited valid.
                                        checkList.remove(0);
                                        for (int i = sjyList.size() - 1; i >= 0; i--) {
                                            if (sjyList.get(i).getCheck()) {
                                                sjyList.remove(i);
                                            }
                                        }
                                        // The day headers left take their new positions.
                                        xbList.clear();
                                        for (int i = 0; i < sjyList.size(); i++) {
                                            if (sjyList.get(i).getPhotoOrVideo() == -1) {
                                                sjyList.get(i).setTitleIndexPosition(i);
                                                xbList.add(sjyList.get(i));
                                            }
                                        }
                                        // The next file is deleted only after this one succeeded,
                                        // so deletions run one after another.
                                        if (checkList.size() != 0) {
                                            deleteFtp();
                                        }
                                        // An emptied album shows the placeholder and calls
                                        // goBianJi to switch edit mode.
                                        if (sjyList.size() == 0) {
                                            showCommonProblem.setVisibility(View.VISIBLE);
                                            goBianJi();
                                        }
                                        mAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                            return null;
                        }
                    }
            );
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
    private GridItemDecoration itemDecoration;
    /**
     * 展示图像信息
     */
    private void showPhotosMsg() {
        // Sets the layout, the adapter and the rows each time it runs.
        photoList.setLayoutManager(new GridLayoutManager(requireActivity(), 3));
        // Keeps repeated calls from stacking the same decoration.
        if (photoList.getItemDecorationCount() == 0) {
            photoList.addItemDecoration(itemDecoration);
        }
        photoList.setAdapter(mAdapter);
        mAdapter.setData(sjyList, requireActivity());
        mAdapter.setOnItemClickListener(new PhotoAdapterRemote.OnItemClickListener() {
            @Override
            public void onClick(int position, AlbumData item) {
                // Browsing opens the viewer for the tapped row with request code 1002, handled in
                // onActivityResult; edit mode toggles the row's check instead.
                if (bianjiTab == 0) {
                    startActivityForResult(new Intent(getContext(), ShowPhotosRemote.class)
                            .putExtra("fromPosition", position)
                            .putExtra("fromUrl", 1)
                            .putExtra("imageMsg", item), 1002);
                } else if (bianjiTab == 1) {
                    // pPhotoDateTab is reset and then set to the tapped day's header index; if no
                    // xbList entry has that date it stays 0 and the walk below starts at row 0.
                    pPhotoDateTab = 0;
                    setFilterSubscripts(item);
                    Log.e("Album_Remote", "pPhotoDateTab:" + pPhotoDateTab);
                    boolean isAllPhoto = true;
                    boolean isAllVideo = true;
                    boolean isAll = true;
                    // Walks from the day's header through the rows with the same date. isAll,
                    // isAllPhoto and isAllVideo stay true only if every item, every photo or every
                    // video of that day is checked; these then drive the header's check marks.
                    for (int i = pPhotoDateTab; i < sjyList.size(); i++) {
                        AlbumData row = sjyList.get(i);
                        if (!row.getPhotoDate().equals(item.getPhotoDate())) {
                            break;
                        }
                        if (row.getPhotoOrVideo() != -1) {
                            if (row.getImgName().equals(item.getImgName())) {
                                row.setCheck(!row.getCheck());
                            }
                        }
                        if (!row.getCheck()) {
                            if (row.getPhotoOrVideo() != -1) {
                                isAll = false;
                            }
                            if (row.getPhotoOrVideo() == 0) {
                                isAllPhoto = false;
                            }
                            if (row.getPhotoOrVideo() == 1) {
                                isAllVideo = false;
                            }
                        }
                    }
                    // The adapter's current mode (0 all, 1 photos, 2 videos, as checkDay uses
                    // them) is passed back unchanged so the filtered view picks up the new checks.
                    if (mAdapter.getPhotoOrVideo() == 0) {
                        mAdapter.setDataFiltering(sjyList, 0);
                    } else if (mAdapter.getPhotoOrVideo() == 1) {
                        mAdapter.setDataFiltering(sjyList, 1);
                    } else if (mAdapter.getPhotoOrVideo() == 2) {
                        mAdapter.setDataFiltering(sjyList, 2);
                    }
                    // The header row at pPhotoDateTab carries the three select-all flags for its
                    // day.
                    sjyList.get(pPhotoDateTab).setCheck(isAll);
                    sjyList.get(pPhotoDateTab).setCheckAllPhoto(isAllPhoto);
                    sjyList.get(pPhotoDateTab).setCheckAllVideo(isAllVideo);
                    mAdapter.notifyDataSetChanged();
                }
                // In both modes the host gets the number of checked items with no local path yet,
                // which is the set downloadFile acts on.
                shareList.clear();
                for (int i = 0; i < sjyList.size(); i++) {
                    if (sjyList.get(i).getCheck()) {
                        if (sjyList.get(i).getPhotoOrVideo() != -1) {
                            if (sjyList.get(i).getImgUrl() == null)
                                shareList.add(sjyList.get(i));
                        }
                    }
                }
                //发送广播
                Intent intent = new Intent("sendaction");
                intent.putExtra("checkNum", shareList.size());
                getActivity().sendBroadcast(intent);
            }

            @Override
            public void itemOnClick(int position, AlbumData photoBean) {

            }

            @Override
            public void itemLongOnClick(int position, AlbumData photoBean) {
                // A long press toggles edit mode.
                goBianJi();
            }

            @Override
            public void checkDay(String checkId, boolean isCheck, AlbumData item) {
                pPhotoDateTab = 0;
                setFilterSubscripts(item);
                if (bianjiTab == 1) {
                    Log.e("Wx333666", pPhotoDateTab + "======" + mAdapter.getPhotoOrVideo());
                    if (mAdapter.getPhotoOrVideo() == 0) {
                        // Scans from the header to the end of the list, matching on date rather
                        // than stopping where the day ends.
                        for (int i = pPhotoDateTab; i < sjyList.size(); i++) {
                            if (sjyList.get(i).getPhotoDate().equals(checkId)) {
                                sjyList.get(i).setCheck(isCheck);
                            }
                        }
                        sjyList.get(pPhotoDateTab).setCheck(isCheck);
                        mAdapter.setDataFiltering(sjyList, 0);
                    } else if (mAdapter.getPhotoOrVideo() == 1) {
                        for (int i = pPhotoDateTab; i < sjyList.size(); i++) {
                            if (sjyList.get(i).getPhotoOrVideo() == 0) {
                                if (sjyList.get(i).getPhotoDate().equals(checkId)) {
                                    sjyList.get(i).setCheck(isCheck);
                                }
                            }
                        }
                        sjyList.get(pPhotoDateTab).setCheckAllPhoto(isCheck);
                        mAdapter.setDataFiltering(sjyList, 1);
                    } else if (mAdapter.getPhotoOrVideo() == 2) {
                        for (int i = pPhotoDateTab; i < sjyList.size(); i++) {
                            if (sjyList.get(i).getPhotoOrVideo() == 1) {
                                if (sjyList.get(i).getPhotoDate().equals(checkId)) {
                                    sjyList.get(i).setCheck(isCheck);
                                }
                            }
                        }
                        sjyList.get(pPhotoDateTab).setCheckAllVideo(isCheck);
                        mAdapter.setDataFiltering(sjyList, 2);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                shareList.clear();
                for (int i = 0; i < sjyList.size(); i++) {
                    if (sjyList.get(i).getCheck()) {
                        if (sjyList.get(i).getPhotoOrVideo() != -1) {
                            if (sjyList.get(i).getImgUrl() == null) {
                                shareList.add(sjyList.get(i));
                            }
                        }
                    }
                }
                //发送广播
                Intent intent = new Intent("sendaction");
                intent.putExtra("checkNum", shareList.size());
                getActivity().sendBroadcast(intent);
            }

            @Override
            public void refreshCurrentItem(int position) {
                // 在这里可以执行其他操作，例如在加载完成后刷新当前项
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("Wx99999", "加载后刷新=======" + position);
                        mAdapter.notifyItemChanged(position); // 刷新当前项
                    }
                });
            }

        });
        // The adapter reports back through resBack.
        mAdapter.setDataRetrievalResultListener(this);

    }

    /**
     * Empty-state image, shown when nothing is listed or everything has been deleted.
     */
    private ImageView showCommonProblem;
    /**
     * Flips bianjiTab between 0 and 1 and tells the adapter. Entering edit mode broadcasts the
     * count of checked, not yet downloaded items; leaving broadcasts 0. Check marks are left as
     * they are.
     */
    public void goBianJi() {
        if (bianjiTab == 0) {
            bianjiTab = 1;
        } else if (bianjiTab == 1) {
            bianjiTab = 0;
        }
        if (mAdapter != null) {
            mAdapter.setBaiJi(bianjiTab);
        }
        int Checknum = 0;
        if (bianjiTab == 1) {
            shareList.clear();
            for (int i = 0; i < sjyList.size(); i++) {
                if (sjyList.get(i).getCheck()) {
                    if (sjyList.get(i).getPhotoOrVideo() != -1) {
                        if (sjyList.get(i).getImgUrl() == null) {
                            shareList.add(sjyList.get(i));
                        }
                    }
                }
            }
            Checknum = shareList.size();
        }
        //发送广播
        Intent intent = new Intent("sendaction");
        intent.putExtra("checkNum", Checknum);
        getActivity().sendBroadcast(intent);
    }
    /**
     * Takes the first xbList entry with the item's date; its titleIndexPosition is the day's
     * header index in sjyList. No match leaves pPhotoDateTab unchanged.
     */
    public void setFilterSubscripts(AlbumData item) {
        for (int i = 0; i < xbList.size(); i++) {
            if (xbList.get(i).getPhotoDate().equals(item.getPhotoDate())) {
                pPhotoDateTab = xbList.get(i).getTitleIndexPosition();
                break;
            }
        }
    }

    /**
     * 下载
     */
    public void downloadFile() {
        // Only checked item rows with no local path are fetched: .mp4 through downloadVideo with
        // progress, anything else through downloadImage, which ignores names not ending in .jpg.
        shareList.clear();
        for (int i = 0; i < sjyList.size(); i++) {
            if (sjyList.get(i).getCheck()) {
                if (sjyList.get(i).getPhotoOrVideo() != -1) {
                    if (sjyList.get(i).getImgUrl() == null) {
                        sjyList.get(i).setDownload(true);
                        if (sjyList.get(i).getImgName().endsWith(".mp4")) {
                            // Refreshed before the video thread starts, so the downloading state
                            // is drawn at once.
                            mAdapter.notifyDataSetChanged();
                            downloadVideo(sjyList.get(i), i);
                        } else {
                            downloadImage(sjyList.get(i), i);
                        }
                    }
                }
            }
            // Every row, header or item, is unchecked as the loop passes it.
            sjyList.get(i).setCheck(false);
        }
        // Called from edit mode this leaves it and broadcasts a count of 0.
        goBianJi();
        mAdapter.notifyDataSetChanged();
    }
    /**
     * 分享
     */
    public void shareFile() {
        // Unlike the download and count paths, every checked item row is collected here,
        // downloaded or not; a row without a local file ends the share with a toast.
        shareList.clear();
        for (int i = 0; i < sjyList.size(); i++) {
            if (sjyList.get(i).getCheck()) {
                if (sjyList.get(i).getPhotoOrVideo() != -1) {
                    shareList.add(sjyList.get(i));
                }
            }
        }
        if (shareList.size() != 0) {
            ArrayList<Uri> urlPaths = new ArrayList<>();
            boolean isImg = false, isVideo = false;
            int vNum = 0;
            Uri uri = null;
            for (AlbumData albumData :
                    shareList) {
                // Takes the text after the first '.' in the file name as the file type. Rows not
                // downloaded yet have no local path (and a video no duration).
                String type = (albumData.getImgName().split("\\."))[1];
                if (type.equals("mp4")) {
                    if (albumData.getDuration().equals("")) {
                        Toast.makeText(getContext(), LanguageUtil.getStringByLocale(getContext(),R.string.share_undownload,laguageStr,laguageStr), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The authority is the package name plus .fileProvider; FileProvider throws if
                    // no provider with that authority covers the file's path.
                    uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileProvider", new File(albumData.getImgUrl()));
                    isVideo = true;
                    vNum++;
                } else if (albumData.getImgUrl() == null) {
                    Toast.makeText(getContext(), LanguageUtil.getStringByLocale(getContext(),R.string.share_failed,laguageStr,laguageStr), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // For device brands matching these strings the image goes out by its media
                    // store content URI, which is null when the scanner has not indexed the file;
                    // other devices get a FileProvider URI.
                    if (Build.BRAND.contains("Huawei") || Build.BRAND.contains("HUAWEI")) {
                        urlPaths.add(getImagePathFromURI(getContext(), albumData.getImgUrl()));
                    } else {
                        urlPaths.add(FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileProvider", new File(albumData.getImgUrl())));
                    }
                    isImg = true;
                }
            }
            // Allowed shares are any number of images alone or exactly one video alone. Example: 3
            // images pass; 1 image and 1 video fail since isImg is set and vNum is 1; 2 videos
            // fail since vNum is 2.
            if (isImg && vNum >= 1 || !isImg && vNum >= 2) {
                Toast.makeText(getContext(), LanguageUtil.getStringByLocale(getContext(),R.string.share_failed,laguageStr,laguageStr), Toast.LENGTH_LONG).show();
                return;
            }
            // Past the check above, isVideo means exactly one video, sent with ACTION_SEND; images
            // go together with ACTION_SEND_MULTIPLE.
            if (!isVideo) {
                Intent shareAlbum = new Intent(Intent.ACTION_SEND_MULTIPLE);
                shareAlbum.putParcelableArrayListExtra(Intent.EXTRA_STREAM, urlPaths);
                shareAlbum.setType("image/*");
                startActivity(Intent.createChooser(shareAlbum, getResources().getString(R.string.dPhoto)));
            } else {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.dPhoto)));
            }
        } else {
            Toast.makeText(getContext(), LanguageUtil.getStringByLocale(getContext(),R.string.noPhoto,laguageStr,laguageStr), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Looks up a file path in the external images table by its DATA column and returns a content
     * URI built from the row id, or null when the cursor is null or no row matches. With several
     * matching rows the last id wins, and an id of 0 counts as no match.
     */
    public static Uri getImagePathFromURI(Context context, String imagePath) {
        ContentResolver cR = context.getContentResolver();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        StringBuffer buff = new StringBuffer();
        buff.append("(")
                .append(MediaStore.Images.ImageColumns.DATA)
                .append("=").append("?")
                .append(")");
        Cursor cur = cR.query(uri, new String[]{MediaStore.Images.ImageColumns._ID},
                buff.toString(), new String[]{imagePath}, null);
        int index = 0;
        if(cur == null){
            return null;
        }
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
            cur.moveToNext();
        }
        uri = null;
        if(index != 0){
            uri = Uri.parse("content://media/external/images/media/" + index);
        }
        return uri;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the request code used when a row opens the viewer. Any non-null result is taken
        // as deletion of the row at deletePosition (0 if the extra is missing), whatever
        // resultCode is; the header of an emptied day stays.
        if (requestCode == 1002) {
            if (data != null) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sjyList.remove(data.getIntExtra("deletePosition", 0));
                        // The headers behind the removed row move up one.
                        xbList.clear();
                        for (int i = 0; i < sjyList.size(); i++) {
                            if (sjyList.get(i).getPhotoOrVideo() == -1) {
                                sjyList.get(i).setTitleIndexPosition(i);
                                xbList.add(sjyList.get(i));
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    String locale_language;
    @Override
    public void resBack(int isLoadFinish) {
        showCommonProblem.setVisibility(View.VISIBLE);
    }

    private void initListener() {
    }
}
