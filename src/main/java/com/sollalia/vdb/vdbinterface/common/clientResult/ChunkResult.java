package com.sollalia.vdb.vdbinterface.common.clientResult;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.DataFormatException;

/**
 * Chunk of rows sent to the client. The producer writes, for each column value, a null flag via
 * resultAdded and then the value bytes when not null, and calls serialize. The receiver decodes
 * with getResults, which reads flag then value, so the flag must be written first.
 */
public class ChunkResult extends PartialResult {

  public static final String UTF_8 = "UTF-8";
  
  private static Charset utf8 = Charset.forName(UTF_8);
  
  protected static final long serialVersionUID = 3256446923367135025L;

  private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(ChunkResult.class.getName());

  /**
   * Transient: after the chunk is deserialized these are null, so resultAdded and
   * getDataOutputStream only work on the producing side; data, columns, rows, compressed and
   * isNanoSecondSupported are what travel.
   */
  private transient ByteArrayOutputStream outStream;

  private transient DataOutputStream out;

  private transient List results = null;

  private transient int counter;
  
  private transient SimpleDateFormat sdf = null;
  private transient SimpleDateFormat sdhf = null;
  
  private int[] columns;

  /**
   * Counts only complete rows; flags for a trailing partial row are serialized but never read
   * back.
   */
  private int rows = 0;

  /**
   * Filled by serialize; getResults reads only this, so serialize must run before the chunk is
   * read.
   */
  private byte[] data;

  private static final String DEFAULT_DESERIALIZER = "com.sollalia.vdb.vdbinterface.common.clientResult.DefaultDateTimeDeserializer";
  
  private static DateTimeDeserializer defaultDateTimeDeserializer;
  
  static {
    // If loading fails only an error is logged and the default stays null; date and time columns
    // then decode to null unless setDateTimeDeserializer supplied one.
    try {
      defaultDateTimeDeserializer =
          (DateTimeDeserializer) Class.forName(ChunkResult.DEFAULT_DESERIALIZER).newInstance();
    } catch (ClassNotFoundException e) {
      logger.error("class not found: " + ChunkResult.DEFAULT_DESERIALIZER, e);
    } catch (Exception e) {
      logger.error("could not create date deserializer instance", e);
    }
  }
  
  private DateTimeDeserializer dateTimeDeserializer;
  
  /**
   * Selects the wire layout for time, timestamp, timestamptz and day-to-second intervals; it must
   * match how the producer wrote them.
   */
  private boolean isNanoSecondSupported = false;

  /*
   * since this field will only be used on deserializing, if this flag is true,
   * data was compressed
   */
  private Boolean compressed = null;

  /**
   *  Constructor for ChunkResult.
   *  
   *  @param valueVOTypes Types of the columns in the results.
   */
  public ChunkResult(final int[] valueVOTypes, final boolean isNanoSecondSupported) {
    columns = valueVOTypes;
    outStream = new ByteArrayOutputStream();
    out = new DataOutputStream(outStream);
    this.isNanoSecondSupported = isNanoSecondSupported;
  }

  /**
   *  Constructor for ChunkResult.
   *  
   *  @param valueVOTypes Types of the columns in the results.
   *  @param initialSize
   *              Initial size for the output buffer.
   */
  public ChunkResult(final int[] valueVOTypes, final boolean isNanoSecondSupported, final int initialSize) {
    columns = valueVOTypes;
    // Adds 128 bytes of headroom: initialSize 1000 gives a 1128-byte starting buffer, which still
    // grows if needed.
    outStream = new ByteArrayOutputStream(initialSize + 128);
    out = new DataOutputStream(outStream);
    this.isNanoSecondSupported = isNanoSecondSupported;
  }

  /**
   *  Constructor for ChunkResult.
   *  
   *  @param valueVOTypes
   *              Types of the columns in the results.
   *  @param decorated
   *              Decorated PartialResult.
   */
  public ChunkResult(final int[] valueVOTypes, final PartialResult decorated, final boolean isNanoSecondSupported) {
    this(valueVOTypes, isNanoSecondSupported);
    _decorated = decorated;
  }

