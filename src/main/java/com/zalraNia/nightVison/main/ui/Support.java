/*
 * Runs a support screen with two tabs: a grid of product videos loaded from a server and a
 * common-problem panel. initView inflates the layout, binds the views and sets the first
 * visibility. initData then sets up pull-to-refresh and fetches products if online, and
 * initListener hooks up the tab clicks and the network-state callback. getProductMsg parses the
 * server's videos array into ProductIntroduction items and hands them to initLBData, which builds
 * the grid; a failure shows the no-network panel. The fields isPage and mRefresh are shared
 * between the tab clicks, the refresh listener and the request callbacks.
 */
package com.zalraNia.nightVison.main.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.main.adapter.ProductIntroductionAdapter;
import com.zalraNia.nightVison.main.baseTools.BaseFragment;
import com.zalraNia.nightVison.main.baseTools.BaseUrl;
import com.zalraNia.nightVison.main.baseTools.Tools;
import com.zalraNia.nightVison.main.baseTools.VideoPlayerPopupWindow;
import com.zalraNia.nightVison.main.bean.ProductIntroduction;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Support extends BaseFragment implements View.OnClickListener, BaseFragment.NetWorkState {

    private View view;

    private TextView usageguide, commonproblem;//使用指南/常见问题
    private RecyclerView proList;
    private FrameLayout showCommonProblem;//常见问题界面

    /**
     * Backs the grid; getProductMsg swaps in a fresh list on every successful response, and the
     * offline check in onClick reads its size.
     */
    private List<ProductIntroduction> mList;
    private ProductIntroductionAdapter productIntroductionAdapter;

    private RelativeLayout noNet;
    private RefreshLayout refreshLayout;

    //产品介绍
    private int[] dImg;
    private String[] dName, dId, dPUrl, dPSJUrl;

    int firstVisibleItem, lastVisibleItem;
    private VideoPlayerPopupWindow mpopDA;//视频弹窗


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fra_support, container, false);
        // Must run before initData, because initSmartTab uses refreshLayout, and getProductMsg may
        // touch noNet and proList, all of which are bound here.
        initView();
        initData();
        initListener();
        initDAPopupWindow();
        return view;
    }


    @Override
    protected void initData() {
        initSmartTab();
        mList = new ArrayList<>();

        // Offline, no request is made and the list stays empty, so the no-network panel set by
        // pageQH remains.
        if (isNetworkConnected(requireActivity()))
            getProductMsg();
    }

    //测试数据
    @Override
    public void onAttach(Context context) {
        dImg = new int[]{
                R.mipmap.test
        };
        dName = new String[]{
                "DR200"
        };
        dId = new String[]{
                "1"
        };
        dPUrl = new String[]{
                "https://videos.example/video/005.x264.aac_20240425151438.mp4"
        };
        dPSJUrl = new String[]{
                "https://videos.example/video/005.x264.aac.mp4"
        };
        super.onAttach(context);
    }


    private void initView() {
        proList = view.findViewById(R.id.proList);
        usageguide = view.findViewById(R.id.usageguide);
        commonproblem = view.findViewById(R.id.commonproblem);
        showCommonProblem = view.findViewById(R.id.showCommonProblem);
        noNet = view.findViewById(R.id.noNet);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        pageQH();
    }

    private void initListener() {
        usageguide.setOnClickListener(this);
        commonproblem.setOnClickListener(this);

        setNetWorkState(this);
    }

    private void initLBData() {
        // An empty response builds nothing and leaves whatever adapter was set earlier in place.
        if (mList.size() != 0) {
            productIntroductionAdapter = new ProductIntroductionAdapter(requireActivity(), mList, R.layout.item_product_introduction);
            // A new adapter and a two-column layout manager are set after each successful load.
            proList.setLayoutManager(new GridLayoutManager(requireActivity(), 2));
            proList.setAdapter(productIntroductionAdapter);
            productIntroductionAdapter.setOnItemClickListener(new ProductIntroductionAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position, ProductIntroduction productIntroduction) {
                    // A new popup is made on each tap; the image and video URLs were chosen by
                    // language when the item was parsed.
                    mpopDA = new VideoPlayerPopupWindow(requireActivity(), null, productIntroduction.getPiFirstImgUrl(), productIntroduction.getPiUrl(), productIntroduction.getPiName());
                    // The popup is anchored at bottom centre on the activity view with id main, so
                    // the hosting activity's layout must contain that id.
                    mpopDA.showAtLocation((View) requireActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });
        }
        // mRefresh stays null until the user first pulls to refresh; once it is set, this call
        // ends that pull's spinner when data arrives.
        if (mRefresh != null)
            mRefresh.finishRefresh();
    }

    private void initDAPopupWindow() {
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.usageguide:
                // Product tab: each tap refetches when online. Offline, the no-network panel
                // replaces the grid only if nothing was loaded before; otherwise the earlier items
                // stay visible.
                isPage = 1;
                usageguide.setTextColor(requireActivity().getResources().getColor(R.color.colorWhite));
                commonproblem.setTextColor(requireActivity().getResources().getColor(R.color.ztcolor));
                proList.setVisibility(View.VISIBLE);
                showCommonProblem.setVisibility(View.GONE);
                noNet.setVisibility(View.GONE);
                if (!isNetworkConnected(requireActivity())){//无网
                    if (mList.size() == 0){
                        noNet.setVisibility(View.VISIBLE);
                        proList.setVisibility(View.GONE);
                        showCommonProblem.setVisibility(View.GONE);

                    }
                } else {//有网
                    getProductMsg();
                }
                break;
            case R.id.commonproblem:
                // The common-problem panel needs no network, so no request is made and the
                // no-network panel is hidden.
                isPage = 2;
                usageguide.setTextColor(requireActivity().getResources().getColor(R.color.ztcolor));
                commonproblem.setTextColor(requireActivity().getResources().getColor(R.color.colorWhite));
                proList.setVisibility(View.GONE);
                showCommonProblem.setVisibility(View.VISIBLE);
                noNet.setVisibility(View.GONE);
                break;
        }
    }

    public void getProductMsg() {
        // Language 0 takes the url and image fields and 1 takes url2 and image2; any other value
        // leaves both URLs unset on each item.
        int langTab = new Tools().getLang(requireActivity());
        // A new Volley queue is created on every call.
        RequestQueue queue = Volley.newRequestQueue(requireActivity());
        String url = BaseUrl.GetProductIntroductionUrl;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            try {
                // A new list is filled, so the adapter shown keeps its own rows until initLBData
                // replaces it. A missing field part way through throws, which leaves the new list
                // partly filled and shows the no-network panel.
                mList = new ArrayList<>();
                JSONObject jsonObjectAll = new JSONObject(response.toString());
                JSONArray jsonArray = jsonObjectAll.getJSONArray("videos");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = new JSONObject(String.valueOf(jsonArray.get(i)));
                    ProductIntroduction productIntroduction = new ProductIntroduction();
                    productIntroduction.setPiName(jsonObject.getString("productName"));
                    if (langTab == 0) {//中文
                        productIntroduction.setPiUrl(jsonObject.getString("url"));
                        productIntroduction.setPiFirstImgUrl(jsonObject.getString("image"));
                    } else if (langTab == 1) {//英文
                        productIntroduction.setPiUrl(jsonObject.getString("url2"));
                        productIntroduction.setPiFirstImgUrl(jsonObject.getString("image2"));
                    }
                    mList.add(productIntroduction);
                }
                // The response can arrive after the fragment is detached, and initLBData calls
                // requireActivity, so it runs only while the fragment is added.
                if (isAdded())
                    initLBData();
            } catch (JSONException e) {
                if (mRefresh != null) {
                    mRefresh.finishRefresh();
                }
                // A parse failure is shown the same way as a network error.
                noNet.setVisibility(View.VISIBLE);
                proList.setVisibility(View.GONE);
                showCommonProblem.setVisibility(View.GONE);
                e.printStackTrace();
            }

        }, error -> {

            if (mRefresh != null) {
                mRefresh.finishRefresh();
            }
            noNet.setVisibility(View.VISIBLE);
            proList.setVisibility(View.GONE);
            showCommonProblem.setVisibility(View.GONE);
        });
        queue.add(jsonObjectRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void netWorkStateCallBack(int oldNetWorkState, int networkState) {
        // Any non-zero state counts as connected: visibility is reset to the product page and the
        // products are fetched again.
        if (networkState != 0) {
            pageQH();
            getProductMsg();
        }
    }

    /**
     * Sets product-page visibility from current connectivity only, without reading isPage.
     */
    public void pageQH() {
        if (!isNetworkConnected(requireActivity())) {
            proList.setVisibility(View.GONE);
            showCommonProblem.setVisibility(View.GONE);
            noNet.setVisibility(View.VISIBLE);
        } else {
            proList.setVisibility(View.VISIBLE);
            showCommonProblem.setVisibility(View.GONE);
            noNet.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the layout passed to the last onRefresh, so the request callbacks can end that
     * refresh.
     */
    private RefreshLayout mRefresh = null;//下拉刷新

    /**
     * Set by the tab clicks and read by the refresh listener to decide whether a pull fetches
     * data.
     */
    private int isPage = 1;//1产品指引，2常见问题

    /**
     * 初始化下拉刷新
     */
    private void initSmartTab() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(requireActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                mRefresh = refresh;
                // Only the product tab while online starts a request, and that request's callbacks
                // finish the refresh; every other case ends the spinner after a 2000 ms delay.
                if (isPage == 1) {//1产品指引，2常见问题
                    if (isNetworkConnected(requireActivity()))
                        getProductMsg();
                    else
                        refresh.finishRefresh(2000);
                } else
                    refresh.finishRefresh(2000);
            }
        });
    }
}
