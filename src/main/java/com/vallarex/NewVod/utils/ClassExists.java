/*
 * Returns the given LocalMovie unchanged when there is one; otherwise builds a new history record
 * from a VODMovieDetail. The new record copies the detail's id, image URL and title, with
 * favourite off, URL index 0 and progress 0.
 */
package com.vallarex.NewVod.utils;

import com.vallarex.NewVod.datas.LocalMovie;
import com.models.vod.datas.VODMovieDetail;

public class ClassExists {
    private static String TAG = "ClassExists";
    /**
     * 非LocalMovie型转化为LocalMovie型
     */
    public static LocalMovie LocalMovieExists(LocalMovie localMovie, VODMovieDetail vodMovieDetail) {
      try {
          // When both arguments are null, reading the detail throws, the catch swallows it, and
          // the caller gets null.
          if (localMovie == null) {
              localMovie = new LocalMovie();
              localMovie.setIsFav(false);
              localMovie.setIsHis(true);
              localMovie.setUrlIndex(0);
              localMovie.setVod_id(vodMovieDetail.getId());
              localMovie.setVod_pic(vodMovieDetail.getImgUrl());
              localMovie.setName(vodMovieDetail.getTitle());
              localMovie.setPlayProgress(0);
              return localMovie;
          }
          else
          {
              return localMovie;
          }
      }
      catch (Exception e)
      {
          String errorMsg   = e.getMessage();
          return  null;
      }
    }
}
