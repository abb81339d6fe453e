/*
 * Shows one album entry, taken from the "imageMsg" extra, as a picture loaded with Glide or as a
 * video played in a VideoView, depending on the file suffix. initData reads the extras and works
 * out the language code. It then runs initViewId, initClickListener and getPhotoMsg in that order,
 * because the later two use views that initViewId looks up. The buttons share the file, delete it
 * after a confirm dialog, or show and hide a panel with time, size, dimensions and path. A delete
 * is reported by broadcast when fromUrl is 1, and otherwise as an activity result carrying the
 * list position.
 */
package com.zalraNia.nightVison.main.ui;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.bean.AlbumData;
import com.zalraNia.nightVison.main.baseTools.BaseActivity;
import com.zalraNia.nightVison.main.baseTools.FileSizeUtil;
import com.zalraNia.nightVison.tools.BroadCastHandle;
import com.zalraNia.nightVison.tools.CustomDialog;
import com.zalraNia.nightVison.tools.LanguageUtil;
import com.zalraNia.nightVison.tools.PictureUtil;
import com.zalraNia.nightVison.video.StandardVideoController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.litepal.LitePal;

import xyz.doikki.videoplayer.player.VideoView;

@SuppressLint("SimpleDateFormat")
public class ShowPhotosBD extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ShowPhotos";
    private String titleName=null;
    private ImageView showPhoto;
    private RelativeLayout fenxiang;
    private RelativeLayout bianji;
    private RelativeLayout shanchu;
    private RelativeLayout xinxi;
    private LinearLayout imgMsg;
    private String ysPhotoName = null;
    /**
     * Tracks whether the info panel was last shown or hidden by the xinxi button, so each tap
     * flips it; it starts false, so the first tap shows it.
     */
    private boolean showImgMsg = false;	//显示图片信息
    private int itemTab = 0;
    private int headerTab = 0;
    private String imgUrl=null;
    /**
     * A value of 1 selects the delete path that checks the result and sends a broadcast; any other
     * value, including the default 0 when the extra is absent, selects the result-returning path.
     */
    private int fromUrl;
    /**
     * Sent back as "deletePosition" on the non-1 delete path so the caller knows which list row to
     * drop; defaults to 0.
     */
    private int fromPosition;


    /**
     * Shared by every instance through paserTimeToYM; SimpleDateFormat is not thread-safe, so
     * calls from several threads at once need outside locking.
     */
    static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private TextView timeValue;
    private TextView fileMsgValue;
    private TextView storagePath;
    /**
     * By Java rules this annotation attaches to the next declaration, the pwidth field.
     */
    @SuppressLint("SetTextI18n")

    private int pwidth;
    private int pheight;

    /**
     * Stored language index from the "Language" preference; -1 means no choice was stored.
     */
    private int  language;
    String date;
    /**
     * Language code handed to LanguageUtil for dialog and toast text; it stays "" when the system
     * language is not zh, en or ru.
     */
    private String laguageStr = "";
    String locale_language;

    protected boolean isPlay = false;
    private VideoView videoView;
    AlbumData albumData ;

    @Override
    protected void initData() {
        // The extra must be present, because a null albumData makes the next line throw a
        // NullPointerException.
        albumData  = (AlbumData) getIntent().getSerializableExtra("imageMsg");

        imgUrl = albumData.getImgUrl();
        // Kept only so the removePhotos broadcast can tell listeners which date group the entry
        // belonged to.
        date = albumData.getPhotoDate();


        fromUrl = getIntent().getIntExtra("fromUrl",0);

        fromPosition = getIntent().getIntExtra("fromPosition",0);


        tv_titleContent = (TextView) findViewById(R.id.title_content);
        tv_titleright = (TextView) findViewById(R.id.title_right);
        tv_titleback = (ImageView) findViewById(R.id.title_back);
        showPhoto = (ImageView) findViewById(R.id.showPhoto);

        tv_titleback.setOnClickListener(this);

        // With no stored choice, the system locale decides and "auto" is recorded under
        // "BDLanguage"; commit() writes that preference synchronously before going on.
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
            // A stored index is mapped to a code by LanguageUtil.getStrings instead of reading the
            // locale.
            laguageStr = LanguageUtil.getStrings(language);
        }

        // initViewId must come first, because initClickListener attaches to the buttons it finds
        // and getPhotoMsg fills the text views it finds.
        initViewId();
        initClickListener();
        getPhotoMsg();
    }

    private void initViewId() {
        fenxiang = (RelativeLayout) findViewById(R.id.fenxiang);
        bianji = (RelativeLayout) findViewById(R.id.bianji);
        shanchu = (RelativeLayout) findViewById(R.id.shanchu);
        xinxi = (RelativeLayout) findViewById(R.id.xinxi);

        timeValue = (TextView) findViewById(R.id.timeValue);
        fileMsgValue = (TextView) findViewById(R.id.fileMsgValue);
        storagePath = (TextView) findViewById(R.id.storagePath);
        imgMsg = (LinearLayout) findViewById(R.id.imgMsg);


        Log.e("imgUrl",imgUrl);
        // Any URL not ending in lowercase ".jpg" or ".png" goes to the player, so "a.mp4" and also
        // "a.JPG" both take this branch.
        if (!(imgUrl.endsWith(".jpg")||imgUrl.endsWith(".png"))) {
            videoView = (VideoView) findViewById(R.id.vVideo);
            videoView.setVisibility(View.VISIBLE);
            videoView.setUrl(imgUrl); // 设置视频地址

            StandardVideoController controller = new StandardVideoController(this);
            controller.addDefaultControlComponent("标题",false); // 设置标题

            ImageView fullScreen = controller.findViewById(R.id.fullscreen);
            fullScreen.setVisibility(View.INVISIBLE);
            videoView.setVideoController(controller); // 设置控制器

            // Playback starts at once; the player is released in onDestroy.
            videoView.start(); // 开始播放
        }
        else {
            Glide.with(this).load(imgUrl).into(showPhoto);
        }
        // Title is the text after the last '/', e.g. "/dcim/IMG_1.jpg" gives "IMG_1.jpg"; with no
        // slash, lastIndexOf returns -1 and the whole string is used.
        titleName =imgUrl.substring(imgUrl.lastIndexOf("/")+1);


        setTitleName();
    }

    private void initClickListener() {
        fenxiang.setOnClickListener(this);
        bianji.setOnClickListener(this);
        shanchu.setOnClickListener(this);
        xinxi.setOnClickListener(this);
    }

    @Override
    protected synchronized void onDestroy() {
        Log.e(TAG,"ShowPhotosBD-----onDestroy");

        // videoView is only assigned on the video branch of initViewId, so it is null for
        // pictures.
        if (videoView != null){
            videoView.release();
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.title_back:
                finish();
                break;
            case R.id.fenxiang:	//分享
                shareFile(imgUrl);
                break;
            case R.id.shanchu:	//删除

                // Nothing is deleted here directly; the work happens only in the dialog's positive
                // callback.
                deleteSql();
                break;
            case R.id.xinxi:
                if(!showImgMsg)
                {
                    showImgMsg = true;
                    imgMsg.setVisibility(View.VISIBLE);
                }else{
                    showImgMsg = false;
                    imgMsg.setVisibility(View.GONE);
                }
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
                            // Only when deleteImageBack reports success are the DB rows removed
                            // and the broadcast sent; otherwise a failure toast shows and the
                            // activity stays open.
                            boolean deleted = PictureUtil.deleteImageBack(imgUrl, ShowPhotosBD.this,0);
                            if (deleted){
                                // Removes every AlbumData row whose imgurl equals this path, so
                                // duplicate rows go too.
                                LitePal.deleteAll(AlbumData.class, "imgurl = ?",imgUrl);

                                Intent intent = new Intent(BroadCastHandle.removePhotos);
                                intent.putExtra("Date", date);
                                intent.putExtra("ImgUrl", imgUrl);
                                // Listeners get both the date and the URL to locate the entry; no
                                // activity result is set on this path.
                                sendBroadcast(intent);
                                finish();
                            }else {
                                Toast.makeText(ShowPhotosBD.this, getResources().getString(R.string.delete_fail), Toast.LENGTH_LONG).show();
                            }

                        }else {
                            // This path goes on to the DB delete, the success toast and the result
                            // whatever deleteImage does.
                            PictureUtil.deleteImage(imgUrl, ShowPhotosBD.this,0);
                            LitePal.deleteAll(AlbumData.class, "imgurl = ?",imgUrl);
                            Toast.makeText(ShowPhotosBD.this,LanguageUtil.getStringByLocale(ShowPhotosBD.this,R.string.delete_success,laguageStr,laguageStr),Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("deletePosition",fromPosition);
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                        // Runs on both paths, so the dialog also closes after the failure toast.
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
     * Files whose extension reads "mp4" are sent as a single ACTION_SEND. Everything else goes as
     * ACTION_SEND_MULTIPLE with a one-item list. The extension is the text after the last dot,
     * e.g. "/dcim/VID_01.mp4" gives "mp4". The FileProvider authority is the package
     * name plus ".fileProvider".
     */
    public void shareFile(String imgStr) {
        // A null or empty path only shows the noPhoto toast.
        if(imgStr!=null&&!imgStr.equals(""))
        {
            // The test is case-sensitive and needs no dot: "a.MP4" takes the image branch, and
            // with no dot lastIndexOf gives -1, so the whole string is compared.
            String extension = imgStr.substring(imgStr.lastIndexOf(".") + 1);
            if (extension.equals("mp4")){
                // FileProvider throws IllegalArgumentException when the file is outside the roots
                // configured for that authority.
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
                    // This MediaStore lookup returns null when the path is not indexed, and that
                    // null then goes into the shared list.
                    imageUriList.add(getImagePathFromURI(this, imgStr));
                } else {
                    imageUriList.add(FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", new File(imgStr)));

                }
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriList);
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.dPhoto)));
            }
        }else{
            Toast.makeText(ShowPhotosBD.this, R.string.noPhoto, Toast.LENGTH_LONG).show();
        }

    }
    public static Uri getImagePathFromURI(Context context, String fileUrl) {
        Uri imgUri;
        ContentResolver cr = context.getContentResolver();
        StringBuffer buff = new StringBuffer();
        // Builds the selection "(<DATA column>=?)" with the path bound as an argument rather than
        // concatenated.
        buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=?").append(")");
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, buff.toString(), new String[]{fileUrl}, null);
        if (cur == null) {
            return null;
        }
        int index = 0;
        // If several rows match, the loop keeps the last row's id.
        for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
            index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            index = cur.getInt(index);
        }
        // An id of 0, the starting value, is read as "no match".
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

    public void getPhotoMsg() {
        // File.lastModified returns 0 for a missing file, which shows the epoch start in the local
        // time zone.
        timeValue.setText(paserTimeToYM(new File(imgUrl).lastModified()));

        // Video here means ".mp4" anywhere in the path, unlike the suffix test in initViewId; a
        // file played there as ".avi" still takes the dimension branch below.
        if (imgUrl.contains(".mp4")){

            fileMsgValue.setText(FileSizeUtil.getAutoFileOrFilesSize(imgUrl));
        }else {
            BitmapFactory.Options options = ShowPhotos.ImageHelper.getImageDimensions(imgUrl);
            int width = options.outWidth;
            int height = options.outHeight;
            // Shown as the size text, four spaces, then width×height, e.g. "2.1MB    4000×3000" if
            // the size helper returns "2.1MB".
            fileMsgValue.setText(FileSizeUtil.getAutoFileOrFilesSize(imgUrl)+"    "+width+"×"+height);
        }
        storagePath.setText(imgUrl);
    }

    /**
     * Formats epoch milliseconds with the shared pattern, e.g. 0 gives 1970-01-01 00:00:00 shifted
     * to the local zone.
     */
    public static String paserTimeToYM(long milliseconds) {
        return format.format(new Date(milliseconds));
    }

    public void  setTitleName() {
        tv_titleContent.setText(titleName);
    }

    @Override
    protected int initView() {
        return R.layout.activity_show_photos_bd;
    }

}
