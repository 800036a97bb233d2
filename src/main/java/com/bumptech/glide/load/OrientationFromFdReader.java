/*
 * Lets one image header parser read an orientation from a file descriptor by rewinding it and
 * wrapping a new pooled buffered stream around it for that single call. The stream is closed and
 * the descriptor rewound afterwards. ImageHeaderParserUtils.getOrientationFromFd invokes this once
 * per parser until one returns a value other than -1.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class OrientationFromFdReader implements ImageHeaderParserUtils.OrientationReader {
    public final ParcelFileDescriptorRewinder rewinder;
    public final ArrayPool byteArrayPool;

    public OrientationFromFdReader(ParcelFileDescriptorRewinder rewinder, ArrayPool arrayPool) {
        this.rewinder = rewinder;
        this.byteArrayPool = arrayPool;
    }

    public final int getOrientation(ImageHeaderParser parser) throws IOException {
        RecyclableBufferedInputStream recyclableBufferedStream = null;
        try {
            recyclableBufferedStream =
                    new RecyclableBufferedInputStream(
                            new FileInputStream(this.rewinder.rewindAndGet().getFileDescriptor()), this.byteArrayPool);
            // The same pool that backs the wrapper is also handed to the parser for any arrays it
            // takes while reading.
            return parser.getOrientation(recyclableBufferedStream, this.byteArrayPool);
        } finally {
            // The variable is null when rewindAndGet or the constructor threw; an IOException from
            // close is dropped so the orientation or the parser's own exception comes through
            // unchanged.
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
