package app.config;

/**
 * Fixed settings of the VOD screens.
 */
public final class AppConfig {
    /** Movies per page of the category browser (the getVideoList page size). */
    public static int pageSize = 12;

    /**
     * Holds only static settings, so it is never instantiated.
     */
    private AppConfig() {
    }
}