  /**
   *  Registers a new column value in the current row, writing its null flag to the output stream.
   *  
   *  @param isNull
   *              true if the value to process is null, false otherwise.
   */
  public void resultAdded(final boolean isNull) {
    try {
      out.writeBoolean(isNull);
    } catch (IOException e) {
      logger.error("Error serializing result: " + e.getMessage(), e);
    }
    // Once all the values of a row have been serialized, the current row changes
    counter++;
    // Row boundary: with 3 columns, every third call ends a row. Requires a non-empty columns
    // array; with none the modulo throws ArithmeticException.
    if ((counter % columns.length) == 0) {
      counter = 0;
      rows++;
    }
  }

  /**
   * Convert output stream data to a byte array.
   * 
   * @param compress
   *              true if the data has to be compressed, false otherwise.
   *  
   * @return Size of the serialized data, or 0 if it could not be serialized.
   */
  public int serialize(final boolean compress) {
    try {
      data = compress ? CompressionUtils.compress(outStream.toByteArray()) : outStream.toByteArray();
      // getResults decompresses only when this flag is true; a null flag means raw data.
      if (compress) {
        compressed = true;
      }
    } catch (IOException e) {
      logger.fatal(e, e);
      // On failure data keeps its previous value and 0 is returned.
      return 0;
    }

    // With compression this is the compressed size, not the raw byte count.
    return data.length;
  }
  
  private static DateTimeDeserializer getDefaultDateTimeDeserializer() {
    return ChunkResult.defaultDateTimeDeserializer;
  }
  
  private DateTimeDeserializer getDateTimeDeserializer() {
    // Falls back to the shared default only when no custom deserializer was set.
    if (this.dateTimeDeserializer == null) {
      this.dateTimeDeserializer = getDefaultDateTimeDeserializer();
    }
    return this.dateTimeDeserializer;
  }
  
  /**
   * Set a custom date deserializer which can control how dates are deserialized
   * and if timezones are applied
   * 
   * @param dateTimeDeserializer the date deserializer 
   */
  public void setDateTimeDeserializer(final DateTimeDeserializer dateTimeDeserializer) {
    this.dateTimeDeserializer = dateTimeDeserializer;
  }

