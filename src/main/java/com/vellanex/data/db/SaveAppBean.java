/*
 * Holds seven independent String slots, app_1 to app_7, each read and written only through its own
 * getter and setter, with no checks or links between them.
 */
package com.vellanex.data.db;

public class SaveAppBean {
    /**
     * The fields start as empty strings rather than null, so a getter called before its setter
     * returns a non-null value; the setters store whatever they are given, null included.
     */
    private String app_1 ="";
    private String app_2 ="";
    private String app_3 ="";
    private String app_4 ="";
    private String app_5 ="";
    private String app_6 ="";
    private String app_7 ="";

    public String getApp_1() {
        return app_1;
    }

    public String getApp_2() {
        return app_2;
    }

    public String getApp_3() {
        return app_3;
    }

    public String getApp_4() {
        return app_4;
    }

    public String getApp_5() {
        return app_5;
    }

    public String getApp_6() {
        return app_6;
    }

    public String getApp_7() {
        return app_7;
    }

    public void setApp_1(String app_1) {
        this.app_1 = app_1;
    }

    public void setApp_2(String app_2) {
        this.app_2 = app_2;
    }

    public void setApp_3(String app_3) {
        this.app_3 = app_3;
    }

    public void setApp_4(String app_4) {
        this.app_4 = app_4;
    }

    public void setApp_5(String app_5) {
        this.app_5 = app_5;
    }

    public void setApp_6(String app_6) {
        this.app_6 = app_6;
    }

    public void setApp_7(String app_7) {
        this.app_7 = app_7;
    }
}
