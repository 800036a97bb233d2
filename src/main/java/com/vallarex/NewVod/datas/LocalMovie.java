/*
 * Keeps local state for one vod_id: a URL index, play progress, two flags isFav and isHis, a play
 * URL, a name and a picture, all carried through an Android Parcel. vod_id is a Long and may be
 * null; writeToParcel marks this with a leading byte that the Parcel constructor checks. Each flag
 * has two getters and two setters that act on the same field.
 */
package com.vallarex.NewVod.datas;

import app.detail.StringUtils;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalMovie implements Parcelable {
    /**
     * CREATOR rebuilds instances through the Parcel constructor and makes arrays of nulls for
     * newArray.
     */
    public static final Creator<LocalMovie> CREATOR = new Creator<LocalMovie>() {
        @Override
        public LocalMovie createFromParcel(Parcel in) {
            return new LocalMovie(in);
        }

        @Override
        public LocalMovie[] newArray(int size) {
            return new LocalMovie[size];
        }
    };
    /**
     * Boxed so it can be null; the parcel format keeps null apart from every long value.
     */
    private Long                 vod_id;
    private int                  urlIndex;
    private int                  playProgress;
    private boolean              isFav;

    /**
     * Sets all eight fields; both flags are booleans passed in the order isFav then isHis, so
     * callers must keep that order, since a swap still compiles.
     */
    public LocalMovie(Long vod_id, int urlIndex, int playProgress, boolean isFav, boolean isHis, String playUrl, String name, String vod_pic) {
        this.vod_id = vod_id;
        this.urlIndex = urlIndex;
        this.playProgress = playProgress;
        this.isFav = isFav;
        this.isHis = isHis;
        this.playUrl = playUrl;
        this.name = name;
        this.vod_pic = vod_pic;
    }
    @Override
    public String toString() {
        // Prints every field; playUrl, name and vod_pic are quoted, and a null vod_id prints as
        // null.
        final StringBuilder sb = StringUtils.newBuilder("LocalMovie{vod_id=");
        sb.append(vod_id);
        sb.append(", urlIndex=").append(urlIndex);
        sb.append(", playProgress=").append(playProgress);
        sb.append(", isFav=").append(isFav);
        sb.append(", isHis=").append(isHis);
        sb.append(", playUrl='");
        StringUtils.appendWithChar(sb, playUrl, '\'', ", name='");
        StringUtils.appendWithChar(sb, name, '\'', ", vod_pic='");
        sb.append(vod_pic).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public LocalMovie() {
    }
    /**
     * Must read in the same order writeToParcel writes. A leading byte of 0 means vod_id is null,
     * and any other value means a long follows. The two flags are stored as bytes, where nonzero
     * means true; the play URL, name and picture follow them.
     */
    public LocalMovie(Parcel in) {
        if (in.readByte() == 0) {
            vod_id = null;
        } else {
            vod_id = in.readLong();
        }
        urlIndex = in.readInt();
        playProgress = in.readInt();
        isFav = in.readByte() != 0;
        isHis = in.readByte() != 0;
        playUrl = in.readString();
        name = in.readString();
        vod_pic = in.readString();
    }
    public boolean isFav() {
        return isFav;
    }

    /**
     * Returns the same field as isFav(); either accessor name can be used.
     */
    public boolean getIsFav() {
        return this.isFav;
    }

    public void setIsFav(boolean isFav) {
        this.isFav = isFav;
    }
    /**
     * Same effect as setIsFav.
     */
    public void setFav(boolean fav) {
        isFav = fav;
    }

    public boolean isHis() {
        return isHis;
    }

    /**
     * Returns the same field as isHis().
     */
    public boolean getIsHis() {
        return this.isHis;
    }

    public void setIsHis(boolean isHis) {
        this.isHis = isHis;
    }
    /**
     * Same effect as setIsHis.
     */
    public void setHis(boolean his) {
        isHis = his;
    }

    /**
     * Declared after the accessors, but its place in the parcel is fixed by writeToParcel: after
     * isFav and before playUrl.
     */
    private boolean isHis;
    private String               playUrl;
    private String               name;
    private String               vod_pic;

    public Long getVod_id() {
        return vod_id;
    }

    public void setVod_id(Long vod_id) {
        this.vod_id = vod_id;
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

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVod_pic() {
        return vod_pic;
    }

    public void setVod_pic(String vod_pic) {
        this.vod_pic = vod_pic;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Example: vod_id 42 writes byte 1 then long 42, while null writes only byte 0 and no long.
     * The reader relies on that byte to decide whether a long follows, and every later field comes
     * in this same order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        if (vod_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(vod_id);
        }
        // urlIndex and playProgress are written as given, with no range check, so negative values
        // pass through.
        dest.writeInt(urlIndex);
        dest.writeInt(playProgress);
        // Each flag goes out as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isFav ? 1 : 0));
        dest.writeByte((byte) (isHis ? 1 : 0));
        dest.writeString(playUrl);
        dest.writeString(name);
        dest.writeString(vod_pic);
    }
}
