/*
 * Filters fastjson serialization by property name: apply keeps a property unless its name is in
 * the exclude set, and duplicate names given to the constructor collapse into one entry.
 */
package com.vallarex.NewVod.datas;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import com.alibaba.fastjson.serializer.PropertyFilter;

public class CustomPropertyFilter implements PropertyFilter {
    private final Set<String> excludeFieldNames;

    public CustomPropertyFilter(String... excludeFieldNames) {
        this.excludeFieldNames = new HashSet<>(Arrays.asList(excludeFieldNames));
    }

    /**
     * Removes the name from the exclude set, so the property is serialized again; a name not in
     * the set changes nothing.
     */
    public void addFieldNames(String addFieldName) {
        excludeFieldNames.remove(addFieldName);
    }

    /**
     * Adds the name to the exclude set, so the property is left out of the output; adding it twice
     * has no extra effect.
     */
    public void removeFieldNames(String removeFieldName) {
        excludeFieldNames.add(removeFieldName);
    }

    @Override
    public boolean apply(Object o, String fieldName, Object fieldValue) {

        return !excludeFieldNames.contains(fieldName);
    }
}
