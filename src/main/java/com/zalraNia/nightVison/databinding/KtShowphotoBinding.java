package com.zalraNia.nightVison.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Binding for the kt_showphoto layout: the included title bar and the views with ids. */
public abstract class KtShowphotoBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView largeImage;

  @NonNull
  public final TitlberBinding title;

  protected KtShowphotoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView largeImage, TitlberBinding title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.largeImage = largeImage;
    this.title = title;
  }
}
