/*
 * Fastjson type token keeping Root<SearchData>'s generic argument for search replies.
 */
package app.data;

import com.vallarex.NewVod.datas.Root;
import com.vallarex.NewVod.datas.SearchData;

import com.alibaba.fastjson.TypeReference;

public final class SearchRootToken extends TypeReference<Root<SearchData>> {
}
