// Stand-in for the class that the data binding compiler (not served here) generates for this
// layout.
package binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the layout bottom_layout: it keeps the root view.
 */
public class BottomLayoutBinding2 extends ViewDataBinding {
    public BottomLayoutBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
