/*
 * Full-screen pager over album entries stored with LitePal, opened on the entry whose path matches
 * the "imgUrl" extra. The "headerTab" extra picks which rows are loaded, and each row becomes an
 * AlbumData in showList. A horizontal RecyclerView with a PagerSnapHelper shows one entry per
 * page. itemTab is the shared index into showList: scrolling sets it, and the title, counter, info
 * panel, share and delete actions all read it. Deleting removes the file, its database row and the
 * list entry, then broadcasts the removal, and closes the screen once nothing is left.
 */
package com.zalraNia.nightVison.main.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.bean.AlbumData;
import com.zalraNia.nightVison.main.adapter.AlbumPreviewAdapter;
import com.zalraNia.nightVison.main.baseTools.BaseActivity;
import com.zalraNia.nightVison.main.baseTools.FileSizeUtil;
import com.zalraNia.nightVison.tools.BroadCastHandle;
import com.zalraNia.nightVison.tools.CustomDialog;
import com.zalraNia.nightVison.tools.PictureUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class ShowPhotos extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "ShowPhotos";
    private String titleName =null;
    private String ysPhotoName= null;
    
    private RecyclerView showPhotoList;
    private RelativeLayout fenxiang;
    private RelativeLayout bianji;
    private RelativeLayout shanchu;
    private RelativeLayout xinxi;

    private TextView fileMsgValue;
    private TextView timeValue;
    private TextView storagePath;
    private LinearLayout imgMsg;
    private TextView zhangshu;

    /**
     * Whether the imgMsg info panel is currently shown; the info button flips it.
     */
    private boolean showImgMsg=false;


    private AlbumPreviewAdapter mAdapter;
    private List<AlbumData> showList;
    /**
     * Formats file modification times as year-month-day hour:minute:second in the default locale
     * and time zone.
     */
    static SimpleDateFormat format =   new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
    
    /**
     * Index into showList of the entry on screen; stays 0 unless a loaded row matches imgUrl, and
     * afterwards follows scrolling and deletion.
     */
    private int itemTab=0;
    private int headerTab=0;
    private int pwidth;
    private int pheight;
    private String imgUrl=null;

    @Override
    protected void initData() {
        imgUrl=getIntent().getStringExtra("imgUrl");
        headerTab=getIntent().getIntExtra("headerTab",0);

        // The adapter wraps the same list object that initPhotosList fills later.
        showList=new ArrayList<>();
        mAdapter = new AlbumPreviewAdapter(showList);
        tv_titleContent = (TextView) findViewById(R.id.title_content);
        tv_titleright =  (TextView) findViewById(R.id.title_right);
        tv_titleback = (ImageView) findViewById(R.id.title_back);
        // Back arrow clicks reach onClick's title_back case, which finishes the activity.
        tv_titleback.setOnClickListener(this);

        // Views must be found before listeners are attached and before loading writes the title,
        // counter and info fields.
        initViewId();
        initClickListener();
        initPhotosList();
    }
    private void initPhotosList(){
        Cursor cursor=null;
        // Filter from the intent: 0 loads every row whose photoorvideo is not -1, 1 only rows with
        // 0, and 2 only rows with 1; rows come highest id first.
        if (headerTab==0){
            cursor= LitePal.findBySQL("select * from AlbumData where photoorvideo!=-1 order by id desc");
        }
        if (headerTab==1){
            cursor= LitePal.findBySQL("select * from AlbumData where photoorvideo==0 order by id desc");
        }
        if (headerTab==2){
            cursor= LitePal.findBySQL("select * from AlbumData where photoorvideo==1 order by id desc");
        }

        if (cursor!=null&&cursor.moveToFirst()){
            do {
                // On a match the current size of showList is the index this row is about to take,
                // so a match on the third row sets itemTab to 2; if several rows match, the last
                // one wins.
                if (imgUrl.equals(cursor.getString(cursor.getColumnIndex("imgurl")))){
                    itemTab=showList.size();
                    titleName=cursor.getString(cursor.getColumnIndex("imgname"));
                    setTitleName();
                }
                AlbumData albumData=new AlbumData();
                albumData.setImgCode(1);
                albumData.setImgUrl(cursor.getString(cursor.getColumnIndex("imgurl")));
                albumData.setPhotoDate(cursor.getString(cursor.getColumnIndex("photodate")));
                albumData.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
                albumData.setPhotoOrVideo(cursor.getInt(cursor.getColumnIndex("photoorvideo")));
                albumData.setImgName(cursor.getString(cursor.getColumnIndex("imgname")));
                showList.add(albumData);

            }while (cursor.moveToNext());
        }
        if (cursor!=null){
            cursor.close();
        }

        // The info panel and the "n/total" counter are filled for the starting entry, then the
        // pager is built and scrolled to it.
        getPhotoMsg();
        setPhotosNum();
        initRecyclerView();
    }
    
    private void initRecyclerView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        showPhotoList.setLayoutManager(linearLayoutManager);
        showPhotoList.setAdapter(mAdapter);

        PagerSnapHelper snapHelper=new PagerSnapHelper();
        // attachToRecyclerView throws IllegalStateException if a fling listener is already set, so
        // any existing one is cleared first.
        showPhotoList.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(showPhotoList);

        showPhotoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only once scrolling stops: with one entry per screen, the last completely
                // visible position is the page that snapped into view. It is -1 when no entry is
                // fully visible, and then nothing is updated.
                if (newState==RecyclerView.SCROLL_STATE_IDLE){
                    LinearLayoutManager llm= (LinearLayoutManager) showPhotoList.getLayoutManager();
                    itemTab = llm.findLastCompletelyVisibleItemPosition();
                    if (itemTab>=0){
                        titleName=showList.get(itemTab).getImgName();
                        setTitleName();
                        setPhotosNum();
                        getPhotoMsg();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mAdapter.setList(showList);
        // Jumps to the starting entry without animation.
        showPhotoList.scrollToPosition(itemTab);
        
    }

    private void initViewId(){
        showPhotoList=findViewById(R.id.showPhotoList);
        fenxiang=findViewById(R.id.fenxiang);
        bianji=findViewById(R.id.bianji);
        shanchu=findViewById(R.id.shanchu);
        xinxi=findViewById(R.id.xinxi);
        timeValue=findViewById(R.id.timeValue);
        fileMsgValue=findViewById(R.id.fileMsgValue);
        storagePath=findViewById(R.id.storagePath);
        imgMsg=findViewById(R.id.imgMsg);
        zhangshu=findViewById(R.id.zhangshu);

    }
    
    private void initClickListener(){
        fenxiang.setOnClickListener(this);
        bianji.setOnClickListener(this);
        shanchu.setOnClickListener(this);
        xinxi.setOnClickListener(this);

    }

    @Override
    protected int initView() {
        return R.layout.activity_show_photos;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fenxiang:
                // Shares the entry currently on screen.
                shareFile(showList.get(itemTab).getImgUrl());
                break;
            case R.id.bianji:
                break;
            case R.id.shanchu:
                final CustomDialog delDialog = new CustomDialog(ShowPhotos.this, 0);
                delDialog.setMessage(getResources().getString(R.string.sureOrNo))
                        .setTitle(getResources().getString(R.string.dig_tips))
                        .setSingle(false).setNoNext(false).setNoReset(true)
                        .setOnClickBottomListener(new CustomDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                // Only the positive button deletes; the negative button just
                                // dismisses the dialog.
                                deleteSql();
                                delDialog.dismiss();
                            }

                            @Override
                            public void onNegtiveClick() {
                                delDialog.dismiss();
                            }

                            @Override
                            public void onResetClick() {

                            }
                        }).show();
                break;
            case R.id.xinxi:

                if (showImgMsg){
                    showImgMsg=false;
                    imgMsg.setVisibility(View.GONE);
                }else {
                    showImgMsg=true;
                    imgMsg.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }
    
    private void deleteSql(){
        // Path and date are read before the entry is removed because the broadcast below still
        // needs them.
        String filePath=showList.get(itemTab).getImgUrl();
        String dateMonth=showList.get(itemTab).getPhotoDate();
        // listSize is the size before removal and decides whether the deleted entry was the last
        // one.
        int listSize=showList.size();
        if (listSize>0){
            // The database row and list entry are removed only after the file deletion reports
            // success; otherwise a failure toast is shown and nothing changes.
            if (PictureUtil.deleteImageBack(filePath, ShowPhotos.this, 0)){
                LitePal.deleteAll(AlbumData.class,"imgurl = ?",filePath);
                showList.remove(itemTab);
                mAdapter.notifyItemRemoved(itemTab);
                // Deleting the last position steps the index back one; deleting any other position
                // leaves the next entry sliding into the same index. Example: with 3 entries,
                // deleting index 2 moves itemTab to 1, while deleting index 1 keeps itemTab at 1,
                // now the former third entry.
                if (itemTab==listSize-1){
                    itemTab=itemTab-1;
                }
                // A negative index means the only entry was deleted: the broadcast carries fixed
                // extras rather than the entry's date and path, and the activity closes.
                if (itemTab<0){
                    Intent intent=new Intent(BroadCastHandle.removePhotos);
                    intent.putExtra("Date","10086");
                    intent.putExtra("ImgUrl","0");
                    sendBroadcast(intent);
                    finish();
                }else {
                    // Otherwise the title, counter and info panel are refreshed for the new
                    // current entry, and the broadcast carries the deleted entry's date and path.
                    titleName=showList.get(itemTab).getImgName();
                    setTitleName();
                    setPhotosNum();
                    getPhotoMsg();
                    Intent intent=new Intent(BroadCastHandle.removePhotos);
                    intent.putExtra("Date",dateMonth);
                    intent.putExtra("ImgUrl",filePath);
                    sendBroadcast(intent);

                }



            }else {

                Toast toast = Toast.makeText(ShowPhotos.this,getResources().getString(R.string.delete_fail),Toast.LENGTH_LONG);
                toast.show();
            }
        }

    }
    
    /**
     * A null or empty path only shows a toast. The extension is the text after the last dot:
     * "/a.b/c.mp4" gives "mp4". "mp4" is sent as a single video with ACTION_SEND.
     * Anything else goes as a one-item image list with ACTION_SEND_MULTIPLE.
     */
    public  void shareFile(String fxImgUrl){
        if (fxImgUrl==null||fxImgUrl.equals("")){
            Toast.makeText(ShowPhotos.this, R.string.noPhoto,Toast.LENGTH_LONG).show();
        }else {
            String extension = fxImgUrl.substring(fxImgUrl.lastIndexOf(".") + 1);
            if (extension.equals("mp4")) {
                Intent videoIntent;
                // FileProvider URIs use the authority package name plus ".fileProvider", which
                // must match the provider declared in the manifest.
                Uri videoUrl = FileProvider.getUriForFile(this,getPackageName()+".fileProvider",new File(fxImgUrl));
                videoIntent = new Intent(Intent.ACTION_SEND);
                videoIntent.setType("video/*");
                videoIntent.putExtra(Intent.EXTRA_STREAM,videoUrl);
                this.startActivity(Intent.createChooser(videoIntent, getResources().getString(R.string.dPhoto)));
            }else {
                Intent imgIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                ArrayList<Uri> imageUris = new ArrayList();
                // On devices whose brand contains "Huawei" or "HUAWEI", the image is shared by its
                // MediaStore content URI, and the list holds null if that lookup finds nothing.
                if (Build.BRAND.contains("Huawei")||Build.BRAND.contains("HUAWEI")){
                    imageUris.add(getImagePathFromURI(ShowPhotos.this, fxImgUrl));
                }else {
                    imageUris.add(FileProvider.getUriForFile(ShowPhotos.this,getPackageName()+".fileProvider",new File(fxImgUrl)));
                }
                imgIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                imgIntent.setType("image/*");
                this.startActivity(Intent.createChooser(imgIntent, getResources().getString(R.string.dPhoto)));
            }
        }


    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the given path and builds a URI
     * from its _ID under the external images media path; for example, id 42 gives a URI ending in
     * "/42". With several matches the last id wins, and a null cursor, no match or id 0 all return
     * null.
     */
    public static Uri getImagePathFromURI(Context context, String str) {
        ContentResolver cr = context.getContentResolver();
        StringBuffer buff = new StringBuffer();
        // The path is bound as a selection argument, so the selection text stays fixed.
        buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=?").append(")");
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.ImageColumns._ID },
                buff.toString(), new String[] { str }, null);
        if (cur == null) {
            return null;
        }
        int index = 0;
        int dataIdx = 0;
        for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
            index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            index = cur.getInt(index);
            dataIdx = index;
        }
        cur.close();
        if (dataIdx != 0) {
            return Uri.parse("content://media/external/images/media/" + Integer.toString(dataIdx));
        } else {
            return null;
        }
    }
    
    public void getPhotoMsg(){
        File file = new File(showList.get(itemTab).getImgUrl());
        // File.lastModified returns 0 for a missing file, which formats as the epoch in the local
        // time zone.
        timeValue.setText(paserTimeToYM(file.lastModified()));
        // Any path containing ".mp4" counts as a video and shows only its size; other files also
        // show pixel dimensions.
        if (showList.get(itemTab).getImgUrl().contains(".mp4")){
            fileMsgValue.setText(FileSizeUtil.getAutoFileOrFilesSize(showList.get(itemTab).getImgUrl()));
        }else {
            BitmapFactory.Options options = ImageHelper.getImageDimensions(showList.get(itemTab).getImgUrl());
            // outWidth and outHeight are -1 when the file cannot be decoded.
            pwidth = options.outWidth;
            pheight = options.outHeight;
            fileMsgValue.setText(FileSizeUtil.getAutoFileOrFilesSize(showList.get(itemTab).getImgUrl())+"    "+ pwidth +"×"+ pheight);
        }
        storagePath.setText(showList.get(itemTab).getImgUrl());


    }

    public static String paserTimeToYM(long time){
        return format.format(new Date(time));
    }


    
    public void setTitleName(){
        tv_titleContent.setText(titleName);
    }
    private void setPhotosNum(){
        // The counter is 1-based: itemTab 0 of 5 entries shows "1/5".
        zhangshu.setText((itemTab+1)+"/"+showList.size());
    }
    
    public static class ImageHelper {
        public static BitmapFactory.Options getImageDimensions(String imagePath) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; // 只解码边界参数
            // With inJustDecodeBounds set, decodeFile returns null and only fills the size fields
            // of options, so no pixel memory is allocated.
            BitmapFactory.decodeFile(imagePath, options); // 解码图片
            return options;
        }
    }
}
