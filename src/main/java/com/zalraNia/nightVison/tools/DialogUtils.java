package com.zalraNia.nightVison.tools;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zalraNia.nightVison.R;

/**
 * The loading dialog: a spinner with a message, shown at once; the caller dismisses it.
 */
public final class DialogUtils {
    private DialogUtils() {
    }

    public static Dialog createLoadingDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_loading);
        ((TextView) dialog.findViewById(R.id.tipTextView)).setText(msg);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
