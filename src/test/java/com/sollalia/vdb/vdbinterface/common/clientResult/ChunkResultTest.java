/*
 * Writes two rows into a ChunkResult the way a server fills one, sends the chunk through Java
 * object serialization, and checks what getResults decodes on the receiving side. Each column is
 * announced with resultAdded before its bytes go to the stream from getDataOutputStream.
 * serialize(true) is called once all rows are in and before writeObject.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.sql.Timestamp;
import java.time.Period;
import java.util.List;

import org.junit.jupiter.api.Test;

class ChunkResultTest {

  @Test
  void rowsWrittenAsTheServerDoesAreReadBackThroughTheDefaultDeserializer() throws Exception {
    // The six type codes pair by position with the six columns. The first assertion below shows
    // what the reader builds for each one, from a string through to a period.
    final ChunkResult chunk = new ChunkResult(new int[] {1, 2, 12, 6, 15, 17}, true);
    final DataOutputStream out = chunk.getDataOutputStream();
    final byte[] text = "héllo".getBytes(StandardCharsets.UTF_8);
    // resultAdded(false) comes before every non-null column, and that column's bytes follow it.
    // The string is written as a length prefix of 6 and then its UTF-8 bytes, because é takes two
    // bytes.
    chunk.resultAdded(false);
    out.writeInt(text.length);
    out.write(text);
    chunk.resultAdded(false);
    out.writeInt(42);
    chunk.resultAdded(false);
    // Two ints, both 2, then the bytes 0x04 0xD2, whose big-endian value is 1234; read with two
    // decimal places this becomes 12.34.
    out.writeInt(2);
    out.writeInt(2);
    out.write(new byte[] {0x04, (byte) 0xD2});
    chunk.resultAdded(false);
    // 86400000 ms is one day after the epoch, which matches new Date(86400000L) below.
    out.writeLong(86400000L);
    chunk.resultAdded(false);
    // The timestamp is written as millis and then an int of nanos: 1000 ms and 123456789 ns.
    out.writeLong(1000L);
    out.writeInt(123456789);
    chunk.resultAdded(false);
    // 14 months comes back as a period of 1 year and 2 months.
    out.writeInt(14);
    // A second row of six resultAdded(true) calls, with no bytes written, reads back as six nulls.
    for (int i = 0; i < 6; i++) {
      chunk.resultAdded(true);
    }
    chunk.serialize(true);

    final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream serialized = new ObjectOutputStream(bytes)) {
      serialized.writeObject(chunk);
    }
    final ChunkResult received = (ChunkResult) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    final List<?> rows = received.getResults();

    final Timestamp timestamp = new Timestamp(1000L);
    timestamp.setNanos(123456789);
    assertEquals(2, rows.size());
    assertArrayEquals(new Object[] {"héllo", 42, new BigDecimal("12.34"), new Date(86400000L), timestamp, Period.ofYears(1).plusMonths(2)},
        (Object[]) rows.get(0));
    assertArrayEquals(new Object[6], (Object[]) rows.get(1));
  }
}
