/*
 * Holds typed, final references to the views of the java_main layout, so callers can use fields
 * instead of looking each view up by id. Callers get an instance from the static inflate and bind
 * factories. The non-deprecated overloads fetch the default binding component from DataBindingUtil
 * and forward to the deprecated overloads, which give the fixed layout id R.layout.java_main to
 * the data binding library. The library inflates or binds that layout and passes the views, in
 * declaration order, to the protected constructor, which stores each one once. No field is
 * reassigned after construction, so each reference stays the same for the life of the binding
 * object.
 */
package com.zalraNia.nightVison.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.tools.EnlargeObservation;
import com.zalraNia.nightVison.tools.FDOrSX;
import com.zalraNia.nightVison.tools.LaserSeekbar;
import com.zalraNia.nightVison.tools.RoundMenuView;
import com.zalraNia.nightVison.tools.SharpnessSeekbar;
import com.zalraNia.nightVison.utils.UVCCameraTextureView;
import com.zalraNia.nightVison.utils.WindowUI;
import com.zalraNia.nightVison.video.CustomVideoView;
import com.zalraNia.nightVison.xwild.AutoFitTextureView;

public abstract class JavaMainBinding extends ViewDataBinding {
  /**
   * About is a RelativeLayout and about, two fields below, is a TextView; the names differ only in
   * the case of the first letter. Java treats them as separate fields, so a slip in case still
   * compiles but reaches a different kind of view.
   */
  @NonNull
  public final RelativeLayout About;

  /**
   * None of the NonNull annotations on these fields is checked at runtime. The constructor copies
   * its arguments without any null test, so these annotations only hold if the caller of the
   * constructor passes real views.
   */
  @NonNull
  public final LinearLayout HDLayoutType;

  @NonNull
  public final TextView about;

  @NonNull
  public final ImageView aboutImg;

  @NonNull
  public final LottieAnimationView animationMenu;

  @NonNull
  public final LottieAnimationView animationShutter;

  @NonNull
  public final ImageView baire;

  @NonNull
  public final ImageView blindSourceBack;

  /**
   * cameraView123, textureView and videoView are declared as three different classes
   * (UVCCameraTextureView, AutoFitTextureView and CustomVideoView). The declared type decides
   * which methods a caller can use without a cast, so changing a view's class in the layout also
   * means changing the type here and in the constructor.
   */
  @NonNull
  public final UVCCameraTextureView cameraView123;

  /**
   * cjmod1 to cjmod3 are ImageButtons, and cjmodName is a separate TextView. Nothing in this class
   * links the buttons to the label or to each other, so any grouping is set up by the code that
   * uses the binding.
   */
  @NonNull
  public final ImageButton cjmod1;

  @NonNull
  public final ImageButton cjmod2;

  @NonNull
  public final ImageButton cjmod3;

  @NonNull
  public final TextView cjmodName;

  @NonNull
  public final LinearLayout cjmsLayoutType;

  @NonNull
  public final TextView closeJG;

  @NonNull
  public final ImageView colorButton;

  @NonNull
  public final ImageView cross;

  @NonNull
  public final ImageView cw1;

  @NonNull
  public final ImageView cw2;

  @NonNull
  public final RelativeLayout detectUpdates;

  @NonNull
  public final ImageView detectUpdatesImg;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView dwfenhua;

  @NonNull
  public final EnlargeObservation eo;

  @NonNull
  public final FDOrSX fdOrsx;

  @NonNull
  public final ImageView fenHua;

  @NonNull
  public final ImageView fhAdd;

  @NonNull
  public final ImageView fhReduce;

  /**
   * fhys1 to fhys3 and fhysLayoutType follow the same pattern as the cjmod fields: three
   * ImageButtons and one LinearLayout, stored independently with no relation between them recorded
   * here.
   */
  @NonNull
  public final ImageButton fhys1;

  @NonNull
  public final ImageButton fhys2;

  @NonNull
  public final ImageButton fhys3;

