/*
 * Gives every platform helper shared defaults. Name lookups without a session default to the
 * current session, session IDs default to 0, and a process is launched only after its file is
 * confirmed to exist.
 */
package com.hp.lft.common;

import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.util.List;

abstract class OSHelperBase implements OSHelper {

	
	@Override
	public List<ProcessInfo> getProcessesByName(String processName){
		return getProcessesByName(processName, getCurrentSessionId());
	}

	@Override
	public int getCurrentSessionId() {
		return 0; //currently only windows has session IDs.
	}

	@Override
	public abstract List<ProcessInfo> getRuntimeProcesses();

	@Override
	public abstract String getUiLauncherProcessNameAndLocation();

	@Override
	public abstract String getUiLauncherProcessName();

	@Override
	public Process startProcessSafe(String filePath, String... args) throws IOException {
		if (StringUtils.isNullOrEmpty(filePath))
			throw new InvalidPathException(String.valueOf(filePath), "file path can't be null");
		else if (!Io.fileExists(filePath)) {
			throw new InvalidPathException(filePath, String.format("Failed to locate the file: %s.", filePath));
		}
		// Builds the argument array as the file path followed by the args, so path p with args a
		// and b gives [p, a, b], of length 1 + 2.
		String[] processBuilderArgs = new String[1 + args.length];
		processBuilderArgs[0] = filePath;
		System.arraycopy(args, 0, processBuilderArgs, 1, args.length);
		ProcessBuilder builder = new ProcessBuilder(processBuilderArgs);
		return builder.start();
	}

}
