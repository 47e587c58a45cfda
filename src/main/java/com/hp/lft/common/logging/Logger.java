/*
 * Declares the logging contract handed out by LogFactory: level checks, plain and
 * throwable-carrying messages per level, method entry and exit tracing, and Formatted variants
 * that take a format string with arguments.
 */
package com.hp.lft.common.logging;

public interface Logger {

	boolean isErrorEnabled();

	boolean isWarnEnabled();

	boolean isInfoEnabled();

	boolean isDebugEnabled();

	boolean isTraceEnabled();

	void debug(String msg);

	void error(String msg);

	void error(String msg, Throwable e);

	void info(String msg);

	void trace(String msg);

	void warn(String msg);

	void warn(String msg, Throwable e);

	void entry(String methodName);

	void exit(String methodName);

	/**
	 * Overload of exit that also takes the method's result.
	 */
	void exit(String methodName, Object result);

	void debugFormatted(String format, Object... args);

	void warnFormatted(String format, Object... args);

	void warnFormatted(String format, Throwable th, Object... args);

	void errorFormatted(String format, Object... args);

	void errorFormatted(String format, Throwable th, Object... args);

	void infoFormatted(String format, Object... args);

	void traceFormatted(String format, Object... args);
}
