/*
 * Maps layout resource ids and view tags to binding classes for the data binding framework. A
 * static table turns each of the eight app layout ids into a small local constant; getDataBinder
 * switches on that constant and checks the root view's tag string before building the matching
 * binding. getLayoutId goes the other way, from tag string to layout id, through a HashMap held in
 * a nested class. collectDependencies returns two further mappers that cover layouts outside this
 * table.
 */
package com.zalraNia.nightVison;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalraNia.nightVison.databinding.JavaMainBindingImpl;
import com.zalraNia.nightVison.databinding.KtAboutBindingImpl;
import com.zalraNia.nightVison.databinding.KtAgreementBindingImpl;
import com.zalraNia.nightVison.databinding.KtAlbumBindingImpl;
import com.zalraNia.nightVison.databinding.KtLanguagesetBindingImpl;
import com.zalraNia.nightVison.databinding.KtShowphotoBindingImpl;
import com.zalraNia.nightVison.databinding.KtStrokeStyleSelectioBindingImpl;
import com.zalraNia.nightVison.databinding.TitlberBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each local constant starts at 1, because the lookup table reports a missing key as 0 and 0 must
 * mean "not one of these layouts".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_JAVAMAIN = 1;

  private static final int LAYOUT_KTABOUT = 2;

  private static final int LAYOUT_KTAGREEMENT = 3;

  private static final int LAYOUT_KTALBUM = 4;

  private static final int LAYOUT_KTLANGUAGESET = 5;

  private static final int LAYOUT_KTSHOWPHOTO = 6;

  private static final int LAYOUT_KTSTROKESTYLESELECTIO = 7;

  private static final int LAYOUT_TITLBER = 8;

  /**
   * SparseIntArray.get returns 0 for an absent key, so looking up a layout id that was never put
   * here gives 0, which no case below matches.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    // The eight put calls must stay in step with the switch in getDataBinder and with the tag map
    // in InnerLayoutIdLookup; a layout added in only one place is either never bound or fails its
    // tag check.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalraNia.nightVison.R.layout.java_main, LAYOUT_JAVAMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalraNia.nightVison.R.layout.kt_about, LAYOUT_KTABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalraNia.nightVison.R.layout.kt_agreement, LAYOUT_KTAGREEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalraNia.nightVison.R.layout.kt_album, LAYOUT_KTALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalraNia.nightVison.R.layout.kt_languageset, LAYOUT_KTLANGUAGESET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalraNia.nightVison.R.layout.kt_showphoto, LAYOUT_KTSHOWPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalraNia.nightVison.R.layout.kt_stroke_style_selectio, LAYOUT_KTSTROKESTYLESELECTIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalraNia.nightVison.R.layout.titlber, LAYOUT_TITLBER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, passing the id of a layout not in the table gives 0, the if is skipped and the
    // method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag on the root view records which layout variant was inflated, and the switch below
      // compares against it.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose view carries no tag is treated as an error rather than a miss, so
        // it throws instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the single tag string ending in "_0"; any other tag for that layout
      // throws IllegalArgumentException naming the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_JAVAMAIN: {
          if ("layout/java_main_0".equals(tag)) {
            return new JavaMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for java_main is invalid. Received: " + tag);
        }
        case  LAYOUT_KTABOUT: {
          if ("layout/kt_about_0".equals(tag)) {
            return new KtAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for kt_about is invalid. Received: " + tag);
        }
        case  LAYOUT_KTAGREEMENT: {
          if ("layout/kt_agreement_0".equals(tag)) {
            return new KtAgreementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for kt_agreement is invalid. Received: " + tag);
        }
        case  LAYOUT_KTALBUM: {
          if ("layout/kt_album_0".equals(tag)) {
            return new KtAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for kt_album is invalid. Received: " + tag);
        }
        case  LAYOUT_KTLANGUAGESET: {
          if ("layout/kt_languageset_0".equals(tag)) {
            return new KtLanguagesetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for kt_languageset is invalid. Received: " + tag);
        }
        case  LAYOUT_KTSHOWPHOTO: {
          if ("layout/kt_showphoto_0".equals(tag)) {
            return new KtShowphotoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for kt_showphoto is invalid. Received: " + tag);
        }
        case  LAYOUT_KTSTROKESTYLESELECTIO: {
          if ("layout/kt_stroke_style_selectio_0".equals(tag)) {
            return new KtStrokeStyleSelectioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for kt_stroke_style_selectio is invalid. Received: " + tag);
        }
        case  LAYOUT_TITLBER: {
          if ("layout/titlber_0".equals(tag)) {
            return new TitlberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for titlber is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller this mapper has no binding for the given layout id.
    return null;
  }

  /**
   * Multi-root variant: a null or empty array returns null, and for a known layout only the first
   * view's tag is checked for null. Once that check passes, it returns null for every layout id.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The ternary avoids unboxing a null Integer when the tag is not in the map.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns "_all" for id 0; SparseArray.get gives null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * The static block of a nested class runs the first time that class is used, so these maps are
   * filled on the first lookup, not when the mapper loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same "_0" tag strings that getDataBinder accepts, each paired with its layout
     * id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/java_main_0", com.zalraNia.nightVison.R.layout.java_main);
      sKeys.put("layout/kt_about_0", com.zalraNia.nightVison.R.layout.kt_about);
      sKeys.put("layout/kt_agreement_0", com.zalraNia.nightVison.R.layout.kt_agreement);
      sKeys.put("layout/kt_album_0", com.zalraNia.nightVison.R.layout.kt_album);
      sKeys.put("layout/kt_languageset_0", com.zalraNia.nightVison.R.layout.kt_languageset);
      sKeys.put("layout/kt_showphoto_0", com.zalraNia.nightVison.R.layout.kt_showphoto);
      sKeys.put("layout/kt_stroke_style_selectio_0", com.zalraNia.nightVison.R.layout.kt_stroke_style_selectio);
      sKeys.put("layout/titlber_0", com.zalraNia.nightVison.R.layout.titlber);
    }
  }
}
