package com.zalraNia.nightVison.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalraNia.nightVison.R;

/**
 * Abstract base class for inflated data bindings.
 */
public abstract class KtAboutBinding extends ViewDataBinding {

    /**
     * View references for R.layout.kt_about, each assigned once in the constructor. title is the
     * binding of an included layout, not a plain view, so its own views are reached through it.
     */
    public final Button btPravicy;
    public final TitlberBinding title;
    public final TextView tvHardwareversion;
    public final TextView tvProductname;
    public final TextView tvProductsn;
    public final TextView tvSoftversion;

    protected KtAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                
                final Button btPravicy, final TitlberBinding title, final TextView tvHardwareversion,
                final TextView tvProductname, final TextView tvProductsn, final TextView tvSoftversion
                ) {
        // _localFieldCount sizes the base class's tracking of observed fields.
        super(_bindingComponent, _root, _localFieldCount
            );
        this.btPravicy = btPravicy;
        this.title = title;
        this.tvHardwareversion = tvHardwareversion;
        this.tvProductname = tvProductname;
        this.tvProductsn = tvProductsn;
        this.tvSoftversion = tvSoftversion;
    }

    /**
     * Inflates and binds a view.
     *
     * @param inflater     The LayoutInflater used to inflate the binding layout.
     * @param root         The root viewGroup.
     * @param attachToRoot When true, the views will be attached to the given root.
     *                     When false, the views will not be attached.
     */
    public static @NonNull KtAboutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {

        // Uses the app-wide default component, so any adapters registered there apply to this
        // layout.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    /**
     * Inflates and binds a view.
     *
     * @param inflater     The LayoutInflater used to inflate the binding layout.
     * @param root         The root viewGroup.
     * @param attachToRoot When true, the views will be attached to the given root.
     *                     When false, the views will not be attached.
     * @param component    The DataBindingComponent that contains bindings / adapters.
     */
    @Deprecated
    public static @NonNull KtAboutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only while R.layout.kt_about inflates to this binding type. Pointing the
        // call at another layout makes this line throw.
        return (KtAboutBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.kt_about, root, attachToRoot, component);
    }


    /**
     * Inflates and binds a view.
     *
     * @param inflater The LayoutInflater used to inflate the binding layout.
     */
    public static @NonNull KtAboutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates and binds a view.
     *
     * @param inflater  The LayoutInflater used to inflate the binding layout.
     * @param component The DataBindingComponent that contains bindings / adapters.
     */
    @Deprecated
    public static @NonNull KtAboutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // No parent is passed, so the root's XML layout params are not resolved against one. The
        // view stays detached until the caller adds it to a hierarchy.
        return (KtAboutBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.kt_about, null, false, component);
    }


    public static @NonNull KtAboutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static @NonNull KtAboutBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast succeeds only when view is the root of an inflated kt_about layout.
        return (KtAboutBinding)bind(component, view, R.layout.kt_about);
    }

}
