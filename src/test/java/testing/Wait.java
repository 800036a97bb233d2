package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import app.video.AppState;

/** Waits for the app's background tasks, running the main looper meanwhile. */
public final class Wait {
    private Wait() {
    }

    public static void until(BooleanSupplier condition) throws InterruptedException {
        until(condition, 0);
    }

    /** As until, with the clock (SystemClock) run on by ms a step: a player loads and plays by it. */
    public static void until(BooleanSupplier condition, long ms) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /**
     * Runs the steps while the app's background pool starts nothing (each of its threads waits),
     * as on a slow network: the loads they start are still on their way. Then lets it go.
     */
    public static void held(Runnable steps) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AppState.getInstance().ioExecutor;
        CountDownLatch hold = new CountDownLatch(1);
        for (int i = 0; i < pool.getMaximumPoolSize(); i++) {
            pool.execute(() -> {
                try {
                    hold.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
        }
        try {
            steps.run();
        } finally {
            hold.countDown();
        }
    }
}
