package com.models.vod.datas.db.converters;

import java.util.ArrayList;
import java.util.List;

import json.JsonUtils;

/**
 * Stores a list of strings in one TEXT column as a JSON array and restores it as an ArrayList.
 * The DAOs call it only for non-null values.
 */
public class List2StrConverter {

    public String convertToDatabaseValue(List<String> entityProperty) {
        return JsonUtils.toJson(entityProperty);
    }

    public ArrayList<String> convertToEntityProperty(String databaseValue) {
        // The result is copied into a new ArrayList so the entity always gets an ArrayList,
        // whatever list type fromJsonList returns.
        return new ArrayList<>(JsonUtils.fromJsonList(databaseValue, String.class));
    }
}
