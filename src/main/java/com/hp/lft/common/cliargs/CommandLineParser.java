package com.hp.lft.common.cliargs;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple CLI arguments parser.
 * <p>
 * Command line arguments are split into two kinds:
 * <ol>
 * <li>commandline arguments may start with a dash: '-'. These are flags. 
 * Only the first dash is removed from the flag name.</li>
 * <li>A flag may be followed by its value, unless the next argument is itself a flag. The value is not considered a standalone value in such case</li>
 * <li>A value may be supplied with the '-flag=value' syntax. This is equivalent to '-flag value'</li>
 * <li>commandline arguments may be without any dashes. these are values without keys.</li>
 * </ol>
 * example flags: "-n" in "cat -n file.txt", "-name" in "echo title -name=message" <br/>
 * example values: "file.txt" in "cat file.txt", "title" in "echo title -name=message", "message" in "echo title -name=message"
 *
 */
public class CommandLineParser {

	/**
	 * The array is kept by reference, not copied, so it must not change before parse() runs.
	 */
	private final String[] args;

	private final List<SimpleArg> simpleArgs;
	private final List<FlagArg> flagArgs;
    
	/**
	 * Create a parser for the given arguments list. see {@link #parse()}
	 * @param args The arguments to parse. the args will be directly used from this reference 
	 *        (should not be modified outside by changing the contents of the array)
	 */
	public CommandLineParser(String args[]){
		this.args = args;
		this.simpleArgs = new ArrayList<SimpleArg>();
		this.flagArgs = new ArrayList<FlagArg>();
	}

	/**
	 * Parse the given command line arguments into their various lists (simple and flags)
	 * @throws IllegalArgumentException When invalid command line arguments are encountered, 
	 * i.e. a lone dash or a flag with more than one '=' sign
	 */
	public void parse() {

		// Shared item counter for both lists: a flag and the value it consumes count as one item.
		// E.g. {"title", "-name", "message", "-v"} gives title=0, name=1, v=2.
		int idx = 0;

		// Each call appends to the same lists, which are never cleared.
		for (int i = 0; i < args.length; i++) {

			String arg = args[i];

			if (!arg.startsWith("-"))
				simpleArgs.add(new SimpleArg(arg, idx++));

			else {
				// A lone "-" is rejected. "--x" yields flag "-x", since only the first dash is
				// stripped.
				if (arg.length() < 2)
					// a lone dash is not a valid flag
					throw new IllegalArgumentException("invalid argument: " + arg);

				String flagName = arg.substring(1);

				// insofar as we haven't noticed bad arguments, treat this as a new item
				if (arg.contains("=")) {
					// split drops trailing empty parts, so "-a=" gives ["a"] and the value becomes
					// "". "-a==b" gives three parts and is rejected.
					String[] splitArg = flagName.split("=");
					if (splitArg.length > 2)
						// more than one = sign in one argument
						throw new IllegalArgumentException("invalid argument: " + arg);
					
					// "-flag=" has an empty value
					flagArgs.add(new FlagArg(splitArg[0], splitArg.length > 1 ? splitArg[1] : "", idx++));
				}
				
				else if (args.length >= i + 2 && !args[i + 1].startsWith("-")) {
					flagArgs.add(new FlagArg(flagName, args[i + 1], idx++));
					// Skip the consumed value so it isn't also added as a simple argument.
					i++;
				}
				else
					flagArgs.add(new FlagArg(flagName, null, idx++));
				
			}
		}
	}

	/**
	 * Get the list of simple arguments. This list will only be full 
	 * after calling {@link #parse()}
	 * @return
	 * 		A list of all simple arguments present in the arguments array, i.e. values without keys
	 */
	public List<SimpleArg> getSimpleArgs() {
		// This is the live list, filled in by parse().
		return simpleArgs;
	}

	/**
	 * Get the list of flag arguments. This list will only be full after
	 * calling {@link #parse()}
	 * @return
	 * 		A list of flag arguments present in the arguments array 
	 */
	public List<FlagArg> getFlagArgs() {
		return flagArgs;
	}
	
	/**
	 * Check if a given flag exists in the commandline. 
	 * @param flag The flag to look for
	 * @return true if the flag exists, false otherwise
	 */
	public boolean hasFlagArg(String flag){
		// True even when the flag has no value.
		return getFlagArg(flag) != null;
	}
	
	/**
	 * Return a flag arg instance for a given flag
	 * @param flag The flag to look for. Flag <b>must not</b> start with a dash
	 * @return The relevant FlagArg instance OR null if there is 
	 * no command line arg for the given flag name
	 */
	public FlagArg getFlagArg(String flag){
		// The match is exact and case-sensitive. With duplicate flags, the first one parsed wins.
		for (FlagArg flagArg : flagArgs) {
			if (flagArg.getFlag().equals(flag))
				return flagArg;
		}

		return null;
	}

}
