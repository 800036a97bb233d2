package app.data;

import com.vallarex.NewVod.datas.Data;
import com.vallarex.NewVod.datas.Root;

import json.JsonTypeToken;

/**
 * Type token for parsing the generic root of a type-tags response.
 */
public final class TagsRootToken extends JsonTypeToken<Root<Data>> {
}
