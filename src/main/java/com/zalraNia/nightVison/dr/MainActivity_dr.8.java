package com.zalraNia.nightVison.dr;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.bean.AlbumData;
import com.zalraNia.nightVison.encoder.OnMenuClickListener;
import com.zalraNia.nightVison.ftp.ClientBean;
import com.zalraNia.nightVison.ftp.FtpClientManager;
import com.zalraNia.nightVison.ftp.FtpClientUtil;
import com.zalraNia.nightVison.rtsp.RtspPlayer;
import com.zalraNia.nightVison.tools.CacheUtil;
import com.zalraNia.nightVison.tools.CustomDialog;
import com.zalraNia.nightVison.tools.LanguageUtil;
import com.zalraNia.nightVison.utils.AbstractUVCCameraHandler;
import com.zalraNia.nightVison.xwild.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

public class MainActivity_dr extends BaseActivity implements AbstractUVCCameraHandler.pzRes, OnMenuClickListener, AbstractUVCCameraHandler.CameraImgCallBack {

    private String TAG;

    private int ledState = 0;
    private int viewLightState = 0;
    private int multiMode = 0;
    private int softSharp = 0;


    private LinearLayout menuPaletteLayoutType;
    private ImageView colorButton;
    private VerticalTextView irSee, starSee, multiSee, moreBt;
    private TextView tvIrnightsee, tvStarsee, tvMultisee, tvMore;
    private LinearLayout zRight, zRight2, zRight3;
    private ImageView buguangdengBt, buguangdeng2Bt, heibaiBt, heibai2Bt, multiModeBt, ivColdWarm;
    private RtspPlayer mRtspPlayer;

    private int showSBTab = 0;

    private String laguageStr;
    private int sbImageModel;

    /**
     * Every value is parsed on the calling thread, and the views are updated afterwards through
     * runOnUiThread. parseInt throws on a null or non-numeric field before any view changes.
     */
    private void setCurrentState(SimpleFunBean beans) {

        ledState = Integer.parseInt(beans.getSimple().getTurnLed());
        viewLightState = Integer.parseInt(beans.getSimple().getViewLight());
        multiMode = Integer.parseInt(beans.getSimple().getMultiMode());//融合/多视

        softSharp = Integer.parseInt(beans.getSimple().getSoftSharp());//温热/清晰

        // Only the last character of the mode string is parsed, so "ab2" gives view mode 2. A
        // non-digit last character makes parseInt throw NumberFormatException.
        viewMode = Integer.parseInt(beans
                .getSimple()
                .getMLightChange()
                .substring(beans.getSimple().getMLightChange().length() - 1));//观察方式


        // The palette index is read the same way, from the final character only, so palette values
        // above 9 cannot be represented.
        sbImageModel = Integer.parseInt(beans
                .getSimple()
                .getColorMode()
                .substring(beans.getSimple().getColorMode().length() - 1));//伪彩

        // Views may only be touched on the UI thread, so all icon updates are posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (ledState == 1) {
                    buguangdeng2Bt.setImageResource(R.mipmap.dr_buguang_on);
                    buguangdengBt.setImageResource(R.mipmap.dr_buguang_on);
                } else {
                    buguangdeng2Bt.setImageResource(R.mipmap.dr_buguang);
                    buguangdengBt.setImageResource(R.mipmap.dr_buguang);
                }

                // 当前观察方式
                setViewModeState(viewMode);

                // 当前多视模式
                if (multiMode == 2) {
                    // Only values 1 and 2 change the icon. Any other value leaves the previous
                    // icon in place.
                    multiModeBt.setImageResource(R.mipmap.dr_ronghe);
                } else if (multiMode == 1) {
                    multiModeBt.setImageResource(R.mipmap.dr_miaobian);
                }

