/*
 * Highlights one held label when run; resumeSelectedFocus posts it so it follows the reset to
 * white.
 */
package app.adapter;

public final class VodKindFocusRunnable implements Runnable {

    public final VodKindAdapter.VodKindHolder holder;

    public VodKindFocusRunnable(VodKindAdapter.VodKindHolder vodKindHolder) {
        this.holder = vodKindHolder;
    }

    @Override
    public final void run() {
        this.holder.setHighlighted(true);
    }
}
