package app.subtitle;

/**
 * Hands the error of a failed subtitle fetch to its callback (kind 1, the only kind), on the
 * thread it is posted to.
 */
public final class ErrorDispatcher implements Runnable {
    public final SubtitleConstants.Callback callback;
    public final Exception error;
    public final int kind;

    public ErrorDispatcher(SubtitleConstants.Callback callback, Exception error, int kind) {
        this.callback = callback;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        // With no callback the error is dropped and the run does nothing else.
        if (callback != null) callback.onError(error);
    }
}
