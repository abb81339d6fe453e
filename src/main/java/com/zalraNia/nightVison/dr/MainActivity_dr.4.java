package com.zalraNia.nightVison.dr;

import android.Manifest;
import android.animation.Animator;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.encoder.OnMenuClickListener;
import com.zalraNia.nightVison.tools.RoundMenuView;
import com.zalraNia.nightVison.utils.AbstractUVCCameraHandler;
import com.zalraNia.nightVison.utils.PixAndDpUtil;
import com.zalraNia.nightVison.utils.UVCCameraTextureView;
import com.zalraNia.nightVison.xwild.BaseActivity;
import com.serenegiant.usbdr.UVCCamera;

import java.io.File;

public class MainActivity_dr extends BaseActivity implements AbstractUVCCameraHandler.pzRes, OnMenuClickListener, AbstractUVCCameraHandler.CameraImgCallBack {
    private String TAG;
    private static final String[] NEEDED_PERMISSIONS = new String[]{Manifest.permission.CAMERA};
    private boolean checkCamera;
    private Handler handler;
    private boolean isPause;

    private int showCJTab;//场景显示
    private int showSBTab;//色板显示
    private int showPIPTab;//画中画显示
    private int showSetTab;//更多设置显示
    private Boolean isScale;//画面放大
    int showFHXY;//返回显示位置
    private int showDWFenHua;//定位分化

    private int height;
    private int width;
    private int leftWidth;
    private int jgtab;//校准状态：0（关闭），1（打开）
    private int dpLeftWidth;
    SharedPreferences sharedPreferences;
    int fhx;
    int fhy;
    long mLastTime;
    long mCurTime;

    private RelativeLayout About;
    private LinearLayout HDLayoutType;
    private LottieAnimationView animationShutter;
    private ImageView baire;
    private ImageView buguangdeng2Bt;
    private ImageView buguangdengBt;
    private UVCCameraTextureView camera_view123;
    private TextView changePass;
    private ImageButton cjmod1;
    private ImageButton cjmod2;
    private ImageButton cjmod3;
    private LinearLayout cjmsLayoutType;
    private ImageView cw_1;
    private ImageView cw_2;
    private RelativeLayout detectUpdates;
    private ImageView fastSetBt;
    private ImageButton fhys1;
    private ImageButton fhys2;
    private ImageButton fhys3;
    private ImageView goCJMS;
    private ImageButton hd1;
    private ImageButton hd2;
    private ImageButton hd3;
    private ImageView heibai2Bt;
    private ImageView heibaiBt;
    private ImageView heire;
    private ImageView hongtou;
    private VerticalTextView irSee;
    private ImageView iv_fh;
    private RelativeLayout kzq;
    private RelativeLayout languageSet;
    private LinearLayout leftMenu;
    private UVCCamera mUVCCamera;
    private LinearLayout menuPaletteLayoutType;
    private VerticalTextView moreBt;
    private TextView movementCode;
    private ImageView multiModeBt;
    private VerticalTextView multiSee;
    private ImageView scenes1;
    private ImageView scenes3;
    private ImageView scenes4;
    private Button send_Command;
    private ScrollView seting;
    private ImageView shut2Bt;
    private VerticalTextView starSee;
    private RelativeLayout styleSelection;
    private Switch switchHighTemperature;
    private Switch switchImageFlipping;
    private Switch switchLogo;
    private Switch switchObjectRecognition;
    private Switch switchPictureInPictureRatio;
    private Switch switchPip;
    private Switch switchRotate180;
    private Switch switchShutter;
    private Switch switchSystemCamera;
    private Switch switch_automatic_shutter;
    private Switch switch_time;
    private ImageView tiehong;
    private RoundMenuView xwildControl;
    private LinearLayout zRight;
    private final View.OnClickListener mOnClickListener;
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
    private View.OnTouchListener mKZQOnTouchListener;
    private View.OnTouchListener mOnTouchListener;
    private View.OnTouchListener lrmodelListener;

