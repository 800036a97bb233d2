/*
 * Maps Movie_list entries into lightweight VODMovie objects that carry id, picture, kind and
 * title, with vod_id stored both as vod_id and as pid.
 */
package com.vallarex.NewVod.utils;

import android.text.TextUtils;

import com.vallarex.NewVod.datas.Movie_list;
import com.rendara.utils.HostUtil;
import com.models.vod.datas.VODMovie;

import java.util.ArrayList;

public class VodMovieExtend {
    private static final String TAG = "VodMovieExtend";
    /**
     * Builds at most the first three entries for the index view. A null or empty input returns
     * null.
     */
    public static ArrayList<VODMovie> Movie_listCastVODMovieindex(ArrayList<Movie_list> movie_lists)
    {

        if (movie_lists == null   ||  movie_lists.isEmpty() )
            return  null;

        ArrayList<VODMovie>  vodMovieList = new ArrayList<>();

        // Both bounds are needed: a list of two entries yields two items, a list of ten yields
        // three.
        for (int i = 0 ;  i < 3 && i < movie_lists.size() ; i++)
        {
            VODMovie vodMovie = new VODMovie();
            vodMovie.setId(movie_lists.get(i).getId());
            String  imgUrl = movie_lists.get(i).getVod_pic();
            if (!TextUtils.isEmpty(imgUrl) && !imgUrl.startsWith("http"))
            {
                // Unlike the converters in MovieCastType, relative paths here get the current data
                // host as prefix rather than the VOD host.
                imgUrl = HostUtil.Ins().getCurDataHost() + imgUrl;
            }

            vodMovie.setImg(imgUrl);
            vodMovie.setVod_id(movie_lists.get(i).getVod_id());
            vodMovie.setKid(movie_lists.get(i).getType_id_1());
            vodMovie.setTitle(movie_lists.get(i).getName());
            vodMovie.setPid(movie_lists.get(i).getVod_id());
            vodMovieList.add(vodMovie);
        }
        return  vodMovieList;
    }
}
