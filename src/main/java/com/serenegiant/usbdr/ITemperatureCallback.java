/*
 * Callback interface that receives temperature values as a float array, not an int array.
 */
package com.serenegiant.usbdr;

public interface ITemperatureCallback {
    void onReceiveTemperature(float[] temperature);
}
