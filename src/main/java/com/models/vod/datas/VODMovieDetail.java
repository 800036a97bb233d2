/*
 * A plain holder for one movie's detail. The all-argument constructor fills every field in one
 * call, while the no-argument constructor leaves them to the setters. getSubtitle reads the
 * subtitle list without ever throwing on a bad index. Nothing here ties playUrlNum, pageTitles and
 * subtitles together, so whoever builds an instance must keep the three consistent.
 */
package com.models.vod.datas;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail of one movie as the detail screen shows it, stored in the VODMOVIE_DETAIL table.
 * playUrlNum is the number of episodes, pageTitles the titles of the episode pages, and
 * subtitles holds one subtitle path per episode.
 */
public class VODMovieDetail {

    private Long id;
    private String title;
    private String area;
    private String language;
    private String year;
    private String director;
    private String actor;
    private String content;
    private String imgUrl;
    private String duration;
    /**
     * A plain int, not derived from either list, so it can disagree with pageTitles.size() or
     * subtitles.size() unless the caller keeps them equal.
     */
    private int playUrlNum;
    /**
     * Typed as ArrayList rather than List, so callers must hand in an ArrayList; List2StrConverter
     * restores this column as an ArrayList for that reason.
     */
    private ArrayList<String> pageTitles;
    private List<String> subtitles;

    /**
     * Parameters follow the field order, and ten of them are Strings, so two swapped arguments
     * compile without complaint; check the order when adding a field.
     */
    public VODMovieDetail(Long id, String title, String area, String language, String year,
            String director, String actor, String content, String imgUrl, String duration,
            int playUrlNum, ArrayList<String> pageTitles, List<String> subtitles) {
        this.id = id;
        this.title = title;
        this.area = area;
        this.language = language;
        this.year = year;
        this.director = director;
        this.actor = actor;
        this.content = content;
        this.imgUrl = imgUrl;
        this.duration = duration;
        this.playUrlNum = playUrlNum;
        this.pageTitles = pageTitles;
        this.subtitles = subtitles;
    }

    /**
     * Leaves every reference null and playUrlNum 0, so getSubtitle returns null for any index
     * until setSubtitles is called.
     */
    public VODMovieDetail() {
    }

    /**
     * The subtitle path of episode index, or null when the movie has none for it.
     */
    public String getSubtitle(int index) {
        // Out-of-range indexes give null instead of an IndexOutOfBoundsException: with three
        // subtitles, index 3 or -1 returns null, and a null list returns null for every index. A
        // null element stored in the list also comes back as null, so callers cannot tell it from
        // a missing one.
        if (subtitles == null || index < 0 || index >= subtitles.size()) {
            return null;
        }
        return subtitles.get(index);
    }

    @Override
    public String toString() {
        // director, actor, content and imgUrl are left out of this text, while both lists are
        // printed through their own toString.
        return "VODMovieDetail{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", area='" + area + '\'' +
                ", language='" + language + '\'' +
                ", year='" + year + '\'' +
                ", duration='" + duration + '\'' +
                ", playUrlNum=" + playUrlNum +
                ", pageTitles=" + pageTitles +
                ", subtitles=" + subtitles +
                '}';
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getPlayUrlNum() {
        return playUrlNum;
    }

    public void setPlayUrlNum(int playUrlNum) {
        this.playUrlNum = playUrlNum;
    }

    /**
     * Returns the held list itself, so changes made through it alter this detail.
     */
    public ArrayList<String> getPageTitles() {
        return pageTitles;
    }

    public void setPageTitles(ArrayList<String> pageTitles) {
        this.pageTitles = pageTitles;
    }

    public List<String> getSubtitles() {
        return subtitles;
    }

    /**
     * Stores the given list by reference; later changes by the caller show up in getSubtitle.
     */
    public void setSubtitles(List<String> subtitles) {
        this.subtitles = subtitles;
    }
}
