/*
 * Shows one album entry from the camera device: a ".jpg" name is drawn by Glide, from the stored
 * local URL when one exists and otherwise from the device HTTP photo path, while any other name is
 * streamed from the device video path. initData reads the "imageMsg", "fromUrl" and "fromPosition"
 * extras, resolves the language code, then calls initViewId to choose the source and set the
 * title. Only the back button gets a listener here. The class also holds a delete dialog (FTP
 * delete when fromUrl is 1, local delete otherwise), a share routine, a MediaStore lookup, and
 * helpers that measure and format video length.
 */
package com.zalraNia.nightVison.main.ui;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.bean.AlbumData;
import com.zalraNia.nightVison.ftp.FtpClientManager;
import com.zalraNia.nightVison.ftp.FtpClientUtil;
import com.zalraNia.nightVison.main.baseTools.BaseActivity;
import com.zalraNia.nightVison.tools.CacheUtil;
import com.zalraNia.nightVison.tools.CustomDialog;
import com.zalraNia.nightVison.tools.LanguageUtil;
import com.zalraNia.nightVison.tools.PictureUtil;
import com.zalraNia.nightVison.video.StandardVideoController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.apache.commons.net.ftp.FTPFile;
import org.litepal.LitePal;

import xyz.doikki.videoplayer.player.VideoView;

