/*
 * Concrete binding for the stroke style layout: one scan of the view tree resolves the root
 * LinearLayout, the included title bar binding and the RecyclerView, and a bit mask tracks what is
 * dirty. Invalidation, pending checks, lifecycle owner and execution are all forwarded to the
 * nested title bar binding, which is the only observed field. It has no variables of its own, so
 * executing bindings only clears the mask and runs the child binding.
 */
package com.zalraNia.nightVison.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalraNia.nightVison.BR;
import com.zalraNia.nightVison.R;

public class KtStrokeStyleSelectioBindingImpl extends KtStrokeStyleSelectioBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three bound views in all; the root at index 0 includes the titlber layout as index 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"titlber"},
            new int[] {1},
            new int[] {com.zalraNia.nightVison.R.layout.titlber});
        sViewsWithIds = new android.util.SparseIntArray();
        // The RecyclerView is found by id and lands at index 2 of the bindings array.
        sViewsWithIds.put(R.id.language_set, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public KtStrokeStyleSelectioBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private KtStrokeStyleSelectioBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, id 0, is the title bar; onFieldChange watches it.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.zalraNia.nightVison.databinding.TitlberBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's layout tag is cleared once its view is captured; setRootTag then associates
        // the root view with this binding.
        this.mboundView0.setTag(null);
        setContainedBinding(this.titleBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full refresh; bit 0x1 is set separately when the title bar
                // reports a change.
                mDirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is accepted and reported as set, but nothing is stored.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBar((com.zalraNia.nightVison.databinding.TitlberBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(com.zalraNia.nightVison.databinding.TitlberBinding TitleBar, int fieldId) {
        // Only whole-object change notices (BR._all) mark the title bar dirty; any other field id
        // returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleBar
        flag 1 (0x2L): null
        flag mapping end*/
}
