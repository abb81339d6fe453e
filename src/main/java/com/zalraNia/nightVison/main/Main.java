/*
 * Hosts the app's four bottom tabs, swapping one fragment into the ll_content container per tab
 * and recording the visible tab in pageTab. initData registers a connectivity receiver, which
 * onDestroy unregisters. It then commits a Home fragment, builds the tab bar and only after that
 * attaches this activity as the bar's listener. onTabSelected creates each tab's fragment on first
 * use and caches it. onKeyDown reads pageTab to route keys, first to the album's edit mode and
 * then to a two-press exit. A privacy dialog with clickable agreement and policy links is also
 * built here.
 */
package com.zalraNia.nightVison.main;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.dr.NetworkChangeReceiver;
import com.zalraNia.nightVison.main.baseTools.BaseActivity;
import com.zalraNia.nightVison.main.ui.AlbumLS;
import com.zalraNia.nightVison.main.ui.Home;
import com.zalraNia.nightVison.main.ui.My;
import com.zalraNia.nightVison.main.ui.PrivacyPolicy;
import com.zalraNia.nightVison.main.ui.Support;
import com.zalraNia.nightVison.main.ui.UserAgreement;
import com.zalraNia.nightVison.tools.PrivacyDialog;

import java.util.Locale;

/**
 * Main page of the app with the bottom navigation tabs
 */
public class Main extends BaseActivity implements BottomNavigationBar.OnTabSelectedListener {
    /**
     * Created and registered in initData; onDestroy unregisters this same instance, so the field
     * must not be replaced in between.
     */
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Cached tab fragments, each built the first time its tab is selected and reused afterwards;
     * home is not the Home instance that initData shows at launch.
     */
    private Home home;                  //home tab
    private AlbumLS album = null;             //album tab
    private Support support;            //support tab
    private My my;                      //"me" tab
    public BottomNavigationBar mBottomNavigationBar; //bottom menu
    /**
     * Set to false by isZh when the locale language is not Chinese.
     */
    private boolean isFirstShow;
    /**
     * Index 0 to 3, following the order in which items are added to the bar; onKeyDown checks for
     * 1, the album tab.
     */
    private int pageTab = 0;           //currently selected tab
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press fall outside the 2000 ms window.
     */
    long temptime = 0;                  //time of the last back press

    @Override
    protected int initView() {
        // The returned layout must contain ll_content and bottom_navigation_bar, which initData
        // uses.
        return R.layout.app_main;
    }

    @Override
    protected void initData() {
        //listen for network changes
        networkChangeReceiver = new NetworkChangeReceiver();
        // CONNECTIVITY_ACTION broadcasts reach NetworkChangeReceiver whenever connectivity changes
        // while the receiver is registered.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkChangeReceiver, intentFilter);

        //show the home page by default
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, new Home()).commit();
        // The initial selection set below cannot reach onTabSelected because the listener is
        // attached later, so the launch fragment is committed directly above.
        mBottomNavigationBar = findViewById(R.id.bottom_navigation_bar);
        mBottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        mBottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        mBottomNavigationBar.setBarBackgroundColor("#0A0A0A");

        // Item order fixes the positions as 0 home, 1 album, 2 support and 3 me; the switch in
        // onTabSelected and pageTab both rely on this order.
        mBottomNavigationBar
                .addItem(new BottomNavigationItem(R.mipmap.shouye, getResources().getString(R.string.home))
                        .setActiveColorResource(R.color.colorWhite)
                        .setInactiveIconResource(R.mipmap.shouyen)
                        .setInActiveColorResource(R.color.noBottom))
                .addItem(new BottomNavigationItem(R.mipmap.xiangce, getResources().getString(R.string.album))
                        .setActiveColorResource(R.color.colorWhite)
                        .setInactiveIconResource(R.mipmap.xcn)
                        .setInActiveColorResource(R.color.noBottom))
                .addItem(new BottomNavigationItem(R.mipmap.zhichi, getResources().getString(R.string.support))
                        .setActiveColorResource(R.color.colorWhite)
                        .setInactiveIconResource(R.mipmap.zhichin)
                        .setInActiveColorResource(R.color.noBottom))
                .addItem(new BottomNavigationItem(R.mipmap.my, getResources().getString(R.string.me))
                        .setActiveColorResource(R.color.colorWhite)
                        .setInactiveIconResource(R.mipmap.myn)
                        .setInActiveColorResource(R.color.noBottom))
                .setFirstSelectedPosition(0)
                .initialise();

