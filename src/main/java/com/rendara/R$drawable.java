/*
 * Holds two named int constants; the class cannot be instantiated.
 */
package com.rendara;

public final class R$drawable {
    public static final int ic_stat_pause = 2131230964;
    public static final int ic_stat_stop = 2131230965;

    private R$drawable() {
    }
}
