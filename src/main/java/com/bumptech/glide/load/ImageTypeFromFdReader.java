/*
 * Lets one image header parser read an image type from a file descriptor. Each call rewinds the
 * descriptor, opens a pooled buffered stream over it, asks the parser, closes the stream and
 * rewinds again. ImageHeaderParserUtils.getImageTypeFromFd calls it once per parser in turn, so
 * every parser starts at the beginning.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class ImageTypeFromFdReader implements ImageHeaderParserUtils.ImageTypeReader {
    public final ParcelFileDescriptorRewinder rewinder;
    public final ArrayPool byteArrayPool;

    public ImageTypeFromFdReader(ParcelFileDescriptorRewinder rewinder, ArrayPool byteArrayPool) {
        this.rewinder = rewinder;
        this.byteArrayPool = byteArrayPool;
    }

    public final ImageHeaderParser.ImageType getImageType(ImageHeaderParser parser) throws IOException {
        RecyclableBufferedInputStream recyclableBufferedStream = null;
        try {
            recyclableBufferedStream =
                    new RecyclableBufferedInputStream(
                            new FileInputStream(this.rewinder.rewindAndGet().getFileDescriptor()), this.byteArrayPool);
            return parser.getType(recyclableBufferedStream);
        } finally {
            // The stream is still null if construction threw; a failure in close is swallowed so
            // it cannot replace the parser's result or exception.
            if (recyclableBufferedStream != null) {
                try {
                    recyclableBufferedStream.close();
                } catch (IOException unused) {
                }
            }
            // rewind the descriptor again so the next reader starts at the beginning
            this.rewinder.rewindAndGet();
        }
    }
}
