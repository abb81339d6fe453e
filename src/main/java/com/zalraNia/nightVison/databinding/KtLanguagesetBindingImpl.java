/*
 * Builds the binding for the kt_languageset layout, whose included title bar is held as titleBar.
 * mapBindings collects the root, that binding and the language list into three slots, and the
 * private constructor passes the list and the title bar to KtLanguagesetBinding. mDirtyFlags is
 * the only state: invalidateAll sets it and invalidates titleBar, and executeBindings clears it
 * and then runs titleBar's bindings.
 */
package com.zalraNia.nightVison.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalraNia.nightVison.R;

public class KtLanguagesetBindingImpl extends KtLanguagesetBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The include's binding takes slot 1 and language_set takes slot 2, so 1 + 1 + 1 = 3
        // slots.
        sIncludes.setIncludes(0,
            new String[] {"titlber"},
            new int[] {1},
            new int[] {R.layout.titlber});
        sViewsWithIds.put(R.id.language_set, 2);
    }

    public KtLanguagesetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private KtLanguagesetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.zalraNia.nightVison.databinding.TitlberBinding) bindings[1]
            );
        ((View) bindings[0]).setTag(null);
        setContainedBinding(this.titleBar);
        setRootTag(root);
        // Turns the all-ones initial flag into 0x2 and marks titleBar dirty as well, then requests
        // the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is nonzero, so hasPendingBindings returns true until executeBindings sets
                // the flag back to 0.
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
        // Pending work in the included title bar also counts as pending here.
        return titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Nothing of its own is bound, so this only runs titleBar's pending bindings.
        executeBindingsOn(titleBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
