package com.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.widget.RemoteStreamFetcher;
import stubs.StandInServer;
import testing.StandIn;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class MGlideModuleTest {
    private StandInServer server;
    /**
     * Null until the listener runs. It then holds the GlideException on failure or the DataSource
     * on success, so a test casts it according to the case it expects.
     */
    private final AtomicReference<Object> outcome = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopServer() throws Exception {
        StandIn.stop(server);
    }

    private void load(String url) throws InterruptedException {
        ImageView poster = new ImageView(RuntimeEnvironment.getApplication()); // not laid out: no size to wait for
        Glide.with(poster).load(url).override(Target.SIZE_ORIGINAL).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                outcome.set(e);
                // Returning false in either callback lets Glide go on with its normal handling of
                // the target; the listener only records what happened.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                outcome.set(dataSource);
                return false;
            }
        }).into(poster);
        Wait.until(() -> outcome.get() != null);
    }

    /** Glide finds the app's module; a poster comes from the stand-in through the app's fetcher. */
    @Test
    public void posterLoadsThroughTheAppsFetcher() throws Exception {
        String url = server.url() + "/vod/poster.png";
        // Only the first model loader for a GlideUrl is inspected. The 1×1 size only builds the
        // load data; nothing is fetched here.
        Object fetcher = Glide.get(RuntimeEnvironment.getApplication()).getRegistry()
                .getModelLoaders(new GlideUrl(url)).get(0).buildLoadData(new GlideUrl(url), 1, 1, new com.bumptech.glide.load.Options()).fetcher;
        // The fetcher's toString is the message, so a failure names the class that was actually
        // chosen.
        assertTrue(fetcher.toString(), fetcher instanceof RemoteStreamFetcher);
        load(url);
        assertEquals(DataSource.REMOTE, outcome.get());
    }

    /** A missing poster (404) reaches Glide's failure path with the status. */
    @Test
    public void missingPosterFails() throws Exception {
        load(server.url() + "/vod/none.png");
        GlideException e = (GlideException) outcome.get();
        // The 404 may be wrapped among several causes. The first HttpException is taken, or null
        // if there is none, and the next assertion then prints every cause.
        HttpException http = (HttpException) e.getRootCauses().stream().filter(c -> c instanceof HttpException).findFirst().orElse(null);
        assertNotNull(e.getRootCauses().toString(), http);
        assertEquals(404, http.getStatusCode());
    }

    /** An address the HTTP client refuses (no host) fails the load instead of leaving it waiting. */
    @Test
    public void addressWithoutHostFails() throws Exception {
        load("http://");
        // Only the exception type is asserted; that the wait returns at all shows the request did
        // not hang.
        assertTrue(outcome.get() instanceof GlideException);
    }
}
