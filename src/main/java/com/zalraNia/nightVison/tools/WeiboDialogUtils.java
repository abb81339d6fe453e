package com.zalraNia.nightVison.tools;

import android.app.Dialog;
import android.content.Context;

/**
 * The album and camera screens' loading dialog (the same one as DialogUtils), shown when created.
 */
public final class WeiboDialogUtils {
    private WeiboDialogUtils() {
    }

    /** type is 0 on the thermal screen and 1 elsewhere; both dialogs look alike. */
    public static Dialog createLoadingDialog(Context context, String msg, int type) {
        return DialogUtils.createLoadingDialog(context, msg);
    }

    /** Dismisses it if there is one; safe from any thread. */
    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
