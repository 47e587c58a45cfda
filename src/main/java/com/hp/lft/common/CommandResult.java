package com.hp.lft.common;

/**
 * Contains the output and the exit code of an executed command.
 */
public class CommandResult {
	/**
	 * Helpers store the trimmed standard output only; exitCode is the process exit value.
	 */
	public String output;
	public int exitCode;
}
