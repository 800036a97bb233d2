package com.views;

import com.bumptech.glide.Glide;
import com.bumptech.glide.module.AppGlideModule;
import com.utils.AppMain;

/**
 * The app's Glide module. Image requests are resumed when a VOD screen starts; started tells
 * that one has.
 */
public final class MGlideModule extends AppGlideModule {
    public static boolean started;

    public static void resumeRequests() {
        Glide.with(AppMain.ctx()).resumeRequests();
    }
}
