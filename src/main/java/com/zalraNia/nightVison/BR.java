package com.zalraNia.nightVison;

/**
 * Data binding property ids; _all (0) stands for every property.
 */
public class BR {
  public static final int _all = 0;

}
