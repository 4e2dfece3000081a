/*
 * Epoch milliseconds become java.sql Date, Time and Timestamp values. Nanosecond inputs are
 * reduced to milliseconds or set as the Timestamp's nanos, and interval counts become Period and
 * Duration values. The timestamptz overloads ignore the offset and call the plain timestamp
 * methods, and the text overload parses with the format it is given.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Period;

/**
 * The date-time deserializer that {@link ChunkResult} uses when none is set: dates, times and
 * timestamps as their <code>java.sql</code> types, intervals as {@link Period} and {@link Duration}.
 * A timestamp with time zone is the instant it names; its offset is not kept.
 */
public class DefaultDateTimeDeserializer implements DateTimeDeserializer {

  private static final long NANOS_PER_MILLI = 1000000L;

  @Override
  public Object deserializeDate(final long millis) {
    return new Date(millis);
  }

  @Override
  public Object deserializeTime(final long millis) {
    return new Time(millis);
  }

  @Override
  public Object deserializeTimeFromNanos(final long nanos) {
    // floorDiv rounds toward negative infinity, so times before the epoch land on the millisecond
    // at or before them; -1 ns gives -1 ms, where plain division would give 0.
    return new Time(Math.floorDiv(nanos, NANOS_PER_MILLI));
  }

  @Override
  public Object deserializeTimestamp(final long millis) {
    return new Timestamp(millis);
  }

  @Override
  public Object deserializeTimestamp(final long millis, final int nanos) {
    final Timestamp timestamp = new Timestamp(millis);
    // setNanos replaces the whole fraction of the second, including the milliseconds already in
    // millis. For example, millis 1500 with nanos 0 gives exactly 1.000 s, so callers must pass
    // the full nanoseconds.
    timestamp.setNanos(nanos);
    return timestamp;
  }

  @Override
  public Object deserializeTimestamptz(final long millis, final int offsetMillis) {
    return deserializeTimestamp(millis);
  }

  @Override
  public Object deserializeTimestamptz(final long millis, final int nanos, final int offsetMillis) {
    return deserializeTimestamp(millis, nanos);
  }

  @Override
  public Object deserializeTimestamptz(final String text, final int subtype, final SimpleDateFormat format) {
    try {
      final long millis = format.parse(text).getTime();
      // Every subtype other than TIME, not only DATE, gives a Date.
      return subtype == java.sql.Types.TIME ? new Time(millis) : new Date(millis);
    } catch (final ParseException e) {
      // A parse failure is rethrown as an unchecked IllegalArgumentException that names the text.
      throw new IllegalArgumentException("Invalid date or time: " + text, e);
    }
  }

  @Override
  public Object deserializeIntervalYearMonth(final int months) {
    // normalized moves whole years out of the months, so 14 months becomes 1 year 2 months.
    return Period.ofMonths(months).normalized();
  }

  @Override
  public Object deserializeIntervalDaySecond(final long millis) {
    return Duration.ofMillis(millis);
  }

  @Override
  public Object deserializeIntervalDaySecondFromNanos(final long nanos) {
    return Duration.ofNanos(nanos);
  }
}
