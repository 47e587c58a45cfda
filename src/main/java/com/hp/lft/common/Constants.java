/*
 * Holds shared key names and the environment variable naming the install directory.
 */
package com.hp.lft.common;

public class Constants {
	public static final String LAST_REPORT_PATH = "LastReportPath";
	public static final String NODE_INSTALL_PATH = "NodeInstallPath";
	public static String LEANFT_HOME_ENVIRONMENT_VARIABLE = "LEANFT_HOME";
}
