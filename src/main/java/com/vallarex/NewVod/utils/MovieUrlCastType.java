/*
 * Copies a stored movie's play URL, URL index, id and play progress into a VODMovieUrl for
 * playback. Returns null for null input, or if any getter or setter throws.
 */
package com.vallarex.NewVod.utils;

import com.vallarex.NewVod.datas.LocalMovie;
import com.models.vod.datas.VODMovieUrl;

public class MovieUrlCastType {
    private static String TAG = "MovieUrlCastType";

    public static VODMovieUrl LocalMovieCastVODMovieUrl(LocalMovie localMovie)
    {
        if (localMovie == null)
            return  null;

        try {

           VODMovieUrl vodMovieUrl = new VODMovieUrl();
            vodMovieUrl.setUrl(localMovie.getPlayUrl());
            vodMovieUrl.setUrlIndex(localMovie.getUrlIndex());
            // The URL object's id comes from the local record's vod_id.
            vodMovieUrl.setId(localMovie.getVod_id());
            vodMovieUrl.setPlayProgress(localMovie.getPlayProgress());
            vodMovieUrl.setUrl(localMovie.getPlayUrl());

            return  vodMovieUrl;
        }
        catch (Exception e)
        {
            String errorMsg  = e.getMessage();
            return  null;
        }
    }

}
