package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the subtitle fetches off the main thread and hands their results back to it.
 */
public final class RequestManager {
    private static RequestManager instance;
    public final MainExecutor executor = new MainExecutor();

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /** A small pool for background work, with a way back to the main thread. */
    public static final class MainExecutor {
        /**
         * At most two tasks run at once; further tasks wait in the pool's unbounded queue.
         */
        private final ExecutorService pool = Executors.newFixedThreadPool(2);
        /**
         * Tasks posted here run on the main thread in the order they were posted.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        public void execute(Runnable task) {
            pool.execute(task);
        }

        public void postToMain(Runnable task) {
            mainHandler.post(task);
        }
    }
}
