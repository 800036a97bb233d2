package com.rendara.data;

/**
 * Body of a signed API request: the method ("1-1-2" login, "1-1-3" heartbeat, ...), the system
 * part with the signature and the parameters. Serialised by Gson with a version per method.
 */
public class REGCls {
    private String method;
    /**
     * This System is com.rendara.data.System, not java.lang.System. Code in this package that
     * needs the clock must name java.lang.System in full.
     */
    private System system;
    private Params params;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public System getSystem() {
        return system;
    }

    public void setSystem(System system) {
        this.system = system;
    }

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    @Override
    public String toString() {
        // Only the method is printed, so a logged request shows no params or signature.
        return "REGCls{" + method + '}';
    }
}
