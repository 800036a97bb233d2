/*
 * Groups a request's method name with its system part and its parameters; each setter keeps the
 * given object itself, not a copy, so later changes to that NewVodSystem or NewVodParams show
 * through the getters.
 */
package com.rendara.data;

/**
 * Body of a signed VOD request ("1-1-33").
 */
public class NewVodRoot {
    private String method;
    private NewVodSystem system;
    private NewVodParams params;

    public void setMethod(String method) {
        this.method = method;
    }

    public void setSystem(NewVodSystem system) {
        this.system = system;
    }

    public void setParams(NewVodParams params) {
        this.params = params;
    }

    public String getMethod() {
        return method;
    }

    public NewVodSystem getSystem() {
        return system;
    }

    public NewVodParams getParams() {
        return params;
    }
}
