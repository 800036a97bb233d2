/*
 * Holds one video search result, mostly as strings and ints stored straight into fields. It moves
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor handle the
 * same thirty-one fields in the same order, with a presence byte in front of the nullable id.
 * getVVersions is the only method that derives a value: it splits vod_version on slashes. The
 * remaining methods are getters, setters and parcel plumbing.
 */
package com.vallarex.NewVod.datas;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Search_list implements Parcelable {

    /**
     * Boxed, unlike the int vod_id, so it can be null. That null survives parcelling through the
     * presence byte.
     */
    private Long id;
    private int vod_id;
    private int type_id_1;
    private int type_id;
    private String vod_appid;
    private String vod_sub;
    private int vod_status;
    private String vod_class;
    private String vod_pic;
    private String vod_pic_thumb;
    private String vod_actor;
    private String vod_director;
    private String vod_remarks;
    private String vod_pubdate;
    private int vod_total;
    private String vod_serial;
    private String vod_area;
    private String vod_lang;
    private String vod_year;
    private String vod_version;
    private String vod_state;
    private String vod_duration;
    private String vod_score;
    private int vod_time;
    private String vod_rel_vod;
    private String vod_sub_letter;
    private String vod_en;
    private String name;
    private String content;
    private int name_length;
    private String name_letter;

    /**
     * Takes every field positionally in declaration order. With this many neighbouring String and
     * int parameters, swapping two arguments of the same type still compiles.
     */
    public Search_list(Long id, int vod_id, int type_id_1, int type_id, String vod_appid, String vod_sub, int vod_status, String vod_class, String vod_pic, String vod_pic_thumb, String vod_actor, String vod_director, String vod_remarks, String vod_pubdate, int vod_total, String vod_serial, String vod_area, String vod_lang, String vod_year, String vod_version, String vod_state, String vod_duration, String vod_score, int vod_time, String vod_rel_vod, String vod_sub_letter, String vod_en, String name, String content, int name_length, String name_letter) {
        this.id = id;
        this.vod_id = vod_id;
        this.type_id_1 = type_id_1;
        this.type_id = type_id;
        this.vod_appid = vod_appid;
        this.vod_sub = vod_sub;
        this.vod_status = vod_status;
        this.vod_class = vod_class;
        this.vod_pic = vod_pic;
        this.vod_pic_thumb = vod_pic_thumb;
        this.vod_actor = vod_actor;
        this.vod_director = vod_director;
        this.vod_remarks = vod_remarks;
        this.vod_pubdate = vod_pubdate;
        this.vod_total = vod_total;
        this.vod_serial = vod_serial;
        this.vod_area = vod_area;
        this.vod_lang = vod_lang;
        this.vod_year = vod_year;
        this.vod_version = vod_version;
        this.vod_state = vod_state;
        this.vod_duration = vod_duration;
        this.vod_score = vod_score;
        this.vod_time = vod_time;
        this.vod_rel_vod = vod_rel_vod;
        this.vod_sub_letter = vod_sub_letter;
        this.vod_en = vod_en;
        this.name = name;
        this.content = content;
        this.name_length = name_length;
        this.name_letter = name_letter;
    }

    /**
     * Returns null rather than an empty array when vod_version is null or empty, so callers must
     * check before iterating.
     */
    public String[] getVVersions() {
        if (!TextUtils.isEmpty(vod_version)) {
            // split treats the slash as a regex that matches itself. Example: "A/B/C" gives three
            // entries, and "A//B" gives A, an empty string and B. Trailing empties are dropped, so
            // "A/" gives just A and a lone "/" gives an empty array.
            return vod_version.split("/");
        }

        return null;
    }

    /**
     * Writes in the exact order the Parcel constructor reads. A new field must be added at the
     * same position in both, or every later field is read into the wrong member.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: id 42 becomes byte 1 then long 42. A null id is byte 0 with no long after it.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        // Ints and Strings alternate by field. Each write call must match the type the reader
        // expects at that slot, or the rest of the stream is misread.
        dest.writeInt(vod_id);
        dest.writeInt(type_id_1);
        dest.writeInt(type_id);
        dest.writeString(vod_appid);
        dest.writeString(vod_sub);
        dest.writeInt(vod_status);
        dest.writeString(vod_class);
        dest.writeString(vod_pic);
        dest.writeString(vod_pic_thumb);
        dest.writeString(vod_actor);
        dest.writeString(vod_director);
        dest.writeString(vod_remarks);
        dest.writeString(vod_pubdate);
        dest.writeInt(vod_total);
        dest.writeString(vod_serial);
        dest.writeString(vod_area);
        dest.writeString(vod_lang);
        dest.writeString(vod_year);
        // vod_version travels as the raw slash-separated string, and getVVersions splits it again
        // after unparcelling.
        dest.writeString(vod_version);
        dest.writeString(vod_state);
        dest.writeString(vod_duration);
        dest.writeString(vod_score);
        dest.writeInt(vod_time);
        dest.writeString(vod_rel_vod);
        dest.writeString(vod_sub_letter);
        dest.writeString(vod_en);
        dest.writeString(name);
        dest.writeString(content);
        dest.writeInt(name_length);
        dest.writeString(name_letter);
    }

    /**
     * Leaves id and every String null and every int zero. getVVersions on such an instance returns
     * null.
     */
    public Search_list() {
    }

    /**
     * Mirror of writeToParcel. The first byte decides whether a long id follows.
     */
    public Search_list(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        vod_id = in.readInt();
        type_id_1 = in.readInt();
        type_id = in.readInt();
        vod_appid = in.readString();
        vod_sub = in.readString();
        vod_status = in.readInt();
        vod_class = in.readString();
        vod_pic = in.readString();
        vod_pic_thumb = in.readString();
        vod_actor = in.readString();
        vod_director = in.readString();
        vod_remarks = in.readString();
        vod_pubdate = in.readString();
        vod_total = in.readInt();
        vod_serial = in.readString();
        vod_area = in.readString();
        vod_lang = in.readString();
        vod_year = in.readString();
        vod_version = in.readString();
        vod_state = in.readString();
        vod_duration = in.readString();
        vod_score = in.readString();
        vod_time = in.readInt();
        vod_rel_vod = in.readString();
        vod_sub_letter = in.readString();
        vod_en = in.readString();
        name = in.readString();
        content = in.readString();
        name_length = in.readInt();
        name_letter = in.readString();
    }

    /**
     * The platform calls this to rebuild single instances and typed arrays. newArray only
     * allocates, so every slot starts as null.
     */
    public static final Creator<Search_list> CREATOR = new Creator<Search_list>() {
        @Override
        public Search_list createFromParcel(Parcel in) {
            return new Search_list(in);
        }

        @Override
        public Search_list[] newArray(int size) {
            return new Search_list[size];
        }
    };

    /**
     * Zero because every field is a string, an int or a Long, none of them a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    /**
     * May be null, so unboxing the result into a long throws NullPointerException when no id was
     * set.
     */
    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getName_length() {
        return name_length;
    }

    public String getName_letter() {
        return name_letter;
    }

    public int getType_id() {
        return type_id;
    }

    public int getType_id_1() {
        return type_id_1;
    }

    public String getVod_actor() {
        return vod_actor;
    }

    public String getVod_appid() {
        return vod_appid;
    }

    public String getVod_area() {
        return vod_area;
    }

    public String getVod_class() {
        return vod_class;
    }

    public String getVod_director() {
        return vod_director;
    }

    public String getVod_duration() {
        return vod_duration;
    }

    public String getVod_en() {
        return vod_en;
    }

    public int getVod_id() {
        return vod_id;
    }

    public String getVod_lang() {
        return vod_lang;
    }

    public String getVod_pic() {
        return vod_pic;
    }

    public String getVod_pic_thumb() {
        return vod_pic_thumb;
    }

    public String getVod_pubdate() {
        return vod_pubdate;
    }

    public String getVod_rel_vod() {
        return vod_rel_vod;
    }

    public String getVod_remarks() {
        return vod_remarks;
    }

    public String getVod_score() {
        return vod_score;
    }

    public String getVod_serial() {
        return vod_serial;
    }

    public String getVod_state() {
        return vod_state;
    }

    public int getVod_status() {
        return vod_status;
    }

    public String getVod_sub() {
        return vod_sub;
    }

    public String getVod_sub_letter() {
        return vod_sub_letter;
    }

    public int getVod_time() {
        return vod_time;
    }

    public int getVod_total() {
        return vod_total;
    }

    public String getVod_version() {
        return vod_version;
    }

    public String getVod_year() {
        return vod_year;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Null is accepted here and is kept through parcelling.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_length(int name_length) {
        this.name_length = name_length;
    }

    public void setName_letter(String name_letter) {
        this.name_letter = name_letter;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public void setType_id_1(int type_id_1) {
        this.type_id_1 = type_id_1;
    }

    public void setVod_actor(String vod_actor) {
        this.vod_actor = vod_actor;
    }

    public void setVod_appid(String vod_appid) {
        this.vod_appid = vod_appid;
    }

    public void setVod_area(String vod_area) {
        this.vod_area = vod_area;
    }

    public void setVod_class(String vod_class) {
        this.vod_class = vod_class;
    }

    public void setVod_director(String vod_director) {
        this.vod_director = vod_director;
    }

    public void setVod_duration(String vod_duration) {
        this.vod_duration = vod_duration;
    }

    public void setVod_en(String vod_en) {
        this.vod_en = vod_en;
    }

    public void setVod_id(int vod_id) {
        this.vod_id = vod_id;
    }

    public void setVod_lang(String vod_lang) {
        this.vod_lang = vod_lang;
    }

    public void setVod_pic(String vod_pic) {
        this.vod_pic = vod_pic;
    }

    public void setVod_pic_thumb(String vod_pic_thumb) {
        this.vod_pic_thumb = vod_pic_thumb;
    }

    public void setVod_pubdate(String vod_pubdate) {
        this.vod_pubdate = vod_pubdate;
    }

    public void setVod_rel_vod(String vod_rel_vod) {
        this.vod_rel_vod = vod_rel_vod;
    }

    public void setVod_remarks(String vod_remarks) {
        this.vod_remarks = vod_remarks;
    }

    public void setVod_score(String vod_score) {
        this.vod_score = vod_score;
    }

    public void setVod_serial(String vod_serial) {
        this.vod_serial = vod_serial;
    }

    public void setVod_state(String vod_state) {
        this.vod_state = vod_state;
    }

    public void setVod_status(int vod_status) {
        this.vod_status = vod_status;
    }

    public void setVod_sub(String vod_sub) {
        this.vod_sub = vod_sub;
    }

    public void setVod_sub_letter(String vod_sub_letter) {
        this.vod_sub_letter = vod_sub_letter;
    }

    public void setVod_time(int vod_time) {
        this.vod_time = vod_time;
    }

    public void setVod_total(int vod_total) {
        this.vod_total = vod_total;
    }

    /**
     * Sets the string that getVVersions later splits. A null or empty value makes that method
     * return null.
     */
    public void setVod_version(String vod_version) {
        this.vod_version = vod_version;
    }

    public void setVod_year(String vod_year) {
        this.vod_year = vod_year;
    }
}
