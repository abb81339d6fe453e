// Stand-in for the Support Library name that SmartRefreshLayout (published against the Support
// Library) uses; on a device the Jetifier renames it to its androidx class, which this extends.
package android.support.v4.view;

import android.content.Context;

public class ViewPager extends androidx.viewpager.widget.ViewPager {
    public ViewPager(Context context) {
        super(context);
    }
}
