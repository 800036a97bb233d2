package vodbase;

import java.util.ArrayList;
import java.util.List;

/**
 * The VOD screens' fragment stack: the fragments BaseActivity.changeFragment has shown, and how
 * many of them are still up (depth). A fragment leaves it through unregister when it is destroyed.
 */
public final class EventBus {
    public static EventBus instance;

    public List fragments = new ArrayList();
    public int depth;

    /**
     * Synchronized, so concurrent first calls share one instance.
     */
    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public static EventBus getDefault() {
        return getInstance();
    }

    public synchronized void unregister(Object fragment) {
        // depth goes down only when the fragment was in the list. A second unregister, or an
        // unknown fragment, leaves it as is.
        if (fragments != null && fragments.remove(fragment)) {
            depth--;
        }
    }
}
