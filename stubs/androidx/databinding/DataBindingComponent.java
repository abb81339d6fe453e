// Stand-in for the data-binding runtime's androidx.databinding.DataBindingComponent (generated per
// app; this app declares no binding adapters, so it has no members).
package androidx.databinding;

public interface DataBindingComponent {
}
