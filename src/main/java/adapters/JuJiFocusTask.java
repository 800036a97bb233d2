package adapters;

/**
 * Runs after an episode page is bound: marks the playing episode when it is on the page.
 */
public final class JuJiFocusTask implements Runnable {
    public final JuJiAdapter adapter;
    public final int playPos;

    public JuJiFocusTask(JuJiAdapter adapter, int playPos) {
        this.adapter = adapter;
        this.playPos = playPos;
    }

    @Override
    public void run() {
        // A negative playPos means nothing plays: no mark is set, and an existing mark is not
        // cleared.
        if (playPos >= 0) adapter.setPlayPos(playPos);
    }
}
