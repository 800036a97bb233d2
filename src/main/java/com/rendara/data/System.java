package com.rendara.data;

/**
 * The system part of a signed request: the app id (from), the protocol version, a nonce, the
 * time and the signature of method and time.
 */
public class System {
    /**
     * This class shares its name with java.lang.System. In this package the simple name means this
     * class, so UsrInfo writes java.lang.System.currentTimeMillis().
     */
    private String from;
    private String version;
    private String nonce;
    private String time;
    private String sign;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
