package com.hp.lft.common;

import java.io.File;
import java.nio.file.Paths;

/**
 * File system checks on paths given as strings.
 */
class Io {

	static boolean fileExists(String path) {
		return new File(path).isFile();
	}

	static boolean directoryExists(String path) {
		return new File(path).isDirectory();
	}

	/**
	 * Joins two paths with the platform's separator.
	 */
	static String pathCombine(String first, String second) {
		return Paths.get(first, second).toString();
	}
}
