/*
 * Decodes one subtitle sample into bitmap cues. The sample is made of segments, each with a 1-byte
 * type and a 2-byte length. Page, palette and bitmap segments accumulate into the shared
 * PaletteState. A display segment turns the collected pixel data into one ARGB bitmap, placed as
 * fractions of the page size, and then clears the state. Pixel data is a series of palette
 * indices, with a zero byte escaping into runs. The state is reset at the start of every decode
 * call, so segments never combine across samples.
 */
package subtitle.dvb;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

import subtitle.DvbSubtitle;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.SimpleSubtitleDecoder;
import com.google.android.exoplayer2.text.Subtitle;

public final class DvbSubtitleDecoder extends SimpleSubtitleDecoder {
    public final ParsableByteArray inputBuffer = new ParsableByteArray();// 待解码的字节, 按分片逐段处理
    public final DvbSubtitleDecoder.PaletteState decoderState = new PaletteState();// 调色板与位图区域的状态

    public DvbSubtitleDecoder() {
        super("DvbSubtitleDecoder");
    }

    @Override
    public final Subtitle decode(byte[] data, int size, boolean reset) {
        // reset points the buffer at data with limit size and position 0.
        inputBuffer.reset(data, size);
        decoderState.reset();

        ParsableByteArray buffer = inputBuffer;
        PaletteState state = decoderState;
        List<Cue> resultCues = new ArrayList<>();// 解码得到的 Cue

        // A segment header needs three bytes, so a shorter tail is ignored.
        while (buffer.limit() - buffer.getPosition() >= 3) {
            int limit = buffer.limit();
            int header = buffer.readUnsignedByte();
            int partSize = buffer.readUnsignedShort();
            // Computed before the segment is parsed, so the position can always be moved to the
            // segment end whatever the case consumed. For example, a header at 0 with size 10
            // gives 13.
            int nextPartIndex = buffer.getPosition() + partSize;
            Cue cueResult = null;

            if (nextPartIndex > limit) {
                buffer.setPosition(limit);// 分片超出数据范围, 结束解码
            } else {
                switch (header) {
                    case 22:// page 页分片
                        // The case reads 19 bytes: two shorts, 11 skipped bytes and two more
                        // shorts. A shorter segment leaves the page fields unchanged.
                        if (partSize >= 19) {
                            state.pageWidth = buffer.readUnsignedShort();
                            state.pageHeight = buffer.readUnsignedShort();
                            buffer.skipBytes(11);
                            state.regionX = buffer.readUnsignedShort();
                            state.regionY = buffer.readUnsignedShort();
                        }
                        break;
                    case 128:// page 显示分片
                        // All of these must hold: nonzero page and region sizes, region data that
                        // is present and completely filled by bitmap segments, a received palette,
                        // and a pixel count that fits an int array.
                        if ((state.pageWidth != 0) && (state.pageHeight != 0)
                                && (state.regionWidth != 0) && (state.regionHeight != 0)
                                && (state.regionBuffer.limit() != 0)
                                && (state.regionBuffer.getPosition() == state.regionBuffer.limit())
                                && state.hasPalette
                                && (long) state.regionWidth * state.regionHeight <= Integer.MAX_VALUE) {
                            state.regionBuffer.setPosition(0);
                            int[] colors = new int[state.regionWidth * state.regionHeight];
                            int index = 0;

                            // Decoding stops when the pixel array is full or the region data runs
                            // out. Pixels never written stay 0, which is fully transparent in
                            // ARGB_8888.
                            while (index < colors.length && state.regionBuffer.getPosition() < state.regionBuffer.limit()) {
                                int entry = state.regionBuffer.readUnsignedByte();
                                // A nonzero byte is one pixel colored by that palette entry; a
                                // zero byte starts an escape.
                                if (entry != 0) {
                                    colors[index++] = state.palette[entry];
                                } else {
                                    if (state.regionBuffer.getPosition() >= state.regionBuffer.limit()) {
                                        break;
                                    }
                                    // Escape layout: bit 64 makes the run length 14 bits with a
                                    // second length byte, and bit 128 adds a palette index byte;
                                    // without bit 128 the run is transparent. For example, bytes
                                    // 00 C1 02 05 give a run of (1 << 8 | 2) = 258 pixels of
                                    // palette[5]. A zero switch byte writes nothing.
                                    int switchBits = state.regionBuffer.readUnsignedByte();
                                    if (switchBits != 0) {
                                        int extraBytes = ((switchBits & 64) != 0 ? 1 : 0) + ((switchBits & 128) != 0 ? 1 : 0);
                                        // Both extra bytes must be present before anything is
                                        // read; a truncated escape ends the bitmap.
                                        if (state.regionBuffer.limit() - state.regionBuffer.getPosition() < extraBytes) {
                                            break;
                                        }
                                        int runLength;
                                        int color;
                                        if ((switchBits & 64) == 0) {
                                            runLength = switchBits & 63;
                                        } else {
                                            runLength = (switchBits & 63) << 8 | state.regionBuffer.readUnsignedByte();
                                        }

                                        if ((switchBits & 128) == 0) {
                                            color = 0;
                                        } else {
                                            color = state.palette[state.regionBuffer.readUnsignedByte()];
                                        }

                                        // The run is clamped to the pixels still left, so a long
                                        // run cannot write past the end of the array.
                                        runLength = Math.min(runLength, colors.length - index);
                                        // index += runLength is evaluated as the end argument, so
                                        // the fill starts at the old index and index then points
                                        // past the filled range.
                                        Arrays.fill(colors, index, index += runLength, color);
                                    }
                                }
                            }

                            Bitmap bitmap = Bitmap.createBitmap(colors, state.regionWidth, state.regionHeight, Bitmap.Config.ARGB_8888);/*形成位图Bitmap*/
                            // Position, line, size and bitmap height are all fractions of the
                            // page. For example, regionX 160 on a 640-wide page gives position
                            // 0.25.
                            cueResult = new Cue.Builder().setBitmap(bitmap)
                                    .setPosition((float) state.regionX / state.pageWidth)
                                    .setLine((float) state.regionY / state.pageHeight, Cue.LINE_TYPE_FRACTION)
                                    .setSize((float) state.regionWidth / state.pageWidth)
                                    .setBitmapHeight((float) state.regionHeight / state.pageHeight).build();
                        }
                        // The state is cleared whether or not a cue was built, so the next cue
                        // needs fresh page, palette and bitmap segments.
                        state.reset();/*显示分片处理后, 重置状态*/
                        break;
                    case 20:// 调色板分片
                        // The segment is 2 skipped bytes followed by 5-byte entries, so its length
                        // must be 2 more than a multiple of 5. For example, a length of 12 gives 2
                        // entries.
                        if (partSize % 5 == 2) {
                            buffer.skipBytes(2);
                            // Entries that the segment does not list stay 0, which is transparent
                            // black.
                            Arrays.fill(state.palette, 0);

                            for (int i = 0; i < partSize / 5; ++i) {
                                int entryId = buffer.readUnsignedByte();
                                int y = buffer.readUnsignedByte();
                                int cr = buffer.readUnsignedByte();
                                int cb = buffer.readUnsignedByte();
                                int t = buffer.readUnsignedByte();
                                // Converts Y, Cr and Cb to RGB; each channel is clamped to 0-255,
                                // and t becomes the alpha byte. For example, y=128, cr=128,
                                // cb=128, t=255 gives 0xFF808080.
                                double r = y + 1.402D * (cr - 128);
                                double g = y - 0.34414D * (cb - 128) - 0.71414D * (cr - 128);
                                double b = y + 1.772D * (cb - 128);
                                state.palette[entryId] = Util.constrainValue((int) r, 0, 255) << 16 | t << 24 | Util.constrainValue((int) g, 0, 255) << 8 | Util.constrainValue((int) b, 0, 255);
                            }
                            state.hasPalette = true;
                        }
                        break;
                    case 21:// 位图数据分片, 数据写入 regionBuffer
                        if (partSize >= 4) {
                            buffer.skipBytes(3);
                            // Only the top bit of this byte is used. When it is set, a region
                            // header follows and a new region starts.
                            boolean entireObjectHardOfHearing = (buffer.readUnsignedByte() & 128) != 0;
                            partSize -= 4;
                            if (entireObjectHardOfHearing) {
                                if (partSize < 7) {
                                    break;
                                }
                                // The 3-byte length counts the 4 bytes of width and height, so the
                                // pixel buffer is sized length - 4. For example, 104 gives a
                                // 100-byte buffer. A length below 4 abandons the segment.
                                int regionDataLength = buffer.readUnsignedInt24();
                                if (regionDataLength < 4) {
                                    break;
                                }
                                state.regionWidth = buffer.readUnsignedShort();
                                state.regionHeight = buffer.readUnsignedShort();
                                state.regionBuffer.reset(regionDataLength - 4);
                                partSize -= 7;
                            }
                            // Data is appended at the region buffer's current position, so
                            // segments without the flag keep filling the region started earlier.
                            // Bytes beyond the buffer's limit are skipped by the jump to
                            // nextPartIndex.
                            int regionDataStart = state.regionBuffer.getPosition();
                            int regionDataEnd = state.regionBuffer.limit();
                            if (regionDataStart < regionDataEnd && partSize > 0) {
                                int bytesToRead = Math.min(partSize, regionDataEnd - regionDataStart);
                                buffer.readBytes(state.regionBuffer.getData(), regionDataStart, bytesToRead);
                                state.regionBuffer.setPosition(regionDataStart + bytesToRead);
                            }
                        }
                        break;
                    default:
                        break;
                }
                buffer.setPosition(nextPartIndex);
            }

            if (cueResult != null) {
                resultCues.add(cueResult);
            }
        }

        // The cues are wrapped as unmodifiable, and the list is empty when no display segment met
        // its conditions.
        return new DvbSubtitle(Collections.unmodifiableList(resultCues), 3);
    }

    /**
     * Holds what the segments of one sample have set so far: the page size, the region origin and
     * size, a 256-entry ARGB palette indexed by one byte, and the region's packed pixel data.
     */
    public static final class PaletteState {
        public final ParsableByteArray regionBuffer = new ParsableByteArray();
        public final int[] palette = new int[256];
        public int pageWidth;
        public int pageHeight;
        public int regionX;
        public int regionY;
        public int regionWidth;
        public int regionHeight;
        public boolean hasPalette;

        /**
         * The palette array is not cleared here, but hasPalette is, so a display still needs a new
         * palette segment. A limit of 0 marks the region data as empty.
         */
        public final void reset() {
            pageWidth = 0;
            pageHeight = 0;
            regionX = 0;
            regionY = 0;
            regionWidth = 0;
            regionHeight = 0;
            regionBuffer.setLimit(0);
            hasPalette = false;// 重置分片
        }
    }
}
