/*
 * Callback interface that receives temperature values as an array of ints.
 */
package com.serenegiant.usbdr;

public interface IORCallback {
    void onReceiveTemperature(int[] temperature);
}