    /**
     * Sizes the side menu, the camera view and the panels from height and width, so both must
     * already be set. When showFHXY is 1, sharedPreferences must also be set.
     */
    private void initCalculateLayout() {
        float hen = height / 5f;
        float density = getResources().getDisplayMetrics().density;
        // One fifth of the height is a band, and cha centres a 30 dp item inside it: height 1080
        // gives hen 216, and at density 3 the item is 90 px, so cha = (216 - 90) / 2 = 63.
        float cha = (hen - 30 * density) / 2;
        RelativeLayout.LayoutParams camera_backLp = (RelativeLayout.LayoutParams) cw_1.getLayoutParams();
        camera_backLp.bottomMargin = (int) (hen * 5 + cha);
        RelativeLayout.LayoutParams camera_forwardLp = (RelativeLayout.LayoutParams) cw_2.getLayoutParams();
        camera_forwardLp.bottomMargin = (int) (hen * 5 + cha);

        // Side margin that centres a 4:3 camera view across the full width: with width 2340 and
        // height 1080 the view is 1440 wide and each side gets (2340 - 1440) / 2 = 450 px. A
        // screen narrower than height * 4/3 gives a negative value.
        leftWidth = (width - ((int) (height * (4f / 3f)))) / 2;
        Log.e(TAG, "leftWidth:" + leftWidth);
        dpLeftWidth = PixAndDpUtil.px2dip(this, leftWidth);

        RelativeLayout.LayoutParams leftMenuL = (RelativeLayout.LayoutParams) leftMenu.getLayoutParams();
        leftMenuL.width = leftWidth;
        leftMenu.setLayoutParams(leftMenuL);

        RelativeLayout.LayoutParams widthCameraLp = (RelativeLayout.LayoutParams) camera_view123.getLayoutParams();
        widthCameraLp.leftMargin = leftWidth;
        camera_view123.setLayoutParams(widthCameraLp);
        RelativeLayout.LayoutParams menuPaletteLp = (RelativeLayout.LayoutParams) menuPaletteLayoutType.getLayoutParams();
        menuPaletteLp.rightMargin = leftWidth;
        menuPaletteLayoutType.setLayoutParams(menuPaletteLp);
        RelativeLayout.LayoutParams cjmsLp = (RelativeLayout.LayoutParams) cjmsLayoutType.getLayoutParams();
        cjmsLp.rightMargin = leftWidth;
        cjmsLayoutType.setLayoutParams(cjmsLp);
        RelativeLayout.LayoutParams HDLp = (RelativeLayout.LayoutParams) HDLayoutType.getLayoutParams();
        HDLp.rightMargin = leftWidth;
        HDLayoutType.setLayoutParams(HDLp);
        RelativeLayout.LayoutParams setingLp = (RelativeLayout.LayoutParams) seting.getLayoutParams();
        setingLp.rightMargin = leftWidth;
        seting.setLayoutParams(setingLp);
        if (showFHXY == 0) {
            // showFHXY 0 centres the 150 dp marker and records that position in fhx/fhy. At width
            // 2340 and density 3: 1170 - 450 / 2 = 945.
            iv_fh.setTranslationX(width / 2 - dpToPx(this, 150) / 2);
            iv_fh.setTranslationY(height / 2 - dpToPx(this, 150) / 2);
            fhx = width / 2 - dpToPx(this, 150) / 2;
            fhy = height / 2 - dpToPx(this, 150) / 2;
        } else if (showFHXY == 1) {
            // showFHXY 1 restores the position saved under "FHX"/"FHY". Its default is the screen
            // centre offset by the marker's measured size, which is 0 before layout. For any other
            // showFHXY value the marker and fhx/fhy keep their previous state.
            iv_fh.setTranslationX(sharedPreferences.getFloat("FHX", width / 2 - iv_fh.getWidth() / 2));
            iv_fh.setTranslationY(sharedPreferences.getFloat("FHY", height / 2 - iv_fh.getHeight() / 2));
            fhx = (int) sharedPreferences.getFloat("FHX", width / 2 - iv_fh.getWidth() / 2);
            fhy = (int) sharedPreferences.getFloat("FHY", height / 2 - iv_fh.getHeight() / 2);
        }
        camera_view123.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two taps less than 300 ms apart toggle zoom, and any other tap closes the open
                // panels. Taps are ignored while mUVCCamera is null.
                if (mUVCCamera != null) {
                    mLastTime = mCurTime;
                    mCurTime = System.currentTimeMillis();
                    if (mCurTime - mLastTime < 300) {
                        // Both times are reset so that a third quick tap starts a new pair instead
                        // of toggling zoom again.
                        mLastTime = mCurTime = 0;
                        // isScale is a Boolean, so it must hold a value before the first double
                        // tap, because unboxing null throws.
                        if (isScale) {
                            isScale = false;
                            leftMenu.setVisibility(View.VISIBLE);
                            zRight.setVisibility(View.VISIBLE);
                            zRight.setAlpha(1f);
                            camera_view123.setScaleX(1);
                            camera_view123.setScaleY(1);
                        } else {
                            isScale = true;
                            // Zooming hides every side panel and clears its flag. A later single
                            // tap then does not slide out panels that are already gone.
                            leftMenu.setVisibility(View.GONE);
                            seting.setVisibility(View.GONE);
                            showSetTab = 0;
                            goSet.setImageDrawable(getResources().getDrawable(R.mipmap.shezhin));
                            zRight.setAlpha(0f);

                            //放大
                            int scalecal = width - (camera_view123.getWidth() / 2 + leftWidth);
                            float scale = scalecal / (camera_view123.getWidth() / 2);
                            camera_view123.setScaleX(scale);
                            camera_view123.setScaleY(scale);

                            menuPaletteLayoutType.setVisibility(View.GONE);
                            cjmsLayoutType.setVisibility(View.GONE);
                            HDLayoutType.setVisibility(View.GONE);
                            showSBTab = 0;
                            showPIPTab = 0;
                            showCJTab = 0;
                        }
                    } else {
                        // Each open panel slides 300 px to the right as it hides, and its flag and
                        // button icon go back to the closed state.
                        if (showSetTab == 1) {
                            TranslateAnimation TL = new TranslateAnimation(0, 300, 0, 0);
                            showSetTab = 0;
                            TL.setDuration(350);
                            TL.setInterpolator(MainActivity_dr.this, android.R.anim.decelerate_interpolator);
                            seting.setAnimation(TL);
                            seting.setVisibility(View.GONE);
                            goSet.setImageDrawable(getResources().getDrawable(R.mipmap.shezhin));
                        }
                        if (showPIPTab == 1) {
                            TranslateAnimation TL = new TranslateAnimation(0, 300, 0, 0);
                            showPIPTab = 0;
                            TL.setDuration(250);
                            TL.setInterpolator(MainActivity_dr.this, android.R.anim.decelerate_interpolator);
                            HDLayoutType.setAnimation(TL);
                            HDLayoutType.setVisibility(View.GONE);
                            ivPip.setImageResource(R.mipmap.hdn);
                        }
                        if (showSBTab == 1) {
                            TranslateAnimation TL = new TranslateAnimation(0, 300, 0, 0);
                            showSBTab = 0;
                            TL.setDuration(250);
                            TL.setInterpolator(MainActivity_dr.this, android.R.anim.decelerate_interpolator);
                            menuPaletteLayoutType.setAnimation(TL);
                            menuPaletteLayoutType.setVisibility(View.GONE);
                            colorButton.setImageResource(R.mipmap.sebann);
                        }
                        if (showCJTab == 1) {
                            TranslateAnimation TL = new TranslateAnimation(0, 300, 0, 0);
                            showCJTab = 0;
                            TL.setDuration(250);
                            TL.setInterpolator(MainActivity_dr.this, android.R.anim.decelerate_interpolator);
                            cjmsLayoutType.setAnimation(TL);
                            cjmsLayoutType.setVisibility(View.GONE);
                        }
                        if (showDWFenHua == 1) {
                            Log.e("Wx775533115599", "showDWFenHua");
                            kzq.setVisibility(View.GONE);
                            xwildControl.setVisibility(View.GONE);
                            showDWFenHua = 0;
                        }

                    }
                }
            }
        });
        RelativeLayout.LayoutParams layoutParamss1 = (RelativeLayout.LayoutParams) scenes1.getLayoutParams();
        // Bottom margin hen + cha puts the scene buttons in the second band from the bottom, 216 +
        // 63 = 279 px in the example.
        layoutParamss1.bottomMargin = (int) (hen + cha);
        RelativeLayout.LayoutParams layoutParamss3 = (RelativeLayout.LayoutParams) scenes3.getLayoutParams();
        layoutParamss3.bottomMargin = (int) (hen + cha);
        RelativeLayout.LayoutParams layoutParamss4 = (RelativeLayout.LayoutParams) scenes4.getLayoutParams();
        layoutParamss4.bottomMargin = (int) (hen + cha);

        RelativeLayout.LayoutParams layoutParamshb1 = (RelativeLayout.LayoutParams) baire.getLayoutParams();
        // The palette buttons sit in the fourth band, hen * 3 + cha.
        layoutParamshb1.bottomMargin = (int) (hen * 3 + cha);
        RelativeLayout.LayoutParams layoutParamshb2 = (RelativeLayout.LayoutParams) heire.getLayoutParams();
        layoutParamshb2.bottomMargin = (int) (hen * 3 + cha);
        RelativeLayout.LayoutParams layoutParamshb3 = (RelativeLayout.LayoutParams) hongtou.getLayoutParams();
        layoutParamshb3.bottomMargin = (int) (hen * 3 + cha);
        RelativeLayout.LayoutParams layoutParamshb4 = (RelativeLayout.LayoutParams) tiehong.getLayoutParams();
        layoutParamshb4.bottomMargin = (int) (hen * 3 + cha);
    }

    /**
     * Request code 1 is the value onRequestPermissionsResult checks, so the two must stay equal.
     * When permission is already held, checkCamera is set at once with no callback.
     */
    private void initCameraPermissions() {
        if (!checkPermissions(NEEDED_PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, NEEDED_PERMISSIONS, 1);
        } else {
            checkCamera = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes leave checkCamera unchanged.
        if (requestCode == 1) {
            boolean result = true;
            for (int x : grantResults) {
                result &= x == PackageManager.PERMISSION_GRANTED;
            }

            if (!result) {
                checkCamera = false;
            } else {
                checkCamera = true;
            }
        }
    }

    /**
     * A null or empty list counts as granted. Otherwise every permission must be granted.
     */
    private boolean checkPermissions(String[] neededPermissions) {
        if (neededPermissions == null || neededPermissions.length == 0) {
            return true;
        }
        boolean allGranted = true;
        for (String neededPermission : neededPermissions) {
            allGranted &= ContextCompat.checkSelfPermission(this, neededPermission) == PackageManager.PERMISSION_GRANTED;
        }
        return allGranted;
    }

    /**
     * Most views share mOnClickListener, which tells them apart by the view clicked. The palette
     * buttons mod1–mod6 use mOnColorClickListener instead.
     */
    private void initListener() {
        send_Command.setOnClickListener(mOnClickListener);
        movementCode.setOnClickListener(mOnClickListener);
        changePass.setOnClickListener(mOnClickListener);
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
        irSee.setOnClickListener(mOnClickListener);
        starSee.setOnClickListener(mOnClickListener);
        multiSee.setOnClickListener(mOnClickListener);
        moreBt.setOnClickListener(mOnClickListener);
        heibaiBt.setOnClickListener(mOnClickListener);
        heibai2Bt.setOnClickListener(mOnClickListener);
        buguangdengBt.setOnClickListener(mOnClickListener);
        buguangdeng2Bt.setOnClickListener(mOnClickListener);
        multiModeBt.setOnClickListener(mOnClickListener);
        fastSetBt.setOnClickListener(mOnClickListener);
        shut2Bt.setOnClickListener(mOnClickListener);
        // When the shutter animation ends, the animation view is hidden and the shutter button
        // shows again.
        animationShutter.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationShutter.setVisibility(View.GONE);
                shutButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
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
        switchObjectRecognition.setOnCheckedChangeListener(mOnCheckedChangeListener);

        About.setOnClickListener(mOnClickListener);
        languageSet.setOnClickListener(mOnClickListener);
        detectUpdates.setOnClickListener(mOnClickListener);

        mod1.setOnClickListener(mOnColorClickListener);
        mod2.setOnClickListener(mOnColorClickListener);
        mod3.setOnClickListener(mOnColorClickListener);
        mod4.setOnClickListener(mOnColorClickListener);
        mod6.setOnClickListener(mOnColorClickListener);

        jgmodel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUVCCamera != null) {
                    // jgtab only toggles between 0 and 1, and the icon follows it. Nothing changes
                    // while mUVCCamera is null.
                    if (jgtab == 0) {
                        mUVCCamera.setZoom(0x8086);// 开启校准
                        jgtab = 1;
                        jgmodel.setImageResource(R.mipmap.jgy);
                    } else if (jgtab == 1) {
                        mUVCCamera.setZoom(0x8085);// 关闭校准
                        jgtab = 0;
                        jgmodel.setImageResource(R.mipmap.jgn);
                    }
                }
            }
        });
        // jgmodel has both a click listener and a touch listener, so the touch listener has to
        // leave clicks to pass through.
        jgmodel.setOnTouchListener(lrmodelListener);
        styleSelection.setOnClickListener(mOnClickListener);
        cjmod1.setOnClickListener(mOnClickListener);
        cjmod2.setOnClickListener(mOnClickListener);
        cjmod3.setOnClickListener(mOnClickListener);

        // The status is read first. The simple-function request follows 1500 ms later and is
        // dropped if the activity is paused by then.
        getBasicInfo();//获取各项状态
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isPause) {
                    setSimpleFun( "/getSimpleFun");
                }
            }

        }, 1500);
    }

    private ImageButton mod1, mod2, mod3, mod4,  mod6;
    private ImageView shutButton, colorButton, ivAlbum, dwfenhua, ivPip, ivColdWarm, goSet, jgmodel, getcaptureButton, ivVideoRecord;
    private View.OnClickListener mOnColorClickListener;

    @Override
    public void getPZRes(String path) {
        if (path != null && new File(path).exists()) {
            BitmapFactory.decodeFile(path);
        }
    }

}
