/*
 * Applies the focus highlight to one held label when run; resumeSelectedFocus posts it so it
 * follows the reset to white.
 */
package app.adapter;

public final class StringKindHighlightRunnable implements Runnable {

    public final StringKindAdapter.StringKindHolder holder;

    public StringKindHighlightRunnable(StringKindAdapter.StringKindHolder vodKindHolder) {
        this.holder = vodKindHolder;
    }

    @Override
    public final void run() {
        this.holder.setHighlighted(true);
    }
}
