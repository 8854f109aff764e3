// Stand-in for androidx.databinding (served only as an AAR): the component handed to bindings.
package androidx.databinding;

public interface DataBindingComponent {
}
