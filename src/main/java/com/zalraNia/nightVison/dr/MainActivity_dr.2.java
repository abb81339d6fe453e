package com.zalraNia.nightVison.dr;
import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.encoder.OnMenuClickListener;
import com.zalraNia.nightVison.socket.UdpUtils;
import com.zalraNia.nightVison.tools.Camera2Helper;
import com.zalraNia.nightVison.tools.DialogUtils;
import com.zalraNia.nightVison.tools.LanguageUtil;
import com.zalraNia.nightVison.tools.RoundMenuView;
import com.zalraNia.nightVison.utils.AbstractUVCCameraHandler;
import com.zalraNia.nightVison.utils.TimeUtil;
import com.zalraNia.nightVison.utils.UVCCameraHandler;
import com.zalraNia.nightVison.utils.UVCCameraTextureView;
import com.zalraNia.nightVison.xwild.About_KT;
import com.zalraNia.nightVison.xwild.AutoFitTextureView;
import com.zalraNia.nightVison.xwild.BaseActivity;
import com.zalraNia.nightVison.xwild.Stroke_Style_Selection_KT;
import com.serenegiant.usbdr.IFrameCallback;
import com.serenegiant.usbdr.IORCallback;
import com.serenegiant.usbdr.ITemperatureCallback;
import com.serenegiant.usbdr.USBMonitor;
import com.serenegiant.usbdr.UVCCamera;
import com.serenegiant.utils.PermissionCheck;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;

