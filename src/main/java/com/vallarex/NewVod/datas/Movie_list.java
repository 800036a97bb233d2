/*
 * Carries one entry of a title listing: ids, a type code, a name, descriptive strings and several
 * int counters. It implements Parcelable so Android can pass it between components. writeToParcel
 * flattens the fields in a fixed order, and CREATOR rebuilds an instance through the Parcel
 * constructor, which reads them back in that same order. getVVersions splits vod_version into its
 * parts; the rest of the class is plain getters and setters.
 */
package com.vallarex.NewVod.datas;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Movie_list implements Parcelable {

    /**
     * Boxed and nullable. The parcel format marks it with a leading flag byte because a Parcel
     * long cannot carry null.
     */
    private Long id;
    /**
     * An int, separate from the boxed id above; MovieDetail holds its vod_id as a Long.
     */
    private int vod_id;
    private int type_id_1;
    private String name;
    private int vod_status;
    private String vod_class;
    private String vod_lang;
    private String vod_area;
    private String vod_pic;
    private String vod_pic_thumb;
    private String vod_actor;
    private String vod_director;
    private int vod_total;
    /**
     * An int here, while MovieDetail holds vod_serial as a String.
     */
    private int vod_serial;
    private String vod_remarks;
    private String vod_year;

    /**
     * 影片媒体资源格式，多个使用/分割
     */
    private String vod_version;
    private String vod_state;
    private String vod_score;
    private int vod_time;
    /**
     * A single string here, unlike the list-typed field of the same name in MovieDetail.
     */
    private String vod_rel_vod;
    private int vod_time_add;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Parcel values carry no
     * names, so adding, removing or moving a field in one method but not the other shifts every
     * later read onto the wrong value.
     */
    public Movie_list(Parcel in) {
        // Flag byte 0 means the writer had a null id and no long follows; any other value means a
        // long follows. Example: id 5 is written as byte 1 then long 5, and it is read back as 5.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        vod_id = in.readInt();
        type_id_1 = in.readInt();
        name = in.readString();
        vod_status = in.readInt();
        vod_class = in.readString();
        vod_lang = in.readString();
        vod_area = in.readString();
        vod_pic = in.readString();
        vod_pic_thumb = in.readString();
        vod_actor = in.readString();
        vod_director = in.readString();
        vod_total = in.readInt();
        vod_serial = in.readInt();
        vod_remarks = in.readString();
        vod_year = in.readString();
        vod_version = in.readString();
        vod_state = in.readString();
        vod_score = in.readString();
        vod_time = in.readInt();
        vod_rel_vod = in.readString();
        vod_time_add = in.readInt();
    }

    /**
     * Returns null, not an empty array, when vod_version is null or empty. String.split treats "/"
     * as a literal pattern and drops trailing empty parts. So "a/b" gives [a, b], "a/b/" also
     * gives [a, b], and "/a" gives ["", a].
     */
    @SuppressWarnings("unused")
    public String[] getVVersions(){
        if(!TextUtils.isEmpty(vod_version)){
            return vod_version.split("/");
        }
        return null;
    }

    /**
     * Lists every field. String fields are quoted, so a null one prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "Movie_list{" +
                "id=" + id +
                ", vod_id=" + vod_id +
                ", type_id_1=" + type_id_1 +
                ", name='" + name + '\'' +
                ", vod_status=" + vod_status +
                ", vod_class='" + vod_class + '\'' +
                ", vod_lang='" + vod_lang + '\'' +
                ", vod_area='" + vod_area + '\'' +
                ", vod_pic='" + vod_pic + '\'' +
                ", vod_pic_thumb='" + vod_pic_thumb + '\'' +
                ", vod_actor='" + vod_actor + '\'' +
                ", vod_director='" + vod_director + '\'' +
                ", vod_total=" + vod_total +
                ", vod_serial=" + vod_serial +
                ", vod_remarks='" + vod_remarks + '\'' +
                ", vod_year='" + vod_year + '\'' +
                ", vod_version='" + vod_version + '\'' +
                ", vod_state='" + vod_state + '\'' +
                ", vod_score='" + vod_score + '\'' +
                ", vod_time=" + vod_time +
                ", vod_rel_vod='" + vod_rel_vod + '\'' +
                ", vod_time_add=" + vod_time_add +
                '}';
    }

    /**
     * Writes the id flag, then the remaining fields in declaration order; flags is not consulted.
     * The Parcel constructor must stay in step with this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id writes only the 0 flag. Skipping the long keeps the reader from consuming a
        // value that was never written.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeInt(vod_id);
        dest.writeInt(type_id_1);
        dest.writeString(name);
        dest.writeInt(vod_status);
        dest.writeString(vod_class);
        dest.writeString(vod_lang);
        dest.writeString(vod_area);
        dest.writeString(vod_pic);
        dest.writeString(vod_pic_thumb);
        dest.writeString(vod_actor);
        dest.writeString(vod_director);
        dest.writeInt(vod_total);
        dest.writeInt(vod_serial);
        dest.writeString(vod_remarks);
        dest.writeString(vod_year);
        dest.writeString(vod_version);
        dest.writeString(vod_state);
        dest.writeString(vod_score);
        dest.writeInt(vod_time);
        dest.writeString(vod_rel_vod);
        dest.writeInt(vod_time_add);
    }

    /**
     * Assigns all fields in the same order as the parcel format, taking id as a nullable Long.
     */
    public Movie_list(Long id, int vod_id, int type_id_1, String name,
                      int vod_status, String vod_class, String vod_lang, String vod_area,
                      String vod_pic, String vod_pic_thumb, String vod_actor,
                      String vod_director, int vod_total, int vod_serial, String vod_remarks,
                      String vod_year, String vod_version, String vod_state, String vod_score,
                      int vod_time, String vod_rel_vod, int vod_time_add) {
        this.id = id;
        this.vod_id = vod_id;
        this.type_id_1 = type_id_1;
        this.name = name;
        this.vod_status = vod_status;
        this.vod_class = vod_class;
        this.vod_lang = vod_lang;
        this.vod_area = vod_area;
        this.vod_pic = vod_pic;
        this.vod_pic_thumb = vod_pic_thumb;
        this.vod_actor = vod_actor;
        this.vod_director = vod_director;
        this.vod_total = vod_total;
        this.vod_serial = vod_serial;
        this.vod_remarks = vod_remarks;
        this.vod_year = vod_year;
        this.vod_version = vod_version;
        this.vod_state = vod_state;
        this.vod_score = vod_score;
        this.vod_time = vod_time;
        this.vod_rel_vod = vod_rel_vod;
        this.vod_time_add = vod_time_add;
    }

    /**
     * Leaves the string fields and id null and the ints 0, so getVVersions then returns null.
     */
    public Movie_list() {
    }

    /**
     * 0 states that the flattened form holds no file descriptors, which fits because only strings
     * and numbers are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType_id_1() {
        return type_id_1;
    }

    public String getVod_actor() {
        return vod_actor;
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

    public String getVod_rel_vod() {
        return vod_rel_vod;
    }

    public String getVod_remarks() {
        return vod_remarks;
    }

    public String getVod_score() {
        return vod_score;
    }

    public int getVod_serial() {
        return vod_serial;
    }

    public String getVod_state() {
        return vod_state;
    }

    public int getVod_status() {
        return vod_status;
    }

    public int getVod_time() {
        return vod_time;
    }

    public int getVod_time_add() {
        return vod_time_add;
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

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType_id_1(int type_id_1) {
        this.type_id_1 = type_id_1;
    }

    public void setVod_actor(String vod_actor) {
        this.vod_actor = vod_actor;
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

    public void setVod_rel_vod(String vod_rel_vod) {
        this.vod_rel_vod = vod_rel_vod;
    }

    public void setVod_remarks(String vod_remarks) {
        this.vod_remarks = vod_remarks;
    }

    public void setVod_score(String vod_score) {
        this.vod_score = vod_score;
    }

    public void setVod_serial(int vod_serial) {
        this.vod_serial = vod_serial;
    }

    public void setVod_state(String vod_state) {
        this.vod_state = vod_state;
    }

    public void setVod_status(int vod_status) {
        this.vod_status = vod_status;
    }

    public void setVod_time(int vod_time) {
        this.vod_time = vod_time;
    }

    public void setVod_time_add(int vod_time_add) {
        this.vod_time_add = vod_time_add;
    }

    public void setVod_total(int vod_total) {
        this.vod_total = vod_total;
    }

    public void setVod_version(String vod_version) {
        this.vod_version = vod_version;
    }

    public void setVod_year(String vod_year) {
        this.vod_year = vod_year;
    }

    /**
     * Android looks up this static field by its required name CREATOR to rebuild instances when
     * unparcelling. createFromParcel defers to the Parcel constructor.
     */
    public static final Parcelable.Creator<Movie_list> CREATOR = new Parcelable.Creator<Movie_list>() {
        @Override
        public Movie_list createFromParcel(Parcel in) {
            return new Movie_list(in);
        }

        @Override
        public Movie_list[] newArray(int size) {
            // Returns an array of nulls of the requested size for the caller to fill.
            return new Movie_list[size];
        }
    };

}
