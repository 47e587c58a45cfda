package com.hp.lft.common.cliargs;

/***
 * Represents a commandline argument flag (and optionally value).
 * Flags are arguments that are preceded by a dash '-'
 * @see CommandLineParser
 */
public class FlagArg {

	private final String flag;
	/**
	 * Null when no value followed the flag. An empty string for "-flag=".
	 */
	private final String argValue; // optional
	/**
	 * Counts parsed items, not raw array positions.
	 */
	private final int argIndex;

	/***
	 * Create an instance setting all fields.
	 * We're maintaining immutability (final fields) by not using setters.
	 * @param flag
	 *         The flag of the commandline flags syntax: 
	 *         'flag' in '-flag value', <b>must not</b> include the flag's leading dash
	 * @param argValue 
	 * 			The 'value' of the pair '-flag value', may be null
	 * @param argIndex
	 *          The index of the parsed item (counting each flag with its value as one item)
	 */
	public FlagArg(String flag, String argValue, int argIndex) {
		this.flag = flag;
		this.argValue = argValue;
		this.argIndex = argIndex;
	}

	/**
	 * @return the command's flag (without the leading -)
	 */
	public String getFlag() {
		return flag;
	}
	/**
	 * @return the command's value 
	 */
	public String getArgValue() {
		return argValue;
	}
	/**
	 * @return the command's index (in the original commandline input)
	 */
	public int getArgIndex() {
		return argIndex;
	}

}
