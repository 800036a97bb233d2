package support;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * The CR VOD activity's stack of shown fragments: each fragment put in the container is added,
 * and a fragment that ends takes itself off. count is the number on the stack.
 */
public final class ActivityTracker {
    public static ActivityTracker instance;
    public ArrayList fragments;
    public int count;

    /**
     * Created on first use.
     */
    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    public void addFragment(Fragment f) {
        if (fragments == null) {
            fragments = new ArrayList();
        }
        fragments.add(f);
        // count always equals the list size, so a fragment added twice is counted twice.
        count = fragments.size();
    }

    /** Takes the fragment off the stack. */
    public void unregister(Fragment f) {
        // Removes one occurrence; count changes only when the fragment was on the stack.
        if (fragments != null && fragments.remove(f)) {
            count = fragments.size();
        }
    }

    /**
     * Same as unregister.
     */
    public void remove(Fragment f) {
        unregister(f);
    }
}
