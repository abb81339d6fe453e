/*
 * Runs the app's home tab: it inflates the layout, checks a server for a newer device firmware
 * build, loads a banner carousel and lists nearby devices found over UDP. initView reads the
 * shared "Nightv" preferences, starts the firmware-version POST and the banner GET, then draws an
 * empty device list. onResume sends the UDP broadcast, but on a Chinese-locale device it first
 * waits for the privacy dialog to be accepted. onReceived parses each reply, stores the device's
 * name, part number and serial in fields, and redraws the list. The list's item click passes those
 * fields to the device screen.
 */
package com.zalraNia.nightVison.main.ui;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.bean.BannerBean;
import com.zalraNia.nightVison.dr.MainActivity_dr;
import com.zalraNia.nightVison.main.Main;
import com.zalraNia.nightVison.main.adapter.AdapTer;
import com.zalraNia.nightVison.main.adapter.DeviceAdapter;
import com.zalraNia.nightVison.main.baseTools.BaseFragment;
import com.zalraNia.nightVison.main.baseTools.BaseUrl;
import com.zalraNia.nightVison.main.baseTools.Tools;
import com.zalraNia.nightVison.main.bean.Device;
import com.zalraNia.nightVison.socket.BaseTcpSocket;
import com.zalraNia.nightVison.socket.DeviceDataUtils;
import com.zalraNia.nightVison.socket.ISocketListener;
import com.zalraNia.nightVison.socket.UdpUtils;
import com.zalraNia.nightVison.tools.CustomDialog;
import com.zalraNia.nightVison.tools.LanguageUtil;
import com.zalraNia.nightVison.tools.PrivacyDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.youth.banner.listener.OnBannerListener;
import com.zhpan.bannerview.BannerViewPager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the banner adapter's item-click listener, the network-state callback target and
 * the UDP reply listener. Because of this, the network and UDP callbacks can arrive after the
 * fragment has left its activity, which is why several of them check isAdded first.
 */
public class Home extends BaseFragment implements OnBannerListener, View.OnClickListener,BaseFragment.NetWorkState, UdpUtils.OnUdpReceiveListener, AdapTer.OnItemClickListener {

    private View view;
    private UsbManager usbManager;
    /**
     * Host activity cast from onAttach; onDetach sets it back to null.
     */
    private Main mActivity;
    private ImageView kefu;
    private RecyclerView devList;
    private TextView addDev;
    private FrameLayout noDev;
    private RefreshLayout refreshLayout;
    /**
     * Devices shown in devList. It is created in initView, filled only by onReceived, and holds at
     * most one DR200 entry.
     */
    private List<Device> mList;
    /**
     * Banner image strings, kept in step with mlist; both are cleared and refilled on every banner
     * load.
     */
    private List<String>  banner_data = new ArrayList<>();
    private List<BannerBean> bannerBean = new ArrayList<>();
    /**
     * Banner pages handed to the carousel; onClick(int) reads page URLs from it by position.
     */
    private List<BannerBean> mlist = new ArrayList<>();
    private DeviceAdapter deviceAdapter;
    private BannerViewPager<BannerBean> mViewPager;
    private String[] dName={"CP09","DR200"};;
    private String[] dImg={"",""};
    private String[] dId={"1","2"};
    /**
     * Whether the privacy dialog is still pending, as read from preferences in onResume.
     */
    private boolean isFirstShow;
    private UsbDevice usbDevice=null;
    private SharedPreferences sharedPreferences;
    /**
     * Server firmware version with its dots removed, for example "1.2.3" becomes 123; it is also
     * the preference key for "user already answered this update".
     */
    private int lineNo = 0;
    private String downLoadURL="";

    private String fileName = "";
    /**
     * Stored firmware version in the same dotless form; 0 means unknown, and then the update check
     * is skipped.
     */
    private int firmwareNo=0;
    /**
     * Expected MD5 hex of the downloaded package, taken from the third '#' field of the server
     * reply.
     */
    private String md5 ;
    private String drVersion;
    /**
     * Destination of the firmware download, under the app's external files directory and named
     * after the last path segment of downLoadURL.
     */
    private File apkFile=null;
    private String laguageStr="";
    private boolean isShowUpdate=false;
    /**
     * Keeps showPrivacy from opening a second dialog on later resumes of this same instance.
     */
    private boolean isShow;
    private String drName;
    private String drSN;
    /**
     * Stored language index, or -1 when the user has never picked one.
     */
    private int language;
    private String drPn;
    private Timer timerEveryTime;
    private boolean isConnected=false;
    String locale_language;
    /**
     * Created on each download start; the worker thread updates and dismisses it.
     */
    ProgressDialog progressDialog=null;

