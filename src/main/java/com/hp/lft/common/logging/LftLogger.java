/*
 * Wraps one java.util.logging logger, fetched by class name, behind the Logger interface. Each
 * plain level method funnels into log, which calls logp with the class name as source. The
 * formatted variants go through logFormatted, which checks the level before building the string.
 * Entry and exit use JUL's entering and exiting instead.
 */
package com.hp.lft.common.logging;

import java.util.logging.Level;

/**
 * A Logger over java.util.logging: error is SEVERE, warn WARNING, info INFO, debug FINE, trace
 * FINEST, and entry and exit are FINER. Records name the logger's class as their source.
 */
class LftLogger implements Logger {

	/**
	 * Serves both as the JUL logger name and as the source class written into every record.
	 */
	private final String className;
	private final java.util.logging.Logger logger;

	LftLogger(String className) {
		this.className = className;
		// JUL hands out one shared logger per name, so a level or handler set on that name
		// elsewhere also affects this wrapper.
		this.logger = java.util.logging.Logger.getLogger(className);
	}

	/**
	 * Silences this logger and every logger below it, also ones made later.
	 */
	void setLevelOff() {
		logger.setLevel(Level.OFF);
	}

	@Override
	public boolean isErrorEnabled() {
		return logger.isLoggable(Level.SEVERE);
	}

	@Override
	public boolean isWarnEnabled() {
		return logger.isLoggable(Level.WARNING);
	}

	@Override
	public boolean isInfoEnabled() {
		return logger.isLoggable(Level.INFO);
	}

	@Override
	public boolean isDebugEnabled() {
		return logger.isLoggable(Level.FINE);
	}

	@Override
	public boolean isTraceEnabled() {
		// FINEST is the finest named level, so this is true only when the effective level is
		// FINEST or ALL.
		return logger.isLoggable(Level.FINEST);
	}

	@Override
	public void debug(String msg) {
		log(Level.FINE, msg, null);
	}

	@Override
	public void error(String msg) {
		log(Level.SEVERE, msg, null);
	}

	@Override
	public void error(String msg, Throwable e) {
		log(Level.SEVERE, msg, e);
	}

	@Override
	public void info(String msg) {
		log(Level.INFO, msg, null);
	}

	@Override
	public void trace(String msg) {
		log(Level.FINEST, msg, null);
	}

	@Override
	public void warn(String msg) {
		log(Level.WARNING, msg, null);
	}

	@Override
	public void warn(String msg, Throwable e) {
		log(Level.WARNING, msg, e);
	}

	@Override
	public void entry(String methodName) {
		// JUL's entering writes an ENTRY record at FINER with this class and the given method as
		// its source.
		logger.entering(className, methodName);
	}

	@Override
	public void exit(String methodName) {
		logger.exiting(className, methodName);
	}

	@Override
	public void exit(String methodName, Object result) {
		// The result is stored as the record's only parameter rather than folded into the message
		// text.
		logger.exiting(className, methodName, result);
	}

	@Override
	public void debugFormatted(String format, Object... args) {
		logFormatted(Level.FINE, null, format, args);
	}

	@Override
	public void warnFormatted(String format, Object... args) {
		logFormatted(Level.WARNING, null, format, args);
	}

	/**
	 * The throwable comes before the varargs so that it is not taken as one of the format
	 * arguments.
	 */
	@Override
	public void warnFormatted(String format, Throwable th, Object... args) {
		logFormatted(Level.WARNING, th, format, args);
	}

	@Override
	public void errorFormatted(String format, Object... args) {
		logFormatted(Level.SEVERE, null, format, args);
	}

	@Override
	public void errorFormatted(String format, Throwable th, Object... args) {
		logFormatted(Level.SEVERE, th, format, args);
	}

	@Override
	public void infoFormatted(String format, Object... args) {
		logFormatted(Level.INFO, null, format, args);
	}

	@Override
	public void traceFormatted(String format, Object... args) {
		logFormatted(Level.FINEST, null, format, args);
	}

	private void log(Level level, String msg, Throwable th) {
		// Giving the source class explicitly stops JUL from inferring the caller from the stack;
		// the method name is left null, and a null throwable attaches none.
		logger.logp(level, className, null, msg, th);
	}

	/**
	 * The message is formatted only when the level is enabled.
	 */
	private void logFormatted(Level level, Throwable th, String format, Object... args) {
		// Example: errorFormatted("%d of %s failed", e, 2, "jobs") with SEVERE enabled logs "2 of
		// jobs failed" with e attached; with SEVERE off, String.format never runs.
		if (logger.isLoggable(level)) {
			log(level, String.format(format, args), th);
		}
	}
}
