/*
 * Copies the fields of a MovieDetail into a new VODMovieDetail. Text fields map one to one, the
 * play-entry list is reduced to its count, and the default subtitle list becomes a list of its
 * subtitle URLs.
 */
package com.vallarex.NewVod.datas;

import com.models.vod.datas.VODMovieDetail;

import java.util.ArrayList;
import java.util.List;

public class MovieDetailCastType {

    private static String TAG = "MovieDetailCastType";


    public static VODMovieDetail MovieDetailCastVODMovieDetail(MovieDetail detail) {
        // Any exception inside, for example from an unset play_url or subtitles list, makes the
        // method return null, the same result as a null detail.
        try {
            if (detail == null) return null;

            VODMovieDetail vodMovieDetail = new VODMovieDetail();

            vodMovieDetail.setActor(detail.getVod_actor());
            vodMovieDetail.setArea(detail.getVod_area());
            vodMovieDetail.setContent(detail.getContent());
            vodMovieDetail.setDirector(detail.getVod_director());
            vodMovieDetail.setId(detail.getVod_id());
            vodMovieDetail.setDuration(detail.getVod_duration());
            vodMovieDetail.setImgUrl(detail.getVod_pic());
            vodMovieDetail.setLanguage(detail.getVod_lang());
            vodMovieDetail.setPageTitles(detail.getPageTitles());
            vodMovieDetail.setPlayUrlNum(detail.getPlay_url().size());
            vodMovieDetail.setTitle(detail.getName());
            vodMovieDetail.setYear(detail.getVod_year());
            List<Subtitles> subtitlesList = detail.getSubtitles();
            ArrayList<String> strings = new ArrayList<>();


            for (Subtitles subtitles : subtitlesList) {
                strings.add(subtitles.getPlay_subtitle());
            }
            vodMovieDetail.setSubtitles(strings);

            return vodMovieDetail;
        } catch (Exception e) {
            return null;
        }
    }
}
