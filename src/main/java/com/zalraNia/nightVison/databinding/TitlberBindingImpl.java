/*
 * Builds the binding for the titlber layout that the other bindings include. mapBindings finds the
 * root and the back, content and right views in four slots with no includes. The private
 * constructor passes those views to TitlberBinding with no local fields. Its one state,
 * mDirtyFlags, is set to 0x1 by invalidateAll and cleared by executeBindings, which has nothing
 * else to do.
 */
package com.zalraNia.nightVison.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.zalraNia.nightVison.R;

public class TitlberBindingImpl extends TitlberBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title_back, 1);
        sViewsWithIds.put(R.id.title_content, 2);
        sViewsWithIds.put(R.id.title_right, 3);
    }

    public TitlberBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // null includes: 1 root + 3 ids = 4 slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private TitlberBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings true; the bindings that include this
                // one read it through their own hasPendingBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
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
        // Clearing the flag is all a rebind does, since no view here takes a bound value.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
