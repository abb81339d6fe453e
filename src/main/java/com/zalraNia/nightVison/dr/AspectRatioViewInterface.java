/*
 * Contract for views that pause, resume and take an aspect ratio.
 */
package com.zalraNia.nightVison.dr;

public interface AspectRatioViewInterface {
  void onPause();

  void onResume();

  void setAspectRatio(double aspectRatio);
}
