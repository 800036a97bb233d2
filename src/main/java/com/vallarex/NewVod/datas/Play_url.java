/*
 * Holds one playable entry as three strings: an order value, a title and a URL. It can be
 * flattened into an Android Parcel and rebuilt from one through CREATOR. MovieDetail keeps a list
 * of these and turns it into JSON through its Play_urlConvert class.
 */
package com.vallarex.NewVod.datas;

import android.os.Parcel;
import android.os.Parcelable;

public class Play_url implements Parcelable {

    private String setOrder;
    private String title;
    private String play_url;

    /**
     * Reads the three strings in the order writeToParcel writes them: setOrder, title, play_url.
     * Changing the order on one side alone swaps the values on the other.
     */
    public Play_url(Parcel in) {
        setOrder = in.readString();
        title = in.readString();
        play_url = in.readString();
    }

    @Override
    public String toString() {
        return "Play_url{" +
                "setOrder='" + setOrder + '\'' +
                ", title='" + title + '\'' +
                ", play_url='" + play_url + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(setOrder);
        dest.writeString(title);
        dest.writeString(play_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Play_url> CREATOR = new Creator<Play_url>() {
        @Override
        public Play_url createFromParcel(Parcel in) {
            return new Play_url(in);
        }

        @Override
        public Play_url[] newArray(int size) {
            return new Play_url[size];
        }
    };

    public Play_url() {
    }

    public String getPlay_url() {
        return play_url;
    }

    public String getSetOrder() {
        return setOrder;
    }

    public String getTitle() {
        return title;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public void setSetOrder(String setOrder) {
        this.setOrder = setOrder;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
