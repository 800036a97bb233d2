package com.rendara.utils;

import android.content.Context;

import com.rendara.data.HttpResult;

import app.netcore.NetController;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP client: GETs and JSON POSTs that answer with the body text, "" on failure.
 */
public final class OKHttpUtils {
    private static final String TAG = "OKHttpUtils";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OKHttpUtils ins;
    /**
     * One client for the whole app, so connections are pooled and reused. It allows 10 s to
     * connect and 20 s between reads.
     */
    public final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();

    public static synchronized OKHttpUtils getIns() {
        if (ins == null) {
            ins = new OKHttpUtils();
        }
        return ins;
    }

    public String getUrlStr(String url) {
        return getUrlStr(url, null);
    }

    public String getUrlStr(String url, Map<String, String> headers) {
        // A failure gives "", never null.
        return text(url, headers, null).getResult();
    }

    public String getJsonUrlStr(String url, String json) {
        return text(url, null, json).getResult();
    }

    /** With the headers given: POSTs the JSON, or GETs when there is none. */
    public String getJsonUrlStr(String url, Map<String, String> headers, String json) {
        return text(url, headers, json).getResult();
    }

    /** POSTs the JSON with the account's headers, if any; the result keeps the code and error. */
    public HttpResult getJsonUrlStrNew(String url, String json, NetController controller, Context context) {
        // controller must not be null. Its headers are built for every call.
        return text(url, controller.buildInnerHeaders(context, false), json);
    }

    /** The open response of a GET (the caller reads and closes its body), or null on failure. */
    public Response getResponse(String url) {
        try {
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            // The successful response is handed back open, and the caller has to close it to free
            // the connection. A non-2xx response is closed here.
            if (response.isSuccessful()) return response;
            response.close();
        } catch (IOException | IllegalArgumentException e) {
            MLog.e(TAG, "getResponse " + url + ": " + e.getMessage());
        }
        return null;
    }

    /** The open body of a GET with the headers given (the caller reads and closes it), or null on failure. */
    public okhttp3.ResponseBody getResponseBody(String url, Map<String, String> headers) {
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) builder.addHeader(header.getKey(), header.getValue());
            }
            Response response = client.newCall(builder.build()).execute();
            // The Response itself is not closed here. Closing the returned body frees it.
            if (response.isSuccessful()) return response.body();
            response.close();
        } catch (IOException | IllegalArgumentException e) {
            MLog.e(TAG, "getResponseBody " + url + ": " + e.getMessage());
        }
        return null;
    }

    /** GETs the URL, or POSTs the JSON to it when there is one. */
    private HttpResult text(String url, Map<String, String> headers, String json) {
        HttpResult result = new HttpResult();
        // Setting "" first makes every failure path return "" instead of null.
        result.setResult("");
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) builder.addHeader(header.getKey(), header.getValue());
            }
            // Any non-null json, even "", turns the request into a POST.
            if (json != null) builder.post(RequestBody.create(JSON, json));
            // string() reads the whole body before try-with-resources closes the response.
            try (Response response = client.newCall(builder.build()).execute()) {
                result.setCode(response.code());
                if (response.isSuccessful() && response.body() != null) {
                    result.setResult(response.body().string());
                } else {
                    // On a non-2xx answer the code and status message are kept and the body is
                    // dropped.
                    result.setErrMsg(response.message());
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            result.setErrMsg(e.getMessage());
            MLog.e(TAG, url + ": " + e.getMessage());
        }
        return result;
    }
}
