// Stand-in for the class that the data binding compiler (not served here) generates for this
// layout.
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.hellotv.R;

/**
 * Binding of the layout kind_item: the kind's name.
 */
public class KindItemBinding extends ViewDataBinding {
    public final TextView kindName;

    public KindItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        kindName = root.findViewById(R.id.kind_name);
    }
}
