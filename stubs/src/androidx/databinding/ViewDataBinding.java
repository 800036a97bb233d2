// Stand-in for the androidx data binding runtime, which no registry serves: a binding keeps the
// root view of its layout.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    /**
     * Unlike androidx, which keeps the component and sets up that many field observers, this stub
     * ignores both.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
