/*
 * Holds the views of the kt_album layout, set once by the constructor from the array
 * KtAlbumBindingImpl builds; bottomShare and buttonDelete are typed only as View.
 */
package com.zalraNia.nightVison.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Binding for the kt_album layout: the included title bar and the views with ids. */
public abstract class KtAlbumBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View bottomShare;

  @NonNull
  public final android.view.View buttonDelete;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView photoList;

  @NonNull
  public final TitlberBinding title;

  /**
   * Parameters come in this order, not slot order: title, which sits in slot 1, comes last.
   */
  protected KtAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View bottomShare, android.view.View buttonDelete, androidx.recyclerview.widget.RecyclerView photoList, TitlberBinding title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomShare = bottomShare;
    this.buttonDelete = buttonDelete;
    this.photoList = photoList;
    this.title = title;
  }
}