                // 当前亮度模式
                if (viewLightState == 0) {
                    heibaiBt.setImageResource(R.mipmap.dr_heibai);
                    heibai2Bt.setImageResource(R.mipmap.dr_heibai);
                } else if (viewLightState == 1) {
                    heibaiBt.setImageResource(R.mipmap.dr_caise);
                    heibai2Bt.setImageResource(R.mipmap.dr_caise);
                }
                // 温热/清晰
                if (softSharp == 1) {
                    ivColdWarm.setImageResource(R.mipmap.dr_sharp);
                } else if (softSharp == 0) {
                    ivColdWarm.setImageResource(R.mipmap.dr_soft);
                }

                setIrBack();
            }
        });
    }

    public void saveImage2() {
        // mkdir creates only the last directory level, so DCIM must already exist.
        File dirFile = new File(Environment.getExternalStorageDirectory(), "DCIM/DR200");
        //if directory doesn't exists, create it
        if (!dirFile.exists())
            dirFile.mkdir();

        String path = dirFile.getPath();

        long dateTaken = System.currentTimeMillis();
        String fileName = "" + dateTaken;

        // The boolean result is only logged. The toast and the album entry below are produced even
        // when the capture fails.
        boolean result = mRtspPlayer.takePhoto(fileName, path);
        Log.e(TAG, "play:" + result);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity_dr.this,
                        LanguageUtil.getStringByLocale(MainActivity_dr.this, R.string.camera_success, laguageStr, laguageStr),
                        Toast.LENGTH_LONG).show();

                AlbumData albumData = new AlbumData();
                albumData.setProName("DR200");
                // The stored path assumes takePhoto appends ".png" to the bare timestamp name.
                albumData.setImgUrl(Environment.getExternalStorageDirectory()
                        +"/DCIM/DR200/"+fileName+".png");
                albumData.setImgName(fileName+".png");
                albumData.setPhotoDate(getDataString());
                albumData.setImgCode(1);
                albumData.setAlbumFileIndex(1);
                albumData.setPhotoOrVideo(0);
                albumData.save();
                //添加到系统相册
                MediaScannerConnection.scanFile(MainActivity_dr.this,
                        new String[]{Environment.getExternalStorageDirectory()
                                + "/DCIM/DR200/" + fileName},
                        null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String scannedPath, Uri uri) {
                                Log.e("MainActivity_dr", "添加到系统媒体库");
                            }
                        });

            }
        });
    }

    public void saveImage(Bitmap bmp) {
        // Same directory rule as saveImage2: only the last path level is created.
        File dirFile = new File(Environment.getExternalStorageDirectory(), "DCIM/DR200");
        //if directory doesn't exists, create it
        if (!dirFile.exists())
            dirFile.mkdir();
        // The name is the current time in milliseconds plus ".png". Two captures in the same
        // millisecond map to the same file.
        String fileName = System.currentTimeMillis() + ".png";
        File myCaptureFile = new File(dirFile, fileName);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(myCaptureFile);
            // PNG is lossless, so Bitmap.compress ignores the quality value of 100.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // The success toast and the album record run only after the stream is flushed and
            // closed. An IOException skips both.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity_dr.this,
                            LanguageUtil.getStringByLocale(MainActivity_dr.this, R.string.camera_success, laguageStr, laguageStr),
                            Toast.LENGTH_LONG).show();

                    AlbumData albumData = new AlbumData();
                    albumData.setProName("DR200");
                    albumData.setImgUrl(Environment.getExternalStorageDirectory()
                            +"/DCIM/DR200/"+fileName);
                    albumData.setImgName(fileName);
                    albumData.setPhotoDate(getDataString());
                    albumData.setImgCode(1);
                    albumData.setAlbumFileIndex(1);
                    albumData.setPhotoOrVideo(0);
                    albumData.save();
                    //添加到系统相册
                    MediaScannerConnection.scanFile(MainActivity_dr.this,
                            new String[]{Environment.getExternalStorageDirectory()
                                    + "/DCIM/DR200/" + fileName},
                            null, new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    Log.e("MainActivity_dr", "添加到系统媒体库");
                                }
                            });

                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the current date as zero-padded year-month-day, using the default locale and time
     * zone.
     */
    private String getDataString() {
        Date date = new Date(); // this object contains the current date value
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    /**
     * The toast's view is wrapped in a container rotated 180 degrees and centred on screen.
     */
    private void showRotateToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        View view = toast.getView();
        //创建父容器
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.addView(view);
        //设置view旋转
        ll.setRotation(180f);

        toast.setView(ll);
        //居中
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private int viewMode = 0;

    /**
     * Only modes 0, 1 and 2 are handled. Any other value leaves panels and highlights as they
     * were. Exactly one right-side panel is visible per handled mode.
     */
    private void setViewModeState(int viewMode) {
        switch (viewMode) {
            case 0://红外
                zRight.setVisibility(View.VISIBLE);
                zRight2.setVisibility(View.GONE);
                zRight3.setVisibility(View.GONE);

                tvIrnightsee.setBackgroundColor(getResources().getColor(R.color.colorYellow));
                tvStarsee.setBackgroundColor(getResources().getColor(R.color.transparent));
                tvMultisee.setBackgroundColor(getResources().getColor(R.color.transparent));
                tvMore.setBackgroundColor(getResources().getColor(R.color.transparent));

                irSee.setTextColor(getResources().getColor(R.color.colorYellow));
                starSee.setTextColor(getResources().getColor(R.color.colorWhite));
                multiSee.setTextColor(getResources().getColor(R.color.colorWhite));
                moreBt.setTextColor(getResources().getColor(R.color.colorWhite));

                break;
            case 1://星光
                zRight.setVisibility(View.GONE);
                zRight2.setVisibility(View.VISIBLE);
                zRight3.setVisibility(View.GONE);

                tvIrnightsee.setBackgroundColor(getResources().getColor(R.color.transparent));
                tvStarsee.setBackgroundColor(getResources().getColor(R.color.colorYellow));
                tvMultisee.setBackgroundColor(getResources().getColor(R.color.transparent));
                tvMore.setBackgroundColor(getResources().getColor(R.color.transparent));

                irSee.setTextColor(getResources().getColor(R.color.colorWhite));
                starSee.setTextColor(getResources().getColor(R.color.colorYellow));
                multiSee.setTextColor(getResources().getColor(R.color.colorWhite));
                moreBt.setTextColor(getResources().getColor(R.color.colorWhite));

                // Switching to this mode closes the palette menu if it is open and resets its
                // toggle state.
                if (showSBTab == 1) {
                    menuPaletteLayoutType.setVisibility(View.GONE);
                    showSBTab = 0;
                    colorButton.setImageResource(R.mipmap.sebann);
                }
                break;
            case 2://多视
                zRight.setVisibility(View.GONE);
                zRight2.setVisibility(View.GONE);
                zRight3.setVisibility(View.VISIBLE);

                tvIrnightsee.setBackgroundColor(getResources().getColor(R.color.transparent));
                tvStarsee.setBackgroundColor(getResources().getColor(R.color.transparent));
                tvMultisee.setBackgroundColor(getResources().getColor(R.color.colorYellow));
                tvMore.setBackgroundColor(getResources().getColor(R.color.transparent));

                irSee.setTextColor(getResources().getColor(R.color.colorWhite));
                starSee.setTextColor(getResources().getColor(R.color.colorWhite));
                multiSee.setTextColor(getResources().getColor(R.color.colorYellow));
                moreBt.setTextColor(getResources().getColor(R.color.colorWhite));

                // As in mode 1, the palette menu is closed when this mode is entered.
                if (showSBTab == 1) {
                    menuPaletteLayoutType.setVisibility(View.GONE);
                    showSBTab = 0;
                    colorButton.setImageResource(R.mipmap.sebann);
                }
                break;
            default:
                break;
        }
    }




    /**
     * Written by the upload progress callback and read on the UI thread and in the confirm
     * handler.
     */
    int mProgress;

    File apkFile;

    String fileName;

    ProgressDialog updateDialog;
    FTPFile[] ftpFileArray;
    ArrayList inputStreams;
    ArrayList fileNames;
    private String ftpName, ftpPsw;

    private void getDeviceAllData() {

        List<ClientBean> clientBeans = FtpClientManager.getInstance().getClientList();
        // Without a registered client there is nothing to list, so the method returns.
        if (clientBeans.isEmpty()) {
            return;
        }
        ClientBean clientBean = clientBeans.get(0);
        FTPClient ftpClient = clientBean.getClient();
        try {
            // File names are only logged, and the listing is not kept.
            FTPFile[] ftpFiles = ftpClient.listFiles("/PHOTO-CIF/");
            for (FTPFile ftpFile : ftpFiles) {
                Log.e("ftpFile.getName()", ftpFile.getName());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


    }


    private void download() {
        // The download always uses the first registered client and writes into "/DCIM/DR200/".
        FtpClientUtil.INSTANCE.obtainAndStartDownloadFtpFilesTask(
                this,
                FtpClientManager.getInstance().getClientList().get(0).getClient(),
                "/PHOTO-CIF/",
                ftpFileArray,
                "/DCIM/DR200/",
                new FtpClientUtil.DownloadCallback() {
                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onCompleted(String errorInfo) {

                    }

                    @Override
                    public void onProgress(long progress, long total) {

                    }

                    @Override
                    public void onFileProgress(String file, String state) {

                    }

                    @Override
                    public void onSpeed(long i) {

                    }
                }
        );
    }

    private void deviceUpgrade() {

        ClientBean clientBean = new ClientBean();
        clientBean.setHost(CacheUtil.INSTANCE.getDeviceIp());
        // Port 21 is the standard FTP control port.
        clientBean.setPort(21);
        clientBean.set_id(1);
        clientBean.setUserName(ftpName);
        clientBean.setPassword(ftpPsw);
        clientBean.setConnectTimeout(10);
        // The callback receives the connection result and any exception. Storage of the bean
        // happens before the result is checked.
        clientBean.connect(new Function2<Boolean, Exception, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean, Exception e) {
                // The bean is stored in slot 0 whether or not the connection succeeded. Later
                // calls that use get(0) therefore always reach this bean.
                if (FtpClientManager.getInstance().getClientBeanSize() == 0) {
                    FtpClientManager.getInstance().saveClientBean(clientBean);
                } else {
                    FtpClientManager.getInstance().updateClientBean(0, clientBean);
                }

                if (aBoolean) {
                    Log.e("ftp", "ftp链接成功");
                    //上传
                    try {
                        // The lists are appended to, never replaced, so they hold every file added
                        // since they were created. When the file is missing, the failure is only
                        // logged and the upload still starts with whatever the lists already
                        // contain.
                        inputStreams.add(new FileInputStream(new File(getExternalFilesDir(null), fileName)));
                        fileNames.add(fileName);
                    } catch (FileNotFoundException error) {
                        error.printStackTrace();
                        Log.e(TAG, "onError:" + error.toString());
                    }


                    // The progress dialog and the upload are started on the UI thread because the
                    // dialog is a view.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateDialog = new ProgressDialog(MainActivity_dr.this, R.style.ProgressDialogCustom);
                            updateDialog.setTitle(LanguageUtil.getStringByLocale(MainActivity_dr.this, R.string.transporting, laguageStr, laguageStr));
                            updateDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            updateDialog.setCanceledOnTouchOutside(false);
                            updateDialog.setMax(100);
                            updateDialog.show();
                            // The upload targets the root directory of the client in slot 0, which
                            // the code above has just set to this bean.
                            FtpClientUtil.INSTANCE.obtainAndStartUploadFilesTask(MainActivity_dr.this,
                                    FtpClientManager.getInstance().getClientList().get(0).getClient(),
                                    "/",
                                    fileNames,
                                    inputStreams,
                                    new FtpClientUtil.UploadCallback() {

                                        @Override
                                        public void onFileUploading(String s) {

                                        }

                                        // On error the dialog stays open and only its message
                                        // changes.
                                        @Override
                                        public void onError(Exception e) {
                                            Log.e("发送数据：", "onError:" + e.toString());
                                            updateDialog.setMessage(LanguageUtil.getStringByLocale(MainActivity_dr.this, R.string.transportError, laguageStr, laguageStr));
                                        }

                                        @Override
                                        public void onComplete(String s) {
                                            Log.e("发送数据：", "onComplete");
                                            //手动重启固件升级
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The upgrade start command is sent as soon as the
                                                    // upload reports completion, before the dialog is
                                                    // dismissed.
                                                    setSimpleFun("/tools/upgrade/start");
                                                    updateDialog.dismiss();
                                                    CustomDialog dialog2 = new CustomDialog(MainActivity_dr.this, 0);
                                                    dialog2
                                                            .setMessage(getResources().getString(R.string.transported))
                                                            .setTitle(getResources().getString(R.string.transport))
                                                            .setPositive(getResources().getString(R.string.dig_sure))
                                                            .setSingle(false)
                                                            .setNoNext(false)
                                                            .setNoReset(true)
                                                            .setOnClickBottomListener(new CustomDialog.OnClickBottomListener() {
                                                                @Override
                                                                public void onPositiveClick() {
                                                                    dialog2.dismiss();
                                                                    // The APK is deleted only when the last reported
                                                                    // progress was 99 or 100. 99 is accepted because the
                                                                    // percentage is truncated, not rounded, and can stop
                                                                    // just short of 100.
                                                                    if (mProgress == 99 || mProgress == 100) {
                                                                        if (apkFile.exists()) {
                                                                            apkFile.delete();
                                                                        }
                                                                    }
                                                                }

                                                                @Override
                                                                public void onNegtiveClick() {
                                                                    dialog2.dismiss();
                                                                }

                                                                @Override
                                                                public void onResetClick() {

                                                                }
                                                            })
                                                            .show();
                                                }
                                            });

                                        }

                                        @Override
                                        public void onSpeed(long l) {
                                            Log.e("发送数据：", "onSpeed:" + l);
                                        }

                                        @Override
                                        public void onProgress(long l, long l1) {
                                            Log.e("发送数据：", "progress:" + l + "total:" + l1);
                                            // The float cast keeps the ratio from truncating to
                                            // zero. For example, 512 of 2048 bytes gives 0.25 *
                                            // 100 = 25. A total of zero yields NaN or Infinity,
                                            // which the int cast turns into 0 or
                                            // Integer.MAX_VALUE.
                                            mProgress = (int) ((l / (float) l1) * 100);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Log.e(TAG, "mProgress:" + mProgress);
                                                    updateDialog.setProgress(mProgress);
                                                }
                                            });

                                        }

                                    });
                        }
                    });


                } else {
                    Log.e("ftp", "ftp链接失败");
                }
                return null;
            }
        });
    }

    //dr固件升级
    private void updateFirmware() {

    }

    /**
     * 防重复点击工具类
     */
    public static class Check {
        // 点击间隔时间
        private static final int MIN_CLICK_DELAY_TIME = 1000;

        private static long lastClickTime = 0;

        /**
         * 判断距上次点击是否已超过指定间隔，并记录本次点击时间
         *
         * @return 间隔不小于 time 毫秒时返回 true
         */
        public static boolean isFastClick(int time) {
            // State is static, so every caller shares one last-click time. The first call returns
            // true because lastClickTime starts at 0.
            long curClickTime = System.currentTimeMillis();

            //判断两次点击的时间间隔
            boolean flag = (curClickTime - lastClickTime) >= time;
            // The time is recorded on every call, including rejected ones. A steady stream of
            // clicks closer together than time therefore keeps returning false.
            lastClickTime = curClickTime;

            return flag;
        }

    }

}
