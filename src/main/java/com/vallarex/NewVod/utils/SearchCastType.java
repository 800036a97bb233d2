/*
 * Turns search results into VODMovie objects with the same mapping the Movie_list conversion uses:
 * title, kind and id copied, vod_id moved to pid, and a relative picture path prefixed with the
 * current VOD host. A subset of the descriptive vod_ fields is copied, and subtitles is set to an
 * empty string.
 */
package com.vallarex.NewVod.utils;

import android.text.TextUtils;

import com.vallarex.NewVod.datas.Search_list;
import com.rendara.utils.HostUtil;
import com.models.vod.datas.VODMovie;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索的转换
 *
 */
public class SearchCastType {
    private static String TAG = "SearchCastType";
    public  static List<VODMovie>  SearchListCastVodmovie(List<Search_list> searchLists)
    {
        try {

            // The list itself is not null-checked; a null argument throws in the loop, the catch
            // prints it, and the method returns null.
            List<VODMovie>  vodMovieList = new ArrayList<>();

            VODMovie  vodMovie = null;
            for (Search_list  search_list: searchLists)
            {
                vodMovie = new VODMovie();
                vodMovie.setTitle(search_list.getName());
                vodMovie.setKid(search_list.getType_id_1());
                vodMovie.setId(search_list.getId());
                String  vod_pic = search_list.getVod_pic();
                // A path not starting with http is joined directly to the host string, with no
                // separator added.
                if (!TextUtils.isEmpty(vod_pic) && !vod_pic.startsWith("http")) {
                    vod_pic = HostUtil.Ins().getCurVodHost() + vod_pic;
                }
                vodMovie.setVod_version(search_list.getVod_version());
                vodMovie.setVod_status(search_list.getVod_status());
                vodMovie.setVod_class(search_list.getVod_class());
                vodMovie.setVod_lang(search_list.getVod_lang());
                vodMovie.setVod_area(search_list.getVod_area());
                // The thumbnail keeps the unprefixed path; only img below gets the absolute URL.
                vodMovie.setVod_pic_thumb(search_list.getVod_pic());
                vodMovie.setVod_actor(search_list.getVod_actor());
                vodMovie.setVod_director(search_list.getVod_director());
                vodMovie.setVod_total(search_list.getVod_total());
                vodMovie.setVod_remarks(search_list.getVod_remarks());
                vodMovie.setVod_year(search_list.getVod_year());

                vodMovie.setVod_version(search_list.getVod_version());
                vodMovie.setVod_score(search_list.getVod_score());
                vodMovie.setVod_state(search_list.getVod_state());


                vodMovie.setVod_time(search_list.getVod_time());
                vodMovie.setVod_rel_vod(search_list.getVod_rel_vod());

                vodMovie.setImg(vod_pic);
                vodMovie.setPid(search_list.getVod_id());
                // Empty subtitles, as in the single-item Movie_list conversion.
                vodMovie.setSubtitles("");
                vodMovieList.add(vodMovie);
            }
            return  vodMovieList;
        }
        catch (Exception e) {
            e.printStackTrace();
            return  null;
        }
    }

}
