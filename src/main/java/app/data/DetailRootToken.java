package app.data;

import com.vallarex.NewVod.datas.DetailData;
import com.vallarex.NewVod.datas.Root;

import json.JsonTypeToken;

/**
 * Type token for parsing the generic root of a detail response.
 */
public final class DetailRootToken extends JsonTypeToken<Root<DetailData>> {
}
