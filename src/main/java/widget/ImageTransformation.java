/*
 * A Glide bitmap transformation that center-crops to the requested size and then rounds the
 * corners of the result.
 */
package widget;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The CR VOD detail poster: cropped to fill the poster view, with rounded corners.
 */
public final class ImageTransformation extends BitmapTransformation {
    private static final String ID = "widget.ImageTransformation";
    /**
     * A radius in pixels of the cropped bitmap; it is not scaled by density.
     */
    private static final int RADIUS = 8;

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first rounds the corners of the bitmap as it will be shown; rounding first
        // would let the crop cut the curves away.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, RADIUS);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Only the constant ID feeds the cache key. Because the class has no per-instance state,
        // all instances share cached results, and equals and hashCode agree with that.
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
