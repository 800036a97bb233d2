package app.widget;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Objects;

import x6.b0_2;
import x6.d0_2;
import x6.r_2;
import x6.v_2;
import x6.x_2;
import x6.y_2;

/**
 * Streams a Glide image over an asynchronous HTTP call, reporting the outcome through the callback
 * saved in loadData.
 */
public final class RemoteStreamFetcher implements DataFetcher<InputStream>, x6.e_2 {
    public final x6.d_2.a_2 callFactory;
    public Map<String, String> headers;
    public final j1.f_2 glideUrl;
    public DataFetcher.DataCallback<? super InputStream> callback;
    public volatile x_2 call;
    public d0_2 responseBody;
    public z1.c_2 responseStream;

    public RemoteStreamFetcher(x6.d_2.a_2 factory, j1.f_2 url, Map<String, String> headers) {
        this.callFactory = factory;
        this.glideUrl = url;
        this.headers = headers;
    }

    @Override
    public final void cleanup() {
        try {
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
        // Reads the volatile field once so a concurrent reassignment cannot slip in between the
        // null check and the call.
        x_2 call = this.call;
        if (call != null) {
            call.a();
        }
    }

    @Override
    public final void c(IOException iOException) {
        callback.onLoadFailed(iOException);
    }

    @Override
    public final void d(b0_2 response) {
        responseBody = response.i;
        int code = response.e;
        // Only 2xx codes count as success; any other code fails the load with the status text and
        // code.
        boolean isSuccessful = code >= 200 && code < 300;
        if (isSuccessful) {
            Objects.requireNonNull(responseBody, "Argument must not be null");
            long contentLength = responseBody.d();
            InputStream stream = responseBody.b();
            // Wraps the body stream together with its reported content length before handing it to
            // Glide.
            responseStream = new z1.c_2(stream, contentLength);
            callback.onDataReady(responseStream);
        } else {
            // These loops only read each header's first value and use nothing they read.
            r_2 requestHeaders = response.c.c;
            for (String name : requestHeaders.e()) {
                String value = requestHeaders.h(name).get(0);
            }
            r_2 responseHeaders = response.h;
            for (String name : responseHeaders.e()) {
                String value = responseHeaders.h(name).get(0);
            }
            callback.onLoadFailed(new d1.e_2(response.f, response.e, null));
        }
    }

    @Override
    public final Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public final d1.a_2 getDataSource() {
        return d1.a_2.REMOTE;
    }

    @Override
    public final void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> dataCallback) {
        try {
            y_2.a_2 builder = new y_2.a_2();
            // URL headers are added first and the extra headers second, per entry as listed.
            builder.f(this.glideUrl.e());
            for (Map.Entry<String, String> entry : this.glideUrl.d().entrySet()) {
                builder.a(entry.getKey(), entry.getValue());
            }
            Map<String, String> map = this.headers;
            if (map != null) {
                for (Map.Entry<String, String> entry2 : map.entrySet()) {
                    builder.a(entry2.getKey(), entry2.getValue());
                }
            }
            y_2 request = builder.b();
            // The callback is stored before the call is enqueued so a quick response can already
            // reach it.
            this.callback = dataCallback;
            this.call = (x_2) ((v_2) this.callFactory).a(request);
            this.call.b(this);
        } catch (Exception e) {
        }
    }
}
