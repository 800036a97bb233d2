/*
 * Fastjson type token keeping Root<Data>'s generic argument for type-tag replies.
 */
package app.data;

import com.vallarex.NewVod.datas.Data;
import com.vallarex.NewVod.datas.Root;

import com.alibaba.fastjson.TypeReference;

public final class TagsRootToken extends TypeReference<Root<Data>> {
}
