/*
 * Callback interface that receives a button number and its state as two ints.
 */
package com.serenegiant.usbdr;

public interface IButtonCallback {
    void onButton(final int button, final int state);
}
