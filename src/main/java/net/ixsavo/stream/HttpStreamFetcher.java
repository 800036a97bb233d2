/*
 * Fetches a GlideUrl asynchronously with OkHttp and hands Glide an InputStream whose length comes
 * from the response. loadData builds the request with the URL's headers, stores the Glide callback
 * and enqueues the call with this object as the OkHttp callback. onResponse or onFailure then
 * report the result to Glide. cleanup closes the stream and the body once Glide is done with them,
 * and cancel stops a call that is still in flight. The fields hold the state of the latest load.
 */
package net.ixsavo.stream;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;

import com.bumptech.glide.load.model.GlideUrl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.bumptech.glide.util.ContentLengthInputStream;

/**
 文件概述：网络流读取器，通过网络请求以流的形式获取资源数据，供 Glide 加载使用。
 */
public final class HttpStreamFetcher implements DataFetcher<InputStream>, Callback {// 数据读取器
    /**
     * The field is volatile so the call written in loadData is visible to cancel when cancel runs
     * on another thread.
     */
    public volatile Call call; // Fetcher - 链接网络的实例
    public ResponseBody response; // Fetcher - 网络返回的数据解析体
    public InputStream stream; // Fetcher - 读取 Model 时, 不仅返回流对象, 还有长度, 底层为 InputStream
    public DataFetcher.DataCallback<? super InputStream> callback; // Fetcher - 加载数据的回调

    public final GlideUrl url;
    public final Call.Factory callFactory;

    public HttpStreamFetcher(Call.Factory callFactory, GlideUrl url) {
        this.callFactory = callFactory;
        this.url = url;
    }

    @Override
    public final void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url.toStringUrl());
        // Each header from the GlideUrl is added rather than set, so repeated names stay as
        // separate header lines.
        Set<Map.Entry<String, String>> headers = url.getHeaders().entrySet();
        for (Map.Entry<String, String> headerEntry : headers) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = requestBuilder.build();

        // The callback is stored before enqueue because OkHttp can call onResponse or onFailure on
        // its own thread as soon as the call starts.
        this.callback = callback;
        call = callFactory.newCall(request);
        call.enqueue(this);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // The body is kept even for non-2xx codes so that cleanup can close it.
        this.response = response.body();

        int code = response.code();
        if (code >= 200 && code < 300) {// 成功读取后将数据以字节流保存到实例中
            Objects.requireNonNull(this.response, "Argument must not be null");
            long contentLength = this.response.contentLength();
            InputStream source = this.response.byteStream();
            // contentLength is -1 when the server does not declare a length; the wrapper then
            // passes the stream through without a known size.
            stream = ContentLengthInputStream.obtain(source, contentLength);/*组合解析原始源为携带数据长度的源*/
            callback.onDataReady(stream);// 通知回调读取成功
        } else {// 读取失败不保存字节流， 直接回调错误
            // For example, a 404 response reports an HttpException carrying the status message and
            // code 404, and no stream is created.
            callback.onLoadFailed(new HttpException(response.message(), response.code(), null));
        }
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        callback.onLoadFailed(e);// 通知回调读取失败
    }

    @Override
    public final void cleanup() {
        // The stream is closed before the body it reads from, and a close failure on the stream is
        // ignored so the body is still closed.
        try {
            if (stream != null)
                stream.close();// 关闭源字节流
        } catch (IOException ignored) {}
        if (response != null) {
            response.close();
        }
        callback = null;
    }

    @Override
    public final void cancel() {
        // Reads the volatile field once into a local so the null check and cancel act on the same
        // call.
        Call call = this.call;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public final Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public final DataSource getDataSource() {
        // Reported as REMOTE, so Glide treats the data as fetched from the network.
        return DataSource.REMOTE;
    }
}
