/*
 * Bundles the shared loading components with an application Context, so code that receives this
 * one object reaches both. Those components are the array pool, registry, engine, request
 * listeners and default transition and request options. Every field is final except
 * defaultRequestOptions, and the constructor only stores its arguments.
 */
package com.bumptech.glide;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTargetFactory;

/**
 * Application context wrapper holding the shared components used to load resources.
 */
public final class RequestContext extends ContextWrapper {
    /**
     * A single raw-typed GenericTransitionOptions instance, held in a static field and so shared
     * across every RequestContext.
     */
    public static final GenericTransitionOptions
            DEFAULT_TRANSITION_OPTIONS = new GenericTransitionOptions<>();
    public final ArrayPool arrayPool;

    public final Registry registry;
    public final ImageViewTargetFactory imageViewTargetFactory;
    public final Glide.RequestOptionsFactory defaultRequestOptionsFactory;
    public final List<RequestListener<Object>> requestListeners;
    /**
     * Keyed by class, with each value holding the transition options for that type.
     */
    public final Map<Class<?>, TransitionOptions<?, ?>> defaultTransitionOptions;
    public final Engine engine;

    public final GlideExperiments experiments;
    public final int logLevel;
    public RequestOptions defaultRequestOptions;

    /**
     * The wrapper always holds the application context, so keeping it in long-lived components
     * does not retain an Activity. defaultRequestOptions stays null until it is assigned elsewhere.
     */
    public RequestContext(
            @NonNull Context context,
            @NonNull ArrayPool arrayPool,
            @NonNull Registry registry,
            @NonNull ImageViewTargetFactory imageViewTargetFactory,
            @NonNull Glide.RequestOptionsFactory defaultRequestOptionsFactory,
            @NonNull Map<Class<?>, TransitionOptions<?, ?>> defaultTransitionOptions,
            @NonNull List<RequestListener<Object>> defaultRequestListeners,
            @NonNull Engine engine,
            @NonNull GlideExperiments experiments,
            int logLevel) {
        // Only the application context is passed up, so the context argument itself is not kept.
        super(context.getApplicationContext());
        this.arrayPool = arrayPool;
        this.registry = registry;
        this.imageViewTargetFactory = imageViewTargetFactory;
        this.defaultRequestOptionsFactory = defaultRequestOptionsFactory;
        // The caller's list and map are stored by reference, not copied, so later changes to them
        // show through here.
        this.requestListeners = defaultRequestListeners;
        this.defaultTransitionOptions = defaultTransitionOptions;
        this.engine = engine;
        this.experiments = experiments;
        this.logLevel = logLevel;
    }

}
