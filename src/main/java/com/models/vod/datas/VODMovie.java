/*
 * Parcelable movie record that adds ids, play position, title, image and subtitle strings, and
 * favourite, history and cache flags on top of Movie_list. The Parcel constructor and
 * writeToParcel are a matched pair: they read and write the same fields in the same order. CREATOR
 * uses the Parcel constructor to rebuild instances on the receiving side.
 */
package com.models.vod.datas;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallarex.NewVod.datas.Movie_list;

public class VODMovie extends Movie_list {
    public int getKid() {
        return kid;
    }

    public void setKid(int kid) {
        this.kid = kid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    private int mid;
    private int kid;
    private int pid;
    /**
     * @brief 记录播放位置
     */
    private int playPos;

    /**
     * Boxed so it can be null; in the parcel form a leading byte marks whether it is present.
     */
    private Long id;
    private String img;
    private String subtitles;
    private String title;
    private boolean isFav; // 收藏
    private boolean isHistory; // 历史
    /**
     * @brief 最后一次浏览时间
     */
    private long lastVisitTimeStamp;
    /**
     * Not set by the all-arguments constructor, so it stays false there; only the setter and the
     * Parcel constructor assign it.
     */
    private boolean noCache;

    /**
     * Required by Parcelable; newArray returns a null-filled array of the given size.
     */
    public static final Parcelable.Creator<VODMovie> CREATOR
            = new Parcelable.Creator<VODMovie>() {
        @Override
        public VODMovie createFromParcel(Parcel in) {
            return new VODMovie(in);
        }

        @Override
        public VODMovie[] newArray(int size) {
            return new VODMovie[size];
        }
    };

    public VODMovie(Long id, int mid, int kid, int pid, int playPos,
            String title, String img, String subtitles,
            boolean isFav, boolean isHistory, long lastVisitTimeStamp) {
        this.id = id;
        this.mid = mid;
        this.kid = kid;
        this.pid = pid;
        this.playPos = playPos;
        this.title = title;
        this.img = img;
        this.subtitles = subtitles;
        this.isFav = isFav;
        this.isHistory = isHistory;
        this.lastVisitTimeStamp = lastVisitTimeStamp;
    }

    /**
     * Used for records filled through setters; numbers start at 0, and strings and id start at
     * null.
     */
    public VODMovie() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a change to one method must be
     * mirrored in the other, or every later field is misread.
     */
    public VODMovie(Parcel in) {
        // Presence byte for id: 0 means no long follows. Example: id 42 arrives as byte 1 then
        // long 42, while a null id is just byte 0, and the next int read is mid.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        mid = in.readInt();
        kid = in.readInt();
        pid = in.readInt();
        playPos = in.readInt();
        title = in.readString();
        img = in.readString();
        subtitles = in.readString();
        // Booleans travel as one byte, and any nonzero value reads as true.
        isFav = in.readByte() != 0;
        isHistory = in.readByte() != 0;
        lastVisitTimeStamp = in.readLong();
        noCache = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        return "VODMovie{" +
                "id=" + id +
                ", mid=" + mid +
                ", kid=" + kid +
                ", pid=" + pid +
                ", playPos=" + playPos +
                ", title='" + title + '\'' +
                ", img='" + img + '\'' +
                ", subtitles='" + subtitles + '\'' +
                ", isFav=" + isFav +
                ", isHistory=" + isHistory +
                ", lastVisitTimeStamp=" + lastVisitTimeStamp +
                ", noCache=" + noCache +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the presence byte first so the reader knows whether to consume a long.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeInt(mid);
        dest.writeInt(kid);
        dest.writeInt(pid);
        dest.writeInt(playPos);
        dest.writeString(title);
        dest.writeString(img);
        dest.writeString(subtitles);
        // Written as 1 or 0 to match the nonzero test on reading.
        dest.writeByte((byte) (isFav ? 1 : 0));
        dest.writeByte((byte) (isHistory ? 1 : 0));
        dest.writeLong(lastVisitTimeStamp);
        dest.writeByte((byte) (noCache ? 1 : 0));
    }

    /**
     * Overrides the Movie_list accessor and returns the id field declared in this class.
     */
    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public int getMid() {
        return this.mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getImg() {
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSubtitles() {
        return this.subtitles;
    }

    public void setSubtitles(String subtitles) {
        this.subtitles = subtitles;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getIsFav() {
        return this.isFav;
    }

    public void setIsFav(boolean isFav) {
        this.isFav = isFav;
    }

    public boolean getIsHistory() {
        return this.isHistory;
    }

    public void setIsHistory(boolean isHistory) {
        this.isHistory = isHistory;
    }

    public long getLastVisitTimeStamp() {
        return this.lastVisitTimeStamp;
    }

    public void setLastVisitTimeStamp(long lastVisitTimeStamp) {
        this.lastVisitTimeStamp = lastVisitTimeStamp;
    }

    public int getPlayPos() {
        return this.playPos;
    }

    public void setPlayPos(int playPos) {
        this.playPos = playPos;
    }

    public boolean isNoCache() {
        return this.noCache;
    }

    public void setNoCache(boolean noCache) {
        this.noCache = noCache;
    }
}
