package ui;

import android.view.View;

/**
 * Told when a view it belongs to is reset or attached.
 */
public interface ViewCallback {
    void onViewReset();

    /**
     * owner is the view this callback belongs to.
     */
    void onViewAttached(View owner);
}
