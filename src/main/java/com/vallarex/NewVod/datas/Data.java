/*
 * Holds a list of Primary_label entries with a getter, a setter and a toString that prints the
 * list, or null when it was never set.
 */
package com.vallarex.NewVod.datas;

import app.detail.StringUtils;

import java.util.List;

public class Data {

    private List<Primary_label> primary_label;

    @Override
    public String toString() {
        final StringBuilder sb = StringUtils.newBuilder("Data{primary_label=");
        sb.append(primary_label);
        sb.append('}');
        return sb.toString();
    }
    
    public List<Primary_label> getPrimary_label() {
        return primary_label;
    }

    public void setPrimary_label(List<Primary_label> primary_label) {
        this.primary_label = primary_label;
    }

}
