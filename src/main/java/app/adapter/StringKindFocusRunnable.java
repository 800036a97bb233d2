/*
 * Posted by StringKindSelectRunnable after a scroll; when run it looks the holder up again and
 * highlights it if it now exists.
 */
package app.adapter;

public final class StringKindFocusRunnable implements Runnable {

    public final int position;

    public final StringKindAdapter owner;

    public StringKindFocusRunnable(StringKindAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public final void run() {
        // selectedHolder is overwritten even with null, but selectedIndex and the highlight change
        // only when the holder exists, so a still-missing holder leaves the earlier index.
        this.owner.selectedHolder = (StringKindAdapter.StringKindHolder) this.owner.recyclerView.findViewHolderForAdapterPosition(this.position);
        if (this.owner.selectedHolder != null) {
            this.owner.selectedIndex = this.position;
            this.owner.selectedHolder.setHighlighted(true);
        }
    }
}
