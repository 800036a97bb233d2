/*
 * Asks an ordered list of image header parsers for an image type or an orientation and returns the
 * first definite answer, with ImageType.UNKNOWN or -1 meaning no parser knew. Three kinds of
 * source are handled. An InputStream is wrapped if needed so it can be marked and reset after each
 * parser. A ByteBuffer is rewound after each parser in the getType and getOrientation overloads. A
 * ParcelFileDescriptorRewinder is handed to a reader object that opens a fresh stream for each
 * parser. The public getType and getOrientation overloads either forward to the named helpers or
 * run their own loop.
 */
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ByteBufferUtil;

/**
 * Has only static methods; an instance made with the public constructor holds no state.
 */
public final class ImageHeaderParserUtils {
    public ImageHeaderParserUtils() {
    }

    /**
     * Returns the first type other than UNKNOWN, in list order; a null stream returns UNKNOWN
     * before anything is read, and an empty list also gives UNKNOWN.
     */
    public static ImageHeaderParser.ImageType getImageType(List<ImageHeaderParser> list,
                                                           InputStream inputStream, ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        // Every parser must start from the first byte, which needs mark and reset; a stream that
        // cannot mark is wrapped in a pooled buffered stream, and the parsers then read the
        // wrapper.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        // 5 MB read limit so the stream can be reset after each parser
        inputStream.mark(5242880);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = list.get(i);
            // The reset in finally runs even when a parser throws or a type is returned, so the
            // stream is left at the marked position; under the InputStream contract, reset may
            // throw IOException if a parser read past the mark limit.
            try {
                ImageHeaderParser.ImageType type = imageHeaderParser.getType(inputStream);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                inputStream.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Passes the same buffer to every parser without rewinding it in between, so each parser
     * starts wherever the previous one left the position; a null buffer returns UNKNOWN.
     */
    public static ImageHeaderParser.ImageType getImageTypeFromBuffer(List<ImageHeaderParser> list, ByteBuffer byteBuffer)
            throws IOException {
        int size;
        if (byteBuffer == null)
            return ImageHeaderParser.ImageType.UNKNOWN;

        size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType imageType = list.get(i).getType(byteBuffer);
            if (imageType != ImageHeaderParser.ImageType.UNKNOWN)
                return imageType;
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Asks the reader once per parser and returns the first orientation other than -1, or -1 for
     * an empty list; the reader is cast to OrientationFromFdReader, so any other OrientationReader
     * implementation fails with ClassCastException.
     */
    public static int getOrientationFromFd(List<ImageHeaderParser> list, OrientationReader orientationReader)
            throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser  = list.get(i);
            int orientation = ((OrientationFromFdReader) orientationReader).getOrientation(imageHeaderParser);
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    /**
     * Runs the same loop as getOrientationFromFd but for image types; the cast means the reader
     * must be an ImageTypeFromFdReader, and UNKNOWN is returned when no parser matches.
     */
    public static ImageHeaderParser.ImageType getImageTypeFromFd(List<ImageHeaderParser> list, ImageTypeReader imageTypeReader)
            throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser  = list.get(i);
            ImageHeaderParser.ImageType imageType = ((ImageTypeFromFdReader) imageTypeReader).getImageType(imageHeaderParser);
            if (imageType != ImageHeaderParser.ImageType.UNKNOWN) {
                return imageType;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static int getOrientation(List<ImageHeaderParser> list, InputStream inputStream, ArrayPool arrayPool)
            throws IOException {
        // Stays -1 unless a parser reports an orientation; a null stream returns -1 before any
        // wrapping.
        int result = -1;
        if (inputStream == null)
            return -1;


        if (!inputStream.markSupported())
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);

        // 5 MB read limit so the stream can be reset after each parser
        inputStream.mark(5242880);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = list.get(i);
            try {
                int orientation = imageHeaderParser.getOrientation(inputStream, arrayPool);
                // Breaking rather than returning keeps one exit after the loop, and the finally
                // block still resets the stream before the break leaves.
                if (orientation != -1) {
                    result = orientation;
                    break;
                }
            } finally {
                inputStream.reset();
            }
        }
        return result;

    }

    // This class takes the place of Glide's own, whose decoders call the methods below by the
    // library's names and signatures.

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list,
                                                      InputStream inputStream, ArrayPool arrayPool) throws IOException {
        return getImageType(list, inputStream, arrayPool);
    }

    /**
     * Like getImageTypeFromBuffer, but the buffer is rewound after each parser.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, ByteBuffer byteBuffer)
            throws IOException {
        if (byteBuffer == null)
            return ImageHeaderParser.ImageType.UNKNOWN;

        // Rewinding in finally also happens when a parser throws or matches, so the caller gets
        // the buffer back rewound.
        for (ImageHeaderParser imageHeaderParser : list) {
            try {
                ImageHeaderParser.ImageType imageType = imageHeaderParser.getType(byteBuffer);
                if (imageType != ImageHeaderParser.ImageType.UNKNOWN)
                    return imageType;
            } finally {
                ByteBufferUtil.rewind(byteBuffer);
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list,
                                                      ParcelFileDescriptorRewinder rewinder, ArrayPool arrayPool) throws IOException {
        // ImageTypeFromFdReader gives each parser its own stream opened on the rewound descriptor,
        // so no mark or reset is used on this path.
        return getImageTypeFromFd(list, new ImageTypeFromFdReader(rewinder, arrayPool));
    }

    /**
     * Returns the first orientation that is not -1; the buffer is rewound after each parser.
     */
    public static int getOrientation(List<ImageHeaderParser> list, ByteBuffer byteBuffer, ArrayPool arrayPool)
            throws IOException {
        // A null buffer returns -1 without consulting any parser.
        if (byteBuffer == null)
            return -1;

        for (ImageHeaderParser imageHeaderParser : list) {
            try {
                int orientation = imageHeaderParser.getOrientation(byteBuffer, arrayPool);
                if (orientation != -1)
                    return orientation;
            } finally {
                ByteBufferUtil.rewind(byteBuffer);
            }
        }
        return -1;
    }

    public static int getOrientation(List<ImageHeaderParser> list,
                                     ParcelFileDescriptorRewinder rewinder, ArrayPool arrayPool) throws IOException {
        // Mirrors the descriptor overload of getType, using OrientationFromFdReader so each parser
        // reads a freshly opened stream.
        return getOrientationFromFd(list, new OrientationFromFdReader(rewinder, arrayPool));
    }

    /**
     * Declares no methods; getImageTypeFromFd casts it to ImageTypeFromFdReader in order to use
     * it.
     */
    public interface ImageTypeReader {
    }

    /**
     * Declares no methods; getOrientationFromFd casts it to OrientationFromFdReader in order to
     * use it.
     */
    public interface OrientationReader {
    }
}
