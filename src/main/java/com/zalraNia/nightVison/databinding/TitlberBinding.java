/*
 * Abstract data binding for the titlber layout, holding its back ImageView and two TextViews,
 * content and right, as final fields. Its inflate overloads inflate with or without a parent, and
 * those lacking a component argument pass DataBindingUtil.getDefaultComponent() on to the
 * deprecated ones. bind wraps a view already inflated from the layout.
 * KtStrokeStyleSelectioBinding includes it through its titleBar field.
 */
package com.zalraNia.nightVison.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalraNia.nightVison.R;

public abstract class TitlberBinding extends ViewDataBinding {
  @NonNull
  public final ImageView titleBack;

  @NonNull
  public final TextView titleContent;

  @NonNull
  public final TextView titleRight;

  protected TitlberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView titleBack, TextView titleContent, TextView titleRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBack = titleBack;
    this.titleContent = titleContent;
    this.titleRight = titleRight;
  }

  @NonNull
  public static TitlberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TitlberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot only matters when root is non-null; a null root yields a view that is not
    // attached anywhere.
    return ViewDataBinding.<TitlberBinding>inflateInternal(inflater, R.layout.titlber, root, attachToRoot, component);
  }

  @NonNull
  public static TitlberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TitlberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout params of the layout's root element are not applied, and the view
    // is left unattached.
    return ViewDataBinding.<TitlberBinding>inflateInternal(inflater, R.layout.titlber, null, false, component);
  }

  public static TitlberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TitlberBinding bind(@NonNull View view, @Nullable Object component) {
    return (TitlberBinding)bind(component, view, R.layout.titlber);
  }
}
