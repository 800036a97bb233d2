package player.video;

import com.google.android.exoplayer2.util.NalUnitUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;

public final class BufferCopier {
  // Reads a length-prefixed unit and returns it with the 4-byte prefix in front.
  public static byte[] toPrefixedBytes(ParsableByteArray buffer) {
    // The length is read before the position is taken, so the payload starts right after the
    // prefix field; skipping advances the reader past the unit.
    int length = buffer.readUnsignedShort();
    int offset = buffer.getPosition();
    buffer.skipBytes(length);
    byte[] data = buffer.getData();
    byte[] prefix = NalUnitUtil.NAL_START_CODE;
    byte[] output = new byte[length + 4];
    System.arraycopy(prefix, 0, output, 0, 4);
    System.arraycopy(data, offset, output, 4, length);
    return output;
  }
}
