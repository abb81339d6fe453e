// Stand-in for the Support Library name that SmartRefreshLayout (published against the Support
// Library) uses; on a device the Jetifier renames it to its androidx class, which this extends.
package android.support.v4.view;

public class ViewCompat extends androidx.core.view.ViewCompat {
}
