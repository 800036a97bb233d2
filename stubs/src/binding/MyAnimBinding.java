// Stand-in for the class that the data binding compiler (not served here) generates for this
// layout.
package binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the layout my_anim, whose root is a merge: it keeps the first of its views.
 */
public class MyAnimBinding extends ViewDataBinding {
    public MyAnimBinding(DataBindingComponent bindingComponent, View[] roots) {
        super(bindingComponent, roots[0], 0);
    }
}
