/*
 * Fastjson type token for Root<MovieData>, parsing TypeTagsTask's first video list.
 */
package app.data;

import com.vallarex.NewVod.datas.MovieData;
import com.vallarex.NewVod.datas.Root;

import com.alibaba.fastjson.TypeReference;

public final class TagListRootToken extends TypeReference<Root<MovieData>> {
}
