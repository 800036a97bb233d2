/*
 * Keeps three strings named zh, en and ms and sends them through an Android Parcel. The Parcel
 * constructor used by CREATOR must read exactly the sequence writeToParcel writes (zh, en, ms), or
 * the values land in the wrong fields. Apart from that there are plain accessors and a toString.
 */
package com.vallarex.NewVod.datas;

import app.detail.StringUtils;

import android.os.Parcel;
import android.os.Parcelable;

public class Class_all implements Parcelable {

    /**
     * Parcelable factory: createFromParcel calls the Parcel constructor, and newArray returns an
     * array of nulls of the requested size.
     */
    public static final Creator<Class_all> CREATOR = new Creator<Class_all>() {
        @Override
        public Class_all createFromParcel(Parcel in) {
            return new Class_all(in);
        }

        @Override
        public Class_all[] newArray(int size) {
            return new Class_all[size];
        }
    };

    private String zh;
    private String en;
    private String ms;

    @Override
    public String toString() {
        // StringUtils helpers build the front of the text; the ms value is added directly, so null
        // shows as the word null.
        final StringBuilder sb = StringUtils.newBuilder("Class_all{zh='");
        StringUtils.appendWithChar(sb, zh, '\'', ", en='");
        StringUtils.appendWithChar(sb, en, '\'', ", ms='");
        sb.append(ms).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public Class_all() {
    }

    /**
     * The read order matches writeToParcel; a value written as null is read back as null.
     */
    public Class_all(Parcel in) {
        zh = in.readString();
        en = in.readString();
        ms = in.readString();
    }

    public Class_all(String zh, String en, String ms) {
        this.zh = zh;
        this.en = en;
        this.ms = ms;
    }

    public String getEn() {
        return en;
    }

    public String getMs() {
        return ms;
    }

    public String getZh() {
        return zh;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Inserting, removing or reordering a write here requires the same change in the Parcel
        // constructor.
        dest.writeString(zh);
        dest.writeString(en);
        dest.writeString(ms);
    }
}
