package com.views;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.rendara.utils.OKHttpUtils;
import com.utils.AppMain;

import java.io.InputStream;

import app.widget.RemoteStreamFetcher;

/**
 * The app's Glide module: images are fetched over the app's OkHttp client. Image requests are
 * resumed when a VOD screen starts; started tells that one has.
 */
@GlideModule
public final class MGlideModule extends AppGlideModule {
    public static boolean started;

    /**
     * Resumes every request paused on the RequestManager of the app-wide context.
     */
    public static void resumeRequests() {
        Glide.with(AppMain.ctx()).resumeRequests();
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Replaces rather than appends, so every GlideUrl goes through UrlLoader and the app's
        // OkHttp client instead of Glide's default URL loader.
        registry.replace(GlideUrl.class, InputStream.class, new UrlLoader());
    }

    /** Loads a GlideUrl's stream with RemoteStreamFetcher over the app's client. */
    static final class UrlLoader implements ModelLoader<GlideUrl, InputStream>, ModelLoaderFactory<GlideUrl, InputStream> {
        @Override
        public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
            // The GlideUrl is also the cache key; width, height and options don't change the
            // request.
            return new LoadData<>(url, new RemoteStreamFetcher(OKHttpUtils.getIns().client, url, null));
        }

        @Override
        public boolean handles(GlideUrl url) {
            // Claims every GlideUrl, so no other loader is ever tried.
            return true;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
            // Holds no state, so this one instance serves as its own loader.
            return this;
        }

        @Override
        public void teardown() {
        }
    }
}
