/*
 * Reads log.properties from the context class loader once, when the class initialises, into the
 * JDK LogManager, and hands out a new logger per requested name. A missing resource, or one that
 * fails to load, leads to setLevelOff on the logger named com.hp.lft.
 */
package com.hp.lft.common.logging;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.LogManager;

public class LogFactory {

	/**
	 * Must stay above the static block, which uses it to report errors.
	 */
	static private Logger logger = getLogger(LogFactory.class.getName());

	static {
		LogManager logManager = LogManager.getLogManager();
		try (InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream("log.properties")) {
			if (is != null) {
				try {
					logManager.readConfiguration(is);
				} catch (Exception e) {
					logger.error("Error in loading configuration", e);
					turnOffLftLogger();
				}
			} else {
				turnOffLftLogger();
			}
		} catch (IOException ex) {
			logger.error("Failed to close configuration file", ex);
		}
	}

	public static Logger getLogger(String className) {
		return getLftLogger(className);
	}

	private static LftLogger getLftLogger(String className) {
		return new LftLogger(className);
	}

	private static void turnOffLftLogger() {
		LftLogger allLftLogger = getLftLogger("com.hp.lft");
		allLftLogger.setLevelOff();
	}
}
