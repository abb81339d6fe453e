/*
 * Shows the USB direct-connection screen: a USB image that slides without end above a list of
 * three step entries. The entries come from three parallel arrays of text, icon and id, joined by
 * index into MyFunction items for MyFunctionAdapter. Tapping an entry only logs its position.
 */
package com.zalraNia.nightVison.main.ui;

import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.main.adapter.DeviceAdapter;
import com.zalraNia.nightVison.main.adapter.MyFunctionAdapter;
import com.zalraNia.nightVison.main.baseTools.BaseActivity;
import com.zalraNia.nightVison.main.bean.MyFunction;

import java.util.ArrayList;
import java.util.List;

public class DirectConnection extends BaseActivity {
    private ImageView usb;
    private RecyclerView smList; //扫描设备列表
    private MyFunctionAdapter myFunctionAdapter;
    private List<MyFunction> mList;
    private String[] dName;
    private int[] dImg;
    private String[] dId;
    @Override
    protected void initData() {
        initTitleBar();
        tv_titleContent.setText(getResources().getString(R.string.llDev));
        usb = findViewById(R.id.usb);
        smList = findViewById(R.id.smList);
        // fillBefore makes the image take the animation's starting position before the animation
        // begins.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillBefore(true);
        // X stays at 0 while Y moves from 0 to -1.65 times the image's own height: a 40 px tall
        // image slides up by 66 px.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,   0.0f ,
                Animation.RELATIVE_TO_SELF, 0.0f , Animation.RELATIVE_TO_SELF,  0.0f , Animation.RELATIVE_TO_SELF, -1.65f);
        translateAnimation.setDuration(2000);
        // -1 is Animation.INFINITE. With the default RESTART mode, each 2000 ms pass jumps back to
        // the start and slides up again.
        translateAnimation.setRepeatCount(-1);
        animationSet.addAnimation(translateAnimation);
        usb.startAnimation(animationSet);
        mList =new ArrayList<>();
        initLBData();
    }

    private void initLBData() {
        dName = new String[]{getResources().getString(R.string.usblj1),getResources().getString(R.string.usblj2),getResources().getString(R.string.usblj3)};
        dImg = new int[]{R.mipmap.otg,R.mipmap.lianjie,R.mipmap.dengdai};
        // Ids are the strings "1" to "3", matched by index with dName and dImg, so all three
        // arrays must keep the same length.
        dId = new String[]{"1","2","3"};
        for (int i = 0; i < dName.length; i++) {
            MyFunction myFunction = new MyFunction();
            myFunction.setFunName(dName[i]);
            myFunction.setFunImg(dImg[i]);
            myFunction.setFunId(dId[i]);
            mList.add(myFunction);
        }
        myFunctionAdapter = new MyFunctionAdapter(this, mList, R.layout.item_my_function_bean);
        smList.setLayoutManager(new LinearLayoutManager(this));
        smList.setAdapter(myFunctionAdapter);
        myFunctionAdapter.setYCJT(true);
        myFunctionAdapter.setOnItemClickListener(new DeviceAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Log.e("Wx999777","设备列表点击事件==="+position);
            }
        });
    }

    @Override
    protected int initView() {
        return R.layout.activity_direct_connection;
    }
}
