package com.hp.lft.common.cliargs;

/***
 * Represents a commandline argument. 
 * Simple args without a flag that starts with a dash
 * @see CommandLineParser
 */
public class SimpleArg {

	private final String argValue; 
	/**
	 * Drawn from the same counter as the flag indexes, so indexes are unique and ordered across
	 * both lists.
	 */
	private final int argIndex;

	/***
	 * Create an instance setting all fields.
	 * We're maintaining immutability (final fields) by not using setters.
	 * @param argValue 
	 * 			The 'value' of the simple argument <br>
	 * 			examples: "file.txt" in cat file.txt
	 * @param argIndex
	 *          The index of the parsed item (counting each flag with its value as one item)
	 */
	public SimpleArg(String argValue, int argIndex) {
		this.argValue = argValue;
		this.argIndex = argIndex;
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
