package com.zalraNia.nightVison.dr;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.encoder.OnMenuClickListener;
import com.zalraNia.nightVison.rtsp.RtspPlayer;
import com.zalraNia.nightVison.tools.Camera2Helper;
import com.zalraNia.nightVison.tools.DisplayUtil;
import com.zalraNia.nightVison.tools.LanguageUtil;
import com.zalraNia.nightVison.tools.RoundMenuView;
import com.zalraNia.nightVison.utils.AbstractUVCCameraHandler;
import com.zalraNia.nightVison.utils.UVCCameraHandler;
import com.zalraNia.nightVison.utils.UVCCameraTextureView;
import com.zalraNia.nightVison.xwild.AutoFitTextureView;
import com.zalraNia.nightVison.xwild.BaseActivity;
import com.serenegiant.usbdr.USBMonitor;
import java.util.Locale;

/**
 * Main screen for the dr device. It is its own listener for menu clicks and for the UVC handler's
 * pzRes and CameraImgCallBack callbacks. onCreate sets up preferences, views, the USB camera, the
 * system camera, sensors and the RTSP player in a fixed order.
 */
public class MainActivity_dr extends BaseActivity implements AbstractUVCCameraHandler.pzRes, OnMenuClickListener, AbstractUVCCameraHandler.CameraImgCallBack {

    UVCCameraHandler mCameraHandler;
    private USBMonitor mUSBMonitor;
    private UVCCameraTextureView camera_view123;
    String locale_language;


    private String TAG;

    private String laguageStr;
    private int PREVIEW_WIDTH;
    private int PREVIEW_HEIGHT;
    private int PREVIEW_MODE;
    private int currentApiVersion;
    private ImageView iv_left, ivVideoRecord;
    private RoundMenuView xwildControl;
    private LinearLayout zRight, zLeft, zRight2, zRight3, leftMenu, llAbout,
            tvTimerBc, menuPaletteLayoutType, HDLayoutType, fhysLayoutType, cjmsLayoutType;
    private RelativeLayout styleSelection, detectUpdates, About, languageSet, kzq;

    private ScrollView mScrollView, seting;
    private EditText et_Command;
    private VerticalTextView irSee, starSee, multiSee, moreBt;
    private TextView tvTimer, cjmodName,
            modName, tvIrnightsee, tvStarsee, tvMultisee, tvMore, deviceName, pnCode, snCode, movementCode, changePass;
    private ImageView shutButton, heibaiBt, heibai2Bt, buguangdengBt, buguangdeng2Bt, colorButton, fastSetBt,
            cw_1, cw_2, jgmodel, dwfenhua, iv_fh,
            shut2Bt, multiModeBt, getcaptureButton,
            ivAlbum, ivColdWarm, ivPip, scenes1,
            scenes4, scenes3, baire, heire, hongtou, tiehong, goSet, goCJMS;
    private ImageButton mod1, mod2, mod3, mod4, mod6, hd1, hd2, hd3, fhys1, fhys2, fhys3, cjmod1, cjmod2, cjmod3;
    private Button send_Command;
    private ImageView mPipArea;
    private TextView ratio;
    private RelativeLayout rlAlbumList;


    private AutoFitTextureView textureView;


    private Switch switchLogo, switchSystemCamera, switch_automatic_shutter, switch_time, switchShutter, switchHighTemperature,
            switchPictureInPictureRatio, switchPip, switchObjectRecognition, switchImageFlipping, switchRotate180;


    private int language;
    SharedPreferences sharedPreferences;
    private int width, height;


    private LottieAnimationView animationShutter;
    private Boolean time, autoshutter;
    private int sharpnessValueId, isWatermark;


    private int isShowLaser, isControlState, imageModel;
    private int resolutionRatio;
    private int resolutionRatio384;
    private int firmwareNo;
    private String drName, drSN, drPn, drVersion;
    private boolean noShowUpdate;
    private Camera2Helper mCamera2Helper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen size is read before super.onCreate because only the window manager is needed;
        // initData compares these values against the 1.8 ratio.
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;

        super.onCreate(savedInstanceState);
        // Must run before initView. It assigns sharedPreferences, and initView writes to it when
        // launched with isWiFi == 1, so swapping the two calls would leave that write with no
        // preferences object.
        confirmLanguage();
        setContentView(R.layout.dr_main_activity);
        Log.e("MainActivity", "onCreate:" + android.os.Build.VERSION.RELEASE);


