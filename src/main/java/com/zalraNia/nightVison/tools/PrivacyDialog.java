package com.zalraNia.nightVison.tools;

import android.app.Dialog;
import android.content.Context;

import com.zalraNia.nightVison.R;

/**
 * The first-start privacy dialog. Its views (tv_privacy_tips, btn_exit, btn_enter) exist from
 * construction, so the caller fills them and sets their clicks before show().
 */
public class PrivacyDialog extends Dialog {
    public PrivacyDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
