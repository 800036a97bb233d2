/*
 * A mutable holder of request values: each setter stores its argument as given, with no check for
 * null, range or format, and each getter returns the stored value, so what a caller sets is
 * exactly what it reads back. Until a setter runs, the String fields stay null and the int fields
 * stay 0.
 */
package com.rendara.data;

/**
 * Parameters of a signed VOD request: the account, and what a list, search or detail asks for.
 */
public class NewVodParams {
    private String client_id;
    /**
     * Held as plain text in this object and returned unchanged by getPassword.
     */
    private String password;
    private String sn;
    private String token;
    private String device_id;
    private String hardware;
    private String system_lang;
    /**
     * An int rather than the Integer that Params uses, so an unset type_id reads as 0 and cannot
     * be told apart from a 0 that was set.
     */
    private int type_id;
    /**
     * page and number are ints as well, while Params keeps its page and number as Integer, which
     * stays null until set.
     */
    private int page;
    private int number;
    /**
     * sortType and sortord are two separate fields with their own setters; setting one leaves the
     * other as it was.
     */
    private int sortType;
    private String recommend;
    private int vod_id;
    private String vod_name;
    private String area;
    /**
     * year and earlier_year are Strings, so nothing here parses them, checks a format or compares
     * the two.
     */
    private String year;
    private String earlier_year;
    private String type_class;
    private String vod_language;
    private int sortord;
    private int searchType;
    /**
     * Stored as given, so an empty string and null stay distinct when read back.
     */
    private String searchValue;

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

    public void setPage(int page) {
        this.page = page;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setVod_id(int vod_id) {
        this.vod_id = vod_id;
    }

    public void setVod_name(String vod_name) {
        this.vod_name = vod_name;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setEarlier_year(String earlier_year) {
        this.earlier_year = earlier_year;
    }

    public void setType_class(String type_class) {
        this.type_class = type_class;
    }

    public void setVod_language(String vod_language) {
        this.vod_language = vod_language;
    }

    public void setSortord(int sortord) {
        this.sortord = sortord;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    /**
     * The getters hand back the held String itself; as String is immutable, a caller cannot change
     * the stored value through it.
     */
    public String getClient_id() {
        return client_id;
    }

    public String getPassword() {
        return password;
    }

    public String getSn() {
        return sn;
    }

    public String getToken() {
        return token;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getHardware() {
        return hardware;
    }

    public String getSystem_lang() {
        return system_lang;
    }

    public int getType_id() {
        return type_id;
    }

    public int getPage() {
        return page;
    }

    public int getNumber() {
        return number;
    }

    public int getSortType() {
        return sortType;
    }

    public String getRecommend() {
        return recommend;
    }

    public int getVod_id() {
        return vod_id;
    }

    public String getVod_name() {
        return vod_name;
    }

    public String getArea() {
        return area;
    }

    public String getYear() {
        return year;
    }

    public String getEarlier_year() {
        return earlier_year;
    }

    public String getType_class() {
        return type_class;
    }

    public String getVod_language() {
        return vod_language;
    }

    public int getSortord() {
        return sortord;
    }

    public int getSearchType() {
        return searchType;
    }

    public String getSearchValue() {
        return searchValue;
    }
}
