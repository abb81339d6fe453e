/*
 * Abstract data binding for the kt_stroke_style_selectio layout, holding its RecyclerView and the
 * binding of the included title bar as final fields. The inflate overloads either inflate into an
 * optional parent, attaching only when attachToRoot is true, or inflate with no parent and no
 * attachment. bind wraps a view that was already inflated from that layout. Overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent() on to their deprecated
 * counterparts, so every path ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * the same layout id.
 */
package com.zalraNia.nightVison.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalraNia.nightVison.R;

public abstract class KtStrokeStyleSelectioBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView languageSet;

  @NonNull
  public final TitlberBinding titleBar;

  /**
   * Subclasses pass in the views they located; _localFieldCount is how many observable fields the
   * base class tracks for this binding.
   */
  protected KtStrokeStyleSelectioBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView languageSet, TitlberBinding titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.languageSet = languageSet;
    this.titleBar = titleBar;
  }

  @NonNull
  public static KtStrokeStyleSelectioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static KtStrokeStyleSelectioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<KtStrokeStyleSelectioBinding>inflateInternal(inflater, R.layout.kt_stroke_style_selectio, root, attachToRoot, component);
  }

  @NonNull
  public static KtStrokeStyleSelectioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static KtStrokeStyleSelectioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<KtStrokeStyleSelectioBinding>inflateInternal(inflater, R.layout.kt_stroke_style_selectio, null, false, component);
  }

  public static KtStrokeStyleSelectioBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static KtStrokeStyleSelectioBinding bind(@NonNull View view, @Nullable Object component) {
    return (KtStrokeStyleSelectioBinding)bind(component, view, R.layout.kt_stroke_style_selectio);
  }
}
