/*
 * Runs the main screen of a USB thermal camera: a USBMonitor listener filters attached devices,
 * asks for permission and, on connect, opens a UVCCamera, hands it to a UVCCameraHandler and
 * starts a preview into camera_view123 with temperature callbacks. Taps on buttons, switches, the
 * round direction pad and drag gestures become setZoom, changePalette or setValue calls on the
 * camera or handler. Many choices are saved to the "XWild" SharedPreferences so initData can
 * restore them on the next launch. An accelerometer listener rotates panels, a recording timer
 * restarts recordings every five minutes, and a firmware path queries a server, downloads an image
 * and drives a four-stage device update. State is shared through int and Boolean flags that UI
 * callbacks, Timer threads and the recording thread all read and write.
 */
package com.zalraNia.nightVison.cp09;

import android.Manifest;
import android.animation.Animator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.usb.UsbDevice;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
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
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.encoder.CameraCallback;
import com.zalraNia.nightVison.encoder.MediaMuxerWrapper;
import com.zalraNia.nightVison.encoder.OnMenuClickListener;
import com.zalraNia.nightVison.tools.Camera2Helper;
import com.zalraNia.nightVison.tools.DialogUtils;
import com.zalraNia.nightVison.tools.DisplayUtil;
import com.zalraNia.nightVison.tools.RoundMenuView;
import com.zalraNia.nightVison.tools.WeiboDialogUtils;
import com.zalraNia.nightVison.tools.tempPackage.TemperatureView;
import com.zalraNia.nightVison.tools.tempPackage.TouchPoint;
import com.zalraNia.nightVison.utils.AbstractUVCCameraHandler;
import com.zalraNia.nightVison.utils.PixAndDpUtil;
import com.zalraNia.nightVison.utils.TimeUtil;
import com.zalraNia.nightVison.utils.UVCCameraHandler;
import com.zalraNia.nightVison.utils.UVCCameraTextureView;
import com.zalraNia.nightVison.xwild.About_KT;
import com.zalraNia.nightVison.xwild.Album_KT;
import com.zalraNia.nightVison.xwild.AutoFitTextureView;
import com.zalraNia.nightVison.xwild.BaseActivity;
import com.zalraNia.nightVison.xwild.LanguageSet_KT;
import com.zalraNia.nightVison.xwild.Stroke_Style_Selection_KT;
import com.serenegiant.usbdr.IORCallback;
import com.serenegiant.usbdr.ITemperatureCallback;
import com.serenegiant.usbdr.USBMonitor;
import com.serenegiant.usbdr.UVCCamera;
import com.serenegiant.utils.PermissionCheck;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Acts as its own callback target in three roles: initConnect registers it with the camera handler
 * for getPZRes and onState, and initListener registers it with the round menu for OnMenuClick.
 * onCreate must finish its init chain before any of these can fire, because the handlers touch
 * views and preferences that the chain sets up.
 */
public class MainActivity_cp09 extends BaseActivity implements AbstractUVCCameraHandler.pzRes, OnMenuClickListener, AbstractUVCCameraHandler.CameraImgCallBack {

    /**
     * Only the camera permission is requested through this array; storage and audio checks go
     * through separate helpers called elsewhere in the class.
     */
    private static final String[] NEEDED_PERMISSIONS = new String[]{Manifest.permission.CAMERA};

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * any other code falls through to the default branch.
     */
    private final static int ACTION_REQUEST_PERMISSIONS = 0x01;
    /**
     * Texture coordinates handed to camera_view123.setJingxiang. TEXCOORD1 is TEXCOORD with every
     * v replaced by 1 − v, for example (1,0) becomes (1,1), so switching between the two flips the
     * image vertically.
     */
    private static final float[] TEXCOORD = {
            1.0f, 0.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f,
    };
    private static final float[] TEXCOORD1 = {
            1.0f, 1.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 0.0f,
    };
    /**
     * Gates an extra setValue(0x0200, 0x8000) at the last step of both measuring-range switch
     * sequences; nothing shown here sets it to true.
     */
    private boolean isNewProduct = false;
    private String TAG = "MainActivity";
    private Configuration configuration;
    private DisplayMetrics metrics;
    private int language;
    /**
     * Reassigned twice during onCreate: confirmLanguage points it at the "Nightv" file, then
     * initData repoints it at "XWild". Every read and write after initData, including the language
     * key, therefore goes to "XWild".
     */
    private SharedPreferences sharedPreferences;
    private String locale_language;
    int left, top, right, bottom;
    private UVCCameraTextureView camera_view123;
    /**
     * 384×292 sets the preview view's aspect ratio and the handler's size. The camera itself is
     * configured with mWidth×mHeight in handleStartPreview.
     */
    private int PREVIEW_WIDTH = 384;
    private int PREVIEW_HEIGHT = 292;
    private int PREVIEW_MODE = 0;
    private int currentApiVersion = 0;
    UVCCameraHandler mCameraHandler;
    private Handler handler = new Handler();
    private UsbDevice mUsbDevice = null;
    /**
     * 0 lets onConnect open the camera; onConnect sets it to 1 so repeated connects are ignored.
     * onDettach and onRestart set it back to 0 when the handler is no longer open.
     */
    private int isOpened = 0;
    private Boolean time = true;
    public Boolean autoshutter = true;
    private int isShowLaser = 0;
    private int isControlState = 1;
    /**
     * 0 or 1. In scene modes 0 and 1 it picks the alternate palette index (5, 6 or 7 instead of 0,
     * 1 or 2). The cold/warm button toggles it and saves it as "LNModel".
     */
    private int coldAndWarmModal = 0;
    /**
     * Scene mode 0, 1 or 2, set by the cjmod1..cjmod3 buttons. Together with sbImageModel (palette
     * 0..3) it decides which setZoom command and palette index are sent.
     */
    private int imageModel = 0;
    private int sbImageModel = 0;   //pseudo color模式
    private Bitmap mWatermarkLogo = null;
    private Bitmap mCursorBlue = null;
    private Bitmap mCursorRed = null;
    private Bitmap centerTempTab = null;
    private Switch switchObjectRecognition, switchPictureInPictureRatio, switchRotate180, switchImageFlipping,
            switchHighTemperature, switch_measuring_range_information, switch_automatic_shutter, switch_time,
            switchSystemCamera, switchShutter, switchLogo, switchPip;
    private TextView ratio;
    private ImageView scenes1, scenes4, scenes3, baire, heire, hongtou, tiehong;

    int vleft = 0;
    int vtop = 0;
    int csVleft = 0;
    int csVtop = 0;
    /**
     * Set true after startPreview in onConnect and false when onDisconnect closes the handler.
     */
    public Boolean isPreviewing = false;    //预览工作中判定
    private int sharpnessValueId = 1;
    /**
     * Holds CAPTURE_STOP or CAPTURE_RUNNING. startVideo, pauseRecord, the album button and the
     * recording timer all branch on it.
     */
    private int mCaptureState = 0;

    private TextView modName, cjmodName, tvTimer;
    public ImageButton mod1, mod2, mod3, mod4, cjmod1, cjmod2, cjmod3, fhys1, fhys2, fhys3, hd1, hd2, hd3;
    public ImageView iv_fh, iv_left, jgmodel;
    private ImageView maxTemp, minTemp, centerPoint, dwfenhua, shutButton, delete,
            ibPoint, ibLine, ibRectangletemp, sppc, getcaptureButton, goSet, goCJMS,
            ivVideoRecord, colorButton, ivAlbum, ivColdWarm, ivPip, ivUltra, ivleftMenu, ivleftMenuMore;
    private AutoFitTextureView textureView;
    private RelativeLayout kzq, About, detectUpdates, languageSet, styleSelection, rlAlbumList, mZoomButton,
            ibSettings, kdt, report;
    private LinearLayout leftMenu, zRight, menuPaletteLayoutType, cjmsLayoutType,
            HDLayoutType, fhysLayoutType, tvTimerBc, clr;
    private ScrollView seting;
    private RoundMenuView xwildControl;
    private ImageView cw_1, cw_2;
    private EditText et_Command;
    private Button send_Command;
    private ImageView mPipArea;
    private LottieAnimationView animationShutter;
    private TemperatureView mCameraTempView;
    private CopyOnWriteArrayList<TouchPoint> mTouchPoint;
    /**
     * Copy-on-write set, so callOnError can remove a failing callback while it is still iterating
     * without a ConcurrentModificationException.
     */
    private Set<CameraCallback> mCallbacks = new CopyOnWriteArraySet<CameraCallback>();

    private Camera2Helper mCamera2Helper = null;
    /**
     * Last rotation applied by controlRotation: 0, 90, 180 or 270, starting at 0. relayout
     * compares against it to avoid reapplying the same rotation, and the direction pad uses it to
     * map "up" onto screen axes.
     */
    private int oldRotation;
    private SensorManager mSensorManager = null;
    private Sensor mSensorMagnetic = null;
    private Sensor mAccelerometer = null;
    /**
     * Width in pixels of each side band around the centred 4:3 preview, computed in
     * initCalculateLayout. The drag clamps and the direction-pad clamps use it as the preview's
     * left edge.
     */
    private int leftWidth = 0;
    private int dpLeftWidth = 0;
    private Timer timerEveryTime;
    /**
     * 0 or 1, toggled by the jgmodel button. Each toggle sends one of two setZoom commands;
     * onDisconnect resets it to 0.
     */
    private int jgtab = 0;
    /**
     * True while tempTureing has started device temperature streaming. onPause, onDisconnect and
     * the resolution buttons check it to switch streaming off again.
     */
    private Boolean isTemp = false;
    private TextView notLogin;
    private Dialog mDialog;
    /**
     * Read from the application info in initData. Combined with Build.VERSION.SDK_INT ≥ 33, it
     * lets capture and recording skip the older storage-permission path.
     */
    private int targetSdkVersion = 0;
    private USBMonitor mUSBMonitor;
    public UVCCamera mUVCCamera;
    /**
     * True while the object-recognition callback is installed, so onPause, onDisconnect and the
     * resolution buttons know to remove it.
     */
    private Boolean isOR = false;//判断是否识别OBJECT RECOGNITION
    int tab = 0;
    private TextView softwareVersion, softwareHardwareVersion, switch_measuring_range_information_value;
    /**
     * Capture-state values stored in mCaptureState: CAPTURE_STOP (0) means idle and
     * CAPTURE_RUNNING (2) means recording.
     */
    int CAPTURE_STOP = 0;
    int UPDATE_VIDEO_NUM = 1;
    int CAPTURE_RUNNING = 2;
    /**
     * Mirrors whether the camera permission is granted. It is set by initCameraPermissions and
     * onRequestPermissionsResult, and checked before capture and recording on older SDK paths.
     */
    private boolean checkCamera = false;
    /**
     * The click handler uses isRecord and isImage to keep a still capture from starting during a
     * recording and a recording from starting during a capture. onState clears isImage.
     */
    private int isRecord = 0;//0不录制视频，1在录制视频
    private int isImage = 0;//0不拍照，1在拍照

    /**
     * Position of the draggable reticle iv_fh. During a drag these fields temporarily hold raw
     * touch coordinates. After release, or after a direction-pad step, they hold the translation
     * that setLayout applies and saves as "FHX"/"FHY".
     */
    int fhx = 0, fhy = 0;
    /**
     * Last raw touch point while dragging kzq, then its final clamped x/y after release.
     */
    int kzqx = 0, kzqy = 0;
    /**
     * Read from "FHXY". 0 centres the reticle at start-up; 1 restores the saved position.
     * setLayout writes 1 once the reticle has been moved.
     */
    int showFHXY = 0;//0不移动，1移动
    Boolean bJingxiang = true;
    ProgressDialog dialog1 = null;
    private int isWatermark;
    private Boolean isImageModelOpen = false;
    /**
     * Visibility flags for the palette, settings, scene and resolution panels. Each button that
     * opens one of these panels first closes the other three, so at most one is shown at a time.
     */
    private int showSBTab = 0;//0不显示，1显示
    private int showSetTab = 0;//0不显示，1显示
    private int showCJTab = 0;//0不显示，1显示
    private int showPIPTab = 0;//0不显示，1显示
    private int showDWFenHua = 0;
    private byte[] tempPara = null;
    /**
     * Written by the hd1/hd2/hd3 buttons (2, 1, 0). startPreview uses it to set the hd2/hd3 icons.
     */
    private int resolutionRatio;//0超高清，1高清，2普通模式
    private Surface mPreviewSurface = null;
    /**
     * Actual camera preview size passed to setPreviewSize and to the temperature view.
     * startPreview derives the overlay bitmap size from it.
     */
    private int mWidth = 256;//UVC宽
    private int mHeight = 196;//UVC高
    /**
     * Frame-rate argument given to setPreviewSize; onAttach resets it to 51 before each permission
     * request.
     */
    int maxFps = 51;//UVC帧
    long mLastTime = 0;
    long mCurTime = 0;
    /**
     * Copied from isImageModelOpen when the instance is built, so it starts false. isWait later
     * copies it, which makes the first recording-timer tick add no time.
     */
    private Boolean isScale = isImageModelOpen;
    private int showDXK = 0;//0不显示，1显示
    /**
     * Step counter for the five-step measuring-range Timer task. It is reset to 0 before each
     * sequence and advanced on the Timer thread.
     */
    private int jsTab = 0;
    /**
     * Current measuring range, either 120 or 400. The "on" branch of the range switch only runs
     * its sequence when the value is not already 400.
     */
    private int TemperatureRange = 120;
    private boolean isTempSetting = false;
    /**
     * Pairs startTemp with the pause in onPause, so the temperature view is started once per
     * resume and paused once per pause.
     */
    private boolean isCameraView = false;//判断相机视图的开启

