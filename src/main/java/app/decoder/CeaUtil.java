/*
 * Walks the messages in one SEI buffer and copies each recognised caption block unchanged into
 * every given track output, as a key-frame sample at the given presentation time. Each message's
 * type and size are read first. The buffer is then moved to the message's computed end, so any
 * bytes left unread inside a message are skipped.
 */
package app.decoder;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.TrackOutput;

import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

public final class CeaUtil {


    /**
     * Four-character tag packed into an int, compared against the user identifier read from the
     * stream.
     */
    public static final int DTG1_ID = Util.getIntegerCodeForString("DTG1");

    public static final int GA94_ID = Util.getIntegerCodeForString("GA94");


    public static void consume(long presentationTimeUs, ParsableByteArray seiBuffer, TrackOutput[] outputs) {
        while (seiBuffer.bytesLeft() > 1) {
            // Read payload type.
            int payloadType = 0;
            int b;
            // Type and size are sums of bytes in which 255 means another byte follows, so 0xFF
            // 0x05 gives 260. Running out of bytes inside a field yields -1.
            do {
                if (seiBuffer.bytesLeft() == 0) {
                    payloadType = -1;
                    break;
                }
                b = seiBuffer.readUnsignedByte();
                payloadType += b;
            } while (b == 255);
            // Read payload size.
            int payloadSize = 0;
            do {
                if (seiBuffer.bytesLeft() == 0) {
                    payloadSize = -1;
                    break;
                }
                b = seiBuffer.readUnsignedByte();
                payloadSize += b;
            } while (b == 255);
            // Process the payload.
            int payloadEndPosition = seiBuffer.getPosition() + payloadSize;
            // A missing or oversized size sends the position to the limit, which ends the outer
            // loop.
            if (payloadSize == -1 || payloadSize > seiBuffer.bytesLeft()) {
                payloadEndPosition = seiBuffer.limit();
            } else if (payloadType == 4 && payloadSize >= 8) {
                int countryCode = seiBuffer.readUnsignedByte();
                int providerCode = seiBuffer.readUnsignedShort();

                int userIdentifier = 0;
                // A four-byte user identifier is present only for provider 0x31, and provider 0x2F
                // carries one extra byte after the type code, so these reads keep the fields
                // aligned.
                if (providerCode == 0x31) {
                    userIdentifier = seiBuffer.readInt();
                }
                int userDataTypeCode = seiBuffer.readUnsignedByte();
                if (providerCode == 0x2F) {
                    seiBuffer.skipBytes(1);
                }
                boolean messageIsSupportedCeaCaption = countryCode == 0xB5
                        && (providerCode == 0x31 || providerCode == 0x2F)
                        && userDataTypeCode == 3;
                if (providerCode == 0x31) {
                    messageIsSupportedCeaCaption &= (userIdentifier == GA94_ID) || (userIdentifier == DTG1_ID);
                }
                if (messageIsSupportedCeaCaption) {
                    // Ignore em, cc_data flags and reserved bits
                    int ccCount = seiBuffer.readUnsignedByte() & 0x1F;
                    seiBuffer.skipBytes(1);
                    int sampleLength = ccCount * 3;
                    final int sampleStartPosition = seiBuffer.getPosition();
                    // Write the same caption sample to every track.
                    int i = 0;
                    for (int trackInputCount = outputs.length; i < trackInputCount; i++) {
                        TrackOutput output = outputs[i];
                        // sampleData advances the buffer, so each output rewinds to the same start
                        // and receives identical bytes.
                        seiBuffer.setPosition(sampleStartPosition);
                        output.sampleData(seiBuffer, sampleLength);
                        output.sampleMetadata(presentationTimeUs, C.BUFFER_FLAG_KEY_FRAME,
                                sampleLength, 0, null);
                    }
                }
            }

            seiBuffer.setPosition(payloadEndPosition);
        }

    }
}
