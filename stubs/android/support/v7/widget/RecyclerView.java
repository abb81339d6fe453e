// Stand-in for the Support Library name that SmartRefreshLayout (published against the Support
// Library) uses; on a device the Jetifier renames it to its androidx class, which this extends.
package android.support.v7.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }
}
