/*
 * Holds the full detail record of one video title. It carries numeric ids and type codes,
 * descriptive text such as cast, area, language and year, three subtitle lists, a list of play
 * entries and a list of page titles. Values arrive through the all-fields constructor or the
 * setters and leave through the getters. The class does no checking except that each of its three
 * subtitle setters turns a null list into an empty one. getSubtitles(String) reads the subtitle
 * lists to choose one URL, and the two nested converter classes turn the subtitle and play-entry
 * lists into JSON strings and back through JsonUtils.
 */
package com.vallarex.NewVod.datas;

import java.util.ArrayList;
import java.util.List;

import json.JsonUtils;

public class MovieDetail {

    /**
     * Boxed, so it stays null when the record comes from the no-argument constructor and setVod_id
     * is never called.
     */
    private Long vod_id;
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

    /**
     * 影片媒体资源格式，多个使用/分割
     */
    private String vod_version;

    private String vod_state;
    private String vod_duration;
    private String vod_score;
    private int vod_time;

    /**
     * getSubtitles(String) picks subtitles_en for "en", subtitles_ms for "ms" and this list for
     * any other code. Each of the three stays null until its setter or the all-fields constructor
     * assigns it.
     */
    private List<Subtitles> subtitles;
    private List<Subtitles> subtitles_en;
    private List<Subtitles> subtitles_ms;

    private String name;
    private String content;
    /**
     * Play entries for this title. They stay null until assigned, and both toString and
     * MovieDetailCastType read the list's size.
     */
    private List<Play_url> play_url;

    /**
     * Declared as ArrayList rather than List, so the constructor and setter accept only that
     * concrete type.
     */
    private ArrayList<String> pageTitles;

    public List<Subtitles> getSubtitles() {
        return subtitles;
    }

    /**
     * A null argument is stored as an empty list. getSubtitles(String) skips a list that was
     * never set.
     */
    public void setSubtitles(List<Subtitles> subtitles) {
        if (subtitles == null) {
            subtitles = new ArrayList<>();
        }
        this.subtitles = subtitles;
    }

    /**
     * Same null-to-empty rule as setSubtitles, so after this call getSubtitles_en does not return
     * null.
     */
    public void setSubtitles_en(List<Subtitles> subtitles_en) {
        if (subtitles_en == null) {
            subtitles_en = new ArrayList<>();
        }
        this.subtitles_en = subtitles_en;
    }

    /**
     * Null becomes an empty list here as well.
     */
    public void setSubtitles_ms(List<Subtitles> subtitles_ms) {
        if (subtitles_ms == null) {
            subtitles_ms = new ArrayList<>();
        }
        this.subtitles_ms = subtitles_ms;
    }

    /**
     * Leaves every field at its default: object fields null and int fields 0. Getters can
     * therefore return null until a setter runs.
     */
    public MovieDetail() {
    }

    /**
     * Returns the first subtitle URL for the given language, falling back to English, then Malay.
     */
    public String getSubtitles(String lang) {
        List<Subtitles> result;
        // Picks the requested list by a case-insensitive match. A null lang matches neither code
        // and selects the default list. For example "EN" selects subtitles_en, while "fr" selects
        // subtitles.
        if ("en".equalsIgnoreCase(lang)) {
            result = subtitles_en;
        } else if ("ms".equalsIgnoreCase(lang)) {
            result = subtitles_ms;
        } else {
            result = subtitles;
        }

        // Only the first entry is used; later entries in the chosen list are never returned.
        if (result != null && !result.isEmpty()) {
            return result.get(0).getPlay_subtitle();
        }

        // The fallback checks English and then Malay whatever language was asked for, and never
        // falls back to the default list. Example: lang "fr" with subtitles empty and subtitles_en
        // holding one entry returns that entry's URL. Lang "ms" with an empty ms list and a filled
        // en list returns the English URL.
        if (subtitles_en != null && !subtitles_en.isEmpty()) {
            return subtitles_en.get(0).getPlay_subtitle();
        }
        if (subtitles_ms != null && !subtitles_ms.isEmpty()) {
            return subtitles_ms.get(0).getPlay_subtitle();
        }

        // Returns an empty string rather than null when all three lists are empty or unset.
        return "";
    }

