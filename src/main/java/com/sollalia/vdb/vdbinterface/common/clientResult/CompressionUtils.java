/*
 * Compresses a byte array into zlib format and decompresses it back, each in a single call. Each
 * call loops over an 8 KB buffer until the stream is finished and always releases the native
 * compressor in finally.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Compresses and decompresses data with zlib.
 */
public final class CompressionUtils {

  private CompressionUtils() {
  }

  /**
   * @param data the data
   * @return the data compressed
   * @throws IOException if it can't be written
   */
  public static byte[] compress(final byte[] data) throws IOException {
    final Deflater deflater = new Deflater();
    // The starting capacity is only a guess of half the input size, and the stream grows as
    // needed.
    try (ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 16)) {
      deflater.setInput(data);
      deflater.finish();
      final byte[] buffer = new byte[8192];
      while (!deflater.finished()) {
        out.write(buffer, 0, deflater.deflate(buffer));
      }
      return out.toByteArray();
    } finally {
      // end frees the native memory at once, and the Deflater must not be used after this call.
      deflater.end();
    }
  }

  /**
   * @param data data compressed by {@link #compress(byte[])}
   * @return the data
   * @throws IOException if it can't be written
   * @throws DataFormatException if the data is not zlib data
   */
  public static byte[] decompress(final byte[] data) throws IOException, DataFormatException {
    final Inflater inflater = new Inflater();
    try (ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2 + 16)) {
      inflater.setInput(data);
      final byte[] buffer = new byte[8192];
      while (!inflater.finished()) {
        final int count = inflater.inflate(buffer);
        // When the data stops before the end of the zlib stream, inflate returns 0 and needsInput
        // is true. Without this check the loop would never end. Data that needs a preset
        // dictionary is rejected in the same way.
        if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
          throw new DataFormatException("Truncated zlib data");
        }
        out.write(buffer, 0, count);
      }
      return out.toByteArray();
    } finally {
      inflater.end();
    }
  }
}
