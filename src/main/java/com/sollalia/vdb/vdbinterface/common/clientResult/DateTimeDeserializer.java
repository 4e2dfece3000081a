package com.sollalia.vdb.vdbinterface.common.clientResult;

import java.text.SimpleDateFormat;

/**
 * Turns the date, time and interval values of a {@link ChunkResult}, as the server writes them, into
 * objects.
 */
public interface DateTimeDeserializer {

  /**
   * @param millis milliseconds since the epoch
   * @return the date
   */
  Object deserializeDate(long millis);

  /**
   * @param millis milliseconds since the epoch
   * @return the time
   */
  Object deserializeTime(long millis);

  /**
   * @param nanos nanoseconds since the epoch
   * @return the time
   */
  Object deserializeTimeFromNanos(long nanos);

  /**
   * @param millis milliseconds since the epoch
   * @return the timestamp
   */
  Object deserializeTimestamp(long millis);

  /**
   * @param millis milliseconds since the epoch
   * @param nanos the nanoseconds of its second
   * @return the timestamp
   */
  Object deserializeTimestamp(long millis, int nanos);

  /**
   * @param millis milliseconds since the epoch
   * @param offsetMillis the offset of its time zone from UTC
   * @return the timestamp
   */
  Object deserializeTimestamptz(long millis, int offsetMillis);

  /**
   * @param millis milliseconds since the epoch
   * @param nanos the nanoseconds of its second
   * @param offsetMillis the offset of its time zone from UTC
   * @return the timestamp
   */
  Object deserializeTimestamptz(long millis, int nanos, int offsetMillis);

  /**
   * @param text a date (subtype {@link java.sql.Types#DATE}) or a time ({@link java.sql.Types#TIME}) as text
   * @param subtype its subtype
   * @param format the format of the text
   * @return the date or time
   */
  Object deserializeTimestamptz(String text, int subtype, SimpleDateFormat format);

  /**
   * @param months a number of months
   * @return the interval
   */
  Object deserializeIntervalYearMonth(int months);

  /**
   * @param millis a number of milliseconds
   * @return the interval
   */
  Object deserializeIntervalDaySecond(long millis);

  /**
   * @param nanos a number of nanoseconds
   * @return the interval
   */
  Object deserializeIntervalDaySecondFromNanos(long nanos);
}
