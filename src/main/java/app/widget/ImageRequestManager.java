/*
 * A Glide RequestManager that makes requests carry this module's subclasses. Plain RequestOptions
 * are merged into a fresh ImageRequestOptions, and as() returns a TypedRequestBuilder. Drawable
 * loads reach that builder through asDrawable, while asBitmap and load(String) are left to the
 * parent.
 */
package app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class ImageRequestManager extends RequestManager {
    @Override
    public final void setRequestOptions(RequestOptions options) {
        // Options already of the subclass are used as given. Any other options are applied onto a
        // new ImageRequestOptions, so the stored options keep the subclass type.
        if (options instanceof ImageRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new ImageRequestOptions().applyOptions(options));
        }
    }

    @Override
    public final RequestBuilder as(Class cls) {
        return new TypedRequestBuilder<>(this.glide, this, cls, this.context);
    }

    @Override
    public final RequestBuilder asBitmap() {
        return super.asBitmap();
    }

    @Override
    public final RequestBuilder asDrawable() {
        // Routed through as() so drawable requests get a TypedRequestBuilder.
        return as(Drawable.class);
    }

    @Override
    public final RequestBuilder load(String str) {
        return super.load(str);
    }

    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }
}
