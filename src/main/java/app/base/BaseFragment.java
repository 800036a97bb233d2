package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the VOD screens: a subclass builds its view in onCreateView(inflater, container) and
 * gets execExStop/execExDestroy once each time the fragment stops or is destroyed.
 */
public class BaseFragment extends Fragment {
    public static final String TAG = "BaseFragment";

    /** Set when the fragment has stopped; cleared when it starts again. */
    public boolean stopped;

    /**
     * Subclasses override this. Returning null leaves the fragment without a view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
        // stopped is set before the hook runs, so execExStop already sees it true.
        execExStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The hook runs after the framework's own onDestroy, once per destroy.
        execExDestroy();
    }

    public void execExStop() {
    }

    public void execExDestroy() {
    }
}
