/*
 * Builds the binding for the kt_about layout. The public constructor has mapBindings collect the
 * root, the included title bar's binding and five views by id into a seven-slot array, and the
 * private constructor hands them to KtAboutBinding. No variable is stored, so the only state is
 * mDirtyFlags: invalidateAll sets it, hasPendingBindings reads it, and executeBindings clears it
 * before running the title bar's own bindings.
 */
package com.zalraNia.nightVison.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalraNia.nightVison.R;

public class KtAboutBindingImpl extends KtAboutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(7);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 (the root) includes one titlber layout whose binding goes into slot 1; the ids
        // below take slots 2 to 6, so the array needs 1 + 1 + 5 = 7 slots.
        sIncludes.setIncludes(0,
            new String[] {"titlber"},
            new int[] {1},
            new int[] {R.layout.titlber});
        sViewsWithIds.put(R.id.bt_pravicy, 2);
        sViewsWithIds.put(R.id.tv_hardwareversion, 3);
        sViewsWithIds.put(R.id.tv_productname, 4);
        sViewsWithIds.put(R.id.tv_productsn, 5);
        sViewsWithIds.put(R.id.tv_softversion, 6);
    }

    public KtAboutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private KtAboutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[2]
            , (com.zalraNia.nightVison.databinding.TitlberBinding) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        ((View) bindings[0]).setTag(null);
        setContainedBinding(this.title);
        setRootTag(root);
        // Runs after the field initializer has set mDirtyFlags to all ones; it sets the flag to
        // 0x2 and invalidates the title bar, so the first rebind covers both.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is guarded by this because invalidateAll, hasPendingBindings and
        // executeBindings may run on different threads.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        title.invalidateAll();
        requestRebind();
    }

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
        // Reports any variable id as set and keeps nothing.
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
        // Lets the included title bar run its own pending bindings, since this class binds nothing
        // of its own.
        executeBindingsOn(title);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
