/*
 * Fastjson type token for Root<MovieData>, parsing MovieListTask's filtered page replies.
 */
package app.data;

import com.vallarex.NewVod.datas.MovieData;
import com.vallarex.NewVod.datas.Root;

import com.alibaba.fastjson.TypeReference;

public final class FilterListRootToken extends TypeReference<Root<MovieData>> {
}