  @NonNull
  public final LinearLayout fhysLayoutType;

  @NonNull
  public final ImageView fx;

  @NonNull
  public final ImageView getcaptureButton;

  @NonNull
  public final ImageView goCJMS;

  @NonNull
  public final ImageView goSet;

  @NonNull
  public final WindowUI guanniaoModeButtonMain;

  /**
   * hd1 to hd3 are ImageButtons and hdName is a TextView. HDLayoutType, near the top, is a
   * LinearLayout; because it starts with capitals it sorts ahead of the lower-case fields.
   */
  @NonNull
  public final ImageButton hd1;

  @NonNull
  public final ImageButton hd2;

  @NonNull
  public final ImageButton hd3;

  @NonNull
  public final TextView hdName;

  @NonNull
  public final ImageView heire;

  @NonNull
  public final ImageView hongtou;

  @NonNull
  public final ImageButton ibback;

  @NonNull
  public final ImageView ivAbout;

  @NonNull
  public final ImageView ivAlbum;

  @NonNull
  public final ImageView ivAlbumPhoto;

  @NonNull
  public final ImageView ivBackgroundCorrect;

  @NonNull
  public final ImageView ivColdWarm;

  @NonNull
  public final ImageView ivFh;

  @NonNull
  public final ImageView ivForwardPage;

  @NonNull
  public final ImageView ivHotpoint;

  @NonNull
  public final ImageView ivJiguangCorrect;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivMangyuanCorrect;

  @NonNull
  public final ImageView ivMenuMore;

  @NonNull
  public final ImageView ivNextPage;

  @NonNull
  public final ImageView ivPip;

  @NonNull
  public final ImageView ivPipArea;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivSharpness;

  @NonNull
  public final ImageView ivUltra;

  @NonNull
  public final ImageView ivVideoRecord;

  @NonNull
  public final ImageView jgmodel;

  @NonNull
  public final RelativeLayout kzq;

  @NonNull
  public final RelativeLayout languageSet;

  @NonNull
  public final ImageView languageSetImg;

  @NonNull
  public final LaserSeekbar laser;

  @NonNull
  public final LinearLayout leftMenu;

  @NonNull
  public final LinearLayout leftMenuMore;

  @NonNull
  public final LinearLayout llAbout;

  @NonNull
  public final LinearLayout llBackcorrect;

  @NonNull
  public final LinearLayout llHdplus;

  @NonNull
  public final LinearLayout llLaser;

  @NonNull
  public final LinearLayout llPage;

  @NonNull
  public final LinearLayout llRotate180;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout llVideoControl;

  /**
   * Fields are ordered by name and not by number, so mThree comes before mTwo, and the same holds
   * for the mXP09 and rd triples. The constructor parameters follow this same order, which matters
   * when reading or editing the argument list.
   */
  @NonNull
  public final TextView mOne;

  @NonNull
  public final TextView mThree;

  @NonNull
  public final TextView mTwo;

  @NonNull
  public final TextView mXP09One;

  @NonNull
  public final TextView mXP09Three;

  @NonNull
  public final TextView mXP09Two;

  @NonNull
  public final LinearLayout menuPaletteLayoutType;

  /**
   * mod1 to mod5 are ImageButtons while rlMod1 to rlMod5 are RelativeLayouts, with modName a
   * separate TextView. Matching numbers do not mean this class pairs them; each reference is
   * stored on its own.
   */
  @NonNull
  public final ImageButton mod1;

  @NonNull
  public final ImageButton mod2;

  @NonNull
  public final ImageButton mod3;

  @NonNull
  public final ImageButton mod4;

  @NonNull
  public final ImageButton mod5;

  @NonNull
  public final TextView modName;

  @NonNull
  public final TextView movementCode;

  @NonNull
  public final TextView movementName;

  @NonNull
  public final TextView pnCode;

  @NonNull
  public final ImageView pzTP;

  @NonNull
  public final TextView ratio;

