package com.vallarex.NewVod.datas;

import app.detail.StringUtils;

/**
 * The envelope of every answer of the VOD host: a status code, a message and the data.
 */
public class Root<T> {

    private int code;
    private String msg;
    private T data;

    @Override
    public String toString() {
        // data is printed through its own toString, and null shows as "null".
        final StringBuilder sb = StringUtils.newBuilder("Root{code=");
        sb.append(code).append(", msg='").append(msg).append("', data=").append(data);
        sb.append('}');
        return sb.toString();
    }

    /**
     * The status code as received. It is 0 until it is set.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
