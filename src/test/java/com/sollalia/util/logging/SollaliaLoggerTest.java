/*
 * Covers both logging paths: in this environment getSollaliaLogger hands out one shared logger
 * that does nothing, for a class or any name alike. The java.util.logging manager builds loggers
 * whose level setLogLevel changes by logger name.
 */
package com.sollalia.util.logging;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SollaliaLoggerTest {

	@Test
	void withoutTheLoggingPropertyEveryLoggerIsTheSameNoOp() {
		final SollaliaLog log = SollaliaLogger.getSollaliaLogger(SollaliaLoggerTest.class);
		assertSame(log, SollaliaLogger.getSollaliaLogger("other"));
		assertFalse(log.isErrorEnabled());
		// Logging through the disabled logger must not throw, even with an exception attached.
		log.error("ignored", new IllegalStateException());
	}

	@Test
	void theJulManagerGivesWorkingLoggersWhoseLevelCanChange() {
		final SollaliaLog.Manager manager = new JULSollaliaLogImpl().builder();
		final SollaliaLog log = manager.newInstance("sollalia.test.jul");
		assertTrue(log.isErrorEnabled());
		assertFalse(log.isDebugEnabled());
		manager.setLogLevel("sollalia.test.jul", "FINE");
		assertTrue(log.isDebugEnabled());
		// An unknown level name leaves the previous FINE level in place rather than failing.
		manager.setLogLevel("sollalia.test.jul", "NOT_A_LEVEL");
		assertTrue(log.isDebugEnabled());
	}
}