@SuppressLint("SimpleDateFormat")
public class ShowPhotosRemote extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ShowPhotosRemote";
    private String titleName=null;
    private ImageView showPhoto;
    private String imgUrl=null;
    private int fromUrl;
    private int fromPosition;


    /**
     * Shared by every instance through paserTimeToYM; SimpleDateFormat is not thread-safe.
     */
    static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * By Java rules this annotation attaches to the next field, language.
     */
    @SuppressLint("SetTextI18n")

    private int  language;
    /**
     * Language code passed to LanguageUtil; stays "" for system languages other than zh, en or ru.
     */
    private String laguageStr = "";
    String locale_language;

    protected boolean isPlay = false;
    /**
     * Assigned only on the video branch of initViewId, so it stays null for pictures.
     */
    VideoView videoView ;
    AlbumData albumData ;


    /**
     * Thumbnail base URLs with a fixed host, separate from the device URL used below.
     */
    private String basePreImgURL="http://192.168.0.1/thumb/PHOTO-CIF/";
    private String basePreVideoURL="http://192.168.0.1/thumb/VIDEO-CIF/";
    private String baseImgURL=CacheUtil.INSTANCE.getDeviceHttpUrl() + "/PHOTO-CIF/";
    private String  baseVideoURL=CacheUtil.INSTANCE.getDeviceHttpUrl() + "/VIDEO-CIF/";

    @Override
    protected void initData() {
        // The extra must be present, because initViewId dereferences albumData right away.
        albumData  = (AlbumData) getIntent().getSerializableExtra("imageMsg");


        // A value of 1 makes deleteSql remove the file on the device over FTP; any other value,
        // including the default 0, deletes a local file.
        fromUrl = getIntent().getIntExtra("fromUrl",0);

        fromPosition = getIntent().getIntExtra("fromPosition",0);


        tv_titleContent = (TextView) findViewById(R.id.title_content);
        tv_titleright = (TextView) findViewById(R.id.title_right);
        tv_titleback = (ImageView) findViewById(R.id.title_back);
        showPhoto = (ImageView) findViewById(R.id.showPhoto);

        tv_titleback.setOnClickListener(this);

        // With no stored choice, follows the system locale and records "auto" under "BDLanguage"
        // synchronously.
        language = sharedPreferences.getInt("Language", -1);
        if (language == -1)
        {
            //get语言字符
            locale_language = Locale.getDefault().getLanguage(); //获取系统语言
            sharedPreferences.edit().putString("BDLanguage", "auto").commit();
            if ("zh".equals(locale_language)) {
                laguageStr = "zh";
            } else if ("en".equals(locale_language)) {
                laguageStr = "en";
            } else if ("ru".equals(locale_language)) {     //俄文
                laguageStr = "ru";
            }
        }
        else
        {
            laguageStr = LanguageUtil.getStrings(language);
        }

        // Must run after the extras are read, since it depends on albumData.
        initViewId();
    }


    private void initViewId() {

        // May be null for entries that exist only on the device; a null here picks the online
        // branch below.
        imgUrl = albumData.getImgUrl();


        // Only a lowercase ".jpg" name counts as a picture; ".png", ".JPG" and every other name go
        // to the video player, and a null name throws.
        if (albumData.getImgName().endsWith(".jpg")){
            // A stored URL means a local copy exists and is shown; otherwise the name is appended
            // to the device base, e.g. "IMG_1.jpg" loads baseImgURL + "IMG_1.jpg".
            if (albumData.getImgUrl() != null) {

                Log.e(TAG,"ShowPhotosRemote-----OFFLINE");

                Glide.with(this).load(imgUrl).into(showPhoto);
            }else {

                Log.e(TAG,"ShowPhotosRemote-----ONLINE");
                Glide.with(this).load(baseImgURL+albumData.getImgName()).into(showPhoto);
            }
        }
        else {

            // Videos are always streamed from the device, even when albumData carries a local
            // imgUrl.
            String videoUrl = baseVideoURL+albumData.getImgName();

            Log.e(TAG,"ShowPhotosRemote-----"+videoUrl);


            videoView = (VideoView) findViewById(R.id.vVideo);
            videoView.setVisibility(View.VISIBLE);
            videoView.setUrl(videoUrl); // 设置视频地址

            StandardVideoController controller = new StandardVideoController(this);
            controller.addDefaultControlComponent("标题",false); // 设置标题

            ImageView fullScreen = controller.findViewById(R.id.fullscreen);
            // Hides the controller's fullscreen button, so playback stays inside this layout.
            fullScreen.setVisibility(View.INVISIBLE);
            videoView.setVideoController(controller); // 设置控制器

            // Starts streaming at once; the player is released in onDestroy.
            videoView.start(); // 开始播放

        }
        // The title is the entry's name as given, not a path tail as in the local viewer.
        titleName = albumData.getImgName();


        setTitleName();
    }


    @Override
    protected synchronized void onDestroy() {
        Log.e(TAG,"ShowPhotosRemote-----onDestroy");
        if (videoView != null){
            videoView.release();
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            // Only the back button is registered in this class, so no other view id reaches this
            // switch from here.
            case R.id.title_back:
                finish();
                break;

            default:
                break;
        }
    }

    private void deleteSql() {
        //新建提示框
        CustomDialog dialog = new CustomDialog(this,0);
        dialog.setMessage(LanguageUtil.getStringByLocale(this, R.string.confirmdeletingthispicturevideo,laguageStr,laguageStr))
                .setTitle(LanguageUtil.getStringByLocale(this,R.string.dig_tips,laguageStr,laguageStr))
                .setSingle(false).setNoNext(false).setNoReset(true)
                .setOnClickBottomListener( new CustomDialog.OnClickBottomListener(){

                    @Override
                    public void onPositiveClick() {



                        if (fromUrl == 1){
                            List<FTPFile> deletList = new ArrayList<>();
                            // Only the first FTPFile of the entry is deleted, so getFtpFiles must
                            // be non-empty or get(0) throws IndexOutOfBoundsException.
                            deletList.add(albumData.getFtpFiles().get(0));

                            // Uses the first client in the manager's list and always targets the
                            // "/PHOTO-CIF" directory, whatever kind of file the entry is.
                            FtpClientUtil.INSTANCE.deleteFTPFiles(FtpClientManager.getInstance().getClientList().get(0).getClient(), "/PHOTO-CIF", deletList.toArray(new FTPFile[deletList.size()]), new Function1<String, Unit>() {
                                @Override
                                public Unit invoke(String s) {



                                    Log.e("tag1111111111",s);


                                    // The toast is posted with runOnUiThread, so it shows on the
                                    // UI thread whichever thread runs this callback.
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            Toast.makeText(ShowPhotosRemote.this,LanguageUtil.getStringByLocale(ShowPhotosRemote.this,R.string.delete_success,laguageStr,laguageStr),Toast.LENGTH_SHORT).show();

                                        }
                                    });


                                    // The result and finish happen only inside the callback, so on
                                    // this path the activity stays open until the FTP delete
                                    // reports back.
                                    Intent intent = new Intent();
                                    intent.putExtra("deletePosition",fromPosition);
                                    setResult(RESULT_OK,intent);
                                    finish();

                                    return null;
                                }
                            });

                        }else {
                            // Unlike the FTP path, this one sets no activity result, so the caller
                            // gets no deletePosition.
                            PictureUtil.deleteImage(imgUrl, ShowPhotosRemote.this,0);
                            LitePal.deleteAll(AlbumData.class, "imgurl = ?",imgUrl);
                            Toast.makeText(ShowPhotosRemote.this,LanguageUtil.getStringByLocale(ShowPhotosRemote.this,R.string.delete_success,laguageStr,laguageStr),Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        // On the FTP path this runs right after the request is issued, so the
                        // dialog closes before the callback arrives.
                        dialog.dismiss();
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



    /**
     * Files whose extension reads "mp4" are sent as ACTION_SEND. Others go as ACTION_SEND_MULTIPLE
     * with one URI. The extension is the text after the last dot.
     */
    public void shareFile(String imgStr) {
        // A null or empty path shows only the noPhoto toast.
        if(imgStr!=null&&!imgStr.equals(""))
        {
            // The match is case-sensitive; with no dot, lastIndexOf gives -1 and the whole string
            // becomes the extension.
            String extension = imgStr.substring(imgStr.lastIndexOf(".") + 1);
            if (extension.equals("mp4")){
                Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", new File(imgStr));
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.dPhoto)));
            } else {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                ArrayList<Uri> imageUriList = new ArrayList<>();
                // 华为机型使用媒体库 Uri，其余机型使用 FileProvider
                if (Build.BRAND.contains("Huawei") || Build.BRAND.contains("HUAWEI")) {
                    // Devices whose brand contains "Huawei" or "HUAWEI" share a MediaStore URI;
                    // this is null when the path is not indexed.
                    imageUriList.add(getImagePathFromURI(this, imgStr));
                } else {
                    imageUriList.add(FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", new File(imgStr)));

                }
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriList);
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.dPhoto)));
            }
        }else{
            Toast.makeText(ShowPhotosRemote.this, R.string.noPhoto, Toast.LENGTH_LONG).show();
        }

    }
    public static Uri getImagePathFromURI(Context context, String fileUrl) {
        Uri imgUri;
        ContentResolver cr = context.getContentResolver();
        StringBuffer buff = new StringBuffer();
        buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=?").append(")");
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, buff.toString(), new String[]{fileUrl}, null);
        if (cur == null) {
            return null;
        }
        int index = 0;
        // With several matching rows, the last row's _ID wins.
        for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
            index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            index = cur.getInt(index);
        }
        if (index == 0) {
            imgUri = null;
        } else {
            Uri uri_temp = Uri.parse("content://media/external/images/media/" + index);
            if (uri_temp != null) {
                imgUri = uri_temp;
            } else {
                imgUri = null;
            }
        }
        return imgUri;
    }

    /**
     * Formats epoch milliseconds with the shared pattern in the local time zone.
     */
    public static String paserTimeToYM(long milliseconds) {
        return format.format(new Date(milliseconds));
    }

    public void  setTitleName() {
        tv_titleContent.setText(titleName);
    }

    @Override
    protected int initView() {
        return R.layout.activity_show_photos_remote;
    }

    /**
     * Gives mm:ss with minutes taken modulo 60, and the hours value is left out of the text:
     * 3,725,000 ms is 3725 s, or 62 min 5 s, and prints "02:05".
     */
    private String formatDuration(long milliseconds) {
        long seconds = milliseconds / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;

        minutes = minutes % 60;
        seconds = seconds % 60;

        return String.format("%02d:%02d", minutes, seconds);
    }
    /**
     * Returns the length in milliseconds, or -1 when any exception occurs; prepare() is
     * synchronous, so for a network URL the calling thread waits for it.
     */
    private long getVideoDuration(String url) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(this, Uri.parse(url));
            mediaPlayer.prepare();
            long duration = mediaPlayer.getDuration();
            // The player is released on both the success and the exception path, so no MediaPlayer
            // is left open.
            mediaPlayer.release();
            return duration;
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            return -1;
        }
    }

}
