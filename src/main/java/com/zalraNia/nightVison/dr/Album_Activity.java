/*
 * Hosts a two-page ViewPager of album fragments, with the local page at index 0 and the remote
 * page at index 1, under two tab labels with underline views and a bottom bar of share/download
 * and delete buttons. The UI language code is resolved in onCreate before the layout is set, and
 * it is used to localise the bottom bar label whenever the page changes. Tab clicks and settling
 * swipes restyle the tabs and the bottom bar. Bottom-bar clicks fetch the current page's fragment
 * from the adapter and call its share, download or delete action, and a broadcast with action
 * sendaction can close the activity or toggle the download button.
 */
package com.zalraNia.nightVison.dr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.tools.LanguageUtil;
import com.zalraNia.nightVison.xwild.BaseActivity;

import java.util.Locale;

public class Album_Activity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener {
    private TextView tvLocalalbum,tvRemotealbum,localalbumLine,remotealbumLine,tvShare;
    private ImageView ivShare;
    private RelativeLayout rlShare,rlDelete;
    private ViewPager vpager;
    private MyFragmentPagerAdapter mAdapter;//适配器
    private String laguageStr="";
    private SharedPreferences sharedPreferences;//语言配置
    private int language;
    private String TAG="Album_Activity";
    /**
     * Page indices used both as ViewPager positions and for adapter lookups.
     */
    public static final int PAGE_ONE=0, PAGE_TWO=1;
    private String locale_language;
    // 广播Action Name
    private final String ACTION_NAME = "sendaction";
    private DisplayMetrics metrics;
    private Configuration configuration;
    /**
     * Set from outside through setOnBackPressedCallback; while it is enabled, onBackPressed does
     * nothing.
     */
    private OnBackPressedCallback backPressedCallback;

    @Override
    public void onBackPressed() {
        // An enabled callback makes this method return before the default handling, so the
        // activity stays open; a null or disabled callback falls through to super.onBackPressed.
        if (backPressedCallback != null && backPressedCallback.isEnabled()) {
            return;
        }
        super.onBackPressed();
    }

