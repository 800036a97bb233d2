package com.rendara.data;

/**
 * Parameters of a signed VOD request.
 */
public class NewVodParams {
    private String client_id;
    private String password;
    private String sn;
    private String token;
    private String device_id;
    private String hardware;
    private String system_lang;
    private int type_id;

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public void setSystem_lang(String system_lang) {
        this.system_lang = system_lang;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }
}
