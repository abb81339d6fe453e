/*
 * Shows the photos and mp4 videos kept in the XWild folder under the public DCIM directory as a
 * grid, newest first, and lets the user open, select, delete or share them. onCreate applies the
 * saved language, makes sure the folder exists, shows a loading dialog and scans the folder on a
 * background thread. getLocalImgMsg fills list, then on the UI thread binds the adapter and
 * installs the item listeners. Taps flip the check flag in list and add or remove the same item in
 * checkList. The delete and share buttons work only from checkList, so the two lists must stay in
 * step.
 */
package com.zalraNia.nightVison.xwild

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager

import com.zalraNia.nightVison.R
import com.zalraNia.nightVison.adapter.AlbumAdapter
import com.zalraNia.nightVison.bean.AlbumData
import com.zalraNia.nightVison.databinding.KtAlbumBinding
import com.zalraNia.nightVison.tools.CustomDialog
import com.zalraNia.nightVison.main.baseTools.GridItemDecoration
import com.zalraNia.nightVison.tools.PictureUtil
import com.zalraNia.nightVison.tools.WeiboDialogUtils

import java.io.File
import java.io.Serializable
import java.util.Collections
import java.util.Locale

class Album_KT : BaseActivity(), View.OnClickListener {
    private var sharedPreferences: SharedPreferences? = null
    private var configuration: Configuration? = null
    private var metrics: DisplayMetrics? = null
    /**
     * Saved language code: -1 when none is stored, otherwise 0, 1 or 2, which initLanguage maps to
     * Simplified Chinese, English and Russian.
     */
    private var language: Int = 0
    private var languageStr: String? = null
    var locale_language: String? = null
    private var itemDecoration: GridItemDecoration? = null
    /**
     * 1 means portrait with 3 columns, 2 means landscape with 4. It starts at 1 whatever the
     * launch orientation, and only onConfigurationChanged changes it.
     */
    var HAVScreens:Int = 1
    var gridLayoutManager: GridLayoutManager? = null
    var imgUrl: String? = null
    var mWeiboDialog:Dialog? = null
    /**
     * Every shown file, newest first. Each item's check flag is what the delete handler uses to
     * drop entries from the grid.
     */
    var list: ArrayList<AlbumData> = ArrayList()
    /**
     * Selected items in the order they were tapped. Delete and share read their paths from here.
     */
    var checkList = ArrayList<AlbumData>()
    var albumAdapter:AlbumAdapter?= null
    lateinit var dataBinding:KtAlbumBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the layout is set, so strings loaded afterwards use the locale it applies.
        initLanguage()
        setContentView(R.layout.kt_album)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.kt_album)
        val backButton: ImageView = dataBinding.title.titleBack
        backButton.setOnClickListener(this)
        dataBinding.bottomShare.setOnClickListener(this)
        dataBinding.buttonDelete.setOnClickListener(this)
        dataBinding.title.titleContent.text = resources.getString(R.string.album)
        dataBinding.title.titleRight.visibility = View.GONE
        imgUrl =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/XWild"
        // Creating the folder lets a first launch list an empty directory. If creation fails,
        // getFilesye returns null and the dialog is simply dismissed.
        if (!File(imgUrl!!).exists()) {
            File(imgUrl!!).mkdirs()
        }
        // Dismissed once the grid is bound to the adapter, or at once when there is no folder to list.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, resources.getString(R.string.loading), 1)
        // Folder listing and reading video durations stay off the main thread. list is filled here
        // and only handed to the adapter inside runOnUiThread.
        Thread{
            getLocalImgMsg(imgUrl!!)
        }.start()

    }

    /**
     * With code -1 it only stores 0, 1 or 2 from the device locale and leaves the configuration
     * alone for this launch. Any other device language stores nothing, so the code stays -1. A
     * stored code is written again and applied through updateConfiguration.
     */
    private fun initLanguage(){
        sharedPreferences = getSharedPreferences("Nightv", Context.MODE_PRIVATE)
        configuration = resources.configuration
        metrics = resources.displayMetrics
        locale_language = Locale.getDefault().language
        languageStr = sharedPreferences!!.getString("LanguageStr", "zh")
        language = sharedPreferences!!.getInt("Language", -1)
        //保存语言
        when(language){
            -1->{
                if (locale_language=="zh"){
                    sharedPreferences!!.edit().putInt("Language", 0).commit()
                }else if (locale_language=="en"){
                    sharedPreferences!!.edit().putInt("Language", 1).commit()
                }else if (locale_language=="ru"){
                    sharedPreferences!!.edit().putInt("Language", 2).commit()
                }
            }
            0->{
                sharedPreferences!!.edit().putInt("Language", 0).commit()
                configuration!!.locale = Locale.SIMPLIFIED_CHINESE
                configuration!!.setLayoutDirection(Locale.SIMPLIFIED_CHINESE)
                resources.updateConfiguration(configuration, metrics)
            }

            1->{
                sharedPreferences!!.edit().putInt("Language", 1).commit()
                configuration!!.locale = Locale.ENGLISH
                configuration!!.setLayoutDirection(Locale.ENGLISH)
                resources.updateConfiguration(configuration, metrics)
            }
            2->{
                sharedPreferences!!.edit().putInt("Language", 2).commit()
                configuration!!.locale = Locale("ru")
                configuration!!.setLayoutDirection(Locale("ru"))
                resources.updateConfiguration(configuration, metrics)
            }
        }

        // A single decoration instance. Both places that add it first check that the grid has
        // none, so it is never stacked twice.
        itemDecoration = GridItemDecoration.Builder(this)
                .setHorizontalSpan(3)
                .setVerticalSpan(5)
                .setColorResource(R.color.colorWhite)
                .setShowLastLine(true)
                .build()

    }
    private fun getLocalImgMsg(img: String) {


        val file = listFileSortByModifyTime(img)
        if (file != null) {
            for( i in file.indices){
                // This check also accepts mp4, so videos enter the grid alongside pictures.
                if (checkIsImageFile(file[i].path)){
                    val msg =  AlbumData()
                    msg.imgUrl = file[i].path //图片路径
                    //判断是视频，并读取视频长度
                    msg.duration = if (file[i].path.split(".")[1]=="mp4"){
                      getLocalVideoDuration(file[i].path) //读取视频长度并返回String 格式字符串
                    }else{
                        ""
                    }

                    list.add(msg)
                }
            }

            runOnUiThread {
                albumAdapter =  AlbumAdapter(this, list , R.layout.item_album)
                //设置样式（中间留白）
                if (dataBinding.photoList.itemDecorationCount==0){
                    if (HAVScreens==1){
                        dataBinding.photoList.layoutManager= GridLayoutManager(this,3)
                        dataBinding.photoList.addItemDecoration(itemDecoration!!)
                    }
                    else if (HAVScreens==2){
                        dataBinding.photoList.layoutManager= GridLayoutManager(this,4)
                        dataBinding.photoList.addItemDecoration(itemDecoration!!)
                    }
                }
                dataBinding.photoList.adapter = albumAdapter
                albumAdapter!!.notifyDataSetChanged()
                // Dismissed only after the adapter is bound, so the dialog covers the whole scan.
                mWeiboDialog!!.dismiss()
                // 按键点击监听
                albumAdapter!!.setOnItemClickListener(object : AlbumAdapter.OnItemClickListener {

                    // mp4 files open in an external video viewer. Anything else goes to
                    // ShowPhoto_KT with request code 1001, with the item cast to Serializable.
                    override fun itemOnClick(position: Int, item: AlbumData?) {
                        if (checkIsVideoFile(item!!.imgUrl)){
                            //视频跳转到系统播放器播放
                            val intent = Intent()
                            intent.action = "android.intent.action.VIEW"
                            val uri: Uri?
                            val file =  File(item.imgUrl)
                            //判断是否是AndroidN以及更高的版本
                            if (Build.VERSION.SDK_INT >= 24) {
                                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                                uri = FileProvider.getUriForFile(this@Album_KT,"com.zalraNia.nightVison.fileProvider",file)
                                intent.setDataAndType(uri, "video/*")
                            } else {
                                uri = Uri.fromFile(file)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                intent.setDataAndType(uri, "video/*")
                            }
                            startActivity(intent)
                        }else{
                            startActivityForResult(Intent(this@Album_KT,ShowPhoto_KT::class.java).putExtra("imageMsg", item as Serializable), 1001)

                        }
                    }
                    // Only the entry at position is flipped, even though the loop visits all of
                    // them. If position is past the end, check stays false and the removal branch
                    // runs. Example: first tap on an unchecked item makes it true and adds it to
                    // checkList; a second tap makes it false and removes it.
                    override fun onClick(position: Int, item: AlbumData?) {

                        var check: Boolean? = false
                        for (ii in 0 until list.size) {
                            if (ii == position) {
                                check =  list[ii].check
                                if (check==true){
                                    list[ii].check = false
                                    check = false
                                }else{
                                    list[ii].check = true
                                    check = true
                                }
                            }

                        }
                        if (check==true){
                            checkList.add(item!!)
                        }else{
                            // Removes only the first entry whose path matches, then stops, because
                            // a removal shifts the later indexes.
                            for (b in 0 until checkList.size){
                                if (checkList[b].imgUrl==item!!.imgUrl) {
                                    checkList.removeAt(b)
                                    break
                                }
                            }

                        }
                        albumAdapter!!.notifyDataSetChanged()

                    }
                })
            }
        } else runOnUiThread { mWeiboDialog!!.dismiss() }
    }

    //提取视频长度
    fun getLocalVideoDuration(filePath:String):String{
        return try {
            val mediaMetadataRetriever = MediaMetadataRetriever()
            mediaMetadataRetriever.setDataSource(filePath)

            val duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)  //ms
            var time: Int = duration!!.toInt() / 1000
            cal(time)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
    /**
     * Splits seconds into hours, minutes and seconds. Example: 3725 is over 3600, so hour 1 with
     * remainder 125 gives minute 2 and second 5, producing "1:02:05". Exactly 3600 is not over the
     * limit, so it gives "60:00". Under an hour the minutes are not padded: 65 gives "1:05".
     */
    fun cal(second: Int):String
    {
        var s = second
        var hour:Int = 0
        var minite:Int = 0
        if (s > 60 * 60) {
            hour = s / (60 * 60)
            s %= 60 * 60
            if (s >= 60) {
                minite = s / 60
                s %= 60
            }
        } else {
            minite = s / 60
            s %= 60
        }
        return if (hour == 0) {
            if (s < 10) {
                "$minite:0$s"
            } else {
                "$minite:$s"
            }
        } else {
            val sec = if (s < 10) "0$s" else "$s"
            if (minite < 10) {
                "$hour:0$minite:$sec"
            } else {
                "$hour:$minite:$sec"
            }
        }
    }

    //按时间排序
    private fun listFileSortByModifyTime(path: String): List<File>? {
        var list = getFilesye(path)
        if (null != list && !list.isEmpty()) {
            // Returning 1 when o1 is older puts the newer file first. Example: files modified at
            // 100 and 200 come out as 200, 100.
            Collections.sort(list, object : Comparator<File> {
                override fun compare(o1: File, o2: File): Int {
                    return if (o1.lastModified() < o2.lastModified()) {
                        1
                    } else if (o1.lastModified() == o2.lastModified()) {
                        0
                    } else {
                        -1
                    }
                }
            }) //这里匿名内部类中的代码根据不同的比较定制
        }
        // Null when getFilesye found no readable directory. An empty list is returned unsorted.
        return list
    }
    //获取目录下所有文件
    private fun getFilesye(realpath: String): List<File>? {

        var list: List<File>? = null
        val realFile = File(realpath)
        // Only a readable directory yields a list. A missing path, a plain file or a folder that
        // cannot be read returns null, which getLocalImgMsg treats as nothing to show.
        if (realFile.isDirectory) {
            list = realFile.listFiles()?.toList() //文件夹
        }
        return list
    }
    //判断是否是图片或者视频
    private fun checkIsImageFile(fName: String): Boolean {
        val isImageFile: Boolean
        // 获取扩展名
        val FileEnd = fName.substring(fName.lastIndexOf(".") + 1,
            fName.length).lowercase(Locale.getDefault())

        isImageFile = (FileEnd == "jpg" || FileEnd == "png" || FileEnd == "gif"
                || FileEnd == "jpeg" || FileEnd == "bmp" || FileEnd == "mp4")


        return isImageFile
    }
    //判断是否是视频
    fun checkIsVideoFile(fName: String): Boolean {
        val isVideoFile: Boolean
        // 获取扩展名
        val FileEnd = fName.substring(fName.lastIndexOf(".") + 1,
            fName.length).lowercase(Locale.getDefault())


        isVideoFile = FileEnd == "mp4"


        return isVideoFile
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.title_back->{
                finish()
            }
            R.id.button_delete->{
                // An empty selection only shows a toast and opens no dialog.
                if (checkList.size==0){
                    Toast.makeText(this, resources.getString(R.string.nopicturesvideosselected), Toast.LENGTH_LONG).show()
                }else{
                    val  dialog = CustomDialog(this,0)

                    dialog.setMessage(resources.getString(R.string.confirmdeletingthispicturevideo))
                        .setTitle(resources.getString(R.string.dig_tips))
                        .setSingle(false).setNoNext(false).setNoReset(true)
                        .setOnClickBottomListener(object : CustomDialog.OnClickBottomListener {

                            // Each selected path goes to PictureUtil.deleteImage. Then every
                            // checked item is dropped from list and checkList is cleared, so both
                            // lists end with no selection.
                            override fun onPositiveClick() {
                                //将文件删除
                                for (f in checkList) {
                                    PictureUtil.deleteImage(File(f.imgUrl).path ,this@Album_KT,0);
                                }
                                //修改list状态
                                var a: Int = list.size-1
                                // Walking from the end keeps the indexes still to be visited valid
                                // after a removal. Example: with 5 items and 1 and 3 checked, a
                                // runs 4, 3 (removed), 2, 1 (removed), 0.
                                while(a>=0){
                                    if (list[a].check==true){
                                        list.removeAt(a)
                                    }
                                    a--
                                }
                                //刷新界面
                                albumAdapter!!.notifyDataSetChanged()
                                //清空checkList
                                checkList.clear()
                                dialog.dismiss()
                            }

                            // Closes the dialog without deleting. The selection and check flags
                            // are kept.
                            override fun onResetClick() {
                                dialog.dismiss()
                            }

                            // Same as reset, plus a cancel toast. Nothing is deleted and the
                            // selection stays.
                            override fun onNegtiveClick() {
                                Toast.makeText(this@Album_KT,  resources.getString(R.string.clicktocancel),  Toast.LENGTH_LONG).show()
                                dialog.dismiss()
                            }
                        }).show()

                }

            }
            R.id.bottom_share->{
                if (checkList.size!=0){
                    var isMp4 = false
                    val intent =  Intent(Intent.ACTION_SEND_MULTIPLE)
                    val ListImages =  ArrayList<Uri?>()
                    for (y in 0 until checkList.size) {
                        // Uses the same first-dot extension test as getLocalImgMsg. The first mp4
                        // found stops the loop and cancels the whole share, not just that file.
                        if (checkList[y].imgUrl.split(".")[1]=="mp4"){
                            isMp4 = true
                            Toast.makeText(this, resources.getString(R.string.onlysupportsimagesharing), Toast.LENGTH_LONG).show()
                            break
                        }else{
                            // 华为机型从媒体库获取Uri，其余通过FileProvider创建一个content类型的Uri
                            if ((Build.BRAND.contains("Huawei") || Build.BRAND.contains("HUAWEI"))) {
                                val mMediaPathUri: Uri? = getImagePathFromURI(this, checkList[y].imgUrl)
                                if (mMediaPathUri != null) {
                                    ListImages.add(mMediaPathUri);
                                }
                            } else{
                                // Other devices get a content Uri from the same FileProvider
                                // authority used for playing videos.
                                val photoURI: Uri? = this.let { FileProvider.getUriForFile(it.applicationContext,"com.zalraNia.nightVison.fileProvider", File(checkList[y].imgUrl)) }
                                ListImages.add(photoURI)
                            }

                        }
                    }

                    // Sending happens only when no mp4 was found, with every Uri collected under
                    // the image type.
                    if (!isMp4) {
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ListImages)
                        intent.setType("image/*")
                        startActivity(Intent.createChooser(intent, resources.getString(R.string.dPhoto)))
                    }

                }else{
                    Toast.makeText(this, resources.getString(R.string.nopicturesvideosselected), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    @SuppressLint("Range")
    fun getImagePathFromURI(context: Context, path: String): Uri? {
        var uri: Uri? = null
        var cursor: Cursor? = null
        val contentResolver: ContentResolver = context.getContentResolver()
        val sb = StringBuffer()
            .append("(")
            .append(MediaStore.Images.ImageColumns.DATA)
            .append("=")
            .append("?")
            .append(")")
        cursor = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media._ID),
            sb.toString(),
            arrayOf(path),
            null
        )
        if (null == cursor) return null
        cursor.moveToFirst()
        var index = 0
        while (!cursor.isAfterLast) {
            index = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))
            cursor.moveToNext()
        }
        // The Uri is built by joining the image id onto the external images content path.
        if (index != 0) uri = Uri.parse("content://media/external/images/media/" + index)
        return uri
    }

    //改变屏幕尺寸
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation ==Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            HAVScreens=1
        } else if (newConfig.orientation ==Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            HAVScreens=2
        }
        if (HAVScreens==1){
            dataBinding.photoList.layoutManager= GridLayoutManager(this,3)
            if (dataBinding.photoList.itemDecorationCount==0){
                dataBinding.photoList.addItemDecoration(itemDecoration!!)
            }

        }
        else if (HAVScreens==2){
            dataBinding.photoList.layoutManager= GridLayoutManager(this,4)
            if (dataBinding.photoList.itemDecorationCount==0){
                dataBinding.photoList.addItemDecoration(itemDecoration!!)
            }
        }
    }


}