    /**
     * Rejects any host other than Main, because the list, banner and click code use mActivity as a
     * Main context.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // 检查 context 是否为 Main
        if (context instanceof Main) {
            mActivity = (Main) context; // 将 context 赋值给 Activity 变量
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement MyActivityInterface");
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null; // 在 Fragment 与 Activity 解绑时将 Activity 置为 null
    }


    /**
     * The order matters: initViewId must run before initAddDev and initListener, which use the
     * found views. sharedPreferences must be set before confirmLanguage and getDrVersion read it.
     * mList must exist before initLBData checks its size.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        view=inflater.inflate(R.layout.fra_home, container, false);
        initViewId();
        setNetWorkState(this);
        usbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
        initAddDev();
        initListener();
        sharedPreferences = getActivity().getSharedPreferences("Nightv", Context.MODE_PRIVATE);
        drVersion = sharedPreferences.getString("drVersion", "0.0.0");
        // The stored default "0.0.0" converts to 0, so no update prompt appears until a real
        // version has been saved.
        firmwareNo=getDrVersion(drVersion);
        Log.e("drVersion", drVersion);
        confirmLanguage();
        // Both network requests run asynchronously, so their callbacks can fire after this method
        // has returned.
        stringRequestWithGet();
        getBannerUrl();
        mList=new ArrayList<>();
        // The list is still empty at this point, so this shows the no-device panel until a UDP
        // reply adds a device.
        initLBData();
        return view;
    }

    /**
     * Sets laguageStr, which the update toasts pass to LanguageUtil. With no stored choice it
     * falls back to the system language and records "auto" as BDLanguage, the value the kefu click
     * later reads.
     */
    private void confirmLanguage() {
        language = sharedPreferences.getInt("Language", -1);
        if (language == -1) {
            //局部语言切换
            locale_language= Locale.getDefault().getLanguage();
            sharedPreferences.edit().putString("BDLanguage","auto").commit();
            if (locale_language == "zh") {
                laguageStr = "zh";
            } else if (locale_language == "en") {
                laguageStr = "en";
            } else if (locale_language == "ru") {
                laguageStr = "ru";
            }
        } else {
            laguageStr = LanguageUtil.getStrings(language);
        }
    }

    /**
     * Builds an android.resource URI from the package name and the numeric resource id, for
     * example ".../mipmap/2131558400", so that image loaders can treat a mipmap like any other
     * URI.
     */
    public String getMipmapPath(Context context,int resId){
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://"+ context.getPackageName() + "/mipmap/" + resId;
    }
    /**
     * Appends a single Device to mList; the caller must then call initLBData to show it.
     */
    private void addData(String dName, String dImg, String dId,String jbImg) {
        Device device=new Device();
        device.setDeviceName(dName);
        device.setDeviceImg(dImg);
        device.setDeviceId(dId);
        device.setJbImg(jbImg);
        mList.add(device);
    }
    /**
     * Drops the first character, splits the rest on dots and joins the first three parts as
     * digits. For example, "v2.1.5" becomes "2.1.5", then "215", then 215. Any failure, such as
     * fewer than three parts or a non-numeric part, is logged and gives 0.
     */
    private int getDrVersion(String currentDrVersion) {
        int drVersion = 0;
        try {
            // With the default "0.0.0", the remainder ".0.0" splits into "", "0" and "0", which
            // join to "00", so the result is 0.
            String result = currentDrVersion.substring(1, currentDrVersion.length());
            String[] numers = result.split("\\.");
            drVersion = Integer.parseInt(numers[0] + numers[1] + numers[2]);

        } catch (Exception e) {

            e.printStackTrace();
        }
        return drVersion;
    }