        // Attached after initialise, so the initial selection of position 0 does not replace the
        // Home that was already committed.
        mBottomNavigationBar.setTabSelectedListener(this);

    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(networkChangeReceiver);
    }

    /**
     * Custom privacy policy dialog
     */
    private void showPrivacy() {

        // The views are looked up on the dialog itself, so the dialog's layout must contain
        // tv_privacy_tips, btn_exit and btn_enter.
        final PrivacyDialog dialog = new PrivacyDialog(this);
        TextView privacyContent = dialog.findViewById(R.id.tv_privacy_tips);
        TextView btnExit = dialog.findViewById(R.id.btn_exit);
        TextView btnEnter = dialog.findViewById(R.id.btn_enter);
        dialog.show();

        String privacyTips = getResources().getString(R.string.privacy_tips);
        //the clickable parts of the text
        String privacyTipsKey1 = getResources().getString(R.string.privacy_tips_key1);
        String privacyTipsKey2 = getResources().getString(R.string.privacy_tips_key2);
        // Offsets of the first occurrence of each link phrase; a phrase absent from the text gives
        // -1, which setSpan rejects, so every translation of privacy_tips must contain both keys
        // word for word.
        int key1Start = privacyTips.indexOf(privacyTipsKey1);
        int key2Start = privacyTips.indexOf(privacyTipsKey2);

        SpannableString spannableString = new SpannableString(privacyTips);

        // Each range needs its own span object, because attaching one instance a second time moves
        // it instead of copying it.
        ForegroundColorSpan fcsBlue0 = new ForegroundColorSpan(getResources().getColor(R.color.colorBlue));
        ForegroundColorSpan fcsBlue1 = new ForegroundColorSpan(getResources().getColor(R.color.colorBlue));
        spannableString.setSpan(fcsBlue0, key1Start, key1Start + privacyTipsKey1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(fcsBlue1, key2Start, key2Start + privacyTipsKey2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // 18 with dip set to true means 18 density-independent pixels, so the link phrases scale
        // with screen density.
        AbsoluteSizeSpan absoluteSizeSpan0 = new AbsoluteSizeSpan(18, true);
        AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(18, true);
        spannableString.setSpan(absoluteSizeSpan0, key1Start, key1Start + privacyTipsKey1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(absoluteSizeSpan1, key2Start, key2Start + privacyTipsKey2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Overriding updateDrawState without calling super drops the default link underline and
        // link colour, leaving the blue foreground span to colour the phrase.
        ClickableSpan clickableSpan0 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Main.this, UserAgreement.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//no underline
            }
        };
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Main.this, PrivacyPolicy.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//no underline
            }
        };

        spannableString.setSpan(clickableSpan0, key1Start, key1Start + privacyTipsKey1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(clickableSpan1, key2Start, key2Start + privacyTipsKey2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // A transparent highlight stops the TextView from painting a coloured block over a link
        // while it is pressed.
        privacyContent.setHighlightColor(0x00000000);   //no highlight on click
        // LinkMovementMethod is what delivers touches to the ClickableSpans; without it the links
        // would not respond.
        privacyContent.setMovementMethod(LinkMovementMethod.getInstance());
        privacyContent.setText(spannableString);

        // Width is taken from the display after show(); for example, a 1080 px wide screen gives a
        // 648 px wide dialog.
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (d.getWidth() * 0.6); // dialog width is 0.6 of the screen width
        dialog.getWindow().setAttributes(p);

        // Exit finishes the activity without writing the preference, so the flag stays unset.
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Writes isFirstShowPrivacy=false to the sharedPreferences inherited from
                // BaseActivity; commit() writes synchronously on this thread.
                sharedPreferences.edit().putBoolean("isFirstShowPrivacy", false).commit();
            }
        });

    }

    /**
     * Returns true when the configuration locale's language code ends with "zh"; for any other
     * language it clears isFirstShow and returns false.
     */
    private boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            isFirstShow = false;
        return false;
    }

    @Override
    public void onTabSelected(int position) {
        // Each selection builds a new transaction that replaces whatever fragment ll_content holds
        // with the cached fragment for that position.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        switch (position) {
            case 1:
                if (album == null) {
                    album = new AlbumLS();
                }
                transaction.replace(R.id.ll_content, album);
                pageTab = 1;
                break;
            case 2:
                if (support == null) {
                    support = new Support();
                }
                transaction.replace(R.id.ll_content, support);
                pageTab = 2;
                break;
            case 3:
                if (my == null) {
                    my = new My();
                }
                transaction.replace(R.id.ll_content, my);
                pageTab = 3;
                break;
            // Position 0, and any value outside 1 to 3, selects the home tab.
            default:
                if (home == null) {
                    home = new Home();
                }
                transaction.replace(R.id.ll_content, home);
                pageTab = 0;
                break;
        }
        initLanguage();
        transaction.commit();
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //in album edit mode, the key leaves edit mode first
        if (pageTab == 1) {
            // The cast is done only when pageTab says the album tab is active, because on other
            // tabs the container holds a different fragment type.
            AlbumLS albuml = (AlbumLS) getSupportFragmentManager().findFragmentById(R.id.ll_content);
            // bianjiTab 1 marks edit mode; in that state every key press, not only back, is
            // consumed after goBianJi runs.
            if (albuml != null && albuml.bianjiTab == 1) {
                albuml.goBianJi();
                return true;
            }
        }
        //press back twice within 2 seconds to exit
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // For example, a press at 10000 ms shows the toast and stores 10000; a second press at
            // 11500 ms is within 2000 ms and finishes, while one at 12500 ms shows the toast again
            // and restarts the window.
            if (System.currentTimeMillis() - temptime > 2000) {
                showToast(R.string.otherOut);
                temptime = System.currentTimeMillis();
            } else
                this.finish();
            // Returning true without calling super keeps the default back handling from running.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
