/*
 * Null or zero length counts as empty; blanks alone do not.
 */
package com.hp.lft.common;

class StringUtils {

	static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}
}