    /**
     * Runs on every return to the tab. The UDP broadcast is sent at once unless the privacy prompt
     * is still pending; in that case the prompt's enter button sends it after acceptance.
     */
    @Override
    public void onResume() {
        super.onResume();
        isFirstShow = sharedPreferences.getBoolean("isFirstShowPrivacy", true);
        if (isFirstShow && isZh(getActivity())) {
            // isShow only stops a repeat within this fragment instance; a new Home shows the
            // dialog again until it is accepted.
            if (!isShow) {
                showPrivacy();
            }
        }else{
            // The listener must be registered before the broadcast so that replies reach
            // onReceived.
            UdpUtils.getInstance().setReceiveListener(this);
            UdpUtils.getInstance().sendBroadcastMessage();
        }
    }
    /**
     * Despite the name, this posts to the update URL. The reply is expected to read
     * "version#downloadUrl#md5", and the update dialog opens only when the stored firmware is
     * known and older.
     */
    public void stringRequestWithGet(){
        //创建请求队列
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        //发起请求
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                BaseUrl.DrUpdateUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e( "MainActivity: ", "response -> " + response.toString());

                        try {
                            // 解析服务器返回的字符串，取出有效版本号和下载地址以及MD5
                            String[] parts = response.trim().split("#");

                            //"1.X.X"这种数据格式
                            String serverVersion = parts[0].trim();
                            //给数字重新拼接成字串,为了去掉“.”
                            String[] numbers = serverVersion.split("\\.");
                            //将拼接后的"000"字符串转成数字
                             lineNo = Integer.parseInt(numbers[0] + numbers[1] + numbers[2]);
                            sharedPreferences.edit().putInt("lineNo", lineNo).commit();
                            // Read from the per-version key that both the decline button and a
                            // finished download set to true.
                            isShowUpdate = sharedPreferences.getBoolean(lineNo + "", false);
                            Log.e( "MainActivity: ", "lineNo -> " + lineNo + ",firmwareNo:" + firmwareNo);
                            //与当前版本比较，如果新版本号大于当前版本号则提示更新，否则什么也不干
                            if (firmwareNo != 0 && firmwareNo < lineNo) {
                                //从服务器返回的语句中解析下载地址，取出，用来下载文件使用
                                downLoadURL = parts[1];
                                // Download URL, MD5 and target file are set only on this branch;
                                // the dialog callbacks rely on them being set.
                                md5 = parts[2];
                                //截取文件名称
                                int pos = downLoadURL.lastIndexOf("/");
                                //创建一个File对象，用来存储从服务器下载的安装包
                                apkFile = new File(getActivity().getExternalFilesDir(null), downLoadURL.substring(pos + 1));
                                //弹出提示更新的对话框
                                showDownLoad();
                            }
                        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                            // not a "ver#url#md5" answer, e.g. an error page
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("MainActivity: ", error.getMessage(), error);
            }
        });
        requestQueue.add(stringRequest);

    }

    /**
     * The positive button downloads the file, or skips the download when a file with the expected
     * MD5 already exists. The negative button records lineNo as answered.
     */
    private void showDownLoad() {
        CustomDialog downloadDialog = new CustomDialog(getActivity(), 0);
        downloadDialog.setMessage(getResources().getString(R.string.suredownload))
                .setTitle(getResources().getString(R.string.dig_tips))
                .setNegtive(getResources().getString(R.string.dig_no))
                .setPositive(getResources().getString(R.string.todownload))
                .setSingle(false)
                .setNoNext(false)
                .setNoReset(true)
                .setOnClickBottomListener(new CustomDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        downloadDialog.dismiss();
                        //弹出正在下载的对话框。。。
                        progressDialog = new ProgressDialog(getActivity(), R.style.ProgressDialogCustom);
                        progressDialog.setTitle(getResources().getString(R.string.suredownloadgj));
                        //设置风格为长形
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                        //如果文件已存在且MD5一致，则直接升级
                        if (apkFile.exists() && md5.contentEquals(getFileMD5(apkFile))) {
                            // A cached file that already matches needs no transfer, so the user is
                            // told at once to update.
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), LanguageUtil.getStringByLocale(getActivity(), R.string.toUpdate, laguageStr, laguageStr), Toast.LENGTH_LONG).show();
                            downloadDialog.dismiss();
                        } else {
                            //开启子线程执行下载任务
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The download runs on a new thread because network I/O is not
                                    // allowed on the main thread. Any exception, including the MD5
                                    // mismatch thrown below, lands in the catch.
                                    try {
                                        // 创建URL对象，对服务器发起请求
                                        URL url = new URL(downLoadURL);
                                        //获取HttpURLConnection对象
                                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                                        //设置请求超时时间
                                        urlConnection.setConnectTimeout(5000);
                                        //设置读取响应的输入流超时时间
                                        urlConnection.setReadTimeout(10000);
                                        //发起请求
                                        urlConnection.connect();
                                        // Only an HTTP 200 writes the file. Any other code leaves
                                        // apkFile missing or stale, and the MD5 check below then
                                        // fails.
                                        if (urlConnection.getResponseCode() == 200) {
                                            // getContentLength is -1 when the server sends no
                                            // length, which leaves the bar without a usable
                                            // maximum.
                                            progressDialog.setMax(urlConnection.getContentLength());
                                            InputStream inputStream = urlConnection.getInputStream();
                                            // 读取资源为字节数组
                                            FileOutputStream outputStream = new FileOutputStream(apkFile);
                                            // Copies in 1024-byte chunks and advances the bar by
                                            // the number of bytes each read returned.
                                            int len;
                                            //创建字节数组
                                            byte[] bytes = new byte[1024];
                                            //一边读取一边写
                                            while ((len = inputStream.read(bytes)) != -1) {
                                                outputStream.write(bytes, 0, len);
                                                //dialog显示进度
                                                progressDialog.incrementProgressBy(len);
                                            }
                                            //关闭资源
                                            outputStream.close();
                                            // The streams are closed only on the normal path; an
                                            // exception inside the loop skips these closes.
                                            inputStream.close();
                                        }
                                        //断开连接
                                        urlConnection.disconnect();
                                        // no file (an answer other than 200) or not the MD5 the server sent: the download failed
                                        if (!md5.equalsIgnoreCase(getFileMD5(apkFile))) throw new IOException("download failed or MD5 mismatch");
                                        // Preference writes and toasts go through the UI thread;
                                        // the worker thread itself touches only the file and the
                                        // progress dialog.
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                downloadDialog.dismiss();
                                                progressDialog.dismiss();
                                                // Saves the package file name so that other code can
                                                // find the downloaded file.
                                                fileName = downLoadURL.substring(downLoadURL.lastIndexOf("/") + 1);
                                                sharedPreferences.edit().putString("fileName", fileName).commit();
                                                isShowUpdate = true;
                                                // Marks this server version as handled, the same key
                                                // the decline button sets.
                                                sharedPreferences.edit().putBoolean(lineNo + "", isShowUpdate).commit();
                                                Toast.makeText(getActivity(), LanguageUtil.getStringByLocale(getActivity(), R.string.toUpdate, laguageStr, laguageStr), Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // a failed download leaves no partial file and no progress dialog
                                        apkFile.delete();
                                        // Clears the progress dialog after a failure; the user
                                        // sees no message.
                                        progressDialog.dismiss();
                                    }
                                }
                            }).start();
                            // The prompt closes right away while the thread keeps running in the
                            // background.
                            downloadDialog.dismiss();
                        }
                    }

                    @Override
                    public void onNegtiveClick() {
                        // Declining is stored per version, so a later, higher lineNo is a
                        // different key.
                        isShowUpdate = true;
                        sharedPreferences.edit().putBoolean(lineNo + "", isShowUpdate).commit();
                        downloadDialog.dismiss();
                    }

                    @Override
                    public void onResetClick() {

                    }
                }).show();
    }

    /**
     * Returns lowercase hex: 32 characters for MD5, with each byte formatted as two digits. It
     * returns null when the path is not a regular file or reading fails. Callers compare with
     * contentEquals (case-sensitive) or equalsIgnoreCase.
     */
    private String getFileMD5(File apkFile) {
        if (!apkFile.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            in = new FileInputStream(apkFile);
            digest = MessageDigest.getInstance("MD5");
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            byte[] result = digest.digest();
            StringBuilder md5 = new StringBuilder();
            for (byte b : result) {
                // %02x on a byte prints it as unsigned, so -1 becomes "ff" rather than a
                // sign-extended value.
                md5.append(String.format("%02x", b));
            }
            Log.e("TAG", "MD53:" + md5.toString());
            return md5.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 隐私协议
     */
    private void showPrivacy() {
        // Set before the dialog opens, so a resume while it is showing does not open another.
        isShow=true;
        PrivacyDialog dialog = new PrivacyDialog(getActivity());
        TextView tvTips = (TextView) dialog.findViewById(R.id.tv_privacy_tips);
        TextView btnExit = (TextView) dialog.findViewById(R.id.btn_exit);
        TextView btnEnter = (TextView) dialog.findViewById(R.id.btn_enter);
        dialog.show();
        // Both key phrases must appear in the full text. indexOf gives -1 otherwise, and setSpan
        // rejects a negative start.
        String contentAll = getResources().getString(R.string.privacy_tips);
        String contentKey1 = getResources().getString(R.string.privacy_tips_key1);
        String contentKey2 = getResources().getString(R.string.privacy_tips_key2);
        //需要更改的字符串的起始位置
        int startIndex1 = contentAll.indexOf(contentKey1);
        int startIndex2 = contentAll.indexOf(contentKey2);
        //设置更改字符串的颜色
        SpannableString spannableString = new SpannableString(contentAll);
        // Each key phrase gets the same three spans: blue text, 18 dp size and a click handler
        // that opens the agreement or policy screen.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)), startIndex1, startIndex1 + contentKey1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)), startIndex2, startIndex2 + contentKey2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //字体大小
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), startIndex1, startIndex1 + contentKey1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), startIndex2, startIndex2 + contentKey2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // updateDrawState turns off the default link underline; colour comes from the
        // ForegroundColorSpan.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getActivity(), UserAgreement.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);


            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getActivity(), PrivacyPolicy.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan1, startIndex1, startIndex1 + contentKey1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(clickableSpan2, startIndex2, startIndex2 + contentKey2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvTips.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is what delivers taps to the ClickableSpans. The transparent
        // highlight hides the tap flash.
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvTips.setText(spannableString);
        //设置宽度
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Sizes the dialog to 0.6 of the display width, for example 648 px on a 1080 px screen.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        //设置dialog宽度为屏幕宽度的0.6
        params.width = (int) (display.getWidth() * 0.6);
        dialog.getWindow().setAttributes(params);


        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Refusing the terms closes the host activity.
                getActivity().finish();
            }
        });
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Acceptance is stored so that the dialog never returns, and device discovery then
                // starts, as in onResume.
                sharedPreferences.edit().putBoolean("isFirstShowPrivacy",false).commit();
                UdpUtils.getInstance().setReceiveListener(Home.this);
                UdpUtils.getInstance().sendBroadcastMessage();
            }
        });

    }

    /**
     * Checks the current configuration's language code; for any language other than "zh" it also
     * clears isFirstShow.
     */
    private boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            isFirstShow=false;
            return false;
    }

    @Override
    protected void initData() {

    }

    /**
     * Rounded, black-outlined background for the add-device button, blending left to right from
     * the add_dev colour to red.
     */
    private void initAddDev() {
        GradientDrawable gradientDrawable =new GradientDrawable();
        //设置背景为矩形
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        //设置矩形的圆角弧度
        gradientDrawable.setCornerRadius(60);
        //设置边框粗细
        gradientDrawable.setStroke(2, Color.BLACK);
        //设置渐变的起始颜色
        int startColor=getResources().getColor(R.color.add_dev);
        //设置渐变的结束颜色
        int endColor=getResources().getColor(R.color.red);
        //设置渐变色：渐变的起始颜色、渐变的结束颜色
        gradientDrawable.setColors(new int[]{startColor, endColor});
        // GradientDrawable.Orientation.LEFT_RIGHT 起始颜色在控件左侧，从左到右渐变至结束颜色
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        addDev.setBackground(gradientDrawable);
    }

    /**
     * Looks up views in the inflated layout, so it must run after view is set in initView.
     */
    private void initViewId() {
        kefu=view.findViewById(R.id.kefu);
        devList=view.findViewById(R.id.devList);
        addDev=view.findViewById(R.id.addDev);
        noDev=view.findViewById(R.id.noDev);
        mViewPager=view.findViewById(R.id.banner_view);
    }

    private void initListener() {
        kefu.setOnClickListener(this::onClick);
        addDev.setOnClickListener(this::onClick);
    }


    private void initBanner() {


    }

    private void initSmartTab() {

    }

    /**
     * Redraws the device list from mList: the list when mList has entries, the no-device panel
     * when it is empty. It creates a new adapter on each call, so callers run it after every
     * change to mList.
     */
    private void initLBData() {
        try {
            //获取网络管理
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            //设置当前网络为wifi网络
            connectivityManager.setNetworkPreference(ConnectivityManager.TYPE_WIFI);
        } catch (Exception e) {
            Log.e("NetworkChangeReceiver", "SET WIFI NETWORK", e);
        }
        // Callers may be on a background or UDP thread, so the view work is posted to the UI
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mList.size() != 0) {
                    devList.setVisibility(View.VISIBLE);
                    noDev.setVisibility(View.GONE);
                    deviceAdapter=new DeviceAdapter(mActivity,mList,R.layout.item_device_bean);
                    devList.setLayoutManager(new LinearLayoutManager(mActivity));
                    devList.setAdapter(deviceAdapter);
                    deviceAdapter.setOnItemClickListener(new DeviceAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            // Every row opens the same screen with the drName, drPn and drSN from
                            // the most recent UDP reply, whatever the position.
                            startActivity(new Intent(getActivity(), MainActivity_dr.class).putExtra("isWiFi",1).putExtra("drName",drName).putExtra("drPn",drPn).putExtra("drSN",drSN));
                        }
                    });
                } else {
                    devList.setVisibility(View.GONE);
                    noDev.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Cancels the repeating timer when one exists and clears the connection flag.
     */
    @Override
    public void onStop() {
        this.isConnected=false;
        if(timerEveryTime!=null){
            timerEveryTime.cancel();
        }
        super.onStop();
    }

    @Override
    public void OnBannerClick(Object data, int position) {
        openBrowser(bannerBean.get(position).getPageUrl());
    }

    /**
     * Dispatches this fragment's two button clicks: add-device opens the device list screen, and
     * kefu picks a chat screen from the stored BDLanguage.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.addDev:
                startActivity(new Intent(mActivity, ConnectedDeviceList.class));
                break;
            case R.id.kefu:
                SharedPreferences preferences = mActivity.getSharedPreferences("Nightv", Context.MODE_PRIVATE);
                String bdLanguage = preferences.getString("BDLanguage", "auto");
                if (bdLanguage.equals("en")) {
                    startActivity(new Intent(mActivity, WhatsApp_US.class));
                } else if (bdLanguage.equals("zh")) {
                    startActivity(new Intent(mActivity, WhatsApp.class));
                } else if (bdLanguage.equals("auto")) {
                    // With "auto", the system language decides. Any language other than "en" or
                    // "zh", like any other stored value, opens nothing.
                    if (Tools.getSystemLanguage().equals("en")) {
                        startActivity(new Intent(mActivity, WhatsApp_US.class));
                    } else if (Tools.getSystemLanguage().equals("zh")) {
                        startActivity(new Intent(mActivity, WhatsApp.class));
                    }
                }
                break;
        }
    }

    /**
     * 检查USB设备
     */
    private boolean getUsbDr200() {
        // Walks every attached USB device and leaves the usbDevice field on the last one visited.
        // It returns true if any product name contains "DR200"; getCP09 works the same way for
        // "CP09".
        boolean isDr200 = false;
        HashMap<String, UsbDevice> devices = usbManager.getDeviceList();
        Iterator<UsbDevice> iterator = devices.values().iterator();
        while (iterator.hasNext()) {
            usbDevice = iterator.next();
            String productName = usbDevice.getProductName();
            if (productName.contains("DR200")) {
                isDr200 = true;
            }
        }
        return isDr200;
    }
    private boolean getCP09() {
        boolean isCP09 = false;
        HashMap<String, UsbDevice> devices = usbManager.getDeviceList();
        Iterator<UsbDevice> iterator = devices.values().iterator();
        while (iterator.hasNext()) {
            usbDevice = iterator.next();
            String productName = usbDevice.getProductName();
            if (productName.contains("CP09")) {
                isCP09 = true;
            }
        }
        return isCP09;
    }

    /**
     * Loads the banner list from the server. On success it fills mlist from the "images" array; on
     * error it falls back to one local banner through getBannerBDUrl.
     */
    public void getBannerUrl() {
        RequestQueue mQueue = Volley.newRequestQueue(mActivity);
        String url = BaseUrl.GetBannerUrl;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(JsonObjectRequest.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Volley delivers on the main thread even after the user has left this tab;
                // without an attached activity there is no valid context or lifecycle for the
                // carousel.
                if (!isAdded()) return; // the tab was left before the reply came

                JSONObject image;
                try {
                    // Clearing first keeps a reload, for example after a network change, from
                    // doubling the banners.
                    banner_data.clear();
                    mlist.clear();
                    JSONObject jsonObject = null;
                    JSONArray jsonArray;
                    int lang = new Tools().getLang(mActivity);
                    jsonObject = new JSONObject(response.toString());
                    jsonArray = jsonObject.getJSONArray("images");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        image = new JSONObject(String.valueOf(jsonArray.get(i)));
                        BannerBean bannerBean = new BannerBean();
                        // lang 0 uses the "url" and "img" keys and lang 1 uses "url2" and "img2".
                        // For any other value the bean is still added, with neither field set.
                        if (lang == 0) {
                            bannerBean.setPageUrl(image.getString("url"));
                            bannerBean.setImgUrl(image.getString("img"));
                            banner_data.add(image.getString("img"));
                        } else if (lang == 1) {
                            bannerBean.setPageUrl(image.getString("url2"));
                            bannerBean.setImgUrl(image.getString("img2"));
                            banner_data.add(image.getString("img2"));
                        }
                        mlist.add(bannerBean);
                    }
                    if (isAdded()) {
                        initBannerVip();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;

                // Drops anything half-loaded before adding the fallback page.
                banner_data.clear();
                mlist.clear();
                getBannerBDUrl();

            }
        });
        mQueue.add(jsonObjectRequest);

    }

    /**
     * Adds one local banner, image p1 for lang 0 and p2 otherwise, then builds the carousel. It
     * does nothing once the fragment is detached.
     */
    public void getBannerBDUrl() {
        Tools tools = new Tools();
        int lang = tools.getLang(mActivity);
        if (isAdded()) {
            BannerBean bannerBean = new BannerBean();
            if (lang == 0) {
                banner_data.add(Tools.getMipmapResourcePath(mActivity, R.mipmap.p1));
                bannerBean.setPageUrl("https://products.example/dr200_p77.html");
                bannerBean.setImgUrl(Tools.getMipmapResourcePath(mActivity, R.mipmap.p1));
            } else {
                banner_data.add(Tools.getMipmapResourcePath(mActivity, R.mipmap.p2));
                bannerBean.setPageUrl("https://products.example/dr200_p77.html");
                bannerBean.setImgUrl(Tools.getMipmapResourcePath(mActivity, R.mipmap.p2));
            }
            mlist.add(bannerBean);
            initBannerVip();
        }

    }


    /**
     * Called by the banner adapter with the tapped page's position, which indexes mlist.
     */
    @Override
    public void onClick(int position) {
        if (mlist.size() != 0) {
            openBrowser(mlist.get(position).getPageUrl());
        }
    }

    /**
     * Converts using the screen's physical horizontal dpi over the 160 dpi baseline. For example,
     * 4 dp at xdpi 320 becomes 8 px.
     */
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float px = dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }

    /**
     * Rebuilds the carousel from mlist, tied to this fragment's lifecycle. It auto-scrolls every
     * 5000 ms with an 800 ms slide, and 10 dp of each neighbouring page shows at the sides.
     */
    private void initBannerVip() {
        AdapTer adapter = new AdapTer(mActivity);
        adapter.setOnItemClickListener(this);
        mViewPager.setLifecycleRegistry(getLifecycle())
                //设置指示器滑动模式
                .setIndicatorSlideMode(4)
                //设置指示器颜色
                .setIndicatorSliderColor(ContextCompat.getColor(mActivity, R.color.red),
                        ContextCompat.getColor(mActivity, R.color.colorBlue))
                //设置指示器圆角
                .setIndicatorSliderRadius(dpToPx(mActivity, 4), dpToPx(mActivity, 5))
                //设置滚动间隔
                .setInterval(5000)
                //设置页面间距
                .setPageMargin(dpToPx(mActivity, 15))
                //设置滚动时间
                .setScrollDuration(800)
                //设置左右边距
                .setRevealWidth(dpToPx(mActivity, 10), dpToPx(mActivity, 10))
                .setPageStyle(8, 0.85f)
                //设置适配器
                .setAdapter(adapter)
                //绑定数据
                .create(mlist);
    }

    /**
     * 网络状态变化回调，从无网络变为有网络时重新加载轮播图
     */
    @Override
    public void netWorkStateCallBack(int oldNetWorkState, int netWorkState) {
        // For example, going from 0 to 1 reloads the banner, while going from 1 to 2 does nothing.
        if (oldNetWorkState == 0 && netWorkState != 0) {
            getBannerUrl();
        }
    }

    public void openBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Handles a UDP reply. An empty one clears the device list; otherwise fields are taken by
     * comma position from the reply text, and a DR200 adds a device if none is listed yet.
     */
    @Override
    public void onReceived(String s) {
        if (!isAdded()) return; // a late reply to a Home no longer shown
        // An empty reply counts as "no device", so the list is cleared and redrawn.
        if (TextUtils.isEmpty(s)) {
            mList.clear();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initLBData();
                }
            });
        } else {
            String[] splits = s != null ? s.split(",") : new String[0];
            if (splits.length < 8) return; // not a device's reply: internalModel, pn and sn are fields 3, 6 and 7
            String subPn = splits[6];
            // The start is seven characters past the key. For a field "pn": "X1" that lands on X,
            // and length-1 drops the closing quote, giving X1.
            drPn = subPn.substring(subPn.indexOf("\"pn\":") + 7, subPn.length() - 1);
            String subSN = splits[7];
            // Uses the same offsets as the pn field.
            drSN = subSN.substring(subSN.indexOf("\"sn\":") + 7, subSN.length() - 1);
            String subDrName = splits[3];
            // Eighteen characters past the key, that is the key's 16 characters, one more and the
            // opening quote, so "internalModel": "DR200" gives DR200.
            String drName = subDrName.substring(subDrName.indexOf("\"internalModel\":") + 18, subDrName.length() - 1);
            this.drName = drName;
            if (drName.contains("DR200")) {
                // Only the first DR200 reply adds an entry. Later replies still overwrite drName,
                // drPn and drSN, which the row click sends on.
                if (mList.size() == 0) {
                    addData(dName[1], getMipmapPath(requireActivity(), R.mipmap.dr), "", getMipmapPath(requireActivity(), R.mipmap.jiantou2));
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addDev.setText(getString(R.string.addNewDev));
                            initLBData();
                        }
                    });
                }
            }
        }

    }

    /**
     * Sends the phone's local time to the device over the shared TCP socket as a JSON command with
     * a path and a value. The listener only logs results.
     */
    private void syncTime() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("path", "/setOtherFun/syncTime");
            jsonObject.put("value", getCurrentDateTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("TAG", "jsonObject: " + jsonObject.toString());
        // The JSON text is passed through DeviceDataUtils.encodeData before sending.
        BaseTcpSocket.getInstance().send(DeviceDataUtils.encodeData(jsonObject.toString()), new ISocketListener() {
            @Override
            public void connSuccess() {
                Log.e("UDP1", "tcp连接成功");

            }

            @Override
            public void writeSuccess(byte[] writeData) {
            }

            @Override
            public void recv(String s, int i, int i1) {
                Log.e("TAG", "data: " + s);
            }

            @Override
            public void connClose() {

                Log.e("UDP1", "tcp连接关闭");

            }

            @Override
            public void connFaild(Throwable throwable) {

            }
        });
    }

    /**
     * Formats as year-month-day and 24-hour time, for example "2024-05-01 13:07:09", with the
     * default locale's digits.
     */
    private String getCurrentDateTime() {
        // 获取当前时间
        Date currentDate = new Date();

        // 设置日期时间格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        // 格式化日期时间
        return sdf.format(currentDate);
    }

}
