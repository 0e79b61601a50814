// Stand-in for androidx.databinding.DataBindingComponent (the app's binding classes don't build
// against the served runtime): the type of the component argument the app passes as null.
package androidx.databinding;

public interface DataBindingComponent {
}
