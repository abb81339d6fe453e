// Stand-in for the data-binding runtime's androidx.databinding.DataBinderMapper (databinding-runtime
// is not served here): maps a layout id and its root view(s) to the generated binding class.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    /** The layout id of a root view's tag ("layout/<name>_0"), or 0. */
    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    /** The mappers of the libraries whose layouts this one's layouts may hold. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
