/*
 * Holds three strings, zh, en and ms, and carries them across an Android Parcel in that fixed
 * order. writeToParcel writes them, and the Parcel constructor, reached through CREATOR, reads
 * them back in the same order, so the two must change together.
 */
package com.vallarex.NewVod.datas;

import app.detail.StringUtils;

import android.os.Parcel;
import android.os.Parcelable;

public class Area_all implements Parcelable {

    /**
     * Android uses this to rebuild instances and arrays from a Parcel; createFromParcel delegates
     * to the Parcel constructor.
     */
    public static final Creator<Area_all> CREATOR = new Creator<Area_all>() {
        @Override
        public Area_all createFromParcel(Parcel in) {
            return new Area_all(in);
        }

        @Override
        public Area_all[] newArray(int size) {
            return new Area_all[size];
        }
    };

    private String zh;
    private String en;
    private String ms;

    @Override
    public String toString() {
        // Builds the text with StringUtils helpers; ms is appended last by hand with its closing
        // quote and brace, so a null ms prints as null.
        final StringBuilder sb = StringUtils.newBuilder("Area_all{zh='");
        StringUtils.appendWithChar(sb, zh, '\'', ", en='");
        StringUtils.appendWithChar(sb, en, '\'', ", ms='");
        sb.append(ms).append('\'');
        sb.append('}');
        return sb.toString();
    }
    public Area_all() {
    }
    /**
     * Reads zh, en and ms in the order writeToParcel wrote them; a string written as null comes
     * back as null.
     */
    public Area_all(Parcel in) {
        zh = in.readString();
        en = in.readString();
        ms = in.readString();
    }
    public Area_all(String zh, String en, String ms) {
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
        // Returns 0, meaning the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(zh);
        dest.writeString(en);
        dest.writeString(ms);
    }
}
