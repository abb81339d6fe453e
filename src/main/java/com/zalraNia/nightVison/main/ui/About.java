/*
 * Shows the About screen: sets the title, writes the Soft_version label followed by the app's
 * version name, and shows tv_bah only when languageTab is "zh".
 */
package com.zalraNia.nightVison.main.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.main.baseTools.BaseActivity;

public class About extends BaseActivity {


    private TextView tvSoftVersion;
    private TextView tv_bah;
    private ImageView logo;

    @Override
    protected void initData() {
        initTitleBar();
        tv_titleContent.setText(R.string.About);
        tvSoftVersion = findViewById(R.id.tv_softversion);
        tvSoftVersion.setText(getResources().getString(R.string.Soft_version) + getVersionName(About.this));
        tv_bah = findViewById(R.id.tv_bah);
        // INVISIBLE rather than GONE keeps the view's space in the layout for other languages.
        if (languageTab.equals("zh")) {
            tv_bah.setVisibility(View.VISIBLE);
        } else {
            tv_bah.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int initView() {
        return R.layout.activity_about;
    }
}
