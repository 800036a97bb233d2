// Stand-in for the class that the data binding compiler (not served here) generates for this
// layout.
package binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the layout center_load_layout: it keeps the root view.
 */
public class CenterLoadLayoutBinding2 extends ViewDataBinding {
    public CenterLoadLayoutBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
