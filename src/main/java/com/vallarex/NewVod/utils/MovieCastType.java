/*
 * Converts movie records between the Movie_list shape and VODMovie, as whole lists or as single
 * items. Each direction copies name to title, type_id_1 to kid and id to id, and maps vod_id to
 * pid. A relative picture path becomes an absolute URL by prefixing the current VOD host from
 * HostUtil. Any exception inside a conversion is swallowed and yields null, and null or empty
 * input gives null too, so callers must check for null rather than for an empty list.
 */
package com.vallarex.NewVod.utils;

import android.text.TextUtils;

import com.vallarex.NewVod.datas.Movie_list;
import com.rendara.utils.HostUtil;
import com.models.vod.datas.VODMovie;

import java.util.ArrayList;
import java.util.List;

/**
 * 转化类型
 *
 */
public class MovieCastType {
    private static String TAG = "MovieCastType";

    public static List<VODMovie> MovieLIstCastVodMovie(List<Movie_list> movie_listList)
    {
        try {
            // Empty input gives null, not an empty list, so a caller cannot tell it apart from a
            // failed conversion.
            if (movie_listList == null || movie_listList.isEmpty())
                return  null;
            List<VODMovie>  vodMovieList = new ArrayList<>();

            VODMovie vodMovie = null;
            for (Movie_list movie: movie_listList)
            {
                vodMovie   = new VODMovie();
                vodMovie.setTitle(movie.getName());
                vodMovie.setKid(movie.getType_id_1());
                vodMovie.setId(movie.getId());
                String  vod_pic = movie.getVod_pic();
                // Only non-empty paths that do not start with "http" get the host prefix, joined
                // with no separator added; a value already starting with http or https is kept as
                // is.
                if (!TextUtils.isEmpty(vod_pic) && !vod_pic.startsWith("http")) {
                    vod_pic = HostUtil.Ins().getCurVodHost() + vod_pic;
                }

                vodMovie.setVod_version(movie.getVod_version());
                vodMovie.setVod_status(movie.getVod_status());
                vodMovie.setVod_class(movie.getVod_class());
                vodMovie.setVod_lang(movie.getVod_lang());
                vodMovie.setVod_area(movie.getVod_area());
                // The thumbnail gets the raw picture path, not the host-prefixed one set as img
                // below.
                vodMovie.setVod_pic_thumb(movie.getVod_pic());
                vodMovie.setVod_actor(movie.getVod_actor());
                vodMovie.setVod_director(movie.getVod_director());
                vodMovie.setVod_total(movie.getVod_total());
                vodMovie.setVod_serial(movie.getVod_serial());
                vodMovie.setVod_remarks(movie.getVod_remarks());
                vodMovie.setVod_year(movie.getVod_year());

                vodMovie.setVod_version(movie.getVod_version());
                vodMovie.setVod_score(movie.getVod_score());
                vodMovie.setVod_state(movie.getVod_state());
                vodMovie.setVod_time(movie.getVod_time());
                vodMovie.setVod_rel_vod(movie.getVod_rel_vod());
                vodMovie.setVod_time_add(movie.getVod_time_add());

                vodMovie.setImg(vod_pic);
                // vod_id goes to pid while id stays id; the reverse conversions read pid back into
                // vod_id.
                vodMovie.setPid(movie.getVod_id());

                vodMovieList.add(vodMovie);

            }
            return  vodMovieList;
        }
        catch (Exception e)
        {
            String errorMsg   = e.getMessage();
            return  null;
        }
    }

    /**
     * The reverse list conversion copies only name, kind, id, picture and vod_id, so the other
     * vod_ fields of a VODMovie are dropped on the way back.
     */
    public static List<Movie_list> VodMovieCastMovieLIst(List<VODMovie> vodMovieList)
    {
        try {
            if (vodMovieList == null || vodMovieList.isEmpty())
                return  null;
            List<Movie_list>  movieList = new ArrayList<>();

            Movie_list vodMovie      = null;
            for (VODMovie movie: vodMovieList)
            {
                vodMovie = new Movie_list();
                vodMovie.setName(movie.getTitle());
                vodMovie.setType_id_1(movie.getKid());
                vodMovie.setId(movie.getId());
                String  vod_pic = movie.getImg();
                // Same host-prefix rule as the forward direction, applied here to img.
                if (!TextUtils.isEmpty(vod_pic) && !vod_pic.startsWith("http")) {
                    vod_pic = HostUtil.Ins().getCurVodHost() + vod_pic;
                }
                vodMovie.setVod_pic(vod_pic);
                vodMovie.setVod_id(movie.getPid());

                movieList.add(vodMovie);

            }
            return  movieList;
        }
        catch (Exception e)
        {
            String errorMsg   = e.getMessage();
            return  null;
        }
    }

    /**
     * Single-item form of the list version above, with the same field subset; null input returns
     * null before the try.
     */
    public  static   Movie_list  VodMovieCastMovieLIst(VODMovie vodMovie)
    {
        if (vodMovie == null)
            return  null;
        try {
            Movie_list  movie_list = new Movie_list();
            movie_list.setName(vodMovie.getTitle());
            movie_list.setType_id_1(vodMovie.getKid());
            movie_list.setId(vodMovie.getId());
            String  vod_pic = vodMovie.getImg();
            if (!TextUtils.isEmpty(vod_pic) && !vod_pic.startsWith("http")) {
                vod_pic = HostUtil.Ins().getCurVodHost() + vod_pic;
            }
            movie_list.setVod_pic(vod_pic);
            movie_list.setVod_id(vodMovie.getPid());

            return  movie_list;
        }
        catch (Exception e)
        {
            String errorMsg   = e.getMessage();
            return  null;
        }
    }

    /**
     * Single-item form of the list conversion to VODMovie, but it copies only the core fields, the
     * picture and pid. It also sets subtitles to an empty string, which the list version does not.
     */
    public  static  VODMovie  MovieLIstCastVodMovie(Movie_list movie_list)
    {
        if (movie_list == null)
            return  null;
        try {

            VODMovie vodMovie = new VODMovie();
            vodMovie.setTitle(movie_list.getName());
            vodMovie.setKid(movie_list.getType_id_1());
            vodMovie.setId(movie_list.getId());
            String  vod_pic = movie_list.getVod_pic();
            if (!TextUtils.isEmpty(vod_pic) && !vod_pic.startsWith("http")) {
                vod_pic = HostUtil.Ins().getCurVodHost() + vod_pic;
            }
            vodMovie.setImg(vod_pic);
            vodMovie.setPid(movie_list.getVod_id());
            vodMovie.setSubtitles("");
            return  vodMovie;
        }
        catch (Exception e)
        {
            String errorMsg   = e.getMessage();
            return  null;
        }
    }
}
