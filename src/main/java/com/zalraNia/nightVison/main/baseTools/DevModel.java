/*
 * Holds four device model names as public static String fields, each equal to its own name.
 */
package com.zalraNia.nightVison.main.baseTools;

public class DevModel {
    public static String DR200="DR200";
    public static String CP09="CP09";
    public static String EP09="EP09";
    public static String DR300="DR300";
}
