/*
 * A Glide data fetcher that downloads an image over OkHttp as an InputStream. loadData builds a
 * request from the GlideUrl plus the extra headers, stores Glide's callback, and enqueues the call
 * with this object as OkHttp's callback. onResponse or onFailure then report back to Glide from
 * OkHttp's thread. A 2xx response hands Glide a length-checked stream, and any other code reports
 * an HttpException. cleanup closes the stream and body and drops the callback, while cancel stops
 * a call still in flight.
 */
package app.widget;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class RemoteStreamFetcher implements DataFetcher<InputStream>, Callback {
    public final Call.Factory callFactory;
    public Map<String, String> headers;
    public final GlideUrl glideUrl;
    public DataFetcher.DataCallback<? super InputStream> callback;
    /**
     * Volatile because cancel can run on a different thread from the one that sets the call in
     * loadData.
     */
    public volatile Call call;
    public ResponseBody responseBody;
    public InputStream responseStream;

    public RemoteStreamFetcher(Call.Factory factory, GlideUrl url, Map<String, String> headers) {
        this.callFactory = factory;
        this.glideUrl = url;
        this.headers = headers;
    }

    @Override
    public final void cleanup() {
        try {
            // An IOException on close is swallowed so the body below is still closed.
            if (responseStream != null) {
                responseStream.close();
            }
        } catch (IOException e) {
        }
        if (responseBody != null) {
            responseBody.close();
        }
        callback = null;
    }

    @Override
    public final void cancel() {
        // Reads the volatile field once, so the null check and the cancel act on the same call.
        Call call = this.call;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        callback.onLoadFailed(e);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // Kept in a field even for a failed status, so cleanup can close it.
        responseBody = response.body();
        int code = response.code();
        // For example, 204 counts as success, while 304 or 404 goes to onLoadFailed.
        boolean isSuccessful = code >= 200 && code < 300;
        if (isSuccessful) {
            Objects.requireNonNull(responseBody, "Argument must not be null");
            long contentLength = responseBody.contentLength();
            InputStream stream = responseBody.byteStream();
            // ContentLengthInputStream wraps the body stream so that a stream ending before
            // contentLength bytes raises an IOException when read.
            responseStream = ContentLengthInputStream.obtain(stream, contentLength);
            callback.onDataReady(responseStream);
        } else {
            callback.onLoadFailed(new HttpException(response.message(), response.code(), null));
        }
    }

    @Override
    public final Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public final DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public final void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> dataCallback) {
        try {
            Request.Builder builder = new Request.Builder();
            // Headers from the GlideUrl are added first and the extra map second. addHeader
            // appends, so a name present in both is sent twice.
            builder.url(this.glideUrl.toStringUrl());
            for (Map.Entry<String, String> entry : this.glideUrl.getHeaders().entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
            if (this.headers != null) {
                for (Map.Entry<String, String> entry : this.headers.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
            Request request = builder.build();
            // The callback is stored before enqueue, so the response handlers find it set for this
            // load.
            this.callback = dataCallback;
            this.call = this.callFactory.newCall(request);
            this.call.enqueue(this);
        } catch (Exception e) {
            // Any failure while building or creating the call, such as an invalid URL, goes to the
            // passed callback directly, because the field may still be unset.
            dataCallback.onLoadFailed(e);
        }
    }
}
