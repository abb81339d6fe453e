/*
 * Holds the views of the kt_agreement layout for KtAgreementBindingImpl, which fills these final
 * fields once through the constructor from the array mapBindings built.
 */
package com.zalraNia.nightVison.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Binding for the kt_agreement layout: the included title bar and the views with ids. */
public abstract class KtAgreementBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView pagenum;

  @NonNull
  public final com.github.barteksc.pdfviewer.PDFView pdfview;

  @NonNull
  public final TitlberBinding title;

  /**
   * _localFieldCount is passed on unchanged; KtAgreementBindingImpl gives 1.
   */
  protected KtAgreementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView pagenum, com.github.barteksc.pdfviewer.PDFView pdfview, TitlberBinding title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pagenum = pagenum;
    this.pdfview = pdfview;
    this.title = title;
  }
}
