/*
 * Supplies macOS install and configuration paths to the shared Unix helper. The install root comes
 * from LEANFT_HOME, or else from a per-user or system-wide Applications folder.
 */
package com.hp.lft.common;

import java.nio.file.Files;
import java.nio.file.Paths;

class MacOSHelper extends UnixBasedOSHelper {

	MacOSHelper() {
		
	}
	
	@Override
	public String getRuntimeLauncherPath() {
		return Paths.get(getLeanFtHomeDirectory(), "leanft").toString();
	}    	
    
	@Override
	public String getUserConfigurationDirectory() {
		return Paths.get(System.getProperty("user.home"), "Library", "Application Support", "LeanFT", "Preferences")
				.toString();
	}

	@Override
	protected String getFallbackLeanFtHome() {
		String userHomeLeanFtHome = Paths.get(System.getProperty("user.home"), "Applications", "LeanFT").toString();
		String globalLeanFtHome = "/Applications/LeanFT";

		// The per-user install wins when it exists. The system-wide path is returned unchecked, so
		// with home H it is H/Applications/LeanFT if present and /Applications/LeanFT otherwise.
		if (Files.exists(Paths.get(userHomeLeanFtHome))) {
			return userHomeLeanFtHome;
		}
		else {
			return globalLeanFtHome;
		}
	}
	
	@Override
	public String getUiLauncherProcessNameAndLocation() {
		return Paths.get(getLeanFtHomeDirectory(), "Tools", "bin", "LeanFT.app", "Contents", "MacOS", "LeanFT")
				.toString();
	}

	@Override
	public String getUiLauncherProcessName(){
		return "LeanFT";
	}
}
