/*
 * A Glide RequestBuilder that ImageRequestManager.as creates for requests. Each override only
 * delegates to the parent, so results match the parent's behaviour. TranscodeType is not passed to
 * the raw parent type, so most methods return a raw RequestBuilder or BaseRequestOptions, and
 * callers cast when they need the builder back. Only clone returns this class directly.
 */
package app.widget;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public final class TypedRequestBuilder<TranscodeType> extends RequestBuilder {
    /**
     * cls is the resource class the request transcodes to, such as Drawable when it is created
     * from ImageRequestManager.asDrawable.
     */
    public TypedRequestBuilder(Glide glide, RequestManager requestManager, Class cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    @Override
    public final TypedRequestBuilder<TranscodeType> clone() {
        // The cast holds because the parent's clone copies this object's runtime class.
        return (TypedRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public final BaseRequestOptions transform(Transformation transformation) {
        // The parent passes true as isRequired along with the transformation.
        return super.transform(transformation);
    }

    @Override
    public final RequestBuilder load(String str) {
        // Both load overloads go through the parent's loadGeneric, so strings and other models
        // share one path.
        return super.load(str);
    }

    @Override
    public final RequestBuilder load(Object obj) {
        return super.load(obj);
    }

    @Override
    public final RequestBuilder apply(BaseRequestOptions options) {
        // Merges the given options into this builder, and values set in the argument win.
        return super.apply(options);
    }

    @Override
    public final BaseRequestOptions decode(Class cls) {
        // cls is the resource class the request decodes to.
        return super.decode(cls);
    }

    @Override
    public final BaseRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return super.diskCacheStrategy(strategy);
    }

    @Override
    public final BaseRequestOptions downsample(DownsampleStrategy strategy) {
        return super.downsample(strategy);
    }

    @Override
    public final BaseRequestOptions error(int resourceId) {
        // resourceId is the drawable resource shown when the load fails.
        return super.error(resourceId);
    }

    @Override
    public final BaseRequestOptions lock() {
        // The parent sets the locked flag on this builder and returns it.
        return super.lock();
    }

    @Override
    public final BaseRequestOptions optionalCenterCrop() {
        return super.optionalCenterCrop();
    }

    @Override
    public final BaseRequestOptions optionalCenterInside() {
        return super.optionalCenterInside();
    }

    @Override
    public final BaseRequestOptions optionalFitCenter() {
        return super.optionalFitCenter();
    }

    @Override
    public final BaseRequestOptions override(int width, int height) {
        // Width and height are the target size in pixels the image is loaded at.
        return super.override(width, height);
    }

    @Override
    public final BaseRequestOptions placeholder(int resourceId) {
        // resourceId is the drawable resource shown while the load is in progress.
        return super.placeholder(resourceId);
    }

    @Override
    public final BaseRequestOptions priority(Priority priority) {
        return super.priority(priority);
    }

    @Override
    public final BaseRequestOptions set(Option option, Object value) {
        // Stores value under option, replacing any earlier value for the same option.
        return super.set(option, value);
    }

    @Override
    public final BaseRequestOptions signature(Key key) {
        // The key becomes part of the cache key, so a different key leads to a separate cache
        // entry.
        return super.signature(key);
    }

    @Override
    public final BaseRequestOptions skipMemoryCache(boolean skip) {
        return super.skipMemoryCache(skip);
    }

    @Override
    public final BaseRequestOptions useAnimationPool(boolean flag) {
        return super.useAnimationPool(flag);
    }

    @Override
    public final RequestBuilder listener(RequestListener listener) {
        // Replaces any listeners set earlier with this one, rather than adding to them.
        return super.listener(listener);
    }
}
