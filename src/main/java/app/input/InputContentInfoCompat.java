/*
 * Holds a content URI, its description and an optional link URI, with one interface and two
 * backings. On API 25 and up the data lives in a platform InputContentInfo. Below that it is three
 * plain fields. The first constructor picks the backing from the running SDK level. The second
 * adopts an existing backing as given. Callers reach the data only through the impl's accessors.
 * getWrapped returns the platform object, or null when there is none.
 */
package app.input;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoCompat {
    public final InputContentInfoImpl impl;

    /**
     * The SDK check happens once, at construction, so an instance keeps the same backing for its
     * whole life.
     */
    public InputContentInfoCompat(Uri contentUri, ClipDescription description, Uri linkUri) {
        if (Build.VERSION.SDK_INT >= 25) {
            impl = new Api25InputContentInfo(contentUri, description, linkUri);
        } else {
            impl = new LegacyInputContentInfo(contentUri, description, linkUri);
        }
    }

    public InputContentInfoCompat(InputContentInfoImpl impl) {
        this.impl = impl;
    }

    /**
     * The common surface for both backings. Only the platform backing can grant URI permission or
     * hand back a platform object.
     */
    public interface InputContentInfoImpl {
        Uri getContentUri();

        ClipDescription getDescription();

        void requestPermission();

        Uri getLinkUri();

        Object getWrapped();
    }

    /**
     * Every accessor forwards directly to the wrapped platform object.
     */
    public static final class Api25InputContentInfo implements InputContentInfoImpl {
        public final InputContentInfo inputContentInfo;

        /**
         * Casts without checking, so an argument that is not an InputContentInfo throws
         * ClassCastException here rather than on first use.
         */
        public Api25InputContentInfo(Object inputContentInfo) {
            this.inputContentInfo = (InputContentInfo) inputContentInfo;
        }

        public Api25InputContentInfo(Uri contentUri, ClipDescription description, Uri linkUri) {
            inputContentInfo = new InputContentInfo(contentUri, description, linkUri);
        }

        @Override
        public Uri getContentUri() {
            return inputContentInfo.getContentUri();
        }

        @Override
        public ClipDescription getDescription() {
            return inputContentInfo.getDescription();
        }

        @Override
        public void requestPermission() {
            inputContentInfo.requestPermission();
        }

        @Override
        public Uri getLinkUri() {
            return inputContentInfo.getLinkUri();
        }

        @Override
        public Object getWrapped() {
            return inputContentInfo;
        }
    }

    /**
     * Stores the three values exactly as passed. A null link URI stays null.
     */
    public static final class LegacyInputContentInfo implements InputContentInfoImpl {
        public final Uri contentUri;
        public final ClipDescription description;
        public final Uri linkUri;

        public LegacyInputContentInfo(Uri contentUri, ClipDescription description,
                               Uri linkUri) {
            this.contentUri = contentUri;
            this.description = description;
            this.linkUri = linkUri;
        }

        @Override
        public Uri getContentUri() {
            return contentUri;
        }

        @Override
        public ClipDescription getDescription() {
            return description;
        }

        @Override
        public void requestPermission() {
            // No-op.
        }

        @Override
        public Uri getLinkUri() {
            return linkUri;
        }

        /**
         * Below API 25 there is no platform object to expose, so callers must handle null.
         */
        @Override
        public Object getWrapped() {
            return null;
        }
    }
}