    public void setOnBackPressedCallback(OnBackPressedCallback callback) {
        this.backPressedCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView and bindViews so that laguageStr is set before any label is
        // localised.
        confirmLanguage();//语言判断
        setContentView(R.layout.activity_album);
        mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        bindViews();

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ACTION_NAME);
        // Listens only for the sendaction action. This registration is paired with the
        // unregisterReceiver in onDestroy, so the receiver lives exactly as long as the activity.
        registerReceiver(mBroadcastReceiver, mFilter);
    }

    @Override
    protected synchronized void onDestroy() {
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent.getAction().equals(ACTION_NAME)) {
                // The work is posted to the UI thread because it changes views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String flag=intent.getStringExtra("onClose");
                        // An onClose extra of exactly "true" finishes the activity; any other
                        // value, or no extra at all, falls through to the checkNum branch.
                        if (flag != null&&flag.equals("true")){
                            finish();
                        }else {
                            // checkNum defaults to 0 when absent. A value of 0 shows the greyed
                            // download icon and makes the button unclickable; any other value,
                            // e.g. 3, shows the active icon and makes it clickable again.
                            int checkNum=  intent.getIntExtra("checkNum", 0);
                            Log.e(TAG,"checkNum:"+checkNum);
                            if (checkNum==0){
                                ivShare.setBackgroundResource(R.mipmap.downloadbtn_false);
                                rlShare.setClickable(false);
                            } else {
                                ivShare.setBackgroundResource(R.mipmap.downloadbtn);
                                rlShare.setClickable(true);
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Must run after setContentView and after mAdapter is created, since it looks up views and
     * attaches the adapter to the pager.
     */
    private void bindViews() {
        tvLocalalbum= (TextView) findViewById(R.id.tv_localalbum);
        tvRemotealbum= (TextView) findViewById(R.id.tv_remotealbum);
        localalbumLine= (TextView) findViewById(R.id.localalbum_line);
        remotealbumLine= (TextView) findViewById(R.id.remotealbum_line);
        rlShare= (RelativeLayout) findViewById(R.id.bottom_shareAll);
        ivShare= (ImageView) findViewById(R.id.bottom_share);
        tvShare= (TextView) findViewById(R.id.bottom_share_text);
        rlDelete= (RelativeLayout) findViewById(R.id.bottom_deleteAll);
        vpager= (ViewPager) findViewById(R.id.vpager);

        vpager.setAdapter(mAdapter);
        vpager.setCurrentItem(PAGE_ONE);//初始设置ViewPager选中第一帧
        // Only onPageScrollStateChanged does work; the other listener callbacks are empty.
        vpager.addOnPageChangeListener(this);

        tvLocalalbum.setOnClickListener(this);
        tvRemotealbum.setOnClickListener(this);
        localalbumLine.setOnClickListener(this);
        remotealbumLine.setOnClickListener(this);
        rlShare.setOnClickListener(this);
        rlDelete.setOnClickListener(this);
    }
    /**
     * 语言判断
     */
    private void confirmLanguage() {
        // Language settings live in the private Nightv preferences; a Language value of -1, the
        // default when none is saved, means no choice was made.
        sharedPreferences = getSharedPreferences("Nightv", Context.MODE_PRIVATE);
        language=sharedPreferences.getInt("Language",-1);//language界面修改,百度语言设置
        if (language==-1){
            //判断当前系统语言
            locale_language =Locale.getDefault().getLanguage();//android获取当前系统语言
            // With no saved choice, BDLanguage is reset to auto; commit writes synchronously
            // before the method continues.
            sharedPreferences.edit().putString("BDLanguage","auto").commit();//默认auto
            // laguageStr keeps its initial value unless one of these three branches matches.
            if (locale_language=="zh"){
                laguageStr="zh";
            }else if (locale_language=="en"){
                laguageStr="en";
            }else if (locale_language=="ru"){
                laguageStr="ru";
            }
        }else {
            // A saved choice is turned into a language code by LanguageUtil.
            laguageStr= LanguageUtil.getStrings(language);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    @Override
    public void onPageSelected(int position) { }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Restyling runs only in the SETTLING state and reads the current item at that moment; the
        // idle and dragging states change nothing.
        if (state== ViewPager.SCROLL_STATE_SETTLING){
            int ide = vpager.getCurrentItem();//当前显示的Item下标
            // Same styling as the matching tab clicks in onClick: the selected tab turns yellow
            // with a yellow underline, and the other turns white with a transparent one.
            switch (ide) {
                case PAGE_ONE:
                    tvLocalalbum.setTextColor(getResources().getColor(R.color.colorYellow));
                    tvRemotealbum.setTextColor(getResources().getColor(R.color.colorWhite));
                    localalbumLine.setBackgroundColor(getResources().getColor(R.color.colorYellow));
                    remotealbumLine.setBackgroundColor(getResources().getColor(R.color.transparent));
                    ivShare.setBackgroundResource(R.mipmap.fenxiang);
                    rlShare.setClickable(true);
                    // The bottom label is looked up through LanguageUtil with laguageStr, so it
                    // follows the language resolved in confirmLanguage.
                    tvShare.setText(LanguageUtil.getStringByLocale(this,R.string.share,laguageStr,laguageStr));
                    break;
                case PAGE_TWO:
                    tvRemotealbum.setTextColor(getResources().getColor(R.color.colorYellow));
                    tvLocalalbum.setTextColor(getResources().getColor(R.color.colorWhite));
                    remotealbumLine.setBackgroundColor(getResources().getColor(R.color.colorYellow));
                    localalbumLine.setBackgroundColor(getResources().getColor(R.color.transparent));
                    // The remote page starts with the greyed download icon; later checkNum
                    // broadcasts switch it.
                    ivShare.setBackgroundResource(R.mipmap.downloadbtn_false);
                    tvShare.setText(LanguageUtil.getStringByLocale(this,R.string.todownload,laguageStr,laguageStr));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_localalbum:
                vpager.setCurrentItem(PAGE_ONE);
                tvLocalalbum.setTextColor(getResources().getColor(R.color.colorYellow));
                tvRemotealbum.setTextColor(getResources().getColor(R.color.colorWhite));
                localalbumLine.setBackgroundColor(getResources().getColor(R.color.colorYellow));
                remotealbumLine.setBackgroundColor(getResources().getColor(R.color.transparent));
                ivShare.setBackgroundResource(R.mipmap.fenxiang);
                rlShare.setClickable(true);
                tvShare.setText(LanguageUtil.getStringByLocale(this,R.string.share,laguageStr,laguageStr));
                break;
            case R.id.tv_remotealbum:
                vpager.setCurrentItem(PAGE_TWO);
                tvRemotealbum.setTextColor(getResources().getColor(R.color.colorYellow));
                tvLocalalbum.setTextColor(getResources().getColor(R.color.colorWhite));
                remotealbumLine.setBackgroundColor(getResources().getColor(R.color.colorYellow));
                localalbumLine.setBackgroundColor(getResources().getColor(R.color.transparent));
                ivShare.setBackgroundResource(R.mipmap.downloadbtn_false);
                tvShare.setText(LanguageUtil.getStringByLocale(this,R.string.todownload,laguageStr,laguageStr));
                break;
            case R.id.bottom_shareAll:
                // The bottom buttons act on whichever page is showing: the first button shares or
                // downloads, and the second deletes or opens a delete dialog.
                int ide = vpager.getCurrentItem();// 当前显示的Item下标
                switch (ide) {
                    case PAGE_ONE:
                        Fragment albumFirst = mAdapter.getItem(PAGE_ONE);// 获取到Fragment对象
                        // The action runs only if the adapter returns the expected fragment type
                        // for that page; otherwise the click does nothing.
                        if (albumFirst instanceof Album_Local)
                            ((Album_Local) albumFirst).shareFile();
                        break;
                    case PAGE_TWO:
                        Fragment albumSecond = mAdapter.getItem(PAGE_TWO);// 获取到Fragment对象
                        if (albumSecond instanceof Album_Remote)
                            ((Album_Remote) albumSecond).downloadFile();
                        break;
                }
                break;
            case R.id.bottom_deleteAll:
                int ide2 = vpager.getCurrentItem();// 当前显示的Item下标
                switch (ide2) {
                    case PAGE_ONE:
                        Fragment albumFirst = mAdapter.getItem(PAGE_ONE);// 获取到Fragment对象
                        if (albumFirst instanceof Album_Local)
                            ((Album_Local) albumFirst).deleteFile();
                        break;
                    case PAGE_TWO:
                        Fragment albumSecond = mAdapter.getItem(PAGE_TWO);// 获取到Fragment对象
                        if (albumSecond instanceof Album_Remote)
                            ((Album_Remote) albumSecond).deleteDialog();
                        break;
                }
                break;
            default:
                break;
        }

    }
}
