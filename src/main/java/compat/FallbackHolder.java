package compat;

/**
 * Holds the object ColorStateCache reads before it leaves a color state list to the platform.
 */
public final class FallbackHolder {
    /**
     * A single static value, shared by every reader with no synchronisation.
     */
    public static Object value;
}
