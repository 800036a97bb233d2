package app.log;

/** Takes a log line: priority, tag, message and one more text. */
public interface Logger {
    /**
     * One call per line; the extra text s comes after the message.
     */
    void log(int priority, String tag, String msg, String s);
}
