/*
 * Shows a date-grouped grid of stored photos and videos, with filtering, multi-select, sharing and
 * deletion. Rows come from the LitePal AlbumData table: loadingAll builds sjyList as one header
 * row per date followed by that date's items, and xbList holds the same header objects together
 * with their positions in sjyList. The All, Photos and Videos tabs re-filter that one list through
 * PhotoAdapter. Edit mode, toggled by goBianJi, shows a popup whose share and delete callbacks act
 * on the checked rows. A broadcast receiver, registered in onCreateView and unregistered in
 * onDestroyView, removes rows deleted elsewhere and renumbers the headers.
 */
package com.zalraNia.nightVison.main.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.bean.AlbumData;
import com.zalraNia.nightVison.main.adapter.PhotoAdapter;
import com.zalraNia.nightVison.main.baseTools.CustomPopupWindow;
import com.zalraNia.nightVison.main.baseTools.GridItemDecoration;
import com.zalraNia.nightVison.main.bean.ProductIntroduction;
import com.zalraNia.nightVison.tools.BroadCastHandle;
import com.zalraNia.nightVison.tools.CustomDialog;
import com.zalraNia.nightVison.tools.PictureUtil;
import com.zalraNia.nightVison.tools.WeiboDialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

//相册里
public class AlbumLS extends Fragment implements View.OnClickListener, CustomPopupWindow.OnclikBack, PhotoAdapter.DataRetrievalResult {
    private TextView all;
    private TextView photos;              //照片
    private TextView video;               //视频
    private RecyclerView proList;
    private RecyclerView photoList;       //照片列表
    private ImageView bianji;
    private ImageView quxiao;
    private int[] dImg;
    private String[] dName;
    private String[] dId;
    private String[] dPdi;
    private List<ProductIntroduction> mList;
    private PhotoAdapter mAdapter;
    private CustomPopupWindow mpop;
    /**
     * Ordered by date descending: each header (photoOrVideo -1, imgCode 0) is followed directly by
     * that date's photo (0) and video (1) rows, which the scans below rely on.
     */
    private List<AlbumData> sjyList;      //数据列表(含日期标题)
    /**
     * Holds the same header objects that sit in sjyList, so count changes made through either list
     * show in both; titleIndexPosition must equal the header's current index in sjyList.
     */
    private List<AlbumData> xbList;       //日期条列表
    private List<AlbumData> deleteList;
    /**
     * Index in sjyList of the header found by setFilterSubscripts; callers reset it to 0 first,
     * because a date with no header leaves it unchanged.
     */
    private int pPhotoDateTab = 0;
    private int headerTab = 0;            //header选中项标识  0全部 1照片 2视频
    public int bianjiTab = 0;            //编辑标识 0非编辑 1编辑
    private GridItemDecoration itemDecoration;
    private RelativeLayout showCommonProblem;
    private List<AlbumData> shareList;   //分享列表
    /**
     * Items only, without headers, filled alongside sjyList by loadingAll.
     */
    private List<AlbumData> showList;
    private Dialog mWeiboDialog;
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fra_album_ls, container, false);
        // Built once per view and reused, so showPhotosMsg can add the same decoration instance
        // only when none is attached.
        itemDecoration = new GridItemDecoration.Builder(requireActivity())
                .setHorizontalSpan(3)
                .setVerticalSpan(5)
                .setColorResource(R.color.page_background)
                .setShowLastLine(true)
                .build();
        // Views and lists must exist before the permission check, because that check may call
        // loadingAll straight away, which fills the lists and binds the RecyclerView.
        initView();
        initData();
        initListener();

        // On API below 30, or with all-files access already granted, this loads the album now;
        // otherwise the grid stays empty until onActivityResult checks again.
        checkStorageManagerPermission();             //检查是否开启所有相册的读写权限
        // Registered once per view creation and paired with the unregister in onDestroyView.
        registerToRemoveBroadcasts();
        return view;
    }

    //空间初始化控件状态
    private void initView() {
        // The RecyclerView with id proList is kept in photoList and is the one bound to the
        // adapter.
        photoList = view.findViewById(R.id.proList);
        showCommonProblem=view.findViewById(R.id.showCommonProblem);
        all=view.findViewById(R.id.all);
        photos=view.findViewById(R.id.photos);
        video=view.findViewById(R.id.video);
        bianji=view.findViewById(R.id.bianji);
        quxiao=view.findViewById(R.id.quxiao);
    }

    //空间初始化数据
    private void initData() {
        mList = new ArrayList<>();
        sjyList = new ArrayList<>();
        xbList=new ArrayList<>();
        shareList=new ArrayList<>();
        deleteList=new ArrayList<>();
        showList=new ArrayList<>();
        mAdapter = new PhotoAdapter();
        mpop=new CustomPopupWindow(requireActivity());
        // Share, delete and resBack callbacks from the popup come back to this fragment.
        mpop.setOnclikBack(this);
    }

    //控件监听
    private void initListener() {
        all.setOnClickListener(this);
        photos.setOnClickListener(this);
        video.setOnClickListener(this);
        bianji.setOnClickListener(this);
        quxiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tab first leaves edit mode with the same steps as goBianJi's exit branch, then
        // hides the empty hint; toAll, toPhoto and toVideo show the hint again if sjyList is
        // empty.
        switch (v.getId()){
            case R.id.all:
                if (bianjiTab==1){
                    bianjiTab=0;
                    bianji.setImageResource(R.mipmap.bianji);
                    quxiao.setVisibility(View.INVISIBLE);
                    if (mpop!=null && mpop.isShowing()){
                        mpop.dismiss();    //隐藏
                    }
                    if (mAdapter!=null) {
                        mAdapter.setBaiJi(bianjiTab);
                    }
                }
                showCommonProblem.setVisibility(View.GONE);
                toAll();
                break;
            case R.id.bianji:
            case R.id.quxiao:
                // Both the edit icon and the cancel icon toggle edit mode, and neither does
                // anything while the list is empty.
                if(sjyList.size()!=0) goBianJi();
                break;
            case R.id.photos:
                if (bianjiTab==1){
                    bianjiTab=0;
                    bianji.setImageResource(R.mipmap.bianji);
                    quxiao.setVisibility(View.INVISIBLE);
                    if (mpop!=null && mpop.isShowing()){
                        mpop.dismiss();    //隐藏
                    }
                    if (mAdapter!=null) {
                        mAdapter.setBaiJi(bianjiTab);
                    }
                }
                showCommonProblem.setVisibility(View.GONE);
                toPhoto();
                break;
            case R.id.video:
                if (bianjiTab==1){
                    bianjiTab=0;
                    bianji.setImageResource(R.mipmap.bianji);
                    quxiao.setVisibility(View.INVISIBLE);
                    if (mpop!=null && mpop.isShowing()){
                        mpop.dismiss();    //隐藏
                    }
                    if (mAdapter!=null) {
                        mAdapter.setBaiJi(bianjiTab);
                    }
                }
                showCommonProblem.setVisibility(View.GONE);
                toVideo();
                break;
        }
    }
    private void loadingAll(){
        // Callers clear the lists first, because this only appends. It runs one query for the
        // distinct dates and three more per date. For example, a date with 2 photos and 1 video at
        // header index 4 gives items at 5 to 7, titleIndexPosition 4 and counts 3, 2 and 1.
        Cursor cursor=LitePal.findBySQL("select distinct photodate from AlbumData order by photodate desc");
        Cursor cursor1=null,cursor2=null,cursor3=null;
        if (cursor!=null && cursor.moveToFirst()){
            do {
                String photoDate=cursor.getString(cursor.getColumnIndex("photodate"));
                AlbumData albumDataTitle=new AlbumData();            //Header
                albumDataTitle.setImgCode(0);
                albumDataTitle.setPhotoDate(photoDate);
                albumDataTitle.setImgUrl(photoDate);
                albumDataTitle.setPhotoOrVideo(-1);
                sjyList.add(albumDataTitle);                //标题
                cursor1=LitePal.findBySQL("select * from AlbumData where photodate=? order by id desc",photoDate);
                cursor2=LitePal.findBySQL("select * from AlbumData where photodate=? and photoorvideo=0",photoDate);
                cursor3=LitePal.findBySQL("select * from AlbumData where photodate=? and photoorvideo=1 and imgurl NOT NULL",photoDate);
                // dayPOVNum counts every row of the date, including rows with a null imgurl,
                // although those rows are not added to sjyList.
                albumDataTitle.setDayPOVNum(cursor1==null?0:cursor1.getCount());
                albumDataTitle.setPhotoNum(cursor2==null?0:cursor2.getCount());
                albumDataTitle.setVideoNum(cursor3==null?0:cursor3.getCount());
                // The header was just appended, so its index is size minus one.
                albumDataTitle.setTitleIndexPosition(sjyList.size()-1);
                xbList.add(albumDataTitle);
                if (cursor1!=null && cursor1.moveToFirst()){
                    do {
                        // Rows without an image path get no grid item.
                        if (cursor1.getString(cursor1.getColumnIndex("imgurl"))!=null) {
                            AlbumData albumData=new AlbumData();
                            albumData.setImgCode(1);
                            albumData.setImgUrl(cursor1.getString(cursor1.getColumnIndex("imgurl")));
                            albumData.setPhotoDate(cursor1.getString(cursor1.getColumnIndex("photodate")));
                            albumData.setDuration(cursor1.getString(cursor1.getColumnIndex("duration")));
                            albumData.setPhotoOrVideo(cursor1.getInt(cursor1.getColumnIndex("photoorvideo")));
                            albumData.setImgName(cursor1.getString(cursor1.getColumnIndex("imgname")));
                            sjyList.add(albumData);
                            showList.add(albumData);
                        }
                    }while (cursor1.moveToNext());
                }
                // Closed at the end of each date so that the next date's queries do not leave open
                // cursors behind.
                if(cursor1!=null) cursor1.close();
                if(cursor2!=null) cursor2.close();
                if(cursor3!=null) cursor3.close();
            }while (cursor.moveToNext());
        }

        if(cursor!=null) cursor.close();

        // With no rows the adapter is never attached and only the empty hint shows.
        if (sjyList.size()!=0){
            showPhotosMsg();
        }else {
            showCommonProblem.setVisibility(View.VISIBLE);
        }
        Log.e("Wx335577",new Gson().toJson(sjyList));
    }

    public void setPopup() {
    }

    public void setShowPhotoList() {
    }

    //筛选照片显示
    private void showPhotosMsg() {
        // This can run again after a later loadingAll; the decoration-count test stops the spacing
        // from being added twice.
        photoList.setLayoutManager(new GridLayoutManager(requireActivity(),3));
        int decorationCount = photoList.getItemDecorationCount();
        if (decorationCount == 0) {
            photoList.addItemDecoration(itemDecoration);
        }
        photoList.setAdapter(mAdapter);
        // The adapter gets the sjyList reference itself, so later changes to the list followed by
        // notifyDataSetChanged update the grid.
        mAdapter.setData(sjyList,requireActivity());
        mAdapter.setOnItemClickListener(new PhotoAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, AlbumData photoBean) {
                // Outside edit mode a tap opens the viewer with the adapter position and the
                // current tab.
                if (bianjiTab == 0) {
                    Intent intent = new Intent(requireActivity(), ShowPhotosBD.class)
                            .putExtra("fromUrl", 1)
                            .putExtra("fromPosition", position)
                            .putExtra("imageMsg", photoBean);
                    intent.putExtra("imgUrl", photoBean.getImgUrl());
                    intent.putExtra("headerTab", headerTab);
                    startActivity(intent);
                } else if (bianjiTab == 1){
                    // In edit mode a tap toggles the tapped item, then rescans its date from the
                    // header to recompute the header's three select-all flags. Each flag stays 0
                    // only if no unchecked row of its kind is seen. Example: photo A is checked
                    // and video B is unchecked; tapping B checks it, all flags stay 0, and all
                    // three boxes become checked.
                    int allCheck=0,photoCheck=0,videoCheck=0;
                    pPhotoDateTab=0;
                    setFilterSubscripts(photoBean);          //获取当前点击的列表项的相关筛选坐标section
                    for (int i=pPhotoDateTab;i<sjyList.size();i++){
                        AlbumData data=sjyList.get(i);
                        if (data.getPhotoDate().equals(photoBean.getPhotoDate())) {
                            // Items are matched by image path, and the header (-1) is never
                            // toggled.
                            if (data.getPhotoOrVideo()!=-1 &&  data.getImgUrl().equals(photoBean.getImgUrl())) data.setCheck(!data.getCheck());
                            if (!data.getCheck() && data.getPhotoOrVideo()!=-1) allCheck=-1;
                            if (!data.getCheck() && data.getPhotoOrVideo()==0) photoCheck=-1;
                            if (!data.getCheck() && data.getPhotoOrVideo()==1) videoCheck=-1;
                        }else {
                            // Rows are grouped by date, so the first row of another date ends the
                            // scan.
                            break;
                        }
                    }
                    // Re-applies whichever filter mode the adapter reports, so the changed checks
                    // are seen in that view.
                    if (mAdapter.getPhotoOrVideo()==0){
                        mAdapter.setDataFiltering(sjyList,0);                  //设置筛选规则
                    }else if (mAdapter.getPhotoOrVideo()==1){
                        mAdapter.setDataFiltering(sjyList,1);
                    }else if (mAdapter.getPhotoOrVideo()==2){
                        mAdapter.setDataFiltering(sjyList,2);
                    }
                    sjyList.get(pPhotoDateTab).setCheck(allCheck==0);
                    sjyList.get(pPhotoDateTab).setCheckAllPhoto(photoCheck==0);
                    sjyList.get(pPhotoDateTab).setCheckAllVideo(videoCheck==0);
                    mAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void itemLongOnClick(int position, AlbumData photoBean) {
                // A long press toggles edit mode like the edit icon, so in edit mode it leaves
                // edit mode.
                goBianJi();

            }
            @Override
            public void checkDay(String photoDate, boolean check, AlbumData albumData) {
                pPhotoDateTab=0;
                setFilterSubscripts(albumData);
                if (bianjiTab==1) {             //编辑模式可以设置日期全选  非编辑模式无法设置
                    if (mAdapter.getPhotoOrVideo()==0){
                        for (int i=pPhotoDateTab;i<sjyList.size();i++){
                            // No break here: the scan runs to the end of the list, and the date
                            // test skips rows of other dates.
                            if (sjyList.get(i).getPhotoDate().equals(photoDate)) sjyList.get(i).setCheck(check);
                        }
                        sjyList.get(pPhotoDateTab).setCheck(check);
                        mAdapter.setDataFiltering(sjyList,0);
                    }else if (mAdapter.getPhotoOrVideo()==1){           //只能设置该日期下面的照片组的全选
                        for (int i=pPhotoDateTab;i<sjyList.size();i++){
                            if (sjyList.get(i).getPhotoOrVideo()==0)
                                if (sjyList.get(i).getPhotoDate().equals(photoDate)) sjyList.get(i).setCheck(check);
                        }
                        sjyList.get(pPhotoDateTab).setCheckAllPhoto(check);
                        mAdapter.setDataFiltering(sjyList,1);
                    }else if (mAdapter.getPhotoOrVideo()==2){
                        for (int i=pPhotoDateTab;i<sjyList.size();i++){
                            if (sjyList.get(i).getPhotoOrVideo()==1)
                                if (sjyList.get(i).getPhotoDate().equals(photoDate)) sjyList.get(i).setCheck(check);
                        }
                        sjyList.get(pPhotoDateTab).setCheckAllVideo(check);
                        mAdapter.setDataFiltering(sjyList,2);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void itemOnClick(int position, AlbumData photoBean) {

            }
        });
        mAdapter.setDataRetrievalResultListener(this);
    }
    /**
     * Takes the text after the last dot, lowercased, so "clip.MP4" counts as a video. A name with
     * no dot is compared whole, because lastIndexOf returns -1 and the substring starts at 0.
     */
    public static boolean checkIsVideoFile(String fName) {
        String extension=fName.substring(fName.lastIndexOf(".")+1,fName.length()).toLowerCase();
        return extension.equals("mp4");
    }

    //进入编辑界面
    public void goBianJi(){
        // Entering edit mode swaps the icon, shows cancel and opens the popup at the bottom of the
        // main view. Leaving reverses all three. The adapter is told the new mode either way.
        if (bianjiTab == 0) {
            bianjiTab = 1;
            bianji.setImageResource(R.mipmap.quanxuan);
            quxiao.setVisibility(View.VISIBLE);
            if (mpop!=null && !mpop.isShowing()){
                mpop.showAtLocation((View) view.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }else if (bianjiTab==1){
            bianjiTab=0;
            bianji.setImageResource(R.mipmap.bianji);
            quxiao.setVisibility(View.INVISIBLE);
            if (mpop!=null && mpop.isShowing()){
                mpop.dismiss();    //隐藏
            }
        }
        if (mAdapter!=null) {
            mAdapter.setBaiJi(bianjiTab);
        }
    }
    /**
     * Linear search of xbList for the first header with the same date; on no match pPhotoDateTab
     * keeps its previous value.
     */
    public void setFilterSubscripts(AlbumData photoBean){
        for (int i=0;i<xbList.size();i++){
            if (xbList.get(i).getPhotoDate().equals(photoBean.getPhotoDate())){
                pPhotoDateTab=xbList.get(i).getTitleIndexPosition();
                break;
            }
        }
    }
    @Override
    public void ivShare() {            //照片分享
        // shareFile clears shareList first, so the photos collected here are replaced by its own
        // selection of every checked photo or video.
        for (int i=0;i<sjyList.size();i++){
            if (sjyList.get(i).getCheck() && sjyList.get(i).getPhotoOrVideo()==0) shareList.add(sjyList.get(i));
        }
        shareFile();
    }

    @Override
    public void ivDelete() {          //照片删除
        // Only the positive button runs deleteLocal; the other buttons just close the dialog.
        CustomDialog dialog = new CustomDialog(requireActivity(), 0);
        dialog.setMessage(requireActivity().getResources().getString(R.string.confirmdeletingthispicturevideo))
                .setTitle(requireActivity().getResources().getString(R.string.dig_tips))
                .setNegtive(getResources().getString(R.string.qx))
                .setPositive(getResources().getString(R.string.dig_sure))
                .setSingle(false).setNoNext(false).setNoReset(true)
                .setOnClickBottomListener(new CustomDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        deleteLocal();
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResetClick() {
                        dialog.dismiss();
                    }
                }).show();
    }

    public void shareFile() {
        shareList.clear();
        for (int i = 0; i < sjyList.size(); i++) {
            if (sjyList.get(i).getCheck() && sjyList.get(i).getPhotoOrVideo() != -1) {
                shareList.add(sjyList.get(i));  //获取选中照片
            }
        }
        if (shareList.size() != 0) {
            ArrayList<Uri> imageUris = new ArrayList<>();                   //分享的照片
            Uri videoUri=null;                                              //分享视频
            int videoNum=0;
            boolean isP=false,isV=false;
            for (AlbumData data:shareList) {
                // The text after the last dot of the path decides the type; only "mp4" takes
                // the video route.
                if (data.getImgUrl().substring(data.getImgUrl().lastIndexOf(".") + 1).equals("mp4")){
                    // The authority is the package name plus ".fileProvider", which must match a
                    // FileProvider declared in the manifest or getUriForFile throws. When several
                    // videos are checked, only the last URI is kept.
                    videoUri=FileProvider.getUriForFile(getContext(),
                            getContext().getPackageName() + ".fileProvider",
                            new File(data.getImgUrl()));
                    videoNum++;
                    isV=true;
                }else{
                    // On devices whose brand string contains either of the two tested values, a
                    // MediaStore URI is looked up instead; it is null when the path is not
                    // indexed.
                    if (!Build.BRAND.contains("Huawei") && !Build.BRAND.contains("HUAWEI")){
                        imageUris.add(FileProvider.getUriForFile(getContext(),
                                getContext().getPackageName() + ".fileProvider",
                                new File(data.getImgUrl())));
                    }else {
                        imageUris.add(getImagePathFromURI(getContext(),data.getImgUrl()));
                    }
                    isP=true;
                }
            }
            // && binds tighter than ||, so this reads as (photos and at least one video) or (no
            // photos and at least two videos).
            if (isP==true && videoNum >= 1 || isP==false && videoNum >= 2){   //图片和视频同时存在  只能只分享一个视频视频
                Toast.makeText(getContext(),getResources().getString(R.string.share_failed), Toast.LENGTH_LONG).show();
            } else if (isV==false) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.dPhoto)));
            } else {
                Intent videoIntent = new Intent(Intent.ACTION_SEND);
                videoIntent.setType("video/*");
                videoIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                startActivity(Intent.createChooser(videoIntent, getResources().getString(R.string.dPhoto)));
            }
        } else {
            Toast.makeText(getContext(),getResources().getString(R.string.noPhoto), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 通过文件路径获取图片文件Uri
     */
    public static Uri getImagePathFromURI(Context context, String path) {
        ContentResolver contentResolver = context.getContentResolver();
        StringBuffer sb = new StringBuffer();
        sb.append("(");
        sb.append(MediaStore.Images.Media.DATA);
        sb.append("=");
        sb.append("?");
        sb.append(")");
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, sb.toString(), new String[]{path}, null);
        if(cursor == null)
            return null;
        int columnIndex = 0;
        for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            columnIndex = cursor.getInt(cursor.getColumnIndex("_id"));
        }
        if (columnIndex != 0) {
            return Uri.parse("content://media" + "/external/images/media/" + columnIndex);
        } else {
            return null;
        }
    }

    //本地删除照片及视频
    public void deleteLocal() {
        // The loading dialog is shown before the loop and dismissed at the end on every result
        // path.
        mWeiboDialog=WeiboDialogUtils.createLoadingDialog(getContext(),getResources().getString(R.string.loading),1);
        int ift=0;  //0 代表都未选中 1代表删除成功 -1删除失败 -2部分删除失败
        // Walks backward so that remove(i) never shifts indices still to be visited. The walk
        // stops at the first failed file delete, leaving later checked items in place. Example:
        // items 5 and 3 are checked, 5 is deleted and 3 fails, so ift goes 1 then -2.
        for (int i=sjyList.size()-1;i>=0;i--){
            if (sjyList.get(i).getCheck() && sjyList.get(i).getPhotoOrVideo()!=-1){
                // A false return from the delete helper counts as a failure for this item.
                if (PictureUtil.deleteImageBack(new File(sjyList.get(i).getImgUrl()).getPath(),requireActivity(),0)==false) {
                    if (ift == 0) {
                        ift = -1;
                    } else if (ift == 1) {
                        ift = -2;
                    }
                    break;
                }else{
                    // Removes the item's database rows only after its file delete succeeded, so
                    // the list and the table stay in step.
                    LitePal.deleteAll(AlbumData.class,"imgurl = ?",sjyList.get(i).getImgUrl());
                    sjyList.remove(i);
                    ift=1;
                }
            }
        }

        // -1 shows the failure toast and 0 shows the nothing-selected toast; 1 and -2 both reach
        // the refresh branch.
        if (ift==-1){
            Toast.makeText(requireActivity(),getResources().getString(R.string.delete_fail),Toast.LENGTH_LONG).show();
        }else if (ift!=-2&&ift==0){
            Toast.makeText(requireActivity(),requireActivity().getResources().getString(R.string.noDelete),Toast.LENGTH_LONG).show();
        }else {
            // Rebuilds xbList from sjyList. Headers whose date has no rows left in the table are
            // removed, with i-- so the row that moves into index i is checked too. The rest get
            // fresh counts from the table and their new index.
            mAdapter.notifyDataSetChanged();
            xbList.clear();
            Cursor cursor1=null,cursor2=null,cursor3=null;
            for (int i=0;i<sjyList.size();i++){
                if (sjyList.get(i).getPhotoOrVideo()==-1){
                    cursor1=LitePal.findBySQL("select * from AlbumData where photodate=?",sjyList.get(i).getPhotoDate());
                    if (cursor1.getCount()==0) {
                        sjyList.remove(i);
                        i--;
                    }
                    else {
                        cursor2=LitePal.findBySQL("select * from AlbumData where photodate=? and photoorvideo=0",sjyList.get(i).getPhotoDate());
                        cursor3=LitePal.findBySQL("select * from AlbumData where photodate=? and photoorvideo=1",sjyList.get(i).getPhotoDate());
                        AlbumData header=sjyList.get(i);
                        header.setTitleIndexPosition(i);
                        header.setPhotoNum(cursor2==null?0:cursor2.getCount());
                        header.setVideoNum(cursor3==null?0:cursor3.getCount());
                        header.setDayPOVNum(cursor1.getCount());
                        xbList.add(header);
                    }
                    if(cursor1!=null) cursor1.close();
                    if(cursor2!=null) cursor2.close();
                    if(cursor3!=null) cursor3.close();
                }
            }
            // goBianJi flips the edit flag, so calling it from edit mode leaves edit mode once
            // nothing is left.
            if (sjyList.size()==0){
                goBianJi();
                showCommonProblem.setVisibility(View.VISIBLE);
            }
            // The All tab relies on the notifyDataSetChanged above; the Photos and Videos tabs
            // re-run their filter on the shorter list.
            if (headerTab==1){
                toPhoto();
            }else if (headerTab==2){
                toVideo();
            }
        }
        mWeiboDialog.dismiss();
    }
    /**
     * headerTab and the adapter's filter argument share the same numbering: 0 all, 1 photos, 2
     * videos. toPhoto and toVideo follow this same pattern with 1 and 2.
     */
    public  void toAll(){
        headerTab=0;
        all.setTextColor(requireActivity().getResources().getColor(R.color.colorWhite));
        photos.setTextColor(requireActivity().getResources().getColor(R.color.ztcolor));
        video.setTextColor(requireActivity().getResources().getColor(R.color.ztcolor));
        if (mAdapter != null) {
            if (sjyList.size()!=0) {
                mAdapter.setDataFiltering(sjyList,0);
                mAdapter.notifyDataSetChanged();
            }else{
                mAdapter.setData(sjyList,requireActivity());   // no row is left shown
                showCommonProblem.setVisibility(View.VISIBLE);
            }
        }
    }
    public void toPhoto(){
        headerTab=1;
        all.setTextColor(requireActivity().getResources().getColor(R.color.ztcolor));
        photos.setTextColor(requireActivity().getResources().getColor(R.color.colorWhite));
        video.setTextColor(requireActivity().getResources().getColor(R.color.ztcolor));
        if (mAdapter != null) {
            if (sjyList.size()!=0) {
                mAdapter.setDataFiltering(sjyList,1);
                mAdapter.notifyDataSetChanged();
            }else{
                mAdapter.setData(sjyList,requireActivity());   // no row is left shown
                showCommonProblem.setVisibility(View.VISIBLE);
            }
        }
    }
    public void toVideo(){
        headerTab=2;
        all.setTextColor(requireActivity().getResources().getColor(R.color.ztcolor));
        photos.setTextColor(requireActivity().getResources().getColor(R.color.ztcolor));
        video.setTextColor(requireActivity().getResources().getColor(R.color.colorWhite));
        if (mAdapter != null) {
            if (sjyList.size()!=0) {
                mAdapter.setDataFiltering(sjyList,2);
                mAdapter.notifyDataSetChanged();
            }else{
                mAdapter.setData(sjyList,requireActivity());   // no row is left shown
                showCommonProblem.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Removes one item deleted elsewhere, identified by the "Date" and "ImgUrl" extras. num is the
     * date's item count after the removal; when it reaches 0 the header goes too. Example: header
     * at 4 with dayPOVNum 1; the item at 5 is removed, num is 0, and the header at 4 is removed as
     * well.
     */
    BroadcastReceiver mSyncDeletePhotosMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int deleteIndexP=0,deleteIndexS=0,num=0,out=0;
            // Any other Date value takes this branch; the value 10086 takes the clear-all branch
            // below.
            if (!intent.getStringExtra("Date").equals("10086")){
                for (int i=0;i<xbList.size();i++){
                    if (xbList.get(i).getPhotoDate().equals(intent.getStringExtra("Date"))){
                        deleteIndexP=xbList.get(i).getTitleIndexPosition();
                        num=xbList.get(i).getDayPOVNum()-1;
                        break;
                    }
                }
                // If the date has no header, deleteIndexP and num stay 0, so the scan starts at
                // the top and stops at the first row of another date.
                for (int i=deleteIndexP;i<sjyList.size();i++){
                    AlbumData albumData=sjyList.get(i);
                    if (albumData.getPhotoDate().equals(intent.getStringExtra("Date"))){
                        if (albumData.getPhotoOrVideo()==-1) deleteIndexS=i;
                        if (albumData.getPhotoOrVideo()!=-1 && albumData.getImgUrl().equals(intent.getStringExtra("ImgUrl"))){
                            // The header keeps the day's counts for the next delete and the filters.
                            AlbumData header=sjyList.get(deleteIndexS);
                            header.setDayPOVNum(num);
                            if (albumData.getPhotoOrVideo()==0) header.setPhotoNum(header.getPhotoNum()-1);
                            else header.setVideoNum(header.getVideoNum()-1);
                            sjyList.remove(i);
                            out=1;
                            break;
                        }
                    }else{
                        break;
                    }
                }
                // out is 1 only when the row was found and removed; a date or row not shown
                // removes nothing.
                if (out==1 && num==0){
                    sjyList.remove(deleteIndexS);
                }
                // Removals shift later rows, so every header's titleIndexPosition is renumbered
                // here.
                xbList.clear();
                for (int i=0;i<sjyList.size();i++){
                    if (sjyList.get(i).getPhotoOrVideo()==-1){
                        AlbumData data=sjyList.get(i);
                        data.setTitleIndexPosition(i);
                        xbList.add(data);
                    }
                }
                // The filter is applied to the list as it is after the removals.
                if (headerTab==0) toAll();
                else if (headerTab==1) toPhoto();
                else if (headerTab==2) toVideo();
            }else {
                // This value empties both lists, and re-applying the current tab then shows the
                // empty hint.
                xbList.clear();
                sjyList.clear();
                if (headerTab==0) toAll();
                else if (headerTab==1) toPhoto();
                else if (headerTab==2) toVideo();
            }
        }
    };

    //开启管理所有同意权限
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same request code as the settings intent below, so returning from that screen checks
        // access again and loads if it was granted.
        if (requestCode == 10086) {
            checkStorageManagerPermission();
        }

    }
    private void checkStorageManagerPermission() {
        // From API 30, all-files access is checked with Environment.isExternalStorageManager.
        // Without it a dialog offers the settings screen, and declining leaves the grid empty.
        // Both loading paths clear the lists first because loadingAll appends.
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            boolean isHavePermission = Environment.isExternalStorageManager();
            if (!isHavePermission) {
                new AlertDialog.Builder(requireActivity())
                        .setMessage(getResources().getString(R.string.bdwj))
                        .setPositiveButton(getResources().getString(R.string.dig_sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                                // 通过startActivityForResult回调授权结果
                                startActivityForResult(intent, 10086);
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.dig_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                return;
                            }
                        })
                        .show();
            }else {
                sjyList.clear();
                xbList.clear();
                showList.clear();
                loadingAll();
            }
        }else {
            sjyList.clear();
            xbList.clear();
            showList.clear();
            loadingAll();
        }
    }
    private void registerToRemoveBroadcasts(){
        // The intent filter comes from BroadCastHandle.initRemovePhotos.
        requireActivity().registerReceiver(mSyncDeletePhotosMsgReceiver, new BroadCastHandle().initRemovePhotos());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the single registration made in onCreateView, so each view unregisters what it
        // registered.
        requireActivity().unregisterReceiver(mSyncDeletePhotosMsgReceiver);
    }

    @Override
    public void resBack(int back) {
        // The back value is ignored; every callback shows the empty hint.
        showCommonProblem.setVisibility(View.VISIBLE);   //提示没有文件
    }
}
