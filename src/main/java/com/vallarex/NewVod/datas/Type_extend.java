/*
 * Describes the filter options attached to a category: single strings such as label, area,
 * language, year and version, plus lists of Class_all and Area_all entries. It is parcelled field
 * by field, with both lists written as typed lists. Two converter helpers turn each list into a
 * JSON string and back through JsonUtils. A fastjson annotation fixes the JSON key for label.
 */
package com.vallarex.NewVod.datas;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import json.JsonUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class Type_extend implements Parcelable {

    // serialized under the key "class"
    @JSONField(name = "class")
    private String label;
    private String area;
    private String lang;
    private String year;
    private String star;
    private String director;
    private String state;
    private String version;
    /**
     * Either list may be null. writeTypedList records a null list, so createTypedArrayList returns
     * null again rather than an empty list.
     */
    private  List<Class_all> class_all;
    private  List<Area_all>  area_all;

    /**
     * Leaves every field null.
     */
    public Type_extend() {
    }

    @Override
    public String toString() {
        // Shows only label, area and area_all. The list text comes from the elements' own
        // toString.
        return "Type_extend{" +
                "label='" + label + '\'' +
                ", area='" + area + '\'' +
                ", area_all='" + area_all + '\'' +
                '}';
    }

    /**
     * Follows the same cast-and-delegate pattern as Primary_label's converter. The raw List cast
     * picks the typed overload, and element types are not checked at that point.
     */
    public static class Class_allConvert {
        public Object convertToDatabaseValue(Object entityProperty) {
            return convertToDatabaseValue((List) entityProperty);
        }

        public Object convertToEntityProperty(Object databaseValue) {
            return convertToEntityProperty((String) databaseValue);
        }

        public String convertToDatabaseValue(List<Class_all> entityProperty) {
            return JsonUtils.toJson(entityProperty);
        }

        public List<Class_all> convertToEntityProperty(String databaseValue) {
            // Passes Class_all.class so the parsed elements are built as that type.
            return JsonUtils.fromJsonList(databaseValue,Class_all.class);
        }
    }

    /**
     * Mirrors Class_allConvert for the area list, with Area_all as the element type.
     */
    public static class Area_allConvert {
        public Object convertToDatabaseValue(Object entityProperty) {
            return convertToDatabaseValue((List) entityProperty);
        }

        public Object convertToEntityProperty(Object databaseValue) {
            return convertToEntityProperty((String) databaseValue);
        }

        public String convertToDatabaseValue(List<Area_all> entityProperty) {
            return JsonUtils.toJson(entityProperty);
        }

        public List<Area_all> convertToEntityProperty(String databaseValue) {
            return JsonUtils.fromJsonList(databaseValue,Area_all.class);
        }
    }

    /**
     * The order must match the Parcel constructor exactly: eight strings, then the class list,
     * then the area list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(area);
        dest.writeString(lang);
        dest.writeString(year);
        dest.writeString(star);
        dest.writeString(director);
        dest.writeString(state);
        dest.writeString(version);
        dest.writeTypedList(class_all);
        dest.writeTypedList(area_all);
    }

    public Type_extend(Parcel in) {
        label = in.readString();
        area = in.readString();
        lang = in.readString();
        year = in.readString();
        star = in.readString();
        director = in.readString();
        state = in.readString();
        version = in.readString();
        // Each list is rebuilt with its element type's CREATOR, so Class_all and Area_all must
        // themselves be Parcelable.
        class_all = in.createTypedArrayList(Class_all.CREATOR);
        area_all = in.createTypedArrayList(Area_all.CREATOR);
    }

    public static final Creator<Type_extend> CREATOR = new Creator<Type_extend>() {
        @Override
        public Type_extend createFromParcel(Parcel in) {
            return new Type_extend(in);
        }

        @Override
        public Type_extend[] newArray(int size) {
            return new Type_extend[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getArea() {
        return area;
    }

    public List<Area_all> getArea_all() {
        return area_all;
    }

    public List<Class_all> getClass_all() {
        return class_all;
    }

    public String getDirector() {
        return director;
    }

    public String getLabel() {
        return label;
    }

    public String getLang() {
        return lang;
    }

    public String getStar() {
        return star;
    }

    public String getState() {
        return state;
    }

    public String getVersion() {
        return version;
    }

    public String getYear() {
        return year;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setArea_all(List<Area_all> area_all) {
        this.area_all = area_all;
    }

    /**
     * Named after the JSON key rather than the field. It stores into label, which getLabel
     * returns.
     */
    public void setClass(String label) {
        this.label = label;
    }

    public void setClass_all(List<Class_all> class_all) {
        this.class_all = class_all;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