        // initView has to come after setContentView and before the other init steps, which all use
        // the views it looks up: initData uses the switches and menus, initConnect uses
        // camera_view123 and initSystemCamera uses textureView.
        initView();
        initData();
        initConnect();
        initSystemCamera();
        initSensor();
        initCalculateLayout();
        initListener();
        initRtsp();
    }


    //视频流
    private RtspPlayer mRtspPlayer;

    private void initRtsp() {
        mRtspPlayer = new RtspPlayer();
        // mRtspPlayer is assigned before init is called, so the callback can reach the player when
        // loading ends. The player is resized once loading is dismissed.
        mRtspPlayer.init(MainActivity_dr.this, new RtspPlayer.BaseLoadingView() {
            @Override
            public void dismissLoading() {
                mRtspPlayer.updateSize();
            }

            @Override
            public void showLoading() {

            }
        });
    }


    private void initView() {
        // Only an extra of exactly 1 counts. A missing extra reads as 0, and the device identity
        // already stored in preferences is kept.
        isWiFi = getIntent().getIntExtra("isWiFi", 0);
        if (isWiFi == 1) {
            drPn = getIntent().getStringExtra("drPn");
            drSN = getIntent().getStringExtra("drSN");
            drName = getIntent().getStringExtra("drName");
            // commit() writes synchronously. initData later reads drName, drSN and drPn back from
            // the same preferences, so identity values passed by a WiFi launch replace the stored
            // ones for this session.
            sharedPreferences.edit().putString("drName", drName).commit();
            sharedPreferences.edit().putString("drSN", drSN).commit();
            sharedPreferences.edit().putString("drPn", drPn).commit();

        }
        camera_view123 = (UVCCameraTextureView) findViewById(R.id.camera_view123);
        camera_view123.setAspectRatio(PREVIEW_WIDTH / (float) PREVIEW_HEIGHT);
        camera_view123.setDpi(new DisplayUtil().getDpi(this));
        camera_view123.setDen(new DisplayUtil().getDen(this));
        et_Command = (EditText) findViewById(R.id.et_command);
        llAbout = (LinearLayout) findViewById(R.id.ll_about);
        send_Command = (Button) findViewById(R.id.send_command);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        zRight = (LinearLayout) findViewById(R.id.zRight);
        zLeft = (LinearLayout) findViewById(R.id.left_Menu1);
        zRight2 = (LinearLayout) findViewById(R.id.zRight2);
        zRight3 = (LinearLayout) findViewById(R.id.zRight3);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_fh = (ImageView) findViewById(R.id.iv_fh);
        jgmodel = (ImageView) findViewById(R.id.jgmodel);
        mod1 = (ImageButton) findViewById(R.id.mod1);
        mod2 = (ImageButton) findViewById(R.id.mod2);
        mod3 = (ImageButton) findViewById(R.id.mod3);
        mod4 = (ImageButton) findViewById(R.id.mod4);
        mod6 = (ImageButton) findViewById(R.id.mod6);
        cjmod1 = (ImageButton) findViewById(R.id.cjmod1);
        cjmod2 = (ImageButton) findViewById(R.id.cjmod2);
        cjmod3 = (ImageButton) findViewById(R.id.cjmod3);
        fhys1 = (ImageButton) findViewById(R.id.fhys1);
        fhys2 = (ImageButton) findViewById(R.id.fhys2);
        fhys3 = (ImageButton) findViewById(R.id.fhys3);
        hd1 = (ImageButton) findViewById(R.id.hd1);
        hd2 = (ImageButton) findViewById(R.id.hd2);
        hd3 = (ImageButton) findViewById(R.id.hd3);
        irSee = (VerticalTextView) findViewById(R.id.btn_irnightsee);
        starSee = (VerticalTextView) findViewById(R.id.btn_starsee);
        multiSee = (VerticalTextView) findViewById(R.id.btn_multisee);
        moreBt = (VerticalTextView) findViewById(R.id.btn_more);
        tvIrnightsee = (TextView) findViewById(R.id.tv_irnightsee);
        tvStarsee = (TextView) findViewById(R.id.tv_starsee);
        tvMultisee = (TextView) findViewById(R.id.tv_multisee);
        tvMore = (TextView) findViewById(R.id.tv_more);
        heibaiBt = (ImageView) findViewById(R.id.heibai);
        heibai2Bt = (ImageView) findViewById(R.id.heibai2);
        buguangdengBt = (ImageView) findViewById(R.id.buguangdeng);
        buguangdeng2Bt = (ImageView) findViewById(R.id.buguangdeng2);
        multiModeBt = (ImageView) findViewById(R.id.multiMode);
        fastSetBt = (ImageView) findViewById(R.id.fastset);
        shut2Bt = (ImageView) findViewById(R.id.shut_button2);
        deviceName = (TextView) findViewById(R.id.deviceName);
        pnCode = (TextView) findViewById(R.id.pnCode);
        snCode = (TextView) findViewById(R.id.snCode);
        movementCode = (TextView) findViewById(R.id.movementCode);
        dwfenhua = (ImageView) findViewById(R.id.dwfenhua);
        textureView = (AutoFitTextureView) findViewById(R.id.textureView);
        seting = (ScrollView) findViewById(R.id.seting);
        switchLogo = (Switch) findViewById(R.id.switch_logo);
        switchSystemCamera = (Switch) findViewById(R.id.switch_system_camera);
        switch_automatic_shutter = (Switch) findViewById(R.id.switch_automatic_shutter);
        switch_time = (Switch) findViewById(R.id.switch_time);
        switchShutter = (Switch) findViewById(R.id.switch_shutter);
        switchPip = (Switch) findViewById(R.id.switch_pip);
        ratio = (TextView) findViewById(R.id.ratio);
        mPipArea = (ImageView) findViewById(R.id.iv_pip_area);
        rlAlbumList = (RelativeLayout) findViewById(R.id.rl_album_list);
        leftMenu = (LinearLayout) findViewById(R.id.left_Menu);
        menuPaletteLayoutType = findViewById(R.id.menu_palette_layout_type);
        cjmsLayoutType = findViewById(R.id.cjms_layout_type);
        kzq = findViewById(R.id.kzq);
        HDLayoutType = findViewById(R.id.HD_layout_type);
        fhysLayoutType = findViewById(R.id.fhys_layout_type);
        tvTimerBc = findViewById(R.id.tv_timer_bc);
        xwildControl = (RoundMenuView) findViewById(R.id.xwildControl);
        cw_1 = (ImageView) findViewById(R.id.cw_1);
        cw_2 = (ImageView) findViewById(R.id.cw_2);
        shutButton = (ImageView) findViewById(R.id.shut_button);
        getcaptureButton = (ImageView) findViewById(R.id.getcapture_button);
        ivVideoRecord = (ImageView) findViewById(R.id.iv_video_record);
        colorButton = (ImageView) findViewById(R.id.color_button);
        ivAlbum = (ImageView) findViewById(R.id.iv_album);
        ivPip = (ImageView) findViewById(R.id.iv_pip);
        ivColdWarm = (ImageView) findViewById(R.id.iv_cold_warm);
        goSet = (ImageView) findViewById(R.id.goSet);
        fhys1 = (ImageButton) findViewById(R.id.fhys1);
        fhys2 = (ImageButton) findViewById(R.id.fhys2);
        fhys3 = (ImageButton) findViewById(R.id.fhys3);
        goCJMS = (ImageView) findViewById(R.id.goCJMS);

        animationShutter = (LottieAnimationView) findViewById(R.id.animation_shutter);


        switchObjectRecognition = (Switch) findViewById(R.id.switch_Object_Recognition);
        switchPictureInPictureRatio = (Switch) findViewById(R.id.switch_picture_in_picture_ratio);
        switchRotate180 = (Switch) findViewById(R.id.switch_rotate180);
        switchImageFlipping = (Switch) findViewById(R.id.switch_image_flipping);
        switchHighTemperature = (Switch) findViewById(R.id.switch_High_Temperature);
        About = (RelativeLayout) findViewById(R.id.About);
        languageSet = (RelativeLayout) findViewById(R.id.languageSet);
        detectUpdates = (RelativeLayout) findViewById(R.id.detectUpdates);
        styleSelection = (RelativeLayout) findViewById(R.id.styleSelection);
        modName = (TextView) findViewById(R.id.modName);
        changePass = (TextView) findViewById(R.id.changePass);
        tvTimer = (TextView) findViewById(R.id.tv_timer);
        cjmodName = (TextView) findViewById(R.id.cjmodName);
        scenes1 = (ImageView) findViewById(R.id.scenes_1);
        scenes4 = (ImageView) findViewById(R.id.scenes_4);
        scenes3 = (ImageView) findViewById(R.id.scenes_3);
        baire = (ImageView) findViewById(R.id.baire);
        heire = (ImageView) findViewById(R.id.heire);
        hongtou = (ImageView) findViewById(R.id.hongtou);
        tiehong = (ImageView) findViewById(R.id.tiehong);

    }

    private void confirmLanguage() {
        sharedPreferences = getSharedPreferences("Nightv", MODE_PRIVATE);
        language = sharedPreferences.getInt("Language", -1);

        // -1 means no language has been chosen yet, so the device locale is used and BDLanguage is
        // stored as auto. A locale other than zh, en or ru leaves laguageStr unset.
        if (language == -1) {
            locale_language = Locale.getDefault().getLanguage();
            sharedPreferences.edit().putString("BDLanguage", "auto").commit();
            if ("zh".equals(locale_language)) {
                laguageStr = "zh";
            } else if ("en".equals(locale_language)) {
                laguageStr = "en";
            } else if ("ru".equals(locale_language)) {
                laguageStr = "ru";
            }

        } else {
            // A stored language choice takes precedence over the device locale.
            laguageStr = LanguageUtil.getStrings(language);
        }
    }


    private void initData() {
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        targetSdkVersion = this.getApplicationContext().getApplicationInfo().targetSdkVersion;
        Log.e(TAG, "targetSdkVersion:" + targetSdkVersion);


        // Screens with a ratio below 1.8 get a tighter layout. For example, 1920x1080 gives 1.78
        // and enters here, while 2340x1080 gives 2.17 and keeps the layout's margins. Width and
        // height follow the current orientation, so a portrait reading is always below 1.8.
        if ((float) width / (float) height < 1.8F) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) zLeft.getLayoutParams();
            layoutParams.leftMargin = 0;
            zLeft.setLayoutParams(layoutParams);

            // The same params object is given to the album, capture and record buttons, centering
            // each one in its parent.
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams3.gravity = Gravity.CENTER;
            ivAlbum.setLayoutParams(layoutParams3);
            getcaptureButton.setLayoutParams(layoutParams3);
            ivVideoRecord.setLayoutParams(layoutParams3);

        }
        // First-run defaults: sharpness 1, watermark 1, time and automatic shutter switches on,
        // laser, resolution, FHXY and scene model 0.
        sharpnessValueId = sharedPreferences.getInt("SharpnessValue", 1);
        isWatermark = sharedPreferences.getInt("Watermark", 1);
        time = sharedPreferences.getBoolean("Time", true);
        switch_time.setChecked(time);
        autoshutter = sharedPreferences.getBoolean("automaticShutter", true);
        switch_automatic_shutter.setChecked(autoshutter);
        isShowLaser = sharedPreferences.getInt("IsShowLaser", 0);
        resolutionRatio = sharedPreferences.getInt("ResolutionRatio", 0);
        resolutionRatio384 = sharedPreferences.getInt("resolutionRatio384", 0);
        isControlState = sharedPreferences.getInt("IsControlState", 1);
        // IsControlState defaults to 1, so on first run the control gets the def core drawable and
        // iv_fh has no touch handling.
        if (isControlState == 1) {
            xwildControl.setCoreMenuDrawable(getResources().getDrawable(R.drawable.def));
            iv_fh.setOnTouchListener(null);
        }
        showFHXY = sharedPreferences.getInt("FHXY", 0);
        imageModel = sharedPreferences.getInt("CJModel", 0);
        drName = sharedPreferences.getString("drName", "");
        drSN = sharedPreferences.getString("drSN", "");
        drPn = sharedPreferences.getString("drPn", "");
        // A missing version falls back to "0.0.0" before it is turned into firmwareNo.
        drVersion = sharedPreferences.getString("drVersion", "0.0.0");
        noShowUpdate = sharedPreferences.getBoolean("noShowUpdate", false);
        Log.e(TAG, "drVersion:" + drVersion);
        firmwareNo = getDrVersion(drVersion);
        showInfo();

    }


    private USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener;
    int showFHXY;
    int isWiFi;

    private void initConnect() {
        // The handler draws into camera_view123, so initView must already have run. This activity
        // receives the handler's pzRes and image callbacks.
        mCameraHandler = UVCCameraHandler.createHandler(this, null, camera_view123, 1, PREVIEW_WIDTH, PREVIEW_HEIGHT, PREVIEW_MODE,null, currentApiVersion);
        mUSBMonitor = new USBMonitor(this, mOnDeviceConnectListener);
        mCameraHandler.setPZRes(this);
        mCameraHandler.setCameraImgCallBack(this);

    }

    private void initSystemCamera() {
        // Camera2Helper is a shared instance. This activity's context and textureView are handed
        // to it here.
        mCamera2Helper = Camera2Helper.getInstance();
        mCamera2Helper.setContext(this);
        mCamera2Helper.setTexture(textureView);
    }


    private SensorManager mSensorManager;
    private Sensor mSensorMagnetic;
    private Sensor mAccelerometer;

    /**
     * getDefaultSensor returns null on devices without that sensor, so either sensor field can be
     * null.
     */
    private void initSensor() {
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensorMagnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    private int targetSdkVersion;


}
