package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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
}