    /**
     * Assigns every field except vod_rel_vod. It stores the subtitle lists as given, so unlike the
     * setters a null list passed here stays null.
     */
    public MovieDetail(Long vod_id, int type_id_1, int type_id, String vod_appid, String vod_sub, int vod_status, String vod_class, String vod_pic, String vod_pic_thumb, String vod_actor, String vod_director, String vod_remarks, String vod_pubdate, int vod_total, String vod_serial, String vod_area, String vod_lang, String vod_year, String vod_version, String vod_state, String vod_duration, String vod_score, int vod_time, List<Subtitles> subtitles, List<Subtitles> subtitles_en, List<Subtitles> subtitles_ms, String name, String content, List<Play_url> play_url, ArrayList<String> pageTitles) {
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
        this.subtitles = subtitles;
        this.subtitles_en = subtitles_en;
        this.subtitles_ms = subtitles_ms;
        this.name = name;
        this.content = content;
        this.play_url = play_url;
        this.pageTitles = pageTitles;
    }

    /**
     * Converts a subtitle list to a JSON string and back through JsonUtils. The Object overloads
     * cast their argument and hand off to the typed overloads. Passing anything other than a List
     * or a String to them therefore throws ClassCastException.
     */
    public static class SubtitlesConvert {
        public Object convertToDatabaseValue(Object entityProperty) {
            return convertToDatabaseValue((List) entityProperty);
        }

        public Object convertToEntityProperty(Object databaseValue) {
            return convertToEntityProperty((String) databaseValue);
        }

        public List<Subtitles> convertToEntityProperty(String databaseValue) {
            return JsonUtils.fromJsonList(databaseValue, Subtitles.class);
        }

        public String convertToDatabaseValue(List<Subtitles> entityProperty) {
            return JsonUtils.toJson(entityProperty);
        }
    }

    /**
     * Works like SubtitlesConvert, but for the play-entry list, with Play_url as the element
     * class.
     */
    public static class Play_urlConvert {
        public Object convertToDatabaseValue(Object entityProperty) {
            return convertToDatabaseValue((List) entityProperty);
        }

        public Object convertToEntityProperty(Object databaseValue) {
            return convertToEntityProperty((String) databaseValue);
        }

        public List<Play_url> convertToEntityProperty(String databaseValue) {
            return JsonUtils.fromJsonList(databaseValue, Play_url.class);
        }

        public String convertToDatabaseValue(List<Play_url> entityProperty) {
            return JsonUtils.toJson(entityProperty);
        }
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getPageTitles() {
        return pageTitles;
    }

    public List<Play_url> getPlay_url() {
        return play_url;
    }

    public List<Subtitles> getSubtitles_en() {
        return subtitles_en;
    }

    public List<Subtitles> getSubtitles_ms() {
        return subtitles_ms;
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

    public Long getVod_id() {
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

    /**
     * Declared among the getters and set only through setVod_rel_vod. Neither constructor assigns
     * it, and toString leaves it out.
     */
    private List<String> vod_rel_vod;

    public List<String> getVod_rel_vod() {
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

    public void setName(String name) {
        this.name = name;
    }

    public void setPageTitles(ArrayList<String> pageTitles) {
        this.pageTitles = pageTitles;
    }

    public void setPlay_url(List<Play_url> play_url) {
        this.play_url = play_url;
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

    public void setVod_id(Long vod_id) {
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

    public void setVod_rel_vod(List<String> vod_rel_vod) {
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

    public void setVod_time(int vod_time) {
        this.vod_time = vod_time;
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
     * Prints only the ids, name, page titles and play-entry count, not the other fields.
     */
    @Override
    public String toString() {
        // urlNum is the size of play_url, 0 while it is unset.
        return "MovieDetail{" +
                "vod_id=" + vod_id +
                ", type_id_1=" + type_id_1 +
                ", type_id=" + type_id +
                ", name='" + name + '\'' +
                ", pageTitles=" + pageTitles +
                ",urlNum=" + (play_url == null ? 0 : play_url.size()) +
                '}';
    }
}
