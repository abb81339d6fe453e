/*
 * Drives a device-connection screen: a fixed list of help entries, an image banner loaded from a
 * server, a button that opens the system Wi-Fi settings, and a UDP listener for device replies.
 * Each onResume registers this activity with UdpUtils and sends a broadcast. onReceived splits the
 * reply and pulls out the pn, sn and internalModel values. When the model contains DR200 and the
 * activity has been restarted, it opens MainActivity_dr with those values and finishes. The banner
 * fills two parallel lists from the server's images array and falls back to a local image on a
 * request error.
 */
package com.zalraNia.nightVison.main.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.bean.BannerBean;
import com.zalraNia.nightVison.dr.MainActivity_dr;
import com.zalraNia.nightVison.main.adapter.DeviceAdapter;
import com.zalraNia.nightVison.main.adapter.MyFunctionAdapter;
import com.zalraNia.nightVison.main.baseTools.BaseActivity;
import com.zalraNia.nightVison.main.baseTools.BaseUrl;
import com.zalraNia.nightVison.main.baseTools.RoundedCornerCenterCrop;
import com.zalraNia.nightVison.main.baseTools.Tools;
import com.zalraNia.nightVison.main.bean.MyFunction;
import com.zalraNia.nightVison.socket.UdpUtils;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WIFIConnection extends BaseActivity implements View.OnClickListener, OnBannerListener,
        UdpUtils.OnUdpReceiveListener {
    private TextView addDev;
    private RecyclerView smList;

    private List<MyFunction> mList;
    private MyFunctionAdapter myFunctionAdapter;

    //功能列表
    private int[] dImg;
    private String[] dName, dId;

    private Banner banner;
    /**
     * Image URLs shown by the banner, index-aligned with bannerBean, which holds the matching page
     * URLs used on click.
     */
    private List<String> banner_data = new ArrayList<>();
    private List<BannerBean> bannerBean = new ArrayList<>();


    @Override
    protected void initData() {
        initTitleBar();
        tv_titleContent.setText(getResources().getString(R.string.llDev));
        smList = findViewById(R.id.smList);

        mList = new ArrayList<>();
        initViewId();
        initAddDev();
        initLBData();
        getBannerUrl();
    }

    @Override
    protected void onResume() {
        // The listener is set before the broadcast so the device's reply reaches this activity;
        // this repeats on every resume, including the return from Wi-Fi settings.
        UdpUtils.getInstance().setReceiveListener(this);
        UdpUtils.getInstance().sendBroadcastMessage();
        super.onResume();
    }

    /**
     * True only after the activity was stopped and restarted, so a reply on first opening does not
     * navigate away; it is cleared after navigating.
     */
    private boolean isRestart;

    @Override
    protected void onRestart() {
        isRestart = true;
        super.onRestart();
    }

    private void initViewId() {
        addDev = findViewById(R.id.addDev);
        addDev.setOnClickListener(this);
        banner = findViewById(R.id.banner);
    }

    /**
     * Builds four fixed entries from string resources and shows them in a vertical list.
     */
    private void initLBData() {
        dName = new String[]{
                getResources().getString(R.string.wifi1),
                getResources().getString(R.string.wifi2),
                getResources().getString(R.string.wifi3),
                getResources().getString(R.string.wifi4)
        };
        dImg = new int[]{
                R.mipmap.caidang,
                R.mipmap.wifi,
                R.mipmap.caidang,
                R.mipmap.wifi
        };
        dId = new String[]{
                "1",
                "2",
                "3",
                "4"
        };
        // dName, dImg and dId are read at the same index, so the three arrays must keep the same
        // length.
        for (int i = 0; i < dName.length; i++) {
            MyFunction df = new MyFunction();
            df.setFunName(dName[i]);
            df.setFunImg(dImg[i]);
            df.setFunId(dId[i]);
            mList.add(df);
        }
        myFunctionAdapter = new MyFunctionAdapter(this, mList, R.layout.item_my_function_bean);
        smList.setLayoutManager(new LinearLayoutManager(this));
        smList.setAdapter(myFunctionAdapter);
        myFunctionAdapter.setYCJT(true);
        myFunctionAdapter.setOnItemClickListener(new DeviceAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Item taps only log their position.
                Log.e("Wx999777", "设备列表点击事件===" + position);
            }
        });
    }

    private void initAddDev() {
        final GradientDrawable gradientDrawable = new GradientDrawable();// 创建drawable

        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // 60 px corners, a 2 px black outline and a left-to-right fill from add_dev to red.
        gradientDrawable.setCornerRadius(60);
        gradientDrawable.setStroke(2, Color.BLACK);
        int startColor = getResources().getColor(R.color.add_dev);
        int endColor = getResources().getColor(R.color.red);
        GradientDrawable.Orientation gradientOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
        int[] colors = {startColor, endColor};
        gradientDrawable.setColors(colors);
        gradientDrawable.setOrientation(gradientOrientation);
        addDev.setBackground(gradientDrawable);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.addDev) {
            startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
        }
    }

    public void getBannerUrl() {
        RequestQueue queue = Volley.newRequestQueue(WIFIConnection.this);
        String url = BaseUrl.GetBannerUrl;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            try {
                // Both lists are cleared first, so a repeat fetch replaces entries instead of
                // appending to them. A missing field part way through leaves them partly filled,
                // and the banner is not rebuilt.
                banner_data.clear();
                bannerBean.clear();
                JSONObject jsonObjectAll = new JSONObject(response.toString());
                JSONArray jsonArray = jsonObjectAll.getJSONArray("images");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = new JSONObject(String.valueOf(jsonArray.get(i)));

                    BannerBean bannerBean1 = new BannerBean();
                    bannerBean1.setPageUrl(jsonObject.getString("url"));
                    bannerBean1.setImgUrl(jsonObject.getString("img"));
                    bannerBean.add(bannerBean1);

                    banner_data.add(jsonObject.getString("img"));
                }
                initBanner();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> getBannerBDUrl());
        queue.add(jsonObjectRequest);
    }

    private void initBanner() {
        banner.setAdapter(new BannerImageAdapter<String>(banner_data) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                Glide.with(WIFIConnection.this)
                        .load(data)
                        .apply(RequestOptions.bitmapTransform(new RoundedCornerCenterCrop(16)))
                        .into(holder.imageView);
            }
        });
        banner.isAutoLoop(true);
        banner.setBannerGalleryEffect(5, 10);
        banner.setScrollBarFadeDuration(2000);
        banner.setIndicator(new CircleIndicator(this));
        banner.setIndicatorSelectedColor(Color.GREEN);
        banner.start();
        banner.setOnBannerListener(this);
    }

    public void getBannerBDUrl() {
        //取默认的banner
        banner_data.add(Tools.getMipmapResourcePath(WIFIConnection.this, R.mipmap.drp));
        initBanner();
    }

    //banner监听
    @Override
    public void OnBannerClick(Object data, int position) {
        //默认banner没有对应的页面地址
        if (position < bannerBean.size()) {
            openBrowser(bannerBean.get(position).getPageUrl());
        }
    }

    /**
     * Hands the page URL to an app that handles ACTION_VIEW for it.
     */
    public void openBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void onReceived(String msg) {
        // An empty or null message is treated as a connection error and only logged.
        if (TextUtils.isEmpty(msg)) {//连接异常
            Log.e("Wx999777", "连接异常");
        } else {//连接正常
            Log.e("Wx999776", msg);
            // msg is non-null here because isEmpty returned false; the reply is split on commas
            // into positional fields.
            String[] fields = (msg != null) ? msg.split(",") : new String[0];
            // Fields 3, 6 and 7 are read below, so fewer than 8 parts means an unexpected format.
            if (fields.length < 8) {
                Log.e("Wx999777", "数据格式异常");
                return;
            }
            String drPn = extractField(fields[6], "\"pn\":", 7);
            String drSN = extractField(fields[7], "\"sn\":", 7);
            String drName = extractField(fields[3], "\"internalModel\":", 18);
            if (drPn == null || drSN == null || drName == null) {
                Log.e("Wx999777", "数据格式异常");
                return;
            }
            Log.e("Wx999775", "drPn:" + drPn + ",drSN:" + drSN + ",drName:" + drName);
            // Matching is by substring of the model name; other models are ignored.
            if (drName.contains("DR200")) {//DR200
                Log.e("Wx999777", "DR200");
                // Navigates only after a restart, then finishes this screen so that going back
                // does not return to it.
                if (isRestart) {
                    startActivity(new Intent(WIFIConnection.this, MainActivity_dr.class).putExtra("isWiFi", 1).putExtra("drPn", drPn).putExtra("drSN", drSN));
                    this.finish();
                    isRestart = false;
                }
            }
        }
    }

    /**
     * Returns the text that starts offset characters past the key's start and stops before the
     * last character. For example, with part "pn": "AB12" (12 characters) and offset 7, start is 0
     * + 7 and end is 11, which gives AB12. Returns null only when start lies past end.
     */
    private static String extractField(String part, String key, int offset) {
        int start = part.indexOf(key) + offset;
        int end = part.length() - 1;
        if (start < 0 || start > end) {
            return null;
        }
        return part.substring(start, end);
    }

    @Override
    protected int initView() {
        return R.layout.activity_wifi_connection;
    }

}
