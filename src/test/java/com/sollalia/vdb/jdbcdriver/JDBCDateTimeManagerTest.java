/*
 * Exercises the JDBC 4.2 date-time manager directly in three areas: SQL literals made from
 * java.sql and java.time values, JDBC objects made from the wire forms the deserialize methods
 * return, and interval formatting. Literals use the Calendar's time zone when one is passed and
 * the JVM's otherwise. Timestamps without time zone are read as wall-clock values, which a
 * Calendar then places in its own zone.
 */
package com.sollalia.vdb.jdbcdriver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/**
 * The date-time rules of the driver, through the manager it loads by name.
 */
class JDBCDateTimeManagerTest {

	/**
	 * The manager is constructed directly, so these checks do not depend on how the driver picks
	 * it.
	 */
	private final JDBCDateTimeManager manager = new JDBC42DateTimeManager();

	/**
	 * Madrid is one hour ahead of UTC in February, which the expected instants below rely on.
	 */
	private static final TimeZone MADRID = TimeZone.getTimeZone("Europe/Madrid");

	@Test
	void writesLiteralsInTheCalendarOrJvmTimeZone() {
		assertEquals("DATE '2024-02-29'", manager.getDateTimeObjectLiteral(Date.valueOf("2024-02-29"), null, null));
		assertEquals("TIME '13:05:07'", manager.getDateTimeObjectLiteral(Time.valueOf("13:05:07"), null, null));
		assertEquals("TIMESTAMP '2024-02-29 13:05:00.25'",
				manager.getDateTimeObjectLiteral(Timestamp.valueOf("2024-02-29 13:05:00.25"), null, null));
		final Timestamp noon = new Timestamp(Instant.parse("2024-02-29T12:00:00Z").toEpochMilli());
		// the statement's time zone does not move a timestamp (it reads back in the JVM's), the calendar's does
		assertEquals("TIMESTAMP '2024-02-29 13:05:00.25'",
				manager.getDateTimeObjectLiteral(Timestamp.valueOf("2024-02-29 13:05:00.25"), null, MADRID));
		// Noon UTC is 21:00 in Tokyo, nine hours ahead, and the Madrid statement zone changes
		// nothing.
		assertEquals("TIMESTAMP '2024-02-29 21:00:00'",
				manager.getDateTimeObjectLiteral(noon, Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo")), MADRID));
		// a date is a local value: the statement's time zone does not move it
		assertEquals("DATE '2024-02-29'",
				manager.getDateTimeObjectLiteral(Date.valueOf("2024-02-29"), null, TimeZone.getTimeZone("Pacific/Kiritimati")));
		// A value of a type the manager does not handle yields null instead of an exception.
		assertNull(manager.getDateTimeObjectLiteral(new StringBuilder("x"), null, null));
	}

	@Test
	void readsValuesWithoutTimeZoneAsTheirWallClockTime() {
		final long utcWallClock = Instant.parse("2024-02-29T13:05:00Z").toEpochMilli();
		// The long carries the wall-clock time written as if it were UTC milliseconds, and
		// 250000000 nanoseconds is the .25 fraction.
		final Object read = manager.deserializeTimestamp(utcWallClock, 250000000);
		assertEquals("2024-02-29 13:05:00.25",
				manager.getDateTimeObject(read, Timestamp.class, new TypeVO(TypeVO.TIMESTAMP), null).toString());
		assertEquals(LocalDateTime.parse("2024-02-29T13:05:00.25"),
				manager.getDateTimeObject(read, LocalDateTime.class, new TypeVO(TypeVO.TIMESTAMP), null));
		final Calendar madrid = Calendar.getInstance(MADRID);
		// With a Madrid calendar the wall-clock 13:05:00.25 is taken as Madrid time, so the
		// instant is one hour earlier, 12:05:00.25 UTC.
		assertEquals(Instant.parse("2024-02-29T12:05:00.25Z"),
				((Timestamp) manager.getDateTimeObject(read, Timestamp.class, new TypeVO(TypeVO.TIMESTAMP), madrid)).toInstant());
		// a timestamp with time zone is an instant: no calendar moves it
		assertEquals(Instant.parse("2024-02-29T13:05:00.25Z"),
				((Timestamp) manager.getDateTimeObject(read, Timestamp.class, new TypeVO(TypeVO.TIMESTAMPTZ), madrid)).toInstant());
		assertEquals("2024-02-29", manager.getDateTimeObject(manager.deserializeDate(
				Instant.parse("2024-02-29T00:00:00Z").toEpochMilli()), Date.class, new TypeVO(TypeVO.LOCALDATE), null).toString());
		// 3600000 ms is one hour, shown as 01:00:00; asked for Object, the manager returns the raw
		// long unchanged.
		assertEquals("01:00:00", manager.getDateTimeObject(3600000L, Time.class, new TypeVO(TypeVO.TIME), null).toString());
		assertEquals(3600000L, manager.getDateTimeObject(3600000L, Object.class, new TypeVO(TypeVO.TIME), null));
	}

	@Test
	void writesIntervalsReadAsMonthsMillisecondsOrNanoseconds() {
		final TypeVO yearMonth = new TypeVO(TypeVO.INTERVAL_YEAR_MONTH);
		final TypeVO daySecond = new TypeVO(TypeVO.INTERVAL_DAY_SECOND);
		// -14 months is -1 year and -2 months, written with one leading sign as '-1-2'.
		assertEquals("INTERVAL '-1-2' YEAR TO MONTH", manager.getIntervalLiteral((Long) manager.deserializeIntervalYearMonth(-14), yearMonth));
		// 90061500 ms is 1 day (86400000) plus 1 hour (3600000), 1 minute (60000) and 1.5 seconds
		// (1500).
		assertEquals("INTERVAL '1 1:1:1.5' DAY TO SECOND", manager.getIntervalLiteral((Long) manager.deserializeIntervalDaySecond(90061500L), daySecond));
		// Nanosecond intervals come back as a DurationWrapper; -7 ns keeps its sign although every
		// field is zero, and the fraction shows all nine digits.
		assertEquals("INTERVAL '-0 0:0:0.000000007' DAY TO SECOND",
				manager.getIntervalLiteral((DurationWrapper) manager.deserializeIntervalDaySecondFromNanos(-7L), daySecond));
		// A plain Duration is written as a day-to-second literal, so 1005 ms becomes 1.005
		// seconds.
		assertEquals("INTERVAL '0 0:0:1.005' DAY TO SECOND", manager.getDateTimeObjectLiteral(Duration.ofMillis(1005), null, null));
	}
}