    private USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
        @Override
        public void onAttach(final UsbDevice device) {
            // Only devices reporting class 239 with subclass 2 go on to the permission request;
            // every other attached USB device is ignored.
            if (!(device.getDeviceClass() == 239 && device.getDeviceSubclass() == 2)){
                return; // 如果不是 UVC 设备，则直接返回
            }
            // Deferred by 100 ms. The delayed block records the device and resets the frame-rate
            // and raw-size fields before asking for USB permission; the result of the request
            // comes back through this same listener.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mUsbDevice = device;
                    maxFps = 51;
                    ysWidth = 256;
                    ysHeight = 196;
                    mUSBMonitor.requestPermission(device);
                }
            }, 100);
        }

        @Override
        public void onConnect(UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock, final boolean createNew) {
            Log.e(TAG, "onConnect:");
            /* 连接 UVC 设备时的回调，连接后便可启动预览。device：连接的设备；ctrlBlock：控制 UVC 的控制块；createNew：是否是新创建的连接 */
            if (isOpened == 0) {
                mDialog = DialogUtils.createLoadingDialog(MainActivity_cp09.this, getResources().getString(R.string.loading));
                // handleOpen must come first: it creates mUVCCamera, and handleStartPreview
                // returns immediately if that field is still null.
                handleOpen(ctrlBlock);
                startPreview();
                isPreviewing = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Sends a fixed setZoom command one second after the preview has started,
                        // once the freshly opened camera is accepting commands.
                        mUVCCamera.setZoom(0x00008004);
                    }
                }, 1000);
                // Reapplies the saved watermark choice. Calling setChecked on switchLogo goes
                // through mOnCheckedChangeListener, which calls watermarkOnOff and saves the value
                // again only if the checked state actually changes.
                if (mCameraHandler != null) {
                    mCameraHandler.watermarkOnOff(isWatermark);
                    switchLogo.setChecked(isWatermark == 1 ? true : false);
                }
                UVCCameraTextureView.setTime(time);
                isOpened = 1;
                // Keeps the loading dialog from onConnect on screen for four seconds, covering the
                // delayed command sent at one second.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                    }
                }, 4000);
            }
        }

        @Override
        public void onDisconnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock) {
            /* 断开 UVC 设备时的回调。device：断开的设备；ctrlBlock：控制 UVC 的控制块 */
            if (mCameraHandler != null) {
                // Closing the handler is queued rather than done inline; the queued block also
                // clears isPreviewing and resets the capture state.
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        mCameraHandler.close();
                        isPreviewing = false;
                        mCaptureState = CAPTURE_STOP;
                    }
                }, 0);
                // Turns off the overlay flags and the device-side streams that were active, so a
                // reconnect starts from a clean state.
                if (isTemp) {
                    camera_view123.setMaxMinTemp(0);
                    stopTemp();
                }
                if (isOR) {
                    camera_view123.setObjectRecognitionTab(0);
                    closeORxy();
                }
                // Leaves the jg mode if it was on: sends the "off" command on the still-assigned
                // mUVCCamera and restores the off icon.
                if (jgtab == 1) {
                    mUVCCamera.setZoom(0x00008085);
                    jgtab = 0;
                    jgmodel.setImageResource(R.mipmap.jgn);
                }
            }
        }

        @Override
        public void onDettach(UsbDevice device) {
            Log.e(TAG, "onDettach:");
            // Posted to the main looper after 100 ms. The block calls onPause to stop recording,
            // sensors and the temperature view, then stops the preview and sets isOpened to 0 so
            // the next onConnect opens the camera again.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onPause();
                    mCameraHandler.stopPreview();
                    isOpened = 0;
                    mCameraTempView.stop();
                }
            }, 100);
        }

        @Override
        public void onCancel(UsbDevice device) {
            Log.e(TAG, "onCancel:");
            // Picks the denial message: an app targeting SDK 33 or later on an Android 10 device
            // gets the notfit10 text; every other case gets the generic no-permission text.
            if (targetSdkVersion >= 33 && "10".equals(Build.VERSION.RELEASE))
                Toast.makeText(MainActivity_cp09.this, getResources().getString(R.string.notfit10), Toast.LENGTH_LONG).show();
            else
                Toast.makeText(MainActivity_cp09.this, getResources().getString(R.string.nopermission), Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so that views inflated afterwards resolve strings with the
        // chosen locale.
        confirmLanguage();
        setContentView(R.layout.cp09_main_activity);
        // Order matters. initView must find the views before initData sets switches from
        // preferences. initIcon must load the bitmaps before a connection calls startPreview.
        // initListener runs last, so the setChecked calls in initData do not trigger the change
        // listeners.
        initView();
        initData();
        initIcon();
        initConnect();
        initSystemCamera();
        initSensor();
        initCalculateLayout();
        initCameraPermissions();
        initListener();
    }

    private void initView() {
        camera_view123 = findViewById(R.id.camera_view123);
        // 384 / 292 ≈ 1.315, the width-to-height ratio the preview view keeps.
        camera_view123.setAspectRatio((float) PREVIEW_WIDTH / PREVIEW_HEIGHT);
        camera_view123.setDpi(new DisplayUtil().getDpi(this));
        camera_view123.setDen(new DisplayUtil().getDen(this));

        mCameraTempView = findViewById(R.id.surface_view);

        et_Command = findViewById(R.id.et_command);
        send_Command = findViewById(R.id.send_command);
        zRight = findViewById(R.id.zRight);
        iv_left = findViewById(R.id.iv_left);
        iv_fh = findViewById(R.id.iv_fh);
        jgmodel = findViewById(R.id.jgmodel);
        mod1 = findViewById(R.id.mod1);
        mod2 = findViewById(R.id.mod2);
        mod3 = findViewById(R.id.mod3);
        mod4 = findViewById(R.id.mod4);
        cjmod1 = findViewById(R.id.cjmod1);
        cjmod2 = findViewById(R.id.cjmod2);
        cjmod3 = findViewById(R.id.cjmod3);
        fhys1 = findViewById(R.id.fhys1);
        fhys2 = findViewById(R.id.fhys2);
        fhys3 = findViewById(R.id.fhys3);
        hd1 = findViewById(R.id.hd1);
        hd2 = findViewById(R.id.hd2);
        hd3 = findViewById(R.id.hd3);
        dwfenhua = findViewById(R.id.dwfenhua);
        textureView = findViewById(R.id.textureView);
        seting = findViewById(R.id.seting);
        switchLogo = findViewById(R.id.switch_logo);
        switchSystemCamera = findViewById(R.id.switch_system_camera);
        switch_automatic_shutter = findViewById(R.id.switch_automatic_shutter);
        switch_time = findViewById(R.id.switch_time);
        switchShutter = findViewById(R.id.switch_shutter);
        switchPip = findViewById(R.id.switch_pip);
        ratio = findViewById(R.id.ratio);
        mPipArea = findViewById(R.id.iv_pip_area);
        rlAlbumList = findViewById(R.id.rl_album_list);


        leftMenu = findViewById(R.id.left_Menu);
        menuPaletteLayoutType = findViewById(R.id.menu_palette_layout_type);
        cjmsLayoutType = findViewById(R.id.cjms_layout_type);
        kzq = findViewById(R.id.kzq);
        HDLayoutType = findViewById(R.id.HD_layout_type);
        fhysLayoutType = findViewById(R.id.fhys_layout_type);
        tvTimerBc = findViewById(R.id.tv_timer_bc);
        xwildControl = findViewById(R.id.xwildControl);
        cw_1 = findViewById(R.id.cw_1);
        cw_2 = findViewById(R.id.cw_2);

        shutButton = findViewById(R.id.shut_button);
        getcaptureButton = findViewById(R.id.getcapture_button);
        ivVideoRecord = findViewById(R.id.iv_video_record);
        colorButton = findViewById(R.id.color_button);
        ivAlbum = findViewById(R.id.iv_album);
        ivPip = findViewById(R.id.iv_pip);
        ivColdWarm = findViewById(R.id.iv_cold_warm);
        goSet = findViewById(R.id.goSet);

        fhys1 = findViewById(R.id.fhys1);
        fhys2 = findViewById(R.id.fhys2);
        fhys3 = findViewById(R.id.fhys3);
        goCJMS = findViewById(R.id.goCJMS);


        animationShutter = findViewById(R.id.animation_shutter);

        switchObjectRecognition = findViewById(R.id.switch_Object_Recognition);
        switchPictureInPictureRatio = findViewById(R.id.switch_picture_in_picture_ratio);
        switchRotate180 = findViewById(R.id.switch_rotate180);
        switchImageFlipping = findViewById(R.id.switch_image_flipping);
        switchHighTemperature = findViewById(R.id.switch_High_Temperature);
        switch_measuring_range_information_value = findViewById(R.id.switch_measuring_range_information_value);
        switch_measuring_range_information = findViewById(R.id.switch_measuring_range_information);

        About = findViewById(R.id.About);
        languageSet = findViewById(R.id.languageSet);
        detectUpdates = findViewById(R.id.detectUpdates);
        styleSelection = findViewById(R.id.styleSelection);

        modName = findViewById(R.id.modName);
        tvTimer = findViewById(R.id.tv_timer);
        cjmodName = findViewById(R.id.cjmodName);

        scenes1 = findViewById(R.id.scenes_1);
        scenes4 = findViewById(R.id.scenes_4);
        scenes3 = findViewById(R.id.scenes_3);

        baire = findViewById(R.id.baire);
        heire = findViewById(R.id.heire);
        hongtou = findViewById(R.id.hongtou);
        tiehong = findViewById(R.id.tiehong);

        clr = findViewById(R.id.clr);
        centerPoint = findViewById(R.id.centerPoint);
        // The temperature-analysis and min/max/centre buttons get mOnClickListener here; all other
        // listeners are attached in initListener.
        centerPoint.setOnClickListener(mOnClickListener);
        maxTemp = findViewById(R.id.maxTemp);
        maxTemp.setOnClickListener(mOnClickListener);
        minTemp = findViewById(R.id.minTemp);
        minTemp.setOnClickListener(mOnClickListener);
        ibPoint = findViewById(R.id.ibPoint);
        ibPoint.setOnClickListener(mOnClickListener);
        ibLine = findViewById(R.id.ibLine);
        ibLine.setOnClickListener(mOnClickListener);
        ibRectangletemp = findViewById(R.id.ibRectangletemp);
        ibRectangletemp.setOnClickListener(mOnClickListener);
        delete = findViewById(R.id.delete);
        delete.setOnClickListener(mOnClickListener);
    }

    private void initIcon() {
        // Bitmaps decoded once and later passed to camera_view123.setBitmap in startPreview: two
        // cursors, the watermark logo and the centre-temperature marker.
        mCursorRed = BitmapFactory.decodeResource(getResources(), R.mipmap.cursorred);
        mCursorBlue = BitmapFactory.decodeResource(getResources(), R.mipmap.cursorblue);
        mWatermarkLogo = BitmapFactory.decodeResource(getResources(), R.mipmap.xtherm);
        centerTempTab = BitmapFactory.decodeResource(getResources(), R.mipmap.centertemptab);
    }


    private void confirmLanguage() {
        // Uses the "Nightv" preference file. Stored 0 means simplified Chinese and 1 means
        // English; with no stored value, the system language decides.
        sharedPreferences = getSharedPreferences("Nightv", Context.MODE_PRIVATE);
        configuration = getResources().getConfiguration();
        metrics = getResources().getDisplayMetrics();
        locale_language = Locale.getDefault().getLanguage();
        language = sharedPreferences.getInt("Language", -1);
        // With a stored choice, the stored value is written back and the resource configuration is
        // updated with that locale and layout direction.
        if (language != -1) {
            if (language == 0) {
                sharedPreferences.edit().putInt("Language", 0).commit();
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                configuration.setLayoutDirection(Locale.SIMPLIFIED_CHINESE);
                getResources().updateConfiguration(configuration, metrics);
            } else if (language == 1) {
                sharedPreferences.edit().putInt("Language", 1).commit();
                configuration.locale = Locale.ENGLISH;
                configuration.setLayoutDirection(Locale.ENGLISH);
                getResources().updateConfiguration(configuration, metrics);
            }
        } else {
            // First run: a "zh" or "en" system language is saved as 0 or 1 without touching the
            // configuration. Any other language leaves language at −1 and saves nothing.
            if ("zh".equals(locale_language)) {
                sharedPreferences.edit().putInt("Language", 0).commit();
                language = 0;
            } else if ("en".equals(locale_language)) {
                sharedPreferences.edit().putInt("Language", 1).commit();
                language = 1;
            }
        }
    }

    private int width, height;

    private void initData() {
        // Captures the full display size in pixels. initCalculateLayout, the drag clamps and
        // startPreview all use these width and height values.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;

        // The window stays on while this activity is visible, so the screen does not sleep during
        // live preview.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        targetSdkVersion = getApplicationContext().getApplicationInfo().targetSdkVersion;
        // From here on the activity uses the "XWild" file, so every later getX and putX call reads
        // and writes those keys.
        sharedPreferences = getSharedPreferences("XWild", Context.MODE_PRIVATE);
        sharpnessValueId = sharedPreferences.getInt("SharpnessValue", 1);
        isWatermark = sharedPreferences.getInt("Watermark", 1);
        language = sharedPreferences.getInt("Language", -1);
        time = sharedPreferences.getBoolean("Time", true);
        // Safe to call here because initListener has not yet attached the change listeners, so no
        // switch callback fires during restore.
        switch_time.setChecked(time);
        autoshutter = sharedPreferences.getBoolean("automaticShutter", true);
        switch_automatic_shutter.setChecked(autoshutter);
        isShowLaser = sharedPreferences.getInt("IsShowLaser", 0);
        resolutionRatio = sharedPreferences.getInt("ResolutionRatio", 0);
        resolutionRatio384 = sharedPreferences.getInt("resolutionRatio384", 0);
        isControlState = sharedPreferences.getInt("IsControlState", 1);
        // State 1 means the direction pad is not controlling the reticle: it shows the default
        // centre icon and the reticle's touch listener is removed.
        if (isControlState == 1) {
            xwildControl.setCoreMenuDrawable(getResources().getDrawable(R.drawable.def));
            iv_fh.setOnTouchListener(null);
        }
        showFHXY = sharedPreferences.getInt("FHXY", 0);
        coldAndWarmModal = sharedPreferences.getInt("LNModel", 0);
        imageModel = sharedPreferences.getInt("CJModel", 0);
        sbImageModel = sharedPreferences.getInt("palette", 0);
        // Restores the centre/max/min overlay flags, by default centre on and max/min off, and
        // pushes them to the preview view.
        centerTempTabValue = sharedPreferences.getInt("CenterTemp", 1);
        maxTempTabValue = sharedPreferences.getInt("MaxTemp", 0);
        minTempTabValue = sharedPreferences.getInt("MinTemp", 0);
        camera_view123.setShowCenterTemp(centerTempTabValue);
        camera_view123.setMaxTemp(maxTempTabValue);
        camera_view123.setMinTemp(minTempTabValue);
    }

    private void initConnect() {
        // The handler receives the temperature view, the preview view and the 384×292 size. The
        // USBMonitor is built with the device listener, which only becomes active once onResume
        // registers it.
        mCameraHandler = UVCCameraHandler.createHandler(this, mCameraTempView,
                camera_view123, 1, PREVIEW_WIDTH, PREVIEW_HEIGHT, PREVIEW_MODE, null,currentApiVersion);
        mUSBMonitor = new USBMonitor(this, mOnDeviceConnectListener);
        mCameraHandler.setPZRes(this);
        mCameraHandler.setCameraImgCallBack(this);
    }

    /**系统相机部分*/
    private void initSystemCamera() {
        // A shared Camera2Helper instance is wired to the phone-camera TextureView and the
        // temperature view; the system-camera switch drives it through mCameraHandler.
        mCamera2Helper = Camera2Helper.getInstance();
        mCamera2Helper.setContext(this);
        mCamera2Helper.setTexture(textureView);
        mCamera2Helper.setTemperatureView(mCameraTempView);
    }

    private void initSensor() {
        // The magnetic sensor only fills geomagnetic; accelerometer readings drive relayout.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensorMagnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    private void initCalculateLayout() {
        // The screen height is split into fifths to place icon rows. At height 1080 and density 3,
        // y = 216 and dp30 = 90, so a row with multiplier k gets bottomMargin = 216·k + 63; for
        // example, the scene icons get 279.
        float y = height / 5f;
        float dp30 = getResources().getDisplayMetrics().density * 30;
        RelativeLayout.LayoutParams lp1=(RelativeLayout.LayoutParams)cw_1.getLayoutParams();
        lp1.bottomMargin = (int) (y * 5 + (y - dp30) / 2);
        RelativeLayout.LayoutParams lp2=(RelativeLayout.LayoutParams)cw_2.getLayoutParams();
        lp2.bottomMargin = (int) (y * 5 + (y - dp30) / 2);
        // Side band needed to centre a 4:3 area. At 2340×1080, 1080 × 4/3 = 1440, so leftWidth =
        // (2340 − 1440) / 2 = 450 px. The menu is that wide, the preview is offset by it and the
        // right-side panels keep it as their right margin.
        leftWidth = (width - (int) (height * 1.3333333333f)) / 2;
        dpLeftWidth = PixAndDpUtil.px2dip(this, leftWidth);
        RelativeLayout.LayoutParams lp3=(RelativeLayout.LayoutParams)leftMenu.getLayoutParams();
        lp3.width = leftWidth;
        leftMenu.setLayoutParams(lp3);
        RelativeLayout.LayoutParams lp4=(RelativeLayout.LayoutParams)camera_view123.getLayoutParams();
        lp4.leftMargin = leftWidth;
        camera_view123.setLayoutParams(lp4);
        RelativeLayout.LayoutParams lp5=(RelativeLayout.LayoutParams)menuPaletteLayoutType.getLayoutParams();
        lp5.rightMargin = leftWidth;
        menuPaletteLayoutType.setLayoutParams(lp5);
        RelativeLayout.LayoutParams lp6=(RelativeLayout.LayoutParams)cjmsLayoutType.getLayoutParams();
        lp6.rightMargin = leftWidth;
        cjmsLayoutType.setLayoutParams(lp6);
        RelativeLayout.LayoutParams lp7=(RelativeLayout.LayoutParams)HDLayoutType.getLayoutParams();
        lp7.rightMargin = leftWidth;
        HDLayoutType.setLayoutParams(lp7);
        RelativeLayout.LayoutParams lp8=(RelativeLayout.LayoutParams)seting.getLayoutParams();
        lp8.rightMargin = leftWidth;
        seting.setLayoutParams(lp8);

        // Centres a 150 dp reticle. At 2340×1080 and density 3, 150 dp = 450 px, so fhx = 1170 −
        // 225 = 945 and fhy = 540 − 225 = 315.
        if (showFHXY == 0 /** 0不移动，1移动*/) {
            iv_fh.setTranslationX(width / 2 - dpToPx(this, 150) / 2);
            iv_fh.setTranslationY(height / 2 - dpToPx(this, 150) / 2);
            fhx = width / 2 - dpToPx(this, 150) / 2;
            fhy = height / 2 - dpToPx(this, 150) / 2;
        } else if (showFHXY == 1/** 0不移动，1移动*/) {
            // Restores the last position that setLayout saved; fhx and fhy are kept in step so
            // later nudges start from that point.
            iv_fh.setTranslationX(sharedPreferences.getFloat("FHX", (width / 2 - iv_fh.getWidth() / 2)));
            iv_fh.setTranslationY(sharedPreferences.getFloat("FHY", (height / 2 - iv_fh.getHeight() / 2)));
            fhx = (int) sharedPreferences.getFloat("FHX", (width / 2 - iv_fh.getWidth() / 2));
            fhy = (int) sharedPreferences.getFloat("FHY", (height / 2 - iv_fh.getHeight() / 2));
        }
        // Scene icons sit in row 1 and palette icons in row 3, using the same y·k + (y − dp30)/2
        // margin formula as the cold/warm icons.
        RelativeLayout.LayoutParams lp9=(RelativeLayout.LayoutParams)scenes1.getLayoutParams();
        lp9.bottomMargin = (int) (y + (y - dp30) / 2);
        RelativeLayout.LayoutParams lp10=(RelativeLayout.LayoutParams)scenes3.getLayoutParams();
        lp10.bottomMargin = (int) (y + (y - dp30) / 2);
        RelativeLayout.LayoutParams lp11=(RelativeLayout.LayoutParams)scenes4.getLayoutParams();
        lp11.bottomMargin = (int) (y + (y - dp30) / 2);

        RelativeLayout.LayoutParams lp12=(RelativeLayout.LayoutParams)baire.getLayoutParams();
        lp12.bottomMargin = (int) (y * 3 + (y - dp30) / 2);
        RelativeLayout.LayoutParams lp13=(RelativeLayout.LayoutParams)heire.getLayoutParams();
        lp13.bottomMargin = (int) (y * 3 + (y - dp30) / 2);
        RelativeLayout.LayoutParams lp14=(RelativeLayout.LayoutParams)hongtou.getLayoutParams();
        lp14.bottomMargin = (int) (y * 3 + (y - dp30) / 2);
        RelativeLayout.LayoutParams lp15=(RelativeLayout.LayoutParams)tiehong.getLayoutParams();
        lp15.bottomMargin = (int) (y * 3 + (y - dp30) / 2);
    }


    private void initCameraPermissions() {
        // Asks for the camera permission if any entry in NEEDED_PERMISSIONS is missing; the answer
        // arrives in onRequestPermissionsResult. If everything is already granted, checkCamera is
        // set straight away.
        if (!checkPermissions(NEEDED_PERMISSIONS)) {
            //申请权限
            ActivityCompat.requestPermissions(this, NEEDED_PERMISSIONS, ACTION_REQUEST_PERMISSIONS);
            return;
        }
        checkCamera = true;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case ACTION_REQUEST_PERMISSIONS:
                boolean result = true;
                // All entries must be granted. An empty grantResults array leaves result true, so
                // checkCamera becomes true.
                for (final int ret : grantResults) {
                    result &= (ret == PackageManager.PERMISSION_GRANTED);
                }
                if (result == false) {
                    checkCamera = false;
                    return;
                } else {
                    checkCamera = true;
                }
                break;
            default:
                break;

        }
    }

    private boolean checkPermissions(final String[] permissions) {
        // A null or empty list counts as granted. Otherwise every permission must pass
        // checkSelfPermission.
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        boolean result = true;
        for (final String permission : permissions) {
            result &= (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED);
        }
        return result;
    }


    private void initListener() {
        send_Command.setOnClickListener(mOnClickListener);
        shutButton.setOnClickListener(mOnClickListener);
        getcaptureButton.setOnClickListener(mOnClickListener);
        ivVideoRecord.setOnClickListener(mOnClickListener);
        colorButton.setOnClickListener(mOnClickListener);
        ivAlbum.setOnClickListener(mOnClickListener);
        dwfenhua.setOnClickListener(mOnClickListener);
        ivPip.setOnClickListener(mOnClickListener);
        ivColdWarm.setOnClickListener(mOnClickListener);
        goSet.setOnClickListener(mOnClickListener);
        xwildControl.setOnMenuClickListener(this);
        kzq.setOnTouchListener(mKZQOnTouchListener);
        iv_fh.setOnTouchListener(mOnTouchListener);
        fhys1.setOnClickListener(mOnClickListener);
        fhys2.setOnClickListener(mOnClickListener);
        fhys3.setOnClickListener(mOnClickListener);
        goCJMS.setOnClickListener(mOnClickListener);
        hd1.setOnClickListener(mOnClickListener);
        hd2.setOnClickListener(mOnClickListener);
        hd3.setOnClickListener(mOnClickListener);

        // Pairs with the shut_button click, which hides the button and plays the shutter
        // animation; when the animation ends, the button comes back.
        animationShutter.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animationShutter.setVisibility(View.GONE);
                shutButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });


        switchShutter.setOnCheckedChangeListener(mOnCheckedChangeListener);
        switchLogo.setOnCheckedChangeListener(mOnCheckedChangeListener);
        switchSystemCamera.setOnCheckedChangeListener(mOnCheckedChangeListener);
        switch_automatic_shutter.setOnCheckedChangeListener(mOnCheckedChangeListener);
        switch_time.setOnCheckedChangeListener(mOnCheckedChangeListener);
        switchPip.setOnCheckedChangeListener(mOnCheckedChangeListener);
        switchPictureInPictureRatio.setOnCheckedChangeListener(mOnCheckedChangeListener);
        switchRotate180.setOnCheckedChangeListener(mOnCheckedChangeListener);
        switchImageFlipping.setOnCheckedChangeListener(mOnCheckedChangeListener);
        switchHighTemperature.setOnCheckedChangeListener(mOnCheckedChangeListener);
        switch_measuring_range_information.setOnCheckedChangeListener(mOnCheckedChangeListener);
        switchObjectRecognition.setOnCheckedChangeListener(mOnCheckedChangeListener);
        About.setOnClickListener(mOnClickListener);
        languageSet.setOnClickListener(mOnClickListener);
        detectUpdates.setOnClickListener(mOnClickListener);

        mod1.setOnClickListener(mOnColorClickListener);
        mod2.setOnClickListener(mOnColorClickListener);
        mod3.setOnClickListener(mOnColorClickListener);
        mod4.setOnClickListener(mOnColorClickListener);

        // Requires an open camera. It toggles jgtab between 0 and 1, sends the matching setZoom
        // command and swaps the icon. Without a camera, taps are ignored silently.
        jgmodel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mUVCCamera != null) {
                    if (jgtab == 0) {
                        mUVCCamera.setZoom(0x00008086);
                        jgtab = 1;
                        jgmodel.setImageResource(R.mipmap.jgy);
                    } else if (jgtab == 1) {
                        mUVCCamera.setZoom(0x00008085);
                        jgtab = 0;
                        jgmodel.setImageResource(R.mipmap.jgn);
                    }
                }
            }
        });

        // The drag listener returns false for near-stationary gestures, so a tap still reaches the
        // click listener set just before.
        jgmodel.setOnTouchListener(lrmodelListener);

        styleSelection.setOnClickListener(mOnClickListener);

        cjmod1.setOnClickListener(mOnClickListener);
        cjmod2.setOnClickListener(mOnClickListener);
        cjmod3.setOnClickListener(mOnClickListener);
    }

    @Override
    public void getPZRes(String url) {
        if (url != null) {
            File file1 = new File(url);
            if (file1.exists()) {
                BitmapFactory.decodeFile(url);
            }
        }
    }

    private void tempTureing() {
        // Installs ahITemperatureCallback, then starts device temperature output and sets isTemp.
        if (mUVCCamera != null) {
            mUVCCamera.setTemperatureCallback(ahITemperatureCallback);
            mUVCCamera.startTemp();
            isTemp = true;
        }
    }

    private void stopTemp() {
        // Stops device temperature output and clears isTemp; without a camera the flag is left as
        // it was.
        if (mUVCCamera != null) {
            mUVCCamera.stopTemp();
            isTemp = false;
        }
    }

    /**
     * Maps (imageModel, sbImageModel, coldAndWarmModal) to one setZoom command and one palette
     * index. For example, scene 0, palette 1 and cold 1 sends setZoom(0x00008805) and
     * changePalette(6). Palette 3 always uses index 3.
     */
    private void initColorPalette() {
        if (imageModel == 0) {
            if (sbImageModel == 0) {//白热
                mUVCCamera.setZoom(0x00008800);
                if (coldAndWarmModal == 1) {
                    mUVCCamera.changePalette(5);
                    coldAndWarmModal = 1;
                } else if (coldAndWarmModal == 0) {
                    mUVCCamera.changePalette(0);
                    coldAndWarmModal = 0;
                }
            } else if (sbImageModel == 1) {//黑热
                mUVCCamera.setZoom(0x00008805);
                if (coldAndWarmModal == 1) {
                    mUVCCamera.changePalette(6);
                    coldAndWarmModal = 1;
                } else if (coldAndWarmModal == 0) {
                    mUVCCamera.changePalette(1);
                    coldAndWarmModal = 0;
                }
            } else if (sbImageModel == 2) {//红头
                mUVCCamera.setZoom(0x00008800);
                if (coldAndWarmModal == 1) {
                    mUVCCamera.changePalette(7);
                    coldAndWarmModal = 1;
                } else if (coldAndWarmModal == 0) {
                    mUVCCamera.changePalette(2);
                    coldAndWarmModal = 0;
                }
            } else if (sbImageModel == 3) {//铁虹
                mUVCCamera.setZoom(0x00008800);
                mUVCCamera.changePalette(3);
            }
        } else if (imageModel == 1) {
            if (sbImageModel == 0) {//白热
                mUVCCamera.setZoom(0x00008800);
                if (coldAndWarmModal == 1) {
                    mUVCCamera.changePalette(5);
                    coldAndWarmModal = 1;
                } else if (coldAndWarmModal == 0) {
                    mUVCCamera.changePalette(0);
                    coldAndWarmModal = 0;
                }
            } else if (sbImageModel == 1) {//黑热
                if (coldAndWarmModal == 1) {
                    mUVCCamera.changePalette(5);
                    coldAndWarmModal = 1;
                } else if (coldAndWarmModal == 0) {
                    mUVCCamera.changePalette(0);
                    coldAndWarmModal = 0;
                }
            } else if (sbImageModel == 2) {//红头
                if (coldAndWarmModal == 1) {
                    mUVCCamera.changePalette(7);
                    coldAndWarmModal = 1;
                } else if (coldAndWarmModal == 0) {
                    mUVCCamera.changePalette(2);
                    coldAndWarmModal = 0;
                }
            } else if (sbImageModel == 3) {//铁虹
                mUVCCamera.changePalette(3);
            }
        } else if (imageModel == 2) {
            if (sbImageModel == 0) {//白热
                mUVCCamera.setZoom(0x00008801);
                mUVCCamera.changePalette(0);
                coldAndWarmModal = 0;
            } else if (sbImageModel == 1) {//黑热
                mUVCCamera.setZoom(0x00008806);
                mUVCCamera.changePalette(1);
                coldAndWarmModal = 0;
            } else if (sbImageModel == 2) {//红头
                mUVCCamera.setZoom(0x00008801);
                mUVCCamera.changePalette(2);
                coldAndWarmModal = 0;
            } else if (sbImageModel == 3) {//铁虹
                mUVCCamera.setZoom(0x00008801);
                mUVCCamera.changePalette(3);
                coldAndWarmModal = 0;
            }
        }
    }

    @Override
    public void onState(int tab, String imgUrl) {
        isImage = 0;
        if (tab == 0) {
            Toast.makeText(this, "拍照结果异常", Toast.LENGTH_LONG).show();
        }
    }


    //设备连接
    public void handleOpen(final USBMonitor.UsbControlBlock ctrlBlock) {
        // Destroys any previous camera before opening a new one on the given control block, then
        // gives it to the handler so later handler calls act on this instance.
        if (mUVCCamera != null) mUVCCamera.destroy();
        mUVCCamera = new UVCCamera(0);//打开摄像头
        mUVCCamera.open(ctrlBlock);
        mCameraHandler.setCamera(mUVCCamera);
    }

    //开始预览
    private void startPreview() {
        // Overlay bitmap keeps the sensor's aspect ratio minus four rows. With 256×196 and height
        // 1080: 256 / 192 × 1080 = 1440, giving a 1440×1080 bitmap.
        camera_view123.iniTempBitmap((int) ((float) mWidth / (mHeight - 4) * height), height);
        if (null != camera_view123) {
            camera_view123.setBitmap(mWatermarkLogo, mCursorRed, mCursorBlue, centerTempTab);
            camera_view123.setSuportWH(mWidth, mHeight);
            camera_view123.setYSSuportWH(ysWidth, ysHeight);
        }
        // The preview is drawn into a Surface wrapped around the view's SurfaceTexture.
        SurfaceTexture st = camera_view123.getSurfaceTexture();
        mPreviewSurface = new Surface(st);
        handleStartPreview(mPreviewSurface);
        // The icon and label updates are posted to the UI thread; only resolution values 0 and 1
        // change the hd icons here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                goCJMS.setImageResource(R.mipmap.snn);
                cjmodName.setText("丛林");
                if (resolutionRatio == 0) {
                    hd2.setImageResource(R.mipmap.hdnn);
                    hd3.setImageResource(R.mipmap.uhds);
                } else if (resolutionRatio == 1) {
                    hd2.setImageResource(R.mipmap.hds);
                    hd3.setImageResource(R.mipmap.uhdn);
                }
            }
        });
    }

    private int ysWidth = 384;
    private int ysHeight = 292;
    private int resolutionRatio384;

    public void handleStartPreview(final Object surface) {
        // Without an opened camera nothing is configured.
        if ((mUVCCamera == null)) return;
        try {
            // Tries the preview size with last argument 3 first and retries with 2. If both throw
            // IllegalArgumentException, the registered callbacks are told and preview is not
            // started.
            mUVCCamera.setPreviewSize(mWidth, mHeight, 1, maxFps, 0, 1.0f, 3);
        } catch (final IllegalArgumentException e) {
            try {
                mUVCCamera.setPreviewSize(mWidth, mHeight, 1, maxFps, 0, 1.0f, 2);
            } catch (final IllegalArgumentException e1) {
                callOnError(e1);
                return;
            }
        }
        // Accepts the three surface kinds the camera API offers; any other object leaves no
        // display set.
        if (surface instanceof SurfaceHolder) mUVCCamera.setPreviewDisplay((SurfaceHolder) surface);
        else if (surface instanceof Surface) mUVCCamera.setPreviewDisplay((Surface) surface);
        else if (surface instanceof SurfaceTexture) mUVCCamera.setPreviewTexture((SurfaceTexture) surface);
        // Offset that centres the picture-in-picture area inside the preview view.
        vleft = camera_view123.getWidth() / 2 - mPipArea.getWidth() / 2;
        vtop = camera_view123.getHeight() / 2 - mPipArea.getHeight() / 2;
        mCameraTempView.setImageSize(mWidth, mHeight);
        // The temperature callback is installed before startPreview, so temperatures from the
        // first frames reach both views.
        mUVCCamera.setTemperatureCallback(commonTemperatureCallback);
        mUVCCamera.startPreview();
    }

    private void callOnError(final Exception e) {
        // Each callback that throws while handling the error is removed, so later errors skip it.
        for (final CameraCallback callback : mCallbacks) {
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
        // Starts the temperature view only if onPause has stopped it. The USB monitor is
        // registered once, and both sensors listen at normal rate until onPause unregisters them.
        if (!isCameraView){
            startTemp();
        }
        if (!mUSBMonitor.isRegistered()) mUSBMonitor.register();
        mSensorManager.registerListener(mSensorListener, mSensorMagnetic, SensorManager.SENSOR_DELAY_NORMAL);
        mSensorManager.registerListener(mSensorListener, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        super.onResume();
    }


    public void startTemp() {
        mCameraTempView.setParentActivity(this);
        mCameraTempView.setOperationStatus(TemperatureView.OPERATION_STATUS_PRO);
        mCameraTempView.start();
        isCameraView = true;
    }


    /**
     * Magnetic readings are only stored. Each accelerometer reading goes to relayout, which
     * decides whether the panels rotate.
     */
    private final SensorEventListener mSensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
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
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };


    float[] gravity = new float[3];
    float[] r = new float[9];
    float[] geomagnetic = new float[3];
    float[] values = new float[3];

    /**
     * Picks a rotation when one axis is near ±g and the other near zero. For example, x = 9.6 and
     * y = 0.3 fall in the second window and give rotation 0. The oldRotation checks stop the same
     * rotation from being reapplied on every reading.
     */
    protected void relayout(float x, float y, float z) {
        if (x > -2.5 && x <= 2.5 && y > 7.5 && y <= 10 && oldRotation != 270) {
            controlRotation(270, 0);
        }
        else if (x > 7.5 && x <= 10 && y > -2.5 && y <= 2.5 && oldRotation != 0) {
            controlRotation(0, 1);
        }
        else if (x > -2.5 && x <= 2.5 && y > -10 && y <= -7.5 && oldRotation != 90) {
            controlRotation(90, 0);
        }
        else if (x > -10 && x <= -7.5 && y > -2.5 && y < 2.5 && oldRotation != 180) {
            controlRotation(180, 1);

        }
    }

    /**
     * Tag 1 (0° and 180°) rotates the preview and all side panels; tag 0 (90° and 270°) only
     * rotates kzq. Both store the degree for the direction pad and getScreenDegree.
     */
    private void controlRotation(int degree, int tag) {
        if (tag == 1) {
            //摄像头视图重新排版
            //其他控件正显
            camera_view123.relayout(degree);
            seting.setRotation(degree);
            rlAlbumList.setRotation(degree);
            leftMenu.setRotation(degree);
            zRight.setRotation(degree);
            menuPaletteLayoutType.setRotation(degree);
            cjmsLayoutType.setRotation(degree);
            fhysLayoutType.setRotation(degree);
            HDLayoutType.setRotation(degree);
            tvTimerBc.setRotation(degree);
        }
        kzq.setRotation(degree);
        oldRotation = degree;
    }

    @Override
    protected void onRestart() {
        // Resyncs isOpened with the handler, so a camera closed while the activity was stopped is
        // reopened on the next connect, and resets the recording clock.
        if (mCameraHandler.isOpened()) {
            isOpened = 1;
        } else {
            isOpened = 0;
        }
        currentSecond = 0;
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {

        // Closes the phone camera if it is running. Unchecking the temperature and recognition
        // switches goes through their change listener, which stops the device streams and clears
        // the flags.
        if (mCamera2Helper != null && mCamera2Helper.getState()) {
            mCameraHandler.closeSystemCamera();
            textureView.setVisibility(View.INVISIBLE);
        }
        if (isTemp) {
            switchHighTemperature.setChecked(false);
        }
        if (isOR) {
            switchObjectRecognition.setChecked(false);
        }
        // An active recording is stopped before the activity leaves the foreground.
        pauseRecord();
        if (isCameraView){
            mCameraTempView.pause();
            isCameraView = false;
        }
        mSensorManager.unregisterListener(mSensorListener);
        super.onPause();
    }

    /**
     * Only acts while recording: it hides the timer, marks the state stopped, stops the handler's
     * recording and refreshes the icon.
     */
    private void pauseRecord() {
        if (mCaptureState == CAPTURE_RUNNING) {
            //停止视频录制
            tvTimerBc.setVisibility(View.GONE);
            mCaptureState = CAPTURE_STOP;
            mCameraHandler.stopRecording();
            updateItems();
        }
    }

    //--录像设置
    private void updateItems() {
        // The icon is chosen from mCaptureState on the UI thread, so this is safe to call from any
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCaptureState == CAPTURE_RUNNING) {
                    ivVideoRecord.setImageResource(R.mipmap.luxiangy);
                }
                if (mCaptureState == CAPTURE_STOP) {
                    ivVideoRecord.setImageResource(R.mipmap.luxiangn);
                }
            }
        });
    }

    /**
     * Debounce shared by every caller through the static lastClickTime: capture, recording,
     * resolution and the system-camera switch share one timestamp.
     */
    public static class Check {
        private static final int MIN_CLICK_DELAY_TIME = 1000;
        private static long lastClickTime;

        public static boolean isFastClick(int fastClickInterval) {
            long curClickTime = System.currentTimeMillis();
            // Returns true when at least the interval has passed since the previous call, and
            // always moves the timestamp. For example, a capture tap at t = 0 followed by a
            // recording tap at t = 500 with interval 800 gives false, so the recording tap is
            // ignored.
            boolean isFastClick = (curClickTime - lastClickTime) >= fastClickInterval;
            lastClickTime = curClickTime;
            return isFastClick;
        }
    }

    //视频录制
    private void startVideo() {
        // Toggles recording. Starting sets CAPTURE_RUNNING before launching timeRunable, so the
        // timer's first check sees the running state; stopping hides the timer and stops the
        // handler's recording.
        if (!TimeUtil.isFastClick()) return;
        if (isOpenedCamera()) {
            tvTimerBc.setVisibility(View.VISIBLE);
            // A new thread is created on each call but only started on the start path; the timer
            // then re-posts itself through Timehandle.
            Thread thread = new Thread(timeRunable);
            if (mCaptureState == CAPTURE_STOP) {
                mCaptureState = CAPTURE_RUNNING;
                mCameraHandler.startRecording();
                thread.start();
                updateItems();
            } else {
                tvTimerBc.setVisibility(View.GONE);
                mCaptureState = CAPTURE_STOP;
                thread.interrupt();
                mCameraHandler.stopRecording();
                updateItems();
            }
        }
    }

    /**
     * True when a UVCCamera instance exists, whether or not a preview is running.
     */
    private boolean isOpenedCamera() {
        boolean result = false;
        if (mUVCCamera != null) {
            result = true;
        }
        return result;
    }


    /**
     * Gesture bookkeeping for lrmodelListener: dx and dy are per-move deltas, sx and sy the start
     * point, ex and ey the total displacement when the finger lifts.
     */
    int dx = 0, dy = 0, sx = 0, sy = 0, ex = 0, ey = 0;
    private int modLastX = 0, modLastY = 0;

    @Override
    public void OnMenuClick(int position) {
        switch (position) {
            // −1 is the centre press: it flips isControlState, swaps the centre icon, attaches or
            // removes the reticle drag listener and saves the state.
            case -1:
                if (isControlState == 0) {
                    isControlState = 1;
                    xwildControl.setCoreMenuDrawable(getResources().getDrawable(R.drawable.def));
                    iv_fh.setOnTouchListener(null);
                } else if (isControlState == 1) {
                    isControlState = 0;
                    xwildControl.setCoreMenuDrawable(getResources().getDrawable(R.drawable.j_def));
                    iv_fh.setOnTouchListener(mOnTouchListener);
                }
                sharedPreferences.edit().putInt("IsControlState", isControlState).commit();
                break;
            case 0:
                Log.i("Wx639639", "上");
                if (isControlState == 0) {
                    // Each step moves the reticle 3 px, mapped by the current rotation so "up"
                    // follows the rotated UI. For example, at 90° "up" adds 3 to fhx. State 1
                    // ignores the directions.
                    switch (oldRotation) {
                        case 0:
                            fhy = fhy - 3;
                            break;
                        case 90:
                            fhx = fhx + 3;
                            break;
                        case 180:
                            fhy = fhy + 3;
                            break;
                        case 270:
                            fhx = fhx - 3;
                            break;

                    }
                }
                break;
            case 1:
                Log.i("Wx639639", "右");
                if (isControlState == 0) {
                    switch (oldRotation) {
                        case 0:
                            fhx = fhx + 3;
                            break;
                        case 90:
                            fhy = fhy + 3;
                            break;
                        case 180:
                            fhx = fhx - 3;
                            break;
                        case 270:
                            fhy = fhy - 3;
                            break;

                    }
                }
                break;
            case 2:
                Log.i("Wx639639", "下");
                if (isControlState == 0) {
                    switch (oldRotation) {
                        case 0:
                            fhy = fhy + 3;
                            break;
                        case 90:
                            fhx = fhx - 3;
                            break;
                        case 180:
                            fhy = fhy - 3;
                            break;
                        case 270:
                            fhx = fhx + 3;
                            break;

                    }
                }
                break;
            case 3:
                Log.i("Wx639639", "左");
                if (isControlState == 0) {
                    switch (oldRotation) {
                        case 0:
                            fhx = fhx - 3;
                            break;
                        case 90:
                            fhy = fhy - 3;
                            break;
                        case 180:
                            fhx = fhx + 3;
                            break;
                        case 270:
                            fhy = fhy + 3;
                            break;

                    }
                }
            // Case 3 falls through into default, which only breaks.
            default:
                break;

        }
        //限制在预览区域内
        if (fhx < leftWidth / 2) {
            fhx = leftWidth / 2;
        } else if (fhy < -iv_fh.getHeight() / 2) {
            fhy = -iv_fh.getHeight() / 2;
            if (fhx < leftWidth / 2) {
                fhx = leftWidth / 2;
            } else if (fhx > leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2) {
                fhx = leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2;
            }
        } else if (fhy > height - iv_fh.getHeight() / 2) {
            fhy = height - iv_fh.getHeight() / 2;
            if (fhx < leftWidth / 2) {
                fhx = leftWidth / 2;
            } else if (fhx > leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2) {
                fhx = leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2;
            }
        } else if (fhx > leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2) {
            fhx = leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2;
            if (fhy > height - iv_fh.getHeight() / 2) {
                fhy = height - iv_fh.getHeight() / 2;
            }
        } else if (fhy < -iv_fh.getHeight() / 2 && fhx < leftWidth / 2) {
            fhy = -iv_fh.getHeight() / 2;
            fhx = leftWidth / 2;
        } else if (fhy < -iv_fh.getHeight() / 2 && fhx > leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2) {
            fhx = leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2;
            fhy = -iv_fh.getHeight() / 2;
        } else if (fhy > height - iv_fh.getHeight() / 2 && fhx > leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2) {
            fhx = leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2;
            fhy = height - iv_fh.getHeight() / 2;
        } else if (fhx < leftWidth && fhy > height - iv_fh.getHeight() / 2) {
            fhx = leftWidth / 2;
            fhy = height - iv_fh.getHeight() / 2;
        }
        setLayout();
    }

    /**
     * Applies the position on the UI thread and saves FHX, FHY and FHXY = 1, so the next launch
     * restores this spot instead of centring.
     */
    private void setLayout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iv_fh.setTranslationX(fhx);
                iv_fh.setTranslationY(fhy);
                sharedPreferences.edit().putFloat("FHX", fhx).commit();
                sharedPreferences.edit().putFloat("FHY", fhy).commit();
                sharedPreferences.edit().putInt("FHXY", 1).commit();
            }
        });

    }


    @Override
    public void onDestroy() {
        // The monitor is unregistered before it is destroyed. The camera is destroyed, and a
        // visible download dialog is dismissed before the window goes away.
        if (mUSBMonitor != null) {
            if (mUSBMonitor.isRegistered()) {
                mUSBMonitor.unregister();
            }
        }
        if (mUSBMonitor != null) {
            mUSBMonitor.destroy();
            mUSBMonitor = null;
        }
        if (mUVCCamera != null) mUVCCamera.destroy();
        if (dialog1 != null) {
            if (dialog1.isShowing()) {
                dialog1.dismiss();
            }
        }
        super.onDestroy();
    }

    /**
     * Forwards recognition coordinates straight to the preview view for drawing.
     */
    IORCallback ahIORCallback = new IORCallback() {
        @Override
        public void onReceiveTemperature(final int[] orxy) {
            camera_view123.setORFromCallback(orxy);
        }
    };

    /**
     * Installing the callback turns recognition on as far as this activity tracks it; passing null
     * turns it off. Both need an open camera.
     */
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

    private File apkFile = null;

    /**
     * Takes the five characters after the first one and joins three dot-separated parts. For
     * example, "V1.0.5…" gives "1.0.5", then "105", then 105. Returns 0 without a camera or when
     * there are not exactly three parts. A string shorter than six characters or non-digit parts
     * throw.
     */
    public int handleFirmwareVersion(final String firmwareVersion) {
        int versionNumber = 0;
        if (mUVCCamera != null) {
            String currentFMV = firmwareVersion.substring(1, 6);
            String[] allVersion = currentFMV.split("\\.");
            if (allVersion.length == 3) {
                currentFMV = allVersion[0] + allVersion[1] + allVersion[2];
                versionNumber = Integer.parseInt(currentFMV);
            }
        }
        return versionNumber;
    }

    /**
     * Sends a POST to the update endpoint. The base address can be overridden through the
     * "nightvision.server" system property.
     */
    public void stringRequestWithGet(final byte version[]) {
        RequestQueue mQueue = Volley.newRequestQueue(getApplicationContext());
        String url = System.getProperty("nightvision.server", "https://" + "firmware.example") + "/xwild.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("MainActivity: ", "response -> " + response);
                        // Expected reply is "<number>#<address>". The current version is decoded
                        // from bytes 16 to 31 of the 32-byte block the caller reads, so the array
                        // must hold at least 32 bytes.
                        String newVersion[] = response.trim().split("#");
                        int currentVersion = handleFirmwareVersion(new String(version, 16, 16));
                        int latestVersion = Integer.parseInt(newVersion[0]);
                        if (currentVersion < latestVersion && newVersion[1].regionMatches(true, 0, "https://", 0, 8)) {
                            downLoadURL = newVersion[1];
                            showDownLoad();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("MainActivity: ", error.getMessage(), error);
            }
        });
        mQueue.add(stringRequest);
    }

    /**
     * Shows the download prompt. The download runs on a worker thread and ends by opening the
     * flashing confirmation in showCertainUpdate.
     */
    private AlertDialog showDownLoad() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.suredownload))
                .setPositiveButton(getResources().getString(R.string.todownload), null)
                .setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        // The positive button's listener is replaced once the dialog is shown, so a low-battery
        // refusal keeps the dialog open instead of closing it as the default button handler would.
        alertDialog.setOnShowListener(dialog -> {
            Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(view -> {
                BatteryManager batteryManager = (BatteryManager) this.getSystemService(BATTERY_SERVICE);
                int battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                // Below 30% battery only a warning toast appears; at 30% or more, the prompt
                // closes and the download starts.
                if (battery < 30) {
                    Toast.makeText(this, "请先充电，电量大于30%再升级固件", Toast.LENGTH_LONG).show();
                } else {
                    alertDialog.dismiss();
                    dialog1 = new ProgressDialog(this);
                    dialog1.setTitle("下载固件");
                    dialog1.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

                    dialog1.setCanceledOnTouchOutside(false);
                    dialog1.show();
                    // The image is written into the app's own external files directory and
                    // overwrites any earlier download with the same name.
                    apkFile = new File(this.getExternalFilesDir(null), "artosyn-upgrade-ars31.img");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                URL url1 = new URL(downLoadURL);
                                HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
                                // Waits up to 5 s to connect and 10 s between reads; a timeout
                                // throws and ends in the failure toast.
                                conn.setConnectTimeout(5000);
                                conn.setReadTimeout(10000);
                                conn.connect();
                                if (conn.getResponseCode() == 200) {
                                    int len;
                                    // The content length becomes the progress maximum, and each 1
                                    // KB chunk written advances the bar by its size.
                                    int length = conn.getContentLength();
                                    dialog1.setMax(length);
                                    InputStream inputStream = conn.getInputStream();
                                    FileOutputStream fileOutputSteam = new FileOutputStream(apkFile);
                                    byte[] buffer = new byte[1024];
                                    while ((len = inputStream.read(buffer)) != -1) {
                                        fileOutputSteam.write(buffer, 0, len);
                                        dialog1.incrementProgressBy(len);
                                    }
                                    fileOutputSteam.close();
                                    inputStream.close();
                                } else throw new java.io.IOException("HTTP " + conn.getResponseCode());
                                conn.disconnect();
                                // On success, both the prompt and the progress dialog close on the
                                // UI thread before the flashing confirmation appears.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                        dialog1.dismiss();
                                        showCertainUpdate();
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog1.dismiss();
                                        Toast.makeText(MainActivity_cp09.this, R.string.downloadfailed, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                    }).start();
                }
            });
        });
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Asks for confirmation before flashing. The confirm button starts the device update after two
     * seconds.
     */
    private void showCertainUpdate() {
        new AlertDialog.Builder(this)
                .setTitle("固件升级")
                .setMessage("确定固件升级？升级过程中请勿退出软件或拔掉USB连接，升级过程出现中断，硬件就会变砖！！！")
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The four device stages run in order, and each must return 0
                                // before the next starts. The first nonzero result stops the chain
                                // and shows a toast naming that stage.
                                if (mUVCCamera.goUpdateInit() == 0) {
                                    if (mUVCCamera.goUpdateReadyTransfer() == 0) {
                                        if (mUVCCamera.goUpdateTransfer() == 0) {
                                            if (mUVCCamera.goExecuteCmd() == 0) {
                                                mDialog.dismiss();
                                                Toast.makeText(MainActivity_cp09.this, getResources().getString(R.string.gjgxts), Toast.LENGTH_LONG).show();
                                            } else {
                                                mDialog.dismiss();
                                                Toast.makeText(MainActivity_cp09.this, "goExecuteCmd阶段返回异常====$ex", Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            mDialog.dismiss();
                                            Toast.makeText(MainActivity_cp09.this, "goUpdateTransfer阶段返回异常====$ut", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        mDialog.dismiss();
                                        Toast.makeText(MainActivity_cp09.this, "goUpdateReadyTransfer阶段返回异常====$urt", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(MainActivity_cp09.this, "goUpdateInit阶段返回异常====$ui", Toast.LENGTH_LONG).show();
                                }
                            }
                        }, 2000);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(true)
                .show();
    }

    private String downLoadURL = "";

    //--Camera Command
    public void startVideoRecord() {
        if (checkPermissionWriteExternalStorage() && checkPermissionAudio()) {
            startVideo();
        }
    }

    //--Camera Command
    public void paiZhao() {
        if (isOpenedCamera()) {
            isImage = 1;
            mCameraHandler.captureStill(MediaMuxerWrapper.getCaptureFile(Environment.DIRECTORY_DCIM, ".png").toString());
        }
    }

    /**
     * Rounds dp × density, for example 150 dp at density 2.75 = 412.5 → 413 px.
     */
    public int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Returns oldRotation when it is one of the four right angles and −1 otherwise; before any
     * sensor reading it is 0.
     */
    public int getScreenDegree() {
        int degree = 0;
        if (oldRotation == 0) {
            degree = 0;
        } else if (oldRotation == 90) {
            degree = 90;
        } else if (oldRotation == 180) {
            degree = 180;
        } else if (oldRotation == 270) {
            degree = 270;
        } else {
            degree = -1;
        }
        return degree;
    }


    /**
     * Clears drawn measurements, hides the overlay, sets the mode to none and restores all three
     * tool icons to their unselected look.
     */
    public void clearPLR() {
        mCameraTempView.clear();
        mCameraTempView.setVisibility(View.GONE);
        temperatureAnalysisMode = -1;
        ibRectangletemp.setImageDrawable(getResources().getDrawable(R.mipmap.rectangletemp_click));
        ibLine.setImageDrawable(getResources().getDrawable(R.mipmap.linetemp_click));
        ibPoint.setImageDrawable(getResources().getDrawable(R.mipmap.pointtemp_click));
    }


    private RelativeLayout iBimgin;
    /**
     * Chosen tool: 0 point, 1 line, 2 rectangle, −1 none.
     */
    private int temperatureAnalysisMode;//0,1,2,-1 点，线，框，无
    private int centerTempTabValue, maxTempTabValue, minTempTabValue, measuringRangeInformationValue;
    /**
     * True once a tool has started device temperature output. Later tool taps only switch the
     * region mode; only the point tool's off path stops output and clears this flag.
     */
    private boolean isTemperaturing = false;//测温开关的flag
    /**
     * Single click handler for most buttons, dispatched on view id; panel and mode flags are read
     * and written here on the main thread.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A local Handler used for the delayed tool refresh; it hides the handler field.
            Handler handler = new Handler();
            switch (view.getId()) {
                case R.id.About:
                    if (mUVCCamera != null) {
                        // Reads a 48-byte parameter block from the camera and passes it with the
                        // USB device to the About screen; without a camera only a toast appears.
                        tempPara = mUVCCamera.getByteArrayTemperaturePara(48);
                        startActivity(new Intent(MainActivity_cp09.this, About_KT.class)
                                .putExtra("usbdevice", mUsbDevice)
                                .putExtra("tempPara", tempPara));
                    } else {
                        Toast.makeText(MainActivity_cp09.this, R.string.failedToRefresh, Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.getcapture_button:
                    // Ignored if another debounced action ran less than 800 ms ago.
                    if (!Check.isFastClick(800)) return;
                    if (isRecord == 0) {
                        // Apps targeting SDK 33 or later on Android 13 or later capture without
                        // the storage check. Older setups need the camera permission first, then
                        // the storage check; a missing camera permission triggers a new request
                        // instead.
                        if (targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33) {
                            paiZhao();
                        } else {
                            if (checkCamera) {
                                if (mCameraHandler != null) {
                                    if (checkPermissionWriteExternalStorage()) {
                                        paiZhao();
                                    }
                                }
                            } else {
                                initCameraPermissions();
                            }
                        }
                    } else if (isRecord == 1) {
                        isImage = 0;
                        Toast.makeText(MainActivity_cp09.this, "正在录制视频,请关闭后操作", Toast.LENGTH_LONG).show();
                    }
                    break;
                // The first tool tap starts temperature output, then 300 ms later a shutter
                // refresh and 400 ms later a setValue, if a USB device is known. Later taps switch
                // tools, and tapping the active tool clears the region mode while output keeps
                // running.
                case R.id.ibRectangletemp:
                    if (!isTemperaturing) {
                        if (mCameraHandler != null) {
                            temperatureAnalysisMode = 2;
                            mCameraTempView.setVisibility(View.VISIBLE);
                            mCameraTempView.setTemperatureRegionMode(TemperatureView.REGION_MODE_RECTANGLE);
                            if (!isTemperaturing) {
                                mUVCCamera.startTemp();
                                isTemperaturing = true;
                            }
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    whenShutRefresh();
                                }
                            }, 300);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mUsbDevice != null) {
                                        setValue(0x0200, 0x8000);
                                    }
                                }
                            }, 400);
                            ibPoint.setImageDrawable(getResources().getDrawable(R.mipmap.pointtemp_click));
                            ibLine.setImageDrawable(getResources().getDrawable(R.mipmap.linetemp_click));
                            ibRectangletemp.setImageDrawable(getResources().getDrawable(R.mipmap.rectangletemp));
                        } else {
                            Toast.makeText(MainActivity_cp09.this, R.string.failedToRefresh, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Output is already running, so only the region mode and icons change.
                        if (temperatureAnalysisMode != 2) {
                            temperatureAnalysisMode = 2;
                            mCameraTempView.setVisibility(View.VISIBLE);
                            mCameraTempView.setTemperatureRegionMode(TemperatureView.REGION_MODE_RECTANGLE);
                            ibPoint.setImageDrawable(getResources().getDrawable(R.mipmap.pointtemp_click));
                            ibLine.setImageDrawable(getResources().getDrawable(R.mipmap.linetemp_click));
                            ibRectangletemp.setImageDrawable(getResources().getDrawable(R.mipmap.rectangletemp));
                        } else {
                            ibRectangletemp.setImageDrawable(getResources().getDrawable(R.mipmap.rectangletemp_click));
                            temperatureAnalysisMode = -1;
                            mCameraTempView.setTemperatureRegionMode(-1);
                        }
                    }
                    break;
                case R.id.ibLine:
                    if (!isTemperaturing) {
                        if (mCameraHandler != null) {
                            temperatureAnalysisMode = 1;
                            mCameraTempView.setVisibility(View.VISIBLE);
                            mCameraTempView.setTemperatureRegionMode(TemperatureView.REGION_MODE_LINE);
                            if (!isTemperaturing) {
                                mUVCCamera.startTemp();
                                isTemperaturing = true;
                            }
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    whenShutRefresh();
                                }
                            }, 300);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mUsbDevice != null) {
                                        setValue(0x0200, 0x8000);
                                    }
                                }
                            }, 400);

                            ibPoint.setImageDrawable(getResources().getDrawable(R.mipmap.pointtemp_click));
                            ibLine.setImageDrawable(getResources().getDrawable(R.mipmap.linetemp));
                            ibRectangletemp.setImageDrawable(getResources().getDrawable(R.mipmap.rectangletemp_click));
                        } else {
                            Toast.makeText(MainActivity_cp09.this, R.string.failedToRefresh, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (temperatureAnalysisMode != 1) {
                            temperatureAnalysisMode = 1;
                            mCameraTempView.setVisibility(View.VISIBLE);
                            mCameraTempView.setTemperatureRegionMode(TemperatureView.REGION_MODE_LINE);
                            ibPoint.setImageDrawable(getResources().getDrawable(R.mipmap.pointtemp_click));
                            ibLine.setImageDrawable(getResources().getDrawable(R.mipmap.linetemp));
                            ibRectangletemp.setImageDrawable(getResources().getDrawable(R.mipmap.rectangletemp_click));
                        } else {
                            ibLine.setImageDrawable(getResources().getDrawable(R.mipmap.linetemp_click));
                            temperatureAnalysisMode = -1;
                            mCameraTempView.setTemperatureRegionMode(-1);
                        }
                    }
                    break;

                case R.id.ibPoint:
                    if (!isTemperaturing) {
                        if (mCameraHandler != null) {
                            temperatureAnalysisMode = 0;
                            mCameraTempView.setTemperatureRegionMode(TemperatureView.REGION_MODE_POINT);
                            mCameraTempView.setVisibility(View.VISIBLE);
                            if (!isTemperaturing) {
                                mUVCCamera.startTemp();
                                isTemperaturing = true;
                            }
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    whenShutRefresh();
                                }
                            }, 300);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mUsbDevice != null) {
                                        setValue(0x0200, 0x8000);
                                    }
                                }
                            }, 400);
                            ibPoint.setImageDrawable(getResources().getDrawable(R.mipmap.pointtemp));
                        } else {
                            Toast.makeText(MainActivity_cp09.this, R.string.failedToRefresh, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Point tool while output is running: switching to it keeps output on,
                        // while tapping it again when it is active stops device temperature output
                        // and clears isTemperaturing.
                        if (temperatureAnalysisMode != 0) {
                            temperatureAnalysisMode = 0;
                            isTemperaturing = true;

                            mCameraTempView.setVisibility(View.VISIBLE);
                            mCameraTempView.setTemperatureRegionMode(TemperatureView.REGION_MODE_POINT);
                            ibPoint.setImageDrawable(getResources().getDrawable(R.mipmap.pointtemp));
                            ibLine.setImageDrawable(getResources().getDrawable(R.mipmap.linetemp_click));
                            ibRectangletemp.setImageDrawable(getResources().getDrawable(R.mipmap.rectangletemp_click));
                        } else {
                            mUVCCamera.stopTemp();
                            isTemperaturing = false;
                            ibPoint.setImageDrawable(getResources().getDrawable(R.mipmap.pointtemp_click));
                            temperatureAnalysisMode = -1;
                            mCameraTempView.setTemperatureRegionMode(-1);
                        }
                    }
                    break;
                case R.id.send_command:
                    if (mUVCCamera != null) {
                        try {
                            // The text is read as hexadecimal, so "1A" sends 26. Text that does
                            // not parse shows the setFailed toast and sends nothing.
                            int cmd = Integer.parseInt(et_Command.getText().toString(), 16);
                            mUVCCamera.setZoom(cmd);
                        } catch (NumberFormatException e) {
                            Toast.makeText(MainActivity_cp09.this, R.string.setFailed, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(MainActivity_cp09.this, R.string.failedToRefresh, Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.shut_button:
                    // Hides the shutter button and plays the animation (the animator listener
                    // brings the button back), then refreshes the shutter and sends a fixed
                    // command.
                    if (mUVCCamera != null) {
                        shutButton.setVisibility(View.GONE);
                        animationShutter.setVisibility(View.VISIBLE);
                        animationShutter.playAnimation();
                        mUVCCamera.whenShutRefresh();
                        mUVCCamera.setZoom(0x00008000);
                    } else {
                        Toast.makeText(MainActivity_cp09.this, R.string.failedToRefresh, Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.detectUpdates:
                    // Needs both storage permissions; if either is missing, the write-permission
                    // check runs instead. The 32-byte block read here feeds the version comparison
                    // in stringRequestWithGet.
                    if (PermissionCheck.hasReadExternalStorage(MainActivity_cp09.this)
                            && PermissionCheck.hasWriteExternalStorage(MainActivity_cp09.this)) {
                        if (mUVCCamera != null) {
                            tempPara = mUVCCamera.getByteArrayTemperaturePara(32);
                            stringRequestWithGet(tempPara);
                        } else {
                            Toast.makeText(MainActivity_cp09.this, R.string.failedToRefresh, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        checkPermissionWriteExternalStorage();
                    }
                    break;
                case R.id.iv_video_record:
                    // Recording follows the same SDK split as capture. On the older path, isRecord
                    // is recomputed from mCaptureState after toggling, so it reads 1 only while
                    // recording.
                    if (!Check.isFastClick(800)) return;
                    if (isImage == 0) {
                        if (targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33) {
                            startVideo();
                        } else {
                            if (checkCamera) {
                                startVideoRecord();
                                isRecord = mCaptureState == CAPTURE_RUNNING ? 1 : 0;
                            } else {
                                isRecord = 0;
                                initCameraPermissions();
                            }
                        }
                    } else if (isRecord == 1) {
                        isImage = 0;
                        Toast.makeText(MainActivity_cp09.this, "正在拍照,请稍后操作", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.iv_cold_warm:
                    // Flips between the two modes, sends that mode's command, swaps the icon and
                    // saves "LNModel".
                    if (mUVCCamera != null) {
                        if (coldAndWarmModal == 0) {
                            coldAndWarmModal = 1;
                            ivColdWarm.setImageResource(R.mipmap.sebanc);
                            mUVCCamera.setZoom(0x00008087);
                        } else {
                            coldAndWarmModal = 0;
                            ivColdWarm.setImageResource(R.mipmap.sebanw);
                            mUVCCamera.setZoom(0x00008088);
                        }
                        sharedPreferences.edit().putInt("LNModel", coldAndWarmModal).commit();
                    } else {
                        Toast.makeText(MainActivity_cp09.this, R.string.failedToRefresh, Toast.LENGTH_LONG).show();
                    }
                    break;
                // Closes any other open panel first, then toggles the palette panel: opening
                // slides it in from 200 px to the right over 200 ms, and closing slides it out 300
                // px over 250 ms.
                case R.id.color_button:
                    if (showCJTab == 1) {
                        cjmsLayoutType.setVisibility(View.GONE);
                        showCJTab = 0;
                    }
                    if (showPIPTab == 1) {
                        HDLayoutType.setVisibility(View.GONE);
                        showPIPTab = 0;
                        ivPip.setImageResource(R.mipmap.hdn);
                    }
                    if (showSetTab == 1) {
                        TranslateAnimation animation = new TranslateAnimation(0.0f, 300, 0.0f, 0.0f);
                        showSetTab = 0;
                        animation.setDuration(350);
                        animation.setInterpolator(MainActivity_cp09.this, android.R.anim.decelerate_interpolator);
                        seting.setAnimation(animation);
                        seting.setVisibility(View.GONE);
                        goSet.setImageDrawable(getResources().getDrawable(R.mipmap.shezhin));
                    }
                    if (showSBTab == 0) {
                        showSBTab = 1;
                        Animation mAnimation = new TranslateAnimation(200, 0, 0, 0);
                        mAnimation.setDuration(200);
                        mAnimation.setInterpolator(MainActivity_cp09.this, android.R.anim.decelerate_interpolator);
                        menuPaletteLayoutType.setAnimation(mAnimation);
                        menuPaletteLayoutType.setVisibility(View.VISIBLE);
                        colorButton.setImageResource(R.mipmap.sebany);
                    } else {
                        TranslateAnimation animation = new TranslateAnimation(0.0f, 300, 0.0f, 0.0f);
                        showSBTab = 0;
                        animation.setDuration(250);
                        animation.setInterpolator(MainActivity_cp09.this, android.R.anim.decelerate_interpolator);
                        menuPaletteLayoutType.setAnimation(animation);
                        menuPaletteLayoutType.setVisibility(View.GONE);
                        colorButton.setImageResource(R.mipmap.sebann);
                    }
                    break;
                // Shows or hides the measurement tool row; hiding also resets the three tool
                // icons.
                case R.id.dwfenhua:
                    if (showDXK == 0) {
                        showDXK = 1;
                        clr.setVisibility(View.VISIBLE);
                        dwfenhua.setImageDrawable(getResources().getDrawable(R.mipmap.fenhuay));
                    } else if (showDXK == 1) {
                        showDXK = 0;
                        clr.setVisibility(View.GONE);
                        dwfenhua.setImageDrawable(getResources().getDrawable(R.mipmap.fenhua));
                        ibPoint.setImageDrawable(getResources().getDrawable(R.mipmap.pointtemp_click));
                        ibLine.setImageDrawable(getResources().getDrawable(R.mipmap.linetemp_click));
                        ibRectangletemp.setImageDrawable(getResources().getDrawable(R.mipmap.rectangletemp_click));
                    }
                    break;
                case R.id.delete:
                    clearPLR();
                    break;
                // Needs both storage permissions and is refused while recording, so the album
                // never opens over a file still being written.
                case R.id.iv_album:
                    if (PermissionCheck.hasReadExternalStorage(MainActivity_cp09.this)
                            && PermissionCheck.hasWriteExternalStorage(MainActivity_cp09.this)) {
                        if (mCaptureState == CAPTURE_RUNNING) {
                            Toast.makeText(MainActivity_cp09.this, "正在录制视频,请关闭后查看", Toast.LENGTH_LONG).show();
                        } else if (mCaptureState == CAPTURE_STOP) {
                            startActivity(new Intent(MainActivity_cp09.this, Album_KT.class));
                        }
                    } else {
                        checkPermissionWriteExternalStorage();
                    }
                    break;
                // Same exclusive-panel pattern as the palette button, applied to the resolution
                // panel and the ivPip icon.
                case R.id.iv_pip:
                    if (showSBTab == 1) {
                        menuPaletteLayoutType.setVisibility(View.GONE);
                        showSBTab = 0;
                        colorButton.setImageResource(R.mipmap.sebann);
                    }
                    if (showCJTab == 1) {
                        cjmsLayoutType.setVisibility(View.GONE);
                        showCJTab = 0;
                    }
                    if (showSetTab == 1) {
                        TranslateAnimation animation = new TranslateAnimation(0.0f, 300, 0.0f, 0.0f);
                        showSetTab = 0;
                        animation.setDuration(350);
                        animation.setInterpolator(MainActivity_cp09.this, android.R.anim.decelerate_interpolator);
                        seting.setAnimation(animation);
                        seting.setVisibility(View.GONE);
                        goSet.setImageDrawable(getResources().getDrawable(R.mipmap.shezhin));
                    }
                    if (showPIPTab == 0) {
                        showPIPTab = 1;
                        Animation mAnimation = new TranslateAnimation(200, 0, 0, 0);
                        mAnimation.setDuration(200);
                        mAnimation.setInterpolator(MainActivity_cp09.this, android.R.anim.decelerate_interpolator);
                        HDLayoutType.setAnimation(mAnimation);
                        HDLayoutType.setVisibility(View.VISIBLE);
                        ivPip.setImageResource(R.mipmap.hdy);
                    } else {
                        TranslateAnimation animation = new TranslateAnimation(0.0f, 300, 0.0f, 0.0f);
                        showPIPTab = 0;
                        animation.setDuration(250);
                        animation.setInterpolator(MainActivity_cp09.this, android.R.anim.decelerate_interpolator);
                        HDLayoutType.setAnimation(animation);
                        HDLayoutType.setVisibility(View.GONE);
                        ivPip.setImageResource(R.mipmap.hdn);
                    }
                    break;
                // Opens or closes the settings panel after closing the palette, scene and
                // resolution panels.
                case R.id.goSet:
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
                        Animation mAnimation = new TranslateAnimation(200, 0, 0, 0);
                        showSetTab = 1;
                        mAnimation.setDuration(250);
                        mAnimation.setInterpolator(MainActivity_cp09.this, android.R.anim.decelerate_interpolator);
                        seting.setAnimation(mAnimation);
                        seting.setVisibility(View.VISIBLE);
                        goSet.setImageDrawable(getResources().getDrawable(R.mipmap.shezhiy));
                    } else {
                        TranslateAnimation animation = new TranslateAnimation(0.0f, 300, 0.0f, 0.0f);
                        showSetTab = 0;
                        animation.setDuration(350);
                        animation.setInterpolator(MainActivity_cp09.this, android.R.anim.decelerate_interpolator);
                        seting.setAnimation(animation);
                        seting.setVisibility(View.GONE);
                        goSet.setImageDrawable(getResources().getDrawable(R.mipmap.shezhin));
                    }
                    break;
                // Swaps only the reticle image; position and saved state are unchanged.
                case R.id.fhys1:
                    iv_fh.setImageDrawable(getResources().getDrawable(R.mipmap.tb12));
                    break;
                case R.id.fhys2:
                    iv_fh.setImageDrawable(getResources().getDrawable(R.mipmap.tb15));
                    break;
                case R.id.fhys3:
                    iv_fh.setImageDrawable(getResources().getDrawable(R.mipmap.tb1));
                    break;
                // Same exclusive-panel pattern for the scene panel, which has no icon swap of its
                // own.
                case R.id.goCJMS:
                    if (showSBTab == 1) {
                        menuPaletteLayoutType.setVisibility(View.GONE);
                        showSBTab = 0;
                        colorButton.setImageResource(R.mipmap.sebann);
                    }
                    if (showPIPTab == 1) {
                        HDLayoutType.setVisibility(View.GONE);
                        showPIPTab = 0;
                        ivPip.setImageResource(R.mipmap.hdn);
                    }
                    if (showSetTab == 1) {
                        TranslateAnimation animation = new TranslateAnimation(0.0f, 300, 0.0f, 0.0f);
                        showSetTab = 0;
                        animation.setDuration(350);
                        animation.setInterpolator(MainActivity_cp09.this, android.R.anim.decelerate_interpolator);
                        seting.setAnimation(animation);
                        seting.setVisibility(View.GONE);
                        goSet.setImageDrawable(getResources().getDrawable(R.mipmap.shezhin));
                    }
                    if (showCJTab == 0) {
                        showCJTab = 1;
                        Animation mAnimation = new TranslateAnimation(200, 0, 0, 0);
                        mAnimation.setDuration(200);
                        mAnimation.setInterpolator(MainActivity_cp09.this, android.R.anim.decelerate_interpolator);
                        cjmsLayoutType.setAnimation(mAnimation);
                        cjmsLayoutType.setVisibility(View.VISIBLE);
                    } else {
                        TranslateAnimation animation = new TranslateAnimation(0.0f, 300, 0.0f, 0.0f);
                        showCJTab = 0;
                        animation.setDuration(250);
                        animation.setInterpolator(MainActivity_cp09.this, android.R.anim.decelerate_interpolator);
                        cjmsLayoutType.setAnimation(animation);
                        cjmsLayoutType.setVisibility(View.GONE);
                    }
                    break;
                // Scene 0 reads the saved palette instead of sbImageModel and sends that palette's
                // command and index, choosing the cold variant when coldAndWarmModal is 1. It then
                // saves "CJModel".
                case R.id.cjmod1:
                    if (mUVCCamera != null) {
                        imageModel = 0;
                        int palette = sharedPreferences.getInt("palette", 0);
                        if (palette == 0) {
                            mUVCCamera.setZoom(0x00008800);
                            if (coldAndWarmModal == 1) {
                                mUVCCamera.changePalette(5);
                                coldAndWarmModal = 1;
                            } else if (coldAndWarmModal == 0) {
                                mUVCCamera.changePalette(0);
                                coldAndWarmModal = 0;
                            }
                        } else if (palette == 1) {
                            mUVCCamera.setZoom(0x00008805);
                            if (coldAndWarmModal == 1) {
                                mUVCCamera.changePalette(6);
                                coldAndWarmModal = 1;
                            } else if (coldAndWarmModal == 0) {
                                mUVCCamera.changePalette(1);
                                coldAndWarmModal = 0;
                            }
                        } else if (palette == 2) {
                            mUVCCamera.setZoom(0x00008800);
                            if (coldAndWarmModal == 1) {
                                mUVCCamera.changePalette(7);
                                coldAndWarmModal = 1;
                            } else if (coldAndWarmModal == 0) {
                                mUVCCamera.changePalette(2);
                                coldAndWarmModal = 0;
                            }
                        } else if (palette == 3) {
                            mUVCCamera.setZoom(0x00008800);
                            mUVCCamera.changePalette(3);
                        }
                        cjmod1.setImageResource(R.mipmap.sny);
                        cjmod3.setImageResource(R.mipmap.swn);
                        goCJMS.setImageResource(R.mipmap.snn);
                        cjmodName.setText("丛林");
                        sharedPreferences.edit().putInt("CJModel", imageModel).commit();
                    } else {
                        Toast.makeText(MainActivity_cp09.this, R.string.failedToRefresh, Toast.LENGTH_LONG).show();
                    }
                    break;
                // Scene 1 only changes icons and saves "CJModel"; it sends no command and works
                // without a camera.
                case R.id.cjmod2:
                    imageModel = 1;
                    sharedPreferences.getInt("palette", 0);
                    cjmod1.setImageResource(R.mipmap.conglinn);
                    cjmod2.setImageResource(R.mipmap.pingyuany);
                    cjmod3.setImageResource(R.mipmap.guanniaon);
                    goCJMS.setImageResource(R.mipmap.pingyuany);
                    sharedPreferences.edit().putInt("CJModel", imageModel).commit();
                    break;
                // Scene 2 sends the saved palette's command with the base index and forces
                // coldAndWarmModal to 0.
                case R.id.cjmod3:
                    if (mUVCCamera != null) {
                        imageModel = 2;
                        int palette = sharedPreferences.getInt("palette", 0);
                        if (palette == 0) {
                            mUVCCamera.setZoom(0x00008801);
                            mUVCCamera.changePalette(0);
                            coldAndWarmModal = 0;
                        } else if (palette == 1) {
                            mUVCCamera.setZoom(0x00008806);
                            mUVCCamera.changePalette(1);
                            coldAndWarmModal = 0;
                        } else if (palette == 2) {
                            mUVCCamera.setZoom(0x00008801);
                            mUVCCamera.changePalette(2);
                            coldAndWarmModal = 0;
                        } else if (palette == 3) {
                            mUVCCamera.setZoom(0x00008801);
                            mUVCCamera.changePalette(3);
                            coldAndWarmModal = 0;
                        }
                        cjmod1.setImageResource(R.mipmap.snn);
                        cjmod3.setImageResource(R.mipmap.swy);
                        goCJMS.setImageResource(R.mipmap.swn);
                        sharedPreferences.edit().putInt("CJModel", imageModel).commit();
                    } else {
                        Toast.makeText(MainActivity_cp09.this, R.string.failedToRefresh, Toast.LENGTH_LONG).show();
                    }
                    break;
                // Each of the centre, max and min buttons flips a 0/1 flag, swaps its icon, pushes
                // the flag to the preview view and saves it; they are refused only when there is
                // no handler.
                case R.id.centerPoint:
                    if (mCameraHandler != null) {
                        if (centerTempTabValue == 0) {
                            centerTempTabValue = 1;
                            centerPoint.setImageResource(R.mipmap.centerpn);
                        } else if (centerTempTabValue == 1) {
                            centerTempTabValue = 0;
                            centerPoint.setImageResource(R.mipmap.centerpy);
                        }
                        camera_view123.setShowCenterTemp(centerTempTabValue);
                        sharedPreferences.edit().putInt("CenterTemp", centerTempTabValue).commit();
                    } else {
                        Toast.makeText(MainActivity_cp09.this, R.string.failedToRefresh, Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.maxTemp:
                    if (mCameraHandler != null) {
                        if (maxTempTabValue == 0) {
                            maxTempTabValue = 1;
                            maxTemp.setImageResource(R.mipmap.warmpn);
                        } else if (maxTempTabValue == 1) {
                            maxTempTabValue = 0;
                            maxTemp.setImageResource(R.mipmap.warmpy);
                        }
                        camera_view123.setMaxTemp(maxTempTabValue);
                        sharedPreferences.edit().putInt("MaxTemp", maxTempTabValue).commit();
                    } else {
                        Toast.makeText(MainActivity_cp09.this, R.string.failedToRefresh, Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.minTemp:
                    if (mCameraHandler != null) {
                        if (minTempTabValue == 0) {
                            minTempTabValue = 1;
                            minTemp.setImageResource(R.mipmap.coldpn);
                        } else if (minTempTabValue == 1) {
                            minTempTabValue = 0;
                            minTemp.setImageResource(R.mipmap.coldpy);
                        }
                        camera_view123.setMinTemp(minTempTabValue);
                        sharedPreferences.edit().putInt("MinTemp", minTempTabValue).commit();
                    } else {
                        Toast.makeText(MainActivity_cp09.this, R.string.failedToRefresh, Toast.LENGTH_LONG).show();
                    }
                    break;
                // Resolution choice: hd1 = 2, hd2 = 1, hd3 = 0. Each first turns off temperature
                // output and recognition through their switches, and sets tab to 1 when
                // temperature output was on.
                case R.id.hd1:
                    if (!Check.isFastClick(800)) return;
                    mDialog = DialogUtils.createLoadingDialog(MainActivity_cp09.this, getResources().getString(R.string.loading));
                    hd1.setImageResource(R.mipmap.pty);
                    hd2.setImageResource(R.mipmap.gqn);
                    hd3.setImageResource(R.mipmap.cqn);
                    resolutionRatio = 2;
                    if (isTemp) {
                        tab = 1;
                        switchHighTemperature.setChecked(false);
                    }
                    if (isOR) {
                        switchObjectRecognition.setChecked(false);
                    }
                    mDialog.dismiss();
                    break;
                case R.id.hd2:
                    if (!Check.isFastClick(800)) return;
                    hd1.setImageResource(R.mipmap.ptn);
                    hd2.setImageResource(R.mipmap.hds);
                    hd3.setImageResource(R.mipmap.uhdn);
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
                    if (!Check.isFastClick(800)) return;
                    hd1.setImageResource(R.mipmap.ptn);
                    hd2.setImageResource(R.mipmap.hdnn);
                    hd3.setImageResource(R.mipmap.uhds);
                    resolutionRatio = 0;
                    if (isTemp) {
                        tab = 1;
                        switchHighTemperature.setChecked(false);
                    }
                    if (isOR) {
                        switchObjectRecognition.setChecked(false);
                    }
                    break;
                case R.id.styleSelection:
                    startActivity(new Intent(MainActivity_cp09.this, Stroke_Style_Selection_KT.class));
                    break;
                case R.id.languageSet:
                    startActivity(new Intent(MainActivity_cp09.this, LanguageSet_KT.class));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Palette buttons mod1..mod4 select palette 0..3. In scene 0 or 2 they send that scene's
     * command with the base index; in scene 1 they only change the label, icon and saved
     * "palette". All four reset the cold/warm icon and value to warm.
     */
    private View.OnClickListener mOnColorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mUVCCamera != null) {
                switch (view.getId()) {
                    case R.id.mod1:
                        if (imageModel == 0) {
                            mUVCCamera.setZoom(0x00008800);
                            mUVCCamera.changePalette(0);
                            coldAndWarmModal = 0;
                        } else if (imageModel == 2) {
                            mUVCCamera.setZoom(0x00008801);
                            mUVCCamera.changePalette(0);
                            coldAndWarmModal = 0;
                        }
                        ivColdWarm.setImageResource(R.mipmap.sebanw);
                        modName.setText("白热");
                        sbImageModel = 0;
                        sharedPreferences.edit().putInt("palette", 0).commit();
                        break;
                    case R.id.mod2:
                        if (imageModel == 0) {
                            mUVCCamera.setZoom(0x00008805);
                            mUVCCamera.changePalette(1);
                            coldAndWarmModal = 0;
                        } else if (imageModel == 2) {
                            mUVCCamera.setZoom(0x00008806);
                            mUVCCamera.changePalette(1);
                            coldAndWarmModal = 0;
                        }
                        ivColdWarm.setImageResource(R.mipmap.sebanw);
                        modName.setText("黑热");
                        sbImageModel = 1;
                        sharedPreferences.edit().putInt("palette", 1).commit();
                        break;
                    case R.id.mod3:
                        if (imageModel == 0) {
                            mUVCCamera.setZoom(0x00008800);
                            mUVCCamera.changePalette(2);
                            coldAndWarmModal = 0;
                        } else if (imageModel == 2) {
                            mUVCCamera.setZoom(0x00008801);
                            mUVCCamera.changePalette(2);
                            coldAndWarmModal = 0;
                        }
                        ivColdWarm.setImageResource(R.mipmap.sebanw);
                        modName.setText("红头");
                        sbImageModel = 2;
                        sharedPreferences.edit().putInt("palette", 2).commit();
                        break;
                    case R.id.mod4:
                        if (imageModel == 0) {
                            mUVCCamera.setZoom(0x00008800);
                            mUVCCamera.changePalette(3);
                            coldAndWarmModal = 0;
                        } else if (imageModel == 2) {
                            mUVCCamera.setZoom(0x00008801);
                            mUVCCamera.changePalette(3);
                            coldAndWarmModal = 0;
                        }
                        ivColdWarm.setImageResource(R.mipmap.sebanw);
                        modName.setText("铁虹");
                        sbImageModel = 3;
                        sharedPreferences.edit().putInt("palette", 3).commit();
                        break;
                    default:
                        break;
                }
            } else {
                Toast.makeText(MainActivity_cp09.this, R.string.failedToRefresh, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Handles every settings switch. Calls to setChecked made after initListener, such as those in
     * onPause or the resolution buttons, also arrive here.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            switch (compoundButton.getId()) {
                // On starts output through tempTureing and shows max/min on the preview; off
                // reverses both. Both need the handler.
                case R.id.switch_High_Temperature:
                    if (mCameraHandler != null) {
                        if (b) {
                            camera_view123.setMaxMinTemp(1);
                            tempTureing();
                        } else {
                            camera_view123.setMaxMinTemp(0);
                            stopTemp();
                        }
                    } else {
                        Toast.makeText(MainActivity_cp09.this, "mCameraHandler null", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.switch_Object_Recognition:
                    if (mCameraHandler != null) {
                        if (b) {
                            camera_view123.setObjectRecognitionTab(1);
                            getORxy();
                        } else {
                            camera_view123.setObjectRecognitionTab(0);
                            closeORxy();
                        }
                    } else {
                        Toast.makeText(MainActivity_cp09.this, "mCameraHandler null", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.switch_automatic_shutter:
                    // Saved with apply(), so the write is asynchronous; the value is read back in
                    // initData on the next launch.
                    sharedPreferences.edit().putBoolean("automaticShutter", b).apply();
                    break;
                // Checked passes TEXCOORD with bJingxiang false, unchecked passes TEXCOORD1 with
                // true; the two arrays differ by a vertical flip.
                case R.id.switch_image_flipping:
                    if (mCameraHandler != null) {
                        if (b) {
                            bJingxiang = false;
                            camera_view123.setJingxiang(TEXCOORD, bJingxiang);
                        } else {
                            bJingxiang = true;
                            camera_view123.setJingxiang(TEXCOORD1, bJingxiang);
                        }
                    } else {
                        Toast.makeText(MainActivity_cp09.this, "mCameraHandler null", Toast.LENGTH_LONG).show();
                    }
                    break;
                // Turns the watermark on or off through the handler and saves it as "Watermark".
                case R.id.switch_logo:
                    if (b) {
                        mCameraHandler.watermarkOnOff(1);
                    } else {
                        mCameraHandler.watermarkOnOff(0);
                    }
                    sharedPreferences.edit().putInt("Watermark", b ? 1 : 0).apply();
                    break;
                // Switching range shows a loading dialog, sets the handler's range and sends a
                // five-step command sequence on a Timer; the label shows the new range and the
                // choice is saved as "measuringRangeInformation".
                case R.id.switch_measuring_range_information:
                    if (mUVCCamera != null) {
                        if (b) {
                            measuringRangeInformationValue = 1;
                            if (mUVCCamera != null) {
                                mDialog = WeiboDialogUtils.createLoadingDialog(MainActivity_cp09.this, getResources().getString(R.string.switching), 0);
                                if (mCameraHandler != null) {
                                    if (TemperatureRange != 400) {
                                        TemperatureRange = 400;
                                        mCameraHandler.setTempRange(400);
                                        isTemperaturing = true;
                                        jsTab = 0;
                                        // 分5步下发量程切换指令，每步间隔2秒
                                        new Timer().schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                if (jsTab > 4) {
                                                    cancel();
                                                } else {
                                                    if (jsTab == 0) {
                                                        mCameraHandler.setValue(0x0200, 0x8021);
                                                    } else if (jsTab == 1) {
                                                        mCameraHandler.whenShutRefresh();
                                                    } else if (jsTab == 2) {
                                                        mCameraHandler.setValue(0x0200, 0x8000);
                                                    } else if (jsTab == 3) {
                                                        mCameraHandler.whenShutRefresh();
                                                    } else if (jsTab == 4) {
                                                        mCameraHandler.whenShutRefresh();
                                                        if (isNewProduct) {
                                                            mCameraHandler.setValue(0x0200, 0x8000);
                                                        }
                                                        WeiboDialogUtils.closeDialog(mDialog);
                                                    }
                                                    jsTab++;
                                                }
                                            }
                                        }, 500, 2000);
                                        switch_measuring_range_information_value.setText("100~450℃");
                                    }
                                } else {
                                    WeiboDialogUtils.closeDialog(mDialog);
                                }
                                sharedPreferences.edit().putInt("Watermark", isWatermark).commit();
                            } else {
                                Toast.makeText(MainActivity_cp09.this, R.string.failedToRefresh, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            measuringRangeInformationValue = 0;
                            if (mUVCCamera != null) {
                                mDialog = WeiboDialogUtils.createLoadingDialog(MainActivity_cp09.this, getResources().getString(R.string.switching), 0);
                                if (mCameraHandler != null) {
                                    // The low range always runs its sequence, unlike the
                                    // high-range branch, which skips it when the range is already
                                    // 400.
                                    TemperatureRange = 120;
                                    mCameraHandler.setTempRange(120);
                                    isTemperaturing = true;
                                    jsTab = 0;
                                    // 分5步下发量程切换指令，每步间隔2秒
                                    new Timer().schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            if (jsTab > 4) {
                                                cancel();
                                            } else {
                                                if (jsTab == 0) {
                                                    mCameraHandler.setValue(0x0200, 0x8020);
                                                } else if (jsTab == 1) {
                                                    mCameraHandler.whenShutRefresh();
                                                } else if (jsTab == 2) {
                                                    mCameraHandler.setValue(0x0200, 0x8000);
                                                } else if (jsTab == 3) {
                                                    mCameraHandler.whenShutRefresh();
                                                } else if (jsTab == 4) {
                                                    mCameraHandler.whenShutRefresh();
                                                    if (isNewProduct) {
                                                        mCameraHandler.setValue(0x0200, 0x8000);
                                                    }
                                                    WeiboDialogUtils.closeDialog(mDialog);
                                                }
                                                jsTab++;
                                            }
                                        }
                                    }, 500, 2000);
                                    switch_measuring_range_information_value.setText("-20~120℃");
                                } else {
                                    WeiboDialogUtils.closeDialog(mDialog);
                                }
                            } else {
                                Toast.makeText(MainActivity_cp09.this, R.string.failedToRefresh, Toast.LENGTH_LONG).show();
                            }
                        }
                        sharedPreferences.edit().putInt("measuringRangeInformation", measuringRangeInformationValue).commit();
                    } else {
                        Toast.makeText(MainActivity_cp09.this, R.string.failedToRefresh, Toast.LENGTH_LONG).show();
                    }
                    break;
                // Rotates the preview view itself by 180° and tells the renderer through
                // setRotate180.
                case R.id.switch_rotate180:
                    if (mCameraHandler != null) {
                        if (b) {
                            camera_view123.setRotate180(true);
                            camera_view123.setRotation(180f);
                        } else {
                            camera_view123.setRotate180(false);
                            camera_view123.setRotation(0f);
                        }
                    } else {
                        Toast.makeText(MainActivity_cp09.this, "mCameraHandler null", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.switch_shutter:
                    if (mCameraHandler == null) {
                        Toast.makeText(MainActivity_cp09.this, "mCameraHandler null", Toast.LENGTH_LONG).show();
                    }
                    break;
                // Debounced with a warning toast. Turning it on needs an open USB camera and the
                // camera permission; the phone-camera TextureView is rotated 90° about its
                // top-left corner before the handler opens it.
                case R.id.switch_system_camera:
                    if (!Check.isFastClick(800)) {
                        Toast.makeText(MainActivity_cp09.this, R.string.tooFrequent, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (b) {
                        if (mUVCCamera != null) {
                            if (PermissionCheck.hasCamera(MainActivity_cp09.this)) {
                                textureView.setPivotX(0f);
                                textureView.setPivotY(0f);
                                textureView.setRotation(90f);
                                mCameraHandler.openSystemCamera();
                                textureView.setVisibility(View.VISIBLE);
                            } else {
                                checkPermissionCamera();
                            }
                        }
                    } else {
                        if (mUVCCamera != null && mCamera2Helper != null) {
                            mCameraHandler.closeSystemCamera();
                            textureView.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                // The time overlay flag is set on the preview class and saved as "Time".
                case R.id.switch_time:
                    UVCCameraTextureView.setTime(b);
                    sharedPreferences.edit().putBoolean("Time", b).apply();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Moves kzq by the raw-pointer delta on each move and clamps it on release. It always returns
     * true, so the view gets no click events.
     */
    private View.OnTouchListener mKZQOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    kzqx = (int) event.getRawX();
                    kzqy = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int moveX = (int) (event.getRawX() - kzqx);
                    int moveY = (int) (event.getRawY() - kzqy);
                    v.setX(v.getX() + moveX);
                    v.setY(v.getY() + moveY);
                    kzqx = (int) event.getRawX();
                    kzqy = (int) event.getRawY();
                    break;
                // Only the first matching branch applies. With leftWidth 450, preview width 1440
                // and kzq width 300, x is kept between 225 and 1740; y may go half the view's
                // height past the top or bottom.
                case MotionEvent.ACTION_UP:
                    kzqx = (int) v.getX();
                    kzqy = (int) v.getY();
                    // 松手后限制在预览区域内
                    if (kzqx < leftWidth / 2) {
                        v.setX(leftWidth / 2);
                        v.setY(kzqy);
                        kzqx = leftWidth / 2;
                    } else if (kzqy < -(kzq.getHeight() / 2)) {
                        v.setX(kzqx);
                        v.setY(-kzq.getHeight() / 2);
                        kzqy = -kzq.getHeight() / 2;
                    } else if (kzqy > height - kzq.getHeight() / 2) {
                        v.setX(kzqx);
                        v.setY(height - kzq.getHeight() / 2);
                        kzqy = height - kzq.getHeight() / 2;
                    } else if (kzqx > leftWidth + camera_view123.getWidth() - kzq.getWidth() / 2) {
                        v.setX(leftWidth + camera_view123.getWidth() - kzq.getWidth() / 2);
                        v.setY(kzqy);
                        kzqx = leftWidth + camera_view123.getWidth() - kzq.getWidth() / 2;
                    } else if (kzqy < -(kzq.getHeight() / 2) && kzqx < leftWidth / 2) {
                        v.setX(leftWidth / 2);
                        v.setY(-kzq.getHeight() / 2);
                        kzqy = leftWidth / 2;
                        kzqx = -kzq.getHeight() / 2;
                    } else if (kzqy < -(kzq.getHeight() / 2) && kzqx > leftWidth + camera_view123.getWidth() - kzq.getWidth() / 2) {
                        v.setX(leftWidth + camera_view123.getWidth() - kzq.getWidth() / 2);
                        v.setY(-kzq.getHeight() / 2);
                        kzqx = leftWidth + camera_view123.getWidth() - kzq.getWidth() / 2;
                        kzqy = -kzq.getHeight() / 2;
                    } else if (kzqy > height - kzq.getHeight() / 2 && kzqx > leftWidth + camera_view123.getWidth() - kzq.getWidth() / 2) {
                        v.setX(leftWidth + camera_view123.getWidth() - kzq.getWidth() / 2);
                        v.setY(height - kzq.getHeight() / 2);
                        kzqx = leftWidth + camera_view123.getWidth() - kzq.getWidth() / 2;
                        kzqy = height - kzq.getHeight() / 2;
                    } else if (kzqy < -(kzq.getHeight() / 2) && kzqy < -(kzq.getHeight() / 2)) {
                        v.setX(leftWidth / 2);
                        v.setY(height - kzq.getHeight() / 2);
                        kzqx = leftWidth / 2;
                        kzqy = height - kzq.getHeight() / 2;
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Same drag-and-clamp logic for the reticle; on release it calls setLayout, which saves the
     * position. The direction pad nudges the same fhx and fhy.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    fhx = (int) event.getRawX();
                    fhy = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int moveX = (int) (event.getRawX() - fhx);
                    int moveY = (int) (event.getRawY() - fhy);
                    v.setX(v.getX() + moveX);
                    v.setY(v.getY() + moveY);
                    fhx = (int) event.getRawX();
                    fhy = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // From here on fhx and fhy switch from raw touch coordinates to the view's
                    // position.
                    fhx = (int) v.getX();
                    fhy = (int) v.getY();
                    // 松手后限制在预览区域内
                    if (fhx < leftWidth / 2) {
                        v.setX(leftWidth / 2);
                        v.setY(fhy);
                        fhx = leftWidth / 2;
                    } else if (fhy < -(iv_fh.getHeight() / 2)) {
                        v.setX(fhx);
                        v.setY(-iv_fh.getHeight() / 2);
                        fhy = -iv_fh.getHeight() / 2;
                    } else if (fhy > height - iv_fh.getHeight() / 2) {
                        v.setX(fhx);
                        v.setY(height - iv_fh.getHeight() / 2);
                        fhy = height - iv_fh.getHeight() / 2;
                    } else if (fhx > leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2) {
                        v.setX(leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2);
                        v.setY(fhy);
                        fhx = leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2;
                    } else if (fhy < -(iv_fh.getHeight() / 2) && fhx < leftWidth / 2) {
                        v.setX(leftWidth / 2);
                        v.setY(-iv_fh.getHeight() / 2);
                        fhy = leftWidth / 2;
                        fhx = -iv_fh.getHeight() / 2;
                    } else if (fhy < -(iv_fh.getHeight() / 2) && fhx > leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2) {
                        v.setX(leftWidth + camera_view123.getWidth() - kzq.getWidth() / 2);
                        v.setY(-kzq.getHeight() / 2);
                        fhx = leftWidth + camera_view123.getWidth() - kzq.getWidth() / 2;
                        fhy = -kzq.getHeight() / 2;
                    } else if (fhy > height - iv_fh.getHeight() / 2 && fhx > leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2) {
                        v.setX(leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2);
                        v.setY(height - iv_fh.getHeight() / 2);
                        fhx = leftWidth + camera_view123.getWidth() - iv_fh.getWidth() / 2;
                        fhy = height - iv_fh.getHeight() / 2;
                    } else if (fhy < -(iv_fh.getHeight() / 2) && fhy < -(iv_fh.getHeight() / 2)) {
                        v.setX(leftWidth / 2);
                        v.setY(height - iv_fh.getHeight() / 2);
                        fhx = leftWidth / 2;
                        fhy = height - iv_fh.getHeight() / 2;
                    }
                    setLayout();
                    break;
            }
            return true;
        }
    };

    /**
     * Forwards a shutter refresh when a handler exists and does nothing otherwise.
     */
    private void whenShutRefresh() {
        if (mCameraHandler != null) {
            mCameraHandler.whenShutRefresh();
        }
    }

    /**
     * Returns the handler's result, or 0 when there is no handler.
     */
    private int setValue(final int key, final int value) {
        return mCameraHandler != null ? mCameraHandler.setValue(key, value) : 0;
    }

    /**
     * Installed in handleStartPreview; every temperature frame goes to both the analysis overlay
     * and the preview view.
     */
    public final ITemperatureCallback commonTemperatureCallback = new ITemperatureCallback() {
        @Override
        public void onReceiveTemperature(final float[] temperature) {
            mCameraTempView.setTemperatureFromCallback(temperature);
            camera_view123.setTemperatureFromCallback(temperature);
        }
    };

    /**
     * Installed by tempTureing through the same camera setter; it passes frames only to the
     * preview view's serTemperatureFromCallback.
     */
    ITemperatureCallback ahITemperatureCallback = new ITemperatureCallback() {
        @Override
        public void onReceiveTemperature(final float[] temperature) {
            camera_view123.serTemperatureFromCallback(temperature);
        }
    };


    /**
     * Drags jgmodel like the other draggables but clamps with its full size, keeping it inside
     * [leftWidth, leftWidth + previewWidth − its width]. It also measures total finger travel so a
     * tap can still act as a click.
     */
    private View.OnTouchListener lrmodelListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    modLastX = (int) event.getRawX();
                    modLastY = (int) event.getRawY();
                    // The start point is kept apart from modLastX and modLastY, which move with
                    // each event, so ex and ey on release measure the whole gesture.
                    sx = (int) event.getRawX();
                    sy = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    dx = (int) (event.getRawX() - modLastX);
                    dy = (int) (event.getRawY() - modLastY);
                    v.setX(v.getX() + dx);
                    v.setY(v.getY() + dy);
                    modLastX = (int) event.getRawX();
                    modLastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    modLastX = (int) v.getX();
                    modLastY = (int) v.getY();
                    ex = (int) (event.getRawX() - sx);
                    ey = (int) (event.getRawY() - sy);
                    if (modLastX < leftWidth) {
                        v.setX(leftWidth);
                        v.setY(modLastY);
                        modLastX = leftWidth;
                    } else if (modLastY < -jgmodel.getHeight()) {
                        v.setX(modLastX);
                        v.setY(-jgmodel.getHeight());
                        modLastY = -jgmodel.getHeight();
                        if (modLastX < leftWidth) {
                            modLastX = leftWidth;
                        } else if (modLastY > leftWidth + camera_view123.getWidth() - jgmodel.getWidth()) {
                            modLastX = leftWidth + camera_view123.getWidth() - jgmodel.getWidth();
                        }
                    } else if (modLastY > height - jgmodel.getHeight()) {
                        v.setX(modLastX);
                        v.setY(height - jgmodel.getHeight());
                        modLastY = height - jgmodel.getHeight();
                        if (modLastX < leftWidth) {
                            modLastX = leftWidth;
                        } else if (modLastX > leftWidth + camera_view123.getWidth() - jgmodel.getWidth()) {
                            modLastX = leftWidth + camera_view123.getWidth() - jgmodel.getWidth();
                        }
                    } else if (modLastX > leftWidth + camera_view123.getWidth() - jgmodel.getWidth()) {
                        v.setX(leftWidth + camera_view123.getWidth() - jgmodel.getWidth());
                        v.setY(modLastY);
                        modLastX = leftWidth + camera_view123.getWidth() - jgmodel.getWidth();
                        if (modLastY > height - jgmodel.getHeight()) {
                            modLastY = height - jgmodel.getHeight();
                        }
                    } else if (modLastY < 0 && modLastX < leftWidth) {
                        v.setX(leftWidth);
                        v.setY(0);
                        modLastY = leftWidth;
                        modLastX = 0;
                    } else if (modLastY < 0 && modLastX > leftWidth + camera_view123.getWidth() - jgmodel.getWidth()) {
                        v.setX(leftWidth + camera_view123.getWidth() - kzq.getWidth());
                        v.setY(0);
                        modLastX = leftWidth + camera_view123.getWidth() - kzq.getWidth();
                        modLastY = 0;
                    } else if (modLastY > height - jgmodel.getHeight() && modLastX > leftWidth + camera_view123.getWidth() - jgmodel.getWidth()) {
                        v.setX(leftWidth + camera_view123.getWidth() - jgmodel.getWidth());
                        v.setY(height - jgmodel.getHeight());
                        modLastX = leftWidth + camera_view123.getWidth() - jgmodel.getWidth();
                        modLastY = height - jgmodel.getHeight();
                    } else if (modLastY < 0 && modLastY < -jgmodel.getHeight()) {
                        v.setX(leftWidth);
                        v.setY(height - jgmodel.getHeight());
                        modLastX = leftWidth;
                        modLastY = height - jgmodel.getHeight();
                    }
                    break;
            }
            // When the finger ends within 4 px of its start on both axes, the method returns false
            // and the button's click handler runs. For example, a 3 px jitter still toggles the jg
            // mode.
            if (Math.abs(ex) >= 0 && Math.abs(ex) <= 4 && Math.abs(ey) >= 0 && Math.abs(ey) <= 4)
                return false;
            /**返回值涉及到滑动与点击事件的判定;消费false与true的影响*/
            return true;
        }
    };


    /**
     * Created with the activity, so ticks re-posted through it run on that thread's looper.
     */
    private Handler Timehandle = new Handler();
    private long currentSecond = 0;
    /**
     * Starts false, so the first tick after a recording starts adds nothing. The UI post sets it
     * true, and later ticks each add 1000 ms.
     */
    private Boolean isWait = isScale;
    /**
     * Recording clock: it adds one second per tick, updates the label on the UI thread and
     * re-posts itself every second while recording; when recording stops, it resets the count and
     * the flag.
     */
    private Runnable timeRunable = new Runnable() {
        public void run() {
            if (isWait) {
                currentSecond = currentSecond + 1000;
            }
            //5min
            if (currentSecond != 0 && currentSecond % (300000) == 0) {
                if (mCaptureState == CAPTURE_RUNNING) {
                    mCameraHandler.stopRecording();
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mCameraHandler.startRecording();
                }
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvTimer.setText(TimeUtil.getFormatHMS(currentSecond));// 更新时间
                    isWait = true;
                }
            });
            // The tick only continues while recording. Once the state is CAPTURE_STOP, the clock
            // stops and its count returns to 0 for the next recording.
            if (mCaptureState == CAPTURE_RUNNING) {
                Timehandle.postDelayed(this, 1000);
            } else {
                currentSecond = 0;
                isWait = false;
            }
        }
    };
}
