/*
 * Shows the photos and videos in a fixed folder under the public DCIM directory as a three-column,
 * selectable grid, and lets the user open, share or delete them. Loading runs on a worker thread:
 * getLocalImgMsg lists the folder newest first, keeps files by extension and fills the shared list
 * field, then adaptDataList rebuilds the adapter on the UI thread. Ticking an item toggles its
 * check flag in list and mirrors it into checkList, which shareFile and deleteFile act on.
 * Returning from the photo screen with request code 1001 clears the selection and reloads the
 * whole folder.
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

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.adapter.AlbumAdapter;
import com.zalraNia.nightVison.bean.AlbumData;
import com.zalraNia.nightVison.main.ui.ShowPhotosBD;
import com.zalraNia.nightVison.tools.CustomDialog;
import com.zalraNia.nightVison.tools.GridSpacingItemDecoration;
import com.zalraNia.nightVison.tools.LanguageUtil;
import com.zalraNia.nightVison.tools.PictureUtil;
import com.zalraNia.nightVison.tools.WeiboDialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.litepal.LitePal;

public class LocalAlbum_Fragment extends Fragment {
    private String TAG = "LocalAlbum_Fragment";
    private List<AlbumData> list;
    private RecyclerView photoList;
    private ImageView no_Photo;
    private Dialog mWeiboDialog;
    private String imgUrl1;
    private AlbumAdapter albumAdapter;
    /**
     * Items currently ticked, in the order they were ticked; the click handler keeps it in step
     * with each item's check flag, and it is emptied after a delete or a reload.
     */
    private List<AlbumData> checkList = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    private int language;
    private String laguageStr = "";
    String locale_language;
    /**
     * Stays 0 until the first matching file is added; while it is 0, getLocalImgMsg starts a fresh
     * list, and afterwards it reuses whatever list holds, which is why the reload path assigns a
     * new list itself.
     */
    private int alList = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        confirmLanguage();
    }
    /**
     * Resolves laguageStr, the locale code handed to LanguageUtil for toast and dialog texts. The
     * -1 default means no Language entry is stored, so the device locale is consulted and
     * BDLanguage is marked auto; any other stored index is mapped by LanguageUtil.getStrings.
     */
    private void confirmLanguage() {//判断语言
        sharedPreferences = getContext().getSharedPreferences("Nightv", Context.MODE_PRIVATE);
        language = sharedPreferences.getInt("Language", -1);
        if (language == -1){
            locale_language = Locale.getDefault().getLanguage();
            sharedPreferences.edit().putString("BDLanguage","auto").commit();//跟随手机
            if (locale_language == "zh"){
                laguageStr = "zh";
            }else if (locale_language == "en"){
                laguageStr = "en";
            }else if (locale_language == "ru"){
                laguageStr = "ru";
            }
        }else{
            laguageStr = LanguageUtil.getStrings(language);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_album, container, false);
        photoList = (RecyclerView) view.findViewById(R.id.photoList);
        no_Photo = (ImageView) view.findViewById(R.id.no_Photo);
        initData();
        return view;
    }

    /**
     * Must run after the views are bound in onCreateView, because the worker thread ends in
     * adaptDataList, which touches photoList and no_Photo.
     */
    public void initData(){
        imgUrl1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/DR200";
        // Created before the thread starts because getLocalImgMsg and adaptDataList both dismiss
        // it when loading ends.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(getContext(), getResources().getString(R.string.loading), 1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                getLocalImgMsg(imgUrl1,0);
            }
        }).start();
    }

    //获取本地图片信息
    private void getLocalImgMsg(final String imgUrl,int temp){
        // Runs off the UI thread. A null result, when the folder is missing or unreadable, skips
        // the loop, so the grid is still rebuilt with no items and the empty-state image shows.
        List<File> executing = listFileSortByModifyTime(imgUrl);
        if (alList == 0){
            list = new ArrayList<>();
        }
        if (executing != null) {
            for (int i=0; i<executing.size(); i++){
                // checkIsImageFile also accepts mp4, so videos enter the same list; mp4 entries
                // get a formatted duration, for example '1:15' for a 75-second clip, and every
                // other entry gets an empty duration.
                if (checkIsImageFile(executing.get(i).getPath())){
                    AlbumData albumData = new AlbumData();
                    albumData.setImgUrl(executing.get(i).getPath());
                    albumData.setImgName(executing.get(i).getName());
                    String mp4 = executing.get(i).getPath().substring(executing.get(i).getPath().lastIndexOf(".") + 1);
                    if (mp4.equals("mp4")) {
                        String localVideoDuration = getLocalVideoDuration(executing.get(i).getPath());
                        albumData.setDuration(localVideoDuration);
                    }else{
                        albumData.setDuration("");
                    }
                    alList = 1;
                    list.add(albumData);
                }
            }
        }
        adaptDataList();
        mWeiboDialog.dismiss();
    }

    public void adaptDataList(){
        // Everything that touches views is posted to the UI thread, because getLocalImgMsg calls
        // this from its worker thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list.size()==0){
                    no_Photo.setVisibility(View.VISIBLE);
                }
                // A new adapter is built on every load over the current list object, so later
                // in-place edits to list, such as toggles and deletes, appear after
                // notifyDataSetChanged.
                albumAdapter = new AlbumAdapter(getContext(),list,R.layout.java_item_album);
                photoList.setLayoutManager(new GridLayoutManager(getContext(),3));
                // Added only once: each reload calls this method again, and a second decoration
                // would add its spacing on top of the first.
                if (photoList.getItemDecorationCount() == 0){
                    photoList.addItemDecoration(new GridSpacingItemDecoration(3,5,true));
                }
                photoList.setAdapter(null);
                photoList.setAdapter(albumAdapter);
                albumAdapter.notifyDataSetChanged();
                mWeiboDialog.dismiss();
                albumAdapter.setOnItemClickListener(new AlbumAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position, AlbumData data) {
                        // Toggles the check flag of the item at position only; mod records the new
                        // state, 1 for ticked and 0 for unticked, and decides whether data is
                        // appended to checkList or taken out of it.
                        int mod = 0;
                        for (int j = 0; j < list.size(); j++) {
                            if (j == position){
                                if (list.get(j).getCheck()){
                                    list.get(j).setCheck(false);
                                    mod = 0;
                                }else{
                                    list.get(j).setCheck(true);
                                    mod = 1;
                                }
                            }
                        }
                        if (mod == 1){
                            checkList.add(data);
                        }else{
                            // Matches by imgUrl rather than by object and removes only the first
                            // match, which is enough because an item is added only when it goes
                            // from unticked to ticked.
                            for (int i = 0; i < checkList.size(); i++) {
                                if (checkList.get(i).getImgUrl().equals(data.getImgUrl())){
                                    checkList.remove(i);
                                    break;
                                }
                            }
                        }
                        albumAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void itemOnClick(int position, AlbumData data) {
                        //判断点击的类型，是视频还是图片，如果是MP4，调用系统视频播放器，如果是图片jumpto——showphoto
                        boolean mp4 = checkIsVideoFile(data.getImgUrl());//判断是否为视频
                        // Videos go to an external player; anything else opens ShowPhotosBD, and
                        // its return with request code 1001 triggers the reload in
                        // onActivityResult.
                        if (mp4) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            File file = new File(data.getImgUrl());
                            // From Android 7.0 on, handing a file URI to another app throws, so a
                            // content URI from the FileProvider is sent with temporary read
                            // permission; older versions take the plain file URI.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //判断版本是否在7.0以上
                                Log.e(TAG, "Build.VERSION_CODES.N" );
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Uri contentUri = FileProvider.getUriForFile(getContext(), "com.zalraNia.nightVison.fileProvider", file);
                                intent.setDataAndType(contentUri, "video/*");
                            } else {
                                Log.e(TAG, "Build.VERSION_CODES.N---ELSE" );
                                Uri fileUri = Uri.fromFile(file);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setDataAndType(fileUri, "video/*");
                            }
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(getContext(), ShowPhotosBD.class);
                            intent.putExtra("fromUrl",0).putExtra("imageMsg",data);
                            startActivityForResult(intent,1001);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // The reloaded rows come unchecked, so the selection starts again with them.
            checkList.clear();
            // Recreated because getLocalImgMsg dismisses the mWeiboDialog field when the reload
            // finishes.
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(getContext(), getResources().getString(R.string.loading), 1);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A new list: the grid keeps the one it shows until adaptDataList hands it
                    // this one on the UI thread.
                    list = new ArrayList<>();
                    getLocalImgMsg(imgUrl1,0);
                }
            }).start();
        }
    }

    /**
     * 检测文件是否为"*.*.mp4 视频"
     */
    public static boolean checkIsVideoFile(String fName) {
        boolean isVideoFile = false;

        // Takes the text after the last dot, lower-cased, so 'A.MP4' gives 'mp4' and counts as a
        // video; a name with no dot yields the whole name, since lastIndexOf returns -1 and adding
        // 1 makes the start 0.
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();

        if (end.equals("mp4")) {
            isVideoFile = true;
        }
        return isVideoFile;
    }
    public static boolean checkIsImageFile(String fName) {
        boolean isImageFile = false;
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        // mp4 is accepted here too, so this is the filter for everything the album lists, stills
        // and videos alike.
        if (end.equals("jpg") || end.equals("png") || end.equals("gif") || end.equals("jpeg") || end.equals("bmp") || end.equals("mp4")) {
            isImageFile = true;
        }
        return isImageFile;
    }
    //按修改时间倒序排列目录下的文件
    public static List<File> listFileSortByModifyTime(String path) {
        // Holds only the direct entries of path, not the contents of subfolders, and is null when
        // path is not a readable directory.
        List<File> list = getFilesye(path, new ArrayList<File>());

        if (list != null && list.size() > 0) {

            // Orders by lastModified descending: the older file of a pair returns 1 and sorts
            // after the newer one, so index 0 is the newest. Sorting works on the Arrays.asList
            // view because sort only replaces elements and never resizes the list.
            Collections.sort(list, new Comparator<File>() {
                public int compare(File file, File newFile) {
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
     * Returns the folder's entries as a fixed-size list backed by the listFiles array, or null
     * when realpath is not a directory.
     */
    public static List<File> getFilesye(String realpath, List<File> files) {
        File realFile = new File(realpath);
        if (realFile.isDirectory()) { //检查参数中的realpath目录是否存在
            File[] subfiles = realFile.listFiles();//不过滤直接全部输出
            // null when the folder cannot be read (no storage permission).
            return subfiles == null ? null : Arrays.asList(subfiles);
        }
        return null;
    }

    //获取本地视频的时长
    public static String getLocalVideoDuration(String filePath) {

        // Any failure, including a missing duration that makes parseInt throw, yields an empty
        // string instead of a duration.
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(filePath);

            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//获取时长
            int i = Integer.parseInt(duration);
            // The duration metadata is in milliseconds; integer division drops the remainder, so
            // 75,900 ms becomes 75 s and is shown as '1:15'.
            int totalTime = i/1000;
            return cal(totalTime);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * Formats whole seconds as m:ss below an hour and as h:mm:ss from an hour up; minutes are not
     * padded in the short form. Examples: 5 gives '0:05', 75 gives '1:15', 3605 gives '1:00:05'
     * and 3725 gives '1:02:05'.
     */
    public static String cal(int second){
        int h=0;
        int d=0;
        int s=0;
        // temp is the remainder past whole hours and is read only on the hour branch; for 3725 it
        // is 125, which splits into 2 minutes and 5 seconds.
        int temp=second%3600;
        if(second>=3600){
            h=second/3600;
            if(temp!=0){
                if(temp>=60){
                    d=temp/60;
                    if(temp%60!=0){
                        s=temp%60;
                    }
                }else{
                    s=temp;
                }
            }
        }else{
            d=second/60;
            if(second%60!=0){
                s=second%60;
            }
        }
        if (h==0){//小于1小时
            if (s < 10){
                return d+":"+"0"+s;
            }else{
                return d+":"+s;
            }
        }else{//超过1小时
            String sec = s < 10 ? "0" + s : String.valueOf(s);
            if (d < 10){
                return h+":"+"0"+d+":"+sec;
            }else{
                return h+":"+d+":"+sec;
            }
        }

    }

    //选择多张图分享
    public void shareFile(){
        // Needs at least one ticked item. Any mp4 in the selection stops the whole share with a
        // toast, even when stills were ticked too; otherwise each ticked still becomes one URI in
        // EXTRA_STREAM.
        if (checkList.size() == 0){
            Toast.makeText(getContext(), LanguageUtil.getStringByLocale(getContext(),R.string.noPhoto,laguageStr,laguageStr), Toast.LENGTH_LONG).show();//没有选择图片
        }else{
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Uri> imageUris = new ArrayList<Uri>();
            boolean error = false;
            for (AlbumData data: checkList) {
                String mp4 = data.getImgUrl().substring(data.getImgUrl().lastIndexOf(".") + 1);
                if (mp4.equals("mp4")) {
                    Toast.makeText(getContext(), LanguageUtil.getStringByLocale(getContext(),R.string.onlysupportsimagesharing,laguageStr,laguageStr), Toast.LENGTH_LONG).show();//只允许分享图片
                    error = true;
                    break;
                }else{
                    String brand = Build.BRAND;
                    // On devices whose brand string matches either spelling checked here, the URI
                    // comes from a MediaStore lookup by path; all other devices use this app's
                    // FileProvider authority.
                    if (brand.contains("Huawei") || brand.contains("HUAWEI")){
                        imageUris.add(getImagePathFromURI(getContext(),data.getImgUrl()));
                    }else{
                        Uri uriForFile = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileProvider", new File(data.getImgUrl()));
                        imageUris.add(uriForFile);
                    }
                }
            }
            if (!error){
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, LanguageUtil.getStringByLocale(getContext(),R.string.dPhoto,laguageStr,laguageStr)));
            }
        }
    }

    //删除图片
    public void deleteFile(){
        // Deletes only after the user confirms in CustomDialog: files and their LitePal rows are
        // removed first, then the matching entries of the in-memory list.
        if (checkList.size() == 0){
            Toast.makeText(getContext(), LanguageUtil.getStringByLocale(getContext(),R.string.nopicturesvideosselected,laguageStr,laguageStr), Toast.LENGTH_LONG).show();//您未选择任何照片视频
        }else{
            CustomDialog customDialog = new CustomDialog(getContext(), 0);
            customDialog.setMessage(LanguageUtil.getStringByLocale(getContext(),R.string.confirmdeletingthispicturevideo,laguageStr,laguageStr))
                    .setTitle(LanguageUtil.getStringByLocale(getContext(),R.string.dig_tips,laguageStr,laguageStr))
                    .setSingle(false)
                    .setNoNext(false)
                    .setNoReset(true)
                    .setOnClickBottomListener(new CustomDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(getContext(), getResources().getString(R.string.loading), 1);
                            // Each ticked path is handed to PictureUtil.deleteImage, and the
                            // AlbumData rows whose imgurl equals that path are deleted through
                            // LitePal.
                            for (AlbumData data: checkList) {
                                File file = new File(data.getImgUrl());
                                PictureUtil.deleteImage(file.getPath(),getContext(),0);
                                LitePal.deleteAll(AlbumData.class, "imgurl = ?", data.getImgUrl());
                            }

                            // Walks backwards so that removing index i never shifts items still to
                            // be visited; the check flag, not checkList, picks what goes.
                            for (int i = list.size()-1; i >= 0 ; i--) {
                                if (list.get(i).getCheck()){
                                    list.remove(i);
                                }
                            }
                            if (list.size() == 0){
                                no_Photo.setVisibility(View.VISIBLE);
                            }
                            checkList.clear();
                            albumAdapter.notifyDataSetChanged();
                            customDialog.dismiss();
                            mWeiboDialog.dismiss();
                        }

                        @Override
                        public void onNegtiveClick() {
                            customDialog.dismiss();
                        }

                        @Override
                        public void onResetClick() {

                        }
                    })
                    .show();
        }
    }

    //华为手机FileProvider获取Uri问题
    public static Uri getImagePathFromURI(Context context, String path) {
        // Looks up the MediaStore image row whose data column equals path and builds a content URI
        // from its _ID. When several rows match, the loop keeps the last id; no match, an id of 0
        // or a null cursor gives null.
        ContentResolver cr = context.getContentResolver();
        StringBuffer buff = new StringBuffer();
        // Builds the selection '(_data=?)' with path passed as a bound argument, so characters in
        // the path are never read as SQL.
        buff.append("(")
                .append(MediaStore.Images.ImageColumns.DATA)
                .append("=")
                .append("?")
                .append(")");
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID},
                buff.toString(), new String[]{path}, null);
        if (cur == null) {
            return null;
        }
        int index = 0;
        for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
            index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            index = cur.getInt(index);
        }
        if (index != 0) {
            // The id is appended to the external images media URI, giving a content URI for that
            // single row.
            return Uri.parse("content://media/external/images/media/" + index);
        }
        return null;
    }
}
