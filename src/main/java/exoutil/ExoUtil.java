package exoutil;

import com.google.android.exoplayer2.util.Util;

/**
 * ExoPlayer's SDK level, and the account's id and token that the app's HTTP data sources send.
 */
public final class ExoUtil {
    public static final int SDK_INT = Util.SDK_INT;
    /**
     * Volatile so that data sources on loader threads see the latest account.
     */
    public static volatile String usrId;
    public static volatile String usrToken;

    private ExoUtil() {
    }
}
