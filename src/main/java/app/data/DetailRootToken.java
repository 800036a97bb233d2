/*
 * Fastjson type token keeping Root<DetailData>'s generic argument for detail replies.
 */
package app.data;

import com.vallarex.NewVod.datas.DetailData;
import com.vallarex.NewVod.datas.Root;

import com.alibaba.fastjson.TypeReference;

public final class DetailRootToken extends TypeReference<Root<DetailData>> {
}
