package app.data;

import com.vallarex.NewVod.datas.MovieData;
import com.vallarex.NewVod.datas.Root;

import json.JsonTypeToken;

/**
 * Type token for parsing a filtered list page response.
 */
public final class FilterListRootToken extends JsonTypeToken<Root<MovieData>> {
}
