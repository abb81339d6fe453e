package com.zalraNia.nightVison.main.ui;

import android.content.Intent;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.main.Main;
import com.zalraNia.nightVison.main.baseTools.BaseActivity;

/**
 * 闪屏页
 */

public class SplashActivity extends BaseActivity {

    ImageView ivSplash;
    private final Handler handler = new Handler();

    @Override
    protected void initData() {
        ivSplash = findViewById(R.id.iv_splash);

        Glide.with(this)
                .load(getResources().getDrawable(R.mipmap.kaiji))
                .into(ivSplash);


        // Opens Main after 3000 ms, unless the splash is gone by then (onDestroy). finish() removes
        // the splash so Back from Main does not return to it.
        handler.postDelayed(new Runnable() {
            public void run() {

                startActivity(new Intent(SplashActivity.this, Main.class));
                finish();
            }
        }, 3000);
    }

    @Override
    protected int initView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
