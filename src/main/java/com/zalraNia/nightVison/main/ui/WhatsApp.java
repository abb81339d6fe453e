/*
 * Offers a single tappable row that leads to a phone call. A tap checks the CALL_PHONE permission.
 * If it is missing, a dialog explains why and its positive button requests the permission; if it
 * is granted, a second dialog shows the number and its negative button places the call. The
 * permission result only records the outcome in checkPhone and shows a toast on denial, so the
 * user taps the row again after granting.
 */
package com.zalraNia.nightVison.main.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.main.baseTools.BaseActivity;
import com.zalraNia.nightVison.tools.CustomDialog;

public class WhatsApp extends BaseActivity implements View.OnClickListener {
    private RelativeLayout weixin;
    private boolean checkPhone = false;
    /**
     * Request code matched in onRequestPermissionsResult to pick out this request's result.
     */
    private final static int MY_PERMISSIONS_REQUEST_CALL_PHONE = 10086;//拨打电话权限

    @Override
    protected void initData() {
        initTitleBar();
        tv_titleContent.setText(getResources().getString(R.string.ccs));
        weixin = findViewById(R.id.weixin);
        weixin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.weixin) {
            getPhoneQX();
        }
    }

    private void callPhone(String phoneNum) {
        Intent intent = new Intent();
        // ACTION_CALL dials straight away rather than opening the dialer and needs CALL_PHONE to
        // be granted, which getPhoneQX checks before the call dialog can appear.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    /**
     * 检查权限
     */
    public void getPhoneQX() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            final CustomDialog dialog;
            // Confirming closes this dialog and then shows the system permission prompt;
            // cancelling only closes it.
            dialog = new CustomDialog(this, 0);
            dialog.setMessage(getResources().getString(R.string.openPhoneQX)).setTitle(getResources().getString(R.string.dig_tips))
                    .setNegtive(getResources().getString(R.string.dig_no)).setPositive(getResources().getString(R.string.dig_sure)).setSingle(false).setNoNext(false).setNoReset(true)
                    .setOnClickBottomListener(new CustomDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            dialog.dismiss();
                            ActivityCompat.requestPermissions(WhatsApp.this,
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    MY_PERMISSIONS_REQUEST_CALL_PHONE);
                        }

                        @Override
                        public void onResetClick() {

                        }

                        @Override
                        public void onNegtiveClick() {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            tipsPhone();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes go only to the superclass.
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            //结果为数组 因为可以同时申请多个权限
            boolean isAllGranted = true;
            for (int grantResult : grantResults) {
                // Any single denial turns the combined flag false.
                isAllGranted &= (grantResult == PackageManager.PERMISSION_GRANTED);
            }
            if (!isAllGranted) {
                //如果没权限
                checkPhone = false;
                Toast.makeText(this, getResources().getString(R.string.openPhone), Toast.LENGTH_SHORT).show();
            } else {
                checkPhone = true;
            }
        }
    }

    /**
     * 提示操作点击
     */
    public void tipsPhone() {
        final CustomDialog dialog;
        dialog = new CustomDialog(this, 1);
        // Here the negative button places the call and the positive button only dismisses.
        dialog.setMessage("400-000-0000").setNegtive(getResources().getString(R.string.hj)).setPositive(getResources().getString(R.string.qx)).setSingle(false).setNoNext(false).setNoReset(true)
                .setOnClickBottomListener(new CustomDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResetClick() {
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                        // Passed as bare digits, giving a tel: URI with no separators.
                        callPhone("4000000000");
                    }
                }).show();
    }

    @Override
    protected int initView() {
        return R.layout.activity_whatsapp;
    }
}
