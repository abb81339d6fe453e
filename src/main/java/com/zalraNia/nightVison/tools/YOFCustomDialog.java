/*
 * Narrows the setters' return type so chains stay on YOFCustomDialog, and adapts its own listener
 * to CustomDialog's by forwarding the positive and negative clicks; the reset callback does
 * nothing.
 */
package com.zalraNia.nightVison.tools;

import android.content.Context;

/**
 * The confirmation dialog of the settings screens: a CustomDialog without reset button whose
 * listener also has a "don't ask again" callback.
 */
public class YOFCustomDialog extends CustomDialog {
    public YOFCustomDialog(Context context) {
        super(context, 0);
        // Callers need not hide the reset button themselves.
        setNoReset(true);
    }

    @Override
    public YOFCustomDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public YOFCustomDialog setMessage(String message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public YOFCustomDialog setSingle(boolean single) {
        super.setSingle(single);
        return this;
    }

    @Override
    public YOFCustomDialog setNoNext(boolean noNext) {
        super.setNoNext(noNext);
        return this;
    }

    /**
     * An overload, not an override, since it takes this class's listener; that listener must not
     * be null, as the wrapper calls it without a check.
     */
    public YOFCustomDialog setOnClickBottomListener(final OnClickBottomListener listener) {
        super.setOnClickBottomListener(new CustomDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                listener.onPositiveClick();
            }

            @Override
            public void onNegtiveClick() {
                listener.onNegtiveClick();
            }

            @Override
            public void onResetClick() {
            }
        });
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();

        void onCheckNext(Boolean isNoNext);
    }
}
