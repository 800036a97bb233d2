/*
 * Carries one VOD kind's identity and paging state as a plain bean that can be sent in a Parcel.
 * The Parcel constructor and writeToParcel must handle the fields in the same order. The id goes
 * first as a presence byte plus a long, followed by the eleven other fields. equals and hashCode
 * rest only on pid and kid, so the same kind with a different id or paging state still counts as
 * equal.
 */
package com.models.vod.datas;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A VOD kind (category): pid is the parent kind, kid the kind itself. Besides its name and sort
 * order it keeps the paging state of its movie list (UI page, cached pages, hot count), stored in
 * the VODKIND table. Two kinds are equal when pid and kid match.
 */
public class VODKind implements Parcelable {

    /**
     * May be null; writeToParcel records a null id as a single 0 byte.
     */
    private Long id;
    private int kid;
    private int pid;
    private String name;
    private int hotNum;
    private int totalMovieNum;
    private int uiPageIndex;
    private int uiPageTotalNum;
    private int cachePageIndex;
    private int cachePageTotalNum;
    private int cachePageMod;
    private int sort;

    /**
     * Android needs this static CREATOR field to rebuild VODKind objects from a Parcel; it calls
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<VODKind> CREATOR
            = new Parcelable.Creator<VODKind>() {
        @Override
        public VODKind createFromParcel(Parcel in) {
            return new VODKind(in);
        }

        @Override
        public VODKind[] newArray(int size) {
            return new VODKind[size];
        }
    };

    /**
     * Arguments come in the same order in which the fields are written to a Parcel.
     */
    public VODKind(Long id, int kid, int pid, String name, int hotNum, int totalMovieNum,
            int uiPageIndex, int uiPageTotalNum, int cachePageIndex, int cachePageTotalNum,
            int cachePageMod, int sort) {
        this.id = id;
        this.kid = kid;
        this.pid = pid;
        this.name = name;
        this.hotNum = hotNum;
        this.totalMovieNum = totalMovieNum;
        this.uiPageIndex = uiPageIndex;
        this.uiPageTotalNum = uiPageTotalNum;
        this.cachePageIndex = cachePageIndex;
        this.cachePageTotalNum = cachePageTotalNum;
        this.cachePageMod = cachePageMod;
        this.sort = sort;
    }

    /**
     * Leaves id and name null and every int at 0.
     */
    public VODKind() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; a leading 0 byte means a null id.
     */
    public VODKind(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        kid = in.readInt();
        pid = in.readInt();
        // readString returns null when null was written, so a null name survives the round trip.
        name = in.readString();
        hotNum = in.readInt();
        totalMovieNum = in.readInt();
        uiPageIndex = in.readInt();
        uiPageTotalNum = in.readInt();
        cachePageIndex = in.readInt();
        cachePageTotalNum = in.readInt();
        cachePageMod = in.readInt();
        sort = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The byte tells the reader whether a long follows, since writeLong cannot write a null
        // Long.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        // Any field added to the class must be written here and read in the Parcel constructor at
        // the same position, or every later field is read wrongly.
        dest.writeInt(kid);
        dest.writeInt(pid);
        dest.writeString(name);
        dest.writeInt(hotNum);
        dest.writeInt(totalMovieNum);
        dest.writeInt(uiPageIndex);
        dest.writeInt(uiPageTotalNum);
        dest.writeInt(cachePageIndex);
        dest.writeInt(cachePageTotalNum);
        dest.writeInt(cachePageMod);
        dest.writeInt(sort);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because of instanceof, a subclass instance with the same pid and kid also counts as
        // equal, and null returns false.
        if (!(o instanceof VODKind)) return false;
        VODKind other = (VODKind) o;
        // The name, id and paging fields are ignored, so a kind loaded again with new page counts
        // still matches the old one.
        return pid == other.pid && kid == other.kid;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals; for example, pid 2 and kid 5 give 31 * 2 + 5 =
        // 67.
        return 31 * pid + kid;
    }

    @Override
    public String toString() {
        return "VODKind{" +
                "id=" + id +
                ", kid=" + kid +
                ", pid=" + pid +
                ", name='" + name + '\'' +
                ", hotNum=" + hotNum +
                ", totalMovieNum=" + totalMovieNum +
                ", uiPageIndex=" + uiPageIndex +
                ", uiPageTotalNum=" + uiPageTotalNum +
                ", cachePageIndex=" + cachePageIndex +
                ", cachePageTotalNum=" + cachePageTotalNum +
                ", cachePageMod=" + cachePageMod +
                ", sort=" + sort +
                '}';
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getKid() {
        return kid;
    }

    public void setKid(int kid) {
        // kid and pid make up equals and hashCode, so changing them on an object held in a
        // HashSet, or used as a HashMap key, leaves it filed under its old hash.
        this.kid = kid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        // The same caution as for setKid applies here.
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHotNum() {
        return hotNum;
    }

    public void setHotNum(int hotNum) {
        this.hotNum = hotNum;
    }

    public int getTotalMovieNum() {
        return totalMovieNum;
    }

    public void setTotalMovieNum(int totalMovieNum) {
        this.totalMovieNum = totalMovieNum;
    }

    public int getUiPageIndex() {
        return uiPageIndex;
    }

    public void setUiPageIndex(int uiPageIndex) {
        this.uiPageIndex = uiPageIndex;
    }

    public int getUiPageTotalNum() {
        return uiPageTotalNum;
    }

    public void setUiPageTotalNum(int uiPageTotalNum) {
        this.uiPageTotalNum = uiPageTotalNum;
    }

    public int getCachePageIndex() {
        return cachePageIndex;
    }

    public void setCachePageIndex(int cachePageIndex) {
        this.cachePageIndex = cachePageIndex;
    }

    public int getCachePageTotalNum() {
        return cachePageTotalNum;
    }

    public void setCachePageTotalNum(int cachePageTotalNum) {
        this.cachePageTotalNum = cachePageTotalNum;
    }

    public int getCachePageMod() {
        return cachePageMod;
    }

    public void setCachePageMod(int cachePageMod) {
        this.cachePageMod = cachePageMod;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