public class MainActivity_dr extends BaseActivity implements AbstractUVCCameraHandler.pzRes,
        OnMenuClickListener, AbstractUVCCameraHandler.CameraImgCallBack {
    private boolean isNewProduct = false;
    private String TAG = "MainActivity";
    SharedPreferences sharedPreferences;
    /**
     * Texture coordinates used when image flipping is switched on: four (s, t) pairs, one per
     * vertex of the preview quad.
     */
    private static final float[] TEXCOORD = {
            1.0f, 0.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f,
    };
    /**
     * The same four vertices as TEXCOORD with every t replaced by 1 - t, so (1, 0) becomes (1, 1).
     * Switching between the two arrays flips the picture vertically.
     */
    private static final float[] TEXCOORD1 = {
            1.0f, 1.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 0.0f,
    };
    private String ftpName = "root";
    private String laguageStr = "";
    private String ftpPsw = "";
    private String wifiPsw = "";

    private TextView modName;
    private ImageButton mod1, mod2, mod3, mod4, mod6;
    private int PREVIEW_WIDTH = 384;
    private int PREVIEW_HEIGHT = 292;
    private int PREVIEW_MODE = 0;
    private int currentApiVersion = 0;

    private Handler handler = new Handler();
    private UsbDevice mUsbDevice = null;
    private USBMonitor mUSBMonitor;
    private UVCCamera mUVCCamera;
    UVCCameraHandler mCameraHandler;
    private UVCCameraTextureView camera_view123;
    private Timer timerEveryTime;
    private int isWatermark;

    /**
     * isOpened is set to 1 in onConnect and back to 0 in onDettach. While it is 1, a repeated
     * onConnect does nothing.
     */
    private int isOpened = 0;
    private int mMode = 0;
    private int mBuGuang = 0;
    private int sharpnessValueId = 1;
    /**
     * autoshutter is read on every tick of the one-minute timer started in onConnect, so a change
     * takes effect without rescheduling the timer.
     */
    private Boolean time = true, autoshutter = true;
    private int isShowLaser = 0;

    private int isControlState = 1;
    private int imageModel = 0;
    private int sbImageModel = 0;

    private Bitmap mWatermarkLogo = null;
    private Bitmap mCursorBlue = null;
    private Bitmap mCursorRed = null;

    int vleft = 0, vtop = 0;
    int csVleft = 0, csVtop = 0;

    /**
     * isPreviewing becomes true in onConnect and false only inside the close queued by
     * onDisconnect. The shutter timer skips its command while it is false.
     */
    private Boolean isPreviewing = false;
    private int isConnct = 1;
    private int mCaptureState = 0;
    int kzqx = 0, kzqy = 0;
    private int showSBTab = 0;
    private int showSetTab = 0;
    private int showDWFenHua = 0;
    private byte[] tempPara = null;
    private int firmwareNo = 0;
    private int lineNo = 0;
    private int upState = -1;
    private String drVersion;
    private String drSN = null;
    private String drName = null;
    private String drPn = null;
    File apkFile = null;
    private boolean isShowUpdate = false;
    private boolean noShowUpdate = false;
    private boolean isUpdating = false;
    String downLoadURL = "";
    String fileName = "";
    /**
     * ysWidth and ysHeight start at the same 384 x 292 as the preview defaults. onAttach switches
     * them to 512 x 388.
     */
    private int ysWidth = 384, ysHeight = 292;
    ProgressDialog updateDialog;
    private Surface mPreviewSurface = null;
    /**
     * maxFps and model start at 51 and 0, and onAttach sets them to 121 and 2. model == 0 is the
     * only value that lets the PIP panel open.
     */
    int maxFps = 51, mProgress = 0;
    int model = 0;
    /**
     * resolutionRatio is 2, 1 or 0, as chosen by hd1, hd2 and hd3. Value 2 also makes onConnect
     * send an extra delayed command.
     */
    private int resolutionRatio = 0, resolutionRatio384 = 0;

    private int mWidth = 512, mHeight = 388;
    private Camera2Helper mCamera2Helper = null;

    private SensorManager mSensorManager = null;
    private Sensor mSensorMagnetic = null;
    private Sensor mAccelerometer = null;

    private int leftWidth = 0, dpLeftWidth = 0, jgtab = 0;
    private Boolean isTemp = false, isOR = false;
    private boolean firstCome = true;
    private boolean showUpdatingInfo = false;
    private boolean isShow = true;
    int tab = 0;
    private int targetSdkVersion = 0;
    /**
     * These are compared against mCaptureState. Only CAPTURE_RUNNING keeps the recording clock
     * going and blocks the album.
     */
    int CAPTURE_STOP = 0;
    int UPDATE_VIDEO_NUM = 1;
    int CAPTURE_RUNNING = 2;

    private boolean checkCamera = false;

    private RoundMenuView xwildControl;
    private int isRecord = 0;
    private int isImage = 0;
    private boolean isPause = false;
    private int height;
    int fhx = 0, fhy = 0, showFHXY = 0;
    Boolean bJingxiang = true;
    private int showCJTab = 0;
    private VerticalTextView starSee, irSee, multiSee, moreBt;
    private TextView tvStarsee, tvIrnightsee, tvMultisee, tvMore, tvTimer, movementCode;
    private LinearLayout menuPaletteLayoutType, llAbout, cjmsLayoutType, HDLayoutType;
    private LottieAnimationView animationShutter;
    private ImageView ivPip, goSet, colorButton, shutButton, buguangdengBt, heibaiBt, buguangdeng2Bt, heibai2Bt, iv_fh, dwfenhua, ivColdWarm, jgmodel, multiModeBt;
    private Switch switchObjectRecognition, switchHighTemperature, switchLogo;
    private Dialog mDialog;
    private RelativeLayout detectUpdates, About, kzq, styleSelection;
    private Switch switch_automatic_shutter, switch_time;
    private ScrollView seting, mScrollView;
    private ImageButton hd1, hd2, hd3, fhys1, fhys2, fhys3;
    private TextView changePass;
    private EditText et_Command;
    private AutoFitTextureView textureView;

    // Initialises the shared state and wires up the USB, frame, sensor, click, switch, touch and timer callbacks.
    public MainActivity_dr() {
        // isImageModelOpen must be assigned before isScale and isWait copy it, so that both start
        // as false.
        dialog1 = null;
        isImageModelOpen = false;
        showPIPTab = 0;
        mLastTime = 0L;
        mCurTime = 0L;
        isWiFi = 0;
        ledState = 0;
        viewLightState = 0;
        // multiMode starts at 2, outside the 0/1 that the WiFi toggle produces. The first WiFi tap
        // therefore takes the else branch and sends MultiMode/0.
        multiMode = 2;
        softSharp = 0;
        viewMode = 0;
        previousMode = 0;
        useState = 0;
        isUCV = false;
        isScale = isImageModelOpen;

        // Parses the device's UDP reply purely by position. The text is split on the two
        // characters ", and segments 4, 5 and 2 must hold pn, sn and internalModel. A reply with
        // fewer than six segments throws out of this callback.
        updListener = new UdpUtils.OnUdpReceiveListener() {
            @Override
            public void onReceived(String data) {
                Log.e(TAG, "onReceived:" + data);
                // Empty or null data is only logged, and the listener stays registered for the
                // next reply.
                if (TextUtils.isEmpty(data)) {
                    Log.e(TAG, "连接异常");
                } else {
                    // Once a USB device has connected, isUCV is true and UDP replies are ignored.
                    // onDettach clears the flag.
                    if (isUCV) {
                        return;
                    }
                    String[] sArray = data.split("\",");
                    // The value is taken from 7 characters past the start of the key token. "pn":
                    // is 5 characters, so two more are skipped. For "internalModel": the token is
                    // 16 characters and the offset is 17. If a key is missing, indexOf gives -1
                    // and the cut starts at 6 or 16 instead.
                    drPn = sArray[4].substring(sArray[4].indexOf("\"pn\":") + 7, sArray[4].length());
                    drSN = sArray[5].substring(sArray[5].indexOf("\"sn\":") + 7, sArray[5].length());
                    drName = sArray[2].substring(sArray[2].indexOf("\"internalModel\":") + 17, sArray[2].length());
                    // Each value is committed as its own synchronous edit.
                    sharedPreferences.edit().putString("drName", drName).commit();
                    sharedPreferences.edit().putString("drSN", drSN).commit();
                    sharedPreferences.edit().putString("drPn", drPn).commit();
                    getBasicInfo();
                    // Removing the listener makes this a one-shot parse, so later replies are not
                    // delivered here.
                    UdpUtils.getInstance().setReceiveListener(null);
                }
            }
        };

        // Drives the USB lifecycle: attach requests permission, a grant arrives as onConnect, and
        // a refusal arrives as onCancel.
        mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
            @Override
            public void onAttach(final UsbDevice device) {
                // Posted 100 ms late on handler, so the device fields are set and permission is
                // requested after this callback has returned.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mUsbDevice = device;

                        // An attached USB device switches to 512 x 388 at maxFps 121. Setting
                        // model to 2 also keeps the PIP panel from opening.
                        model = 2;
                        maxFps = 121;
                        ysWidth = 512;
                        ysHeight = 388;
                        // In WiFi mode (isWiFi == 1) the device is remembered, but no permission
                        // is requested here.
                        if (isWiFi == 0)
                            mUSBMonitor.requestPermission(device);
                    }
                }, 100);
            }

            @Override
            public void onConnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock, final boolean createNew) {
                Log.e(TAG, "onConnect:");
                // Set first, so UDP replies stop being parsed as soon as the USB link is up.
                isUCV = true;
                // Guards against reopening when onConnect repeats. isOpened returns to 0 only in
                // onDettach.
                if (isOpened == 0) {
                    // This loading dialog is dismissed by the 4000 ms post at the end of this
                    // block, whether or not the preview started.
                    mDialog = DialogUtils.createLoadingDialog(MainActivity_dr.this, getResources().getString(R.string.loading));
                    handleOpen(ctrlBlock);

                    startPreview();
                    changePass.setVisibility(View.GONE);
                    isPreviewing = true;

                    // Only the hd1 resolution (resolutionRatio 2) sends 32773, one second after
                    // the preview starts.
                    if (resolutionRatio == 2) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mUVCCamera.setZoom(32773);
                            }
                        }, 1000);
                    }
                    // A new Timer is created per connection and cancelled in onDisconnect. The
                    // first tick comes after 1 s, then every 60 000 ms (1000 * 60).
                    timerEveryTime = new Timer();
                    timerEveryTime.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer thread. 32768 is 0x8000, the same value the
                            // shutter buttons send.
                            if (autoshutter && isPreviewing) {
                                mUVCCamera.setZoom(32768);//快门
                            }
                        }

                    }, 1000L, 1000 * 60L);
                    // Pushes the watermark state to the handler and mirrors it on the switch.
                    // setChecked fires the switch listener when the state changes, which writes
                    // the same value back to preferences.
                    if (mCameraHandler != null) {
                        mCameraHandler.watermarkOnOff(isWatermark);
                        switchLogo.setChecked(((isWatermark == 1) ? true : false));
                    }
                    UVCCameraTextureView.setTime(time);
                    isOpened = 1;
                    // tab is set to 1 by hd1, hd2 and hd3 when temperature display was on, so the
                    // display they switched off is turned back on here.
                    if (tab == 1) {
                        camera_view123.setMaxMinTemp(1);
                        tempTureing();
                    }
                    // The resolution buttons set isConnct to 0; it returns to 1 here.
                    isConnct = 1;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.dismiss();
                        }
                    }, 4000);
                }
            }

            @Override
            public void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {// 设备关闭或拔掉时

                // Recording is stopped first, so it ends before the camera handler is closed
                // below.
                if (mCaptureState == CAPTURE_RUNNING)
                    mCameraHandler.stopRecording();
                // Temperature and object-recognition overlays are switched off while the camera is
                // still open.
                if (mCameraHandler != null) {
                    if (isTemp) {
                        camera_view123.setMaxMinTemp(0);
                        stopTemp();
                    }
                    if (isOR) {
                        camera_view123.setObjectRecognitionTab(0);
                        closeORxy();
                    }

                    // close runs through queueEvent, and isPreviewing turns false only after it
                    // has run. The shutter timer is cancelled right after queuing.
                    queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            mCameraHandler.close();
                            isPreviewing = false;
                        }
                    }, 0);

                    if (timerEveryTime != null) timerEveryTime.cancel();
                    // When jgtab is 1, this sends 32901, clears jgtab and restores the jgn icon,
                    // so the state starts over on the next connection.
                    if (jgtab == 1) {
                        mUVCCamera.setZoom(32901);
                        jgtab = 0;
                        jgmodel.setImageResource(R.mipmap.jgn);
                    }
                }
                Log.e(TAG, "onDisconnect:");
            }

            @Override
            public void onDettach(UsbDevice device) {
                Log.e(TAG, "onDettach:");
                // Clearing isUCV lets UDP replies be parsed again.
                isUCV = false;
                // Posted to the main looper 100 ms later so onPause and stopPreview run on the
                // main thread. Resetting isOpened to 0 lets the next onConnect open the camera.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onPause();
                        mCameraHandler.stopPreview();
                        isOpened = 0;
                    }
                }, 100);
            }

            @Override
            public void onCancel(UsbDevice device) {
                Log.e(TAG, "onCancel:");
                // Apps targeting API 33 or higher get a separate message on Android 10 (release
                // string "10"). Otherwise the refusal is reported as missing permission.
                if (targetSdkVersion >= 33 && ("10".equals(Build.VERSION.RELEASE))) {
                    Toast.makeText(MainActivity_dr.this, getResources().getString(R.string.notfit10), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MainActivity_dr.this, getResources().getString(R.string.nopermission), Toast.LENGTH_LONG).show();
                }
            }
        };

        ahITemperatureCallback = new ITemperatureCallback() {
            @Override
            public void onReceiveTemperature(float[] floats) {
                // Temperatures from the camera go straight to the preview view.
                camera_view123.serTemperatureFromCallback(floats);
            }
        };

        // A single reusable buffer of 1310720 bytes (1280 * 1024). Each frame is copied in whole,
        // so a frame larger than this throws in the copy, which sits outside the try below.
        FrameData = new byte[1310720];
        mIFrameCallback = new IFrameCallback() {
            @Override
            public void onFrame(final ByteBuffer frameData) {
                // Copies capacity() bytes, so the ByteBuffer must be at position 0 with its full
                // capacity remaining.
                frameData.get(FrameData, 0, frameData.capacity());
                try {
                    // The 128-byte parameter block starts at byte 394368 of the frame. Byte 55 of
                    // the block is the use-state flag.
                    tempPara = subByte(FrameData, 394368, 128);
                    useState = subByte(tempPara, 55, 1)[0];
                    // Device state is read only when the flag is 1. Otherwise every field keeps
                    // its last value.
                    if (useState == 1) {
                        // Block layout: bytes 0-6 are single-byte states, 7-14 the version text,
                        // 23-29 the SN, 30-34 the name and 39-46 the PN. Values set from the UDP
                        // reply are overwritten here on every such frame.
                        softSharp = subByte(tempPara, 0, 1)[0];
                        viewMode = subByte(tempPara, 1, 1)[0];
                        sbImageModel = subByte(tempPara, 2, 1)[0];
                        viewLightState = subByte(tempPara, 3, 1)[0];
                        multiMode = subByte(tempPara, 4, 1)[0];
                        ledState = subByte(tempPara, 5, 1)[0];
                        upState = subByte(tempPara, 6, 1)[0];
                        // new String uses the platform default charset. The 8-byte version is
                        // saved and also turned into firmwareNo for the update checks.
                        drVersion = new String(subByte(tempPara, 7, 8));
                        sharedPreferences.edit().putString("drVersion", drVersion).commit();
                        Log.e("MainActivity: ", "drVersion -> " + drVersion);
                        firmwareNo = getDrVersion(drVersion);
                        drSN = new String(subByte(tempPara, 23, 7));
                        drName = new String(subByte(tempPara, 30, 5));
                        drPn = new String(subByte(tempPara, 39, 8));
                        // firstCome makes the GET request run once per activity instance, on the
                        // first frame with a valid block.
                        if (firstCome) {
                            firstCome = false;
                            stringRequestWithGet();
                        }
                        Log.e(TAG, "固件升级状态2：" + upState);

                        // Any upState other than 1 triggers the update message once. isShow is not
                        // set back to true here, so later state changes produce no new message.
                        if (upState != 1) {
                            if (isShow) {
                                isShow = false;
                                showUpdatingInfo = true;
                            }
                        }
                        // A running update counts as finished when the firmware number from the
                        // frame equals lineNo.
                        if (isUpdating) {
                            if (firmwareNo == lineNo) {
                                if (updateDialog.isShowing()) updateDialog.dismiss();
                                isUpdating = false;
                                Toast.makeText(MainActivity_dr.this, "固件升级完成", Toast.LENGTH_LONG).show();
                            }
                        }
                        if (showUpdatingInfo) {
                            showUpdatingInfo = false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String str = "";
                                    // upState codes: 0 starts the device-side update and sends
                                    // 34817, while 2, 3 and 4 select failure messages. Any other
                                    // value leaves the message empty.
                                    switch (upState) {
                                        case 0:
                                            isShowUpdate = false;
                                            str = "固件检测完成，设备重启升级中，请关注设备端情况";
                                            isUpdating = true;
                                            mUVCCamera.setZoom(34817);
                                            break;
                                        case 2:
                                            str = "固件升级包不存在";
                                            break;
                                        case 3:
                                            str = "固件升级包解压失败";
                                            break;
                                        case 4:
                                            str = "固件校验失败";
                                            break;
                                    }
                                    final String finalStr = str;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateDialog.setMessage(finalStr);
                                        }
                                    });
                                }
                            });
                        }
                        // The UI is refreshed from the values just read, on every frame with a
                        // valid block.
                        showInfo();
                        setCurrentState();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.toString());
                }
            }
        };

        // CopyOnWriteArraySet lets callbacks be added or removed while another thread iterates
        // over the set.
        mCallbacks = new CopyOnWriteArraySet<IFrameCallback>();
        gravity = new float[3];
        r = new float[9];
        geomagnetic = new float[3];
        values = new float[3];

        mSensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // The magnetic values are kept by reference to event.values, not copied.
                // Accelerometer readings drive relayout directly and are not stored.
                if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                    geomagnetic = event.values;
                }
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    float x = event.values[0];
                    float y = event.values[1];
                    float z = event.values[2];
                    relayout(x, y, z);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };

        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {

                    case R.id.About:
                        // Fetches the parameter block from the camera and hands it, with the
                        // device, to About_KT. mUVCCamera must be non-null at this point.
                        tempPara = mUVCCamera.getByteArrayTemperaturePara(32);
                        startActivity(new Intent(MainActivity_dr.this, About_KT.class)
                                .putExtra("usbdevice", mUsbDevice)
                                .putExtra("tempPara", tempPara));

                        break;


                    case R.id.btn_more:
                        // Showing the More panel sets viewMode to -1, so none of the three mode
                        // buttons counts as already selected. Closing the panel restores
                        // previousMode.
                        if (llAbout.getVisibility() == View.GONE) {
                            llAbout.setVisibility(View.VISIBLE);
                            tvIrnightsee.setBackgroundColor(getResources().getColor(R.color.transparent));
                            tvStarsee.setBackgroundColor(getResources().getColor(R.color.transparent));
                            tvMultisee.setBackgroundColor(getResources().getColor(R.color.transparent));
                            tvMore.setBackgroundColor(getResources().getColor(R.color.colorYellow));

                            irSee.setTextColor(getResources().getColor(R.color.colorWhite));
                            starSee.setTextColor(getResources().getColor(R.color.colorWhite));
                            multiSee.setTextColor(getResources().getColor(R.color.colorWhite));
                            moreBt.setTextColor(getResources().getColor(R.color.colorYellow));
                            viewMode = -1;
                        } else {
                            llAbout.setVisibility(View.GONE);
                            setViewModeState(previousMode);
                        }
                        break;
                    case R.id.btn_irnightsee:
                        // Each mode button acts only when its mode is not already current, and
                        // previousMode remembers the choice for the More panel. In WiFi mode the
                        // same choice is also sent as mLightChange/<n>.
                        if (viewMode != 0) {
                            llAbout.setVisibility(View.GONE);
                            if (mUVCCamera != null)
                                mUVCCamera.setZoom(0x8200);    //IR夜视
                            if (isWiFi == 1)
                                setSimpleFun("/setSimpleFun/mLightChange/0");
                            viewMode = 0;
                            previousMode = 0;
                            setViewModeState(viewMode);
                        }
                        break;
                    case R.id.btn_starsee:
                        if (viewMode != 1) {
                            llAbout.setVisibility(View.GONE);
                            if (mUVCCamera != null)
                                mUVCCamera.setZoom(0x8201);    //微光夜视
                            if (isWiFi == 1)
                                setSimpleFun("/setSimpleFun/mLightChange/1");
                            viewMode = 1;
                            previousMode = 1;
                            setViewModeState(viewMode);
                            mScrollView.scrollTo(0, irSee.getTop());
                        }
                        break;
                    case R.id.btn_multisee:
                        if (viewMode != 2) {
                            llAbout.setVisibility(View.GONE);
                            if (mUVCCamera != null)
                                mUVCCamera.setZoom(0x8202);    //双重融合
                            if (isWiFi == 1)
                                setSimpleFun("/setSimpleFun/mLightChange/2");
                            viewMode = 2;
                            previousMode = 2;
                            setViewModeState(viewMode);
                            mScrollView.scrollTo(0, multiSee.getBottom());
                        }
                        break;

                    case R.id.movementCode:
                        // The WiFi update dialog opens only when an update was found, the file
                        // name is set, the file exists, firmwareNo is known (non-zero) and lineNo
                        // is newer.
                        if (isShowUpdate && !TextUtils.isEmpty(fileName) && apkFile.exists() && firmwareNo != 0 && lineNo > firmwareNo) {
                            showWiFiUpdate();
                        }
                        break;

                    case R.id.color_button://彩色模式的显示隐藏
                        // Only one side panel is open at a time: the others are closed before this
                        // one toggles.
                        if (showCJTab == 1) {
                            cjmsLayoutType.setVisibility(View.GONE);
                            showCJTab = 0;
                        }
                        if (showPIPTab == 1) {
                            HDLayoutType.setVisibility(View.GONE);
                            showPIPTab = 0;
                            ivPip.setImageResource(R.mipmap.hdn);
                        }
                        if (showSetTab == 1) {//隐藏设置
                            // Hiding slides the panel 300 px to the right over 350 ms. Showing
                            // slides it in from 200 px over 200 ms.
                            TranslateAnimation mHiddenAction = new TranslateAnimation(0, 300, 0, 0);
                            showSetTab = 0;
                            mHiddenAction.setDuration(350);
                            mHiddenAction.setInterpolator(MainActivity_dr.this, android.R.anim.decelerate_interpolator);
                            seting.setAnimation(mHiddenAction);
                            seting.setVisibility(View.GONE);
                            goSet.setImageDrawable(getResources().getDrawable(R.mipmap.shezhin));
                        }
                        //显示彩色模式
                        if (showSBTab == 0) {
                            showSBTab = 1;
                            Animation mHiddenAction = new TranslateAnimation(200, 0, 0, 0);
                            mHiddenAction.setDuration(200);
                            mHiddenAction.setInterpolator(MainActivity_dr.this, android.R.anim.decelerate_interpolator);
                            menuPaletteLayoutType.setAnimation(mHiddenAction);
                            menuPaletteLayoutType.setVisibility(View.VISIBLE);
                            colorButton.setImageResource(R.mipmap.sebany);
                        } else { //隐藏彩色模式
                            TranslateAnimation mHiddenAction = new TranslateAnimation(0, 300, 0, 0);
                            showSBTab = 0;
                            mHiddenAction.setDuration(250);
                            mHiddenAction.setInterpolator(MainActivity_dr.this, android.R.anim.decelerate_interpolator);
                            menuPaletteLayoutType.setAnimation(mHiddenAction);
                            menuPaletteLayoutType.setVisibility(View.GONE);
                            colorButton.setImageResource(R.mipmap.sebann);
                        }
                        break;

                    case R.id.detectUpdates://检查更新
                        // With storage permission this only refreshes tempPara. Without it,
                        // permission is requested.
                        if ((PermissionCheck.hasReadExternalStorage(MainActivity_dr.this) && PermissionCheck.hasWriteExternalStorage(MainActivity_dr.this))) {
                            tempPara = mUVCCamera.getByteArrayTemperaturePara(32);
                        } else {
                            checkPermissionWriteExternalStorage();
                        }
                        break;
                    case R.id.goSet://打开设置模块

                        if (showSBTab == 1) {
                            menuPaletteLayoutType.setVisibility(View.GONE);
                            showSBTab = 0;
                            colorButton.setImageResource(R.mipmap.sebann);
                        }
                        if (showCJTab == 1) {
                            cjmsLayoutType.setVisibility(View.GONE);
                            showCJTab = 0;
                        }
                        if (showPIPTab == 1) {
                            HDLayoutType.setVisibility(View.GONE);
                            showPIPTab = 0;
                            ivPip.setImageResource(R.mipmap.hdn);
                        }
                        if (showSetTab == 0) {
                            Animation mHiddenAction = new TranslateAnimation(200, 0, 0, 0);
                            showSetTab = 1;
                            mHiddenAction.setDuration(250);
                            mHiddenAction.setInterpolator(MainActivity_dr.this, android.R.anim.decelerate_interpolator);
                            seting.setAnimation(mHiddenAction);
                            seting.setVisibility(View.VISIBLE);
                            goSet.setImageDrawable(getResources().getDrawable(R.mipmap.shezhiy));
                        } else {//隐藏设置
                            TranslateAnimation mHiddenAction = new TranslateAnimation(0, 300, 0, 0);
                            showSetTab = 0;
                            mHiddenAction.setDuration(350);
                            mHiddenAction.setInterpolator(MainActivity_dr.this, android.R.anim.decelerate_interpolator);
                            seting.setAnimation(mHiddenAction);
                            seting.setVisibility(View.GONE);
                            goSet.setImageDrawable(getResources().getDrawable(R.mipmap.shezhin));
                        }

                        break;

                    case R.id.fastset:
                        if (isWiFi == 1) setSimpleFun("/setSimpleFun/FastSet");
                        else {
                            if (mUVCCamera != null) {
                                mUVCCamera.setZoom(0x8700);//快速校正
                            } else
                                Toast.makeText(MainActivity_dr.this, R.string.failedToRefresh, Toast.LENGTH_LONG).show();
                        }

                        break;

                    case R.id.getcapture_button://拍照

                        // Taps rejected by Check.isFastClick(800) are dropped without feedback.
                        if (!Check.isFastClick(800)) {
                            break;
                        }
                        // Photos are taken only while not recording (isRecord 0). During
                        // recording, isImage is reset and a toast is shown.
                        if (isRecord == 0) {
                            // Media permissions apply only when both the target and the running
                            // system are API 33 (TIRAMISU) or higher. Otherwise the legacy
                            // write-storage check decides. Both capture buttons use request code
                            // 101.
                            if (targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                                    if (isWiFi == 1)
                                        saveImage2();
                                    else paiZhao();
                                } else {
                                    ActivityCompat.requestPermissions(MainActivity_dr.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, 101);
                                }
                            } else {
                                //判断当前是否已经拥有了权限
                                if (mCameraHandler != null && checkPermissionWriteExternalStorage()) {
                                    if (isWiFi == 1)
                                        saveImage2();
                                    else paiZhao();
                                }
                            }
                        } else if (isRecord == 1) {
                            isImage = 0;
                            Toast.makeText(MainActivity_dr.this, LanguageUtil.getStringByLocale(MainActivity_dr.this, R.string.recording, laguageStr, MainActivity_dr.this.laguageStr), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case R.id.iv_video_record://视频录制

                        if (!Check.isFastClick(800)) {
                            break;
                        }
                        if (isImage == 0) {
                            if (targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                                    if (isWiFi == 1)
                                        startWiFiVideo();
                                    else startVideo();
                                } else {
                                    ActivityCompat.requestPermissions(MainActivity_dr.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO}, 101);
                                }
                            } else {
                                if (checkPermissionWriteExternalStorage()) {
                                    if (isWiFi == 1)
                                        startWiFiVideo();
                                    else startVideoRecord();
                                }
                            }
                        } else if (isRecord == 1) {
                            isImage = 0;
                            Toast.makeText(MainActivity_dr.this, LanguageUtil.getStringByLocale(MainActivity_dr.this, R.string.recording, laguageStr, MainActivity_dr.this.laguageStr), Toast.LENGTH_LONG).show();

                        }

                        break;
                    case R.id.iv_album://打开相册

                        if (targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                                // The album cannot open while recording. With UPDATE_VIDEO_NUM
                                // neither branch runs.
                                if (mCaptureState == CAPTURE_RUNNING) {
                                    Toast.makeText(MainActivity_dr.this, LanguageUtil.getStringByLocale(MainActivity_dr.this, R.string.recording, laguageStr, MainActivity_dr.this.laguageStr), Toast.LENGTH_LONG).show();
                                } else if (mCaptureState == CAPTURE_STOP) {
                                    startActivity(new Intent(MainActivity_dr.this, Album_Activity.class)
                                            .putExtra("ftpName", ftpName)
                                            .putExtra("ftpPsw", ftpPsw));
                                }
                            } else {
                                ActivityCompat.requestPermissions(MainActivity_dr.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO}, 101);
                            }
                        } else {
                            if (!(PermissionCheck.hasReadExternalStorage(MainActivity_dr.this) && PermissionCheck.hasWriteExternalStorage(MainActivity_dr.this))) {
                                checkPermissionWriteExternalStorage();
                            } else if (mCaptureState == CAPTURE_RUNNING) {
                                Toast.makeText(MainActivity_dr.this, LanguageUtil.getStringByLocale(MainActivity_dr.this, R.string.recording, laguageStr, MainActivity_dr.this.laguageStr), Toast.LENGTH_LONG).show();
                            } else if (mCaptureState == CAPTURE_STOP) {
                                startActivity(new Intent(MainActivity_dr.this, Album_Activity.class).putExtra("ftpName", ftpName).putExtra("ftpPsw", ftpPsw));
                            }
                        }

                        break;

                    case R.id.shut_button:
                        // The button is hidden while the Lottie shutter animation plays in its
                        // place.
                        shutButton.setVisibility(View.GONE);
                        animationShutter.setVisibility(View.VISIBLE);
                        animationShutter.playAnimation();
                        if (isWiFi == 1) setSimpleFun("/setSimpleFun/shutterAction");
                        else {
                            if (mUVCCamera != null) {
                                mUVCCamera.setZoom(0x8000);//快门
                            } else
                                Toast.makeText(MainActivity_dr.this, R.string.failedToRefresh, Toast.LENGTH_LONG).show();
                        }

                        break;
                    case R.id.shut_button2:
                        if (isWiFi == 1) setSimpleFun("/setSimpleFun/shutterAction");
                        else {
                            if (mUVCCamera != null) {
                                mUVCCamera.setZoom(0x8000);//快门
                            } else
                                Toast.makeText(MainActivity_dr.this, R.string.failedToRefresh, Toast.LENGTH_LONG).show();
                        }

                        break;
                    case R.id.iv_cold_warm:
                        // softSharp uses 0/1 over WiFi but 1/2 over USB, and the frame block also
                        // writes it. Any USB value other than 1, including the initial 0, leads to
                        // the soft command 0x8901.
                        if (isWiFi == 1) {
                            if (softSharp == 0) {
                                softSharp = 1;
                                setSimpleFun("/setSimpleFun/SoftSharp/1");
                                //锐化
                                ivColdWarm.setImageResource(R.mipmap.dr_sharp);
                            } else {
                                softSharp = 0;
                                setSimpleFun("/setSimpleFun/SoftSharp/0");
                                //柔和
                                ivColdWarm.setImageResource(R.mipmap.dr_soft);
                            }
                        } else if (mUVCCamera != null) {
                            if (softSharp == 1) {
                                softSharp = 2;
                                mUVCCamera.setZoom(0x8902);
                                //锐化
                                ivColdWarm.setImageResource(R.mipmap.dr_sharp);
                            } else {
                                softSharp = 1;
                                mUVCCamera.setZoom(0x8901);
                                //柔和
                                ivColdWarm.setImageResource(R.mipmap.dr_soft);
                            }
                        } else Toast.makeText(MainActivity_dr.this, R.string.failedToRefresh, Toast.LENGTH_LONG).show();
                        break;
                    case R.id.heibai:
                        if (isWiFi == 1) {
                            // Over WiFi, switching to state 1 also turns the LED off (TurnLed/0)
                            // and resets both LED icons. The USB branch leaves the light alone.
                            if (viewLightState == 0) {
                                viewLightState = 1;
                                setSimpleFun("/setSimpleFun/ViewLight/1");
                                heibaiBt.setImageResource(R.mipmap.dr_caise);
                                heibai2Bt.setImageResource(R.mipmap.dr_caise);
                                ledState = 0;
                                setSimpleFun("/setSimpleFun/TurnLed/0");
                                buguangdeng2Bt.setImageResource(R.mipmap.dr_buguang);
                                buguangdengBt.setImageResource(R.mipmap.dr_buguang);
                            } else {
                                viewLightState = 0;
                                setSimpleFun("/setSimpleFun/ViewLight/0");
                                heibaiBt.setImageResource(R.mipmap.dr_heibai);
                                heibai2Bt.setImageResource(R.mipmap.dr_heibai);
                            }
                        } else if (mUVCCamera != null) {
                            if (viewLightState == 0) {
                                viewLightState = 1;
                                mUVCCamera.setZoom(0x8501);
                                heibaiBt.setImageResource(R.mipmap.dr_caise);
                                heibai2Bt.setImageResource(R.mipmap.dr_caise);
                            } else {
                                viewLightState = 0;
                                mUVCCamera.setZoom(0x8500);
                                heibaiBt.setImageResource(R.mipmap.dr_heibai);
                                heibai2Bt.setImageResource(R.mipmap.dr_heibai);
                            }

                        } else Toast.makeText(MainActivity_dr.this, R.string.failedToRefresh, Toast.LENGTH_LONG).show();
                        break;
                    case R.id.heibai2:
                        // Same logic as heibai. Both buttons update both icons so they stay in
                        // step.
                        if (isWiFi == 1) {
                            if (viewLightState == 0) {
                                viewLightState = 1;
                                setSimpleFun("/setSimpleFun/ViewLight/1");
                                heibaiBt.setImageResource(R.mipmap.dr_caise);
                                heibai2Bt.setImageResource(R.mipmap.dr_caise);
                                ledState = 0;
                                setSimpleFun("/setSimpleFun/TurnLed/0");
                                buguangdeng2Bt.setImageResource(R.mipmap.dr_buguang);
                                buguangdengBt.setImageResource(R.mipmap.dr_buguang);
                            } else {
                                viewLightState = 0;
                                setSimpleFun("/setSimpleFun/ViewLight/0");
                                heibaiBt.setImageResource(R.mipmap.dr_heibai);
                                heibai2Bt.setImageResource(R.mipmap.dr_heibai);
                            }
                        } else if (mUVCCamera != null) {
                            if (viewLightState == 0) {
                                viewLightState = 1;
                                mUVCCamera.setZoom(0x8501);
                                heibaiBt.setImageResource(R.mipmap.dr_caise);
                                heibai2Bt.setImageResource(R.mipmap.dr_caise);
                            } else {
                                viewLightState = 0;
                                mUVCCamera.setZoom(0x8500);
                                heibaiBt.setImageResource(R.mipmap.dr_heibai);
                                heibai2Bt.setImageResource(R.mipmap.dr_heibai);
                            }

                        } else Toast.makeText(MainActivity_dr.this, R.string.failedToRefresh, Toast.LENGTH_LONG).show();
                        break;
                    case R.id.buguangdeng:
                        if (isWiFi == 1) {
                            // The light can be turned on only while viewLightState is 0; otherwise
                            // a light_permission toast is shown. WiFi tracks the light in ledState
                            // and USB in mBuGuang.
                            if (ledState == 0) {
                                if (viewLightState == 0) {
                                    ledState = 1;
                                    setSimpleFun("/setSimpleFun/TurnLed/1");

                                    buguangdeng2Bt.setImageResource(R.mipmap.dr_buguang_on);

                                    buguangdengBt.setImageResource(R.mipmap.dr_buguang_on);
                                } else Toast.makeText(MainActivity_dr.this, LanguageUtil.getStringByLocale(MainActivity_dr.this, R.string.light_permission, laguageStr, MainActivity_dr.this.laguageStr), Toast.LENGTH_LONG).show();
                            } else {
                                ledState = 0;
                                setSimpleFun("/setSimpleFun/TurnLed/0");

                                buguangdeng2Bt.setImageResource(R.mipmap.dr_buguang);

                                buguangdengBt.setImageResource(R.mipmap.dr_buguang);
                            }
                        } else if (mUVCCamera != null) {
                            if (mBuGuang == 0) {
                                if (viewLightState == 0) {
                                    mBuGuang = 1;
                                    mUVCCamera.setZoom(0x8301);//打开补光灯

                                    buguangdeng2Bt.setImageResource(R.mipmap.dr_buguang_on);

                                    buguangdengBt.setImageResource(R.mipmap.dr_buguang_on);
                                } else Toast.makeText(MainActivity_dr.this, LanguageUtil.getStringByLocale(MainActivity_dr.this, R.string.light_permission, laguageStr, MainActivity_dr.this.laguageStr), Toast.LENGTH_LONG).show();
                            } else {
                                mBuGuang = 0;
                                mUVCCamera.setZoom(0x8300);//关闭补光灯

                                buguangdeng2Bt.setImageResource(R.mipmap.dr_buguang);

                                buguangdengBt.setImageResource(R.mipmap.dr_buguang);
                            }
                        } else Toast.makeText(MainActivity_dr.this, R.string.failedToRefresh, Toast.LENGTH_LONG).show();
                        break;
                    case R.id.buguangdeng2:
                        // Mirrors buguangdeng so both buttons show the same state.
                        if (isWiFi == 1) {
                            if (ledState == 0) {
                                if (viewLightState == 0) {
                                    ledState = 1;
                                    setSimpleFun("/setSimpleFun/TurnLed/1");

                                    buguangdeng2Bt.setImageResource(R.mipmap.dr_buguang_on);

                                    buguangdengBt.setImageResource(R.mipmap.dr_buguang_on);
                                } else Toast.makeText(MainActivity_dr.this, LanguageUtil.getStringByLocale(MainActivity_dr.this, R.string.light_permission, laguageStr, MainActivity_dr.this.laguageStr), Toast.LENGTH_LONG).show();
                            } else {
                                ledState = 0;
                                setSimpleFun("/setSimpleFun/TurnLed/0");

                                buguangdeng2Bt.setImageResource(R.mipmap.dr_buguang);

                                buguangdengBt.setImageResource(R.mipmap.dr_buguang);
                            }
                        } else if (mUVCCamera != null) {
                            if (mBuGuang == 0) {
                                if (viewLightState == 0) {
                                    mBuGuang = 1;
                                    mUVCCamera.setZoom(0x8301);//打开补光灯
                                    buguangdeng2Bt.setImageResource(R.mipmap.dr_buguang_on);

                                    buguangdengBt.setImageResource(R.mipmap.dr_buguang_on);
                                } else Toast.makeText(MainActivity_dr.this, LanguageUtil.getStringByLocale(MainActivity_dr.this, R.string.light_permission, laguageStr, MainActivity_dr.this.laguageStr), Toast.LENGTH_LONG).show();
                            } else {
                                mBuGuang = 0;
                                mUVCCamera.setZoom(0x8300);//关闭补光灯
                                buguangdeng2Bt.setImageResource(R.mipmap.dr_buguang);

                                buguangdengBt.setImageResource(R.mipmap.dr_buguang);
                            }
                        } else Toast.makeText(MainActivity_dr.this, R.string.failedToRefresh, Toast.LENGTH_LONG).show();
                        break;
                    case R.id.multiMode:
                        // WiFi toggles multiMode between 0 and 1. USB toggles mMode and sends
                        // 0x8600 when it becomes 1 and 0x8601 when it becomes 0.
                        if (isWiFi == 1) {
                            if (multiMode == 0) {
                                multiMode = 1;
                                setSimpleFun("/setSimpleFun/MultiMode/1");
                                multiModeBt.setImageResource(R.mipmap.dr_miaobian);
                            } else {
                                multiMode = 0;
                                setSimpleFun("/setSimpleFun/MultiMode/0");
                                multiModeBt.setImageResource(R.mipmap.dr_ronghe);
                            }
                        } else if (mUVCCamera != null) {
                            if (mMode == 0) {
                                mMode = 1;
                                mUVCCamera.setZoom(0x8600);
                                multiModeBt.setImageResource(R.mipmap.dr_miaobian);
                            } else {
                                mMode = 0;
                                mUVCCamera.setZoom(0x8601);
                                multiModeBt.setImageResource(R.mipmap.dr_ronghe);
                            }
                        } else Toast.makeText(MainActivity_dr.this, R.string.failedToRefresh, Toast.LENGTH_LONG).show();
                        break;

                    case R.id.styleSelection:
                        startActivity(new Intent(MainActivity_dr.this, Stroke_Style_Selection_KT.class));

                        break;
                    case R.id.send_command://发送命令控制参数
                        if (mUVCCamera != null) {
                            // The text is parsed as hexadecimal, so "8000" sends 0x8000 = 32768.
                            // Empty or non-hex text throws NumberFormatException.
                            mUVCCamera.setZoom(Integer.parseInt(et_Command.getText().toString(), 16));
                        } else Toast.makeText(MainActivity_dr.this, R.string.failedToRefresh, Toast.LENGTH_LONG).show();
                        break;
                    case R.id.dwfenhua://打开关闭控制器
                        if (showDWFenHua == 0) {
                            sharedPreferences = getSharedPreferences("Nightv", MODE_PRIVATE);
                            // Style 0, 1 or 2 picks the reticle image. Any other value keeps the
                            // current image.
                            int sss = sharedPreferences.getInt("StrokeStyleSelection", 0);
                            if (sss == 0)
                                iv_fh.setImageResource(R.mipmap.tb12);
                            else if (sss == 1)
                                iv_fh.setImageResource(R.mipmap.tb15);
                            else if (sss == 2)
                                iv_fh.setImageResource(R.mipmap.tb1);

                            kzq.setVisibility(View.VISIBLE);
                            xwildControl.setVisibility(View.VISIBLE);
                            iv_fh.setVisibility(View.VISIBLE);
                            dwfenhua.setImageDrawable(getResources().getDrawable(R.mipmap.fenhuay));
                            showDWFenHua = 1;

                            // IsControlState 0 makes iv_fh draggable through mOnTouchListener, and
                            // 1 removes that listener. Any other value changes neither and is
                            // written back unchanged.
                            isControlState = sharedPreferences.getInt("IsControlState", 1);

                            if (isControlState == 0) {
                                isControlState = 0;
                                xwildControl.setCoreMenuDrawable(getResources().getDrawable(R.drawable.j_def));
                                iv_fh.setOnTouchListener(mOnTouchListener);
                            } else if (isControlState == 1) {
                                isControlState = 1;
                                xwildControl.setCoreMenuDrawable(getResources().getDrawable(R.drawable.def));
                                iv_fh.setOnTouchListener(null);
                            }
                            sharedPreferences.edit().putInt("IsControlState", isControlState).commit();

                        } else if (showDWFenHua == 1) {
                            Log.e("Wx775533115599", "showDWFenHua1111111111111111");
                            kzq.setVisibility(View.GONE);
                            xwildControl.setVisibility(View.GONE);
                            iv_fh.setVisibility(View.GONE);
                            dwfenhua.setImageDrawable(getResources().getDrawable(R.mipmap.fenhua));
                            showDWFenHua = 0;
                        }
                        break;
                    case R.id.fhys1:
                        iv_fh.setImageDrawable(getResources().getDrawable(R.mipmap.tb12));
                        break;
                    case R.id.fhys2:
                        iv_fh.setImageDrawable(getResources().getDrawable(R.mipmap.tb15));
                        break;
                    case R.id.fhys3:
                        iv_fh.setImageDrawable(getResources().getDrawable(R.mipmap.tb1));
                        break;

                    case R.id.changePass:
                        setSimpleFun("/getOtherFun/WiFiPassword");
                        break;
                    case R.id.iv_pip:
                        // The PIP panel opens only when model is 0, and onAttach sets model to 2.
                        if (model == 0) {
                            //隐藏彩色模式
                            if (showSBTab == 1) {
                                menuPaletteLayoutType.setVisibility(View.GONE);
                                showSBTab = 0;
                                colorButton.setImageResource(R.mipmap.sebann);
                            }
                            if (showCJTab == 1) {
                                cjmsLayoutType.setVisibility(View.GONE);
                                showCJTab = 0;
                            }
                            if (showSetTab == 1) {//隐藏设置
                                TranslateAnimation mHiddenAction = new TranslateAnimation(0, 300, 0, 0);
                                showSetTab = 0;
                                mHiddenAction.setDuration(350);
                                mHiddenAction.setInterpolator(MainActivity_dr.this, android.R.anim.decelerate_interpolator);
                                seting.setAnimation(mHiddenAction);
                                seting.setVisibility(View.GONE);
                                goSet.setImageDrawable(getResources().getDrawable(R.mipmap.shezhin));
                            }
                            if (showPIPTab == 0) {
                                showPIPTab = 1;
                                Animation mHiddenAction = new TranslateAnimation(200, 0, 0, 0);
                                mHiddenAction.setDuration(200);
                                mHiddenAction.setInterpolator(MainActivity_dr.this, android.R.anim.decelerate_interpolator);
                                HDLayoutType.setAnimation(mHiddenAction);
                                HDLayoutType.setVisibility(View.VISIBLE);
                                ivPip.setImageResource(R.mipmap.hdy);
                            } else {
                                TranslateAnimation mHiddenAction = new TranslateAnimation(0, 300, 0, 0);
                                showPIPTab = 0;
                                mHiddenAction.setDuration(250);
                                mHiddenAction.setInterpolator(MainActivity_dr.this, android.R.anim.decelerate_interpolator);
                                HDLayoutType.setAnimation(mHiddenAction);
                                HDLayoutType.setVisibility(View.GONE);
                                ivPip.setImageResource(R.mipmap.hdn);
                            }
                        }

                        break;
                    case R.id.hd1:
                        // The three resolution buttons differ only in resolutionRatio (2, 1, 0)
                        // and their icons; hd1 also shows the loading dialog. isConnct returns to
                        // 1 in onConnect.
                        if (!Check.isFastClick(800)) {
                            break;
                        }
                        mDialog = DialogUtils.createLoadingDialog(MainActivity_dr.this, getResources().getString(R.string.loading));
                        isConnct = 0;
                        hd1.setImageResource(R.mipmap.pty);
                        hd2.setImageResource(R.mipmap.gqn);
                        hd3.setImageResource(R.mipmap.cqn);
                        resolutionRatio = 2;
                        // Unchecking the temperature switch runs its listener, which stops
                        // temperature, and tab 1 lets onConnect switch it back on. Object
                        // recognition is switched off without such a flag.
                        if (isTemp) {
                            tab = 1;
                            switchHighTemperature.setChecked(false);
                        }
                        if (isOR) {
                            switchObjectRecognition.setChecked(false);
                        }
                        break;
                    case R.id.hd2:
                        if (!Check.isFastClick(800)) {
                            break;
                        }
                        isConnct = 0;
                        hd1.setImageResource(R.mipmap.ptn);
                        hd2.setImageResource(R.mipmap.gqy);
                        hd3.setImageResource(R.mipmap.cqn);
                        resolutionRatio = 1;
                        if (isTemp) {
                            tab = 1;
                            switchHighTemperature.setChecked(false);
                        }
                        if (isOR) {
                            switchObjectRecognition.setChecked(false);
                        }
                        break;
                    case R.id.hd3:
                        if (!Check.isFastClick(800)) {
                            break;
                        }
                        isConnct = 0;
                        hd1.setImageResource(R.mipmap.ptn);
                        hd2.setImageResource(R.mipmap.gqn);
                        hd3.setImageResource(R.mipmap.cqy);
                        resolutionRatio = 0;
                        if (isTemp) {
                            tab = 1;
                            switchHighTemperature.setChecked(false);
                        }
                        if (isOR) {
                            switchObjectRecognition.setChecked(false);
                        }
                        break;

                    default:
                        break;
                }
            }
        };

        mOnColorClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Palette taps need either a USB camera or WiFi mode. Otherwise a toast is shown
                // and nothing changes.
                if (mUVCCamera == null && isWiFi == 0) {
                    Toast.makeText(MainActivity_dr.this, R.string.failedToRefresh, Toast.LENGTH_LONG).show();
                    return;
                }
                switch (view.getId()) {
                    // sbImageModel is the low byte of the USB command: mod3 is 3 (0x8403) and mod4
                    // is 2 (0x8402). WiFi sends the same number as colorMode/<n>.
                    case R.id.mod1://白热
                        sbImageModel = 0;
                        setIrBack();
                        if (isWiFi == 1) setSimpleFun("/setSimpleFun/colorMode/" + sbImageModel);
                        else {
                            mUVCCamera.setZoom(0x8400);
                            modName.setText("白热");
                        }
                        break;
                    case R.id.mod2://黑热
                        sbImageModel = 1;
                        setIrBack();
                        if (isWiFi == 1) setSimpleFun("/setSimpleFun/colorMode/" + sbImageModel);
                        else {
                            mUVCCamera.setZoom(0x8401);
                            modName.setText("黑热");
                        }
                        break;
                    case R.id.mod3://红头
                        sbImageModel = 3;
                        setIrBack();
                        if (isWiFi == 1) setSimpleFun("/setSimpleFun/colorMode/" + sbImageModel);
                        else {
                            mUVCCamera.setZoom(0x8403);
                            modName.setText("红头");
                        }
                        break;
                    case R.id.mod4://铁虹
                        sbImageModel = 2;
                        setIrBack();
                        if (isWiFi == 1) setSimpleFun("/setSimpleFun/colorMode/" + sbImageModel);
                        else {
                            mUVCCamera.setZoom(0x8402);
                            modName.setText("铁虹");
                        }
                        break;
                    case R.id.mod6://看鸟
                        sbImageModel = 4;
                        setIrBack();
                        if (isWiFi == 1) setSimpleFun("/setSimpleFun/colorMode/" + sbImageModel);
                        else {
                            mUVCCamera.setZoom(0x8404);
                            modName.setText("看鸟");
                        }
                        break;
                }
            }
        };

        mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                switch (compoundButton.getId()) {
                    case R.id.switch_automatic_shutter:
                        // Only the preference is saved here.
                        sharedPreferences.edit().putBoolean("automaticShutter", isChecked).apply();
                        break;
                    case R.id.switch_logo:
                        if (isChecked) mCameraHandler.watermarkOnOff(1);
                        else mCameraHandler.watermarkOnOff(0);
                        // Stored as 1 or 0 under Watermark.
                        sharedPreferences.edit().putInt("Watermark", (isChecked ? 1 : 0)).apply();
                        break;
                    case R.id.switch_image_flipping:
                        if (mCameraHandler != null) {
                            // Checked selects TEXCOORD with bJingxiang false; unchecked selects
                            // TEXCOORD1 with true. bJingxiang starts true, which matches the
                            // unchecked state.
                            if (isChecked) {
                                bJingxiang = false;
                                camera_view123.setJingxiang(TEXCOORD, bJingxiang);
                            } else {
                                bJingxiang = true;
                                camera_view123.setJingxiang(TEXCOORD1, bJingxiang);
                            }
                        } else
                            Toast.makeText(MainActivity_dr.this, "mCameraHandler null", Toast.LENGTH_LONG).show();
                        break;
                    case R.id.switch_time:
                        // setTime is called on the class, not on camera_view123. The value is
                        // saved under Time.
                        UVCCameraTextureView.setTime(isChecked);
                        sharedPreferences.edit().putBoolean("Time", isChecked).apply();
                        break;
                    case R.id.switch_shutter:
                        if (mCameraHandler != null) {

                        } else
                            Toast.makeText(MainActivity_dr.this, "mCameraHandler null", Toast.LENGTH_LONG).show();
                        break;
                    case R.id.switch_High_Temperature:
                        if (mCameraHandler != null) {
                            if (isChecked) {
                                camera_view123.setMaxMinTemp(1);
                                tempTureing();
                            } else {
                                camera_view123.setMaxMinTemp(0);
                                stopTemp();
                            }
                        } else
                            Toast.makeText(MainActivity_dr.this, "mCameraHandler null", Toast.LENGTH_LONG).show();
                        break;
                    case R.id.switch_rotate180:
                        if (mCameraHandler != null) {
                            if (isChecked) {
                                // Sets both the rotate flag and a 180 degree view rotation.
                                // Unchecking resets both.
                                camera_view123.setRotate180(true);
                                camera_view123.setRotation(180f);
                            } else {
                                camera_view123.setRotate180(false);
                                camera_view123.setRotation(0);
                            }
                        } else
                            Toast.makeText(MainActivity_dr.this, "mCameraHandler null", Toast.LENGTH_LONG).show();
                        break;
                    case R.id.switch_Object_Recognition:
                        if (mCameraHandler != null) {
                            if (isChecked) {
                                camera_view123.setObjectRecognitionTab(1);
                                getORxy();
                            } else {
                                camera_view123.setObjectRecognitionTab(0);
                                closeORxy();
                            }
                        } else
                            Toast.makeText(MainActivity_dr.this, "mCameraHandler null", Toast.LENGTH_LONG).show();
                        break;
                    case R.id.switch_system_camera:
                        // Unlike the buttons, a rejected tap here shows tooFrequent, and the
                        // switch keeps its new position.
                        if (!Check.isFastClick(800)) {
                            Toast.makeText(MainActivity_dr.this, R.string.tooFrequent, Toast.LENGTH_LONG).show();
                            break;
                        }
                        if (isChecked) {
                            if (mUVCCamera != null) {
                                if (PermissionCheck.hasCamera(MainActivity_dr.this)) {
                                    // With the pivot at (0, 0), the texture view is rotated 90
                                    // degrees about its top-left corner.
                                    textureView.setPivotX(0);
                                    textureView.setPivotY(0);
                                    textureView.setRotation(90);
                                    mCameraHandler.openSystemCamera();
                                    textureView.setVisibility(View.VISIBLE);
                                } else {
                                    checkPermissionCamera();
                                }
                            }
                        } else {
                            // Closing needs both mUVCCamera and mCamera2Helper; otherwise the view
                            // stays visible.
                            if (mUVCCamera != null && mCamera2Helper != null) {
                                mCameraHandler.closeSystemCamera();
                                textureView.setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                }
            }
        };

        // Drags the controller by raw screen deltas. On release it snaps back so that x is at
        // least leftWidth / 2, y stays within half its height of 0 and of height, and x is at most
        // half its width past the right edge of camera_view123.
        mKZQOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        kzqx = (int) motionEvent.getRawX();
                        kzqy = (int) motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) (motionEvent.getRawX() - kzqx);
                        int dy = (int) (motionEvent.getRawY() - kzqy);
                        view.setX(view.getX() + dx);
                        view.setY(view.getY() + dy);
                        kzqx = (int) motionEvent.getRawX();
                        kzqy = (int) motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        kzqx = (int) view.getX();
                        kzqy = (int) view.getY();

                        // Only the first matching branch runs, so at most one edge is corrected
                        // per release. With leftWidth 200, a release at x 60 moves the view to x
                        // 100.
                        if (kzqx < leftWidth / 2) {
                            view.setX(leftWidth / 2);
                            view.setY(kzqy);
                            kzqx = leftWidth / 2;
                        } else if (kzqy < -kzq.getHeight() / 2) {
                            view.setX(kzqx);
                            view.setY(-kzq.getHeight() / 2);
                            kzqy = -kzq.getHeight() / 2;
                        } else if (kzqy > height - kzq.getHeight() / 2) {
                            view.setX(kzqx);
                            view.setY(height - kzq.getHeight() / 2);
                            kzqy = height - kzq.getHeight() / 2;
                        } else if (kzqx > leftWidth + camera_view123.getWidth() - kzq.getWidth() / 2) {
                            view.setX(leftWidth + camera_view123.getWidth() - kzq.getWidth() / 2);
                            view.setY(kzqy);
                            kzqx = leftWidth + camera_view123.getWidth() - kzq.getWidth() / 2;
                        } else if (kzqy < -kzq.getHeight() / 2 && kzqx < leftWidth / 2) {
                            view.setX(leftWidth / 2);
                            view.setY(-kzq.getHeight() / 2);
                            kzqy = leftWidth / 2;
                            kzqx = -kzq.getHeight() / 2;
                        } else if (kzqy < -kzq.getHeight() / 2 && kzqx > leftWidth + camera_view123.getWidth() - kzq.getWidth() / 2) {
                            view.setX(leftWidth + camera_view123.getWidth() - kzq.getWidth() / 2);
                            view.setY(-kzq.getHeight() / 2);
                            kzqx = leftWidth + camera_view123.getWidth() - kzq.getWidth() / 2;
                            kzqy = -kzq.getHeight() / 2;
                        } else if (kzqy > height - kzq.getHeight() / 2 && kzqx > leftWidth + camera_view123.getWidth() - kzq.getWidth() / 2) {
                            view.setX(leftWidth + camera_view123.getWidth() - kzq.getWidth() / 2);
                            view.setY(height - kzq.getHeight() / 2);
                            kzqx = leftWidth + camera_view123.getWidth() - kzq.getWidth() / 2;
                            kzqy = height - kzq.getHeight() / 2;
                        } else if (kzqy < -kzq.getHeight() / 2 && kzqy < -kzq.getHeight() / 2) {
                            view.setX(leftWidth / 2);
                            view.setY(height - kzq.getHeight() / 2);
                            kzqx = leftWidth / 2;
                            kzqy = height - kzq.getHeight() / 2;
                        }
                        break;
                    default:
                        break;
                }
                // Returning true consumes the whole gesture, so this view never receives a click.
                return true;
            }
        };

        // Same drag-and-snap rules as the controller, applied to iv_fh using its own size.
        mOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        fhx = (int) motionEvent.getRawX();
                        fhy = (int) motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) (motionEvent.getRawX() - fhx);
                        int dy = (int) (motionEvent.getRawY() - fhy);
                        view.setX(view.getX() + dx);
                        view.setY(view.getY() + dy);
                        fhx = (int) motionEvent.getRawX();
                        fhy = (int) motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        fhx = (int) view.getX();
                        fhy = (int) view.getY();

                        if (fhx < leftWidth / 2) {
                            view.setX(leftWidth / 2);
                            view.setY(fhy);
                            fhx = leftWidth / 2;
                        } else if (fhy < -iv_fh.getHeight() / 2) {
                            view.setX(fhx);
                            view.setY(-iv_fh.getHeight() / 2);
                            fhy = -iv_fh.getHeight() / 2;
                        } else if (fhy > height - iv_fh.getHeight() / 2) {
                            view.setX(fhx);
                            view.setY(height - iv_fh.getHeight() / 2);
                            fhy = height - iv_fh.getHeight() / 2;
                        } else if (fhx > leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2) {
                            view.setX(leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2);
                            view.setY(fhy);
                            fhx = leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2;
                        } else if (fhy < -iv_fh.getHeight() / 2 && fhx < leftWidth / 2) {
                            view.setX(leftWidth / 2);
                            view.setY(-iv_fh.getHeight() / 2);
                            fhy = leftWidth / 2;
                            fhx = -iv_fh.getHeight() / 2;
                        } else if (fhy < -iv_fh.getHeight() / 2 && fhx > leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2) {
                            view.setX(leftWidth + camera_view123.getWidth() - kzq.getWidth() / 2);
                            view.setY(-kzq.getHeight() / 2);
                            fhx = leftWidth + camera_view123.getWidth() - kzq.getWidth() / 2;
                            fhy = -kzq.getHeight() / 2;
                        } else if (fhy > height - iv_fh.getHeight() / 2 && fhx > leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2) {
                            view.setX(leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2);
                            view.setY(height - iv_fh.getHeight() / 2);
                            fhx = leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2;
                            fhy = height - iv_fh.getHeight() / 2;
                        } else if (fhy < -iv_fh.getHeight() / 2 && fhy < -iv_fh.getHeight() / 2) {
                            view.setX(leftWidth / 2);
                            view.setY(height - iv_fh.getHeight() / 2);
                            fhx = leftWidth / 2;
                            fhy = height - iv_fh.getHeight() / 2;
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        };

        modLastX = 0;
        modLastY = 0;
        dx = 0;
        dy = 0;
        sx = 0;
        sy = 0;
        ex = 0;
        ey = 0;
        // Drag for jgmodel with full-size bounds: x never below leftWidth, and the top allowed up
        // to one view height above 0.
        lrmodelListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        modLastX = (int) motionEvent.getRawX();
                        modLastY = (int) motionEvent.getRawY();
                        sx = (int) motionEvent.getRawX();
                        sy = (int) motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        dx = (int) (motionEvent.getRawX() - modLastX);
                        dy = (int) (motionEvent.getRawY() - modLastY);
                        view.setX(view.getX() + dx);
                        view.setY(view.getY() + dy);
                        modLastX = (int) motionEvent.getRawX();
                        modLastY = (int) motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        modLastX = (int) view.getX();
                        modLastY = (int) view.getY();
                        // ex and ey measure the press-to-release movement that the return value
                        // uses to tell a drag from a tap.
                        ex = (int) (motionEvent.getX() - sx);
                        ey = (int) (motionEvent.getY() - sy);

                        if (modLastX < leftWidth) {
                            view.setX(leftWidth);
                            view.setY(modLastY);
                            modLastX = leftWidth;
                        } else if (modLastY < -jgmodel.getHeight()) {

                            view.setX(modLastX);
                            view.setY(-jgmodel.getHeight());

                            modLastY = -jgmodel.getHeight();
                            if (modLastX < leftWidth) {
                                modLastX = leftWidth;
                            } else if (modLastY > (leftWidth + camera_view123.getWidth() - jgmodel.getWidth()))
                                modLastX = leftWidth + camera_view123.getWidth() - jgmodel.getWidth();
                        } else if (modLastY > height - jgmodel.getHeight()) {

                            view.setX(modLastX);
                            view.setY(height - jgmodel.getHeight());

                            modLastY = height - jgmodel.getHeight();
                            Log.e(TAG, "leftWidth:" + leftWidth + ":" + camera_view123.getWidth() + ":" + jgmodel.getWidth());
                            if (modLastX < leftWidth) {
                                modLastX = leftWidth;
                            } else if (modLastX > (leftWidth + camera_view123.getWidth() - jgmodel.getWidth()))
                                modLastX = leftWidth + camera_view123.getWidth() - jgmodel.getWidth();
                        } else if (modLastX > (leftWidth + camera_view123.getWidth() - jgmodel.getWidth())) {
                            view.setX(leftWidth + camera_view123.getWidth() - jgmodel.getWidth());
                            view.setY(modLastY);
                            modLastX = leftWidth + camera_view123.getWidth() - jgmodel.getWidth();
                            if (modLastY > height - jgmodel.getHeight())
                                modLastY = height - jgmodel.getHeight();
                        } else if (modLastY < 0 && modLastX < leftWidth) {
                            view.setX(leftWidth);
                            view.setY(0);
                            modLastY = leftWidth;
                            modLastX = 0;
                        } else if (modLastY < 0 && modLastX > leftWidth + camera_view123.getWidth() - jgmodel.getWidth()) {
                            view.setX(leftWidth + camera_view123.getWidth() - kzq.getWidth());
                            view.setY(0);
                            modLastX = leftWidth + camera_view123.getWidth() - kzq.getWidth();
                            modLastY = 0;
                        } else if (modLastY > height - jgmodel.getHeight() && modLastX > leftWidth + camera_view123.getWidth() - jgmodel.getWidth()) {
                            view.setX(leftWidth + camera_view123.getWidth() - jgmodel.getWidth());
                            view.setY(height - jgmodel.getHeight());
                            modLastX = leftWidth + camera_view123.getWidth() - jgmodel.getWidth();
                            modLastY = height - jgmodel.getHeight();
                        } else if (modLastY < 0 && modLastY < -jgmodel.getHeight()) {
                            view.setX(leftWidth);
                            view.setY(height - jgmodel.getHeight());
                            modLastX = leftWidth;
                            modLastY = height - jgmodel.getHeight();
                        }
                        break;
                    default:
                        break;
                }
                // A movement of more than 4 px on either axis is consumed as a drag. Smaller
                // movements return false so the tap can still reach the click listener.
                if (Math.abs(ex) < 0 || Math.abs(ex) > 4 || Math.abs(ey) < 0 || Math.abs(ey) > 4)
                    return true;
                return false;
            }
        };

        // Created in the constructor, so it is bound to the looper of the thread that constructs
        // the activity.
        Timehandle = new Handler();
        currentSecond = 0L;
        isWait = isImageModelOpen;
        // Recording clock. currentSecond counts milliseconds, adding 1000 per tick, and only after
        // the first tick has set isWait.
        timeRunable = new Runnable() {
            @Override
            public void run() {
                if (isWait) {
                    currentSecond += 1000; // 累加
                }

                // Every five minutes of recording, the recording is restarted.
                if (currentSecond != 0 && currentSecond % (1000 * 60 * 5) == 0 && mCaptureState == CAPTURE_RUNNING) {
                    // Because currentSecond grows in steps of 1000, the 1000 * 60 * 5 = 300000 ms
                    // check hits each five-minute mark exactly once.
                    mCameraHandler.stopRecording();
                    try {
                        // The 200 ms pause runs on the Handler's thread, between stopping and
                        // restarting the recording.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mCameraHandler.startRecording();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvTimer.setText(TimeUtil.getFormatHMS(currentSecond));
                        isWait = true;
                    }
                });
                // The runnable reposts itself only while recording. Once recording stops, the
                // counter and isWait reset, so the next recording starts from 0.
                if (mCaptureState == CAPTURE_RUNNING)
                    Timehandle.postDelayed(this, 1000);
                else {
                    currentSecond = 0;
                    isWait = false;
                }
            }

        };

        ahIORCallback = new IORCallback() {
            @Override
            public void onReceiveTemperature(int[] orxy) {
                // Object-recognition coordinates go straight to the preview view.
                camera_view123.setORFromCallback(orxy);
            }
        };
        replacedUrl = "";
        inputStreams = new ArrayList<>();
        fileNames = new ArrayList<>();
    }

}
