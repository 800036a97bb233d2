package app.adapter;

/**
 * Posted after an episode page is loaded: brings the playing episode (its slot currentWnd % 40 on
 * the page; slot 0 when it is on another page, currentWnd -1) into view.
 */
public final class EpisodeFocusTask implements Runnable {
    public final EpisodeListAdapter adapter;
    public final int currentWnd;

    public EpisodeFocusTask(EpisodeListAdapter adapter, int currentWnd) {
        this.adapter = adapter;
        this.currentWnd = currentWnd;
    }

    @Override
    public final void run() {
        // Nothing happens with no list or an empty page.
        if (adapter.recyclerView == null || adapter.itemCount <= 0) {
            return;
        }
        // Slot within a page of 40, e.g. currentWnd 45 scrolls to slot 5 and -1 to slot 0. The
        // view is only scrolled, not focused.
        adapter.recyclerView.scrollToPosition(currentWnd < 0 ? 0 : currentWnd % 40);
    }
}
