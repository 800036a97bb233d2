// Stand-in for the class that the data binding compiler (not served here) generates for this
// layout.
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.hellotv.R;

/**
 * Binding of the layout epg_item: the play tag and the channel's name.
 */
public class EpgItemBinding extends ViewDataBinding {
    public final ImageView imgPlayTag;
    public final TextView channelName;

    public EpgItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        imgPlayTag = root.findViewById(R.id.imgPlayTag);
        channelName = root.findViewById(R.id.channelName);
    }
}