  /**
   * The eight RadioButton fields are each kept directly, so a caller can check or read any one of
   * them without going through a group.
   */
  @NonNull
  public final RadioButton rbButton;

  @NonNull
  public final RadioButton rbImage;

  @NonNull
  public final RadioButton rbRotate0;

  @NonNull
  public final RadioButton rbRotate180;

  @NonNull
  public final RadioButton rbRotate270;

  @NonNull
  public final RadioButton rbRotate90;

  @NonNull
  public final RadioButton rbSharp;

  @NonNull
  public final RadioButton rbSoft;

  @NonNull
  public final TextView rdOne;

  @NonNull
  public final TextView rdThree;

  @NonNull
  public final TextView rdTwo;

  @NonNull
  public final RelativeLayout relShutter;

  /**
   * rgHdplus and rgLaser are RadioGroups. Which of the RadioButton fields sit inside each group is
   * fixed by the layout hierarchy and not by this class.
   */
  @NonNull
  public final RadioGroup rgHdplus;

  @NonNull
  public final RadioGroup rgLaser;

  @NonNull
  public final RelativeLayout rlAlbumList;

  @NonNull
  public final RelativeLayout rlMod1;

  @NonNull
  public final RelativeLayout rlMod2;

  @NonNull
  public final RelativeLayout rlMod3;

  @NonNull
  public final RelativeLayout rlMod4;

  @NonNull
  public final RelativeLayout rlMod5;

  @NonNull
  public final RelativeLayout rlVideoView;

  /**
   * This root field is a RelativeLayout stored like any other view. It is not the same field as
   * the View given to the superclass as _root, which is what getRoot() returns. It is also
   * unrelated to the ViewGroup parameter named root on the inflate methods, which is a parent
   * container.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final SeekBar sbPlaySeek;

  @NonNull
  public final ImageView scenes1;

  @NonNull
  public final ImageView scenes2;

  @NonNull
  public final ImageView scenes3;

  @NonNull
  public final ImageView scenes4;

  @NonNull
  public final ScrollView seting;

  @NonNull
  public final SharpnessSeekbar sharpness;

  @NonNull
  public final ImageView sharpnessBack;

  @NonNull
  public final LinearLayout sharpnessLayout;

  @NonNull
  public final TextView sharpnessValue;

  @NonNull
  public final TextView showFileName;

  @NonNull
  public final TextView showFps;

  @NonNull
  public final RelativeLayout showQY;

  @NonNull
  public final ImageView shutButton;

  @NonNull
  public final TextView snCode;

  @NonNull
  public final TextView softwareHardwareVersion;

  @NonNull
  public final TextView softwareVersion;

  @NonNull
  public final RelativeLayout styleSelection;

  @NonNull
  public final ImageView styleSelectionImg;

  @NonNull
  public final TextView styleSelectionT;

  /**
   * The thirteen Switch fields use android.widget.Switch, so listeners and checked state are
   * handled through that widget's API. This class sets no initial state on any of them.
   */
  @NonNull
  public final Switch switchAutomaticShutter;

  @NonNull
  public final Switch switchHighTemperature;

  @NonNull
  public final Switch switchImageFlipping;

  @NonNull
  public final Switch switchLogo;

  @NonNull
  public final Switch switchObjectRecognition;

  @NonNull
  public final Switch switchPictureInPictureRatio;

  @NonNull
  public final Switch switchPip;

  @NonNull
  public final Switch switchRotate180;

  @NonNull
  public final Switch switchRotate90;

  @NonNull
  public final Switch switchShutter;

  @NonNull
  public final Switch switchSystemCamera;

  @NonNull
  public final Switch switchTime;

  @NonNull
  public final Switch switchVerb;

  @NonNull
  public final TextView textRuntime;

  @NonNull
  public final AutoFitTextureView textureView;

  @NonNull
  public final ImageView tiehong;

  @NonNull
  public final ImageView tv1;

  @NonNull
  public final ImageView tv2;

