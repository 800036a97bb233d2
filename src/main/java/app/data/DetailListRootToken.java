package app.data;

import com.vallarex.NewVod.datas.MovieData;
import com.vallarex.NewVod.datas.Root;

import json.JsonTypeToken;

/**
 * Type token for the recommended list loaded with a detail.
 */
public final class DetailListRootToken extends JsonTypeToken<Root<MovieData>> {
}
