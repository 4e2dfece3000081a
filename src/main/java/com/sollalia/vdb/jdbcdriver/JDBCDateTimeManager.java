/*
 * Converts temporal and interval values both ways between the server's encoding and JDBC. The
 * deserialize overrides fix the Java class that a row value first takes. getDateTimeObject later
 * narrows that value to the class the caller asks for, re-reading the UTC wall-clock fields of
 * zone-less types in a local zone through toEpochMilli. The literal writers go the other way:
 * toLocalDateTime reads a value's fields in that same zone, and getDaySecondLiteral and fraction
 * format counts of nanoseconds. The two calendar helpers mirror each other, which keeps a written
 * value equal when it is read back.
 */
package com.sollalia.vdb.jdbcdriver;

import com.sollalia.vdb.vdbinterface.common.clientResult.DateTimeDeserializer;
import com.sollalia.vdb.vdbinterface.common.clientResult.DefaultDateTimeDeserializer;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import org.apache.commons.lang3.StringUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Date-time rules of the driver. As a {@link DateTimeDeserializer} it reads the values of the rows
 * (timestamps, with or without time zone, as {@link DefaultDateTimeDeserializer} reads them):
 * dates, times and timestamps as {@link Timestamp}s (with their nanoseconds when the server sends
 * them), year-to-month intervals as a Long count of months, day-to-second intervals as a Long count
 * of milliseconds or, with nanosecond precision, as a {@link DurationWrapper}. Values of the types
 * without time zone (localdate, time, timestamp) arrive as their wall-clock time read at UTC;
 * {@link #getDateTimeObject} gives them the same wall-clock time in the calendar's time zone, or in
 * the JVM's. It also writes the VQL literals of the values a prepared statement receives. Dates
 * and times in a time zone are read and placed by the legacy calendar, which makes and shows the
 * <code>java.sql</code> values, also where its offsets differ from java.time's (e.g. before 1900).
 */
public class JDBCDateTimeManager extends DefaultDateTimeDeserializer {

	/**
	 * Compared with the TypeVO name of a column; only these three types have their UTC wall-clock
	 * time moved into a local zone by getDateTimeObject.
	 */
	private static final List<String> TYPES_WITHOUT_TIME_ZONE = Arrays.asList(TypeVO.LOCALDATE, TypeVO.TIME, TypeVO.TIMESTAMP);

	/**
	 * Both patterns stop at whole seconds; fraction() appends the sub-second digits only when
	 * there are any, trimmed of trailing zeros.
	 */
	private static final DateTimeFormatter TIME_FORMATTER = DateTimeFormatter.ofPattern("HH:mm:ss");

	private static final DateTimeFormatter TIMESTAMP_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private static final long NANOS_PER_MILLI = 1000000L;

	private static final long NANOS_PER_SECOND = 1000000000L;

	@Override
	public Object deserializeDate(final long millis) {
		// Dates, like times below, are read as Timestamps; getDateTimeObject narrows them to
		// java.sql.Date or Time when the caller asks for that class.
		return new Timestamp(millis);
	}

	@Override
	public Object deserializeTime(final long millis) {
		return new Timestamp(millis);
	}

	@Override
	public Object deserializeTimeFromNanos(final long nanos) {
		// Splits the count into whole milliseconds and the nanosecond of the second, both floored
		// so that a negative value keeps a non-negative fraction: 1_500_000_250 gives 1500 ms and
		// 500_000_250 ns, and -1 gives -1 ms and 999_999_999 ns.
		return deserializeTimestamp(Math.floorDiv(nanos, NANOS_PER_MILLI), (int) Math.floorMod(nanos, NANOS_PER_SECOND));
	}

	@Override
	public Object deserializeTimestamptz(final String text, final int subtype, final SimpleDateFormat format) {
		try {
			// The format carries the pattern and the zone of the text; a parse failure becomes an
			// unchecked IllegalArgumentException that names the text.
			return new Timestamp(format.parse(text).getTime());
		} catch (final ParseException e) {
			throw new IllegalArgumentException("Invalid date or time: " + text, e);
		}
	}

	@Override
	public Object deserializeIntervalYearMonth(final int months) {
		// Widened to Long so that both interval kinds reach getIntervalLiteral(Long, TypeVO),
		// which tells them apart by the type name.
		return Long.valueOf(months);
	}

	@Override
	public Object deserializeIntervalDaySecond(final long millis) {
		return Long.valueOf(millis);
	}

	@Override
	public Object deserializeIntervalDaySecondFromNanos(final long nanos) {
		// The wrapper, not a Long, marks nanosecond precision; getIntervalLiteral(DurationWrapper,
		// TypeVO) writes it without scaling it from milliseconds.
		return new DurationWrapper(nanos);
	}

	/**
	 * Converts a value read from a row (a Long of epoch milliseconds or a date) to a
	 * {@link java.sql.Date}, {@link Time} or {@link Timestamp} (also for {@link java.util.Date}).
	 * Values of the types without time zone keep their wall-clock time in the calendar's time zone,
	 * or in the JVM's when the calendar is null; a timestamp keeps its nanoseconds.
	 *
	 * @return the converted value; the value itself for a class it already is, e.g. Object; null
	 *         when the value or the type is not handled here
	 */
	public Object getDateTimeObject(final Object date, final Class type, final TypeVO columnType, final Calendar calendar) {
		if (!(date instanceof Long) && !(date instanceof java.util.Date)) {
			return null;
		}
		long millis = date instanceof Long ? ((Long) date).longValue() : ((java.util.Date) date).getTime();
		// For a zone-less type, the instant's fields at UTC are set again in the target zone: 0
		// (1970-01-01 00:00 at UTC) with a calendar at UTC+1 becomes -3_600_000, which that
		// calendar shows as 1970-01-01 00:00.
		if (columnType != null && TYPES_WITHOUT_TIME_ZONE.contains(columnType.getName())) {
			millis = toEpochMilli(LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneOffset.UTC),
					calendar == null ? TimeZone.getDefault() : calendar.getTimeZone());
		}
		if (type == Date.class) {
			return new Date(millis);
		} else if (type == Time.class) {
			return new Time(millis);
		} else if (type == Timestamp.class || type == java.util.Date.class) {
			// A Timestamp source keeps its nanoseconds, which replace the millisecond fraction of
			// the new value; a Long or a plain date has only milliseconds.
			final Timestamp timestamp = new Timestamp(millis);
			if (date instanceof Timestamp) {
				timestamp.setNanos(((Timestamp) date).getNanos());
			}
			return timestamp;
		}
		// Any other class gets the value unchanged when the value already is one, e.g. Object or
		// Long for a Long value, and null otherwise.
		return type.isInstance(date) ? date : null;
	}

	/**
	 * Writes a date, time or timestamp as a VQL literal, e.g. <code>DATE '2024-02-29'</code>,
	 * <code>TIME '13:05:00'</code> or <code>TIMESTAMP '2024-02-29 13:05:00.25'</code>. The
	 * wall-clock time is read in the calendar's time zone, or in the JVM's, as {@link #getDateTimeObject}
	 * reads the values back, so a value written reads back equal.
	 *
	 * @param value the value
	 * @param cal the calendar, or null
	 * @param tz the time zone of the statement's i18n, or null; it does not move the value
	 * @return the literal, or null when the value is not a date
	 */
	public String getDateTimeObjectLiteral(final Object value, final Calendar cal, final TimeZone tz) {
		if (!(value instanceof java.util.Date)) {
			return null;
		}
		// The same zone choice as getDateTimeObject, so the fields written here are the ones it
		// rebuilds on reading.
		final LocalDateTime dateTime = toLocalDateTime((java.util.Date) value, cal != null ? cal.getTimeZone() : TimeZone.getDefault());
		// java.sql.Date and Time are tested first; a Timestamp and a plain java.util.Date both
		// fall through to the TIMESTAMP literal.
		if (value instanceof Date) {
			return "DATE '" + dateTime.toLocalDate() + "'";
		} else if (value instanceof Time) {
			// A Time holding 13:05:00.250 writes TIME '13:05:00.25'; a whole second writes no
			// fraction.
			return "TIME '" + dateTime.format(TIME_FORMATTER) + fraction(dateTime.getNano()) + "'";
		}
		return "TIMESTAMP '" + dateTime.format(TIMESTAMP_FORMATTER) + fraction(dateTime.getNano()) + "'";
	}

	/**
	 * Writes an interval read as a Long: a count of months for a year-to-month interval, e.g.
	 * <code>INTERVAL '-1-2' YEAR TO MONTH</code> for -14, or of milliseconds for a day-to-second
	 * one, e.g. <code>INTERVAL '1 1:1:1.5' DAY TO SECOND</code> for 90061500.
	 */
	public String getIntervalLiteral(final Long value, final TypeVO type) {
		if (TypeVO.INTERVAL_YEAR_MONTH.equals(type.getName())) {
			// Sign and size are written apart: -14 gives 14 months, 14 / 12 = 1 year and 14 % 12 =
			// 2 months, written '-1-2'.
			final long months = Math.abs(value.longValue());
			return "INTERVAL '" + (value < 0 ? "-" : "") + months / 12 + "-" + months % 12 + "' YEAR TO MONTH";
		}
		// Milliseconds are scaled to nanoseconds so that both day-to-second forms share one
		// writer: 90061500 ms becomes 90_061_500_000_000 ns.
		return getDaySecondLiteral(value.longValue() * NANOS_PER_MILLI);
	}

	/**
	 * Writes a day-to-second interval read with nanosecond precision, as
	 * {@link #getIntervalLiteral(Long, TypeVO)} does.
	 */
	public String getIntervalLiteral(final DurationWrapper value, final TypeVO type) {
		return getDaySecondLiteral(value.getNanoseconds());
	}

	/**
	 * Gives a timestamp the same date and time in another time zone: 2019-10-17 00:28:36 EST5EDT
	 * becomes 2019-10-17 00:28:36 UTC.
	 *
	 * @param ts the timestamp, in epoch milliseconds
	 * @param oldTimeZone the time zone the date and time are read in
	 * @param newTimeZone the time zone they are given
	 * @return the new timestamp
	 */
	public long changeTimeZoneSameLocal(final long ts, final TimeZone oldTimeZone, final TimeZone newTimeZone) {
		if (newTimeZone.getID().equals(oldTimeZone.getID())) {
			return ts;
		}
		// Uses java.time zone rules: a local time in a gap of the new zone is moved forward by the
		// gap, and one in an overlap keeps the old offset when it is valid there, else takes the
		// earlier one.
		return Instant.ofEpochMilli(ts).atZone(oldTimeZone.toZoneId()).withZoneSameLocal(newTimeZone.toZoneId()).toInstant()
				.toEpochMilli();
	}

	/**
	 * @return the date and time a value shows in a time zone, with a timestamp's nanoseconds
	 */
	private static LocalDateTime toLocalDateTime(final java.util.Date value, final TimeZone zone) {
		// The fields come from the legacy calendar, with its zone offsets and its Julian-Gregorian
		// cutover, not from java.time.
		final Calendar fields = new GregorianCalendar(zone);
		fields.setTime(value);
		// A Timestamp's nanoseconds replace the calendar's milliseconds; otherwise 250 ms becomes
		// 250_000_000 ns.
		final int nanos = value instanceof Timestamp ? ((Timestamp) value).getNanos()
				: fields.get(Calendar.MILLISECOND) * (int) NANOS_PER_MILLI;
		// Calendar months run from 0, hence the +1.
		return LocalDateTime.of(fields.get(Calendar.YEAR), fields.get(Calendar.MONTH) + 1, fields.get(Calendar.DAY_OF_MONTH),
				fields.get(Calendar.HOUR_OF_DAY), fields.get(Calendar.MINUTE), fields.get(Calendar.SECOND), nanos);
	}

	/**
	 * @return the epoch milliseconds at which a time zone shows a date and time
	 */
	private static long toEpochMilli(final LocalDateTime dateTime, final TimeZone zone) {
		final Calendar fields = new GregorianCalendar(zone);
		// clear() drops the current time that the calendar starts with, so no field left unset
		// below keeps a value from it.
		fields.clear();
		fields.set(dateTime.getYear(), dateTime.getMonthValue() - 1, dateTime.getDayOfMonth(), dateTime.getHour(),
				dateTime.getMinute(), dateTime.getSecond());
		// Nanoseconds are truncated to milliseconds: 250_000_999 ns gives 250 ms.
		fields.set(Calendar.MILLISECOND, (int) (dateTime.getNano() / NANOS_PER_MILLI));
		return fields.getTimeInMillis();
	}

	private static String getDaySecondLiteral(final long nanos) {
		// For 90_061_500_000_000 ns: 90061 seconds give 1 day, 90061 / 3600 % 24 = 1 hour, 1501 %
		// 60 = 1 minute and 1 second, with fraction .5, so '1 1:1:1.5'; the fields are not
		// zero-padded.
		final long total = Math.abs(nanos);
		final long seconds = total / NANOS_PER_SECOND;
		return "INTERVAL '" + (nanos < 0 ? "-" : "") + seconds / 86400 + " " + seconds / 3600 % 24 + ":" + seconds / 60 % 60
				+ ":" + seconds % 60 + fraction(total % NANOS_PER_SECOND) + "' DAY TO SECOND";
	}

	/**
	 * @return "" for no nanoseconds, else the fraction of a second without trailing zeros, e.g. ".25"
	 */
	private static String fraction(final long nanos) {
		// %09d keeps the leading zeros of the fraction before the trailing ones are stripped: 5
		// becomes ".000000005" and 250_000_000 becomes ".25".
		return nanos == 0 ? "" : "." + StringUtils.stripEnd(String.format("%09d", nanos), "0");
	}
}
