package com.zalraNia.nightVison.dr;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.usb.UsbManager;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.blankj.utilcode.util.GsonUtils;
import com.github.mjdev.libaums.UsbMassStorageDevice;
import com.github.mjdev.libaums.fs.FileSystem;
import com.github.mjdev.libaums.fs.UsbFile;
import com.github.mjdev.libaums.fs.UsbFileOutputStream;
import com.github.mjdev.libaums.partition.Partition;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.bean.DeviceBasicInfoResponse;
import com.zalraNia.nightVison.encoder.MediaMuxerWrapper;
import com.zalraNia.nightVison.encoder.OnMenuClickListener;
import com.zalraNia.nightVison.rtsp.RtspPlayer;
import com.zalraNia.nightVison.socket.BaseTcpSocket;
import com.zalraNia.nightVison.socket.DeviceDataUtils;
import com.zalraNia.nightVison.socket.ISocketListener;
import com.zalraNia.nightVison.tools.CacheUtil;
import com.zalraNia.nightVison.tools.LanguageUtil;
import com.zalraNia.nightVison.utils.AbstractUVCCameraHandler;
import com.zalraNia.nightVison.utils.TimeUtil;
import com.zalraNia.nightVison.utils.UVCCameraHandler;
import com.zalraNia.nightVison.xwild.BaseActivity;
import com.serenegiant.usbdr.UVCCamera;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MainActivity_dr extends BaseActivity implements AbstractUVCCameraHandler.pzRes, OnMenuClickListener, AbstractUVCCameraHandler.CameraImgCallBack{
    private TextView changePass;
    SharedPreferences sharedPreferences;
    File apkFile;
    String fileName;
    int isWiFi;
    private String TAG;
    private int firmwareNo, lineNo;

    private boolean isConnected;//判断是否连接上了wifi

    private Runnable runnable;
    private String replacedUrl;

    private String drVersion;


    private void registerUsbReceiver() {
        USBBroadCastReceiver uSBBroadCastReceiver = new USBBroadCastReceiver(this);
        uSBBroadCastReceiver.setOnPermListener(new USBBroadCastReceiver.OnPermListener() {
            @Override
            public void onConnect() {
            }

            @Override
            public void onRemove() {
            }
        });
        // Listens for the custom permission action as well as USB state, attach and detach events.
        IntentFilter usbDeviceStateFilter = new IntentFilter("com.android.rkplayer.USB_PERMISSION");
        usbDeviceStateFilter.addAction("android.hardware.usb.action.USB_STATE");
        usbDeviceStateFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        usbDeviceStateFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(uSBBroadCastReceiver, usbDeviceStateFilter);
    }

    FileSystem currentFs;

    public boolean saveSDFileToUsb(File srcFile, UsbFile dusfile) {
        // One-element arrays let the anonymous Runnable below update these values, since captured
        // locals must be effectively final.
        final boolean[] issuc = new boolean[1];
        try {
            UsbFile[] files = dusfile.listFiles();
            boolean exist = false;
            UsbFile oldFile = null;
            // Every entry is scanned; if several names match, the last one is deleted. The copy
            // then starts from a freshly created file of that name.
            for (UsbFile file : files) {
                if (file.getName().equals(srcFile.getName())) {
                    exist = true;
                    oldFile = file;
                }
            }
            if (exist) {
                oldFile.delete();
            }

            updateDialog = ProgressDialog.show(MainActivity_dr.this, "传输固件", "固件传输中...");
            //创建目标文件，准备写入
            UsbFile newFile = dusfile.createFile(srcFile.getName());
            final FileInputStream fis = new FileInputStream(srcFile);
            // For a file stream, available() gives the bytes left before the first read, so it
            // serves as the 100% mark. For a 20000-byte file, after the first 8192-byte chunk pro
            // = 8192*100/20000 = 40.
            int fileSize = fis.available();
            final UsbFileOutputStream uos = new UsbFileOutputStream(newFile);
            final long[] len = new long[1];
            final byte[] bt = new byte[1024 * 8];
            final long[] progressCount = {0};
            synchronized (this) {
                // The copy runs on a worker thread; every dialog update goes back through
                // runOnUiThread because views may only be touched on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            while ((len[0] = fis.read(bt)) != -1) {
                                uos.write(bt, 0, (int) len[0]);
                                progressCount[0] += len[0];
                                // The product is taken in long, so progressCount*100 does not
                                // overflow for large files before dividing.
                                int pro = (int) (progressCount[0] * 100 / fileSize);
                                //刷新ui
                                MainActivity_dr.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateDialog.setMessage("固件传输中，进度：" + pro + "%");
                                    }
                                });

                                Log.e(TAG, "-------Progress : " + pro);
                                // With integer division pro reaches 100 only on the chunk that
                                // completes the file, so for a file of unchanged size this runs
                                // once, before flush and close.
                                if (pro == 100) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateDialog.setMessage("传输完成！固件检查中...");
                                        }
                                    });
                                    mUVCCamera.setZoom(34816);
                                }
                            }
                            // Flush before closing so the last buffered chunk reaches the USB
                            // file.
                            uos.flush();
                            fis.close();
                            uos.close();
                            issuc[0] = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            issuc[0] = false;
        }

        return issuc[0];
    }

    private UsbMassStorageDevice[] storageDevices;

    private void readDevice(UsbMassStorageDevice device) {
        try {
            device.init();
            // Only the first partition is mounted; its file system becomes currentFs for later
            // writes.
            Partition partition = device.getPartitions().get(0);
            currentFs = partition.getFileSystem();
            currentFs.getVolumeLabel();// 获取卷标，即U盘的名称
            Log.e("OTG",  "容量: " + currentFs.getCapacity());// 获取容量
            Log.e("OTG",  "已使用空间: " + currentFs.getOccupiedSpace());// 获取已使用空间
            Log.e("OTG",  "剩余空间: " + currentFs.getFreeSpace());  // 获取可用空间
            Log.e("OTG",  "block数目: " + currentFs.getChunkSize());  // 获取单个数据块大小(Byte)
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isNameReceived;

    /**
     * Heartbeat: every reply to /getSimpleFun sets isNameReceived. A 2 s cycle without one marks
     * the link lost and stops recording, and the flag is cleared each cycle so every period needs
     * a fresh reply.
     */
    private void startChecking() {
        runnable = new Runnable() {
            @Override
            public void run() {

                // 每隔2秒检查一次是否收到了设备的回复
                handler.postDelayed(this, 2000);
                if (!isNameReceived) {
                    isConnected = false;
                }
                if (!isConnected) {
                    mRtspPlayer.stopRecord();
                    Log.e("runnable", "连接断开");
                }
                isNameReceived = false; // 重置标志位，准备下一次检测
            }
        };
        // The first check runs at once, before any reply can have arrived.
        handler.post(runnable);
    }



    private void getBasicInfo() {
            //获取设备基本信息
            BaseTcpSocket.getInstance().send(DeviceDataUtils.encodeData("/basicInfo"), new ISocketListener() {
                @Override
                public void recv(@NotNull String left, int code, int len) {
                    try {
                        DeviceBasicInfoResponse deviceBasicInfo = GsonUtils.fromJson(left, DeviceBasicInfoResponse.class);
                        Log.e(TAG, "recv: " + deviceBasicInfo);
                        if(deviceBasicInfo!=null&&deviceBasicInfo.getPlayback()!=null) {
                            String url = deviceBasicInfo.getPlayback().getUrl();
                            if (!TextUtils.isEmpty(url)&&url.contains("(ip)")) {
                                replacedUrl = url.replace("(ip)", CacheUtil.INSTANCE.getDeviceIp());
                                drVersion = deviceBasicInfo.getUpgradeAll().getCompVersion();
                                // commit writes synchronously, so the stored version is in place
                                // before the values below are read back.
                                sharedPreferences.edit().putString("drVersion",drVersion).commit();
                                firmwareNo = getDrVersion(drVersion);
                                lineNo = sharedPreferences.getInt("lineNo",0);
                                fileName = sharedPreferences.getString("fileName","");
                                apkFile = new File(getExternalFilesDir(null), fileName);
                                Log.e(TAG, "getBasicInfo: " + replacedUrl);
                                Log.e(TAG, "lineNo: " + lineNo+",firmwareNo:"+firmwareNo+",fileName:"+fileName);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //延迟500ms开启rtsp
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mRtspPlayer.startPlay(replacedUrl);
                                                changePass.setVisibility(View.VISIBLE);
                                                // The update prompt needs a stored file name, the
                                                // file present on disk, a parsed firmware number and
                                                // a newer stored number. For example, lineNo 105
                                                // against firmwareNo 103 prompts; firmwareNo 0 never
                                                // does.
                                                if(!TextUtils.isEmpty(fileName)&&apkFile.exists()&&firmwareNo != 0 && lineNo > firmwareNo) {
                                                    //先检查是否需要更新，如果需要就弹更新框
                                                    isShowUpdate = true;
                                                    showInfo();
                                                    // With noShowUpdate set, only the info is refreshed
                                                    // and the update dialog stays hidden.
                                                    if(!noShowUpdate){
                                                        showWiFiUpdate();
                                                    }
                                                }else{
                                                    isShowUpdate = false;
                                                    showInfo();
                                                }
                                            }
                                        },500);
                                    }
                                });

                            }

                            String urlFtp = deviceBasicInfo.getUpgradeAll().getUrl();
                            if (!TextUtils.isEmpty(urlFtp) && urlFtp.contains("ftp://")) {
                                String replace = urlFtp.replace("ftp://", "");
                                String[] split = replace.split(":");
                                if (split[0].isEmpty()){
                                    ftpName = "";
                                }else{
                                    ftpName = split[0];
                                }
                                if(split.length==1){
                                    ftpPsw = "";
                                }else{
                                    if(split[1].isEmpty()){
                                        ftpPsw = "";
                                    }else{
                                        ftpPsw = split[1];
                                    }
                                }
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage());
                    }
                }

                @Override
                public void connSuccess() {
                    Log.e("UDP1", "tcp连接成功");
                }

                @Override
                public void connFaild(@NotNull Throwable error) {
                    // A failed connection clears the Wi-Fi mode flag and hides the password entry.
                    isWiFi = 0;
                    changePass.setVisibility(View.GONE);
                    Toast.makeText(MainActivity_dr.this, LanguageUtil.getStringByLocale(MainActivity_dr.this,R.string.net_error,laguageStr,laguageStr), Toast.LENGTH_LONG).show();
                }

                @Override
                public void connClose() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            changePass.setVisibility(View.GONE);
                            // Other screens are told through the "sendaction" broadcast that the
                            // link closed, before this activity finishes.
                            Intent intent = new Intent("sendaction");
                            intent.putExtra("onClose","true");
                            sendBroadcast(intent);
                            finish();
                            Toast.makeText(MainActivity_dr.this, LanguageUtil.getStringByLocale(MainActivity_dr.this,R.string.net_error,laguageStr,laguageStr), Toast.LENGTH_LONG).show();

                        }
                    });
                    Log.e("UDP1", "tcp连接关闭");
                }

                @Override
                public void writeSuccess(@NotNull byte[] paramArrayOfByte) {

                }
            });
    }

    public void startVideoRecord(){
        // Rapid repeat taps are ignored, and recording starts only when both storage and audio
        // permissions are granted.
        if(!TimeUtil.isFastClick()) return;
        if(checkPermissionWriteExternalStorage()&& checkPermissionAudio()) {
            startVideo();
        }
    }

    private void onRecordState(final int tab) {
        Log.e(TAG, "onRecordState: " + tab);
    }

    private String getVideoTime(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(filePath);
        // The duration metadata is a string in milliseconds.
        long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        String time = formatDuration(duration);
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Shows minutes and seconds only, and the hour part is not shown. For example, 3725000 ms is
     * 3725 s, which is 62 min 5 s and is shown as "02:05".
     */
    private String formatDuration(long durationMs) {
        // 转换毫秒到秒
        long seconds = durationMs / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        seconds %= 60;

        // 格式化字符串
        return String.format("%02d:%02d", minutes % 60, seconds);
    }

    public void takePicture() {
        Bitmap.createBitmap(512, 384, Bitmap.Config.ARGB_8888).recycle();
    }


    /*拍照截图*/
    public void paiZhao() {
        // isImage stays 1 while a capture is pending; onState clears it when the result arrives.
        if (isOpenedCamera()) {
            isImage = 1;
            mCameraHandler.captureStill(MediaMuxerWrapper.getCaptureFile(Environment.DIRECTORY_DCIM, ".png").toString());
        }
    }

    private int isImage;

    /*拍照截图完成通知*/
    @Override
    public void onState(int tab, String filePath) {
        isImage = 0;
        // tab 0 signals a failed capture; any other value is treated as success without a message.
        if (tab == 0) {
            Toast.makeText(MainActivity_dr.this, "拍照结果异常", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * dp转pix
     */
    public int dpToPx(Context mContext, int dp) {
        // Rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives 27.5, which becomes 28.
        float scale = mContext.getResources().getDisplayMetrics().density;
        return Math.round(dp * scale);
    }

    private String upgradePath;

    private boolean noShowUpdate;


    final void showUpdateConnect() {
        AlertDialog.Builder notice = new AlertDialog.Builder(this);
        notice.setTitle("固件升级").setMessage("请将设备通过数据线连接至手机，或者手机连接上设备的WIFI" ).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).setCancelable(true).show();
    }


    final void showCertainUpdate() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("固件升级").setMessage("确定固件升级？升级过程中请勿退出软件或拔掉USB连接！！！").setPositiveButton("升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only the first mass-storage device is used. readDevice must run first because it
                // sets currentFs, which is read on the next line.
                storageDevices = UsbMassStorageDevice.getMassStorageDevices(MainActivity_dr.this);
                UsbMassStorageDevice device = storageDevices[0];
                readDevice(device);

                UsbFile root = currentFs.getRootDirectory();

                dialogInterface.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saveSDFileToUsb(apkFile, root);
                    }
                });

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).setCancelable(true).show();
    }

    ProgressDialog updateDialog;

    private String ftpName,ftpPsw;

    private Handler handler;

    UVCCameraHandler mCameraHandler;

    /**
     * for accessing USB
     */
    private UVCCamera mUVCCamera;

    private RtspPlayer mRtspPlayer;

    private String wifiPsw;

    private String laguageStr;

    private boolean isShowUpdate;

    private void setSimpleFun(String path) {
        BaseTcpSocket.getInstance().send(DeviceDataUtils.encodeData(path), new ISocketListener() {
            @Override
            public void recv(@NotNull String left, int code, int len) {
                Log.e(TAG, "recv: " + left);
                // Code 0 carries the upload path and starts the upgrade, 1 reports low battery,
                // and 2 reports low storage. Any other code is ignored.
                if (path.contentEquals("/tools/upgrade/before")) {
                    DeviceToolsUpgradeBeforeResponse deviceToolsUpgradeBeforeResponse = GsonUtils.fromJson(left, DeviceToolsUpgradeBeforeResponse.class);
                    if (deviceToolsUpgradeBeforeResponse.getCode() == 0) {
                        upgradePath = deviceToolsUpgradeBeforeResponse.getPath();
                        deviceUpgrade();

                    } else if (deviceToolsUpgradeBeforeResponse.getCode() == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivity_dr.this, LanguageUtil.getStringByLocale(MainActivity_dr.this,R.string.no_battery,laguageStr,laguageStr), Toast.LENGTH_LONG).show();
                            }
                        });
                    } else if (deviceToolsUpgradeBeforeResponse.getCode() == 2) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivity_dr.this, LanguageUtil.getStringByLocale(MainActivity_dr.this,R.string.no_momery,laguageStr,laguageStr), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
                // A reply to this path is the heartbeat that startChecking waits for.
                if (path.contentEquals("/getSimpleFun")) {
                    SimpleFunBean simpleFunBean = GsonUtils.fromJson(left, SimpleFunBean.class);
                    setCurrentState(simpleFunBean);
                    isConnected = true;
                    isNameReceived = true;
                }
                // The set request passes a JSON body as path, so its reply is matched with
                // contains rather than an exact comparison; the JSON body still holds the path
                // string.
                if (path.contains("/setOtherFun/WiFiPassword")) {
                    ReceiveBean receiveBean = GsonUtils.fromJson(left, ReceiveBean.class);
                    MainActivity_dr.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (receiveBean.getCode() == 0) {
                                Toast.makeText(MainActivity_dr.this, LanguageUtil.getStringByLocale(MainActivity_dr.this,R.string.setSuccess,laguageStr,laguageStr), Toast.LENGTH_LONG).show();
                            }else{
                                Toast.makeText(MainActivity_dr.this, LanguageUtil.getStringByLocale(MainActivity_dr.this,R.string.setFailed,laguageStr,laguageStr), Toast.LENGTH_LONG).show();

                            }
                        }
                    });
                }
                if (path.contentEquals("/getOtherFun/WiFiPassword")) {
                    WiFiBean simpleFunBean = GsonUtils.fromJson(left, WiFiBean.class);
                    wifiPsw = simpleFunBean.getValue();
                    MainActivity_dr.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CustomInputDialog customInputDialog = new CustomInputDialog(MainActivity_dr.this);

                            customInputDialog
                                    .setTitle(LanguageUtil.getStringByLocale(MainActivity_dr.this,R.string.tips_psw,laguageStr,laguageStr))
                                    .setSingle(false).setNoNext(true)
                                    .setHint(wifiPsw)
                                    .setNumeric(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                                    .setOnClickBottomListener(new CustomInputDialog.OnClickBottomListener() {
                                        @Override
                                        public void onPositiveClick(String psw) {
                                            // Passwords shorter than 8 characters are rejected
                                            // with a hint, and the dialog stays open for another
                                            // try.
                                            if (psw.length() < 8) {
                                                Toast.makeText(MainActivity_dr.this, LanguageUtil.getStringByLocale(MainActivity_dr.this,R.string.pass_set,laguageStr,laguageStr), Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                            SetPswBean setPswBean = new SetPswBean();
                                            setPswBean.setPath("/setOtherFun/WiFiPassword");
                                            setPswBean.setValue(psw);
                                            // The JSON body is sent in place of a path; its reply
                                            // is handled by the contains branch above, which shows
                                            // the success or failure toast.
                                            setSimpleFun(GsonUtils.toJson(setPswBean));
                                            customInputDialog.dismiss();
                                        }

                                        @Override
                                        public void onNegtiveClick() {
                                            customInputDialog.dismiss();
                                        }

                                        @Override
                                        public void onCheckNext(Boolean isCheckNext) {

                                        }
                                    }).show();

                        }
                    });
                }
            }

            @Override
            public void connSuccess() {
                Log.e("UDP1", "tcp连接成功");
            }

            @Override
            public void connFaild(@NotNull Throwable error) {
                isWiFi = 0;
                Log.e("UDP2", "连接失败，请检查网络");
            }

            @Override
            public void connClose() {
                isWiFi = 0;
                Log.e("UDP2", "tcp连接关闭");
            }

            @Override
            public void writeSuccess(@NotNull byte[] paramArrayOfByte) {
                Log.e("UDP1", "tcp发送数据");
            }
        });
    }

}
