package com.zalraNia.nightVison.tools.tempPackage;

/**
 * A touch on the thermal screen; the screen declares a list of them that it never fills.
 */
public class TouchPoint {
}
