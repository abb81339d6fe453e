package com.zalraNia.nightVison.tools.tempPackage;

/**
 * The shared camera image that TemperatureView.setSyncimage takes; nothing in the app fills or
 * reads one.
 */
public class SynchronizedBitmap {
}
