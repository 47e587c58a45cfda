/*
 * Supplies Linux install and configuration paths to the shared Unix helper, which uses
 * getFallbackLeanFtHome only when LEANFT_HOME is unset or empty.
 */
package com.hp.lft.common;

import java.nio.file.Paths;

class LinuxOSHelper extends UnixBasedOSHelper {

	LinuxOSHelper() {
		
	}

	@Override
	public String getRuntimeLauncherPath() {
		return Paths.get(getLeanFtHomeDirectory(), "bin", "leanft").toString();
	}

	@Override
	public String getUserConfigurationDirectory() {
		return Paths.get(System.getProperty("user.home"), ".leanft", "preferences")
				.toString();
	}

	@Override
	protected String getFallbackLeanFtHome() {
		// Returned without checking that the directory exists.
		return "/opt/leanft";
	}
	
	@Override
	public String getUiLauncherProcessNameAndLocation() {
		return Paths.get(getLeanFtHomeDirectory(), "Tools", "bin", "leanft", "leanft")
				.toString();
	}

	@Override
	public String getUiLauncherProcessName(){
		return "leanft";
	}
}
