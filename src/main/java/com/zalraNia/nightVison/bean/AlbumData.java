/*
 * Plain data holder for one album entry: every value is a private field with a default, read and
 * written only through matching getters and setters that do no validation and have no side
 * effects. Extending LitePalSupport lets LitePal persist instances. Implementing Serializable lets
 * an instance go through Java serialization, provided any FTPFile list it holds is itself
 * serializable.
 */
package com.zalraNia.nightVison.bean;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.net.ftp.FTPFile;
import org.litepal.crud.LitePalSupport;

/**
 * @Desc 相册里的数据
 */
public class AlbumData extends LitePalSupport implements Serializable {
    private String imgUrl;//图片的url地址
    private String preImgUrl; //视频生成的预览图
    private String imgName;//图片的名字--2016_1020_161718_XX[X].bmp
    /**
     * Uses the opposite encoding from photoOrVideo below: here 1 means a photo, while there 0
     * does. Check which of the two fields a caller reads before comparing the number.
     */
    private int imgCode;//1照片 0视频
    /**
     * Starts as an empty string rather than null, so an entry that never sets it still gets a
     * non-null value from getDuration.
     */
    private String duration = "";//当前视频时长
    private String photoDate; //照片日期: 2222.02.02


    /**
     * These four flags are Boolean wrappers initialised to false. A setter called with null would
     * store null, and any later unboxing of the getter's result would then throw
     * NullPointerException.
     */
    private Boolean isCheck = false; //是否选中
    private Boolean isCheckAllPhoto = false; //是否选中所有的图片
    private Boolean isCheckAllVideo = false; //是否选中所有的视频
    private Boolean isDownload = false; //是否下载本地
    /**
     * Primitive int starting at 0; this class puts no bound on the value a caller sets.
     */
    private int downloadProgerss;//下载进度
    private int photoNum;
    private int videoNum;
    private long size;


    /**
     * Defaults to 0, so an entry whose type is never set reads as photo information.
     */
    private int photoOrVideo = 0;//照片信息0     视频信息1
    private int titleIndexPosition = 0;//title的坐标   如果当前的position 是title -----当前的项目坐标
    private String proName;//当前项目名称   2023.1.1 //这是一个区间 2023.1.1 - 2023.4.11
    /**
     * Starts as null until setFtpFiles is called. The list is stored and returned by reference
     * with no copy, so later changes to the caller's list show through getFtpFiles.
     */
    private List<FTPFile> ftpFiles; //显示区间的项目列表
    /**
     * Both counters start at 0, and this class never changes them except through their setters.
     */
    private int albumFileIndex=0;//图片存储的坐标
    private int dayPOVNum=0;//区间内照片视频数量


    public int getDownloadProgerss() {
        return downloadProgerss;
    }

    public void setDownloadProgerss(int downloadProgerss) {
        this.downloadProgerss = downloadProgerss;
    }

    public int getPhotoNum() {
        return photoNum;
    }

    public void setPhotoNum(int photoNum) {
        this.photoNum = photoNum;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getAlbumFileIndex() {
        return albumFileIndex;
    }

    public void setAlbumFileIndex(int albumFileIndex) {
        this.albumFileIndex = albumFileIndex;
    }

    public int getDayPOVNum() {
        return dayPOVNum;
    }

    public void setDayPOVNum(int dayPOVNum) {
        this.dayPOVNum = dayPOVNum;
    }

    /**
     * Accessor names for the Boolean flags drop the field's "is" prefix, so isDownload is reached
     * through getDownload and setDownload.
     */
    public Boolean getDownload() {
        return isDownload;
    }

    public void setDownload(Boolean download) {
        isDownload = download;
    }

    public Boolean getCheckAllPhoto() {
        return isCheckAllPhoto;
    }

    public void setCheckAllPhoto(Boolean checkAllPhoto) {
        isCheckAllPhoto = checkAllPhoto;
    }

    public Boolean getCheckAllVideo() {
        return isCheckAllVideo;
    }

    public void setCheckAllVideo(Boolean checkAllVideo) {
        isCheckAllVideo = checkAllVideo;
    }

    public int getTitleIndexPosition() {
        return titleIndexPosition;
    }

    public void setTitleIndexPosition(int titleIndexPosition) {
        this.titleIndexPosition = titleIndexPosition;
    }

    public int getPhotoOrVideo() {
        return photoOrVideo;
    }

    public void setPhotoOrVideo(int photoOrVideo) {
        this.photoOrVideo = photoOrVideo;
    }

    public String getProName() {
        return proName;
    }

    public String getPhotoDate() {
        return photoDate;
    }

    public void setPhotoDate(String photoDate) {
        this.photoDate = photoDate;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public List<FTPFile> getFtpFiles() {
        return ftpFiles;
    }

    public void setFtpFiles(List<FTPFile> ftpFiles) {
        this.ftpFiles = ftpFiles;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPreImgUrl() {
        return preImgUrl;
    }

    public void setPreImgUrl(String preImgUrl) {
        this.preImgUrl = preImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public int getImgCode() {
        return imgCode;
    }

    public void setImgCode(int imgCode) {
        this.imgCode = imgCode;
    }

    public Boolean getCheck() {
        return isCheck;
    }

    public void setCheck(Boolean check) {
        isCheck = check;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
