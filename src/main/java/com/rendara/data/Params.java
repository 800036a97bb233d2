package com.rendara.data;

import com.google.gson.annotations.Since;

/**
 * Parameters of a signed request. The @Since versions decide which fields a method sends
 * (NetController.toRegJson): 1.1 a first login with no account, 1.2 a login with id and password,
 * 1.3 the other methods with the token, 1.4 a card payment, 1.6 the app id; 2.0 sends all.
 */
public class Params {
    @Since(1.2)
    private String client_id;
    @Since(1.2)
    private String password;
    private String sn;
    @Since(1.3)
    private String token;
    @Since(1.4)
    private String card_sn;
    @Since(1.4)
    private String card_pwd;
    private String device_id;
    private String hardware;
    private String version;
    @Since(1.6)
    private String app_id;
    // a list or detail request ("1-1-13"): what to get, its conditions, order and page
    private String get;
    private String id;
    /**
     * The boxed Integers and the lists stay null until set. Gson leaves null fields out unless
     * nulls are serialised, so a request that never sets them has no such key.
     */
    private Integer category;
    private java.util.List<ConditionsItem> conditions;
    private java.util.List<OrderbyItem> orderby;
    private Integer number;
    private Integer page;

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

    public void setCard_sn(String card_sn) {
        this.card_sn = card_sn;
    }

    public void setCard_pwd(String card_pwd) {
        this.card_pwd = card_pwd;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setGet(String get) {
        this.get = get;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public void addCondition(ConditionsItem item) {
        // The list is made on the first add, so a request with no condition keeps it null rather
        // than empty.
        if (conditions == null) conditions = new java.util.ArrayList<>();
        conditions.add(item);
    }

    public void addOrderBy(OrderbyItem item) {
        if (orderby == null) orderby = new java.util.ArrayList<>();
        orderby.add(item);
    }

    /**
     * The int is boxed into the Integer, so once set the field is no longer null, even when the
     * value is 0.
     */
    public void setNumber(int number) {
        this.number = number;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
