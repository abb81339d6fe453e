// Stand-in for the Support Library name that SmartRefreshLayout (published against the Support
// Library) uses; on a device the Jetifier renames it to its androidx class, which this extends.
package android.support.v4.view;

import android.view.ViewGroup;

public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {
    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
