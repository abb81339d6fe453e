package com.zalraNia.nightVison.dr;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.encoder.CameraCallback;
import com.zalraNia.nightVison.encoder.OnMenuClickListener;
import com.zalraNia.nightVison.rtsp.RtspPlayer;
import com.zalraNia.nightVison.tools.DialogUtils;
import com.zalraNia.nightVison.utils.AbstractUVCCameraHandler;
import com.zalraNia.nightVison.utils.UVCCameraTextureView;
import com.zalraNia.nightVison.xwild.BaseActivity;
import com.serenegiant.usbdr.IFrameCallback;
import com.serenegiant.usbdr.ITemperatureCallback;
import com.serenegiant.usbdr.USBMonitor;
import com.serenegiant.usbdr.UVCCamera;

import java.io.File;
import java.util.Set;

public class MainActivity_dr extends BaseActivity
        implements AbstractUVCCameraHandler.pzRes, OnMenuClickListener, AbstractUVCCameraHandler.CameraImgCallBack {
    private String TAG;
    private USBMonitor mUSBMonitor;
    private UVCCamera mUVCCamera;
    private UVCCameraTextureView camera_view123;
    private Surface mPreviewSurface;
    private Dialog mDialog;
    private int sbImageModel;   //伪彩模式
    private ImageView ivColdWarm;
    private int useState;
    private int upState;
    private byte[] tempPara;
    private int softSharp;  //锐化 1-软；2-硬
    private int viewMode;       //观察模式
    private int viewLightState; //点测镜头状态 0-黑白；1-彩色
    private int multiMode;  //图像模式 2-融合；3-描边
    private int ledState;   //补光灯状态 开关状态 0关 1开
    private ImageView heibaiBt, heibai2Bt, buguangdengBt, buguangdeng2Bt;
    private TextView cjmodName, movementCode,pnCode,snCode,deviceName;
    private ImageView multiModeBt;
    private boolean isShowUpdate;
    private boolean isUpdating;
    private boolean isShow;
    private boolean showUpdatingInfo;
    private boolean isPause;
    ProgressDialog updateDialog;
    File apkFile;
    private LinearLayout leftMenu;
    private ImageView goCJMS;
    private ImageView mPipArea;
    private LinearLayout zRight, zRight3, menuPaletteLayoutType, HDLayoutType, cjmsLayoutType, fhysLayoutType, zRight2;
    private LinearLayout tvTimerBc;
    private RelativeLayout kzq;
    private RelativeLayout rlAlbumList;
    private ImageButton mod1, mod2, mod3, mod4, mod6;
    private ScrollView seting;
    private int firmwareNo; //设备固件版本号
    private int lineNo;// 线上最新升级包的版本号
    private String drSN,drName,drPn,drVersion;
    private ImageButton hd1, hd2, hd3;
    private int resolutionRatio;
    private RtspPlayer mRtspPlayer;
    private String replacedUrl;
    private int height;
    private int mWidth, mHeight;
    private int isOpened;
    private boolean isNewProduct;

    private Bitmap mWatermarkLogo, mCursorRed, mCursorBlue;
    int maxFps;
    int model;
    int vleft;
    int vtop;
    private boolean firstCome;
    private SensorManager mSensorManager;
    private Sensor mSensorMagnetic;
    private Sensor mAccelerometer;
    private final SensorEventListener mSensorListener;
    private final IFrameCallback mIFrameCallback;
    private Set<CameraCallback> mCallbacks;

    /**
     * Reads the camera's 128-byte parameter block and decodes it by fixed offsets: 0 to 6 are
     * single-byte states, 7 to 14 the version, 23 to 29 SN, 30 to 34 name, 39 to 46 PN and 47 the
     * init flag. Bytes 15 to 22 and 35 to 38 are skipped. A block shorter than 48 bytes makes
     * subByte throw partway, so earlier fields keep their new values and the UI is not refreshed.
     */
    private void getTempPara() {
        tempPara = mUVCCamera.getByteArrayPara(128);
        Log.e(TAG, new String(tempPara, 0, tempPara.length));
        try {
            // Bytes are signed, so a stored value of 0x80 or more reads back as a negative int.
            softSharp = subByte(tempPara, 0, 1)[0];
            viewMode = subByte(tempPara, 1, 1)[0];
            sbImageModel = subByte(tempPara, 2, 1)[0];

            viewLightState = subByte(tempPara, 3, 1)[0];
            multiMode = subByte(tempPara, 4, 1)[0];
            ledState = subByte(tempPara, 5, 1)[0];
            upState = subByte(tempPara, 6, 1)[0];   //固件升级状态
            drVersion = new String(subByte(tempPara, 7, 8));

            Log.e("MainActivity: ", "drVersion -> " + drVersion);
            firmwareNo = getDrVersion(drVersion);
            drSN = new String(subByte(tempPara, 23, 7));
            drName = new String(subByte(tempPara, 30, 5));
            drPn = new String(subByte(tempPara, 39, 8));

            useState = subByte(tempPara, 47, 1)[0]; //初始化完成状态 1完成
            Log.e("MainActivity: ", "useState -> " + useState);
            // Nothing below runs until the device reports initialization complete (1), including
            // the one-time network request and the UI refresh.
            if (useState == 1) {
                if (firstCome) {
                    firstCome = false;
                    stringRequestWithGet();
                }
                Log.e(TAG, "固件升级状态1：" + upState);
                // isShow is a one-shot flag, so an upgrade result message is posted once per time
                // isShow is set.
                if (upState != 1) {
                    if (isShow) {
                        isShow = false;
                        showUpdatingInfo = true;
                    }
                }
                // An upgrade counts as finished only when the device reports exactly the online
                // version number. updateDialog and apkFile must already be set whenever isUpdating
                // is true.
                if (isUpdating) {
                    if (firmwareNo == lineNo) {
                        if (updateDialog.isShowing()) {
                            updateDialog.dismiss();
                        }
                        isUpdating = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivity_dr.this, "固件升级完成", Toast.LENGTH_LONG).show();
                                if (apkFile.exists()) {
                                    apkFile.delete();
                                }

                            }
                        });

                    }
                }
                if (showUpdatingInfo) {
                    showUpdatingInfo = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String updateMessage = "";
                            // State 1 and any unlisted value leave the dialog message empty.
                            switch (upState) {
                                case 1:
                                    break;
                                case 0:
                                    isShowUpdate = false;
                                    // isUpdating is set on the UI thread, so the next poll sees it
                                    // only after this runnable has run.
                                    isUpdating = true;
                                    mUVCCamera.setZoom(0x8801);
                                    updateMessage = "固件检测完成，设备重启升级中，请关注设备端情况";
                                    break;
                                case 2:
                                    updateMessage = "固件升级包不存在";
                                    break;
                                case 3:
                                    updateMessage = "固件升级包解压失败";
                                    break;
                                case 4:
                                    updateMessage = "固件校验失败";
                                    break;
                            }
                            final String finalStr = updateMessage;
                            MainActivity_dr.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateDialog.setMessage(finalStr);
                                }
                            });
                        }
                    });
                }
                showInfo();
                setCurrentState();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Drops the first character, splits on dots and joins the first three parts as digits.
     * "V1.2.3" gives 123 and "V1.10.2" gives 1102. Fewer than three parts, or any non-digit left
     * in a part, returns 0. The result is only compared for equality with lineNo.
     */
    private int getDrVersion(String drVersion) {
        int version = 0;

        try {
            String [] v = drVersion.substring(1,drVersion.length()).split("\\.");
            version = Integer.parseInt(v[0]+v[1]+v[2]);
        }catch (Exception e){
            e.printStackTrace();
        }
        return version;
    }

    private void showInfo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                deviceName.setText(drName);
                snCode.setText("SN：" + drSN);
                pnCode.setText("PN：" + drPn);
                if (isShowUpdate) {
                    movementCode.setText(drVersion);
                    movementCode.setTextColor(0xFFFF0202);
                } else {
                    movementCode.setText(drVersion);
                    movementCode.setTextColor(0xFFffffff);
                }
            }
        });
    }

    private void setCurrentState() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setViewModeState(viewMode);
                setIrBack();
                if (ledState == 1) {
                    buguangdeng2Bt.setImageResource(R.mipmap.dr_buguang_on);
                    buguangdengBt.setImageResource(R.mipmap.dr_buguang_on);
                } else {
                    buguangdeng2Bt.setImageResource(R.mipmap.dr_buguang);
                    buguangdengBt.setImageResource(R.mipmap.dr_buguang);
                }
                setViewModeState(viewMode);
                // Values other than the listed ones leave the existing icon unchanged. The same
                // holds for viewLightState and softSharp below.
                if (multiMode == 2) {
                    multiModeBt.setImageResource(R.mipmap.dr_ronghe);
                } else if (multiMode == 3) {
                    multiModeBt.setImageResource(R.mipmap.dr_miaobian);
                }
                if (viewLightState == 0) {
                    heibaiBt.setImageResource(R.mipmap.dr_heibai);
                    heibai2Bt.setImageResource(R.mipmap.dr_heibai);
                } else if (viewLightState == 1) {
                    heibaiBt.setImageResource(R.mipmap.dr_caise);
                    heibai2Bt.setImageResource(R.mipmap.dr_caise);
                }
                if (softSharp == 2) {
                    ivColdWarm.setImageResource(R.mipmap.dr_sharp);
                } else if (softSharp == 1) {
                    ivColdWarm.setImageResource(R.mipmap.dr_soft);
                }

            }
        });
    }

    /**
     * Big-endian: the first byte is the most significant. {0x01, 0x02} gives 258. Bytes beyond
     * four shift the earliest out, and an empty array gives 0.
     */
    public static int byteArrayToInt1(byte[] byteArray) {
        int result = 0;
        for (int i = 0; i < byteArray.length; i++) {
            result = (result << 8) | (byteArray[i] & 0xFF);
        }
        return result;
    }

    // 小端序：b[0] 为最低字节
    public static int byteArrayToInt(byte[] b) {
        return b[0] & 0xFF |
                (b[1] & 0xFF) << 8 |
                (b[2] & 0xFF) << 16 |
                (b[3] & 0xFF) << 24;
    }

    /**
     * Returns a new array. Throws if off + length exceeds b.length.
     */
    public byte[] subByte(byte[] b, int off, int length) {
        byte[] b1 = new byte[length];
        System.arraycopy(b, off, b1, 0, length);
        return b1;
    }

    /**
     * Little-endian signed 16-bit read of buf[i] and buf[i+1]. The low byte is masked so its sign
     * does not spill into the high bits. 0x34 then 0x12 gives 0x1234. Needs i + 1 < buf.length.
     */
    public static short getShort(byte[] buf,int i) {
        return (short) ((buf[i+1] << 8) | buf[i]& 0x00ff);
    }

    /**测温*/
    private Boolean isTemp;

    private void tempTureing() {
        if (mUVCCamera != null) {
            mUVCCamera.setTemperatureCallback(ahITemperatureCallback);
            mUVCCamera.startTemp();
            isTemp = true;
        }
    }

    private void stopTemp() {
        if (mUVCCamera != null) {
            mUVCCamera.stopTemp();
            isTemp = false;
        }
    }

    ITemperatureCallback ahITemperatureCallback;

    public void handleOpen(USBMonitor.UsbControlBlock ctrlBlock) {
        // The camera is created and opened here but not previewed. startPreview does that later.
        mUVCCamera = new UVCCamera(0);
        mUVCCamera.open(ctrlBlock);
    }

    private int ysWidth, ysHeight;

    private void startPreview() {
        Log.e("Wx998877",camera_view123.getWidth() + "=====1122======" + camera_view123.getHeight());
        Log.e("Wx998877",height + "===========" + mWidth+ "==========" + mHeight);

        // Scales the width so the bitmap keeps the sensor's aspect ratio. Height 720 with a
        // 256x192 sensor gives 960. mHeight must not be 0.
        int width123 = (int) ((height) * ((float) mWidth/mHeight));
        camera_view123.iniTempBitmap(width123,height);

        if (camera_view123 != null) {
            camera_view123.setBitmap(mWatermarkLogo, mCursorRed, mCursorBlue, null);
            camera_view123.setSuportWH(mWidth, mHeight);
            camera_view123.setYSSuportWH(ysWidth,ysHeight);
        }
        Log.e("Wx998877",camera_view123.getWidth() + "===========" + camera_view123.getHeight());
        final SurfaceTexture surface = camera_view123.getSurfaceTexture();
        mPreviewSurface = new Surface(surface);
        handleStartPreview(mPreviewSurface);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                goCJMS.setImageResource(R.mipmap.conglin);
                cjmodName.setText("丛林");
                if (resolutionRatio == 0) {
                    hd1.setImageResource(R.mipmap.ptn);
                    hd2.setImageResource(R.mipmap.gqn);
                    hd3.setImageResource(R.mipmap.cqy);
                } else if (resolutionRatio == 1) {
                    hd1.setImageResource(R.mipmap.ptn);
                    hd2.setImageResource(R.mipmap.gqy);
                    hd3.setImageResource(R.mipmap.cqn);
                } else if (resolutionRatio == 2) {
                    hd1.setImageResource(R.mipmap.pty);
                    hd2.setImageResource(R.mipmap.gqn);
                    hd3.setImageResource(R.mipmap.cqn);
                }

            }
        });

    }

    /**
     * Returns silently when no camera is open. If the preview size is rejected twice, callOnError
     * is notified and preview is not started.
     */
    public void handleStartPreview(Object surface) {
        if (mUVCCamera == null) return;
        try {
            if (isNewProduct) {
                mUVCCamera.setPreviewSize(mWidth, mHeight,1, maxFps, 0, 1.0f, model);
            } else {
                mUVCCamera.setPreviewSize(mWidth, mHeight,1, maxFps, 0, 1.0f, model);
            }

        } catch (final IllegalArgumentException e) {
            try {
                mUVCCamera.setPreviewSize(mWidth, mHeight,1, maxFps, 0, 1.0f, model);
            } catch (final IllegalArgumentException e1) {
                callOnError(e1);
                return;
            }
        }
        // A surface of any other type sets no display, but preview and capture still start.
        if (surface instanceof SurfaceHolder)
            mUVCCamera.setPreviewDisplay((SurfaceHolder)surface);
        else if (surface instanceof Surface)
            mUVCCamera.setPreviewDisplay((Surface)surface);
        else if (surface instanceof SurfaceTexture)
            mUVCCamera.setPreviewTexture((SurfaceTexture)surface);

        // Centres the PiP area in the camera view using current layout sizes. A view 1000 wide
        // with a PiP 200 wide gives vleft 400. Both views must already be laid out, or the result
        // is 0 or off-centre.
        vleft = (camera_view123.getWidth() / 2) - (mPipArea.getWidth()/2);
        vtop = (camera_view123.getHeight() / 2) - (mPipArea.getHeight()/2);
        // Preview must be running before the frame callback is attached and capture starts.
        mUVCCamera.startPreview();
        mUVCCamera.setFrameCallback(mIFrameCallback, 1);
        mUVCCamera.startCapture();

    }

    private void callOnError(Exception e) {
        // Every callback is told of the error. One that throws is removed and the original error
        // logged.
        for (final CameraCallback callback: mCallbacks) {
            try {
                callback.onError(e);
            } catch (final Exception e1) {
                mCallbacks.remove(callback);
                Log.w(TAG, e);
            }
        }
    }

    @Override
    protected void onResume() {
        isPause = false;
        // Resumes the RTSP stream only if it was playing before the pause.
        if (mRtspPlayer.getPlayed()) {
            mRtspPlayer.startPlay(replacedUrl);
        }
        // Bitmaps are decoded on every resume, before preview passes them to the camera view.
        mWatermarkLogo = BitmapFactory.decodeResource(getResources(),R.mipmap.xtherm);

        mCursorRed = BitmapFactory.decodeResource(getResources(),R.mipmap.cursorred );
        mCursorBlue = BitmapFactory.decodeResource(getResources(),R.mipmap.cursorblue );
        // Registration is checked because onStart may already have registered the monitor.
        if (!mUSBMonitor.isRegistered()) {
            mUSBMonitor.register();
        }
        mSensorManager.registerListener(mSensorListener, mSensorMagnetic, SensorManager.SENSOR_DELAY_NORMAL);
        mSensorManager.registerListener(mSensorListener, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The activity finishes before the default back handling runs.
        finish();
        super.onBackPressed();
    }

    private int oldRotation;
    // 方向判断保留，但不触发旋转
    protected void relayout(float x, float y, float z) {
        // Readings are accelerometer axes in m/s². Gravity, about 9.8, falls in the 7.5 to 10 band
        // of whichever axis points down. Each branch is skipped when oldRotation already matches
        // that orientation.
        if (x>-2.5&&x<=2.5 && y>7.5 && y<=10 && oldRotation!= 270) {
        } else if (x>7.5&&x<=10 && y>-2.5 && y<= 2.5 && oldRotation != 0 ) {
        } else if (x>-2.5 && x<=2.5 && y> -10 && y<=-7.5 && oldRotation != 90 ) {
        } else if (x > -10 && x<= -7.5 && y> -2.5 && y< 2.5 && oldRotation!= 180) {
        }
    }
    /**
     * When isContralRTMP is not 1, only kzq rotates, yet oldRotation is still updated.
     */
    private void controlRotation(int rotation, int isContralRTMP) {
        if (isContralRTMP == 1) {
            camera_view123.relayout(rotation);
            seting.setRotation(rotation);
            rlAlbumList.setRotation(rotation);
            leftMenu.setRotation(rotation);
            zRight.setRotation(rotation);
            zRight2.setRotation(rotation);
            zRight3.setRotation(rotation);
            menuPaletteLayoutType.setRotation(rotation);
            cjmsLayoutType.setRotation(rotation);
            fhysLayoutType.setRotation(rotation);
            HDLayoutType.setRotation(rotation);
            tvTimerBc.setRotation(rotation);
        }
        kzq.setRotation(rotation);
        oldRotation = rotation;
    }

    private void setIrBack() {
        // Indexes map to buttons out of order: 0 is mod1, 1 is mod2, 2 is mod4, 3 is mod3 and 4 is
        // mod6. Any other value leaves every background unchanged.
        switch (sbImageModel){
            case 0:
                mod1.setBackgroundColor(Color.parseColor("#E26C25"));
                mod2.setBackgroundColor(0);
                mod3.setBackgroundColor(0);
                mod4.setBackgroundColor(0);
                mod6.setBackgroundColor(0);
                break;
            case 1:
                mod1.setBackgroundColor(0);
                mod2.setBackgroundColor(Color.parseColor("#E26C25"));
                mod3.setBackgroundColor(0);
                mod4.setBackgroundColor(0);
                mod6.setBackgroundColor(0);
                break;
            case 2:
                mod1.setBackgroundColor(0);
                mod2.setBackgroundColor(0);
                mod3.setBackgroundColor(0);
                mod4.setBackgroundColor(Color.parseColor("#E26C25"));
                mod6.setBackgroundColor(0);
                break;
            case 3:
                mod1.setBackgroundColor(0);
                mod2.setBackgroundColor(0);
                mod3.setBackgroundColor(Color.parseColor("#E26C25"));
                mod4.setBackgroundColor(0);
                mod6.setBackgroundColor(0);
                break;
            case 4:
                mod1.setBackgroundColor(0);
                mod2.setBackgroundColor(0);
                mod3.setBackgroundColor(0);
                mod4.setBackgroundColor(0);
                mod6.setBackgroundColor(Color.parseColor("#E26C25"));

        }
    }

    @Override
    public void onStart() {
        Log.e("Wx9999", "onStart");
        if (!mUSBMonitor.isRegistered()) {
            mUSBMonitor.register();
        }
        // Preview is delayed 3000 ms on the main looper behind a loading dialog. startPreview
        // therefore runs on the main thread.
        if (isOpened == 1) {
            mDialog = DialogUtils.createLoadingDialog(MainActivity_dr.this, getResources().getString(R.string.loading));
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPreview();
                    mDialog.dismiss();
                }
            }, 3000);
        }
        super.onStart();
    }


}
