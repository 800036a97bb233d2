package com.rendara.data;

/**
 * The answer to one HTTP request: its status code (-1 when none came), its body and the error.
 */
public class HttpResult {
    /**
     * Stays -1 until setCode is called, so -1 marks a request that got no status and cannot be
     * mistaken for a real HTTP code.
     */
    private int code = -1;
    private String result;
    private String errMsg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
