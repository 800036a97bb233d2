/*
 * Holds one category record: a nullable id, sort and status numbers, a name and a nested
 * Type_extend. It moves between Android components as a Parcelable, and the nested Type_extend is
 * written and read through its own parcel code. Its Type_extendConvert helper turns the nested
 * Type_extend into a JSON string and back through JsonUtils.
 */
package com.vallarex.NewVod.datas;

import android.os.Parcel;
import android.os.Parcelable;

import json.JsonUtils;

public class Primary_label implements Parcelable{

    /**
     * Boxed so it can be null. The parcel code marks that case with a leading presence byte.
     */
    private Long type_id;
    private long type_sort;
    private long type_status;
    /**
     * Public as well as reachable through its getter and setter, so callers may change it
     * directly. It may be null.
     */
    public Type_extend type_extend;
    private String typeName;

    public Primary_label(Long type_id, long type_sort, long type_status, Type_extend type_extend, String typeName) {
        this.type_id = type_id;
        this.type_sort = type_sort;
        this.type_status = type_status;
        this.type_extend = type_extend;
        this.typeName = typeName;
    }

    /**
     * Leaves type_id, type_extend and typeName null and both longs zero.
     */
    public Primary_label() {
    }

    @Override
    public String toString() {
        // Prints only type_id, type_extend and typeName. The nested part comes from Type_extend's
        // own toString.
        return "Primary_label{" +
                "type_id=" + type_id +
                ", type_extend=" + type_extend +
                ", typeName='" + typeName + '\'' +
                '}';
    }

    /**
     * The Object overloads cast and then call the typed overloads. Passing anything other than a
     * Type_extend or a String fails with ClassCastException.
     */
    public static class Type_extendConvert{
        public Object convertToDatabaseValue(Object entityProperty) {
            // The cast makes the compiler pick the typed overload; without it this method would
            // call itself endlessly.
            return convertToDatabaseValue((Type_extend) entityProperty);
        }

        public Object convertToEntityProperty(Object databaseValue) {
            return convertToEntityProperty((String) databaseValue);
        }

        public String convertToDatabaseValue(Type_extend entityProperty) {
            return JsonUtils.toJson(entityProperty);
        }

        public Type_extend convertToEntityProperty(String databaseValue) {
            return JsonUtils.fromJson(databaseValue, Type_extend.class);
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A change to one must be
     * mirrored in the other, or every later field shifts.
     */
    public Primary_label(Parcel in) {
        // A zero byte means type_id was null when written, so no long follows.
        if (in.readByte() == 0) {
            type_id = null;
        } else {
            type_id = in.readLong();
        }
        type_sort = in.readLong();
        type_status = in.readLong();
        // Uses Type_extend's class loader so the nested object can be rebuilt. A null written by
        // writeParcelable comes back as null.
        type_extend = in.readParcelable(Type_extend.class.getClassLoader());
        typeName = in.readString();
    }

    public static final Creator<Primary_label> CREATOR = new Creator<Primary_label>() {
        @Override
        public Primary_label createFromParcel(Parcel in) {
            return new Primary_label(in);
        }

        @Override
        public Primary_label[] newArray(int size) {
            return new Primary_label[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: type_id 7 is written as byte 1 then long 7. A null is written as byte 0 alone.
        if (type_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(type_id);
        }
        dest.writeLong(type_sort);
        dest.writeLong(type_status);
        // Writes the nested object's class name before its fields, which readParcelable needs to
        // locate its CREATOR.
        dest.writeParcelable(type_extend, flags);
        dest.writeString(typeName);
    }

    public String getTypeName() {
        return typeName;
    }

    public Type_extend getType_extend() {
        return type_extend;
    }

    public Long getType_id() {
        return type_id;
    }

    public long getType_sort() {
        return type_sort;
    }

    public long getType_status() {
        return type_status;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setType_extend(Type_extend type_extend) {
        this.type_extend = type_extend;
    }

    public void setType_id(Long type_id) {
        this.type_id = type_id;
    }

    public void setType_sort(long type_sort) {
        this.type_sort = type_sort;
    }

    public void setType_status(long type_status) {
        this.type_status = type_status;
    }
}
