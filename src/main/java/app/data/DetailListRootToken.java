/*
 * Fastjson type token for Root<MovieData>, parsing MovieDetailTask's related-movie list.
 */
package app.data;

import com.vallarex.NewVod.datas.MovieData;
import com.vallarex.NewVod.datas.Root;

import com.alibaba.fastjson.TypeReference;

public final class DetailListRootToken extends TypeReference<Root<MovieData>> {
}
