/*
 * Hands out one lazily created shared instance whose submit runs tasks on a fixed pool of three
 * threads.
 */
package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The CR VOD screens' background pool.
 */
public final class TaskExecutor {
    private static TaskExecutor instance;
    private final ExecutorService pool = Executors.newFixedThreadPool(3);

    /**
     * Synchronized so that concurrent first calls can't create two pools.
     */
    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public Future<?> submit(Runnable task) {
        return pool.submit(task);
    }
}
