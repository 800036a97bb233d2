/*
 * A single stored play address of a movie that can also travel inside an Android Parcel, for
 * example as an Intent extra. CREATOR rebuilds instances through the Parcel constructor, which
 * must read exactly the values writeToParcel writes, in the same order and with the same types. A
 * mismatch does not fail at once; it shifts every later read onto the wrong bytes.
 */
package com.models.vod.datas;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One play URL of a movie (mid) with its episode index and the saved play progress and total
 * length in milliseconds, stored in the VODMOVIE_URL table.
 */
public class VODMovieUrl implements Parcelable {

    /**
     * A boxed Long that may be null, which the parcel code carries with a marker byte ahead of the
     * value.
     */
    private Long id;
    private int mid;
    private String url;
    private int urlIndex;
    /**
     * Milliseconds held as int; the largest int is 2,147,483,647 ms, about 24.8 days, so any real
     * position fits.
     */
    private int playProgress;
    private int playTotalProgress;

    /**
     * Android finds this static field by the exact name CREATOR when it unparcels, so it must stay
     * public, static and named this way.
     */
    public static final Parcelable.Creator<VODMovieUrl> CREATOR
            = new Parcelable.Creator<VODMovieUrl>() {
        @Override
        public VODMovieUrl createFromParcel(Parcel in) {
            return new VODMovieUrl(in);
        }

        @Override
        public VODMovieUrl[] newArray(int size) {
            // Gives an array of nulls of the requested length for Android to fill.
            return new VODMovieUrl[size];
        }
    };

    public VODMovieUrl(Long id, int mid, String url, int urlIndex, int playProgress,
            int playTotalProgress) {
        this.id = id;
        this.mid = mid;
        this.url = url;
        this.urlIndex = urlIndex;
        this.playProgress = playProgress;
        this.playTotalProgress = playTotalProgress;
    }

    public VODMovieUrl() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; a leading 0 byte means a null id.
     */
    public VODMovieUrl(Parcel in) {
        // The marker byte decides whether a long follows; reading the long unconditionally would
        // misalign mid and every field after it.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        mid = in.readInt();
        url = in.readString();
        urlIndex = in.readInt();
        playProgress = in.readInt();
        playTotalProgress = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 because none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: id 42 writes byte 1, then long 42, then mid and the rest; a null id writes only
        // byte 0 before mid. A new field must be written and read at the same position in both
        // methods.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeInt(mid);
        // writeString and readString both carry null, so a null url survives the round trip.
        dest.writeString(url);
        dest.writeInt(urlIndex);
        dest.writeInt(playProgress);
        dest.writeInt(playTotalProgress);
    }

    @Override
    public String toString() {
        return "VODMovieUrl{" +
                "id=" + id +
                ", mid=" + mid +
                ", url='" + url + '\'' +
                ", urlIndex=" + urlIndex +
                ", playProgress=" + playProgress +
                ", playTotalProgress=" + playTotalProgress +
                '}';
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUrlIndex() {
        return urlIndex;
    }

    public void setUrlIndex(int urlIndex) {
        this.urlIndex = urlIndex;
    }

    public int getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public int getPlayTotalProgress() {
        return playTotalProgress;
    }

    public void setPlayTotalProgress(int playTotalProgress) {
        this.playTotalProgress = playTotalProgress;
    }
}