  /**
   *  Deserializes the stored data into a list of rows, each one an array with the values of its columns.
   *  
   *  @return The rows of this chunk.
   */
  public List getResults() {
    // Decoded once and cached: later calls return the same list, so a deserializer set after the
    // first call has no effect.
    if (results == null) {
      sdf = new SimpleDateFormat("yyyy-MM-dd GG", Locale.ENGLISH);
      // A Gregorian change at Long.MIN_VALUE makes the calendar purely Gregorian, so early dates
      // are not shifted by the Julian cutover.
      if (sdf.getCalendar() instanceof GregorianCalendar) {
        ((GregorianCalendar) sdf.getCalendar()).setGregorianChange(new Date(Long.MIN_VALUE));
      }
      sdf.setTimeZone(TimeZone.getDefault());
      
      sdhf = new SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH);
      if (sdhf.getCalendar() instanceof GregorianCalendar) {
        ((GregorianCalendar) sdhf.getCalendar()).setGregorianChange(new Date(Long.MIN_VALUE));
      }
      sdhf.setTimeZone(TimeZone.getDefault());
      
      this.dateTimeDeserializer = getDateTimeDeserializer();
        
      Object[] values;
      DataInputStream in;
      results = new LinkedList();
      ByteArrayInputStream byteStream;
      try {
        if ((compressed != null) && compressed.booleanValue()) {
          byteStream = new ByteArrayInputStream(CompressionUtils.decompress(data));
        } else {
          byteStream = new ByteArrayInputStream(data);
        }
      } catch (IOException e) {
        logger.error("Error uncompressing results: " + e.getMessage(), e);
        // The empty list stays cached, so every later call also returns no rows.
        return results;
      } catch (DataFormatException e) {
        logger.error("Error uncompressing results: " + e.getMessage(), e);
        return results;
      }

      in = new DataInputStream(byteStream);
      // Reads exactly rows times columns.length values.
      for (int j = 0; j < rows; j++) {
        values = new Object[columns.length];
        for (int k = 0; k < columns.length; k++) {
          Object o = null;
          // A value that fails to decode becomes null and reading continues from the current
          // stream position.
          try {
            // If it is not null, it is deserialized
            if (!in.readBoolean()) {
              o = deserialize(in, columns[k]);
            }
          } catch (Exception e) {
            // Column value is null
            logger.error("Error deserializing results: " + e.getMessage(), e);
          }
          values[k] = o;

        }
        results.add(values);
      }

    }
    return results;
  }

  /**
   * Obtains the output stream of the current PartialResult.
   *  
   * @return The DataOutputStream used to serialize the data sent to result.
   */
  public DataOutputStream getDataOutputStream() {
    return out;
  }

  /**
   * Deserializes an object from the server in the client.
   *  
   * @param in
   *              DataInputStream from the server.
   * @param type
   *              Type of the object to deserialize.
   */
  private Object deserialize(final DataInputStream in, final int type) throws VQLException {
    Object object = null;
    try {
      // Type codes must match the producer's write layout; 14 has no case and falls to default.
      switch (type) {

        case 1: // text
          object = deserializeString(in);
          break;

        case 2: // int
          object = Integer.valueOf(in.readInt());
          break;

        case 3: // float
          object = Float.valueOf(in.readFloat());
          break;

        case 4: // double
          object = Double.valueOf(in.readDouble());
          break;

        case 5: // long
          object = Long.valueOf(in.readLong());
          break;

        case 6: // date
          object = this.dateTimeDeserializer.deserializeDate(in.readLong());
          break;

        case 7: // boolean
          object = Boolean.valueOf(in.readBoolean());
          break;

        case 8: // blob
          int lengthData = in.readInt();
          byte[] blob = new byte[lengthData];
          // A short read is treated as truncated data.
          if (in.read(blob, 0, lengthData) != lengthData) {
            throw new IOException("Data truncated");
          }
          boolean hasContentType = in.readBoolean();
          String contentType = null;
          if (hasContentType) {
            contentType = deserializeString(in);
          }
          Map blobValue = new LinkedHashMap();
          blobValue.put("blob", blob);
          blobValue.put("contenttype", contentType);
          object = blobValue;
          break;

        case 9: // clob
          object = deserializeString(in);
          break;

        // Register: an int count, then per field a name, a null flag and, if not null, an int type
        // code followed by the value, decoded recursively. LinkedHashMap keeps field order.
        case 10: // register
          Map map = new LinkedHashMap();
          int numColumns = in.readInt();
          for (int j = 0; j < numColumns; j++) {
            String nameColumn = deserializeString(in);
            boolean nullValue = in.readBoolean();
            if (nullValue) {
              map.put(nameColumn, null);
            } else {
              int dataType = in.readInt();
              Object value = deserialize(in, dataType);
              map.put(nameColumn, value);
            }
          }
          object = map;
          break;

        // Array: an int size, then per element a null flag and a register body without its own
        // type code.
        case 11: // array of registers
          List list = new LinkedList();
          int size = in.readInt();
          for (int j = 0; j < size; j++) {
            boolean nullValue = in.readBoolean();
            if (!nullValue) {
              Map row = (Map) deserialize(in, 10);
              list.add(row);
            } else {
              list.add(null);
            }
          }
          object = list;
          break;

        // Decimal: int scale, int length, then big-endian two's-complement unscaled bytes. Scale 2
        // with bytes 0x04 0xD2 gives 1234 unscaled, so 12.34.
        case 12: // decimal
          object = deserializeDecimal(in);
          break;

        case 13: // time
          if (this.isNanoSecondSupported) {
            object = this.dateTimeDeserializer.deserializeTimeFromNanos(in.readLong());
          } else {
            object = this.dateTimeDeserializer.deserializeTime(in.readLong());
          }
          break;

        case 15: // timestamp
          if (this.isNanoSecondSupported) {
            long millis = in.readLong();
            int nanos = in.readInt();
            object = this.dateTimeDeserializer.deserializeTimestamp(millis, nanos);
          } else {
            object = this.dateTimeDeserializer.deserializeTimestamp(in.readLong());
          }
          break;
          
        case 16: // timestamp with time zone
          // A true flag means an int subtype plus a text value, parsed with sdf for the date
          // subtype or sdhf for the time subtype.
          boolean hasSubtypeDate = in.readBoolean();
          if (hasSubtypeDate) {
            int subtype = in.readInt();
            String dateTime = deserializeString(in);
            if (subtype == 91) { // date subtype
              object = this.dateTimeDeserializer.deserializeTimestamptz(dateTime, subtype, this.sdf);
            } else if (subtype == 92) { // time subtype
              object = this.dateTimeDeserializer.deserializeTimestamptz(dateTime, subtype, this.sdhf);
            } else {
              throw new IOException("Unknown date subtype");
            }
          } else {
            if (this.isNanoSecondSupported) {
              // Java evaluates arguments left to right, so the stream is read as long, int, int;
              // reordering the arguments changes the wire order.
              object = this.dateTimeDeserializer.deserializeTimestamptz(in.readLong(), in.readInt(), (in.readInt()));
            } else {
              object = this.dateTimeDeserializer.deserializeTimestamptz(in.readLong(), in.readInt());
            }
          }
          break;
          
        case 17: // interval year to month
          object = this.dateTimeDeserializer.deserializeIntervalYearMonth(in.readInt());
          break;

        case 18: // interval day to second
          if (this.isNanoSecondSupported) {
            object = this.dateTimeDeserializer.deserializeIntervalDaySecondFromNanos(in.readLong());
          } else {
            object = this.dateTimeDeserializer.deserializeIntervalDaySecond(in.readLong());
          }
          break;
          
        default:
          throw new VQLException("Invalid data type: " + type);
      }
      return object;
    } catch (IOException e) {
      // Only the message is kept; the IOException is not attached as cause.
      throw new VQLException("Error deserializing results: " + e.getMessage());
    }
  }

  private static String deserializeString(final DataInputStream in) throws IOException {
    String object;
    int lengthData = in.readInt();
    // A length of 0 or less yields an empty string; nulls are carried by the preceding flag, not
    // here.
    if (lengthData <= 0) {
      object = new String(new byte[0], ChunkResult.utf8);
    } else {
      byte[] buf = new byte[lengthData];
      if (in.read(buf, 0, lengthData) != lengthData) {
        throw new IOException("Error deserializing results: Missing data");
      }
      object = new String(buf, ChunkResult.UTF_8);
    }
    return object;
  }

  private static BigDecimal deserializeDecimal(final DataInputStream in) throws IOException {
    int scale = in.readInt();
    int lengthData = in.readInt();
    // BigInteger needs at least one byte, so an empty magnitude is rejected here.
    if (lengthData <= 0) {
      throw new IOException("Error deserializing results: Missing data");
    }
    byte[] buf = new byte[lengthData];
    if (in.read(buf, 0, lengthData) != lengthData) {
      throw new IOException("Error deserializing results: Missing data");
    }
    return new BigDecimal(new BigInteger(buf), scale);
  }

  /**
   * Returns the internal array, not a copy.
   */
  public int[] getValueVOTypes() {
    return columns;
  }
  
  @Override
  public void accept(PartialResultVisitor visitor) throws VQLException {
    visitor.format(this);
  }
}
