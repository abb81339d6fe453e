/*
 * Screen that offers to restart the app or to close itself. initView supplies the layout id, and
 * initData sets the title and makes this activity the click listener for both buttons.
 */
package com.zalraNia.nightVison.main.baseTools;

import android.view.View;
import android.widget.Button;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.zalraNia.nightVison.R;

public class ErrorActivity extends BaseActivity implements View.OnClickListener {
    private Button errorRestart,errorOut;
    @Override
    protected int initView() {
        return R.layout.activity_error;
    }

    @Override
    protected void initData() {
        initTitleBar();
        tv_titleContent.setText("报错");
        errorRestart=findViewById(R.id.errorRestart);
        errorRestart.setOnClickListener(this);
        errorOut=findViewById(R.id.errorOut);
        errorOut.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Restart reads the crash library's configuration from the intent that started this
            // activity.
            case R.id.errorRestart:
                //重启
                CustomActivityOnCrash.restartApplication(ErrorActivity.this, CustomActivityOnCrash.getConfigFromIntent(getIntent()));
                break;
            // Closes only this activity.
            case R.id.errorOut:
                //退出
                finish();
                break;
            default:
                break;
        }
    }

}
