/*
 * Builds the binding for the kt_showphoto layout. mapBindings puts the root, the title bar's
 * binding and the large image into three slots, and the private constructor passes the image and
 * the title bar to KtShowphotoBinding. mDirtyFlags is the only state: invalidateAll sets it and
 * invalidates the title bar, hasPendingBindings reports it or the title bar's state, and
 * executeBindings clears it and runs the title bar.
 */
package com.zalraNia.nightVison.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalraNia.nightVison.R;

public class KtShowphotoBindingImpl extends KtShowphotoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The title bar's binding goes to slot 1 and large_image to slot 2, so 1 + 1 + 1 = 3
        // slots.
        sIncludes.setIncludes(0,
            new String[] {"titlber"},
            new int[] {1},
            new int[] {R.layout.titlber});
        sViewsWithIds.put(R.id.large_image, 2);
    }

    public KtShowphotoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private KtShowphotoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (com.zalraNia.nightVison.databinding.TitlberBinding) bindings[1]
            );
        ((View) bindings[0]).setTag(null);
        setContainedBinding(this.title);
        setRootTag(root);
        // Sets mDirtyFlags from all ones to 0x2 and marks the title bar dirty, then requests the
        // first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        title.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true at once on a nonzero own flag; otherwise asks the title bar.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return title.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id without storing it.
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
        executeBindingsOn(title);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
