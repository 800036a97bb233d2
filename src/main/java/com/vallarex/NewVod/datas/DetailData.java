/*
 * Wraps a single MovieDetail, with a getter, a setter and a toString that prints it or null.
 */
package com.vallarex.NewVod.datas;

import app.detail.StringUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class DetailData {
    /**
     * Makes fastjson read and write this field under the JSON key data_map instead of the field
     * name.
     */
    @JSONField(name = "data_map")
    private MovieDetail movieDetail;

    @Override
    public String toString() {
        final StringBuilder sb = StringUtils.newBuilder("DetailData{movieDetail=");
        sb.append(movieDetail);
        sb.append('}');
        return sb.toString();
    }

    public MovieDetail getMovieDetail() {
        return movieDetail;
    }

    public void setMovieDetail(MovieDetail movieDetail) {
        this.movieDetail = movieDetail;
    }
}
