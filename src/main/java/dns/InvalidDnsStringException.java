package dns;

/**
 * A DNS name that cannot be read from a message: the name read so far, the reason, and a code.
 */
public class InvalidDnsStringException extends java.io.IOException {
    public final String name;
    public final int code;

    /**
     * name may be only partly read; message becomes the IOException's message.
     */
    public InvalidDnsStringException(String name, String message, int code) {
        super(message);
        this.name = name;
        this.code = code;
    }
}
