// Stand-in for the Support Library name that SmartRefreshLayout (published against the Support
// Library) uses; on a device the Jetifier renames it to its androidx class, which this extends.
package android.support.design.widget;

import android.content.Context;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
