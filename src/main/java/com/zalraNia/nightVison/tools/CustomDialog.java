package com.zalraNia.nightVison.tools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalraNia.nightVison.R;

/**
 * Confirmation dialog with a title, a message and up to three buttons (positive, negative and an
 * optional reset), set up through chained setters. Like its twin dr/CustomInputDialog, no button
 * dismisses it: the listener does.
 */
public class CustomDialog extends Dialog {
    private String title, message, positive, negtive;
    private boolean isSingle, isNoNext, isNoReset;
    private OnClickBottomListener onClickBottomListener;
    private TextView titleTv, messageTv;
    private Button positiveBn, negtiveBn, resetBn;
    private View columnLineView, resetLineView;

    /** type: 0 the usual dialog, 1 the phone-number one (a dialog without title); both look alike. */
    public CustomDialog(Context context, int type) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.java_custom_dialog);
        setCanceledOnTouchOutside(false);
        titleTv = findViewById(R.id.title);
        messageTv = findViewById(R.id.message);
        positiveBn = findViewById(R.id.positive);
        negtiveBn = findViewById(R.id.negtive);
        resetBn = findViewById(R.id.reset);
        columnLineView = findViewById(R.id.column_line);
        resetLineView = findViewById(R.id.reset_line);
        positiveBn.setOnClickListener(v -> {
            if (onClickBottomListener != null) onClickBottomListener.onPositiveClick();
        });
        negtiveBn.setOnClickListener(v -> {
            if (onClickBottomListener != null) onClickBottomListener.onNegtiveClick();
        });
        resetBn.setOnClickListener(v -> {
            if (onClickBottomListener != null) onClickBottomListener.onResetClick();
        });
    }

    @Override
    public void show() {
        super.show();
        titleTv.setText(title);
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageTv.setText(message);
        positiveBn.setText(TextUtils.isEmpty(positive) ? label(R.string.dig_sure) : positive);
        negtiveBn.setText(TextUtils.isEmpty(negtive) ? label(R.string.dig_no) : negtive);
        negtiveBn.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        columnLineView.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        resetBn.setVisibility(isNoReset ? View.GONE : View.VISIBLE);
        resetLineView.setVisibility(isNoReset ? View.GONE : View.VISIBLE);
    }

    /** A default button label in the language chosen on the Language screen (pref Nightv/Language). */
    private String label(int resId) {
        int language = getContext().getSharedPreferences("Nightv", Context.MODE_PRIVATE).getInt("Language", -1);
        if (language == -1) return getContext().getString(resId);
        String lang = LanguageUtil.getStrings(language);
        return LanguageUtil.getStringByLocale(getContext(), resId, lang, lang);
    }

    public CustomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CustomDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CustomDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public CustomDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    /** Only the positive button. */
    public CustomDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    /** Kept for the callers' shared form; this dialog has no "don't ask again" row. */
    public CustomDialog setNoNext(boolean noNext) {
        isNoNext = noNext;
        return this;
    }

    /** Hides the reset button. */
    public CustomDialog setNoReset(boolean noReset) {
        isNoReset = noReset;
        return this;
    }

    public CustomDialog setOnClickBottomListener(OnClickBottomListener listener) {
        onClickBottomListener = listener;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();

        void onResetClick();
    }
}
