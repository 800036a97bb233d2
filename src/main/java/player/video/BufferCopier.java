package player.video;

import parser.ByteReader;

public final class BufferCopier {
  // Reads a length-prefixed unit and returns it with the 4-byte prefix in front.
  public static byte[] toPrefixedBytes(ByteReader buffer) {
    // The length is read before the position is taken, so the payload starts right after the
    // prefix field; skipping advances the reader past the unit.
    int length = buffer.readLength();
    int offset = buffer.position;
    buffer.skipBytes(length);
    byte[] data = (byte[]) buffer.data;
    byte[] prefix = com.bumptech.glide.g_2.c;
    byte[] output = new byte[length + 4];
    System.arraycopy(prefix, 0, output, 0, 4);
    System.arraycopy(data, offset, output, 4, length);
    return output;
  }
}
