package com.zalraNia.nightVison.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Binding for the kt_languageset layout: the included title bar and the views with ids. */
public abstract class KtLanguagesetBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView languageSet;

  @NonNull
  public final TitlberBinding titleBar;

  protected KtLanguagesetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView languageSet, TitlberBinding titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.languageSet = languageSet;
    this.titleBar = titleBar;
  }
}