  @NonNull
  public final ImageView tv3;

  @NonNull
  public final ImageView tv4;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvDetectupdates;

  /**
   * tvFileName is declared as a ListView, not a TextView, despite its prefix. Code that uses it
   * works through ListView and adapter methods, and a cast to TextView would fail at runtime.
   */
  @NonNull
  public final ListView tvFileName;

  @NonNull
  public final TextView tvPageNum;

  @NonNull
  public final TextView tvTimer;

  /**
   * tvTimerBc is a LinearLayout, a container, while tvTimer just above is a TextView. The shared
   * prefix does not mean the two fields share a type.
   */
  @NonNull
  public final LinearLayout tvTimerBc;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final TextView tvdrag;

  @NonNull
  public final CustomVideoView videoView;

  @NonNull
  public final RoundMenuView xwildControl;

  /**
   * zRight is the last field, and it is also the last constructor parameter; the two lists must
   * stay in step.
   */
  @NonNull
  public final LinearLayout zRight;

  /**
   * Protected and on an abstract class, so only a subclass can call it. In practice that is the
   * binding class the data binding library builds, reached through the factories below. Every
   * parameter is matched by position, and many share a type (dozens of ImageViews and TextViews),
   * so swapping two neighbouring arguments compiles silently and binds each field to the wrong
   * view. _localFieldCount is handed on untouched for the superclass to use when it tracks
   * observable variables.
   */
  protected JavaMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout About, LinearLayout HDLayoutType, TextView about, ImageView aboutImg,
      LottieAnimationView animationMenu, LottieAnimationView animationShutter, ImageView baire,
      ImageView blindSourceBack, UVCCameraTextureView cameraView123, ImageButton cjmod1,
      ImageButton cjmod2, ImageButton cjmod3, TextView cjmodName, LinearLayout cjmsLayoutType,
      TextView closeJG, ImageView colorButton, ImageView cross, ImageView cw1, ImageView cw2,
      RelativeLayout detectUpdates, ImageView detectUpdatesImg, TextView deviceName,
      ImageView dwfenhua, EnlargeObservation eo, FDOrSX fdOrsx, ImageView fenHua, ImageView fhAdd,
      ImageView fhReduce, ImageButton fhys1, ImageButton fhys2, ImageButton fhys3,
      LinearLayout fhysLayoutType, ImageView fx, ImageView getcaptureButton, ImageView goCJMS,
      ImageView goSet, WindowUI guanniaoModeButtonMain, ImageButton hd1, ImageButton hd2,
      ImageButton hd3, TextView hdName, ImageView heire, ImageView hongtou, ImageButton ibback,
      ImageView ivAbout, ImageView ivAlbum, ImageView ivAlbumPhoto, ImageView ivBackgroundCorrect,
      ImageView ivColdWarm, ImageView ivFh, ImageView ivForwardPage, ImageView ivHotpoint,
      ImageView ivJiguangCorrect, ImageView ivLeft, ImageView ivMangyuanCorrect,
      ImageView ivMenuMore, ImageView ivNextPage, ImageView ivPip, ImageView ivPipArea,
      ImageView ivPlay, ImageView ivSharpness, ImageView ivUltra, ImageView ivVideoRecord,
      ImageView jgmodel, RelativeLayout kzq, RelativeLayout languageSet, ImageView languageSetImg,
      LaserSeekbar laser, LinearLayout leftMenu, LinearLayout leftMenuMore, LinearLayout llAbout,
      LinearLayout llBackcorrect, LinearLayout llHdplus, LinearLayout llLaser, LinearLayout llPage,
      LinearLayout llRotate180, LinearLayout llTitle, LinearLayout llVideoControl, TextView mOne,
      TextView mThree, TextView mTwo, TextView mXP09One, TextView mXP09Three, TextView mXP09Two,
      LinearLayout menuPaletteLayoutType, ImageButton mod1, ImageButton mod2, ImageButton mod3,
      ImageButton mod4, ImageButton mod5, TextView modName, TextView movementCode,
      TextView movementName, TextView pnCode, ImageView pzTP, TextView ratio, RadioButton rbButton,
      RadioButton rbImage, RadioButton rbRotate0, RadioButton rbRotate180, RadioButton rbRotate270,
      RadioButton rbRotate90, RadioButton rbSharp, RadioButton rbSoft, TextView rdOne,
      TextView rdThree, TextView rdTwo, RelativeLayout relShutter, RadioGroup rgHdplus,
      RadioGroup rgLaser, RelativeLayout rlAlbumList, RelativeLayout rlMod1, RelativeLayout rlMod2,
      RelativeLayout rlMod3, RelativeLayout rlMod4, RelativeLayout rlMod5,
      RelativeLayout rlVideoView, RelativeLayout root, SeekBar sbPlaySeek, ImageView scenes1,
      ImageView scenes2, ImageView scenes3, ImageView scenes4, ScrollView seting,
      SharpnessSeekbar sharpness, ImageView sharpnessBack, LinearLayout sharpnessLayout,
      TextView sharpnessValue, TextView showFileName, TextView showFps, RelativeLayout showQY,
      ImageView shutButton, TextView snCode, TextView softwareHardwareVersion,
      TextView softwareVersion, RelativeLayout styleSelection, ImageView styleSelectionImg,
      TextView styleSelectionT, Switch switchAutomaticShutter, Switch switchHighTemperature,
      Switch switchImageFlipping, Switch switchLogo, Switch switchObjectRecognition,
      Switch switchPictureInPictureRatio, Switch switchPip, Switch switchRotate180,
      Switch switchRotate90, Switch switchShutter, Switch switchSystemCamera, Switch switchTime,
      Switch switchVerb, TextView textRuntime, AutoFitTextureView textureView, ImageView tiehong,
      ImageView tv1, ImageView tv2, ImageView tv3, ImageView tv4, TextView tvCurrentTime,
      TextView tvDetectupdates, ListView tvFileName, TextView tvPageNum, TextView tvTimer,
      LinearLayout tvTimerBc, TextView tvTotalTime, TextView tvdrag, CustomVideoView videoView,
      RoundMenuView xwildControl, LinearLayout zRight) {
    // Java requires this call first. It gives ViewDataBinding the binding component, the root view
    // that getRoot() will return, and the count of local observable fields, before any subclass
    // field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    // Each assignment only stores the reference it was given. No lookup by id, listener setup or
    // state change happens here, so a view's behaviour stays exactly as the layout inflation left
    // it.
    this.About = About;
    this.HDLayoutType = HDLayoutType;
    this.about = about;
    this.aboutImg = aboutImg;
    this.animationMenu = animationMenu;
    this.animationShutter = animationShutter;
    this.baire = baire;
    this.blindSourceBack = blindSourceBack;
    this.cameraView123 = cameraView123;
    this.cjmod1 = cjmod1;
    this.cjmod2 = cjmod2;
    this.cjmod3 = cjmod3;
    this.cjmodName = cjmodName;
    this.cjmsLayoutType = cjmsLayoutType;
    this.closeJG = closeJG;
    this.colorButton = colorButton;
    this.cross = cross;
    this.cw1 = cw1;
    this.cw2 = cw2;
    this.detectUpdates = detectUpdates;
    this.detectUpdatesImg = detectUpdatesImg;
    this.deviceName = deviceName;
    this.dwfenhua = dwfenhua;
    this.eo = eo;
    this.fdOrsx = fdOrsx;
    this.fenHua = fenHua;
    this.fhAdd = fhAdd;
    this.fhReduce = fhReduce;
    this.fhys1 = fhys1;
    this.fhys2 = fhys2;
    this.fhys3 = fhys3;
    this.fhysLayoutType = fhysLayoutType;
    this.fx = fx;
    this.getcaptureButton = getcaptureButton;
    this.goCJMS = goCJMS;
    this.goSet = goSet;
    this.guanniaoModeButtonMain = guanniaoModeButtonMain;
    this.hd1 = hd1;
    this.hd2 = hd2;
    this.hd3 = hd3;
    this.hdName = hdName;
    this.heire = heire;
    this.hongtou = hongtou;
    this.ibback = ibback;
    this.ivAbout = ivAbout;
    this.ivAlbum = ivAlbum;
    this.ivAlbumPhoto = ivAlbumPhoto;
    this.ivBackgroundCorrect = ivBackgroundCorrect;
    this.ivColdWarm = ivColdWarm;
    this.ivFh = ivFh;
    this.ivForwardPage = ivForwardPage;
    this.ivHotpoint = ivHotpoint;
    this.ivJiguangCorrect = ivJiguangCorrect;
    this.ivLeft = ivLeft;
    this.ivMangyuanCorrect = ivMangyuanCorrect;
    this.ivMenuMore = ivMenuMore;
    this.ivNextPage = ivNextPage;
    this.ivPip = ivPip;
    this.ivPipArea = ivPipArea;
    this.ivPlay = ivPlay;
    this.ivSharpness = ivSharpness;
    this.ivUltra = ivUltra;
    this.ivVideoRecord = ivVideoRecord;
    this.jgmodel = jgmodel;
    this.kzq = kzq;
    this.languageSet = languageSet;
    this.languageSetImg = languageSetImg;
    this.laser = laser;
    this.leftMenu = leftMenu;
    this.leftMenuMore = leftMenuMore;
    this.llAbout = llAbout;
    this.llBackcorrect = llBackcorrect;
    this.llHdplus = llHdplus;
    this.llLaser = llLaser;
    this.llPage = llPage;
    this.llRotate180 = llRotate180;
    this.llTitle = llTitle;
    this.llVideoControl = llVideoControl;
    this.mOne = mOne;
    this.mThree = mThree;
    this.mTwo = mTwo;
    this.mXP09One = mXP09One;
    this.mXP09Three = mXP09Three;
    this.mXP09Two = mXP09Two;
    this.menuPaletteLayoutType = menuPaletteLayoutType;
    this.mod1 = mod1;
    this.mod2 = mod2;
    this.mod3 = mod3;
    this.mod4 = mod4;
    this.mod5 = mod5;
    this.modName = modName;
    this.movementCode = movementCode;
    this.movementName = movementName;
    this.pnCode = pnCode;
    this.pzTP = pzTP;
    this.ratio = ratio;
    this.rbButton = rbButton;
    this.rbImage = rbImage;
    this.rbRotate0 = rbRotate0;
    this.rbRotate180 = rbRotate180;
    this.rbRotate270 = rbRotate270;
    this.rbRotate90 = rbRotate90;
    this.rbSharp = rbSharp;
    this.rbSoft = rbSoft;
    this.rdOne = rdOne;
    this.rdThree = rdThree;
    this.rdTwo = rdTwo;
    this.relShutter = relShutter;
    this.rgHdplus = rgHdplus;
    this.rgLaser = rgLaser;
    this.rlAlbumList = rlAlbumList;
    this.rlMod1 = rlMod1;
    this.rlMod2 = rlMod2;
    this.rlMod3 = rlMod3;
    this.rlMod4 = rlMod4;
    this.rlMod5 = rlMod5;
    this.rlVideoView = rlVideoView;
    this.root = root;
    this.sbPlaySeek = sbPlaySeek;
    this.scenes1 = scenes1;
    this.scenes2 = scenes2;
    this.scenes3 = scenes3;
    this.scenes4 = scenes4;
    this.seting = seting;
    this.sharpness = sharpness;
    this.sharpnessBack = sharpnessBack;
    this.sharpnessLayout = sharpnessLayout;
    this.sharpnessValue = sharpnessValue;
    this.showFileName = showFileName;
    this.showFps = showFps;
    this.showQY = showQY;
    this.shutButton = shutButton;
    this.snCode = snCode;
    this.softwareHardwareVersion = softwareHardwareVersion;
    this.softwareVersion = softwareVersion;
    this.styleSelection = styleSelection;
    this.styleSelectionImg = styleSelectionImg;
    this.styleSelectionT = styleSelectionT;
    this.switchAutomaticShutter = switchAutomaticShutter;
    this.switchHighTemperature = switchHighTemperature;
    this.switchImageFlipping = switchImageFlipping;
    this.switchLogo = switchLogo;
    this.switchObjectRecognition = switchObjectRecognition;
    this.switchPictureInPictureRatio = switchPictureInPictureRatio;
    this.switchPip = switchPip;
    this.switchRotate180 = switchRotate180;
    this.switchRotate90 = switchRotate90;
    this.switchShutter = switchShutter;
    this.switchSystemCamera = switchSystemCamera;
    this.switchTime = switchTime;
    this.switchVerb = switchVerb;
    this.textRuntime = textRuntime;
    this.textureView = textureView;
    this.tiehong = tiehong;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tvCurrentTime = tvCurrentTime;
    this.tvDetectupdates = tvDetectupdates;
    this.tvFileName = tvFileName;
    this.tvPageNum = tvPageNum;
    this.tvTimer = tvTimer;
    this.tvTimerBc = tvTimerBc;
    this.tvTotalTime = tvTotalTime;
    this.tvdrag = tvdrag;
    this.videoView = videoView;
    this.xwildControl = xwildControl;
    this.zRight = zRight;
  }

  /**
   * Standard entry point for inflating java_main under a parent. With attachToRoot true, the
   * inflated hierarchy is added to root. With false, root only supplies layout parameters and the
   * caller adds the view later.
   */
  @NonNull
  public static JavaMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fetches the default binding component (which may be null if none was set) and delegates to
    // the four-argument overload. Both paths end in the same inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component explicitly instead of using the default. It is kept for
   * compatibility and marked Deprecated, and the non-deprecated overload above routes through it.
   */
  @Deprecated
  @NonNull
  public static JavaMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed to R.layout.java_main. The explicit type argument lets the library's
    // generic result be returned as JavaMainBinding without a cast. Any parent, attach flag and
    // component supplied are passed on unchanged.
    return ViewDataBinding.<JavaMainBinding>inflateInternal(inflater, R.layout.java_main, root, attachToRoot, component);
  }

  /**
   * Inflates java_main with no parent, which suits cases such as setContentView where the caller
   * attaches the root view itself.
   */
  @NonNull
  public static JavaMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Because the default component's type is Object here, this call resolves to the deprecated
    // two-argument inflate(LayoutInflater, Object) overload below, which in turn supplies a null
    // parent and false for attachToRoot.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated counterpart of the one-argument inflate. It lets a caller choose the binding
   * component while still inflating without a parent.
   */
  @Deprecated
  @NonNull
  public static JavaMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent together with false means the layout's root attributes are not
    // resolved against any container. This is the usual LayoutInflater result when no parent is
    // known at inflation time.
    return ViewDataBinding.<JavaMainBinding>inflateInternal(inflater, R.layout.java_main, null, false, component);
  }

  /**
   * Builds a binding around a view hierarchy that already exists, for example one inflated
   * elsewhere from java_main, instead of inflating a new one. It uses the default binding
   * component.
   */
  public static JavaMainBinding bind(@NonNull View view) {
    // Delegates to the deprecated two-argument bind with the default component. Both bind paths
    // therefore run through the single cast below.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that takes an explicit binding component. It is kept so older callers that
   * pass one still compile.
   */
  @Deprecated
  public static JavaMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls the static ViewDataBinding.bind with the fixed layout id, and the library matches the
    // given view against java_main. The result is returned through a plain cast, so it is only
    // valid when the view really is the root of that layout.
    return (JavaMainBinding)bind(component, view, R.layout.java_main);
  }
}
