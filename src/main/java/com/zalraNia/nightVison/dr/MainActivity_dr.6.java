package com.zalraNia.nightVison.dr;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.bean.AlbumData;
import com.zalraNia.nightVison.encoder.OnMenuClickListener;
import com.zalraNia.nightVison.rtsp.RtspPlayer;
import com.zalraNia.nightVison.tools.Camera2Helper;
import com.zalraNia.nightVison.tools.CustomDialog;
import com.zalraNia.nightVison.tools.RoundMenuView;
import com.zalraNia.nightVison.utils.AbstractUVCCameraHandler;
import com.zalraNia.nightVison.utils.TimeUtil;
import com.zalraNia.nightVison.utils.UVCCameraHandler;
import com.zalraNia.nightVison.utils.UVCCameraTextureView;
import com.zalraNia.nightVison.xwild.AutoFitTextureView;
import com.zalraNia.nightVison.xwild.BaseActivity;
import com.serenegiant.usbdr.IORCallback;
import com.serenegiant.usbdr.USBMonitor;
import com.serenegiant.usbdr.UVCCamera;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MainActivity_dr extends BaseActivity implements AbstractUVCCameraHandler.CameraImgCallBack, AbstractUVCCameraHandler.pzRes, OnMenuClickListener {

    private String TAG;

    private AutoFitTextureView textureView;//  UVCCamera  投射到这个view上面
    UVCCameraHandler mCameraHandler;//  控制  开关等  的模块

    private UVCCamera mUVCCamera;
    private USBMonitor mUSBMonitor;//  检测是否有 usb设备接入 的模块

    private UVCCameraTextureView camera_view123;
    private Camera2Helper mCamera2Helper;
    private View.OnTouchListener mOnTouchListener;
    private Runnable timeRunable;
    boolean isUCV;

    SharedPreferences sharedPreferences;
    private ImageView ivVideoRecord;
    private Handler handler;
    private TextView movementCode;
    private String drVersion;
    private int upState;

    private String recordName;
    private ImageView iv_fh;
    private int oldRotation;
    private RtspPlayer mRtspPlayer;
    private Switch switchHighTemperature;
    private Switch switchObjectRecognition;
    private LinearLayout tvTimerBc;
    private RoundMenuView xwildControl;
    private int isRecord;
    private boolean isPause;
    private int firmwareNo;
    private boolean isShowUpdate;
    String downLoadURL;
    private int lineNo;
    File apkFile;
    private int height;
    private String md5;
    private boolean noShowUpdate;
    private int leftWidth;
    private int isControlState;

    @Override
    public void onPause() {
        isPause = true;
        Log.e("Wx999", "onPause");
        mRtspPlayer.stopPlay();
        if (mCamera2Helper != null && mCamera2Helper.getState()) {
            mCameraHandler.closeSystemCamera();
            textureView.setVisibility(View.INVISIBLE);
        }
        if (isTemp) switchHighTemperature.setChecked(false);
        if (isOR) switchObjectRecognition.setChecked(false);
        pauseRecord();
        super.onPause();
    }
    private void pauseRecord(){
        if (mCaptureState == CAPTURE_RUNNING){
            tvTimerBc.setVisibility(View.GONE);
            mCaptureState = CAPTURE_STOP;
            mCameraHandler.stopRecording();
            updateItems();
        }
    }

    private Boolean isTemp;
    private void updateItems() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //录像图片
                    if (mCaptureState == CAPTURE_RUNNING) {
                        ivVideoRecord.setImageResource(R.mipmap.dr_video_select);
                    }

                    if (mCaptureState == CAPTURE_STOP) {
                        ivVideoRecord.setImageResource(R.mipmap.dr_video);
                    }
                }
            });
    }

    int CAPTURE_STOP;
    int CAPTURE_RUNNING;
    private int mCaptureState;

    int isWiFi;
    private void startWiFiVideo(){
        if (!TimeUtil.isFastClick()) return;   //快速点击的时候  不继续执行
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/DR200");
        if (!file.exists()) {
            file.mkdir();
        }
        if (isWiFi == 1) {
            //开始录制   显示计时  改变图标
            tvTimerBc.setVisibility(View.VISIBLE);
            Thread mTimebc = new Thread(timeRunable);
            if (mCaptureState == CAPTURE_STOP) {
                recordName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/DR200/" + System.currentTimeMillis() + ".mp4";
                mCaptureState = CAPTURE_RUNNING;
                mTimebc.start();
                updateItems();
                mRtspPlayer.startRecord(recordName);
            } else {
                //结束录制 停止 改变图标
                tvTimerBc.setVisibility(View.GONE);
                mCaptureState = CAPTURE_STOP;
                mTimebc.interrupt();
                updateItems();
                mRtspPlayer.stopRecord();
                //  保存到 录像数据库
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlbumData albumData = new AlbumData();
                        albumData.setProName("DR200");
                        albumData.setImgUrl(recordName);
                        String[] cellArray = recordName.split("/");
                        String imgName = cellArray[cellArray.length - 1];
                        albumData.setImgName(imgName);
                        String fileDate = getDataString();
                        albumData.setPhotoDate(fileDate);
                        albumData.setImgCode(1);
                        albumData.setAlbumFileIndex(1);
                        String durationStr = getVideoTime(recordName);
                        albumData.setDuration(durationStr);
                        albumData.setPhotoOrVideo(1);
                        albumData.save();
                    }
                },500);
                MediaScannerConnection.scanFile(this, new String[]{recordName}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.e("MainActivity_dr", "添加到系统媒体库");
                            }
                        });
            }
        }
    }
    int fhx,fhy;
    /**
     * 改变录制图标（录像）  判断摄像头是否已经打开
     */
    private void startVideo() {
        if (!TimeUtil.isFastClick()) return;   //快速点击的时候  不继续执行
        if (isOpenedCamera()) {
            //开始录制   显示计时  改变图标

            tvTimerBc.setVisibility(View.VISIBLE);
            Thread mTimebc = new Thread(timeRunable);
            if (mCaptureState == CAPTURE_STOP) {
                mCaptureState = CAPTURE_RUNNING;
                isRecord = 1;
                mCameraHandler.startRecording();
                mTimebc.start();
                updateItems();
            } else {
                //结束录制 停止 改变图标
                tvTimerBc.setVisibility(View.GONE);
                mCaptureState = CAPTURE_STOP;
                isRecord = 0;
                mTimebc.interrupt();
                mCameraHandler.stopRecording();

                updateItems();
            }
        }
    }

    ProgressDialog dialog1;


    private boolean isOpenedCamera() {
        return mUVCCamera != null ? true : false;
    }

    @Override
    public void OnMenuClick(int position) {
        if (position != -1){
            switch (position) {
                case 3:
                   Log.i("Wx639639","左");
                    if (isControlState == 0) {
                        switch (oldRotation) {
                            case 90:
                                fhy -= 3;
                                break;
                            case 0:
                                fhx -= 3;
                                break;
                            case 180:
                                fhx += 3 ;
                                break;
                            case 270:
                                fhy += 3 ;
                                break;
                        }
                    }

                    break;
                case 2:
                 Log.i("Wx639639","下");
                    if (isControlState == 0) {
                        switch (oldRotation) {
                            case 90:
                                fhx -= 3;
                                    break;
                            case 0:
                                fhy += 3 ;
                                break;
                            case 180:
                                fhy -= 3;
                                break;
                            case 270:
                                fhx += 3 ;
                                break;
                        }
                    }
                    break;
                case 1:
                    Log.i("Wx639639","右");

                    if (isControlState == 0) {
                        switch (oldRotation) {
                            case 90:
                                fhy += 3 ;
                                break;
                            case 0:
                                fhx += 3 ;
                                break;
                            case 180:
                                fhx -= 3;
                                break;
                            case 270:
                                fhy -= 3;
                                break;
                        }
                    }
                    break;
                case 0:
                    Log.i("Wx639639","上");
                    if (isControlState == 0) {
                        switch (oldRotation) {
                            case 90:
                                fhx += 3 ;
                                break;
                            case 0:
                                fhy -= 3;
                                break;
                            case 180:
                                fhy += 3 ;
                                break;
                            case 270:
                                fhx -= 3;
                                break;
                        }
                    }
                    break;
            }

        }else {
            if (isControlState == 0){
                isControlState=1;
                xwildControl.setCoreMenuDrawable(getResources().getDrawable(R.drawable.def));
                iv_fh.setOnTouchListener(null);

            }else if (isControlState == 1){
                isControlState =0;
                xwildControl.setCoreMenuDrawable(getResources().getDrawable(R.drawable.j_def));
                iv_fh.setOnTouchListener(mOnTouchListener);

            }
            sharedPreferences.edit().putInt("IsControlState",isControlState).commit();
        }
        if (fhx < leftWidth / 2) {
            fhx = leftWidth / 2;
        } else if (fhy < -(iv_fh.getHeight() / 2)) {
            fhy = -iv_fh.getHeight() / 2;
            if (fhx < leftWidth / 2) {
                fhx = leftWidth / 2;
            } else if (fhx > leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2) {
                fhx = leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2;
            }

        } else if (fhy > (height - iv_fh.getHeight() / 2)) {
            fhy = height - iv_fh.getHeight() / 2;
            if (fhx < leftWidth / 2) {
                fhx = leftWidth / 2;
            } else if (fhx > leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2) {
                fhx = leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2;
            }
        } else if (fhx > (leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2)) {
            fhx = leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2;
            if (fhy > (height - iv_fh.getHeight() / 2)) {
                fhy = height - iv_fh.getHeight() / 2;
            }
        } else if (fhy < -(iv_fh.getHeight() / 2) && fhx < leftWidth / 2) {
            fhy = -iv_fh.getHeight() / 2;
            fhx = leftWidth / 2;
        } else if (fhy < -(iv_fh.getHeight() / 2) && fhx > (leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2)) {
            fhx = leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2;
            fhy = -iv_fh.getHeight() / 2;
        } else if (fhy > (height - iv_fh.getHeight() / 2) && fhx > (leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2)) {

            fhx = leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2;
            fhy = height - iv_fh.getHeight() / 2;
        } else if (fhx < leftWidth && fhy > (height - iv_fh.getHeight() / 2)) {
            fhx = leftWidth / 2;
            fhy = height - iv_fh.getHeight() / 2;
        }
        setLayout();
    }
    private void setLayout( ){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iv_fh.setTranslationX(fhx);
                iv_fh.setTranslationY(fhy);
                sharedPreferences.edit().putFloat("FHX", fhx).commit();
                sharedPreferences.edit().putFloat("FHY", fhy).commit();
                sharedPreferences.edit().putInt("FHXY",1).commit();
            }
        });
    }

    @Override
    public void onDestroy() {
        Log.e("Wx999","onDestroy");
        mRtspPlayer.release();
        if (mUSBMonitor != null && mUSBMonitor.isRegistered()) {
            mUSBMonitor.unregister();
        }
        if (mUSBMonitor != null) {
            mUSBMonitor.destroy();
            mUSBMonitor = null;
        }
        if (dialog1 != null && dialog1.isShowing()) {
            dialog1.dismiss();
        }
        super.onDestroy();
    }


    private Boolean isOR;
    IORCallback ahIORCallback;

    private void getORxy() {
        if (mUVCCamera != null) {
            mUVCCamera.setORCallback(ahIORCallback);
            isOR = true;
        }

    }

    private void closeORxy() {
        if (mUVCCamera != null) {
            mUVCCamera.setORCallback(null);
            isOR = false;
        }
    }

    public int handleFirmwareVersion(String fv) {
        if (mUVCCamera == null) //没有连接
            return 0;

        String[] substring = fv.substring(1, 6).split(".");
        int length = substring.length;
        int returnData = 0;

        if (length == 3) {
           returnData = Integer.parseInt(substring[0]+substring[1]+substring[2]);
        } else {
            returnData = 0;
        }

        return returnData;
    }
    public void stringRequestWithGet() {
        // 2.1 获取请求队列
        RequestQueue mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        // 2.2 新建StringRequest
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, "https://firmware.example/drupdate.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // 请求成功
                        Log.e("MainActivity: ", "response -> " + response.toString());
                        String[] split = response.trim().split("#");

                        String looo = split[0].trim();

                        String[] s = looo.split("\\.");
                        String substring2 = s[0] + s[1] + s[2];
                        lineNo = Integer.parseInt(substring2);
                        sharedPreferences.edit().putInt("lineNo",lineNo).commit();
                        Log.e("MainActivity: ", "lineNo -> " + lineNo+",firmwareNo:"+firmwareNo);
                        if (firmwareNo != 0 && firmwareNo < lineNo) {
                            isShowUpdate = true;
                            downLoadURL = split[1];
                            md5 = split[2];
                            int hh = downLoadURL.lastIndexOf("/");
                            apkFile = new File(getExternalFilesDir(null), downLoadURL.substring(hh + 1));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    movementCode.setText(drVersion + "  升级");
                                    movementCode.setTextColor(0xffff0202);
                                    showDownLoad();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isShowUpdate = false;
                                    movementCode.setText(drVersion);
                                    movementCode.setTextColor(0xffffffff);
                                }
                            });

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 请求失败
                Log.e("MainActivity: ", error.getMessage(), error);
            }
        });
        // 2.3 请求添加到请求队列中
        mRequestQueue.add(mStringRequest);

    }
    private String getFileMD5(File updateFile) {
        if (!updateFile.isFile())
            return null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(updateFile);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int length = -1;
            while ((length = in.read(buffer)) != -1)
                md.update(buffer, 0, length);
            in.close();
            byte[] mdbytes = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : mdbytes) {
                sb.append(String.format("%02x", b));
            }

            Log.e(TAG, "MD53:" + sb.toString());
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 确认更新提示框
     */
    private AlertDialog showDownLoad() {
        AlertDialog upDateDialog = null;
        upDateDialog = new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.suredownload))
                .setPositiveButton(getResources().getString(R.string.todownload), null)
                .setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        upDateDialog.setCancelable(true);
        AlertDialog finalUpDateDialog = upDateDialog;
        upDateDialog.setOnShowListener(dialog -> {
            Button button = finalUpDateDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            button.setOnClickListener(view -> {
                if (upState == 5) {
                    Toast.makeText(MainActivity_dr.this, "设备电量低，不允许升级", Toast.LENGTH_LONG).show();
                } else {
                    BatteryManager batteryManager = (BatteryManager) getSystemService(BATTERY_SERVICE);
                    int battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                    if (battery < 30) {
                        Toast.makeText(MainActivity_dr.this, "请先充电，手机电量大于30%再升级固件", Toast.LENGTH_LONG).show();
                    } else {
                        finalUpDateDialog.dismiss();
                        //进入下载模式  开始下载固件
                        dialog1 = new ProgressDialog(MainActivity_dr.this);
                        dialog1.setTitle(getResources().getString(R.string.suredownloadgj));
                        dialog1.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        dialog1.setCanceledOnTouchOutside(false);
                        dialog1.show();
                        if (apkFile.exists() && md5.contentEquals(getFileMD5(apkFile))) {
                            dialog1.dismiss();
                            if (!isUCV && isWiFi == 0){
                                showUpdateConnect();
                            }else {
                                showCertainUpdate();
                            }

                        } else {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    long fileSize = 0;
                                    try {
                                        //获取请求对象
                                        URL url = new URL(downLoadURL);
                                        //获取HttpURLConnection
                                        HttpURLConnection http = (HttpURLConnection) url.openConnection();
                                        //通过HttpURLConnection对象，获取到输入流
                                        InputStream is = http.getInputStream();

                                        //获取到文件的大小
                                        fileSize = http.getContentLength();
                                        FileOutputStream os = new FileOutputStream(apkFile);
                                        byte[] bytes = new byte[5 * 1024];
                                        int len = 0;
                                        long progress = 0;
                                        int progress1 = 0;  //避免每次读取都提示
                                        while ((len = is.read(bytes)) > 0) {
                                            os.write(bytes, 0, len);
                                            progress = progress + len;
                                            if (progress * 100 / fileSize - progress1 >= 2) {
                                                progress1 = (int) (progress * 100 / fileSize);
                                                //更新下载进度
                                                int finalProgress = progress1;
                                                dialog1.setProgress(finalProgress);
                                            }
                                            if (progress >= fileSize - 32 && finalUpDateDialog.isShowing()) {
                                                dialog1.dismiss();
                                                finalUpDateDialog.dismiss();
                                                if (!isUCV && isWiFi == 0){
                                                    showUpdateConnect();
                                                }else {
                                                    showCertainUpdate();
                                                }

                                            }
                                        }

                                        is.close();
                                        os.close();

                                    } catch (ProtocolException fe) {
                                        finalUpDateDialog.dismiss();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(MainActivity_dr.this, "URL地址错误，请更新APP", Toast.LENGTH_LONG).show();
                                            }
                                        });

                                    } catch (IOException e) {
                                        finalUpDateDialog.dismiss();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(MainActivity_dr.this, "网络错误，请更检查后再试", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }

                                }
                            }).start();
                        }

                    }
                }

            });

        });
        upDateDialog.show();
        return upDateDialog;
    }


    private void showWiFiUpdate() {

        CustomDialog dialog = new CustomDialog(this, 0);

        dialog.setMessage(getResources().getString(R.string.confirmUpdate))
                .setTitle(getResources().getString(R.string.upgrade))
                .setNegtive(getResources().getString(R.string.dig_no))
                .setPositive(getResources().getString(R.string.upgradation))
                .setSingle(false).setNoNext(false).setNoReset(true)
                .setOnClickBottomListener(new CustomDialog.OnClickBottomListener() {
                    @Override
                    public void onNegtiveClick() {  //取消
                        dialog.dismiss();
                        noShowUpdate = true;
                        sharedPreferences.edit().putBoolean("noShowUpdate",noShowUpdate).commit();
                    }
                    @Override
                    public void onPositiveClick() {

                        dialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String city = "/tools/upgrade/before";
                                setSimpleFun(city);
                            }
                        });

                    }

                    @Override
                    public void onResetClick() {
                    }
                }).show();
    }

}
