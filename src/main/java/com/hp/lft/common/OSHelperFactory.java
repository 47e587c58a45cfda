package com.hp.lft.common;

public class OSHelperFactory {

	/**
	 * Returns a helper for the platform that the os.name system property names: Windows, Mac,
	 * or else Linux.
	 */
	public static OSHelper getOSHelper() {
		String osName = System.getProperty("os.name");
		if (osName.startsWith("Windows")) {
			return new WindowsOSHelper();
		}
		if (osName.startsWith("Mac")) {
			return new MacOSHelper();
		}
		return new LinuxOSHelper();
	}
}
