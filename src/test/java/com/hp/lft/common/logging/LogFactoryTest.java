/*
 * Checks that a LogFactory logger reports error as disabled when the tests give no logging setup.
 * It also checks that, once a JUL logger of the same name is opened to all levels, each call
 * produces one record at its mapped level, in order.
 */
package com.hp.lft.common.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.Test;

public class LogFactoryTest {

	@Test
	public void everyLftLoggerIsOffWithoutLogProperties() {
		// No test sets a level on this name, so the result depends only on LogFactory's defaults.
		Logger logger = LogFactory.getLogger("com.hp.lft.test.MadeLater");

		assertFalse(logger.isErrorEnabled());
	}

	@Test
	public void logsThroughJavaUtilLogging() {
		final List<LogRecord> records = new ArrayList<>();
		java.util.logging.Logger target = java.util.logging.Logger.getLogger("com.hp.lft.test.Logged");
		// A level set on this exact logger overrides any level inherited from a parent, so records
		// are not suppressed.
		target.setLevel(Level.ALL);
		// Cutting parent handlers sends records only to the capturing list, not to the console.
		target.setUseParentHandlers(false);
		target.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				records.add(record);
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		// Uses the same name as target, so the wrapper's records reach the handler above.
		Logger logger = LogFactory.getLogger("com.hp.lft.test.Logged");
		IOException failure = new IOException("disk");

		// The throwable precedes the varargs, so 2 and "jobs" fill %d and %s.
		logger.errorFormatted("%d of %s failed", failure, 2, "jobs");
		logger.warn("warn");
		logger.info("info");
		logger.debug("debug");
		logger.traceFormatted("trace %s", "x");
		logger.entry("run");
		logger.exit("run", 5);

		assertEquals("2 of jobs failed", records.get(0).getMessage());
		assertEquals(failure, records.get(0).getThrown());
		// entry and exit both log at FINER, so the last two expected levels are the same.
		Level[] levels = {Level.SEVERE, Level.WARNING, Level.INFO, Level.FINE, Level.FINEST, Level.FINER, Level.FINER};
		for (int i = 0; i < levels.length; i++) {
			assertEquals(levels[i], records.get(i).getLevel());
		}
		assertEquals("run", records.get(6).getSourceMethodName());
		// exit passes 5 as the record's first parameter rather than putting it in the message.
		assertEquals(5, records.get(6).getParameters()[0]);
	}
}
