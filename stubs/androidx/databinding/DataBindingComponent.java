// Stand-in for androidx.databinding.DataBindingComponent (the data binding runtime isn't served): the
// type of the component argument the app passes as null.
package androidx.databinding;

public interface DataBindingComponent {
}
