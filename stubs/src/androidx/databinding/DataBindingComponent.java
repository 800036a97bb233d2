// Stand-in for the androidx data binding runtime, which no registry serves: the component that
// generated bindings are given (it holds nothing here).
package androidx.databinding;

public interface DataBindingComponent {
}
