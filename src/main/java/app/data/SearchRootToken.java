package app.data;

import com.vallarex.NewVod.datas.Root;
import com.vallarex.NewVod.datas.SearchData;

import json.JsonTypeToken;

/**
 * Type token for parsing the generic root of a search response.
 */
public final class SearchRootToken extends JsonTypeToken<Root<SearchData>> {
}
