package com.sollalia.vdb.jdbcdriver;

import org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

import java.sql.Timestamp;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.Period;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Adds java.time support on top of the superclass: converts driver values to LocalDate,
 * LocalDateTime, LocalTime, OffsetDateTime, Period and Duration, and renders those types as VQL
 * literals. Anything it does not handle goes to the superclass.
 */
public class JDBC42DateTimeManager extends JDBCDateTimeManager {

	/* Formats to get the literals in a valid format. */

	/* Timestamp may have zero or up to 9 nanoseconds */
	/*
	 * DateTimeFormatter is thread-safe, so we can use a static variable
	 */
	private static final DateTimeFormatter TIMESTAMP_FORMATTER = new DateTimeFormatterBuilder().appendPattern("yyyy-MM-dd HH:mm:ss")
			.optionalStart()
            .appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true).toFormatter();

	private static final DateTimeFormatter TIMESTAMPTZ_FORMATTER = new DateTimeFormatterBuilder()
            .appendPattern("yyyy-MM-dd HH:mm:ss")
            .optionalStart()
            .appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true)
            .optionalEnd()
            .appendOffset("+HH:MM","+00:00").toFormatter();

    @Override
	public Object getDateTimeObject(Object date, Class type, TypeVO columnType, Calendar calendar) {

		Instant instant = null;

		if (date instanceof Long) {
			instant = Instant.ofEpochMilli((Long) date);

        } else if (date instanceof Timestamp) {
			instant = ((Timestamp) date).toInstant();

        } else if (date instanceof Date) {
			instant = Instant.ofEpochMilli(((Date) date).getTime());
		}

		Object result = null;

		if (instant != null) {

			if (LocalDate.class.isAssignableFrom(type)) {
				result = getLocalDate(instant, columnType);

			} else if (LocalDateTime.class.isAssignableFrom(type)) {
				result = getLocalDateTime(instant, columnType);

			} else if (LocalTime.class.isAssignableFrom(type)) {
				result = getLocalTime(instant, columnType);

			} else if (OffsetDateTime.class.isAssignableFrom(type)) {
				result = getOffsetDateTime(instant, columnType);
			}
		}

		// A Long also passed through the Instant branch above. For Period and Duration it is read
		// as an interval amount instead, and this result replaces any earlier one.
		if (date instanceof Long) {

			if (Period.class.isAssignableFrom(type)) {
				result = getPeriodObject((Long) date, columnType);

			} else if (Duration.class.isAssignableFrom(type)) {
				result = getDurationObject((Long) date, columnType);
			}
		}

		if (date instanceof DurationWrapper) {

			if (Duration.class.isAssignableFrom(type)) {
				result = getDurationObject((DurationWrapper) date, columnType);
			}

		}

		// A null result means the type or column combination is not handled here.
		return result != null ? result : super.getDateTimeObject(date, type, columnType, calendar);
	}

	@Override
	public String getDateTimeObjectLiteral(Object value, Calendar cal, TimeZone tz) {

		if (value instanceof LocalDate) {
			/* DATE literal does not admit time fields. */
			return "DATE '" + ((LocalDate) value).format(DateTimeFormatter.ISO_LOCAL_DATE) + "'";

		} else if (value instanceof LocalDateTime) {
			return "TIMESTAMP '" + ((LocalDateTime) value).format(TIMESTAMP_FORMATTER) + "'";

		} else if (value instanceof LocalTime) {
			/* TIME literal does not admit date fields. */
			return "TIME '" + ((LocalTime) value).format(DateTimeFormatter.ISO_LOCAL_TIME) + "'";

		} else if (value instanceof OffsetDateTime) {
            return "TIMESTAMP WITH TIME ZONE '" + ((OffsetDateTime) value).format(TIMESTAMPTZ_FORMATTER) + "'";

		} else if (value instanceof Period) {
			// Normalizing gives years and months the same sign, so one leading sign is enough. For
			// example, -14 months becomes "INTERVAL '-1-2' YEAR TO MONTH".
			final Period period = ((Period) value).normalized();
			final String sign = period.getYears() >= 0 && period.getMonths() >= 0 ? "" : "-";
			return "INTERVAL '" + sign + Math.abs(period.getYears()) + "-" + Math.abs(period.getMonths()) + "' YEAR TO MONTH";

		} else if (value instanceof Duration) {
			// Durations beyond about 292 years make toNanos throw ArithmeticException.
			final long nano = ((Duration) value).toNanos();
			final String sign = nano < 0 ? "-" : "";

			final long totalNanos = Math.abs(nano);

			final long totalSeconds = totalNanos / 1000000000L;

			final long nanos = totalNanos % 1000000000L;

			final long totalMinutes = totalSeconds / 60L;
			final long seconds = totalSeconds % 60L;

			final long totalHours = totalMinutes / 60L;
			final long minutes = totalMinutes % 60L;

			final long days = totalHours / 24L;
			final long hours = totalHours % 24L;

			// Example: 90061.5 s gives nanos 500000000, which prints as "1 1:1:1.5" once the
			// trailing zeros are stripped.
			final String n = sign + days + " " + hours + ":" + minutes + ":" + seconds + (nanos != 0L ? "." + StringUtils.stripEnd(StringUtils.leftPad(Long.toString(nanos), 9, '0'), "0") : "");
			return "INTERVAL '" + n + "' DAY TO SECOND";
		}

		return super.getDateTimeObjectLiteral(value, cal, tz);
	}

	/* Instant is UTC based, so the value is read at the UTC offset */
	private LocalDate getLocalDate(Instant instant, TypeVO columnType) {

		if ("localdate".equals(columnType.getName()) || "timestamp".equals(columnType.getName())
				|| "timestamptz".equals(columnType.getName()) || "date".equals(columnType.getName())) {
			return instant.atOffset(ZoneOffset.UTC).toLocalDate();
		} else {
			return null;
		}
	}

	/* Instant is UTC based, so the value is read at the UTC offset */
	private LocalDateTime getLocalDateTime(Instant instant, TypeVO columnType) {

		if ("localdate".equals(columnType.getName()) || "timestamp".equals(columnType.getName())
				|| "timestamptz".equals(columnType.getName()) || "date".equals(columnType.getName())) {
			return instant.atOffset(ZoneOffset.UTC).toLocalDateTime();
		} else {
			return null;
		}
	}

	/* Instant is UTC based, so the value is read at the UTC offset */
	private LocalTime getLocalTime(Instant instant, TypeVO columnType) {

		if ("time".equals(columnType.getName())) {
			return instant.atOffset(ZoneOffset.UTC).toLocalTime();
		} else {
			return null;
		}
	}

    // Instant is UTC-based, so we use the UTC zone to get an offset. JVM default time zone is irrelevant.
	private OffsetDateTime getOffsetDateTime(Instant instant, TypeVO columnType) {

		if ("localdate".equals(columnType.getName()) || "timestamp".equals(columnType.getName())
				|| "timestamptz".equals(columnType.getName()) || "date".equals(columnType.getName())) {
			return instant.atOffset(ZoneOffset.UTC);
		} else {
			return null;
		}
	}

	/**
	 * The Long is taken as a month count, and intValue keeps only the low 32 bits. For example, 14
	 * becomes P1Y2M.
	 */
	private Period getPeriodObject(Long months, TypeVO columnType) {
		if ("intervalyearmonth".equals(columnType.getName())) {
			return Period.ofMonths(months.intValue()).normalized();
		} else {
			return null;
		}
	}

	private Duration getDurationObject(Long ms, TypeVO columnType) {
		if ("intervaldaysecond".equals(columnType.getName())) {
			return Duration.ofMillis(ms);
		} else {
			return null;
		}
	}

	private Duration getDurationObject(DurationWrapper dw, TypeVO columnType) {
		if ("intervaldaysecond".equals(columnType.getName())) {
			return Duration.ofNanos(dw.getNanoseconds());
		} else {
			return null;
		}
	}

	/**
	 * Modifies a timestamp by applying a new time zone to it while keeping the same date and time. For example, a
	 * timestamp value representing 2019-10-17 00:28:36 EST5EDT will be converted to 2019-10-17 00:28:36 UTC.
	 *
	 * @param ts
	 *            The timestamp.
	 * @param oldTimeZone
	 *            The time zone to be changed.
	 * @param newTimeZone
	 *            The new time zone to be applied.
	 * @return The new timestamp with the new time zone.
	 */
	@Override
	public long changeTimeZoneSameLocal(final long ts, TimeZone oldTimeZone, TimeZone newTimeZone) {

		// withZoneSameLocal keeps the wall-clock time. A local time that falls in a DST gap is
		// moved forward by the length of the gap.
		if (!newTimeZone.getID().equals(oldTimeZone.getID())) {
			return Instant.ofEpochMilli(ts).atZone(oldTimeZone.toZoneId()).withZoneSameLocal(newTimeZone.toZoneId())
					.toInstant().toEpochMilli();

		} else {
			return super.changeTimeZoneSameLocal(ts, oldTimeZone, newTimeZone);
		}
	}
}
